package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 2.x {@code XAxis} (the library is not served by the registry): the
 * label axis of a line chart and the side it is drawn on.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }
}
