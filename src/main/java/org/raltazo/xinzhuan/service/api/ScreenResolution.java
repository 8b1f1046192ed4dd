/*
 * Immutable holder for the four resolution values read from the service: width and height plus
 * override width and height, stored exactly as given.
 */
package org.raltazo.xinzhuan.service.api;

public class ScreenResolution {
    public final int width;
    public final int height;
    public final int overrideWidth;
    public final int overrideHeight;


    public ScreenResolution(int width, int height, int overrideWidth, int overrideHeight) {
        this.width = width;
        this.height = height;
        this.overrideWidth = overrideWidth;
        this.overrideHeight = overrideHeight;
    }
}
