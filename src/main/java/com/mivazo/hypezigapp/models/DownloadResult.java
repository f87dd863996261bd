/*
 * Names the states a download can be in; declaration order fixes each ordinal.
 */
package com.mivazo.hypezigapp.models;

public enum DownloadResult {
    INITIALIZING,
    RUNNING,
    FINALIZING,
    SUCCESS,
    ERROR,
    CANCELLED
}
