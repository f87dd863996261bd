/*
 * Stores a Date as its epoch milliseconds in a Long and back again, and null maps to null in both
 * directions.
 */
package com.mivazo.hypezigapp.db;

import androidx.room.TypeConverter;

import java.util.Date;

public class DateConverter {
    @TypeConverter
    public static Date toDate(Long dateLong) {
        return dateLong == null ? null : new Date(dateLong);
    }

    @TypeConverter
    public static Long fromDate(Date date) {
        return date == null ? null : date.getTime();
    }
}
