/*
 * Enables or disables the action each time the BTS test table model reports an update.
 * modelUpdated casts the model and asks hasActiveTest, which compares active entry names with
 * entries of encodedStrings. encodedStrings is a static array filled once when the class loads by
 * XOR-decoding each literal.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.test.BtsTestTableModel;
import com.nokia.em.bts.coreasset.scenario.btstests.BTSTestEntry;
import com.nokia.em.poseidon.frameworks.model.Model;

import java.util.List;

public class BTSTestModelsActiveTestsRule extends NoActiveTestsRule {
    
    /**
     * labelKey and titleKey read entries 1 and 0 of encodedStrings; they are set per instance,
     * after the static block has already filled the array.
     */
    private final String labelKey = BTSTestModelsActiveTestsRule.encodedStrings[1];

    private final String titleKey = BTSTestModelsActiveTestsRule.encodedStrings[0];

    @Override
    public void modelUpdated(Model model) {
        // The cast requires every model passed here to be a BtsTestTableModel; any other type
        // throws ClassCastException.
        BtsTestTableModel btsModel = (BtsTestTableModel) model;
        setEnabled(hasActiveTest(btsModel));
    }

    /**
     * Returns true when there are no active entries at all, or when an active entry's name equals
     * entry 2 or 3 of encodedStrings. Returns false when active entries exist but none matches. A
     * nonzero loopGuard stops the scan after the first entry.
     */
    private boolean hasActiveTest(BtsTestTableModel btsModel) {
        if (!btsModel.hasActiveEntries()) {
            return true;
        }
        for (BTSTestEntry e : (List<BTSTestEntry>) btsModel.activeEntries()) {
            String id = e.getName();
            if (BTSTestModelsActiveTestsRule.encodedStrings[2].equals(id) || BTSTestModelsActiveTestsRule.encodedStrings[3].equals(id)) {
                return true;
            }
            if (NoSWUpdateOngoingRule.loopGuard != 0) {
                break;
            }
        }
        return false;
    }

    private static final String[] encodedStrings;
    
    static {
        final String[] literals = {"", "", "", ""};
        final String[] s = new String[literals.length];
        for (int i = 0; i < literals.length; i++) {
            // XOR-decodes the literal in place; the key repeats every five characters
            final char[] charArray = literals[i].toCharArray();
            int n = 0;
            do {
                final char c = charArray[n];
                int ch;
                // The key cycles by position: index 7 uses 7 % 5 = 2, so that character is XORed
                // with 42.
                switch (n % 5) {
                    case 0:
                        ch = 109;
                        break;
                    case 1:
                        ch = 4;
                        break;
                    case 2:
                        ch = 42;
                        break;
                    case 3:
                        ch = 29;
                        break;
                    default:
                        ch = 88;
                        break;
                }
                charArray[n] = (char) (c ^ ch);
                n++;
            } while (n < charArray.length);
            // intern() returns the pooled canonical instance for each decoded string.
            s[i] = new String(charArray).intern();
        }
        encodedStrings = s;
    } 
}
