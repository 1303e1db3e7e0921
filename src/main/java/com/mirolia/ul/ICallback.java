/*
 * Single-method callback passed, together with an Activity, to showThirdFlashWithCallback.
 */
package com.mirolia.ul;

public interface ICallback {
    void doCallback();
}
