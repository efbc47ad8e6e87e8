/*
 * Performs an NE3S GET for one object SDN and wraps the returned RAML in an NE3SXCCommandResponse.
 * When cache mode is on and the cache is recent enough, a shared star-response cache can answer
 * before any network call. Otherwise an Axis port is built for the target URL, and get is called
 * with the session credentials and a DN filter. The attachment whose content ID matches the
 * returned CID is then decoded according to its compression: plain raml21, tar, gzip or tar_gzip.
 * Configuration reads of '*' are stored back into the cache, and the remapping methods keep SDNs
 * and the comm replace map aligned.
 */
package com.nokia.em.elm.comm.soap.ne3s;

import com.nokia.em.elm.comm.soap.AttachmentArchiveHelper;
import com.nokia.em.elm.comm.soap.CachedRead;
import com.nokia.em.elm.comm.soap.SoapCommand;
import com.nokia.em.elm.comm.xc.NE3SXCCommandResponse;
import com.nokia.em.elm.comm.xc.XCCommandResponse;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.AttachmentProperties;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Compression;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ContentType;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Filter;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.UploadType;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.AttachmentPropertiesHolder;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ExtensionArrayHolder;
import com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SBasicOperationsBindingStub;
import com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SBasicOperationsPort;
import com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SBasicOperationsServiceLocator;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.holders.ByteArrayHolder;
import javax.xml.rpc.holders.StringHolder;

import org.apache.axis.AxisFault;
import org.apache.axis.EngineConfiguration;
import org.apache.axis.attachments.AttachmentPart;
import org.apache.axis.client.AxisClient;
import org.apache.axis.holders.URIHolder;
import org.apache.axis.types.PositiveInteger;
import org.apache.log4j.Logger;

/** Sends a XML filtered GET to the NE3S and reads out the response
 */
public class NE3SGetRequest extends SoapCommand implements CachedRead {

    /** the SDN of the object to read
     */
    protected String myObjectSDN;
    /**
     * Set to configuration by the constructor; only configuration reads of '*' refresh the cache.
     */
    protected UploadType myUploadType;
    private boolean readFromCache = false;
    /**
     * Set together with readFromCache through setCacheMode; -1 accepts a cache of any age.
     */
    private long readFromCacheAgeLimitTimestamp = -1;
    
    public NE3SGetRequest() {
        myUploadType = UploadType.configuration;
    }
    
