package com.mivazo.hypezigapp.net;

import com.mivazo.hypezigapp.models.DownloadStatus;
import com.mivazo.hypezigapp.models.Event;

import java.util.List;

/**
 * Callers run init once, then scrapeNext while hasNext is true. After that, getEvents and
 * getResult hold the collected events and status.
 */
public interface Scraper {
    DownloadStatus getResult();

    List<Event> getEvents();

    void init() throws Exception;

    boolean hasNext();

    void scrapeNext() throws Exception;

    /**
     * @return Integer value in the range [0, 100]
     */
    int getProgress();

    /**
     * @param inOutEvent Reference to event with partial information known. Will be
     *                   directly updated in the event object. Implementers of this method
     *                   should access the event.eventURL attribute to identify the event's
     *                   detail page.
     * @return true if the event was updated, false otherwise.
     * @throws Exception on IO failure or other exceptions on data retrieval.
     */
    boolean updateEvent(Event inOutEvent) throws Exception;
}
