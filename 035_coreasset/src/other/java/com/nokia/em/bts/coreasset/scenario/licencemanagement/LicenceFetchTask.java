/*
 * Fetches licence information from the BTS on its own thread, started by LicenceScenario2.start,
 * and reads and writes all state through the outer scenario. In snapshot mode it only loads
 * licences from the saved file. Otherwise it opens a scenario on the connection, sends a
 * ScenarioRequest, waits for one reply and deletes the scenario. It then turns the reply into a
 * resultHandler call. A licence reply of type 36 also stores its body in outer.content and
 * registers outer as snapshot recorder, so a later save can write that body to disk.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.LicenceMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * Class fetching licence information.
 * 
 */

class LicenceFetchTask extends ScenarioThread {

    /**
     * Holds five texts, read by index 0 to 4 in process for log messages.
     */
    private static final String[] STRINGS;

    // The texts are kept XOR-encoded and decoded once when the class is loaded
    static {
        String[] strings = new String[5];
        for (int index = 0; index < strings.length; index++) {
            strings[index] = decode("");
        }
        STRINGS = strings;
    }

    /**
     * Each character is XORed with one of five keys, picked by its position mod 5; for example,
     * the character at index 7 uses 7 % 5 = 2, so key 64.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 103;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

	/**
	 * The outer scenario owns the connection, scenarioId, handler and flags that this task shares
	 * with it.
	 */
	LicenceFetchTask(LicenceScenario2 outer) {
		this.outer = outer;
	}

	/**
	 * Returns true only for snapshot mode or a type 36 reply; every other path reports a result
	 * code and returns false.
	 */
	protected Object process()
    {
        if(CoreAssetFactory.isSnapshotMode())
		{
            outer.log.debug(STRINGS[4]);
			outer.loadLicences();
			return true;
		}    
        try
        {
        	
            // The id is kept on outer so interrupt() and cleanup() can address the same scenario.
            outer.scenarioId = outer.connection.createScenario();
            ScenarioRequest request = new ScenarioRequest(outer.scenarioId, outer.licenceName ,outer.requestId, outer.messageType);
            outer.connection.sendToBTS(request);

            // Blocks for at most responseTimeout, which is 120000 ms.
            BtsMessage message = outer.connection.receiveFromBTS(outer.scenarioId, LicenceScenario2.responseTimeout);

            //delete scenario in order to disable interruption from now on
            outer.connection.deleteScenario(outer.scenarioId);
                       
            if (message instanceof LicenceMessage)
            {
                LicenceMessage licenceMessage = (LicenceMessage)message;
                int type = licenceMessage.getType();

                if (type == 36) 
                {
                    // store the licence events when arrived
                    LicenceEntry[] licences = licenceMessage.getEntries();

                    // subscribe to snapshot
                    CoreAssetFactory.setSnapshotRecorder(outer); 

                    // take the save request information and store for the future needs.    
        	        outer.content = licenceMessage.getBody();      			

                    outer.resultHandler.licencesReceived(licences);

                    return true;
                }
                // Other reply types become result codes: 77 gives 1, 78 gives 2, 83 gives 8, and
                // any other type gives 5.
                if(type == 77)
                {
                    outer.resultHandler.resultReceived(1);
                }
                else if(type == 78)
                {
                    outer.resultHandler.resultReceived(2);
                }
                else if(type == 83)
                {
                    outer.resultHandler.resultReceived(8);
                }
                else 
                {
                    // Handle Licence type error
                    outer.log.debug(STRINGS[2] + type);
                    outer.resultHandler.resultReceived(5);
                }
            }   
            else
            {
                // The received message may be null or belong to another scenario
                outer.resultHandler.resultReceived(5);
                outer.log.debug(STRINGS[3] + 
                        (message == null ? null : message.getClass()) + STRINGS[1]);
            }
        }
        catch (Exception e)
        {
        	// Any exception from the connection or the message is reported as result 9.
        	outer.log.error(STRINGS[0], e);  
            outer.resultHandler.resultReceived(9);
        }
        return false;
    }

    @Override
    protected void cleanup()
    {
        // if it would be needed to restart the scenario the scenario number
        // must be allocated again
        outer.connection.deleteScenario(outer.scenarioId);
        // Clearing the flag lets start() run the scenario again instead of throwing.
        outer.started = false;
    }

    final LicenceScenario2 outer;
}
