/*
 * Singleton ValueSerializer for UnsignedLong values carried as a plain long. encodeULong writes
 * the long through encodeInline on the descriptor, and decodeULong reads one back through
 * decodeInline and wraps it with UnsignedLong.create. serialize unboxes its argument before
 * encoding, and deserialize boxes the decoded value.
 */
package ads.core;

import kotlin.jvm.internal.Intrinsics;

public final class ULongSerializer implements ValueSerializer {
    public static final ULongSerializer INSTANCE = new ULongSerializer();
    public static final ValueDescriptor descriptor;

    public ULongSerializer() {
    }

    public long decodeULong(ValueDecoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        return UnsignedLong.create(decoder.decodeInline(getDescriptor()).decodeLong());
    }

    @Override
    public ValueDescriptor getDescriptor() {
        return descriptor;
    }

    public void encodeULong(ValueEncoder encoder, long value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        encoder.encodeInline(getDescriptor()).encodeLong(value);
    }


    @Override
    public Object deserialize(ValueDecoder decoder) {
        return UnsignedLong.box(decodeULong(decoder));
    }

    @Override
    public void serialize(ValueEncoder encoder, Object obj) {
        // Throws ClassCastException when obj is not an UnsignedLong.
        encodeULong(encoder, ((UnsignedLong) obj).unbox());
    }

    static {
        // The descriptor is named kotlin.ULong and wraps the built-in long serializer, so the
        // encoded form is an inline long.
        descriptor = InlineDescriptors.create("kotlin.ULong", BuiltinSerializers.longSerializer(LongCompanion.INSTANCE));
    }
}
