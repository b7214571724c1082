/*
 * Keeps one timetable entry as four strings, fixed at construction and read through getters.
 * Nothing is parsed or checked, and the package-private constructor means only code in this
 * package creates slots.
 */
package tk.ralralor.ralralor;

/**
 * One class of a timetable: the module and its room on a day at a start time.
 */
public class TimeSlot {
    private String dayOfWeek;
    private String startTime;
    private String module;
    private String roomNumber;

    TimeSlot(String dayOfWeek, String startTime, String module, String roomNumber){
        this.dayOfWeek = dayOfWeek;
        this.startTime = startTime;
        this.module = module;
        this.roomNumber = roomNumber;
    }

    public String getDayOfWeek(){
        return this.dayOfWeek;
    }

    public String getStartTime(){
        return this.startTime;
    }

    public String getModule(){
        return this.module;
    }

    public String getRoomNumber(){
        return this.roomNumber;
    }
}
