/*
 * Checks each date preset against the live clock, by weekday and by rough distance in days from
 * now, so the assertions hold on whichever day the tests run.
 */
package com.mivazo.hypezigapp.models.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

public class DatePresetTest {
    private static final long DAY = 24 * 3600 * 1000L;

    private static int weekday(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    private static long daysFromNow(Date date) {
        // Rounds the signed gap to whole days: a start 5.6 days back counts as -6, and one 0.4
        // days ahead counts as 0.
        return Math.round((date.getTime() - System.currentTimeMillis()) / (double) DAY);
    }

    private static void assertRange(DatePreset preset, int fromWeekday, int toWeekday, long minStart, long maxStart) {
        assertEquals(fromWeekday, weekday(preset.getDateFrom()));
        assertEquals(toWeekday, weekday(preset.getDateTo()));
        // The one-hour tolerance lets a week that spans a daylight-saving change still count as
        // six days.
        assertEquals(6 * DAY, preset.getDateTo().getTime() - preset.getDateFrom().getTime(), 3600 * 1000L);
        long start = daysFromNow(preset.getDateFrom());
        assertTrue("starts " + start + " days from now", start >= minStart && start <= maxStart);
    }

    @Test
    public void weekPresetsRunFromMondayToSunday() {
        // This week's Monday is today or up to six days back; next week's Monday is one to seven
        // days ahead.
        assertRange(new ThisWeekPreset(), Calendar.MONDAY, Calendar.SUNDAY, -6, 0);
        assertRange(new NextWeekPreset(), Calendar.MONDAY, Calendar.SUNDAY, 1, 7);
    }

    @Test
    public void weekendRunsFromFridayToTheComingSunday() {
        WeekendPreset weekend = new WeekendPreset();
        assertEquals(Calendar.FRIDAY, weekday(weekend.getDateFrom()));
        assertEquals(Calendar.SUNDAY, weekday(weekend.getDateTo()));
        long toSunday = daysFromNow(weekend.getDateTo());
        assertTrue(toSunday >= 0 && toSunday <= 6);
        assertEquals(2 * DAY, weekend.getDateTo().getTime() - weekend.getDateFrom().getTime(), 3600 * 1000L);
    }

    @Test
    public void todayIsOneInstantNow() {
        long before = System.currentTimeMillis();
        TodayPreset today = new TodayPreset();
        // Today is a single instant that falls between the two clock readings, not a span of a
        // whole day.
        assertEquals(today.getDateFrom(), today.getDateTo());
        assertTrue(today.getDateFrom().getTime() >= before && today.getDateFrom().getTime() <= System.currentTimeMillis());
    }
}
