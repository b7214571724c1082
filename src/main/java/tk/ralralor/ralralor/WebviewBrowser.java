/*
 * Makes a WebView open every link inside itself: each requested URL is loaded into the same view,
 * and returning true marks it as handled.
 */
package tk.ralralor.ralralor;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebviewBrowser extends WebViewClient

{
    @ Override

        //Give the host application a chance to take over the control when a new url is about to be loaded in the current WebView
    public boolean shouldOverrideUrlLoading(WebView view, String url)

    {

        view.loadUrl(url);   // loading all the links

        return true;

    }

}
