/*
 * Maps integer network-interface codes to enum values and back: ofCode gives Ethernet for 0, Wifi
 * for 1, Cellular for 2 and Unknown for any other code. getCode supplies the code sent to the
 * service.
 */
package org.raltazo.xinzhuan.service.api;

public enum NetworkType {
    Unknown(-1),
    Ethernet(0),
    Wifi(1),
    Cellular(2);

    private final int code;

    public static NetworkType ofCode(int code) {
        switch (code) {
            case 0 :
                return Ethernet;
            case 1:
                return Wifi;
            case 2:
                return Cellular;
            default:
                return Unknown;
        }
    }

    private NetworkType(int code) {
        this.code = code;
    }

    int getCode() {
        return code;
    }
}
