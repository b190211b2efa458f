/*
 * An immutable hour and minute pair used for daily display windows; its text form is left to
 * a_2.formatTime.
 */
package smp;

/** An hour and minute of the day; an hour of -1 means unset. */
public final class TimeOfDay {
    public final int hour;
    public final int minute;

    public TimeOfDay(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    @Override
    public String toString() {
        return kotlin.reflect.full.a_2.formatTime(hour, minute);
    }
}
