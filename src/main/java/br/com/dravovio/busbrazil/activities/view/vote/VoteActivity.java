/*
 * Reads a city name from a text field and, when the send button is pressed, opens a mail intent to
 * Constants.About.EMAIL with a subject built from the name. The text is trimmed first, so a name
 * made only of spaces counts as empty and shows an error on the field instead of sending.
 */
package br.com.dravovio.busbrazil.activities.view.vote;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import br.com.dravovio.busbrazil.activities.BaseActivity;
import br.com.dravovio.busbrazil.activities.R;
import br.com.dravovio.busbrazil.infrastructure.Constants;

/**
 * The user names the city that is missing and sends it as a vote by mail.
 */
public class VoteActivity extends BaseActivity {

    private EditText mCityView;

    public static void navigate(Context context) {
        context.startActivity(new Intent(context, VoteActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.title_vote);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mCityView = (EditText) findViewById(R.id.city_vote_view);
        findViewById(R.id.button_send_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVote();
            }
        });
    }

    private void sendVote() {
        String city = mCityView.getText().toString().trim();

        if (TextUtils.isEmpty(city)) {
            mCityView.setError(getString(R.string.vote_error_empty));
            return;
        }

        // ACTION_SENDTO takes the recipient from the data Uri. The subject resource receives the
        // trimmed city as its format argument, so typing " Campinas " fills it with "Campinas".
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse(Constants.About.EMAIL));
        email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.vote_subject, city));
        startActivity(email);
    }
}
