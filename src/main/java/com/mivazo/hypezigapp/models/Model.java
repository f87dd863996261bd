/*
 * A lazily created singleton that keeps the list of downloaders the UI shows and the adapter that
 * shows it. The list object never changes, so the code that fills it and the adapter that reads it
 * share one instance. It is an unsynchronized ArrayList, so changes should come from the main
 * thread, where the adapter reads it.
 */
package com.mivazo.hypezigapp.models;

import com.mivazo.hypezigapp.ui.DownloadsRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds what the UI shows: the downloaders in title order and the adapter that shows them.
 */
public class Model {
    private static Model instance;

    private final List<Downloader> downloadersToShow = new ArrayList<>();
    private DownloadsRecyclerViewAdapter downloadsRecyclerViewAdapter;

    public static synchronized Model getInstance() {
        if (instance == null) {
            instance = new Model();
        }
        return instance;
    }

    public List<Downloader> getDownloadersToShow() {
        return downloadersToShow;
    }

    /**
     * Null until an adapter is set, as MainActivity.onCreate does.
     */
    public DownloadsRecyclerViewAdapter getDownloadsRecyclerViewAdapter() {
        return downloadsRecyclerViewAdapter;
    }

    public void setDownloadsRecyclerViewAdapter(DownloadsRecyclerViewAdapter adapter) {
        this.downloadsRecyclerViewAdapter = adapter;
    }
}
