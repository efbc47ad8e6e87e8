package com.nokia.em.bts.gui.nora.factory;

import com.nokia.em.bts.gui.common.action.ActionRegistryAccess;
import com.nokia.em.bts.gui.common.action.impl.ActiveTestsAction;
import com.nokia.em.bts.gui.common.action.impl.LMNORAAction;
import com.nokia.em.bts.gui.common.component.SiteOperational;
import com.nokia.em.bts.gui.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.BTSFactory;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.gui.common.licence.LicenceManagementController;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.gui.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.gui.common.scf.SCFReceiver;
import com.nokia.em.bts.gui.common.software.SWUpdateStopper;
import com.nokia.em.bts.gui.common.swversion.SWFileReceiver;
import com.nokia.em.bts.gui.common.test.ActiveTestsController;
import com.nokia.em.bts.gui.common.view.AbstractViewFactory;
import com.nokia.em.bts.gui.common.view.EqView;
import com.nokia.em.bts.gui.common.view.ViewFactory;
import com.nokia.em.bts.gui.nora.commissioning.test.EACFunctionalityTest;
import com.nokia.em.bts.gui.nora.commissioning.test.WCDMALoopTest;
import com.nokia.em.bts.gui.nora.facility.Tools;
import com.nokia.em.bts.gui.nora.supervision.siteinfo.UltraSiteInfoData;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.sitemgr.services.commission.Test;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Factory class for ultra site 
 * 
 */
public class GeneralFactory extends BTSFactory implements SCFDeliveryListener {
  /**
   * the logger
   */
  private static Logger myLogger = Logger.getLogger(GeneralFactory.class);

  /**
   * true if connected to the site
   */
  private boolean blnConnected = true;
  /**
   * loop test
   */
  private WCDMALoopTest loopTest;
  /**
   * commissioning document
   */
  private RAMLFile commDocument = null;

  /**
   * EAC functionality test
   */
  protected EACFunctionalityTest eacTest;

  /**
   * Static, so one value is shared by every factory instance.
   */
  public static boolean reInitNeeded = false;

  /**
   * The site's view factory. It is a view factory of the gui view framework, so it is kept here
   * and not in BTSFactory's myViewFactory.
   */
  protected AbstractViewFactory myGuiViewFactory = null;

  /**
   * constructor; the session's FactoryBuilder creates the factory by its class name
   */
  public GeneralFactory() {
    super();
    // The Tools instance is not kept; the constructor is called only for its effect with this
    // factory.
    new Tools(this);
  }

  /**
   * {@inheritDoc}
   */
  public void buildUI() {
    //create site operational
    mySiteOperational = new SiteOperational();

    //create view factory
    myGuiViewFactory = buildGuiViewFactory();
    // The view factory is built before the status bar and before the operational cabinet is
    // requested, so views exist when cabinet data arrives.
    myGuiViewFactory.buildUI();
    // The status bar is kept if one already exists, so repeated buildUI calls reuse it.
    if (myStatusBar == null) {
      myStatusBar = buildStatusBar();
    }
    
    //request operational cabinet
    mySiteOperational.getOperationalCabinet().actionPerformed(null);

    //set site name to status bar
    StaticInfo.setSiteName(mySiteOperational.getModelObject().getName());

    //add scf's to queries
    SCFReceiver scfRec = PoseidonRuntime.getRuntime().
        getService(SCFReceiver.class);
    //set scf parsing mechanism
    scfRec.addSCFDeliveryListener(this);
  }

  /**
   * gets the commissioning document
   * @return the commissioning document, or null if none
   */
  public final RAMLFile getCommissioningDocument() {
    // Returns the same reference as getOriginalCommissioningDocument; both are null until an
    // accepted SCF is delivered or a document is set.
    RAMLFile retVal = null;
    if (commDocument != null) {
      retVal = commDocument;
    }

    return retVal;
  }

