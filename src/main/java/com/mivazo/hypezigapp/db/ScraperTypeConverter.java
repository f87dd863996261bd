/*
 * Stores a ScraperType as its toString text and reads it back with valueOf, keeping null as null
 * both ways.
 */
package com.mivazo.hypezigapp.db;

import androidx.room.TypeConverter;

import com.mivazo.hypezigapp.models.ScraperType;

public class ScraperTypeConverter {
    @TypeConverter
    public static ScraperType toScraperType(String scraperTypeString) {
        if (scraperTypeString==null) {
            return null;
        }
        // valueOf throws IllegalArgumentException for text that names no constant.
        return ScraperType.valueOf(scraperTypeString);
    }
    @TypeConverter
    public static String fromScraperType(ScraperType scraperType) {
        if (scraperType==null) {
            return null;
        }
        return scraperType.toString();
    }
}
