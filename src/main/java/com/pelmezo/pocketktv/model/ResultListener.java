/*
 * Callback interface that delivers a single String result to an implementer through onResult.
 */
package com.pelmezo.pocketktv.model;

public interface ResultListener {
    public void onResult(String s);
}
