/*
 * Builds the application's named Swing actions for file, connection, view, tools, help and
 * developer commands, and keeps their enabled and selected states in step with the session. Each
 * action is stored under a string key through the inherited put and looked up again through get or
 * getToggle. Each handler does nothing but forward to a request method on the shared main control.
 * The constructor registers the factory as a status listener on that control and then builds every
 * action, most of them disabled. On each reported property change, updateActionStates reads
 * connection, mode, user level and model group state and recomputes every flag in one pass.
 */
package com.nokia.em.elm.gui.elmmain;

import com.nokia.em.elm.gui.commissioning.CommissioningSubviewControl;
import com.nokia.em.elm.gui.crossconnections.CrossConnectionSubViewsControl;
import com.nokia.em.elm.gui.dcn.DcnSubviewsControl;
import com.nokia.em.elm.gui.licence.LicenceSubviewControl;
import com.nokia.em.elm.gui.pm.PmSubviewControl;
import com.nokia.em.elm.gui.sw.SwSubviewControl;
import com.nokia.em.elm.gui.ts.fxfa.TsSubviewControl_FxFA;
import com.nokia.em.elm.model.ElmModelConnectionInfo;
import com.nokia.em.elm.model.ElmModelRoot;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.hw.ElmNetworkElement;
import com.nokia.em.poseidon.frameworks.help.PHelpRequest;
import com.nokia.em.poseidon.services.alarmsview.PAlarmViewService;
import com.nokia.em.poseidon.trs.model.ModelGroup;
import com.nokia.em.poseidon.trs.model.alarm.AlarmModelGroup;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;
import com.nokia.em.poseidon.trs.util.AbstractActionFactory;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Serves both as the action registry for the main window and as the listener that refreshes it, so
 * one instance stays tied to one main control.
 */
public class GlobalActionFactory extends AbstractActionFactory implements PropertyChangeListener {

  /**
   * Shared by every action handler through getMainControl and read directly by updateActionStates;
   * it is set only in the constructor.
   */
  private ElmMainControlImpl myMainControl;

  /**
   * Package-private, so only code in this package can create the factory. The listener is
   * registered before the actions exist, and the enabled flags chosen while building stay in force
   * until updateActionStates first runs.
   */
  GlobalActionFactory(ElmMainControlImpl mainControl) {
    myMainControl = mainControl;
    myMainControl.addStatusListener(this);

    buildActions();
  }