  /**
   * gets the original commissioning document
   * @return the commissioning document
   */
  public RAMLFile getOriginalCommissioningDocument() {
    return commDocument;
  }

  /**
   * sets the commissioning document
   * @param doc the commissioning document
   */
  public final void setCommissioningDocument(RAMLFile doc) {
    commDocument = doc;
  }

  /**
    * {@inheritDoc}
    */
  public void invokeResume() {
    // Resume the site view on the Swing event thread; invokeAndWait blocks so the flags below
    // change only after the view has resumed.
    if (! SwingUtilities.isEventDispatchThread()) {
      Runnable resumer = new Runnable() {
        public void run() {
          mySiteOperational.invokeResume();
        }
      };
      try {
        SwingUtilities.invokeAndWait(resumer);
      }
      catch (Exception e) {
        Logger.getLogger(getClass()).error("Error when resuming from interrupt", e);
        // Failure to resume is rethrown unchecked, so the connected flag and test executability
        // stay as they were.
        throw new RuntimeException("Error when resuming from interrupt", e);
      }
    }
    else {
      mySiteOperational.invokeResume();
    }
    // Set only after the view resumed, so isConnected never reports true while the view is still
    // interrupted.
    blnConnected = true;
    if (loopTest != null) {
      loopTest.setExecutable(true);
    }
    if (eacTest != null) {
      eacTest.setExecutable(true);
    }
  }

  /**
    * {@inheritDoc}
    */
  public void invokeInterrupt() {
    // Interrupt the site view on the Swing event thread and wait for it before clearing state
    // below.
    if (! SwingUtilities.isEventDispatchThread()) {
      Runnable resumer = new Runnable() {
        public void run() {
          mySiteOperational.invokeInterrupt();
        }
      };
      try {
        SwingUtilities.invokeAndWait(resumer);
      }
      catch (Exception e) {
        Logger.getLogger(getClass()).error("Error when invoking interrupt", e);
        throw new RuntimeException("Error when invoking interrupt", e);
      }
    }
    else {
      mySiteOperational.invokeInterrupt();
    }
    // Dropping the document forces a fresh SCF delivery after reconnecting; until then
    // getCommissioningDocument returns null.
    commDocument = null;
    blnConnected = false;
    if (loopTest != null) {
      loopTest.setExecutable(false);
    }
    if (eacTest != null) {
      eacTest.setExecutable(false);
    }
  }

  /**
   * {@inheritDoc}
   */
  public void requestInformationFromBTS() {
    myLogger.debug("Application activated.");
    //make sure the site info service is initialised
    PoseidonRuntime.getRuntime().getService(UltraSiteInfoData.class);
    //request SCF
    SCFReceiver scfRec = PoseidonRuntime.getRuntime().
        getService(SCFReceiver.class);    

    //request SW file info
    SWFileReceiver swRec = PoseidonRuntime.getRuntime().
        getService(SWFileReceiver.class);

    //start file transfers
    scfRec.startSCFTransfer();
    // Both transfers are started before licences and tests are requested.
    swRec.startSWFileTransfer();

    //Requesting functional unit licences from BTS
    LicenceManagementController licenceController = (LicenceManagementController) ActionRegistryAccess.
            getBTSExecutable(LMNORAAction.class);
    licenceController.getLicencesFromBTS();

    //requesting information about active tests
    ActiveTestsController testsController = ActionRegistryAccess.
        getBTSExecutable(ActiveTestsAction.class);
    // Marks the next test request as the first after activation.
    testsController.setFirstRun(true);
    testsController.requestTests();
        
    //close sw update executable nodes
    SWUpdateStopper.execute();

    //start PM data fetch
    startPMDataTransfer();
  }


  private void startPMDataTransfer() {
    PMMainController pmCntrl = PoseidonRuntime.getRuntime().getService(PMMainController.class);
    //parse PM XML document if not parsed
    if (!pmCntrl.isParsed())
    {
        pmCntrl.getPMModel().parsePMXMLDocument();
        pmCntrl.setParsed(true);
    }
    //now start PM data fetch
    pmCntrl.startPMDataFetch();
  }
  

