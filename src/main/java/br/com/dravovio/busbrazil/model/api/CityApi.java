/*
 * Parcelable form of a city as received from the API, bundling its days, route paths, routes and a
 * log entry so it can pass between Android components. writeToParcel and the Parcel constructor
 * must handle the fields in exactly the same order with matching methods; CREATOR rebuilds
 * instances from a Parcel.
 */
package br.com.dravovio.busbrazil.model.api;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.dravovio.model.json.Route;

import java.util.ArrayList;
import java.util.List;

public class CityApi implements Parcelable {

    public Long id;
    public String description;
    public long timestamp;
    public String uf;
    public String image;

    public List<DayApi> days;
    public String[] routePath;
    public List<Route> routes;

    public LogApi log;

    public CityApi() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the boxed id so a null id survives the round trip, where
        // writeLong would need a value.
        dest.writeValue(this.id);
        dest.writeString(this.description);
        dest.writeLong(this.timestamp);
        dest.writeString(this.uf);
        dest.writeString(this.image);
        dest.writeTypedList(this.days);
        dest.writeStringArray(this.routePath);
        // writeList tags each Route with its own type, unlike writeTypedList for days, so the
        // reader must use readList to match.
        dest.writeList(this.routes);
        dest.writeParcelable(this.log, flags);
    }

    protected CityApi(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.description = in.readString();
        this.timestamp = in.readLong();
        this.uf = in.readString();
        this.image = in.readString();
        this.days = in.createTypedArrayList(DayApi.CREATOR);
        this.routePath = in.createStringArray();
        // readList fills a list passed to it rather than returning one, so an empty ArrayList is
        // created first.
        this.routes = new ArrayList<Route>();
        in.readList(this.routes, Route.class.getClassLoader());
        this.log = in.readParcelable(LogApi.class.getClassLoader());
    }

    public static final Parcelable.Creator<CityApi> CREATOR = new Parcelable.Creator<CityApi>() {
        @Override
        public CityApi createFromParcel(Parcel source) {
            return new CityApi(source);
        }

        @Override
        public CityApi[] newArray(int size) {
            return new CityApi[size];
        }
    };
}
