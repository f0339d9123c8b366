/*
 * Shared constants: an empty d_2 array and two distinct named tokens.
 */
package app.flow;

import G7.d_2;
import n4.j_2;

public abstract class FlowSymbols {

    public static final d_2[] EMPTY_SLOTS = new d_2[0];

    public static final j_2 NULL_TOKEN = new j_2("NULL", 4);
    public static final j_2 UNINITIALIZED_TOKEN = new j_2("UNINITIALIZED", 4);
}
