/*
 * Holds two byte arrays by reference, without copying them.
 */
package kmx.storage;

public final class BytePair {

    public final byte[] first;
    public final byte[] second;

    public BytePair(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }
}
