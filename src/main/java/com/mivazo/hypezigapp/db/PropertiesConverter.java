/*
 * Converts the properties JSONObject to and from its stored text, writing null as "{}" and reading
 * a NULL column back as an empty object.
 */
package com.mivazo.hypezigapp.db;

import android.util.Log;

import androidx.room.TypeConverter;

import org.json.JSONObject;

public class PropertiesConverter {
    @TypeConverter
    public static JSONObject toProperties(String propertiesString) {
        if (propertiesString == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(propertiesString);
        } catch (Exception e) {
            Log.e("DATA", "Error: " + e.getMessage());
            Log.e("DATA", Log.getStackTraceString(e));
            return null;
        }
    }
    @TypeConverter
    public static String fromProperties(JSONObject properties) {
        if (properties==null) {
            properties = new JSONObject();
        }
        return properties.toString();
    }
}
