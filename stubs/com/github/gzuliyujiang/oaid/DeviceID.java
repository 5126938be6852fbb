// Replacement for the OAID library (com.github.gzuliyujiang.oaid, not served). The OAID comes from a
// phone vendor's identifier service; none exists here, so every request reports an error.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public class DeviceID {
    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException("No OAID service on this device"));
    }
}
