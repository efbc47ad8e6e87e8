/*
 * Factory for a connected BTS site. It builds the site model, the view factory and the status bar,
 * then registers itself as an AppComm listener so that "TRS" requests for site time, the BTS
 * address and addresses read from the received SCF are answered by processMessage.
 * requestInformationFromBTS starts a background task that sets up alarm saving and SCF delivery
 * handling, then starts the SW file transfer, licence retrieval, DAC word reading, PM data fetch
 * and active tests. invokeInterrupt and invokeResume forward to the site model and then the alarm
 * mediator on the Swing event thread. The site model, SCF listener and EAC test are held in fields
 * and released in destroy, which also unregisters the AppComm listener.
 */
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
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.licence.LicenceManagementController;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.pm.model.PMModel;
import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.SupportedSCFTypes;
import com.nokia.em.bts.common.software.SWUpdateController;
import com.nokia.em.bts.common.swversion.SWFileReceiver;
import com.nokia.em.bts.common.synchronisation.FrequencyHistoryReceiver;
import com.nokia.em.bts.common.synchronisation.TuneClockManuallyController;
import com.nokia.em.bts.common.test.ActiveTestsController;
import com.nokia.em.bts.common.view.AbstractViewFactory;
import com.nokia.em.bts.common.view.ModuleEqView;
import com.nokia.em.bts.common.view.ViewFactory;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLHelpper;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.services.alarmsview.PAlarmViewService;
import com.nokia.em.poseidon.services.appcomm.PMessage;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.poseidon.util.concurrency.TaskExecutor;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.gui.commission.pages.CommissionTestsPanel;
import com.nokia.em.sitemgr.services.commission.CommissionMode;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * ModuleBTSFactory contains common implementation of ModuleBTS's
 *
 */
