/*
 * Adds no members; all behaviour comes from SystemStat.
 */
package scpm.core;

import com.samsung.scsp.common.SystemStat;

public final class SystemStatProvider extends SystemStat {}
