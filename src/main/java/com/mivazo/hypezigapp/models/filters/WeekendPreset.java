/*
 * Computes, once at construction, a Friday-to-Sunday weekend. It walks forward to the nearest
 * Sunday (today if it is Sunday), then steps back two days.
 */
package com.mivazo.hypezigapp.models.filters;

import java.util.Calendar;
import java.util.Date;

public class WeekendPreset implements DatePreset {

    private Date sunday;
    private Date friday;

    public WeekendPreset() {
        final Calendar theCalendar = Calendar.getInstance();
        // On a Saturday this takes one step, and Friday is yesterday.
        while (theCalendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            theCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        this.sunday = theCalendar.getTime();
        theCalendar.add(Calendar.DAY_OF_MONTH, -2);
        this.friday = theCalendar.getTime();
    }

    @Override
    public Date getDateFrom() {
        return friday;
    }

    @Override
    public Date getDateTo() {
        return sunday;
    }

}
