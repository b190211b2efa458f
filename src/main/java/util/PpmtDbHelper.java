/*
 * Implementations report their number through value(); the interface asks nothing else of them.
 */
package util;

/** An action of the push SDK's tasks, known by its number. */
public interface PpmtDbHelper {
    int value();
}
