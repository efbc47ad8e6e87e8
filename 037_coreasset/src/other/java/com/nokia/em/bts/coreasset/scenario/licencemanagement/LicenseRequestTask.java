/*
 * Performs one licence exchange for a LicenseManagementScenario on a background thread, reading
 * and writing the scenario's fields directly. In snapshot mode it only delegates to
 * loadLicenseFromFile. Otherwise it allocates a connection scenario id, sends a ScenarioRequest,
 * waits for one reply and deletes the id. It then maps the reply to onLicencesReceived or to an
 * onFailure code. cleanup deletes the id and clears the started flag so the scenario can be
 * started again.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.LicenceMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class LicenseRequestTask extends BackgroundTask
{
    /**
     * The scenario whose connection, callback, id, result and started flag this task reads and
     * updates.
     */
    final LicenseManagementScenario scenario;

    private static final String strings[];

    /**
     * Builds the task's own strings table once at class load; the log texts below index into it.
     */
    static
    {
        String[] encoded = { "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for(int i = 0; i < encoded.length; i++)
        {
            decoded[i] = decode(encoded[i]);
        }
        strings = decoded;
    }

    LicenseRequestTask(LicenseManagementScenario licenseManagementScenario)
    {
        scenario = licenseManagementScenario;
    }

    protected Object doInBackground()
    {
        // Taken once per run. With 0, replies of type 77, 78 or 83 end after their specific
        // failure code. With a nonzero value, a type-77 reply, for example, reports onFailure(1)
        // and then also logs and reports onFailure(5).
        int count = LicenseManagementScenario.instanceCount;

        try
        {
            // Returns true in snapshot mode even when the file load has itself reported a failure
            // through the callback.
            if(CoreAssetFactory.isSnapshotMode())
            {
                scenario.log.debug(strings[1]);
                scenario.loadLicenseFromFile();
                return Boolean.valueOf(true);
            }
        }
        catch(Exception e1)
        {
            throw e1;
        }
        try
        {
            // Stored on the scenario so stop() can interrupt this exchange and cleanup can delete
            // it.
            scenario.scenarioId = scenario.connection.createScenario();
            ScenarioRequest scenariorequest = new ScenarioRequest(scenario.scenarioId, scenario.url, scenario.timeoutTag, scenario.nodeType);
            scenario.connection.sendToBTS(scenariorequest);
            // Blocks for at most 120000 ms, which is two minutes.
            BtsMessage btsmessage = scenario.connection.receiveFromBTS(scenario.scenarioId, 120000L);
            // The id is deleted as soon as a reply or null comes back, before the reply is
            // inspected.
            scenario.connection.deleteScenario(scenario.scenarioId);
            if(btsmessage instanceof LicenceMessage)
            {
                LicenceMessage licencemessage = (LicenceMessage)btsmessage;
                int i = licencemessage.getMessageType();
                // Type 36 is the success case. The scenario becomes a snapshot observer and keeps
                // the raw content for writeFile before the items go to the callback.
                if(i == 36)
                {
                    LicenceItem alicenceitem[] = licencemessage.getLicenceItems();
                    CoreAssetFactory.addSnapshotObserver(scenario);
                    scenario.result = licencemessage.getContent();
                    scenario.callback.onLicencesReceived(alicenceitem);
                    return Boolean.valueOf(true);
                }
                if(i == 77)
                {
                    scenario.callback.onFailure(1);
                    if(count == 0)
                    {
                        return Boolean.valueOf(false);
                    }
                }
                if(i == 78)
                {
                    scenario.callback.onFailure(2);
                    if(count == 0)
                    {
                        return Boolean.valueOf(false);
                    }
                }
                if(i == 83)
                {
                    scenario.callback.onFailure(8);
                    if(count == 0)
                    {
                        return Boolean.valueOf(false);
                    }
                }
                // Any other message type is logged with its number and reported as failure code 5.
                scenario.log.debug(strings[3] + i);
                scenario.callback.onFailure(5);
                return Boolean.valueOf(false);
            } else
            {
                // A null reply or one that is not a LicenceMessage is also code 5; the log shows
                // the class, or null.
                scenario.callback.onFailure(5);
                scenario.log.debug(strings[0] + (btsmessage != null ? ((Object)(btsmessage.getClass())) : null) + strings[4]);
                return Boolean.valueOf(false);
            }
        }
        catch(Exception e1)
        {
            scenario.log.error(strings[2], e1);
            scenario.callback.onFailure(9);
            return Boolean.valueOf(false);
        }
    }

    /**
     * Deletes the scenario id again and clears started, which lets start30 run once more.
     */
    @Override
    protected void cleanup()
    {
        scenario.connection.deleteScenario(scenario.scenarioId);
        scenario.started = false;
    }

    // Strings are stored XOR-masked and unmasked once during class initialisation.
    private static String decode(String encoded)
    {
        // Same in-place XOR scheme, with the repeating key 59, 11, 54, 119, 81. For example, index
        // 3 gives 3 % 5 = 3 and key 119. The result is interned.
        char[] chars = encoded.toCharArray();
        int index = 0;
        do
        {
            int key;
            switch(index % 5)
            {
            case 0:
                key = 59;
                break;
            case 1:
                key = 11;
                break;
            case 2:
                key = 54;
                break;
            case 3:
                key = 119;
                break;
            default:
                key = 81;
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        }
        while(index < chars.length);
        return new String(chars).intern();
    }
}
