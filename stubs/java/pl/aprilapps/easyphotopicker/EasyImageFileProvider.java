// Stand-in for EasyImage (pl.aprilapps.easyphotopicker): the file provider through which the camera app writes
// the photo (authority <package>.easyphotopicker.fileprovider, paths res/xml/easyimage_filepaths.xml).
package pl.aprilapps.easyphotopicker;

import androidx.core.content.FileProvider;

public class EasyImageFileProvider extends FileProvider {
}
