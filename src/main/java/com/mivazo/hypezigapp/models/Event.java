/*
 * Persists one scraped event as a Room row with public fields. The current-event queries hide rows
 * whose duplicate flag is set, and getFavorites picks the rows with favorite set. providerName
 * plus providerId is the pair by which an event is looked up again. downloaderId lets all events
 * of one downloader be deleted together.
 */
package com.mivazo.hypezigapp.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;
import java.util.List;

/**
 * One event as a source delivered it. providerName and providerId identify it across downloads.
 */
@Entity
public class Event {
    @PrimaryKey(autoGenerate = true)
    public int eventId;

    public String title;
    public String subtitle;
    public String details;
    public Date date;
    public String locationName;
    public String locationURL;
    public List<String> tags;
    public String imageURL;
    public Category category;
    public String eventURL;
    /**
     * The constructor leaves duplicate and favorite false, and locationURL and eventURL null.
     */
    public boolean duplicate;
    public boolean favorite;
    public String providerName;
    public String providerId;
    public String providerCategory;
    /**
     * Nullable, unlike the int it is compared to in deleteByDownloaderId. A null here never
     * matches that delete.
     */
    public Integer downloaderId;

    public Event(String title, String subtitle, String details, Date date, String locationName, List<String> tags,
                 String imageURL, Category category, String providerName, String providerId, String providerCategory,
                 Integer downloaderId) {
        this.title = title;
        this.subtitle = subtitle;
        this.details = details;
        this.date = date;
        this.locationName = locationName;
        this.tags = tags;
        this.imageURL = imageURL;
        this.category = category;
        this.providerName = providerName;
        this.providerId = providerId;
        this.providerCategory = providerCategory;
        this.downloaderId = downloaderId;
    }

    @Override
    public String toString() {
        // Lists only the identifying fields and the flags, and leaves out details, subtitle, URLs
        // and tags.
        return "Event{" +
                "eventId=" + eventId +
                ", title='" + title + '\'' +
                ", date=" + date +
                ", locationName='" + locationName + '\'' +
                ", category=" + category +
                ", duplicate=" + duplicate +
                ", providerName='" + providerName + '\'' +
                ", providerId='" + providerId + '\'' +
                ", downloaderId=" + downloaderId +
                '}';
    }
}
