package com.draretra.mariacoxinha.widget.scroll;

/**
 * Told which way a view scrolls: down hides, up shows.
 */
public interface ScrollToggleListener {

    void onHide();

    void onShow();
}