    /** Implementation of the abstract method from the {@link com.nokia.em.elm.comm.soap.SoapCommand} class.
     * Executes the actual GET request using Axis.
     */
    protected Object sendCommand() throws PException {
        NE3SXCCommandResponse response = null;
        insertIntoCommLog("--- NE3S GET:" , myObjectSDN);
        // Example: with an age limit of 1000, a cache timestamp of 1200 passes, while 900 falls
        // through to a live read; a cache miss also falls through.
        if (readFromCache && (starResponseCache.getTimestamp() >= readFromCacheAgeLimitTimestamp 
                || readFromCacheAgeLimitTimestamp == -1)) //The -1 means no age limit is applied to the cache.
        {
            XCCommandResponse cachedResposne = starResponseCache.get(myObjectSDN);
            if (cachedResposne != null)
            {
                // The current replace map is attached to the cached response before wrapping, so
                // name mapping on it follows this connection's map.
                cachedResposne.setMapper(myComm.getReplaceMap());
                NE3SXCCommandResponse nses = new NE3SXCCommandResponse(cachedResposne);
                insertIntoCommLog("--- Response from cache:" , cachedResposne.getResponse());
                return nses;
            }
        }

        
        URL endpOURL = null;
        try {
            endpOURL = new URL(getTarget());
        } catch (MalformedURLException mue) {
            throw new PException("SOAPComm.NoSuchTarget", 2, mue);
        }

        NE3SBasicOperationsServiceLocator locator = new NE3SBasicOperationsServiceLocator();
        // A new engine configuration and AxisClient are set on the locator on every send.
        EngineConfiguration engineConfig = createClientConfig();
        locator.setEngineConfiguration(engineConfig);
        locator.setEngine(new AxisClient(engineConfig));
        NE3SBasicOperationsPort port = null;
        try {
            port = locator.getne3sBasicOperations(endpOURL);
        } catch (ServiceException serE) {
            throw new PException("SOAPComm.OperationUnavailable", 2, serE);
        }
        ExtensionArrayHolder extensionArray = new ExtensionArrayHolder();
        StringHolder requestMessage = new StringHolder();
        ByteArrayHolder requestArchive = new ByteArrayHolder();
        AttachmentPropertiesHolder attachmentProperties = new AttachmentPropertiesHolder();
        URIHolder requestAttachmentCid = new URIHolder();
        URIHolder responseAttachmentCid = new URIHolder();
        Filter f = new Filter();
        // The filter holds only myObjectSDN, the same string that keys the cache lookup above.
        f.setObjectDNList(myObjectSDN);

        List receivedAttachments = null;
        try {
            port.get(myInfo.getRegistrationId(), myInfo.getRegistrationKey(), myInfo.getSessionId(),
                    new PositiveInteger("100000"), f, myUploadType, "", extensionArray, requestMessage, requestArchive,
                    attachmentProperties,  requestAttachmentCid, responseAttachmentCid);
            
            /**Handle attachments*/
            receivedAttachments = new ArrayList();
            Object[] tempArray = null;
            // Attachments are read from the stub after the call, so the port must be the Axis
            // binding stub; any other port type fails the cast.
            tempArray = ((NE3SBasicOperationsBindingStub)port).getAttachments();
            
            for(int i = 0;i<tempArray.length;i++){
            	
            	Object tmpObject = tempArray[i];
            	receivedAttachments.add((AttachmentPart)tmpObject);
            	
            }
            AttachmentProperties attP = attachmentProperties.value;
            // An uncompressed raml21 attachment is matched against the full CID string.
            // Uncompressed attachments of any other content type produce no response, which is
            // reported as an error below.
            if(attP.getCompression().equals(Compression.none)&&attP.getContentType().equals(ContentType.raml21)){
            	//getting the raml file
            	try{
            		Iterator it = receivedAttachments.iterator();
            		while (it.hasNext()) {
            			
            			AttachmentPart att = (AttachmentPart) it.next();
            			// If several attachments match the CID, the last one wins, because
            			// response is reassigned on each match.
            			if(att.getContentId().equals(responseAttachmentCid.value.toString())){
            				
            				// Uncompressed content must arrive as a String. A failed cast or any
            				// other error in this block becomes SOAPComm.IllegalCommand.
            				String responseRAML = (String)att.getDataHandler().getContent();            				
    	                    NE3SGetRequest getreq = this;
    	                    // Remapping only adds entries to the replace map; the RAML text is
    	                    // returned unchanged.
    	                    responseRAML = getreq.handleRemappingFromGet(responseRAML);
    	                    
    	                    Map replaceMap = myComm.getReplaceMap();
    	                    response = new NE3SXCCommandResponse(responseRAML, replaceMap);            			
            				
            			}
                    }
            	}catch(Exception e){
            		throw new PException("SOAPComm.IllegalCommand", 2,e);
        		}
            }else if(!attP.getCompression().equals(Compression.none)){ 
            	try{            	            	
            	if(attP.getCompression().equals(Compression.tar)){
            		Iterator it = receivedAttachments.iterator();
                    // The response is created before the loop, so if no attachment matches, an
                    // empty response is returned instead of null; the tar_gzip branch does the
                    // same.
                    response = new NE3SXCCommandResponse(myComm.getReplaceMap());
            		while (it.hasNext()) {            			
            			
            			AttachmentPart att = (AttachmentPart) it.next();
            			// Tar matches on the CID's scheme-specific part, while the other branches
            			// compare the full CID string. Example: for cid:abc this branch expects
            			// the content ID abc.
            			if(att.getContentId().equals(responseAttachmentCid.value.getSchemeSpecificPart())){
            				InputStream bis = att.getDataHandler().getInputStream();
            				response.setAttachments(AttachmentArchiveHelper.unTar(bis));
            			}
                    }    	            	
            	}else if(attP.getCompression().equals(Compression.gzip)){
            		Iterator it = receivedAttachments.iterator();
    	            while (it.hasNext()) {
    	            	
    	            	AttachmentPart att = (AttachmentPart) it.next();
    	            	if(att.getContentId().equals(responseAttachmentCid.value.toString())){ 
    	            		byte[] gzippedRaml = (byte[])att.getDataHandler().getContent();
    	            		// The gunzipped data is one RAML string, and it is remapped the same
    	            		// way as the uncompressed case.
    	            		String ramlData = AttachmentArchiveHelper.unGzip(gzippedRaml);
                            response = new NE3SXCCommandResponse(
                                    handleRemappingFromGet(ramlData), myComm.getReplaceMap());
    		        	}
    	            }
            	}else if(attP.getCompression().equals(Compression.tar_gzip)){
            		Iterator it = receivedAttachments.iterator();
            		response = new NE3SXCCommandResponse(myComm.getReplaceMap());
            		while (it.hasNext()) {
            			
            			AttachmentPart att = (AttachmentPart) it.next();

            			if(att.getContentId().equals(responseAttachmentCid.value.toString())){              				
            				byte[] gzippedTar = (byte[])att.getDataHandler().getContent();
            				// The gunzipped tar passes through a String and back to bytes, both in
            				// the platform default charset, before it is untarred.
            				String tar = AttachmentArchiveHelper.unGzip(gzippedTar);            				
        					response.setAttachments(AttachmentArchiveHelper.unTar(tar.getBytes()));      	            			            				
            			}
        			}
            	}
            }catch(Exception e){
            	// Errors while decompressing are logged and reported to the caller.
            	Logger.getLogger(this.getClass()).error("Exception", e);
            	throw new PException("SOAPComm.IllegalCommand", 2, e);
            }
        }           
            	
            }catch (AxisFault axisF) {
                // When handleAxisFault returns null, the fault is absorbed and response stays
                // null, which ends in SOAPComm.IllegalCommand below.
                PException pException = handleAxisFault(axisF);
                if (pException != null) {
                    /*
                     * 'normal' exception handling
                     */
                    insertIntoCommLog("--- Axis Fault:", pException.getLocalizedMessage());
                    // The reconnect flag is taken from the fault before the exception is thrown
                    // on.
                    myReconnect = handleReconnectFromAxisFault(axisF);
                    throw pException;
                }
            } catch (RemoteException remE) {
                insertIntoCommLog("--- RemoteException:", remE.getLocalizedMessage());
                // The remote message is also passed to the PException as extra info.
                List extraInfo = new ArrayList();
                extraInfo.add(remE.getLocalizedMessage());
                throw new PException("SOAPComm.AxisFault", 2, remE,
                        extraInfo);
            }

            // Reached when no attachment matched, when the content type or compression was not
            // handled, or when a fault was absorbed.
            if (response == null) {
                throw new PException("SOAPComm.IllegalCommand", 2, (Throwable) null);
            }
            if ((this.myUploadType == UploadType.configuration) && this.myObjectSDN.equals("*"))
                this.starResponseCache.storeStarResponse(response);
            insertIntoCommLog("--- Response:" , "Feedbacks:" + response.getFeedbacks() + "\n" + response.getResponse());

        return response;
    }
        

    

