/*
 * Checks the news list screen and DomFeedParser against RSS feeds written to temporary files and
 * read through file: URIs, so no network is needed. A good feed must fill the list, open items in
 * WebActivity and share them on a long press. A missing or broken feed must show the news bar over
 * an empty list. Parser tests show how descriptions are cut and which items are dropped.
 */
package com.jw.android.spl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NEWSActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The description is wrapped in CDATA so its HTML reaches the parser as text rather than as
     * child elements.
     */
    static String item(String title, String link, String description, String date) {
        return "<item><title>" + title + "</title><link>" + link + "</link><description><![CDATA["
                + description + "]]></description><pubDate>" + date + "</pubDate></item>\n";
    }

    /**
     * Wraps the items in an RSS 2.0 channel, writes the result as UTF-8 to a new file in the
     * rule's folder and returns its file: URI. The folder is removed after each test.
     */
    String feed(String body) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), ("<?xml version=\"1.0\"?>\n<rss version=\"2.0\"><channel><title>Feed</title>\n"
                + body + "</channel></rss>").getBytes(StandardCharsets.UTF_8));
        return file.toURI().toString();
    }

    /** Opens the news list as a league menu's feed row does. */
    static NEWSActivity openNews(String address) throws Exception {
        // The address travels under the key named by R.string.Item_Index, the same key the league
        // menus use.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NEWSActivity.class);
        intent.putExtra(RuntimeEnvironment.getApplication().getString(R.string.Item_Index), address);
        NEWSActivity news = AppDriver.open(intent);
        // Waits up to ten seconds for the search thread, then drains the main looper so the list
        // is filled before any assertion.
        AppDriver.awaitSearch(news);
        return news;
    }

    @Test
    public void newsListShowsItemsAndOpensOrSharesThem() throws Exception {
        NEWSActivity news = openNews(feed(
                item("Celtic win", "http://news.example/celtic", "Celtic beat Aberdeen.<p>More inside</p>", "Sat, 01 Aug 2026 15:00:00 GMT")
                + item("Hearts draw", "http://news.example/hearts", "A draw at Tynecastle.", "Sun, 02 Aug 2026 16:00:00 GMT")
                + item("Rangers sign", "http://news.example/rangers", "A new striker.", "Mon, 03 Aug 2026 09:00:00 GMT")));

        // After a successful load, both the news bar and newsLinear01 must be hidden.
        assertEquals(View.GONE, news.findViewById(R.id.newsBar).getVisibility());
        assertEquals(View.GONE, news.findViewById(R.id.newsLinear01).getVisibility());
        ListView list = (ListView) news.findViewById(R.id.NewsListContent);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Celtic win", text(row, R.id.NEWSTitle));
        // The stored description "Celtic beat Aberdeen.<p>More inside</p>" must be shown without
        // the part from the first tag onward.
        assertEquals("Celtic beat Aberdeen.", text(row, R.id.NEWSDescription));
        assertEquals("Sat, 01 Aug 2026 15:00:00 GMT", text(row, R.id.NEWSDate));

        // Tapping row 1 must open WebActivity carrying that item's link and title.
        WebActivity web = AppDriver.tapAndOpen(news, R.id.NewsListContent, 1, WebActivity.class);
        assertEquals("http://news.example/hearts", web.newsUri);
        assertEquals("Hearts draw", web.newsTitle);

        // The long-click listener is called directly for row 2. It must start a chooser whose
        // inner intent carries the title as subject and the link as text.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 2, 2);
        Intent chooser = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Rangers sign", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://news.example/rangers", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void unreachableOrBrokenFeedShowsTheNewsBar() throws Exception {
        // Builds a file: URI for a file that is never created; together with a feed cut off
        // mid-item, both must give the same error view.
        String missing = new File(folder.getRoot(), "missing.xml").toURI().toString();
        for (String address : new String[] {missing, feed("<item><title>cut off")}) {
            NEWSActivity news = openNews(address);
            assertEquals(View.VISIBLE, news.findViewById(R.id.newsBar).getVisibility());
            // The title view is looked up through the window's decor view.
            assertEquals("No NEWS or host is not available.", text(news.getWindow().getDecorView(), R.id.NEWActivityTitle));
            assertEquals(0, ((ListView) news.findViewById(R.id.NewsListContent)).getAdapter().getCount());
        }
    }

    @Test
    public void parserCutsDescriptionsAtAltTextMarkersAndLength() throws Exception {
        // A string of 250 'x' characters, used to test the length cut.
        String longText = new String(new char[250]).replace('\0', 'x');
        List<Message> messages = new DomFeedParser(feed(
                item("a", "http://a.example/", "<img alt=\"Alt words\" src=\"p.jpg\"/> body", "d")
                + item("b", "http://b.example/", "Lead text<br/>Email this story", "d")
                + item("c", "http://c.example/", "Before comment<!-- ad -->after", "d")
                + item("d", "http://d.example/", longText, "d")
                + item("e", "http://e.example/", "Plain text", "d"))).parse();

        // Traced cases: the img alt text replaces the description; "<br/>Email this story" is cut
        // off; text from the comment onward is dropped. The 250-character text becomes its first
        // 199 characters plus "...", 202 characters in all. Plain text is kept as it is.
        assertEquals("Alt words", messages.get(0).getDescription());
        assertEquals("Lead text", messages.get(1).getDescription());
        assertEquals("Before comment", messages.get(2).getDescription());
        assertEquals(longText.substring(0, 199) + "...", messages.get(3).getDescription());
        assertEquals("Plain text", messages.get(4).getDescription());
    }

    @Test
    public void parserDropsItemsWithoutValuesAndGivesNullOnFailure() throws Exception {
        // The first item's title holds only an element and no text, so the item must be dropped,
        // leaving just "kept".
        List<Message> messages = new DomFeedParser(feed(
                "<item><title><b>no text</b></title><link>http://a.example/</link></item>\n"
                + item("kept", "http://b.example/", "text", "d"))).parse();
        assertEquals(1, messages.size());
        assertEquals("kept", messages.get(0).getTitle());
        assertEquals("http://b.example/", messages.get(0).getLink().toExternalForm());

        // Malformed XML must make parse return null rather than throw.
        assertNull(new DomFeedParser(feed("<item><title>broken")).parse());
    }

    /**
     * Throws ClassCastException if the view with this id is not a TextView.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
