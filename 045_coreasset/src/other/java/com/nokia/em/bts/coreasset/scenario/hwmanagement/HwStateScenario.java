package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.ResetScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

public class HwStateScenario implements Scenario {

    private BtsConnection connection;

    private HardwareMode listener;

    private int scenarioId;

    private boolean running;

    private int unitId;

    private Logger logger;
    
    /**
     * @param connection the connection between asset and bts
     * @param operation the listener to notify about the results
     * @param unitId the unit to execute the operation on
     */
    public HwStateScenario(BtsConnection connection, HardwareMode operation,
        int unitId) {

        this.initialize(connection, operation, unitId);
    }
    
    public HwStateScenario(BtsConnection connection, HardwareMode operation,
        int unitId, MessageOrigin targetType) {

        this.initialize(connection, operation, unitId);
        this.targetType = targetType;
    }    
    
    private MessageOrigin targetType = MessageOrigin.BTS;

    /**
     * This method initializes the scenario
     * @param connection the connection between asset and bts
     * @param operation the listener to notify about the results
     * @param unitId the unit to execute the operation on
     */
    private void initialize(BtsConnection connection, HardwareMode operation,
        int unitId) {

        // initialize the logger
        logger = Logger.getLogger(getClass());

        // set the connection, the listener and the unit id
        this.connection = connection;
        this.listener = operation;
        this.unitId = unitId;

        // set the running information to false
        this.running = false;
    }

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
                return runCreate();
            }
        };

        // start the thread to operate
        task.start();
    }

    /**
     * Starts the deactivation in a background task. always returns true. (non-Javadoc).
     * 
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#stop()
     */
    @Override
    public boolean stop() {
        // define the task to execute
        BackgroundTask task = new BackgroundTask() {
            protected Object runBackgroundTask() {
                return runReset();
            }
        };

        // start the thread to operate
        task.start();
        return true;
    }

    /**
     * This method handles the deactivation request.
     * @return true if the deactivation is successful. false if not.
     */
    protected Object runReset() {
        // send the reset request
        ResetScenarioMessage resetRequest = new ResetScenarioMessage(
            this.scenarioId, this.unitId, this.targetType);
        this.connection.sendToBTS(resetRequest);

        // receive the result of the reset request
        BtsMessage reply = this.connection.receiveFromBTS(this.scenarioId,
            60000);
        if (reply instanceof ErrorMessage) {
            ErrorMessage error = (ErrorMessage) reply;

            // if the request was rejected, notify the listener and delete
            // the scenario
            if (error.isRejected()) {
                listener.onDeactivated(unitId);

                // delete the scenario from the connection
                this.connection.deleteScenario(this.scenarioId);
                this.running = false;

                return true;
            }

            // otherwise report the error code
            listener.onDeactivationStatus(unitId, error
                .getErrorCode());
        } else if (reply instanceof FailureMessage) {
            // if the reply is a failure message, report the rejection
            listener.onDeactivationStatus(unitId, HwScenarioCallback.RESULT_REJECTED);
        } else {
            // otherwise log the unsupported reply and report a failure
            logger.error(lookupStrings[1]);
            listener.onDeactivationStatus(unitId, HwScenarioCallback.ERR_FAILED);
        }

        // we were not able to deactivate it
        return false;

    }

    /**
     * This method handles the activation of a new object
     * @return true if the activation is successful. false if not.
     */
    protected Object runCreate() {
        // if the core asset check succeeds, report the activation right away
        if (CoreAsset.isSupported()) {
            logger.debug(lookupStrings[2]);
            listener.onActivationStatus(unitId, HwScenarioCallback.CODE_ACTIVATE);

            return true;
        }

        // create a new scenario to send the CreateScenarioMessage
        this.scenarioId = this.connection.createScenario();

        // create the creation request
        CreateScenarioMessage createRequest = new CreateScenarioMessage(
            this.scenarioId, this.unitId);

        // send the creation request
        this.connection.sendToBTS(createRequest);
        BtsMessage reply = this.connection.receiveFromBTS(this.scenarioId,
            60000);
        if (reply instanceof ErrorMessage) {
            ErrorMessage error = (ErrorMessage) reply;

            // if the request was rejected, notify the listener
            if (error.isRejected()) {
                listener.onActivated(unitId);

                return true;
            }

            listener.onActivationStatus(unitId, error
                .getErrorCode());
        } else if (reply instanceof FailureMessage) {
            // if the reply is a failure message, report the rejection
            listener.onActivationStatus(unitId, HwScenarioCallback.RESULT_REJECTED);
        } else {
            // otherwise log the unsupported reply and report a failure
            logger.error(lookupStrings[3]);
            listener.onActivationStatus(unitId, HwScenarioCallback.ERR_FAILED);
        }

        // set the running information to false
        this.running = false;

        // delete the scenario from the connection
        this.connection.deleteScenario(this.scenarioId);

        // we were not able to activate it
        return false;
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
  String[] lookup = new String[4];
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
        key = 0x0036;
        break;
      case 1:
        key = 0x006b;
        break;
      case 2:
        key = 0x001b;
        break;
      case 3:
        key = 0x003d;
        break;
      default:
        key = 0x0048;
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
        key = 0x0036;
        break;
      case 1:
        key = 0x006b;
        break;
      case 2:
        key = 0x001b;
        break;
      case 3:
        key = 0x003d;
        break;
      default:
        key = 0x0048;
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
        key = 0x0036;
        break;
      case 1:
        key = 0x006b;
        break;
      case 2:
        key = 0x001b;
        break;
      case 3:
        key = 0x003d;
        break;
      default:
        key = 0x0048;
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
        key = 0x0036;
        break;
      case 1:
        key = 0x006b;
        break;
      case 2:
        key = 0x001b;
        break;
      case 3:
        key = 0x003d;
        break;
      default:
        key = 0x0048;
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
