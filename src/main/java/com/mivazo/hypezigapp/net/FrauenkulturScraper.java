/*
 * Scrapes the Frauenkultur Leipzig program page into Event objects, one page element at a time.
 * init fetches the calendar page once, selects every ".event" element and keeps an iterator over
 * them, so it must run before hasNext or scrapeNext. Each scrapeNext call consumes one element,
 * reads its day, time, image, description paragraphs and caption labels, and appends the built
 * Event to the list returned by getEvents. The element count from init and the running counter
 * drive getProgress. The status field is never changed here and stays SUCCESS.
 */
package com.mivazo.hypezigapp.net;

import android.net.TrafficStats;
import android.util.Log;

import com.mivazo.hypezigapp.models.Category;
import com.mivazo.hypezigapp.models.DownloadStatus;
import com.mivazo.hypezigapp.models.Downloader;
import com.mivazo.hypezigapp.models.Event;
import com.mivazo.hypezigapp.util.JSoupUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class FrauenkulturScraper implements Scraper  {
    private static final int THREAD_STATS_TAG = 1163024649;
    private static final String BASE_URL = "https://www.frauenkultur-leipzig.de";
    private static final String CALENDAR_URL = BASE_URL + "/programm/";
    private static final String LOCATION_NAME = "Frauenkultur";
    private static final String PROVIDER_NAME = "frauenkultur-leipzig.de";

    /**
     * Keys are matched as substrings of each caption text, so a caption such as "VORTRAG UND
     * GESPRÄCH" hits a key without being equal to it.
     */
    private static final Map<String, Category> CATEGORY_BY_LABEL = new HashMap<String, Category>() {{
        put("GESPRÄCHSRUNDE", Category.LECTURES);
        put("VORTRAG", Category.LECTURES);
        put("WORKSHOP", Category.CULTURE);
        put("PARTY", Category.PARTY);
        put("LITERARISCH", Category.LECTURES);
        put("AUSSTELLUNG", Category.ART);
        put("KONZERT", Category.MUSIC);
    }};
    /**
     * The day text must carry its own trailing dot, since scrapeNext glues it straight to the
     * year, e.g. "05.03." followed by the current year.
     */
    private static final SimpleDateFormat DATE_FORMAT_DAY_TIME = new SimpleDateFormat("dd.MM.yyyy HH:mm");

    private Downloader downloader;
    private DownloadStatus status = DownloadStatus.SUCCESS;
    private List<Event> result = new LinkedList<Event>();
    private Iterator<Element> elementIterator;
    
    private int currentEvent = 0;
    /**
     * Starts at 1 so getProgress divides by a nonzero count until init replaces it with the real
     * element count.
     */
    private int numEvents = 1;
    
    public FrauenkulturScraper(Downloader downloader)
    {
        this.downloader = downloader;
    }

    public DownloadStatus getResult()
    {
        return status;
    }
    public List<Event> getEvents()
    {
        return result;
    }

    public void init()  throws Exception
    {
        Log.d("NET", this.getClass().getSimpleName() + ".init() called");
        TrafficStats.setThreadStatsTag(THREAD_STATS_TAG);
        Document calendarDoc = JSoupUtil.getDocumentFromURL(CALENDAR_URL);
        Elements events = calendarDoc.select(".event");
        // Zero matches set numEvents to 0; getProgress then computes 0.0 / 0, a NaN that the int
        // cast turns into 0.
        numEvents = events.size();
        elementIterator = events.iterator();
    }

    public boolean hasNext()
    {
        return elementIterator.hasNext();
    }

    public void scrapeNext()  throws Exception
    {
        Element e = elementIterator.next();
        // The year comes from the current date, so the day text must supply only day and month
        // for the result to fit "dd.MM.yyyy HH:mm". A month before the current one gets next year.
        String currentYear = "" + Calendar.getInstance().get(Calendar.YEAR);
        Elements eventTitleElements = e.select(".event-title span");
        // The first span holds the day and the last holds the title; with a single span both read
        // the same text, and with no span first() returns null and the call throws.
        String eventDay = eventTitleElements.first().text();
        String eventTitle = eventTitleElements.last().text();
        String eventFullTitle = eventTitleElements.text();

        String eventImageURL = null;
        Elements eventImageElements =  e.select(".event-description img");
        if (eventImageElements.size() > 0)
            eventImageURL = BASE_URL + eventImageElements.first().attr("src");

        String details =  e.select(".event-description .event-day-and-time").text();
        // With no "|" indexOf gives -1, so the slice starts at index 0.
        int detailsBegin =  details.indexOf("|") + 1;
        int detailsEnd =  details.indexOf(" bis ");
        // The time ends before " bis " (an end time) or else before " Uhr"; with neither, the rest
        // of the text is taken. A match at index 0 counts as no match. For "Fr|19:30 bis 21:00
        // Uhr" the slice is "19:30".
        if (detailsEnd <= 0) {
            detailsEnd =  details.indexOf(" Uhr");
            if (detailsEnd <=0 )
                detailsEnd = details.length();
        }
        String eventTime =   details.substring(detailsBegin, detailsEnd);
        Date date = DATE_FORMAT_DAY_TIME.parse(eventDay + currentYear + " " + eventTime);
        Calendar eventDate = Calendar.getInstance();
        eventDate.setTime(date);
        // With the current month November and a parsed January date, 0 < 10 holds and the date
        // moves one year ahead; a date in the current month stays in this year even if its day has
        // passed.
        if (eventDate.get(Calendar.MONTH) < Calendar.getInstance().get(Calendar.MONTH)) {
            eventDate.add(Calendar.YEAR, 1);
            date = eventDate.getTime();
        }
        Elements eventDescriptionElements =  e.select(".event-description p:not(.event-day-and-time)");

        String eventDescription = "";
        // Each paragraph other than the day-and-time line is followed by a blank line, so a
        // non-empty description ends with two newlines.
        for (Element evDescrElement : eventDescriptionElements) {
            eventDescription += evDescrElement.text();
            eventDescription += "\n\n";
        }

        Category category = Category.MISC;
        // Every caption is checked, so a later caption's match replaces an earlier one; within one
        // caption the first matching key in the HashMap's iteration order wins. No match keeps
        // MISC.
        for (Element captionElement: e.select("span.caps")) {
            String text = captionElement.text();
            for (Map.Entry<String,Category> entry : CATEGORY_BY_LABEL.entrySet()) {
                if (text.contains(entry.getKey())) {
                    category = entry.getValue();
                    break;
                }
            }
        }

        Log.v("NET", "currentEvent: " + this.currentEvent);
        Log.v("NET", "eventDay: " + eventDay);
        Log.v("NET", "title: " + eventTitle);
        Log.v("NET", "imageURL: " + eventImageURL);
        Log.v("NET", "eventTime: " + eventTime);
        Log.v("NET", "eventDescription: " + eventDescription);
        Log.v("NET", "eventCategory: " + category);

        Event event = new Event(eventTitle, null, eventDescription, date, LOCATION_NAME,
                new LinkedList<>(),
                eventImageURL,  category, PROVIDER_NAME, eventFullTitle,  null, downloader.downloaderId);
        event.locationURL = BASE_URL;
        event.eventURL = CALENDAR_URL;
        result.add(event);
        // Counted only after the event was added, so a parse exception leaves progress unchanged
        // even though the iterator has already moved on.
        currentEvent++;
    }

    public int getProgress() {
        // For 3 of 12 events: 100 * 3 / 12.0 = 25.
        return (int) (100 * (double) currentEvent / numEvents);
    }

    public boolean updateEvent(Event inOutEvent) throws Exception {
        // Always returns false and leaves inOutEvent untouched; no per-event page is fetched for
        // this source.
        return false;
    }
}
