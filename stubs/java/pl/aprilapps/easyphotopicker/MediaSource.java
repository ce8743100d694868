// Stand-in for EasyImage (pl.aprilapps.easyphotopicker): where a picked file came from.
package pl.aprilapps.easyphotopicker;

public enum MediaSource {
    CHOOSER, CAMERA_IMAGE
}
