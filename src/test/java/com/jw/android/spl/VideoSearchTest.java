/*
 * Tests the cups menu, the video search list shown by NEWSActivity, paging, the time and source
 * choices, sharing, and DomFeedParserForVideo. Each test first installs a JVM-wide https handler
 * that answers the search host with pages from videoPage and records every request address. Tests
 * reach the search by the user's path: launcher, main-menu row 4, then video-list row 2. Search
 * results are awaited by joining the search thread and draining the main looper.
 */
package com.jw.android.spl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The video search host can't be reached here, so its fixed address is answered from this test: a
 * page of three videos numbered from the requested start index, 25 results in all, 10 a page.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoSearchTest {
    /**
     * The fixed start of every search request; the expected address is this text followed by the
     * q, start-index and time parameters.
     */
    static final String SEARCH = "https://gdata.youtube.com/feeds/api/videos?orderby=relevance&alt=rss"
            + "&paid-content=false&category=Sports&format=1,6&v=2&max-results=10";
    /**
     * Synchronized because the handler adds requests from the search thread while the test thread
     * reads them.
     */
    static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /**
     * URL.setURLStreamHandlerFactory may be called only once per JVM and throws an Error on a
     * second call. This static flag stops later tests from calling it again, while requests is
     * still cleared before every test.
     */
    static boolean serving;

    @Before
    public void serveSearchHost() {
        requests.clear();
        if (!serving) {
            serving = true;
            // Returning null for any other protocol leaves the JVM's default handler in place, so
            // the file: URIs of feeds and thumbnails still open.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    // Any other https host fails with IOException.
                    if (!"gdata.youtube.com".equals(url.getHost())) {
                        throw new IOException("no network here: " + url);
                    }
                    requests.add(url.toString());
                    // Takes the digits after start-index= from the query; for example
                    // "...&start-index=11&time=this_week" gives 11. If the parameter is absent,
                    // replaceAll leaves the query as it was and parseInt throws
                    // NumberFormatException.
                    int start = Integer.parseInt(url.getQuery().replaceAll(".*start-index=(\\d+).*", "$1"));
                    byte[] page = videoPage(start).getBytes(StandardCharsets.UTF_8);
                    // connect does nothing, and every getInputStream call returns a new stream
                    // over the same bytes.
                    return new URLConnection(url) {
                        @Override
                        public void connect() {
                        }

                        @Override
                        public InputStream getInputStream() {
                            return new ByteArrayInputStream(page);
                        }
                    };
                }
            });
        }
    }

    /**
     * Builds a page of three items numbered from start. Start 11, for example, gives Video 11 to
     * Video 13 with view counts 111 to 113 and ids vid11 to vid13. The thumbnail is the app's own
     * video.png, found through a path relative to the working directory, so the test must run from
     * the module root.
     */
    static String videoPage(int start) {
        String thumbnail = new File("src/main/res/drawable/video.png").toURI().toString();
        StringBuilder page = new StringBuilder("<?xml version=\"1.0\"?><rss version=\"2.0\" xmlns:openSearch=\"o\""
                + " xmlns:yt=\"y\" xmlns:media=\"m\"><channel><openSearch:totalResults>25</openSearch:totalResults>"
                + "<openSearch:itemsPerPage>10</openSearch:itemsPerPage>");
        for (int n = start; n < start + 3; n++) {
            page.append("<item><title>Video " + n + "</title><link>http://video.example/" + n + "</link>"
                    + "<description>Goals " + n + "</description><pubDate>Day " + n + "</pubDate>"
                    + "<media:group><media:thumbnail url=\"" + thumbnail + "\" yt:name=\"default\"/>"
                    + "<yt:videoid>vid" + n + "</yt:videoid></media:group>"
                    + "<yt:statistics viewCount=\"" + (100 + n) + "\"/></item>");
        }
        return page.append("</channel></rss>").toString();
    }

    /**
     * Row 4 of the main menu is the cups and video section.
     */
    static VideoActivity openCups() throws Exception {
        return AppDriver.tapAndOpen(AppDriver.launch(), R.id.headlineList, 4, VideoActivity.class);
    }

    static NEWSActivity openVideoSearch() throws Exception {
        // Row 2 of the cups list opens the video search.
        NEWSActivity videos = AppDriver.tapAndOpen(openCups(), R.id.videoList, 2, NEWSActivity.class);
        AppDriver.awaitSearch(videos);
        return videos;
    }

    /**
     * Each click can start a new search, so the thread and the looper are awaited before the
     * caller checks anything.
     */
    static void click(NEWSActivity videos, int buttonId) throws InterruptedException {
        videos.findViewById(buttonId).performClick();
        AppDriver.awaitSearch(videos);
    }

    static String lastRequest() {
        // Throws IndexOutOfBoundsException if no request has been made yet.
        return requests.get(requests.size() - 1);
    }

    @Test
    public void cupsMenuOpensCupFeedsAndTheVideoSearchWithItsTime() throws Exception {
        VideoActivity cups = openCups();
        ListView list = (ListView) cups.findViewById(R.id.videoList);
        // Row 2 starts labelled "SPL - Latest". After a long press and choosing time option 1, it
        // reads "SPL - This month" and sends time type 1 instead of 0.
        assertEquals("SPL - Latest", cups._SourceList.get(2).Team);
        assertEquals(3, list.getAdapter().getCount());

        Intent cup = AppDriver.tap(cups, R.id.videoList, 0);
        assertEquals(cups.getString(R.string.Headline_SCup_BBC), AppDriver.extra(cups, R.string.Item_Index, cup));
        Intent video = AppDriver.tap(cups, R.id.videoList, 2);
        assertEquals("SPL", AppDriver.extra(cups, R.string.Item_Index, video));
        // The default of -1 makes a missing extra fail the assertion.
        assertEquals(0, video.getIntExtra(cups.getString(R.string.Item_SearchTimeType), -1));

        // A null view is passed; the listener only needs the position.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Chose search time", shadowOf(dialog).getTitle().toString());
        shadowOf(dialog).clickOnItem(1);
        assertEquals("SPL - This month", cups._SourceList.get(2).Team);
        video = AppDriver.tap(cups, R.id.videoList, 2);
        assertEquals(1, video.getIntExtra(cups.getString(R.string.Item_SearchTimeType), -1));
    }

    @Test
    public void videoSearchShowsAPageOpensVideosAndPagesOn() throws Exception {
        NEWSActivity videos = openVideoSearch();
        // The first search asks for start index 1 with time=this_week.
        assertEquals(SEARCH + "&q=scottish+premier+league+football&start-index=1&time=this_week", lastRequest());

        ListView list = (ListView) videos.findViewById(R.id.NewsListContent);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Video 1", NEWSActivityTest.text(row, R.id.VideoLink));
        assertEquals("View Count: 101", NEWSActivityTest.text(row, R.id.ViewCount));
        assertEquals("Day 1", NEWSActivityTest.text(row, R.id.PubDate));
        ImageView thumbnail = (ImageView) row.findViewById(R.id.VideoImg);
        // Waits up to 200 rounds of 10 ms, about two seconds, for the thumbnail. The download runs
        // in the background and posts its result back, so the main looper is drained on each
        // round.
        for (int i = 0; i < 200 && !(thumbnail.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(thumbnail.getDrawable() instanceof BitmapDrawable);

        Intent watch = AppDriver.tap(videos, R.id.NewsListContent, 1);
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        // The watch address is built from the item's video id, here vid2 for row 1.
        assertEquals("http://www.youtube.com/watch?v=vid2", watch.getDataString());

        // Expects the button to step the start index by the page size of 10, 1 to 11 to 21, then
        // back to 1 because 31 would pass the 25 results.
        for (String start : new String[] {"11", "21", "1"}) {
            click(videos, R.id.btnResearch);
            assertTrue(lastRequest().endsWith("&start-index=" + start + "&time=this_week"));
        }
        // After wrapping round, the list must begin with Video 1 again.
        assertEquals("Video 1", videos._NEWSList.get(0).getTitle());
    }

    @Test
    public void timeAndSourceChoicesSearchAgainFromTheFirstResult() throws Exception {
        NEWSActivity videos = openVideoSearch();
        // Moves to the second page first, so the checks below prove that the time and source
        // choices restart at index 1.
        click(videos, R.id.btnResearch);

        videos.findViewById(R.id.btnSelVideoTime).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppDriver.awaitSearch(videos);
        assertEquals("This month", NEWSActivityTest.text(videos.getWindow().getDecorView(), R.id.videoTime));
        assertTrue(lastRequest().endsWith("&start-index=1&time=this_month"));

        videos.findViewById(R.id.btnSelect).performClick();
        AlertDialog sources = ShadowAlertDialog.getLatestAlertDialog();
        // Index 4 of these seven sources is "1st Division".
        assertEquals("[SPL, SPL highlights, SPL goals, SPL FIFA, 1st Division, 2nd Division, 3rd Division]",
                Arrays.toString(shadowOf(sources).getItems()));
        shadowOf(sources).clickOnItem(4);
        AppDriver.awaitSearch(videos);
        assertEquals("1st Division", NEWSActivityTest.text(videos.getWindow().getDecorView(), R.id.newsText));
        // The query phrase changes to the division's phrase, while the earlier this_month choice
        // is kept.
        assertTrue(lastRequest().endsWith("&q=scottish+first+division+football&start-index=1&time=this_month"));
    }

    @Test
    public void shareSendsCheckedVideosAndExitCloses() throws Exception {
        NEWSActivity videos = openVideoSearch();
        // With no box ticked, Share must show an alert instead of sending.
        videos.findViewById(R.id.btnShare).performClick();
        assertEquals("Please select items first.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        ListView list = (ListView) videos.findViewById(R.id.NewsListContent);
        // Ticks rows 0 and 2 on freshly built row views that are never attached to the list, so
        // the selection must be recorded outside the views themselves.
        for (int position : new int[] {0, 2}) {
            list.getAdapter().getView(position, null, list).findViewById(R.id.sharedSelCheck).performClick();
        }
        videos.findViewById(R.id.btnShare).performClick();
        Intent share = shadowOf(videos).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Chosen videos are numbered from 0 in list order, each given as its title, its watch
        // address and a blank line.
        assertEquals("0. Video 1\nhttp://www.youtube.com/watch?v=vid1\n\n1. Video 3\nhttp://www.youtube.com/watch?v=vid3\n\n",
                share.getStringExtra(Intent.EXTRA_TEXT));

        videos.findViewById(R.id.btnExit).performClick();
        // Exit must finish the screen.
        assertTrue(videos.isFinishing());
    }

    @Test
    public void videoParserCutsDescriptionsAndKeepsThePageTotals() throws Exception {
        // A string of 230 'y' characters, used to test the length cut.
        String longText = new String(new char[230]).replace('\0', 'y');
        // Expected cuts: the alt text ends before "<A HREF"; text ends before a link tag; text
        // ends before a styled div. The long text becomes 199 characters plus "...". The last
        // item's title has no text, so 4 of the 5 items remain.
        String feed = "<rss xmlns:openSearch=\"o\"><channel><openSearch:totalResults>7</openSearch:totalResults>"
                + "<openSearch:itemsPerPage>5</openSearch:itemsPerPage>"
                + "<item><title>a</title><description><![CDATA[<img alt=\"Alt clip<A HREF=x\" src=\"t.jpg\"/>]]></description></item>"
                + "<item><title>b</title><description><![CDATA[Clip text<A HREF=\"x\">more</A>]]></description></item>"
                + "<item><title>c</title><description><![CDATA[Lead<div style=\"x\">box</div>]]></description></item>"
                + "<item><title>d</title><description>" + longText + "</description></item>"
                + "<item><title><b>no text</b></title></item></channel></rss>";
        // Written to a JVM temp file removed at exit, because this test has no TemporaryFolder
        // rule.
        File file = File.createTempFile("videos", ".xml");
        file.deleteOnExit();
        java.nio.file.Files.write(file.toPath(), feed.getBytes(StandardCharsets.UTF_8));

        List<Message> messages = new DomFeedParserForVideo(file.toURI().toString()).parse();
        assertEquals(4, messages.size());
        assertEquals("Alt clip", messages.get(0).getDescription());
        assertEquals("Clip text", messages.get(1).getDescription());
        assertEquals("Lead", messages.get(2).getDescription());
        assertEquals(longText.substring(0, 199) + "...", messages.get(3).getDescription());
        // The page totals are read from static fields of the parser class, so they hold the values
        // of the latest parse.
        assertEquals("7", DomFeedParserForVideo.totalResults);
        assertEquals("5", DomFeedParserForVideo.itemsPerPage);
    }
}
