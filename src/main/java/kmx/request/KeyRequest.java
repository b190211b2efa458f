/*
 * Base for labelled requests: passes the signed flag up and keeps a label.
 */
package kmx.request;

import blob.BaseBlob;

public abstract class KeyRequest extends BaseBlob {
    public final String label;

    public KeyRequest(boolean signed, String label) {
        super(signed);
        this.label = label;
    }
}
