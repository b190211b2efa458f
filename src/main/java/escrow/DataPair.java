/*
 * Both halves are untyped, public and mutable, and they start as null.
 */
package escrow;

/**
 * Recovery data as the KMX service gives it: the recovery code first, the escrow data second.
 */
public final class DataPair {
    public Object first;
    public Object second;

}