  /**
   * gets the status of connection
   * @return true if connected
   */
  public final boolean isConnected() {
    return blnConnected;
  }

  /**
    * {@inheritDoc}
    */
  public boolean acceptsSCF(String filename) {
    // Accepts any file name containing CDNL_BTSC anywhere; a null name throws
    // NullPointerException.
    return filename.indexOf("CDNL_BTSC") > -1;
  }

  /**
    * {@inheritDoc}
    */
  public void scfDelivered(RAMLFile document, String fileName) {
    // The latest accepted delivery replaces any earlier document; the file name is not used.
    commDocument = document;
  }

  /**
    * {@inheritDoc}
    */
  public void scfDeliveryFailed(String message) {
  }

  /**
    * {@inheritDoc}
    */
  public void scfDeliveryStarted() {
  }

  /**
    * {@inheritDoc}
    */
  public void scfFileListAvailable() {
  }

  public List<Test> getCommissioningTests() {
    myLogger.debug("Get tests called");
    // Raw ArrayList; always returns a new list with exactly two entries, the loop test first.
    List<Test> tests = new ArrayList();
    // The loop test is created once and reused, but a new listener is added on every call.
    if (loopTest == null) {
      loopTest = new WCDMALoopTest(this);
    }
    PropertyChangeListener hwPcl = CoreUtils.spinOver(loopTest);
    //only give test information to registered hw objects (not db objects)
    getBTSHwModelService().getSiteModel().addPropertyChangeListener(hwPcl);

    // Re-enabled on every call, unlike the EAC test which is enabled only when created.
    loopTest.setExecutable(true);

    // eacTest stays null after clearEACTest until this method runs again.
    if (eacTest == null) {
      eacTest = new EACFunctionalityTest();
      eacTest.setExecutable(true);
    }

    tests.add(loopTest);
    tests.add(eacTest);
    return tests;
  }

  protected BTSHwModelService getBTSHwModelService() {
    return PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
  }

  /**
   * Clears eacTest reference from anywhere.
   */
  public void clearEACTest() {
    eacTest = null;
  }

  /**
   * Builds the site's view factory of the gui view framework. Extend this only if you need to.
   */
  protected AbstractViewFactory buildGuiViewFactory() {
    return new ViewFactory(mySiteOperational, this);
  }

  /**
   * The site's views come from {@link #buildGuiViewFactory()}; there is no view factory of
   * BTSFactory's kind, so BTSFactory's myViewFactory stays null.
   */
  protected com.nokia.em.bts.common.view.AbstractViewFactory buildViewFactory() {
    return null;
  }

  /**
   * Collects settings from the site's view factory, if there is one.
   */
  public void getSettings(PSettings theSet) {
    if (myGuiViewFactory != null) {
      myGuiViewFactory.getSettings(theSet);
    }
  }

  /**
   * Returns the unit types to be supported for SW updating: those of Tools.getUnittypes().
   * @return Unit types.
   */
  public String[] getSupportedUnitTypesForSWUpdate() {
    return Tools.getUnittypes();
  }

  /**
   * {@inheritDoc}
   */
  public void destroy() {
    // Closing the site view first, then dropping references, before the base class cleans up.
    if (mySiteOperational != null) {
      mySiteOperational.closeRequest();
    }

    mySiteOperational = null;
    myStatusBar = null;
    super.destroy();
    // After BTSFactory has unregistered the activation listener, as its view factory is destroyed.
    if (myGuiViewFactory != null) {
      myGuiViewFactory.destroy();
    }
  }
  
  /**
   * {@inheritDoc}
   */
  public View createEquipmentView(Controller btsController) {
    return new EqView(btsController, mySiteOperational);
  }
    
}
