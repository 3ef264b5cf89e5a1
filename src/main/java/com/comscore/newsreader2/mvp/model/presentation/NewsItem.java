/*
 * Holds one news entry's display fields and passes it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must use the same field order (title, imageUrl,
 * description, url, date as a long, guid), because a parcel is read back by position. CREATOR is
 * the entry point Android uses to rebuild items. equals compares all six fields with null-tolerant
 * equality.
 */
package com.comscore.newsreader2.mvp.model.presentation;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

public final class NewsItem implements Parcelable {
    /**
     * Android looks up this public static field by name when unparcelling, so the one instance
     * serves every read.
     */
    public static final CREATOR CREATOR = new CREATOR();
    /**
     * Text fields start empty rather than null, but setters and parcel reads can still store null
     * in them.
     */
    private String title = "";
    private String imageUrl = "";
    private String description = "";
    private String url = "";
    private String guid = "";
    /**
     * Unlike the text fields, the date has no default and stays null until set.
     */
    private Date date;

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final Date getDate() {
        return date;
    }

    public final void setDate(Date date) {
        this.date = date;
    }

    public final String getGuid() {
        return guid;
    }

    public final void setGuid(String guid) {
        this.guid = guid;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof NewsItem)) {
            return false;
        } else {
            NewsItem item = (NewsItem) other;
            // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so null
            // fields never throw here.
            if (!Intrinsics.areEqual(item.title, this.title)) {
                return false;
            } else if (!Intrinsics.areEqual(item.imageUrl, this.imageUrl)) {
                return false;
            } else if (!Intrinsics.areEqual(item.description, this.description)) {
                return false;
            } else if (!Intrinsics.areEqual(item.url, this.url)) {
                return false;
            } else if (!Intrinsics.areEqual(item.date, this.date)) {
                return false;
            } else {
                return Intrinsics.areEqual(item.guid, this.guid);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(this.title);
        parcel.writeString(this.imageUrl);
        parcel.writeString(this.description);
        parcel.writeString(this.url);
        // A missing date is written as 0, and read back as null
        parcel.writeLong(this.date != null ? this.date.getTime() : 0L);
        parcel.writeString(this.guid);
    }

    public NewsItem() {
    }

    /**
     * A null parcel leaves every default in place: empty strings and a null date.
     */
    public NewsItem(Parcel parcel) {
        if (parcel != null) {
            title = parcel.readString();
            imageUrl = parcel.readString();
            description = parcel.readString();
            url = parcel.readString();
            long time = parcel.readLong();
            // Any stored time of 0 comes back as null, including a real date at the epoch start.
            date = time == 0L ? null : new Date(time);
            guid = parcel.readString();
        }
    }

    public static final class CREATOR implements Parcelable.Creator<NewsItem> {
        /**
         * The constructor is private, so the CREATOR field holds the only instance.
         */
        private CREATOR() {
        }

        @Override
        public NewsItem createFromParcel(Parcel source) {
            Intrinsics.checkParameterIsNotNull(source, "parcel");
            return new NewsItem(source);
        }

        @Override
        public NewsItem[] newArray(int size) {
            return new NewsItem[size];
        }
    }

}
