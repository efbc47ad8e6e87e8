/*
 * Performs a configuration get for one object name, or "*", and returns the RAML reply as an
 * XCCommandResponse. sendCommand may first answer from a static cache of the last "*" reply,
 * controlled by setCacheMode. Otherwise it calls the NE3S CM basic SOAP service or a
 * device-specific handler from SoapResponseHandlerFactory. SOAP replies are passed through the "*"
 * handler, and non-topology "*" results are handed to the cache. remapManagedObjects and
 * handleRemappingFromGet translate names through the communication's replace map.
 */
package com.nokia.em.elm.comm.soap.mwr;

import com.nokia.em.elm.RamlUtils;
import com.nokia.em.elm.comm.soap.CachedRead;
import com.nokia.em.elm.comm.soap.CachedStarResponse;
import com.nokia.em.elm.comm.soap.SoapCommand;
import com.nokia.em.elm.comm.soap.SoapResponseHandler;
import com.nokia.em.elm.comm.soap.SoapResponseHandlerFactory;
import com.nokia.em.elm.comm.xc.XCCommandResponse;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.www.schemas.ne3s.cmTypes.v2.AttachmentProperties;
import com.nokia.www.schemas.ne3s.cmTypes.v2.Compression;
import com.nokia.www.schemas.ne3s.cmTypes.v2.ContentType;
import com.nokia.www.schemas.ne3s.cmTypes.v2.UploadType;
import com.nokia.www.schemas.ne3s.cmTypes.v2.holders.AttachmentPropertiesHolder;
import com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException;
import com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException;
import com.nokia.www.schemas.ne3s.commonTypes.v2.OperationOngoingException;
import com.nokia.www.schemas.ne3s.wsdl.cm.basic.v1.GetRequestMsg;
import com.nokia.www.schemas.ne3s.wsdl.cm.basic.v1.NE3SCMBasicOperationsLocator;
import com.nokia.www.schemas.ne3s.wsdl.cm.basic.v1.NE3SCMBasicOperationsPort;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Map;

import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.EngineConfiguration;
import org.apache.axis.client.AxisClient;
import org.apache.axis.holders.OctetStreamHolder;
import org.apache.axis.types.PositiveInteger;
import org.apache.log4j.Logger;

public class MWRGetRequest extends SoapCommand implements CachedRead {

  protected String myObjectSDN;
  protected boolean myIsTopology;

  /**
   * The cache is static, so a "*" reply stored by one request can answer lookups from every other
   * instance.
   */
  private static CachedStarResponse starResponseCache = new CachedStarResponse();

  private boolean readFromCache = false;
  /**
   * A value of -1 means the cached data may be of any age.
   */
  private long readFromCacheAgeLimitTimestamp = -1;

  public MWRGetRequest() {
    myIsTopology = false;
  }

