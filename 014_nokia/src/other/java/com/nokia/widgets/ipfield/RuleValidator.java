package com.nokia.widgets.ipfield;

import com.nokia.widgets.ipfield.rules.Rule;
import com.nokia.widgets.ipfield.rules.RuleSets;
import com.nokia.widgets.text.EntryListener;
import com.nokia.widgets.text.InputException;
import com.nokia.widgets.text.TextInput;
import com.nokia.widgets.util.IconLoader;

import java.text.MessageFormat;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Validates the textual content of an <code>IpField</code> against the rules selected by
 * its mode of operation.
 */
public class RuleValidator implements EntryListener {
    private static final String messageKey = decode("");

    // mode of operation, one of the IpField MODE_ constants
    private int mode;
    // rules used for mode two
    private List modeTwoRules;
    // default mode rules
    private List defaultRules;
    // ipv6 specific rules
    private List modeOneRules;
    // mixed mode , ipv4 + ipv6
    private List modeThreeRules;


    public RuleValidator(final int mode) {
        this.mode = mode;
        loadRules();
    }

    // strings are stored masked and unmasked once when the class is loaded
    private static String decode(final String encoded) {
        char[] cs = encoded.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            cs[i] ^= i % 5 == 0 ? 37 : (i % 5 == 1 ? 64
                    : (i % 5 == 2 ? 61 : (i % 5 == 3 ? 42 : 46)));
        }
        return new String(cs).intern();
    }

    // loads the rules
    private void loadRules() {
        modeTwoRules = RuleSets.modeTwoRules();
        defaultRules = RuleSets.ipv4Rules();
        modeOneRules = RuleSets.ipv6Rules();
        modeThreeRules = RuleSets.ipv4Rules();
        modeThreeRules.addAll(RuleSets.ipv6Rules());
    }

    @Override
    public void validate(final TextInput e) throws InputException {
        boolean cond = IpField.testMode;
        Document m = e.getDocument();

        try {
            final String value = m.getText(0, m.getLength());

            if (value == null || value.length() == 0) {
                return;
            }

            List targetRules ;
            if (mode == IpField.MODE_IPV4) {
                targetRules = modeTwoRules;
            } else if (mode == IpField.MODE_IPV6) { // ipv6 mode
                targetRules = modeOneRules;
            } else if (mode == IpField.MODE_MIXED) { // all modes
                targetRules = modeThreeRules;
            } else { // default
                targetRules = defaultRules;
            }
            if (cond) {
                targetRules = defaultRules;
            }

            Rule rule;
            boolean matches = false;
            for (int i = 0; i < targetRules.size(); i++) {
                // lets find-out whether given value matches a rule
                rule = (Rule) targetRules.get(i);
                if (rule.matches(value)) {
                    matches = true;
                    if (!cond) {
                        break;
                    }
                }
                if (cond) {
                    break;
                }
            }

            if (!matches) {
                String errorMessage = MessageFormat.format(IconLoader.getString(messageKey), value);
                throw new InputException(errorMessage);
            }

        } catch (BadLocationException ble) {
            // ignored
        }
    }
}
