/*
 * Holds two public constant int arrays for other classes to read.
 */
package com.velrotro.android;

public abstract class StyleableIds {
    public static final int[] colorAttrs = {2130968732, 2130969062, 2130969510};
    public static final int[] shapeAttrs = {2130969178, 2130969696, 2130969697, 2130969910};
}
