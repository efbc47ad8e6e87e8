/*
 * Builds one hardware configuration command at construction and sends it to the BTS on a separate
 * thread, reporting the outcome through HwScenarioCallback. Each constructor family fills
 * commandBuilder in its own way: a startup time with optional provisioning data, a version string,
 * or an object id. start() marks the scenario running and launches HwConfigThread, which calls
 * doScenario() and clears running in onFinished(). doScenario() opens a scenario id on the
 * connection, sends the command with the current origin, waits up to one minute for the reply and
 * maps it to a callback call.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;
import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.HwConfigMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.poseidon.util.xml.XmlUtil;

/**
 * This scenario configures the hardware. 
 * 
 *
 */
public class HwConfigScenario implements Scenario {

  private Logger logger;
  private BtsConnection connection;
  /**
   * Assigned anew on each doScenario() run from connection.createScenario() and used to match the
   * reply to the request.
   */
  private int scenarioId;
  private HwScenarioCallback callback;
  /**
   * Package-private so that HwConfigThread.onFinished() can reset it once doScenario() returns.
   */
  boolean running;
  /**
   * Filled only by the constructors; doScenario() sends its whole text as the command body.
   */
  StringBuffer commandBuilder;
  /**
   * Defaults to BTS; the constructors that take a TargetType override it after delegating.
   */
  private TargetType origin = TargetType.BTS;  

  // Texts are stored encoded and decoded once when the class is loaded
  private static final String[] TEXTS;

  static {
      String[] encoded = {
          "", "", "", "", "", "", "", "", "", "",
          "", "", "", "", "", "", "", "", ""
      };
      // Each entry is decoded once when the class loads, so the lookups below index into ready
      // strings.
      TEXTS = new String[encoded.length];
      for (int index = 0; index < encoded.length; index++) {
          TEXTS[index] = decode(encoded[index]);
      }
  }

