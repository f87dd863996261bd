/*
 * Writes a downloader object back to its row on a background thread.
 */
package com.mivazo.hypezigapp.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.mivazo.hypezigapp.db.AppDatabase;
import com.mivazo.hypezigapp.models.Downloader;

/**
 * Stores the changed fields of a downloader.
 */
public class UpdateDownloaderTask extends AsyncTask<Void, Void, Void> {
    private final Downloader downloader;
    private final Context context;

    public UpdateDownloaderTask(Downloader downloader, Context context) {
        this.downloader = downloader;
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Room's @Update writes every column of the row whose downloaderId matches. An object
        // never inserted, still with id 0, changes nothing.
        AppDatabase.getInstance(context).downloaderDao().update(downloader);
        return null;
    }
}
