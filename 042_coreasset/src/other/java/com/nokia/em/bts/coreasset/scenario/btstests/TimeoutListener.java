/*
 * Sends a cancel or release message for the linked scenario each time this listener fires: a
 * cancel for the two test types held in its string table, a release for any other type.
 * BtsTestScenario creates one per scenario during construction and hands it to TimerService for
 * periodic firing.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.CancelMessage;
import com.nokia.em.bts.coreasset.message.ReleaseMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimeoutListener
    implements ActionListener
{

    private static final String strings[];

    static 
    {
        strings = (new String[] { 
            decode(""), decode("")
        });
    }

    final BtsTestScenario scenario;

    TimeoutListener(BtsTestScenario scenario)
    {
        this.scenario = scenario;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The scenario id is read when the listener fires, so it is whatever id execute last
        // assigned.
        if (scenario.testType.equals(strings[0]) || scenario.testType.equals(strings[1]))
        {
            scenario.connection.sendToBTS(new CancelMessage(scenario.scenarioId));
        }
        else
        {
            scenario.connection.sendToBTS(new ReleaseMessage(scenario.scenarioId));
        }
    }

    /**
     * Reverse the character masking of a stored string literal.
     */
    private static String decode(String masked)
    {
        char[] chars = masked.toCharArray();
        // Each character is XORed with one of five masks, chosen by its index modulo 5, so the
        // same masks undo the masking.
        for (int index = 0; index < chars.length; index++)
        {
            int mask;
            switch (index % 5)
            {
            case 0:
                mask = 36;
                break;
            case 1:
                mask = 42;
                break;
            case 2:
                mask = 6;
                break;
            case 3:
                mask = 112;
                break;
            default:
                mask = 13;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
