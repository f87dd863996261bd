/*
 * Lists the stages and final outcomes a download can report.
 */
package com.mivazo.hypezigapp.models;

public enum DownloadStatus {
    INITIALIZING,
    RUNNING,
    FINALIZING,
    SUCCESS,
    ERROR,
    CANCELLED
}
