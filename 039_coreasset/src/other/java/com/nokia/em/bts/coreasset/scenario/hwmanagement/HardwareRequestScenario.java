/*
 * Sends a hardware request whose text body is built once in the constructor, then reports the base
 * station's reply to a HardwareCallback. Constructors fill requestBuffer from fixed table entries
 * plus the caller's config file type, software version or configuration data; the MessageTarget
 * variants delegate first and then override the default BTS target. start launches
 * HardwareRequestScenarioTask, which calls execute in the background and clears running when
 * finished. execute wraps the buffered text in a HardwareRequestMessage, sends it, waits for the
 * reply and maps it to a callback.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.HardwareRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.message.target.MessageTarget;
import com.nokia.em.poseidon.util.xml.XmlUtil;

public class HardwareRequestScenario implements Scenario
{
    private BtsConnection connection;
    private HardwareCallback listener;
    private int scenarioId;
    /**
     * Package-private so HardwareRequestScenarioTask can reset it after execute finishes.
     */
    boolean running;
    /**
     * Built once per instance and only read through toString, so every start of the same instance
     * sends the same request text.
     */
    StringBuffer requestBuffer;

    private Logger log;
    private MessageTarget messageType = MessageTarget.BTS;

    private static final String[] STRINGS;

    /**
     * Table entries are XORed per character with one of five keys cycled by position modulo 5 and
     * interned once at class load.
     */
    static
    {
        // obfuscated string table, XOR-decoded once at class load
        String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++)
            {
                int key;
                switch (i % 5)
                {
                    case 0: key = 10; break;
                    case 1: key = 58; break;
                    case 2: key = 48; break;
                    case 3: key = 124; break;
                    default: key = 7; break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            STRINGS[n] = new String(chars).intern();
        }
    }

    public HardwareRequestScenario(BtsConnection connection,
            HardwareCallback listener,
            int configFileType,
            String softwareVersion)
    {
    	log = Logger.getLogger(getClass());

        this.connection = connection;
        this.listener = listener;

        this.requestBuffer = new StringBuffer();
        // Layout is STRINGS[16], the type, STRINGS[15], then version fragments; for example type 3
        // with version V yields STRINGS[16]+3+STRINGS[15]+STRINGS[14]+V+STRINGS[18].
        this.requestBuffer.append(STRINGS[16]);
        this.requestBuffer.append(configFileType);
        this.requestBuffer.append(STRINGS[15]);
        // A null software version appends the fixed pair STRINGS[13] and STRINGS[17] in place of
        // the version wrapped by STRINGS[14] and STRINGS[18].
        if (softwareVersion != null)
        {
        	this.requestBuffer.append(STRINGS[14]);
        	this.requestBuffer.append(softwareVersion);
        	this.requestBuffer.append(STRINGS[18]);
        }
        else
        {
        	this.requestBuffer.append(STRINGS[13]);
        	this.requestBuffer.append(STRINGS[17]);
        }
    }

    public HardwareRequestScenario(BtsConnection connection,
    		HardwareCallback listener,
    		int type,
    		String softwareVersion,
    		MessageTarget messageType)
    {
    	this(connection, listener, type, softwareVersion);
    	this.messageType = messageType;
    }

    public HardwareRequestScenario(BtsConnection connection,
            HardwareCallback listener,
            String btsConfigData)
    {
    	log = Logger.getLogger(getClass());

        this.connection = connection;
        this.listener = listener;

        this.requestBuffer = new StringBuffer();
        // Non-null configuration data goes through XmlUtil.escape before being placed between
        // STRINGS[9] and STRINGS[11]; null appends STRINGS[10] and STRINGS[8] instead.
        if (btsConfigData != null)
        {
            this.requestBuffer.append(STRINGS[9]);
            this.requestBuffer.append(XmlUtil.escape(btsConfigData));
            this.requestBuffer.append(STRINGS[11]);
        }
        else
        {
            this.requestBuffer.append(STRINGS[10]);
            this.requestBuffer.append(STRINGS[8]);
        }
    }

    public HardwareRequestScenario(BtsConnection connection,
    		HardwareCallback listener,
    		String btsConfigData,
    		MessageTarget messageType)
    {
    	this(connection, listener, btsConfigData);
    	this.messageType = messageType;
    }

    public HardwareRequestScenario(BtsConnection connection,
            HardwareCallback listener,
            int configFileType)
    {
    	log = Logger.getLogger(getClass());

        this.connection = connection;
        this.listener = listener;

        this.requestBuffer = new StringBuffer();
        // Type-only request: STRINGS[0], the decimal configFileType, then STRINGS[1]; type 5 gives
        // STRINGS[0]+5+STRINGS[1].
        this.requestBuffer.append(STRINGS[0]);
        this.requestBuffer.append(configFileType);
        this.requestBuffer.append(STRINGS[1]);
    }

    public HardwareRequestScenario(BtsConnection connection,
            HardwareCallback listener,
            int configFileType,
            MessageTarget messageType)
    {
    	this(connection, listener, configFileType);
    	this.messageType = messageType;
    }

    @Override
    public void start()
    {
        // A second start before the task finishes throws IllegalStateException.
        if(this.running) throw new IllegalStateException(STRINGS[12]);
        this.running = true;

        new HardwareRequestScenarioTask(this).start();
    }

    @Override
    public boolean isRetryable()
    {
        return true;
    }

    protected Object execute()
    {
    	// Unlike the command scenario, an active snapshot is reported to the callback as BUSY_CODE
    	// (85) without contacting the base station.
    	if(CoreAssetFactory.isSnapshotActive())
    	{
    		log.debug(STRINGS[2]);
    		listener.onFailure(HardwareCallback.BUSY_CODE);
    		return true;
    	}

        this.scenarioId = this.connection.createScenario();

        HardwareRequestMessage request = new HardwareRequestMessage(this.scenarioId, this.requestBuffer.toString(), this.messageType);

        this.connection.sendToBTS(request);

        BtsMessage response = this.connection.receiveFromBTS(this.scenarioId, 60000L);

        // The scenario is deleted before the reply is examined, so every callback below runs after
        // the connection scenario is released.
        this.connection.deleteScenario(this.scenarioId);

        // ErrorMessage signals both outcomes; isSuccessful picks onSuccess, otherwise the
        // message's own error code is forwarded.
        if((response instanceof ErrorMessage))
        {
            ErrorMessage errorMessage = (ErrorMessage)response;

            if(errorMessage.isSuccessful())
            {
        		log.debug(STRINGS[7]);
                listener.onSuccess();
            }
            else
            {
        		log.debug(STRINGS[5]);
                listener.onFailure(errorMessage.getErrorCode());
            }
        }
        else if((response instanceof RejectMessage))
        {
    		// A rejection becomes REJECT_CODE (68).
    		log.debug(STRINGS[4]);
            listener.onFailure(HardwareCallback.REJECT_CODE);
        }
        else if (response != null)
        {
        	// An unexpected reply type becomes ERROR_CODE (28).
        	log.error(STRINGS[3]);
            listener.onFailure(HardwareCallback.ERROR_CODE);
        }
        else
        {
        	// A null reply is only logged; the callback receives neither onSuccess nor onFailure.
        	log.error(STRINGS[6]);
        }

        return true;
    }

	public MessageTarget getMessageType()
	{
		return messageType;
	}

	public void setMessageType(MessageTarget messageType)
	{
		this.messageType = messageType;
	}

}
