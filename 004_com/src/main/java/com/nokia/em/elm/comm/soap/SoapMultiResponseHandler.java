/*
 * Chains several response handlers behind the single handler interface; set responses pass through
 * unchanged and mySDN accepts every identifier.
 */
package com.nokia.em.elm.comm.soap;

import com.nokia.em.elm.comm.xc.XCCommandResponse;
import com.nokia.www.schemas.ne3s.wsdl.cm.basic.v1.GetRequestMsg;

import java.util.ArrayList;

public class SoapMultiResponseHandler implements SoapResponseHandler {
	
	private ArrayList<SoapResponseHandler> multiResponseHandlers = null;

	
	public SoapMultiResponseHandler(ArrayList<SoapResponseHandler> m) {
		multiResponseHandlers = m;
	}

	public XCCommandResponse handleGet(XCCommandResponse response, GetRequestMsg request){
		// Each handler receives the previous handler's output, so list order decides the result;
		// an empty list returns the input response.
		for (SoapResponseHandler m: multiResponseHandlers) {
			response = m.handleGet(response, request);
		}
     return response;
	}
  
	public XCCommandResponse handleSet(XCCommandResponse response, String xml){
      return response;
	}
  
	public boolean mySDN(String searchedSDN){
	  return true;
	  }
  
	}
