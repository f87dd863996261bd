package com.mivazo.hypezigapp.net;

import android.net.TrafficStats;
import android.util.Log;

import com.mivazo.hypezigapp.models.Category;
import com.mivazo.hypezigapp.models.DownloadStatus;
import com.mivazo.hypezigapp.models.Downloader;
import com.mivazo.hypezigapp.models.Event;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Scrapes a page's upcoming and recurring events over the graphql endpoint. Call init() once, then
 * scrapeNext() while hasNext(); getEvents() returns the same list that scrapeNext() keeps filling.
 */
public abstract class AbstractFacebookScraper implements Scraper {

    protected Downloader downloader;


    private static final String FACEBOOK_GRAPHQL_URL = "https://www.facebook.com/api/graphql/";

    /**
     * The traffic tag applies to the calling thread only, so it counts requests made on the thread
     * that built the scraper.
     */
    private static final int THREAD_STATS_TAG = -1670896903;

    public static final String DOC_ID_UPCOMING_EVENTS_PAGINATION = "2464276676984576";
    public static final String DOC_ID_EVENT_DETAIL_TEXT = "1640160956043533";
    public static final String DOC_ID_UPCOMING_RECURRING_EVENTS = "3174872339242074";
    public static final String DOC_ID_UPCOMING_EVENTS = "2455863461165494";

    private static final String KEY_RID = "&rid=";

    // used for scraping progress callback
    private int currentEvent = 0;

    /**
     * Starts at 1 so getProgress() divides by a nonzero count before init() has run.
     */
    private int numEvents = 1;

    private Iterator<JSONObject> eventIterator;

    // will be returned by getEvents()
    private List<Event> results = new ArrayList<Event>();

    public AbstractFacebookScraper(final Downloader dl) throws Exception {
        downloader = dl;
        TrafficStats.setThreadStatsTag(THREAD_STATS_TAG);
    }

    @Override
    public void init() throws Exception {

        // A null page id, when no link matches, is still passed into the queries that follow.
        final String pageId = getFacebookPageID(getFacebookPageUrl());
        final List<JSONObject> allEvents = new ArrayList<>(numEvents);

        final JSONArray theUpcomingEvents = getUpcomingEvents(pageId);
        // Counts the one-off events; recurring series are added below, so numEvents counts series
        // rather than the single dates they expand to.
        numEvents = theUpcomingEvents.length();
        Log.v("NET", numEvents + " upcoming events found");

        for (int i = 0; i < numEvents; i++) {
            allEvents.add(theUpcomingEvents.getJSONObject(i));
        }

        final JSONArray theUpcomingRecurringEvents = getUpcomingRecurringEvents(pageId);
        // adjust events
        final int numRecurringEvents = theUpcomingRecurringEvents.length();
        Log.v("NET", numRecurringEvents + " upcoming recurring events found");

        numEvents += numRecurringEvents;
        for (int i = 0; i < numRecurringEvents; i++) {
            allEvents.add(theUpcomingRecurringEvents.getJSONObject(i));
        }

        // Upcoming events come first, then recurring series, and scrapeNext() consumes them in
        // that order.
        eventIterator = allEvents.iterator();
    }

    /**
     * Reads the page id from the first link carrying an rid parameter.
     */
    private String getFacebookPageID(final String inFacebookPage) throws Exception {
        // Returns the value after the first "&rid=" found in any link href. An "rid" that is the
        // first query parameter ("?rid=") is not matched. For "/p?x=1&rid=123&y=2" this returns
        // "123"; without a later "&" it returns the rest of the href.
        final Connection connection = Jsoup.connect(inFacebookPage);
        // disable bufer size
        connection.maxBodySize(0);

        // Unlimited body size, since the page is scanned whole, with a 120 second timeout.
        final Document document = connection.timeout(120000).get();

        final Elements links = document.select("a");

        for (final Element link : links) {
            final String theLink = link.attr("href");
            if (!theLink.contains(KEY_RID)) {
                continue;
            }

            final int pos = theLink.indexOf(KEY_RID) + KEY_RID.length();
            final String theRawRID = theLink.substring(pos);
            if (theRawRID.contains("&")) {
                // next url parameter follows
                return theRawRID.substring(0, theRawRID.indexOf("&"));
            } else {
                return theRawRID;
            }
        }

        // error
        return null;
    }

