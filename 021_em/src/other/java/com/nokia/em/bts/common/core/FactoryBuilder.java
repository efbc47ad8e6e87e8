/*
 * Builds the hardware model and the BTS factory for a Session once a connection exists. The
 * constructor starts the configuration and commissioning managers on the given connection and
 * installs them in ManagerBundle. changeState then asks the configuration manager to build its
 * model, passing it a ModelListenerConnectImpl wrapped by CoreUtils.spinOver. On buildSucceeded
 * the site is read, the HW model service builds the frame model, a factory is created or reused
 * and handed to the session, and the session's connect handling runs. Failures become a disconnect
 * plus a connectFailed message. The inner listener reads and writes the outer mySite, myFactory
 * and myNewFactoryCreated fields.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.factory.BTSFactory;
import com.nokia.em.bts.common.factory.BTSFactoryInitialisationException;
import com.nokia.em.bts.common.factory.FactoryData;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.commissioning.CommissioningManager;
import com.nokia.em.bts.coreasset.configuration.BTSConfigurationManager;
import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.ModelListener;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.time.TimeZoneChangeListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.poseidon.util.concurrency.SwingWorker;

import java.util.MissingResourceException;

import org.apache.log4j.Logger;

/**
 * Helper class for building Factory and initialises Core Asset
 */
class FactoryBuilder
{
	private final Session mySession;		// References parent Session 

	private BTSFactory myFactory = null;	// Factory to be built 
	/**
	 * Set to false at the start of each buildBTSFactory call, and true only after a new factory
	 * was created and stored in the session.
	 */
	private boolean myNewFactoryCreated;	// Indicates if new factory had 
											// to be created
											
	private Site mySite = null;    			// Last site from HW Model 
											
	private final ResourceBundle myRB;			// ResourceBundle
	private final CommissioningManager myCommissioningManager;
                                            
	private final Logger myLogger;
	                                            
	private SwingWorker myBtsTimeWaitingThread = null;

	/**
	 * Constructor
	 * 
	 * @param aParent Session, parent Connectionhandler
	 * @param aConnection Connection with which HW Model is built
	 */
	FactoryBuilder(Session aParent, BTSConnection aConnection){
		myRB = I18n.getI18n().getBundle(getClass());  
		 myLogger = Logger.getLogger(getClass());
		    
			mySession = aParent;
					
			// Create core asset managers
			BTSConfigurationManager hwModelService = CoreAsset.startBTSConfigurationManager(aConnection,
					(TimeZoneChangeListener) ManagerBundle.getTimeManager());		  	
			myCommissioningManager = CoreAsset.startCommissioningManager(aConnection);
			// setManagers destroys any previous configuration manager before storing this one, so
			// a new FactoryBuilder replaces the global managers.
			ManagerBundle.setManagers(myCommissioningManager, hwModelService);
	}

	/**
	 * Is New Factory created
	 */
	public boolean isNewFactoryCreated(){
		return myNewFactoryCreated;
	}	
	
	/**
	 * Create a new factory if the current one is not valid
	 */
	private void buildBTSFactory() throws BTSFactoryInitialisationException
	{
		// mySite is null when buildSucceeded found no site; the cabinet passed to the factory is
		// then null too.
		Cabinet c = (mySite != null) ? mySite.getCabinet() : null;
		
		myNewFactoryCreated = false;
		
		// On a reconnect the existing factory is kept unless the application asks for a new one;
		// in that case myNewFactoryCreated stays false and modelReady is not sent.
		if (mySession.isInterrupted())
        {
			if (!StaticInfo.getBTSApplication().shouldCreateNewBTSFactoryAtReconnect())
			{
				myLogger.debug("FactoryBuilder: Connection resumed to earlier site.");
				myFactory = mySession.getCurrentFactory();
				return;
			}
			else
			{
				myLogger.debug("FactoryBuilder: Connection mode changed during reconnect.");
			}
        }
		
		String name = (mySite != null) ? mySite.getName() : "Incompatible sw";
		myLogger.debug("FactoryBuilder: Creating new factory for: " + name);
		// Status listeners are cleared before the new factory is built.
		StatusListenerHandler.removeListeners();
		createNewFactory(c);
		myNewFactoryCreated = true;
		// The session gets the new factory before modelReady, so getCurrentFactory returns it
		// while modelReady runs.
		mySession.setCurrentFactory(getFactory());
		mySession.modelReady();
	}
	
