package transition;

/**
 * Stand-in for JazzyViewPager.TransitionEffect (jfeinstein10/JazzyViewPager, not served): the names
 * of the library's page transitions.
 */
public enum TransitionEffect {
    Standard, Tablet, CubeIn, CubeOut, FlipVertical, FlipHorizontal, Stack, ZoomIn, ZoomOut, RotateUp, RotateDown, Accordion
}
