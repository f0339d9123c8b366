package com.velrotro.android;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;


/**
 * Animates the progress bar from startProgress to endProgress over the animation's run.
 */
public final class ProgressAnimation extends Animation {
    public ProgressBar progressBar;
    public float startProgress;
    public float endProgress;

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);
        // interpolatedTime runs from 0 to 1; for example, from 20 to 80 at interpolatedTime = 0.5
        // this gives 50, truncated to an int.
        progressBar.setProgress(
            (int) ((endProgress - startProgress) * interpolatedTime + startProgress)
        );
    }
}