	/**
	 * Creates a factory object from the available Cabinet 
	 * 
	 * @param aCabinet - the cabinet
	 */
	private void createNewFactory(Cabinet aCabinet) throws BTSFactoryInitialisationException
	{
		BTSApplication application = StaticInfo.getBTSApplication();
		
		String factoryName = null;
		
		// Getting correct name of the BTSFactory class from resource bundle
		try
		{
			// A missing bundle key surfaces as BTSFactoryInitialisationException, so callers
			// handle one exception type.
			factoryName = getBTSFactoryClassNameFromBundle(application.getMode());
		}
		catch(MissingResourceException e)
		{
			throw new BTSFactoryInitialisationException(e, true);
		}
		
		// The old factory is destroyed before the new one is made; a failure here is only logged,
		// and building continues.
		try {
			if (mySession.getCurrentFactory() != null)
			{
				mySession.getCurrentFactory().destroy();
			}
		}
		catch (Exception e)
		{
			myLogger.error("Failed to close old BTSFactory", e);
		}

		FactoryData factoryData = new FactoryData(aCabinet, application, mySession);
		
		try
		{
		myFactory = BTSFactory.newInstance(factoryName, factoryData);
		}
		catch (BTSFactoryInitialisationException e)
		{
			// On failure both this builder and the session drop their factory reference, so
			// neither keeps the destroyed old factory.
			myFactory = null;
			mySession.setCurrentFactory(null);
			throw new BTSFactoryInitialisationException(e, true);
		}

		// Applies the same application mode that chose the class name.
		myFactory.setMode(StaticInfo.getBTSApplication().getMode());
	}
	
	/**
	 * Returns name of BTSFactory implementation name
	 */
	private String getBTSFactoryClassNameFromBundle(Mode aMode)
	{
		// INCOMPATIBLE mode selects the "IncompatibleFactory" key; every other mode uses
		// "CompatibleFactory".
		if (aMode == Mode.INCOMPATIBLE)
		{
			return myRB.getString("IncompatibleFactory");
		}
		else
		{
			return myRB.getString("CompatibleFactory");
		}
		
	}
	
	/**
	 * Returns valid BTS Factory. Is only available after BTS Factory has been 
	 * succesfully built
	 * 
	 * @return current Factory
	 */
	BTSFactory getFactory()
	{
		return myFactory;
	}
  
	/**
     * Starts building the Core Asset HW model.
     */
    public void changeState()
    { 
    	myLogger.debug("Starting to create Core Asset HW model.");
    	
    	// The rest of the connect sequence continues in the buildSucceeded or buildFailed callback
    	// of ModelListenerConnectImpl.
    	ManagerBundle.getConfigurationManager().buildHWModel(CoreUtils.spinOver(new ModelListenerConnectImpl()));
    }

		public Site getSite() {
			return mySite;
		}
    
