package com.nokia.em.elm.model.licence.fxfa;

import com.nokia.em.elm.comm.q1.licence.LicenceValidateResultQ1Bean;
import com.nokia.em.elm.comm.q1.licence.ValidateDownloadQ1Cmd;
import com.nokia.em.elm.comm.q1.sw.EraseSwPackageCmd;
import com.nokia.em.elm.comm.q1.tftp.ErrorPacket;
import com.nokia.em.elm.comm.q1.tftp.PacketCreator;
import com.nokia.em.elm.comm.q1.tftp.SendTftpPacketCmd;
import com.nokia.em.elm.comm.q1.tftp.TftpPacket;
import com.nokia.em.elm.model.sw.SwModelGroup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LMDownloadOperation extends LMGroupOperation
{
	/**
   * constructor
   */
	public LMDownloadOperation( LMModelGroupFxFA parentGroup )
	{
		super( parentGroup );
	}
	
	/**
	 * initializes the download with the list of TFTP packets
	 * @param licence the licence to download
	 * @throws IOException failed to read TFTP packets from the licence file
	 */
	public void initialize( ElmLicence licence ) throws IOException
	{
		String sdn = licence.getSDN();
		List<LMOperation> childOps = new ArrayList<LMOperation>();

		// erase the inactive bank
		int deleteBank = ((SwModelGroup)getModelGroup().getModelRoot().getModelGroup( "sw" )).getSwPackageForUnit( sdn ).getInactiveBank().getBankNumber();
		childOps.add( new EraseBankOperation( this, sdn, deleteBank ) );
		
		// add one operation for sending each downloadable file packet
		List<TftpPacket> packets = PacketCreator.getPackets( licence.getLicenceFile(), PACKETSIZE );
		// Stored so that processChildResponse can recognise the last packet.
		nTftpPackets = packets.size();
		// Packet numbers start at 1, so the last packet's number equals nTftpPackets; for example,
		// 3 packets are numbered 1..3.
		int i = 1;
		for( TftpPacket p : packets )
		{
			SinglePacketOperation op = new SinglePacketOperation( this, p, sdn, i++ );
			// An empty operation text keeps the per-packet child from showing its own progress
			// label.
			op.getProgress().setOperation( "" );
			childOps.add( op );
		}
		
		// when all packets have been sent, the download shall be validated
		childOps.add( new ValidateDownloadOperation( this, sdn ) );
		
		// finally the licences of the unit are refreshed
		List<String> sdns = new ArrayList<String>( 1 );
		sdns.add( sdn );
		childOps.add( (LMOperation)getModelGroup().createRefreshOperation( sdns ) );
			
		setChildOperations( childOps );
		this.setCancelOnError( true );
		
		// progress is reported as percentage of fully completed child operations
		getProgress().setPredictable( true );
	}

	@Override
	// custom processing for download operation
	public boolean processChildResponse( LMOperation op )
	{
		// Once the group is cancelled, further child responses are consumed without being
		// processed.
		if( isCancelled() )
			{return true;}

		if( !op.isSuccessful() )
		{
			cancel();
			return true;
		}

    if( op instanceof EraseBankOperation )
    {
      return true;
    }

    else if( op instanceof SinglePacketOperation )
    {
    	// the single packet was responded with some packet
    	Collection<TftpPacket> packets = (Collection<TftpPacket>) op.getResponse();
    	// Only the first response packet is examined; an empty response collection throws
    	// NoSuchElementException.
    	TftpPacket p = packets.iterator().next();
    	if( p instanceof ErrorPacket )
    	{
    		// error code 1005 is tolerated for the last packet only
    		ErrorPacket ep = (ErrorPacket)p;
    		// Error 1005 on the final packet counts as success; the same code on any earlier
    		// packet cancels the download.
    		if( ep.getErrorCode() != 1005 || ((SinglePacketOperation)op).packetNumber != nTftpPackets )
    		{
    			// unhandled error
      	  cancel();
      	  setErrorMessage( ErrorPacket.getErrorMessageForCode( ep.getErrorCode() ) );
    		}
    	}
    	return true;
    }

    else if( op instanceof ValidateDownloadOperation )
    {
    	// The validation result is taken as the first element of the response collection.
    	LicenceValidateResultQ1Bean bean = (LicenceValidateResultQ1Bean)((Collection)op.getResponse()).iterator().next();
    	if( !bean.isLicenceValid() )
    	{
    		cancel();
    		setErrorMessage( bean.getErrorMessage() );
    	}
    	return true;
    }
    
    // False means the response was not handled here.
    return false;
	}
	
	// operation used to send one packet to the ELM unit
	public class SinglePacketOperation extends LMSingleOperation
	{
		private final int packetNumber;
		private SinglePacketOperation( LMDownloadOperation parent, TftpPacket tp, String sdn, int packetNumber )
		{
			super( parent, new SendTftpPacketCmd( tp, sdn ) );
			this.packetNumber = packetNumber;
		}
	}
	
	public class ValidateDownloadOperation extends LMSingleOperation
	{
		public ValidateDownloadOperation( LMDownloadOperation parent, String sdn )
		{
			super( parent, new ValidateDownloadQ1Cmd( sdn ) );
			getProgress().setOperation( "" );
		}
	}
	
	public class EraseBankOperation extends LMSingleOperation
  {
    private EraseBankOperation( LMDownloadOperation parent, String sdn, int bankNumber )
    {
      super( parent, new EraseSwPackageCmd( sdn, bankNumber, true ) );
    }
  }

	/**
	 * Licence files are split into TFTP packets of this many bytes.
	 */
	private static int PACKETSIZE = 128;
	private int nTftpPackets;
}
