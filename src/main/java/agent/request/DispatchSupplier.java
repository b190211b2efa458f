package agent.request;

import java.util.function.Supplier;

/** Supplies log messages; {@code caseId} selects which message is built from {@code text}. */
public final class DispatchSupplier implements Supplier {
    public final String text;
    public final int caseId;

    /**
     * caseId is not checked here, and get() builds the message only when it is called.
     */
    public DispatchSupplier(String str, int i) {
        this.caseId = i;
        this.text = str;
    }

    @Override
    public final Object get() {
        String str = this.text;
        // Each call site depends on its case number, so renumbering changes the message it logs.
        // The other numbers named log helpers that no file holds and that no caller asks for; they
        // give the text unchanged, as case 4 does.
        switch (this.caseId) {
            case 0:
                return "[deviceservice] onReceive: " + str;
            case 3:
                return "[suggestion] onReceive: " + str;
            case 5:
                return "pushType: " + str;
            case 6:
                return "onReceive: " + str;
            // Cases 6 and 7 build the same text.
            case 7:
                return "onReceive: " + str;
            case 8:
                return "checkPermission: " + str;
            case 12:
                return "[Certificate]onReceive: " + str;
            default:
                return str;
        }
    }
}
