/*
 * Builds the main window's named Swing actions, each forwarding to a request method on the shared
 * EmMainControlImpl, and keeps their enabled flags and tooltips in step with the application
 * state. The constructor registers the factory as a status listener and then calls buildActions,
 * which loads the resource bundle and fills the factory through put. Every status change reaches
 * propertyChange, which reruns updateActionStates. That method reads the connection, file,
 * blocking and commissioning flags from the main control, derives shared conditions such as
 * editableState and linked, and sets each action's enabled state. Tooltips of the view and
 * configuration actions gain an extra unavailability line while auto-connection runs or the
 * permanent state is 1.
 */
package com.nokia.em.arieltrs.gui.main;

import com.nokia.em.arieltrs.gui.config.action.PauseMacroRecAction;
import com.nokia.em.arieltrs.gui.config.action.PlayMacroAction;
import com.nokia.em.arieltrs.gui.config.action.RecordMacroAction;
import com.nokia.em.arieltrs.gui.config.action.StopMacroRecAction;
import com.nokia.em.arieltrs.gui.snapshot.SnapshotTest;
import com.nokia.em.bts.trs.gui.config.actions.ConfigureAtmInterfacesAction;
import com.nokia.em.bts.trs.gui.config.actions.ConfigureAtmOverEthernetAction;
import com.nokia.em.bts.trs.gui.config.actions.ConfigureBtsIpRoutingAction;
import com.nokia.em.bts.trs.gui.config.actions.ConfigureCesOverPsnAction;
import com.nokia.em.bts.trs.gui.config.actions.ConfigureDcnInterfacesAction;
import com.nokia.em.bts.trs.gui.config.actions.ConfigureDcnIpRoutingAction;
import com.nokia.em.bts.trs.gui.config.actions.ConfigureDhcpAddressesAction;
import com.nokia.em.bts.trs.gui.config.actions.ConfigureIdentificationsAction;
import com.nokia.em.bts.trs.gui.config.actions.ConfigureIhspaAtmTerminationsAction;
import com.nokia.em.bts.trs.gui.config.actions.ConfigureImaAction;
import com.nokia.em.bts.trs.gui.config.actions.ConfigureIpAddressesAction;
import com.nokia.em.bts.trs.gui.config.actions.ConfigureIpFilterAction;
import com.nokia.em.bts.trs.gui.config.actions.ConfigureIpIfacesAction;
import com.nokia.em.bts.trs.gui.config.actions.ConfigureIpSecurityAction;
import com.nokia.em.bts.trs.gui.config.actions.ConfigureIuPsIurTerminationsAction;
import com.nokia.em.bts.trs.gui.config.actions.ConfigureIubTerminationsAction;
import com.nokia.em.bts.trs.gui.config.actions.ConfigurePhysicalInterfacesAction;
import com.nokia.em.bts.trs.gui.config.actions.ConfigurePmConfigurationAction;
import com.nokia.em.bts.trs.gui.config.actions.ConfigureRouterAddrQosAction;
import com.nokia.em.bts.trs.gui.config.actions.ConfigureSynchronizationAction;
import com.nokia.em.bts.trs.gui.config.actions.ConfigureSystemtimeAction;
import com.nokia.em.bts.trs.gui.config.actions.ConfigureTimingOverPacketAction;
import com.nokia.em.bts.trs.gui.config.actions.ConfigureTrafficDescriptorsAction;
import com.nokia.em.bts.trs.gui.config.actions.ConfigureWnQosAction;
import com.nokia.em.bts.trs.gui.config.actions.TrailTracesAction;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.util.AbstractActionFactory;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.actions.UserAuthenticationAction;
import com.nokia.em.poseidon.services.alarms.PAlarmService;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.poseidon.services.ui.action.ActionRegistry;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

