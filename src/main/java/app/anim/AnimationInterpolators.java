package app.anim;

/**
 * Names of the supported interpolators.
 */
public abstract class AnimationInterpolators {

    /**
     * Index order matters to any caller that selects an interpolator by position.
     */
    public static final String[] interpolators = {
            "standard",
            "accelerate",
            "decelerate",
            "linear"
    };
}
