package com.nokia.em.bts.coreasset.scenario.setrnd;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.RadParamsGetRequest;
import com.nokia.em.bts.coreasset.message.RadParamsGetResponse;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.AbstractRADParamsGetScenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;

import java.util.List;

/**
 * This class implements scenario for fetching the 
 * values of RND parameters from BTS.
 */
public class GetRNDParamsScenario extends AbstractRADParamsGetScenario {

  /**
   * Set once by the constructor chain and called exactly once per run with either a success or a
   * failure.
   */
  private GetRNDParamsListener myListener;


 /**
  * Constructor.
  *
  * @param connection     The connection the BTS is reachable through.
  * @param listener       Listener for RND params get scenario output.
  * @param btsSwSC        BTS SW generation identification string.
  * 
  */
  public GetRNDParamsScenario(BTSConnection connection, GetRNDParamsListener listener, String btsSwSC) {
    super(connection, btsSwSC);
    myListener = listener;
  }

 /**
  * Constructor.
  *
  * @param connection     The connection the BTS is reachable through.
  * @param listener       Listener for RND params get scenario output.
  * @param btsSwSC        BTS SW generation identification string.
  * @param type           BTSRP message types:  BTS/SWDL
  */
public GetRNDParamsScenario(BTSConnection connection, GetRNDParamsListener listener, String btsSwSC, BTSMessage.Type type) {
    this(connection, listener, btsSwSC);
    myType = type;
}

public GetRNDParamsScenario(BTSConnection connection,
	      GetRNDParamsListener listener, BTSMessage.Type type,
	      String btsSwSC, List<Integer> paramIndexNumbers) {
	    // Delegates to the typed constructor, so myType is set before the index list is stored.
	    this(connection, listener, btsSwSC,type);
	    myParamIndexNumbers = paramIndexNumbers;
  }

  /**
   * Always returns true, even on failure; the outcome reaches callers only through the listener.
   */
  protected Object runScenario() {
    myLogger.debug("Worker construct.");
    // In snapshot mode no BTS is reachable, so the request is skipped and NO_SNAPSHOT is reported
    // without creating a scenario sequence number.
    if (CoreAsset.isSnapshotOpening()) {
      myLogger.debug("No snapshot.");
      myListener.paramsGetFailed(GetRNDParamsListener.NO_SNAPSHOT);
      return true;
    }
    // The sequence number ties the request to its reply; receiveFromBTS waits only for messages
    // carrying it.
    int mySeqNumber = myConnection.createScenario();
     
    RadParamsGetRequest radParamsGetRequest = new
                          RadParamsGetRequest(mySeqNumber, myBtsSwSC,myType, myParamIndexNumbers );
    myConnection.sendToBTS(radParamsGetRequest);
    // Waits at most 60000 ms, that is 60 seconds, for the reply.
    BTSMessage response = myConnection.receiveFromBTS(mySeqNumber, 60000L);

    if (response instanceof RadParamsGetResponse) {
      RadParamsGetResponse radResponse = (RadParamsGetResponse)response;
      myLogger.debug("Params get successful.");
      myListener.paramsGetSuccessful(radResponse.getRNDParams());
    } else if (response instanceof Timeout) {
      myLogger.debug("RND params get timed out.");
      myListener.paramsGetFailed(GetRNDParamsListener.TIMEOUT);
    } else {
      myLogger.debug("Got invalid message or broken connection.");
      myListener.paramsGetFailed(GetRNDParamsListener.INVALID_MESSAGE);
    }
   
    myLogger.debug("Worker construct end.");
    return true;
  }

}
