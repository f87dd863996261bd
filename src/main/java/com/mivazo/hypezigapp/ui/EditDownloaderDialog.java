/*
 * Edit dialog for an existing Downloader. The shared edit mask is prefilled with the downloader's
 * title and, for iCal and Facebook page scrapers, with the URL stored under the "URL" key of its
 * properties; other types hide the URL field. As in the create dialog, the positive button
 * listener is set on show, so the dialog closes only when confirmInput returns true. confirmInput
 * changes the given downloader in place, refreshes the adapter and persists the change with a
 * background update task.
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

import com.google.android.material.textfield.TextInputLayout;
import com.mivazo.hypezigapp.R;
import com.mivazo.hypezigapp.models.Downloader;
import com.mivazo.hypezigapp.models.ScraperType;
import com.mivazo.hypezigapp.tasks.UpdateDownloaderTask;

import org.json.JSONObject;

public class EditDownloaderDialog extends AbstractDownloaderDialog {

    private TextInputLayout editTextTitle;
    private TextInputLayout editTextURL;
    private TextView textViewScraperType;

    private Downloader downloader;

    public EditDownloaderDialog(Downloader downloader, DownloadsRecyclerViewAdapter adapter) {
        // No ScraperTypeInformation is passed, so the inherited field stays null and every type
        // check here reads the downloader's own scraper type.
        super(null, adapter);
        this.downloader = downloader;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_downloader_editmask, null);
        builder.setView(view)
                .setTitle(R.string.edit_downloader)
                .setNegativeButton(R.string.dialog_button_cancel, null)
                .setPositiveButton(R.string.dialog_button_okay, null);

		editTextTitle = view.findViewById(R.id.text_input_title);
        editTextTitle.getEditText().setText(downloader.getTitle());

        editTextURL = view.findViewById(R.id.text_input_url);
        if ((downloader.getScraperType() == ScraperType.ICAL)|| (downloader.getScraperType() == ScraperType.FACEBOOK_PAGE))
        {
            // getString throws when the key is absent; the error is logged and the URL field stays
            // blank, which the URL validation on confirm then rejects.
            try {
                JSONObject properties = downloader.getProperties();
                String urlAsString = properties.getString("URL");
                editTextURL.getEditText().setText(urlAsString);
            }
            catch (Exception e) {
                Log.e("UI", "Error: " + e.getMessage());
                Log.e("UI", Log.getStackTraceString(e));
                // TODO properties unchanged in case of error - should errors be forwarded ?
            }
        }
        else
        {
            editTextURL.setVisibility(View.GONE);
        }

        textViewScraperType = view.findViewById(R.id.scraper_type);
        textViewScraperType.setText(getString(R.string.edit_downloader_calendar_type) + ": " + downloader.getScraperType().toString());


        /* the positive button is where we need to override behavior - to avoid
            on error that the dialog automatically closes, we override
            */
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                Button b = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismiss only on success, so the user can correct any field marked with
                        // an error.
                        if (confirmInput(view)) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
        return dialog;
    }

    public boolean confirmInput(View v) {

        if (!validateField(editTextTitle))
        {
            return false;
        }

        String title = editTextTitle.getEditText().getText().toString().trim();

        // update properties if this downloader type has any
        if ((downloader.getScraperType() == ScraperType.ICAL)|| (downloader.getScraperType() == ScraperType.FACEBOOK_PAGE))
        {
            // Validation runs before any change, so rejected input leaves both the title and the
            // properties of the downloader as they were.
            if ((!validateField(editTextURL))|| (!validateFieldForURL(editTextURL)))
            {
                return false;
            }
            String urlAsString = editTextURL.getEditText().getText().toString().trim();
            // A failed put is only logged; unlike in the create dialog, the title change, refresh
            // and update still go ahead.
            try {
                JSONObject properties = downloader.getProperties();
                properties.put("URL", urlAsString);
            }
            catch (Exception e) {
                Log.e("UI", "Error: " + e.getMessage());
                Log.e("UI", Log.getStackTraceString(e));
                // TODO properties unchanged in case of error - should errors be forwarded ?
            }
        }
        // modify the downloader
        downloader.setTitle(title);

        // now we have to update the UI
        adapter.refresh();

        // persist in the background
        new UpdateDownloaderTask(downloader, getContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return true;
    }

}
