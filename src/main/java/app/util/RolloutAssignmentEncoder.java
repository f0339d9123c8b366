/*
 * Encodes a rollout assignment as a struct with two named fields, rollout id then variant id,
 * using one shared encoder instance.
 */
package app.util;

import encoding.EncoderContext;
import encoding.FieldDescriptor;
import encoding.StructEncoder;

import java.io.IOException;

public final class RolloutAssignmentEncoder implements StructEncoder {
    public static final RolloutAssignmentEncoder instance = new RolloutAssignmentEncoder();
    public static final FieldDescriptor rolloutIdKey = FieldDescriptor.of("rolloutId");
    public static final FieldDescriptor variantIdKey = FieldDescriptor.of("variantId");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // The value must be a RolloutDataImpl and the second argument an EncoderContext; any other
        // type throws ClassCastException here.
        RolloutDataImpl rollout = (RolloutDataImpl) ((RolloutData) obj);
        EncoderContext context = (EncoderContext) obj2;
        context.add(rolloutIdKey, rollout.rolloutId);
        context.add(variantIdKey, rollout.variantId);
    }
}
