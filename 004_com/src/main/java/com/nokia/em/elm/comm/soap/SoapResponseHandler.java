/*
 * Contract for handlers that may rewrite get or set responses and report through mySDN which
 * identifiers they serve.
 */
package com.nokia.em.elm.comm.soap;

import com.nokia.em.elm.comm.xc.XCCommandResponse;
import com.nokia.www.schemas.ne3s.wsdl.cm.basic.v1.GetRequestMsg;

public interface SoapResponseHandler {

	public XCCommandResponse handleGet(XCCommandResponse response, GetRequestMsg request);
	public XCCommandResponse handleSet(XCCommandResponse response, String xml);
	public boolean mySDN(String searchedSDN);
	

}
