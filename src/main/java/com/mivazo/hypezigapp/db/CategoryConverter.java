/*
 * Converts the Category enum to and from its stored text for Room, and null maps to null in both
 * directions. Text that names no constant makes valueOf throw IllegalArgumentException.
 */
package com.mivazo.hypezigapp.db;

import androidx.room.TypeConverter;

import com.mivazo.hypezigapp.models.Category;

public class CategoryConverter {
    @TypeConverter
    public static Category toCategory(String categoryString) {
        if (categoryString == null) {
            return null;
        } else {
            return Category.valueOf(categoryString);
        }
    }

    @TypeConverter
    public static String fromCategory(Category category) {
        if (category == null) {
            return null;
        } else {
            return category.toString();
        }
    }
}
