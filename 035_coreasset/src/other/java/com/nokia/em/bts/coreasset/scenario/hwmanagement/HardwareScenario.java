package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;
import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioRequest2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;

/** Scenario that sends a single request to the BTS and reports the outcome
 * to its handler */
public class HardwareScenario implements Scenario {
    private Logger logger = Logger.getLogger(getClass());
    private HardwareHandler.FlagHolder listener;
    private BtsConnection connection;
    private HardwareHandler handler;
    private int scenarioId;
    boolean started;

    private static final String[] STRINGS = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    /** Reverses the XOR masking applied to the string constants */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /** Regular constructor */
    public HardwareScenario(BtsConnection connection,
            HardwareHandler handler,
            HardwareHandler.FlagHolder listener)
    {
        this.connection = connection;
        this.handler = handler;
        this.listener = listener;
    }

    private MessageTarget deviceType = MessageTarget.BTS;
    
    /** Constructor including a Device Type */
    public HardwareScenario(BtsConnection connection,
            HardwareHandler handler,
            HardwareHandler.FlagHolder listener,
            MessageTarget deviceType)
    {
        this(connection, handler, listener);
        this.deviceType = deviceType;
    }
    
    /** Starts the worker thread; fails if the scenario is already running. */
    @Override
    public void a()
    {
    	if (started)
    		throw new IllegalStateException(STRINGS[0]);
    	started = true;
    	(new HardwareWorker(this)).start();
    }

    /** Nothing to interrupt; always succeeds. */
    @Override
    public boolean b()
    {
    	return true;
    }

    /**  The actual scenario is included here */
    protected Object c()
    {
        // Currently just send and receive a single message
        if (CoreAssetFactory.isSnapshotMode())
        {
            logger.debug(STRINGS[1]);
            handler.a(85);
            return true;
        }
        /* send the request to the BTS */
        scenarioId = connection.createScenario();
        ScenarioRequest2 reset = new ScenarioRequest2(scenarioId, listener, deviceType);
        connection.sendToBTS(reset);
        BtsMessage msg = connection.receiveFromBTS( scenarioId, 60 * 1000L );
        /* the scenario is deleted whatever answer we get back */
        connection.deleteScenario(scenarioId);
        /* have the received message handled */
	    if( msg instanceof ResponseMessage ){
            ResponseMessage resp = (ResponseMessage) msg;
            if( resp.s() ){
                logger.debug(STRINGS[2]);
	        	handler.a();
                return true;
            }
            logger.debug(STRINGS[6]);
	        handler.a(resp.t());
            return true;
        } else if( msg instanceof ErrorMessage ){
            logger.debug(STRINGS[5]);
            handler.a(68);
            return true;
        } else if( msg == null ){
	        logger.error(STRINGS[3]);
	        handler.a(87);
            return true;
        }
        /* defaults to this error */
        logger.error(STRINGS[4]);
        handler.a(28);
        return true;
    }

    public MessageTarget d() {
        return deviceType;
    }

    public void a(MessageTarget deviceType) {
        this.deviceType = deviceType;
    }
}
