/*
 * Builds the screen at once, then fetches tweet ids on a background task. Back on the main thread,
 * it either closes with a toast or loads a page of embedded tweets into the layout shared with
 * WebScreen. The order of the ids decides the order on the page, because each id becomes one
 * blockquote in turn.
 */
package tk.ralralor.ralralor;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;
import android.widget.Toast;

import java.util.List;

/**
 * Shows the college's latest tweets, newest first, embedded by their ids.
 */
public class SocialFeeds extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_screen);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.logowithspace);

        // FetchTweets waits for Twitter's answer, so it is made off the main thread
        new AsyncTask<Void, Void, List<Long>>() {
            @Override
            protected List<Long> doInBackground(Void... params) {
                return new FetchTweets().getIDS();
            }

            @Override
            protected void onPostExecute(List<Long> ids) {
                // onPostExecute runs on the main thread, so showTweets may touch views and finish
                // the activity.
                showTweets(ids);
            }
        }.execute();
    }

    private void showTweets(List<Long> ids) {
        // No ids means Twitter failed
        if (ids == null) {
            Toast.makeText(this, getString(R.string.webfeeds), Toast.LENGTH_SHORT).show();
            finish();
            // Returning here keeps the page from being built and loaded once the screen is
            // finishing.
            return;
        }

        // Twitter's embed script turns each quoted status link into its tweet
        StringBuilder page = new StringBuilder();
        for (Long id : ids) {
            page.append("<blockquote class=\"twitter-tweet\"><a href=\"https://twitter.com/cit_ie/status/")
                    .append(id).append("\"></a></blockquote>\n");
        }
        // The script is added once, after all blockquotes; an empty id list gives a page with the
        // script and no tweets.
        page.append("<script async src=\"https://platform.twitter.com/widgets.js\" charset=\"utf-8\"></script>");

        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebviewBrowser());
        webView.loadDataWithBaseURL("https://twitter.com", page.toString(), "text/html", "UTF-8", null);
    }
}
