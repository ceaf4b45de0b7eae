package br.com.dravovio.busbrazil.activities;

import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import br.com.dravovio.busbrazil.infrastructure.AnalyticsUtil;

/**
 * Base of the app's screens: each one reports its name when it resumes, and up finishes it.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.sendCurrentScreen(this, getClass().getSimpleName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
