/*
 * Walks the root logger's appenders and, for each FileAppender with a file name, copies that log
 * file into the snapshot temporary directory under its own base name. For a TruncatingFileAppender
 * it also derives the backup file path from the log path and copies it when it exists and is
 * non-empty. Copy failures are logged through the root logger and the loop goes on to the next
 * file.
 */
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
 * This operation saves the log files of the root logger's file appenders to snapshot temporary folder.
 */
public class PSaveLogOperation implements PSnapshotCommonOperation {

    private String myOperationName;
    private PSnapshotServiceImpl myService;

    public PSaveLogOperation(String name, PSnapshotServiceImpl snapshotService) {
        myOperationName = name;
        myService = snapshotService;
    }

    @SuppressWarnings("unchecked")
    public void invoke() {
        Logger rootLogger = Logger.getRootLogger();
        // In log4j 1.x getAllAppenders returns a raw Enumeration, hence the unchecked suppression;
        // only appenders attached directly to the root logger are visited.
        Enumeration<Appender> appenders = rootLogger.getAllAppenders();
        
        while(appenders.hasMoreElements()){
            Appender nextAppender = appenders.nextElement();
            if (nextAppender instanceof FileAppender){
                FileAppender appender = (FileAppender)nextAppender;
                String fileName = appender.getFile();
                // An appender with no file configured, null or empty, is skipped entirely,
                // including its backup file.
                if (fileName != null && !fileName.equals("")){
                    File srcFile = new File(fileName);
                    // copyFile takes the destination first and the source second: the file inside
                    // the temp directory comes first.
                    try {
                        //Copy log file to snapshot
                        PFileUtils.copyFile(new File(myService.getSnapshotTempDir(), srcFile.getName()), new File(fileName));
                    } catch (Exception e2) {
                        rootLogger.error("Unable to copy log file to snapshot", e2);
                    }
                    
                    //if this appender is truncating file appender also back up file needs to be copied.
                    //backup files name is same as the original file name but file type is changed
                    if (nextAppender instanceof TruncatingFileAppender){
                        String nameOfBackupFile = fileName;
                        // The last dot anywhere in the path is used, so /a.d/log becomes /a
                        // followed by the type, and a path with no dot keeps its full name.
                        int typeStartIndex = nameOfBackupFile.lastIndexOf(".");
                        if (typeStartIndex != -1){
                            nameOfBackupFile = nameOfBackupFile.substring(0, typeStartIndex);
                        }
                        // The type is appended exactly as returned, so any separating dot must
                        // come from getBackupFileType.
                        nameOfBackupFile+= ((TruncatingFileAppender)nextAppender).getBackupFileType();
                        File backupFile = new File(nameOfBackupFile);
                        if (backupFile.exists() && backupFile.length() > 0){
                            File backupFileInTmpDir = new File(myService.getSnapshotTempDir(), backupFile.getName());
                            try {
                                // Only IOException is caught for the backup copy, whereas the main
                                // log copy catches any Exception; a runtime error here leaves the
                                // loop and ends invoke.
                                PFileUtils.copyFile(backupFileInTmpDir, backupFile);
                            } catch (IOException e) {
                                rootLogger.error("Unable to copy backup log file to snapshot", e);
                            }
                        }
                        
                    }

                }
            }
        }
    }

    public void setName(String name) {
        myOperationName = name;
    }

    public String getName() {
        return myOperationName;
    }
}
