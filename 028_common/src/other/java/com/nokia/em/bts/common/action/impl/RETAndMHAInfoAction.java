/*
 * Opens a SiteInfoDialog that shows two translated messages. The message keys are decoded once,
 * when the class loads, and are translated through the inherited translator on every call to
 * onInfoAction.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.poseidon.services.ui.action.BaseUIAction;
import com.nokia.em.sitemgr.gui.siteinfo.SiteInfoDialog;

import java.awt.event.ActionEvent;

public class RETAndMHAInfoAction extends BaseUIAction
{
    /**
     * Two message keys filled by the static block. onInfoAction passes slot 1 first and slot 0
     * second.
     */
    private static final String[] MESSAGE_KEYS;

    // Decodes the string constants at class load
    static {
        // Decodes two literals in turn. The first pass, with nextState -1, writes slot 0 and
        // switches to the next literal. The second pass, with state 0, writes slot 1, assigns
        // MESSAGE_KEYS and leaves the outer loop.
        String[] decoded = new String[2];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int nextState = -1;
        outer: while (true) {
            int state = nextState;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            // Literals of length 0 or 1 begin with the transform. Longer ones begin with the end
            // check, and the two steps then alternate until pos reaches limit.
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // Each character is XORed with a key chosen by position modulo 5.
                        // Positions 3 and 4 share the key 123, and position 5 wraps back to 108.
                        switch (pos % 5) {
                            case 0:
                                key = 108;
                                break;
                            case 1:
                                key = 4;
                                break;
                            case 2:
                                key = 92;
                                break;
                            case 3:
                                key = 123;
                                break;
                            default:
                                key = 123;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        // Any non-zero limit ends the inner loop after one character, so control
                        // returns to the end check.
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    // The finished buffer becomes an interned string, which shares the JVM's
                    // pooled instance for equal text.
                    String value = new String(buffer).intern();
                    int at = limit;
                    switch (state) {
                        case 0:
                            target[index] = value;
                            MESSAGE_KEYS = decoded;
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            nextState = 0;
                            continue outer;
                    }
                }
                phase = 0;
            }
        }
    }

    public RETAndMHAInfoAction()
    {
        super(RETAndMHAInfoAction.class.getSimpleName());
    }

    public void onInfoAction(ActionEvent e)
    {
        // Builds a new dialog on each event. The array order is translated key 1, then translated
        // key 0.
        new SiteInfoDialog()
                .show(new String[] { translator.translate(MESSAGE_KEYS[1]),
                        translator.translate(MESSAGE_KEYS[0]) });
    }
}
