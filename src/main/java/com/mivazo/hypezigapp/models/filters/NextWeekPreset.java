/*
 * Computes, once at construction, the Monday and Sunday of the week after the current one. Both
 * dates keep the current time of day.
 */
package com.mivazo.hypezigapp.models.filters;

import java.util.Calendar;
import java.util.Date;

public class NextWeekPreset implements DatePreset {

    private Date monday;
    private Date sunday;

    public NextWeekPreset() {
        final Calendar theCalendar = Calendar.getInstance();
        // Steps back day by day to this week's Monday. On a Monday no step is taken.
        while (theCalendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            theCalendar.add(Calendar.DAY_OF_MONTH, -1);
        }

        // add 7 days to get next week ...
        theCalendar.add(Calendar.DAY_OF_MONTH, 7);
        this.monday = theCalendar.getTime();
        // Monday plus six days gives the Sunday that closes the week.
        theCalendar.add(Calendar.DAY_OF_MONTH, 6);
        this.sunday = theCalendar.getTime();
    }

    @Override
    public Date getDateFrom() {
        return monday;
    }

    @Override
    public Date getDateTo() {
        return sunday;
    }

}
