/*
 * Disables an action while the BTS test table model shows a test in progress, or while it has
 * nothing pending. On each model update the model is cast to BtsTestTableModel and its pending
 * entries are scanned; a match on either of two status strings disables the action. A static block
 * fills a four-slot string table at class load. Slots 0 and 1 hold the statuses compared during
 * the scan, and slots 2 and 3 are copied into two instance fields.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.test.BtsTestTableModel;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestEntry;
import com.nokia.em.poseidon.frameworks.model.ModelUpdate;

import java.util.Iterator;
import java.util.List;

public class BTSTestModelsActiveTestsRule extends NoActiveTestsRule {

    /**
     * Copied from slot 2 of the decoded table when each instance is built, which is after the
     * static block has filled it.
     */
    private final String firstLookupKey = BTSTestModelsActiveTestsRule.lookupStrings[2];

    private final String secondLookupKey = BTSTestModelsActiveTestsRule.lookupStrings[3];

    private static final String[] lookupStrings;

    // Decodes the lookup strings (XOR with a five-value key)
    static {
        // Decoding runs four chained passes, one per slot. The first pass starts with step -1 and
        // writes slot 0, then the switch below sets up slot 1 (step 0), slot 2 (step 1) and slot 3
        // (step 2), where the labelled loop ends.
        String[] values = new String[4];
        String[] target = values;
        int slot = 0;
        String source = "";
        int step = -1;
        decode: while (true) {
            int currentStep = step;
            char[] chars = source.toCharArray();
            int length = chars.length;
            int index = 0;
            int end = length;
            char[] buffer = chars;
            int mode;
            if (length <= 1) {
                mode = 0;
            } else {
                mode = 1;
            }
            while (true) {
                if (mode == 0) {
                    char[] work = buffer;
                    int position = index;
                    while (true) {
                        char current = work[position];
                        int key;
                        // The key cycles by character position, for example position 6 gives 6 % 5
                        // = 1 and key 71.
                        switch (index % 5) {
                            case 0:
                                key = 117;
                                break;
                            case 1:
                                key = 71;
                                break;
                            case 2:
                                key = 41;
                                break;
                            case 3:
                                key = 94;
                                break;
                            default:
                                key = 76;
                                break;
                        }
                        work[position] = (char) (current ^ key);
                        index++;
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        position = end;
                    }
                    mode = 1;
                    continue;
                }
                if (end <= index) {
                    String decoded = new String(buffer).intern();
                    // currentStep is the step in force when this pass began, so the default branch
                    // (-1) follows the first pass and case 2 follows the fourth.
                    switch (currentStep) {
                        case 0:
                            target[slot] = decoded;
                            target = values;
                            slot = 2;
                            source = "";
                            step = 1;
                            continue decode;
                        case 1:
                            target[slot] = decoded;
                            target = values;
                            slot = 3;
                            source = "";
                            step = 2;
                            continue decode;
                        case 2:
                            target[slot] = decoded;
                            break decode;
                        default:
                            target[slot] = decoded;
                            target = values;
                            slot = 1;
                            source = "";
                            step = 0;
                            continue decode;
                    }
                }
                mode = 0;
            }
        }
        lookupStrings = values;
    }

    @Override
    public void modelUpdated(ModelUpdate modelUpdate_p) {
        // Assumes every update delivered to this rule is a BtsTestTableModel; any other type
        // throws ClassCastException here.
        setDisabled(isActiveTestRunning((BtsTestTableModel) modelUpdate_p));
    }

    private boolean isActiveTestRunning(final BtsTestTableModel model_p) {

        // A model with no pending changes counts as busy, so the action stays disabled until
        // something is pending.
        if (!model_p.hasPendingChanges()) {
            return true;
        }

        // Unchecked cast of the pending items to a list of BtsTestEntry.
        Iterator<BtsTestEntry> allItems_l = ((List<BtsTestEntry>) model_p.getPendingItems()).iterator();

        while (allItems_l.hasNext()) {
            BtsTestEntry entry_l = allItems_l.next();
            String s_l = entry_l.getStatus();

            // The constant is put first in equals so that a null status simply fails the match
            // instead of throwing.
            if (lookupStrings[1].equals(s_l) || lookupStrings[0].equals(s_l)) {
                return true;
            }

        }

        // Reached when no pending entry has either status, which enables the action.
        return false;
    }

}
