/*
 * Each subclass only names its address through page(); onCreate does all the shared setup and
 * loads that address.
 */
package tk.ralralor.ralralor;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;

/**
 * A screen that shows one web page in a WebView whose links stay inside it.
 */
public abstract class WebScreen extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_screen);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.logowithspace);

        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebviewBrowser());
        // page() is called from onCreate, so a subclass must answer it without state that is set
        // up later in its own lifecycle.
        webView.loadUrl(getString(page()));
    }

    // The string resource holding the page's address
    protected abstract int page();
}
