/*
 * Abstract type combining four lifecycle and state-registry interfaces, adding only its own reset
 * operation.
 */
package app.nav;

import androidx.lifecycle.Y_2;
import androidx.lifecycle.h_2;
import androidx.lifecycle.r_2;

import registry.StateRegistryOwner;

/**
 * Base for back stack entries.
 */
public abstract class BackStackEntryBase implements r_2, Y_2, h_2, StateRegistryOwner {

    public abstract void reset();
}
