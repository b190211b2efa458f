/*
 * Holds one batch request as a request header, a list of entries, a payload holder and a label,
 * all fixed at construction.
 */
package transport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BatchRequest {
    public static final int DEFAULT_VALUE;
    public final EscrowVaultResult requestHeader;
    public final List entries;
    public final ContextHolder payloadHolder;
    public final String label;

    static {
        DEFAULT_VALUE = 0;
        Collections.unmodifiableList(new ArrayList<>());
    }

    public BatchRequest(EscrowVaultResult requestHeader, List entries, ContextHolder payloadHolder, String label) {
        this.requestHeader = requestHeader;
        this.entries = entries;
        this.payloadHolder = payloadHolder;
        this.label = label;
    }
}
