/*
 * Wraps a list of scraped events, logging each construction under the NET tag.
 */
package com.mivazo.hypezigapp.models;

import android.util.Log;

import java.util.List;

public class ScrapingResult {
    List<Event> events;

    public ScrapingResult(List<Event> events) {
        Log.d("NET", this.getClass().getSimpleName() + " constructed");

        // Keeps the caller's own list, not a copy, and a null list is returned unchanged.
        this.events = events;
    }

    public List<Event> getEvents() {
        return events;
    }
}
