/*
 * Int table sized to IntEnums.values(3), where only index 2 holds 1 and all others are 0.
 */
package app.telemetry;

import enums.IntEnums;

public abstract class StatusCodeTable {
    public static final int[] statusIndexTable;

    static {
        int[] table = new int[IntEnums.values(3).length];
        table[2] = 1;
        statusIndexTable = table;
    }
}
