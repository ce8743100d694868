// Stand-in for lijunguan's ImageSelector (io.github.lijunguan.imgselector): the result of a selection.
package io.github.lijunguan.imgselector;

import java.util.ArrayList;

public interface OnImageSelectorListener {
    void onSelectError();

    void onImageSelect(ArrayList<String> images);
}