  protected Object sendCommand() throws PException
  {
    XCCommandResponse xccr = null;
    insertIntoCommLog("--- GET REQUEST:", myObjectSDN);

    // The cache is consulted only when reading is enabled and its timestamp is not older than the
    // limit, or the limit is -1. For example, with a limit of 5000 a cache stamped 4000 is
    // skipped, while one stamped 6000 is searched. A miss falls through to a live request.
    if ( readFromCache && ((starResponseCache.getTimestamp() >= readFromCacheAgeLimitTimestamp) || (readFromCacheAgeLimitTimestamp == -1)) ) {
      xccr = starResponseCache.get(myObjectSDN);
      if ( xccr != null ) {
        // Before the cached response is returned, it gets this communication's current replace
        // map.
        xccr.setMapper(myComm.getReplaceMap());
        insertIntoCommLog("--- Response from cache:", xccr.getResponse());
        return xccr;
      }
    }

    GetRequestMsg req = new GetRequestMsg();

    String objectSdn = getObjectSDN();
    // A null here means the object has no device-specific handler.
    SoapResponseHandler deviceSpecificResponseHandler = SoapResponseHandlerFactory.getInstance().getHandler(objectSdn);
    req.setSessionId(new PositiveInteger(getSessionId()));
    req.setObjectDN(objectSdn);
    if (myIsTopology) {
      req.setUploadType(UploadType.topology);
    }
    else {
      req.setUploadType(UploadType.normal);
    }
    req.setCompressionThreshold(100000);

    // The SOAP service is used when there is no device handler, for topology uploads, and for "*".
    // All other names go to their device handler.
    if( deviceSpecificResponseHandler == null || myIsTopology || objectSdn.equals("*") ) {
      final NE3SCMBasicOperationsLocator locator = new NE3SCMBasicOperationsLocator();
      AttachmentPropertiesHolder attHolder = null;
      OctetStreamHolder dataHolder = null;
      URL url = null;
      NE3SCMBasicOperationsPort serv = null;
      try {
        url = new URL(getTarget());
      }
      catch (MalformedURLException e) {
        PException pe = new PException("SOAPComm.NoSuchTarget", 2, e);
        insertIntoCommLog("--- Exception:", pe.getLocalizedMessage());
        throw pe;
      }

      final EngineConfiguration config = createClientConfig();
      locator.setEngineConfiguration(config);
      locator.setEngine(new AxisClient(config));
      try {
        serv = locator.getNE3SCMBasicOperations(url);
      }
      catch (ServiceException e) {
        PException pe = new PException("SOAPComm.OperationUnavailable", 2, e);
        insertIntoCommLog("--- Exception:", pe.getLocalizedMessage());
        throw pe;
      }
      attHolder = new AttachmentPropertiesHolder();
      dataHolder = new OctetStreamHolder();

      // Failures are collected here so each one is written to the comm log once before being
      // thrown.
      PException exception = null;
      try {
        serv.get(req,attHolder,dataHolder);
        AttachmentProperties attProps = attHolder.value;
        if ( attProps.getCompressed().equals(Compression.no) &&
             attProps.getContentType().equals(ContentType.RAML2) )
        {
          // The reply is decoded as UTF-8. handleRemappingFromGet may add map entries before the
          // response is built with that map.
          String responseRaml = new String(dataHolder.value.getBytes(),"UTF-8");
          responseRaml = handleRemappingFromGet(responseRaml);
          xccr = new XCCommandResponse(
            responseRaml,
            myComm.getReplaceMap());
        }
      }
      catch (UnsupportedEncodingException e) {
        Logger.getLogger(getClass()).error("UTF-8 not supported");
      }
      catch (com.nokia.www.schemas.ne3s.commonTypes.v2.IllegalArgumentException e) {
        exception = new PException("SOAPComm.IllegalCommand",
          2, e);
      }
      catch (MethodNotImplementedException e) {
        exception = new PException("SOAPComm.MethodNotImplemented",
          2);
      }
      catch (OperationOngoingException e) {
        exception = new PException("SOAPComm.OngoingOperation",
          2);
      }
      catch (GeneralException e) {
        // Error code 1010 also forces a reconnect with rerun, on top of the thrown exception.
        if(e.getErrorCode().intValue() == 1010){
          myReconnect = ReconnectionState.FORCED_RECONNECT_RERUN;
        }
        exception = new PException(getResourceFromError(e), 2);
      }
      catch (AxisFault f) {
        // A null from handleAxisFault leaves no exception, so processing continues with xccr null.
        PException ex = handleAxisFault(f);
        if(ex != null){
          myReconnect = handleReconnectFromAxisFault(f);
          exception = ex;
        }
      }
      catch (RemoteException e) {
        ArrayList<String> p = new ArrayList<String>();
        p.add(e.getLocalizedMessage());
        exception = new PException("SOAPComm.AxisFault",2, e, p);
      }

      if ( exception != null ) {
        insertIntoCommLog("--- Exception:", exception.getLocalizedMessage());
        throw exception;
      }

      // Every SOAP reply, including a null one, is passed through the handler registered for "*".
      xccr = SoapResponseHandlerFactory.getInstance().getHandler("*").handleGet(xccr, req);

      // A device handler on a non-topology request means this branch was reached because the
      // object was "*".
      if ( deviceSpecificResponseHandler != null && myIsTopology == false ) {
        insertResponseIntoCommLog(xccr.getResponse());
      }

    }
    else {
      if ( xccr != null ) {
        insertResponseIntoCommLog(xccr.getResponse());
      }
      // The device handler gets no prior response and builds its own from the request.
      xccr = deviceSpecificResponseHandler.handleGet(null, req);
    }
    // Only non-topology "*" replies are handed to the cache.
    if ( myIsTopology == false && myObjectSDN.equals("*") ) {
      starResponseCache.storeStarResponse(xccr);
    }
    insertIntoCommLog("--- Response:", xccr.getResponse());
    return xccr;
  }

