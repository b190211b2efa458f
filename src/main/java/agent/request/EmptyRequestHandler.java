/*
 * Adds no members to AllowListManager, so it behaves exactly like its parent.
 */
package agent.request;

import scpm.core.AllowListManager;

public final class EmptyRequestHandler extends AllowListManager {
}
