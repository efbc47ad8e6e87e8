/*
 * Fetches a site's SCF over its BTS connection and saves a dated copy in a destination folder
 * taken from the operation parameters. executeOperation reads that folder and a fetch-mode flag,
 * then starts one of two scenarios: a get-file scenario whose file type id comes from
 * ProductSpecificProperties, or a commissioning scenario. Results come back through the two inner
 * listener classes, wrapped by CoreUtils.spinOver. On success they call saveFile, and on success
 * or failure they set the target site's state icon and call finishOperation. The scenario fields
 * are kept so that doAbort can abort whichever scenario was started.
 */
package com.jalsalor.sb.frameworks.operation.commissioning;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.commissioning.SCFTransferListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.GetFileFromBTSListener;
import com.nokia.em.bts.rp.master.tool.Tools;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.SiteNode.ProcessIconState;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.frameworks.operation.OperationBase;
import com.jalsalor.sb.util.CoreUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Backups a site's SCF.
 * 
 */
public class BackupSCFOperation extends OperationBase {

    private static final Logger theLogger = Logger.getLogger(GetSCFOperation.class);
    private Scenario myGetFileFromBTSScenario;
    private Scenario myGetCommissioningScenario;

    private File myDestinationFolder;

    /** How to get the scf (True if FILE_LOAD_PREPARE) . */
    public static final String SCF_GET_TYPE_KEY = "SCF_GET_TYPE_KEY"; //$NON-NLS-1$

    /** The destination folder where to save the scf. */
    public static final String DESTINATION_FOLDER_PARAM_KEY = "DESTINATION_FOLDER"; //$NON-NLS-1$

    @Override
    public void executeOperation(SiteNode node, Connection conn) {
        if (!isAbortRequested()) {
            theLogger.trace("Executing backup scf operation..."); //$NON-NLS-1$
            // Stored in a field because saveFile reads it later, from a listener callback, after
            // this method has returned.
            myDestinationFolder = (File) getParameters().getParameter(DESTINATION_FOLDER_PARAM_KEY);
            // Appending "" turns any parameter value into a string, so a missing (null) parameter
            // parses as false and selects the commissioning scenario. A Boolean true or the string
            // "true" in any letter case selects the get-file scenario.
            final boolean isUseFileload = Boolean.parseBoolean(getParameters().getParameter(SCF_GET_TYPE_KEY) + "");
            if (isUseFileload) {
                // The file type id is 0x61 for cabinet 19 and 0x60 for every other site model.
                myGetFileFromBTSScenario = new ScenarioManagerImpl(conn.getBTSConnection()).getGetFileFromBTSScenario(
                        CoreUtils.spinOver(new MyGetFileFromBTSListener()),
                        ProductSpecificProperties.getFileTypeId(node.getSiteModel()));
                myGetFileFromBTSScenario.execute();
            } else {
                myGetCommissioningScenario = new ScenarioManagerImpl(conn.getBTSConnection())
                        .getGetCommissioningScenario(CoreUtils.spinOver(new MySCFTransferListener()));
                myGetCommissioningScenario.execute();
            }
        }
    }

    @Override
    public boolean doAbort() {
        // Only one of the two fields is set by executeOperation, so at most one scenario is
        // aborted. The method reports true whether or not a scenario was running.
        if (myGetFileFromBTSScenario != null) {
            myGetFileFromBTSScenario.abort();
        } else if (myGetCommissioningScenario != null) {
            myGetCommissioningScenario.abort();
        }
        return true;
    }

    @Override
    public String getResult() {
        // No result text is produced; the outcome is reported only through the target site's
        // state.
        return null;
    }

    private void saveFile(String filePath, String originalFilePath) {
        getTargetSite().setState(ProcessIconState.RUNNING, myRB.getString("SCFBackup.SavingSCF")); //$NON-NLS-1$
        try {

            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd"); //$NON-NLS-1$
            // The name is the bundle's base name, the site name and an eight-digit yyyyMMdd day
            // stamp, joined by underscores. Two backups of the same site on the same day therefore
            // get the same destination path.
            final File destination = new File(myDestinationFolder, myRB.getString("SCFBackup.BackupSCFFileName") + "_" + //$NON-NLS-1$ //$NON-NLS-2$
                    getTargetSite().getName() + "_" + //$NON-NLS-1$
                    dateFormat.format(new Date()) + ".xml"); //$NON-NLS-1$
            File srcFile = new File(filePath);
            // The gzip check uses the original remote path, because the local temporary path
            // passed in may not carry the extension. The unzipped file then becomes the copy
            // source.
            if (originalFilePath.toLowerCase().endsWith(".gz")) { //$NON-NLS-1$
                srcFile = Tools.gunZip(srcFile);
            }
            PFileUtils.copyFile(destination, srcFile);
            getTargetSite().setState(ProcessIconState.OK, myRB.getString("SCFBackup.SavingCompleted")); //$NON-NLS-1$
        } catch (final IOException e) {
            getTargetSite().setState(ProcessIconState.FAILED, myRB.getString("SCFBackup.SavingSCFailed")); //$NON-NLS-1$
            theLogger.error("Failed to save fetched SCF.", e); //$NON-NLS-1$
        }
    }

