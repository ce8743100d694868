package com.quanodex.platform.work.inter;

import com.quanodex.platform.work.utils.SimpleTextWatcher;

/**
 * TextWatcher的空实现
 */
public class TextWatcherImpl extends SimpleTextWatcher {
}
