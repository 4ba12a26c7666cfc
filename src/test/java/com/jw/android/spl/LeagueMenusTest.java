/*
 * Checks the league menu and the three division menus by reaching each one through the launcher
 * and the main menu. Each test reads every row's text, checks which rows are styled as headers,
 * then taps rows and inspects the started intent. Page rows must start WebActivity, feed rows must
 * start NEWSActivity, and header rows must start nothing.
 */
package com.jw.android.spl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeagueMenusTest {

    @Test
    public void splMenuListsItsRowsAndOpensPagesAndFeeds() throws Exception {
        // Starting from the launcher and tapping main-menu row 0 also checks the main menu's
        // wiring to this screen.
        SPLTeamActivity menu = AppDriver.tapAndOpen(AppDriver.launch(), R.id.headlineList, 0, SPLTeamActivity.class);

        List<String> rows = rows(menu);
        assertEquals(23, rows.size());
        assertEquals(Arrays.asList("SPL", "BBC", "TeamTalk", "Scotsman", "Daily Record", "Team", "Aberdeen"),
                rows.subList(0, 7));
        assertEquals(Arrays.asList("Info", "Fixtures", "Results", "Table", "Top Scorers"), rows.subList(18, 23));
        assertHeaderStyle(menu, 5, true);
        assertHeaderStyle(menu, 1, false);

        // The expected address is whatever menu.GetUri returns for that row, so this proves the
        // tap sends the same address GetUri gives, not one fixed value.
        for (int page : new int[] {0, 4, 19, 21, 22}) {
            assertOpens(menu, page, WebActivity.class, R.string.Intent_NEWSUri, menu.GetUri(page));
        }
        for (int feed : new int[] {1, 3, 6, 17}) {
            assertOpens(menu, feed, NEWSActivity.class, R.string.Item_Index, menu.GetUri(feed));
        }
        // Header rows 5 and 18 must start no activity, so tap returns null.
        assertNull(AppDriver.tap(menu, R.id.headlineList, 5));
        assertNull(AppDriver.tap(menu, R.id.headlineList, 18));
    }

    @Test
    public void divisionMenusListTheirRowsAndOpenPagesAndFeeds() throws Exception {
        String[] firstClubs = {"Alloa Athletic", "Airdrieonians", "Albion Rovers"};
        List<Class<? extends Activity>> screens = Arrays.asList(DFirstActivity.class, DTwoActivity.class,
                DThreeActivity.class);
        for (int d = 0; d < 3; d++) {
            // Main-menu rows 1 to 3 hold the divisions, so d is shifted by one: d = 0 taps row 1.
            Activity menu = AppDriver.tapAndOpen(AppDriver.launch(), R.id.headlineList, d + 1, screens.get(d));
            List<String> rows = rows(menu);
            // The first division has 17 rows, its extra Top Scorers row sitting at position 16;
            // the other two have 16.
            assertEquals(d == 0 ? 17 : 16, rows.size());
            assertEquals(Arrays.asList("BBC", "Team", firstClubs[d]), rows.subList(0, 3));
            assertEquals(Arrays.asList("Info", "Fixtures", "Results", "Table"), rows.subList(12, 16));
            assertHeaderStyle(menu, 12, true);
            if (d == 0) {
                assertEquals("Top Scorers", rows.get(16));
                assertOpens(menu, 16, WebActivity.class, R.string.Intent_NEWSUri,
                        menu.getString(R.string.Info_First_TopScorers));
            }

            assertNull(AppDriver.tap(menu, R.id.headlineList, 1));
            assertNull(AppDriver.tap(menu, R.id.headlineList, 12));
            Intent page = AppDriver.tap(menu, R.id.headlineList, 14);
            assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
            // Only the shared start of the address is compared, because the rest differs from
            // division to division.
            assertEquals("http://www.bbc.co.uk/sport/football/", prefix(AppDriver.extra(menu, R.string.Intent_NEWSUri, page)));
            for (int feed : new int[] {0, 3}) {
                Intent news = AppDriver.tap(menu, R.id.headlineList, feed);
                assertEquals(NEWSActivity.class.getName(), news.getComponent().getClassName());
                // Rows 0 and 3 must open feed lists whose address ends in /rss.xml.
                assertEquals(true, AppDriver.extra(menu, R.string.Item_Index, news).endsWith("/rss.xml"));
            }
        }
    }

    private static String prefix(String url) {
        // An address shorter than the prefix throws StringIndexOutOfBoundsException, which also
        // fails the test.
        return url.substring(0, "http://www.bbc.co.uk/sport/football/".length());
    }

    private static List<String> rows(Activity menu) {
        ListView list = (ListView) menu.findViewById(R.id.headlineList);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A new row view is built for each position with getView(i, null, list), so the text
            // comes from the adapter without the list having to lay itself out.
            TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.headlineItem);
            rows.add(text.getText().toString());
        }
        return rows;
    }

    /**
     * Header rows must have white text, a ColorDrawable behind the row layout and no background on
     * the team image. Other rows must have group1 text, a background of a different type and an
     * image background. Both colours are read from resources through R.drawable ids.
     */
    private static void assertHeaderStyle(Activity menu, int position, boolean header) {
        ListView list = (ListView) menu.findViewById(R.id.headlineList);
        android.view.View row = list.getAdapter().getView(position, null, list);
        TextView text = (TextView) row.findViewById(R.id.headlineItem);
        int white = menu.getResources().getColor(R.drawable.white);
        int group1 = menu.getResources().getColor(R.drawable.group1);
        assertEquals(header ? white : group1, text.getCurrentTextColor());
        assertEquals(header, row.findViewById(R.id.headlineRowLayout).getBackground() instanceof ColorDrawable);
        assertEquals(header, row.findViewById(R.id.headlineTeamImg).getBackground() == null);
    }

    private static void assertOpens(Activity menu, int position, Class<?> screen, int key, String uri) {
        // The row must start an activity; a null intent surfaces as a NullPointerException rather
        // than a failed assertion.
        Intent intent = AppDriver.tap(menu, R.id.headlineList, position);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(uri, AppDriver.extra(menu, key, intent));
    }
}
