/*
 * Drives the CDMA loop test dialog. The constructor builds the model from the site configuration,
 * creates and shows the view, and registers the controller for connection events. The view's
 * tables supply result saving and preview, and the model's loopable units are copied into snapshot
 * data. When the connection is interrupted, the controller unregisters itself, hides the view and
 * calls destroy, which also marks any existing report file for deletion at exit. Snapshot data is
 * only returned after a test has run without failing.
 */
package com.nokia.em.bts.gui.nora.test.looptest;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.gui.common.save.SaveTable;
import com.nokia.em.bts.gui.common.test.TestUtils;
import com.nokia.em.bts.gui.nora.factory.GeneralFactory;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class CdmaTestController
  extends ControllerBase
  implements ConnectionStatusListener
{
  private static Logger myLogger = Logger.getLogger(CdmaTestController.class);
  private final boolean bIsMenuLauch;
  private final ResourceBundle myResourceBundle;
  private final CdmaTestView view;
  private final CdmaTestModel myModel;
  private LoopTestSnapshotHandler mySnapshotHandler;
  private final LoopTestSnapshotData mySnapshotData = new LoopTestSnapshotData();
  
  public CdmaTestController(GeneralFactory factory, boolean bIsMenuLauch)
  {
    this.myModel = new CdmaTestModel();
    this.myResourceBundle = I18n.getI18n().getBundle(getClass());
    // The unit store is filled before the model is handed to the view below.
    this.myModel.createUnitStoreFromSiteConf();
    this.bIsMenuLauch = bIsMenuLauch;
    
    this.view = new CdmaTestView(this, factory, PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(), this.myModel);
    
    setView(this.view);
    
    // The handler has to exist before showView at the end of the constructor, because showView may
    // call it to read a snapshot file.
    this.mySnapshotHandler = new LoopTestSnapshotHandler(this);
    
    StatusListenerHandler.addConnectionListener(this);
    
    fireControllerCreated();
    // showView works on the view registered by setView above, so it must come after that call.
    showView();
  }
  
  public void connectionAborted()
    throws Exception
  {}
  
  public boolean connectionInterrupted(ConnectionProgressNotifier notifier)
    throws Exception
  {
    // The listener is removed first; the view is then hidden and the controller destroyed, and
    // true is returned to the notifier.
    StatusListenerHandler.removeConnectionListener(this);
    
    this.view.setVisible(false);
    
    destroy();
    
    return true;
  }
  
  public void connectionResumed()
    throws Exception
  {}
  
  public void destroy()
  {
    this.myModel.removePropertyChangeListener();
    // The report file name comes from the snapshot data; the file is only marked for deletion at
    // JVM exit, and only if it exists when destroy runs.
    File reportFile = new File(this.mySnapshotData.getReportFileName());
    if (reportFile.exists()) {
      reportFile.deleteOnExit();
    }
    super.destroy();
  }
  
  public final CdmaTestData getData()
  {
    return this.myModel.getTestData();
  }
  
  public TableModel getResultModel()
  {
    return this.view.getSummaryTableModel();
  }
  
  protected final String getPreview()
  {
    // This SaveTable is built over the failure table's model only to produce a text preview; no
    // save is started here.
    SaveTable saveTable = new SaveTable(this, PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(), this.view.getFailureTable().getModel(), this.myResourceBundle.getString("WcdmaLoopTestName_Text"));
    return saveTable.getDataPreview();
  }
  
  protected final TableModel getPreviewTableModel()
  {
    return this.view.getFailureTable().getModel();
  }
  
  protected final void saveResults()
  {
    // Set when the chosen saving location differs from the default file name
    boolean[] customLocation = new boolean[1];
    String saveFileName = null;
    customLocation[0] = false;
    String defaultFileName = this.myResourceBundle.getString("DefaultCDMALoopTestFileName");
    String title = this.myResourceBundle.getString("CdmaTestResults_Text");
    String saveKey = "btsgui.cdmaTestSaveKey";
    // Launched from the menu, the user picks a saving location; otherwise a single call builds the
    // file name from the default name, the result title and the save key.
    if (this.bIsMenuLauch)
    {
      String defaultFileNameCopy = new String(defaultFileName);
      
      String savingLocation = TestUtils.getSavingLocation((CdmaTestView)getView(), title, defaultFileName);
      if (null != savingLocation)
      {
        // A location that differs from the default name sets the custom flag and switches to the
        // result title. The flag is passed on in a one-element array.
        if (!defaultFileNameCopy.equals(savingLocation))
        {
          customLocation[0] = true;
          title = this.myResourceBundle.getString("CdmaTestResultTitle_Text");
        }
        saveFileName = TestUtils.getSaveFileNameWithElementAndLocation(savingLocation, title, saveKey, null, customLocation);
      }
    }
    else
    {
      saveFileName = TestUtils.getSaveFileName((CdmaTestView)getView(), defaultFileName, this.myResourceBundle.getString("CdmaTestResultTitle_Text"), saveKey);
    }
    // A null file name, for example when getSavingLocation returned null, means nothing is saved.
    if (saveFileName != null) {
      new SaveTable(this, new JFrame(), this.view.getFailureTable().getModel(), this.myResourceBundle.getString("WcdmaLoopTestName_Text"), saveFileName, customLocation[0]).start();
    }
  }
  
  public LoopTestSnapshotData getSnapshotData()
  {
    CdmaTestData testData = this.myModel.getTestData();
    // Returns data only when the test has run and has not failed: if it has not been tested, or if
    // it failed, the result is null.
    if ((testData.isTested()) && (!testData.isFailed())) {
      return this.mySnapshotData;
    }
    return null;
  }
  
  public void showView()
  {
    boolean bSnapshotLoopTest = false;
    if (this.myView != null)
    {
      // A dialog that is already shown is only brought to the front.
      if (this.myView.isShown())
      {
        ((CdmaTestView)this.myView).toFront();
      }
      else
      {
        // While a snapshot is opening, the handler reads the snapshot file and the dialog is not
        // shown when that file holds a loop test. Outside a snapshot, the controller registers as
        // a permanent connection listener.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening())
        {
          this.mySnapshotHandler.readSnapshotFile();
          bSnapshotLoopTest = this.mySnapshotHandler.isLoopTest();
        }
        else
        {
          StatusListenerHandler.addPermanentConnectionStatusListener(this);
        }
        if (!bSnapshotLoopTest) {
          this.myView.showRequest();
        }
      }
    }
    else {
      myLogger.error("Unable to show Loop Test dialog. HW configuration or SCF parsing probably failed!");
    }
  }
  
  public final void takeSnapshot(boolean optimised, String duration)
  {
    // The data is cleared first so that units from an earlier snapshot do not add up.
    this.mySnapshotData.clear();
    saveUnits(this.myModel.getVecLoopableUnits());
    this.mySnapshotData.setOptimised(optimised);
    this.mySnapshotData.setDuration(duration);
  }
  
  /**
   * Only UltraLoopTestUnit elements are copied; any other element is skipped, and an empty vector
   * leaves the snapshot with no units.
   */
  private void saveUnits(Vector units)
  {
    Iterator iterator = units.iterator();
    while (iterator.hasNext())
    {
      Object unit = iterator.next();
      if ((unit instanceof UltraLoopTestUnit)) {
        this.mySnapshotData.addLoopTestUnit((UltraLoopTestUnit)unit);
      }
    }
  }
}
