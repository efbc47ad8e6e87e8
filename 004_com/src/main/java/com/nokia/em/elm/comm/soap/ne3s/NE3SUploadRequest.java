/*
 * Fetches data from a remote NE3S endpoint over SOAP with Apache Axis and turns the result into an
 * NE3SXCCommandResponse. sendCommand first tries the shared star response cache, then sends an
 * upload on the bulk-operations port under a generated operation id. It then polls the operation
 * port's status with that same id until the server reports completion, decoding tar, gzip or plain
 * attachments into one map along the way. The setters for the object filter, upload type, time
 * window and cache mode must be called before sendCommand, because it reads those fields directly.
 */
package com.nokia.em.elm.comm.soap.ne3s;

import com.nokia.em.elm.comm.soap.AttachmentArchiveHelper;
import com.nokia.em.elm.comm.soap.CachedRead;
import com.nokia.em.elm.comm.soap.SoapCommand;
import com.nokia.em.elm.comm.xc.NE3SXCCommandResponse;
import com.nokia.em.elm.comm.xc.XCCommandResponse;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Compression;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.UploadType;
import com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SBulkOperationsPort;
import com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SBulkOperationsServiceLocator;
import com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SOperationBindingStub;
import com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SOperationPort;
import com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SOperationServiceLocator;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.axis.AxisFault;
import org.apache.axis.EngineConfiguration;
import org.apache.axis.attachments.AttachmentPart;
import org.apache.axis.attachments.OctetStream;
import org.apache.axis.client.AxisClient;
import org.apache.axis.holders.PositiveIntegerHolder;
import org.apache.axis.holders.URIHolder;
import org.apache.axis.types.PositiveInteger;
import org.apache.axis.utils.JavaUtils;

