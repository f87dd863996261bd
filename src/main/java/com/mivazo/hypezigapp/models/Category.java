package com.mivazo.hypezigapp.models;

/**
 * Event categories; stored by name through CategoryConverter.
 */
public enum Category {
    ART,
    CINEMA,
    CITY,
    CULTURE,
    FAMILY,
    FOOD,
    GUIDED_TOUR,
    LECTURES,
    MISC,
    MUSIC,
    PARTY,
    SHOPPING,
    SPORTS,
    STAGE
}
