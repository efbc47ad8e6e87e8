/*
 * Runs in the background to synchronize one unit, looked up by its id, and reports the outcome to
 * that unit's ValueListeners. In snapshot mode nothing is sent: each listener gets code 85 and the
 * task returns true. Otherwise it sends a PairedValueMessage under a fresh scenario and waits for
 * the reply. A valid reply gives code 117, a failed ack gives the ack's error code, a successful
 * ack refreshes the unit and calls onDone, and any other reply gives 28. In the normal flow the
 * result is true after a successful ack.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.BtsCoreFacade;
import com.nokia.em.bts.coreasset.message.PairedValueMessage;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import java.util.Vector;

class UnitSyncTask extends AsyncTask
{
    /**
     * Supplies the logger, the unit lookup, the BTS connection and refreshUnit used by this task.
     */
    final ConfigurationController owner;
    private final int unitId;
    /**
     * Log texts at indexes 0 to 3, set once by the static initializer.
     */
    private static final String[] messages;

    UnitSyncTask(ConfigurationController owner, int unitId)
    {
        this.owner = owner;
        this.unitId = unitId;
    }

    protected Object doInBackground()
    {
        // With the alternate flow each listener loop runs its first step before the size check
        // and execution falls through to the following steps instead of returning.
        boolean alternateFlow = AbstractConfiguration.alternateFlow;
        // Snapshot mode skips all BTS traffic and treats the unit as synchronized.
        if (BtsCoreFacade.isSnapshotMode())
        {
            this.owner.log.debug(messages[3]);
            AlarmListener unit = (AlarmListener)this.owner.findUnit(this.unitId);
            if (unit != null)
            {
                // Iterates over a shallow copy, so listeners added or removed during a callback do
                // not disturb this loop.
                Vector listeners = (Vector)unit.getListeners().clone();
                int i = 0;
                boolean skipCheck = alternateFlow;
                while (skipCheck || i < listeners.size())
                {
                    skipCheck = false;
                    ((ValueListener)listeners.elementAt(i)).onValue(85);
                    i++;
                }
            }
            return true;
        }
        boolean result = false;
        AlarmListener unit = (AlarmListener)this.owner.findUnit(this.unitId);
        if (unit != null)
        {
            Vector listeners = (Vector)unit.getListeners().clone();
            // The scenario id pairs the request with its reply in receiveFromBTS.
            int scenario = this.owner.btsConnection.createScenario();
            PairedValueMessage request = new PairedValueMessage(scenario, this.unitId);
            this.owner.btsConnection.sendToBTS(request);
            BtsMessage response = this.owner.btsConnection.receiveFromBTS(scenario);
            // The scenario is deleted before the reply is examined, so it is released whatever the
            // reply turns out to be.
            this.owner.btsConnection.deleteScenario(scenario);
            // A non-null reply that passes isValid is reported as code 117 and logged as an error;
            // in the normal flow the task then returns false.
            if ((response != null) && (response.isValid()))
            {
                int i = 0;
                boolean skipCheck = alternateFlow;
                while (skipCheck || i < listeners.size())
                {
                    skipCheck = false;
                    ((ValueListener)listeners.elementAt(i)).onValue(117);
                    i++;
                }
                this.owner.log.error(messages[1]);
                if (!alternateFlow)
                    return result;
            }
            if (response instanceof AckMessage)
            {
                AckMessage ack = (AckMessage)response;
                // A failed ack passes its own error code to the listeners and, in the normal flow,
                // returns false.
                if (!ack.isSuccess())
                {
                    int i = 0;
                    boolean skipCheck = alternateFlow;
                    while (skipCheck || i < listeners.size())
                    {
                        skipCheck = false;
                        ((ValueListener)listeners.elementAt(i)).onValue(ack.getErrorCode());
                        i++;
                    }
                    if (!alternateFlow)
                        return result;
                }
                // In the normal flow this point is reached only when the ack reports success; the
                // unit is refreshed before the listeners get onDone.
                result = true;
                this.owner.refreshUnit(this.unitId);
                int i = 0;
                boolean skipCheck = alternateFlow;
                while (skipCheck || i < listeners.size())
                {
                    skipCheck = false;
                    ((ValueListener)listeners.elementAt(i)).onDone();
                    i++;
                }
                if (!alternateFlow)
                    return result;
            }
            // In the normal flow, a null reply or a non-ack reply that fails isValid ends here
            // with code 28.
            int i = 0;
            boolean skipCheck = alternateFlow;
            while (skipCheck || i < listeners.size())
            {
                skipCheck = false;
                ((ValueListener)listeners.elementAt(i)).onValue(28);
                i++;
            }
            if (!alternateFlow)
                return result;
        }
        // Reached when no unit has this id, or in the alternate flow after every branch has run;
        // the unit id is logged between two message parts.
        this.owner.log.debug(messages[0] + this.unitId + messages[2]);
        return result;
    }

    // Decodes an XOR-obfuscated string constant.
    private static String decode(String encoded)
    {
        // XORs each character with one of five keys chosen by its position modulo 5.
        char[] chars = encoded.toCharArray();
        int i = 0;
        do
        {
            int key;
            switch (i % 5)
            {
            case 0:
                key = 89;
                break;
            case 1:
                key = 107;
                break;
            case 2:
                key = 110;
                break;
            case 3:
                key = 55;
                break;
            default:
                key = 23;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
            i++;
        }
        while (i < chars.length);
        return new String(chars).intern();
    }

    static
    {
        // Each message is produced once, when the class loads, and interned.
        messages = new String[] { decode(""), decode(""), decode(""), decode("") };
    }
}
