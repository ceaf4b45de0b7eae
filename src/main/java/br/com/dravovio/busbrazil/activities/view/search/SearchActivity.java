/*
 * Puts a SearchView in the toolbar over a SearchFragment and passes the field's events to it: each
 * text change asks for the history filtered by that text, and each submit asks for results. The
 * fragment can write into the field through setTextToolbarSearchView and can close the keyboard
 * through hideKeyboard. The mSubmitting flag is raised only for the length of one setQuery call,
 * so a submit made in code does not also draw the history.
 */
package br.com.dravovio.busbrazil.activities.view.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.inputmethod.InputMethodManager;

import br.com.dravovio.busbrazil.activities.BaseActivity;
import br.com.dravovio.busbrazil.activities.R;

/**
 * Search screen: a search field in the toolbar over SearchFragment. Typing shows the history and
 * suggestions, submitting shows the routes found.
 */
public class SearchActivity extends BaseActivity implements SearchView.OnQueryTextListener {

    private SearchView mSearchView;
    private SearchFragment mSearchFragment;
    /**
     * Set while the text is put in the field to be submitted at once, so only the search runs.
     */
    private boolean mSubmitting;

    public static void navigate(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mSearchView = (SearchView) findViewById(R.id.toolbar_search_view);
        // Expanded at once, so the field is open for typing without a tap on the icon.
        mSearchView.setIconified(false);
        mSearchView.setQueryHint(getString(R.string.search_hint));
        mSearchView.setOnQueryTextListener(this);

        // After recreation the manager restores the fragment, so it is looked up instead of
        // created again; otherwise mSearchFragment would point at a fragment that is not on
        // screen.
        if (savedInstanceState == null) {
            mSearchFragment = new SearchFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_view, mSearchFragment)
                    .commit();
        } else {
            mSearchFragment = (SearchFragment) getSupportFragmentManager().findFragmentById(R.id.content_view);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The fragment's view exists from onStart on, so the history is shown here on opening.
        mSearchFragment.showHistory(mSearchView.getQuery().toString());
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (!mSubmitting)
            mSearchFragment.showHistory(newText);
        // Returning true tells SearchView the change has been handled.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        mSearchFragment.showResult(query);
        return true;
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
        mSearchView.clearFocus();
    }

    public void setTextToolbarSearchView(String text, boolean submit) {
        // setQuery with submit true calls onQueryTextChange and then onQueryTextSubmit within the
        // call, so the flag is set only while they run. For example, setTextToolbarSearchView("x",
        // true) shows the results for "x" without the history.
        mSubmitting = submit;
        mSearchView.setQuery(text, submit);
        mSubmitting = false;
    }
}
