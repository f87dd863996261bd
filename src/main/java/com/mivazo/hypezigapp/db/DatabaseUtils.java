package com.mivazo.hypezigapp.db;

import android.content.Context;
import android.util.Log;

import com.mivazo.hypezigapp.models.Event;

import java.util.Date;
import java.util.List;

public class DatabaseUtils {
    /**
     * An incoming event matches a stored row when providerName and providerId are equal. A match
     * gets only the fields below copied; eventId, duplicate, favorite, downloaderId and the other
     * columns keep their stored values.
     */
    public static void insertOrUpdateAllEvents(List<Event> inEvents, Context inContext) {
        Log.d("DATA", "DatabaseUtils.insertOrUpdateAllEvents() called with: inEvents = [" + inEvents.size() + "], inContext = [" + inContext + "]");
        AppDatabase db = AppDatabase.getInstance(inContext);
        for (Event event : inEvents) {
            Event foundEvent = db.eventDao().getByProviderNameAndId(event.providerName, event.providerId);
            if (foundEvent == null) {
                // insert as new entity
                Log.v("DATA", "Insert new event: " + event);
                db.eventDao().insertAll(event);
            } else {
                // update
                Log.v("DATA", "Update event: " + event);
                foundEvent.title = event.title;
                foundEvent.subtitle = event.subtitle;
                foundEvent.details = event.details;
                foundEvent.date = event.date;
                foundEvent.tags = event.tags;
                foundEvent.imageURL = event.imageURL;
                foundEvent.category = event.category;
                foundEvent.locationName = event.locationName;
                foundEvent.locationURL = event.locationURL;
                db.eventDao().update(foundEvent);
            }
        }
    }

    public static void hideDuplicates(Context inContext) {
        Log.d("DATA", "DatabaseUtils.hideDuplicates() called with: inContext = [" + inContext + "]");
        AppDatabase db = AppDatabase.getInstance(inContext);
        // Only events from now on are compared. The inner break assumes this list is ordered by
        // date, so equal dates sit next to each other.
        List<Event> currentEvents = db.eventDao().getCurrentEvents(new Date().getTime());
        for (int i = 0; i < currentEvents.size() - 1; i++) {
            Event firstEvent = currentEvents.get(i);
            if (firstEvent.duplicate) {
                // already marked as duplicate, skip
                continue;
            }
            for (int j = i + 1; j < currentEvents.size(); j++) {
                Event secondEvent = currentEvents.get(j);
                if (secondEvent.duplicate) {
                    // already marked as duplicate, skip
                    continue;
                }
                // Leaves the inner loop at the first different date, because with date order no
                // later event can match.
                if (firstEvent.date.compareTo(secondEvent.date) != 0) {
                    // Events happen at different dates, no need to check these two
                    break;
                }
                // If events happen at the same date, look at the title and the location of the event more closely
                double nameSimilarity = similarity(firstEvent.title, secondEvent.title);
                double locationSimilarity = similarity(firstEvent.locationName, secondEvent.locationName);
                // Both title and location similarity must exceed 0.5 for the pair to count as
                // duplicates.
                if ((nameSimilarity > 0.5) && (locationSimilarity > 0.5)) {
                    // It's likely that there are duplicates
                    double quality1 = getDataQuality(firstEvent);
                    double quality2 = getDataQuality(secondEvent);
                    Log.d("DATA", "firstEvent: " + firstEvent);
                    Log.d("DATA", "1. quality: " + quality1);
                    Log.d("DATA", "secondEvent: " + secondEvent);
                    Log.d("DATA", "2. quality: " + quality2);
                    // On equal quality the first event wins. Once the first event is marked, it
                    // must not be compared further, hence the break.
                    if (quality2 > quality1) {
                        // Set first event as duplicate, as the second has better data quality
                        Log.d("DATA", "Marking first event as duplicate");
                        firstEvent.duplicate = true;
                        db.eventDao().update(firstEvent);
                        break;
                    } else {
                        // Set second event as duplicate, as the first has better data quality
                        Log.d("DATA", "Marking second event as duplicate");
                        secondEvent.duplicate = true;
                        db.eventDao().update(secondEvent);
                    }
                }
            }
        }
    }

    /**
     * Calculates similarity between two strings in a value of 0..1,
     * where 0 means 100% different and 1.0 means 100% identical
     *
     * @param s1 first string
     * @param s2 second string
     * @return double from 0..1
     */
    private static double similarity(String s1, String s2) {
        // Result is (longer length − edit distance) / longer length, compared case-insensitively.
        // For example, "Jazz Night" vs "Jazz Nite" gives (10 − 3) / 10 = 0.7. A missing (null)
        // string counts as empty.
        s1 = s1 == null ? "" : s1;
        s2 = s2 == null ? "" : s2;
        String longer = s1, shorter = s2;
        if (s1.length() < s2.length()) { // longer should always have greater length
            longer = s2;
            shorter = s1;
        }
        int longerLength = longer.length();
        if (longerLength == 0) {
            return 1.0; /* both strings are zero length */
        }

        return (longerLength - editDistance(longer, shorter)) / (double) longerLength;
    }


    // Example implementation of the Levenshtein Edit Distance
    private static int editDistance(String s1, String s2) {
        s1 = s1.toLowerCase();
        s2 = s2.toLowerCase();

        // Keeps one row of the Levenshtein table and overwrites it in place. lastValue carries the
        // cell to the left in the current row.
        int[] costs = new int[s2.length() + 1];
        for (int i = 0; i <= s1.length(); i++) {
            int lastValue = i;
            for (int j = 0; j <= s2.length(); j++) {
                if (i == 0)
                    costs[j] = j;
                else {
                    if (j > 0) {
                        int newValue = costs[j - 1];
                        if (s1.charAt(i - 1) != s2.charAt(j - 1))
                            newValue = Math.min(Math.min(newValue, lastValue),
                                    costs[j]) + 1;
                        costs[j - 1] = lastValue;
                        lastValue = newValue;
                    }
                }
            }
            if (i > 0)
                costs[s2.length()] = lastValue;
        }
        return costs[s2.length()];
    }

    /**
     * For example, an image, 250 characters of details and 3 tags give 10 + 5 + 3 = 18.
     */
    private static double getDataQuality(Event event) {
        double quality = 0;
        // If we have an image, add 10 quality point
        if ((event.imageURL != null) && (event.imageURL.length() > 0)) {
            quality = quality + 10;
        }
        // descriptions, estimate by number of letters, but consider 1 characters as 1/50 quality point
        if (event.details != null) {
            quality = quality + (double) event.details.length() / 50;
        }
        // number of tags, each tag is worth 1 quality point
        if (event.tags != null) {
            quality = quality + event.tags.size();
        }
        return quality;
    }

}
