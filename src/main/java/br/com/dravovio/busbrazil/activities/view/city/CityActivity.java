/*
 * Hosts the city picker in its content frame and uses one boolean extra to decide whether the
 * toolbar shows an up arrow. The same flag is handed to CityFragment, so callers start the screen
 * through navigate to set it.
 */
package br.com.dravovio.busbrazil.activities.view.city;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import br.com.dravovio.busbrazil.activities.BaseActivity;
import br.com.dravovio.busbrazil.activities.R;

/**
 * City picker screen, hosting CityFragment. Opened from the about tab it shows home as up.
 */
public class CityActivity extends BaseActivity {

    private static final String EXTRA_SHOW_HOME_AS_UP = "show-home-as-up";

    public static void navigate(Context context, boolean showHomeAsUp) {
        Intent intent = new Intent(context, CityActivity.class);
        intent.putExtra(EXTRA_SHOW_HOME_AS_UP, showHomeAsUp);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);

        // Without the extra the flag is false, which is also what MainActivity passes when it
        // redirects here for a missing city.
        boolean showHomeAsUp = getIntent().getBooleanExtra(EXTRA_SHOW_HOME_AS_UP, false);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.title_city);
            getSupportActionBar().setDisplayHomeAsUpEnabled(showHomeAsUp);
        }

        // Only on a fresh start: after recreation the fragment manager restores the existing
        // CityFragment, and replacing it again would discard its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_view, CityFragment.newInstance(showHomeAsUp))
                    .commit();
        }
    }
}
