/*
 * Sends one hardware command to the base station and reports the reply to a HardwareEventListener.
 * start sets the shared running flag and launches HardwareCommandScenarioTask, whose background
 * execute calls back into execute here and whose onFinished clears the flag. execute opens a
 * connection scenario, sends the command, waits for the matching reply, maps it to onSuccess or
 * onFailure, then deletes the scenario.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.HardwareCommandMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.message.target.MessageTarget;

public class HardwareCommandScenario implements Scenario
{
    private BtsConnection connection;
    private HardwareEventListener listener;
    private HwManagementState request;
    private int scenarioId;
    /**
     * Package-private so HardwareCommandScenarioTask can clear it; start uses it to refuse a
     * second concurrent launch.
     */
    boolean running;
    private Logger log;
    /**
     * Stays MessageTarget.BTS unless the four-argument constructor or setMessageType replaces it.
     */
    private MessageTarget messageType = MessageTarget.BTS;

    private static final String[] STRINGS;

    /**
     * Each table entry is XORed character by character with a key chosen by its position modulo 5,
     * cycling through five values, then interned.
     */
    static
    {
        // obfuscated string table, XOR-decoded once at class load
        String[] encoded = new String[] { "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++)
            {
                int key;
                switch (i % 5)
                {
                    case 0: key = 49; break;
                    case 1: key = 4; break;
                    case 2: key = 8; break;
                    case 3: key = 60; break;
                    default: key = 46; break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            STRINGS[n] = new String(chars).intern();
        }
    }

    public HardwareCommandScenario(BtsConnection connection, HardwareEventListener listener, HwManagementState request)
    {
        this.log = Logger.getLogger(getClass());

        this.connection = connection;
        this.listener = listener;
        this.request = request;
    }

    public HardwareCommandScenario(BtsConnection connection,
    		HardwareEventListener listener,
    		HwManagementState request,
    		MessageTarget messageType)
    {
    	this(connection, listener, request);
    	this.messageType = messageType;
    }

    @Override
    public void start()
    {
        // Starting again before the task has finished throws IllegalStateException instead of
        // launching a second task.
        if (this.running) throw new IllegalStateException(STRINGS[3]);

        this.running = true;

        new HardwareCommandScenarioTask(this).start();
    }

    @Override
    public boolean isRetryable()
    {
        return true;
    }

    protected Object execute()
    {
    	// While a snapshot is active nothing is sent and the listener is not called.
    	if(CoreAssetFactory.isSnapshotActive())
    	{
    		log.debug(STRINGS[0]);
    		return true;
    	}

        // The scenario id ties the outgoing command to its reply in receiveFromBTS and is released
        // by deleteScenario.
        scenarioId = connection.createScenario();

        HardwareCommandMessage command = new HardwareCommandMessage(this.scenarioId, this.request, this.messageType);

        this.connection.sendToBTS(command);

        BtsMessage response = this.connection.receiveFromBTS(this.scenarioId, 60000L);

        // An ErrorMessage carries both outcomes: isSuccessful selects onSuccess, otherwise its own
        // error code goes to onFailure.
        if ((response instanceof ErrorMessage))
        {
            ErrorMessage errorMessage = (ErrorMessage)response;

            if (!errorMessage.isSuccessful())
            {
                this.listener.onFailure(errorMessage.getErrorCode());
            }
            else this.listener.onSuccess();
        }
        else if((response instanceof RejectMessage))
        {
            this.listener.onFailure(HardwareCallback.REJECT_CODE);
        }
        else if (response != null)
        {
        	// Any other non-null reply type is reported to the listener as ERROR_CODE (28).
        	log.error(STRINGS[2]);
            this.listener.onFailure(HardwareCallback.ERROR_CODE);
        }
        else log.error(STRINGS[1]);

        // A null reply only logs an error and leaves the listener uncalled; running is cleared
        // here and again by the task's onFinished.
        this.running = false;
        this.connection.deleteScenario(this.scenarioId);

        return true;
    }

	public MessageTarget getMessageType() {
		return messageType;
	}

	public void setMessageType(MessageTarget messageType) {
		this.messageType = messageType;
	}
}
