/*
 * Function that maps a TriggerUri to its timestamp; any other input fails the cast with
 * ClassCastException.
 */
package app.tasks2;

import java.util.function.Function;

public final class TriggerFieldExtractor implements Function {
    public static final TriggerFieldExtractor INSTANCE = new TriggerFieldExtractor();

    @Override
    public final Object apply(Object input) {
        return ((TriggerUri) input).timestamp;
    }
}