  /**
   * Exit starts disabled here and is switched on by updateActionStates without any condition.
   */
  private void buildActions() {
    put("ExitAction", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        getMainControl().exitApplicationRequest();
      }
    })
    .setEnabled(false);


    buildFileActions();
    buildConnectionActions();
    buildViewActions();
    buildToolsActions();
    buildHelpActions();
    buildDeveloperModeActions();
  }

  /**
   * File actions all start disabled and get their real state from the session flags in
   * updateActionStates. Ctrl+N, Ctrl+O, Ctrl+S and Ctrl+F4 are attached as accelerator keys, so
   * menus bound to these actions show and answer the shortcuts.
   */
  private void buildFileActions() {
    Action action;

    action = put("NewFileAction", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        getMainControl().newFileRequest();
      }
    });
    action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
    action.setEnabled(false);

    action = put("OpenFileAction", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        getMainControl().openFileRequest();
      }
    });
    action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
    action.setEnabled(false);

    action = put("SaveFileAction", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        getMainControl().saveConfigFileRequest();
      }
    });
    action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
    action.setEnabled(false);

    // No accelerator here, so the enabled flag is set directly on the action that put returns.
    put("SaveAsPmFileAction", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        getMainControl().saveAsPmFileRequest();
      }
    })
    .setEnabled(false);

    action = put("CloseFileAction", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        getMainControl().closeFileRequest();
      }
    });
    action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.CTRL_MASK));
    action.setEnabled(false);

    put("SaveAsConfigFileAction", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        getMainControl().saveAsConfigFileRequest();
      }
    }).setEnabled(false);

      action = put("CloseFileAction", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        getMainControl().closeFileRequest();
      }
    });
    action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.CTRL_MASK));
    action.setEnabled(false);


    // Alarm save and print go to the alarm view service, fetched from the platform at each click,
    // rather than to a request method on the main control.
    put("SaveAsAlarmFileAction", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        getMainControl().getPoseidon().getService(PAlarmViewService.class).saveAlarms();

      }
    }).setEnabled(false);

    put("SaveAsCrossConnectionFileAction", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        getMainControl().saveAsCrossConnectionFileRequest();
      }
    }).setEnabled(false);


    put("PrintAlarmsAction", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        getMainControl().getPoseidon().getService(PAlarmViewService.class).printAlarms();
      }
    }).setEnabled(false);

    put("PrintCrossConnectionsAction", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        getMainControl().printCrossConnectionsRequest();
      }
    }).setEnabled(false);

    put("PrintPerformanceDataAction", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        getMainControl().printPerformanceDataRequest();
      }
    }).setEnabled(false);
  }

  /**
   * All three start disabled. Later, Connect needs no connection, Disconnect needs one whether or
   * not interaction is blocked, and Refresh (Ctrl+R) needs one plus allowed interaction.
   */
  private void buildConnectionActions() {
    put("ConnectAction", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        getMainControl().connectRequest(null);
      }
    }).setEnabled(false);

    put("DisconnectAction", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        getMainControl().disconnectRequest();
      }
    }).setEnabled(false);

    Action action;

    action = put("RefreshAllAction", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        getMainControl().refreshAllRequest();
      }
    });
    action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
    action.setEnabled(false);
  }

  /**
   * Each view handler ignores the toggled argument and forces selection to true, so clicking a
   * view that is already shown keeps it pressed instead of unpressing it. The action registered
   * under the same key is then selected as well, before the show request goes to the main control.
   * The selected state is later overwritten by updateActionStates from what the control reports as
   * shown.
   */
  private void buildViewActions() {
    ToggleAction action;

    action = put("ShowHwViewAction", new ToggleAction() {
        public void valueToggled(boolean toggled) {
          setSelected(true);
          ((ToggleAction)get("ShowHwViewAction")).setSelected(true); // arranging the state of the menubar action to be put down
          getMainControl().showHWViewRequest();
        }
    });
    action.setEnabled(true);
    // Each view toggle is enabled and given a SELECTION value of FALSE at build time;
    // updateActionStates then narrows enabled per view.
    action.putValue("SELECTION", Boolean.FALSE);

    action = put("ShowCrossConnectionsViewAction", new ToggleAction() {
        public void valueToggled(boolean toggled) {
          setSelected(true);
          ((ToggleAction)get("ShowCrossConnectionsViewAction")).setSelected(true);// arranging the state of the menubar action to be put down
          getMainControl().showCrossConnectionsViewRequest();
        }
    });
    action.setEnabled(true);
    action.putValue("SELECTION", Boolean.FALSE);

    action = put("ShowDcnViewAction", new ToggleAction() {
        public void valueToggled(boolean toggled) {
          setSelected(true);
          ((ToggleAction)get("ShowDcnViewAction")).setSelected(true);// arranging the state of the menubar action to be put down
          getMainControl().showDcnViewRequest();
        }
    });
    action.setEnabled(true);
    action.putValue("SELECTION", Boolean.FALSE);

    action = put("ShowSwViewAction", new ToggleAction() {
        public void valueToggled(boolean toggled) {
          setSelected(true);
          ((ToggleAction)get("ShowSwViewAction")).setSelected(true);// arranging the state of the menubar action to be put down
          getMainControl().showSwViewRequest();
        }
    });
    action.setEnabled(true);
    action.putValue("SELECTION", Boolean.FALSE);

    action  = put("ShowLicenceViewAction", new ToggleAction() {
        public void valueToggled(boolean toggled) {
             setSelected(true);
            ((ToggleAction)get("ShowLicenceViewAction")).setSelected(true);// arranging the state of the menubar action to be put down
            getMainControl().showLicenceViewRequest();
          }
    });
    action.setEnabled(true);
    action.putValue("SELECTION", Boolean.FALSE);

    action = put("ShowPmViewAction", new ToggleAction() {
        public void valueToggled(boolean toggled) {
            setSelected(true);
          ((ToggleAction)get("ShowPmViewAction")).setSelected(true);// arranging the state of the menubar action to be put down
          getMainControl().showPmViewRequest();
        }
    });
    action.setEnabled(true);
    action.putValue("SELECTION", Boolean.FALSE);

    action = put("ShowTsViewAction", new ToggleAction() {
        public void valueToggled(boolean toggled) {
            setSelected(true);
          ((ToggleAction)get("ShowTsViewAction")).setSelected(true);// arranging the state of the menubar action to be put down
          getMainControl().showTsViewRequest();
        }
    });
    action.setEnabled(true);
    action.putValue("SELECTION", Boolean.FALSE);

    action = put("ShowCommissioningViewAction", new ToggleAction() {
        public void valueToggled(boolean toggled) {
            setSelected(true);
          ((ToggleAction)get("ShowCommissioningViewAction")).setSelected(true);// arranging the state of the menubar action to be put down
          getMainControl().showCommissioningWizardRequest();
        }
    });
    action.setEnabled(true);
    action.putValue("SELECTION", Boolean.FALSE);

    // Unlike the view toggles, the navigation bar toggle passes the new toggled state straight
    // through, so it can be switched both on and off.
    action = put("NaviBarAction", new ToggleAction() {
        public void valueToggled(boolean toggled) {
          getMainControl().changeNaviBarVisibility(toggled);
        }
    });

    action.setEnabled(true);
    // Initial visibility comes from the stored setting and defaults to true when the setting is
    // absent. The toggle and the bar are both set here, so the check mark and the screen agree
    // from the start.
    boolean navibarVisible = myMainControl.getSettings().get("poseidon.navibar.visibility", true);
    action.setSelected(navibarVisible);
    myMainControl.changeNaviBarVisibility(navibarVisible);
  }
  /**
   * Only Afmm and backup are explicitly enabled here. The other tools never call setEnabled at
   * build time, so they keep AbstractAction's default of enabled until updateActionStates computes
   * their real state.
   */
  private void buildToolsActions(){

    put("ShowAfmmDialogAction", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        getMainControl().showAfmmDialog();
      }
    }).setEnabled(true);

    put("ShowBackupDialogAction", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        getMainControl().showBackupDialog();
      }
    }).setEnabled(true);

    put("AlarmRatSuppressAction", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        getMainControl().alarmRationalisationSuppress();
      }
    });

    put("AlarmRatNormalAction", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        getMainControl().alarmRationalisationNormal();
      }
    });

    put("ClearAlarmHistoryAction", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        getMainControl().clearAlarmHistory();
      }
    });


    put("InstallAllAction", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        getMainControl().installAllUnits();
      }
    });

    // Enabled later only when the hardware model reports units with factory defaults; see the
    // check near the end of updateActionStates.
    put("ShowFactoryDefaultsDialogAction", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        getMainControl().requestResetToFactoryDefaults();
      }
    });

  }

  /**
   * Both help entries start disabled, and updateActionStates enables them without any condition.
   */
  private void buildHelpActions() {
    put("ShowHelpTopicsAction", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        getMainControl().helpRequested(new PHelpRequest("Help.Topics"));
      }
    }).setEnabled(false);


    put("ShowAboutBoxAction", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        getMainControl().showAboutBoxRequest();
      }
    }).setEnabled(false);
  }

  /**
   * Developer entries start enabled. updateActionStates later ties the Q1 logger to development
   * mode, snapshot save to development mode with a connection, and snapshot load to development
   * mode without one. Model browser, FTP settings and CCU model test are never touched again and
   * stay enabled.
   */
  private void buildDeveloperModeActions() {

    put("ShowQ1LoggerAction", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        getMainControl().showQ1LoggerRequest();
      }
    }).setEnabled(true);


    put("ModelBrowserAction", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        getMainControl().showModelBrowserRequest();
      }
    }).setEnabled(true);

    put("FtpSettings", new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
            getMainControl().showXcFtpSettingsDialog();
        }
    }).setEnabled(true);

      put("CCUModelTest", new  AbstractAction() {
        public void actionPerformed(ActionEvent actionEvent) {
          getMainControl().testCcuModel();
        }
    }).setEnabled(true);

      put("SnapshotSaveAction", new AbstractAction() {
          public void actionPerformed(ActionEvent e) {
            getMainControl().snapshotSave();
          }
      }).setEnabled(true);

    put("SnapshotLoadAction", new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
          getMainControl().snapshotLoad();
        }
    }).setEnabled(true);


  }

  /**
   * Recomputes every action's enabled state, and the selected state of the toggles, from the
   * current control and model state. Each get lookup relies on the key having been registered in
   * buildActions.
   */
  public void updateActionStates() {
    boolean isConnected = myMainControl.isConnected();

    myMainControl.isSending();

    boolean allowInteraction = !myMainControl.isBlocked(); // blockedby some one else
    boolean isOfflineMode = myMainControl.isOfflineMode();
    boolean isSnapshotMode = myMainControl.isSnapshotMode();
    // Saving in progress is folded into isActionAllowed below, so nearly all commands pause while
    // changes are written.
    boolean isSavingChanges = myMainControl.isSavingChanges();
    // Only the BTS FIU network element types count here; the afmm, backup and alarm tools stay
    // disabled for any other type even while connected.
    boolean isConnectedToMCM = myMainControl.getModelRoot().getNeType() == ElmModelRoot.NE_TYPE_2G_BTS_FIU ||
            myMainControl.getModelRoot().getNeType() == ElmModelRoot.NE_TYPE_3G_BTS_FIU;
    // Short-circuits on isConnected, so the connection info is cast and asked about a remote link
    // only while connected; when disconnected the flag is false.
    boolean isConnectedThroughCOM = isConnected && ((ElmModelConnectionInfo)myMainControl.getModelRoot().getConnectionInfo()).isRemoteConnection();
    boolean developmentMode = myMainControl.isDevelopmentMode();
    // Any level other than User counts as elevated, Admin included. userLevelAdmin is true only
    // for Admin, and only the factory defaults action needs it.
    boolean userLevelNotUser = myMainControl.getModelRoot().getUserLevel() == ElmModelRoot.UserLevel.User ? false : true;
    boolean userLevelAdmin =myMainControl.getModelRoot().getUserLevel() == ElmModelRoot.UserLevel.Admin ? true : false;

    // Availability is asked by short model keys, and these flags gate the matching view toggles
    // further down.
    boolean withSwAvailable = myMainControl.getModelRoot().isModelAvailable("sw");
    boolean withCcAvailable = myMainControl.getModelRoot().isModelAvailable("cc");
    boolean withCmAvailable = myMainControl.getModelRoot().isModelAvailable("cm");
    boolean withPmAvailable = myMainControl.getModelRoot().isModelAvailable("pm");
    boolean withTsAvailable = myMainControl.getModelRoot().isModelAvailable("ts");
    boolean withLmAvailable = myMainControl.getModelRoot().isModelAvailable("lm");

    // Groups may be absent. Hardware and alarm are looked up by class and the rest by key, and
    // each later use sits behind a null check.
    ModelGroup hwModelGroup = myMainControl.getModelRoot().getModelGroup(HwModelGroup.class);
    ModelGroup cmModelGroup = myMainControl.getModelRoot().getModelGroup("cm");
    ModelGroup alarmModelGroup = myMainControl.getModelRoot().getModelGroup(AlarmModelGroup.class);
    ModelGroup ccModelGroup = myMainControl.getModelRoot().getModelGroup("cc");
    ModelGroup pmModelGroup = myMainControl.getModelRoot().getModelGroup("pm");

    // Defaulting to false means a missing model group disables every action that depends on it
    // instead of failing.
    boolean isCmComplete = false;
    boolean isCmEnabled = false;
    boolean isAlarmComplete = false;
    boolean isCcComplete = false;
    boolean isPmComplete = false;

    if(cmModelGroup!=null) {
      // Configuration editing needs an elevated user, an available cm group, and either a local
      // link or development mode. Example: an Admin connected remotely outside development mode
      // gets false here, so the commissioning view stays disabled even once cm is complete.
      isCmEnabled = userLevelNotUser && (!isConnectedThroughCOM || developmentMode) && myMainControl.getModelRoot().getModelGroup("cm").isAvailable();
      isCmComplete = myMainControl.getModelRoot().getModelGroup("cm").isComplete();
    }

    if(alarmModelGroup!=null) {
      isAlarmComplete = myMainControl.getModelRoot().getModelGroup(AlarmModelGroup.class).isComplete();
    }

    if(ccModelGroup!=null) {
      isCcComplete = myMainControl.getModelRoot().getModelGroup("cc").isComplete();
    }

    if(pmModelGroup!=null) {
      isPmComplete = pmModelGroup.isComplete();
    }

    // Exit, disconnect, help, the navigation bar and the developer actions ignore this flag;
    // nearly all other actions need it. Being connected implies the any-session flag, so the save
    // and print actions below, which also require isConnected, in effect need a live connection
    // and a complete model group. Close needs an offline or snapshot file session. Save needs
    // offline mode and a file that has been saved at least once.
    boolean isActionAllowed = allowInteraction && !isSavingChanges;
    /**
     * Actions available on operations on files and connection sessions
     */
    boolean isActionAllowedWithAnyKindOfSessions = (isConnected || isOfflineMode || isSnapshotMode);
    /**
     * Actions available on operations on files locally through desktop application
     * This is used to decide operations which needs to have any file based sessions to be open.
     */
    boolean isActionAllowedWithFileBasedSessions = (isOfflineMode || isSnapshotMode);

    /** Main actions */
    get("ExitAction").setEnabled(true);

    /** File actions */
    get("NewFileAction").setEnabled(isActionAllowed);
    get("OpenFileAction").setEnabled(isActionAllowed);
    get("SaveFileAction").setEnabled(myMainControl.isFileSavedOnce() && isOfflineMode && isActionAllowed); // saveAs should be done to save snapshot files

    // Configuration file
    get("SaveAsConfigFileAction").setEnabled(isActionAllowedWithAnyKindOfSessions && isActionAllowed);
    get("CloseFileAction").setEnabled(isActionAllowedWithFileBasedSessions && isActionAllowed);

    // Alarm file
    get("SaveAsAlarmFileAction").setEnabled(isActionAllowedWithAnyKindOfSessions && isActionAllowed && isConnected && isAlarmComplete);

    // Cross Connections file
    get("SaveAsCrossConnectionFileAction").setEnabled(isActionAllowedWithAnyKindOfSessions && isActionAllowed && isConnected && isCcComplete);

    // Performance data file
    get("SaveAsPmFileAction").setEnabled(isActionAllowedWithAnyKindOfSessions && isActionAllowed && isConnected && isPmComplete);

    // Print actions
    get("PrintAlarmsAction").setEnabled(isActionAllowedWithAnyKindOfSessions && isActionAllowed && isConnected && isAlarmComplete);
    get("PrintCrossConnectionsAction").setEnabled(isActionAllowedWithAnyKindOfSessions && isActionAllowed && isConnected && isCcComplete);
    get("PrintPerformanceDataAction").setEnabled(isActionAllowedWithAnyKindOfSessions && isActionAllowed && isConnected && isPmComplete);

    /** Tools */
    get("ShowAfmmDialogAction").setEnabled(isActionAllowed && isConnected && isConnectedToMCM);
    get("ShowBackupDialogAction").setEnabled(isActionAllowed && isConnected && isConnectedToMCM);
    get("AlarmRatSuppressAction").setEnabled(userLevelNotUser && isActionAllowed && isConnected && isConnectedToMCM);
    get("AlarmRatNormalAction").setEnabled(userLevelNotUser && isActionAllowed && isConnected && isConnectedToMCM);
    get("ClearAlarmHistoryAction").setEnabled(userLevelNotUser && isActionAllowed && isConnected && isConnectedToMCM && isAlarmComplete);
    get("InstallAllAction").setEnabled(userLevelNotUser && isActionAllowed && isConnected);


    // Developer mode actions
    get("ShowQ1LoggerAction").setEnabled(developmentMode);
    get("SnapshotSaveAction").setEnabled(developmentMode && isConnected);
    get("SnapshotLoadAction").setEnabled(developmentMode && !isConnected);

    /** Connection actions  */
    get("ConnectAction").setEnabled(isActionAllowed && !isConnected);
    get("DisconnectAction").setEnabled(isConnected);
    get("RefreshAllAction").setEnabled(isConnected && isActionAllowed);

    /** View actions */
    getToggle("NaviBarAction").setSelected(myMainControl.isNavibarVisible());

    // Factory defaults needs admin level, a connection, allowed interaction, a local link unless
    // in development mode, and at least one unit listed with factory defaults. Without a hardware
    // group or a network element the flag stays false.
    boolean showFactoryDefaultsDialogEnabled = false;
    if(hwModelGroup!=null) {
      boolean isFactoryDefaultsUnitFound = false;
      // The generic group is cast to the ELM hardware group to reach the network element.
      ElmNetworkElement ne = ((ElmHwModelGroup) hwModelGroup).getNetworkElement();
      if(ne!=null) {
        if(ne.getUnitsWithFactoryDefaults().size() != 0) {
          isFactoryDefaultsUnitFound = true;
        }

      }
      // Example: Admin, connected, not blocked, local link and two units listed gives true. The
      // same state on a remote link outside development mode gives false.
      showFactoryDefaultsDialogEnabled = (userLevelAdmin && isConnected && isActionAllowed && (developmentMode || !isConnectedThroughCOM) && isFactoryDefaultsUnitFound) ? true : false;
    }

    get("ShowFactoryDefaultsDialogAction").setEnabled(showFactoryDefaultsDialogEnabled);
    // View toggles are fetched with getToggle and skipped when absent. Enabled reflects the
    // session, interaction and model availability, and selected mirrors the subview the control
    // reports as shown.
    ToggleAction action;

    action = getToggle("ShowHwViewAction");
    if(action != null){
      action.setEnabled(isActionAllowedWithAnyKindOfSessions && isActionAllowed);
      // Hardware view selection is also cleared when no session of any kind exists, even if the
      // control still reports the subview as shown.
      action.setSelected(isActionAllowedWithAnyKindOfSessions && myMainControl.isHwSubviewShown());
    }


    action = getToggle("ShowCrossConnectionsViewAction");
    if(action != null){
      // Cross connections and DCN need only some session, so they also work offline and in
      // snapshots. SW, licence, PM, TS and commissioning below need a live connection.
      action.setEnabled(isActionAllowedWithAnyKindOfSessions && isActionAllowed && withCcAvailable && isCmComplete);
      action.setSelected(myMainControl.isSubViewShown(CrossConnectionSubViewsControl.class.getName()));
    }

    action = getToggle("ShowDcnViewAction");
    if(action != null){
      action.setEnabled(isActionAllowedWithAnyKindOfSessions && isActionAllowed && withCmAvailable);
      action.setSelected(myMainControl.isSubViewShown(DcnSubviewsControl.class.getName()));
    }

    action = getToggle("ShowSwViewAction");
    if(action != null){
      action.setEnabled(isConnected && isActionAllowed && withSwAvailable);
      action.setSelected(myMainControl.isSubViewShown(SwSubviewControl.class.getName()));
    }

    action = getToggle("ShowLicenceViewAction");
    if(action != null){
       action.setEnabled(isConnected && isActionAllowed && withLmAvailable && isCmComplete);
      // Licence is checked by its class object, while the other views pass the class name string.
      action.setSelected(myMainControl.isSubViewShown(LicenceSubviewControl.class));
    }

    action = getToggle("ShowPmViewAction");
    if(action != null){
      action.setEnabled(isConnected && isActionAllowed && withPmAvailable);
      action.setSelected(myMainControl.isSubViewShown(PmSubviewControl.class.getName()));
    }

    action = getToggle("ShowTsViewAction");
    if(action != null){
      action.setEnabled(isConnected && isActionAllowed && withTsAvailable && isCmComplete);
      action.setSelected(myMainControl.isSubViewShown(TsSubviewControl_FxFA.class.getName()));
    }

    action = getToggle("ShowCommissioningViewAction");

    if(action != null){
      // Besides isCmEnabled, commissioning requires a complete cm group, just as cross
      // connections, licence and TS do.
      action.setEnabled(isConnected && isActionAllowed && isCmEnabled && isCmComplete );
      action.setSelected(myMainControl.isSubViewShown(CommissioningSubviewControl.class.getName()));
    }

    /** Help actions */
    get("ShowHelpTopicsAction").setEnabled(true);
    get("ShowAboutBoxAction").setEnabled(true);
  }

  /**
   * Any status property change, whatever its name or values, triggers a full recompute; the event
   * itself is not read.
   */
  public void propertyChange(PropertyChangeEvent evt) {
    updateActionStates();
  }

  /**
   * Package-visible and final. The anonymous actions call it at click time, so they always act on
   * the control the factory was built with.
   */
  final ElmMainControlImpl getMainControl() {
    return myMainControl;
  }

}
