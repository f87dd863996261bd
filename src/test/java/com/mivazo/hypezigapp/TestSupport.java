package com.mivazo.hypezigapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;

import com.mivazo.hypezigapp.db.AppDatabase;
import com.mivazo.hypezigapp.models.Downloader;
import com.mivazo.hypezigapp.models.Event;
import com.mivazo.hypezigapp.models.Model;
import com.mivazo.hypezigapp.ui.StartScrapingDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/** Helpers for the tests: Room refuses the main thread, and the app's AsyncTasks run on a pool. */
public class TestSupport {
    private static final ExecutorService DATABASE_THREAD = Executors.newSingleThreadExecutor();

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static AppDatabase db() {
        return AppDatabase.getInstance(app());
    }

    public static <T> T inBackground(Callable<T> work) throws Exception {
        return DATABASE_THREAD.submit(work).get();
    }

    /** Empties the tables and the shown list, which outlive a test in Robolectric's sandbox. */
    public static void reset() throws Exception {
        finishTasks();
        inBackground(() -> {
            db().clearAllTables();
            return null;
        });
        Model.getInstance().getDownloadersToShow().clear();
    }

    /** Runs the main looper until the AsyncTask pool has stayed idle for a while. */
    public static void finishTasks() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 60000;
        for (int quiet = 0; quiet < 5; ) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("background tasks did not finish");
            }
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static AlertDialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static MainActivity startApp() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        finishTasks();
        return activity;
    }

    /** Stores the downloader, answers yes in its StartScrapingDialog and returns its stored state. */
    public static Downloader download(Downloader downloader) throws Exception {
        downloader.downloaderId = inBackground(() -> db().downloaderDao().insertAll(downloader)).get(0).intValue();
        MainActivity activity = startApp();
        new StartScrapingDialog(downloader, Model.getInstance().getDownloadsRecyclerViewAdapter())
                .show(activity.getSupportFragmentManager(), "start_scraping_dialog");
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        finishTasks();
        return inBackground(() -> db().downloaderDao().getByDownloaderId(downloader.downloaderId));
    }

    /** The stored events that are not hidden as duplicates, by date. */
    public static List<Event> storedEvents() throws Exception {
        return inBackground(() -> db().eventDao().getCurrentEvents(0));
    }
}
