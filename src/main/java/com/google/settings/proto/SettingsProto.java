/*
 * Protobuf nano message classes that turn public fields into wire bytes and back. In each class
 * the constructor calls clear() to set defaults and mark the cached size stale.
 * computeSerializedSize() adds up the field sizes that writeTo() emits, in field-number order.
 * readFrom() loops over tags until readTag() returns 0. A tag is the field number shifted left
 * three bits plus the wire type: 8, 16 and 24 are varint fields 1 to 3, and 10, 18 and 34 are
 * length-delimited fields 1, 2 and 4. StatusMessage and GroupMessage share the nested Detail type.
 */
package com.google.settings.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * Member classes of an interface are implicitly public and static, so each message is reachable as
 * SettingsProto.Name and holds no reference to an enclosing instance.
 */
public interface SettingsProto {

    /**
     * One bytes field, number 1.
     */
    final class BytesPayload extends MessageNano {
        /**
         * Set to the shared empty byte array by clear(); readFrom replaces it rather than
         * appending to it.
         */
        public byte[] data;

        public BytesPayload() {
            clear();
        }

        public BytesPayload clear() {
            this.data = WireFormatNano.EMPTY_BYTES;
            // -1 tells MessageNano that the cached size is unknown, so the next size request
            // recomputes it after the reset.
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Field 1 is written even when empty, so a default message still serializes to two
            // bytes: the tag and a zero length.
            output.writeBytes(1, this.data);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Must agree with writeTo byte for byte; a 3-byte payload gives 1 tag byte, 1 length
            // byte and 3 data bytes, 5 in total.
            return super.computeSerializedSize() + CodedOutputByteBufferNano.computeBytesSize(1, this.data);
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Delegates to readFrom without clearing, so fields absent from the input keep their
            // current values.
            return readFrom(input);
        }

