/*
 * Statistics rule contract: begin spots a flow's first item, end consumes the later items, and
 * json builds the report.
 */
package com.samsung.scsp.pam.kps.statistics;

import com.google.gson.JsonObject;
import com.samsung.scsp.common.JournalItem;

interface ScspKpsStatisticsRule {
    boolean begin(JournalItem journal);

    boolean end(JournalItem journal);

    String name();

    JsonObject json();
}
