/*
 * Callbacks for a chosen search date string and a today click.
 */
package com.quanodex.platform.work.inter;

public interface ISearchDateListener {
    void onSearchDateListener(String createdate);
    void onToDayClick();
}
