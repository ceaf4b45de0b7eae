// The app's start in its host here (not a test): starts the replacement API server on 127.0.0.1,
// points the app at it, launches the launcher activity under Robolectric and prints what the
// first screen shows. Run it with:
//   mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package br.com.dravovio.busbrazil.stub;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.dravovio.busbrazil.activities.view.main.MainActivity;
import br.com.dravovio.busbrazil.data.remote.RestClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(0, new File("stubs/data/cities.json"));
        System.setProperty(RestClient.URL_PROPERTY, server.baseUrl());
        try {
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // On a fresh install the launcher hands over to the city picker.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (activity.isFinishing() && next != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            waitForList(activity.getWindow().getDecorView());

            System.out.println("=== " + activity.getClass().getSimpleName() + ": " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
            print(activity.findViewById(android.R.id.content), "");
        } finally {
            server.stop();
        }
    }

    /** The first screen loads its list in the background: wait until a list has rows. */
    private static void waitForList(View root) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && !hasRows(root)) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    private static boolean hasRows(View view) {
        if (view instanceof RecyclerView)
            return ((RecyclerView) view).getChildCount() > 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasRows(((ViewGroup) view).getChildAt(i)))
                    return true;
            }
        }
        return false;
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), view instanceof RecyclerView ? indent + "  " : indent);
            }
        }
    }
}
