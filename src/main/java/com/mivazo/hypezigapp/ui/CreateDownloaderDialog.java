/*
 * Add-downloader dialog: it inflates the shared edit mask, shows the URL field only for iCal and
 * Facebook page scrapers, and prefills the title from the scraper type information. The positive
 * button's listener is attached once the dialog is shown, so a click runs confirmInput and the
 * dialog stays open when validation fails. On success confirmInput builds the Downloader, inserts
 * it into the model list at its title-sorted position, refreshes the adapter and starts a
 * background insert. The dialog then closes and a StartScrapingDialog opens for the new
 * downloader.
 */
package com.mivazo.hypezigapp.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.mivazo.hypezigapp.R;
import com.mivazo.hypezigapp.models.Downloader;
import com.mivazo.hypezigapp.models.Model;
import com.mivazo.hypezigapp.models.ScraperType;
import com.mivazo.hypezigapp.models.ScraperTypeInformation;
import com.mivazo.hypezigapp.tasks.InsertDownloaderTask;

import java.util.List;

import org.json.JSONObject;

public class CreateDownloaderDialog extends AbstractDownloaderDialog {

    private TextInputLayout editTextTitle;
    private TextInputLayout editTextURL;
    private TextView textViewScraperType;

    public CreateDownloaderDialog(ScraperTypeInformation inScraperType, DownloadsRecyclerViewAdapter adapter) {
        super(inScraperType, adapter);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_downloader_editmask, null);
        builder.setView(view)
                .setTitle("Hinzufügen")
                .setNegativeButton("cancel", null)
                .setPositiveButton("ok", null);

        textViewScraperType = view.findViewById(R.id.scraper_type);
		editTextTitle = view.findViewById(R.id.text_input_title);
        editTextURL = view.findViewById(R.id.text_input_url);

        // Only these two scraper types carry a URL; confirmInput repeats the same test, so both
        // must be changed together.
        if ((scraperTypeInformation.scraperType == ScraperType.ICAL)|| (scraperTypeInformation.scraperType == ScraperType.FACEBOOK_PAGE))
        {
            //show it
        }
        else
        {
            editTextURL.setVisibility(View.GONE);
        }

        textViewScraperType.setText(getString(R.string.edit_downloader_calendar_type) + ": " + scraperTypeInformation.scraperType.toString());


        /* initialize text fields from ScraperTypeInformation */
        editTextTitle.getEditText().setText(scraperTypeInformation.title);

        /* the positive button is where we need to override behavior - to avoid
            on error that the dialog automatically closes, we override
            */
        AlertDialog dialog = builder.create();
        // Buttons can only be fetched once the dialog is shown, and setting the click listener
        // here replaces the builder's default, which would dismiss the dialog even on invalid
        // input.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                Button b = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Downloader downloader = confirmInput(view);
                        if (downloader != null)
                        {
                            dialog.dismiss();

                            // show the next dialog
                            StartScrapingDialog newFragment = new StartScrapingDialog(downloader, adapter);
                            // The host context must be a FragmentActivity, because its support
                            // fragment manager shows the follow-up dialog.
                            FragmentActivity activity = (FragmentActivity)getContext();
                            newFragment.show(activity.getSupportFragmentManager(), "auto_download_dialog");
                        }
                    }
                });
            }
        });
        return dialog;
    }

    public Downloader confirmInput(View v) {

        // Returns null on any validation failure; each failing check has already set an error on
        // its field, and the model is left untouched.
        if (!validateField(editTextTitle))
        {
            return null;
        }

        JSONObject properties = new JSONObject();
        if ((scraperTypeInformation.scraperType == ScraperType.ICAL)|| (scraperTypeInformation.scraperType == ScraperType.FACEBOOK_PAGE))
        {
            // Short-circuit order matters: an empty URL gets the empty-field message and the URL
            // check is skipped, so its error does not overwrite that message.
            if ((!validateField(editTextURL))|| (!validateFieldForURL(editTextURL)))
            {
                return null;
            }
            String urlAsString = editTextURL.getEditText().getText().toString().trim();
            // JSONObject.put declares a checked JSONException; on failure null is returned before
            // anything is added to the model.
            try {
                properties.put("URL", urlAsString);
            }
            catch (Exception e) {
                Log.e("APP", "Error: " + e.getMessage());
                Log.e("APP", Log.getStackTraceString(e));
                // TODO properties unchanged in case of error - should errors be forwarded ?
                return null;
            }
        }

        // create a new Downloader
		String title = editTextTitle.getEditText().getText().toString().trim();
        Downloader downloader = new Downloader(title);
        downloader.setScraperType(scraperTypeInformation.scraperType);
        downloader.setProperties(properties);

        // notify infrastructure (our model and UI)
        // add it to the model
        List<Downloader> downloaders = Model.getInstance().getDownloadersToShow();
        // Inserting at the computed index keeps a title-sorted list sorted; the adapter is
        // refreshed only after the list changes, so it sees the new entry.
        downloaders.add(getInsertionPosition(title, downloaders), downloader);

        // now refresh the ui so the new downloader is displayed
        adapter.refresh();

        // persist in the background
        new InsertDownloaderTask(downloader, getContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return downloader;
    }
}
