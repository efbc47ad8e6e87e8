/*
 * Reads part of the alarm log over SOAP. It builds a GetAlarmLogMsg from the notification id and
 * item count, gets an Axis port for the target URL, and calls getLog. An uncompressed RAML2
 * attachment is wrapped in an XCCommandResponse with the communication's replace map. Service
 * faults become PException resource keys, and an AxisFault may also set the reconnect state. Set
 * the notification id and item count before sending; both default to 0.
 */
package com.nokia.em.elm.comm.soap.mwr;

import com.nokia.em.elm.comm.soap.SoapCommand;
import com.nokia.em.elm.comm.xc.XCCommandResponse;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.www.schemas.em.elm.fm.basic.v1.GetAlarmLogMsg;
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
import org.apache.axis.types.NonNegativeInteger;

public class MWRGetAlarmsLogRequest extends SoapCommand {

  protected int myNotifId = 0;
  protected int myItemCount = 0;

  protected Object sendCommand() throws PException
  {
    XCCommandResponse xccr = null;
    GetAlarmLogMsg req = new GetAlarmLogMsg();

    req.setCompressionThreshold(100000);
    // NonNegativeInteger is built from text, so each int goes through its decimal string; for
    // example, 15 becomes "15".
    req.setFromNotifId(new NonNegativeInteger(Integer.toString(myNotifId)));
    req.setItemCount(new NonNegativeInteger(Integer.toString(myItemCount)));


    final MWRFMBasicOperationsLocator locator = new MWRFMBasicOperationsLocator();
    AttachmentPropertiesHolder attHolder = null;
    OctetStreamHolder dataHolder = null;
    URL url = null;
    MWRFMBasicOperationsPort serv = null;
    try {
      // A target that is not a valid URL fails with the NoSuchTarget key.
      url = new URL(getTarget());
    }
    catch (MalformedURLException e) {
      throw new PException("SOAPComm.NoSuchTarget",
                           2, e);
    }

    // The same client configuration feeds both the locator and the AxisClient engine it uses.
    final EngineConfiguration config = createClientConfig();
    locator.setEngineConfiguration(config);
    locator.setEngine(new AxisClient(config));
    try {
      // A locator failure to build the port is reported as OperationUnavailable.
      serv = locator.getMWRFMBasicOperations(url);
    }
    catch (ServiceException e) {
      throw new PException("SOAPComm.OperationUnavailable",
        2, e);
    }
    // These holders are out-parameters that getLog fills with the attachment properties and raw
    // data.
    attHolder = new AttachmentPropertiesHolder();
    dataHolder = new OctetStreamHolder();
    try {
      serv.getLog(req, attHolder, dataHolder);
      AttachmentProperties attProps = attHolder.value;
      // Only uncompressed RAML2 data produces a response. Any other combination leaves xccr null,
      // and null is returned.
      if ( attProps.getCompressed().equals(Compression.no) &&
           attProps.getContentType().equals(ContentType.RAML2) )
      {
        // The bytes are decoded with the platform default charset.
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
      // The resource key comes from the error's contents via getResourceFromError.
      throw new PException(getResourceFromError(e), 2);
    }
    catch (AxisFault f) {
      // When handleAxisFault returns null, the fault is absorbed and the method returns a null
      // response. myReconnect is updated only when an exception is thrown.
      PException ex = handleAxisFault(f);
      if(ex != null){
        myReconnect = handleReconnectFromAxisFault(f);
        throw ex;
      }
    }
    catch (RemoteException e) {
      // Other remote failures pass their localized message as the message parameter.
      ArrayList<String> p = new ArrayList<String>();
      p.add(e.getLocalizedMessage());
      throw new PException("SOAPComm.AxisFault",2,e,p);
    }
    return xccr;
  }

  /**
   * A single blocking call leaves nothing to cancel on the server.
   */
  protected void sendCancelCommand() {
    // Nothing to do
  }

  public int getNotifId() {
    return myNotifId;
  }

  public void setNotifId(int notifId) {
    myNotifId = notifId;
  }

  public int getItemCount() {
    return myItemCount;
  }

  public void setItemCount(int itemCount) {
    myItemCount = itemCount;
  }

  /**
   * The request names no managed object, so there is nothing to remap.
   */
  protected void remapManagedObjects()
  {
	  // Nothing to do
  }
}
