/*
 * Shared base for the create and edit downloader dialogs. It holds the scraper type information
 * and list adapter passed in by the subclass. It offers field validation that sets or clears the
 * error on a TextInputLayout, and a helper that finds the title-sorted insertion index for a new
 * downloader.
 */
package com.mivazo.hypezigapp.ui;

import android.webkit.URLUtil;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.mivazo.hypezigapp.R;
import com.mivazo.hypezigapp.models.Downloader;
import com.mivazo.hypezigapp.models.ScraperTypeInformation;

import java.util.List;

public abstract class AbstractDownloaderDialog extends AppCompatDialogFragment {

    protected ScraperTypeInformation scraperTypeInformation;
    protected DownloadsRecyclerViewAdapter adapter;

    public AbstractDownloaderDialog(ScraperTypeInformation inScraperType, DownloadsRecyclerViewAdapter adapter) {
        this.scraperTypeInformation = inScraperType;
        this.adapter = adapter;
    }

    /**
     *
     * @param inField the field to check
     * @return true if the field was filled otherwise false
     */
    protected boolean validateField(TextInputLayout inField)
    {
        // Input is trimmed, so a field holding only spaces counts as empty; clearing the error on
        // success removes a message left over from an earlier attempt.
        String input = inField.getEditText().getText().toString().trim();
        if (input.isEmpty()) {
            inField.setError(getString(R.string.edit_downloader_error_empty));
            return false;
        }
        inField.setError(null);
        return true;
    }

    protected boolean validateFieldForURL(TextInputLayout inField)
    {
        String input = inField.getEditText().getText().toString().trim();
        // An empty string also fails this check, so callers that want the separate empty-field
        // message run validateField first.
        if (!URLUtil.isValidUrl(input)) {
            inField.setError(getString(R.string.edit_downloader_error_url));
            return false;
        }
        inField.setError(null);
        return true;
    }

    // returns the index of the first entry whose title is not smaller than the given string
    protected int getInsertionPosition(String stringToInsert, List<Downloader> list) {
        // Linear scan with case-sensitive String.compareTo: inserting "Beta" into ["Alpha",
        // "Gamma"] returns 1, an equal title goes before the existing one, and an empty list
        // returns 0.
        for (int index = 0; index < list.size(); index++) {
            String title2 = list.get(index).getTitle();
            if (stringToInsert.compareTo(title2) <= 0)
                return index;
        }
        return list.size();
    }
}
