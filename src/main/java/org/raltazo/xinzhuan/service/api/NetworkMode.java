/*
 * Maps integer network-mode codes to enum values and back: ofCode gives Static for 0, Dynmaic for
 * 1 and Unknown for any other code, including -1.
 */
package org.raltazo.xinzhuan.service.api;

public enum NetworkMode {
    Unknown(-1),
    Static(0),
    Dynmaic(1),;

    private final int code;

    public static NetworkMode ofCode(int code) {
        switch (code) {
            case 0 :
                return Static;
            case 1:
                return Dynmaic;
            default:
                return Unknown;
        }
    }

    private NetworkMode(int code) {
        this.code = code;
    }

    int getCode() {
        return code;
    }
}