  /**
   * Builds a response from the topology.xml resource beside this class. It takes the first managed
   * object whose name matches myObjectSDN and writes it alone into a fresh RAML file's CM data. A
   * read failure, no match or a write failure returns null.
   */
  private XCCommandResponse readFromTopologyFile() {
    final URL topUrl = getClass().getResource("topology.xml");

    final RAMLFile topologyFile = new RAMLFile();
    try {
      topologyFile.readFrom(topUrl.getFile());
    } catch (Exception e) {
      return null;
    }

    final RAMLManagedObject alarmContext = RamlUtils.getFirstManagedObjectByDistName(topologyFile, myObjectSDN);
    if ( alarmContext == null ) {
      return null;
    }

    final RAMLFile temp = new RAMLFile();
    temp.createCMData().addMO(alarmContext);

    final ByteArrayOutputStream bos = new ByteArrayOutputStream();
    try {
      temp.writeTo(bos);
    } catch (Exception e) {
      return null;
    }

    // The response is built without a replace map.
    return new XCCommandResponse(bos.toString(), null);
  }

  protected void sendCancelCommand() {
    // Nothing to do
  }

  public String getObjectSDN() {
    return myObjectSDN;
  }

  public void setObjectSDN(String objectSDN) {
    myObjectSDN = objectSDN;
  }

  public boolean getIsTopology() {
    return myIsTopology;
  }

  public void setIsTopology(boolean isTopology) {
    myIsTopology = isTopology;
  }

  /**
   * read turns cache lookups on or off. ageLimitTsMilliSecs is the oldest acceptable cache
   * timestamp in milliseconds, and -1 means any age.
   */
  public void setCacheMode(boolean read, long ageLimitTsMilliSecs) {
    readFromCache = read;
    readFromCacheAgeLimitTimestamp = ageLimitTsMilliSecs;
  }

  protected void remapManagedObjects()
  {
    // For names other than "*", each map value found in the name is replaced by its key. For
    // example, the entry XCNE to FHXC turns "FHXC-1" into "XCNE-1". String.replace changes every
    // occurrence.
    if ( !getObjectSDN().equals("*")) {
      for (Map.Entry<String,String> e : myComm.getReplaceMap().entrySet()) {
        if (getObjectSDN().contains(e.getValue())) {
          setObjectSDN(getObjectSDN().replace(e.getValue(), e.getKey()));
        }
      }
    }
  }

  protected String handleRemappingFromGet(String response){
    Map<String,String> myMapper = myComm.getReplaceMap();
    // These checks look at the reply text and put key-to-value entries into the map from
    // getReplaceMap, overwriting any earlier value for the same key. The response text itself is
    // returned unchanged.
    if ( response.contains("distName=\"XCNE-1\"") ){
      myMapper.put("XCNE","FHXC");
    }
    if ( response.contains("X4E1") ){
      myMapper.put("X4E1","X4LI");
    }
    if ( response.contains("X4IE") ){
      myMapper.put("X4IE","X4IF");
    }
    return response;
  }

}