public class NE3SUploadRequest extends SoapCommand implements CachedRead
	{
	/**
	 * Set through setCacheMode; when true, sendCommand checks starResponseCache before contacting
	 * the endpoint.
	 */
	private boolean readFromCache = false;
    /**
     * -1 means any cache age is accepted; otherwise the cache is used only if its timestamp is at
     * or after this value, so a limit of 1000 with a cache stamped 900 forces a live request.
     */
    private long readFromCacheAgeLimitTimestamp = -1;	
		
	/**
	 * Regenerated on every sendCommand call and reused in each status poll, so the polls refer to
	 * the upload just started.
	 */
	protected String myOperationId = null;
	protected UploadType myUploadType = null;
	protected java.util.Calendar myEndTime = null;
	protected java.util.Calendar myStartTime = null;
	/**
	 * Empty by default; the value "*" turns on the start-up pause, the per-poll delay and poll
	 * cap, the remapping of the response body and the storing of the result in the cache.
	 */
	protected String myObjectSDN = "";
	
	/**
	 * A negative timeout leaves the inherited myRequestTimeout unchanged.
	 */
	public NE3SUploadRequest( int aTimeout ) 
		{
		if( aTimeout >= 0 )
			this.myRequestTimeout = aTimeout;
		}
	
	/**
	 * Runs the whole exchange: an optional cache hit, one upload call, then status polls until
	 * completion, returning a response that carries the collected attachments.
	 */
	protected XCCommandResponse sendCommand() throws com.nokia.em.poseidon.frameworks.error.PException 
		{
		NE3SXCCommandResponse ret = null;
		
		
		if (readFromCache && (starResponseCache.getTimestamp() >= readFromCacheAgeLimitTimestamp || readFromCacheAgeLimitTimestamp == -1))
			{
			// The lookup is keyed by the object filter; a miss falls through to a live request
			// even when cache mode is on.
			XCCommandResponse resp = starResponseCache.get(myObjectSDN);
			if (resp != null)
  			   {
  			   // The current replace map is applied to the cached response before it is wrapped,
  			   // so later mappings also apply to older cached data.
  			   resp.setMapper(myComm.getReplaceMap());
  			   return new NE3SXCCommandResponse(resp);
  			   }
			}
		
		
		NE3SBulkOperationsPort port = null;
		java.net.URL url = null;
		try 
			{
			// The same URL serves both the bulk-operations port and the operation-status port
			// below.
			url = new java.net.URL(this.myInfo.getTarget());
			}
		catch (java.net.MalformedURLException mue) 
			{
			throw new PException("SOAPComm.NoSuchTarget", 2); 
			}

		NE3SBulkOperationsServiceLocator bulkOps = new NE3SBulkOperationsServiceLocator( );
		// Each locator gets its own engine built from a fresh createClientConfig result.
		EngineConfiguration config = createClientConfig( );
		bulkOps.setEngineConfiguration( config );
		bulkOps.setEngine(new AxisClient(config));
		
		try 
			{
			port = bulkOps.getne3sBulkOperations(url);
			}
		catch (javax.xml.rpc.ServiceException se) 
			{
			throw new PException("SOAPComm.OperationUnavailable", 2); 
			}

		com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ExtensionArrayHolder extension = new com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ExtensionArrayHolder( );
		javax.xml.rpc.holders.StringHolder responseMessage = new javax.xml.rpc.holders.StringHolder( );
		javax.xml.rpc.holders.ByteArrayHolder uploadResponse = new javax.xml.rpc.holders.ByteArrayHolder( );
		com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.AttachmentPropertiesHolder attachmentProperties = new com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.AttachmentPropertiesHolder( );
		URIHolder attachmentPosition = new org.apache.axis.holders.URIHolder( );
		URIHolder cid = new org.apache.axis.holders.URIHolder( );
		PositiveIntegerHolder timeout = new PositiveIntegerHolder( );
		// The timeout holder is an in/out parameter of upload and is preset to 30 before the call.
		timeout.value = new PositiveInteger("30");
		URIHolder link = new org.apache.axis.holders.URIHolder( );
		
		this.myOperationId = "NE3SUpload_"+System.currentTimeMillis();
		
		// The filter carries the object list and the time window; unset start or end times are
		// passed as null.
		com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Filter filter = new com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Filter();
		filter.setObjectDNList(this.myObjectSDN);
		filter.setEndDateTime(this.myEndTime);
		filter.setStartDateTime(this.myStartTime);
		
		try 
			{
			port.upload(this.myInfo.getRegistrationId(), 
						this.myInfo.getRegistrationKey(), 
						this.myInfo.getSessionId(), 
						this.myOperationId, 
						timeout, 
						new PositiveInteger("10000"), 
						new com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ProgressFeedback(new PositiveInteger("1"),new PositiveInteger("1")),
						filter,
						this.myUploadType,
						"",
						extension, 
						responseMessage, 
						uploadResponse);
			}
		catch( AxisFault axisFault )
		  {
		  // When handleAxisFault returns null the fault is dropped and execution continues to
		  // status polling; myReconnect is updated only when an exception is thrown.
		  PException pException = this.handleAxisFault(axisFault);
		  if( pException != null )
		  {
		  this.myReconnect = this.handleReconnectFromAxisFault(axisFault);
		  throw pException;
		  }
		  }
		catch (java.rmi.RemoteException re) 
			{
			// Remote exceptions that are not AxisFault are wrapped with their localized message as
			// the single argument.
			java.util.List<String> args = new java.util.ArrayList<String>();
			args.add(re.getLocalizedMessage());
			throw new PException("SOAPComm.AxisFault", 2, null, args);
			}
		
		// With myComm null, ret stays null here; only the "*" branch can replace it later.
		if( this.myComm != null )
			ret = new NE3SXCCommandResponse( this.myComm.getReplaceMap() );
		
		NE3SOperationServiceLocator loc = new NE3SOperationServiceLocator( );
		EngineConfiguration oconfig = createClientConfig( );
		loc.setEngineConfiguration( oconfig );
		loc.setEngine(new AxisClient(oconfig));
		
		
		NE3SOperationPort opport;
		try 
			{
			opport = loc.getne3sOperation(url);
			}
		catch (javax.xml.rpc.ServiceException se) 
			{
			throw new PException("SOAPComm.OperationUnavailable", 2); 
			}

		
		com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ExtensionArrayHolder oextension = new com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ExtensionArrayHolder( );
		org.apache.axis.holders.URIHolder ocid = new org.apache.axis.holders.URIHolder( );
		javax.xml.rpc.holders.ByteArrayHolder  oattachment = new javax.xml.rpc.holders.ByteArrayHolder(); 
		javax.xml.rpc.holders.BooleanHolder ocompleted = new javax.xml.rpc.holders.BooleanHolder( false );
		javax.xml.rpc.holders.StringHolder oresponseMessage = new javax.xml.rpc.holders.StringHolder( );
		org.apache.axis.holders.PositiveIntegerHolder operationProgress = new org.apache.axis.holders.PositiveIntegerHolder( );
		com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ObjectCountHolder oerrorCount = new com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ObjectCountHolder(  );
		com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.AttachmentPropertiesHolder oattachmentProperties = new com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.AttachmentPropertiesHolder( );	
		
		// Collects decoded parts from every poll; keys are either names from a tar archive or
		// "attachment_" plus a counter that starts at 1.
		Map<String,byte[]> newAttachments = new HashMap<String,byte[]>();
		int tarPartNumber = 1;
		String tarPartString = "attachment_";
		
		PException poster = null;
		
		try
			{
			// Waits 100 ms before the first status poll, only for the "*" filter.
			if (this.myObjectSDN.equalsIgnoreCase("*"))
			   { 
				org.apache.log4j.Logger.getLogger(this.getClass()).error("Give upload operation a second to initialize");
				Thread.sleep( 100 );
			   }
			}
		catch( Exception e ) { }
		
		// Starts at 1 and is incremented only in the "*" poll delay.
		int count = 1;
		
		// Poll the operation status until the upload is reported as completed
		do
			{
			try
				{
				// Any failure of the status request aborts at once, unlike attachment decoding
				// errors, which are deferred.
				opport.requestOperationStatus(this.myInfo.getRegistrationId(), 
											  this.myInfo.getRegistrationKey(), 
											  this.myInfo.getSessionId(), 
											  this.myOperationId, 
											  new PositiveInteger("100000"), 
											  oextension, 
											  oresponseMessage, 
											  oattachment, 
											  ocompleted, 
											  operationProgress, 
											  oerrorCount, 
											  oattachmentProperties, 
											  ocid);
				
				}
			catch(Exception e)
				{
				org.apache.log4j.Logger.getLogger(this.getClass()).error( "Soap unknown exception", e );
				throw new PException( "SOAPComm.UnknownException", 2, e);
				}

			// The tar branch picks the part whose content id matches the returned cid and merges
			// its untarred entries; an entry name seen again overwrites the earlier bytes.
			if (oattachmentProperties.value != null && oattachmentProperties.value.getCompression().equals(Compression.tar) )
            {
            try
               {
               // The port is cast to the stub because the raw attachments of the last call are
               // read from it.
               NE3SOperationBindingStub stub = (NE3SOperationBindingStub)opport;
               for (Object o : stub.getAttachments())
                  {
                  AttachmentPart part = (AttachmentPart)o;
                  if (part.getContentId().equals(ocid.value.toString()))
                     {
                     Map<String,byte[]> map = AttachmentArchiveHelper.unTar( (byte []) part.getDataHandler().getContent() );
                     newAttachments.putAll(map);
                     }
                  }
               }
            catch( Exception e )
               {
               org.apache.log4j.Logger.getLogger(this.getClass()).error( "Something blew up", e );
               // Decoding errors are recorded rather than thrown, so polling continues; only the
               // last recorded error survives.
               poster = new PException( "SOAPComm.UnknownException", 2, e );
               }
            }
			else if (oattachmentProperties.value != null && oattachmentProperties.value.getCompression().equals(Compression.gzip) )
			   {
            try
               {
               NE3SOperationBindingStub stub = (NE3SOperationBindingStub)opport;
               for (Object o : stub.getAttachments())
                  {
                  AttachmentPart part = (AttachmentPart)o;
                  if (part.getContentId().equals(ocid.value.toString()))
                     {
                     Object resp = part.getDataHandler().getContent();
                     String mimeType = part.getContentType();
                     String newString = null;
                     // Only the octet-stream MIME type is decoded: the content is converted to
                     // bytes through JavaUtils, then gunzipped to a string.
                     if (mimeType.equalsIgnoreCase(SoapCommand.MIME_TYPE_APP_OCTET))
                        {
                        
                        newString = AttachmentArchiveHelper.unGzip( ((OctetStream)JavaUtils.convert(resp, byte[].class)).getBytes() );
                        }
                     else
                        {
                        org.apache.log4j.Logger.getLogger(this.getClass()).error( "Unrecognized mime-type: " + mimeType );
                        List<String> mimeParam = new java.util.ArrayList<String>(1);
                        mimeParam.add( mimeType );
                        poster = new PException("SOAPComm.UnknownMimeType", 2, mimeParam);
                        }
                     
                     if (newString != null)
                        newAttachments.put(tarPartString+String.valueOf(tarPartNumber++), newString.getBytes());
                     }
                  }
			   
               }
            catch( Exception e )
               {
               org.apache.log4j.Logger.getLogger(this.getClass()).error( e.getMessage() );
               poster = new PException( "SOAPComm.UnknownException", 2, e );
               }               
			   }
			else if (oattachmentProperties.value != null)
				{
				// For "*", the matching attachment becomes the response body after remapping; if
				// several parts match, the last one wins.
				if (this.myObjectSDN.equalsIgnoreCase("*"))
					{
					try
						{
						NE3SOperationBindingStub stub = (NE3SOperationBindingStub)opport;
						for (Object o : stub.getAttachments())
							{
							AttachmentPart part = (AttachmentPart)o;
							if (part.getContentId().equals(ocid.value.toString()))
								{
								if (this.myComm != null && this.myObjectSDN.equalsIgnoreCase("*"))
									{
									String newString = handleRemappingFromGet((String) part.getDataHandler().getContent());
									ret = new NE3SXCCommandResponse(newString, this.myComm.getReplaceMap());									
									}
								}
							}
						}
					catch( Exception e )
						{
						org.apache.log4j.Logger.getLogger(this.getClass()).error( "Something blew up", e );
						poster = new PException( "SOAPComm.UnknownException", 2, e );
						}					
					}				
				else
					{
					try
						{
						NE3SOperationBindingStub stub = (NE3SOperationBindingStub)opport;
						for (Object o : stub.getAttachments())
							{
							AttachmentPart part = (AttachmentPart)o;
							if (part.getContentId().equals(ocid.value.toString()))
								{
								// Other filters store the content's string bytes under a numbered
								// key; without myComm the content is only debug-logged, yet the
								// counter still advances.
								if (this.myComm != null)
								   newAttachments.put(tarPartString+String.valueOf(tarPartNumber++), part.getDataHandler().getContent().toString().getBytes());
								else
								   {
								   org.apache.log4j.Logger.getLogger(this.getClass()).debug( tarPartString+String.valueOf(tarPartNumber++) );
								   org.apache.log4j.Logger.getLogger(this.getClass()).debug( (String) part.getDataHandler().getContent() );
								   }
								}
							}
						}
					catch( Exception e )
						{
						org.apache.log4j.Logger.getLogger(this.getClass()).error( "Something blew up", e );
						poster = new PException( "SOAPComm.UnknownException", 2, e );
						}
					}
				}
		
            try
            {
               // A one-second delay between "*" polls, and each delay increments count.
               if (this.myObjectSDN.equalsIgnoreCase("*"))
                 { 
                 org.apache.log4j.Logger.getLogger(this.getClass()).error("Poll delay #" + count++);
                 Thread.sleep( 1000 );
                 }
            }
            catch( Exception e ) { }
		
			// For "*", count reaches 31 after the thirtieth delay, so the request fails at that
			// point even if that poll reported completion; for other filters count stays 1 and
			// polling has no cap.
			if(count > 30)
				throw new PException("SOAPComm.UnknownException", 2);
				
			}
		while (ocompleted.value != true);
		
		// A deferred decoding error is thrown only after completion, so the attachments gathered
		// so far are not returned.
		if (poster != null)
			throw poster;
		
		// Only configuration uploads for "*" are stored, which feeds the cache check at the top of
		// later calls.
		if (this.myUploadType == UploadType.configuration && this.myObjectSDN.equals("*"))			
			{
			starResponseCache.storeStarResponse(ret);
			}
		ret.setAttachments(newAttachments);
		return ret;
		}

	/**
	 * Read when the filter is built on the next sendCommand; it is not validated against the start
	 * time.
	 */
	public void setEndDateTime(Calendar date) 
	   {
		this.myEndTime = date;
	   }

	
	
	public void setStartDateTime(Calendar date) 
	   {
		this.myStartTime = date;
	   }

	
	/**
	 * Cancellation does nothing; a running poll loop ends only by completion, an error or the "*"
	 * poll cap.
	 */
	protected void sendCancelCommand() 
		{
		}

	public String getObjectSDN() 
		{
		return this.myObjectSDN;
		}

	public void setObjectSDN(String sdn) 
		{
		this.myObjectSDN = sdn;
		}

	public UploadType getUploadType() 
		{
		return this.myUploadType;
		}

	public void setUploadType(UploadType type) 
		{
		this.myUploadType = type;
		}

	/**
	 * Empty; remapping happens only through handleRemappingFromGet during "*" polls.
	 */
	protected void remapManagedObjects() 
		{
		}

	public String getOperationId() 
		{
		return this.myOperationId;
		}
	
	  /**
	   * Writes to the communication log only when the log control exists, is logging and the
	   * response is not null.
	   */
	  protected void insertResponseIntoCommLog(String aResponse)
	  {
	  com.nokia.em.elm.gui.views.commlog.CommLogControl control = 
	     com.nokia.em.elm.gui.views.commlog.CommLogControl.getInstance();
	  if( control != null &&
	      control.isLogging() &&
	      aResponse != null )
	    control.logResponse(aResponse);
	  }

	/**
	 * Both values are used only at the start of the next sendCommand; pass -1 to accept a cache of
	 * any age.
	 */
	public void setCacheMode(boolean readFromCache, long ageLimitTimestamp) 
		{
		this.readFromCache = readFromCache;
		this.readFromCacheAgeLimitTimestamp = ageLimitTimestamp;
		}

	/**
	 * Adds fixed rename pairs to the shared replace map when the data contains particular markers
	 * and returns the data unchanged; repeated calls just put the same pairs again. It reads
	 * myComm, so callers must ensure myComm is not null.
	 */
	protected String handleRemappingFromGet(String data) 
		{
		Map map = this.myComm.getReplaceMap();
		
		if (data.contains("distName=\"XCNE-1\"") )
			{
			map.put("XCNE", "FHXC");
			}
		
		if (data.contains("X4E1") )
			{
			map.put("X4E1", "X4LI");
			}
		if (data.contains("X4IE") )
			{
			map.put("X4IE", "X4IF");
			}
		
		return data;
		}


	}
