/*
 * Builds and drives the cabinet-level equipment view, a toggle-button component that creates one
 * child equipment object for each hardware unit, cell and cell group of its cabinet model.
 * Children are grouped through a Containerizer and positioned by EqCabinetLayout. setHwModel is
 * the entry point: a null model tears the GUI down through resetGUI, and a non-null model rebuilds
 * it through buildGUI. After that, hardware-model property events add or remove children and keep
 * the system and RF chain buttons expanded or collapsed, while GUI messages are dispatched by type
 * and then forwarded to every child. The cabinet also owns the site block progress dialog, the
 * unit removal dialogs, the commissioning balloon and the state icon on its hat, whose look
 * depends on the validation result pushed through hwStateChanged.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.commissioning.core.BTSCommissionableElement;
import com.nokia.em.bts.common.component.ActionID;
import com.nokia.em.bts.common.component.GeneralCabinet;
import com.nokia.em.bts.common.component.GuiAction;
import com.nokia.em.bts.common.component.ObjectOperational;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.siteinfo.SiteInfoData;
import com.nokia.em.bts.common.component.xml.XMLCabinet;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.view.properties.PropertyListener;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellGroupModel;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.GPSModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.HWStateListener;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.hwmodel.UnitHelper;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.swversion.SWFileReceiver;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.bts.common.view.AbstractViewFactory;
import com.nokia.em.bts.common.view.GUIEventMediator;
import com.nokia.em.bts.common.view.GUIMessage;
import com.nokia.em.bts.common.view.ModuleEqView;
import com.nokia.em.bts.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.common.view.properties.PropertiesMessage;
import com.nokia.em.bts.common.view.properties.PropertiesViewListener;
import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.gui.commission.pages.IntroductionView;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.commission.CommissionMessage;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.icons.PEmptyIcon;
import com.nokia.widgets.progress.ProgressDialogController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.models.ProgressDialogModel;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

public class ModuleCabinet extends EqObject implements GeneralCabinet , HWStateListener , ModuleTreeObject
{
    /**
     * Repaint regions for the animated state icon, used by imageUpdate. The position scales with
     * ScaleUtils while the 24x24 size does not. Which rectangle is used depends on whether the
     * cabinet is chainable, single-box or neither.
     */
    private static final Rectangle STATEICON_RECT = new Rectangle(ScaleUtils.scale(38), ScaleUtils.scale(30), 24, 24);
    private static final Rectangle STATEICON_RECT_INCHAIN = new Rectangle(ScaleUtils.scale(60), ScaleUtils.scale(30), 24, 24);
    private static final Rectangle STATEICON_RECT_FOR_SINGLEBOX = new Rectangle(ScaleUtils.scale(15), ScaleUtils.scale(30), 24, 24);

    /**
     * Id that show() treats as a request for the transport part; when it appears, the whole id
     * list is replaced by the id of the cabinet's master baseband model before anything is
     * highlighted.
     */
    public static final int VIRTUAL_TRS_ID = 3000;

    /**
     * System module numbers passed to getSystemModule; getChildModules uses MASTER_FSM_NUMBER to
     * pick the single system module of a single-box cabinet.
     */
    public static final int  MASTER_FSM_NUMBER = 1;
    public static final int  EXTENSION_FSM_NUMBER = 2;

    /**
     * Prefixes for trace log lines written by handleGUIDestroyed, handleGUIInserted and
     * handleGUIRemoved.
     */
    public static final String STR_TRACE_DESTROYED = "(GUIO DESTROYED):";
    public static final String STR_TRACE_INSERTED  = "(GUIO INSERTED):";
    public static final String STR_TRACE_REMOVED   = "(GUI REMOVED):";
    public static final String STR_TRACE_UPDATED   = "(GUIO UPDATED):";
    private static final long serialVersionUID = 1L;	
    /**
     * Static, so it is shared by every cabinet instance: the alarm entry last selected through a
     * GUI alarm message, or null after deselection. Only setAlarmSelected writes it.
     */
    private static PAlarmEntry theAlarmSelected = null;
    /**
     * Unit types that createUnits creates, in this order, whenever the GUI is built; each is
     * handed to createEQ, which skips any type the factory does not support.
     */
    private static String[] theEQs = { EqFactory.EQ_FHA, EqFactory.EQ_GPS ,EqFactory.EQ_RADIO, EqFactory.EQ_SYSTEM, EqFactory.EQ_MHA, EqFactory.EQ_TILT, EqFactory.EQ_RAE};
    private static Icon theLogo;

    static
    {
        // Loads the hat logo once per class. A missing image is detected by comparing the loaded
        // icon with the resource cache's not-found object, and is then replaced by a 1x1 empty
        // icon so painting never needs a null check.
        ResourceBundle rb = I18n.getI18n().getBundle(ModuleCabinet.class);
        theLogo = rb.getImageIcon("ApplicationCabinet_Icon");
        // fall back to an empty icon when the logo could not be loaded
        ImageIcon notFoundIcon = (ImageIcon)rb.getResourceCacheManager().getNotFoundObject(ImageIcon.class);
        if(theLogo.equals(notFoundIcon))
        {
            theLogo = new PEmptyIcon(1,1);
        }
    }

    public void updateUI()
    {
        // Installs a UI delegate created for this cabinet; Swing calls this whenever the look and
        // feel is refreshed.
        setUI(ModuleCabinetUI.createUI(this));
    }

    public ModuleCabinetUI getUI()
    {
        // Returns the result of ModuleCabinetUI.createUI cast to the concrete type; callers use it
        // for the hat shape, for hat hit-testing and for the cabinet's left width.
        return (ModuleCabinetUI) ModuleCabinetUI.createUI(this);
    }

    protected static void setAlarmSelected(GUIMessage msg)
    {
        // Cleared first, so a null message leaves no stale selection behind.
        theAlarmSelected = null;
        if(msg == null)
        {
            return;
        }

        theAlarmSelected= AlarmUtils.getAlarmEntry(msg);
    }
    /**
     * myOldHWStateOk holds the last reported validation result so hwStateChanged reacts only to
     * transitions; myHWStateOk drives the state icon, the not-initialised property row and the
     * properties banner.
     */
    private boolean myOldHWStateOk = false;
    private boolean myHWStateOk = false;
    /**
     * Computes the preferred size and the child positions; locateAll and getPreferredSize both
     * delegate to it.
     */
    protected EqCabinetLayout myLayout = new EqCabinetLayout(this);
    /**
     * Object given to setSelected(Object), read back by getSelected as a PropertyListener; show()
     * sets it to the unit found under an other-BTS button, or to null.
     */
    protected Object mySelected = null;

    protected ModuleSite mySite = null;
    /**
     * Counters for the block progress dialog: how many of the initially unblocked cells have since
     * been reported blocked, out of how many were unblocked when the dialog opened.
     */
    private int myBlockedCellsSize    = 0;
    private int myCellsToBeBlockedSize= 0;
    /**
     * Set at the end of objectConstructed. buildGUI selects the hat only when this is true,
     * because during the constructor objectConstructed selects it itself after setHwModel has
     * built the GUI.
     */
    private boolean myConstructed = false;
    /**
     * Becomes true once the chains have been auto-expanded, or from the start for single-box
     * configurations, so paint keeps calling expandAllIfEnoughSpace only until that method
     * succeeds.
     */
    private boolean myIsExpandCalled = false;

    /**
     * Places equipment objects into their containers; used for every child that is created,
     * updated or removed.
     */
    private final Containerizer myContainerizer = new Containerizer(this);

    /**
     * While false, update() skips layout and repaint; resetGUI clears it and buildGUI sets it
     * again before creating children.
     */
    private boolean myEnabledUI = true;

    private final EqFactory myEqFactory = new EqFactory();
    private BTSHwModelService myHwService = null;
    /**
     * Icon slots reported by getIconIDs and queried by doGetIcon: 1 is the state icon, 3 the logo.
     */
    private final int[] myIcons = {1, 3};
    private boolean myLocked = false;

    private boolean myMouseOnHat = false;

    /**
     * Units detected but not commissioned and units belonging to another BTS, each with one group
     * button per detected antenna. updateNCButtons, updateOtherButtons and resetGUI replace these
     * maps wholesale, so references to an old map do not see later changes.
     */
    private List<ModuleUnit>  myNCUnits           = new ArrayList<ModuleUnit>();
    private Map<AntennaModel, NotCommissionedButton> myNotCommissionedButtons = new HashMap<AntennaModel, NotCommissionedButton>();
    private List<ModuleUnit>  myObtsUnits         = new ArrayList<ModuleUnit>();
    private Map<AntennaModel, OtherBtsButton> myOtherBtsButtons = new HashMap<AntennaModel, OtherBtsButton>();
    /**
     * Block progress dialog state; both stay null after createBTSBlockProgressDlg in modeless mode
     * and until it runs.
     */
    private ProgressDialogController myProgressController;
    private ProgressBarModel   myProgressModel;
    /**
     * Open removal dialogs. disconnected() hides, disposes and nulls any that are open; the remove
     * methods check the field again after their modal setVisible call returns and stop when it is
     * null.
     */
    private JDialog            myRemoveUnitConfirmationDialog = null;
    private JDialog            myRemoveUnitFailedDialog = null;
    private JDialog            myRemoveUnitsConfirmationDialog = null;

    private FileTransferListener mySWVersionListener;
    /**
     * Ids, as strings, of cells that were unblocked when the block progress dialog opened;
     * updateBTSBlockProgress removes each id once that cell reports blocked. resetGUI always
     * recreates it as a Vector.
     */
    private List<String>       myUnblockedCells   = null;
    protected Balloon myBalloon;
    /**
     * Kept in a TreeSet, so RFChainButton must be comparable and iteration follows its ordering,
     * not insertion order.
     */
    protected Set<RFChainButton> myRFChainButtons = new TreeSet<RFChainButton>();
    private Set<SystemChainButton> mySystemChainButtons = new HashSet<SystemChainButton>();
    /**
     * Model of the object last selected, together with whether setUnitClicked asked for it and
     * whether it came from a system module; handleGUIDeselected uses the three to collapse the
     * chain it expanded for that click.
     */
    private Object mySelectedObject ;
    private boolean isCollapsedClicked = false;
    private boolean isFromSystem;

    /**
     * Preferred size given to GPS modules listed as children of a single-box cabinet in small-cell
     * or lite builds.
     */
    public static final int SINGLE_BOX_GPS_WIDTH = 136;
    public static final int SINGLE_BOX_GPS_HEIGHT = 26;


    /**
     * Id of the equipment object hosting the balloon; locateAll and addNotify use it to find a
     * visible host again after the layout changes.
     */
    protected int myBalloonEqId;

    /**
     * Linear search for the button with the given chain number under the given system module
     * number; returns null when none matches.
     */
    public RFChainButton getRFChainButton(int number, int fsmNumber)
    {
        for(RFChainButton button : myRFChainButtons)
        {
            if(button.getChainNumber() == number && button.getFSMNumber() == fsmNumber)
            {
                return button;
            }
        }
        return null;
    }

    /**
     * Two matching rules. With fspNumber 0, a button with the same chain and system module numbers
     * and no FSP matches. With fspNumber above 0, a button on the same system module and FSP
     * matches when its chain number equals fspLink. Example: (2, 1, 0, x) finds the button for
     * chain 2, FSM 1, FSP 0; (x, 1, 3, 2) finds the button with FSP 3 and chain 2 on FSM 1.
     */
    public RFChainButton getRFChainButton(int number, int fsmNumber, int fspNumber, int fspLink)
    {
        for(RFChainButton button : myRFChainButtons)
        {
            if(button.getChainNumber() == number && button.getFSMNumber() == fsmNumber && fspNumber == 0
               && button.getFSPNumber() == 0)
            {
                return button;
            }
            if(button.getFSMNumber() == fsmNumber && button.getFSPNumber() == fspNumber && fspNumber > 0
               && fspLink == button.getChainNumber())
            {
                return button;
            }
        }
        return null;
    }

    /**
     * With the feature flag checked by FlagManager on, the FSP number and the link master's RP3
     * interface take part in the lookup; otherwise only the chain and system module numbers do.
     */
    public RFChainButton getRFChainButton(RFModel rf)
    {
        if(FlagManager.isLTE1701Supported())
        {
            return getRFChainButton(rf.getNumber(), rf.getLinkMasterNumber(), rf.getFspNumber(), rf.getLinkMasterRP3Interface());
        }
        return getRFChainButton(rf.getNumber(), rf.getLinkMasterNumber());
    }

    public List<ModuleTreeObject> getModuleTreeRoots()
    {
        // A fresh list, so callers may change it without touching the cabinet's set; the order
        // follows the HashSet.
        return new ArrayList<ModuleTreeObject>(mySystemChainButtons);
    }

    /**
     * Only the SYSTEM module type owns RF chains, so any other type yields an empty list.
     */
    public List<RFChainButton> getRFChainButtonsForSystemModule(int fsmNumber, String fsmType)
    {
        List<RFChainButton> result = new ArrayList<RFChainButton>();
        if(fsmType.equals(HWConstants.SYSTEM))
        {
            for(Iterator<RFChainButton> it = myRFChainButtons.iterator(); it.hasNext();)
            {
                RFChainButton button = it.next();
                if(button.getFSMNumber() == fsmNumber)
                {
                    result.add(button);
                }
            }
        }
        return result;
    }

    public Set<RFChainButton> getRFChainButtons()
    {
        // Returns the live set; propertyChange adds new chain buttons through it, so changes made
        // here change the cabinet's own state.
        return myRFChainButtons;
    }

    /**
     * Order matters: the site and XML must be set before setText reads the XML name, the factory
     * needs its cabinet before setHwModel builds children, and objectConstructed runs after the
     * GUI exists so it can select the hat. Single-box cabinets are marked as already expanded, so
     * paint never auto-expands them.
     */
    public ModuleCabinet(ModuleSite parent, AbstractCabinetModel model, XMLCabinet xml)
    {
        log("\n" + getPrefixForLog(model) + ":Ctor.");
        setName("ModuleCabinet");
        setSite(parent);
        setXML(xml);
        Tools.update();
        setLayout(null);
        setRolloverEnabled(true);
        setBackground(Tools.COLOR_CABINET_BACKGROUND);
        setOpaque(true);
        setText(getXML().getName());
        setFont();
        setBorder();
        myEqFactory.setCabinet(this);
        setHwModel(model);
        addHwStateListener();
        addLookAndFeelChangeListener();
        objectConstructed();
        NetLookAndFeel.addPropertyChangeListener(this);
        if(model.isConfigurationSingleBox())
        {
            myIsExpandCalled = true;
        }
    }

    /**
     * Double dispatch: the visitor's cabinet overload receives this object with the caller's
     * parameter and data.
     */
    public Object accept(Visitor visitor, int param, Object data)
    {
        return visitor.visit(this, param, data);
    }

    /**
     * The dialog is destroyed only once the site no longer reports a block in progress. Any
     * exception is logged at level 5 and not rethrown, so a failing close does not reach the
     * caller.
     */
    public void closeBTSBlockProgress()
    {
        try
        {
            if(myProgressController != null && !getSite().isBlockOngoing())
            {
                myProgressController.destroy();
            }
        }
        catch(Exception e)
        {
            log("ModuleCabinet closeBTSBlockProgress failed:" + e, 5);
        }
    }

    public void createBTSBlockProgressDlg()
    {
        // The counters and references are reset even in modeless mode, where no dialog opens.
        // myUnblockedCells must already exist here, which every resetGUI guarantees.
        myUnblockedCells.clear();
        myBlockedCellsSize = 0;
        myCellsToBeBlockedSize = 0;
        myProgressModel = null;
        myProgressController = null;
        if(isModeless())
        {
            return;
        }

        // Only cells in state 57 count as still to be blocked; getStateIcon maps UNBLOCKED to the
        // same code. Example: three cells in states 57, 55 and 57 give two ids and a headline
        // count of 2.
        for(CellModel cell : getHwModel().getCells())
        {
            if(cell.getBlockingState() == 57)
            {
                myUnblockedCells.add(String.valueOf(cell.getId()));
            }
        }
        myCellsToBeBlockedSize = myUnblockedCells.size();

        String strDetailedMessage = TextUtils.format("BU.BtsBlockProgressHeadline_Text", String.valueOf(myCellsToBeBlockedSize));
        ProgressDialogModel dialogModel = new ProgressDialogModel();
        dialogModel.setTitle(getResourceString("BU.BlockingBTS_Text"));
        dialogModel.setDetailMessage(strDetailedMessage);
        dialogModel.setCurrentAction("dialogcloseaction");
        dialogModel.setBlocking(false);

        // Indeterminate bar with text only; updateBTSBlockProgress later replaces the waiting text
        // with a count of cells blocked so far.
        myProgressModel = new ProgressBarModel();
        myProgressModel.setProperty("progresstate", 2);
        myProgressModel.setActionButtonVisible(false);
        myProgressModel.setIndeterminated(true);
        myProgressModel.setEstimatedDurationVisible(false);
        myProgressModel.setProgressTextVisibile(true);
        myProgressModel.setStringPaintedOnTrack(false);
        myProgressModel.setProgressText(getResourceString("BU.WaitingBTSBlock_Text"));

        myProgressController = ProgressFactory.createProgressBarDialog(PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(), dialogModel, myProgressModel);
        setBTSBlockProgressDialogSize();
        myProgressController.getView().setResizable(false);
        myProgressController.getView().setIconImage(null);
        // Closing the window destroys the controller instead of merely hiding it.
        myProgressController.getView().setProgressWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                myProgressController.destroy();
            }
        });
        myProgressController.show();
    }

    public void destroy()
    {
        // Unregisters the look and feel listener and removes any pending balloon message
        // registered in the runtime before the object is marked dead and destructed.
        NetLookAndFeel.removePropertyChangeListener(this);
        PoseidonRuntime runtime = PoseidonRuntime.getRuntime();
        BTSCommissionableElement.EqBalloonMessage message = runtime.getObject(BTSCommissionableElement.EqBalloonMessage.class);
        if(message != null)
        {
            runtime.removeObject(message);
        }
        log(getPrefixForLog() + ":destroy()" + ":" + getHwModel());
        die();
        objectDestructed();
    }

    public String doGetObjectName()
    {
        // Falls back to "BTS" when there is no site or the site has no model.
        if(getSite() != null && getSite().getHwModel() != null)
        {
            return getSite().getHwModel().getInstanceName();
        }
        return "BTS";
    }

    public void doHandleGUIMessage(Object source, GUIMessage msg)
    {
        // Several message type codes share one handler; unknown types are ignored but still
        // forwarded. After handling, an immutable cabinet reports the change to its own GUI
        // listener, and every message is then passed on to all GUI children.
        switch(msg.getMessageType())
        {
        case 1:
        case 4:
        case 11:
            handleGUISelected(source, msg);
            break;

        case 2:
        case 5:
        case 12:
            handleGUIDeselected(source, msg);
            break;

        case 3:
            handleGUIUpdated(source, msg);
            break;

        case 9:
            handleGUIAlarmSelected(source, msg);
            break;

        case 10:
            handleGUIAlarmDeselected(source, msg);
            break;

        case 13:
            handleGUIRemoved(source, msg);
            break;

        case 16:
            handleGUIInserted(source, msg);
            break;

        default:
            break;
        }

        if(isImmutable())
        {
            msg.sendObjectChangedMessage(this, source, getGUIListener());
        }
        sendGUIMessageToChildren(source, msg);
    }

    public void enableUI(boolean enable)
    {
        myEnabledUI = enable;
    }

    public boolean exists()
    {
        return true;
    }

    protected int getLCGLocation()
    {
        // Y position for the cell-group area. Each collapsed system chain button contributes its
        // bottom edge, plus a gap when cell groups exist or minus the cabinet's left height
        // otherwise; each visible system module contributes its top. The greatest value wins, and
        // -1000 means nothing contributed. Modeless cabinets always get -1000.
        int result = -1000;
        if(isModeless())
        {
            return result;
        }

        for(BBModel bbmodel : getHwModel().getAllBBModels())
        {
            SystemChainButton systemChainButton = getSystemChainButton(bbmodel.getNumber(), bbmodel.getType(), bbmodel.getUnitName());
            if(systemChainButton != null && !systemChainButton.isSelected())
            {
                if(get(this, ModuleCellGroup.class).size() > 0)
                {
                    result = Math.max(result, systemChainButton.getY() + systemChainButton.getHeight() + Tools.G_B_MODULE_Y);
                }
                else
                {
                    result = Math.max(result, systemChainButton.getY() + systemChainButton.getHeight() - Tools.CABINET_HEIGHT_LEFT);
                }
            }
        }

        for(Object object : get(this, ModuleSystem.class))
        {
            ModuleSystem system = (ModuleSystem)object;
            if(system.isVisible())
            {
                result = Math.max(result, system.getY());
            }
        }
        return result;
    }

    protected int getLCGLocationForLite()
    {
        // Starts from the greatest system module top. For single-box cabinets the offset of system
        // module 1 is added; the cast requires that module to be a SingleBoxModuleSystem in that
        // configuration.
        int result = -1000;
        for(Object object : get(this, ModuleSystem.class))
        {
            ModuleSystem system = (ModuleSystem)object;
            result = Math.max(result, system.getY());
        }
        if(hasModel() && getHwModel().isConfigurationSingleBox())
        {
            ModuleSystem system = getSystemModule(1);
            SingleBoxModuleSystem singleBoxModuleSystem = (SingleBoxModuleSystem)system;
            result = (int)(result + getLcgOffset(singleBoxModuleSystem));
        }
        return result;
    }

    public double getLcgOffset(SingleBoxModuleSystem system)
    {
        // When the TRS sub-module is not shown and the cabinet has cell groups, the whole normal
        // height of the system module is used; otherwise only the height of its sub-modules.
        if(!isTRSShow(system) && hasModel() && getHwModel().getCellGroups() != null && getHwModel().getCellGroups().size() > 0)
        {
            return system.getNormalSize().getHeight();
        }
        return getSubModulesHeight(system);
    }

    public boolean isTRSShow(SingleBoxModuleSystem system)
    {
        // The TRS sub-module is shown when it exists and either no system model or TRS model is
        // known, or an external TRS unit is connected.
        return system.getSubModule() != null && (system.getHwModel() == null || system.getHwModel().getTRSModel() == null
               || system.getHwModel().getTRSModel().isExternalTRSUnitConnected());
    }

    public int getSubModulesHeight(SingleBoxModuleSystem singleBoxModuleSystem)
    {
        // Example: a TRS sub-module of height 40 and radio sub-modules totalling 120 give 160;
        // with no radio sub-modules the result is 40, and with the TRS hidden it is 0 plus the
        // radio height.
        int trsHeight = isTRSShow(singleBoxModuleSystem) ? singleBoxModuleSystem.getSubModule().getHeight() : 0;
        return singleBoxModuleSystem.getRadioSubModuleList().size() == 0 ? trsHeight
               : singleBoxModuleSystem.getRadioModulesHeight() + trsHeight;
    }

    public List get(Component component, Class type)
    {
        return Tools.instancesFetch(component, type);
    }

    public EqObject get(int id)
    {
        // Searches every EqObject found under the cabinet for one whose model id matches; objects
        // without a model are skipped, and null is returned when none matches.
        List objects = Tools.instancesFetch(this, EqObject.class);
        for(Object object : objects)
        {
            ObjectModel model = ((EqObject)object).getHwModel();
            if(model != null && model.getId() == id)
            {
                return (EqObject)object;
            }
        }
        return null;
    }

    public EqObject getModule(int id)
    {
        // Same search as get(int), restricted to Module instances.
        List objects = Tools.instancesFetch(this, Module.class);
        for(Object object : objects)
        {
            ObjectModel model = ((EqObject)object).getHwModel();
            if(model != null && model.getId() == id)
            {
                return (Module)object;
            }
        }
        return null;
    }

    public PAlarmEntry getAlarmSelected()
    {
        return theAlarmSelected;
    }

    public ModuleCabinet getCabinet()
    {
        return this;
    }

    public boolean removeUnitGroup(ModuleUnit eq)
    {
        // Removes the unit from whichever group list holds it. When no unit on the same antenna
        // remains, the antenna's group button is removed, a selected button first passes its
        // selection to the unit, and true is returned even without a button. Otherwise the
        // properties view is refreshed and false returned; a unit in neither list also gives
        // false, without a refresh.
        AntennaModel antenna = eq.getDetectedAntenna();
        List<ModuleUnit>  units  = null;
        UnitGroupButton   button = null;

        if(myNCUnits.contains(eq))
        {
            units  = myNCUnits;
            button = getNotCommissionedButton(antenna);
        }
        else if(myObtsUnits.contains(eq))
        {
            units  = myObtsUnits;
            button = getOtherBtsButton(antenna);
        }

        if(units != null)
        {
            units.remove(eq);
            if(!hasDetectedUnits(antenna, units))
            {
                if(button != null)
                {
                    if(button.isSelected())
                    {
                        eq.setSelected(true);
                    }

                    if(button instanceof NotCommissionedButton)
                    {
                        this.removeNotCommissionedButton(antenna);
                        // Lets the containerizer re-check the not-commissioned group once the
                        // button is gone.
                        myContainerizer.checkNotCommissionedUnits();
                    }
                    else if(button instanceof OtherBtsButton)
                    {
                        this.removeOtherBtsButton(antenna);
                        // Drops the other-BTS areas of system modules that no longer have
                        // other-BTS units.
                        checkOhterBTSRack();
                    }
                }
                return true;
            }
            refreshPropertiesView();
        }
        return false;
    }

    public List<ModuleCell> getCells()
    {
        return get(this, ModuleCell.class);
    }

    public int getCellLocation()
    {
        // Rightmost edge of any cell plus a gap, or 0 without cells. Example: cells ending at x
        // 100 and 250 give 250 plus Tools.G_B_MODULE_Y.
        int result = 0;
        List<ModuleCell> cells = getCells();
        for(Iterator<ModuleCell> it = cells.iterator(); it.hasNext();)
        {
            ModuleCell c = it.next();
            result = Math.max(result, c.getX() + c.getWidth() + Tools.G_B_MODULE_Y);
        }
        return result;
    }

    public void setUnitClicked(final Object object, final boolean fromSystem)
    {


        // Runs on the event thread after events already queued. Finds the equipment object for the
        // model, scrolls it into view, selects it, focuses it and fires its action; the model and
        // origin are recorded even when no object is found, so handleGUIDeselected can collapse
        // the chain again later.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                if(object instanceof ObjectModel)
                {
                    ObjectModel objectModel =  (ObjectModel)object;
                    EqObject eqObject   = getEqObject(objectModel);
                    if(eqObject != null)
                    {
                        scrollToVisible(eqObject.getParent(), eqObject.getBounds());
                        eqObject.setSelected(true);
                        eqObject.requestFocus();
                        eqObject.actionPerformed(null);
                    }
                    mySelectedObject = object;
                    isFromSystem = fromSystem;
                    isCollapsedClicked = true;
                }
            }
        });


    }

    protected void scrollToVisible(Container start, Rectangle rectangle)
    {
        // Walks up from start, translating the rectangle into each parent's coordinates until a
        // JViewport is reached, which then scrolls. The passed rectangle is modified in place, and
        // without a viewport ancestor nothing scrolls. Example: bounds at (10,10) inside a panel
        // at (5,20) become (15,30) in the panel's parent.
        Container container = start;
        while(container != null)
        {
            if(container instanceof JViewport)
            {
                ((JViewport)container).scrollRectToVisible(rectangle);
                container = null;
            }
            else
            {
                rectangle.translate(container.getX(), container.getY());
                container = container.getParent();
            }
        }
    }

    protected EqObject getEqObject(ObjectModel objectModel)
    {
        return get(objectModel.getId());
    }

    public List<UnitModel> getExternalFiltersLost()
    {
        // Lists external filter models reported as not existing; empty in modeless mode.
        List<UnitModel> retVal = new ArrayList<UnitModel>();
        if(isModeless())
        {
            return retVal;
        }

        for(Iterator<? extends UnitModel> it = getHwModel().getExternalFilters().iterator(); it.hasNext();)
        {
            UnitModel fe = it.next();
            if(!fe.exists())
            {
                retVal.add(fe);
            }
        }
        return retVal;
    }

    public EqFactory getFactory()
    {
        return myEqFactory;
    }

    public List<GUIEventMediator> getGUIChildren()
    {
        List<GUIEventMediator> list = new ArrayList<GUIEventMediator>();
        // myGUIChildren is rebuilt on every call, under its lock, from the factory's instances,
        // both group button maps and every radio's antenna buttons. Callers get a separate copy
        // that later rebuilds do not change.
        synchronized(myGUIChildren)
        {
            myGUIChildren.clear();
            myGUIChildren.addAll(getFactory().values());
            myGUIChildren.addAll(myNotCommissionedButtons.values());
            myGUIChildren.addAll(myOtherBtsButtons.values());
            for(ModuleRadio radio : getRadios())
            {
                myGUIChildren.addAll(radio.getAntennaButtons().values());
            }
            list.addAll(myGUIChildren);
        }
        return list;
    }

    public AbstractCabinetModel getHwModel()
    {
        return (AbstractCabinetModel)myHwModel;
    }

    public BTSHwModelService getHWService()
    {
        return myHwService;
    }

    public int[] getIconIDs()
    {
        // A copy, so callers cannot change the icon slots.
        return myIcons.clone();
    }

    public Icon getLogoIconEditable()
    {
        return getLogoIconImmutable();
    }

    public Icon getLogoIconImmutable()
    {
        return theLogo;
    }

    public Cabinet getModelObject()
    {
        // Null in modeless mode; otherwise the configuration object behind the cabinet model.
        if(isModeless())
        {
            return null;
        }

        return (Cabinet)getHwModel().getCAModel();
    }

    public List<Module> getModules()
    {
        return get(this, Module.class);
    }

    public boolean getMouseOnHat()
    {
        return myMouseOnHat;
    }

    public NotCommissionedButton getNotCommissionedButton(AntennaModel antenna)
    {
        return myNotCommissionedButtons.get(antenna);
    }

    public List<ModuleUnit> getNotCommissionedUnits()
    {
        return myNCUnits;
    }

    public int getNotCommissionedButtonLocation()
    {
        // X position for not-commissioned buttons: the cabinet's left width plus one rack unit
        // width.
        ModuleCabinetUI moduleCabinetUI = getUI();
        return moduleCabinetUI.getCabinetWidthLeft() + EqRack.RackImpl.UNIT.getPreferredWidthUnit(this);
    }

    public int getNumber()
    {
        // 0 when the cabinet has no model.
        if(isModeless())
        {
            return 0;
        }

        return getHwModel().getId();
    }

    public OtherBtsButton getOtherBtsButton(AntennaModel antenna)
    {
        return myOtherBtsButtons.get(antenna);
    }

    public List<ModuleUnit> getOtherBtsUnits()
    {
        return myObtsUnits;
    }

    public List<ModuleUnit> getOtherBtsUnits(int fsmNumber)
    {
        // Other-BTS units whose detected radio has a model linked to the given system module
        // number.
        List<ModuleUnit> list = new ArrayList<ModuleUnit>();
        ModuleUnit module;
        for(Iterator<ModuleUnit> token = myObtsUnits.iterator(); token.hasNext();)
        {
            module = token.next();
            if(module.getDetectedRadio() != null && module.getDetectedRadio().hasModel()
               && module.getDetectedRadio().getHwModel().getLinkMasterNumber() == fsmNumber)
            {
                list.add(module);
            }
        }
        return list;
    }

    public Container getParentContainer()
    {
        Container parent;
        // The empty-bodied loop walks up to the nearest JScrollPane ancestor, leaving null when
        // there is none.
        for(parent = getParent(); parent != null && !(parent instanceof JScrollPane); parent = parent.getParent());
        return parent;
    }

    public int getParentWidth()
    {
        Container parent = getParentContainer();
        if(parent != null)
        {
            return parent.getWidth();
        }
        return 0;
    }

    public Point getPopupLocation(MouseEvent event)
    {
        // A popup without a mouse event, as from the keyboard, opens inside the hat: a fifth of
        // its width from the left and halfway down.
        if(event != null)
        {
            return super.getPopupLocation(event);
        }

        Rectangle hatRect = getUI().getTopShape().getBounds();
        return new Point(hatRect.x + hatRect.width / 5, hatRect.y + hatRect.height / 2);
    }

    public Dimension getPreferredSize()
    {
        // After destruction, or without a layout, the size of the enclosing scroll pane is
        // reported instead, or 0x0 when there is none.
        if(!isDestructed() && myLayout != null)
        {
            return new Dimension(myLayout.getPreferredWidth(), myLayout.getPreferredHeight());
        }

        Container container = getParentContainer();
        if(container != null)
        {
            return container.getSize();
        }
        else
        {
            return new Dimension(0, 0);
        }
    }

    public List<ModuleRadio> getRadios()
    {
        // Single-box cabinets take their radios from the first SingleBoxModuleSystem's sub-module
        // list, skipping null slots and keeping that list's order; without such a module they fall
        // through to the general case. That case collects every ModuleRadio and sorts by natural
        // order, so ModuleRadio must be comparable.
        if(hasModel() && getHwModel().isConfigurationSingleBox())
        {
            List<ModuleRadio> radios = new ArrayList<ModuleRadio>();
            if(get(this, SingleBoxModuleSystem.class).size() > 0)
            {
                List<ModuleRadio> moduleRadios = ((SingleBoxModuleSystem)get(this, SingleBoxModuleSystem.class).get(0)).getRadioSubModuleList();
                for(ModuleRadio radio : moduleRadios)
                {
                    if(radio != null)
                        radios.add(radio);
                }
                return radios;
            }
        }

        List<ModuleRadio> radios = get(this, ModuleRadio.class);
        Collections.sort(radios);
        return radios;
    }

    public List<ModuleGPS> getGPS()
    {
        return get(this, ModuleGPS.class);
    }

    public List<ModuleFHA> getFHAs()
    {
        return get(this, ModuleFHA.class);
    }

    public List<ModuleTiltImpl> getTilts()
    {
        return get(this, ModuleTiltImpl.class);
    }

    public List<ModuleRaeImpl> getRAEs()
    {
        return get(this, ModuleRaeImpl.class);
    }

    public List<UnitModel> getSamebandCombinersLost()
    {
        // Unlike getExternalFiltersLost, this returns null rather than an empty list in modeless
        // mode.
        if(isModeless())
        {
            return null;
        }

        List<UnitModel> retVal = new ArrayList<UnitModel>();
        for(Iterator<? extends UnitModel> it = getHwModel().getSameBandCombiners().iterator(); it.hasNext();)
        {
            UnitModel fa = it.next();
            if(!fa.exists())
            {
                retVal.add(fa);
            }
        }
        return retVal;
    }

    public PropertyListener getSelected()
    {
        return (PropertyListener) mySelected;
    }

    public ModuleSite getSite()
    {
        return mySite;
    }

    public Icon getStateIcon(ObjectModel.BlockState state)
    {
        // Maps block states onto the numeric codes of getStateIcon(int); UNKNOWN uses its own icon
        // without the modeless or disconnected check.
        switch(state)
        {
        case BLOCKED:
            return getStateIcon(55);

        case UNBLOCKED:
            return getStateIcon(57);

        case DEFERRED:
            return getStateIcon(62);

        case UNKNOWN:
            return getResourceIcon("FlexiUnknownState");
        }
        return null;
    }

    public Icon getStateIcon(int state)
    {
        // Maps numeric operational and block state codes to icon resources; gives null in modeless
        // or disconnected mode and for any code not listed.
        if(isModeless() || isDisconnected())
        {
            return null;
        }
        switch(state)
        {
        case 62:
            return getResourceIcon("DeferredBlock_Icon");

        case 55:
            return getResourceIcon("Blocked_Icon");

        case 39:
            return getResourceIcon("Configured_Icon");

        case 37:
            return getResourceIcon("NotCommissioned_Icon");

        case 38:
            return getResourceIcon("Commissioned_Icon");

        case 40:
            return getResourceIcon("Integrated_Icon");

        case 41:
            return getResourceIcon("OnAir_Icon");

        case 42:
            return getResourceIcon("TestDedicated_Icon");

        case -1: 
            return getResourceIcon("FlexiUnknownState");
        }
        return null;
    }

    public String getUnitName(int id)
    {
        return Tools.getName(id, getHwModel());
    }

    public XMLCabinet getXML()
    {
        return (XMLCabinet)super.getXML();
    }

    public boolean hasSixConnectors()
    {
        // True when any visible radio with a model has at least six antenna connectors.
        List<ModuleRadio> radios = getRadios();
        for(ModuleRadio radio : radios)
        {
            if((radio.hasModel()) && (radio.isVisible()) && (radio.getHwModel().getAntennaCount() >= 6))
            {
                return true;
            }
        }
        return false;
    }


    public void hwStateChanged(ValidationResults result)
    {
        // The cabinet counts as ready only when both RADIO and SYSTEM validations pass. Work is
        // done only on a change: balloon check, state icon update and a change message to
        // listeners, so repeated identical results do nothing.
        myHWStateOk = (result.isResultOk(HWValidator.Keys.RADIO) && result.isResultOk(HWValidator.Keys.SYSTEM));
        if(myOldHWStateOk != myHWStateOk)
        {
            myOldHWStateOk = myHWStateOk;
            checkEqBalloon();
            log("[Relation] cabinet HW state changed to: " + myHWStateOk, 1);
            updateIcon();
            objectChanged(this, new GUIMessage(this, Integer.valueOf(1), 1, 3));
        }
    }

    private void checkEqBalloon()
    {

        // With no balloon message registered, any balloon is closed and an introduction page may
        // continue again. With one, it is attached only when the message is limited to the
        // commissioning view, that view is current and no session is running; the page's Next
        // button is then disabled until a later check finds no message.
        CommissionSessionFactory sessionFactory = PoseidonRuntime.getRuntime().getService(CommissionSessionFactory.class);
        CommissionSession session = sessionFactory.getCurrentSession();

        BTSCommissionableElement.EqBalloonMessage msg= PoseidonRuntime.getRuntime().getObject(BTSCommissionableElement.EqBalloonMessage.class);


        if(msg == null)
        {
            closeMessage();
            if(session!=null && session.getCurrentPage()!=null){
                Component page = session.getCurrentPage().getPageView();
                if(page instanceof IntroductionView)
                {
                    IntroductionView introductionView = (IntroductionView)page;
                    session.getCurrentPage().setNextEnabled(true);
                    introductionView.doStatusCheck();
                }

            }

        }
        else
        {
            // The current view is recognised by comparing the navigation item name with the
            // commissioning view action.
            Boolean isCommissionView = PoseidonRuntime.getRuntime().getService(SemUI.class).getCurrentNavigationItemName().equals("ComViewAction");
            if(msg.isCommissionViewOnly() && isCommissionView && session!=null&&!session.isRunning())
            {
                attachMessage(msg.getUnitId(), msg);
                session.getCurrentPage().setNextEnabled(false);
                Component page = session.getCurrentPage().getPageView();
                if(page instanceof IntroductionView)
                {
                    IntroductionView introductionView = (IntroductionView)page;
                    introductionView.doStatusCheck();
                }
            }

        }

    }
    public boolean isDeselectable()
    {
        return false;
    }

    public boolean isEnabledUI()
    {
        return myEnabledUI;
    }

    public boolean isLocked()
    {
        return myLocked ;
    }

    public void keyPressed(KeyEvent e)
    {
    }

    public void keyReleased(KeyEvent e)
    {
    }

    public void keyTyped(KeyEvent e)
    {
    }

    public void layout(EqRack.RackImpl rack)
    {
        myLayout.layout(rack);
    }

    public void mouseDragged(MouseEvent e)
    {
        // A selected cabinet does not track the hat rollover while dragging.
        if(isSelected())
        {
            return;
        }

        // Repaints only when the hat rollover state actually flips.
        if(setMouseOnHat(mouseOnHat(e)))
        {
            repaint();
        }
    }

    public void  mouseExited(MouseEvent e)
    {
        super.mouseExited(e);
        if(setMouseOnHat(false))
        {
            repaint();
        }
    }

    public void  mouseMoved(MouseEvent e)
    {
        super.mouseMoved(e);
        if(setMouseOnHat(mouseOnHat(e)))
        {
            repaint();
        }
    }

    public void objectConstructed()
    {
        super.objectConstructed();
        log(getPrefixForLog() + ":objectConstructed().");
        // Without a GUI listener yet, hat selection is postponed to the event queue so it runs
        // after the current event; with one it happens at once.
        if(getGUIListener() == null)
        {
            SwingUtilities.invokeLater(new Runnable(){
                public void run( )
                {
                    setCabinetHatSelected();
                }
            });
        }
        else
        {
            setCabinetHatSelected();
        }
        myConstructed = true;
    }

    public void propertyChange(PropertyChangeEvent evt)
    {

        // Central handler for hardware model events. A font size change rescales and stops. Other
        // events go to the superclass first, then are handled by name: creation of units, cells or
        // cell groups adds children, destruction of filters or combiners unhooks radios, and
        // objectDestroyed drops the model. Anything else re-evaluates actions and sends an update
        // message. Exceptions are logged, not rethrown, so they do not reach the event source.
        try
        {
        String property = evt.getPropertyName();
        if("fontSizeIncrement".equals(property))
        {
            scale();
            return;
        }
        super.propertyChange(evt);

        if(property.equalsIgnoreCase("unitCreated"))
        {
            UnitModel unit = (UnitModel)evt.getNewValue();

            // only care about hardware unit create
            if(unit != null && !isModeless() && !HWConstants.SV.equals(unit.getType()))
            {
                myContainerizer.containerize(myEqFactory.getInstance(unit));

                // External filters and same-band combiners are linked to each radio whose
                // identifier occurs in the unit's logical id, so those radios hear its
                // containsUnit changes. Every radio gets an update message, matched or not.
                if(HWConstants.EXTERNAL_FILTER.equals(unit.getType()) || HWConstants.SAME_BAND_COMBINER.equals(unit.getType()))
                {
                    String logicalId = unit.getLogicalId();
                    if(logicalId != null && !"Coreasset_Unknown".equals(logicalId))
                    {
                        for(ModuleRadio radio : getRadios())
                        {
                            if(radio.hasModel() && logicalId.contains(radio.getHwModel().getIdentifier("_")))
                            {
                                unit.addPropertyChangeListener("containsUnit", radio);
                            }
                            sendGUIMessage(radio, null, 1, 3);
                        }
                    }
                }

                // if RFs under different system units, create a chain button
                if(unit.isRadioModel(unit.getType()) && unit instanceof RFModel)
                {

                    // A radio whose system module differs from that of some other radio leads to a
                    // chain button for the first such other radio's chain, created collapsed and
                    // shown only when its system chain button is selected, and only for chainable
                    // configurations.
                    RFModel rfModel = (RFModel)unit;
                    List<RFModel> rfModels = getHwModel().getRFModels();

                    // find a radio linked to another system module
                    RFModel rfModelUnderOtherSysModule = null;
                    for(RFModel temp : rfModels)
                    {
                        if(temp.getLinkMasterNumber() != rfModel.getLinkMasterNumber())
                        {
                            rfModelUnderOtherSysModule = temp;
                            break;
                        }
                    }

                    if(rfModelUnderOtherSysModule != null && getHwModel().isConfigurationChainable())
                    {

                        RFChainButton chainCollapseButton = getRFChainButton(rfModelUnderOtherSysModule);
                        if(chainCollapseButton == null)
                        {
                            chainCollapseButton = new RFChainButton(this, rfModelUnderOtherSysModule);
                            getRFChainButtons().add(chainCollapseButton);

                            SystemChainButton systemChainButton = getSystemChainButton(rfModelUnderOtherSysModule.getLinkMasterNumber(),
                                                                                       rfModelUnderOtherSysModule.getLinkMasterType(), rfModelUnderOtherSysModule.getLinkMaster().getUnitName());
                            chainCollapseButton.setSelected(false);
                            chainCollapseButton.setChainExpanded(false);
                            chainCollapseButton.setVisible(systemChainButton.isSelected());

                            add(chainCollapseButton);
                        }
                    }
                }

                // Each RF chain's expansion is re-synced with the selected state of its registered
                // button.
                for(RFChainButton chain : myRFChainButtons)
                {
                    chain.setChainExpanded(isRFChainVisible(chain));
                }

                // isSelected ends as the selected state of the last system chain visited that is
                // not the new unit's own, and HashSet order decides which one that is. MHA, tilt
                // and other units expand their system chain from this value.
                boolean isSelected = false;
                for(SystemChainButton systemChain : mySystemChainButtons)
                {
                    if(systemChain.getFirstChainNumber() == unit.getNumber() && systemChain.getFSMType().equals(unit.getType()))
                    {
                        continue;
                    }
                    isSelected = systemChain.isSelected();
                }

                if(HWConstants.MHA.contains(unit.getType()) && unit instanceof MHAModel)
                {
                    MHAModel mha = (MHAModel)unit;
                    if(mha.getScannedAntennaInterface() != null)
                    {
                        SystemChainButton systemChain = getSystemChainButton(mha.getScannedAntennaInterface().getOwner().getLinkMasterNumber());
                        if(systemChain != null)
                        {
                            systemChain.setChainExpanded(isSelected);
                        }
                    }
                }
                else if(HWConstants.TILT.contains(unit.getType()) && unit instanceof TiltModel)
                {
                    TiltModel tilt = (TiltModel)unit;
                    if(tilt.getScannedAntennaInterface() != null)
                    {
                        SystemChainButton systemChain = getSystemChainButton(tilt.getScannedAntennaInterface().getOwner().getLinkMasterNumber());
                        if(systemChain != null)
                        {
                            systemChain.setChainExpanded(isSelected);
                        }
                    }
                }
                else if(HWConstants.GPS.equals(unit.getType()))
                {
                    // GPS units always belong to system chain 1, whose expansion follows its own
                    // selection.
                    SystemChainButton systemChain = getSystemChainButton(1);
                    systemChain.setChainExpanded(systemChain.isSelected());
                }
                else
                {
                    if(getSystemChainButton(unit.getNumber(), unit.getType(), unit.getUnitName()) != null)
                        getSystemChainButton(unit.getNumber(), unit.getType(), unit.getUnitName()).setChainExpanded(isSelected);
                }

                // Lays out again without refreshing the properties view.
                update(false);
                return;
            }
            return;
        }

        if(property.equalsIgnoreCase("cellCreated"))
        {
            // Unlike cell groups, created cells are only containerized; no layout runs here.
            myContainerizer.containerize(myEqFactory.getInstance((AbstractCellModel)evt.getNewValue()));
            return;
        }

        if(property.equalsIgnoreCase("unitDestroyed") || property.equalsIgnoreCase("cellDestroyed") || property.equalsIgnoreCase("cellGroupDestroyed"))
        {
            // Only destroyed external filters and combiners need work: their containsUnit
            // listeners are removed from every radio and each radio is updated. Destroyed cells
            // and cell groups end here without work.
            Object oldUnit = evt.getOldValue();
            if(oldUnit != null && oldUnit instanceof UnitModel)
            {
                UnitModel destroyUnit = (UnitModel)evt.getOldValue();
                if(!HWConstants.EXTERNAL_FILTER.equals(destroyUnit.getType()) && !HWConstants.SAME_BAND_COMBINER.equals(destroyUnit.getType()))
                {
                    return;
                }

                for(ModuleRadio radio : getRadios())
                {
                    destroyUnit.removePropertyChangeListener("containsUnit", radio);
                    sendGUIMessage(radio, null, 1, 3);
                }
            }
            return;
        }

        if(property.equalsIgnoreCase("cellGroupCreated"))
        {
            myContainerizer.containerize(myEqFactory.getInstance((CellGroupModel) evt.getNewValue()));
            update(false);
            return;
        }

        if(property.equalsIgnoreCase("objectDestroyed"))
        {
            // The model itself is gone, so setHwModel(null) tears the GUI down.
            setHwModel(null);
            return;
        }

        setEnabledActions();
        sendGUIMessage(this, null, 1, 3);
        }
        catch(Exception e)
        {
            myLogger.error("Error happened while handling propertyChange event",e);
        }
    }

    public void refresh()
    {
    }

    public void removeNotCommissionedButton(AntennaModel antennaModel)
    {
        // Only a button still attached to a parent is removed; the map entry is removed through
        // values(), which finds it by button rather than by key.
        NotCommissionedButton button = getNotCommissionedButton(antennaModel);
        if(button != null && button.getParent() != null)
        {
            button.getParent().remove(button);
            myNotCommissionedButtons.values().remove(button);
        }
    }

    public void removeOtherBtsButton(AntennaModel md)
    {
        OtherBtsButton button = this.getOtherBtsButton(md);
        if(button != null && button.getParent() != null)
        {
            if(button.getParent() != null)
            {
                button.getParent().remove(button);
            }
            myOtherBtsButtons.values().remove(button);
        }
    }

    public void checkOhterBTSRack()
    {
        // For each system module that has neither a model of another technology nor any other-BTS
        // units, removes and destructs the other-BTS areas of radios linked to it and clears each
        // radio's area reference. The condition groups as (model and another technology) or units
        // present.
        EqArea eqArea;
        ModuleRadio radio;
        for(ModuleSystem system : getSystemModules())
        {
            if(system.hasModel() && system.getHwModel().isAnotherTechnology() || getOtherBtsUnits(system.getNumber()).size() != 0)
            {
                continue;
            }
            List areaList = get(this, EqArea.class);
            for(Iterator areaToken = areaList.iterator(); areaToken.hasNext();)
            {
                eqArea = (EqArea)areaToken.next();
                if(eqArea.getParentObject() instanceof ModuleRadio && eqArea.isObts())
                {
                    radio = (ModuleRadio)eqArea.getParentObject();
                    if(radio.hasModel() && radio.getHwModel().getLinkMasterNumber() == system.getNumber())
                    {
                        remove(eqArea);
                        eqArea.objectDestructed();
                        radio.setObtsArea(null);
                    }
                }
            }
        }
    }

    public void scale()
    {
        // Refreshes the shared sizes, font and border, rescales direct children that are Scalable,
        // then lays out and refreshes the properties view.
        Tools.update();

        setFont();
        setBorder();

        Component components[] = getComponents();
        for(int i = 0; i < components.length; i++)
        {
            Component c = components[i];
            if(c instanceof Scalable)
            {
                ((Scalable)c).scale();
            }
        }

        update(true);
    }

    public void sendGUIMessageToChildren(Object source, GUIMessage msg)
    {
        // Iterates the snapshot from getGUIChildren, so children added or removed while messages
        // are delivered do not change the loop.
        List<GUIEventMediator> childList = getGUIChildren();
        synchronized(childList)
        {
            for(GUIEventMediator child : childList)
            {
                child.objectChanged(source, msg);
            }
        }
    }

    public void attachMessage(int id, CommissionMessage message)
    {
        // Replaces any existing balloon; a null message only closes the old one. The id is stored
        // before the host lookup so later relocations use it. The balloon is shown at once only
        // while the cabinet is on screen.
        if(myBalloon != null)
        {
            myBalloon.close();
        }
        if(message == null)
        {
            return;
        }

        myBalloonEqId = id;
        JComponent host = getVisibleBalloonEq(myBalloonEqId);
        if(host == null)
        {
            return;
        }

        myBalloon = new Balloon(host,null,message.getTitle(),message.getName(),message.getCode());
        if(this.isShowing())
        {
            myBalloon.showBalloon(true);
        }

    }

    protected JComponent getVisibleBalloonEq(int id)
    {
         // Finds a component actually on screen to carry the balloon. An unknown id falls back to
         // the cabinet; a visible, placed object is used itself. A hidden radio falls back to its
         // collapsed system chain button, then its collapsed RF chain button; a hidden baseband
         // module to its collapsed system chain button. Otherwise the object is returned even
         // though hidden.
         EqObject eq = get(id);
         if(eq == null)
         {
             return this;
         }
         if(isEQValid(eq))
         {
             return eq;
         }
         ObjectModel om = eq.getHwModel();
         if(om instanceof RFModel)
         {
             RFModel rf = (RFModel)om;
             SystemChainButton systemChain = getSystemChainButton(rf.getLinkMasterNumber(),rf.getLinkMasterType(), rf.getLinkMasterUnitName());
             if(systemChain != null && !systemChain.isSelected())
             {
                 return systemChain;
             }
             RFChainButton virtualUnit = getRFChainButton(rf);
             if(virtualUnit != null && !virtualUnit.isSelected())
             {
                 return virtualUnit;
             }
         }
         else if(om instanceof BBModel)
         {
            BBModel bbModel = (BBModel)om;
            SystemChainButton systemChain = getSystemChainButton(bbModel.getNumber(), bbModel.getType(), bbModel.getUnitName());
            if(systemChain!=null && !systemChain.isSelected())
            {
                return systemChain;
            }
         }
         return eq;
    }

    protected boolean isEQValid(EqObject eq)
    {
        // Objects parked at a negative x count as not placed.
        return eq.isVisible() && eq.getX() >= 0;
    }

    public void attachMessage(int id, CommissionMessage message,int showTime)
    {
        // Shows a balloon for a fixed time on the object with the id, with no visibility fallback.
        // The field is cleared right after, so closeMessage and locateAll leave this balloon
        // alone.
        if(myBalloon != null)
        {
            myBalloon.close();
        }
        if(message == null)
        {
            return;
        }
        EqObject eq = get(id);
        myBalloon = new Balloon(eq,null,message.getTitle(),message.getName(),message.getCode());
        if(this.isShowing())
        {
            myBalloon.showBalloon(showTime);
        }
        myBalloon = null;
    }

    public void addNotify()
    {
        // In hardware selection mode the balloon is left alone. In the commissioning view a
        // re-added cabinet closes its balloon and, on the event queue, rebuilds it on the current
        // visible host from the old balloon's texts.
        super.addNotify();
        if(Boolean.TRUE.equals(getCabinet().getClientProperty("hwselection")))
        {
            return;
        }
        if(myBalloon != null && PoseidonRuntime.getRuntime().getObject(AbstractViewFactory.class).getCurrentView() == AbstractViewFactory.ViewType.COMMISSIONING_VIEW)
        {
            myBalloon.close();
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    JComponent host = getVisibleBalloonEq(myBalloonEqId);
                    if(host != null)
                    {
                        myBalloon = new Balloon(host, null, myBalloon.getBalloonMessage(), myBalloon.getBalloonTitle(), myBalloon.getBalloonType());
                        myBalloon.showBalloon(true);
                    }
                }
            });
        }
    }

    public void removeNotify()
    {
        // Closes the balloon when leaving the component hierarchy, except in hardware selection
        // mode.
        super.removeNotify();
        if(Boolean.TRUE.equals(getCabinet().getClientProperty("hwselection")))
        {
            return;
        }
        closeMessage();
    }

    public void closeMessage()
    {
        if(myBalloon != null)
        {
            myBalloon.close();
        }
    }

    public void setEnabledActions()
    {
        // Only the action owner updates actions. Everything starts disabled with help enabled,
        // which is final in modeless or disconnected mode. Without reset activity, reset is
        // enabled, nothing else during an unblock, and then block (for an unblocked, non-blocking
        // site) or unblock. During a reset with a block ongoing only cancel is offered; during a
        // reset cancel with a block but no unblock ongoing, unblock is offered.
        if(!isActionOwner())
        {
            return;
        }

        disableActions();
        getAction(ActionID.EQVIEW_HELP).setEnabled(true);
        if(isModeless() || isDisconnected())
        {
            return;
        }

        ModuleSite site = getSite();
        AbstractSiteModel siteModel = site.getHwModel();
        if(!isSiteResetOngoing() && !isCancelSiteResetOngoing())
        {
            getAction(ActionID.SITE_RESET).setEnabled(true);
            if(getSite().isUnblockOngoing())
            {
                return;
            }

            if(siteModel.getBlockState() == ObjectModel.BlockState.UNBLOCKED && !getSite().isBlockOngoing())
            {
                if(getSite().isUnblocked())
                {
                    getAction(ActionID.SITE_BLOCK).setEnabled(true);
                }
            }
            else
            {
                getAction(ActionID.SITE_UNBLOCK).setEnabled(true);
            }
        }
        else if(isSiteResetOngoing() && getSite().isBlockOngoing())
        {
            getAction(ActionID.CANCEL_SITE_RESET).setEnabled(true);
        }
        else if(isCancelSiteResetOngoing() && !getSite().isUnblockOngoing() && getSite().isBlockOngoing())
        {
            getAction(ActionID.SITE_UNBLOCK).setEnabled(true);
        }
    }

    public void setEnabledCellActions(boolean enable)
    {
        setEnabledActions(enable);
    }

    public void setEnabledUnitActions(boolean enable)
    {
        setEnabledActions(enable);
    }

    public void setHwModel(ObjectModel hwModel)
    {
        // Logs with the new model's prefix while the cabinet has none yet. A null model tears down
        // the old GUI before the superclass drops the reference; a non-null model rebuilds
        // everything, and editable views start fully expanded.
        if(!hasModel())
        {
            log(getPrefixForLog(hwModel) + ":setHwModel(" + hwModel + ")");
        }
        else
        {
            log(getPrefixForLog() + ":setHwModel(" + hwModel + ")");
        }

        if(hwModel == null)
        {
            resetGUI();
        }
        super.setHwModel(hwModel);
        if(hasModel())
        {
            buildGUI();
        }
        if(hasModel() && isEditable())
        {
            expandAll();
        }
    }

    public void expandAll()
    {
        for(SystemChainButton chainButton : getSystemChains())
        {
            chainButton.setChainExpanded(true);
        }

        for(RFChainButton chainButton : getRFChainButtons())
        {
            chainButton.setChainExpanded(true);
        }
    }

    public SystemChainButton getSystemChainButton(int unitNumber, String moduleType, String unitName)
    {
        // Buttons of another technology, with unit names "2G", "3G" or "LTE", match on number,
        // type and name; other requests match on number and type and skip another-technology
        // buttons. Example: (1, SYSTEM, "LTE") finds only the LTE button, while (1, SYSTEM, "")
        // finds the cabinet's own button.
        boolean isAnotherTechnologyChain = isAnotherTechnologyChain(unitName);
        for(SystemChainButton fsmButton : mySystemChainButtons)
        {
            if(isAnotherTechnologyChain)
            {
                if(fsmButton.getFirstChainNumber() == unitNumber && fsmButton.getFSMType().equals(moduleType) && fsmButton.getFSMUnitName().equals(unitName))
                {
                    return fsmButton;
                }
            }
            else
            {
                if(fsmButton.getFirstChainNumber() == unitNumber && fsmButton.getFSMType().equals(moduleType) )
                {
                    if(!isAnotherTechnologyChain(fsmButton.getFSMUnitName()))
                    {
                        return fsmButton;
                    }
                }

            }
        }
        return null;
    }

    /**
     * @return the chain button of the Release 4 system module in the given indoor subrack, or null
     */
    public SystemChainButton getRel4SystemChainButton(int subrackNumber)
    {
        for(SystemChainButton fsmButton : mySystemChainButtons)
        {
            for(BBModel bbModel : fsmButton.getBBModels())
            {
                if(bbModel != null && bbModel.isRelease4OrBigger() && bbModel.getSubRackNumber() == subrackNumber)
                {
                    return fsmButton;
                }
            }
        }
        return null;
    }

    private boolean isAnotherTechnologyChain(String unitName)
    {
        return "2G".equals(unitName) || "3G".equals(unitName) || "LTE".equals(unitName);
    }

    public SystemChainButton getSystemChainButton(int unitNumber)
    {
        // The empty unit name selects the own-technology button of SYSTEM type.
        return getSystemChainButton(unitNumber, HWConstants.SYSTEM, "");
    }

    /**
     * @return the system chain buttons whose chain starts with the given unit number, of any module
     *         type and technology
     */
    public List<SystemChainButton> getSystemChainButtons(int unitNumber)
    {
        List<SystemChainButton> buttons = new ArrayList<SystemChainButton>();
        for(SystemChainButton fsmButton : mySystemChainButtons)
        {
            if(fsmButton.getFirstChainNumber() == unitNumber)
            {
                buttons.add(fsmButton);
            }
        }
        return buttons;
    }

    public Set<SystemChainButton> getSystemChains()
    {
        return mySystemChainButtons;
    }

    public void setLocked(boolean lock)
    {
        // Repaints only on a real change.
        if(isLocked() != lock)
        {
            myLocked = lock;
            repaint();
        }
    }

    public boolean setMouseOnHat(boolean onHat)
    {
        // Returns whether the value changed, so callers repaint only then.
        boolean changed = myMouseOnHat != onHat;
        myMouseOnHat = onHat;
        return changed;
    }

    public void setNotCommissionedUnits(List<ModuleUnit> nCUnits)
    {
        // Stores the caller's list itself, not a copy.
        myNCUnits = nCUnits;
    }

    public void setOtherBtsUnits(List<ModuleUnit> obtsUnits)
    {
        myObtsUnits = obtsUnits;
    }

    public void setSelected(Object guio)
    {
        if(mySelected != guio)
        {
            mySelected = guio;
        }
    }

    public void setSelectedEqObject(int unitId)
    {
        // Selects every object with a model whose id matches; the others keep their current
        // selection.
        List<EqObject> objects = get(this, EqObject.class);
        EqObject object;
        for(Iterator<EqObject> it = objects.iterator(); it.hasNext();)
        {
            object = it.next();
            if(!object.hasModel())
            {
                continue;
            }

            if(unitId == object.getHwModel().getId())
            {
                object.setSelected(true);
            }
        }
    }

    private void clearEqViewSelection()
    {
        List<EqObject> objects = get(this, EqObject.class);
        for(Iterator<EqObject> it = objects.iterator(); it.hasNext();)
        {
            it.next().setSelected(false);
        }
    }

    public void show(int[] idValues, int scenario, boolean show, boolean overwrite)
    {
        // A VIRTUAL_TRS_ID anywhere in the request replaces the whole id list with the master
        // baseband model's id; example: {5, 3000} becomes {master id}. The cabinet, every other
        // equipment object and every not-commissioned unit then apply the request.
        if(this.isModeless())
        {
            return;
        }

        int[] ids = idValues;

        for(int id : ids)
        {
            if(id == VIRTUAL_TRS_ID)
            {
                int trsId = getHwModel().getMasterBBModel().getId();
                ids = new int[]{trsId};
                break;
            }
        }

        Object guio;
        super.show(ids, scenario, show, overwrite);

        List<EqObject> objects = get(this, EqObject.class);
        // The cabinet appears in its own list and was already handled by super.show.
        objects.remove(this);
        for(Iterator<EqObject> token = objects.iterator(); token.hasNext();)
        {
            guio = token.next();
            if(guio instanceof EqObject)
            {
                ((EqObject)guio).show(ids, scenario, show, overwrite);
            }
        }

        for(Iterator<ModuleUnit> token = myNCUnits.iterator(); token.hasNext();)
        {
            guio = token.next();
            if(guio instanceof ModuleUnit)
            {
                ((Module)guio).show(ids, scenario, show, overwrite);
            }
        }

        // Scenario 2 leaves other-BTS highlights untouched. Otherwise each button is highlighted
        // when it groups a unit with one of the ids, and that unit becomes the selection. The
        // selection is cleared for every button, so afterwards it holds the last button's match or
        // null.
        if(scenario == 2)
        {
            return;
        }


        List<OtherBtsButton> buttons = get(this, OtherBtsButton.class);
        OtherBtsButton button;
        ModuleUnit unit;
        for(Iterator<OtherBtsButton> token = buttons.iterator(); token.hasNext();)
        {
            button = token.next();
            button.setHighlighted(false);
            setSelected(null);

            for(int id : ids)
            {
                unit = button.getUnit(id);
                if(unit != null)
                {
                    setSelected(unit);
                    button.setHighlighted(true);
                    break;
                }
            }
        }
    }

    public void showAntenna(int radioId, int[] ids, int scenario, boolean show, boolean overwrite)
    {
        // Nothing happens when the id belongs to no module; the cast requires the module to be a
        // radio.
        ModuleRadio radio = (ModuleRadio)getModule(radioId);
        if(radio != null)
        {
            radio.showAntenna(ids, scenario, show, overwrite);
        }
    }

    public void showNothing()
    {
        // Resets every equipment object and not-commissioned unit with scenario 7, removes every
        // other-BTS highlight and finally deselects all equipment objects.
        EqObject object;
        List<EqObject> objects = get(this, EqObject.class);
        for(Iterator<EqObject> it = objects.iterator(); it.hasNext();)
        {
            object = it.next();
            object.show(7, false, true);
        }

        for(Iterator<ModuleUnit> it = myNCUnits.iterator(); it.hasNext();)
        {
            ModuleUnit token = it.next();
            token.show(7, false, true);
        }

        List<OtherBtsButton> buttons = get(this, OtherBtsButton.class);
        OtherBtsButton button;

        for(Iterator<OtherBtsButton> itt = buttons.iterator(); itt.hasNext();)
        {
            button = itt.next();
            button.setHighlighted(false);
        }

        clearEqViewSelection();
    }

    public void showRemoveFailedDialogWithPhysicalSameUnits(AntennaLineDeviceModel unit)
    {
        // Only one failure dialog at a time: while the field is set, another request is ignored.
        // remove() and disconnected() clear it. The text names dual MHAs for MHA units and
        // multi-antenna RETs otherwise.
        if(unit == null || myRemoveUnitFailedDialog != null)
        {
            return;
        }

        String shownText   = unit instanceof MHAModel? getResourceString("DualMHA_Text") : getResourceString("MultiAntennaRET_Text");
        String headline    = format(getResourceString("PhysicalSameUnitsRemoveUnitFailed_Headline"), shownText);
        String message     = format(getResourceString("PhysicalSameUnitsRemoveUnitFailed_Text"), shownText);
        showRemoveFailedDialog(headline, message);
    }

    public void showRemoveFailedDialog(UnitModel unit)
    {
        if(unit == null )
        {
            return;
        }
        String headline = format(getResourceString("RemoveUnitFailed_Headline"), Tools.getNameForEvents(unit));
        String message = format(getResourceString("RemoveUnitFailed_Text"), Tools.getNameForEvents(unit));

        showRemoveFailedDialog(headline, message);
    }

    private void showRemoveFailedDialog(String headline, String message)
    {
        // Stored so disconnected() can dispose it and the physical-same variant can see it is
        // open.
        myRemoveUnitFailedDialog = StaticDialogs.getErrorDialogBox(
                                       "Remove",
                                       headline,
                                       message,
                                       new String[]{
                                           "CloseButton"
                                       },
                                       0, null);

        if(myRemoveUnitFailedDialog != null)
        {
            myRemoveUnitFailedDialog.setVisible(true);
        }
    }

    private void update(boolean shouldUpdatePropertiesView)
    {
        // Lays out and repaints only while the UI is enabled; exceptions are logged so a layout
        // failure does not escape the event being handled.
        try
        {
            if(isEnabledUI())
            {
                locateAll();
                repaint();
                if(shouldUpdatePropertiesView)
                {
                    refreshPropertiesView();
                }
            }

        }
        catch(Exception e)
        {
            myLogger.error("Exception happened when updating cabinet view",e);
        }
    }

    protected void update()
    {
        // Same as update(true).
        try
        {
            if(isEnabledUI())
            {
                locateAll();
                repaint();
                refreshPropertiesView();
            }
        }
        catch(Exception e)
        {
            myLogger.error("Exception happened when updating cabinet view",e);
        }

    }

    public void update(EqObject eqObject)
    {
        // Re-containerizes the object unless it is an internal GPS in a small-cell or TD-LTE
        // build, which is not containerized; then lays out without a properties refresh.
        if(isEnabledUI())
        {
    		if ((!StaticInfo.isSmallCell() && !StaticInfo.isTDLTE()) || !(eqObject instanceof ModuleGPS) || !((ModuleGPS)eqObject)
    					.getHwModel().isInternalGPS()) 
    	    {
	            myContainerizer.containerize(eqObject);
    	    }    	        
            update(false);
        }
    }

    public void updateBTSBlockProgress(CellModel cell)
    {
        // Counts each cell once. When a cell reports state 55, the code getStateIcon maps to
        // BLOCKED, and its id is still in the unblocked list, the counter advances, the text shows
        // blocked of total and the id leaves the list. Example: with 3 to block, the second match
        // shows 2 of 3. Ignored before the dialog exists.
        if(myProgressModel != null && cell != null)
        {
            int cellId = cell.getId();
            int unblockedCells = myUnblockedCells.size();

            if(cell.getBlockingState() == 55)
            {
                for(int i = 0; i < unblockedCells; i++)
                {
                    String someCellId   = myUnblockedCells.get(i);
                    // Ids are stored as strings, so each entry is parsed back for comparison.
                    int intSomeCellId   = Integer.parseInt(someCellId);
                    if(intSomeCellId == cellId)
                    {
                        myBlockedCellsSize++;
                        Object params[] = new Object[] {String.valueOf(myBlockedCellsSize), String.valueOf(myCellsToBeBlockedSize) };

                        myProgressModel.setProgressText(TextUtils.format("BU.BtsBlockProgressEvent_Text", params));
                        myUnblockedCells.remove(myUnblockedCells.get(i));

                        return;
                    }
                }
            }
        }
    }

    protected void addHwStateListener()
    {
        // Only immutable cabinets listen for hardware validation; otherwise myHwService stays
        // null, which removeHwStateListener checks.
        if(isImmutable())
        {
            myHwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
            myHwService.addHWStateListener(this);
        }
    }

    protected void addLookAndFeelChangeListener()
    {
    }

    protected void buildGUI()
    {
        // Order: clear old children, enable the UI, create children, then position them. Hat
        // selection is left to objectConstructed while the constructor is still running.
        log("\n" + getPrefixForLog() + ":buildGUI()");
        if(isModeless())
        {
            log(getPrefixForLog() + ":buildUI() -> Failed: No cabinet.");
        }
        else
        {
            resetGUI();
            enableUI(true);
            createGUI();
            locateAll();
            if(myConstructed)
            {
                setCabinetHatSelected();
            }
        }
    }

    protected synchronized void connected()
    {
        // Clears the shared interrupted flag, enables actions and sends a change message to the
        // GUI listener if there is one.
        ObjectOperational.setInterrupted(false);
        setEnabledActions(true);
        if(getGUIListener() != null)
        {
            getGUIListener().objectChanged(this, new GUIMessage(this, null, 1, 1));
        }
    }

    protected EqArea createALDArea(ModuleRadio r)
    {
        log("Create ALD EqArea for " + r.getPrefixForLog());
        // Creates the radio's ALD area and adds it to the cabinet directly, not through the
        // containerizer.
        EqArea area = new EqArea(this, r, false, true);
        add(area);
        return area;
    }

    protected  EqArea createArea(ModuleRadio r)
    {
        log("Create EqArea for " + r.getPrefixForLog());
        EqArea area = new EqArea(this, r, false, false);
        add(area);
        return area;
    }

    protected void createCellGroups()
    {
        // Nothing is created for an unsupported type or in modeless mode; each cell group model
        // becomes one containerized object.
        log(getPrefixForLog() + "Create <" + EqFactory.EQ_CELLGROUP + "> equipments start.");
        if(!myEqFactory.isSupportedType(EqFactory.EQ_CELLGROUP))
        {
            log(getPrefixForLog() + "Create <" + EqFactory.EQ_CELLGROUP + "> equipments not supported.\n");
            return;
        }

        if(isModeless())
        {
            return;
        }

        List<CellGroupModel> cellGroups = getHwModel().getCellGroups();
        if(cellGroups != null && !cellGroups.isEmpty())
        {
            for(CellGroupModel cellModel : cellGroups)
            {
                myContainerizer.containerize(myEqFactory.getInstance(cellModel));
            }
            log(getPrefixForLog() + "Create <" + EqFactory.EQ_CELLGROUP + "> equipments done.\n");
        }
        else
        {
            log(getPrefixForLog() + "Create <" + EqFactory.EQ_CELLGROUP + "> equipments nothing.\n");
        }
    }

    protected void createCells()
    {
        // Same steps as createCellGroups, for cells.
        log(getPrefixForLog() + "Create <" + EqFactory.EQ_CELL + "> equipments start.");
        if(!getFactory().isSupportedType(EqFactory.EQ_CELL))
        {
            log(getPrefixForLog() + "Create <" + EqFactory.EQ_CELL + "> equipments not supported.\n");
            return;
        }

        if(isModeless())
        {
            return;
        }

        List<? extends AbstractCellModel> cells = getHwModel().getCells();
        if(cells != null && !cells.isEmpty())
        {
            for(AbstractCellModel cellModel : cells)
            {
                log(getPrefixForLog() + ": Create <Cell> " + cellModel.getCellId());
                myContainerizer.containerize(myEqFactory.getInstance(cellModel));
            }
            log(getPrefixForLog() + "Create <" + EqFactory.EQ_CELL + "> equipments done.\n");
        }
        else
        {
            log(getPrefixForLog() + "Create <" + EqFactory.EQ_CELL + "> equipments nothing.\n");
        }
    }

    protected void createEQ(String type)
    {
        log(getPrefixForLog() + "Create <" + type + "> equipments start.");
        if(!getFactory().isSupportedType(type))
        {
            log(getPrefixForLog() + "Create <" + type + "> equipments not supported.\n");
            return;
        }

        if(isModeless())
        {
            return;
        }

        List<UnitModel> units = getHwModel().getUnitModels(type);
        if(units != null && !units.isEmpty())
        {
            for(UnitModel unitModel : units)
            {
                // Radios flagged as lite BTS units are skipped here.
                if(unitModel instanceof RFModel)
                {
                    RFModel rfModel = (RFModel)unitModel;
                    if(rfModel.isLiteBTSUnit())
                    {
                        continue;
                    }
                }

                myContainerizer.containerize(myEqFactory.getInstance(unitModel));
            }
            log(getPrefixForLog() + "Create <" + type + "> equipments done.\n");
        }
        else
        {
            log(getPrefixForLog() + "Create <" + type + "> equipments nothing.\n");
        }
    }
    protected void createFreeStandingUnits()
    {

    }

    protected void createGUI()
    {
        // Creates system chain buttons first, then RF chain buttons, units, free-standing units,
        // cells and cell groups. Afterwards the system chain buttons are hidden in single-box
        // cabinets and otherwise deselected and collapsed, and every RF chain is collapsed; paint
        // may expand them later.
        log(getPrefixForLog() + ":createGUI() start.");

        createSystemChainButtons();
        createVirtualUnitButtons();

        //create all units
        createUnits();
        createFreeStandingUnits();

        createCells();
        createCellGroups();

        if(isModeless())
        {
            return;
        }

        for(SystemChainButton button : mySystemChainButtons)
        {
            if(getHwModel().isConfigurationSingleBox())
            {
                button.setVisible(false);
            }
            else
            {
                button.setSelected(false);
                button.setChainExpanded(false);
            }
        }

        for(RFChainButton button : myRFChainButtons)
        {
            button.setChainExpanded(false);
        }
        log(getPrefixForLog() + ":createGUI() end.\n");
    }

    private void createSystemChainButtons()
    {
        // One system chain button per baseband model, registered in the set and added as a child.
        CabinetModel cabinet = getHwModel();
        for(Iterator<BBModel> bbModuleIt = cabinet.getAllBBModels().iterator(); bbModuleIt.hasNext();)
        {
            BBModel bbModel = bbModuleIt.next();
            SystemChainButton systemChainButton = new SystemChainButton(this, bbModel);
            mySystemChainButtons.add(systemChainButton);
            add(systemChainButton);
        }
    }

    /**
     * Creates the chain button of the given system module unless the cabinet has one already.
     */
    public void createSystemChainButtonIfNotExist(BBModel bbModel)
    {
        for(SystemChainButton button : mySystemChainButtons)
        {
            if(button.getBBModels().contains(bbModel))
            {
                return;
            }
        }
        SystemChainButton systemChainButton = new SystemChainButton(this, bbModel);
        mySystemChainButtons.add(systemChainButton);
        add(systemChainButton);
    }

    private void createVirtualUnitButtons()
    {
        // New buttons start deselected and hidden; every button in the set, including earlier
        // ones, is then added as a child.
        CabinetModel cabinet = getHwModel();
        for(RFModel rfModel : cabinet.getRFModels())
        {

            // only radios linked through an RP3 interface get a chain button
            if(getRFChainButton(rfModel) == null && rfModel.getLinkMasterRP3Interface() != 0)
            {
                RFChainButton virtualUnit = new RFChainButton(this, rfModel);
                myRFChainButtons.add(virtualUnit);
                virtualUnit.setSelected(false);
                virtualUnit.setVisible(false);
            }
        }

        for(RFChainButton button : myRFChainButtons)
        {
            add(button);
        }
    }

    public void addRadioChainButton(RFChainButton unitButton)
    {
        // Registers, adds and collapses a chain button created elsewhere.
        myRFChainButtons.add(unitButton);
        this.add(unitButton);
        unitButton.setSelected(false);
        unitButton.setChainExpanded(false);
    }

    public boolean isRFChainVisible(RFChainButton chain)
    {
        // Returns the selected state of the registered button with the chain's own numbers; such a
        // button must exist.
        return getRFChainButton(chain.myChainNumber, chain.myFSMNumber).isSelected();
    }

    public boolean isConfigurationChainable()
    {
        // The three configuration checks return false in modeless mode instead of querying a
        // missing model.
        if(isModeless())
        {
            return false;
        }
        return getHwModel().isConfigurationChainable();
    }

    public boolean isConfigurationSingleBox()
    {
        if(isModeless())
        {
            return false;
        }
        return getHwModel().isConfigurationSingleBox();
    }

    public boolean isConfigurationSmallCell()
    {
        if(isModeless())
        {

            return false;
        }
        return getHwModel().isConfigurationSmallCell();
    }

    protected boolean hasChainableRadio(int fsmNumber)
    {
        // Reads the configuration units directly: true when a radio unit flags RF chaining support
        // and its linkMasterNumber attribute equals the number.
        List<Unit> caUnits = getModelObject().getUnits();
        for(Iterator<Unit> it = caUnits.iterator(); it.hasNext();)
        {
            Unit unit = it.next();
            if(UnitHelper.isRadioUnit(unit) && "TRUE".equalsIgnoreCase(unit.getCustomAttributeValue("Support.Of.Rf.Chaining"))
               && getLinkMasterNumber(unit) == fsmNumber)
            {
                return true;
            }
        }
        return false;
    }

    protected boolean hasChainableSystemModule(int fsmNumber)
    {
        // Builds a temporary BBModel for each SYSTEM unit to test chaining support, technology and
        // number.
        List<Unit> caUnits = getModelObject().getUnits();
        for(Unit unit : caUnits)
        {
            if(HWConstants.SYSTEM.equals(unit.getUnitType()))
            {
                BBModel bbModel = new BBModel(unit, -2L);
                if(bbModel.isChainingSupported() && !bbModel.isAnotherTechnology() && (bbModel.getNumber() == fsmNumber))
                {
                    return true;
                }
            }
        }
        return false;
    }

    protected int getLinkMasterNumber(Unit unit)
    {
        // Uses Tools.parseInt from the util package, not this package's Tools.
        return com.nokia.em.bts.common.util.Tools.parseInt(unit.getCustomAttributeValue("linkMasterNumber"));
    }

    protected NotCommissionedButton createNC(ModuleUnit unit, AntennaModel antenna)
    {
        // Only exact MHA and tilt classes get buttons, and only when a not-commissioned unit is
        // detected on the antenna. An existing button is reused, so there is at most one per
        // antenna. The button is not added as a child here.
        if(!unit.getClass().equals(ModuleMHA.class) && !unit.getClass().equals(ModuleTiltImpl.class))
        {
            return null;
        }

        if(!hasDetectedUnits(antenna, myNCUnits))
        {
            return null;
        }
        if(myNotCommissionedButtons.containsKey(antenna))
        {
            return myNotCommissionedButtons.get(antenna);
        }

        NotCommissionedButton button = new NotCommissionedButton(this, myNCUnits, antenna);
        button.setGUIListener(this);

        myNotCommissionedButtons.put(antenna, button);

        return button;
    }

    protected void updateNCButtons()
    {
        // Re-keys buttons after the antenna models are replaced: for each key with an owner, the
        // owner's antenna with the same model name takes over the button. The iteration runs over
        // the old map while a copy is edited, then the copy replaces it. Example: a button keyed
        // by an old "ANT1" object moves to the owner's current "ANT1".
        Map<AntennaModel, NotCommissionedButton> copyNotCommissionedButtons = new HashMap<AntennaModel, NotCommissionedButton>(myNotCommissionedButtons);

        for(Map.Entry<AntennaModel, NotCommissionedButton> antennaEntrySet : myNotCommissionedButtons.entrySet())
        {
            if(null != antennaEntrySet.getKey().getOwner())
            {
                List<AntennaModel> currentAntennas = antennaEntrySet.getKey().getOwner().getAntennas();

                for(AntennaModel currentAntenna : currentAntennas)
                {
                    if(currentAntenna.getModelName().equals(antennaEntrySet.getKey().getModelName()))
                    {
                        NotCommissionedButton oldNCButton = antennaEntrySet.getValue();
                        oldNCButton.setAntenna(currentAntenna);
                        copyNotCommissionedButtons.remove(antennaEntrySet.getKey());
                        copyNotCommissionedButtons.put(currentAntenna, oldNCButton);
                    }
                }
            }
        }

        myNotCommissionedButtons = copyNotCommissionedButtons;
    }

    protected void updateOtherButtons()
    {
        // Same re-keying as updateNCButtons, for other-BTS buttons.
        Map<AntennaModel, OtherBtsButton> copyOtherBtsButton = new HashMap<AntennaModel, OtherBtsButton>(myOtherBtsButtons);

        for(Map.Entry<AntennaModel, OtherBtsButton> antennaEntrySet : myOtherBtsButtons.entrySet())
        {
            if(null != antennaEntrySet.getKey().getOwner())
            {
                List<AntennaModel> currentAntennas = antennaEntrySet.getKey().getOwner().getAntennas();

                for(AntennaModel currentAntenna : currentAntennas)
                {
                    if(currentAntenna.getModelName().equals(antennaEntrySet.getKey().getModelName()))
                    {
                        OtherBtsButton oldNCButton = antennaEntrySet.getValue();
                        oldNCButton.setAntenna(currentAntenna);
                        copyOtherBtsButton.remove(antennaEntrySet.getKey());
                        copyOtherBtsButton.put(currentAntenna, oldNCButton);
                    }
                }
            }
        }

        myOtherBtsButtons = copyOtherBtsButton;
    }


    protected Set<AntennaModel> getOtherBTSAntennas()
    {
        // The live key set; it goes stale once updateOtherButtons or resetGUI replace the map.
        return myOtherBtsButtons.keySet();
    }

    protected OtherBtsButton createOtherBts(ModuleUnit unit, AntennaModel antenna)
    {
        // Same rules as createNC, applied to other-BTS units.
        if(!unit.getClass().equals(ModuleMHA.class) && !unit.getClass().equals(ModuleTiltImpl.class))
        {
            return null;
        }

        if(!hasDetectedUnits(antenna, myObtsUnits))
        {
            return null;
        }

        if(myOtherBtsButtons.containsKey(antenna))
        {
            return myOtherBtsButtons.get(antenna);
        }

        OtherBtsButton button = new OtherBtsButton(this, myObtsUnits, antenna);
        button.setGUIListener(this);

        myOtherBtsButtons.put(antenna, button);

        return button;
    }

    protected boolean hasOtherBtsUnits(List<RFModel> radiosInChain)
    {
        // True when any radio of the chain owns an antenna with an other-BTS button.
        for(RFModel rfMd : radiosInChain)
        {
            if(hasOtherBTSButton(rfMd))
            {
                return true;
            }
        }
        return false;
    }

    private boolean hasOtherBTSButton(RFModel rfModel)
    {
        for(AntennaModel antenna : myOtherBtsButtons.keySet())
        {
            if(rfModel.getAntennas().contains(antenna))
            {
                return true;
            }
        }
        return false;
    }

    protected void createOtherBtsAreas()
    {
        // Each radio gets at most one other-BTS area.
        for(Iterator<ModuleRadio> it = getRadios().iterator(); it.hasNext();)
        {
            ModuleRadio r = it.next();
            if(r.getOtherBtsArea() == null)
            {
                EqArea area = createAreaOtherBts(r);
                r.setObtsArea(area);
            }
        }
    }


    protected void removeAllOtherBtsAreas()
    {
        // Empties and removes each other-BTS area; the radios keep their area references.
        for(Iterator<EqArea> it = getOtherBtsAreas().iterator(); it.hasNext();)
        {
            EqArea area = it.next();
            if(area != null)
            {
                area.removeAll();
                remove(area);
            }
        }
    }

    protected void createUnits()
    {
        // Creates units only when a model exists, one type at a time in the order of theEQs.
        if(hasModel())
        {
            for(String eq : theEQs)
            {
                createEQ(eq);
            }
        }
    }

    protected void destructed()
    {
        // Unregisters listeners; immutable cabinets also detach their software version listener
        // and non-editable ones reset their actions. The site link is dropped last, after which
        // getSite returns null.
        removeHwStateListener();
        removeLookAndFeelChangeListener();
        if(isImmutable())
        {
            SWFileReceiver swReceiver = PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);
            swReceiver.removeExternalFileTransferListener(mySWVersionListener);
        }
        if(!isEditable())
        {
            resetActions();
        }
        mySite = null;
        log(getPrefixForLog() + ":destructed.");
    }

    protected synchronized void disconnected()
    {
        // Sets the shared interrupted flag. Closing the dialogs and nulling the fields lets any
        // remove() call waiting in a modal setVisible see, once it returns, that the dialog is
        // gone and stop.
        ObjectOperational.setInterrupted(true);
        if(myRemoveUnitConfirmationDialog != null)
        {
            myRemoveUnitConfirmationDialog.setVisible(false);
            myRemoveUnitConfirmationDialog.dispose();
            myRemoveUnitConfirmationDialog = null;
        }

        if(myRemoveUnitsConfirmationDialog != null)
        {
            myRemoveUnitsConfirmationDialog.setVisible(false);
            myRemoveUnitsConfirmationDialog.dispose();
            myRemoveUnitsConfirmationDialog = null;
        }

        if(myRemoveUnitFailedDialog!= null)
        {
            myRemoveUnitFailedDialog.setVisible(false);
            myRemoveUnitFailedDialog.dispose();
            myRemoveUnitFailedDialog = null;
        }

    }


    protected Icon doGetIcon()
    {
        // The state icon wins if animated, then the logo if animated; otherwise null.
        Icon icon = getIcon(1);
        if(isAnimated(icon))
        {
            return icon;
        }

        icon = getIcon(3);
        if(isAnimated(icon))
        {
            return icon;
        }

        return null;
    }

    protected Icon doGetIcon(int iconID)
    {
        // Editable cabinets show no state icon.
        if(isEditable())
        {
            switch(iconID)
            {
                case 1:

                    return getStateIconEditable();

                case 3:

                    return getLogoIconEditable();
            }
            return null;
        }

        switch(iconID)
        {
            case 1:

                return getStateIconImmutable();

            case 3:

                return getLogoIconImmutable();
        }
        return null;
    }

    protected String doGetPropertyHeader()
    {
        return getResourceString("BTSPropertiesView.Header_Text");
    }

    public boolean hasPropertyLabels()
    {
        // Labels also need the site's model.
        return super.hasPropertyLabels() && getSite().getHwModel() != null;
    }

    protected void doGetPropertyLabels(PropertiesLabels labels)
    {
        // Sections: identity (name, id, site name, distinguished name, address, software package),
        // States, Master Units and Synchronization. The not-initialised row appears only while the
        // hardware state is not ok, and the synchronization master row only when the site has text
        // for it. Lite builds show the frame clock instead of the 10 MHz output.
        AbstractSiteModel siteModel = getSite().getHwModel();
        labels.addValue(getResourceString("Name_Text"), String.valueOf(siteModel.getInstanceName()));
        labels.addValue(getResourceString("BTSId_Text"), String.valueOf(siteModel.getBSId()));

        labels.addValue(getResourceString("BTSName_Text"), getResourceString("FlexiBTSSiteName_Text"));

        addDistName(labels);

        labels.addValue(getResourceString("BTSAddress_Text"), PoseidonRuntime.getRuntime().getService(SiteInfoData.class).getBTSAddress());

        SWFileReceiver swReceiver = PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);
        String swPackageVersion = swReceiver.getSWVersions().getSWPackageVersion();
        labels.addValue(getResourceString("SWPackageVersion_Text"), swPackageVersion);

        labels.addTitle("States", getResourceString("States_Title_Text"));

        labels.addValue("States", getResourceString("BTSOperationalState_Text"), getStateIcon(siteModel.getOperationalState()), siteModel.getOperationalStateText());
        labels.addValue("States", getResourceString("BlockingState_Text"), getStateIcon(siteModel.getBlockState()), siteModel.getBlockinStateText());

        if(!myHWStateOk)
        {
            labels.addValue("States", getResourceString("Initialised_Text"), getResourceIcon("InitialisingStateAnimated"), getResourceString("InitialisedNo_Text"));
        }

        labels.addTitle("Master Units", getResourceString("Master_Units_Title_Text"));
        labels.addValue("Master Units", getResourceString("OAM_Master_Text"), siteModel.getOAMMasterText());
        labels.addValue("Master Units", getResourceString("Telecom_Master_Text"), siteModel.getTcomMasterText());
        if(siteModel.getSynchronizationMasterText() != null)
        {
            labels.addValue("Master Units", getResourceString("Synchronization_Master_Text"), siteModel.getSynchronizationMasterText());
        }
        labels.addValue("Master Units", getResourceString("Active_Clock_Unit_Text"), siteModel.getActiveClockUnitText());
        labels.addTitle("Synchronization", getResourceString("Synchronization_Title_Text"));

        addSynchronizationSource(labels, siteModel);

        if(StaticInfo.isLiteBTS())
        {
            labels.addValue("Synchronization", getResourceString("FlexiLiteSystemClockOutput.PropertiesTitle_Text"),siteModel.getFrameClockString());
        }
        else
        {
            labels.addValue("Synchronization", getResourceString("SystemClockOutput.PropertiesTitle_Text"), siteModel.getClockSout10MhzText());
        }
        addSychronizationInCoSitingAndHoMode(labels, siteModel);
    }

    protected void addDistName(PropertiesLabels labels)
    {
        // Added only when the stored managed object name is valid.
        SiteModel siteModel = getSite().getHwModel();
        String distName = siteModel.getManagedObjectNameFromDB();
        if (Tools.isValid(distName))
        {
            labels.addValue( getResourceString("PropertiesView.DistName"), distName) ;
        }
    }

    protected void addSynchronizationSource(PropertiesLabels labels, SiteModel siteModel)
    {
        // When the sync master is not the cabinet's master baseband and the site is
        // unsynchronised, a present peer system module gives the other-BTS text; its absence gives
        // the not-synchronised text. Otherwise the current clock text is shown. In the last two
        // cases a warning icon appears when the clock text equals the not-synchronised message.
        if(siteModel.getSynchronizationMaster() != siteModel.getCabinet().getMasterBBModel() && siteModel.isSynchronised()== false && siteModel.isPeerSystemModulePresent()){
            labels.addValue("Synchronization", getResourceString("TuneClockManually.SyncSourceTitle_Text"),
                            getResourceString("TuneClockManually.SyncSourceOtherBTS_Text"));
        }else if (siteModel.getSynchronizationMaster() != siteModel.getCabinet().getMasterBBModel() && siteModel.isSynchronised()== false && siteModel.isPeerSystemModulePresent() == false){
            labels.addValue("Synchronization", getResourceString("TuneClockManually.SyncSourceTitle_Text"),
                            getOutOfSyncIcon(siteModel.getCurrentClockText()),
                            getResourceString("TuneClockManually.SyncSourceNotSync_Text"));
        }else{
           labels.addValue("Synchronization", getResourceString("TuneClockManually.SyncSourceTitle_Text"), getOutOfSyncIcon(siteModel.getCurrentClockText()), siteModel.getCurrentClockText());
        }
    }

    protected void addSychronizationInCoSitingAndHoMode(PropertiesLabels labels, SiteModel siteModel)
    {
        // The hub role row is always added; co-siting and handover mode rows only when the site
        // reports a value.
        String value = siteModel.getSynchronizationHubRole();
        labels.addValue("Synchronization",getResourceString("PropertiesView.Synchronization_hub_role"),value);
        value = siteModel.getSyncPropagationEnabled();
        if(value != null)
        {
            labels.addValue("Synchronization",getResourceString("PropertiesView.Synchronization_in_co-siting"),value);
        }

        value = siteModel.getSynchronizationInHoMode();
        if(value != null)
        {
            labels.addValue("Synchronization",getResourceString("PropertiesView.Synchronization_in_HO_mode"),value);
        }
    }


    protected void doGetPropertyMessage(PropertiesMessage message)
    {
        // Banner shown only while the hardware state is not ok.
        if(!myHWStateOk)
        {
            message.setMessage(getResourceString("SiteInitialising_Message"), getResourceIcon("InitialisingStateAnimated"), null, null);
        }
    }

    protected void doUpdateName()
    {
        myName = getTypeForLog();
    }

    protected void error()
    {
        throw new RuntimeException("Unexpected Error.");
    }

    protected void getActions(List<Action> actions, int purpose)
    {
        // Tooltips are formatted with the object name on every call. Block, unblock and reset are
        // always listed, cancel only during a reset with a block ongoing, and help only for
        // purpose 2.
        GuiAction block = getAction(ActionID.SITE_BLOCK, getSite());
        GuiAction unblock = getAction(ActionID.SITE_UNBLOCK, getSite());
        GuiAction reset   = getAction(ActionID.SITE_RESET, getSite());
        GuiAction cancel  = getAction(ActionID.CANCEL_SITE_RESET, getSite());

        String name = getObjectName();
        block.setTooltipText(format(block.getResourceTooltip(), name));
        unblock.setTooltipText(format(unblock.getResourceTooltip(), name));
        reset.setTooltipText(format(reset.getResourceTooltip(), name));
        cancel.setTooltipText(format(cancel.getResourceTooltip(), name));

        actions.add(block);
        actions.add(unblock);
        actions.add(reset);

        if(isSiteResetOngoing() && getSite().isBlockOngoing())
        {
            actions.add(cancel);
            log("add cancel site reset button");
        }

        if(purpose == 2)
        {
            actions.add(getAction(ActionID.EQVIEW_HELP, getSite()));
        }
    }

    public void refreshPropertyView()
    {
        getPropertyView().refresh();
    }

    protected List<EqArea> getAreas()
    {
        return get(this, EqArea.class);
    }

    protected List<EqArea> getOtherBtsAreas()
    {
        List<EqArea> list = new ArrayList<EqArea>();
        for(Iterator<EqArea> it = getAreas().iterator(); it.hasNext();)
        {
            EqArea area = it.next();
            if(area.isObts())
            {
                list.add(area);
            }
        }
        return list;
    }

    protected Icon getOutOfSyncIcon(String currentSyncText)
    {
        // Warning icon only when the text equals the resource's not-synchronised string; null
        // otherwise.
        Icon icon = null;
        if(null != currentSyncText && currentSyncText.equals(getResourceString("TuneClockManually.SyncSourceNotSync_Text")))
        {
            icon = CommonIcons.getWarningIcon();
        }
        return icon;
    }

    protected void handleGUIAlarmDeselected(Object source, GUIMessage msg)
    {

        // TRS alarms are ignored for selection and deselection, so they never change
        // theAlarmSelected.
        if(AlarmUtils.isTRSAlarm(msg))
        {
            return;
        }
        setAlarmSelected(null);
    }

    protected void handleGUIAlarmSelected(Object source, GUIMessage msg)
    {
        if(AlarmUtils.isTRSAlarm(msg))
        {
            return;
        }
        setAlarmSelected(msg);
    }

    protected void handleGUIDeselected(Object source, GUIMessage msg)
    {

        // Messages from others reselect the cabinet. If the deselected object is the one
        // setUnitClicked expanded, its chain is collapsed again: the system chain when the click
        // came from a system module, otherwise the RF chain. Chains are found for system modules,
        // radios and cells whose first antenna has a radio; afterwards the pending collapse is
        // cleared.
        if(msg.getSource() != this)
        {
            setSelected(true);
        }
        if(source instanceof EqObject)
        {
            EqObject object = (EqObject)source;

            if(isCollapsedClicked && mySelectedObject==object.getHwModel())
            {
                SystemChainButton systemchain= null;
                RFChainButton rfchain = null;
                if(source instanceof ModuleSystem)
                {
                    ModuleSystem fsm = (ModuleSystem)source;
                    int fsmNumber = fsm.getHwModel().getNumber();
                    String fsmType = fsm.getHwModel().getType();
                    systemchain = getSystemChainButton(fsmNumber,fsmType, fsm.getHwModel().getUnitName());
                }
                else if(source instanceof ModuleRadio)
                {
                    ModuleRadio radio = (ModuleRadio)source;
                    systemchain = getSystemChainButton(radio.getHwModel().getLinkMasterNumber(),radio.getHwModel().getLinkMasterType(),radio.getHwModel().getLinkMasterUnitName());
                    rfchain = getRFChainButton(radio.getHwModel());
                }
                else if(source instanceof ModuleCell)
                {
                    ModuleCell cell = (ModuleCell)source;
                    CellModel cmodel = cell.getHwModel();
                    if(cmodel!=null && cmodel.getFirstAntenna() != null&&cmodel.getFirstAntenna().getRFModel() != null)
                    {
                        RFModel rf = cell.getHwModel().getFirstAntenna().getRFModel();
                        systemchain = getSystemChainButton(rf.getLinkMasterNumber(),rf.getLinkMasterType(), rf.getLinkMasterUnitName());
                        rfchain = getRFChainButton(rf);
                    }
                }

                if(systemchain!=null && isFromSystem)
                {
                    systemchain.setChainExpanded(false);
                }
                else if(rfchain!=null)
                {
                    rfchain.setChainExpanded(false);
                }
                locateAll();
                repaint();
                isCollapsedClicked = false;
            }
        }
    }

    protected void handleGUIDestroyed(Object source, GUIMessage msg)
    {
        // Destruction of the module view itself is not traced.
        if(source instanceof ModuleEqView)
        {
            return;
        }
        log(STR_TRACE_DESTROYED + source);
    }

    protected void handleGUIInserted(Object source, GUIMessage msg)
    {
        log(STR_TRACE_INSERTED + source);
    }

    protected void handleGUIRemoved(Object from, GUIMessage msg)
    {
        // The message source is the removed object. If it was containerized, selection goes back
        // to the hat when the properties view shows that object, or shows a not-commissioned
        // button for the same antenna while the removed device is uncommissioned; layout and
        // properties refresh follow. Unless modeless, its cached factory instance is dropped, and
        // a failed drop is only logged.
        EqObject guio = (EqObject)msg.getSource();

        if(myContainerizer.uncontainerize(guio))
        {
            PropertiesViewListener pwl = getPropertyView();
            if(pwl != null)
            {
                if(pwl.getPropertyListener() == guio)
                {
                    setCabinetHatSelected();
                }
                else if(pwl.getPropertyListener() instanceof NotCommissionedButton && guio instanceof ModuleAntennaDevice)
                {
                    ModuleAntennaDevice ald  = (ModuleAntennaDevice)guio;
                    NotCommissionedButton nc = (NotCommissionedButton)pwl.getPropertyListener();
                    if(nc.getAntenna() == ald.getDetectedAntenna() && !ald.getHwModel().isCommissioned())
                    {
                        setCabinetHatSelected();
                    }
                }
            }
            update(true);
        }

        if(guio.isModeless())
        {
            return;
        }

        if(!getFactory().removeCachedInstance(guio.getHwModel()))
        {
            log(STR_TRACE_REMOVED + guio.getPrefixForLog() + " chache remove FAILED.");
        }
    }

    protected void handleGUISelected(Object source, GUIMessage msg)
    {
        // Remembers the selected object's model and cancels any pending collapse. The cabinet is
        // selected when it sent the message or the target type is 4, and deselected otherwise.
        if(mySelectedObject != source && source instanceof EqObject)
        {
            mySelectedObject = ((EqObject)source).getHwModel();
            isCollapsedClicked = false;
        }
        if(msg.getSource() == this || msg.getTargetType() == 4)
        {
            if(!isSelected())
            {
                setSelected(true);
            }
        }
        else if(msg.getSource() != this)
        {
            setSelected(false);
        }

        locateAll();
    }

    protected void handleGUIUpdated(Object from, GUIMessage msg)
    {
        update((EqObject)msg.getSource());
    }

    protected boolean hasDetectedUnits(AntennaModel antenna, List<ModuleUnit> list)
    {
        // Compares detected antennas with equals; units without one never match.
        for(Iterator<ModuleUnit> it = list.iterator(); it.hasNext();)
        {
            ModuleUnit unit = it.next();
            if(unit.getDetectedAntenna() != null && unit.getDetectedAntenna().equals(antenna))
            {
                return true;
            }
        }
        return false;
    }

    protected boolean isOwnGUIMessagesAllowed()
    {
        return true;
    }

    protected boolean isValid(Object source, GUIMessage msg)
    {
        // Messages from the module view pass only for types 9 and 10, which doHandleGUIMessage
        // routes to the alarm handlers.
        boolean valid = super.isValid(source, msg);
        if(!valid)
        {
            return false;
        }

        int msgType = msg.getMessageType();
        if(source instanceof ModuleEqView && msgType != 9 && msgType != 10)
        {
            return false;
        }
        return true;
    }

    protected void locateAll()
    {

        // Skipped in hardware selection mode and after death. After layout the balloon follows its
        // host, which may have changed when a chain collapsed.
        if(Boolean.TRUE.equals(getCabinet().getClientProperty("hwselection")) || isDead())
        {
            return;
        }
        log(getPrefixForLog() + ":locateAll() start.", 1);
        myLayout.layoutContainer(this);
        JComponent eq = getVisibleBalloonEq(myBalloonEqId);
        if(myBalloon != null && eq != null)
        {
            myBalloon.relocateBalloon(eq);
        }
        log(getPrefixForLog() + ":locateAll() done.\n", 1);
    }

    protected int max(int... numbers)
    {
        // Sorts the caller's array in place and returns its last element, so at least one number
        // is required.
        Arrays.sort(numbers);
        return numbers[numbers.length - 1];
    }

    protected boolean mouseOnHat(MouseEvent e)
    {
        // Hit-testing of the hat shape is left to the UI delegate.
        return getUI().mouseOnHat(e.getX(), e.getY());
    }

    protected void remove(List<UnitModel> units)
    {
        // Refused with an error dialog while a snapshot is opening or with read-only access. A
        // single unit goes through the confirmed single remove. Several units open a chooser;
        // after the modal dialog returns, the chosen index, if any, is removed without a second
        // confirmation.
        if(isModeless() || units == null || units.isEmpty())
        {
            return;
        }

        if(ManagerBundle.getSnapshotManager().isSnapshotOpening())
        {
            StaticDialogs.showSnapshotModeError(getResourceString("RemoveUnit_Title"));
            return;
        }

        if(ManagerBundle.getReadOnlyAccess())
        {
            StaticDialogs.showReadOnlyModeError(getResourceString("RemoveUnit_Title"));
            return;
        }

        if(units.size() == 1)
        {
            remove(units.get(0), true);
        }
        else
        {
            myRemoveUnitsConfirmationDialog = Tools.getRemoveDialog(this, units);
            if(myRemoveUnitsConfirmationDialog != null)
            {
                myRemoveUnitsConfirmationDialog.setVisible(true);
                synchronized(this)
                {
                    if(myRemoveUnitsConfirmationDialog == null)
                    {
                        return;
                    }
                    // The chooser's JOptionPane is the first component of the content pane; its
                    // value is the chosen index as an Integer, and anything else means no choice.
                    JOptionPane pane = (JOptionPane)myRemoveUnitsConfirmationDialog.getContentPane().getComponent(0);
                    Object value = pane.getValue();
                    if(value instanceof Integer)
                    {
                        int index = ((Integer)value).intValue();
                        if(index >= 0)
                        {
                            remove(units.get(index), false);
                        }
                    }
                    myRemoveUnitsConfirmationDialog.dispose();
                    myRemoveUnitsConfirmationDialog = null;
                }
            }
        }

    }

    protected void remove(UnitModel unit, boolean confirm)
    {
        // With confirm, a modal dialog asks first, naming a GPS unit by its unit name when known.
        // The removal logs an event, marks the unit as removing, deletes it from the database and
        // disables actions; multi-antenna devices also take their physically identical units
        // along.
        if(isModeless() || unit == null )
        {
            return;
        }

        String name = Tools.getNameForEvents(unit);
        if(confirm)
        {
            if(unit instanceof GPSModel && !unit.getUnitName().equalsIgnoreCase("Coreasset_Unknown"))
            {
                name = unit.getUnitName();
            }
            String title = getResourceString("RemoveUnit_Title");
            String headline = TextUtils.format("RemoveUnit_Headline", name);
            String[] buttons = {
                "RemoveButton", "cancelButton"
            };
            myRemoveUnitConfirmationDialog = StaticDialogs.getConfirmationDialogBox(title, headline, "", buttons, 0, null);
            myRemoveUnitConfirmationDialog.setVisible(true);
            synchronized(this)
            {
                if(myRemoveUnitConfirmationDialog == null)
                {
                    return;
                }
                // The pane value is the pressed button, compared by name with RemoveButton;
                // closing the dialog gives null, which also cancels.
                JOptionPane pane = (JOptionPane)myRemoveUnitConfirmationDialog.getContentPane().getComponent(0);
                JButton button = (JButton)pane.getValue();
                myRemoveUnitConfirmationDialog.dispose();
                myRemoveUnitConfirmationDialog = null;

                if(button == null || !buttons[0].equals(button.getName()))
                {
                    return;
                }
            }

        }
        // Cleared so a failure reported for this removal can open a new failure dialog.
        myRemoveUnitFailedDialog = null;
        removeUnits(unit);
        setEnabledActions(false);
        if(Tools.isMultiAntennaRETSupported() && unit instanceof AntennaLineDeviceModel)
        {
            removePhysicalSameOtherUnits(unit);
        }
    }


    private void removePhysicalSameOtherUnits(UnitModel unit)
    {
        // Tilts are sorted by sub-unit id first, so their siblings are removed in that order; the
        // unit itself is skipped by id.
        List<AntennaLineDeviceModel> aldList = (List<AntennaLineDeviceModel>)((AntennaLineDeviceModel)unit).getAllPhyscialSameUnits();
        if(unit instanceof TiltModel)
        {
            sortLostMultiAntennaRET(aldList);
        }
        for(AntennaLineDeviceModel ald : aldList)
        {
            if(ald.getId() != unit.getId())
            {
                removeUnits(ald);
            }
        }
    }


    private List<AntennaLineDeviceModel> sortLostMultiAntennaRET(List <AntennaLineDeviceModel> tiltList)
    {
        // Sorts the list in place by ascending sub-unit id, comparing by subtraction; every
        // element must be a TiltModel.
        Collections.sort(tiltList, new Comparator<AntennaLineDeviceModel>()
        {
            public int compare(AntennaLineDeviceModel tilt1, AntennaLineDeviceModel tilt2)
            {
                return ((TiltModel)tilt1).getSubUnitID()-((TiltModel)tilt2).getSubUnitID();
            }
        });
        return tiltList;
    }

    private void removeUnits(UnitModel unit)
    {
        // Raises the removing event and flag before the database removal.
        addEvent("UnitRemoving_Event", Tools.getNameForEvents(unit));
        unit.setUnitRemoving(true);
        getHwModel().removeUnitModelFromDb(unit);
    }
    protected void removeHwStateListener()
    {
        if(myHwService != null)
        {
            log(getPrefixForLog() + ":Remove HW state listener.");
            myHwService.removeHWStateListener(this);
        }
    }
    protected void removeLookAndFeelChangeListener()
    {
    }

    protected void resetGUI()
    {
        // Disables the UI, destroys every cached equipment object, destructs both kinds of group
        // buttons, replaces every per-build collection with a new empty one, removes all Swing
        // children and clears the factory cache. myUnblockedCells is always recreated, so the
        // block progress methods can rely on it after any reset.
        log(getPrefixForLog() + ":resetGUI() start.");
        enableUI(false);
        myMouseOnHat = false;
        myMouseOnHat = false;
        myBlockedCellsSize = 0;
        myCellsToBeBlockedSize = 0;

        Map<ObjectModel, EqObject> table = (Hashtable)((Hashtable)getFactory().getInstances()).clone();
        EqObject eq;

        // The update clause destroys each object after it is fetched; walking a clone keeps the
        // loop off the factory's live table while objects are destroyed.
        for(Iterator<EqObject> it = table.values().iterator(); it.hasNext(); eq.destroy())
        {
            eq = it.next();
        }

        if(myNCUnits != null)
        {
            myNCUnits.clear();
            myNCUnits = null;
            myNCUnits = new ArrayList<ModuleUnit>();
        }

        if(myObtsUnits != null)
        {
            myObtsUnits.clear();
            myObtsUnits = null;
            myObtsUnits = new ArrayList<ModuleUnit>();
        }

        if(myNotCommissionedButtons != null)
        {
            for(Iterator<NotCommissionedButton> it = myNotCommissionedButtons.values().iterator(); it.hasNext();)
            {
                it.next().objectDestructed();
            }
            myNotCommissionedButtons.clear();
            myNotCommissionedButtons = new HashMap<AntennaModel, NotCommissionedButton>();
        }

        if(myOtherBtsButtons != null)
        {
            for(Iterator<OtherBtsButton> it = myOtherBtsButtons.values().iterator(); it.hasNext();)
            {
                it.next().objectDestructed();
            }
            myOtherBtsButtons.clear();
            myOtherBtsButtons = new HashMap<AntennaModel, OtherBtsButton>();
        }


        if(myUnblockedCells != null)
        {
            myUnblockedCells.clear();
            myUnblockedCells = null;
        }
        myUnblockedCells = new Vector<String>();

        if (getComponentCount() != 0)
            log(getPrefixForLog() + ": UI component count = " + getComponentCount());

        removeAll();
        getFactory().clearCache();
        log(getPrefixForLog() + ":resetGUI() done.\n");
    }


    public void paint(Graphics g)
    {
        super.paint(g);
        // Auto-expansion is retried on each paint until expandAllIfEnoughSpace succeeds, since
        // that method needs a nonzero height.
        if(!myIsExpandCalled)
        {
            expandAllIfEnoughSpace();
        }
    }

    protected void setBorder()
    {
        setBorder(BorderFactory.createEmptyBorder());
    }

    protected void setBTSBlockProgressDialogSize()
    {
        // Width grows by 25 pixels per font size step: increment 2 gives 350. The current height
        // is kept.
        int height = myProgressController.getView().getHeight();
        int width  = 300 + NetLookAndFeel.getFontSizeIncrement() * 25;

        myProgressController.getView().setSize(width, height);
        myProgressController.getView().setPreferredSize(new Dimension(width, height));
    }

    /**
     * The cabinet's default selection is its hat.
     */
    public void setCabinetDefaultSelected()
    {
        setCabinetHatSelected();
    }

    public void setCabinetHatSelected()
    {
        // Only for live immutable cabinets: selects itself and announces the selection, then
        // scrolls to the top-left corner and takes focus on the event queue.
        if(isImmutable() && isAlive())
        {
            setSelected(true);
            objectChanged(this, new GUIMessage(this, this, 4, 1));
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    scrollHatToVisible();
                    requestFocusInWindow();
                }
            });
            repaint();
        }
    }

    protected void scrollHatToVisible()
    {
        scrollRectToVisible(new Rectangle(0, 0, 0, 0));
    }

    protected void expandAllIfEnoughSpace()
    {
        // Estimates the fully expanded height: every radio and baseband module's preferred height
        // plus a gap, an external GPS, and one FSP height for each baseband that can host FSPs.
        // Example: two radios of 100 and one system module of 80 with a gap of 10 give 310 before
        // margins.
        CabinetModel cabinet = getHwModel();
        if(cabinet == null)
        {
            return;
        }

        int totalHeight = cabinet.getRFModels().size() * (SizeUtils.getPreferredSize(ModuleRadio.class).height + Tools.G_B_MODULE_Y);
        totalHeight += cabinet.getAllBBModels().size() * (SizeUtils.getPreferredSize(ModuleSystem.class).height + Tools.G_B_MODULE_Y);

        GPSModel gps = cabinet.getGPSModel();
        if(gps != null)
        {
            totalHeight += gps.isInternalGPS()? 0 : SizeUtils.getPreferredSize(ModuleGPS.class).height + Tools.G_B_MODULE_Y;
        }

        for(BBModel bbModel : cabinet.getAllBBModels())
        {
            totalHeight += bbModel.getMaxNumberOfPluggableFSPs() > 0? SizeUtils.getPreferredSize(ModuleFSP.class).height : 0;
        }

        if(totalHeight == 0 || getHeight() == 0)
        {
            return;
        }

        // Adds the cabinet's left height, the top module offset and the bottom border, minus one
        // gap for the last module; the chains expand only when this fits the current height.
        if(totalHeight + Tools.CABINET_HEIGHT_LEFT + Tools.G_R_MODULE_T - Tools.G_B_MODULE_Y + getBorderInsets().bottom > getHeight())
        {
            return;
        }

        myIsExpandCalled = true;
        for(SystemChainButton button : mySystemChainButtons)
        {
            button.setChainExpanded(true);
        }

        for(RFChainButton button : myRFChainButtons)
        {
            button.setChainExpanded(true);
        }
    }

    protected void setSite(ModuleSite site)
    {
        mySite = site;
    }

    private EqArea createAreaOtherBts(ModuleRadio r)
    {
        log("Create EqArea for OBTS");
        EqArea area = new EqArea(this, r, true, false);
        add(area);
        return area;
    }

    private Icon getStateIconEditable()
    {
        return null;
    }

    private Icon getStateIconImmutable()
    {
        // Blocked and deferred block states win. An unknown block state falls through to the
        // hardware check. While validation has not passed, the animated initialising icon shows;
        // otherwise the operational state picks the icon, and only when it has none does an
        // unknown state give the unknown icon.
        if(isDisconnected() || isModeless())
        {
            return null;
        }

        boolean isUnknownState = false;
        switch(getSite().getHwModel().getBlockState())
        {
        case BLOCKED:
            return getResourceIcon("Blocked_Icon");

        case DEFERRED:
            return getResourceIcon("DeferredBlock_Icon");

        case UNKNOWN:
            isUnknownState = true;

        default:
            break;
        }

        if(!myHWStateOk)
        {
            return getResourceIcon("InitialisingStateAnimated");
        }

        switch(getSite().getHwModel().getOperationalState())
        {
        case 37:
            return getResourceIcon("NotCommissioned_Icon");        
        case 42:
            return getResourceIcon("TestDedicated_Icon");

        case 39:
            return getResourceIcon("Configured_Icon");

        case 40:
            return getResourceIcon("Integrated_Icon");

        case 41:
            return getResourceIcon("OnAir_Icon");

        case 38:
            return getResourceIcon("Commissioned_Icon");

        default:
            isUnknownState = true;
        }

        if(isUnknownState)
        {
            return getResourceIcon("FlexiUnknownState");
        }

        return null;

    }

    public ModuleSystem getSystemModule(int fsmNumber, String fsmType)
    {
        // Skips modules without a model and modules of another technology.
        for(ModuleSystem module : getSystemModules())
        {
            if(module.getNumber() == fsmNumber && module.getType().equals(fsmType) && module.hasModel() && !module.getHwModel().isAnotherTechnology())
            {
                return module;
            }
        }
        return null;
    }

    public ModuleSystem getAnotherTechnologySystemModule(String unitName)
    {
        for(ModuleSystem module : getSystemModules())
        {
            if(module.hasModel() && module.getHwModel().isAnotherTechnology() && module.getHwModel().getUnitName().equals(unitName))
            {
                return module;
            }
        }
        return null;
    }

    /**
     * @return the Rel4 indoor system modules among the system modules of the cabinet
     */
    public List<Rel4ModuleSystemIndoor> getRel4SystemModules()
    {
        List<Rel4ModuleSystemIndoor> rel4Modules = new ArrayList<Rel4ModuleSystemIndoor>();
        for(ModuleSystem module : getSystemModules())
        {
            if(module instanceof Rel4ModuleSystemIndoor)
            {
                rel4Modules.add((Rel4ModuleSystemIndoor) module);
            }
        }
        return rel4Modules;
    }

    public List<ModuleSystem> getSystemModules()
    {
        // Filters modules of type SYSTEM; the cast requires each of them to be a ModuleSystem.
        List<ModuleSystem>  moduleSystems = new ArrayList<ModuleSystem>();
        for(Module module : getModules())
        {
            if(HWConstants.SYSTEM.equals(module.getType()))
            {
                moduleSystems.add((ModuleSystem)module);
            }
        }
        return moduleSystems;
    }

    public ModuleSystem getSystemModule(int fsmNumber)
    {
        return getSystemModule(fsmNumber, HWConstants.SYSTEM);
    }

    public JToggleButton getButton()
    {
        return this;
    }

    public List<? extends ModuleTreeObject> getChildModules()
    {
        // Single-box cabinets list their GPS modules (small cell or lite builds only, resized to
        // the single-box size) followed by system module 1, which is null when absent. Other
        // cabinets list their system chain buttons, sorted.
        if(hasModel() && getHwModel().isConfigurationSingleBox())
        {
            List<ModuleTreeObject> list = new ArrayList<ModuleTreeObject>();

            if((StaticInfo.isSmallCell() || StaticInfo.isLiteBTS()) && 0 != getGPS().size())
            {
                list.addAll(getGPS());
                for(ModuleGPS gps : getGPS())
                {
                    gps.setPreferredSize(new Dimension(SINGLE_BOX_GPS_WIDTH, SINGLE_BOX_GPS_HEIGHT));
                }
            }
            list.add(getSystemModule(MASTER_FSM_NUMBER));
            return list;
        }
        List<SystemChainButton> systemChainButtons = new ArrayList<SystemChainButton>(mySystemChainButtons);
        Collections.sort(systemChainButtons);
        return systemChainButtons;
    }

    public int getLeftInset()
    {
        return 0;
    }

    public ModuleTreeObject getParentModule()
    {
        return null;
    }

    public int getTopInset()
    {
        return 0;
    }

    protected boolean hasOtherBtsUnits(int chainNumber)
    {
        // Uses the cabinet model's radios linked to the given chain; false in modeless mode.
        if(isModeless())
        {
            return false;
        }

        for(RFModel rfMd : getHwModel().getLinkedRadios(chainNumber))
        {
            if(hasOtherBTSButton(rfMd))
            {
                return true;
            }
        }
        return false;
    }

    public boolean containsAntenna(RFModel rfModel, AbstractCellModel.AntennaId antennaId)
    {
        // False without an antenna id or radio; otherwise whether the radios are equal.
        if(antennaId == null || antennaId.getRFModel() == null)
        {
            return false;
        }
        return antennaId.getRFModel().equals(rfModel);
    }

    public Component getComponent()
    {
        return this;
    }

    public void containerize(EqObject eqObject)
    {
        // Public variant that also lays out and repaints at once.
        myContainerizer.containerize(eqObject);
        locateAll();
        repaint();
    }

    public void uncontainerize(EqObject eqObject)
    {
        myContainerizer.uncontainerize(eqObject);
        locateAll();
        repaint();
    }

    public boolean isHWStateOk()
    {
        return myHWStateOk;
    }
    public void setHWStateOk(boolean hWStateOk)
    {
        this.myHWStateOk = hWStateOk;
    }

    public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h)
    {
        // ImageObserver callback for the animated state icon. Only the icon area is repainted,
        // when SOMEBITS, FRAMEBITS or ALLBITS (0x38) are set, with the rectangle chosen by
        // configuration. Returns false once ALLBITS or ABORT (0xa0) arrive, or when no state icon
        // is shown, so no further updates are requested.
        Icon iconDisplayed = getStateIconImmutable();

        if(iconDisplayed == null)
        {
            return false;
        }
        if((infoflags & 0x38) != 0)
        {
            if(isConfigurationChainable())
            {
                repaint(STATEICON_RECT_INCHAIN);
            }
            else if(getHwModel().isConfigurationSingleBox())
            {
                repaint(STATEICON_RECT_FOR_SINGLEBOX);
            }
            else
            {
                repaint(STATEICON_RECT);
            }
        }
        return (infoflags & 0xa0) == 0;
    }
}
