package com.fenretix.common.pictureselector;

/**
 * Where a picture is taken from.
 */
public enum PictureSelectType {
    PHOTO
}