    /**
     * Fetches one response of recurring series and does not paginate; throws if
     * data.page.upcomingRecurringEvents.edges is missing.
     */
    private JSONArray getUpcomingRecurringEvents(final String inPageId) throws Exception {
        final JSONArray allEvents = new JSONArray();

        final Connection connection = Jsoup.connect(FACEBOOK_GRAPHQL_URL);
        // disable bufer size
        connection.maxBodySize(0);
        final Map<String, Object> variables = new HashMap<>();
        variables.put("pageID", inPageId);
        final JSONObject variablesObject = new JSONObject(variables);

        Log.v("NET", "variables: " + variablesObject);

        final String strResult = connection.timeout(120000).data("fb_api_req_friendly_name", "PageEventsTabRecurringEventsCardRendererQuery").data("variables", variablesObject.toString()).data("doc_id", DOC_ID_UPCOMING_RECURRING_EVENTS).post().body().text();

        final JSONObject jsonObject = new JSONObject(strResult);

        final JSONArray edges = jsonObject.getJSONObject("data").getJSONObject("page").getJSONObject("upcomingRecurringEvents").getJSONArray("edges");
        for (int i = 0; i < edges.length(); i++) {
            allEvents.put(edges.get(i));
        }

        return allEvents;
    }

    /**
     * Reads all upcoming events starting at a given position in the list.
     *
     * @param inPageId the facebook page id
     * @param inCursor the cursor
     * @return all read upcoming events since the start cursor
     * @throws Exception if loading the data fails
     */
    private JSONObject getUpcomingEventsWithCursor(final String inPageId, final String inCursor) throws Exception {

        Log.d("NET", getClass().getSimpleName() + ".getUpcomingEventsWithCursor() " + "called with: " + "inPageId = [" + inPageId + "], inCursor = [" + inCursor + "]");

        final Connection connection = Jsoup.connect(FACEBOOK_GRAPHQL_URL);
        // disable bufer size
        connection.maxBodySize(0);
        final Map<String, Object> variables = new HashMap<>();
        variables.put("pageID", inPageId);

        final String docID;
        final String friendlyName;
        // A null cursor selects the first-page query; any cursor selects the pagination query,
        // which asks for up to 30 events per call.
        if (inCursor != null) {
            // we got a cursor position, thus we load paginated data
            variables.put("count", "30");
            variables.put("cursor", inCursor);

            friendlyName = "PageEventsTabUpcomingEventsCardPaginationQuery";
            docID = DOC_ID_UPCOMING_EVENTS_PAGINATION;
        } else {
            friendlyName = "PageEventsTabUpcomingEventsCardRendererQuery";
            docID = DOC_ID_UPCOMING_EVENTS;
        }

        final JSONObject variablesObject = new JSONObject(variables);
        Log.v("NET", "variables: " + variablesObject);

        final String strResult = connection.timeout(120000).data("fb_api_req_friendly_name", friendlyName).data("variables", variablesObject.toString()).data("doc_id", docID).post().body().text();

        final JSONObject jsonObject = new JSONObject(strResult);

        // Throws if data.page.upcoming_events is missing, which aborts the whole init().
        return jsonObject.getJSONObject("data").getJSONObject("page").getJSONObject("upcoming_events");
    }

