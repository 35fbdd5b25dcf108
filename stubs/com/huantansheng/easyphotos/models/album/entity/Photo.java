// Stand-in for EasyPhotos' com.huantansheng.easyphotos.models.album.entity.Photo (not served by Maven
// Central): one picked image.
package com.huantansheng.easyphotos.models.album.entity;

import java.io.File;

public class Photo {

    public final String name;
    public final String path;
    public final long size;

    public Photo(File file) {
        name = file.getName();
        path = file.getPath();
        size = file.length();
    }
}
