/*
 * Sends one ExtendedLoggingModeRequest carrying the selected categories to the BTS on a worker
 * thread, waits for the reply and reports the outcome through one listener callback per run.
 * execute starts the worker; the worker's finished step deletes the BTS scenario and clears the
 * running flag. Only then can execute be called again. abort only logs and does not stop a running
 * request.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ExtendedLoggingModeRequest;
import com.nokia.em.bts.coreasset.message.ExtendedLoggingModeResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * This scenario sets Extended Logging for selected logging categories.
 * <p>
 * 
 * <pre>
 *        GUI               Core Asset                BTS
 * |                         |                          |
 * |construct()              |                          |
 * |------------------------>|ExtendedLoggingModeRequest|
 * |                         |------------------------->|
 * |setCategoriesSuccessful()|                          |
 * |<------------------------|<-------------------------|
 * </pre>
 * 
 * <p>
 */
public class SetExtendedLoggingCategoriesScenario implements Scenario
{
  private BTSConnection myConnection;
  private ExtendedLoggingListener myListener;
  private List<LoggingCategory> myCategories;

  public SetExtendedLoggingCategoriesScenario(BTSConnection connection,
                                              ExtendedLoggingListener listener,
                                              List<LoggingCategory> categories)
  {
    myConnection = connection;
    myListener = listener;
    myCategories = categories;
  }

  // Flag to control the flow of the current scenario.
  private boolean myRunning = false;

  private Logger myLogger = Logger.getLogger(getClass());

  public void execute() {
    myLogger.trace("Executing.");
    
    // The running flag is set here and reset only in finished(), so a second execute while a
    // worker is active throws instead of starting a parallel request.
    if (myRunning) {
      myLogger.debug("Illegal state.");
      throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
    }

    myRunning = true;

    CoreAssetThread worker = new CoreAssetThread() {
      // Kept as a worker field so finished() can delete the same scenario that construct()
      // created.
      int seqNumber;
      protected Object construct() {
        myLogger.debug("Worker construct.");
        
        if (CoreAsset.isSnapshotOpening()) {
          myLogger.debug("No snapshot support.");
          myListener.getCategoriesFailed(85);
          return Boolean.TRUE;
        }
        
        seqNumber = myConnection.createScenario();

        ExtendedLoggingModeRequest categoriesRequest;
        categoriesRequest = new ExtendedLoggingModeRequest(seqNumber, myCategories);
        myConnection.sendToBTS(categoriesRequest);
        // Waits at most 60000 ms for the reply. The branches below sort it into unauthorized, the
        // expected response, Ack, Timeout, and anything else, including null.
        BTSMessage response = myConnection.receiveFromBTS(seqNumber, 60000L);
        
        // If we got unauthorized notification we should inform the Extended Logging dialog and end execution
        if (response != null && response.isUnauthorized()) {
          myListener.setCategoriesFailed(117);
          myLogger.error("Setting extended logging categories unauthorized.");
        } else if (response instanceof ExtendedLoggingModeResponse) {
          ExtendedLoggingModeResponse loggingResponse = (ExtendedLoggingModeResponse) response;
          // A response with a failure cause still carries its category list, which is passed to
          // setCategoriesPartialFailed instead of setCategoriesSuccessful.
          if (loggingResponse.hasFailureCause()) {
            myListener.setCategoriesPartialFailed(loggingResponse.getLoggingCategories());
            myLogger.error("Setting extended logging categories failed.");
          } else {
            myLogger.debug("Setting logging categories successful.");
            myListener.setCategoriesSuccessful(loggingResponse.getLoggingCategories());
          }
        } else if (response instanceof Ack) {
          // An Ack in place of the response is always treated as a failure, and its nack reason is
          // passed on as the failure code.
          myLogger.debug("Setting logging categories failed.");
          myListener.setCategoriesFailed(((Ack) response).getNackReason());
        } else if (response instanceof Timeout) {
          myLogger.debug("Setting logging categories timeouted.");
          myListener.setCategoriesFailed(68);
        } else {
          // Both a null reply and an unexpected message type end here with code 28.
          myLogger.debug("Got invalid message or broken connection.");
          myListener.setCategoriesFailed(28);
        }

        // TRUE is returned on every path; success or failure is signalled only through the
        // listener.
        return Boolean.TRUE;
      }

      protected void finished() {
        myLogger.debug("Worker finished.");
        // Runs after construct() and frees the BTS scenario on every path.
        myConnection.deleteScenario(seqNumber);
        myRunning = false;
      }
    };

    worker.start();
  }

  /**
   * This scenario does not support abort; the call is only logged.
   */
  public boolean abort() {
    myLogger.debug("GUI tried to abort, not supported in this scenario.");
    return true;
  }
}
