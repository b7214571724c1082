package tk.ralralor.ralralor;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

public class FetchTweets {

    private List<Status> statuses;
    private List<Long> IDS;


    /**
     * The request runs on its own thread and join blocks the caller until it ends, so IDS written
     * there is visible once the constructor returns. That wait is the whole request: make the
     * object off the main thread (SocialFeeds does, in an AsyncTask).
     */
    public FetchTweets()
    {
        // Fetch the tweets on a new thread and wait for it to finish
        Thread fetcher = new Thread(new Runnable() {
            @Override
            public void run() {

                ConfigurationBuilder cb = new ConfigurationBuilder();
                cb.setDebugEnabled(true)
                        .setOAuthConsumerKey("YOUR_CONSUMER_KEY")
                        .setOAuthConsumerSecret("YOUR_CONSUMER_SECRET")
                        .setOAuthAccessToken("YOUR_ACCESS_TOKEN")
                        .setOAuthAccessTokenSecret("YOUR_ACCESS_TOKEN_SECRET");
                TwitterFactory tf = new TwitterFactory(cb.build());
                Twitter twitter = tf.getInstance();

                try {
                    String user = "cit_ie";
                    //Get the latest tweets from cit_ie.
                    statuses = twitter.getUserTimeline(user);

                    // IDS keeps the timeline's order, one id per status.
                    IDS = new ArrayList<>();
                    for (int i = 0; i < statuses.size(); i++)
                    {
                        //Collect the tweet IDs
                        IDS.add(statuses.get(i).getId());
                    }

                    Log.i("Status Count", statuses.size() + " Feeds");
                    Log.i("IDS Count", statuses.size() + " Feeds");
                    setIDS(IDS);

                } catch (TwitterException te) {
                    // On a Twitter failure IDS is never assigned, so getIDS returns null.
                    te.printStackTrace();
                }
            }
        });

        fetcher.start();
        try { // join back to main thread
            fetcher.join();


        }catch(InterruptedException e){
            e.printStackTrace();
        }

    }
    public void setIDS(List<Long> IDS)
    {
        this.IDS = IDS;
    }

    public List<Long> getIDS()
    {

        return IDS;
    }
}
