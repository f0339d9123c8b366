/*
 * Keeps zoom and pan limits for a chart and clamps gesture matrices to them. applyMatrix copies
 * the incoming matrix into the owned one, and constrain clamps its scale and translation against
 * contentBounds and stores scaleX, scaleY and offsetX. The result is then copied back to the
 * caller. The reached checks compare contentBounds edges with a coordinate.
 */
package app.geometry;

import android.graphics.Matrix;
import android.graphics.RectF;

import widget.ChartView;

public final class ZoomTransform {

    public final float minScale;
    public final float maxScale;
    public float maxOffsetX, maxOffsetY;
    public final RectF contentBounds = new RectF();
    public float minScaleX;
    public float maxScaleX;
    public float offsetX;
    public final Matrix matrix = new Matrix();
    public float scaleX, scaleY;
    public float translateX = 0;
    public float translateY = 0;

    public ZoomTransform() {
        minScale = 1.0f;
        maxScale = Float.MAX_VALUE;
        minScaleX = 1.0f;
        maxScaleX = Float.MAX_VALUE;

        scaleX = 1.0f;
        scaleY = 1.0f;

        offsetX = 0.0f;

        maxOffsetX = 0.0f;
        maxOffsetY = 0.0f;
    }

    public final boolean isRightReached(float x) {
        // Truncates x to two decimals first, so 120.349 is compared as 120.34.
        return contentBounds.right >= (int) (x * 100) / 100.0f;
    }

    public final boolean isBottomReached(float y) {
        return contentBounds.bottom >= (int) (y * 100) / 100.0f;
    }

    public final boolean isLeftReached(float x) {
        return contentBounds.left <= x;
    }

    public final void constrain(Matrix matrix, RectF rectF) {
        float[] mValues = new float[9];
        matrix.getValues(mValues);
        float offsetX = mValues[Matrix.MTRANS_X];
        float scaleX = mValues[Matrix.MSCALE_X];
        float offsetY = mValues[Matrix.MTRANS_Y];
        float scaleY = mValues[Matrix.MSCALE_Y];
        // With limits 1 and 4, a gesture scale of 5 becomes 4 and 0.5 becomes 1.
        this.scaleX = Math.min(Math.max(minScaleX, scaleX), maxScaleX);
        this.scaleY = Math.min(Math.max(minScale, scaleY), maxScale);
        float width = rectF != null ? rectF.width() : 0;
        float height = rectF != null ? rectF.height() : 0;
        // Uses the clamped scale: width 200 at scale 2 with maxOffsetX 0 allows offsets from -200
        // to 0; a null rect gives width 0.
        this.offsetX = Math.min(Math.max(offsetX, -width * (this.scaleX - 1.0f) - maxOffsetX), maxOffsetX);
        // Y is clamped to a positive range instead, from -maxOffsetY up to
        // height*(scaleY-1)+maxOffsetY.
        offsetY = Math.max(Math.min(offsetY, height * (this.scaleY - 1.0f) + maxOffsetY), -maxOffsetY);
        mValues[Matrix.MTRANS_X] = this.offsetX;
        mValues[Matrix.MSCALE_X] = this.scaleX;
        mValues[Matrix.MTRANS_Y] = offsetY;
        mValues[Matrix.MSCALE_Y] = this.scaleY;
        matrix.setValues(mValues);
    }

    public final void applyMatrix(Matrix matrix, ChartView view, boolean invalidate) {
        Matrix matrix2 = this.matrix;
        matrix2.set(matrix);
        constrain(matrix2, this.contentBounds);
        if (invalidate) {
            view.invalidate();
        }
        // Writing back lets the caller's next gesture start from the clamped state.
        matrix.set(matrix2);
    }
}
