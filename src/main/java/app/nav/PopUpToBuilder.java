/*
 * A single flag that NavActionFunction.popUpToInclusive sets true; it defaults to false.
 */
package app.nav;

public final class PopUpToBuilder {

    public boolean inclusive;
}
