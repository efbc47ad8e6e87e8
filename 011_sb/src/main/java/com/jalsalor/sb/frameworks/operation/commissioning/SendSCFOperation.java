package com.jalsalor.sb.frameworks.operation.commissioning;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileActivationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.SendFileToBTSListener;
import com.nokia.em.bts.rp.master.tool.Tools;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.SiteType;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.frameworks.hw.HWFactory;
import com.jalsalor.sb.frameworks.operation.OperationBase;
import com.jalsalor.sb.util.CoreUtils;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * SCF sending operation. Sends the specified SCF file and activates it. The
 * file type is determined from the site model.
 */
public class SendSCFOperation extends OperationBase
    implements SendFileToBTSListener, FileActivationListener
{
  /** SCF BTS ID parameter name. */
  public static final String BTS_ID = "BTS_ID";

  private final Logger myLogger = Logger.getLogger(getClass());
  private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

  private SiteNode myNode = null;
  private int myFileType = 0;
  private ScenarioManager myScenarioManager;
  private Scenario mySendScenario;
  private Scenario myActivationScenario;

  public static final long BTSSM_GENERAL_PLAN_ID = 0xC0000000L;

  private final List<File> tempFiles = new ArrayList<File>();

  /**
   * Default constructor.
   */
  public SendSCFOperation()
  {
    this.myNode = null;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.jalsalor.sb.frameworks.operation.OperationBase#executeOperation
   * (com.jalsalor.sb.frameworks.SiteNode,
   * com.jalsalor.sb.frameworks.connection.Connection)
   */
  @Override
  public void executeOperation(SiteNode node, Connection conn)
  {
    myLogger.debug(node.getName() + " commissioning started ");

    this.myNode = node;
    this.myNode.setState(SiteNode.ProcessIconState.RUNNING, myRB
        .getString("Commissioning.Started"));
    this.myScenarioManager = new ScenarioManagerImpl(conn.getBTSConnection());

    File file = (File) this.getParameters().getParameter("Operation.File");
    String btsId = (String) this.getParameters().getParameter(BTS_ID);

    this.myFileType = ProductSpecificProperties.getFileTypeId(myNode
        .getSiteModel());

    // The directory name is the current nanoTime, created relative to the working directory, so
    // each run gets its own folder; mkdir failure is not checked.
    File dir = new File(String.valueOf(System.nanoTime()));
    dir.mkdir();
    tempFiles.add(dir);

    File toSend = new File(dir, ProductSpecificProperties.getSCFFileNameForSend(
        node.getSiteModel().getCabinetId(), btsId));
    // The file goes to the head of the list so it is deleted before its directory; File.delete
    // cannot remove a directory that still holds files.
    tempFiles.add(0, toSend);

    try
    {
      // PFileUtils.copyFile is called with the target first and the source second.
      PFileUtils.copyFile(toSend, file);
      // The CM data is updated in the copy only, so the file chosen by the user is left unchanged.
      ProductSpecificProperties.updateCMData(toSend);
    }
    catch (IOException e)
    {
      this.myLogger.fatal("Copying files failed, cannot continue send.", e);
      myNode
          .setState(SiteNode.ProcessIconState.FAILED, myRB
              .getString("Commissioning.Failed"));
      // finishOperation is called here to remove the temporary directory even though no scenario
      // was started.
      this.finishOperation();
      return;
    }

    // The sent file name combines the node name, with invalid characters removed, and a
    // millisecond timestamp, so repeated sends get distinct names.
    String fileName = MessageFormat.format(myRB
        .getString("LatestSentSCFName"), PFileUtils
        .removeInvalidCharacters(myNode.getName()), "SiteBrowser_"
        + System.currentTimeMillis());

    // Zip the SCF file before sending if the BTS release requires it.
    if (node.getReleaseVersion() != null && isGZipSCFRequired())
    {
      toSend = Tools.gZip(toSend, ".gz");
      tempFiles.add(0, toSend);
    }
    mySendScenario = myScenarioManager.getSendFileToBTSScenario(CoreUtils
        .spinOver(this), this.myFileType, toSend.getAbsolutePath(), true, null,
        null, fileName);
    mySendScenario.execute();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.jalsalor.sb.frameworks.operation.OperationBase#doAbort()
   */
  @Override
  public boolean doAbort()
  {
    // Abort is only accepted while activation has not yet been started; once the activation
    // scenario exists, the operation has to run to its end.
    return this.myActivationScenario == null;
  }
  
 
  /**
   * @return true if any of the release version checkers requires the SCF file
   *         to be zipped.
   */
  private boolean isGZipSCFRequired()
  {
    // The checkers are created here rather than as fields, because their constructors read myNode,
    // which is only set in executeOperation.
    ReleaseVersionChecker[] checkers = { new LNReleaseVersionChecker(),
        new LNTReleaseVersionChecker(), new SCReleaseVersionChecker(),
        new WNReleaseVersionChecker() };
    for (ReleaseVersionChecker checker : checkers)
    {
      // The first checker that asks for gzip decides; the order only matters for which checker is
      // asked first.
      if (checker.isGzipRequired())
      {
        return true;
      }
    }
    return false;
  }

  

  private void deleteTempFiles()
  {
    // Entries are deleted in list order, files before the directory, and failures from delete are
    // ignored.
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
    // Temporary files are removed before the base class finishes, on every success and failure
    // path.
    deleteTempFiles();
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
    // After an abort request the failure is ignored, so the node state is not changed to FAILED.
    if (!isAbortRequested())
    {
      this.myLogger.debug(this.myNode.getName()
          + " file transfer failed because: " + failReason);
      this.myNode.setState(SiteNode.ProcessIconState.FAILED, myRB
          .getString("Commissioning.Failed"));
      this.finishOperation();
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.nokia.em.bts.coreasset.scenario.fileoperation.SendFileToBTSListener#fileTransferSucceeded(java.lang.String,
   * int, java.lang.String)
   */
  public void fileTransferSucceeded(String fileName, int resetCoverage,
      String operationFeedback)
  {
    if (!isAbortRequested())
    {
      this.myLogger.debug(this.myNode.getName()
          + " file transfer succeeded, starting to activate file");
      // The same file type that was used for the send is used for activation.
      activateFile(this.myFileType);
    }
  }

  /**
   * Starts activation of the sent file unless abort has been requested.
   */
  private void activateFile(Integer fileType)
  {
    if (!isAbortRequested())
    {
      this.myActivationScenario = myScenarioManager.getFileActivationScenario(
          CoreUtils.spinOver(this), fileType, BTSSM_GENERAL_PLAN_ID);
      this.myActivationScenario.execute();
    }
  }

  /**
   * Activation failure is reported even if an abort was requested, since abort is refused once
   * activation has started.
   */
  public void fileActivationFailed(int failReason, int resetCoverage,
      String operationFeedback)
  {
    this.myLogger.debug(this.myNode.getName()
        + " file activation failed because: " + failReason);
    this.myNode.setState(SiteNode.ProcessIconState.FAILED, myRB
        .getString("Commissioning.Failed"));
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
        + " file activation completed, site is now commissioned");
    this.myNode.setState(SiteNode.ProcessIconState.OK, myRB
        .getString("Commissioning.Completed"));
    this.finishOperation();
  }

  /**
   * Determines the gZip requirement for the SCF file for a particular BTS
   * release version based on various conditions. The sub classes determine the
   * gZip requirement based on whether they satisfy the conditions.
   */
  private abstract class ReleaseVersionChecker
  {
    public abstract boolean isGzipRequired();
  }

  /**
   * Determines whether gZip is required for an LN node complying with the
   * release version.
   */
  private class LNReleaseVersionChecker extends ReleaseVersionChecker
  {

    /** Holds the pattern for the release version of the LN node. */
    private Pattern myPattern;

    /** Holds the lower (exclusive) limit of the version. */
    private float myBaseVersion;

    /** Holds the release version of the LN node. */
    private String myReleaseVersion;

    /**
     * Constructor for LNReleaseVersionChecker.
     */
    public LNReleaseVersionChecker()
    {
      // The pattern needs "LN " followed by a number with one separator, such as "LN 2.1"; 2.1 is
      // greater than 2.0, so gzip is required there, while "LN 2.0" is not.
      this("LN (\\d+.\\d+)", 2F);
    }

    /**
     * Constructor for LNReleaseVersionChecker.
     * 
     * @param releaseVersionRegEx
     *          RegEx for the the release version
     * @param baseVersion
     *          Base version
     */
    protected LNReleaseVersionChecker(String releaseVersionRegEx,
        float baseVersion)
    {
      super();
      // The release version is upper-cased, so the patterns, which use capitals only, also match
      // lower-case input.
      this.myReleaseVersion = SendSCFOperation.this.myNode.getReleaseVersion()
          .toUpperCase();
      this.myPattern = Pattern.compile(releaseVersionRegEx);
      this.myBaseVersion = baseVersion;
    }

    /**
     * @see com.jalsalor.sb.frameworks.operation.commissioning.SendSCFOperation.ReleaseVersionChecker#isGzipRequired()
     * @return true if gZip for SCF is required, false if not for this node's
     *         release version.
     */
    @Override
    public boolean isGzipRequired()
    {
      Matcher matcher = this.myPattern.matcher(this.myReleaseVersion);
      // The null check here comes after the matcher call, so a null version already fails in the
      // constructor with an exception.
      if (this.myReleaseVersion != null && matcher.find())
      {
        return isReleaseVersionGreaterThanBaseVersion(matcher.group(1),
            this.myBaseVersion);
      }
      return false;
    }

    /**
     * Checks whether the series number of the release version is greater than
     * that of the base version.
     * 
     * @param releaseVersion
     * @param baseVersion
     * @return true if the release version is greater than the baser version,
     *         otherwise false.
     */
    private boolean isReleaseVersionGreaterThanBaseVersion(
        String releaseVersion, float baseVersion)
    {
      try
      {
        // Versions are compared as floats, so "LN 2.10" parses as 2.1 and equals "LN 2.1".
        int retVal = Float.valueOf(releaseVersion).compareTo(
            Float.valueOf(baseVersion));
        return retVal > 0;
      }
      catch (NumberFormatException ex)
      {
        myLogger.error("Cannot parse BTS Release version: ", ex);
        return false;
      }
    }
  }

  /** Determines whether gZip is required for an LNT node. */
  private class LNTReleaseVersionChecker extends
      LNReleaseVersionChecker
  {
    public LNTReleaseVersionChecker()
    {
      // There is no space after "LNT", and the limit is 1.0, so for example "LNT1.5" requires
      // gzip.
      super("LNT(\\d+.\\d+)", 1F);
    }
  }

  /** Determines whether gZip is required for an SC node. */
  private class SCReleaseVersionChecker extends ReleaseVersionChecker
  {
    private SCReleaseVersionChecker()
    {
      super();
    }

    /**
     * @see com.jalsalor.sb.frameworks.operation.commissioning.SendSCFOperation.ReleaseVersionChecker#isGzipRequired()
     * @return true if gZip for SCF is required for this SC node and false
     *         otherwise.
     */
    @Override
    public boolean isGzipRequired()
    {
      SiteType.Manager siteType = HWFactory.createManagerType(myNode);
      // Only the SCMGR and LNFZMGR manager types require gzip.
      return (siteType == SiteType.Manager.SCMGR)
          || (siteType == SiteType.Manager.LNFZMGR);
    }
  }

  /** Determines whether gZip is required for an WN node. */
  private class WNReleaseVersionChecker extends ReleaseVersionChecker
  {
    private WNReleaseVersionChecker()
    {
      super();
    }

    /**
     * @see com.jalsalor.sb.frameworks.operation.commissioning.SendSCFOperation.ReleaseVersionChecker#isGzipRequired()
     * @return always false, gZip is not required for this node.
     */
    @Override
    public boolean isGzipRequired()
    {
      return false;
    }
  }

}
