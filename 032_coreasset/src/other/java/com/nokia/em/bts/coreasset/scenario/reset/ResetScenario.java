/*
 * Runs a BTS reset as a background ResetTask. The constructors record the connection, the status
 * reporter, an optional BTS id and the message source, and start11 launches one task per run. The
 * running flag is set here and cleared by ResetTask.cleanup, which also uses this object's logger,
 * connection and createRequest.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.BTSFactory;
import com.nokia.em.bts.coreasset.message.ScenarioRequest4;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestControl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageSource;

import org.apache.log4j.Logger;

public class ResetScenario implements Scenario{

    protected BtsConnection connection;

    protected BtsTestControl statusReporter;
    
    /**
     * A value of -1 means no BTS id was given, so createRequest builds the request without one.
     */
    protected int btsId = -1;

    protected boolean running;

    /**
     * Stays BTS unless a constructor that takes an origin overrides it after chaining.
     */
    protected MessageSource origin = MessageSource.BTS;

    Logger logger = Logger.getLogger(getClass());
    
    /**
     * A nonzero value makes each id-taking constructor flip BTSFactory.enabled and changes how
     * ResetTask carries on after a reply.
     */
    public static int toggleFlag;

    public ResetScenario(BtsConnection connection, BtsTestControl statusReporter) {
        this.statusReporter = statusReporter;
        this.connection = connection;
        this.running = false;
    }

    public ResetScenario(BtsConnection connection, BtsTestControl statusReporter, MessageSource origin) {
        this(connection, statusReporter);
        this.origin = origin;
    }

    /**
     * Both id-taking constructors pass through here, so each applies the toggleFlag check once.
     */
    public ResetScenario(BtsConnection connection, BtsTestControl statusReporter, int btsId) {
        this(connection, statusReporter);
        this.btsId = btsId;
        
        if (toggleFlag != 0){
        	BTSFactory.enabled = !BTSFactory.enabled;
        }
    }

    public ResetScenario(BtsConnection connection, BtsTestControl statusReporter, int btsId, MessageSource origin) {
        this(connection, statusReporter, btsId);
        this.origin = origin;
    }

    /**
     * For example, btsId 12 with scenario 5 yields a request carrying 5, 12 and the origin, while
     * btsId -1 yields one carrying only 5 and the origin.
     */
    protected ScenarioRequest4 createRequest(int scenarioID) {
     	 if (btsId == -1) {
             return new ScenarioRequest4(scenarioID, origin);
         } else {
             return new ScenarioRequest4(scenarioID, btsId, origin);
         }
     
    }

    @Override
    public void start11() {
        // A second call before the task's cleanup has run throws instead of starting a second
        // task.
        if (running) {
            throw new IllegalStateException(strings[0]);
        }

        running = true;
        new ResetTask(this).start();
    }


    @Override
    public boolean isBusy() {
        // the BTS load can't be queried, so it is always reported as not busy
        logger.debug(strings[1]);
        return false;
    }

    private static final String[] strings;

    static {
        String[] encoded = { "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int i = 0;
            // the first character is always decoded, the rest while any remain
            do {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 43;
                        break;
                    case 1:
                        mask = 40;
                        break;
                    case 2:
                        mask = 23;
                        break;
                    case 3:
                        mask = 31;
                        break;
                    default:
                        mask = 86;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
                i++;
            } while (i < chars.length);
            strings[n] = new String(chars).intern();
        }
    }
}
