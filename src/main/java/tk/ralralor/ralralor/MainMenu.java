/*
 * Serves as the app's home screen, where each launch method is a layout click handler that starts
 * one feature activity. onCreate sets up the Twitter kit through Fabric before the layout is set.
 * onResume shows a one-time welcome dialog, tracked by a "firstrun" flag in private shared
 * preferences.
 */
package tk.ralralor.ralralor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;

public class MainMenu extends ActionBarActivity {
	
	/**
	 * Opened in onCreate, which always runs before onResume reads it.
	 */
	private SharedPreferences prefs = null;
	// Twitter feeds
	private static final String TWITTER_KEY = "YOUR_TWITTER_KEY";
	private static final String TWITTER_SECRET = "YOUR_TWITTER_SECRET";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 prefs = getSharedPreferences("com.mycompany.myAppName", MODE_PRIVATE);
		super.onCreate(savedInstanceState);
		
		TwitterAuthConfig authConfig =  new TwitterAuthConfig(TWITTER_KEY, TWITTER_SECRET);
		// Fabric is initialised here, once per creation of this screen, with the Twitter auth
		// config built from the key and secret above.
		Fabric.with(this, new Twitter(authConfig));
		setContentView(R.layout.activity_main_menu);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setIcon(R.drawable.logowithspace);	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	protected void onResume() {
        super.onResume();

        // A missing key defaults to true, so the welcome shows on the first resume after install.
        if (prefs.getBoolean("firstrun", true)) {
            // Do first run stuff here then set 'firstrun' as false
        	new AlertDialog.Builder(this)
        	.setTitle("Welcome to Virtual CIT!")
        	.setMessage("The location features of this app are still in beta development. We expect a full release by September 2015")
			.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int which) { 		        
        			dialog.cancel();
        		}
        		})
			.show();
        	
            // The flag is written right after show() rather than on dismissal, so leaving without
            // pressing the button still counts as seen. commit() writes it synchronously.
            prefs.edit().putBoolean("firstrun", false).commit();
        }
    }
	
	/**
	 * Starts Location without extras, so that screen takes its building and room picker path and
	 * offers the CIT mode dialog.
	 */
	public void launchMap(View view){
		// Call Location mode
		Intent intent = new Intent(this, Location.class);
		startActivity(intent);	
	}
	
	public void launchStudentInfo(View view){
		// Call StudentInfo mode
		Intent intent = new Intent(this, StudentInfo.class);
		startActivity(intent);	
	}
	
	public void launchTimetable(View view){
		// Call ViewTimetable mode
		Intent intent = new Intent(this, ViewTimetable.class);
		startActivity(intent);	
	}
	
	/**
	 * If starting SocialFeeds throws, the user sees the webfeeds message instead of the app
	 * failing.
	 */
	public void launchSocialFeeds(View view){
			
		try {
			Intent intent = new Intent(this, SocialFeeds.class);
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.webfeeds), Toast.LENGTH_SHORT).show();
		}
	}
	
	public void launchCalendar(View view){
		// Call SocialCalendar mode
		Intent intent = new Intent(this, SocialCalendar.class);
		startActivity(intent);	
	}
	
	public void launchVirtualTour(View view){
		// Call virtual tour mode
		Intent intent = new Intent(this, VirtualTour.class);
		startActivity(intent);	
	}
	
	public void launchMyCit(View view){
		// Call my CIT mode
		Intent intent = new Intent(this, MyCIT.class);
		startActivity(intent);	
	}
	
	public void launchCardTopup(View view){
		// Call card top up mode
		Intent intent = new Intent(this, CardTopUp.class);
		startActivity(intent);	
	}
	
	public void launchBus(View view){
		// Call bus arrival times mode
		Intent intent = new Intent(this, Bus.class);
		startActivity(intent);	
	}
}
