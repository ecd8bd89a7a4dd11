/*
 * Holds one query record (id, text, tag and status) and carries it between Android components as a
 * Parcelable. The Parcel constructor reads the fields in the order writeToParcel writes them, and
 * CREATOR is how the framework rebuilds instances and arrays.
 */
package com.fenvetra.dukan.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class QueryPojo implements Parcelable {
    private int id;
    private String query;
    private String tag;
    private String status;

    /**
     * The reads must mirror writeToParcel: one int, then query, tag and status. Swapping two
     * string reads would silently put one field's value into another.
     */
    protected QueryPojo(Parcel in) {
        id = in.readInt();
        query = in.readString();
        tag = in.readString();
        status = in.readString();
    }

    public static final Creator<QueryPojo> CREATOR = new Creator<QueryPojo>() {
        @Override
        public QueryPojo createFromParcel(Parcel in) {
            return new QueryPojo(in);
        }

        @Override
        public QueryPojo[] newArray(int size) {
            return new QueryPojo[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getQuery() {
        return query;
    }

    public String getTag() {
        return tag;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(query);
        dest.writeString(tag);
        dest.writeString(status);
    }
}
