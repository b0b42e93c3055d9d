/*
 * Stands in for Places autocomplete (com.google.android.libraries.places), which needs Google's
 * server: the members the app calls, searching place names with the platform Geocoder.
 */
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode { FULLSCREEN, OVERLAY }