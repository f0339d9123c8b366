/*
 * Keeps recent search queries so they can be offered again as suggestions.
 */
package com.velrotro.android;

import android.content.SearchRecentSuggestionsProvider;

public class RenlelixSuggestionProvider extends SearchRecentSuggestionsProvider 
{
	public RenlelixSuggestionProvider() 
	{
		// The authority must match the provider's declared authority. DATABASE_MODE_QUERIES stores
		// only the query text.
		setupSuggestions("com.example.mobilebank.RenlelixSuggestionProvider", DATABASE_MODE_QUERIES);
    }
}
