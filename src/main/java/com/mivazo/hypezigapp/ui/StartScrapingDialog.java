/*
 * Shows a yes/no dialog titled with the downloader's name. Yes starts a ScrapingTask for that
 * downloader, and no only closes the dialog. The task receives the fragment's context and keeps
 * only its application context.
 */
package com.mivazo.hypezigapp.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.mivazo.hypezigapp.R;
import com.mivazo.hypezigapp.models.Downloader;
import com.mivazo.hypezigapp.tasks.ScrapingTask;
import com.mivazo.hypezigapp.tasks.VoidCallback;

/**
 * Asks whether to download the downloader's events now; yes starts the download in the background.
 */
public class StartScrapingDialog extends AppCompatDialogFragment {

    private Downloader downloader;
    private DownloadsRecyclerViewAdapter adapter;

    public StartScrapingDialog(Downloader downloader, DownloadsRecyclerViewAdapter adapter) {
        this.downloader = downloader;
        this.adapter = adapter;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(downloader.getTitle())
                .setMessage(R.string.start_scraping_question)
                .setNegativeButton(R.string.dialog_button_no, null)
                .setPositiveButton(R.string.dialog_button_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On THREAD_POOL_EXECUTOR, several downloaders can scrape at the same time
                        // instead of one after another. getContext is read inside the click, while
                        // the dialog is still showing.
                        new ScrapingTask(downloader, getContext(), new OptionalUICallback(), new VoidCallback())
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                })
                .create();
    }
}
