/*
 * Contract for looking up a package's service key id, plus an initialize step.
 */
package keyapi;

public interface ServiceKeyProvider {
    void initialize();

    String getServiceKeyId(String packageId);

}
