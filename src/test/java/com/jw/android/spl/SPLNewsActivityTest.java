/*
 * Launches the activity the manifest marks as launcher and checks that it is SPLNewsActivity. It
 * then checks that the list has one row per expected screen, and that tapping each row starts and
 * fully sets up the matching screen.
 */
package com.jw.android.spl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SPLNewsActivityTest {

    @Test
    public void launcherShowsTheSectionsAndEachRowOpensItsScreen() throws Exception {
        Activity menu = AppDriver.launch();
        assertEquals(SPLNewsActivity.class, menu.getClass());

        ListView list = (ListView) menu.findViewById(R.id.headlineList);
        List<Class<? extends Activity>> screens = Arrays.asList(SPLTeamActivity.class, DFirstActivity.class,
                DTwoActivity.class, DThreeActivity.class, VideoActivity.class);
        assertEquals(screens.size(), list.getAdapter().getCount());
        for (int i = 0; i < screens.size(); i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.headlineItem);
            // Printed only for the test log; the row text is not asserted.
            System.out.println("Main menu row " + i + ": " + row.getText());
            // tapAndOpen checks the started class name and then runs the screen through setup, so
            // a failure in that screen's onCreate also fails this test.
            AppDriver.tapAndOpen(menu, R.id.headlineList, i, screens.get(i));
        }
    }
}
