package com.nokia.em.bts.gui.common.factory;

import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.gui.common.core.BTSApplication;
import com.nokia.em.bts.gui.common.core.Session;

/**
 * FactoryData [MVC Event: N/A].
 */
public class FactoryData {
	/** myCabinet. */
	private Cabinet myCabinet = null;
	/** myBTSApplication. */
	private BTSApplication myBTSApplication = null;
	/** mySession. */
	private Session mySession = null;
	
	/**
	 * Constructor for FactoryData.
	 * 
	 * @param theCabinet Cabinet to be used with factory.
	 * @param theBTSApplication BTSApplication: the application using hardware's view components.
	 * @param theSession Session the session reference.
	 */
	public FactoryData(Cabinet theCabinet, BTSApplication theBTSApplication, Session theSession) {
		// Values are stored as given with no null checks; the getters return exactly what was
		// passed.
		myCabinet = theCabinet;
		myBTSApplication = theBTSApplication;
		mySession = theSession;
	}
	
	/**
	 * Method getCabinet. Get cabinet.
	 * @return Cabinet myCabinet.
	 */
	public Cabinet getCabinet() {
		return myCabinet;
	}
	
	/**
	 * Method getMediator.
	 * @return BTSApplication myBTSApplication
	 */
	public BTSApplication getMediator() {
		// Despite its name, this returns the BTSApplication passed to the constructor.
		return myBTSApplication;
	}
	/**
	 * Method getSession.
	 * @return Session mySession.
	 */
	public Session getSession() {
		return mySession;
	}
	


}
