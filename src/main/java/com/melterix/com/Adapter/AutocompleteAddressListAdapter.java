package com.melterix.com.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.melterix.com.POJO.SuggestionModel.SuggestionResponse;

import java.util.ArrayList;

/**
 * Suggestion list for the checkout search box. ArrayAdapter shows each suggestion's toString() in
 * textViewResourceId and filters on the typed prefix.
 */
public class AutocompleteAddressListAdapter extends ArrayAdapter<SuggestionResponse.SuggestionBody> {

    public AutocompleteAddressListAdapter(Context context, int resource, int textViewResourceId,
                                          ArrayList<SuggestionResponse.SuggestionBody> suggestionBodies) {
        super(context, resource, textViewResourceId, suggestionBodies);
    }
}
