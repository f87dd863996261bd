/*
 * Computes, once at construction, the Monday-to-Sunday span of the current week. Both dates keep
 * the current time of day.
 */
package com.mivazo.hypezigapp.models.filters;

import java.util.Calendar;
import java.util.Date;

public class ThisWeekPreset implements DatePreset {

    private Date monday;
    private Date sunday;

    public ThisWeekPreset() {
        final Calendar theCalendar = Calendar.getInstance();
        // Walks back to Monday: none on a Monday, six days from a Sunday.
        while (theCalendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            theCalendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        this.monday = theCalendar.getTime();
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
