/*
 * Inserts one downloader on a background thread and copies its generated row id back into the same
 * object.
 */
package com.mivazo.hypezigapp.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.mivazo.hypezigapp.db.AppDatabase;
import com.mivazo.hypezigapp.models.Downloader;

import java.util.List;

/**
 * Stores a new downloader and writes its new row id back into it.
 */
public class InsertDownloaderTask extends AsyncTask<Void, Void, Void> {
    private final Downloader downloader;
    private final Context context;

    public InsertDownloaderTask(Downloader downloader, Context context) {
        this.downloader = downloader;
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // insertAll returns one row id per argument, and here there is just one. intValue keeps
        // only the low 32 bits of the long.
        List<Long> ids = AppDatabase.getInstance(context).downloaderDao().insertAll(downloader);
        // Without this the object keeps id 0, and later @Update calls would match no row.
        downloader.downloaderId = ids.get(0).intValue();
        Log.d("DATA", "Inserted downloader " + downloader.downloaderId);
        return null;
    }
}
