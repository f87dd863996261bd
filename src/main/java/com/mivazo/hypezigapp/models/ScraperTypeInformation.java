package com.mivazo.hypezigapp.models;

/**
 * A source type as offered for a new downloader, with the title the new downloader starts with.
 */
public class ScraperTypeInformation {
    public ScraperType scraperType;
    public String title;

    public ScraperTypeInformation(ScraperType scraperType, String title) {
        this.scraperType = scraperType;
        this.title = title;
    }
}
