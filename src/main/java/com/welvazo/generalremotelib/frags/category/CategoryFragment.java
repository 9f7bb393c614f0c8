/*
 * Screen with a grid of categories. Content is built only through loadContent, which gets the host
 * activity, creates an empty list and calls initGrid. initGrid waits until the grid has been laid
 * out so its height is known, then binds the adapter, fills the list from RemoteRepository and
 * reports the fragment as loaded. A tap waits 500 ms, then saves the category in AppPreferences
 * and passes it to the host. The instance is retained across configuration changes, while the view
 * and the shared list are cleared in onDestroyView.
 */
package com.welvazo.generalremotelib.frags.category;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.RemoteRepository;
import com.welvazo.generalremotelib.frags.BaseFragment;
import com.welvazo.generalremotelib.frags.FragmentHost;
import com.welvazo.generalremotelib.tools.config.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment {


    private CategoryAdapter adapter;
    private GridView gridView;

    private int gridHeight;
    private int verticalSpacing;
    private Handler handler;
    private View rootView;
    private FragmentHost host ;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        // Set before super.onCreate so the base class logs under this name.
        tag = this.getClass().getSimpleName();
        super.onCreate( savedInstanceState );
        // Keeps this instance and its fields, such as host and categories, across configuration
        // changes.
        setRetainInstance( true );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState ) {
        rootView = inflater.inflate(R.layout.fragment_category_select, container, false);
        return rootView;
    }

    private List< String > categories;


    // waits for the grid to be laid out so its height is known before binding
    private void initGrid(){
        Log.d( "test2_","test2_" );
        gridView = (GridView) rootView.findViewById( R.id.categories_gridview ) ;

        gridView.post(new Runnable() {

            @Override
            public void run () {
                // gridView is null if onDestroyView ran before this posted task did.
                if (gridView == null) return;
                gridHeight = gridView.getHeight();
                verticalSpacing = gridView.getVerticalSpacing();

                // The adapter holds the same list object that updateCategories fills next, so
                // binding first and invalidating afterwards shows the items.
                bindAdapter();

                // This local list shadows the field; updateCategories copies its items into the
                // field's list.
                List<String> categories = RemoteRepository.getInstance().getCategories();
                updateCategories(categories);

                host.onFragmentLoaded( "category_select_frag" );
            }
        });
    }

    private void bindAdapter(){
        adapter = new CategoryAdapter( getActivity(), categories, host.getRemoteManager());
        adapter.setGridSize(gridHeight, verticalSpacing);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setTextFilterEnabled(true);
        getActivity().registerForContextMenu(gridView);
    }

    @Override
    public void onAttach( Context context ) {
        super.onAttach( context );
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        releaseAdapter();
        rootView = null;
        gridView = null;
        super.onDestroyView();
    }

    private void releaseAdapter() {
        // Clearing here also empties this fragment's categories field, since both refer to one
        // list, so it stays empty until updateCategories runs again.
        if (CategoryAdapter.categories == null) return;
        CategoryAdapter.categories.clear();

        if ( adapter != null ) {
            adapter.notifyDataSetChanged();
            adapter = null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void loadContent() {
        categories = new ArrayList<>();
        handler = new Handler();
        // The activity must implement FragmentHost, or the cast throws ClassCastException.
        host = ( FragmentHost ) getActivity();
        initGrid();

    }


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick( AdapterView< ? > parent, final View view, int position,
                                 long id ) {

            // Runs after 500 ms; the view tag holds the category key that the adapter stored in
            // getView.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String category =  view.getTag().toString();
                    AppPreferences.getInstance(  ).setLastCategory( category );
                    host.onCategoryChosen( category );
                }
            }, 500 );
        }
    };

    public void updateCategories( List< String > categories ) {
        Log.d( "test1_","test1_" );
        // The list is null until loadContent has run, so earlier calls are ignored.
        if (this.categories == null ) return;
        this.categories.clear();
        this.categories.addAll( categories );

        gridView.invalidateViews();
        gridView.invalidate();
    }
}
