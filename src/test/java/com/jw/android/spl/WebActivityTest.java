/*
 * Starts WebActivity with an address and a title, as a news row does, and checks that the page
 * loads that address. It also checks that the window title changes from "Loading..." to "SPL News"
 * at full progress. Each toolbar button is then driven in turn: reload, stop, back, share, main
 * menu and back to the news list, with their effects checked on the shadow WebView or the started
 * intents.
 */
package com.jw.android.spl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void webPageLoadsTheAddressAndItsButtonsWork() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra(RuntimeEnvironment.getApplication().getString(R.string.Intent_NEWSUri), "http://news.example/celtic");
        intent.putExtra(RuntimeEnvironment.getApplication().getString(R.string.Intent_NEWSTitle), "Celtic win");
        WebActivity web = AppDriver.open(intent);

        // The webLinearLayout01 view must be hidden once the page is open.
        assertEquals(View.GONE, web.findViewById(R.id.webLinearLayout01).getVisibility());
        WebView webView = (WebView) web.findViewById(R.id.wv);
        ShadowWebView page = shadowOf(webView);
        assertEquals("http://news.example/celtic", page.getLastLoadedUrl());
        assertEquals("Loading...", web.getTitle());
        // Calls the page's chrome client directly to report 100 percent progress, which must set
        // the final title.
        page.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals("SPL News", web.getTitle());

        web.findViewById(R.id.btnReload).performClick();
        assertEquals(1, page.getReloadInvocations());
        web.findViewById(R.id.btnStop).performClick();
        // canGoBack is forced to true so the back button's call to goBack can be seen; exactly one
        // call is expected.
        page.setCanGoBack(true);
        web.findViewById(R.id.btnBack2Previous).performClick();
        assertEquals(1, page.getGoBackInvocations());

        web.findViewById(R.id.btnShare).performClick();
        Intent share = shadowOf(web).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Celtic win", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://news.example/celtic", share.getStringExtra(Intent.EXTRA_TEXT));

        web.findViewById(R.id.btnMainMenu).performClick();
        // Main menu must start SPLNewsActivity, and back to the news list must finish this screen.
        assertEquals(SPLNewsActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        web.findViewById(R.id.btnBack2NewsList).performClick();
        assertTrue(web.isFinishing());
    }
}
