package com.nokia.em.elm.comm.q1.commissioning;

import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

/**
 * Q1 command implementation to read the 'Main Rx Level' attribute.
 * Uses 'k' command.
 */
public class ReadRxLevelCmd extends Q1CommandEx
{
	private String sdn;
    
    /**
     * Q1 commands constant.
     */
    private final static String Q1COMMAND_RX = "k:7,1,200";
    
    /**
     * Constructor.
     * 
     * @param sdn SDN
     */
    public ReadRxLevelCmd(String sdn)
    {
        this.sdn = sdn;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Object sendCancelCommand()
    {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Object sendCommand(Q1Wrapper q1Wrapper) throws PException
    {
        // Integer.MAX_VALUE is returned whenever no level could be read: a null response, a
        // wrapper error, or a reply that is not exactly 16 bytes long.
        Q1CommandResponse rcvdAns;
        int rxLevel = Integer.MAX_VALUE;
        
        final int feID = myComm.getFeBySDN(this.sdn);

        // form the Q1 command WP
        final String myCommandWP = "WP=FE,ID=" + feID;
        
        // The command is addressed to the FE whose ID is looked up from this SDN, so each instance
        // reads the level of one unit only.
        rcvdAns = q1Wrapper.send(new Q1Command(myCommandWP, Q1Utils.getQ1Bytes(Q1COMMAND_RX)));
        if (rcvdAns != null && q1Wrapper.getError() == null)
        {
            final byte[] rawData = Q1Utils.getMapper(rcvdAns).getResponseAsK();
            
            /* check the reply length and extract the level */
            if (rawData.length == 16)  
            {
                // The long read from 4 bytes is cast to int, so values above Integer.MAX_VALUE
                // wrap around.
                rxLevel = (int) Q1Utils.getLongFromByteArray(rawData, 12 , 4);
            }
        }
        
        return rxLevel;
    }
}
