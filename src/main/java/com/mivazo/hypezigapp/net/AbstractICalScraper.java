/*
 * Turns one iCal feed into Event objects, with a subclass supplying the feed URL, provider name
 * and category mapping. init() fetches the feed through StupidIcalReader as JSON and sets up an
 * iterator over the VEVENT entries of the first VCALENDAR. Callers then loop hasNext() and
 * scrapeNext(); each call converts one entry and appends it to the list that getEvents() returns.
 * getProgress() reports converted entries against the count init() found. init() must run first,
 * since the iterator is only created there.
 */
package com.mivazo.hypezigapp.net;

import android.net.TrafficStats;
import android.util.Log;

import com.mivazo.hypezigapp.models.Category;
import com.mivazo.hypezigapp.models.DownloadStatus;
import com.mivazo.hypezigapp.models.Downloader;
import com.mivazo.hypezigapp.models.Event;
import com.mivazo.hypezigapp.util.StupidIcalReader;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AbstractICalScraper implements Scraper {

    protected Downloader downloader;

    /**
     * Tags this thread's network traffic for Android's traffic statistics; set in init().
     */
    private static final int THREAD_STATS_TAG = 1013222074;
    /**
     * Completes date-only DTSTART values so DATE_FORMAT can read them as midnight.
     */
    private static final String DEFAULT_TIME_SUFFIX = "T000000";
    /**
     * Expects "yyyyMMdd" followed by "T" and "HHmmss", read in the default time zone.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
    /**
     * The same with the trailing "Z" that marks a time in UTC.
     */
    private static final SimpleDateFormat UTC_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd'T'HHmmssX");

    // used for scraping progress callback
    private int currentEvent = 0;

    /**
     * Stays 1 until init() stores the VEVENT count, so getProgress() before init() returns 0.
     */
    private int numEvents = 1;

    /**
     * Null until init(); hasNext() and scrapeNext() depend on it.
     */
    private Iterator<JSONObject> elementIterator;

    // will be returned by getEvents()
    private List<Event> result = new LinkedList<Event>();

    // result status
    private DownloadStatus status = DownloadStatus.SUCCESS;

    public AbstractICalScraper(final Downloader inDownloader) {
        downloader = inDownloader;
    }

    @Override
    public DownloadStatus getResult() {
        return status;
    }

    @Override
    public List<Event> getEvents() {
        return result;
    }
    
  
    /**
     * Returns the first key of the object starting with the given pattern, or null if none does.
     */
    private String findKeyStartingWithPattern(final String strKeyStartsWith, final JSONObject iCalObject) {
        Iterator<String> keys = iCalObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // A prefix test is used because iCal keys can carry parameters after a semicolon, so
            // "DTSTART" also matches a key with a time zone parameter.
            if (key.startsWith(strKeyStartsWith)) {
                return key;
            }
        }
        
        // error
        return null;
    }

    @Override
    public void init() throws Exception {

        Log.d("NET", getClass().getSimpleName() + ".init() called");
        TrafficStats.setThreadStatsTag(THREAD_STATS_TAG);
        // Any download or parse failure leaves init() as an exception.
        final JSONObject jsonData = StupidIcalReader.getIcalAsJSON(getIcalURL());

        // Only the first VCALENDAR is read.
        final JSONObject summary = jsonData.getJSONArray("VCALENDAR").getJSONObject(0);

        final JSONArray events = summary.getJSONArray("VEVENT");
        numEvents = events.length();

        // Walks the VEVENT array by index, checking its length on every hasNext().
        elementIterator = new Iterator<JSONObject>() {
            int index = 0;

            @Override
            public boolean hasNext() {
                return index < events.length();
            }

            @Override
            public JSONObject next() {
                // If an element cannot be read as a JSONObject, the error is logged and null is
                // returned without advancing index.
                try {
                    final JSONObject event = (JSONObject) events.get(index);
                    index++;
                    return event;
                } catch (Exception e) {
                    Log.e("NET", "Error: " + e.getMessage());
                    Log.e("NET", Log.getStackTraceString(e));
                }
                return null;
            }
        };
    }

    @Override
    public boolean hasNext() {
        return elementIterator.hasNext();
    }

    @Override
    public void scrapeNext() throws Exception {
        // Counted before the entry is read, so an entry that throws still advances progress.
        currentEvent++;
        final JSONObject iCalObject = elementIterator.next();

        // SUMMARY and UID use getString and throw when missing; the other properties use
        // optString, so their absence does not throw.
        final String eventTitle = iCalObject.getString("SUMMARY");
        final String eventDetails = iCalObject.optString("DESCRIPTION");
        final String providerId = iCalObject.getString("UID");
        final String locationName = iCalObject.optString("LOCATION");
        final String eventURL = iCalObject.optString("URL");
        // The image attachment key carries its media type as a parameter, so it is found by
        // prefix.
        final String imageURL = iCalObject.optString(findKeyStartingWithPattern("ATTACH;FMTTYPE=image", iCalObject));

        final String tagsRaw = iCalObject.optString("CATEGORIES");

        final List<String> tags;
        if (!tagsRaw.isEmpty()) {
            // Split on commas without trimming, so "Music, Jazz" yields "Music" and " Jazz".
            final String[] tokens = tagsRaw.split(",");
            tags = Arrays.asList(tokens);
        } else {
            tags = new LinkedList<String>();
        }

        // do parsing of start date
        final String strDate = iCalObject.getString(findKeyStartingWithPattern("DTSTART", iCalObject));
        final String strEventDate;
        // A date-only value has no T; an eight-digit yyyyMMdd value gains T000000 and parses as
        // local midnight.
        if (!strDate.contains("T")) {
            // this is apparently an all day event - thus 00:00 start time has been
            // skipped
            // append non-existing time portion
            strEventDate = strDate + DEFAULT_TIME_SUFFIX;
        } else {
            strEventDate = strDate;
        }
        // A trailing Z selects the format that reads the time as UTC. Any other value is read in
        // the device's default time zone.
        final Date eventDate = (strEventDate.endsWith("Z") ? UTC_DATE_FORMAT : DATE_FORMAT).parse(strEventDate);

        Log.v("NET", "eventTitle: " + eventTitle);
        Log.v("NET", "eventDetails: " + eventDetails);
        Log.v("NET", "providerId: " + providerId);
        Log.v("NET", "locationName: " + locationName);
        Log.v("NET", "eventURL: " + eventURL);
        Log.v("NET", "imageURL: " + imageURL);
        Log.v("NET", "tags: " + tags);
        Log.v("NET", "eventDate: " + eventDate);

        // The subclass maps the raw entry, not the split tags, to a category.
        final Category category = getMatchingCategory(iCalObject);

        // The raw CATEGORIES string is passed alongside the split tags, and the provider name
        // comes from the subclass.
        Event curEvent = new Event(eventTitle, null, eventDetails, eventDate, locationName, tags, imageURL, category, getProviderName(), providerId, tagsRaw, downloader.downloaderId);
        curEvent.eventURL = eventURL;

        result.add(curEvent);
    }

    @Override
    public boolean updateEvent(Event inOutEvent) throws Exception {
        // iCal events require no update
        return false;
    }

    @Override
    public int getProgress() {
        // For example, 3 of 8 entries gives 100*3/8.0 = 37.5, cast down to 37.
        return (int) (100 * currentEvent / (double) numEvents);
    }

    protected abstract String getProviderName();

    /**
     * Read once per init() call.
     */
    protected abstract String getIcalURL();

    /**
     * Called once for each scraped entry with its raw JSON object.
     */
    protected abstract Category getMatchingCategory(final JSONObject inICalObject);
}
