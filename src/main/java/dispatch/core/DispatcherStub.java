/*
 * Adds no members to j_2, so it behaves exactly like that class.
 */
package dispatch.core;

import kotlinx.coroutines.internal.j_2;

public final class DispatcherStub extends j_2 {
}
