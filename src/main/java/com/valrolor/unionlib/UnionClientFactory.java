/*
 * Chooses the UnionClient implementation; each call returns a new HmsClient.
 */
package com.valrolor.unionlib;

import com.valrolor.unionlib.hms.HmsClient;
import com.valrolor.unionlib.api.UnionClient;

class UnionClientFactory {
    public static UnionClient create() {
        return new HmsClient();
    }
}
