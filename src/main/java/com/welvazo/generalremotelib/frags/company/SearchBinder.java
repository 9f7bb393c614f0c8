/*
 * Styles the search box's text with a font from the app's assets and routes every query change to
 * the fragment adapter's filter.
 */
package com.welvazo.generalremotelib.frags.company;

import android.graphics.Typeface;
import android.widget.SearchView;
import android.widget.TextView;

class SearchBinder {
    void attach(CompanySelectFragment fragment, SearchView searchView) {
        // Looks up the platform's internal text field of SearchView by its resource name.
        TextView t = (TextView) searchView.findViewById(searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
        Typeface varela = Typeface.createFromAsset(fragment.getActivity().getAssets(), "varela.ttf");
        t.setTypeface(varela);
        // The query is cleared before the listener is set, so clearing it does not trigger a
        // filter.
        searchView.setQuery("", false);
        searchView.setOnQueryTextListener(createQueryListener(fragment));
    }

    private SearchView.OnQueryTextListener createQueryListener(final CompanySelectFragment fragment) {
        return new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                fragment.getAdapter().filter(s);
                return true;
            }
        };
    }
}
