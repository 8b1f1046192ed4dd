/*
 * Maps integer pin-mode codes to enum values and back: ofCode gives Input for 0, Output for 1 and
 * Unknown for any other code.
 */
package org.raltazo.xinzhuan.service.api;

public enum GPIOMode {
    Unknown(-1),
    Input(0),
    Output(1);

    private final int code;

    public static GPIOMode ofCode(int code) {
        switch (code) {
            case 0 :
                return Input;
            case 1:
                return Output;
            default:
                return Unknown;
        }
    }

    private GPIOMode(int code) {
        this.code = code;
    }

    int getCode() {
        return code;
    }
}
