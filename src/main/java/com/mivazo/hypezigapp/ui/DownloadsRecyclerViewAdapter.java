/*
 * Binds the Model's downloader list to rows showing title, type name and state. The list is read
 * afresh on every call rather than copied, so whoever changes it, or a downloader in it, must call
 * refresh, which redraws all rows. A tap on a row opens EditDownloaderDialog on the bound
 * downloader, with this adapter passed along.
 */
package com.mivazo.hypezigapp.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mivazo.hypezigapp.R;
import com.mivazo.hypezigapp.models.Downloader;
import com.mivazo.hypezigapp.models.Model;

import java.text.DateFormat;
import java.util.List;

/**
 * Shows one row per downloader of the model: its title, type and state. A tap on a row opens
 * EditDownloaderDialog for it.
 */
public class DownloadsRecyclerViewAdapter extends RecyclerView.Adapter<DownloadsRecyclerViewAdapter.ViewHolder> {

    /**
     * Caches the three text views of one inflated row, so binding doesn't search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView type;
        final TextView state;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.downloader_title);
            type = view.findViewById(R.id.downloader_type);
            state = view.findViewById(R.id.downloader_state);
        }
    }

    private List<Downloader> getDownloaders() {
        return Model.getInstance().getDownloadersToShow();
    }

    public void refresh() {
        // Redraws every row, without per-item change events, since callers don't say which row
        // changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent's context, the hosting activity. The tap handler relies on this
        // when it casts the view's context to FragmentActivity.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_downloader_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Downloader downloader = getDownloaders().get(position);
        holder.title.setText(downloader.getTitle());
        // Shows the enum constant's name, such as ICAL, or the text null when no type is set.
        holder.type.setText(String.valueOf(downloader.getScraperType()));
        // Three states are checked in order. A running downloader shows its progress in the
        // running text, so a progress of 40 fills 40 into that string. One with no lastUpdate has
        // never finished a run. Otherwise the row shows the result, a comma and the date-time in
        // the default locale's format.
        if (downloader.isRunning()) {
            holder.state.setText(holder.itemView.getContext().getString(R.string.downloader_state_running, downloader.getProgress()));
        } else if (downloader.getLastUpdate() == null) {
            holder.state.setText(R.string.downloader_state_never);
        } else {
            holder.state.setText(downloader.getResult() + ", " + DateFormat.getDateTimeInstance().format(downloader.getLastUpdate()));
        }
        // Set anew on each bind because holders are recycled, so the captured downloader is the
        // one now at this position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity activity = (FragmentActivity) view.getContext();
                new EditDownloaderDialog(downloader, DownloadsRecyclerViewAdapter.this)
                        .show(activity.getSupportFragmentManager(), "edit_downloader_dialog");
            }
        });
    }

    @Override
    public int getItemCount() {
        return getDownloaders().size();
    }
}
