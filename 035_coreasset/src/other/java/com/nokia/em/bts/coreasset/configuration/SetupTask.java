/*
 * Runs one setup scenario for a CoreAssetConfig on its own thread, in the same send-then-wait
 * style as ModifyTask but with a different request. execute creates a scenario on the config's BTS
 * connection, sends the request and expects first an acceptance response and then a ParseFlags
 * result. Every outcome is reported to the TaskListener and the scenario is deleted. finish blocks
 * until the hardware model is ready and reports success only when the result is true.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ParseFlags;
import com.nokia.em.bts.coreasset.message.ScenarioRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class SetupTask extends ScenarioThread
{
    private final CoreAssetConfig config;
    private final TaskListener listener;
    private final int intPriority;

    private static final String[] strings;

    SetupTask(final CoreAssetConfig config, TaskListener listener, int intPriority)
    {
        super();
        this.config = config;
        this.listener = listener;
        this.intPriority = intPriority;
    }

    @Override
    protected Object execute()
    {
        // Snapshot mode short-circuits with error 85, before any scenario exists.
        if (CoreAssetFactory.isSnapshotMode())
        {
            config.log3.debug(SetupTask.strings[1]);
            listener.reportError(85);
            return false;
        }

        final int scenarioId = config.btsConnection.createScenario();
        // Map the requested priority to the message priority code
        final int priority;
        // Priorities other than 49, 50 and 63 raise IllegalArgumentException after the scenario id
        // has been created.
        if (this.intPriority == 49)
        {
            priority = 69;
        }
        else if (this.intPriority == 50)
        {
            priority = 32;
        }
        else if (this.intPriority == 63)
        {
            priority = 70;
        }
        else
        {
            throw new IllegalArgumentException(SetupTask.strings[2] + this.intPriority);
        }
        // Uses the four-argument request constructor, with no explicit message target.
        final ScenarioRequest req = new ScenarioRequest(scenarioId, config.getId(), 12, priority);
        config.btsConnection.sendToBTS(req);
        BtsMessage reply = config.btsConnection.receiveFromBTS(scenarioId);
        int resultCode = 0;

        if (reply instanceof ResponseMessage)
        {
            final ResponseMessage response = (ResponseMessage) reply;
            // A rejected request reports the response's error code and ends without waiting for
            // hardware.
            if (!response.isAccepted())
            {
                listener.reportResponseError(response.getErrorCode());
                config.btsConnection.deleteScenario(scenarioId);
                return false;
            }
            else
                listener.onAcknowledged();
            // After acknowledgement the outcome arrives as a second reply on the same scenario.
            reply = config.btsConnection.receiveFromBTS(scenarioId);
            if (reply instanceof ParseFlags)
            {
                resultCode = ((ParseFlags) reply).getResultCode();
                config.btsConnection.deleteScenario(scenarioId);
                // Unlike ModifyTask, setup waits for the hardware model here, whatever the result
                // code is.
                config.waitForHardware();
                // Code 36 is the only success; code 62 and every other code are passed unchanged
                // to reportError.
                if (resultCode == 36)
                {
                    return true;
                }
                else if (resultCode == 62)
                {
                    listener.reportError(resultCode);
                    return false;
                }
                else
                {
                    listener.reportError(resultCode);
                    return false;
                }
            }
        }
        // Reached when either reply has an unexpected type: a missing reply reports 87, any other
        // reply reports 28, both after deleting the scenario and waiting for hardware.
        config.btsConnection.deleteScenario(scenarioId);
        config.waitForHardware();
        if (reply == null)
        {
            listener.reportError(87);
            return false;
        }
        listener.reportError(28);
        return false;
    }

    @Override
    protected void finish()
    {
        boolean returned;
        try
        {
            // Waits before reading the result, so onSuccess fires only once the hardware model is
            // ready; any exception here, such as a null result failing to unbox, is reported as
            // error 30.
            config.waitForHardware();
            returned = (Boolean) getResult();
            if (returned == true)
            {
                listener.onSuccess();
            }
        }
        catch (Exception e)
        {
            config.log3.error(strings[0], e);
            listener.reportError(30);
        }
    }

    // XOR-decodes an obfuscated string literal with a five-value rotating mask
    private static String decode(String encoded)
    {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 45;
                    break;
                case 1:
                    mask = 28;
                    break;
                case 2:
                    mask = 108;
                    break;
                case 3:
                    mask = 21;
                    break;
                default:
                    mask = 38;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    static
    {
        final String[] encoded = { "", "", "" };
        final String[] s = new String[3];
        for (int i = 0; i < s.length; i++)
        {
            s[i] = decode(encoded[i]);
        }
        strings = s;
    }
}
