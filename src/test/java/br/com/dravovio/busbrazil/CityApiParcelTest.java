/*
 * Checks that a CityApi built from JSON survives being sent to LoadCityService. The started Intent
 * is written to a Parcel and read back, so the extra goes through CityApi's parcelling the way a
 * delivered Intent would. The result is then compared with the original through Gson's JSON
 * output.
 */
package br.com.dravovio.busbrazil;

import android.content.Intent;
import android.os.Parcel;

import br.com.dravovio.busbrazil.activities.service.LoadCityService;
import br.com.dravovio.busbrazil.model.api.CityApi;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static br.com.dravovio.busbrazil.Fixtures.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picked city reaches LoadCityService whole, as a parcelled Intent extra. */
@RunWith(RobolectricTestRunner.class)
public class CityApiParcelTest {

    @Test
    public void citySurvivesTheServiceIntent() {
        CityApi city = Fixtures.city("{'description': 'Taubaté', 'timestamp': 1718906400000, 'uf': 'SP',"
                + " 'image': 'tbt.png', 'days': [{'id': 1, 'description': 'Dias úteis', 'daysWeek': ',2,3,4,5,6,'},"
                + " {'id': 3, 'description': 'Domingo', 'daysWeek': ',1,'}],"
                + " 'routePath': ['http://host/routes/9/1', 'http://host/routes/9/2'],"
                + " 'log': {'id': 7, 'idCity': 9, 'description': 'Horários', 'hasUpdate': false,"
                + " 'status': 'Error', 'exception': 'timeout', 'timestamp': 1718900000000}}");
        LoadCityService.startService(app(), city);
        Intent sent = shadowOf(app()).getNextStartedService();

        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Building the Intent again from the Parcel forces the extra to be unparcelled, instead of
        // returning the same object.
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The extras need a class loader that knows CityApi before the parcelable extra can be
        // read back.
        received.setExtrasClassLoader(CityApi.class.getClassLoader());
        CityApi read = received.getParcelableExtra("city");

        // The JSON has no id, so id reads back null. Setting routes to null drops it from Gson's
        // output, since Gson skips null fields by default, and the comparison then covers the
        // other fields.
        assertNull(read.id);
        assertTrue(read.routes.isEmpty());
        read.routes = null;
        Gson gson = new Gson();
        assertEquals(gson.toJson(city), gson.toJson(read));
    }
}
