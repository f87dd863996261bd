/*
 * Opens the single Room database that holds events and downloaders, and hands out its two DAOs.
 * getInstance builds it once, from the application context, on first use.
 */
package com.mivazo.hypezigapp.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.mivazo.hypezigapp.models.Downloader;
import com.mivazo.hypezigapp.models.Event;

/**
 * The app's one database; Room builds it from AppDatabase_Impl.
 */
@Database(entities = {Event.class, Downloader.class}, version = 6)
@TypeConverters({DateConverter.class, CategoryConverter.class, StringListConverter.class,
        DownloadResultConverter.class, PropertiesConverter.class, ScraperTypeConverter.class})
public abstract class AppDatabase extends RoomDatabase {
    private static final String DATABASE_NAME = "hypezig.db";

    private static AppDatabase instance;

    public abstract EventDao eventDao();

    public abstract DownloaderDao downloaderDao();

    // synchronized so that two threads calling at once can't build two instances. The builder sets
    // no migrations, so raising the version needs one added here.
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME).build();
        }
        return instance;
    }
}
