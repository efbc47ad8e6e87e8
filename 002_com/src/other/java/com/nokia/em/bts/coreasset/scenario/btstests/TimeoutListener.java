/*
 * Timer callback that execute registers with TimerService for a running scenario. Each time it
 * fires, it sends a ResumeMessage for two scenario names and a StopMessage otherwise, using the
 * owner's connection and scenarioId. Unlike resend, it leaves the active and awaitingResponse
 * flags unchanged.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ResumeMessage;
import com.nokia.em.bts.coreasset.message.StopMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimeoutListener implements ActionListener {

    /**
     * Reads the owner's package-private fields, so scenarioId must already be set by execute when
     * the timer fires.
     */
    final BtsTestScenario owner;

    /**
     * Two scenario names, decoded with this class's own masks, that receive a resume instead of a
     * stop.
     */
    private static final String[] KEY_K;

    static {
        String[] encoded = { "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        KEY_K = decoded;
    }

    TimeoutListener(BtsTestScenario basePriorizedScenario) {
        this.owner = basePriorizedScenario;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // With a non-zero ScenarioEntry.flag, a StopMessage is also sent after the resume.
        if (owner.scenarioName.equals(KEY_K[1]) || owner.scenarioName.equals(KEY_K[0])) {
            owner.connection.sendToBTS(new ResumeMessage(owner.scenarioId));
            if (ScenarioEntry.flag == 0) {
                return;
            }
        }
        owner.connection.sendToBTS(new StopMessage(owner.scenarioId));
    }

    // Decodes an entry of the obfuscated string table.
    private static String decode(String encoded) {
        // Uses a different mask cycle from BtsTestScenario.decode, so the two string tables are
        // not interchangeable.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 24;
                    break;
                case 1:
                    mask = 67;
                    break;
                case 2:
                    mask = 102;
                    break;
                case 3:
                    mask = 117;
                    break;
                default:
                    mask = 67;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
