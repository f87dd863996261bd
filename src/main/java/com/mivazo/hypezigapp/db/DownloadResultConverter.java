/*
 * Converts DownloadStatus to and from the text stored in a column, and null maps to null in both
 * directions. A stored string that names no constant makes valueOf throw IllegalArgumentException
 * when the row is read.
 */
package com.mivazo.hypezigapp.db;

import androidx.room.TypeConverter;

import com.mivazo.hypezigapp.models.DownloadStatus;

public class DownloadResultConverter {
    @TypeConverter
    public static DownloadStatus toDownloadResult(String downloadResultString) {
        if (downloadResultString == null) {
            return null;
        } else {
            return DownloadStatus.valueOf(downloadResultString);
        }
    }

    @TypeConverter
    public static String fromDownloadResult(DownloadStatus downloadResult) {
        if (downloadResult == null) {
            return null;
        } else {
            return downloadResult.toString();
        }
    }
}