        public BytesPayload readFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // readTag returns 0 once the buffer is exhausted, which is the normal end of a
                // message.
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                // Tag 10 is field 1 with wire type 2, length-delimited; every other tag is
                // skipped.
                if (tag != 10) {
                    // parseUnknownField skips the field's bytes and returns false only for an
                    // end-group tag, which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.data = input.readBytes();
                }
            }
        }

        public static BytesPayload parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            // Static MessageNano.mergeFrom reads the array into the fresh, cleared instance and
            // throws InvalidProtocolBufferNanoException on malformed input.
            return MessageNano.mergeFrom(new BytesPayload(), data);
        }
    }

    /**
     * Same wire layout as BytesPayload, so bytes written by either class parse as the other.
     */
    final class BytesBlob extends MessageNano {
        public byte[] data;

        public BytesBlob() {
            clear();
        }

        public BytesBlob clear() {
            this.data = WireFormatNano.EMPTY_BYTES;
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // As in BytesPayload, the field is written even when empty.
            output.writeBytes(1, this.data);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            return super.computeSerializedSize() + CodedOutputByteBufferNano.computeBytesSize(1, this.data);
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public BytesBlob readFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag != 10) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    // When field 1 appears more than once, the last occurrence wins.
                    this.data = input.readBytes();
                }
            }
        }

        public static BytesBlob parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new BytesBlob(), data);
        }
    }

    /**
     * Has no fields of its own, so its own code writes nothing and parsing accepts any well-formed
     * input.
     */
    final class EmptyMessage extends MessageNano {
        public EmptyMessage() {
            clear();
        }

        public EmptyMessage clear() {
            this.cachedSize = -1;
            return this;
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public EmptyMessage readFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                // Every tag is unknown here, so fields are skipped until the input ends or an
                // end-group tag appears.
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }

        public static EmptyMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new EmptyMessage(), data);
        }
    }

    /**
     * Pairs an optional Detail as nested message field 1 with a mode enum as varint field 2,
     * accepting 0, 1 and 2.
     */
    final class StatusMessage extends MessageNano {
        /**
         * Null means absent; writeTo and computeSerializedSize both skip it then.
         */
        public GroupMessage.Detail detail;
        /**
         * Defaults to 0 and is written even at 0.
         */
        public int mode;

        public StatusMessage() {
            clear();
        }

        public StatusMessage clear() {
            this.detail = null;
            this.mode = 0;
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Reads the field once into a local, so the null check and the write use the same
            // reference.
            GroupMessage.Detail detail = this.detail;
            if (detail != null) {
                output.writeMessage(1, detail);
            }
            // A mode of 0 still costs two bytes: tag 16 and a one-byte varint.
            output.writeInt32(2, this.mode);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            GroupMessage.Detail detail = this.detail;
            if (detail != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, detail);
            }
            return size + CodedOutputByteBufferNano.computeInt32Size(2, this.mode);
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public StatusMessage readFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag != 10) {
                    if (tag != 16) {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                    } else {
                        // values outside the known enum range are ignored
                        int value = input.readInt32();
                        // For example, reading 5 leaves mode at its prior value, which is 0 for a
                        // fresh message.
                        if (value == 0 || value == 1 || value == 2) {
                            this.mode = value;
                        }
                    }
                } else {
                    // Reuses an existing Detail, so a repeated field 1 merges into it: a second
                    // occurrence carrying only kind updates kind and keeps the earlier index.
                    if (this.detail == null) {
                        this.detail = new GroupMessage.Detail();
                    }
                    // readMessage reads the length prefix and limits parsing to those bytes, so
                    // the nested readFrom stops when readTag returns 0 at that limit.
                    input.readMessage(this.detail);
                }
            }
        }

        public static StatusMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new StatusMessage(), data);
        }
    }

    /**
     * Two repeated Detail lists as fields 1 and 2, plus a level enum as field 3 that accepts 0 to
     * 2 and is written only when nonzero.
     */
    final class GroupMessage extends MessageNano {
        /**
         * Defaults to the shared empty Detail array; readFrom grows it by copying into a new
         * array, never in place.
         */
        public Detail[] items;
        public Detail[] extraItems;
        public int level;

        public GroupMessage() {
            clear();
        }

        public GroupMessage clear() {
            this.items = Detail.emptyArray();
            this.extraItems = Detail.emptyArray();
            this.level = 0;
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            Detail[] detailArr = this.items;
            // i indexes the extraItems loop below, while i2 serves the items loop.
            int i = 0;
            if (detailArr != null && detailArr.length > 0) {
                int i2 = 0;
                while (true) {
                    Detail[] detailArr2 = this.items;
                    if (i2 >= detailArr2.length) {
                        break;
                    }
                    Detail element = detailArr2[i2];
                    // Null elements are skipped, so an array {a, null, b} serializes as two
                    // field-1 entries and reads back as an array of length 2.
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                    i2++;
                }
            }
            Detail[] detailArr3 = this.extraItems;
            if (detailArr3 != null && detailArr3.length > 0) {
                while (true) {
                    Detail[] detailArr4 = this.extraItems;
                    if (i >= detailArr4.length) {
                        break;
                    }
                    Detail element2 = detailArr4[i];
                    if (element2 != null) {
                        output.writeMessage(2, element2);
                    }
                    i++;
                }
            }
            // Level 0 is the default and is omitted, so a reader sees 0 only as the absence of
            // field 3.
            int i3 = this.level;
            if (i3 != 0) {
                output.writeInt32(3, i3);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Mirrors the null and zero checks in writeTo; if the two drift apart, the length
            // prefix an enclosing message writes would not match the bytes.
            int size = super.computeSerializedSize();
            Detail[] detailArr = this.items;
            int i = 0;
            if (detailArr != null && detailArr.length > 0) {
                int i2 = 0;
                while (true) {
                    Detail[] detailArr2 = this.items;
                    if (i2 >= detailArr2.length) {
                        break;
                    }
                    Detail element = detailArr2[i2];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                    i2++;
                }
            }
            Detail[] detailArr3 = this.extraItems;
            if (detailArr3 != null && detailArr3.length > 0) {
                while (true) {
                    Detail[] detailArr4 = this.extraItems;
                    if (i >= detailArr4.length) {
                        break;
                    }
                    Detail element2 = detailArr4[i];
                    if (element2 != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(2, element2);
                    }
                    i++;
                }
            }
            int i3 = this.level;
            return i3 != 0 ? size + CodedOutputByteBufferNano.computeInt32Size(3, i3) : size;
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public GroupMessage readFrom(CodedInputByteBufferNano input) throws IOException {
            int arrayLength;
            while (true) {
                int tag = input.readTag();
                if (tag != 0) {
                    if (tag == 10) {
                        // append the consecutive repeated entries to the existing array
                        int arrayLength2 = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        Detail[] detailArr2 = this.items;
                        if (detailArr2 == null) {
                            arrayLength = 0;
                        } else {
                            arrayLength = detailArr2.length;
                        }
                        // getRepeatedFieldArrayLength counted the run of consecutive tag-10
                        // entries, including the current one, and rewound the input to it. The new
                        // array holds the old entries plus that run: 2 existing items and 3
                        // consecutive entries give length 5.
                        Detail[] newArray = new Detail[(arrayLength + arrayLength2)];
                        if (arrayLength != 0) {
                            System.arraycopy(this.items, 0, newArray, 0, arrayLength);
                        }
                        // In that example, indexes 2 and 3 are read here, each followed by readTag
                        // to consume the next entry's tag 10. Index 4 is read after the loop
                        // without consuming a tag, so the outer loop reads the next field's tag
                        // itself.
                        while (arrayLength < newArray.length - 1) {
                            newArray[arrayLength] = new Detail();
                            input.readMessage(newArray[arrayLength]);
                            input.readTag();
                            arrayLength++;
                        }
                        newArray[arrayLength] = new Detail();
                        input.readMessage(newArray[arrayLength]);
                        this.items = newArray;
                    } else if (tag == 18) {
                        // Same count, copy and append steps as for items, applied to tag 18 and
                        // extraItems.
                        int arrayLength3 = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        Detail[] detailArr3 = this.extraItems;
                        if (detailArr3 == null) {
                            arrayLength = 0;
                        } else {
                            arrayLength = detailArr3.length;
                        }
                        Detail[] newArray2 = new Detail[(arrayLength + arrayLength3)];
                        if (arrayLength != 0) {
                            System.arraycopy(this.extraItems, 0, newArray2, 0, arrayLength);
                        }
                        while (arrayLength < newArray2.length - 1) {
                            newArray2[arrayLength] = new Detail();
                            input.readMessage(newArray2[arrayLength]);
                            input.readTag();
                            arrayLength++;
                        }
                        newArray2[arrayLength] = new Detail();
                        input.readMessage(newArray2[arrayLength]);
                        this.extraItems = newArray2;
                    } else if (tag != 24) {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                    } else {
                        int value = input.readInt32();
                        // Any other value is dropped, and level keeps its previous value.
                        if (value == 0 || value == 1 || value == 2) {
                            this.level = value;
                        }
                    }
                } else {
                    return this;
                }
            }
        }

        public static GroupMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GroupMessage(), data);
        }

        /**
         * A kind enum as varint field 1 accepting 0 to 4, and an unsigned index as field 2; both
         * are always written.
         */
        public static final class Detail extends MessageNano {
            /**
             * Shared zero-length array; volatile, so the double-checked initialization in
             * emptyArray publishes it to all threads.
             */
            private static volatile Detail[] cache;
            public int kind;
            /**
             * Carried as uint32 in a Java int, so wire values above 2147483647 read back negative:
             * 4294967295 reads as -1.
             */
            public int index;

            /**
             * Returns the same instance on every call, created once under the library-wide
             * LAZY_INIT_LOCK. The second null check stops two threads that both saw null from
             * creating separate arrays.
             */
            public static Detail[] emptyArray() {
                if (cache == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (cache == null) {
                            cache = new Detail[0];
                        }
                    }
                }
                return cache;
            }

            public Detail() {
                clear();
            }

            public Detail clear() {
                this.kind = 0;
                this.index = 0;
                this.cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // writeInt32 sign-extends a negative kind to a ten-byte varint.
                output.writeInt32(1, this.kind);
                // writeUInt32 encodes the int's bits as unsigned, so an index of -1 becomes a
                // five-byte varint.
                output.writeUInt32(2, this.index);
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                return super.computeSerializedSize() + CodedOutputByteBufferNano.computeInt32Size(1, this.kind) + CodedOutputByteBufferNano.computeUInt32Size(2, this.index);
            }

            @Override
            public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
                return readFrom(input);
            }

            public Detail readFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    if (tag == 0) {
                        return this;
                    }
                    if (tag == 8) {
                        int value = input.readInt32();
                        // Kinds outside 0 to 4 fall through the switch and leave kind unchanged.
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                this.kind = value;
                                break;
                        }
                    } else if (tag != 16) {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                    } else {
                        this.index = input.readUInt32();
                    }
                }
            }
        }
    }

    /**
     * A single string field 1, omitted from the output when empty, so a default message writes
     * nothing of its own.
     */
    final class TextMessage extends MessageNano {
        public String text;

        public TextMessage() {
            clear();
        }

        public TextMessage clear() {
            this.text = "";
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Compared with equals, not by reference, so any empty string counts as the default.
            if (!this.text.equals("")) {
                output.writeString(1, this.text);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            return (this.text.equals("") ? size : size + CodedOutputByteBufferNano.computeStringSize(1, this.text));
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public TextMessage readFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag != 10) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    // readString decodes the length-delimited bytes as UTF-8.
                    this.text = input.readString();
                }
            }
        }

        public static TextMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new TextMessage(), data);
        }
    }

    /**
     * A name as field 1, always written, and a value as field 2, written only when non-empty.
     */
    final class PairMessage extends MessageNano {
        public String name;
        public String value;

        public PairMessage() {
            clear();
        }

        public PairMessage clear() {
            this.name = "";
            this.value = "";
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Written even when empty, so a cleared pair still costs two bytes: tag 10 and a zero
            // length.
            output.writeString(1, this.name);
            if (!this.value.equals("")) {
                output.writeString(2, this.value);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize() + CodedOutputByteBufferNano.computeStringSize(1, this.name);
            return !this.value.equals("") ? size + CodedOutputByteBufferNano.computeStringSize(2, this.value) : size;
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public PairMessage readFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                // Tag 10 sets name and tag 18 sets value; either may arrive first, and a repeated
                // field keeps its last occurrence.
                if (tag != 10) {
                    if (tag != 18) {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                    } else {
                        this.value = input.readString();
                    }
                } else {
                    this.name = input.readString();
                }
            }
        }

        public static PairMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PairMessage(), data);
        }
    }

    /**
     * Four fields with non-zero defaults set in clear(): count 1, limit 200, priority 10 and an
     * empty extra byte array.
     */
    final class OptionsMessage extends MessageNano {
        public int count;
        public int limit;
        public int priority;
        public byte[] extra;

        public OptionsMessage() {
            clear();
        }

        public OptionsMessage clear() {
            // These defaults also apply when parsing, because a field absent from the input keeps
            // its value from clear().
            this.count = 1;
            this.limit = 200;
            this.priority = 10;
            this.extra = WireFormatNano.EMPTY_BYTES;
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // count and limit are always written; priority and extra are written only when they
            // differ from their defaults.
            output.writeUInt32(1, this.count);
            output.writeInt32(2, this.limit);
            int i = this.priority;
            // 10 is the default priority, so it is omitted; priority 20 adds tag 24 and a one-byte
            // varint, two bytes in all.
            if (i != 10) {
                output.writeInt32(3, i);
            }
            // Arrays.equals compares contents, so any zero-length array counts as the default and
            // is omitted.
            if (!Arrays.equals(this.extra, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(4, this.extra);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // With all defaults this is 2 bytes for count plus 3 for limit, since 200 needs a
            // two-byte varint: 5 bytes in total.
            int size = super.computeSerializedSize() + CodedOutputByteBufferNano.computeUInt32Size(1, this.count) + CodedOutputByteBufferNano.computeInt32Size(2, this.limit);
            int i = this.priority;
            if (i != 10) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, i);
            }
            return !Arrays.equals(this.extra, WireFormatNano.EMPTY_BYTES) ? size + CodedOutputByteBufferNano.computeBytesSize(4, this.extra) : size;
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public OptionsMessage readFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.count = input.readUInt32();
                } else if (tag == 16) {
                    // only the known enum values are accepted
                    int value = input.readInt32();
                    // Any other value, such as 300, reaches continue and leaves limit as it was,
                    // which is 200 after clear().
                    if (!(value == 200 || value == 400 || value == 401 || value == 402)) {
                        continue;
                    }
                    this.limit = value;
                } else if (tag == 24) {
                    int value2 = input.readInt32();
                    // Only the listed priorities are kept; an unlisted value falls through and
                    // leaves priority unchanged.
                    switch (value2) {
                        case 10:
                        case 11:
                        case 20:
                        case 30:
                        case 31:
                        case 40:
                        case 41:
                            this.priority = value2;
                            break;
                    }
                } else if (tag != 34) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    // Replaces extra as a whole, so when field 4 arrives twice only the second
                    // value remains.
                    this.extra = input.readBytes();
                }
            }
        }

        public static OptionsMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            // Starts from the clear() defaults, so an empty array parses to count 1, limit 200,
            // priority 10 and empty extra.
            return MessageNano.mergeFrom(new OptionsMessage(), data);
        }
    }
}
