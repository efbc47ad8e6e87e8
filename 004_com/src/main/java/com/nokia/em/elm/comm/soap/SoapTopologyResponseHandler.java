/*
 * Chains SOAP response handlers for get requests. handleGet passes the response through each
 * handler in list order, and each handler's result becomes the next handler's input. Set responses
 * come back unchanged, and mySDN accepts every object name.
 */
package com.nokia.em.elm.comm.soap;

import com.nokia.em.elm.comm.xc.XCCommandResponse;
import com.nokia.www.schemas.ne3s.wsdl.cm.basic.v1.GetRequestMsg;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class SoapTopologyResponseHandler implements SoapResponseHandler {
	private ArrayList<SoapResponseHandler> topologyResponseHandlers=null;
	
	
	public SoapTopologyResponseHandler(ArrayList<SoapResponseHandler> topologyResponseHandlers){
		
		this.topologyResponseHandlers=topologyResponseHandlers;
	}

	@Override
	public XCCommandResponse handleGet(XCCommandResponse response, GetRequestMsg msg) {
		// With an empty list the incoming response is returned as is. The list order decides which
		// handler sees which earlier result.
		for (SoapResponseHandler responseHandler : topologyResponseHandlers) {
			
			Logger.getLogger(getClass()).debug("Going to handler: "+msg.getObjectDN());
			response=responseHandler.handleGet(response, msg);
		}
		return response;
	}

	@Override
	public XCCommandResponse handleSet(XCCommandResponse response,String objectSDN) {
		return response;
	}

	@Override
	public boolean mySDN(String objectSDN) {
		// Returns true for any name, so this handler claims every object.
		return true;
	}
	
	
}