public class ModuleBTSFactoryConnected
  extends BTSFactory
  implements AppCommProxyListener
{
  /**
   * Site model created by buildUI. It is null before buildUI and after destroy, and
   * buildIncompatibleUI does not create it, which is why several methods check it for null.
   */
  protected ModuleSite myModuleSite = null;
  private final Logger myLogger = Logger.getLogger(getClass());

  /**
   * Command-line key and value checked by isRdMode; the value comparison ignores case.
   */
  private static final String RD_MODE_KEY = "rd";
  private static final String RD_MODE_ON = "On";
  /**
   * Created on the first startSCFProcessing call and kept afterwards; destroy unregisters it from
   * the SCF receiver.
   */
  private BTSScfDeliveryListener myCommFileDeliveryListener;
  /**
   * Created once by initEACTest and destroyed and cleared by destroy.
   */
  protected EACFunctionalityTest eacTest;

  /**
   * Builds the UI
   */
  @Override
  public void buildUI()
  {
    // The site must exist before the view factory is built, because buildViewFactory passes
    // myModuleSite to the ViewFactory; the site name is then read from the site's HW model.
    myModuleSite = buildModuleSiteOperational();
    myViewFactory = buildViewFactory();
    myViewFactory.buildUI();
    StaticInfo.setSiteName(myModuleSite.getHwModel().getInstanceName());
    
    // The status bar is built only once, so a later buildUI or buildIncompatibleUI call keeps the
    // existing one.
    if(myStatusBar == null) {
      myStatusBar = buildStatusBar();
    }
    
    //start listening AppComm messages
    final AppCommProxy appComm = PoseidonRuntime.getRuntime().getService(AppCommProxy.class);
    // From here on processMessage receives AppComm messages; destroy removes this listener again.
    appComm.addAppCommListener(this);

    StaticInfo.setRdMode(isRdMode());
    StaticInfo.setVendorSpecificMode(isVendorSpecificMode());
  }

  /**
   * Variant of buildUI that builds the views and status bar and listens to AppComm, but creates no
   * ModuleSite and sets no site name or mode flags, so methods that check myModuleSite for null
   * skip their site work.
   */
  public void buildIncompatibleUI()
  {
    myViewFactory = buildViewFactory();
    myViewFactory.buildUI();

    if(myStatusBar == null) {
      myStatusBar = buildStatusBar();
    }

    //start listening AppComm messages
    final AppCommProxy appComm = PoseidonRuntime.getRuntime().getService(AppCommProxy.class);
    appComm.addAppCommListener(this);
  }

  /**
   * True only when the first value of the "rd" command-line parameter equals "On" ignoring case,
   * for example "on" or "ON"; a missing parameter set or value gives false.
   */
  private boolean isRdMode()
  {
    PCmdLineParams params = PoseidonRuntime.getRuntime().getParameters();

    if (params!=null) {
      String product = params.getFirstValue(RD_MODE_KEY);
      return product!=null && product.equalsIgnoreCase(RD_MODE_ON);
    }

  return false;
  }

  /**
   * Handles only messages whose sender is "TRS", by type id: 5 returns the BTS calendar, 15 stores
   * the BTS address and returns null, and 103 and 104 return maps of addresses read from the SCF.
   * Any other sender or type id gets null.
   */
  @Override
  public Object processMessage(PMessage message)
  {
    if(message.getSenderAppName().equals("TRS")) {

      if (message.getMessageTypeId() == 5) // site time request
      {
        myLogger.debug("Received get site time request from TRS: " + message.getMessage());
        // The reply is the current BTS calendar; the TRS manager reads it as a Calendar.
        Calendar time = TimeInfo.getBTSCalendar();
        return time;

      } else if(message.getMessageTypeId() == 15){ // BTS address
        Object btsAddress = message.getMessage();

        myLogger.debug("Received BTS address from TRS: "+btsAddress);
        //don't update info if connection data is null
        if (null != btsAddress && null != StaticInfo.getConnectionData()) {
          final SiteInfoData siteData = PoseidonRuntime.getRuntime().getService(SiteInfoData.class);
          siteData.setBTSAddress(btsAddress.toString());
          myModuleSite.propertyChange(new PropertyChangeEvent(this, "general", null, null));
        }
        
      } else if (message.getMessageTypeId() == 103) { // SGW and MME IP address request
        myLogger.info("Received get MEE and SGW IP address request from TRS: " + message.getMessage());

        // Returned empty if no SCF has been received yet. Each value is a comma-separated address
        // list; the main MME entries come from the LNMME object with id "0", the other MME entries
        // from the remaining LNMME objects.
        Map<String, String> result = new HashMap<>();

        SCFReceiver scfReceiver = PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
        if(scfReceiver.isSCFReceived()) {
          RAMLEntry scfEntry = scfReceiver.getSCFEntry();
          
          result.put("SGWIPv4", getSGWAddress(scfEntry));
          result.put("MainMMEIPv4", getMMEAddress(scfEntry, false, true));
          result.put("MainMMEIPv6", getMMEAddress(scfEntry, true, true));
          result.put("MMEIPv4", getMMEAddress(scfEntry, false, false));
          result.put("MMEIPv6", getMMEAddress(scfEntry, true, false));

        }
        // The level check skips the entry loop when INFO logging is off.
        if (myLogger.isInfoEnabled()) {
          myLogger.info("Send MEE and SGW IP address to TRS: ");
          for (Map.Entry<String, String> entry : result.entrySet()) {
            myLogger.info(entry.toString());
          }
        }

        return result;
      } else if (message.getMessageTypeId() == 104) { // realtime PM collection and syslog address request
        myLogger.info("Received get Realtime PM Collection Entity and Remote Syslog Server IP address request from TRS: " +
                message.getMessage());

        // Empty when no SCF has been received; otherwise a value may be null when the SCF lacks
        // the PMCADM or TRBLCADM object or its parameter, which a HashMap accepts.
        Map<String, String> result = new HashMap<>();

        SCFReceiver scfReceiver = PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
        if(scfReceiver.isSCFReceived()) {
          RAMLEntry scfEntry = scfReceiver.getSCFEntry();

          result.put("RtPmCollEntityIpAddr", getRealtimePmCollectionEntityIpAddr(scfEntry));
          result.put("RemoteSyslogServerIPaddress", getRemoteSyslogServerIpAddr(scfEntry));
        }

        return result;
      } 
    }
    return null;
  }
    
  /**
   * Joins with commas the primary addresses (ipv6AddrPrim or ipAddrPrim) of the LNMME objects.
   * When isMainMME is true, only the object with id "0" is kept; when it is false, every other
   * object is kept. Objects without the parameter are skipped.
   */
  public String getMMEAddress(RAMLEntry scfEntry, boolean isV6, boolean isMainMME){
    List<RAMLManagedObject> lnmmeMOs = scfEntry.getRootObject().getMOByClass("LNMME");
    StringBuilder mmeSb = new StringBuilder();
    
    for (RAMLManagedObject lnmmeMO : lnmmeMOs) {
      if (isMainMME != "0".equals(lnmmeMO.getId())) {
        continue;
      }
      
      RAMLParameter lnmmePriAddress = lnmmeMO.getParameter(isV6 ? "ipv6AddrPrim" : "ipAddrPrim");
      
      if (lnmmePriAddress != null) {
        mmeSb.append(lnmmePriAddress.getValue()).append(",");
      }
      
    }
    // Cuts the trailing comma: "a,b," has length 4 and yields substring(0, 3) = "a,b"; an empty
    // builder gives substring(0, 0), an empty string.
    return mmeSb.substring(0, mmeSb.length() - 1 > 0 ? mmeSb.length() - 1 : 0);
  }
  
  /**
   * Collects every sgwIpAddress in the sgwIpAddressList of each GTPU object and joins them with
   * commas in iteration order; null entries are skipped and the trailing comma is cut as in
   * getMMEAddress.
   */
  public String getSGWAddress(RAMLEntry scfEntry){
    List<RAMLManagedObject> gtpuMOs = scfEntry.getRootObject().getMOByClass("GTPU");
    StringBuilder sgwSb = new StringBuilder();
    
    for (RAMLManagedObject gtpuMO : gtpuMOs) {
      
      List<String> swgAddressList = RAMLHelpper.getParameterValues(gtpuMO, "GTPU", "sgwIpAddressList",
              "sgwIpAddress", RAMLHelpper.RAMLScope.CURRENT_MO);
      
      for (String sgwAddress : swgAddressList) {
        if (sgwAddress != null) {
          sgwSb.append(sgwAddress).append(",");
        }
      }
    }
    
    return sgwSb.substring(0, sgwSb.length() - 1 > 0 ? sgwSb.length() - 1 : 0);
  }

  /**
   * Reads only the first PMCADM object and the first rTPmCollEntityIpAddr value under its
   * rTPmCollEntity structure; the result is null when either is missing.
   */
  public String getRealtimePmCollectionEntityIpAddr(RAMLEntry scfEntry) {
    List<RAMLManagedObject> pmcadmMOs = scfEntry.getRootObject().getMOByClass("PMCADM");

    if (!pmcadmMOs.isEmpty()) {
      List<String> values = RAMLHelpper.getParameterValues(pmcadmMOs.get(0), "PMCADM", "rTPmCollEntity",
              "rTPmCollEntityIpAddr", RAMLHelpper.RAMLScope.CURRENT_MO);
      if (!values.isEmpty()) {
        return values.get(0);
      }
    }

    return null;
  }

  /**
   * Same lookup pattern on the first TRBLCADM object and the first remoteSyslogServerIPaddress
   * value under its remoteSyslogConfig structure.
   */
  public String getRemoteSyslogServerIpAddr(RAMLEntry scfEntry) {
    List<RAMLManagedObject> trblcadmMOs = scfEntry.getRootObject().getMOByClass("TRBLCADM");

    if (!trblcadmMOs.isEmpty()) {
      List<String> values = RAMLHelpper.getParameterValues(trblcadmMOs.get(0), "TRBLCADM", "remoteSyslogConfig",
              "remoteSyslogServerIPaddress", RAMLHelpper.RAMLScope.CURRENT_MO);
      if (!values.isEmpty()) {
        return values.get(0);
      }
    }

    return null;
  }

  /*
   * (non-Javadoc)
   * @see com.nokia.em.bts.common.factory.BTSFactory#getSupportedUnitTypesForSWUpdate()
   */
  @Override
  public String[] getSupportedUnitTypesForSWUpdate()
  {
    return HWConstants.SW_UPDATE_UNITS;
  }

  /**
   * Returns site model.
   *
   * @return site model
   */
  public ModuleSite buildModuleSiteOperational()
  {
    return new ModuleSite();
  }

  /**
   * Implement this in client specific layers
   */
  @Override
  public void btsConnected()
  {
    //empty default implementation
  }

  /**
   * Builds the viewFactory.
   *
   */
  @Override
  protected AbstractViewFactory buildViewFactory()
  {
    // The view factory receives both the site and this factory; when called from
    // buildIncompatibleUI, the site passed may be null.
    return new ViewFactory(myModuleSite, this);
  }

  /**
   * Creates a ModuleEqView
   *
   * @param controller
   *          the controller of the view
   * @return the created ModuleEqView
   */
  @Override
  public View createEquipmentView(final Controller controller)
  {
    return new ModuleEqView(controller, myModuleSite);
  }

  /**
   * Gets site object.
   */
  @Deprecated
  public ModuleSite getModuleSite()
  {
    return myModuleSite;
  }

  /**
   * Gets site model object.
   */
  @Deprecated
  public Site getSiteModel()
  {
    if (myModuleSite == null) {
      return null;
    }
    return myModuleSite.getModelObject();
  }

  /**
   * Returns client specific cabinet xml file name
   *
   */
  public String getCabinetXMLFileName()
  {
    // Fixed name; getCabinetXMLName instead reports the name of the XML actually loaded into the
    // cabinet.
    return "Cabinet.xml";
  }

  /**
   * Returns cabinet xml file name loaded to site
   *
   */
  public String getCabinetXMLName()
  {
    // Empty string when no site has been built, so requestInformationFromBTS can still store a
    // value in SiteInfoData.
    if (myModuleSite == null) {
      return "";
    }
    return myModuleSite.getCabinet().getXML().getName();
  }

  /**
   * Invoke the functionality of interrupting a BTS from normal operation for an external application.
   * Must involve configuration interrupt of the underlying model.
   *
   */
  @Override
  public void invokeInterrupt()
  {
    // Off the event thread, the work runs through invokeAndWait, so the caller blocks until the
    // site and then the alarm mediator are interrupted; an interruption or an exception thrown
    // inside is logged, not rethrown. On the event thread it runs directly, since invokeAndWait
    // cannot be called from that thread.
    if(!SwingUtilities.isEventDispatchThread()) {
      final Runnable runnable = new Runnable() {
        @Override
        public void run()
        {
          // The null check is repeated inside the runnable because it runs later, on the event
          // thread.
          if(myModuleSite != null) {
            myModuleSite.invokeInterrupt();
            AbstractViewFactory.getAlarmMediator().invokeInterrupt();
          }
        }
      };
      try {
        SwingUtilities.invokeAndWait(runnable);
      } catch (Exception exc) {
        myLogger.error("Error when invoking interrupt", exc);
      }
    } else if(myModuleSite != null) {
      myModuleSite.invokeInterrupt();
      AbstractViewFactory.getAlarmMediator().invokeInterrupt();
    }
  }

  /**
   * Invoke the functionality of resuming a BTS to normal operation after an interrupt from an external application.
   * Must involve configuration interrupt resume of the underlying model.
   *
   */
  @Override
  public void invokeResume()
  {
    // Mirrors invokeInterrupt: the site is resumed before the alarm mediator, the caller blocks
    // when off the event thread, and any failure is logged.
    if(!SwingUtilities.isEventDispatchThread()) {
      final Runnable runnable = new Runnable() {
        @Override
        public void run()
        {
          if(myModuleSite != null) {
            myModuleSite.invokeResume();
            AbstractViewFactory.getAlarmMediator().invokeResume();
          }
        }
      };
      try {
        SwingUtilities.invokeAndWait(runnable);
      } catch (Exception exc) {
        myLogger.error("Error when resuming from interrupt", exc);
      }
    } else if(myModuleSite != null) {
      myModuleSite.invokeResume();
      AbstractViewFactory.getAlarmMediator().invokeResume();
    }

  }

  /**
   * Invoke the functionality of resuming a BTS that is empty; no cabinets, no units.
   * 
   */
  public void invokeResumeEmpty()
  {
    // The SW update dialog is shown only in INCOMPATIBLE mode and only when it is not already
    // visible, so repeated calls do not open it again.
    if (Mode.INCOMPATIBLE == StaticInfo.getBTSApplication().getMode()
        && false == SWUpdateController.getInstance().isVisible()) {
      Logger.getLogger(getClass()).debug("InvokeResume called, showing starting SW update Dialog");
      showSWUpdateDialog();
    }
  }

  @Override
  public void requestInformationFromBTS()
  {
    // Runs on the calling thread before the background task, so SiteInfoData gets the cabinet XML
    // name, or "" without a site, at once.
    final SiteInfoData sData = PoseidonRuntime.getRuntime().getService(SiteInfoData.class);
    sData.setSite(getCabinetXMLName());

    final Runnable run = new Runnable() {
      public void run()
      {
        final String userHome = PoseidonRuntime.getRuntime().getUserHome();
        final PAlarmViewService alarmView = PoseidonRuntime.getRuntime().getService(
                PAlarmViewService.class);
        alarmView.setDefaultSavingPath(userHome);
        
        // The PM controller is fetched once and handed to both SCF processing and PM data
        // transfer, so the SCF listener forwards delivered files to the same controller that
        // fetches PM data.
        final PMMainController pmController = getPMService();
          
        startSCFProcessing(pmController);
     
        final SWFileReceiver swReceiver = PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);
        swReceiver.startSWFileTransfer();
        
        // our responsibility to start getting licences.
        final LicenceManagementController licenceManagementController = (LicenceManagementController) ActionRegistryAccess
                .getBTSExecutable(LicenceManagementAction.class);
        licenceManagementController.getLicencesFromBTS();
        
        // Each run of this task builds a new controller on a new frequency history receiver to
        // read the DAC word.
        final FrequencyHistoryReceiver freHistoryRec = new FrequencyHistoryReceiver();
        final TuneClockManuallyController tuneController = new TuneClockManuallyController(freHistoryRec);
        tuneController.readDACWord();
        startPMDataTransfer(pmController);
        
        ActiveTestsController activeTestsController = ActionRegistryAccess.getBTSExecutable(ActiveTestAction.class);
        activeTestsController.setFirstRun(true);
        activeTestsController.requestTests();

        // During snapshot opening, the AntennaConnectController service is only looked up; the
        // returned instance is not used here.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
          PoseidonRuntime.getRuntime().getService(AntennaConnectController.class);
        }
      }
    };
    // Everything above runs on the TaskExecutor, so this method returns before any of these
    // transfers complete.
    TaskExecutor.getInstance().execute(run);
  }
  
  /**
   * Starts only the SW file transfer, the same call that requestInformationFromBTS makes in its
   * task.
   */
  public void getSWVersion() {
    final SWFileReceiver swReceiver = PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);
    swReceiver.startSWFileTransfer();
  }
  
  protected void startSCFProcessing(PMMainController pmController) {
    final SCFReceiver scfReceiver = PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
    
    // The listener is created and registered only on the first call and stays bound to that call's
    // message text and PM controller; removing before adding keeps this instance from being
    // registered twice.
    if(myCommFileDeliveryListener == null) {
      myCommFileDeliveryListener = new BTSScfDeliveryListener(myRB.getString("GettingCommissioningFile_Text"), pmController);
      scfReceiver.removeSCFDeliveryListener(myCommFileDeliveryListener);
      scfReceiver.addSCFDeliveryListener(myCommFileDeliveryListener);
    }
  }
  
  public void startPMDataTransfer(final PMMainController pmController)
  {
    // A null controller skips PM work entirely. The PM view is requested unless a snapshot is
    // being saved. The PM XML document is parsed only while the controller's parsed flag is false,
    // and the flag is then set so later calls skip parsing before the fetch starts.
    if (pmController != null) {
      if(!StaticInfo.isSaveSnapshotMode()) {
        pmController.getPMView();
      }

      if (pmController.isParsed() == false) {
        final PMModel pmModel = pmController.getPMModel();
        pmModel.parsePMXMLDocument();
        pmController.setParsed(true);
      }

      // Actually start transfer routines
      pmController.startPMDataFetch();
    }
  }
  
  /**
   * Protected so that subclasses may override it; the default looks the controller up among the
   * runtime services.
   */
  protected PMMainController getPMService() {
    return PoseidonRuntime.getRuntime().getService(PMMainController.class);
  }
  
  protected CommissionMode getCommissioningMode()
  {
    return CommissionMode.COMMISSIONING;
  }
  
  protected void initEACTest(final CommissionTestsPanel tv)
  {
    // Built only on the first call, so the first panel passed in stays its only listener added
    // here; the test is made non-executable while a snapshot is being opened.
    if(eacTest == null)
    {
      eacTest = new EACFunctionalityTest();
      eacTest.addPropertyChangeListener(tv);
      if(!ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
        eacTest.setExecutable(true);
      } else {
        eacTest.setExecutable(false);
      }
    }
  }
  
  @Override
  public void destroy() {
  	// The superclass is torn down first; removing the AppComm listener next stops processMessage
  	// from running after myModuleSite is cleared.
  	super.destroy();
  	AppCommProxy appComm = PoseidonRuntime.getRuntime().getService(AppCommProxy.class);
  	appComm.removeAppCommListener(this);
  	if (myModuleSite != null) {
  		myModuleSite.destroy();
  	}
  	myModuleSite = null;

  	if (null != myCommFileDeliveryListener) {
      final SCFReceiver scfReceiver = PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
      scfReceiver.removeSCFDeliveryListener(myCommFileDeliveryListener);
    }    
  	
  	// The EAC test is removed from the HW model listeners, then destroyed and cleared, so a later
  	// initEACTest call builds a new one.
  	if (null != eacTest) {
      final BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(
          BTSHwModelService.class);
      hwService.removeHWModelListener(eacTest);

      eacTest.destroy();
      eacTest = null;
  	}
  }

  /**
   * Class for initial SCF delivery when BTS is booting.
   * Passes the delivered SCF to the PM controller.
   */
  protected static class BTSScfDeliveryListener implements SCFDeliveryListener {
    private final PMMainController myPmMainController;
    private final String myFileNameForEvent;

    /**
     * The text is formatted into every event message; with a null PM controller, a delivered SCF
     * only produces the success event.
     */
    public BTSScfDeliveryListener(final String fileNameForEvent, final PMMainController pmMainController) {
      myFileNameForEvent = fileNameForEvent;
      myPmMainController = pmMainController;
    }

    /**
     * {@inheritDoc} 
     */
    @Override
    public boolean acceptsSCF(String fileName) {
      // Matches when the SCF upload prefix occurs anywhere in the file name, not only at its
      // start.
      return (fileName.indexOf(SupportedSCFTypes.FILE_NAME_PREFIX_SCF_UPL) > -1);
    }

    /**
     * {@inheritDoc} 
     */
    @Override
    public void scfDeliveryStarted() {
      final String eventText = TextUtils.format("GettingCommissioningFile_Event", myFileNameForEvent);
      StaticInfo.addEvent(eventText, null, true);
    } 

    /**
     * {@inheritDoc} 
     */
    @Override
    public void nonRAMLFileDelivered(File file, String fileName) {
    }
    
    /**
     * {@inheritDoc} 
     */
    @Override
    public void scfDelivered(final RAMLFile doc, final String fileName) {
      final String eventText = TextUtils.format("GettingCommissioningFileSucceeded_Event", myFileNameForEvent);
      StaticInfo.addEvent(eventText, null, true);

      // The success event is added before the document is handed to the PM controller.
      if (null != myPmMainController) {
        myPmMainController.scfDelivered(doc);
      }
    }

    /**
     * {@inheritDoc} 
     */
    @Override
    public void scfDeliveryFailed(final String fileId) {
      // The file id "Coreasset_Unknown", compared ignoring case, is reported as a file-not-found
      // event; every other id gets the generic failure event.
      if (fileId.equalsIgnoreCase("Coreasset_Unknown")) {
        final String eventText = TextUtils.format("CommissioningFileNotFound_Event", myFileNameForEvent);
        StaticInfo.addEvent(eventText, null, true);
      } else {
        final String eventText = TextUtils.format("GettingCommissioningFileFailed_Event", myFileNameForEvent);
        StaticInfo.addEvent(eventText, null, true);
      }
    }
  }
}