    /**
     * Continues the connect sequence once the configuration manager finishes the model; in
     * INCOMPATIBLE mode buildFailed falls through to buildSucceeded.
     */
    public class ModelListenerConnectImpl implements ModelListener
    {
		public void buildSucceeded()
		{
			if (mySession == null)
				return;
			
			// A reconnect whose connection dropped while the model was being built is abandoned
			// without touching the site or the factory.
			if (!mySession.isCurrentlyConnected() && mySession.isInterrupted())
			{
				myLogger.debug("Connection lost in reconnect " +
						"while the model was built in CoreAsset");
				return;
			}
			
			mySite = ManagerBundle.getConfigurationManager().getSite();

			// BTS time is fetched again only on a reconnect that has a known site.
			if (mySite != null && mySession.isInterrupted())
			{
				myLogger.debug("Getting BTS Time at reconnect");
				ManagerBundle.getTimeManager().adjustToBTSTime(new BTSTimeListenerImpl());						
			}
			
			boolean isSnapShotOpening = ManagerBundle.getSnapshotManager().isSnapshotOpening();
			String ip = "";
			
			// With no snapshot opening, the address comes from the "ne" runtime parameter,
			// replaced by the site address for a non-local connection that has a site; for a
			// snapshot ip stays empty.
			if( !isSnapShotOpening ) //There's neither BTS nor NE here
			{
			    ip = PoseidonRuntime.getRuntime().getParameters().getFirstValue("ne");

				if (!mySession.isLocalConnection() && mySite != null)
					ip = mySite.getAddress();
			}
			
			try
			{
              //Create and initialize HW Model for frames
			  buildHWModel();
              buildFactory();
              
			  if (mySession.isInterrupted())
			  {
				  // A reconnect logs a restored event with the site name and address; a first
				  // connect logs only the site name.
				  StaticInfo.addEvent("BTSConnectionRestored_Event", mySite.getName()+" "+ip);
				  myLogger.info("BTS Connection restored");
			  }
			  else
			  {
			      StaticInfo.addEvent("BTSConnected_Event", mySite.getName());
			  }
                
			  handleConnect(isSnapShotOpening);             
                
			  // If the connection dropped during a reconnect while this ran, the connection
			  // handler is told the BTS is gone once connect handling is done.
			  if (!isSnapShotOpening && !mySession.isCurrentlyConnected()
                     && mySession.isInterrupted())
			  {
				  mySession.getConnectionHandler().btsDisconnected();
				  return;
			  }
			}				
            catch (BTSFactoryInitialisationException e)
            {
                // An unsupported cabinet gets its own message naming the address; other factory
                // failures get the generic unexpected-failure text.
                if (e.isCabinetTypeUnsupported())
                {
                	myLogger.debug("FactoryBuilder: Cabinet type not supported.", e);
                	String message = TextUtils.format("NotSupportedCabinet_Text", ip);
                    String title = myRB.getString("NotSupportedCabinet_Headline");
                    
                    mySession.modeIndependentDisconnect();
                    mySession.connectFailed("error", title, message);
                }
                else
                {
                	Throwable t = e.getCause();
                    myLogger.error("FactoryBuilder: Programming error in BTS Factory initialisation: ", 
                    		((t != null) ? t : e ));

                    String message = myRB.getString("ConnectionFailedUnexpectedly_Text");
                    String title = myRB.getString("ConnectionFailedUnexpectedly_Headline");
                    
                    // Outside a reconnect, the CLMsg variant of the message text replaces the
                    // default.
                    if(!mySession.isInterrupted())
                    {
                    	message = myRB.getString("CLMsgConnectionFailedUnexpectedly_Text");
                    }
                    
                    mySession.modeIndependentDisconnect();
                    mySession.connectFailed("error", title, message);
                }
            }
            catch(Exception e)
            {
            	// Any other exception gets the same generic handling as a non-cabinet factory
            	// failure; the cause is logged when present.
            	Throwable t = e.getCause();
            	myLogger.error("FactoryBuilder: Programming error in BTS Factory initialisation: ", 
            			((t != null) ? t : e ));

                String message = myRB.getString("ConnectionFailedUnexpectedly_Text");
                String title = myRB.getString("ConnectionFailedUnexpectedly_Headline");
                
                if(!mySession.isInterrupted())
                {
                	message = myRB.getString("CLMsgConnectionFailedUnexpectedly_Text");
                }

                mySession.modeIndependentDisconnect();
                mySession.connectFailed("error", title, message);
            }
            myLogger.debug("Core Asset HW model created");
		}

		/**
		 * Creates HW model for simulated cabinet                     
		 */
		private void buildHWModel()
    	{
    		BTSHwModelService modelService = 
    			((BTSHwModelService)PoseidonRuntime.getRuntime().getService(BTSHwModelService.class));

			// The session's mode chooses between the incompatible model and the normal model for
			// mySite.
			if(Mode.INCOMPATIBLE.equals(mySession.getState().getMode()))
			{
				modelService.createIncompatibleHwModel(mySite);
			}
			else
			{
				modelService.createHwModel(mySite);
			}
		}       
    
        private void handleConnect(boolean isOpeningSnapshot) 
                throws RuntimeException
        {
            mySession.handleConnect(mySite);
            // Connection status 4 is set only when no snapshot is opening.
            if( !isOpeningSnapshot )
            {
                mySession.getConnectionHandler().setConnectionStatus(4);
            }
            
            // The factory set by buildBTSFactory is told of the connection, then the reconnection
            // timeout timer is stopped.
            mySession.getCurrentFactory().btsConnected();	
            mySession.stopReconnectionTimeoutTimer();
        }     
        
        private void buildFactory() throws BTSFactoryInitialisationException
        {
            buildBTSFactory();
        }
        
        public final void buildFailed()
		{      
            // if lost connection then just give up
            if (mySession.isInterrupted() && !mySession.isCurrentlyConnected())
            {
                myLogger.error("HW model build failed because there is " +
                        "no connection to site anymore");
                return;
            }
			
			// In INCOMPATIBLE mode a failed build is treated as success, so the incompatible model
			// and factory are still built.
			if (Mode.INCOMPATIBLE.equals(mySession.getState().getMode()))
			{				
				buildSucceeded();
				return;
			}
			
			// Otherwise the connection is closed before the failure message is shown.
			mySession.getConnectionHandler().disconnect();
			myLogger.error("Site model initialisation failed");

			String message = myRB.getString("InvalidCabinet_Text");
			String title = myRB.getString("InvalidCabinet_Headline");
			
			if (!mySession.isInterrupted())
			{
				message = myRB.getString("CLMsgInvalidCabinet_Text");
			}

			mySession.connectFailed("error", title, message);
		}
    }
    
	SwingWorker getBtsTimeWaitingThread() {
		return myBtsTimeWaitingThread;
	}
}
