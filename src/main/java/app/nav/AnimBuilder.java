/*
 * Holds enter and exit animation values; NavActionFunction's clearing helper zeroes both.
 */
package app.nav;

public final class AnimBuilder {

    public int enterAnim;

    public int exitAnim;
}
