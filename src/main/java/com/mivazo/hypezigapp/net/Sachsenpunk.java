/*
 * Scrapes the dates page into music Events, one paragraph at a time. init() first loads the
 * locations page into a map from link text to URL. It then parses the dates page and keeps an
 * iterator over its article paragraphs. Each scrapeNext() call sorts the next paragraph into a
 * month header, a day line or an event line. Headers and day lines only update currentYear and
 * currentDate, which later event lines read, so paragraphs must be processed in page order. Events
 * build up in the list that getEvents() returns.
 */
package com.mivazo.hypezigapp.net;

import android.net.TrafficStats;
import android.util.Log;

import com.mivazo.hypezigapp.models.Category;
import com.mivazo.hypezigapp.models.DownloadStatus;
import com.mivazo.hypezigapp.models.Downloader;
import com.mivazo.hypezigapp.models.Event;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;

public class Sachsenpunk implements Scraper {

    private static final String SACHSENPUNK_URL = "https://sachsenpunk.de/dates/";
    private static final String SACHSENPUNK_LOCATIONS_URL = "https://sachsenpunk.de/locations/";
    private static final String SEPARATOR_LOCATIONS = "–";
    private static final String DEFAULT_TIME = "20:00";
    private static final String SPECIAL_TIME = " Uhr! –";
    private static final String DIVIDER = " - ";
    /**
     * Matches a whole paragraph made of a two-digit day, dot, two-digit month, dot, space and any
     * two characters in parentheses; scrapeNext uses matches(), so any extra text sends the
     * paragraph on to the event check or the ignored branch instead.
     */
    private static final Pattern REGEX_DATE = Pattern.compile("(\\d{2})\\.(\\d{2})\\. \\(.{2}\\)");
    private static final SimpleDateFormat INPUT_DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy HH:mm");
    private static final String PROVIDER_NAME = "sachsenpunk.de";
    private static final int THREAD_STATS_TAG = -1741490258;

    private List<Event> result = new ArrayList<>();
    private DownloadStatus status = DownloadStatus.SUCCESS;
    /**
     * Starts at 1 so getProgress() has a non-zero divisor before init(); init() replaces it with
     * the paragraph count.
     */
    private int numLines = 1;
    private int currentLine = 0;
    /**
     * Null until init(), so hasNext() and scrapeNext() need init() to have run first.
     */
    private Iterator<Element> iterator = null;
    /**
     * Fallbacks used by event lines that appear before any month header or day line.
     */
    private String currentYear = "2019";
    private String currentDate = "01.01.";
    /**
     * Keys are the full anchor texts from the locations page, which contain the dash separator;
     * processEvent rebuilds that form as category, space, dash, space, location to look up a URL.
     */
    private Map<String, String> locationUrlByName;
    private Downloader downloader;


    public Sachsenpunk(Downloader inDownloader) throws Exception {
        downloader = inDownloader;
    }

    @Override
    public void init() throws Exception {
        Log.d("NET", getClass().getSimpleName() + ".init() called");

        // Tags this thread's network traffic so Android's traffic statistics attribute it to this
        // tag.
        TrafficStats.setThreadStatsTag(THREAD_STATS_TAG);
        // Loaded before the dates page because processEvent reads this map for every event it
        // builds.
        initLocationUrls();
        Log.i("NET", "fetchEvents: SACHSENPUNK_URL to be read = " + SACHSENPUNK_URL);
        org.jsoup.nodes.Document doc = Jsoup.parse(new URL(SACHSENPUNK_URL).openStream(), "UTF-8", SACHSENPUNK_URL);
        // Each paragraph inside an article is one unit for scrapeNext, and their count drives
        // getProgress().
        Elements eventElements = doc.select("article p");
        Log.d("NET", "Result: " + eventElements);
        Log.d("NET", "Count: " + eventElements.size());
        iterator = eventElements.iterator();
        numLines = eventElements.size();
    }

