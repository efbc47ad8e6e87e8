/*
 * Lazily created single instance that builds reflection handlers from class names in this package,
 * skips any that fail to load, and wraps the rest in one chaining handler.
 */
package com.nokia.em.elm.comm.soap;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class SoapResponseHandlerFactory {
	private static SoapResponseHandlerFactory factory;
	private ArrayList<SoapResponseHandler> handlers = new ArrayList<SoapResponseHandler>();
	private SoapMultiResponseHandler multiHandler;

	private SoapResponseHandlerFactory() {
		// All special response handlers that we want to use must be registered here.
		addHandlers();		
	}

	/**
	 * Called with no names, as the constructor does, the list stays empty and the chaining handler
	 * returns get responses as given.
	 */
	private void addHandlers(String... names) {
		for (String name : names) {
			SoapResponseReflectionHandler reflectionHandler = SoapResponseReflectionHandler
					.getInstance("com.nokia.em.elm.comm.soap." + name);
			if (reflectionHandler != null) {
				handlers.add(reflectionHandler);
			}
		}

		try {
			multiHandler = new SoapMultiResponseHandler(handlers);
		} catch (RuntimeException e) {
			Logger logger = Logger.getLogger(getClass());
			logger.error("Runtime exception in response handler", e);
		}
	}

	/**
	 * "*" selects the chaining handler; otherwise the first handler claiming the identifier wins,
	 * or null if none does; a null sdn throws.
	 */
	public SoapResponseHandler getHandler(String sdn) {
		if (sdn.equals("*")) {
			return multiHandler;
		}
		else {
			for (SoapResponseHandler h : handlers) {
				if (h.mySDN(sdn)) {
					return h;
				}
			}

			return null;
		}
	}

	public static SoapResponseHandlerFactory getInstance() {
		if (factory == null) {
			factory = new SoapResponseHandlerFactory();
		}

		return factory;
	}

}