    /**
     * Gets all upcoming events for the given page id.
     * Paginates until we read no more next pages.
     *
     * @param inPageId the facebook page id to read
     * @return a json array with all upcoming events objects
     * @throws Exception if loading the data fails
     */
    private JSONArray getUpcomingEvents(final String inPageId) throws Exception {
        final JSONArray allResults = new JSONArray();

        // no cursor for first call needed
        String nextCursor = null;

        // Keeps requesting pages until has_next_page is false, passing along each end_cursor;
        // every page's edges are appended in order.
        do {
            // get one batch of search results
            final JSONObject upcomingEvents = getUpcomingEventsWithCursor(inPageId, nextCursor);

            // merge new results with result list
            final JSONArray moreResults = upcomingEvents.getJSONArray("edges");

            // append new results to existing results
            for (int i = 0; i < moreResults.length(); i++) {
                allResults.put(moreResults.get(i));
            }

            // check next page info ...
            final JSONObject pageInfo = upcomingEvents.getJSONObject("page_info");

            final boolean hasNext = pageInfo.getBoolean("has_next_page");
            if (hasNext) {
                // there are more events available ...
                Log.v("NET", "More data: " + pageInfo);
                nextCursor = pageInfo.getString("end_cursor");
            } else {
                Log.v("NET", "No more data found");
                nextCursor = null;
            }

        } while (nextCursor != null);

        return allResults;
    }

    @Override
    public DownloadStatus getResult() {
        // Reports SUCCESS whatever init() or scrapeNext() ran into; failures surface only as
        // thrown exceptions.
        return DownloadStatus.SUCCESS;
    }

    protected abstract String getFacebookPageUrl();

    @Override
    public List<Event> getEvents() {
        return results;
    }

    @Override
    public boolean hasNext() {
        return eventIterator.hasNext();
    }

    protected abstract Category getDefaultCategory();

    @Override
    public void scrapeNext() throws Exception {
        // Throws NoSuchElementException if called after hasNext() is false.
        final JSONObject element = eventIterator.next();
        currentEvent++;

        final JSONObject node = element.getJSONObject("node");
        final String eventTitle = element.getJSONObject("node").getString("name");
        final String eventDetails = null;
        final List<String> keywords = new ArrayList<>();
        // default category for generic facebook events
        final Category category = getDefaultCategory();
        final String providerIdRaw = node.getString("eventID");
        final Integer downloaderId = downloader.downloaderId;
        final String locationName;
        final String eventLocationURL;
        // event_place can be something other than an object, such as a JSON null; the location
        // then falls back to "t.b.a." with no URL.
        final Object event_place = node.get("event_place");
        if (event_place instanceof JSONObject) {
            // we got an object ... 
            locationName = ((JSONObject)event_place).optString("name", "t.b.a.");
            eventLocationURL = ((JSONObject)event_place).optString("url", null);
        } else {
            locationName = "t.b.a.";
            eventLocationURL = null;
        }
        Event curEvent;
        String eventURL;
        Date eventDate;

        // check if this is a regular event ...
        // must contain a start date
        if (node.has("startTimestampForDisplay")) {
            // The timestamp is in seconds and Date takes milliseconds: 1600000000 becomes
            // 1600000000000.
            eventDate = new Date(node.getLong("startTimestampForDisplay") * 1000);
            eventURL = "https://www.facebook.com/events/" + providerIdRaw;
            final String postURL = null;

            // A single event uses the bare event id as its provider id.
            curEvent = new Event(eventTitle, eventDetails, postURL, eventDate, locationName, keywords, null, category, "facebook.com", providerIdRaw, null, downloaderId);
            curEvent.locationURL = eventLocationURL;
            curEvent.eventURL = eventURL;

            results.add(curEvent);
        } else {
            // no start date ... must be a recurring event
            // get child event list
            final JSONArray theChildEvents = node.getJSONObject("childEvents").getJSONArray("edges");
            // Each child is one occurrence of the series and becomes its own Event; a series with
            // no children adds nothing.
            for (int i = 0; i < theChildEvents.length(); i++) {
                final JSONObject childNode = theChildEvents.getJSONObject(i).getJSONObject("node");
                // child events have another start timestamp
                eventDate = new Date(childNode.getLong("currentStartTimestamp") * 1000);
                final String childId = childNode.getString("id");
                // append item id to url
                eventURL = "https://www.facebook.com/events/" + providerIdRaw + "/?event_time_id=" + childId;
                final String postURL = null;

                // compute provider id
                final String providerId = providerIdRaw + "-" + childId;
                curEvent = new Event(eventTitle, eventDetails, postURL, eventDate, locationName, keywords, null, category, "facebook.com", providerId + "-" + childId, null, downloaderId);

                curEvent.locationURL = eventLocationURL;
                curEvent.eventURL = eventURL;

                results.add(curEvent);
            }
        }
    }

