/*
 * Immutable holder of one path; SmpDbHelper's externalfeedback table is keyed by path too.
 */
package data;

/** A click feedback another app reported, by the server path it is sent to. */
public final class ExternalFeedback {
    public final String path;

    public ExternalFeedback(String path) {
        this.path = path;
    }
}
