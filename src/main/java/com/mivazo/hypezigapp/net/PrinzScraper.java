/*
 * Scrapes Leipzig event listings from prinz.de day by day over a fixed window of upcoming dates.
 * init builds the list of date strings and an iterator over them. Each scrapeNext call fetches the
 * listing page for the next date, turns every matching article into an Event through scrapeEvent
 * and appends it to the shared result list. When no dates remain, hasNext returns false and also
 * moves status from RUNNING to SUCCESS, so the result is marked successful only after a caller
 * sees that false. Listing events carry no details; updateEvent later fills details and the
 * location link from each event's own page.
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PrinzScraper implements Scraper {
    private static final String ELEMENT_EVENTS = "article.event";
    private static final String PROVIDER_NAME = "prinz.de";
    private static final int THREAD_STATS_TAG = 2044726536;
    /**
     * Produces the path segment appended to the events URL, one per scraped day.
     */
    private static final SimpleDateFormat URL_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    private static final int NUM_DAYS_TO_SCRAPE = 30;

    /**
     * scrapeEvent assembles text in exactly this shape, e.g. "05. 03. <current year>, 20:00".
     */
    private static final SimpleDateFormat EVENT_DATETIME_FORMAT = new SimpleDateFormat("dd. MM. yyyy, HH:mm", Locale.GERMANY);
    /**
     * After scrapeEvent's comma split, the category text must equal a key exactly, including case;
     * any other text maps to MISC.
     */
    private static final Map<String, Category> CATEGORY_MAP = new HashMap<String, Category>() {{
        put("KINDER & FAMILIE", Category.FAMILY);
        put("SPORT", Category.SPORTS);
        put("PARTY", Category.PARTY);
        put("KONZERTE & LIVEMUSIK", Category.MUSIC);
        put("FESTIVALS & OPEN-AIRS", Category.MUSIC);
        put("FÜHRUNGEN", Category.GUIDED_TOUR);
        put("ESSEN & TRINKEN", Category.FOOD);
        put("AUSSTELLUNGEN", Category.ART);
        put("FILM & KINO", Category.CINEMA);
        put("BÜHNE", Category.STAGE);
        put("ONLINE & TV & Radio", Category.CULTURE);
        put("STADTLEBEN", Category.CITY);
        put("MÄRKTE", Category.SHOPPING);
        put("SPECIAL EVENTS", Category.MISC);
        put("MESSEN & KONGRESSE", Category.MISC);
    }};
    /**
     * Turns the listing's month labels into the two-digit numbers that EVENT_DATETIME_FORMAT
     * expects; a label not listed yields null.
     */
    private static final Map<String, String> MONTH_LABEL_TO_NUMERAL = new HashMap<String, String>() {{
        put("Jan", "01");
        put("Feb", "02");
        put("Mrz", "03");
        put("Apr", "04");
        put("Mai", "05");
        put("Jun", "06");
        put("Jul", "07");
        put("Aug", "08");
        put("Sep", "09");
        put("Okt", "10");
        put("Nov", "11");
        put("Dez", "12");
    }};

    private Downloader downloader;
    private Iterator<String> dateIterator;
    /**
     * Counts scraped days, not events, and feeds getProgress.
     */
    private int progressCounter = 0;

    private List<Event> result;
    private DownloadStatus status;


    public PrinzScraper(Downloader downloader) throws Exception {
        progressCounter = 0;
        result = new ArrayList<Event>();
        status = DownloadStatus.RUNNING;

        this.downloader = downloader;
    }

    private Elements getEventsByPath(String inPath) throws Exception {
        String urlString = "https://prinz.de/leipzig/events/" + inPath;
        Log.i("NET", "fetchEvents: URL to be read = " + urlString);
        Connection jsoupConnection = Jsoup.connect(urlString);
        // A max body size of 0 lets jsoup read the whole response without truncating it, and the
        // 120000 ms timeout allows two minutes per page.
        jsoupConnection.maxBodySize(0);
        Document doc = Jsoup.parse(jsoupConnection.timeout(120000).execute().body());
        return doc.select(ELEMENT_EVENTS);
    }


    public void init()  throws Exception
    {
        TrafficStats.setThreadStatsTag(THREAD_STATS_TAG);

        Calendar today = Calendar.getInstance();
        List<String> datesToScrape = new ArrayList<String>();
        // scrape today and the following days
        for (int i=0; i<NUM_DAYS_TO_SCRAPE; i++) {
            datesToScrape.add(URL_DATE_FORMAT.format(today.getTime()));
            // Adding to DAY_OF_MONTH rolls over month and year ends, so the 30 strings are
            // consecutive calendar days starting with today.
            today.add(Calendar.DAY_OF_MONTH, 1);
        }
        // scrapeNext consumes one entry per call, so NUM_DAYS_TO_SCRAPE calls exhaust the
        // iterator.
        dateIterator = datesToScrape.iterator();
    }

    public DownloadStatus getResult() {
        return status;
    }
    public List<Event> getEvents(){
        return result;
    }


    public boolean hasNext() {
        if (dateIterator.hasNext()) {
            return true;
        }
        else {
            // scraped all days => success, if currently running:
            if (status == DownloadStatus.RUNNING)
                status = DownloadStatus.SUCCESS;
            return false;
        }
    }

    private Event scrapeEvent(Element inEventElement) throws Exception {
        Log.d("NET", "scraping: " + inEventElement.text());
        String title = inEventElement.select(".prinz-event-teaser-title").text();
        String location = inEventElement.select(".prinz-event-teaser-meta-location").text();
        String styleString = inEventElement.select("figure").attr("style");
        // Strips the CSS wrapper from a style like "background-image: url('…')" to leave the bare
        // URL; with no figure the string is empty and the event gets a null image.
        String imageURL = styleString.replace("background-image: url('", "").replace("')", "");
        // category - do we even want this?
        String categoryString = inEventElement.select(".prinz-event-teaser-category").text();
        // we're taking the part of the category after the first comma
        if (categoryString.contains(",")) {
            // The +2 skips the comma and the space after it, so "Leipzig, PARTY" becomes "PARTY";
            // a comma as the last character gives a start index past the end, and substring
            // throws.
            categoryString = categoryString.substring(categoryString.indexOf(",") + 2, categoryString.length());
        }
        // map category
        Category category = Category.MISC;
        if (CATEGORY_MAP.containsKey(categoryString)) {
            category = CATEGORY_MAP.get(categoryString);
        }

        // event ID
        String articleID = inEventElement.attr("id").replace("prinz-event-teaser-", "");
        // event URL = link
        String eventURL = inEventElement.select(".prinz-stretched-link").attr("href");

        // event date & time
        String day = inEventElement.select(".prinz-event-teaser-date-day").text();
        // Day text such as "5." is two characters long and becomes "05.", which fits the "dd."
        // part of the format.
        if (day.length() < 3) {
            day = "0" + day;
        }
        String month = inEventElement.select(".prinz-event-teaser-date-month").text();
        // An unknown label gives null, the assembled string then contains "null", and parse throws
        // a ParseException that propagates out of scrapeNext.
        month = MONTH_LABEL_TO_NUMERAL.get(month);
        String timeString = inEventElement.select(".prinz-event-teaser-date-time").text();
        // Takes the text between the first space and " Uhr", e.g. "Beginn 20:00 Uhr" gives
        // "20:00"; without " Uhr" the end index is -1 and substring throws.
        timeString = timeString.substring(timeString.indexOf(" ") + 1, timeString.indexOf(" Uhr"));
        Calendar today = Calendar.getInstance();
        String datetimeString = day + " " + month + ". " + today.get(Calendar.YEAR) + ", " +  timeString;
        Date datetime = EVENT_DATETIME_FORMAT.parse(datetimeString);
        Calendar eventDate = Calendar.getInstance();
        eventDate.setTime(datetime);
        // months before the current one belong to next year
        if (eventDate.get(Calendar.MONTH) < today.get(Calendar.MONTH)) {
            eventDate.add(Calendar.YEAR, 1);
            datetime = eventDate.getTime();
        }
        // unique ID for this event: datetime + article ID
        String providerID = datetimeString + "-" + articleID;

        Event event = new Event(
                title,
                null,
                null, // details are empty for now.
                datetime,
                location,
                new ArrayList<>(),
                imageURL.length() > 0 ? imageURL : null,
                category,
                PROVIDER_NAME,
                providerID,
                categoryString,
                downloader.downloaderId);

        // Only the listing link is stored here; updateEvent later fetches this URL for details and
        // the location link.
        event.eventURL = eventURL;
        Log.d("APP", "New event: " + event);
        return event;
    }

    public void scrapeNext() throws Exception {
        Log.d("NET", this.getClass().getSimpleName() + ".scrapeNext() called");
        String day = dateIterator.next();
        Log.d("NET", "scraping events for: " + day);
        // Each day is a separate request, so one call costs one page fetch of up to two minutes.
        Elements eventElements = getEventsByPath(day);
        Log.d("NET", "numEvents " + day + ": " + eventElements.size());
        for (Element e : eventElements) {
            Event event = scrapeEvent(e);
            result.add(event);
        }
        // Incremented only after every article of the day was parsed; an exception in scrapeEvent
        // skips this step, while events of that day added before the failure stay in result.
        progressCounter++;
    }

    public int getProgress() {
        // After 15 of 30 days: 100.0 * 15 / 30 = 50.
        return (int) (100.0 * progressCounter / NUM_DAYS_TO_SCRAPE);
    }


    @Override
    public boolean updateEvent(Event inOutEvent) throws Exception
    {
        Log.d("NET", this.getClass().getSimpleName() + ".updateEvent() called with: inOutEvent = [" + inOutEvent + "]");
        // Events whose details are already non-empty need no fetch and return false, so repeated
        // calls download each event page at most once while the fetched details are non-empty.
        if (inOutEvent.details != null && !inOutEvent.details.isEmpty())
            return false;
        // The stats tag applies to the calling thread, so it is set again here before this
        // request.
        TrafficStats.setThreadStatsTag(THREAD_STATS_TAG);
        Document eventDoc = JSoupUtil.getDocumentFromURL(inOutEvent.eventURL);
        String details = eventDoc.select(".prinz-text").text();
        // jsoup's attr returns an empty string when no such address link exists, so locationURL
        // can end up empty rather than null.
        String locationURL = eventDoc.select("address div[itemprop='name'] a").attr("href");

        inOutEvent.details = details;
        inOutEvent.locationURL = locationURL;

        return true;
    }
}