    @Override
    public int getProgress() {
        // Floating-point division: 3 of 12 gives 25. With numEvents 0 before any scrape, 0 / 0.0
        // is NaN, which casts to 0 rather than throwing.
        return (int) (100 * currentEvent / (double) numEvents);
    }

    /**
     * Gets the facebook event approved event id: event id + date appendix.
     * The date appendix is skipped.
     * 
     * @param ex the event to get the primary event id
     * @return the event id string
     */
    private String getPrimaryEventId(final Event ex) {
        // Keeps everything before the first "-", so "123-456-456" gives "123" and an id without
        // "-" is returned unchanged.
        final String providerId = ex.providerId;
        final String eventID;
        if (providerId.contains("-")) {
            // cut facebook date suffix from recurring events
            final int pos = providerId.indexOf("-");
            eventID = providerId.substring(0, pos);
        } else {
            eventID = providerId;
        }
        return eventID;
    }

    /**
     * Reads the event details for the given facebook event.
     *
     * @param inEvent the event
     * 
     * @return the event details HTML text
     * 
     * @throws Exception if the details cannot be read
     */
    private String getDescription(final Event inEvent) throws Exception {

        Log.d("NET", getClass().getSimpleName() + ".getDescription() " + "called with: " + "inEvent = [" + inEvent + "]");

        final Connection connection = Jsoup.connect(FACEBOOK_GRAPHQL_URL);
        // disable bufer size
        connection.maxBodySize(0);
        final Map<String, Object> variables = new HashMap<>();
        variables.put("eventID", getPrimaryEventId(inEvent));
        final JSONObject variablesObject = new JSONObject(variables);

        Log.v("NET", "variables: " + variablesObject);

        final String strResult = connection.timeout(120000).data("fb_api_req_friendly_name", "EventsEventDetailsCardRendererQuery").data("variables", variablesObject.toString()).data("doc_id", DOC_ID_EVENT_DETAIL_TEXT).post().body().text();

        final JSONObject jsonObject = new JSONObject(strResult);

        return jsonObject.getJSONObject("data").getJSONObject("event").getJSONObject("details").getString("text");
    }

    /**
     * Reads the image url from the facebook event.
     *
     * @param inEvent the event to read the image URL (facebook caption image)
     * @return the source of the first image, or null if there is none
     */
    private String getImageURL(final Event inEvent) throws Exception {
        
        Log.d("NET", getClass().getSimpleName() + ".getImageURL() " + "called with: " + "inEvent = [" + inEvent + "]");

        String imageURL = null;
        
        final String eventPageURL = "https://www.facebook.com/events/" + getPrimaryEventId(inEvent);
        Log.i("NET", "Read URL: " + eventPageURL); 
        final Connection connection = Jsoup.connect(eventPageURL);
        // disable bufer size
        connection.maxBodySize(0);
        
        // Takes the src of the first img on the event page, or null if there is none.
        final Elements doc = connection.timeout(120000).get().select("img");
        
        if (doc.size() > 0) {
            imageURL = doc.first().attr("src");
        }
        
        return imageURL;
    }

    @Override
    public boolean updateEvent(final Event inOutEvent) throws Exception {

        Log.d("NET", getClass().getSimpleName() + ".updateEvent() " + "called with: " + "inOutEvent = [" + inOutEvent + "]");

        // Events that already have details are skipped and false is returned, so details and image
        // are fetched once per event.
        if (inOutEvent.details != null && !inOutEvent.details.isEmpty()) {
            return false;
        }

        // Details are fetched before the image; if either request throws, the event is left partly
        // updated.
        inOutEvent.details = getDescription(inOutEvent);
        inOutEvent.imageURL = getImageURL(inOutEvent);

        return true;
    }

}
