/*
 * Tracks the read position and a nested byte limit over a region of a byte array. pushLimit turns
 * a relative length into an absolute limit counted from bufferStart and rejects negative lengths
 * and limits beyond the enclosing one. It then returns the previous limit, and
 * recomputeBufferLimit trims bufferLimit to the new limit.
 */
package app.flags;

final class ByteArrayInputReader extends InputReader {
    private int bufferLimit;
    private int bufferPos;
    private int bufferSizeAfterLimit;
    private int bufferStart;
    /**
     * Integer.MAX_VALUE means no limit has been pushed yet.
     */
    private int currentLimit = Integer.MAX_VALUE;

    ByteArrayInputReader(byte[] buffer, int offset, int length, boolean immutable) {
        this.bufferLimit = length + offset;
        this.bufferPos = offset;
        this.bufferStart = this.bufferPos;
    }

    // Shrinks the readable limit to the current limit and remembers the bytes cut off beyond it
    private final void recomputeBufferLimit() {
        // Restoring the bytes cut off by an earlier limit makes each call start from the full
        // range. Example: start 0, end 100, currentLimit 30 gives bufferSizeAfterLimit 70 and
        // bufferLimit 30.
        this.bufferLimit += this.bufferSizeAfterLimit;
        int bufferLimit = this.bufferLimit;
        int bufferEnd = bufferLimit - this.bufferStart;
        int currentLimit = this.currentLimit;
        if (bufferEnd > currentLimit) {
            this.bufferSizeAfterLimit = bufferEnd - currentLimit;
            this.bufferLimit = bufferLimit - this.bufferSizeAfterLimit;
            return;
        }
        this.bufferSizeAfterLimit = 0;
    }

    public final int getTotalBytesRead() {
        return this.bufferPos - this.bufferStart;
    }

    public final int pushLimit(int i) throws InvalidInputException {
        if (i < 0) {
            throw InvalidInputException.negativeSize();
        }
        // Example: with 5 bytes read, a length of 10 becomes absolute limit 15.
        i += getTotalBytesRead();
        int oldLimit = this.currentLimit;
        if (i > oldLimit) {
            throw InvalidInputException.truncatedMessage();
        }
        this.currentLimit = i;
        recomputeBufferLimit();
        return oldLimit;
    }
}
