package com.renlelix.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;

import transition.TransitionEffect;

/**
 * Stand-in for JazzyViewPager (jfeinstein10/JazzyViewPager), a ViewPager with animated page
 * transitions; the library is not served. This is a plain ViewPager: the transition effect is kept
 * but pages change with the platform's slide, and pageObjects holds the library's page objects by
 * position (filled by the article pager's adapter).
 */
public class JazzyViewPager extends ViewPager {
    public final HashMap<Integer, Object> pageObjects = new HashMap<>();
    private TransitionEffect effect = TransitionEffect.Standard;

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        this.effect = effect;
    }

    public TransitionEffect getTransitionEffect() {
        return this.effect;
    }
}
