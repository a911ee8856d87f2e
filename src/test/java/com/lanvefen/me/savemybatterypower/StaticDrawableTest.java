/*
 * Converts StaticDrawable's results back to HSV and checks only the parts each method fixes,
 * leaving random hues unchecked; SaverActivityTest also uses the hsv helper.
 */
package com.lanvefen.me.savemybatterypower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StaticDrawableTest {

    static float[] hsv(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv;
    }

    @Test
    public void colourRules() {
        float[] random = hsv(StaticDrawable.getRandomHSVColorBySaturation(0.9f));
        assertEquals(0.9f, random[1], 0.01f);
        assertEquals(1f, random[2], 0.01f);

        // Hue 200, saturation 0.9 and brightness 1, deepened by 0.8, must keep its hue within 1
        // degree, keep saturation 0.9 and reach brightness 0.8.
        int color = Color.HSVToColor(new float[]{200f, 0.9f, 1f});
        float[] deep = hsv(StaticDrawable.getDeepColorBySaturation(color, 0.8f));
        assertEquals(200f, deep[0], 1f);
        assertEquals(0.9f, deep[1], 0.01f);
        assertEquals(0.8f, deep[2], 0.01f);

        assertTrue(hsv(StaticDrawable.getRandomDarkerHSVColor())[2] <= 0.5f);
    }
}
