/*
 * Turns a batch of journal items into at most one statistics report sent through ApiControl. It
 * scans the items in order and picks the first rule whose begin accepts an item. It then feeds
 * each later item to that rule's end until it reports the flow finished. Finally it sends the
 * rule's JSON as the payload of an API call named by the rule.
 */
package com.samsung.scsp.pam.kps.statistics;

import com.samsung.scsp.common.JournalItem;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.framework.core.SContextHolder;
import com.samsung.scsp.framework.core.api.ApiContext;
import com.samsung.scsp.framework.core.api.ApiControl;
import com.samsung.scsp.framework.core.listeners.ListenersHolder;

import java.util.List;
import java.util.function.Consumer;

public class ScspKpsJournalConsumerImpl implements Consumer<List<JournalItem>> {
    private final ScspKpsStatisticsRule[] rules;
    private final ApiControl apiControl;
    private final SContextHolder scontextHolder;

    public ScspKpsJournalConsumerImpl(ApiControl apiControl, SContextHolder scontextHolder) {
        // These rule objects are created once and reused across calls, and begin resets each
        // rule's state. The array order decides which rule wins when several could begin on the
        // same item.
        this.rules = new ScspKpsStatisticsRule[]{
                new SetChangeEscrowDataStatisticsRule(),
                new SetRecoveryFabricKeyStatisticsRule(),
                new SetRequestFabricKeyStatisticsRule(),
                new SetMakeWrappedFabricKeyStatisticsRule(),
        };
        this.apiControl = apiControl;
        this.scontextHolder = scontextHolder;
    }

    // The first journal item a rule begins with selects that rule; its report is sent once the rule ends.
    @Override
    public void accept(List<JournalItem> journals) {
        ScspKpsStatisticsRule rule = null;
        for (JournalItem journal : journals) {
            if (rule == null) {
                rule = getRule(journal);
                continue;
            }
            // The item that selected the rule is never passed to end. If no later item ends the
            // flow, nothing is sent for this batch.
            if (rule.end(journal)) {
                ApiContext context = ApiContext.create(scontextHolder, rule.name());
                context.payload = rule.json().toString();
                ListenersHolder listenersHolder = ListenersHolder.create();
                FaultBarrier.run(() -> execute(context, listenersHolder));
                break;
            }
        }
    }

    private ScspKpsStatisticsRule getRule(JournalItem item) {
        for (ScspKpsStatisticsRule rule : rules) {
            if (rule.begin(item)) return rule;
        }
        return null;
    }

    private void execute(ApiContext context, ListenersHolder listenersHolder) {
        apiControl.execute(context, listenersHolder.getListeners());
    }
}
