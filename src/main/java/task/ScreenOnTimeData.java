/*
 * Holds, immutably, what SmpActionHandler reads from a listening_start bundle, the display
 * window's start and end hour and minute plus the screen_on_end_time cutoff, as kept per mid by
 * CommonTask.addTimeEntry.
 */
package task;

/**
 * A message's screen-on time entry: its daily display window, and the time (its expected display)
 * after which an unlock no longer shows it.
 */
public final class ScreenOnTimeData {
    public final int startHour;
    public final int startMinute;
    public final int endHour;
    public final int endMinute;
    public final long endTime;

    public ScreenOnTimeData(int startHour, int startMinute, int endHour, int endMinute, long endTime) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.endTime = endTime;
    }
}
