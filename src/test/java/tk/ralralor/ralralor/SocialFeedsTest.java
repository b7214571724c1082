/*
 * Checks the tweet screen. Reached from the main menu, it loads embedded tweets newest first once
 * its background task runs, and it closes with a toast when the server cannot be reached.
 */
package tk.ralralor.ralralor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SocialFeedsTest {

    @Before
    public void setUp() throws Exception {
        Helpers.setUp();
    }

    @Test
    public void feedsButtonShowsTheCollegesTweetsNewestFirst() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        menu.findViewById(R.id.socialFeedsButton).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        // Built with setup() rather than Helpers.open, so the queued tasks do not run yet.
        SocialFeeds feeds = Robolectric.buildActivity(SocialFeeds.class, started).setup().get();
        WebView webView = (WebView) feeds.findViewById(R.id.webView);
        // the screen is up before the tweets are fetched, off the main thread
        assertNull(shadowOf(webView).getLastLoadDataWithBaseURL());
        Helpers.finishTasks();

        // The client check shows the page was loaded by showTweets after the task ran.
        assertTrue(shadowOf(webView).getWebViewClient() instanceof WebviewBrowser);
        String page = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        int newest = page.indexOf("twitter.com/cit_ie/status/1003");
        int middle = page.indexOf("twitter.com/cit_ie/status/1002");
        int oldest = page.indexOf("twitter.com/cit_ie/status/1001");
        // Position in the page gives the display order: the highest id must come first.
        assertTrue(newest >= 0 && newest < middle && middle < oldest);
        assertFalse(page.contains("2001"));
    }

    @Test
    public void unreachableTimelineToastsAndCloses() throws Exception {
        Helpers.stopServer();
        // With no answer, no ids arrive, so showTweets toasts and finishes.
        SocialFeeds feeds = Helpers.open(SocialFeeds.class, null);
        assertTrue(feeds.isFinishing());
        assertEquals(feeds.getString(R.string.webfeeds), ShadowToast.getTextOfLatestToast());
    }
}
