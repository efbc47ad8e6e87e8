/*
 * Asks the BTS, over the configuration's connection, to activate that configuration's level, and
 * reports progress to a ScenarioListener. execute opens a scenario, sends one request, waits for a
 * status reply and, if it is accepted, for a result reply. Each exit deletes the scenario once and
 * returns a Boolean, which onComplete then reads.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.message.RequestMessage;
import com.nokia.em.bts.coreasset.message.ResultMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.StatusMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ActivateTask extends BackgroundTask
{
    final CoreAssetConfiguration config;
    private final ScenarioListener listener;
    
    ActivateTask(final CoreAssetConfiguration config, final ScenarioListener listener) 
    {
        this.config = config;
        this.listener = listener;
    }
    
    protected Object execute() 
    {
        // This id links the request to its replies, and deleteScenario releases it on every exit
        // below.
        final int createScenario = config.btsConnection.createScenario();
        final RequestMessage requestMessage = new RequestMessage(createScenario, config.getLevel(), 55, 12);
        this.config.btsConnection.sendToBTS(requestMessage);
        BtsMessage receiveFromBTS = this.config.btsConnection.receiveFromBTS(createScenario);
        if (receiveFromBTS instanceof StatusMessage) 
        {
            final StatusMessage statusMessage = (StatusMessage)receiveFromBTS;
            if (!statusMessage.isAccepted()) 
            {
                this.listener.rejected(statusMessage.getReason());
                this.config.btsConnection.deleteScenario(createScenario);
                return Boolean.FALSE;
            }
            this.listener.accepted();
            // A null or non-result reply here falls through to the shared failure handling below.
            receiveFromBTS = this.config.btsConnection.receiveFromBTS(createScenario);
            if (receiveFromBTS instanceof ResultMessage) 
            {
                final int s = ((ResultMessage)receiveFromBTS).getStatus();
                this.config.btsConnection.deleteScenario(createScenario);
                // Only status 36 counts as success; any other status goes to the listener
                // unchanged.
                if (s != 36) 
                {
                    this.listener.failed(s);
                }
                return s == 36;
            }
        }
        this.config.btsConnection.deleteScenario(createScenario);
        // A null reply is reported as code 87; any other unexpected message is reported as 28.
        if (receiveFromBTS == null) 
        {
        	this.listener.failed(87);
            return Boolean.FALSE;
        }
        this.listener.failed(28);
        return Boolean.FALSE;
    }
    
    @Override
    protected void onComplete() 
    {
        try 
        {
            // On false there is nothing to do here, because execute has already called rejected or
            // failed. An exception from get or the cast is logged and reported as code 30.
            if ((boolean)get()) 
            {
            	this.listener.completed();
            }
        }
        catch (Exception e) 
        {
        	this.config.log.error(e);
        	this.listener.failed(30);
        }
    }
}
