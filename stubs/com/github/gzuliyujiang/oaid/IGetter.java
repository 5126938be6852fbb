// Replacement for the OAID library (com.github.gzuliyujiang.oaid, not served): its result callback.
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(Exception error);
}
