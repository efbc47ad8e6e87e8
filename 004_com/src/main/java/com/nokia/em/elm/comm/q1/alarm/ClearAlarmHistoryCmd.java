/*
 * Clears alarm history on each network element in an SDN list by building the same fixed command
 * for each SDN with Q1CommandFactory and sending it through the wrapper in the collection's
 * iteration order. An exception from one send leaves the remaining SDNs unsent. Cancelling sends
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
 * Command for clearing alarm history.
 */
public class ClearAlarmHistoryCmd extends Q1CommandEx
{
    /** Command for clearing alarm history. */
    private static final String Q1_CLEAR_ALARM_HISTORY_COMMAND_STRING = "k:6,200,13,1";

    /**
     * Held by reference, so changes to the caller's collection before sending are seen by
     * sendCommand.
     */
    private Collection<String> sdnList = null;

    public ClearAlarmHistoryCmd(Collection<String> iSdnList)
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
            iWrapper.send(Q1CommandFactory.getCommand(myComm, sdn, Q1_CLEAR_ALARM_HISTORY_COMMAND_STRING));
        }
        return null;
    }
}