  /**
   * Each character is XORed with the key for its position, and the result is interned.
   */
  private static String decode(String value) {
      char[] chars = value.toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
          chars[pos] = (char) (chars[pos] ^ keyAt(pos));
      }
      return new String(chars).intern();
  }

  /**
   * Gives a repeating five-value key, for example position 7 gives 7 % 5 = 2 and so returns 67,
   * while position 5 wraps to case 0 and returns 77.
   */
  private static int keyAt(int pos) {
      switch (pos % 5) {
          case 0:
              return 77;
          case 1:
              return 90;
          case 2:
              return 67;
          case 3:
              return 39;
          default:
              return 29;
      }
  }

	/**
     * Scenario constructor
     * 
     * @param pConnection
     * @param pCallback
     * @param pStartUpTime
     * @param hwProvisioningData
     */
    public HwConfigScenario(BtsConnection pConnection, HwScenarioCallback pCallback,
            int pStartUpTime,String hwProvisioningData) {
       
        this.logger = Logger.getLogger(this.getClass());
        this.connection = pConnection;
        this.callback = pCallback;
        commandBuilder = new StringBuffer();
        // The layout is a fixed text, then the startup time in decimal, then a fixed text. A
        // startup time of 30 is appended as "30".
        commandBuilder.append(TEXTS[17]);
        commandBuilder.append(pStartUpTime);
        commandBuilder.append(TEXTS[18]);
        // With provisioning data, the data goes between entries 14 and 15. Without it, entries 13
        // and 16 are appended in its place.
        if (hwProvisioningData != null){
	        commandBuilder.append(TEXTS[14]);	         
	               commandBuilder.append(hwProvisioningData);
	         commandBuilder.append(TEXTS[15]);	         
         }
        else{
        	commandBuilder.append(TEXTS[13]);	    	        	
           commandBuilder.append(TEXTS[16]);
        }
    }
    public HwConfigScenario(BtsConnection pConnection, HwScenarioCallback pCallback,
            int pStartUpTime,String hwProvisioningData,TargetType  pOrigin) 
    {
     // The delegated constructor builds the command first. Origin is overwritten afterwards,
     // replacing the BTS default.
     this (pConnection , pCallback, pStartUpTime, hwProvisioningData);      
    	origin = pOrigin;
    }
    
	/**
	 * Construct the Configure scenario
	 * 
	 * @param pConnection
	 * @param pCallback
	 * @param rpVer
	 */
	public HwConfigScenario(BtsConnection pConnection, HwScenarioCallback pCallback, String rpVer) {
		this.logger = Logger.getLogger(this.getClass());
		this.connection = pConnection;
		this.callback = pCallback;
		commandBuilder = new StringBuffer();
		// The version is XML-escaped before it is inserted, so markup characters in it become
		// entities in the command text. A null version uses entries 10 and 12 instead.
		if (rpVer != null){
			commandBuilder.append(TEXTS[9]);
			commandBuilder.append(XmlUtil.escape(rpVer));
			commandBuilder.append(TEXTS[11]);
		} else {
			commandBuilder.append(TEXTS[10]);
			commandBuilder.append(TEXTS[12]);
		}
	}
    
    public HwConfigScenario(BtsConnection pConnection, HwScenarioCallback pCallback,
    		String rpVer,TargetType  pOrigin) {
       
    	this ( pConnection,  pCallback,  rpVer);   
    	origin = pOrigin;
    }

    /**
     * Construct the HW configuration scenario
     * 
     * @param pConnection
     * @param pCallback
     * @param pObjectId
     */
    public HwConfigScenario(BtsConnection pConnection, HwScenarioCallback pCallback, int pObjectId) {
        this.logger = Logger.getLogger(this.getClass());
        this.connection = pConnection;
        this.callback = pCallback;
        commandBuilder = new StringBuffer();
        // The object id is placed between two fixed texts. Object id 5 yields entry 1, then "5",
        // then entry 0.
        commandBuilder.append(TEXTS[1]);
        commandBuilder.append(pObjectId);
        commandBuilder.append(TEXTS[0]);
    }
    /**
     * Construct the HW configuration scenario
     * @param pConnection
     * @param pCallback
     * @param pObjectId
     * @param pOrigin
     */
       public HwConfigScenario(BtsConnection pConnection, HwScenarioCallback pCallback,int pObjectId,TargetType pOrigin)
       {
           this ( pConnection,  pCallback,  pObjectId);
           origin = pOrigin;
       }
    
    @Override
    public void start() {
        // Guards against a second start while a run is still in progress. Running stays true until
        // the thread's onFinished() clears it.
        if (this.running) {
            throw new IllegalStateException(TEXTS[2]);
        }
        this.running = true;
        // Run the scenario in a separate thread
        (new HwConfigThread(this)).start();
    }
    /**
     * This scenario must be executed in synchroneous mode. 
     */
    @Override
    public boolean isSynchronous() {
        return true;
    }
    protected Object doScenario() {

        // When offline, no scenario id is created and nothing is sent.
        if (!CoreAssetUtil.isOffline()) {
            // Create the scenario id
            this.scenarioId = this.connection.createScenario();
           
            // Create message
            HwConfigMessage config = 
                    new HwConfigMessage(this.scenarioId, 
                    		this.commandBuilder.toString(),
                    		this.origin);
            // Send the message
            this.connection.sendToBTS(config);
            // Wait for the message
            BtsMessage responseMessage = this.connection.receiveFromBTS(this.scenarioId, 1 * 60 * 1000);
            // The 1 * 60 * 1000 wait above is 60000 ms. The scenario id is released right after
            // the wait, whether or not a reply came, and before any callback runs.
            this.connection.deleteScenario(this.scenarioId);
            // Cast the message
            if (responseMessage instanceof ErrorMessage) {
                ErrorMessage ack = (ErrorMessage) responseMessage;
                // An ErrorMessage carries both outcomes. A success flag leads to onSuccess(),
                // otherwise the BTS result code is passed through unchanged.
                if (ack.isSuccess()) {
                    this.logger.debug(TEXTS[8]);
                    // callback here
                    this.callback.onSuccess();
                } else {
                    this.logger.debug(TEXTS[5]);
                    // callback here
                    this.callback.onResultCode(ack.getResultCode());
                }
             
            } else if (responseMessage instanceof ErrorMessage2) 
            {
                // This reply type always maps to ACTION_CODE_68, whatever it contains.
                this.logger.debug(TEXTS[4]);
                this.callback.onResultCode( HwScenarioCallback.ACTION_CODE_68);
            } else if (responseMessage == null) {
                // A null reply is only logged, and the callback receives no call in this case.
                this.logger.error(TEXTS[6]);
            } else {
                // Any other message type is reported as ACTION_CODE_28.
                this.logger.error(TEXTS[3]);
                this.callback.onResultCode(HwScenarioCallback.ACTION_CODE_28);
            }
        } else {
            // Offline mode is reported as ACTION_CODE_85 without contacting the BTS.
            this.logger.debug(TEXTS[7]);
            this.callback.onResultCode(HwScenarioCallback.ACTION_CODE_85);
        }

        // Always TRUE; the real outcome reaches the caller only through the callback.
        return Boolean.TRUE;
    }
	public TargetType getOrigin() {
		return origin;
	}
	/**
	 * doScenario() reads origin when it builds the message, so a value set before start() is the
	 * one that is sent.
	 */
	public void setOrigin(TargetType origin) {
		this.origin = origin;
	}

}
