package com.jalsalor.sb.frameworks.operation.commissioning;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.ResetCoverageListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.frameworks.operation.OperationBase;

import java.io.File;
import java.text.MessageFormat;

import org.apache.log4j.Logger;

/**
 * SOFTWARE update operation, updates BTS/Manager with desired software or patch.
 */
public class UpdateSWOperation extends OperationBase
  implements ResetCoverageListener
{
  /** activate now parameter key. */
  public static final String ACTIVATE_NOW = "Activate.Now";
  /** The Logger. */
  private Logger myLogger;
  /** This class's resource bundle. */
  private ResourceBundle myRB;
  /** BTS, on which the operation is performed. */
  private SiteNode myNode;
  /** The Scenario manager. */
  private ScenarioManager myScenarioManager;
  /** The software update Scenario. */
  private Scenario myScenario;
  /** Lock to be used when operation is aborted. */
  private Object myAbortLock;
  /** Is abort allowed to be called. */
  private boolean myAbortAllowed = false;

  /**
   * Default constructor.
   */
  public UpdateSWOperation()
  {
    this.myAbortLock = new Object();
    this.myLogger = Logger.getLogger(getClass());
    this.myRB = I18n.getI18n().getBundle(getClass());
    this.myNode = null;
  }

  /**
   * Executes the Software update operation on given node.
   * 
   * @param node
   *          BTS/Manager instance where the software update will be performed.
   * @param conn
   *          connection with the node, which should be used while the operation
   *          is executed.
   */
  @Override
  public void executeOperation(SiteNode node, Connection conn)
  {
    this.myLogger.debug(node.getName() + " update SW started ");

    this.myNode = node;
    this.myNode.setState(SiteNode.ProcessIconState.RUNNING, myRB
        .getString("SW.Update.Started"));
    this.myScenarioManager = new ScenarioManagerImpl(conn.getBTSConnection());

    File file = (File) this.getParameters().getParameter("Operation.File");
    // Unboxing here throws a NullPointerException if the Activate.Now parameter is missing.
    boolean activateNow = (Boolean) this.getParameters().getParameter(
        ACTIVATE_NOW);

    // A new listener instance tracks transfer events, while this operation itself receives the
    // reset coverage callback.
    this.myScenario = this.myScenarioManager.getSWUpdateScenario(
        new LocalFileTransferListener(), this, file, activateNow);
    this.myScenario.execute();
  }

  /**
   * Since operation does not have a result, this method returns null.
   * 
   * @return null;
   */
  @Override
  public <T> T getResult()
  {
    return null;
  }

  /**
   * Called whenever the software update is completed. The completed status is
   * determined from the reset coverage.
   * 
   * @param resetCoverage
   *          the coverage ( moving range) of the operation.
   */
  public void resetting(int resetCoverage)
  {
    this.myLogger.debug(this.myNode.getName() + " resetting:" + resetCoverage);
    // Resetting marks the end of the update, so a final state is set and the operation finishes
    // here.
    String statusKey = getSWUpdateCompleteStatusKey(resetCoverage);
    this.myNode.setFinalState(SiteNode.ProcessIconState.OK, myRB
        .getString(statusKey));
    this.finishOperation();
  }

  /**
   * Get key which identifies the phrase describing software fetching operation
   * status when completed
   * 
   * @param resetCoverage
   *          the coverage ( moving range) of the operation.
   * @return the status key for the operation return.
   */
  private String getSWUpdateCompleteStatusKey(int resetCoverage)
  {
    String statusKey;
    // Coverage values 1 and 2 select the reset message; any other value falls back to the activate
    // or no-activate text.
    if (resetCoverage == 2
        || resetCoverage == 1)
    {
      statusKey = "SW.Update.Completed.Reset";

    }
    else
    {
      // The parameter is read again here, so it must still be present when the reset callback
      // arrives.
      boolean activateNow = (Boolean) this.getParameters().getParameter(
          ACTIVATE_NOW);
      statusKey = (activateNow) ? "SW.Update.Completed.Activate"
          : "SW.Update.Completed.NoActivate";
    }
    return statusKey;
  }

  /**
   * Called when the user wants to cancel the operation. Aborts the scenario
   * and waits for the cancellation result.
   * 
   * @return true if this operation can be successfully aborted.
   */
  @Override
  public boolean doAbort()
  {
    boolean success = true;
    if (this.myScenario != null)
    {
      // abort only requests cancellation; the real result comes later from a transfer listener
      // callback.
      success = this.myScenario.abort();
      try
      {
        synchronized (this.myAbortLock)
        {
          // Waits up to 60 seconds for a cancel or cancel-failed callback to notify the lock; on
          // timeout or interrupt, myAbortAllowed keeps its last value, which starts out false.
          this.myAbortLock.wait(60000);
        }
      }
      catch (InterruptedException e)
      {

      }
    }
    // Both the scenario abort and the cancelled callback have to agree before the abort is
    // reported as successful.
    return success && this.myAbortAllowed;
  }

  /**
   * Release this object's wait lock so that myScenario can stop.
   */
  private void allowAbort()
  {
    synchronized (this.myAbortLock)
    {
      // notify wakes at most one waiting doAbort; if no thread is waiting yet, the signal is lost
      // and doAbort waits for the full timeout.
      this.myAbortLock.notify();
    }
  }

  /**
   * The BTS software update file transfer listener. It reports the start,
   * progress, cancellation and failure of the transfer.
   */
  private class LocalFileTransferListener extends
      FileTransferAdapter
  {
    /**
     * This method is invoked by software asset after file transfer is stopped
     * successfully cancelled.
     */
    @Override
    public void fileSetTransferCancelled()
    {
      // The flag is set before notifying, so doAbort reads true after it wakes.
      myAbortAllowed = true;
      allowAbort();
      myLogger.debug(myNode.getName() + " File Set Transfer Cancelled");
    }

    /**
     * This method is invoked by software asset when cancelling fails due to
     * given reason.
     * 
     * @param intFailReason
     *          fail reason
     */
    @Override
    public void fileSetTransferCancellingFailed(int intFailReason)
    {
      // The flag is cleared before waking doAbort, so the abort is reported as failed.
      myAbortAllowed = false;
      allowAbort();
      myLogger.debug(myNode.getName() + " File Transfer Canceling failed"
          + " because of:" + intFailReason);
    }

    /**
     * This method is called when the given file is transferred.
     * 
     * @param strFileId
     *          file id of file set
     */
    @Override
    public void fileSetTransferCompleted(String strFileId)
    {
      myLogger.debug(myNode.getName() + " File " + strFileId
          + "transfer completed");
    }

    /**
     * This method is invoked by software asset when transfer fails due to given
     * reason.
     * 
     * @param intFailReason
     *          fail reason
     */
    @Override
    public void fileSetTransferFailed(int intFailReason)
    {
      myLogger.debug(myNode.getName() + " File Set Transfer failed"
          + " because of:" + intFailReason);
      if (!isAbortRequested())
      {
        // The FAILED state is skipped after an abort request, but the operation is finished in
        // either case.
        myNode.setFinalState(SiteNode.ProcessIconState.FAILED, myRB
            .getString("SW.Update.Failed"));
      }
      finishOperation();
    }

    /**
     * This method is invoked by software asset when transfer fails due to given
     * reason.
     * 
     * @param intFailReason
     *          fail reason
     * @param errorMessage
     *          an optional error message that may approximately describe the
     *          problem.
     */
    public void fileSetTransferFailed(int intFailReason, String errorMessage)
    {
      // The error message is dropped and only the reason code is handled.
      fileSetTransferFailed(intFailReason);
    }

    /**
     * This method is called when the file transfer is started.
     */
    @Override
    public void fileSetTransferStarted()
    {
      myLogger.debug(myNode.getName() + " File Set transfer started");
      myNode.setState(SiteNode.ProcessIconState.RUNNING, myRB
          .getString("SW.Update.Ongoing"));
    }

    /**
     * This method is invoked by software asset when the transfer of the given
     * file fails. Marks the update as failed unless abort was requested.
     * 
     * @param strFileId
     *          file id of file set that failed
     */
    @Override
    public void fileTransferFailed(String strFileId)
    {
      myLogger.debug(myNode.getName() + " File transfer failed because:"
          + strFileId);
      if (!isAbortRequested())
      {
        myNode.setFinalState(SiteNode.ProcessIconState.FAILED, myRB
            .getString("SW.Update.Failed"));
      }
      finishOperation();
    }

    /**
     * Fires update on file transfer phase completion. Only logs the event.
     * 
     * @param strFileId
     *          file id of the file.
     * @param transferPhase
     *          the transfer phase that was just completed.
     * @param returnCode
     *          the result of the phase.
     */
    @Override
    public void fileTransferPhaseCompleted(String strFileId,
        int transferPhase, int returnCode)
    {
      myLogger.debug(myNode.getName() + " File transfer phase completed for "
          + strFileId + " in phase " + transferPhase + " result is "
          + returnCode);
    }

    /**
     * This method is invoked by software asset when starting to transfer a
     * file. It only logs the event.
     * 
     * @param strFileId
     *          file id of file set that is starting the transfer.
     * @param intSize
     *          the size of the file to transfer
     */
    @Override
    public void fileTransferStarted(String strFileId, long intSize)
    {
      myLogger.debug(myNode.getName() + " File transfer started:" + strFileId
          + " size: " + intSize);
    }

    /**
     * This method is invoked by software asset when the given file is
     * successfully transferred. It only logs the event.
     * 
     * @param strFileId
     *          file id of file set that is transferred.
     */
    @Override
    public void fileTransferSucceeded(String strFileId)
    {
      myLogger.debug(myNode.getName() + " File transfer succeeded:" + strFileId);
    }

    /**
     * This method is invoked by software asset with given percentage done.
     * 
     * @param percentage
     *          percentage done
     */
    @Override
    public void fileSetTransferUpdated(float percentage)
    {
      // Only values in the range (0, 100] update the state; for example 42.7 is shown as "42",
      // while 0 or negative values are ignored.
      if (percentage > 0 && percentage <= 100)
      {
        String msg = MessageFormat.format(myRB
            .getString("SW.Update.Ongoing_Progres"), "" + (int) percentage);
        myNode.setState(SiteNode.ProcessIconState.RUNNING, msg);
      }
    }

  }
}
