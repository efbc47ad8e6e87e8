/*
 * Reads the current alarm list over SOAP. It builds a GetCurrentAlarmsMsg that carries only a
 * compression threshold, and gets an Axis port for the target URL. It calls getAlarms and turns an
 * uncompressed RAML2 attachment into an XCCommandResponse using the replace map. Service faults
 * are mapped to PException keys the same way as for the alarm log.
 */
package com.nokia.em.elm.comm.soap.mwr;

import com.nokia.em.elm.comm.soap.SoapCommand;
import com.nokia.em.elm.comm.xc.XCCommandResponse;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.www.schemas.em.elm.fm.basic.v1.GetCurrentAlarmsMsg;
import com.nokia.www.schemas.em.elm.fm.basic.v1.MWRFMBasicOperationsLocator;
import com.nokia.www.schemas.em.elm.fm.basic.v1.MWRFMBasicOperationsPort;
import com.nokia.www.schemas.ne3s.cmTypes.v2.AttachmentProperties;
import com.nokia.www.schemas.ne3s.cmTypes.v2.Compression;
import com.nokia.www.schemas.ne3s.cmTypes.v2.ContentType;
import com.nokia.www.schemas.ne3s.cmTypes.v2.holders.AttachmentPropertiesHolder;
import com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException;
import com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.EngineConfiguration;
import org.apache.axis.client.AxisClient;
import org.apache.axis.holders.OctetStreamHolder;

public class MWRGetAlarmsRequest extends SoapCommand {

  protected Object sendCommand() throws PException
  {
    XCCommandResponse xccr = null;
    GetCurrentAlarmsMsg req = new GetCurrentAlarmsMsg();

    req.setCompressionThreshold(100000);

    final MWRFMBasicOperationsLocator locator = new MWRFMBasicOperationsLocator();
    AttachmentPropertiesHolder attHolder = null;
    OctetStreamHolder dataHolder = null;
    URL url = null;
    MWRFMBasicOperationsPort serv = null;
    try {
      // An unparsable target URL is reported as NoSuchTarget.
      url = new URL(getTarget());
    }
    catch (MalformedURLException e) {
      throw new PException("SOAPComm.NoSuchTarget",
                           2, e);
    }

    // The locator and its AxisClient engine share one client configuration.
    final EngineConfiguration config = createClientConfig();
    locator.setEngineConfiguration(config);
    locator.setEngine(new AxisClient(config));
    try {
      serv = locator.getMWRFMBasicOperations(url);
    }
    catch (ServiceException e) {
      throw new PException("SOAPComm.OperationUnavailable",
        2, e);
    }
    // getAlarms fills these holders with attachment properties and data.
    attHolder = new AttachmentPropertiesHolder();
    dataHolder = new OctetStreamHolder();
    try {
      serv.getAlarms(req, attHolder, dataHolder);
      AttachmentProperties attProps = attHolder.value;
      // A compressed or non-RAML2 attachment is ignored, and the method then returns null.
      if ( attProps.getCompressed().equals(Compression.no) &&
           attProps.getContentType().equals(ContentType.RAML2) )
      {
        // The platform default charset decodes the attachment bytes.
        String responseRaml = new String(dataHolder.value.getBytes());
        xccr = new XCCommandResponse(
          responseRaml,
          myComm.getReplaceMap());
      }
    }
    catch (com.nokia.www.schemas.ne3s.commonTypes.v2.IllegalArgumentException e) {
      throw new PException("SOAPComm.IllegalCommand",
        2, e);
    }
    catch (MethodNotImplementedException e) {
      throw new PException("SOAPComm.MethodNotImplemented",
        2);
    }
    catch (GeneralException e) {
      // getResourceFromError picks the resource key from the general error.
      throw new PException(getResourceFromError(e), 2);
    }
    catch (AxisFault f) {
      // A null from handleAxisFault means the fault is not raised, and xccr stays null. Reconnect
      // state changes only alongside a thrown exception.
      PException ex = handleAxisFault(f);
      if(ex != null){
        myReconnect = handleReconnectFromAxisFault(f);
        throw ex;
      }
    }
    catch (RemoteException e) {
      // The remote exception's localized message becomes the parameter of the AxisFault key.
      ArrayList<String> p = new ArrayList<String>();
      p.add(e.getLocalizedMessage());
      throw new PException("SOAPComm.AxisFault",2,e,p);
    }
    return xccr;
  }

  /**
   * No cancel request is sent for this call.
   */
  protected void sendCancelCommand() {
    // Nothing to do
  }

  /**
   * There is no object name to translate for this request.
   */
  protected void remapManagedObjects()
  {
	  // Nothing to do
  }
}
