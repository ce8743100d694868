package com.mivarel.localalbumlibrary.core;

public interface ClearAble {
    void clear();
}
