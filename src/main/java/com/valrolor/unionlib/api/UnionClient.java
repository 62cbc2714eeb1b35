package com.valrolor.unionlib.api;

import android.app.Activity;

/**
 * A channel SDK client that UnionSdk starts once the activity is available.
 */
public interface UnionClient {
    void start(Activity activity);
}
