package com.jw.android.spl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the app as a user does: starts the launcher from the manifest, taps rows and opens the
 * screen that each tap asks for.
 */
final class AppDriver {
    private AppDriver() {
    }

    /**
     * Finds the activity the manifest marks as launcher instead of naming one. Fails with
     * IndexOutOfBoundsException if none is declared.
     */
    static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        return open(main);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        // The intent names its target only by class name, so the class is loaded by name. The
        // caller's type must match, or the unchecked cast fails at the call site.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a row of the screen's list and returns the intent that the tap started. */
    static Intent tap(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        // Rows must be built before a click can be performed on them.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(position);
        // Null when the tap started nothing, as for header rows.
        return shadowOf(activity).getNextStartedActivity();
    }

    static <T extends Activity> T tapAndOpen(Activity activity, int listId, int position, Class<T> expected)
            throws Exception {
        Intent intent = tap(activity, listId, position);
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    /** Waits for the search thread of a news list, then lets its handler show the result. */
    static void awaitSearch(NEWSActivity news) throws InterruptedException {
        // Waits at most ten seconds, then drains the main looper so messages posted by the thread
        // run.
        news._SearchThread.join(10000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String extra(Activity activity, int keyId, Intent intent) {
        return intent.getStringExtra(activity.getString(keyId));
    }
}
