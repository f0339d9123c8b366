/*
 * Holds a one-element attribute id array as a shared constant.
 */
package app.res;

public abstract class StyleableAttrs {
    public static final int[] DOT_IMAGE_VIEW_ATTRS = new int[] {2130969102};
}
