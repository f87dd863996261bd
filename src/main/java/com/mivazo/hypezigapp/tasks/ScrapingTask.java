/*
 * Runs one downloader's scrape through the AsyncTask phases. onPreExecute marks the downloader
 * running on the main thread. doInBackground drives the scraper step by step, then stores the
 * events and the downloader's new state. Each step and the end refresh the UI through uiCallback.
 * The downloader passed in is changed in place, and callback is notified after the stored state is
 * written.
 */
package com.mivazo.hypezigapp.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.mivazo.hypezigapp.db.AppDatabase;
import com.mivazo.hypezigapp.db.DatabaseUtils;
import com.mivazo.hypezigapp.models.DownloadStatus;
import com.mivazo.hypezigapp.models.Downloader;
import com.mivazo.hypezigapp.models.Event;
import com.mivazo.hypezigapp.models.ScrapingResult;
import com.mivazo.hypezigapp.net.Scraper;
import com.mivazo.hypezigapp.net.ScraperFactory;
import com.mivazo.hypezigapp.ui.UICallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Runs a downloader's scraper, stores its events and the downloader's new state. The progress is
 * shown through the UICallback; the ChainableTaskCallback is told when all is done.
 */
public class ScrapingTask extends AsyncTask<Void, Void, ScrapingResult> {
    private final Downloader downloader;
    private final Context context;
    private final UICallback uiCallback;
    private final ChainableTaskCallback callback;

    public ScrapingTask(Downloader downloader, Context context, UICallback uiCallback, ChainableTaskCallback callback) {
        this.downloader = downloader;
        this.context = context.getApplicationContext();
        this.uiCallback = uiCallback;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        downloader.setRunning(true);
        downloader.setProgress(0);
        uiCallback.refresh();
    }

    @Override
    protected ScrapingResult doInBackground(Void... voids) {
        List<Event> events = new ArrayList<>();
        DownloadStatus result;
        try {
            // Any exception from choosing, starting or stepping the scraper, or from storing
            // events, lands in the catch. A failed run therefore still records ERROR and reaches
            // the state update below.
            Scraper scraper = ScraperFactory.createScraper(downloader);
            scraper.init();
            while (scraper.hasNext()) {
                scraper.scrapeNext();
                downloader.setProgress(scraper.getProgress());
                // Posts to onProgressUpdate on the main thread, which redraws the row with the
                // progress set just before.
                publishProgress();
            }
            // Assigned only after the loop, so a failure while scraping returns the empty list
            // from above.
            events = scraper.getEvents();
            DatabaseUtils.insertOrUpdateAllEvents(events, context);
            DatabaseUtils.hideDuplicates(context);
            result = scraper.getResult();
        } catch (Exception e) {
            Log.e("NET", "Error: " + e.getMessage());
            Log.e("NET", Log.getStackTraceString(e));
            result = DownloadStatus.ERROR;
        }
        // Reached on success and failure alike. running goes back to false and lastUpdate is set
        // however the run ended, and the update stores these in the row with this downloaderId.
        downloader.setResult(result);
        downloader.setLastUpdate(new Date());
        downloader.setRunning(false);
        AppDatabase.getInstance(context).downloaderDao().update(downloader);
        return new ScrapingResult(events);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        uiCallback.refresh();
    }

    @Override
    protected void onPostExecute(ScrapingResult scrapingResult) {
        // A final refresh shows the result and time, since running is now false.
        uiCallback.refresh();
        callback.notifyPostExecute();
    }
}
