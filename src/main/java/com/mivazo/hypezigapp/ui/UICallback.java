package com.mivazo.hypezigapp.ui;

/**
 * Each implementation decides which part of the UI it redraws when refresh is called.
 */
public interface UICallback {

    /**
     * refresh the UI of just a subpart
     */
    public void refresh();
}
