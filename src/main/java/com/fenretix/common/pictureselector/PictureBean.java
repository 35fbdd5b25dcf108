package com.fenretix.common.pictureselector;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The picked picture, returned under "picture_result": the gallery uri, and for a cut picture the
 * path of the cut copy.
 */
public class PictureBean implements Parcelable {

    private final Uri uri;
    private final String path;
    private final boolean cut;

    public PictureBean(Uri uri, String path, boolean cut) {
        this.uri = uri;
        this.path = path;
        this.cut = cut;
    }

    protected PictureBean(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        path = in.readString();
        cut = in.readByte() != 0;
    }

    public Uri getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }

    public boolean isCut() {
        return cut;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeString(path);
        dest.writeByte((byte) (cut ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PictureBean> CREATOR = new Creator<PictureBean>() {
        @Override
        public PictureBean createFromParcel(Parcel in) {
            return new PictureBean(in);
        }

        @Override
        public PictureBean[] newArray(int size) {
            return new PictureBean[size];
        }
    };
}
