/*
 * Keeps recent search queries through the framework's recent-suggestions provider, which is set up
 * once in the constructor with this authority and mode.
 */
package com.welteza.music.search;

import android.content.SearchRecentSuggestionsProvider;

public class SimpleSearchSuggestionsProvider extends SearchRecentSuggestionsProvider {

    private static final String LOG_TAG =
            SimpleSearchSuggestionsProvider.class.getSimpleName();
     
    public final static String AUTHORITY =
            "com.welteza.music.search.SimpleSearchSuggestionsProvider";
     
    /**
     * In query-only mode each saved suggestion is stored as one line of text.
     */
    public final static int MODE = DATABASE_MODE_QUERIES;
     
    public SimpleSearchSuggestionsProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }
}
