/*
 * Sends one hardware reset request to the BTS on a worker thread and reports the reply to a
 * ResultListener. start() refuses a second concurrent run, sets running and launches
 * HwResetThread, which calls doScenario(). doScenario() creates a scenario id, sends a
 * HwResetMessage built from the stored HardwareConfig and origin, and waits up to 60000 ms for the
 * answer. It then maps the reply to onSuccess() or onFailure(int) before releasing the id.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;
import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.HwResetMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

/**
 * This scenario resets the hardware. 
 * 
 *
 */
public class HwResetScenario implements Scenario {

  private Logger logger;
  private BtsConnection connection;
  private int scenarioId;
  private ResultListener listener;
  /**
   * Package-private so that HwResetThread.onFinished() can clear it. doScenario() also clears it
   * before returning.
   */
  boolean running;
  /**
   * Passed unchanged into each HwResetMessage.
   */
  private HardwareConfig data;
  private TargetType origin =  TargetType.BTS;

  // Texts are stored encoded and decoded once when the class is loaded
  private static final String[] TEXTS;

  static {
      String[] encoded = { "", "", "", "" };
      // Entries are decoded once when the class loads.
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
   * Key values repeat every five positions, for example position 3 gives 37 and position 8 gives 8
   * % 5 = 3, again 37.
   */
  private static int keyAt(int pos) {
      switch (pos % 5) {
          case 0:
              return 56;
          case 1:
              return 108;
          case 2:
              return 48;
          case 3:
              return 37;
          default:
              return 22;
      }
  }

  /**
   * Construct the reset scenario
   * 
   * @param pConnection
   * @param pListener
   * @param unitSwVersion
   */
  public HwResetScenario(
          BtsConnection pConnection,
          ResultListener pListener,
          HardwareConfig unitSwVersion)
  {
    this.logger = Logger.getLogger(this.getClass());
    this.connection = pConnection;
    this.listener = pListener;
    this.data = unitSwVersion;
  }
  /**
   * Construct the reset scenario
   * 
   * @param pConnection
   * @param pListener
   * @param unitSwVersion
   * @param pOrigin
   */
  public HwResetScenario(
          BtsConnection pConnection,
          ResultListener pListener,
          HardwareConfig unitSwVersion,
          TargetType pOrigin)
  	{
	  	// Origin is overwritten after delegation, replacing the BTS default.
	  	this (pConnection,  pListener,  unitSwVersion);  	
		origin = pOrigin;
  	}
  


	@Override
	public void start() {
        // Throws while a previous run has not finished, because running is still true.
        if (this.running) {
            throw new IllegalStateException(TEXTS[3]);
        }
        this.running = true;
        // Run the scenario in a separate thread
        (new HwResetThread(this)).start();
    }
    @Override
    public boolean isSynchronous() {
        return true;
    }
    protected Object doScenario() {

        // Offline runs only log and return. The listener gets neither call, and running is left
        // for the thread's onFinished() to reset.
        if (CoreAssetUtil.isOffline()) {
            this.logger.debug(TEXTS[0]);
            return Boolean.TRUE;
        }

        // Construct the scenario Id
        this.scenarioId = this.connection.createScenario();
        // Construct the command
        HwResetMessage reset = new HwResetMessage(this.scenarioId, this.data, this.origin);
        // Send the command over the socket
        this.connection.sendToBTS(reset);
        // Wait for the response
        BtsMessage responseMessage = this.connection.receiveFromBTS(this.scenarioId, 1 * 60 * 1000);

        // Cast the resposne message to the right type and trigger the call back
        if (responseMessage instanceof ErrorMessage) {
            // A failed ErrorMessage passes the BTS result code to onFailure(). A successful one
            // calls onSuccess().
            ErrorMessage ack = (ErrorMessage) responseMessage;
            if (!ack.isSuccess()) {
                this.listener.onFailure(ack.getResultCode());
            } else {
                this.listener.onSuccess();
            }
           
        }else if (responseMessage instanceof ErrorMessage2) 
        {
            // Reuses the callback interface's code 68 for this reply type.
            this.listener.onFailure( HwScenarioCallback.ACTION_CODE_68);
        } else if (responseMessage != null) {
            // wrong response code=28
            this.logger.error(TEXTS[1]);
            // The literal 28 equals HwScenarioCallback.ACTION_CODE_28.
            this.listener.onFailure(28);
        } else {
            // no response
            this.logger.error(TEXTS[2]);
        }

        // Both online paths end here. The scenario id is deleted only after the listener has been
        // called.
        this.running = false;
        this.connection.deleteScenario(this.scenarioId);
        // Always TRUE; the outcome reaches the caller only through the listener.
        return Boolean.TRUE;
    }

	public TargetType getOrigin() {
		return origin;
	}
	/**
	 * The origin is read when the reset message is built, so it must be set before start() to take
	 * effect.
	 */
	public void setOrigin(TargetType origin) {
		this.origin = origin;
	}

}
