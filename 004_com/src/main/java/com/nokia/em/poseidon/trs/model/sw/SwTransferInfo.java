/*
 * Plain holder of the settings for one software download: FTP transfer details and servers for the
 * package and for a configuration file, file names and activation options. getCopy makes the copy
 * that SwModelGroupImpl.downloadNewSwPackage hands to its operation, and toString renders every
 * field for logging.
 */
package com.nokia.em.poseidon.trs.model.sw;

import com.nokia.em.poseidon.comm.ftp.FtpServer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SwTransferInfo
{

    //public member variables
    public FtpTransferInfo myDownloadFtpInfo;
    public FtpTransferInfo myConfigFileFtpInfo;
    public boolean myActivateAfterDownload;
    public Date myScheduledActivation;
    public String myBuildDescriptorFileName;
    public String myConfigFileName;
    public FtpServer myFtpServerForDownload;
    public FtpServer myFtpServerForConfigFile;

    //constructor
    public SwTransferInfo()
    {
        //empty
    }

    /**
     * The FTP transfer infos and the scheduled date are duplicated, and null ones stay null;
     * strings are shared since they are immutable, and FtpServer references are shared, so both
     * copies point at the same server objects.
     */
    public SwTransferInfo getCopy()
    {
        SwTransferInfo swTransferInfo = new SwTransferInfo();
         if( null != myDownloadFtpInfo ){
             swTransferInfo.myDownloadFtpInfo = myDownloadFtpInfo.getCopy();
         }
         if( null != myConfigFileFtpInfo ){
              swTransferInfo.myConfigFileFtpInfo = myConfigFileFtpInfo.getCopy();
         }
         swTransferInfo.myActivateAfterDownload = myActivateAfterDownload;

         if( null != myScheduledActivation ){
             swTransferInfo.myScheduledActivation = ( Date )myScheduledActivation.clone();
         }
         swTransferInfo.myBuildDescriptorFileName = myBuildDescriptorFileName;
         swTransferInfo.myConfigFileName = myConfigFileName;
         swTransferInfo.myFtpServerForDownload = myFtpServerForDownload;
         swTransferInfo.myFtpServerForConfigFile = myFtpServerForConfigFile;

         return swTransferInfo;
    }

    public String toString()
    {
         StringBuffer transferInfo = new StringBuffer();
         // Uses the platform line separator, so the text differs between operating systems.
         String lineSep = System.getProperty( "line.separator" );

         // String.valueOf prints null for unset fields instead of throwing.
         transferInfo = transferInfo.append( "myDownloadFtpInfo: " ).append( String.valueOf( myDownloadFtpInfo ) ).append( lineSep );
         transferInfo = transferInfo.append( "myFtpServerForDownload: " ).append( String.valueOf( myFtpServerForDownload ) ).append( lineSep );
         transferInfo = transferInfo.append( "myBuildDescriptorFileName: " ).append( String.valueOf( myBuildDescriptorFileName ) ).append( lineSep );

         transferInfo = transferInfo.append( "myActivateAfterDownload: " ).append( String.valueOf( myActivateAfterDownload ) ).append( lineSep );

         // Date and time are formatted separately in the JVM default time zone and joined as
         // day.month.four-digit-year, a space, then 24-hour hours:minutes:seconds.
         if (myScheduledActivation != null) {
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

            String timeStr = timeFormat.format(myScheduledActivation);
            String dateStr = dateFormat.format(myScheduledActivation);

            transferInfo = transferInfo.append( "myScheduledActivation: " ).append(dateStr).append(" ").append(timeStr).append(lineSep);
         } else {

            transferInfo = transferInfo.append( "myScheduledActivation: null" ).append(lineSep);
         }

         transferInfo = transferInfo.append( "myConfigFileFtpInfo: " ).append( String.valueOf( myConfigFileFtpInfo ) ).append( lineSep );
         transferInfo = transferInfo.append( "myFtpServerForConfigFile: " ).append( String.valueOf( myFtpServerForConfigFile ) ).append( lineSep );
         transferInfo = transferInfo.append( "myConfigFileName: " ).append( String.valueOf( myConfigFileName ) ).append( lineSep );
         return transferInfo.toString();
    }
}
