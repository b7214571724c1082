/*
 * Shows a week grid of class slots for one class group, read from the local database through
 * DBHelper, and lets the user pick a department and class group to download a new timetable from a
 * server. Two AsyncTasks fetch JSON in the background: ClassgroupLoader stores the list of class
 * groups, and TimetableLoader replaces the stored timetable inside a transaction. Both call
 * displayTimetable afterwards to redraw the grid. The spinner listener links the two selections,
 * and tapping a filled cell offers to open Location with that cell's room.
 */
package tk.ralralor.ralralor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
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
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class ViewTimetable extends ActionBarActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    private String SERVERIP;
    private Timetable timetable;
    private final Context context = this;
    private final DBHelper MYDB = new DBHelper(this);
    private Date date;
    /**
     * Either "1" or "2", set once in onCreate from the current month and sent with every timetable
     * query.
     */
    private String semester;
    /**
     * Short day names build the cell view ids, e.g. "tMon9"; the full names at the same index are
     * what stored time slots are matched against.
     */
    private String[] days = new String[]{"Mon","Tue","Wed","Thu","Fri","Sat","Sun"};
    private String[] daysFull = new String[] {"Monday","Tuesday","Wednesday","Thursday","Friday","Saturday","Sunday"};
    /**
     * Set to 1 for each day index (0 Monday to 6 Sunday) that has at least one class; indexes 5
     * and 6 decide whether the weekend columns are hidden.
     */
    private int[] displayDay = new int[] {0,0,0,0,0,0,0};
    /**
     * Set to 1 for each hour index h-8, so 9:00 is index 1 and 21:00 is index 13; displayTimetable
     * never sets index 0.
     */
    private int[] displayHour = new int[] {0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    private String classgroup;
    /**
     * Last department handled by onItemSelected; it starts as the "Department" placeholder, so a
     * callback for the placeholder does not rebuild the class group list.
     */
    private String selectedDepartment;
    /**
     * Last class group for which a download was started, or the "Classgroup" placeholder after a
     * department change; a selection only triggers a download when it differs from this.
     */
    private String selectedClassgroup;
    /**
     * Indexed directly by the department spinner position, so it must line up with deps including
     * the placeholder at position 0.
     */
    private List<String> depsCodes;
    private List<String> deps = new ArrayList<String>();
    private Spinner departmentSpinner;
    /**
     * Class groups of the chosen department with the "Classgroup" placeholder first; this list
     * backs the class group spinner.
     */
    private List<String> sortedClassgroups = new ArrayList<String>();
    private Spinner classgroupSpinner;
    /**
     * Cleared and refilled on every redraw with the cells that currently hold a class.
     */
    private ArrayList<TextView> timeslotViews = new ArrayList<TextView>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_view_timetable);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.logowithspace);

        SERVERIP = "http://" + getString(R.string.serverIP);
        // Date.getMonth is zero based, so months 8 to 11 (September to December) give semester
        // "1", and January to August give "2".
        date = new Date();
        //today's semester
        if (date.getMonth() > 7){
            semester = "1";
        }
        else{
            semester = "2";
        }
        // The grid is drawn from whatever timetable is already stored, before any network request;
        // if none is stored, this shows the error dialog.
        displayTimetable();

        //fill the database with classgroups if there are fewer than 3 stored
        String [] classes = MYDB.getClassgroups();
        // Fewer than three stored class groups triggers a download of the full list; the loader
        // redraws the grid when it finishes.
        if (classes.length<3){
            new ClassgroupLoader(this).execute();
        }

        // fill the drop down lists
        departmentSpinner = (Spinner)findViewById(R.id.departmentSpinner);
        // The placeholder goes first, so position 0 means no department is chosen.
        deps.add("Department");
        List<String> al = Arrays.asList(getResources().getStringArray(R.array.departments));
        for (String s: al){
            deps.add(s);
        }
        selectedDepartment = deps.get(0);
        depsCodes = Arrays.asList(getResources().getStringArray(R.array.departmentCodes));
        ArrayAdapter<String> adapter_state = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, deps);
        adapter_state.setDropDownViewResource(android.R.layout
                .simple_spinner_dropdown_item);
        departmentSpinner.setAdapter(adapter_state);
        // If the spinner reports its initial placeholder selection, onItemSelected ignores it
        // because it equals selectedDepartment.
        departmentSpinner.setOnItemSelectedListener(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_view_timeable, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Redraws the grid from the stored timetable. It first makes the weekend columns and evening
     * rows visible again, so a hide from an earlier redraw does not persist. It then hides them
     * again if they are empty and writes module and room into each cell that has a class. Without
     * a stored timetable or class group, it only shows an error dialog.
     */
    public void displayTimetable(){
        timeslotViews.clear();
        //first show al slots
        TextView tv0 = (TextView) findViewById(R.id.textSat);
        tv0.setVisibility(View.VISIBLE);
        TextView tv1 = (TextView) findViewById(R.id.textSun);
        tv1.setVisibility(View.VISIBLE);
        for (int j=5;j<7;j++)
        {
            for (int i=8;i<22;i++)
            {
                // Cell ids are looked up by name, "t" + short day + hour, e.g. "tSat8" through
                // "tSat21".
                int nameResourceID = getResources().getIdentifier("t"+days[j]+i, "id", getPackageName());
                TextView tv = (TextView) findViewById(nameResourceID);
                tv.setVisibility(View.VISIBLE);
            }
        }
        //show all hours
        TableRow tr = (TableRow) findViewById(R.id.row18);
        tr.setVisibility(View.VISIBLE);

        TableRow tr1 = (TableRow) findViewById(R.id.row19);
        tr1.setVisibility(View.VISIBLE);

        TableRow tr2 = (TableRow) findViewById(R.id.row20);
        tr2.setVisibility(View.VISIBLE);

        TableRow tr3 = (TableRow) findViewById(R.id.row21);
        tr3.setVisibility(View.VISIBLE);

        //get the timetable from the database
        timetable = MYDB.getTimetable();
        //if there is a time table to be shown
        if (timetable != null && timetable.getClassGroup() != null){
            TextView txt = (TextView) findViewById(R.id.titleTimetable);
            txt.setText(timetable.getClassGroup());

            //find which days and hours have classes
            Arrays.fill(displayDay, 0);
            Arrays.fill(displayHour, 0);
            // Scans hours 9 to 21 of every day; indexes 10 to 13 of displayHour are 18:00 to
            // 21:00, the hours the evening check below tests.
            for (int i=0;i<7;i++){
                // hour tracks j-8, e.g. j=18 gives hour 10.
                int hour=1;
                for (int j=9;j<22;j++){
                    // Keys are built without a leading zero, e.g. "9:00", and compared
                    // case-insensitively, so stored start times must use that form to be found.
                    if (timetable.getTimeSlot(daysFull[i],j+":00") !=null) {
                        displayDay[i] = 1;
                        displayHour[hour] = 1;
                    }
                    hour++;
                }
            }
            //if saturday & sunday empty
            if (displayDay[6]==0 && displayDay[5]==0)
                hideSaturdayAndSunday();
            //if evening empty
            if (displayHour[10]==0 && displayHour[11]==0 && displayHour[12]==0 && displayHour[13]==0)
                hideEveningHours();

            //fill the time table with data
            for (int j=0;j<7;j++)
            {
                String hourString;
                // Only hours 9 to 21 are filled; the hour 8 cells keep whatever text they already
                // had.
                for (int i=9;i<22;i++)
                {
                    hourString = i+":00";
                    if (timetable.getTimeSlot(daysFull[j],hourString) !=null){
                        int nameResourceID = getResources().getIdentifier("t"+days[j]+i, "id", getPackageName());
                        TextView tv = (TextView) findViewById(nameResourceID);
                        String s = "";
                        // Cell text is module, a newline, then room; onClick splits on that
                        // newline to get the room back.
                        s += timetable.getTimeSlot(daysFull[j], hourString).getModule() + "\n";
                        s += timetable.getTimeSlot(daysFull[j], hourString).getRoomNumber();
                        tv.setText(s);
                        // Only cells with a class react to taps; empty cells have their listener
                        // removed below, so a cell emptied by a new timetable stops offering
                        // directions.
                        tv.setOnClickListener(this);
                        timeslotViews.add(tv);
                    }
                    else{
                        int nameResourceID = getResources().getIdentifier("t"+days[j]+i, "id", getPackageName());
                        TextView tv = (TextView) findViewById(nameResourceID);
                        tv.setText("");
                        tv.setOnClickListener(null);
                    }
                }
            }
        }
        //if there is no timetable to be shown
        else{
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(getString(R.string.error));
            alertDialog.setMessage(getString(R.string.timetableNotSelestedOrNoConnection));

            // display button
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // close dialog
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    //hide evening hours
    private void hideEveningHours() {
        // Hides the 18:00 to 21:00 rows together with row8.
        TableRow tr = (TableRow) findViewById(R.id.row18);
        tr.setVisibility(View.GONE);

        TableRow tr1 = (TableRow) findViewById(R.id.row19);
        tr1.setVisibility(View.GONE);

        TableRow tr2 = (TableRow) findViewById(R.id.row20);
        tr2.setVisibility(View.GONE);

        TableRow tr3 = (TableRow) findViewById(R.id.row21);
        tr3.setVisibility(View.GONE);

        TableRow tr4 = (TableRow) findViewById(R.id.row8);
        tr4.setVisibility(View.GONE);
    }

    //hide saturdays and sundays
    private void hideSaturdayAndSunday() {
        // Hides the Saturday and Sunday headers and their cells for hours 8 to 21, the same set
        // that displayTimetable makes visible again.
        TextView tv0 = (TextView) findViewById(R.id.textSat);
        tv0.setVisibility(View.GONE);

        TextView tv1 = (TextView) findViewById(R.id.textSun);
        tv1.setVisibility(View.GONE);

        for (int j=5;j<7;j++)
        {
            for (int i=8;i<22;i++)
            {
                int nameResourceID = getResources().getIdentifier("t"+days[j]+i, "id", getPackageName());
                TextView tv = (TextView) findViewById(nameResourceID);
                tv.setVisibility(View.GONE);
            }
        }
    }

    //spinners activity
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Called for both spinners. This branch runs only when the department spinner shows
        // something other than the last department handled, e.g. a change from the placeholder to
        // a real department.
        if (selectedDepartment.compareToIgnoreCase((String) departmentSpinner.getSelectedItem())!=0) {
            // The spinner position indexes the code list directly, including position 0.
            String selectedDepartmentCode = depsCodes.get(departmentSpinner.getSelectedItemPosition());
            sortedClassgroups = new ArrayList<String>();
            sortedClassgroups.add("Classgroup");
            List<String> classgroups = Arrays.asList(MYDB.getClassgroups());
            for (String s : classgroups) {
                // A class group belongs to the department when its first two characters equal the
                // first two characters of the department code; charAt throws for strings shorter
                // than two characters.
                if ((selectedDepartmentCode.charAt(0) == s.charAt(0)) && (selectedDepartmentCode.charAt(1) == s.charAt(1))) {
                    sortedClassgroups.add(s);
                }
            }
            classgroupSpinner = (Spinner) findViewById(R.id.classgroupSpinner);
            ArrayAdapter<String> adapter_state = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, sortedClassgroups);
            adapter_state.setDropDownViewResource(android.R.layout
                    .simple_spinner_dropdown_item);
            classgroupSpinner.setAdapter(adapter_state);
            // Each rebuild installs a fresh adapter with this same listener, so the class group
            // spinner's callbacks also arrive here.
            classgroupSpinner.setOnItemSelectedListener(this);
            selectedDepartment = (String) departmentSpinner.getSelectedItem();
            try {
                classgroups.get(0); // none stored: the network error below
                // Resetting to the placeholder makes any real class group chosen next count as
                // new, even one that was downloaded before.
                selectedClassgroup = sortedClassgroups.get(0);
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(this,R.string.NetworkError,Toast.LENGTH_SHORT).show();
            }
        }
        // Runs only once a class group spinner exists and it shows a real entry rather than the
        // placeholder.
        if (classgroupSpinner != null && (("Classgroup").compareToIgnoreCase((String) classgroupSpinner.getSelectedItem()) != 0)) {
            if (selectedClassgroup.compareToIgnoreCase((String) classgroupSpinner.getSelectedItem())!=0) {
                // The download reads the classgroup field, so it is set before the task starts;
                // selectedClassgroup is updated right after, so reselecting the same entry does
                // not download again.
                classgroup = (String) classgroupSpinner.getSelectedItem();
                //initiate the server query
                new TimetableLoader(this).execute();
                selectedClassgroup = (String) classgroupSpinner.getSelectedItem();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    //download of the timetable (concurrently)
    class TimetableLoader extends AsyncTask<String, String, Void> {
        /**
         * Blocking progress dialog shown for the whole download.
         */
        private ProgressDialog dialog;
        /**
         * Filled by doInBackground and read afterwards by onPostExecute on the UI thread.
         */
        InputStream is = null;
        String result = "";

        public TimetableLoader(ViewTimetable activity) {
            dialog = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage(getString(R.string.fetchingData));
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onCancelled() {
            // AsyncTask runs this instead of onPostExecute once cancel(true) was called in
            // doInBackground; onPostExecute also calls it directly after a parse error, when the
            // dialog is already dismissed.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            Toast.makeText(ViewTimetable.this, R.string.NetworkError, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected Void doInBackground(String... params) {
            // The query travels as URL parameters: table Timetables filtered by the selected class
            // group and the current semester, with %27 the encoded single quote around each value.
            String url_select = SERVERIP + "/query.php?select=*&from=Timetables&where=classgroup=%27"+classgroup+"%27&and=semester=%27"+semester+"%27";

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url_select);
            // The POST body is an empty form; all data is in the URL.
            ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();

            //http post
            try {
                httpPost.setEntity(new UrlEncodedFormEntity(param));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();
            } catch (Exception e) {
                Log.e("log_tag", "Error in HTTP connection "+e.toString());
                // Cancelling only marks the task, so execution continues to the next block. There
                // a null stream makes the reader constructor throw, and control lands in the
                // second catch.
                cancel(true);
            }

            //convert response to string
            try (BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = br.readLine()) != null) {
                    // Lines are rejoined with newlines, so the text passed to JSONArray matches
                    // the reply.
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
        protected void onPostExecute(Void v) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            //parse json data; a failure rolls the database back to the stored timetable
            SQLiteDatabase db = MYDB.getWritableDatabase();
            db.beginTransaction();
            try {
                JSONArray jsonArray = new JSONArray(result);
                //delete everything from the database tables of Timetables
                MYDB.deleteEverythingFromTimetables();
                // Throws on an empty array, so a reply with no slots keeps the stored timetable
                // instead of clearing it.
                jsonArray.getJSONObject(0);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String classGroup = jsonObject.getString("classgroup");
                    String semester = jsonObject.getString("semester");
                    String day = jsonObject.getString("dayofweek");
                    String startTime = jsonObject.getString("starttime");
                    String module = jsonObject.getString("module");
                    String room = jsonObject.getString("roomnumber");
                    MYDB.insertRecord(classGroup, semester, day, startTime, module, room);
                }
                // Marked successful before the redraw; the commit itself happens in endTransaction
                // in the finally block.
                db.setTransactionSuccessful();
                displayTimetable();
            } catch (Exception e) {
                Log.e("log_tag", "Error parsing data "+e.toString());
                // Reuses the cancel path to close the dialog and show the network error toast.
                onCancelled();
            } finally {
                db.endTransaction();
            }
        }

    }

    //get a list with all classgroups (concurrently)
    class ClassgroupLoader extends AsyncTask<String, String, Void> {
        private ProgressDialog dialog;
        InputStream is = null;
        String result = "";

        public ClassgroupLoader(ViewTimetable activity) {
            dialog = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage(getString(R.string.fetchingData));
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onCancelled() {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            Toast.makeText(ViewTimetable.this, R.string.NetworkError, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected Void doInBackground(String... params) {
            // Asks for every distinct class group in Timetables, with %20 an encoded space.
            String url_select = SERVERIP + "/query.php?select=DISTINCT%20classgroup&from=Timetables";

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url_select);
            ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();

            //http post
            try {
                httpPost.setEntity(new UrlEncodedFormEntity(param));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();
            } catch (Exception e) {
                Log.e("log_tag", "Error in HTTP connection "+e.toString());
                cancel(true);
            }

            //convert response to string
            try (BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = br.readLine()) != null) {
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
        protected void onPostExecute(Void v) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            //parse json data
            try {
                // Each class group is inserted as it is read, with no transaction, so a parse
                // error part way through leaves the earlier ones stored.
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String classGroup = jsonArray.getJSONObject(i).getString("classgroup");
                    MYDB.insertRecordToClassgroups(classGroup);
                }
                // Redraws the grid; the department spinner reads the new class groups from the
                // database on its next change.
                displayTimetable();
            } catch (Exception e) {
                Log.e("log_tag", "Error parsing data "+e.toString());
                onCancelled();
            }
        }

    }

    //activity of the "Get me directions to class" prompt
    @Override
    public void onClick(final View v) {
        // Shared by all filled timetable cells; it asks for confirmation before opening Location
        // for the tapped cell.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.getToClass))
                .setMessage(getString(R.string.getDirectionsToClass))
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int id = v.getId();

                        Intent i = new Intent(ViewTimetable.this, Location.class);
                        TextView x = (TextView) findViewById(id);
                        // Takes the second line of the cell text, which is the room, e.g.
                        // "Maths\nA101" gives "A101".
                        String classroom = ((String) x.getText()).split("\\n")[1];
                        i.putExtra("class", classroom);
                        startActivity(i);

                    }

                })
                .setNegativeButton(getString(R.string.no), null)
                .show();

    }
}
