// Stand-in for EasyPhotos (com.huantansheng.easyphotos): the image loader the album is given. The stand-in opens
// the system picker, which shows its own thumbnails, so nothing is asked of the engine.
package com.huantansheng.easyphotos.engine;

public interface ImageEngine {
}
