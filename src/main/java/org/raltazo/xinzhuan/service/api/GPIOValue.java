/*
 * Maps integer pin-level codes to enum values and back: ofCode gives Low for 0, High for 1 and
 * Unknown for any other code.
 */
package org.raltazo.xinzhuan.service.api;

public enum GPIOValue {
    Unknown(-1),
    Low(0),
    High(1);

    private final int code;

    public static GPIOValue ofCode(int code) {
        switch (code) {
            case 0:
                return Low;
            case 1:
                return High;
            default:
                return Unknown;
        }
    }

    private GPIOValue(int code) {
        this.code = code;
    }

    int getCode() {
        return code;
    }
}
