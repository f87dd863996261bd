/*
 * Shows the stored downloaders in a list and lets the user add new ones. onCreate hands its
 * adapter to the Model singleton and then loads the rows off the main thread. LoadDownloadersTask
 * fills the Model's shared list and refreshes the adapter, which reads that list on every bind.
 * The add button opens a list of source types, and the picked type and its title go into
 * CreateDownloaderDialog together with the same adapter.
 */
package com.mivazo.hypezigapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivazo.hypezigapp.db.AppDatabase;
import com.mivazo.hypezigapp.models.Downloader;
import com.mivazo.hypezigapp.models.Model;
import com.mivazo.hypezigapp.models.ScraperType;
import com.mivazo.hypezigapp.models.ScraperTypeInformation;
import com.mivazo.hypezigapp.ui.CreateDownloaderDialog;
import com.mivazo.hypezigapp.ui.DownloadsRecyclerViewAdapter;

import java.util.List;

/**
 * Lists the stored downloaders; the add button offers a new one per source type.
 */
public class MainActivity extends AppCompatActivity {

    private DownloadsRecyclerViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        adapter = new DownloadsRecyclerViewAdapter();
        // Registered before the load starts, so any code that asks the Model for the adapter gets
        // this activity's adapter. A recreated activity replaces it.
        Model.getInstance().setDownloadsRecyclerViewAdapter(adapter);
        RecyclerView recyclerView = findViewById(R.id.downloaders);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        findViewById(R.id.add_downloader).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showScraperTypes();
            }
        });

        // THREAD_POOL_EXECUTOR lets the read run alongside other tasks instead of queuing behind
        // them on the serial default executor. Room refuses queries on the main thread, so the
        // read can't simply run here.
        new LoadDownloadersTask(this, adapter).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showScraperTypes() {
        // types[which] and titles[which] are paired by index, so the scraper_type_titles array
        // must list one title per ScraperType in enum order. For example, the second row picks
        // FACEBOOK_PAGE with the second title. A shorter array hides the last types, and a longer
        // one makes a tap past the enum's end throw ArrayIndexOutOfBoundsException.
        final ScraperType[] types = ScraperType.values();
        final String[] titles = getResources().getStringArray(R.array.scraper_type_titles);
        new AlertDialog.Builder(this)
                .setTitle(R.string.add_downloader)
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ScraperTypeInformation information = new ScraperTypeInformation(types[which], titles[which]);
                        new CreateDownloaderDialog(information, adapter)
                                .show(getSupportFragmentManager(), "create_downloader_dialog");
                    }
                })
                .show();
    }

    /**
     * Reads the stored downloaders into the model's list and refreshes the adapter.
     */
    private static class LoadDownloadersTask extends AsyncTask<Void, Void, List<Downloader>> {
        /**
         * Holds the application context rather than the activity, since this static task may
         * outlive a rotated or finished activity.
         */
        private final Context context;
        private final DownloadsRecyclerViewAdapter adapter;

        LoadDownloadersTask(Context context, DownloadsRecyclerViewAdapter adapter) {
            this.context = context.getApplicationContext();
            this.adapter = adapter;
        }

        @Override
        protected List<Downloader> doInBackground(Void... voids) {
            return AppDatabase.getInstance(context).downloaderDao().getAll();
        }

        @Override
        protected void onPostExecute(List<Downloader> downloaders) {
            // The list is cleared and refilled in place on the main thread. The adapter reads this
            // same list object, so it sees the new rows after refresh.
            List<Downloader> shown = Model.getInstance().getDownloadersToShow();
            shown.clear();
            shown.addAll(downloaders);
            adapter.refresh();
        }
    }
}
