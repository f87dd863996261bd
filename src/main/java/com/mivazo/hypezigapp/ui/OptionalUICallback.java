/*
 * Refreshes the downloads list through whichever adapter the Model singleton holds, looked up on
 * each call; when no adapter is registered it only logs.
 */
package com.mivazo.hypezigapp.ui;

import android.util.Log;

import com.mivazo.hypezigapp.models.Model;

public class OptionalUICallback implements UICallback {

    public OptionalUICallback() {
    }

    @Override
    public void refresh() {
        Log.d("UI", getClass().getSimpleName() + ".refresh() called");
        DownloadsRecyclerViewAdapter adapter = Model.getInstance().getDownloadsRecyclerViewAdapter();
        if (adapter != null) {
            adapter.refresh();  // which should update user interface elements when data changes
        }
    }
}
