package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.ActiveTestAction;
import com.nokia.em.bts.common.action.impl.LicenceManagementAction;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.bts.common.commissioning.test.EACFunctionalityTest;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.component.siteinfo.SiteInfoData;
import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.bts.common.core.AppCommProxyListener;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.licence.LicenceManagementController;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.SupportedSCFTypes;
import com.nokia.em.bts.common.swversion.SWFileReceiver;
import com.nokia.em.bts.common.test.ActiveTestsController;
import com.nokia.em.bts.common.view.AbstractViewFactory;
import com.nokia.em.bts.common.view.ModuleEqView;
import com.nokia.em.bts.common.view.ViewFactory;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.services.appcomm.PMessage;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.sitemgr.services.commission.old.CommissionMode;

import java.io.File;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Implementation of BTSFactory to support module cabinet. This class provides site based on nodes.
 */
public class ModuleBTSFactoryConnected
    extends BTSFactory
    implements AppCommProxyListener
{
    /** The module site. */
    protected ModuleSite myModuleSite = null;
    
    /** This class' log4j logger. */
    private final Logger myLogger = Logger.getLogger(getClass());
    
    /*rd mode value key. */
    private static final String  RD_MODE_KEY   = "rd";
    /**
     * Compared ignoring case, so "on" and "ON" also enable rd mode.
     */
    private static final String RD_MODE_ON = "On";

    /** Listener for commission file delivery */
    private BTSScfDeliveryListener myCommFileDeliveryListener;

    
    /**Type String for Core FSM. */
    public static String TYPE_CORE_FSM = "CORE_FSM";
    
    /** EAC functionality test. */
    protected EACFunctionalityTest eacTest;
    
    /**
     * Constructor.
     * @param data The FactoryData containing the cabinet and mediator
     */
    public ModuleBTSFactoryConnected(final FactoryData data)
    {
        super(data);
    }
    
    
    
    /**
     * Builds the UI for the application.
     */
    public void buildUI()
    {         
        // The site must exist before buildViewFactory, which passes it to ViewFactory.
        myModuleSite = buildModuleSiteOperational();
        myViewFactory = buildViewFactory();
        
        // create menu & toolbar & cardlayout       
        myViewFactory.buildUI();         
        // Needs the site built above; a null hardware model fails here.
        StaticInfo.setSiteName(myModuleSite.getHwModel().getName());
        
        // status bar
        if (myStatusBar == null)
        {
        	// Built only once, so repeated buildUI calls keep the first status bar.
        	myStatusBar = buildStatusBar();
        }

        // Register as an AppComm listener.
        AppCommProxy appCommProxy = (AppCommProxy)PoseidonRuntime.getRuntime().getService(AppCommProxy.class);
        // Messages may arrive from here on; removed again in destroy.
        appCommProxy.addAppCommListener(this);
        
        // Overwrites the rd flag StaticInfo read in setParams, with a different accepted value.
        StaticInfo.setRdMode(isRdMode());
        StaticInfo.setVendorSpecificMode(isVendorSpecificMode());
        
        ((SiteInfoData)PoseidonRuntime.getRuntime().getService(SiteInfoData.class)).setSite(getModuleSite());
    }

   /**
    * Checks if rd is ON or OFF.
    */
    private boolean isRdMode()
    {
        boolean isrdOn = false;
        final PCmdLineParams parameters = PoseidonRuntime.getRuntime().getParameters();
        if(parameters != null) 
        {
            final String param = parameters.getFirstValue(RD_MODE_KEY);
            // if the rd value appears, the rd mode is on
            isrdOn = param != null && param.equalsIgnoreCase(RD_MODE_ON);
        }
        return isrdOn;
    }

    /**
     * Processes the received message from AppComm.
     * @param pMessage The message received.
     *
     * @return response that would be sent back to the TRS, or null for no reply.
     */
    public Object processMessage(final PMessage pMessage)
    {
        // A message with no sender name throws a NullPointerException here.
        if (pMessage.getSenderAppName().equals("TRS"))
        {
            // Type 5 from TRS asks for the site time, returned as the reply.
            if (pMessage.getMessageTypeId() == 5)
            {
                myLogger.debug("Received get site time request from TRS: " + pMessage.getMessage());
                return TimeInfo.getBTSCalendar();
            }
            
        }
        else
        {
            // Type 10 from any other sender carries the BTS public address; empty or null values
            // are ignored.
            if (pMessage.getMessageTypeId() == 10)
            {
                final Object obj = pMessage.getMessage();
                myLogger.debug("Received BTS public IP address from TRS: " + obj);
                
                // Connection data may be missing when no session exists, so it is checked before
                // use.
                if (obj != null && obj.toString().length() > 0 && StaticInfo.getConnectionData() != null)
                {
                    StaticInfo.getConnectionData().setBtsPublicAddress(obj.toString());
                }
            }
        }
        return null;
    }

    public String[] getSupportedUnitTypesForSWUpdate()
    {
        
        // Module cabinets restrict SW updates to a fixed unit list.
        return HWConstants.SW_UPDATE_UNITS;
    }
    
    /**
     * Builds ModuleSiteOperational.
     * @return ModuleSite
     */
    public ModuleSite buildModuleSiteOperational()
    {
        return new ModuleSite();
    }
    
    /**
     *  Called when the BTS is connected. Nothing to do for module BTS.
     */
    public void btsConnected()
    {        
    	
    }
    
    /**
     * Gets the view factory.
     * @return ViewFactory.
     */
    protected AbstractViewFactory buildViewFactory()
    {
        // Uses the current module site, which is null unless buildUI built it first.
        return new ViewFactory(myModuleSite, this);
    }
    
    /** 
     * Creates equipment view. 
     * @param controller Controller
     * @return equipment view.
     */
    public View createEquipmentView(final Controller controller)
    {
        // Passes null if called before buildUI.
        return new ModuleEqView(controller, myModuleSite);
    }
    
    /**
     * Gets the module site.
     * @return ModuleSite
     */
    public ModuleSite getModuleSite()
    {
        return myModuleSite;
    }
            
    /**
     * @return the site model object, or <code>null</code> if no site
     */
    public Site getSiteModel()
    {
        if (myModuleSite == null)
        {
            return null;
        }
        else
        {
            return myModuleSite.getModelObject();
        }
    }
        
    /**
     * Get the default filename to use to store the cabinet XML.
     * Derived classes can implement the details of the
     * filename and its construction.
     * @return the cabinet XML filename.
     */
    public String getCabinetXMLFileName()
    {
        return "ModuleCabinet.xml";
    }

    /**
     * This method should be called if operator requests for interrupt.
     */
    public void invokeInterrupt()
    {
    	// Site interrupt handling runs on the Swing event thread.
    	final Runnable runnable = new Runnable()
    	{
    		public void run()
    		{
    			if (myModuleSite != null) 
		    	{
		    		myModuleSite.invokeInterrupt();
		    	}
    		}
    	};
    	
    	// invokeAndWait blocks the caller until done; calling it on the event thread itself would
    	// fail, hence the direct branch.
    	if (!SwingUtilities.isEventDispatchThread() )
        {
            try
			{
				SwingUtilities.invokeAndWait(runnable);
			} 
			catch (Exception e) 
			{
				myLogger.error("Error when invoking interrupt",e);
				// Failures are rethrown unchecked so callers notice the interrupt did not happen.
				throw new RuntimeException("Error when invoking interrupt", e);
			}
        }
    	else if (myModuleSite != null) 
    	{
    		myModuleSite.invokeInterrupt();
    	}
    }

   /**
    * This method should be called if operator requests for resume.
    */
    public void invokeResume()
    {
    	final Runnable runnable = new Runnable()
    	{
    		public void run()
    		{
    			if (myModuleSite != null) 
    	    	{
    	    		myModuleSite.invokeResume();
    	    	}
    		}
    	};
    	
    	// Same threading rule as invokeInterrupt.
    	if (!SwingUtilities.isEventDispatchThread() )
        {
            try 
			{
				SwingUtilities.invokeAndWait(runnable);
			} 
			catch (Exception e) 
			{
				myLogger.error("Error when resuming from interrupt",e);
				throw new RuntimeException("Error when resuming from interrupt", e);	
			}
        }
    	else if (myModuleSite != null) 
    	{
    		myModuleSite.invokeResume();
    	} 
    }
    
    /**
     * Adds all SCF receiver listeners. Sub classes may override this to use different listeners.
     * @param pReceiver The SCF receiver.
     */
    protected void addSCFReceiverListeners(final SCFReceiver pReceiver)
    {
        // The listener is created and added only once per factory, so repeated activations add no
        // duplicates.
        if(myCommFileDeliveryListener == null)
        {
            myCommFileDeliveryListener = new BTSScfDeliveryListener(SupportedSCFTypes.FILE_NAME_PREFIX_SCF_UPL, myRB.getString("GettingCommissioningFile_Text"));             
            // Removal before adding keeps the receiver from holding the same listener twice.
            pReceiver.removeSCFDeliveryListener(myCommFileDeliveryListener);
            pReceiver.addSCFDeliveryListener(myCommFileDeliveryListener);
        }
    }

    
    
    /**
     * Starts the SCF, SW file, licence, PM data and active test transfers from the BTS.
     * @see com.nokia.em.bts.common.factory.BTSFactory#requestInformationFromBTS() 
     */
    public void requestInformationFromBTS()
    { 
        // SCF listeners must be attached before the transfer starts or early delivery events are
        // missed.
        final SCFReceiver scfReceiver =
            (SCFReceiver)PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
        addSCFReceiverListeners(scfReceiver);
        scfReceiver.startSCFTransfer();
        
        final SWFileReceiver swReceiver =
            (SWFileReceiver)PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);
        swReceiver.startSWFileTransfer();
       
       // The cast requires the registered executable to be the licence controller.
       LicenceManagementController lm =  (LicenceManagementController) ActionRegistryAccess.getBTSExecutable(LicenceManagementAction.class);
       lm.getLicencesFromBTS();
              
       startPMDataTransfer();
    
       ActiveTestsController aitController = (ActiveTestsController) ActionRegistryAccess.getBTSExecutable(ActiveTestAction.class);   
       // Marks this as the first test request after connection.
       aitController.setFirstRun(true);           
       aitController.requestTests();           
       
       if(ManagerBundle.getSnapshotManager().isSnapshotOpening())
       {
           // looks up the antenna connect service while a snapshot is being opened
           PoseidonRuntime.getRuntime().getService(AntennaConnectController.class);
       }
    }

    private void startPMDataTransfer()
    {
        PMMainController pmController = (PMMainController)PoseidonRuntime.getRuntime().
                            getService(PMMainController.class);
        // PM transfer is skipped when the PM service is not registered.
        if ( pmController == null )  return;
         //Parse PM model to map once before PMController use it.
        if ( !pmController.IsParsed() )
        {
            // The PM model is parsed once and flagged so later transfers reuse it.
            pmController.getPMModel().parsePMXMLDocument();
            pmController.setParsed(true);
        }       
        pmController.startPMDataFetch();
    }
    /**
     * Retrieves the commissioning mode.
     * @return The current commissioning mode, always COMMISSIONING here.
     */
    protected CommissionMode getCommissioningMode()
    {   
        return CommissionMode.COMMISSIONING;
    }

    /**
     * Destroys the reference if not already destroyed.
     * 
     * @see com.nokia.em.bts.common.factory.BTSFactory#destroy()
     */
    public void destroy()
    {
        // Base teardown first stops activation callbacks before site and listeners go.
        super.destroy();
        AppCommProxy appComm = (AppCommProxy)PoseidonRuntime.getRuntime().getService(AppCommProxy.class);
        appComm.removeAppCommListener(this);

        if(myModuleSite != null)
        {
            myModuleSite.destroy(); 
        }
        // Cleared so interrupt and resume after destroy do nothing.
        myModuleSite = null;
        
        if(myCommFileDeliveryListener != null)
        {
            final SCFReceiver scfReceiver = (SCFReceiver)PoseidonRuntime.getRuntime().
                                                getService(SCFReceiver.class);
            // The listener field is kept, so a later addSCFReceiverListeners will not register a
            // new one.
            scfReceiver.removeSCFDeliveryListener(myCommFileDeliveryListener);
        }
        if(eacTest != null)
        {
            eacTest.destroy();
            eacTest = null;           
        }
    }

    /**
     * This class contains listeners for SCF delivery events.
     */
    protected class BTSScfDeliveryListener implements SCFDeliveryListener
    {
        /**
         * Filename prefix. File names must start with exactly the same string.
         */
        private final String myFileName;

        /**
         * Filename for event.
         */
        private final String myFileNameForEvent;

        /**
         * Constructor.
         * @param pFileName Filename prefix.
         * @param pFileNameForEvent Filename for event.
         */
        public BTSScfDeliveryListener(final String pFileName, 
                                      final String pFileNameForEvent)
        {
            myFileName = pFileName;
            myFileNameForEvent = pFileNameForEvent;
        }

        /**
         * Checks base name of specified RAML file.
         * @param pBaseName Base name of file.
         * @return boolean True if requested SCF file.
         * @see SCFDeliveryListener#acceptsSCF(String)
         */
        public boolean acceptsSCF(final String pBaseName)
        {
            // Prefix match: any base name starting with the prefix is accepted.
            return pBaseName.startsWith(myFileName);
        }

        /**
         * A SCF starts to delivery.
         * @see SCFDeliveryListener#scfDeliveryStarted()
         */
        public void scfDeliveryStarted()
        {
            StaticInfo.addEvent(TextUtils.format("GettingCommissioningFile_Event",
                                myFileNameForEvent));
        }
        
        /**
         * Non-ramlfile has been delivered.
         * @see SCFDeliveryListener#nonRAMLFileDelivered(File, String)
         * @param pFile The file deliverd
         * @param pBaseName The base name of file
         */
        public void nonRAMLFileDelivered(final File pFile, final String pBaseName)
        {
            // No implementation necessary
        }
        
        /**
         * A SCF has been delivered.
         * @see SCFDeliveryListener#scfDelivered(RAMLFile, String)
         */
        public void scfDelivered(final RAMLFile pRAMLFile, final String pBaseName)
        {
            StaticInfo.addEvent(TextUtils.format("GettingCommissioningFileSucceeded_Event",
                                myFileNameForEvent));
        }

        /**
         * Delivery of SCF has failed.
         * @see SCFDeliveryListener#scfDeliveryFailed(String)
         */
        public void scfDeliveryFailed(final String pMessage)
        {
            // The message "Unknown", in any case, means the file was not found; a null message
            // throws here.
            if (pMessage.equalsIgnoreCase("Unknown"))
            {
                StaticInfo.addEvent(TextUtils.format("CommissioningFileNotFound_Event",
                                    myFileNameForEvent));                
            }
            else
            {
                StaticInfo.addEvent(TextUtils.format("GettingCommissioningFileFailed_Event",
                                    myFileNameForEvent));
            }
        }
    }
}
