/*
 * Parcelable log entry from the API for a city, with a status text, optional exception text and a
 * nullable hasUpdate flag. isHasUpdate turns a missing flag into false, and the Parcel methods
 * write and read the seven fields in matching order. The two boxed fields go through writeValue
 * and readValue so that nulls round-trip.
 */
package br.com.dravovio.busbrazil.model.api;

import android.os.Parcel;
import android.os.Parcelable;

public class LogApi implements Parcelable {

    /**
     * Expected values for status; the field is a free String and nothing here enforces them.
     */
    public static final String STATUS_ERROR = "Error";
    public static final String STATUS_INFO = "Info";
    public static final String STATUS_SUCCESS = "Success";

    public Long id;
    public long idCity;
    public String description;
    public Boolean hasUpdate;
    public String status;
    public String exception;
    public long timestamp;

    public Boolean isHasUpdate() {
        // Example: a null hasUpdate gives false and TRUE gives true, while code reading the field
        // directly still sees null.
        return hasUpdate != null ? hasUpdate : false;
    }

    public void setHasUpdate(Boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeLong(this.idCity);
        dest.writeString(this.description);
        dest.writeValue(this.hasUpdate);
        dest.writeString(this.status);
        dest.writeString(this.exception);
        dest.writeLong(this.timestamp);
    }

    public LogApi() {
    }

    protected LogApi(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.idCity = in.readLong();
        this.description = in.readString();
        // The cast matches writeValue of a Boolean; a null written there reads back as null, not
        // false.
        this.hasUpdate = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.status = in.readString();
        this.exception = in.readString();
        this.timestamp = in.readLong();
    }

    public static final Parcelable.Creator<LogApi> CREATOR = new Parcelable.Creator<LogApi>() {
        @Override
        public LogApi createFromParcel(Parcel source) {
            return new LogApi(source);
        }

        @Override
        public LogApi[] newArray(int size) {
            return new LogApi[size];
        }
    };
}
