/*
 * Stores the app's timetable slots, classgroup names, clubs and club events in one SQLite
 * database. SQLiteOpenHelper opens it on the first getReadableDatabase or getWritableDatabase call
 * and runs onCreate to build the four tables, or onUpgrade to drop and rebuild them. Clubs carry a
 * mine flag of 1 or 0, which splits them between getMyClubs and getClubs, and setMine with 0 also
 * deletes that club's events. Every method logs a failure instead of throwing, then returns null,
 * -1, or a list holding whatever rows were read before the failure.
 */
package tk.ralralor.ralralor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This is used for dealing with the app's database.
 * It contains timetable, clubs and events.
 */

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Inserts and queries build their SQL from these constants, while onCreate spells the same
     * names as literals, so both must change together.
     */
    public static final String TIMETABLES_TABLE_NAME = "Timetables";

    public static final String TIMETABLES_COLUMN_CLASSGROUP = "classgroup";
    public static final String TIMETABLES_COLUMN_SEMESTER = "semester";
    public static final String TIMETABLES_COLUMN_DAYOFWEEK = "dayofweek";
    public static final String TIMETABLES_COLUMN_STARTTIME = "starttime";
    public static final String TIMETABLES_COLUMN_MODULE = "module";
    public static final String TIMETABLES_COLUMN_ROOMNUMBER = "roomnumber";

    private HashMap hashMap;

    /**
     * SQLiteOpenHelper uses this as the database file name, so changing it opens a new, empty
     * database.
     */
    private static final String DB_NAME = "RalraLor.db";
    /**
     * Raising this runs onUpgrade on existing installs, which drops Timetables, Classgroups, Clubs
     * and Events and recreates the schema, so their stored rows are lost.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * KEY_ID is the primary key column of both Events and Clubs.
     */
    private static final String EVENT_TABLE_NAME = "Events";
    private static final String KEY_ID = "id";
    private static final String KEY_STARTTIME = "startTime";
    private static final String KEY_ENDTIME = "endTime";
    private static final String KEY_VENUE = "venue";
    private static final String KEY_DATE = "date";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_CLUBID = "clubId";
    private static final String KEY_MINE = "mine";

    private static final String CLUB_TABLE_NAME = "Clubs";
    private static final String KEY_NAME = "name";

    /**
     * The column order here fixes the positional indices that getEvents and getDeletedEvents read:
     * id 0, startTime 1, endTime 2, venue 3, date 4, description 5, clubId 6. Reordering these
     * columns breaks those reads.
     */
    private static final String EVENT_TABLE_CREATE =
            "CREATE TABLE " + EVENT_TABLE_NAME + " (" +
                    KEY_ID + " INTEGER PRIMARY KEY," +
                    KEY_STARTTIME + " TEXT," +
                    KEY_ENDTIME + " TEXT," +
                    KEY_VENUE + " TEXT," +
                    KEY_DATE + " TEXT," +
                    KEY_DESCRIPTION + " TEXT," +
                    KEY_CLUBID + " INTEGER)";

    /**
     * getClub, getMyClubs, getClubs and getAllClubs read id at index 0, name at 1 and mine at 2,
     * so this order must stay as it is.
     */
    private static final String CLUB_TABLE_CREATE =
            "CREATE TABLE " + CLUB_TABLE_NAME + " (" +
                    KEY_ID + " INTEGER PRIMARY KEY," +
                    KEY_NAME + " TEXT," +
                    KEY_MINE + " INTEGER)";

    /**
     * Creating the helper does not open the database; the first get*Database call opens it and
     * runs onCreate or onUpgrade.
     */
    DBHelper( Context context ) {
        super( context, DB_NAME, null, DATABASE_VERSION );
    }

    @Override
    public void onCreate( SQLiteDatabase db ) {
        // Timetables and Classgroups have no key or unique constraint, so inserting the same
        // values twice stores two rows.
        db.execSQL(
                "create table Timetables " +
                        "(classgroup  text, semester text , dayofweek text,starttime text,module text, roomnumber text);" );
        db.execSQL(
                "create table Classgroups " +
                        "(classgroup  text);" );
        db.execSQL( CLUB_TABLE_CREATE);
        db.execSQL( EVENT_TABLE_CREATE);

    }

    @Override
    public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {
        // IF EXISTS lets the drop succeed even when a table is missing, and onCreate then rebuilds
        // the whole schema empty.
        db.execSQL( "DROP TABLE IF EXISTS " + TIMETABLES_TABLE_NAME );
        db.execSQL( "DROP TABLE IF EXISTS Classgroups" );
        db.execSQL( "DROP TABLE IF EXISTS " + CLUB_TABLE_NAME );
        db.execSQL( "DROP TABLE IF EXISTS " + EVENT_TABLE_NAME );

        onCreate( db );
    }

    /**
     * Adds a timetable record to the database.
     * @param classGroup - Student classgroup
     * @param semester - Student semester
     * @param dayOfWeek - Day of the week
     * @param startTime - Module start time.
     * @param module - Module name.
     * @param roomNumber - Room number.
     * @return - Always true
     */

    public boolean insertRecord( String classGroup , String semester ,  String dayOfWeek , String startTime , String module , String roomNumber ) {

        // The six values bind to the ? placeholders in column order, and any failure is only
        // logged.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL( "INSERT INTO " + TIMETABLES_TABLE_NAME + "(" + TIMETABLES_COLUMN_CLASSGROUP
                            + "," + TIMETABLES_COLUMN_SEMESTER + "," + TIMETABLES_COLUMN_DAYOFWEEK + ","
                            + TIMETABLES_COLUMN_STARTTIME + "," + TIMETABLES_COLUMN_MODULE + ","
                            + TIMETABLES_COLUMN_ROOMNUMBER + ") VALUES (?,?,?,?,?,?)",
                    new Object[] { classGroup, semester, dayOfWeek, startTime, module, roomNumber }
            );
        } catch ( Exception e ) {
            Log.e( "log_tag", "Error inserting record " + e.toString() );
        }
        return true;
    }

    /**
     * Inserts a classgroup to the db
     * @param classGroup - Student classgroup
     * @return - Always true
     */
    public boolean insertRecordToClassgroups (String classGroup)
    {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Each call adds one row, so calling it twice with the same name stores the name
            // twice.
            db.execSQL( "INSERT INTO Classgroups(classgroup) VALUES (?)", new Object[] { classGroup } );
        } catch ( Exception e ) {
            Log.e("log_tag","Error inserting record to classgroup " + e.toString() );
        }
        return true;
    }

    /**
     * Retrieves the records from a given day and start time.
     * Comes in the form of a cursor.
     * @param dayOfWeek - Day to search
     * @param startTime - Modules given start time
     * @return - Cursor over the matching records, or null on error
     */

    public Cursor getRecordFromTimetables( String dayOfWeek, String startTime ) {
        // The cursor stays null if opening or querying fails. Otherwise the caller owns the
        // returned cursor and must close it.
        Cursor cursor = null;

        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // Both arguments are already Strings, so String.valueOf passes them through. A null
            // argument becomes the text "null", which matches only rows that store that literal
            // text.
            cursor = db.rawQuery( "select * from " + TIMETABLES_TABLE_NAME + " where " + TIMETABLES_COLUMN_DAYOFWEEK + "=? AND " + TIMETABLES_COLUMN_STARTTIME + "=?",
                    new String[] { String.valueOf( dayOfWeek ), String.valueOf( startTime ) } );
        } catch ( Exception e ) {
            Log.e( "log_tag", "Error getting timetable record " + e.toString() );
        }
        return cursor;
    }

    /**
     * Deletes everything from the Timetables table
     */

    public void deleteEverythingFromTimetables() {

        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // DELETE with no WHERE clause removes every row but keeps the table.
            db.execSQL( "DELETE FROM " + TIMETABLES_TABLE_NAME );
        } catch ( Exception e ) {
            Log.e( "log_tag", "Error deleting timetables " + e.toString() );
        }
    }

    /**
     * Deletes everything from the Classgroups table in the database.
     */
    public void deleteEverythingFromClassgroups() {

        try {
            SQLiteDatabase db = this.getReadableDatabase();
            db.execSQL( "delete from Classgroups;" );
        } catch ( Exception e ) {
            Log.e( "log_tag", "Error deleting classgroups " + e.toString() );
        }
    }

    /**
     * Retrieves the number of rows in Timetables.
     * @return - Number of rows
     */
    public int numberOfRows() {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // queryNumEntries returns a long and the cast keeps its low 32 bits. The -1 from the
            // catch separates a failure from an empty table, which gives 0.
            return (int) DatabaseUtils.queryNumEntries( db, TIMETABLES_TABLE_NAME );
        } catch ( Exception e ) {
            Log.e( "log_tag", "Error getting number of rows " + e.toString() );
            return -1;
        }
    }

    /**
     * Retrieves the timetable stored in the database.
     * @return - The timetable, or null on error
     */

    public Timetable getTimetable() {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Timetable timetable = new Timetable();
            // x limits the header read to the first row. Classgroup and semester come only from
            // whichever row the query returns first, and later rows' values for them are ignored.
            int x = 0;
            Cursor cursor = db.rawQuery( "select * from " + TIMETABLES_TABLE_NAME + ";", null );
            if (cursor.moveToFirst()) {
                do {
                    if (x == 0)
                    {
                        String classGroup = cursor.getString(cursor.getColumnIndex( TIMETABLES_COLUMN_CLASSGROUP ));
                        String semester = cursor.getString(cursor.getColumnIndex( TIMETABLES_COLUMN_SEMESTER ));
                        timetable.setClassGroup(classGroup);
                        timetable.setSemester(semester);
                        x++;
                    }
                    // Every row, including the first, becomes one TimeSlot, added in cursor order.
                    String day = cursor.getString( cursor.getColumnIndex( TIMETABLES_COLUMN_DAYOFWEEK ) );
                    String startTime = cursor.getString( cursor.getColumnIndex( TIMETABLES_COLUMN_STARTTIME ) );
                    String module = cursor.getString( cursor.getColumnIndex( TIMETABLES_COLUMN_MODULE ) );
                    String room = cursor.getString( cursor.getColumnIndex( TIMETABLES_COLUMN_ROOMNUMBER ) );
                    TimeSlot t = new TimeSlot( day , startTime, module, room);

                    timetable.addTimeslot(t);

                } while (cursor.moveToNext());
            }
            cursor.close();
            // An empty table still returns a Timetable, with no slots and no classgroup or
            // semester set. Only a failure returns null.
            return timetable ;
        } catch ( Exception e ) {
            Log.e( "log_tag", "Error getting timetable " + e.toString() );
            return null;
        }
    }

    /**
     * Retrieves an array of classgroups.
     * @return - array of classgroups
     */

    public String[] getClassgroups() {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            ArrayList<String> classgroups = new ArrayList<String>();
            Cursor cursor = db.rawQuery( "select * from Classgroups;", null );
            if (cursor.moveToFirst()) {
                do {
                        String c = cursor.getString(cursor.getColumnIndex( "classgroup" ));
                        classgroups.add(c);

                } while (cursor.moveToNext());
            }
            cursor.close();
            // An empty table gives a zero-length array. Null means the read failed.
            String[] array = new String[ classgroups.size() ];
            return classgroups.toArray( array );

        } catch ( Exception e ) {
            Log.e( "log_tag", "Error getting classgroups " + e.toString() );
        }
        return null;
    }

    /**
     * Retrieves all the deleted events of a club from database
     * @param id - ID of club
     * @return - The list of events
     */
    public ArrayList<Event> getDeletedEvents ( int id ) {

        // The list is returned even when the read fails, so a caller cannot tell an empty result
        // from a failed one.
        ArrayList<Event> events = new ArrayList<Event>();

        // Returns every event row whose clubId equals id. For example, id 7 builds "... WHERE
        // clubId = 7".
        String selectQuery = "SELECT * FROM " + EVENT_TABLE_NAME +
                " WHERE " + KEY_CLUBID + " = " + id;

        try {
            Cursor cursor = this.getReadableDatabase().rawQuery(selectQuery, null);

            //Move to first
            if (cursor.moveToFirst()) {

                do {

                    // Fields are read by position, which matches the column order in
                    // EVENT_TABLE_CREATE.
                    Event event = new Event(cursor.getInt ( 0 ),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getInt(6));
                    events.add(event);
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch ( Exception e ) {
            Log.e( "log_tag", "Error getting deleted events " + e.toString() );
        }
        return events;
    }

    // Add a club in the database
    public void addClub ( Club club ){

        //try catch block
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();

            // The club's own id is written as the primary key. SQLiteDatabase.insert returns -1
            // instead of throwing when that id already exists, so the stored row stays unchanged
            // and nothing is logged.
            values.put(KEY_ID, club.getClubId());
            values.put(KEY_NAME, club.getName());
            values.put(KEY_MINE, club.getMine());

            // Insert the row
            db.insert(CLUB_TABLE_NAME, null, values);

        } catch ( Exception e ) {
            Log.e( "log_tag", "Error adding club " + e.toString() );
        }
    }

    // Remove a club from database
    public void removeClub ( int id ){

        //try catch block
        try {
            // Only the club row is deleted. Events with this clubId stay until removeEvents,
            // setMine with 0 or deleteAllEvents removes them.
            SQLiteDatabase db = this.getWritableDatabase();

            // Delete the row
            db.delete(CLUB_TABLE_NAME, KEY_ID + "= " + id, null);

        } catch ( Exception e ) {
            Log.e( "log_tag", "Error removing " + e.toString() );
        }
    }

    //Retrieve all the events
    public ArrayList<Event> getEvents () {

        // Returns the Events rows of every club, read by the same column positions as
        // getDeletedEvents.
        ArrayList<Event> events = new ArrayList<Event>();

        String selectQuery = "SELECT * FROM " + EVENT_TABLE_NAME;

        try {
            Cursor cursor = this.getReadableDatabase().rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {

                    Event event = new Event(cursor.getInt( 0 ),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getInt(6));


                    events.add(event);
                } while (cursor.moveToNext());
            }
            //close
            cursor.close();

        } catch ( Exception e ) {
            Log.e( "log_tag", "Error getting events " + e.toString() );
        }
        return events;
    }

    // Set whether the club has been added to the user's club list or it has been deleted
    public void setMine ( Club club, int mine ){



        //try catch block
        try {

            SQLiteDatabase db = this.getWritableDatabase();


            // The update also rewrites name from the passed club, so a stale Club object
            // overwrites the stored name.
            ContentValues values = new ContentValues();

            values.put(KEY_ID, club.getClubId());
            values.put(KEY_NAME, club.getName());
            values.put(KEY_MINE, mine);

            // Update the row, and drop the club's events when it is removed from the list

            db.update(CLUB_TABLE_NAME, values, KEY_ID + " = '" + club.getClubId() + "'", null);
            // Only 0 triggers the event delete. For example, setMine(club, 0) sets mine to 0,
            // deletes all events with that clubId, and moves the club from getMyClubs to getClubs.
            // The quoted id in the update's WHERE clause still matches because SQLite converts '5'
            // to 5 for the INTEGER column.
            if (mine == 0)
                db.delete(EVENT_TABLE_NAME, KEY_CLUBID + "= " + club.getClubId(), null);

        } catch ( Exception e ) {
            Log.e( "log_tag", "Error setting mine " + e.toString() );
        }

    }

    public void removeEvents ( Club club ) {

        //try catch block
        try {

            SQLiteDatabase db = this.getWritableDatabase();

            // Deletes the club's events but leaves the club row and its mine flag as they are.
            db.delete(EVENT_TABLE_NAME, KEY_CLUBID + "= " + club.getClubId(), null);


        } catch ( Exception e ) {
            Log.e( "log_tag", "Error removing events " + e.toString() );
        }

    }

    //Retrieve the clubs which are in the user's club list
    public ArrayList<Club> getMyClubs () {

        ArrayList<Club> myClubs = new ArrayList<Club>();
        // Only rows with mine exactly 1 are returned.
        String selectQuery = "SELECT * FROM " + CLUB_TABLE_NAME +
                " WHERE " + KEY_MINE + " = 1";
        try {
            Cursor cursor = this.getReadableDatabase().rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {

                do {

                    Club club = new Club ( cursor.getInt ( 0 ),
                            cursor.getString(1),
                            cursor.getInt(2));
                    myClubs.add(club);
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch ( Exception e ) {
            Log.e( "log_tag", "Error accessing database " + e.toString() );
        }
        return myClubs;
    }

    //Retrieve the clubs which are not in the user's club list
    public ArrayList<Club> getClubs () {

        ArrayList<Club> clubs = new ArrayList<Club>();
        // Only rows with mine exactly 0 are returned. A row holding any other value appears only
        // in getAllClubs.
        String selectQuery = "SELECT * FROM " + CLUB_TABLE_NAME +
                " WHERE " + KEY_MINE + " = 0";
        try {
            Cursor cursor = this.getReadableDatabase().rawQuery(selectQuery, null);

            //Move to first
            if (cursor.moveToFirst()) {

                do {

                    Club club = new Club ( cursor.getInt ( 0 ),
                            cursor.getString(1),
                            cursor.getInt(2));

                    clubs.add(club);
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch ( Exception e ) {
            Log.e( "log_tag", "Error accessing database " + e.toString() );
        }
        return clubs;
    }

    //Retrieve all the clubs from the database
    public ArrayList<Club> getAllClubs () {

        ArrayList<Club> clubs = new ArrayList<Club>();
        String selectQuery = "SELECT * FROM " + CLUB_TABLE_NAME;
        try {
            Cursor cursor = this.getReadableDatabase().rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {

                do {

                    Club club = new Club ( cursor.getInt ( 0 ),
                            cursor.getString(1),
                            cursor.getInt(2));
                    clubs.add(club);
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch ( Exception e ) {
            Log.e( "log_tag", "Error accessing database " + e.toString() );
        }
        return clubs;
    }

    //Delete all the events in the database
    public void deleteAllEvents ( ) {

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            // Delete all rows
            db.delete(EVENT_TABLE_NAME,null,null);
        } catch ( Exception e ) {
            Log.e( "log_tag", "Error deleting events " + e.toString() );
        }

    }

    //Add event to the database
    public void addEvent ( Event event ) {

        //try catch block
        try {

            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();

            // The event's own id is the primary key, so inserting an id that already exists
            // returns -1 and keeps the old row.
            values.put(KEY_ID, event.getId());
            values.put(KEY_STARTTIME, event.getStartTime());
            values.put(KEY_ENDTIME, event.getEndTime());
            values.put(KEY_VENUE, event.getVenue());
            values.put(KEY_DATE, event.getDate());
            values.put(KEY_DESCRIPTION, event.getDescription());
            values.put(KEY_CLUBID, event.getClubId());

            // Insert the row
            db.insert(EVENT_TABLE_NAME, null, values);
        } catch ( Exception e ) {
            Log.e( "log_tag", "Error adding event " + e.toString() );
        }
    }

    //Retrieve one club from the database
    public Club getClub ( int id ) {

        // Since id is the primary key, at most one row can match. The result is null when no club
        // has that id or the read fails, so callers must check for null.
        Club club;

        // Build query
        String selectQuery = "SELECT * FROM " + CLUB_TABLE_NAME +
                " WHERE " + KEY_ID + " = " + id;


        try {
            Cursor cursor = this.getReadableDatabase().rawQuery(selectQuery, null);

            //Move to first
            if (cursor.moveToFirst()) {

                club = new Club ( cursor.getInt ( 0 ),
                        cursor.getString(1),
                        cursor.getInt(2));
                cursor.close();
            } else {
                club = null;
                cursor.close();
            }

        } catch ( Exception e ) {
            Log.e( "log_tag", "Error accessing database " + e.toString() );
            club = null;
        }
        return club;
    }
}
