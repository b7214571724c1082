/*
 * Holds one class group's timetable for a semester as a list of TimeSlot entries, filled through
 * addTimeslot and searched by day and start time.
 */
package tk.ralralor.ralralor;

import java.util.ArrayList;

public class Timetable {
    private String classGroup;
    private String semester;
    private ArrayList<TimeSlot> timeSlots;

    Timetable(){
        timeSlots = new ArrayList<TimeSlot>();
    }

    Timetable(String classgroup, String semester){
        setClassGroup(classgroup);
        setSemester(semester);
        timeSlots = new ArrayList<TimeSlot>();
    }

    public void addTimeslot(TimeSlot t){
        // Null slots are dropped, so getTimeSlot never meets a null entry while scanning.
        if (t!=null){
            this.timeSlots.add(t);
        }
    }

    public String getClassGroup(){
        return this.classGroup;
    }

    public String getSemester(){
        return this.semester;
    }

    public void setClassGroup(String c){
        classGroup = c;
    }

    public void setSemester(String s){
        semester = s;
    }

    /**
     * Compares day and start time case-insensitively over the whole list, so with duplicate
     * entries the last match wins; returns null when nothing matches.
     */
    public TimeSlot getTimeSlot(String dayOfWeek, String startTime){
        TimeSlot ts = null;
        for (TimeSlot t: timeSlots){
            if ( (t.getDayOfWeek().compareToIgnoreCase(dayOfWeek)==0) &&
                 (t.getStartTime().compareToIgnoreCase(startTime) == 0) ){
                ts = t;
            }
        }
        return ts;
    }
}
