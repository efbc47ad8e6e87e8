package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;
import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.HwRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.bts.rp.master.message.StatusMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Scenario for hardware management.
 */
public class HardwareManagementScenario implements Scenario {

    private Logger logger;
    private BtsConnection connection;
    private HwUnit listener;
    private int scenarioId;
    boolean running;
    private static final String[] strings;
    static{
    {
      	final String[] out=new String[19];
      	String in="";
      	char[] chars;
      	int len;
      	char c;
      	int i;
      	int s=-1;
      	LOOP:
      	while(true){
      		chars=in.toCharArray();
      		len=chars.length;
      		i=0;
      		do{
      			char orig;
      			char desired;
      			int which=i%5;
      			switch(which){
      				case 0:{
      					orig=119;
      					break;
      				}
      				case 1:{
      					orig=53;
      					break;
      				}
      				case 2:{
      					orig=26;
      					break;
      				}
      				case 3:{
      					orig=25;
      					break;
      				}
      				default:{
      					orig=28;
      				}
      			}
      			desired = chars[i];
      			c=(char)(desired^orig);
      			chars[i]=c;
      			i++;
      		}
      		while(i<len);
      		{
      			final String interned=new String(chars).intern();
      			switch(s){
      				case 0:{
      					out[1]=interned;
      					s=1;
      					in="";
      					continue;
      				}
      				case 1:{
      					out[2]=interned;
      					s=2;
      					in="";
      					continue;
      				}
      				case 2:{
      					out[3]=interned;
      					s=3;
      					in="";
      					continue;
      				}
      				case 3:{
      					out[4]=interned;
      					s=4;
      					in="";
      					continue;
      				}
      				case 4:{
      					out[5]=interned;
      					s=5;
      					in="";
      					continue;
      				}
      				case 5:{
      					out[6]=interned;
      					s=6;
      					in="";
      					continue;
      				}
      				case 6:{
      					out[7]=interned;
      					s=7;
      					in="";
      					continue;
      				}
      				case 7:{
      					out[8]=interned;
      					s=8;
      					in="";
      					continue;
      				}
      				case 8:{
      					out[9]=interned;
      					s=9;
      					in="";
      					continue;
      				}
      				case 9:{
      					out[10]=interned;
      					s=10;
      					in="";
      					continue;
      				}
      				case 10:{
      					out[11]=interned;
      					s=11;
      					in="";
      					continue;
      				}
      				case 11:{
      					out[12]=interned;
      					s=12;
      					in="";
      					continue;
      				}
      				case 12:{
      					out[13]=interned;
      					s=13;
      					in="";
      					continue;
      				}
      				case 13:{
      					out[14]=interned;
      					s=14;
      					in="";
      					continue;
      				}
      				case 14:{
      					out[15]=interned;
      					s=15;
      					in="";
      					continue;
      				}
      				case 15:{
      					out[16]=interned;
      					s=16;
      					in="";
      					continue;
      				}
      				case 16:{
      					out[17]=interned;
      					s=17;
      					in="";
      					continue;
      				}
      				case 17:{
      					out[18]=interned;
      					break LOOP;
      				}
      				default:{
      					out[0]=interned;
      					s=0;
      					in="";
      					continue;
      				}
      			}
      		}
      	}
      	strings=out;
      }
    }
    StringBuffer parameters;

    // destination of the request
    private BtsMessage.Destination messageType = BtsMessage.Destination.BTS;

    /**
     * Constructor for a request with a site id and an optional authorization code.
     * 
     * @param connection connection to the BTS
     * @param hw listener notified of the result
     * @param siteID site id
     * @param authCode authorization code, may be null
     */
    public HardwareManagementScenario(BtsConnection connection, HwUnit hw, final int siteID, final String authCode) {
        logger = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.listener = hw;

        parameters = new StringBuffer();
        parameters.append(strings[14]);
        parameters.append(siteID);
        parameters.append(strings[15]);
        if (authCode != null) {
            parameters.append(strings[13]);
            parameters.append(authCode);
            parameters.append(strings[10]);
        } else {
            parameters.append(strings[11]);
            parameters.append(strings[12]);
        }
    }