    /**
     * Receives the callbacks of the get-file scenario started when the fetch-mode flag is true.
     */
    protected class MyGetFileFromBTSListener implements GetFileFromBTSListener {

        @Override
        public void fileTransferFailed(String fileName) {
            theLogger.trace("File transfer failed."); //$NON-NLS-1$
            getTargetSite().setState(ProcessIconState.FAILED, myRB.getString("SCFBackup.SCFGetFailed")); //$NON-NLS-1$
            finishOperation();
        }

        @Override
        public void fileTransferStarted(String fileName) {
            theLogger.trace("File transfer started."); //$NON-NLS-1$
            getTargetSite().setState(ProcessIconState.RUNNING, myRB.getString("Operation.BackupSCF")); //$NON-NLS-1$

        }

        @Override
        public void fileTransferSucceeded(String filePath, String fullOriginalPath) {
            theLogger.trace("File transfer succeeded."); //$NON-NLS-1$
            getTargetSite().setState(ProcessIconState.RUNNING, myRB.getString("SCFBackup.SCFGetCompleted")); //$NON-NLS-1$
            saveFile(filePath, fullOriginalPath);
            finishOperation();
        }

        @Override
        public void fileTransferSucceeded(String tempFileName, String originalFileName, final int failReason) {
            myLogger.debug("Commissioning file successfully transfered with fail reason " + failReason
                    + ". Check file content.");
            getTargetSite().setState(ProcessIconState.RUNNING, myRB.getString("SCFBackup.SCFGetCompleted")); //$NON-NLS-1$
            saveFile(tempFileName, originalFileName);
            finishOperation();
        }

        @Override
        public void filesetTransferFailed(int failReason) {
            // While an abort is in progress, a fileset failure neither marks the site FAILED nor
            // finishes the operation from here.
            if (!isAbortRequested()) {
                getTargetSite().setState(ProcessIconState.FAILED, myRB.getString("SCFBackup.SCFGetFailed")); //$NON-NLS-1$
                finishOperation();
            }

        }

        @Override
        public void filesetTransferFinished() {
            // Only logs; completion is driven by the per-file success and failure callbacks.
            myLogger.debug("All files transferred");
        }

    }

    /**
     * Class for handling the transfers.
     * 
     */
    protected class MySCFTransferListener implements SCFTransferListener {

        /**
         * Same handling as the get-file listener, for the commissioning scenario used when the
         * fetch-mode flag is false.
         */
        @Override
        public void fileTransferFailed(String originalFileName) {
            getTargetSite().setState(ProcessIconState.FAILED, myRB.getString("SCFBackup.SCFGetFailed")); //$NON-NLS-1$
            theLogger.trace("File transfer failed."); //$NON-NLS-1$
            finishOperation();
        }

        @Override
        public void fileTransferStarted(String originalFileName) {
            theLogger.trace("File transfer started."); //$NON-NLS-1$
            getTargetSite().setState(ProcessIconState.RUNNING, myRB.getString("Operation.BackupSCF")); //$NON-NLS-1$
            theLogger.debug("MySCFTransferListener.fileTransferStarted(). Filename = " + originalFileName);

        }

        @Override
        public void fileTransferSucceeded(String tempFileName, String originalFileName) {
            theLogger.trace("File transfer succeeded."); //$NON-NLS-1$
            getTargetSite().setState(ProcessIconState.RUNNING, myRB.getString("SCFBackup.SCFGetCompleted")); //$NON-NLS-1$
            saveFile(tempFileName, originalFileName);
            finishOperation();
        }

        @Override
        public void fileTransfersFailed(int failReason) {
            // Like the get-file listener, a failure reported during an abort is ignored here.
            if (!isAbortRequested()) {
                getTargetSite().setState(ProcessIconState.FAILED, myRB.getString("SCFBackup.SCFGetFailed")); //$NON-NLS-1$
                finishOperation();
            }
        }

        @Override
        public void fileTransfersFinished() {
            myLogger.debug("All files transferred");

        }

    }

}
