// Stand-in for EasyPhotos' com.huantansheng.easyphotos.callback.SelectCallback (not served by Maven
// Central): gets the picked photos and their paths, or hears that nothing was picked.
package com.huantansheng.easyphotos.callback;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public abstract class SelectCallback {

    public abstract void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal);

    /** Nothing was picked. */
    public void onCancel() {
    }
}
