/*
 * Sends one Q1 delete-bank request for a single bank number. sendCommand wraps the stored bank id
 * in a Q1CrossConnectionBankId, puts it in a parameter map under the "{BANK_ID}" placeholder key,
 * gets the Q1_DELETE_BANK command for that map from the shared Q1CommandFactory, and hands it to
 * the given Q1Wrapper.
 */
package com.nokia.em.elm.comm.q1.crossconnections;

import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1CommandType;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import java.util.HashMap;
import java.util.Map;

public class DeleteCrossConnectionBankQ1Command extends Q1CommandEx
{
    
    private CrossConnectionModelGroup modelGroup;
    private int bankId;
    
    public DeleteCrossConnectionBankQ1Command( CrossConnectionModelGroup modelGroup, int bankId )
    {
        this.modelGroup = modelGroup;
        this.bankId = bankId;
    }
    
    @Override 
    protected Object sendCommand( Q1Wrapper q1wrapper ) throws PException
    {
        
        Q1CommandFactory commandFactory = Q1CommandFactory.getInstance();
        Map<String,Object> hash = new HashMap<String,Object>();
        hash.put( "{BANK_ID}", new Q1CrossConnectionBankId(bankId) );
        q1wrapper.send( commandFactory.getCommand( Q1CommandType.Q1_DELETE_BANK, hash ) );
        // Nothing is read back from the send, so a fresh Object is returned as the result.
        return new Object();
    }

    @Override
    protected Object sendCancelCommand() 
    {
        return null;
    }
    
    public int getCrossConnectionBankId()
    {
        return bankId;
    }
    
}
