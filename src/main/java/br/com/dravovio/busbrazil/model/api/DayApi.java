/*
 * Parcelable day entry from the API with id, description and daysWeek text; writeToParcel writes
 * an int and two strings, and the Parcel constructor reads them back in that same order.
 */
package br.com.dravovio.busbrazil.model.api;

import android.os.Parcel;
import android.os.Parcelable;

public class DayApi implements Parcelable {

    public int  id;
    public String description;
    public String daysWeek;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.description);
        dest.writeString(this.daysWeek);
    }

    /**
     * There is no no-argument constructor; any change to the read order here needs the same change
     * in writeToParcel.
     */
    protected DayApi(Parcel in) {
        this.id = in.readInt();
        this.description = in.readString();
        this.daysWeek = in.readString();
    }

    public static final Parcelable.Creator<DayApi> CREATOR = new Parcelable.Creator<DayApi>() {
        @Override
        public DayApi createFromParcel(Parcel source) {
            return new DayApi(source);
        }

        @Override
        public DayApi[] newArray(int size) {
            return new DayApi[size];
        }
    };
}
