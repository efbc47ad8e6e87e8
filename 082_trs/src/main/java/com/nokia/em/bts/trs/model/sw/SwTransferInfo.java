package com.nokia.em.bts.trs.model.sw;

import com.nokia.em.bts.trs.util.TransferInfo;
import com.nokia.em.poseidon.comm.ftp.FtpServer;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * SwTransferInfo contains all the information needed when downloading 
 * new SW or activating SW
 * 
 * 
 */
public class SwTransferInfo
{
	/** Transfer Info */
	public TransferInfo transferInfo;
	
	/** Defines whether SW should be activate immediately after download or not */
	public boolean activateAfterDownload;
	
	/** Defines the time when SW will be activated. Null=asap */
	public Date scheduledActivation;
	
	/** Defines the build descriptor file to be downloaded */
	public String buildDescriptorFileName;
	
	/** Defines config file name to be found in build descriptor */ 
	public String configFileName;
	
	/** Defines info about used FTP server for download */
	public FtpServer ftpServerForDownload;
	
	

	/**
	 * Public constructor needed to allow the class to be instantiated in other
	 * model layer packages
	 */
	public SwTransferInfo()
	{
		//Nothing to do (members initialized to default values)
	}
	

	/**
	 * Use this to clone the SW transfer info
	 */
	public SwTransferInfo getCopy()
	{
		SwTransferInfo info = new SwTransferInfo();
		
		if( null != transferInfo )
		{
			// The nested transfer info is copied through its own getCopy; when the source has
			// none, the copy's field stays null.
			info.transferInfo = transferInfo.getCopy();
		}
		
		//Primitives are copied automatically
		info.activateAfterDownload = activateAfterDownload;
		
		// Date is mutable, so it is cloned; sharing it would let changes to one schedule alter the
		// other.
		if( null != scheduledActivation )
		{
			//Date uses cloning
			info.scheduledActivation = (Date)scheduledActivation.clone();
		}

		//String and own interface -> Nothing to do
		info.buildDescriptorFileName = buildDescriptorFileName;
		// Strings are immutable and the FTP server reference is shared, so both copies point to
		// the same server object.
		info.configFileName = configFileName;
		info.ftpServerForDownload = ftpServerForDownload;
		
		return info;
	}	
	
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		StringBuilder ret = new StringBuilder( 100 );
		// Uses the platform line separator, unlike the model objects' toString, which always
		// appends '\n'.
		final String NEW_LINE = System.getProperty( "line.separator" );

		ret.append( "Transfer Info: " );
		ret.append( transferInfo );
		ret.append( NEW_LINE );
		
		ret.append( "myFtpServerForDownload: " );
		ret.append( ftpServerForDownload );
		ret.append( NEW_LINE );

		ret.append( "myBuildDescriptorFileName: " );
		ret.append( buildDescriptorFileName );
		ret.append( NEW_LINE );

		ret.append( "myActivateAfterDownload: " );
		ret.append( activateAfterDownload );
		ret.append( NEW_LINE );

		
		if( scheduledActivation != null )
		{
			// Format objects are created on every call; SimpleDateFormat is not thread safe, so
			// sharing one instance would need synchronization. The output reads, for example,
			// "31.12.2024 23:59:00".
			final SimpleDateFormat timeFormat = new SimpleDateFormat( "HH:mm:ss" );
			final SimpleDateFormat dateFormat = new SimpleDateFormat( "dd.MM.yyyy" );
			
			String time = timeFormat.format( scheduledActivation );
			String date = dateFormat.format( scheduledActivation );

			ret.append( "myScheduledActivation: " );
			ret.append( date );
			ret.append( " " );
			ret.append( time );
			ret.append( NEW_LINE );
		}
		else
		{
			ret.append( "myScheduledActivation: null" );
			ret.append( NEW_LINE );			
		}
		
		ret.append( "myConfigFileName: " );
		// String.valueOf prints "null" for a missing config file name.
		ret.append( String.valueOf( configFileName ) );
		ret.append( NEW_LINE );
		
		return ret.toString();
	}
}
