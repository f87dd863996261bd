package com.mivazo.hypezigapp.models;

/**
 * The kinds of event sources; stored by name through ScraperTypeConverter.
 */
public enum ScraperType {
    ICAL,
    FACEBOOK_PAGE,
    SOUND_OF_LEIPZIG,
    PRINZ,
    TRICHTER,
    SACHSENPUNK,
    FRAUENKULTUR
}
