package com.gallavik;

/**
 * One-method callback, called once the step it is handed to has finished.
 */
public interface Callback {
    void callback();
}
