/*
 * Shows the About screen. Each row opens another activity or an external intent and logs one
 * analytics event labelled for that option, while an AboutPresenter fills in the current city and
 * the last update. onCreateView looks up the views before attaching listeners. onViewCreated then
 * creates the presenter, which the resume, pause and destroy-view callbacks drive.
 */
package br.com.dravovio.busbrazil.activities.view.about;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.dravovio.busbrazil.activities.BuildConfig;
import br.com.dravovio.busbrazil.activities.R;
import br.com.dravovio.busbrazil.activities.view.city.CityActivity;
import br.com.dravovio.busbrazil.activities.view.status.CityStatusActivity;
import br.com.dravovio.busbrazil.infrastructure.AnalyticsUtil;
import br.com.dravovio.busbrazil.infrastructure.Constants;
import br.com.dravovio.busbrazil.model.City;

public class AboutFragment extends Fragment implements AboutContract.View {

  /**
   * Created in onViewCreated, so it is null until then; every lifecycle callback below checks for
   * that.
   */
  private AboutPresenter mPresenter;

  private LinearLayout mCityChangeView;
  private TextView mImproveView;
  private TextView mRateView;
  private TextView mShareView;
  private TextView mFacebookView;
  private TextView mGoogleView;
  private TextView mCityName;
  private TextView mVersionView;
  private TextView mUpdateView;

  public AboutFragment() {
  }

  public static AboutFragment newInstance() {
    return new AboutFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_about, container, false);
    // The lookups must run first: setViewProperties attaches listeners and sets text on these
    // fields and would throw on null ones.
    setFindViewById(view);
    setViewProperties();
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initialize();
  }

  private void initialize() {
    // A new presenter is made on each view creation; its constructor asks this fragment for its
    // context to build both use cases.
    mPresenter = new AboutPresenter(this);
  }

  private void setViewProperties() {
    mCityChangeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        CityActivity.navigate(AboutFragment.this.getContext(), true);
        AnalyticsUtil.sendAboutOptionEvent(getActivity(), "pick_city");
      }
    });

    mImproveView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent Email = new Intent(Intent.ACTION_VIEW);
        // ACTION_VIEW with a mailto URI lets the device's mail app compose a message;
        // startActivity needs some app that handles that scheme.
        Email.setData(Uri.parse("mailto:contact@mail.example"));
        startActivity(Email);
        AnalyticsUtil.sendAboutOptionEvent(getActivity(), "improve");
      }
    });

    mRateView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Uri uri = Uri.parse(Constants.About.GOOGLE_PLAY);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(goToMarket);
        AnalyticsUtil.sendAboutOptionEvent(getActivity(), "rate");
      }
    });

    mFacebookView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
        // The URI is chosen at click time, so installing or updating the Facebook app changes it
        // without reopening the screen.
        String facebookUrl = getFacebookPageURL();
        facebookIntent.setData(Uri.parse(facebookUrl));
        startActivity(facebookIntent);
        AnalyticsUtil.sendAboutOptionEvent(getActivity(), "facebook");
      }
    });

    mGoogleView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent googleIntent = new Intent(Intent.ACTION_VIEW);
        googleIntent.setData(Uri.parse(Constants.About.GOOGLE_PLUS));
        startActivity(googleIntent);
        AnalyticsUtil.sendAboutOptionEvent(getActivity(), "google_plus");
      }
    });

    mShareView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // SHARE_GOOGLE_PLAY is a format string; the app name from resources fills its placeholder.
        sendIntent.putExtra(Intent.EXTRA_TEXT,
            String.format(Constants.About.SHARE_GOOGLE_PLAY,
                getResources().getString(R.string.app_name)));
        sendIntent.setType("text/plain");
        // createChooser shows the app picker on every share, titled with the send_to string,
        // instead of a remembered default app.
        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.send_to)));
        AnalyticsUtil.sendAboutOptionEvent(getActivity(), "share");
      }
    });

    // The version comes from BuildConfig, not from the installed package.
    mVersionView.setText(getString(R.string.app_version, BuildConfig.VERSION_NAME));

    // Long-pressing the version label opens CityStatusActivity; the label has no short-click
    // action.
    mVersionView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        CityStatusActivity.navigate(v.getContext());
        return false;
      }
    });

  }

  /**
   * Checks for the Facebook app through PackageManager. getPackageInfo throws when the package is
   * absent, and the catch then returns the web address. When the app is installed, a versionCode
   * at or above the threshold gives the facewebmodal link wrapping the web address, and a lower
   * one gives the page-ID link. For example, 3002850 takes the first branch and 3002849 the
   * second.
   */
  public String getFacebookPageURL() {
    final String FACEBOOK_URL = "https://www.facebook.com/SamplePage";
    final String FACEBOOK_PAGE_ID = "SamplePage";
    PackageManager packageManager = getContext().getPackageManager();
    try {
      int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
      if (versionCode >= 3002850) { //newer versions of fb app
        return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
      } else { //older versions of fb app
        return "fb://page/" + FACEBOOK_PAGE_ID;
      }
    } catch (Exception e) {
      return FACEBOOK_URL; //normal web url
    }
  }

  /**
   * The casts assume fragment_about uses these widget types for these IDs; a mismatch throws
   * ClassCastException here.
   */
  public void setFindViewById(View view) {
    mCityChangeView = (LinearLayout) view.findViewById(R.id.city_change_view);
    mImproveView = (TextView) view.findViewById(R.id.improve_view);
    mShareView = (TextView) view.findViewById(R.id.share_view);
    mRateView = (TextView) view.findViewById(R.id.rate_view);
    mFacebookView = (TextView) view.findViewById(R.id.facebook_view);
    mGoogleView = (TextView) view.findViewById(R.id.google_view);
    mCityName = (TextView) view.findViewById(R.id.city_name);
    mVersionView = (TextView) view.findViewById(R.id.version_view);
    mUpdateView = (TextView) view.findViewById(R.id.update_view);
  }

  @Override
  public void showLoading() {
    //no need for a loading here
  }

  /**
   * AboutPresenter's subscribers call hideLoading after both completion and error, so it runs
   * after every load even though nothing is shown.
   */
  @Override
  public void hideLoading() {
    //no need for a loading here
  }

  @Override
  public void showError(String error) {
    //TODO add error view
  }

  @Override
  public void renderCurrentCity(City city) {
    String cityName = null;
    // A null city leaves cityName null, and setText(null) shows an empty label. Otherwise
    // description and state are joined, so "Campinas" and "SP" give "Campinas - SP".
    if (city != null)
      cityName = city.description + " - " + city.state;

    mCityName.setText(cityName);
  }

  @Override
  public void renderLastUpdate(String lastUpdate) {
    mUpdateView.setText(lastUpdate);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Each resume reloads both values, so the screen refreshes whenever the fragment returns to
    // the foreground.
    if (mPresenter != null)
      mPresenter.resume();
  }

  @Override
  public void onPause() {
    super.onPause();
    if (mPresenter != null)
      mPresenter.pause();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // This pairs with creation in onViewCreated: both use cases are unsubscribed when the view
    // goes, and the next onViewCreated makes a new presenter.
    if (mPresenter != null)
      mPresenter.destroy();
  }

}
