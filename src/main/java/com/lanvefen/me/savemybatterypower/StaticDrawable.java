/*
 * Builds colours as HSV triples and converts them to ARGB ints with android.graphics.Color; every
 * random hue is drawn from one shared static Random.
 */
package com.lanvefen.me.savemybatterypower;

import android.graphics.Color;

import java.util.Random;

/**
 * Colours of the Saver screen, picked in HSV.
 */
public class StaticDrawable {

    private static Random mRandom = new Random();

    /**
     * Method to get a colour of random hue with the given saturation, at full brightness
     */
    public static int getRandomHSVColorBySaturation(float saturation) {
        // nextInt(360) gives whole hues from 0 to 359, and brightness is fixed at 1, so the
        // saturation alone sets how pale the colour is.
        return Color.HSVToColor(new float[]{mRandom.nextInt(360), saturation, 1f});
    }

    /**
     * Method to get a deeper shade of the given colour: same hue and saturation, its brightness
     * multiplied by factor (0.8 gives a colour 20% darker)
     */
    public static int getDeepColorBySaturation(int color, float factor) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only the brightness is scaled: for example, 1 with factor 0.8 becomes 0.8, while hue and
        // saturation come back unchanged.
        hsv[2] *= factor;
        return Color.HSVToColor(hsv);
    }

    /**
     * Method to get a colour of random hue, dark enough for the cards and white text on it
     */
    public static int getRandomDarkerHSVColor() {
        return Color.HSVToColor(new float[]{mRandom.nextInt(360), 0.8f, 0.3f});
    }
}
