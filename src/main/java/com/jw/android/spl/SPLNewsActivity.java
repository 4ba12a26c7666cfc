/*
 * Shows the main menu as a list whose row labels come from a fixed array of section names. Tapping
 * a row starts the screen class found at the same index in a second array.
 */
package com.jw.android.spl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The main menu: one row per section, each opening that section's screen.
 */
public class SPLNewsActivity extends Activity {
    /**
     * Must keep the same length and order as _SectionActivities, because a row's position indexes
     * both arrays.
     */
    static final String[] _Sections = {"SPL", "1st Division", "2nd Division", "3rd Division", "Cups and video"};
    static final Class<?>[] _SectionActivities = {SPLTeamActivity.class, DFirstActivity.class,
            DTwoActivity.class, DThreeActivity.class, VideoActivity.class};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headline);

        ListView headlineLV = (ListView)findViewById(R.id.headlineList);
        headlineLV.setAdapter(new ArrayAdapter<String>(this, R.layout.headline_row, R.id.headlineItem, _Sections));
        headlineLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is used directly as the array index, so row 0 opens
                // SPLTeamActivity and row 4 opens VideoActivity.
                startActivity(new Intent(SPLNewsActivity.this, _SectionActivities[position]));
            }
        });
    }
}
