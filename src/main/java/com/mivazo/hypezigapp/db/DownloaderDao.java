/*
 * Room access to the Downloader table. It can read every row or the one row with an id, insert
 * rows and return their new ids in argument order, update a row by its primary key, and delete one
 * row by id or all rows.
 */
package com.mivazo.hypezigapp.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.mivazo.hypezigapp.models.Downloader;

import java.util.List;

@Dao
public interface DownloaderDao {
    @Query("SELECT * FROM Downloader")
    List<Downloader> getAll();

    @Query("SELECT * FROM Downloader WHERE downloaderId = :downloaderId")
    Downloader getByDownloaderId(int downloaderId);

    @Insert
    List<Long> insertAll(Downloader... downloaders);

    @Update
    void update(Downloader downloader);

    @Query("DELETE FROM Downloader WHERE downloaderId = :downloaderId")
    void delete(int downloaderId);

    @Query("DELETE FROM Downloader")
    void deleteAll();
}