    private void initLocationUrls() throws Exception {
        locationUrlByName = new HashMap<>();
        Log.i("NET", "fetchEvents:ISO-8859- SACHSENPUNK_LOCATION_URL to be read = " + SACHSENPUNK_LOCATIONS_URL);
        org.jsoup.nodes.Document doc = Jsoup.parse(new URL(SACHSENPUNK_LOCATIONS_URL).openStream(), "UTF-8", SACHSENPUNK_LOCATIONS_URL);
        Elements locationElements = doc.select("article p a");
        for (Element currentElement : locationElements) {
            String currentLocationName = currentElement.text();
            // Only anchors whose text holds the dash are kept; a repeated text overwrites the
            // earlier URL, and the href is stored as written in the page.
            if (!currentLocationName.contains(SEPARATOR_LOCATIONS)) {
                continue;
            }
            String currentLocationURL = currentElement.attr("href");
            locationUrlByName.put(currentLocationName, currentLocationURL);
        }
        Log.d("NET", "location map: " + locationUrlByName);
    }

    @Override
    public DownloadStatus getResult() {
        return status;
    }

    @Override
    public List<Event> getEvents() {
        return result;
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    private void processMonthIndicator(String inString) {
        Log.d("NET", getClass().getSimpleName() + ".processMonthIndicator() called with: inString = [" + inString + "]");
        // The year is the third space-separated token, so a header made of the marker, a month
        // name and a year sets currentYear to the year token; fewer than three tokens throws
        // ArrayIndexOutOfBoundsException.
        String[] elements = inString.split(" ");
        currentYear = elements[2];
        Log.d("NET", "new year: " + currentYear);
    }

    private void processDateIndicator(String inString) {
        Log.d("NET", getClass().getSimpleName() + ".processDateIndicator() called with: inString = [" + inString + "]");
        // Keeps the first seven characters: day, dot, month, dot and the space after them,
        // dropping the weekday in parentheses; the result is later concatenated directly with
        // currentYear.
        currentDate = inString.substring(0, 7);
        Log.d("NET", "new date: " + currentDate);
    }

    private void processEvent(Node inNode) throws Exception {
        Log.d("NET", getClass().getSimpleName() + ".processEvent() called with: inNode = [" + inNode + "]");
        String categoryName = "";
        // Walks child nodes in order: element children set the category name, and each later text
        // node holding the dash becomes one event, so one paragraph can yield several events
        // sharing the latest category.
        for (Node n : inNode.childNodes()) {
            if (n instanceof Element) {
                String currentText = ((Element) n).text();
                if (currentText.length() > 0) {
                    categoryName = currentText;
                }
            } else if (n instanceof TextNode) {
                // text() gives the plain characters, where toString() would give escaped markup.
                String currentText = ((TextNode) n).text();
                if (currentText.length() < 2 || !currentText.contains(SEPARATOR_LOCATIONS)) continue;
                // Skips the dash and the space after it; e.g. text " – Venue – 19 Uhr! – Band A"
                // gives eventInfo "Venue – 19 Uhr! – Band A".
                String eventInfo = currentText.substring(currentText.indexOf(SEPARATOR_LOCATIONS) + 2);
                String locationName = "";
                if (eventInfo.contains(SEPARATOR_LOCATIONS)) {
                    // A second dash splits off the location, minus the space before that dash: the
                    // example yields locationName "Venue" and eventInfo "19 Uhr! – Band A".
                    locationName = eventInfo.substring(0, eventInfo.indexOf(SEPARATOR_LOCATIONS) - 1);
                    Log.d("NET", "locationName: " + locationName);
                    eventInfo = eventInfo.substring(eventInfo.indexOf(SEPARATOR_LOCATIONS) + 2);
                }
                String time;
                String title;
                if (eventInfo.contains(SPECIAL_TIME)) {
                    Log.d("NET", "Special time info: " + eventInfo);
                    // A marker within the first five characters, as in "19:30 Uhr! – Name", or with
                    // no dash before it, means the whole prefix is the time and there is no title.
                    // Otherwise the time sits after the last dash before the marker.
                    if (eventInfo.indexOf(SPECIAL_TIME) <= 5 || !eventInfo.substring(0, eventInfo.indexOf(SPECIAL_TIME)).contains(SEPARATOR_LOCATIONS)) {
                        time = eventInfo.substring(0, eventInfo.indexOf(SPECIAL_TIME));
                        title = "";
                    } else {
                        // Example: "Band A – 19:30 Uhr! – more" has the marker at index 14 and the
                        // last dash before it at index 7, giving time "19:30" and title "Band A".
                        int eventTimePos = eventInfo.substring(0, eventInfo.indexOf(SPECIAL_TIME)).lastIndexOf(SEPARATOR_LOCATIONS);
                        time = eventInfo.substring(eventTimePos + 2, eventInfo.indexOf(SPECIAL_TIME));
                        title = eventInfo.substring(0, eventTimePos - 1);
                    }
                    if (!time.contains(":")) {
                        // An hour-only time such as "19" becomes "19:00" so it fits the HH:mm part
                        // of the input format.
                        time += ":00";
                    }
                    // What is left is the text after the marker.
                    eventInfo = eventInfo.substring(eventInfo.indexOf(SPECIAL_TIME) + SPECIAL_TIME.length());
                } else {
                    Log.d("NET", "Default time: " + eventInfo);
                    time = DEFAULT_TIME;
                    title = "";
                }
                Log.d("NET", "title: " + eventInfo + ", time: " + time);
                // The parsed string is currentDate, currentYear, a space and the time; text the
                // format rejects throws ParseException out of scrapeNext.
                Date eventDate = INPUT_DATE_FORMAT.parse(currentDate + currentYear + " " + time);
                // The trimmed remainder ("Band A" in the first example) goes first and the title
                // second; category and location are joined with a comma, and the provider ID joins
                // date, year and the raw text node.
                Event newEvent = new Event(eventInfo.trim(), title, "",
                        eventDate, categoryName + ", " + locationName, new ArrayList<>(),
                        null, Category.MUSIC, PROVIDER_NAME, currentDate + currentYear + currentText, null, downloader.downloaderId);
                String locationNameWithSeparator = categoryName + " " + SEPARATOR_LOCATIONS + " " + locationName;
                // A URL is attached only when the locations page had an anchor with exactly this
                // category-dash-location text.
                if (locationUrlByName.containsKey(locationNameWithSeparator)) {
                    newEvent.locationURL = locationUrlByName.get(locationNameWithSeparator);
                }
                result.add(newEvent);
            }
        }
    }

    @Override
    public void scrapeNext() throws Exception {
        Element currentElement = iterator.next();
        // Counted for every paragraph, including empty and ignored ones, so progress reaches 100
        // when the iterator is exhausted.
        currentLine++;
        String currentText = currentElement.text();
        if (currentText.isEmpty()) return;
        // Checks run in this order: month header marker, a whole-text day line, then any text with
        // the dash as an event; other text is only logged.
        if (currentText.startsWith("\u2014\u2014\u2014\u2014")) {
            processMonthIndicator(currentText);
        } else if (REGEX_DATE.matcher(currentText).matches()) {
            processDateIndicator(currentText);
        } else if (currentText.contains(SEPARATOR_LOCATIONS)) {
            // The Element, not its text, is passed so processEvent can tell element children
            // (category names) from plain event text.
            processEvent(currentElement);
        } else {
            Log.d("NET", "Ignoring: " + currentLine + ": " + currentText);
        }
    }

    @Override
    public int getProgress() {
        // E.g. 30 of 120 paragraphs gives 25; with zero paragraphs the division yields NaN, which
        // the int cast turns into 0.
        return (int) (currentLine * 100. / numLines);
    }

    @Override
    public boolean updateEvent(Event inOutEvent) throws Exception {
        // Currently no details to update. Do nothing.
        return false;
    }


}
