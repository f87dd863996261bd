package com.mivazo.hypezigapp.db.queries;

import android.content.Context;

import com.mivazo.hypezigapp.models.Event;

import java.util.List;

/**
 * Interface definition for different query strategies.
 */
public interface QueryStrategy {

    /**
     * Implementations return the events already in their own sort order, read through the given
     * context.
     */
    List<Event> getSortedData(Context inDBContext);

}
