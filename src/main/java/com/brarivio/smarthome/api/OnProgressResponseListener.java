/*
 * Declares a callback that receives bytes written, total content length and a done flag.
 */
package com.brarivio.smarthome.api;

public interface OnProgressResponseListener {
    void onResponseProgress(long bytesWrited, long contentLength, boolean done);
}
