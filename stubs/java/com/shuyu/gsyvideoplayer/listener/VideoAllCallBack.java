// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): the player's event callbacks; the project only clears
// them (passes null), so none is declared.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
}
