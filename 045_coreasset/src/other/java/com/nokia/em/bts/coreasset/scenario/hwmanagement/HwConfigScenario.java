package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.ConfigureMessage;
import com.nokia.em.bts.coreasset.message.LevelCodeMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareRequest.HardwareRequestKind;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

public class HwConfigScenario implements Scenario {

    private BtsConnection connection;

    private HardwareRequest listener;

    private int scenarioId;

    private boolean running;

    private int unitId;

    private String configData;

    private HardwareRequestKind callback;

    private Logger logger;

    /**
     * @param connection the connection between asset and bts
     * @param callback the user who issued the request to notify about the
     * result
     * @param unitId the identifier of the unit to configure
     * @param configurationData the configuration data to be applied
     */
    public HwConfigScenario(BtsConnection connection, HardwareRequest callback,
        int unitId, String configurationData, HardwareRequestKind requestKind) {

        // initialize the logger
        this.logger = Logger.getLogger(getClass());

        // set the scenario information
        this.connection = connection;
        this.listener = callback;
        this.unitId = unitId;
        this.configData = configurationData;
        this.callback = requestKind;
    }
    
    public HwConfigScenario(BtsConnection connection, HardwareRequest callback,
            int unitId, String configurationData,
            HardwareRequestKind requestKind, MessageOrigin targetType) {
    	this(connection, callback, unitId, configurationData, requestKind);
    	this.targetType = targetType;
    }
    
    private MessageOrigin targetType = MessageOrigin.BTS;

    /**
     * (non-Javadoc).
     * 
     * @see 
     * com.nokia.em.bts.coreasset.scenario.Scenario#start()
     */
    @Override
    public void start() {
        if(this.running)
            throw new IllegalStateException(lookupStrings[0]);
        
        // set the running information to true
        this.running = true;

        // define the task to execute
        BackgroundTask task = new BackgroundTask() {
            protected Object runBackgroundTask() {
                return runConfigure();
            }
        };

        // start the thread to operate
        task.start();
    }

    /**
     * stop() before the scenario terminates on its own. always returns true.
     * (non-Javadoc).
     * 
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#stop()
     */
    @Override
    public boolean stop() {
        if (this.running) {
            // send interrupt request to the BTS
            this.connection.interruptScenario(this.scenarioId);
        }
        return true;
    }

    /**
     * This method handles the configuration operation of the asset.
     * 
     * @return always false.
     */
    final Object runConfigure() {

        // create a new scenario to send the configuration message
        this.scenarioId = this.connection.createScenario();

        // create a new configuration message
        ConfigureMessage configMessage = new ConfigureMessage(this.scenarioId,
            this.unitId, this.configData, this.callback, this.targetType);

        // send the configuration request
        this.connection.sendToBTS(configMessage);

        // receive the result of the configure request
        BtsMessage reply = this.connection.receiveFromBTS(this.scenarioId,
            60000);

        // check the type of the reply
        if (reply instanceof ErrorMessage) {
            ErrorMessage error = (ErrorMessage) reply;

            // if the request was not rejected, report the error code,
            // otherwise handle the following reply
            if (!error.isRejected()) {
                this.listener.onConfigurationStatus(this.unitId, this.configData,
                    error.getErrorCode());
            } else
                this.handleReply();
        } else if (reply instanceof FailureMessage) {
            // if the reply is a failure message, report the rejection
            this.listener.onConfigurationStatus(this.unitId, this.configData,
                HwScenarioCallback.RESULT_REJECTED);
        }
        // otherwise if the reply is null, only log it
        else if (reply == null) {
            this.logger.error(lookupStrings[4]);
        } else {
            // otherwise log the unsupported reply and report a failure
            this.logger.error(lookupStrings[3]);
            this.listener.onConfigurationStatus(this.unitId, this.configData,
                HwScenarioCallback.ERR_FAILED);
        }

        // set the running information to false
        this.running = false;

        // delete the scenario from the connection
        this.connection.deleteScenario(this.scenarioId);

        // return false
        return false;
    }

