/*
 * Collects bytes one at a time into a growing array and returns a trimmed copy. write and
 * writeRange both go through writeByte, which doubles the buffer when it is full. The limit is
 * only stored and reported by getLimit.
 */
package com.valderen.bytes;

import java.util.Arrays;

public class ByteCollector implements ByteSink {
    private final int limit;
    private byte[] buffer = new byte[1];
    private int size = 0;

    public ByteCollector(int limit) {
        this.limit = limit;
    }

    @Override
    public int getLimit() {
        return limit;
    }

    @Override
    public void write(byte[] bytes) {
        writeRange(bytes, 0, bytes.length);
    }

    public void writeRange(byte[] buff, int pos, int len) {
        for (int i = len; i > 0; i--) {
            writeByte(buff[pos++]);
        }
    }

    public void writeByte(byte c) {
        if (size >= buffer.length) {
            // Doubling from a capacity of one gives capacities 1, 2, 4, 8, so writing 9 bytes
            // causes four copies.
            byte[] newbuffer = new byte[buffer.length * 2];
            System.arraycopy(buffer, 0, newbuffer, 0, buffer.length);
            buffer = newbuffer;
        }
        buffer[size++] = c;
    }

    @Override
    public byte[] toByteArray() {
        byte[] target = Arrays.copyOf(buffer, size);
        return target;
    }
}
