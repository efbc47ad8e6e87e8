/*
 * Sends one Q1 command to a single element and turns its raw reply into a Java value. The target
 * element id comes either from the constructor or from looking up the SDN through myComm. Far-end
 * SDNs get a far-end command built from their hop number. Other SDNs get a command addressed to
 * the element's target string. A successful reply is decoded by processResponse according to its
 * answer format. Subclasses can override handleSpecialErrorCodes, which runs after every send, to
 * inspect the raw reply.
 */
package com.nokia.em.elm.comm.q1stackex;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.comm.q1.Q1BeanMapper;
import com.nokia.em.elm.comm.q1.Q1BeanMapperImpl;
import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import org.apache.log4j.Logger;

/**
 *  This class should implement all common Q1 queries.
 */
public class SingleQ1Cmd extends Q1CommandEx {
	protected String mySDN;
	protected String myQ1Cmd;
	protected String myValue;
	
	/**
	 * Set only by the feId constructor; when it is set, sendCommand skips the SDN lookup and mySDN
	 * may stay null.
	 */
	protected int myFeId = -1;		// use this FE id; when -1 look it up from 'mySDN'
	
	/**
	 * Opaque payload attached by callers through setData; sendCommand never reads it.
	 */
	protected Object myData = null;
	
	public SingleQ1Cmd () {
	}

	public SingleQ1Cmd (String aSDN, String aQ1Cmd) {
		mySDN = aSDN;
		myQ1Cmd = aQ1Cmd;
	}

	public SingleQ1Cmd(int feId, String aQ1Cmd){
		myQ1Cmd = aQ1Cmd;
		myFeId = feId;
	}
	
	/**
	 * Additional constructor that also takes a value to be passed on with the command.
	 * @param toIp
	 * @param commandString
	 * @param value
	 */
	public SingleQ1Cmd(String toIp, String commandString, String value) {
		mySDN = toIp;
		myQ1Cmd = commandString;
		myValue = value;
	}

	public void setSdn (String aSDN) {
		mySDN = aSDN;
	}
	public void setCmd (String aQ1Cmd) {
		myQ1Cmd = aQ1Cmd;
	}

	public Object sendCommand(Q1Wrapper wrapper) throws PException {
		String cmd = myQ1Cmd;
		Q1CommandResponseEx resp = null;
		String target;
		
		int feId = 0;
		Q1CommandResponse rr = null;

		// An explicit id wins; otherwise the SDN is resolved, and a result of -1 means the SDN has
		// no known element.
		if(myFeId != -1)
			feId = myFeId;
		else
			feId = myComm.getFeBySDN(mySDN);

		if (-1 == feId) {
			// resp is still null here, so an unknown element yields null rather than an exception.
			return resp;
		} 

		Q1Command q1Cmd;
		// The null check is needed because the feId constructor leaves mySDN unset; such commands
		// always take the near-end branch.
		if (null != mySDN && CommonSdns.isFarEndSdn(mySDN)) {
			q1Cmd = Q1CommandFactory.getFarEndCommand( CommonSdns.getHopNumber(mySDN), feId, myQ1Cmd );
		} else {
			// get path to FarEnd element
			target = Q1CommandFactory.getFeTargetString(feId);
			byte cmdBytes[] = Q1Utils.getQ1Bytes(cmd);
			q1Cmd = new Q1Command(target, cmdBytes);
		}
		rr = wrapper.send(q1Cmd);		
		
		// A null reply with no error set leaves resp null and returns null, since processResponse
		// is not called.
		if (wrapper.getError() != null || null == rr)  {
			Q1Utils.handleError(wrapper, true, true);
			if (wrapper.getError() != null) {
				// Failures on far-end elements are only logged and return null, while near-end
				// failures abort with a PException that wraps the wrapper's error.
				if (CommonSdns.isFarEndSdn(mySDN)) {
					// error without any throw, just log it
					Logger.getLogger(getClass()).error("Q1 single command failed: "+mySDN+", cmd: "+myQ1Cmd);
				} else {
					throw new PException("Failed to send command: " + myQ1Cmd + " to node " + mySDN, 2, wrapper.getError());
				}
			}
		} else {
			resp = processResponse(rr);
		}
		// Runs on both success and failure paths, so overrides must accept a null reply.
		handleSpecialErrorCodes( rr );
		return resp;
	}	// sendCommand

	protected void handleSpecialErrorCodes( Q1CommandResponse response ) throws PException {
		// nothing by default
	}

	/**
	 * Method is protected so it can be overriden in derived classes.
	 * @param rr
	 */
	protected Q1CommandResponseEx processResponse(Q1CommandResponse rr) {
		Q1CommandResponseEx resp = new Q1CommandResponseEx();
		
		Q1BeanMapper r1;
		
		r1 = new Q1BeanMapperImpl();
		r1.setSourceBytes(rr.getResponse());
		
		// Formats 48 and any unlisted value give a String; 50 and 54 give an unsigned Long; 55
		// gives a signed Long.
		switch (r1.getAnswerFormat()) {
		case 48:
			resp.setResponse(r1.getResponseAsString());
			break;
			
		case 49:
			// An 8-byte answer in format 49 is read as a timestamp Long, and any other length as
			// an unsigned value cast to Integer. For example, a 4-byte answer over 2^31 wraps to a
			// negative Integer.
			if (r1.getAnswerLength() == 8) {
				resp.setResponse(new Long(Q1Utils.getTimeStampAsLong(r1.getResponseAsK(), 0)));
			} else {
				resp.setResponse(new Integer((int)Q1Utils.getULongFromByteArray(r1.getResponseAsK(), 0, r1.getAnswerLength())));
			}
			break;
		case 50:
			resp.setResponse(new Long(Q1Utils.getULongFromByteArray(r1.getResponseAsK(), 0, r1.getAnswerLength())));        		
			break;
		case 54:
			resp.setResponse(new Long(Q1Utils.getULongFromByteArray(r1.getResponseAsK(), 0, r1.getAnswerLength())));
			break;
		case 51:
			// The signed value is narrowed to int, so answers wider than 4 bytes lose their upper
			// bits.
			resp.setResponse(new Integer((int)Q1Utils.getLongFromByteArray(r1.getResponseAsK(), 0, r1.getAnswerLength())));
			break;
		case 55:
			resp.setResponse(new Long(Q1Utils.getLongFromByteArray(r1.getResponseAsK(), 0, r1.getAnswerLength())));
			break;
		default:
			// response is expected to be string
			resp.setResponse(r1.getResponseAsString());
			break;
		}
		return resp;
	}

	protected Object sendCancelCommand() {
		return null;
	}
	
	public String toString() {
		return mySDN+" "+myQ1Cmd;
	}
	
	public String getValue(){
		return myValue;
	}
	
	public Object getData() {
		return myData;
	}
	/**
	 * @param object
	 */
	public void setData(Object object) {
		myData = object;
	}
}