    /**
     * The method is responsible to parse the reply message to notify the
     * appropriate callbacks.
     */
    private void handleReply() {

        // send the onRetry callback since now we need to handle a level code
        this.listener.onRetry(this.unitId, this.configData);

        // receive the result of the retry request
        BtsMessage reply = this.connection.receiveFromBTS(this.scenarioId);

        // if the reply is a level code reply
        if (reply instanceof LevelCodeMessage) {

            // if the HW is already set-up, just send a complete message to
            // the user
            LevelCodeMessage levelCodeMessage = (LevelCodeMessage) reply;

            // send the appropriate callback method
            int errorCode = levelCodeMessage.getCode();
            if (errorCode == HwScenarioCallback.RESULT_ALREADY_SET)
                this.listener.onConfigured(this.unitId, this.configData);
            else
                this.listener.onConfigurationStatus(this.unitId, this.configData,
                    errorCode);
        } else if (reply instanceof FailureMessage) {
            // if the reply is a failure message, report the rejection
            this.listener.onConfigurationStatus(this.unitId, this.configData,
                HwScenarioCallback.RESULT_REJECTED);
        }
        // otherwise if the reply is null, only log it
        else if (reply == null) {
            this.logger.error(lookupStrings[2]);
        } else {
            // otherwise log the unsupported reply and report a failure
            this.logger.error(lookupStrings[1]);
            this.listener.onConfigurationStatus(this.unitId, this.configData,
                HwScenarioCallback.ERR_FAILED);
        }
    }

	public MessageOrigin getTargetType() {
		return targetType;
	}

	public void setTargetType(MessageOrigin targetType) {
		this.targetType = targetType;
	}

 private static final String[] lookupStrings;
 static {
  String temp = "";
  String[] lookup = new String[5];
  int lookupIndex = 0;
  int phase = -1;
  decrypt: while (true) {
   int index = 0;
   int key = 0;
   final char[] toDecrypt = temp.toCharArray();
   switch (phase) {
   case 0:
    {
     while (key < toDecrypt.length) {
      switch (index % 5) {
      case 0:
        key = 0x0038;
        break;
      case 1:
        key = 0x0061;
        break;
      case 2:
        key = 0x0046;
        break;
      case 3:
        key = 0x0053;
        break;
      default:
        key = 0x0026;
        break;
      }
      toDecrypt[index] = (char) (toDecrypt[index] ^ key);
      index++;
      key = index;
     }
     lookup[lookupIndex] = new String(toDecrypt).intern();
     lookupIndex = 2;
     temp = "";
     phase = 1;
     continue;
    }
   case 1:
    {
     while (key < toDecrypt.length) {
      switch (index % 5) {
      case 0:
        key = 0x0038;
        break;
      case 1:
        key = 0x0061;
        break;
      case 2:
        key = 0x0046;
        break;
      case 3:
        key = 0x0053;
        break;
      default:
        key = 0x0026;
        break;
      }
      toDecrypt[index] = (char) (toDecrypt[index] ^ key);
      index++;
      key = index;
     }
     lookup[lookupIndex] = new String(toDecrypt).intern();
     lookupIndex = 3;
     temp = "";
     phase = 2;
     continue;
    }
   case 2:
    {
     while (key < toDecrypt.length) {
      switch (index % 5) {
      case 0:
        key = 0x0038;
        break;
      case 1:
        key = 0x0061;
        break;
      case 2:
        key = 0x0046;
        break;
      case 3:
        key = 0x0053;
        break;
      default:
        key = 0x0026;
        break;
      }
      toDecrypt[index] = (char) (toDecrypt[index] ^ key);
      index++;
      key = index;
     }
     lookup[lookupIndex] = new String(toDecrypt).intern();
     lookupIndex = 4;
     temp = "";
     phase = 3;
     continue;
    }
   case 3:
    {
     while (key < toDecrypt.length) {
      switch (index % 5) {
      case 0:
        key = 0x0038;
        break;
      case 1:
        key = 0x0061;
        break;
      case 2:
        key = 0x0046;
        break;
      case 3:
        key = 0x0053;
        break;
      default:
        key = 0x0026;
        break;
      }
      toDecrypt[index] = (char) (toDecrypt[index] ^ key);
      index++;
      key = index;
     }
     lookup[lookupIndex] = new String(toDecrypt).intern();
     lookupStrings = lookup;
     break decrypt;
    }
   default:
    {
     while (key < toDecrypt.length) {
      switch (index % 5) {
      case 0:
        key = 0x0038;
        break;
      case 1:
        key = 0x0061;
        break;
      case 2:
        key = 0x0046;
        break;
      case 3:
        key = 0x0053;
        break;
      default:
        key = 0x0026;
        break;
      }
      toDecrypt[index] = (char) (toDecrypt[index] ^ key);
      index++;
      key = index;
     }
     lookup[lookupIndex] = new String(toDecrypt).intern();
     lookupIndex = 1;
     temp = "";
     phase = 0;
     continue;
    }
   }
  }
 }
}
