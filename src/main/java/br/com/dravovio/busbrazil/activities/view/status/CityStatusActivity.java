/*
 * Shows the API's cities in a list, with a progress bar and a message text, and serves as the view
 * of CityStatusPresenter. The presenter is built and asked to load once in onCreate, after the
 * views it calls are bound. It answers through renderCityStatusList or showError and hides the
 * progress at the end, and onDestroy releases its subscription.
 */
package br.com.dravovio.busbrazil.activities.view.status;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.dravovio.busbrazil.activities.BaseActivity;
import br.com.dravovio.busbrazil.activities.R;
import br.com.dravovio.busbrazil.activities.adapter.CityStatusAdapter;
import br.com.dravovio.busbrazil.model.api.CityApi;

import java.util.List;

/**
 * Lists every city of the API with its last update log.
 */
public class CityStatusActivity extends BaseActivity implements CityStatusContract.View {

    private CityStatusAdapter mAdapter;
    private ProgressBar mProgressBar;
    private TextView mMessageView;

    private CityStatusPresenter mPresenter;

    public static void navigate(Context context) {
        context.startActivity(new Intent(context, CityStatusActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_status);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.title_city_status);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mProgressBar = (ProgressBar) findViewById(R.id.progress_view);
        mMessageView = (TextView) findViewById(R.id.no_items_view);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CityStatusAdapter();
        recyclerView.setAdapter(mAdapter);

        // Created only after the views are found, because loading calls showLoading at once.
        mPresenter = new CityStatusPresenter(this);
        mPresenter.loadCityStatusList();
    }

    @Override
    public void renderCityStatusList(List<CityApi> cityList) {
        // A null list keeps the current rows.
        if (cityList != null)
            mAdapter.replaceData(cityList);
    }

    @Override
    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(String message) {
        // The no-items view doubles as the error text, and nothing in this screen hides it again
        // once it is shown.
        mMessageView.setText(message);
        mMessageView.setVisibility(View.VISIBLE);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.destroy();
    }
}
