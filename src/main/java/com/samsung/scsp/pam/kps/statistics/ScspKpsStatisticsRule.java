package com.samsung.scsp.pam.kps.statistics;

import com.google.gson.f_2;
import com.samsung.scsp.common.JournalItem;

/**
 * begin selects and resets a rule; end gets later items until it returns true.
 */
interface ScspKpsStatisticsRule {
    boolean begin(JournalItem journal);

    boolean end(JournalItem journal);

    String name();

    f_2 json();
}
