// Stand-in helper for the maker SDKs' Parcelable models: a model is written to a Parcel as its JSON
// form (Gson) and read back by the CREATOR that creator(type) makes.
package com.dravanex.qnble.sim;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.reflect.Array;

public abstract class SimParcel implements Parcelable {
    private static final Gson GSON = new Gson();

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeString(GSON.toJson(this)); }

    public static <T> Parcelable.Creator<T> creator(final Class<T> type) {
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) { return GSON.fromJson(source.readString(), type); }

            @SuppressWarnings("unchecked")
            @Override
            public T[] newArray(int size) { return (T[]) Array.newInstance(type, size); }
        };
    }
}
