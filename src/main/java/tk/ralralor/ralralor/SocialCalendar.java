/*
 * Shows a month calendar that highlights upcoming events of the user's favourite clubs, and lets
 * the user add or remove favourites from two spinners. Club and event lists come from a server as
 * JSON via two background loaders, are kept in a local DBHelper store, and are read back from
 * there to paint dates and fill the spinners. ClubLoader ends by refreshing the spinners;
 * EventLoader ends through addEvents, which replaces stored events and repaints the calendar.
 * Removing a favourite first paints its event dates white and then repaints the remaining events
 * red, so dates shared with other clubs stay highlighted.
 */
package tk.ralralor.ralralor;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class SocialCalendar extends ActionBarActivity implements AdapterView.OnItemSelectedListener
{
	private boolean undo = false;
	private Spinner clubs_spinner;
	private Spinner my_clubs_spinner;
	private Button remove;
	private Button add;
	/**
	 * Server host read from a string resource in onCreate; both loaders put it into their request
	 * URLs.
	 */
	private String IPADDRESS;
	private CaldroidFragment dialogCaldroidFragment;
	private CaldroidFragment caldroidFragment;
	/**
	 * Backs my_clubs_spinner; holds a single placeholder entry when no club is marked as a
	 * favourite.
	 */
	private ArrayList<String> myClubNames;
	private DBHelper db;
	private ArrayList<String> clubNames;
	/**
	 * Name last picked in clubs_spinner, read by addClub; mySelectedClub plays the same role for
	 * my_clubs_spinner and removeClub.
	 */
	private String selectedClub;
	private String mySelectedClub;
	
	/**
	 * Julian Day Number of a Gregorian date, with month 1-12. Months are shifted so March is month
	 * 0, putting the leap day at the end of the counted year. Example 2000-01-01: a=1, y=6799,
	 * m=10, so 1+306+2481635+1699-67+16-32045 = 2451545.
	 */
	public int julianDay(int year, int month, int day)
	{
		int a=(14-month)/12;
		int y=year+4800-a;
		int m=month+(12*a)-3;
		int jdn=day+(153*m+2)/5+365*y+y/4-y/100+y/400-32045;
		return jdn;
	}
	/**
	 * Whole days from the second date to the first, positive when the first is later. Example:
	 * 2000-01-03 against 2000-01-01 gives 2.
	 */
	public int diff(int y1, int m1,int d1,int y2,int m2, int d2)
	{
		return julianDay(y1, m1, d1)-julianDay(y2, m2, d2);
	}
	/**
	 * Paints the dates of the given events white with black text, whatever side of today they fall
	 * on. Each pass measures from the calendar's current position and then moves it there, so the
	 * moves chain from one event date to the next.
	 */
	public void setWhite(ArrayList<Event> events)
	{
		Calendar cal = Calendar.getInstance();
		if (!events.isEmpty())
			
			for (int a=0;a<events.size();a++)
			{
				// Event dates are read as yyyy-MM-dd: year at 0-4, month at 5-7, day at 8-10.
				int y1=Integer.parseInt(events.get(a).getDate().substring(0,4));
				int m1=Integer.parseInt(events.get(a).getDate().substring(5,7));
				int d1=Integer.parseInt(events.get(a).getDate().substring(8,10));
				 
				DateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		        Date today = cal.getTime();
		        String todString = df.format(today);
		        // The MM/dd/yyyy HH:mm:ss form puts the year at 6-10, the month at 0-2 and the day
		        // at 3-5.
		        int y2=Integer.parseInt(todString.substring(6,10));
		        int m2=Integer.parseInt(todString.substring(0,2));
		        int d2=Integer.parseInt(todString.substring(3,5));
		        int difference = diff(y1,m1,d1,y2,m2,d2);
		        cal.add(Calendar.DATE, difference);
		        Date whiteDate = cal.getTime();
		        if (caldroidFragment != null) 
		        {
		            caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.color.caldroid_white), whiteDate);
		            caldroidFragment.setTextColorForDate(R.color.caldroid_black, whiteDate);
		        }
			}
		
		
	}
	
	
	/**
	 * Paints every stored event dated today or later red with white text. Each event gets a fresh
	 * Calendar at now, shifted by the day gap to reach the event date. Past events are left as
	 * they are.
	 */
	private void setCustomResourceForDates() 
	{
		ArrayList<Event> myEvents = db.getEvents();
		if (!myEvents.isEmpty())
			for (int a=0;a<myEvents.size();a++)
			{
				Calendar cal = Calendar.getInstance();
				int y1=Integer.parseInt((myEvents.get(a).getDate()).substring(0,4));
				int m1=Integer.parseInt((myEvents.get(a).getDate()).substring(5,7));
				int d1=Integer.parseInt((myEvents.get(a).getDate()).substring(8,10));
				 
		        DateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		        Date today = cal.getTime();
		        String todString = df.format(today);
		        int y2=Integer.parseInt(todString.substring(6,10));
		        int m2=Integer.parseInt(todString.substring(0,2));
		        int d2=Integer.parseInt(todString.substring(3,5));
		        int difference = diff(y1,m1,d1,y2,m2,d2);
		        // A negative gap means the event is already over, so it is not highlighted.
		        if(difference>=0){
		            cal.add(Calendar.DATE, difference);
		        Date redDate = cal.getTime();
		        if (caldroidFragment != null) 
		        {
		            caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.color.cit_red), redDate);
		            caldroidFragment.setTextColorForDate(R.color.caldroid_white, redDate);
		        }
		    }
		}

	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_social_calendar);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setIcon(R.drawable.logowithspace);
		IPADDRESS=getString(R.string.serverIP);
		final SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy"); 
		final SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
		db = new DBHelper(this);
		// Events are wiped on start so only those fetched for the current favourites are shown.
		db.deleteAllEvents();
		// Both loaders run asynchronously; their results reach the UI later through
		// setSpinnerValue and addEvents.
		new ClubLoader(this).execute();
		ArrayList<Club> a = db.getMyClubs();
		// Events are requested only when at least one club is a favourite.
		if(!a.isEmpty())
		{
			new EventLoader(this).execute();
		}
		else
		{
			db.deleteAllEvents();
		}
		myClubNames = new ArrayList<String>();
		clubNames = new ArrayList<String>();
		caldroidFragment = new CaldroidFragment();
		if (savedInstanceState != null) 
        {
		// Uses the same key that onSaveInstanceState writes.
		caldroidFragment.restoreStatesFromKey(savedInstanceState,
                "CALDROID_SAVED_STATE");
        }
		else
        {
			Bundle args = new Bundle();
            Calendar cal = Calendar.getInstance();
            // Calendar.MONTH is zero-based, while the fragment argument takes 1-12, hence the +1.
            args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
            args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
            args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
            args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, true);
            caldroidFragment.setArguments(args);
        }
		// Paints whatever events are stored now; addEvents repaints once EventLoader finishes.
		setCustomResourceForDates();
		FragmentTransaction t = getSupportFragmentManager()
                .beginTransaction();
		t.replace(R.id.calendar1, caldroidFragment);
        t.commit();
        final CaldroidListener listener = new CaldroidListener() 
        {

            // Lists the stored events for the tapped day in a toast. An event matches when its
            // stored date equals the tap formatted as yyyy-MM-dd, ignoring case. Only events today
            // or later are listed, each as club name, HH:mm start and end, venue, description and
            // a blank gap. With no such event, the toast shows the date as dd MMM yyyy with a
            // no-events message.
            @Override
            public void onSelectDate(Date date, View view) 
            {
            	int count=0;
            	Calendar cal = Calendar.getInstance();
            	ArrayList<String> dayEvents = new ArrayList<String>();
            	ArrayList<Event> newEvents= db.getEvents();
        		
        		for (int a=0;a<newEvents.size();a++)
        			if(myFormatter.format(date).equalsIgnoreCase(newEvents.get(a).getDate()))
        			{
            			int y1=Integer.parseInt(newEvents.get(a).getDate().substring(0,4));
        				int m1=Integer.parseInt(newEvents.get(a).getDate().substring(5,7));
        				int d1=Integer.parseInt(newEvents.get(a).getDate().substring(8,10));
        				 
        		        DateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        		        Date today = cal.getTime();
        		        String todString = df.format(today);
        		        int y2=Integer.parseInt(todString.substring(6,10));
        		        int m2=Integer.parseInt(todString.substring(0,2));
        		        int d2=Integer.parseInt(todString.substring(3,5));
        		        int difference = diff(y1,m1,d1,y2,m2,d2);
        		        if(difference>=0)
        		        {
        					Club club = db.getClub(newEvents.get(a).getClubId());
        					dayEvents.add("Club: "+ club.getName());
        					// Only the first five characters of each time are kept, the hours and
        					// minutes.
        					dayEvents.add("Time: " + newEvents.get(a).getStartTime().substring(0, 5)+ " - "+newEvents.get(a).getEndTime().substring(0, 5));
        					dayEvents.add("Venue: "+newEvents.get(a).getVenue());
        					dayEvents.add(newEvents.get(a).getDescription());
        					dayEvents.add("\n\n");
        					count++;
        		        }
        				
        			}
        		String toastString = "";
        		for (int b=0;b<dayEvents.size();b++)
        			toastString=toastString+"\n"+dayEvents.get(b);
        		if(count>0)
        			Toast.makeText(getApplicationContext(),toastString,
                          Toast.LENGTH_LONG).show();
        		else
        			Toast.makeText(getApplicationContext(), formatter.format(date)+"\n"+getString(R.string.noEventsOnThisDate),
                          Toast.LENGTH_LONG).show();
            }

            @Override
            public void onChangeMonth(int month, int year)
            {
                
            }

            @Override
            public void onLongClickDate(Date date, View view)
            {
                
            }

            @Override
            public void onCaldroidViewCreated() 
            {
                if (caldroidFragment.getLeftArrowButton() != null) 
                {
                }
            }

        };
        caldroidFragment.setCaldroidListener(listener);
	}
	
	/**
	 * Rebuilds both spinners from the store: every club in clubs_spinner, favourites only in
	 * my_clubs_spinner. Called after each change to favourites and when ClubLoader finishes.
	 */
	public void setSpinnerValue()
	{
		clubNames.clear();
		myClubNames.clear();
		ArrayList<Club> clubsList = db.getClubs();
		ArrayList<Club> myClubsList = db.getMyClubs();
		
		for(int a=0;a<clubsList.size();a++)
			clubNames.add(clubsList.get(a).getName());
		for(int b=0;b<myClubsList.size();b++)
			myClubNames.add(myClubsList.get(b).getName());
		remove = (Button)findViewById(R.id.remove_btn);
		add = (Button)findViewById(R.id.add_btn);
		// With no favourites, a placeholder fills the spinner and the remove button is hidden and
		// disabled; onItemSelected checks for the same text.
		if(myClubNames.size()==0)
		{
			myClubNames.add(getString(R.string.noClubsStoredInFavourites));
			remove.setClickable(false);
			remove.setVisibility(View.INVISIBLE);
		}
		clubs_spinner = (Spinner) findViewById(R.id.clubs_spinner);
		ArrayAdapter<String> adapter_state2 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,clubNames);
		adapter_state2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
		my_clubs_spinner = (Spinner) findViewById(R.id.my_clubs_spinner);
		ArrayAdapter<String> adapter_state = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,myClubNames);
		adapter_state.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		my_clubs_spinner.setAdapter(adapter_state);
		my_clubs_spinner.setOnItemSelectedListener(this);
		clubs_spinner.setAdapter(adapter_state2);
		clubs_spinner.setOnItemSelectedListener(this);
		caldroidFragment.refreshView();
		
	}
	/**
	 * Brings the local club table in line with the server list by id. First it drops local clubs
	 * missing from the server, then it adds server clubs not yet stored. Example: local ids {1,2}
	 * and server ids {2,3} remove 1 and add 3.
	 */
	public void setClubDatabase(ArrayList<Club> clubs)
	{
		ArrayList<Club> localClubs = db.getAllClubs();
		for(int x=0;x<localClubs.size();x++)
		{
			int count=0;
			for(int y=0;y<clubs.size();y++)
			{
				if(localClubs.get(x).getClubId()==clubs.get(y).getClubId())
				{	
					count++;
				}
			}
			if(count==0)
			{
				db.removeClub(localClubs.get(x).getClubId());
				localClubs.remove(x);
				// Stepping back after removal keeps the element that slid into index x from being
				// skipped.
				x--;
			}
		}
		for(int a=0;a<clubs.size();a++)
		{
			int counter=0;
			for(int b=0;b<localClubs.size();b++)
			{
				if(clubs.get(a).getClubId()==localClubs.get(b).getClubId())
				{
					counter++;
				}	
			}
			if (counter==0)
			{
				db.addClub(clubs.get(a));		
			}
		}

	}
	/**
	 * Replaces stored events with the fetched ones and repaints. An empty fetch leaves the stored
	 * events untouched but still refreshes the calendar.
	 */
	public void addEvents(ArrayList<Event> myEvents)
	{
	
		if(!myEvents.isEmpty()){
		db.deleteAllEvents();
		for(int x=0;x<myEvents.size();x++)
				db.addEvent(myEvents.get(x));
		}
		setCustomResourceForDates();
		caldroidFragment.refreshView();
	}
	/** This function implements the action to be taken when the add button is clicked */
	public void addClub(View view)
	{
		if(selectedClub!=null)
		{
			ArrayList<Club> returnedClubs = db.getClubs();
			for(int i=0;i<returnedClubs.size();i++)
			{
				if(selectedClub.equalsIgnoreCase(returnedClubs.get(i).getName()))
				{
					// Every club whose name matches, ignoring case, is flagged as a favourite.
					db.setMine(returnedClubs.get(i), 1);
				}
			}
			// Fetches events for the updated favourites; setSpinnerValue runs at once without
			// waiting for the fetch.
			new EventLoader(this).execute();
			setSpinnerValue();
		}
	}
	
	
	/** This function implements the action to be taken when the remove button is clicked */
	public void removeClub(View view){
		
		if(mySelectedClub!=null)
		{
			ArrayList<Club> returnedClubs = db.getMyClubs();
			for(int i=0;i<returnedClubs.size();i++)
			{
				if(mySelectedClub.equalsIgnoreCase(returnedClubs.get(i).getName()))
				{
					// The club's events are read before its flag and events are cleared, so their
					// dates are still known when painting them white.
					ArrayList<Event> deletedEvents = db.getDeletedEvents(returnedClubs.get(i).getClubId());
					db.setMine(returnedClubs.get(i), 0);
					setWhite(deletedEvents);
					db.removeEvents(returnedClubs.get(i));
					
				}
			}
			// Repaints the remaining events red, restoring dates that other favourite clubs share
			// with the removed one.
			setCustomResourceForDates();
			setSpinnerValue();
			caldroidFragment.refreshView();
		}	
	}
	
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	{
		// Both spinners share this listener; the view id decides which selection and button are
		// updated.
		Spinner spinner = (Spinner) parent;
		if(spinner.getId() == R.id.clubs_spinner)
		{
			clubs_spinner.setSelection(position);
			selectedClub = (String) clubs_spinner.getSelectedItem();
			if(selectedClub!=null)
			{
				add.setVisibility(View.VISIBLE);
				add.setClickable(true);
			}
			else
			{
				add.setVisibility(View.INVISIBLE);
				add.setClickable(false);
			}
		}
		else if(spinner.getId() == R.id.my_clubs_spinner)
		{
			my_clubs_spinner.setSelection(position);
			mySelectedClub = (String) my_clubs_spinner.getSelectedItem();
			// The placeholder entry is not a real club, so remove stays hidden while it is
			// selected.
			if(!mySelectedClub.equalsIgnoreCase(getString(R.string.noClubsStoredInFavourites)))
			{
				remove.setVisibility(View.VISIBLE);
				remove.setClickable(true);
			}
			else
			{
				remove.setVisibility(View.INVISIBLE);
				remove.setClickable(false);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) 
	{
	}

	@Override
    protected void onSaveInstanceState(Bundle outState) 
	{
        super.onSaveInstanceState(outState);
        if (caldroidFragment != null) 
        {
            caldroidFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
        }
        if (dialogCaldroidFragment != null) 
        {
            dialogCaldroidFragment.saveStatesToKey(outState,
                    "DIALOG_CALDROID_SAVED_STATE");
        }
    }
	
	/**
	 * Fetches the list of all clubs from the server and syncs it into the store, with a
	 * non-cancelable progress dialog while it runs.
	 */
	class ClubLoader extends AsyncTask<String, String, Void> 
	{
		private ProgressDialog dialog;
		String result="";
		InputStream is=null;
		/** This function creates a new progress dialog box */
		public ClubLoader(SocialCalendar activity) 
		{
			dialog = new ProgressDialog(activity);
		}
		
		@Override
		protected void onPreExecute() 
		{
			dialog.setMessage(getString(R.string.fetchingData));
            dialog.setCancelable(false);
            dialog.show();
		}
	    
	    @Override
	    protected void onCancelled()
	    {
	        if (dialog.isShowing()) 
	        {
				dialog.dismiss();
			}
	        // Also called directly from onPostExecute when parsing fails, to dismiss the dialog
	        // and show the network error.
	        Toast.makeText(SocialCalendar.this, R.string.NetworkError, Toast.LENGTH_SHORT).show();
	    }
	     /** This function fetches JSON data from the server */
		@Override
		protected Void doInBackground(String... params) 
		{
			String url_select = "http://"+IPADDRESS+"/query.php?select=name,id&from=Club";
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url_select);
			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>(); 
			
			try
			{
				httpPost.setEntity(new UrlEncodedFormEntity(param));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				is=httpEntity.getContent();		
			}
			catch(Exception e)
			{
				Log.e("log_tag","Error in HTTP connection "+e.toString());
				// After cancel(true), AsyncTask calls onCancelled instead of onPostExecute once
				// this method returns.
				cancel(true);
			}
			
			// When the request failed, is is still null and the reader constructor throws, which
			// lands in the catch below.
			try (BufferedReader br = new BufferedReader(new InputStreamReader(is)))
			{
				StringBuilder sb = new StringBuilder();			
				String line = null;
				while((line=br.readLine())!=null)
				{
					sb.append(line+"\n");
				}
				is.close();
				result=sb.toString();
			}
			catch(Exception e)
			{
				Log.e("log_tag","Error converting result "+e.toString());
				cancel(true);
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void v) 
		{
			if (dialog.isShowing()) 
			{
				dialog.dismiss();
			}
			ArrayList<Club> clubs = new ArrayList<Club>();
			// Clubs are created from each object's id and name with the favourite flag set to 0.
			if(result!=null)
			{
				try
				{
					JSONArray jsonArray = new JSONArray(result);
					for(int i=0;i<jsonArray.length();i++)
					{
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						Club club = new Club(jsonObject.getInt("id"),jsonObject.getString("name"),0);
						clubs.add(club);
					}
					setClubDatabase(clubs);
				}
				catch(Exception e)
				{
					Log.e("log_tag","Error parsing data "+e.toString());
					onCancelled();
				}
			}
			// Runs even when parsing failed, so the spinners still show the stored clubs.
			setSpinnerValue();
		}
	}

	/**
	 * Fetches the events of all favourite clubs and hands them to addEvents, with the same dialog
	 * and failure handling as ClubLoader.
	 */
	class EventLoader extends AsyncTask<String, String, Void> 
	{
		private ProgressDialog dialog;
		String result="";
		InputStream is=null;
		/** This function creates a new progress dialog box */
		public EventLoader(SocialCalendar activity) 
		{
			dialog = new ProgressDialog(activity);
		}
		
		@Override
		protected void onPreExecute()
		{
			dialog.setMessage(getString(R.string.fetchingData));
            dialog.setCancelable(false);
            dialog.show();
		}
	    
	    @Override
	    protected void onCancelled()
	    {
	        if (dialog.isShowing()) 
	        {
				dialog.dismiss();
			}
	        Toast.makeText(SocialCalendar.this, R.string.NetworkError, Toast.LENGTH_SHORT).show();
	    }
	    
	     /** This function fetches JSON data from the server */
		@Override
		protected Void doInBackground(String... params) 
		{
			int count=0;
			// The favourite ids are joined into a comma-separated IN list. Example: ids 3 and 7
			// give ...clubId%20IN(3,7).
			String url_select = "http://"+IPADDRESS+"/query.php?select=*&from=Event&where=clubId%20IN(";
			ArrayList<Club> myLocalClubs = db.getMyClubs();
			// With no favourites, neither ids nor the closing parenthesis are appended.
			if(!myLocalClubs.isEmpty()){
			for(int a=0;a<myLocalClubs.size();a++)
			{
				if(count==0)
					url_select=url_select + myLocalClubs.get(a).getClubId();
				else
					url_select=url_select + "," + myLocalClubs.get(a).getClubId();
				count ++;
			}
			url_select=url_select +")";
			}
			
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url_select);
			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>(); 
			
			try
			{
				httpPost.setEntity(new UrlEncodedFormEntity(param));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				is=httpEntity.getContent();		
			}
			catch(Exception e)
			{
				Log.e("log_tag","Error in HTTP connection "+e.toString());
				cancel(true);
			}
			
			try (BufferedReader br = new BufferedReader(new InputStreamReader(is)))
			{
				StringBuilder sb = new StringBuilder();			
				String line = null;
				while((line=br.readLine())!=null)
				{
					sb.append(line+"\n");
				}
				is.close();
				result=sb.toString();
			}
			catch(Exception e)
			{
				Log.e("log_tag","Error converting result "+e.toString());
				cancel(true);
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void v) 
		{
			if (dialog.isShowing()) 
			{
				dialog.dismiss();
			}
			if(result!=null)
			{
				ArrayList<Event> myEvents = new ArrayList<Event>();
				try
				{
					JSONArray jsonArray = new JSONArray(result);
					for(int i=0;i<jsonArray.length();i++)
					{
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						// Each JSON object must have id, startTime, endTime, venue, date,
						// description and clubId; a missing key throws and the whole batch is
						// discarded.
						Event myEvent = new Event(jsonObject.getInt("id"),jsonObject.getString("startTime"),jsonObject.getString("endTime"),jsonObject.getString("venue"),jsonObject.getString("date"),jsonObject.getString("description"),jsonObject.getInt("clubId"));
						myEvents.add(myEvent);
					}
					addEvents(myEvents);
				}
				catch(Exception e)
				{
					Log.e("log_tag","Error parsing data "+e.toString());
					onCancelled();
				}
			}
			
			
		}
	}
	
}
