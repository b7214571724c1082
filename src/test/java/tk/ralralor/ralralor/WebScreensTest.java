/*
 * Robolectric test of the main menu's four web buttons. Each button must start its own WebScreen
 * subclass, which loads that screen's page into its WebView. Each WebView must use a
 * WebviewBrowser client that keeps followed links in the same WebView.
 */
package tk.ralralor.ralralor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    @Test
    public void eachWebButtonShowsItsPageAndKeepsLinksInside() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        // The button ids, page strings and screen classes are parallel: index i of each belongs to
        // the same screen, so they must be kept in the same order.
        int[] buttons = {R.id.studentInfoButton, R.id.myCitButton, R.id.cardTopUpButton, R.id.busButton};
        int[] pages = {R.string.studentInfoPage, R.string.myCitPage, R.string.cardTopUpPage, R.string.busPage};
        List<Class<? extends WebScreen>> screens = Arrays.asList(StudentInfo.class, MyCIT.class, CardTopUp.class, Bus.class);
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), started.getComponent().getClassName());
            // Builds the screen from the started intent so it sees whatever extras the menu put
            // in.
            WebScreen screen = Robolectric.buildActivity(screens.get(i), started).setup().get();
            WebView webView = (WebView) screen.findViewById(R.id.webView);
            assertEquals(menu.getString(pages[i]), shadowOf(webView).getLastLoadedUrl());

            WebViewClient client = shadowOf(webView).getWebViewClient();
            assertTrue(client instanceof WebviewBrowser);
            // Returning true means the client handled the link itself; the next check shows it
            // loaded the link in the same WebView rather than handing it to another app.
            assertTrue(client.shouldOverrideUrlLoading(webView, "https://www.cit.ie/news"));
            assertEquals("https://www.cit.ie/news", shadowOf(webView).getLastLoadedUrl());
        }
    }

}
