/*
 * Holds a group's name and code, plus an item list that starts empty and can change.
 */
package com.velrotro.android;

import java.util.ArrayList;

public final class ItemGroup {
    public final String name;
    public final int code;
    public final ArrayList items = new ArrayList();

    public ItemGroup(String name, int code) {
        this.name = name;
        this.code = code;
    }
}
