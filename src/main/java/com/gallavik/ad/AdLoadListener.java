/*
 * Outcome of an ad load: loaded, failed with a message, or timed out.
 */
package com.gallavik.ad;

public interface AdLoadListener {
    void onLoaded();

    void onError(String error);

    void onTimeout();
}
