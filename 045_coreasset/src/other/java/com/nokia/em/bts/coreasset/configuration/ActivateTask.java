/*
 * Runs an activation request against the BTS in the background and reports the outcome to a
 * ConfigListener. execute opens a scenario on the owning configuration's connection and sends a
 * ConfigRequest. It expects first an ErrorMessage that accepts or rejects the request, then an
 * AckMessage carrying the result, and deletes the scenario before each return. getKeys then reads
 * the boolean result and calls onSuccess only when it is true, because execute has already
 * reported every failure itself.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.message.AckMessage;
import com.nokia.em.bts.coreasset.message.ConfigRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ActivateTask extends BackgroundTask
{

    protected Object execute()
    {
    	Boolean flag = false;
    	// The scenario id goes into the request and into each receiveFromBTS call, so both replies
    	// are read for this one exchange.
    	int i = outer.connection.createScenario();
        ConfigRequest configrequest = new ConfigRequest(i, outer.getMode(), 55, 12);
        outer.connection.sendToBTS(configrequest);
        BtsMessage btsmessage = outer.connection.receiveFromBTS(i);
        if(btsmessage instanceof ErrorMessage)
        {
            ErrorMessage errmess = (ErrorMessage) btsmessage;
            // A not-ok ErrorMessage is a rejection: the listener gets its reason and execute
            // returns false without waiting for a second reply.
            if(!errmess.isOk())
            {
                listener.onRejected(errmess.getReason());
                outer.connection.deleteScenario(i);
            	return false;
            }
            listener.onAccepted();
            btsmessage = outer.connection.receiveFromBTS(i);
            if(btsmessage instanceof AckMessage)
            {
                int j = ((AckMessage)btsmessage).getResult();
                outer.connection.deleteScenario(i);
                // 36 is the only result that counts as success
                if(j == 36)
            		flag = true;
                else
                	listener.onFailure(j);
                return flag;
            }
        }
        // Reached when the first reply is not an ErrorMessage or the second is not an AckMessage;
        // a null reply gives failure 87, any other message 28.
        outer.connection.deleteScenario(i);
        if(btsmessage == null)
        {
            listener.onFailure(87);
        } else
        {
            listener.onFailure(28);
        }
        return false;
    }

    @Override
    protected void getKeys() {
	    try
	    {
	        // A failed cast or any exception from get() is logged and reported as failure 30.
	        if(((Boolean)get()).booleanValue())
	        	listener.onSuccess();
	    }
	    catch(Exception exception)
	    {
	    	outer.log4.error(exception);
	        listener.onFailure(30);
	    }
	}

    ActivateTask(CoreAssetConfigImpl CoreAssetConfigImpl, ConfigListener configlistener)
    {        
        super();
        outer = CoreAssetConfigImpl;        
        listener = configlistener;
    }

    final ConfigListener listener;
    final CoreAssetConfigImpl outer;
}
