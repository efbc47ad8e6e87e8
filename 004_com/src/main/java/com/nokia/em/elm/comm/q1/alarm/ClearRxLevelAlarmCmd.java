/*
 * Clears the Rx level alarm on each network element in an SDN list by building one fixed command
 * per SDN with Q1CommandFactory and sending it through the wrapper in the collection's iteration
 * order. An exception from one send stops the loop and leaves the rest unsent. Cancelling sends
 * nothing.
 */
package com.nokia.em.elm.comm.q1.alarm;

import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import java.util.Collection;
import java.util.Iterator;

/**
 * Command for clearing the Rx level alarm.
 */
public class ClearRxLevelAlarmCmd extends Q1CommandEx
{
    /** Command for clearing the Rx level alarm. */
    private static final String Q1_CLEAR_RX_LEVEL_ALARM_COMMAND_STRING = "k:7,1,400,2";

    /**
     * Held by reference; the collection is read only when sendCommand runs.
     */
    private Collection<String> sdnList = null;

    public ClearRxLevelAlarmCmd(Collection<String> iSdnList)
    {
        sdnList = iSdnList;
    }

    // Non-javadoc, @see Q1CommandEx#sendCancelCommand().
    @Override
    protected Object sendCancelCommand()
    {
        return null;
    }

    // Non-javadoc, @see Q1CommandEx#sendCommand(Q1Wrapper).
    @Override
    protected Object sendCommand(Q1Wrapper iWrapper) throws PException
    {
        // An empty list sends nothing and returns null.
        for(Iterator<String> i = sdnList.iterator(); i.hasNext();)
        {
            String sdn = i.next();
            iWrapper.send(Q1CommandFactory.getCommand(myComm, sdn, Q1_CLEAR_RX_LEVEL_ALARM_COMMAND_STRING));
        }
        return null;
    }
}
