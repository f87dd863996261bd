/*
 * Maps each ScraperType to the scraper class for that kind of source, and hands the downloader to
 * the chosen scraper.
 */
package com.mivazo.hypezigapp.net;

import com.mivazo.hypezigapp.models.Downloader;

/**
 * Chooses the Scraper for a downloader's ScraperType.
 */
public class ScraperFactory {

    public static Scraper createScraper(Downloader inDownloader) throws Exception {
        // All seven constants have a case, so default only catches constants added later. A null
        // scraper type throws NullPointerException at the switch, which ScrapingTask catches and
        // records as ERROR.
        switch (inDownloader.getScraperType()) {
            case ICAL:
                return new ConfigurableICalScraper(inDownloader);
            case FACEBOOK_PAGE:
                return new ConfigurableFacebookScraper(inDownloader);
            case SOUND_OF_LEIPZIG:
                return new SoundOfLeipzigScraper(inDownloader);
            case PRINZ:
                return new PrinzScraper(inDownloader);
            case TRICHTER:
                return new TrichterScraper(inDownloader);
            case SACHSENPUNK:
                return new Sachsenpunk(inDownloader);
            case FRAUENKULTUR:
                return new FrauenkulturScraper(inDownloader);
            default:
                throw new IllegalArgumentException("No scraper for " + inDownloader.getScraperType());
        }
    }
}
