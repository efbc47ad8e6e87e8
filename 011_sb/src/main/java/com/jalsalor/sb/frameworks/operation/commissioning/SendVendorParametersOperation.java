package com.jalsalor.sb.frameworks.operation.commissioning;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileActivationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.SendFileToBTSListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.frameworks.operation.OperationBase;
import com.jalsalor.sb.util.CoreUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Operation which sends R&D parameters to the current BTS.
 */
public class SendVendorParametersOperation extends
    OperationBase implements SendFileToBTSListener, FileActivationListener
{

  /** BTS ID parameter name. */
  public static final String BTS_ID = "BTS_ID";
  /** BTSSM general plan ID. */
  public static final long BTSSM_GENERAL_PLAN_ID = 0xC0000000L;

  /** File type used for activation. */
  private int myFileType;
  /** The Logger. */
  private Logger myLogger;
  /** The localized string resources. */
  private ResourceBundle myRB;
  /** The current BTS node. */
  private SiteNode myNode;
  /** Holds the temp files which have to deleted after the end of operation. */
  private ArrayList<File> tempFiles;
  /** The Scenario manager. */
  private ScenarioManager myScenarioManager;
  /** The file send Scenario. */
  private Scenario mySendScenario;
  /** The file activation Scenario. */
  private Scenario myActivationScenario;

  /**
   * Constructor.
   */
  public SendVendorParametersOperation()
  {
    this.myLogger = Logger.getLogger(getClass());
    this.myRB = I18n.getI18n().getBundle(getClass());
    this.myFileType = 0;
    this.myNode = null;
    this.tempFiles = new ArrayList<File>();
  }

  /**
   * Executes the operation, sending the vendor parameter file which was
   * specified in parameters.
   * 
   * @param node
   *          BTS, on which the operation is performed
   * @param conn
   *          currently opened connection
   */
  @Override
  public void executeOperation(SiteNode node, Connection conn)
  {
    this.myLogger.debug(node.getName()
        + " vendor specific parameter sending started");

    this.myNode = node;
    this.myNode.setState(SiteNode.ProcessIconState.RUNNING, myRB
        .getString("SendVendor.Started"));
    this.myScenarioManager = new ScenarioManagerImpl(conn.getBTSConnection());

    File file = (File) this.getParameters().getParameter("Operation.File");
    // A unique, timestamp-named directory is created in the working directory for this send; the
    // mkdir result is not checked.
    File dir = new File(String.valueOf(System.nanoTime()));
    dir.mkdir();
    this.tempFiles.add(dir);

    File toSend = new File(dir, ProductSpecificProperties
        .getRnDFileNameForSend());
    // The file is put at the front so that it is deleted before its containing directory.
    this.tempFiles.add(0, toSend);

    try
    {
      // The copy takes the target first and the source second, leaving the user's file untouched.
      PFileUtils.copyFile(toSend, file);
    }
    catch (IOException e)
    {
      this.myLogger.fatal("Copying files failed, cannot continue send.", e);
      this.myNode.setState(SiteNode.ProcessIconState.FAILED, myRB
          .getString("SendVendor.Failed"));
      this.finishOperation();
      return;
    }

    this.mySendScenario = this.myScenarioManager.getSendFileToBTSScenario(
        CoreUtils.spinOver(this), 100, toSend.getAbsolutePath(),
        true);
    this.mySendScenario.execute();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.jalsalor.sb.frameworks.operation.OperationBase#doAbort()
   */
  @Override
  public boolean doAbort()
  {
    // Abort is only allowed before the activation scenario has been created.
    return this.myActivationScenario == null;
  }

  /**
   * Deletes all created temporary files.
   */
  private void deleteTempFiles()
  {
    // The list order ensures the file goes before the directory; delete results are ignored.
    for (File file : this.tempFiles)
    {
      file.delete();
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.jalsalor.sb.frameworks.operation.OperationBase#finishOperation()
   */
  @Override
  public void finishOperation()
  {
    this.deleteTempFiles();
    super.finishOperation();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.jalsalor.sb.frameworks.operation.OperationBase#getResult()
   */
  @Override
  public <T> T getResult()
  {
    return null;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.nokia.em.bts.coreasset.scenario.fileoperation.SendFileToBTSListener#fileTransferFailed(int,
   * int, java.lang.String)
   */
  public void fileTransferFailed(int failReason, int resetCoverage,
      String operationFeedback)
  {
    // An aborted operation does not report a transfer failure on the node.
    if (!this.isAbortRequested())
    {
      this.myLogger.debug(this.myNode.getName()
          + " vendor specific file transfer failed because: " + failReason);
      this.myNode.setState(SiteNode.ProcessIconState.FAILED, myRB
          .getString("SendVendor.Failed"));
      this.finishOperation();
    }
  }

  /**
   * Starts activation of the file once it has been transferred.
   */
  public void fileTransferSucceeded(String fileName, int resetCoverage,
      String operationFeedback)
  {
    if (!this.isAbortRequested())
    {
      this.myLogger
          .debug(this.myNode.getName()
              + " file transfer succeeded, starting to activate vendor specific file");
      // activateFile repeats the abort check, so an abort between the two checks still stops
      // activation.
      this.activateFile(this.myFileType);
    }
  }

  /**
   * Starts activation of the sent file unless abort has been requested.
   */
  private void activateFile(Integer fileType)
  {
    if (!this.isAbortRequested())
    {
      this.myActivationScenario = this.myScenarioManager
          .getFileActivationScenario(CoreUtils.spinOver(this), fileType,
              BTSSM_GENERAL_PLAN_ID);
      this.myActivationScenario.execute();
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.nokia.em.bts.coreasset.scenario.fileoperation.FileActivationListener#fileActivationFailed(int,
   * int, java.lang.String)
   */
  public void fileActivationFailed(int failReason, int resetCoverage,
      String operationFeedback)
  {
    // Activation failure is always reported, since abort is refused once activation has started.
    this.myLogger.debug(this.myNode.getName()
        + " vendor specific file activation failed because: " + failReason);
    this.myNode.setState(SiteNode.ProcessIconState.FAILED, myRB
        .getString("SendVendor.Failed"));
    this.finishOperation();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.nokia.em.bts.coreasset.scenario.fileoperation.FileActivationListener#fileActivationSucceeded(int,
   * java.lang.String)
   */
  public void fileActivationSucceeded(int resetCoverage,
      String operationFeedback)
  {
    this.myLogger.debug(this.myNode.getName()
        + " vendor specific file activation completed");
    this.myNode.setState(SiteNode.ProcessIconState.OK, myRB
        .getString("SendVendor.Completed"));
    this.finishOperation();
  }
}
