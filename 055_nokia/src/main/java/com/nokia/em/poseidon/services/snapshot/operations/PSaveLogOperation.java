package com.nokia.em.poseidon.services.snapshot.operations;

import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.em.poseidon.util.logging.TruncatingFileAppender;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;

import org.apache.log4j.Appender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;

/**
 * Class saving the manager log and all log backup files to temporary
 * directory of the snapshot.
 * Backup files are collected only for appenders that are instances of
 * TruncatingFileAppender.
 */
public class PSaveLogOperation implements PSnapshotCommonOperation{
    /** 
     * Name of the operation for UI purposes.
     */
    private String myOperationName;
    /**
     * Constructs the snapshot operation.
     * @param operationName Name of the operation.
     *        This is used to identify this operation especially
     *        in snapshot log.
     * @param service Snapshot service passed as common table
     *        to keep some modules aware of each others.
     */
    public PSaveLogOperation(String operationName, PSnapshotServiceImpl service) {
        myOperationName = operationName;
        myService = service;
        myLogger = Logger.getLogger(getClass());
    }

    /**
     * This Copies all log files & backup log files to snapshot
     * directory. Operation isn't canceled even if it fails and
     * errors are just logged.
     */    
    public void invoke(){
        // Only appenders attached directly to the root logger are examined.
        Enumeration logAppenders = Logger.getRootLogger().getAllAppenders();
        
        // go through all log appenders and add log files to snapshot
        // directory structure
        while(logAppenders.hasMoreElements()){
            // log appender
            Appender appender = (Appender) logAppenders.nextElement();
           
            // if appender is not a file appender, continue to the next one
            if(!(appender instanceof FileAppender)){
                // Only file appenders have a log file to copy.
                continue;
            }
            // resolve name for the appeder
            String logFileName = ((FileAppender) appender).getFile();
            // An appender whose file is unset or empty is skipped.
            if(logFileName == null || "".equals(logFileName)){
                // appender don't have any file resource available
                continue;
            }
            
            // copy the log file to snapshot directory
            try {
                // File denoting path to snapshot log file
                File logInSnapshot = new File(myService.getSnapshotTempDir(), LOG_FOLDER_NAME + File.separator + new File(logFileName).getName());
                // check if parent directories have been already created
                if(!logInSnapshot.getParentFile().mkdirs()){
                    // can't create directory, just log it, because directory might be
                    // exisiting already and not necessary one this used to indicate failure
                    myLogger.trace("Cannot create folder for log files (folder may exists already).");
                }
                // Files are copied under their base name into one folder, so two appenders writing
                // same-named files in different directories overwrite each other.
                File originalLogFile = new File(logFileName);
                // Copy failures are logged per file and do not stop the remaining appenders.
                PFileUtils.copyFile(logInSnapshot, originalLogFile);
                // Keeps the original timestamp on the copy.
                if(!logInSnapshot.setLastModified(originalLogFile.lastModified())){
                    // insane, but log it
                    myLogger.trace("Cannot set lastModified date to snapshot log file.");
                }
            } catch (Exception ex) {
                myLogger.error("Unable to copy log file to snapshot",
                        ex);
            }
            // Backup files are collected even when copying the main log failed.
            if(appender instanceof TruncatingFileAppender){
                // get the backupfiles of manager log
                String backupLogFilename = logFileName;
                // The extension is cut at the last dot; for example server.log becomes server
                // before backup names are built.
                int index = backupLogFilename.lastIndexOf(".");
                if(index != -1){
                    backupLogFilename = backupLogFilename.substring(0, index);
                }
                getAllBackupFiles(backupLogFilename, (TruncatingFileAppender) appender);
            }
        }
                
    }
    /**
     * This method gathers all backupfiles from
     * logs and makes sure they are included in
     * to zip file.
     * @param logFileName Name of the log file for which backup
     *        files should be added to snapshot.
     * @param appender Instance of TruncatingFileAppender
     *        that contains methods to help building up backup 
     *        filenames.
     */
    private void getAllBackupFiles(String logFileName, TruncatingFileAppender appender){
        // Save only existing files
        int maxBackupFiles = appender.getMaxBackupIndex();
        // Backup indexes start at 1 and run up to the appender's maximum.
        for (int i = 1; i <= maxBackupFiles; i++) {
            // Increase filename starting from 1
            String tempBackupFileName = appender.createBackupFilePathname(logFileName, i);
            // Check that backup file exists.
            File backupFile = new File(tempBackupFileName);
            // The first missing or empty backup ends the scan, so later indexes after a gap are
            // never collected.
            if (backupFile.exists() && backupFile.length() > 0) {
                // File exists and is not empty => collect it
                try {
                    File snapshotFile = new File(myService.getSnapshotTempDir(), 
                            LOG_FOLDER_NAME + File.separator + new File(tempBackupFileName).getName());
                    // check if parent directories have been already created
                    if(!snapshotFile.getParentFile().mkdirs()){
                        // can't create directory, just log it, because directory might be
                        // exisiting already and not necessary one this used to indicate failure
                        myLogger.trace("Cannot create folder for backup log files (folder may exists already).");
                    }
                    PFileUtils.copyFile(snapshotFile, backupFile);
                    if(!snapshotFile.setLastModified(backupFile.lastModified())){
                        // insane again 
                        myLogger.trace("Cannot set last modified date for snapshot log files.");
                    }
                } catch (IOException ex) {
                    // Only IOException is caught; other runtime errors leave this method.
                    myLogger.error("Unable to copy backup log file to snapshot", ex);
                }
            } else {
                // appender don't have anymore backup files,
                // use this check instead of checking start backup index
                // from the appender.
                break;
            }
        }
    }
    /**
     * Sets the operation name.
     * @param name Name of the operation.
     */
    public void setName(String name) {
        myOperationName = name;
        
    }
    /**
     * Returns the operation name.
     * @return String name representing the operation.
     */
    public String getName() {
        return myOperationName;
    }

    /**
     * Snapshot service.
     */
    private PSnapshotServiceImpl myService;
    
    /**
     * Logger for the class.
     */
    private Logger myLogger;
    
    /**
     * Name of the log folder located in snapshot temp dir.
     */
    private static String LOG_FOLDER_NAME = "logs";
}
