/*
 * Lets the user pick a company for the last chosen category from a searchable list, then hands the
 * choice to the hosting activity. When content loads it builds the adapter over its own companies
 * list, binds the search box, fills that same list from RemoteRepository with a blank entry
 * appended, and reports to the host. A click waits 220 ms, hides the keyboard, waits another 220
 * ms, then saves the company and either goes back for the blank entry or reports the selection.
 * Tearing down the view clears the shared list, cancels pending delayed clicks and drops the view
 * references.
 */
package com.welvazo.generalremotelib.frags.company;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.RemoteRepository;
import com.welvazo.generalremotelib.frags.BaseFragment;
import com.welvazo.generalremotelib.frags.FragmentHost;
import com.welvazo.generalremotelib.tools.Analytics;
import com.welvazo.generalremotelib.tools.config.AppPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class CompanySelectFragment extends BaseFragment implements ItemClickListener {
    private View rootView;
    private RecyclerView recyclerView;
    private CompanyAdapter adapter;
    private List<String> companies;
    private Handler handler;
    private SearchView searchView;
    private boolean dataLoaded;
    private String selectedCompany;
    private FragmentHost host;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_company_select, container, false);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        tag = getClass().getSimpleName();
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so its fields outlive the views that
        // onDestroyView releases.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        // The activity must implement FragmentHost, or this cast throws ClassCastException.
        host = (FragmentHost) getActivity();
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        clearAdapter();
        rootView = null;
        searchView = null;
        recyclerView = null;
        // With this false, setCompanies ignores calls until loadContent runs again.
        dataLoaded = false;
        if (handler != null) {
            // Drops any pending click runnables so none runs after the views are gone.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        selectedCompany = null;
        adapter = null;
        super.onDestroyView();
    }

    private void clearAdapter() {
        if (CompanyAdapter.companyNames != null) {
            CompanyAdapter.companyNames.clear();
        }
        if (recyclerView != null) {
            if (recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        adapter = null;
    }

    @Override
    protected void loadContent() {
        dataLoaded = true;
        companies = new ArrayList<>();
        handler = new Handler();
        setupData();
    }

    private void setupData() {
        // The adapter is built first over the empty companies list; setCompanies then fills that
        // same object, so the adapter sees the names without being replaced.
        startIfReady();
        setupSearch();
        setCompanies(RemoteRepository.getInstance().getCompaniesForCategory(AppPreferences.getInstance().getLastCategory()));
        host.onFragmentLoaded("company_select_frag");
    }

    public void startIfReady() {
            Log.d("testZone", "setup recycler view for companies");
            // rootView comes from onCreateView, so this must run after it.
            recyclerView = (RecyclerView) rootView.findViewById(R.id.companies_recycler_view);
            LinearLayoutManager lm = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(lm);
            adapter = new CompanyAdapter(getActivity(), companies);
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(this);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void setupSearch() {
        searchView = (SearchView) rootView.findViewById(R.id.companies_search);

        new SearchBinder().attach(this, searchView);
    }


    public void setCompanies(List<String> companies) {
        // Calls before loadContent, or after onDestroyView, are ignored.
        if(!dataLoaded)return;
        this.companies.clear();
        this.companies.addAll(sortCompanies(companies));
        // The blank entry goes last, after sorting: given Zeta and Acme, the list becomes Acme,
        // Zeta, blank.
        this.companies.add(getResources().getString(R.string.blank_company));
    }
    private Collection<? extends String> sortCompanies(List<String> companies) {
        // Sorts the caller's list in place and returns it.
        Collections.sort(companies);
        return companies;
    }
    @Override
    public void onItemClick(final View view, int position) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeyboard();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The company comes from the row's tag set in bindItem, not from the
                        // position.
                        selectedCompany = view.getTag().toString();
                        Analytics.logEvent(getActivity(), "company_selected",Analytics.companyBundle(selectedCompany));
                        AppPreferences.getInstance().setLastCompany(selectedCompany);
                        // Picking the blank entry still saves it as the last company, then goes
                        // back instead of selecting.
                        if(selectedCompany.equals(getString(R.string.blank_company))){
                            host.onBackPressed();
                        }else {
                            host.onSelectionMade(selectedCompany, AppPreferences.getInstance().getLastCategory());
                        }
                    }
                }, 220);
            }
        }, 220);
    }

    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Used by SearchBinder to filter; null once the view has been destroyed.
     */
    public CompanyAdapter getAdapter() {
        return adapter;
    }
}