    @Override
    protected void sendCancelCommand() {
    }


    public String getObjectSDN() {
        return myObjectSDN;
    }


    public void setObjectSDN(String objectSDN) {
        myObjectSDN = objectSDN;
    }


    public UploadType getUploadType() {
        return myUploadType;
    }


    public void setUploadType(UploadType uploadType) {
        myUploadType = uploadType;
    }


    /**
     * An age limit of -1 turns off the age check; any other value requires the cache timestamp to
     * be at least that value.
     */
    public void setCacheMode(boolean readFromCache, long readFromCacheAgeLimitTimestamp)
    {
        this.readFromCache = readFromCache;
        this.readFromCacheAgeLimitTimestamp = readFromCacheAgeLimitTimestamp;
    }
    
    protected void remapManagedObjects() {
        // For any SDN but '*', each replace-map value found in the SDN is replaced by its key.
        // Example: with the entry X4E1 to X4LI, an SDN holding X4LI becomes one holding X4E1.
        // Entries are applied in map iteration order.
        if(!getObjectSDN().equals("*")) {
            Map<String, String> replaceMap = myComm.getReplaceMap();
            Iterator<Map.Entry<String, String>> mapIter = replaceMap.entrySet().iterator();
            while(mapIter.hasNext()) {
                Map.Entry<String, String> entry = mapIter.next();
                if(getObjectSDN().contains(entry.getValue())) {
                    setObjectSDN(getObjectSDN().replace(entry.getValue(), entry.getKey()));
                }
            }            
        }
    }
    
    /**
     * Adds replace-map entries based on markers in the response text, overwriting any existing
     * entry with the same key. Example: a response containing distName="XCNE-1" adds XCNE mapped
     * to FHXC.
     */
    protected String handleRemappingFromGet(String responseRAML) {
        Map replaceMap = myComm.getReplaceMap();
        
        // Matches the exact attribute text with double quotes, so other spacing or quoting of
        // distName is not detected.
        if (responseRAML.contains("distName=\"XCNE-1\""))
        {
            replaceMap.put("XCNE", "FHXC");
        }
        if(responseRAML.contains("X4E1")) {
            replaceMap.put("X4E1", "X4LI");
        }
        if(responseRAML.contains("X4IE")) {
            replaceMap.put("X4IE", "X4IF");
        }

        return responseRAML;
    }

}
