// Stand-in for EasyPhotos' com.huantansheng.easyphotos.engine.ImageEngine (not served by Maven
// Central): the image loader an album is opened with. The stand-in EasyPhotos shows no album, so it
// asks the engine for nothing; the app's engine only has to be of this type.
package com.huantansheng.easyphotos.engine;

public interface ImageEngine {
}
