/*
 * Shows campus room locations on a map in one of three set-ups, all fed by the RoomLoader task
 * that posts a query to the server and parses the JSON rows into parallel lists (BID, roomNames,
 * buildingNamesUnsorted and, with coordinates, lat and lon) that share one index per row. Launched
 * with extras, it marks the room named by the "class" extra through loadMap and starts a GPSTrack
 * toward it. Launched without extras, it fills a building spinner and a dependent room spinner,
 * and destination() opens walking directions to the chosen room. If the user accepts the mode
 * dialog instead, the layout is swapped, rooms are refetched with coordinates, and picking a room
 * drops a marker and starts navigation through navigateToRoom. checkbit, isCITMode and
 * isRoomFinder pick the branch at each step, and onResume rebuilds an existing tracker.
 */
package tk.ralralor.ralralor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class Location extends ActionBarActivity implements AdapterView.OnItemSelectedListener {
	
	/**
	 * RoomLoader reads url_select only when doInBackground runs, so it must be set before
	 * execute(). destCoordinates holds "latitude,longitude" text and is handed to every new
	 * GPSTrack.
	 */
	private String IPAddress, url_select, destCoordinates;
	/**
	 * A value of 1 makes onPostExecute use the names-only parse, and 0 the parse that also reads
	 * latitude and longitude.
	 */
	private int checkbit;
	private ArrayList<Integer>BID;
	/**
	 * buildingNamesUnsorted, roomNames and BID hold one entry per JSON row at the same index.
	 * buildingNames is the deduplicated list with the "Select Building" prompt at index 0, and
	 * currentRooms backs the second spinner.
	 */
	private ArrayList<String> buildingNames,buildingNamesUnsorted,roomNames,currentRooms;
	private Spinner spinnerObs;
	private Spinner spinnerObs2;
	private GoogleMap map;
	/**
	 * isCITMode makes a coordinates fetch fill the spinners instead of calling loadMap.
	 * isRoomFinder makes a room selection place a marker, and also tells onResume whether to rerun
	 * navigateToRoom or loadMap.
	 */
	private boolean isCITMode,isRoomFinder;
	/**
	 * Kept so the next room selection can remove the previous marker before adding its own.
	 */
	private Marker marker;
	private ArrayList<Double> lat,lon;
	/**
	 * Stays null until a route is first started, and onResume only rebuilds it when it is
	 * non-null.
	 */
	private GPSTrack tracker = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle extras = getIntent().getExtras();
		
		// Extras mean a specific room was requested, and loadMap later reads its name from the
		// "class" extra.
		if(extras != null) {
			setContentView(R.layout.activity_location_cit);
			map =  ((MapFragment) getFragmentManager().findFragmentById(R.id.CITMAP)).getMap();
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setIcon(R.drawable.logowithspace);	
			
			IPAddress = getString(R.string.serverIP);
			checkbit=0;
			// Unlike the names-only query, this one also selects latitude and longitude, which the
			// checkbit 0 parse requires.
			url_select = "http://"+IPAddress+"/query.php?select=b.buildingName,b.BID,r.roomName,r.latitude,r.longitude&from=CITBuildings%20b,CITRooms%20r%20where%20b.BID=r.BID";
			// With isCITMode false, RoomLoader ends by calling loadMap(0) instead of filling
			// spinners.
			isCITMode=false;
			
			// Map is loaded by RoomLoader
			new RoomLoader(this).execute();
		} else {		
			
			// show() returns at once, so the default view below is built and loaded straight away.
			// The Yes handler replaces it later if the user accepts.
			new AlertDialog.Builder(this)
		    .setIcon(android.R.drawable.ic_dialog_alert)
		    .setTitle(getString(R.string.locationMode))
		    .setMessage(getString(R.string.switchToCITMode))
		    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
		        // Swaps in the CIT layout, points map and spinnerObs at its views, and reloads
		        // with coordinates. The list fields are recreated by that load, so the earlier
		        // names-only results are replaced.
		        public void onClick(DialogInterface dialog, int which) { 		        
		        	
		    		// Load new CIT Mode views
		    		setContentView(R.layout.activity_location_citmode);
		    		map =  ((MapFragment) getFragmentManager().findFragmentById(R.id.CITMode)).getMap();
		    		url_select = "http://"+IPAddress+"/query.php?select=b.buildingName,b.BID,r.roomName,r.latitude,r.longitude&from=CITBuildings%20b,CITRooms%20r%20where%20b.BID=r.BID";
		    		spinnerObs = (Spinner) findViewById(R.id.spinner1);         	
		        	isCITMode=true;
		    		isRoomFinder=true;
		    		checkbit=0;
		    		new RoomLoader(Location.this).execute();	        
		        }
		     })
		    .setNegativeButton(getString(R.string.no), null).show();
			
			// Default view
			setContentView(R.layout.activity_location);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setIcon(R.drawable.logowithspace);	
			
			IPAddress = getString(R.string.serverIP);
			// The default view only needs building and room names, so checkbit 1 goes with the
			// names-only query.
			checkbit=1;
			url_select = "http://"+IPAddress+"/query.php?select=b.buildingName,b.BID,r.roomName&from=Buildings%20b,Rooms%20r%20where%20b.BID=r.BID";
			new RoomLoader(this).execute();
			// This is assigned after execute() but is still in time. onPostExecute, which uses
			// spinnerObs, runs on the main thread only after onCreate has returned.
			spinnerObs = (Spinner) findViewById(R.id.spinner1);
		}	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_location, menu);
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
	
	/**
	 * Handles a click from the layout. It builds a directions URL from fixed start coordinates to
	 * the room spinner's selected text plus a fixed place suffix, in walking mode. spinnerObs2 is
	 * only assigned in onItemSelected, so a building must be chosen first.
	 */
	public void destination(View view) {
		double fakeLat = 53.306259;
		double fakeLon = -6.220857;
		String uri = "https://maps.google.ie/maps?saddr="+fakeLat+","+fakeLon+"&daddr="+spinnerObs2.getSelectedItem()+",+University+College+Dublin,+Dublin,+Co.+Dublin&mode=walking";
		Intent gMaps = new Intent(android.content.Intent.ACTION_VIEW,
		        Uri.parse(uri));
		startActivity(gMaps);
	}
	
	/**
	 * Shows a non-cancellable progress dialog, downloads the response body of url_select into
	 * result in the background, and then parses it on the main thread. Any cancellation goes
	 * through onCancelled, which closes the activity.
	 */
	class RoomLoader extends AsyncTask<String, String, Void> {
		
		InputStream is = null;
		String result="";
		private ProgressDialog dialog;
			
		public RoomLoader(Location activity) {
			dialog = new ProgressDialog(activity);
		}
		
	    @Override
	    protected void onPreExecute() {
	        dialog.setMessage(getString(R.string.fetchingData));
	        dialog.setCancelable(false);
	        dialog.show();
	    }
			
		@Override
		protected Void doInBackground(String... params) {
				
			//http post
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url_select);
			// Post Data
			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
			
			//http post
			try{
				// All query parameters travel in the URL, so the posted form body is empty.
				httpPost.setEntity(new UrlEncodedFormEntity(param));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();
			}catch(Exception e){
				// Once the task is cancelled, onPostExecute is skipped and onCancelled runs when
				// the background work returns.
				cancel(true);
				Log.e("log_tag", "Error in HTTP connection "+e.toString());
			}
			//convert response to string
			try (BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
			    StringBuilder sb = new StringBuilder();
			    String line;
			    while ((line = br.readLine()) != null) {
			        // The line break is appended again after each line, but the JSON parse does
			        // not depend on it.
			        sb.append(line + "\n");

			    }

			    is.close();
			    result = sb.toString();

			}catch(Exception e){
			   Log.e("log_tag", "Error converting result "+e.toString());
			   cancel(true);
			}
			
			return null;
		}
			
		@Override
		protected void onCancelled(){
			
			if (dialog.isShowing()) {
			    dialog.dismiss();
			}
			Toast.makeText(Location.this, R.string.NetworkError, Toast.LENGTH_SHORT).show();
			// Closes this screen after any network or parse failure, which returns the user to the
			// screen that launched it.
			finish();
		}
		
		@Override
		protected void onPostExecute(Void v) {
			
			if (dialog.isShowing()) {
			    dialog.dismiss();
			}
			
			//parse JSON data
			if(checkbit==1){

				BID = new ArrayList<Integer>();
				buildingNames = new ArrayList<String>();
				buildingNamesUnsorted = new ArrayList<String>();	
				roomNames = new ArrayList<String>();
				
				try{

					JSONArray jsonArray = new JSONArray(result);		

					for(int i=0;i < jsonArray.length();i++)
					{
					JSONObject jsonObject = jsonArray.getJSONObject(i);

					// Retrive JSON Objects into an ArrayList
					BID.add(jsonObject.getInt("BID"));
					roomNames.add(jsonObject.getString("roomName"));
					buildingNamesUnsorted.add(jsonObject.getString("buildingName"));
					}
					// Deduplicates case-insensitively while keeping first-seen order. Each name is
					// compared with the kept names, and setting y to the size exits the inner loop
					// with matchFound still true. For example, rows "A", "a", "B" give ["A", "B"].
					// An empty array makes get(0) throw, and the catch ends the activity through
					// onCancelled.
					buildingNames.add(buildingNamesUnsorted.get(0));
					boolean matchFound = false;
					for(int x=0; x < buildingNamesUnsorted.size();x++) {
						for(int y=0; y<buildingNames.size();y++){
							if (buildingNamesUnsorted.get(x).equalsIgnoreCase(buildingNames.get(y))){
								matchFound=true;
								y=buildingNames.size();
							} else {
								matchFound=false;
							}
						}
						if (matchFound==false) {
							buildingNames.add(buildingNamesUnsorted.get(x));
						}
					}
				}catch(Exception e){
					Log.e("log_tag", "Error parsing data "+e.toString());
					onCancelled();
				}
				
				// Add select building
				buildingNames.add(0, "Select Building");
				
				// Display the buildings in the first spinner
					ArrayAdapter<String> adapter_state = new ArrayAdapter<String>(Location.this, android.R.layout.simple_spinner_item,buildingNames);
					adapter_state.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					// The prompt at position 0 matches no row, so if it is reported as selected,
					// onItemSelected finds no BID and offers only "Select Room".
					spinnerObs.setAdapter(adapter_state);
					spinnerObs.setOnItemSelectedListener(Location.this);	
					
			} else {
				
				// Reset lists
				BID = new ArrayList<Integer>();
				buildingNames = new ArrayList<String>();
				buildingNamesUnsorted = new ArrayList<String>();	
				roomNames = new ArrayList<String>();
				lat = new ArrayList<Double>();
				lon = new ArrayList<Double>();

				// Fills all five parallel lists, including lat and lon. Without CIT mode it then
				// calls loadMap(0) to mark the requested room; in CIT mode it fills the building
				// spinner instead.
				try{
					
					JSONArray jsonArray = new JSONArray(result);		
					for(int i=0;i < jsonArray.length();i++)
					{
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						BID.add(jsonObject.getInt("BID"));
						buildingNamesUnsorted.add(jsonObject.getString("buildingName"));
						roomNames.add(jsonObject.getString("roomName"));
						lat.add(jsonObject.getDouble("latitude"));
						lon.add(jsonObject.getDouble("longitude"));
					}
				
					// Code specific to CIT room finder	
					if(isCITMode==false) { 
						
						// Load map will load map and destination marker (from room selected in other page)
						loadMap(0);
					} else {
						
						// Uses the same case-insensitive, first-seen deduplication as the
						// names-only path.
						buildingNames.add(buildingNamesUnsorted.get(0));
						boolean matchFound = false;
						for(int x=0; x < buildingNamesUnsorted.size();x++) {
							for(int y=0; y<buildingNames.size();y++){
								if (buildingNamesUnsorted.get(x).equalsIgnoreCase(buildingNames.get(y))){
									matchFound=true;
									y=buildingNames.size();
								} else {
									matchFound=false;
								}
							}
							if (matchFound==false) {
								buildingNames.add(buildingNamesUnsorted.get(x));
							}
						}
						
						// Add initial instruction and display the buildings in the first spinner		
						buildingNames.add(0, "Select Building");
						ArrayAdapter<String> adapter_state = new ArrayAdapter<String>(Location.this, android.R.layout.simple_spinner_item,buildingNames);
						adapter_state.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spinnerObs.setAdapter(adapter_state);
						spinnerObs.setOnItemSelectedListener(Location.this);	
					}
				}catch(Exception e){
					Log.e("log_tag", "Error parsing data "+e.toString());
					onCancelled();
				}
			}			
		}
	}
	
	/**
	 * On a building choice, takes the BID of the last row whose building name matches
	 * case-insensitively, then lists every room with that BID after a "Select Room" prompt. For
	 * example, rows (A,1,R1), (B,2,R2), (A,1,R3) with "a" selected give [Select Room, R1, R3].
	 * "Select Building" matches nothing, leaving index at -1 and only the prompt.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		
		spinnerObs.setSelection(position);
        String selectedBuilding = (String) spinnerObs.getSelectedItem();
        currentRooms = new ArrayList<String>();		
		currentRooms.add(0, "Select Room");
		
		int index=-1;
		
		// Filter rooms per building
		for(int x=0; x < buildingNamesUnsorted.size();x++) {
			if(selectedBuilding.equalsIgnoreCase(buildingNamesUnsorted.get(x))) {
				index=BID.get(x);	
			}
		}
		for(int y=0; y < roomNames.size();y++) {
			if(index==BID.get(y)){
				currentRooms.add(roomNames.get(y));
			}
		}
		// This is the only place spinnerObs2 is assigned, which destination() relies on.
		spinnerObs2 = (Spinner) findViewById(R.id.spinner2);
		ArrayAdapter<String> adapter_state2 = new ArrayAdapter<String>(Location.this, android.R.layout.simple_spinner_item,currentRooms);
		adapter_state2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerObs2.setAdapter(adapter_state2);
		
		// Will place marker if user selects a room drop down menu
		if(isRoomFinder==true){
			spinnerObs2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
					String selectedRoom = (String) spinnerObs2.getSelectedItem();
					for(int z=0; z < roomNames.size();z++) {
						// Both room and building must match because the same room name can appear
						// in more than one building.
						if(selectedRoom.equalsIgnoreCase(roomNames.get(z)) && selectedBuilding.equalsIgnoreCase(buildingNamesUnsorted.get(z))){
							LatLng LOCATION = new LatLng(lat.get(z),lon.get(z));
							
							// Remove previous marker if one is present
							if(marker!=null) marker.remove();
							
							// Load/reload map
							GoogleMap map =  ((MapFragment) getFragmentManager().findFragmentById(R.id.CITMode)).getMap();
							
							// Overlay E block
							LatLngBounds eBlockBounds = new LatLngBounds(new LatLng(51.884177,-8.5349485), // South west
																		 new LatLng(51.884461,-8.534799)); // North east
							GroundOverlayOptions eBlockMap = new GroundOverlayOptions()
															.image(BitmapDescriptorFactory.fromResource(R.drawable.eblock_converted))
															.positionFromBounds(eBlockBounds);
						
							// Each overlay image is stretched to its south-west and north-east
							// bounds on the map.
							map.addGroundOverlay(eBlockMap);
							
							// Overlay F block
							LatLngBounds fBlockBounds = new LatLngBounds(new LatLng(51.883436,-8.536055), // South west
																		 new LatLng(51.88372,-8.535845)); // North east
							GroundOverlayOptions fBlockBoundsMap = new GroundOverlayOptions()
															.image(BitmapDescriptorFactory.fromResource(R.drawable.fblock_converted))
															.positionFromBounds(fBlockBounds);
							
							map.addGroundOverlay(fBlockBoundsMap);
							
							// Add marker at the selected room's position
							marker = map.addMarker(new MarkerOptions()
						    .position(LOCATION)
						    .icon(BitmapDescriptorFactory
						    .defaultMarker(BitmapDescriptorFactory.HUE_RED)));
							
							// Must be set before navigateToRoom, because the new GPSTrack takes
							// destCoordinates as its target.
							destCoordinates=LOCATION.latitude+","+LOCATION.longitude;
							
							// Zoom 19 frames a single room, one step closer than the 18 used in
							// loadMap.
							CameraUpdate update = CameraUpdateFactory.newLatLngZoom(LOCATION, 19);
						    map.animateCamera(update);
						    navigateToRoom(0,map);
						}
					}
				}
	    
				public void onNothingSelected(AdapterView<?> parentView) {
					// Do nothing
				}
			});
		}
	}
	
	public void onNothingSelected(AdapterView<?> parent) {
		// Do nothing
	}
	
	/**
	 * Marks the room named by the "class" extra on the CIT map. If several rows have that name,
	 * the last one wins. attempt 0 creates the tracker, while any other value reuses the one
	 * onResume just built and only shows the status toast.
	 */
	public void loadMap(int attempt){
		
		// Load map
		GoogleMap map =  ((MapFragment) getFragmentManager().findFragmentById(R.id.CITMAP)).getMap();			
		
		// Overlay E block
		LatLngBounds eBlockBounds = new LatLngBounds(new LatLng(51.884177,-8.5349485), // South west
													 new LatLng(51.884461,-8.534799)); // North east
		GroundOverlayOptions eBlockMap = new GroundOverlayOptions()
														.image(BitmapDescriptorFactory.fromResource(R.drawable.eblock_converted))
														.positionFromBounds(eBlockBounds);
	
		map.addGroundOverlay(eBlockMap);
		
		// Overlay F block
		LatLngBounds fBlockBounds = new LatLngBounds(new LatLng(51.883436,-8.536055), // South west
													 new LatLng(51.88372,-8.535845)); // North east
		GroundOverlayOptions fBlockBoundsMap = new GroundOverlayOptions()
														.image(BitmapDescriptorFactory.fromResource(R.drawable.fblock_converted))
														.positionFromBounds(fBlockBounds);
		
		map.addGroundOverlay(fBlockBoundsMap);
		
		
		double x = 0,y = 0;
		Bundle extras = getIntent().getExtras();
		String value = extras.getString("class");

		for(int i=0; i < roomNames.size();i++) {
			if(roomNames.get(i).equalsIgnoreCase(value)){
					x=lat.get(i);
					y=lon.get(i);
			}
		}
		
		// A coordinate of exactly 0 counts as "not found", so the code falls back to a fixed map
		// position and shows the unavailable-room toast.
		if(x != 0 && y!= 0) {
			
			// Set destination point
			destCoordinates = x+","+y;
			
			// Add marker if latitude and longitude are found from database
			LatLng LOCATION = new LatLng(x,y);
			map.addMarker(new MarkerOptions()
			.position(LOCATION)
			.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));		
			CameraUpdate update = CameraUpdateFactory.newLatLngZoom(LOCATION, 18);
			map.animateCamera(update);
			if(attempt == 0) {
				tracker = new GPSTrack(Location.this, map, destCoordinates,IPAddress);
				// When nothingEnabled is set, the user is offered location settings and told that
				// only the destination is shown.
				if(tracker.nothingEnabled==true) {
					showGPSSettings(Location.this);
					Toast.makeText(getApplicationContext(), getString(R.string.gpsUnavalableDestinationPointShown), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.findingGPSPleaseWait), Toast.LENGTH_LONG).show();
				}
			} else {
				if(tracker.nothingEnabled==true) {
					Toast.makeText(getApplicationContext(), getString(R.string.gpsUnavalableDestinationPointShown), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.findingGPSPleaseWait), Toast.LENGTH_LONG).show();
				}
			}
			
		} else {
			x = 51.885304;
			y = -8.534546;
			LatLng LOCATION = new LatLng(x,y);
			Toast.makeText(getApplicationContext(), getString(R.string.selectedRoomUnavailable), Toast.LENGTH_LONG).show();
			map.addMarker(new MarkerOptions()
			.position(LOCATION)
			.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
			CameraUpdate update = CameraUpdateFactory.newLatLngZoom(LOCATION, 18);
			map.animateCamera(update);
		}
	}
	
	/**
	 * attempt 0 clears the previous route line and starts a new tracker to destCoordinates. Any
	 * other attempt assumes onResume already rebuilt the tracker and only reports its state, so
	 * the settings dialog is not shown again.
	 */
	public void navigateToRoom(int attempt,GoogleMap map ) {
		
		if(attempt == 0) {
			
			if(tracker!=null) tracker.removeLine();
			
			tracker = new GPSTrack(Location.this, map, destCoordinates,IPAddress);
			if(tracker.nothingEnabled==true) {
				showGPSSettings(Location.this);
				Toast.makeText(getApplicationContext(), getString(R.string.gpsUnavalableDestinationPointShown), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.findingGPSPleaseWait), Toast.LENGTH_LONG).show();
			}
		} else {
			if(tracker.nothingEnabled==true) {
				Toast.makeText(getApplicationContext(), getString(R.string.gpsUnavalableDestinationPointShown), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.findingGPSPleaseWait), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * On the first resume after onCreate the tracker is still null, so nothing happens. Later
	 * resumes rebuild the tracker with the current map and destination, then rerun the matching
	 * path with attempt 1.
	 */
	@Override
	public void onResume() {
		super.onResume();	
		if(tracker!=null) {
			tracker.removeLine();
			tracker = new GPSTrack(Location.this, map, destCoordinates,IPAddress);
			if(isRoomFinder==true) navigateToRoom(1, map);
			else loadMap(1);
		}		
	}
	
	/**
	 * The settings button opens the system location source settings. Cancel only closes the
	 * dialog.
	 */
	public void showGPSSettings(final Context context) {
		  
	     AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
	        alertDialog.setTitle(getString(R.string.gpsSettings));

	        alertDialog.setMessage(getString(R.string.gpsIsRequired));

	        alertDialog.setPositiveButton(getString(R.string.settings), new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog,int which) {
	                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	                context.startActivity(intent);
	            }
	        });

	        alertDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            dialog.cancel();
	            }
	        });
	        alertDialog.show();
	} 
}
