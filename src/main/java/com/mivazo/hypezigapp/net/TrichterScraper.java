/*
 * Scrapes the current month and the next two from per-month pages into Events. init() fetches
 * every month page up front and counts their day blocks for progress. It then passes the per-page
 * iterators to NestedIterator, whose result hasNext() and scrapeNext() walk. Each scrapeNext()
 * call consumes one day block and adds one Event per entry in it, inferring the year from the
 * month. updateEvent() later fetches an event's detail page for its image and description.
 */
package com.mivazo.hypezigapp.net;

import android.net.TrafficStats;
import android.util.Log;

import com.mivazo.hypezigapp.models.Category;
import com.mivazo.hypezigapp.models.DownloadStatus;
import com.mivazo.hypezigapp.models.Downloader;
import com.mivazo.hypezigapp.models.Event;
import com.mivazo.hypezigapp.util.JSoupUtil;
import com.mivazo.hypezigapp.util.NestedIterator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TrichterScraper implements Scraper {

    /**
     * Number of consecutive month pages fetched, starting with the current month.
     */
    private static final int NUM_MONTHS_TO_SCRAPE = 3;
    private static final String PROVIDER_NAME = "trichter.cc";
    private static final String BASE_URL = "https://" + PROVIDER_NAME;
    private static final int THREAD_STATS_TAG = 112119824;
    /**
     * Locale.US keeps month names English whatever the device locale, matching lowercase page
     * names such as march.html.
     */
    private static final SimpleDateFormat EVENT_MONTH = new SimpleDateFormat("MMMM", Locale.US);
    /**
     * Day entries carry no year. They are parsed in the leap year 2000, so that 29.02. keeps its
     * day until the real year is set.
     */
    private static final SimpleDateFormat DAY_MONTH_TIME = new SimpleDateFormat("dd.MM.yyyy HH:mm");
    /**
     * Formats the year-corrected event date for provider IDs.
     */
    private static final SimpleDateFormat FULL_DATE = new SimpleDateFormat("dd.MM.yyyy");

    /**
     * Labels are matched as case-sensitive substrings, so "Film" also matches "Filmabend"; HashMap
     * iteration order decides which label wins when several appear.
     */
    private static final Map<String, Category> CATEGORY_BY_LABEL = new HashMap<String, Category>() {

        {
            put("Küche", Category.FOOD);
            put("Küfa", Category.FOOD);
            put("Brunch", Category.FOOD);
            put("Ausstellung", Category.ART);
            put("Exhibition", Category.ART);
            put("Film", Category.CINEMA);
            put("Lesung", Category.LECTURES);
            put("Kunst", Category.ART);
            put("Café", Category.FOOD);
        }
    };

    /**
     * Null until init(), which hasNext() and scrapeNext() depend on.
     */
    private Iterator<Element> elementIterator;
    private int currentEvent = 0;
    /**
     * Counts day blocks, not single events; stays 1 until init() so getProgress() has a non-zero
     * divisor.
     */
    private int numEvents = 1;
    private DownloadStatus status = DownloadStatus.SUCCESS;
    private List<Event> result = new LinkedList<>();
    private Downloader downloader;

    public TrichterScraper(Downloader inDownloader) {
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
     * For a calendar set to year Y in March this yields BASE_URL + "/Y/march.html".
     */
    private String getURLByDate(Calendar inCalendar) {
        String relativePath = inCalendar.get(Calendar.YEAR) +
                "/" + EVENT_MONTH.format(inCalendar.getTime()).toLowerCase() + ".html";
        return BASE_URL + "/" + relativePath;
    }

    @Override
    public void init() throws Exception {
        Log.d("NET", getClass().getSimpleName() + ".init() called");
        TrafficStats.setThreadStatsTag(THREAD_STATS_TAG);

        Calendar currentMonth = Calendar.getInstance();
        // Month stepping starts from the first of the month, and the loop below moves forward one
        // month per page.
        currentMonth.set(Calendar.DAY_OF_MONTH, 1);

        List<Iterator<Element>> iterators = new LinkedList<>();
        // Reset so the total counts only day blocks from the pages fetched below.
        numEvents = 0;
        for (int i = 0; i < NUM_MONTHS_TO_SCRAPE; i++) {
            String currentUrl = getURLByDate(currentMonth);
            Log.v("NET", "URL: " + currentUrl);
            Document doc = JSoupUtil.getDocumentFromURL(currentUrl);
            Elements currentElements = doc.select(".day");
            numEvents += currentElements.size();
            iterators.add(currentElements.iterator());
            currentMonth.add(Calendar.MONTH, 1);
        }
        elementIterator = new NestedIterator<>(iterators);
    }

    @Override
    public boolean hasNext() {
        return elementIterator.hasNext();
    }

    private Category guessCategoryByEventTitleOrDescription(String inTitle, String inDescription) {
        // Returns on the first entry whose label appears, checking the title before the
        // description within each entry; a null description is skipped, and MISC is returned when
        // nothing matches.
        for (Map.Entry<String, Category> currentMapping : CATEGORY_BY_LABEL.entrySet()) {
            if (inTitle.contains(currentMapping.getKey())) {
                return currentMapping.getValue();
            } else if (inDescription != null && inDescription.contains(currentMapping.getKey())) {
                return currentMapping.getValue();
            }
        }
        return Category.MISC;
    }

    @Override
    public void scrapeNext() throws Exception {
        // Incremented once per day block, matching how numEvents was counted in init().
        currentEvent++;
        Element currentElement = elementIterator.next();

        // The reference month for year inference is recomputed from the clock on every call.
        Calendar currentDate = Calendar.getInstance();
        currentDate.set(Calendar.DAY_OF_MONTH, 1);
        int currentYear = currentDate.get(Calendar.YEAR);
        int currentMonth = currentDate.get(Calendar.MONTH);

        String dayTime = currentElement.selectFirst(".header.columns small").text();
        // Drops the text up to the first space, leaving the day and month part; with no space,
        // indexOf gives -1 and the whole text is kept.
        String day = dayTime.substring(dayTime.indexOf(" ") + 1);
        for (Element currentEntry : currentElement.select(".columns.entry")) {
            String currentEventTitle = currentEntry.selectFirst("h4").text();
            String currentTimes = currentEntry.select(".times-content").text();
            // An end time is cut off, so "19:00 - 23:00" becomes "19:00"; a " - " at position 0 is
            // left in place.
            if (currentTimes.indexOf(" - ") > 0) {
                currentTimes = currentTimes.substring(0, currentTimes.indexOf(" - "));
            }
            Calendar eventDay = Calendar.getInstance();
            eventDay.setTime(DAY_MONTH_TIME.parse(day + "2000 " + currentTimes));
            // Months before the current one belong to next year: with current month index 10, an
            // entry in month 0 gets currentYear + 1, while one in month 11 keeps currentYear.
            if (eventDay.get(Calendar.MONTH) >= currentMonth) {
                eventDay.set(Calendar.YEAR, currentYear);
            } else {
                eventDay.set(Calendar.YEAR, currentYear + 1);
            }

            String currentLocationName, currentLocationURL;
            // A linked location gives both name and URL; otherwise a plain span gives the name
            // with no URL, and with neither the name is empty.
            Element locationNameElement = currentEntry.selectFirst(".location a");
            if (locationNameElement != null) {
                currentLocationName = locationNameElement.text();
                currentLocationURL = locationNameElement.attr("href");
            } else {
                Element locationElement = currentEntry.selectFirst(".location span");
                currentLocationName = locationElement != null ? locationElement.text() : "";
                currentLocationURL = null;
            }
            // The h4 link's href is appended to BASE_URL, so it is treated as a site-relative
            // path.
            String currentEventURL = BASE_URL + currentEntry.selectFirst("h4 a").attr("href");
            Element descriptionElement = currentEntry.selectFirst(".teaser");
            String eventDescription = descriptionElement != null ? descriptionElement.text() : null;
            Category category = guessCategoryByEventTitleOrDescription(currentEventTitle, eventDescription);
            // Built from the formatted date and the title, so two entries with the same title on
            // the same day share a provider ID.
            String providerID = FULL_DATE.format(eventDay.getTime()) + " " + currentEventTitle;
            Log.v("NET", "title: " + currentEventTitle);
            Log.v("NET", "category: " + category);
            Log.v("NET", "eventDay: " + eventDay.getTime());
            Log.v("NET", "locationName: " + currentLocationName);
            Log.v("NET", "locationURL: " + currentLocationURL);
            Log.v("NET", "eventURL: " + currentEventURL);
            Log.v("NET", "eventDescription: " + eventDescription);
            Log.v("NET", "providerId: " + providerID);

            Event newEvent = new Event(currentEventTitle, null, eventDescription, eventDay.getTime(),
                    currentLocationName, new LinkedList<>(), null, category, PROVIDER_NAME, providerID, null, downloader.downloaderId);
            newEvent.locationURL = currentLocationURL;
            newEvent.eventURL = currentEventURL;

            result.add(newEvent);
        }
    }

    @Override
    public int getProgress() {
        return (int) (currentEvent * 100. / numEvents);
    }

    @Override
    public boolean updateEvent(Event inOutEvent) throws Exception {
        // Extract image and description from event's detail page (URL from event object)
        Document detailDoc = JSoupUtil.getDocumentFromURL(inOutEvent.eventURL);
        Element imageElement = detailDoc.selectFirst(".eventimage");
        if (imageElement != null) {
            String style = imageElement.attr("style");
            // The path is cut from the inline style between "url('" and "')", e.g. "background:
            // url('/img/a.jpg')" gives "/img/a.jpg", which is then prefixed with BASE_URL.
            String imagePath = style.substring(style.indexOf("url('") + 5, style.indexOf("')"));
            inOutEvent.imageURL = BASE_URL + imagePath;
            Log.v("NET", "image URL: " + imagePath);
        }
        Element descriptionElement = detailDoc.selectFirst(".description");
        if (descriptionElement != null) {
            // Replaces any earlier details with the full description text from the detail page.
            inOutEvent.details = descriptionElement.text();
        }
        // Returns false when neither an image nor a description was found.
        return imageElement != null || descriptionElement != null;
    }
}
