/*
 * Holds one lazily created instance, built on the first getInstance call and returned on every
 * later call, which exposes reset, shutDown and reboot.
 */
package com.obreria.receiver.tools;

public class PowerController {

    private static PowerController mInstance;

    private PowerController(){}

    public static PowerController getInstance() {
        if (mInstance == null) {
            mInstance = new PowerController();
        }
        return mInstance;
    }

    public void reset() {

    }

    public void shutDown() {

    }

    public void reboot(){

    }

}
