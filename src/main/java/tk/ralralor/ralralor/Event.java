/*
 * Holds one club event as plain values, set once by the constructor and read through getters.
 * There are no setters, so the object does not change after it is built. Nothing here checks the
 * text formats named beside the fields, so any string passes through as given.
 */
package tk.ralralor.ralralor;

/**
 * Event objects: one event of a club.
 */

public class Event {
    private int id; //Id
    private String startTime; // Start time, HH:MM:SS
    private String endTime; // End time, HH:MM:SS
    private String venue; // Where it takes place
    private String date; // The day, YYYY-MM-DD
    private String description; // What it is
    /**
     * The club is linked by its number only; no club object is kept here.
     */
    private int clubId; // The club holding it

    /**
     *
     * @param id - Id
     * @param startTime - Start time, HH:MM:SS
     * @param endTime - End time, HH:MM:SS
     * @param venue - Where it takes place
     * @param date - The day, YYYY-MM-DD
     * @param description - What it is
     * @param clubId - The club holding it
     */

    public Event(int id, String startTime, String endTime, String venue, String date, String description, int clubId) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.venue = venue;
        this.date = date;
        this.description = description;
        this.clubId = clubId;
    }

    public int getId() {
        return id;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getVenue() {
        return venue;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public int getClubId() {
        return clubId;
    }
}
