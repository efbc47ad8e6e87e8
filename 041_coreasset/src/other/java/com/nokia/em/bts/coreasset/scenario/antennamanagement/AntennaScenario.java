/*
 * Holds the settings for one antenna management request and launches it. The constructors fix the
 * connection, listener and unit, choose a mode string from an index, and set the target node.
 * start then passes the whole object to an AntennaScenario$0 task, which reads these
 * package-private fields from its own thread. A second start throws until that task's cancellation
 * clears started, and a mode outside the two accepted table entries is rejected before anything is
 * sent.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import org.apache.log4j.Logger;

/**
 * Antenna management scenario; sends a scenario request to the BTS in the background and reports the outcome to its
 * listener.
 */

public class AntennaScenario
    implements Scenario
{

    /**
     * The package-private fields here are read directly by AntennaScenario$0 while it runs.
     */
    BtsConnection connection;

    ScenarioListener listener;

    String mode;

    int unitId;

    /**
     * Set by start and cleared only by the task's onCancelled.
     */
    boolean started;

    Logger logger;

    BtsMessage.NodeType target;

    public AntennaScenario(BtsConnection btsconnection, ScenarioListener scenariolistener, int unit, int modeIndex,
        BtsMessage.NodeType nodetype)
    {
        // Delegates all setup, then replaces the default BTS target with the given node type.
        this(btsconnection, scenariolistener, unit, modeIndex);
        target = nodetype;
    }

    public AntennaScenario(BtsConnection btsconnection, ScenarioListener scenariolistener, int unit, int modeIndex)
    {
        // The default mode comes from entry 5. Index 1 or 0 replaces it. Any other index keeps the
        // default, and start accepts that default only if it equals entry 1 or 2.
        mode = strings[5];
        started = false;
        target = BtsMessage.NodeType.BTS;
        logger = Logger.getLogger(getClass());
        connection = btsconnection;
        listener = scenariolistener;
        unitId = unit;
        if(modeIndex == 1)
            mode = strings[2];
        if(modeIndex == 0)
            mode = strings[1];
        if(com.nokia.em.bts.coreasset.BtsCoreFacade.retryCount != 0)
        {
            // toggles the shared guard flag
            boolean flag = com.nokia.em.bts.coreasset.scenario.antennamanagement.NullScenarioListener.guardFlag;
            // Each construction with a nonzero retryCount flips the shared flag. Two such
            // constructions therefore return it to its earlier value.
            com.nokia.em.bts.coreasset.scenario.antennamanagement.NullScenarioListener.guardFlag = !flag;
        }
    }

    public BtsMessage.NodeType getTarget()
    {
        return target;
    }

    public void setTarget(BtsMessage.NodeType nodetype)
    {
        target = nodetype;
    }

    @Override
    public boolean isReady()
    {
        // Always true, so callers never wait on readiness.
        return true;
    }

    @Override
    public void start()
    {
        if(started)
            throw new IllegalStateException(strings[0]);
        if(!strings[1].equals(mode) && !strings[2].equals(mode))
        {
            logger.warn(strings[3]);
            throw new IllegalStateException(strings[4]);
        } else
        {
            // started is set before the task starts, so a repeated call during the run fails the
            // check above.
            started = true;
            (new AntennaScenario$0(this)).start();
            return;
        }
    }

    private static final String strings[];

    // Encoded string table, decoded once when the class is loaded.
    static 
    {
        String encoded[] = {
            "", "", "", "", "", ""
        };
        String as[] = new String[encoded.length];
        for(int n = 0; n < encoded.length; n++)
        {
            char ac[] = encoded[n].toCharArray();
            // Same position-modulo-5 XOR scheme as the task class, but with this class's own five
            // keys.
            for(int i = 0; i < ac.length; i++)
            {
                int key;
                switch(i % 5)
                {
                case 0:
                    key = 62;
                    break;

                case 1:
                    key = 10;
                    break;

                case 2:
                    key = 47;
                    break;

                case 3:
                    key = 1;
                    break;

                default:
                    key = 11;
                    break;
                }
                ac[i] = (char)(ac[i] ^ key);
            }
            as[n] = (new String(ac)).intern();
        }
        strings = as;
    }
}
