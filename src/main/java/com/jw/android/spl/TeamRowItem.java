/*
 * Holds one menu row: its display name and an icon, which is null for header rows.
 */
package com.jw.android.spl;

import android.graphics.drawable.Drawable;

public class TeamRowItem {
    public String Team;
    public Drawable TeamImg;
}
