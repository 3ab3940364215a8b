/*
 * Holds the result of an export dialog (full path, file name with extension and optional title,
 * artist and album) and carries it between components as a Parcelable. The metadata fields are
 * never null when built through the public constructor. The write order in writeToParcel and the
 * read order in the Parcel constructor must stay identical for the values to land in the right
 * fields.
 */
package com.galvolix.savefiledialog;

import android.os.Parcel;
import android.os.Parcelable;

public class ExportInfo implements Parcelable {
    public String path;
    public String artist;
    public String title;
    public String album;
    public String fileName;

    /**
     * Null title, artist or album become ""; path and fileName are stored as given.
     */
    public ExportInfo(String path, String title, String artist, String album, String fileName) {
        this.path = path;
        this.title = title == null ? "" : title;
        this.artist = artist == null ? "" : artist;
        this.album = album == null ? "" : album;
        this.fileName = fileName;
    }

    /**
     * Reads in the same order writeToParcel writes: path, title, artist, album, fileName.
     */
    protected ExportInfo(Parcel in) {
        path = in.readString();
        title = in.readString();
        artist = in.readString();
        album = in.readString();
        fileName = in.readString();
    }

    /**
     * Android requires this static CREATOR field to rebuild the object from a Parcel.
     */
    public static final Creator<ExportInfo> CREATOR = new Creator<ExportInfo>() {
        @Override
        public ExportInfo createFromParcel(Parcel in) {
            return new ExportInfo(in);
        }

        @Override
        public ExportInfo[] newArray(int size) {
            return new ExportInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the object carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(path);
        parcel.writeString(title);
        parcel.writeString(artist);
        parcel.writeString(album);
        parcel.writeString(fileName);
    }
}
