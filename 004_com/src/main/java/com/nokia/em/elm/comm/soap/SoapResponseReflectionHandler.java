/*
 * Adapts a class with public handleGet, handleSet and mySDN methods of matching parameter types
 * into a response handler by loading it by name, creating one instance and invoking those methods
 * reflectively. Exceptions during invocation are logged and replaced by the input response or
 * false.
 */
package com.nokia.em.elm.comm.soap;

import com.nokia.em.elm.comm.xc.XCCommandResponse;
import com.nokia.www.schemas.ne3s.wsdl.cm.basic.v1.GetRequestMsg;

import java.lang.reflect.Method;

import org.apache.log4j.Logger;

public class SoapResponseReflectionHandler  implements SoapResponseHandler{

	private Class handlerClass;
	private Method setMethod;
	private Method getMethod;
	private Method mySDNMethod;

	private Object handler;


	private SoapResponseReflectionHandler(String className) throws Exception{
	
		handlerClass = Class.forName(className);

		// Calls the first public constructor in the array with no arguments, so it must take none;
		// with no public constructor the indexing throws and getInstance returns null.
		handler = handlerClass.getConstructors()[0].newInstance();
	
		setMethod = handlerClass.getMethod("handleSet", new Class[] { XCCommandResponse.class,String.class });
		getMethod = handlerClass.getMethod("handleGet", new Class[] { XCCommandResponse.class,GetRequestMsg.class });
		mySDNMethod = handlerClass.getMethod("mySDN", new Class[] { String.class });


	}
	
	public XCCommandResponse handleGet( XCCommandResponse response, GetRequestMsg request){
		XCCommandResponse r=null;
        try { 
             r = (XCCommandResponse)getMethod.invoke(handler,new Object[]{response,request});
		} catch (Exception e) {
			Logger.getLogger(getClass()).error("Reflection invoke error. Get. " + e);
			return response;
		}
	
		return r;
	}

	public boolean mySDN(String sdn){
		Boolean b=null;
        try { 
             b = (Boolean)mySDNMethod.invoke(handler,new Object[]{sdn});
		} catch (Exception e) {
			Logger.getLogger(getClass()).error("Reflection invoke error. mySDN. " + e);
			Logger.getLogger(getClass()).error("Handler: " + handlerClass);
			return false;
		}
		
		// A null result from the handler counts as not claiming the identifier.
		if (b == null) {
			return false;
		}
		
		return b.booleanValue();
	}

	public XCCommandResponse handleSet(XCCommandResponse response, String xml){
		XCCommandResponse r=null;
        try { 
             r = (XCCommandResponse)setMethod.invoke(handler,new Object[]{response,xml});
		} catch (Exception e) {
			Logger.getLogger(getClass()).error("Reflection invoke error. Set. " + e);
			return response;
		}
	
		return r;
	}


	/**
	 * Any failure in loading, construction or method lookup is logged and becomes null, which the
	 * factory skips.
	 */
	public static SoapResponseReflectionHandler getInstance(String className) {
		try {
			return new SoapResponseReflectionHandler(className);
		} catch(Exception e) {
			Logger.getLogger(SoapResponseReflectionHandler.class).error("Could not instantiate Soap Handler " + e
					+ " Probably the test framework is not present.");
		}

		return null;
	}




}
