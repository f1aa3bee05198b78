package net;

import android.content.Context;
import android.util.ArrayMap;
import android.widget.Toast;

/**
 * Receives the app server's answer on the main thread. Callers override what they need.
 */
public class HttpCallback {
    /** Code 0: the answer's body. */
    public void onSuccess(ArrayMap<String, Object> body) {
    }

    /** The base handler for any other code, or no answer: shows the header's "msg". */
    public void onFailure(ArrayMap<String, Object> header, Context context) {
        Toast.makeText(context, String.valueOf(header.get("msg")), Toast.LENGTH_SHORT).show();
    }
}