public class GlobalActionFactory
extends AbstractActionFactory
implements PropertyChangeListener
{
  /**
   * Set once by the constructor and read by every anonymous action built here, so each action's
   * request goes to the same main control; being protected, subclasses see it too.
   */
  protected EmMainControlImpl myMainControl;
  /**
   * Loaded in buildActions before any builder runs; buildConfigureActions and both tooltip helpers
   * read it, so nothing may use it before buildActions.
   */
  private ResourceBundle myResourceBundle;

  public static final int MAX_NUM_UNITS = 6;

  /**
   * Creates new ActionFactory object.
   *
   * @param aMainControl The main control.
   */
  GlobalActionFactory(EmMainControlImpl aMainControl)
  {
    myMainControl = aMainControl;
    myMainControl.addStatusListener(this);
    // updateActionStates relies on this having run, because it calls get(...) without null checks
    // for the actions built here and reads the bundle loaded here.
    buildActions();
  }

  /**
   * Builds actions.
   */
  protected void buildActions()
  {
    // Must come first, since buildConfigureActions reads the bundle to set its action name.
    myResourceBundle = I18n.getI18n().getBundle(getClass());
    
    buildFileActions();
    buildConnectionActions();
    buildViewActions();
    buildConfigureActions();
    buildHelpActions();
    buildDeveloperModeActions();
    buildShowDialogActions();
  }  
  
  /**
   * Builds file actions.
   */
  private void buildFileActions()
  {
    // New File
    Action a = put("NewFileAction", new AbstractAction()
    {
      public void actionPerformed(ActionEvent aE)
      {
        myMainControl.newFileRequest();
      }
    });
    // Ctrl+N. Every file action starts disabled; updateActionStates decides their state once
    // status events arrive.
    a.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_N,
        ActionEvent.CTRL_MASK));
    a.setEnabled(false);

    // Open File
    a = put("OpenFileAction", new AbstractAction()
    {
      public void actionPerformed(ActionEvent aE)
      {
        myMainControl.openFileRequest();
      }
    });
    a.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_O,
        ActionEvent.CTRL_MASK));
    a.setEnabled(false);

    // Save
    a = put("SaveFileAction", new AbstractAction()
    {
      public void actionPerformed(ActionEvent aE)
      {
        myMainControl.saveConfigFileRequest();  
      }
    });
    a.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S,
        ActionEvent.CTRL_MASK));
    a.setEnabled(false);

    // Save As
    a = put("SaveAsFileMenuItem", new AbstractAction()
    {
      public void actionPerformed(ActionEvent aE)
      {
        myMainControl.saveAsConfigFileRequest();
      }
    });
    a.setEnabled(false);

    // Close File
    a = put("CloseFileAction", new AbstractAction()
    {
      public void actionPerformed(ActionEvent aE)
      {
        myMainControl.closeFileRequest();
      }
    });
    // Ctrl+F4 closes the file; Save As above has no accelerator.
    a.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F4,
        ActionEvent.CTRL_MASK));
    a.setEnabled(false);
  }

  /**
   * Builds connection actions.
   */
  private void buildConnectionActions()
  {
    // Refresh All
    Action a = put("RefreshAllAction", new AbstractAction()
    {
      public void actionPerformed(ActionEvent aE)
      {
        myMainControl.refreshAllRequest();
      }
    });
    // Ctrl+R; later enabled only when connected, editable and no refresh-all is already running.
    a.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
            KeyEvent.VK_R, ActionEvent.CTRL_MASK));
    a.setEnabled(false);
  }

  /**
   * Builds view actions.
   */
  private void buildViewActions()
  {
  }

  /**
   * Builds configure actions.
   */
  private void buildConfigureActions()
  {
    // configure alarm source start up page
    Action a = put("ConfigureAlarmSourceAction", new AbstractAction()
    {
      public void actionPerformed(ActionEvent aE)
      {
      }
    });
    // The display name comes from the bundle key ConfigureAlarmSourceAction_Text; the enabled flag
    // set here holds only until the next updateActionStates, which also demands at least one
    // active alarm.
    a.putValue(Action.NAME, myResourceBundle.getString("ConfigureAlarmSourceAction_Text"));
    a.setEnabled(true);
  }

  /**
   * Builds show pop-up dialog actions
   */
  private void buildShowDialogActions()
  {
    // Show SW download page
    Action a = put("SwDownloadAction", new AbstractAction()
    {
      public void actionPerformed(ActionEvent aE)
      {
    	// Starts disabled; updateActionStates enables it only when some model is linked and the
    	// state is editable.
    	myMainControl.showSwDownloadRequest();
      }
    });
    a.setEnabled(false);
    
 // Show Preferences
    a = put("ShowPreferences", new AbstractAction()
    {
      public void actionPerformed(ActionEvent aE)
      {
        myMainControl.showPreferencesRequest();
      }
    });
    a.setEnabled(false);
    
  }
  /**
   * Builds help actions.
   */
  private void buildHelpActions()
  {
    // help
     Action a = put("ShowHelpTopicsAction", new AbstractAction()
     {
       public void actionPerformed(ActionEvent aE)
       {
         // Opens help at the fixed topic id "top".
         myMainControl.helpRequested("top");
       }
     });
     a.setEnabled(false);
  }

  /**
   * Builds developer mode actions.
   */
  private void buildDeveloperModeActions()
  {
    // pause sending
    Action a = put("PauseSendingAction", new ToggleAction()
    {
      // The new selection state b is passed straight on to the main control.
      public void valueToggled(boolean b)
      {
        myMainControl.pauseSendingRequest(b);
      }
    });
    ((ToggleAction)a).setSelected(false);
    // Each toggle starts deselected, set on the line above through a cast because put returns a
    // plain Action, and stays enabled; updateActionStates never touches these three toggles.
    a.setEnabled(true);
    
    // Force modeless dialogs
    a = put("ForceModelessDialogs", new ToggleAction()
    {
      public void valueToggled(boolean b)
      {
        myMainControl.forceModelessDialogsRequest(b);
      }
    });
    ((ToggleAction)a).setSelected(false);
    a.setEnabled(true);

    // Block GUI
    a = put("BlockGui", new ToggleAction()
    {
      public void valueToggled(boolean b)
      {
        myMainControl.blockGuiRequest(b);
      }
    });
    ((ToggleAction)a).setSelected(false);
    a.setEnabled(true);
    
    
    
    // Model Browser
    put("ModelBrowserAction", new AbstractAction()
    {
      // put returns the stored action, so setEnabled can be chained; no state update changes this
      // action afterwards.
      public void actionPerformed(ActionEvent aE)
      {
        myMainControl.showModelBrowserRequest();
      }
    }).setEnabled(true);
    
    // auto connection start
    put("AutoconnectionStartAction", new AbstractAction()
    {
      public void actionPerformed(ActionEvent aE)
      {
        myMainControl.startAutoConnectionProcedure();
      }
    }).setEnabled(true);
    
    
    // auto connection stop
    put("AutoconnectionStopAction", new AbstractAction()
    {
      public void actionPerformed(ActionEvent aE)
      {
        myMainControl.stopAutoConnectionProcedure();
      }
    }).setEnabled(true);
    
    
    // Commissioning Model Browser
    put("CommissioningModelBrowserAction", new AbstractAction()
    {
      public void actionPerformed(ActionEvent aE)
      {
        myMainControl.showCommissioningModelBrowserRequest();
      }
    }).setEnabled(false);
    
    // Configuration file download
    put("ConfFileDownloadAction", new AbstractAction()
    {
      // The three configuration-file actions start enabled, but updateActionStates narrows them to
      // a connected element whose mode is not INCOMPATIBLE.
      public void actionPerformed(ActionEvent aE)
      {
        myMainControl.showConfFileDownloadRequest();
      }
    }).setEnabled(true);

    // Configuration file upload
    put("ConfFileUploadAction", new AbstractAction()
    {
      public void actionPerformed(ActionEvent aE)
      {
        myMainControl.showConfFileUploadRequest();
      }
    }).setEnabled(true);
    
    // Configuration file activate
    put("ConfFileActivateAction", new AbstractAction()
    {
      public void actionPerformed(ActionEvent aE)
      {
        myMainControl.showConfFileActivateRequest();
      }
    }).setEnabled(true);
     
    // create PM test data.
    put("PmTestDataAction", new AbstractAction()
    {
      public void actionPerformed(ActionEvent aE)
      {
    	  // PM test data and local PM loading are later limited to offline mode with a compatible
    	  // configuration.
    	  myMainControl.createPmTestDataRequest();
      }
    }).setEnabled(true);
    
    // PM load local file.
    put("PmLoadLocalFileAction", new AbstractAction()
    {
      public void actionPerformed(ActionEvent aE)
      {
    	  myMainControl.loadPmFileRequest();
      }
    }).setEnabled(true);
    
    // Later gated on isWnProduct, a link, editable state, compatibility and at least one Ethernet
    // interface in the hardware model.
    put("TransportModeAction", new AbstractAction()
    {
      public void actionPerformed(ActionEvent aE)
      {
        myMainControl.configureTransportModeRequest();
      }
    }).setEnabled(true);
    
    put("AutoconnectStateAction", new AbstractAction()
    {
      public void actionPerformed(ActionEvent aE)
      {
        myMainControl.testAutoconnectStateRequest();
      }
    }).setEnabled(true);
    
    
    // updateActionStates enables this only when nothing is linked, that is with no connection,
    // offline file or snapshot open, and the state is editable.
    put("Open_ReadOnlyFileActionRAML", new AbstractAction()
    {
      public void actionPerformed(ActionEvent aE)
      {
        myMainControl.openSnapshotZipFileRequest();
      }
    }).setEnabled(true);

    
    // Added straight to the ActionRegistry singleton rather than through put, and no enabled flag
    // is set for it here.
    ActionRegistry.getInstance().add("UserAuthenticationAction",
		      new UserAuthenticationAction());
    
    
    
    put("Developer.SnapshotTest", new AbstractAction()
    {
      public void actionPerformed(ActionEvent aE)
      {
        // Each trigger builds a fresh SnapshotTest around the main control and runs it; no
        // instance is kept between runs.
        new SnapshotTest(myMainControl).runTest();
      }
    }).setEnabled(true);
  }

  /**
   * Sets enabled flags and tooltips of the actions according to the current
   * state of the application.
   */
  public void updateActionStates()
  {
    // INCOMPATIBLE mode disables the alarm source, configuration-file, PM and transport mode
    // actions. The alarm source action further needs a connection or snapshot, no running
    // commissioning and a non-zero count of active alarms from PAlarmService.
    final boolean myIncompatible = myMainControl.getConfigurableInfo().getMode() == Mode.INCOMPATIBLE;
    
    // True only when the commissioning control and its session both exist and the session reports
    // running; a missing control or session yields false instead of a null dereference.
    final boolean pDoingCommissioning = myMainControl.getCommissioningMainControl() != null
	&& myMainControl.getCommissioningMainControl().getCommissionSession() != null ? 
	myMainControl.getCommissioningMainControl().getCommissionSession().isRunning() : false;

    final boolean connected = myMainControl.isConnected();
    final boolean blocked = myMainControl.isBlocked();
    final boolean offlineMode = myMainControl.isOfflineMode();
    final boolean snapshotMode = myMainControl.isSnapshotMode();
    final boolean savingChanges = myMainControl.isSavingChanges();
    final boolean recordingMacro = myMainControl.isRecordingMacro();
    final boolean readingFile = myMainControl.isReadingFile();

    // Example: not blocked and not saving but reading a file gives false, which disables New,
    // Open, Save As, Close, Refresh All and the other editable-gated actions until reading ends.
    final boolean editableState = (! blocked && ! savingChanges && !readingFile);

    // linked means a model is present from any source, while fileOpen excludes the live
    // connection: connected alone gives linked true and fileOpen false, so Close File stays
    // disabled. Save additionally needs offline mode and a file saved once, so an offline file
    // never saved offers only Save As.
    final boolean linked = connected || offlineMode || snapshotMode;
    final boolean fileOpen = offlineMode || snapshotMode;

    get("NewFileAction").setEnabled(editableState);
    get("OpenFileAction").setEnabled(editableState);
    get("SaveFileAction").setEnabled(
      myMainControl.isFileSavedOnce() && offlineMode && editableState);
    get("SaveAsFileMenuItem").setEnabled(linked && editableState);
    get("CloseFileAction").setEnabled(fileOpen && editableState);
    get("RefreshAllAction").setEnabled(connected && editableState &&
      ! myMainControl.isDoingRefreshAll());

    get("ConfigureAlarmSourceAction").setEnabled(
      ! myIncompatible && ! blocked && (connected || snapshotMode) && ! pDoingCommissioning
      && PoseidonRuntime.getRuntime().getService(PAlarmService.class).getAllActiveAlarms().size() != 0);
    
    get("SwDownloadAction").setEnabled(linked && editableState);

    // Fetched for hasEthernetInterfaces below; the code assumes the model root holds an
    // HwModelGroup, otherwise getInterfaces would fail on null.
    final HwModelGroup myHwModel= myMainControl.getModelRoot().getModelGroup(
		    HwModelGroup.class);
    
    get("ShowPreferences").setEnabled(editableState);

    get("ShowHelpTopicsAction").setEnabled(true);

    // Macro actions are looked up by class simple name through the null-tolerant setEnabled
    // helper, since this factory does not build them. Play and Record need no recording in
    // progress; Stop and Pause need one.
    setEnabled(PlayMacroAction.class.getSimpleName(), connected && !recordingMacro);
    setEnabled(StopMacroRecAction.class.getSimpleName(), connected && recordingMacro);
    setEnabled(PauseMacroRecAction.class.getSimpleName(), connected && recordingMacro);
    setEnabled(RecordMacroAction.class.getSimpleName(), connected && !recordingMacro);

    get("ConfFileDownloadAction").setEnabled((connected && !myIncompatible));
    get("ConfFileUploadAction").setEnabled((connected && !myIncompatible));
    get("ConfFileActivateAction").setEnabled((connected && !myIncompatible));

    get("PmTestDataAction").setEnabled((offlineMode && !myIncompatible));
    get("PmLoadLocalFileAction").setEnabled((offlineMode && !myIncompatible));
    
    get("Open_ReadOnlyFileActionRAML").setEnabled(linked == false && editableState);
    
    // Example: a list holding only non-Ethernet interfaces gives false and keeps
    // TransportModeAction disabled even on a linked, editable, compatible product.
    final boolean hasEthernetInterface = hasEthernetInterfaces(myHwModel.getInterfaces());
    get("TransportModeAction").setEnabled(myMainControl.isWnProduct()
    	&& linked && editableState && !myIncompatible && hasEthernetInterface);
    
    get("AutoconnectionStartAction").setEnabled(((linked) && (editableState)));
    get("AutoconnectionStopAction").setEnabled(((linked) && (editableState)));    
    
    // Local bundle shadowing the field; both come from getBundle(getClass()).
    final ResourceBundle myResourceBundle =
	I18n.getI18n().getBundle(getClass());
	    
    // Picks the extra tooltip line: the auto-connection text while the monitor runs and the
    // permanent state is not 1, the generic unavailable text otherwise, including whenever the
    // state is 1.
    final String myToolTip = myResourceBundle.getString(
	myMainControl.getAutoConnectionStateMonitor().isRunning() &&
	myMainControl.getPermanentState() != 1 ?
		    "MenuItemUnavailableBecauseOfAutoConnection_Text" : 
			"MenuItemUnavailable_Text");
    
    setTooltipsAccordingConnectionState("InterfaceLoopsAction", myToolTip);
    // Handled by setTooltip instead, which finds the action in ActionRegistry and chooses its text
    // from the action's own enabled flag.
    setTooltip("IpConnectivityTestAction");
    setTooltipsAccordingConnectionState("ShowHwViewAction", myToolTip);
    setTooltipsAccordingConnectionState("ShowAtmViewAction", myToolTip);
    setTooltipsAccordingConnectionState("ShowIpViewAction", myToolTip);
    setTooltipsAccordingConnectionState("ShowPmViewAction", myToolTip);
    
    // Configuration actions are addressed by class simple name; the helper skips any name for
    // which get finds no action.
    setTooltipsAccordingConnectionState(ConfigureIpSecurityAction.class.getSimpleName(), myToolTip);
    setTooltipsAccordingConnectionState(ConfigureIdentificationsAction.class.getSimpleName(), myToolTip);
    setTooltipsAccordingConnectionState(ConfigurePhysicalInterfacesAction.class.getSimpleName(), myToolTip);
    setTooltipsAccordingConnectionState(TrailTracesAction.class.getSimpleName(), myToolTip);
    setTooltipsAccordingConnectionState(ConfigureSynchronizationAction.class.getSimpleName(), myToolTip);
    setTooltipsAccordingConnectionState(ConfigureSystemtimeAction.class.getSimpleName(), myToolTip);
    setTooltipsAccordingConnectionState(ConfigureImaAction.class.getSimpleName(), myToolTip);
    setTooltipsAccordingConnectionState(ConfigureTrafficDescriptorsAction.class.getSimpleName(), myToolTip);
    setTooltipsAccordingConnectionState(ConfigureAtmOverEthernetAction.class.getSimpleName(), myToolTip);
    setTooltipsAccordingConnectionState(ConfigureIubTerminationsAction.class.getSimpleName(), myToolTip);
    setTooltipsAccordingConnectionState(ConfigureIuPsIurTerminationsAction.class.getSimpleName(), myToolTip);
    setTooltipsAccordingConnectionState(ConfigureIhspaAtmTerminationsAction.class.getSimpleName(), myToolTip);
    setTooltipsAccordingConnectionState(ConfigureAtmInterfacesAction.class.getSimpleName(), myToolTip);
    setTooltipsAccordingConnectionState(ConfigureIpAddressesAction.class.getSimpleName(), myToolTip);
    
    // The DHCP addresses tooltip is refreshed only when isLnProduct is true.
    if (myMainControl.isLnProduct())
    {
	setTooltipsAccordingConnectionState(ConfigureDhcpAddressesAction.class.getSimpleName(), myToolTip);
    }
    
    setTooltipsAccordingConnectionState(ConfigureDcnInterfacesAction.class.getSimpleName(), myToolTip);
    setTooltipsAccordingConnectionState(ConfigureRouterAddrQosAction.class.getSimpleName(), myToolTip);
    setTooltipsAccordingConnectionState(ConfigureWnQosAction.class.getSimpleName(), myToolTip);
    setTooltipsAccordingConnectionState(ConfigureBtsIpRoutingAction.class.getSimpleName(), myToolTip);
    setTooltipsAccordingConnectionState(ConfigureTimingOverPacketAction.class.getSimpleName(), myToolTip);
    setTooltipsAccordingConnectionState(ConfigureDcnIpRoutingAction.class.getSimpleName(), myToolTip);
    setTooltipsAccordingConnectionState(ConfigureIpFilterAction.class.getSimpleName(), myToolTip);
    setTooltipsAccordingConnectionState(ConfigureIpIfacesAction.class.getSimpleName(), myToolTip);
    setTooltipsAccordingConnectionState(ConfigureCesOverPsnAction.class.getSimpleName(), myToolTip);
    setTooltipsAccordingConnectionState(ConfigurePmConfigurationAction.class.getSimpleName(), myToolTip);
    
    
  }

  /**
   * The event's contents are ignored; any status change recomputes every enabled flag and tooltip.
   */
  public void propertyChange(PropertyChangeEvent aEvent)
  {
    updateActionStates();
  }

  /**
   * Linear scan that stops at the first EthernetInterface; an empty list yields false, and the
   * list itself must not be null.
   */
  private boolean hasEthernetInterfaces(List<Interface> aInterfaces)
  {
    boolean myEthIfPresent = false;
    
    for (Interface pInterface : aInterfaces)
    {
	if (pInterface instanceof EthernetInterface)
	{
	    myEthIfPresent = true;
	    break;
	}
    }
    
    return myEthIfPresent;
  }

  /**
   * Unlike the direct get(...).setEnabled calls in updateActionStates, this tolerates names for
   * which the factory holds no action.
   */
  private void setEnabled(String actionName, boolean enabledState)
  {
    final Action action = get(actionName);
    
    if (action != null)
    {
      action.setEnabled(enabledState);
    }
  }
 
  /**
   * Base text comes from the bundle key name + "_ToolTipText". While the auto-connection monitor
   * runs or the permanent state is 1, the description becomes HTML with aToolTip on a second line;
   * otherwise it is the plain base text. Example: monitor stopped and state 1 gives the base text
   * plus the generic unavailable line chosen in updateActionStates.
   */
  private void setTooltipsAccordingConnectionState(String aActionName, String aToolTip)
  {
    final Action action = get(aActionName);
    
    if (action != null)
    {
	final String myTooltip = myResourceBundle.getString(aActionName + "_ToolTipText");
	
	if (myMainControl.getAutoConnectionStateMonitor().isRunning() ||
		myMainControl.getPermanentState() == 1)
	{
	  action.putValue(Action.SHORT_DESCRIPTION, "<html>" + myTooltip + "<br/>" + aToolTip + "<html>");	  
	}else
	{
	  action.putValue(Action.SHORT_DESCRIPTION, myTooltip);
	}
    }
  }
  
  /**
   * Enabled actions get the plain name + "_ToolTipText" text. Disabled ones get the name +
   * "_DisabledToolTipText" pattern run through MessageFormat with the base tooltip as {0}; a
   * pattern "{0} (not available)" yields the base text followed by that note.
   */
  private void setTooltip(String aActionName)
  {
    final Action myAction = ActionRegistry.getInstance().get(aActionName);
    if (myAction != null)
    {
      final String myTooltip = myResourceBundle.getString(aActionName + "_ToolTipText");
      myAction.putValue(Action.SHORT_DESCRIPTION, myAction.isEnabled() ? myTooltip
          : MessageFormat.format(I18n.getI18n().getBundle(getClass()).getString(aActionName + "_DisabledToolTipText"),
          myTooltip));
    }
  }
}
