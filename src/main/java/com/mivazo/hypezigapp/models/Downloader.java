/*
 * Persists a downloader as a Room row: its title, source type, JSON properties and the outcome of
 * its latest scraping run. ScrapingTask sets running and progress while a run lasts, and sets
 * result and lastUpdate when it ends. The list adapter reads these fields to show the row's state.
 */
package com.mivazo.hypezigapp.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.json.JSONObject;

import java.util.Date;

/**
 * One configured event source and the state of its last run.
 */
@Entity
public class Downloader {
    @PrimaryKey(autoGenerate = true)
    public int downloaderId;

    private String title;
    private int progress;
    private boolean running;
    /**
     * Stays null until the first run ends, and the list shows that as never updated.
     */
    private Date lastUpdate;
    private DownloadStatus result;
    /**
     * Holds settings that depend on the source type. The iCal scraper reads the feed address from
     * it under the key URL.
     */
    private JSONObject properties;
    private ScraperType scraperType;

    public Downloader(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public DownloadStatus getResult() {
        return result;
    }

    public void setResult(DownloadStatus result) {
        this.result = result;
    }

    public JSONObject getProperties() {
        return properties;
    }

    public void setProperties(JSONObject properties) {
        this.properties = properties;
    }

    public ScraperType getScraperType() {
        return scraperType;
    }

    public void setScraperType(ScraperType scraperType) {
        this.scraperType = scraperType;
    }
}