    /**
     * Constructor for a request with a site id and an optional authorization code.
     * 
     * @param connection connection to the BTS
     * @param hw listener notified of the result
     * @param siteID site id
     * @param authCode authorization code, may be null
     * @param messageType messageType
     */
    public HardwareManagementScenario(BtsConnection connection, HwUnit hw, final int siteID, final String authCode,
            BtsMessage.Destination messageType) {
        this(connection, hw, siteID, authCode);
        this.messageType = messageType;
    }

    /**
     * Constructor for a request carrying a site configuration.
     * 
     * @param connection connection to the BTS
     * @param hw listener notified of the result
     * @param siteConfiguration site configuration, may be null
     */
    public HardwareManagementScenario(BtsConnection connection, HwUnit hw, final String siteConfiguration) {
        logger = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.listener = hw;

        parameters = new StringBuffer();
        if (siteConfiguration != null) {
            parameters.append(strings[8]);
            parameters.append(com.nokia.em.poseidon.util.xml.XmlUtil.escape(siteConfiguration));
            parameters.append(strings[7]);
        } else {
            parameters.append(strings[9]);
            parameters.append(strings[6]);
        }
    }

    /**
     * Constructor for a request carrying a site configuration.
     * 
     * @param connection connection to the BTS
     * @param hw listener notified of the result
     * @param siteConfiguration site configuration, may be null
     * @param messageType messageType
     */
    public HardwareManagementScenario(BtsConnection connection, HwUnit hw, final String siteConfiguration,
            BtsMessage.Destination messageType) {
        this(connection, hw, siteConfiguration);

        this.messageType = messageType;
    }

    /**
     * Constructor for a request with a site id only.
     * 
     * @param connection connection to the BTS
     * @param hw listener notified of the result
     * @param siteId siteId
     */
    public HardwareManagementScenario(BtsConnection connection, HwUnit hw, final int siteId) {
        logger = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.listener = hw;

        parameters = new StringBuffer();
        parameters.append(strings[17]);
        parameters.append(siteId);
        parameters.append(strings[18]);
    }

    /**
     * Constructor for a request with a site id only.
     * 
     * @param connection connection to the BTS
     * @param hw listener notified of the result
     * @param siteId siteId
     * @param messageType messageType
     */
    public HardwareManagementScenario(BtsConnection connection, HwUnit hw, final int siteId,
            BtsMessage.Destination messageType) {
        this(connection, hw, siteId);
        this.messageType = messageType;
    }

    @Override
    public void execute() {
        if (running) {
            throw new IllegalStateException(strings[16]);
        }

        running = true;

        ScenarioThread scenarioThread = new ScenarioThread(this);
        scenarioThread.start();
    }

    @Override
    public boolean isReady() {
        return true;
    }

    class ScenarioThread extends BackgroundTask {
        final HardwareManagementScenario owner;

        ScenarioThread(HardwareManagementScenario owner) {
            this.owner = owner;
        }

        protected Object runScenario() {
            return owner.sendAndAwait();
        }

        @Override
        protected void onFinished() {
            owner.running = false;
        }
    }

    protected Object sendAndAwait() {
        if (CoreAssetState.isRunning()) {
            // do not continue
            logger.debug(strings[5]);

            listener.onError(85);
            return Boolean.TRUE;
        }
        scenarioId = connection.createScenario();

        HwRequestMessage hw = new HwRequestMessage(scenarioId, parameters.toString(), messageType);
        connection.sendToBTS(hw);

        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);

        connection.deleteScenario(scenarioId);

        if (response instanceof StatusMessage) {

            StatusMessage statusMessage = (StatusMessage) response;
            if (statusMessage.isSuccessful()) {

                logger.debug(strings[1]);

                listener.onSuccess();

            } else {

                logger.debug(strings[2]);
                listener.onError(statusMessage.getErrorCode());
            }
        } else if (response instanceof FailureMessage2) {
            logger.debug(strings[0]);

            listener.onError(68);

        } else if (response == null) {
            logger.error(strings[3]);
        } else {
            logger.error(strings[4]);
            listener.onError(28);
        }

        return Boolean.TRUE;

    }

    /**
     * @return the destination of the request
     */
    public BtsMessage.Destination getMessageType() {
        return messageType;
    }

    /**
     * @param messageType destination of the request
     */
    public void setMessageType(BtsMessage.Destination messageType) {
        this.messageType = messageType;
    }

}
