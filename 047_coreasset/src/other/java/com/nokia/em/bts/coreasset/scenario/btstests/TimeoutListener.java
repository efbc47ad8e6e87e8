/*
 * When its timer fires, sends the owning ScenarioRunner's BTS an abort request for the two message
 * types named in KEYS and a stop request for every other type. It always uses the owner's current
 * scenarioId, which stays 0 until execute creates the scenario. It goes straight to the connection
 * and does not check the registry or the runner's waiting and pending flags, unlike finish.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.AbortRequestMessage;
import com.nokia.em.bts.coreasset.message.StopRequestMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Aborts or stops the owning scenario when its timer fires.
 */
class TimeoutListener implements ActionListener {
    TimeoutListener(ScenarioRunner owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (owner.messageType.equals(KEYS[0]) || owner.messageType.equals(KEYS[1])) {
            owner.connection.sendToBTS(new AbortRequestMessage(owner.scenarioId));
        } else {
            owner.connection.sendToBTS(new StopRequestMessage(owner.scenarioId));
        }
    }

    /**
     * The same runner whose connection, messageType and scenarioId are read on every firing.
     */
    final ScenarioRunner owner;

    /**
     * Encoded string constants.
     */
    private static final String[] KEYS;

    static {
        String[] strings = new String[2];
        strings[0] = decode("");
        strings[1] = decode("");
        KEYS = strings;
    }

    /**
     * Reverses the XOR encoding of the string constants.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 115;
                    break;
                case 1:
                    mask = 3;
                    break;
                case 2:
                    mask = 90;
                    break;
                case 3:
                    mask = 102;
                    break;
                default:
                    mask = 111;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

}
