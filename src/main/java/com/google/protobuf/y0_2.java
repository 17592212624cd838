package com.google.protobuf;

import java.util.Objects;

public final class y0_2 implements K0_2 {
    public final X0_2 b;
    public final B_2 c;
    public final u0_2 a;

    public y0_2(X0_2 extensionSchema, B_2 messageInfo, u0_2 defaultInstance) {
        this.b = extensionSchema;
        // Only the message info is checked for null; the extension schema and default instance are
        // stored as given.
        this.c = Objects.requireNonNull(messageInfo);
        this.a = defaultInstance;
    }

    @Override
    public final void a(Object obj, m0_2 writer) {
        this.c.getClass();
        com.applovin.exoplayer2.common.base.e_2.q(obj);
        throw null;
    }

    @Override
    public final void b(Object obj, Object other) {
        L0_2.w(b, obj, other);
    }

    @Override
    public final void c(Object obj) {
        b.getClass();
        ((M) obj).unknownFields.e = false;
        this.c.getClass();
        com.applovin.exoplayer2.common.base.e_2.q(obj);
        throw null;
    }

    @Override
    public final boolean d(Object obj) {
        this.c.getClass();
        com.applovin.exoplayer2.common.base.e_2.q(obj);
        throw null;
    }

    @Override
    public final void e(Object message, androidx.recyclerview.widget.p_2 reader, A_2 extensionRegistry) {
        b.getClass();
        X0_2.a(message);
        this.c.getClass();
        message.getClass();
        throw new ClassCastException();
    }

    @Override
    public final void f(Object message, byte[] data, int position, int endPosition, h_2 state) {
        M message2 = (M) message;
        // A message still pointing at the shared W0_2.f instance gets its own W0_2 here, so the
        // shared one is not modified through it.
        if (message2.unknownFields == W0_2.f) {
            message2.unknownFields = new W0_2();
        }
        message.getClass();
        throw new ClassCastException();
    }

    @Override
    public final int g(M message) {
        b.getClass();
        return message.unknownFields.hashCode();
    }

    @Override
    public final int h(M message) {
        b.getClass();
        W0_2 unknownFields = message.unknownFields;
        // A stored -1 means the size is not yet computed; any other value is returned without
        // walking the entries.
        int i = unknownFields.d;
        if (i != -1) {
            return i;
        }

        int size = 0;
        for (int k = 0; k < unknownFields.a; k++) {
            // Dropping the low three bits of the stored tag leaves the field number, e.g. tag 26
            // gives field 3.
            int fieldNumber = unknownFields.b[k] >>> 3;
            Object obj = unknownFields.c[k];
            // Each entry counts two field-1 tags, a field-2 value holding the field number, and a
            // field-3 value holding the payload.
            int tagSize = w_2.J(1) * 2;
            int tagSize2 = w_2.K(2, fieldNumber) + tagSize;
            int dataSize = w_2.C(3, (o_2) obj) + tagSize2;
            size += dataSize;
        }
        // Later calls return this cached total, so the entries must not change afterwards unless
        // it is reset to -1.
        unknownFields.d = size;
        return size;
    }

    @Override
    public final boolean i(M message, M other) {
        b.getClass();
        return message.unknownFields.equals(other.unknownFields);
    }

    @Override
    public final Object j() {
        u0_2 df = this.a;
        // An M default gives a fresh mutable instance directly; any other default goes through its
        // builder and buildPartial, which skips required-field checks.
        return df instanceof M ? ((M) df).newMutableInstance() : df.newBuilderForType().buildPartial();
    }
}
