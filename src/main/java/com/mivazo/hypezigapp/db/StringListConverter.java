/*
 * Joins a string list into comma-terminated text and splits it back, e.g. ["a","b"] becomes "a,b,"
 * and returns to ["a","b"].
 */
package com.mivazo.hypezigapp.db;

import androidx.room.TypeConverter;

import java.util.ArrayList;
import java.util.List;

public class StringListConverter {
    @TypeConverter
    public String fromArray(List<String> strings){
        String s = "";
        // Each element gets a trailing comma, so an empty list is stored as "".
        for (String str : strings) {
            s += str + ",";
        }
        return s;
    }
    @TypeConverter
    public List<String> toArray(String concatenatedStrings){
        List<String> myList = new ArrayList<String>();
        // An empty list is stored as "", which split would turn into [""].
        if (concatenatedStrings.isEmpty()) {
            return myList;
        }
        // split drops the empty piece left after the final comma.
        for (String s : concatenatedStrings.split(",")) {
            myList.add(s);
        }
        return myList;
    }
}
