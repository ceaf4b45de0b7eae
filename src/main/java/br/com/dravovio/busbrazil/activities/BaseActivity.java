package br.com.dravovio.busbrazil.activities;

import android.support.v7.app.AppCompatActivity;

import br.com.dravovio.busbrazil.infrastructure.AnalyticsUtil;

/**
 * Base of the app's screens: each one reports its name when it resumes.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.sendCurrentScreen(this, getClass().getSimpleName());
    }
}
