/*
 * Callback that receives the text of a search to run.
 */
package com.renlezo.sugar.core.listener;

public interface SearchListener {

    void onSearch(String thing);
}
