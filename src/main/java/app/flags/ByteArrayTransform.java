/*
 * Turns a slice of a byte array, given by offset and length, into a byte array.
 */
package app.flags;

interface ByteArrayTransform {
    byte[] transform(byte[] data, int offset, int length);
}
