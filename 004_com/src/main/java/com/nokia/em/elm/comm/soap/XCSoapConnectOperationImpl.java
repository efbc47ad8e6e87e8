/*
 * Connect operation for the SOAP stack. The constructor copies user, password and host into a
 * SoapConnectionInfo. run() asks the model root's communication to connect with one SoapStack
 * entry, with this object as listener. processResponse turns the reply into
 * ConnectionParametersImpl holding the revision, version and service list.
 */
package com.nokia.em.elm.comm.soap;

import com.nokia.em.elm.comm.ConnectOperationImpl;
import com.nokia.em.elm.comm.ConnectionParametersImpl;
import com.nokia.em.elm.model.ElmModelConnectionInfo;
import com.nokia.em.bts.trs.comm.StackInfo;
import com.nokia.em.poseidon.trs.model.ModelConnectionInfo;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class XCSoapConnectOperationImpl extends ConnectOperationImpl {
	private SoapConnectionInfo myConnectionInfo = null;

	  public XCSoapConnectOperationImpl(ModelGroupImpl group, ModelConnectionInfo info) {
	    super(group);
	    myConnectionInfo = new SoapConnectionInfo();
	    // The info passed in must be an ElmModelConnectionInfo, or the cast throws
	    // ClassCastException.
	    ElmModelConnectionInfo elmInfo=((ElmModelConnectionInfo)info);
	    myConnectionInfo.setUser(elmInfo.getUser());
        myConnectionInfo.setPassword(elmInfo.getPassword());
	    if (elmInfo.isRemoteConnection()) {
	      myConnectionInfo.setHost(elmInfo.getHost());
	      myConnectionInfo.setIsLocalConnection(false);
	    }
	    else {
	      // Local connections carry an empty host.
	      myConnectionInfo.setHost("");
	      myConnectionInfo.setIsLocalConnection(true);
	    }
	    // Progress is marked unpredictable, so no completion ratio is shown for the connect.
	    myProgress.setPredictable(false);
	    myProgress.setOperation("CONNECT");
	  }

	  public void run() {
	    super.run();
	    List myCS = new ArrayList(1);
	    myCS.add(new StackInfo(SoapStack.class, myConnectionInfo));
	    myCommOper = myModelGroup.getModelRootImpl().getCommunication().connect(myCS, this);
	  }

	  public void processResponse(Object response) {
	    String rev="";
	    String version = "";
	    String[] services = null;

	    // Scans the reply list, and the last SoapConnectionInfo found supplies the version. rev
	    // becomes "XC" only when one is found. A reply that is not an ArrayList leaves rev and
	    // version empty.
	    if (response instanceof ArrayList) {
	    	ArrayList myObjs = (ArrayList)response;
	      for (Iterator it = myObjs.iterator(); it.hasNext(); ) {
	    	  Object obj = it.next();
	    	  if (obj instanceof SoapConnectionInfo) {
	    		  rev="XC";
	    		  version = ((SoapConnectionInfo) obj).getVersion();     
	    	  }
	      }
	    }
	    
	    // Version "2.1" (any case) yields six services, and "2.2" yields eight, adding "ds" and
	    // "pm". Any other version, including the empty one, leaves services null.
	    if (version.equalsIgnoreCase("2.1")) {
		      services = new String[] { "hw", "sw", "lm", "cm", "fm", "cc"};
		}
		else if (version.equalsIgnoreCase("2.2")) {
		      services = new String[] { "hw", "ds", "sw", "lm", "cm", "fm", "cc", "pm" };	
		}
	    	    
	    setResponse(new ConnectionParametersImpl(myConnectionInfo, rev, version, services));
	  }
}
