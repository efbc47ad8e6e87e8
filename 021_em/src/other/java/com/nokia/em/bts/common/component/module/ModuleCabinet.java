/*
 * Shows one cabinet of a base station site as a Swing component and keeps its child equipment
 * objects in step with a hardware model. Setting a model runs resetGUI and then createGUI, which
 * asks the factory for one child per unit, cell and cell group model and places each through the
 * containerizer before the layout positions them. Property change events from the model add
 * further children as they appear. GUI messages come in through doHandleGUIMessage, are handled by
 * type, relayed to the listener in immutable mode and passed to every child that getGUIChildren
 * returns. The cabinet also holds state shared with its children: the selected alarm, the not
 * commissioned and other BTS unit lists with one button per antenna, the block progress dialog and
 * its counters, and the remove-unit dialogs that disconnected closes.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.ActionID;
import com.nokia.em.bts.common.component.GeneralCabinet;
import com.nokia.em.bts.common.component.GuiAction;
import com.nokia.em.bts.common.component.ObjectOperational;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.xml.XMLCabinet;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellGroupModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.FAModel;
import com.nokia.em.bts.common.hwmodel.FEModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.HWStateListener;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.swversion.SWFileReceiver;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.bts.common.view.GUIEventMediator;
import com.nokia.em.bts.common.view.GUIMessage;
import com.nokia.em.bts.common.view.ModuleEqView;
import com.nokia.em.bts.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.common.view.properties.PropertiesMessage;
import com.nokia.em.bts.common.view.properties.PropertiesViewListener;
import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.services.commission.StatusMessage;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.icons.PEmptyIcon;
import com.jalsalor.widgets.progress.ProgressDialogController;
import com.jalsalor.widgets.progress.ProgressFactory;
import com.jalsalor.widgets.progress.models.ProgressBarModel;
import com.jalsalor.widgets.progress.models.ProgressDialogModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class ModuleCabinet extends EqObject implements GeneralCabinet, HWStateListener {

    private static final long serialVersionUID = 1L;

    public static final String STR_TRACE_INSERTED = "(GUIO INSERTED):";
    public static final String STR_TRACE_DESTROYED = "(GUIO DESTROYED):";
    public static final String STR_TRACE_REMOVED = "(GUI REMOVED):";
    public static final String STR_TRACE_UPDATED = "(GUIO UPDATED):";

    /**
     * IDs of the state icon and the logo icon
     */
    private final int [] myIcons = new int [] { 1, 3 };

    private static final String UICLASS_ID = "ModuleCabinetUI";

    /**
     * Static, so every cabinet instance shares the last alarm selected through setAlarmSelected.
     */
    private static PAlarmEntry theAlarmSelected = null;

    /**
     * Unit types that createUnits builds children for, in this order; the radio entry is also
     * split on commas there.
     */
    private static String[] theEQs = 
        new String[] { EqFactory.EQ_FHA, EqFactory.EQ_GPS, EqFactory.EQ_RADIO, EqFactory.EQ_SYSTEM, 
                       EqFactory.EQ_MHA, EqFactory.EQ_TILT, EqFactory.EQ_RAS };

    private static Icon theLogo = null;

    /**
     * True only when the last validation reported both the RADIO and SYSTEM keys as ok; while
     * false, the state icon, property labels and property message show the initialising state.
     */
    public boolean myHWStateOk = false;

    /**
     * Computes the preferred size and places children in locateAll; getPreferredSize treats a null
     * layout like a destructed cabinet.
     */
    protected EqCabinetLayout myLayout = new EqCabinetLayout(this);

    protected Object mySelected = null;

    protected ModuleSite mySite = null;

    /**
     * Number of cells counted as blocked since the progress dialog opened; it is the first number
     * shown in the progress text.
     */
    private int myBlockedCellsSize = 0;

    /**
     * Number of cells collected when the progress dialog opened; it is the total shown in the
     * progress text and stays fixed until the next dialog or reset.
     */
    private int myCellsToBeBlockedSize = 0;

    /**
     * Stays false until objectConstructed finishes, so the buildGUI that the constructor runs
     * through setHwModel does not select the hat; later rebuilds do.
     */
    private boolean myConstructed = false;

    private final Containerizer myContainerizer = new Containerizer(this);

    /**
     * While false, update and update(EqObject) do nothing; resetGUI clears it and buildGUI sets it
     * again, so the cabinet skips relayout during a rebuild.
     */
    private boolean myEnabledUI = true;

    private final EqFactory myEqFactory = new EqFactory();

    private BTSHwModelService myHwService = null;

    private boolean myLocked = false;

    private boolean myMouseOnHat = false;

    /**
     * Not commissioned units; the NotCommissionedButton instances get this same list, and resetGUI
     * swaps in a fresh list rather than reusing this one.
     */
    private List<ModuleUnit> myNCUnits = new ArrayList<ModuleUnit>();

    /**
     * At most one button per antenna; createNC reuses the stored button and the remove methods
     * drop the entry when the button leaves its parent.
     */
    private Map<AntennaModel, NotCommissionedButton> myNotCommissionedButtons =
            new HashMap<AntennaModel, NotCommissionedButton>();

    private List<ModuleUnit> myObtsUnits = new ArrayList<ModuleUnit>();

    private Map<AntennaModel, OtherBtsButton> myOtherBtsButtons = new HashMap<AntennaModel, OtherBtsButton>();

    private ProgressDialogController myProgressController;

    private ProgressBarModel myProgressModel;

    private JDialog myRemoveUnitConfirmationDialog = null;

    private JDialog myRemoveUnitFailedDialog = null;

    private JDialog myRemoveUnitsConfirmationDialog = null;

    private FileTransferListener mySWVersionListener;

    /**
     * IDs of the cells still to be counted, kept as strings; it is allocated only in resetGUI, so
     * the block progress methods need a reset to have run first.
     */
    private Vector<String> myUnblockedCells = null;

    protected Balloon myBalloon;

    static {

        // Loads the shared logo once; if the bundle hands back its not-found placeholder, a 1 by 1
        // empty icon is used instead so the placeholder is never drawn.
        ResourceBundle b = I18n.getI18n().getBundle(ModuleCabinet.class);
        theLogo = b.getImageIcon("ApplicationCabinet_Icon");

        ImageIcon dummy = (ImageIcon) b.getResourceCacheManager().getNotFoundObject(ImageIcon.class);

        if (theLogo.equals(dummy)) {
            theLogo = new PEmptyIcon(1, 1);
        }
    }

    /**
    *  Find module by type
    *
    *  @param aType Module type
    *  @return Module
    */
    protected Module getModule(String aType) {

        // Returns the first module whose type equals aType, or null when no module matches; with
        // duplicates, the one found first wins.
        Module retValue = null;

        for (Iterator iter = getModules().iterator(); iter.hasNext();) {

            Module m = (Module) iter.next();

            if (m.getType().equals(aType)) {

                retValue = m;

                break;
            }
        }

        return retValue;

    }

    protected static void setAlarmSelected(GUIMessage aMessage) {

        // Cleared first, so a null message, a message without extra info or a last element that is
        // not an alarm entry all leave no alarm selected.
        theAlarmSelected = null;

        if (aMessage == null) {
            return;
        }

        Vector lst = (Vector) aMessage.getExtraInfo();

        if ((lst == null) || (lst.isEmpty())) {
            return;
        }

        // Only the last element of the extra info vector is checked; earlier entries are ignored.
        Object o = lst.get(lst.size() - 1);

        if (o instanceof PAlarmEntry) {
            theAlarmSelected = (PAlarmEntry) o;
        }

    }

    /** 
     *  Construct an Instance
     *  @param aSite Site
     *  @param aHwModel Hardware model
     *  @param aXML XML
     */
    public ModuleCabinet(ModuleSite aSite, CabinetModel aHwModel, XMLCabinet aXML) {

        super();

        // getPrefixForLog is given the incoming model because the cabinet has no model of its own
        // yet at this point.
        log("\n" + getPrefixForLog(aHwModel) + ":Ctor.");

        setSite(aSite);
        setXML(aXML);

        // Fetch current font size and location
        Tools.update();

        setLayout(null);
        setRolloverEnabled(true);
        setBackground(Tools.COLOR_CABINET_BORDER);
        setOpaque(true);
        setText(getXML().getName());

        setFont();
        setBorder();

        // The factory needs its cabinet before setHwModel, since setHwModel builds the children
        // through that factory.
        myEqFactory.setCabinet(this);

        // Builds the whole child tree now, but the hat is not selected yet because myConstructed
        // is still false.
        setHwModel(aHwModel);

        addHwStateListener();
        addLookAndFeelChangeListener();
        // objectConstructed selects the hat and then marks the cabinet as constructed, so it has
        // to come after setHwModel.
        objectConstructed();

        NetLookAndFeel.addPropertyChangeListener(this);

    }

    public Object accept(Visitor aVisitor, int aMessageType, Object aValue) {
        return aVisitor.visit(this, aMessageType, aValue);
    }

    /**
    *  Close the progress dialog of blocking/deblocking
    *
    */
    public void closeBTSBlockProgress() {

        try {

            // The dialog is destroyed only once the site reports that blocking has ended; while
            // blocking is still under way the call leaves it open.
            if ((myProgressController != null) && (getSite().isBlockOngoing() == false)) {
                myProgressController.destroy();
            }

        }
        catch (Exception e) {
            // Any exception here, including one from a missing site, is logged and never reaches
            // the caller.
            log("ModuleCabinet closeBTSBlockProgress failed:" + e, 5);
        }

    }

    /**
    *  Create the progress dialog of blocking/deblocking
    *
    */
    public void createBTSBlockProgressDlg() {

        // Needs myUnblockedCells from a previous resetGUI; each call starts a fresh count and
        // drops any earlier controller reference.
        myUnblockedCells.clear();

        myBlockedCellsSize = 0;
        myCellsToBeBlockedSize = 0;

        myProgressModel = null;
        myProgressController = null;

        Collection dm = getHwModel().getCells();

        Iterator it = dm.iterator();

        while (it.hasNext()) {

            CellModel cm = (CellModel) it.next();

            // Collect the unblocked cells
            if (cm.getBlockingState() == 57) {
                myUnblockedCells.add(String.valueOf(cm.getId()));
            }
        }

        // For example, with 4 cells collected the headline is formatted with 4 and the progress
        // text later climbs from 1/4 to 4/4.
        myCellsToBeBlockedSize = myUnblockedCells.size();

        String s = TextUtils.format("BU.BtsBlockProgressHeadline_Text", String.valueOf(myCellsToBeBlockedSize));

        ProgressDialogModel dm1 = new ProgressDialogModel();

        dm1.setTitle(getResourceString("BU.BlockingBTS_Text"));
        dm1.setHeadingText(getResourceString("BU.BlockingBTS_Text"));
        dm1.setDetailMessage(s);
        dm1.setCurrentAction("dialogcloseaction");
        dm1.setBlocking(false);

        myProgressModel = new ProgressBarModel();

        myProgressModel.setProperty("progresstate", 2);
        myProgressModel.setActionButtonVisible(false);
        // The bar is indeterminate, so progress is shown only through the text that
        // updateBTSBlockProgress rewrites.
        myProgressModel.setIndeterminated(true);
        myProgressModel.setEstimatedDurationVisible(false);
        myProgressModel.setProgressTextVisibile(true);
        myProgressModel.setProgressText(getResourceString("BU.WaitingBTSBlock_Text"));

        UserInterface UI = (UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class);

        myProgressController = ProgressFactory.createProgressBarDialog(UI.getFrame(), dm1, myProgressModel);

        // Sizing needs the view the factory just created, so it has to follow
        // createProgressBarDialog.
        setBTSBlockProgressDialogSize();

        myProgressController.getView().setResizable(false);

        //remove the progress icon
        myProgressController.getView().setIconImage(null);

        // Closing the window destroys the controller directly, without waiting for the blocking to
        // end as closeBTSBlockProgress does.
        myProgressController.getView().setProgressWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {

                    myProgressController.destroy();
                }
            });

        myProgressController.show();
    }

    /**
     *  Clean up
     */
    public void destroy() {

        // die runs before objectDestructed, which leads to the cleanup in destructed.
        log(getPrefixForLog() + ":destroy()" + ":" + getHwModel());

        die();
        objectDestructed();
    }

    /**
    *  Return the name of the site of the ModuleCabinet.
    *
    *  @return name
    */
    public String doGetObjectName() {
        // Uses the site model's name, not the cabinet's own model.
        return getSite().getHwModel().getName();
    }

    /**
    *  doHandleGUIMessage
    *
    *  Core logic for ModuleCabinet GUI message handling
    *
    *  @param aSource Message source (parent)
    *  @param aMessage Message
    */
    public void doHandleGUIMessage(Object aSource, GUIMessage aMessage) {

        // Dispatches on the message type; any type without a case is still relayed and passed to
        // the children below.
        switch (aMessage.getMessageType()) {

        // SELECT and DESELECT
        case 1:
        case 4:
        case 11:
            handleGUISelected(aSource, aMessage);

            break;

        case 2:
        case 5:
        case 12:
            handleGUIDeselected(aSource, aMessage);

            break;

        case 3:
            handleGUIUpdated(aSource, aMessage);

            break;

        case 16:
            handleGUIInserted(aSource, aMessage);

            break;

        case 13:
            handleGUIRemoved(aSource, aMessage);

            break;

        case 9:
            handleGUIAlarmSelected(aSource, aMessage);

            break;

        case 10:
            handleGUIAlarmDeselected(aSource, aMessage);

            break;

        default:
            break;
        } // of switch

        // Relay GUI message to the listener
        if (isImmutable()) {
            // Only immutable cabinets relay to the listener; in editable mode the message only
            // reaches the children.
            aMessage.sendObjectChangedMessage(this, aSource, getGUIListener());
        }

        // Send GUI message to ModuleCabinet's children
        sendGUIMessageToChildren(aSource, aMessage);

    }

    public void enableUI(boolean aFlag) {
        myEnabledUI = aFlag;
    }

    public boolean exists() {
        return true;
    }

    protected int getLCGLocation() {

        // Returns the y position of the first system module whose model is master, or 0 when none
        // is.
        List lst = get(this, ModuleSystem.class);

        for (Iterator iter = lst.iterator(); iter.hasNext();) {

            ModuleSystem module = (ModuleSystem) iter.next();

            if (module.getHwModel().isMaster()) {
                return module.getY();
            }
        }

        return 0;

    }

    public List get(Component aParent, Class aClass) {
        return Tools.instancesFetch(aParent, aClass);
    }

    /**
    *  getEQ
    *
    *  @param anId Hardware model number
    */
    public EqObject get(int anId) {

        // Walks every EqObject inside this cabinet and returns the first whose model id equals
        // anId, or null when none matches.
        for (Iterator iter = Tools.instancesFetch(this, EqObject.class).iterator(); iter.hasNext();) {

            EqObject o = (EqObject) iter.next();

            if (o.getHwModel().getId() == anId) {
                return o;
            }
        }

        return null;

    }

    public PAlarmEntry getAlarmSelected() {
        return theAlarmSelected;
    }

    /**
    *  getCabinet
    *
    *  @return this
    */
    public ModuleCabinet getCabinet() {
        return this;
    }

    /**
    *  Remove the given unit from not commissioned or other BTS unit list.
    *
    *  @param unit, unit to be removed
    *  @return true if the unit group is removed, otherwise return false
    */
    public boolean removeUnitGroup(ModuleUnit unit) {

        // Finds which list holds the unit; a unit in neither list is left alone and false is
        // returned.
        boolean result = false;

        AntennaModel ant = unit.getDetectedAntenna();

        List units = null;
        UnitGroupButton button = null;

        if (myNCUnits.contains(unit)) {
            units = myNCUnits;
            button = getNotCommissionedButton(ant);
        }
        else if (myObtsUnits.contains(unit)) {
            units = myObtsUnits;
            button = getOtherBtsButton(ant);
        }

        if (units != null) {
            units.remove(unit);

            // The button stays while any other unit in the same list is detected on the same
            // antenna; removing the last such unit also removes the button.
            if (!hasDetectedUnits(ant, units)) {

                if (button != null) {

                    // If the button being removed is selected, the selection moves to the cabinet
                    // hat first.
                    if (button.isSelected()) {
                        setCabinetHatSelected();
                    }

                    if (button instanceof NotCommissionedButton) {
                        removeNotCommissionedButton(ant);
                    }
                    else if (button instanceof OtherBtsButton) {
                        removeOtherBtsButton(ant);
                    }
                }

                result = true;
            }
            else {
                refreshPropertiesView(); //remove unit selected from property view.
            }
        }

        return result;
    }

    /**
    *  getCells
    *
    *  @return List of cells.
    */
    public List<ModuleCell> getCells() {
        return get(this, ModuleCell.class);
    }

    /**
    *  List of external filters that do not exists anymore
    *  @return List
    */
    public List<UnitModel> getExternalFiltersLost() {

        // Returns an empty list, never null, when the cabinet has no model; otherwise it lists the
        // external filters whose exists() is false.
        final List retValue = new ArrayList();

        if (isModeless()) {
            return retValue;
        }

        CabinetModel cm = getHwModel();

        for (Iterator iter = cm.getExternalFilters().iterator(); iter.hasNext();) {

            FEModel fe = (FEModel) iter.next();

            if (!fe.exists()) {
                retValue.add(fe);
            }
        }

        return retValue;
    }

    public EqFactory getFactory() {
        return myEqFactory;
    }

    public List<GUIEventMediator> getGUIChildren() {

        // The list is rebuilt on every call while holding its own lock; sendGUIMessageToChildren
        // takes the same lock, so a rebuild and a delivery cannot overlap.
        synchronized (myGUIChildren) { // Guard the whole method

            // Clear children list
            myGUIChildren.clear();

            // Add all current children
            myGUIChildren.addAll(getFactory().values());
            // Besides the factory's equipment objects, the children include every not commissioned
            // and other BTS button and each radio's antenna buttons.
            myGUIChildren.addAll(myNotCommissionedButtons.values());
            myGUIChildren.addAll(myOtherBtsButtons.values());


            List<ModuleRadio> myRadios = getRadios();

            for (ModuleRadio tmp : myRadios) {
                myGUIChildren.addAll(tmp.getAntennaButtons().values());
            }
        }

        return myGUIChildren;

    }

    /**
    *  getHwModel
    *
    *  @return CabinetModel
    */
    public CabinetModel getHwModel() {
        return (CabinetModel) myHwModel;
    }

    /**
     *  Get hardware model service. Returns null, if not immutable
     *  @return HW model service.
     */
    public BTSHwModelService getHWService() {
        // Set only in addHwStateListener, which runs in immutable mode, so it stays null
        // otherwise.
        return myHwService;
    }

    /**
     *  Get IDs of icons
     *  @return IDs of icons
     *  @see EqObject
     */
    public int[] getIconIDs() {
        return myIcons;
    }

    /**
     *  getLogoIconEditable
     *
     *  @return Icon
     *  @see #getLogoIconImmutable
     */
    public Icon getLogoIconEditable() {
        return getLogoIconImmutable();
    }

    /**
    *  getLogoIconImmutable
    *
    *  @return Icon
    */
    public Icon getLogoIconImmutable() {
        return theLogo;
    }

    /**
    *  Get PModel
    *  @return Model object
    */
    public Cabinet getModelObject() {
        // Casts the hardware model's CA model to Cabinet; it fails if that object is of another
        // type.
        return (Cabinet) getHwModel().getCAModel();
    }

    /**
    *  getModules
    *
    *  @return Modules
    */
    public List<Module> getModules() {
        return get(this, Module.class);
    }

    public boolean getMouseOnHat() {
        return myMouseOnHat;
    }

    public NotCommissionedButton getNotCommissionedButton(AntennaModel aUnit) {
        return myNotCommissionedButtons.get(aUnit);
    }

    public List<ModuleUnit> getNotCommissionedUnits() {
        return myNCUnits;
    }

    /**
    *  getNumber
    *
    *  @return Model id
    */
    public int getNumber() {
        return getHwModel().getId();
    }

    public OtherBtsButton getOtherBtsButton(AntennaModel aUnit) {
        return myOtherBtsButtons.get(aUnit);
    }

    public List<ModuleUnit> getOtherBtsUnits() {
        return myObtsUnits;
    }

    public Container getParentContainer() {

        Container parent = getParent();

        // Walks up the parents to the nearest JScrollPane; returns null when none encloses the
        // cabinet.
        while ((parent != null) && (parent instanceof JScrollPane == false)) {
            parent = parent.getParent();
        }

        return parent;

    }

    public int getParentWidth() {

        Container parent = getParentContainer();

        // 0 when the cabinet is not inside a scroll pane.
        if (parent != null) {
            return parent.getWidth();
        }

        return 0;

    }

    public Point getPopupLocation(MouseEvent e) {

        if (e != null) {
            return super.getPopupLocation(e);
        }

        // With no mouse event, the popup goes inside the top shape, one fifth of its width across
        // and half its height down; bounds at x 10, y 0, width 200, height 40 give the point 50,
        // 20.
        ModuleCabinetUI mui = (ModuleCabinetUI) getUI();

        Rectangle s = mui.getTopShape().getBounds();

        return new Point(s.x + (s.width / 5), s.y + (s.height / 2));
    }

    public Dimension getPreferredSize() {

        // Once destructed, or with no layout, it reports the enclosing scroll pane's size, or 0 by
        // 0 when there is none.
        if (isDestructed() || (myLayout == null)) {

            Container cntr = getParentContainer();

            if (cntr != null) {
                return cntr.getSize();
            }

            return new Dimension(0, 0);
        }

        return new Dimension(myLayout.getPreferredWidth(), myLayout.getPreferredHeight());

    }

    public List<ModuleRadio> getRadios() {
        return get(this, ModuleRadio.class);
    }

    /**
     *  Returns list of SameBand Combiners that is lost: i.e. which does not 
     *  exists now
     *
     *  @return SBC Lost
     */

    public List<UnitModel> getSamebandCombinersLost() {

        // Returns null, not an empty list, when the cabinet has no model, so callers must check
        // for null; otherwise it lists combiners whose exists() is false.
        if (isModeless()) {
            return null;
        }

        List retValue = new ArrayList();

        CabinetModel cm = getHwModel();

        for (Iterator iter = cm.getSameBandCombiners().iterator(); iter.hasNext();) {

            FAModel fe = (FAModel) iter.next();

            if (!fe.exists()) {
                retValue.add(fe);
            }
        }

        return retValue;
    }

    /**
    *  getSelected
    *
    *  @return selected
    */
    public Object getSelected() {
        return mySelected;
    }

    public ModuleSite getSite() {
        return mySite;
    }

    /**
     * Maps the enum onto the int codes of the overload below: BLOCKED to 55, UNBLOCKED to 57,
     * DEFERRED to 62; any other value gives null.
     */
    public Icon getStateIcon(ObjectModel.BlockState aState) {

        switch (aState) {

        case BLOCKED:
            return getStateIcon(55);

        case UNBLOCKED:
            return getStateIcon(57);

        case DEFERRED:
            return getStateIcon(62);
        }

        return null;

    }

    /**
    *  getStateIcon
    *
    *  @param aState State
    *  @return Icon
    */
    public Icon getStateIcon(int aState) {

        // No icon at all while the cabinet has no model or is disconnected.
        if (isModeless() || isDisconnected()) {
            return null;
        }

        switch (aState) {

        // Operational states
        case 38:
            return getResourceIcon("Commissioned_Icon");

        case 39:
            return getResourceIcon("Configured_Icon");

        case 41:
            return getResourceIcon("OnAir_Icon");

        case 40:
            return getResourceIcon("Integrated_Icon");

        case 37:
            return getResourceIcon("NotCommissioned_Icon");

        case 42:
            return getResourceIcon("TestDedicated_Icon");

        // Blocking states
        case 55:
            return getResourceIcon("Blocked_Icon");

        case 62:
            return getResourceIcon("DeferredBlock_Icon");
        }

        return null;
    }

    public String getUIClassID() {
        return UICLASS_ID;
    }

    public String getUnitName(int aPosition) {
        return Tools.getName(aPosition, getHwModel());
    }

    /**
    *  Get XML
    *  @return XML cabinet
    */
    public XMLCabinet getXML() {
        return (XMLCabinet) super.getXML();
    }

    public boolean hasSixConnectors() {

        // True as soon as any radio that has a model, is visible and has at least six antennas is
        // found; hidden radios never count.
        List lst = getRadios();

        for (Iterator iter = lst.iterator(); iter.hasNext();) {

            ModuleRadio m = (ModuleRadio) iter.next();

            if (m.hasModel()) {

                if (m.isVisible()) {

                    if (m.getHwModel().getAntennaCount() >= 6) {
                        return true;
                    }
                }
            }
        }

        return false;

    }

    /**
    *  hwStateChanged
    *
    *  Hardware state listener method. Update state and icon.
    *
    *  @param aResult Results
    *
    */
    public void hwStateChanged(ValidationResults aResult) {

        // Both keys must be ok; a failure in either one marks the cabinet as initialising.
        myHWStateOk = ((aResult.isResultOk(HWValidator.Keys.RADIO)) && (aResult.isResultOk(HWValidator.Keys.SYSTEM)));

        log("[Relation] cabinet HW state changed to: " + myHWStateOk, 2);

        // The icon is refreshed before the update message goes out, so anything that handles the
        // message already sees the new state.
        updateIcon();

        // Send update GUI message
        objectChanged(this, new GUIMessage(this, Integer.valueOf(1), 1, 3));

    }

    public boolean isDeselectable() {
        return false;
    }

    public boolean isEnabledUI() {
        return myEnabledUI;
    }

    public boolean isLocked() {
        return myLocked;
    }

    public void keyPressed(KeyEvent e) {

        // ignored
    }

    public void keyReleased(KeyEvent e) {

        // ignored
    }

    public void keyTyped(KeyEvent e) {

        // ignored
    }

    public void layout(EqRack.Rack aRack) {
        myLayout.layout(aRack);
    }

    public void mouseDragged(MouseEvent e) {

        // Hat hover is only tracked while the cabinet is not selected; setMouseOnHat returns true
        // only on a change, so repaint runs only when the hover state flips.
        boolean b = (!isSelected() && (setMouseOnHat(mouseOnHat(e))));

        if (b) {
            repaint();
        }
    }

    public void mouseExited(MouseEvent e) {

        super.mouseExited(e);

        // Leaving the component always clears the hover flag, and repaints only if it was set.
        boolean b = (setMouseOnHat(false));

        if (b) {
            repaint();
        }
    }

    public void mouseMoved(MouseEvent e) {

        super.mouseMoved(e);

        boolean b = (setMouseOnHat(mouseOnHat(e)));

        if (b) {
            repaint();
        }
    }

    public void objectConstructed() {

        super.objectConstructed();

        log(getPrefixForLog() + ":objectConstructed().");

        // Without a GUI listener the hat selection is posted to the Swing event queue and runs
        // later; with one it runs at once.
        if (getGUIListener() == null) {

            Runnable r = new Runnable() {
                public void run() {
                    setCabinetHatSelected();
                }
            };

            SwingUtilities.invokeLater(r);
        }
        else {
            setCabinetHatSelected();
        }

        // okay to set cabinet hat to be selected.
        myConstructed = true;

    }

    /**
    *  propertyChange
    *
    *  @param aEvent
    */
    public void propertyChange(PropertyChangeEvent aEvent) {

        String tmp = aEvent.getPropertyName();

        //fontsize changed, we need to do relayout
        if (tmp.equals("fontSizeIncrement")) {
            scale(); //do relayout

            return;
        }

        super.propertyChange(aEvent);

        if (tmp.equalsIgnoreCase("unitCreated")) {

            UnitModel um = (UnitModel) aEvent.getNewValue();

            //SV unit in the DB should not be shown on UI.
            if (HWConstants.SV.equals(um.getType())) {
                return;
            }

            EqObject obj = myEqFactory.getInstance(um);
            myContainerizer.containerize(obj);
            update();

        }
        else if (tmp.equalsIgnoreCase("cellCreated")) {

            // A new cell is only containerized; unlike units and cell groups, no relayout or
            // repaint follows here.
            myContainerizer.containerize(myEqFactory.getInstance((CellModel) aEvent.getNewValue()));

        }
        else if (tmp.equalsIgnoreCase("unitDestroyed") ||
                tmp.equalsIgnoreCase("cellDestroyed") ||
                tmp.equalsIgnoreCase("cellGroupDestroyed")) {

            // Nothing to do on destruction events
        }
        else if (tmp.equalsIgnoreCase("cellGroupCreated")) {

            myContainerizer.containerize(myEqFactory.getInstance((CellGroupModel) aEvent.getNewValue()));
            update();

        }
        else if (tmp.equalsIgnoreCase("objectDestroyed")) {
            // Clearing the model runs resetGUI through setHwModel, which removes every child.
            setHwModel(null);
        }
        else {
            //sending a message to my child let the child execute handle 
            //the same event	
            setEnabledActions();
            sendGUIMessage(this, null, 1, 3);
        }
    }

    /**
     * Refresh GUI
     */
    public void refresh() {

        // Nothing to refresh here
    }

    public void removeNotCommissionedButton(AntennaModel aUnit) {

        NotCommissionedButton but = getNotCommissionedButton(aUnit);

        // A button that has no parent is left in the map as it is.
        if ((but != null) && (but.getParent() != null)) {
            but.getParent().remove(but);
            myNotCommissionedButtons.remove(aUnit);
        }

    }

    public void removeOtherBtsButton(AntennaModel aUnit) {

        OtherBtsButton but = getOtherBtsButton(aUnit);

        if ((but != null) && (but.getParent() != null)) {

            if (but.getParent() != null) {
                but.getParent().remove(but);
            }

            myOtherBtsButtons.remove(aUnit);
        }

    }

    /**
    *  Scale components
    */
    public void scale() {

        // Fetch current font size and location
        Tools.update();

        // Scale font
        setFont();

        // Scale border
        setBorder();

        // Scale all child components
        for (Component child : getComponents()) {

            if (child instanceof Scalable) {
                ((Scalable) child).scale();
            }
        }

        // Layout children
        update();

    }

    /**
     * Send GUI message to all children
     */
    public void sendGUIMessageToChildren(Object aSource, GUIMessage aMessage) {

        List myChildren = getGUIChildren();

        // Locks the same list getGUIChildren fills, so the list cannot be rebuilt while the
        // children are being notified.
        synchronized (myChildren) { // Guard iteration

            // Send message to children
            for (GUIEventMediator child : (List<GUIEventMediator>) myChildren) {
                child.objectChanged(aSource, aMessage);
            }
        }
    }

    public void attachMessage(int aOId, StatusMessage aMessage) {

        // Close old balloon
        if (this.myBalloon != null) {
            // The old balloon is closed but the field keeps it until a new one replaces it; a null
            // message leaves that closed balloon in place.
            this.myBalloon.close();
        }

        // Add new balloon if there is a message to show
        if (aMessage == null) {
            return;
        }

        // The balloon is anchored on the EqObject whose model id is aOId; if none matches, the
        // anchor is null.
        EqObject eqObj = get(aOId);

        Balloon balloon =
                new Balloon(eqObj, null, aMessage.getHeader(), aMessage.getMessage(), aMessage.getType());

        myBalloon = balloon;

        // If the cabinet is not on screen yet, the balloon stays stored and addNotify shows it
        // later.
        if (isShowing()) {
            this.myBalloon.showBalloon();
        }

    }

    public void addNotify() {

        super.addNotify();

        // Re-shows the stored balloon whenever the cabinet joins a displayed hierarchy;
        // removeNotify closes it again when the cabinet leaves.
        if (this.myBalloon != null) {
            this.myBalloon.showBalloon();
        }

    }

    public void removeNotify() {

        if (this.myBalloon != null) {
            this.myBalloon.close();
        }

        super.removeNotify();

    }

    public void closeMessage() {

        // Unlike attachMessage, this also drops the balloon, so addNotify no longer shows it.
        if (this.myBalloon != null) {
            this.myBalloon.close();
            this.myBalloon = null;
        }

    }

    /**
    *  setEnabledActions
    *  Enabled actions that this cabinet can take
    */
    public void setEnabledActions() {

        // Only the cabinet that owns the actions changes them; otherwise it leaves them all
        // untouched.
        if (isActionOwner() == false) {
            return;
        }

        // Everything starts disabled and only the cases below turn actions back on, so each call
        // fully replaces the previous set.
        disableActions();

        // Help always enabled
        getAction(ActionID.EQVIEW_HELP).setEnabled(true);

        if (isModeless() || isDisconnected()) {
            return;
        }

        // We have site model
        final SiteModel sm = getSite().getHwModel();

        // For example, with a reset ongoing, no cancel ongoing and no unblock ongoing, only help
        // and cancel reset end up enabled.
        if (isSiteResetOngoing() || isCancelSiteResetOngoing()) {

            // if site reset is ongoing => enable cancel
            if (isSiteResetOngoing() && !isCancelSiteResetOngoing() && !getSite().isUnblockOngoing()) {

                getAction(ActionID.CANCEL_SITE_RESET).setEnabled(true);

            }
            else if (isCancelSiteResetOngoing() && !getSite().isUnblockOngoing() && getSite().isBlockOngoing()) {

                getAction(ActionID.SITE_UNBLOCK).setEnabled(true);

            }

            // No other actions while reset ongoing
            return;
        }

        // Reset enabled
        getAction(ActionID.SITE_RESET).setEnabled(true);

        // Return if unblock on going
        if (getSite().isUnblockOngoing()) {
            return;
        }

        // Unblocked site enables block, otherwise unblock
        if ((sm.getBlockState() == ObjectModel.BlockState.UNBLOCKED) && getSite().isBlockOngoing() == false) {

            // Block is enabled only if actually site is unblocked
            if (getSite().isUnblocked()) {
                getAction(ActionID.SITE_BLOCK).setEnabled(true);
            }
        }
        else {
            getAction(ActionID.SITE_UNBLOCK).setEnabled(true);
        }

    }

    public void setEnabledCellActions(boolean aEnabledActions) {
        setEnabledActions(aEnabledActions);
    }

    public void setEnabledUnitActions(boolean aEnabledActions) {
        setEnabledActions(aEnabledActions);
    }

    /**
     *  Object model is setup just after creation ==> requires update
     *
     *  @param aModel New object model
     */
    public void setHwModel(ObjectModel aModel) {

        // Before a model exists the log prefix is built from the incoming model.
        if (hasModel() == false) {
            log(getPrefixForLog(aModel) + ":setHwModel(" + aModel + ")");
        }
        else {
            log(getPrefixForLog() + ":setHwModel(" + aModel + ")");
        }

        // Reset GUI when model is null
        if (aModel == null) {
            // A null model resets the GUI before the super class clears the model, so the children
            // are destroyed while the old model is still set.
            resetGUI();
        }

        // Let super setup model
        super.setHwModel(aModel);

        // Build GUI when model set
        if (hasModel()) {
            // buildGUI runs only after the super class stores the model, because it reads the
            // children's models through getHwModel.
            buildGUI();
        }
    }

    public void setLocked(boolean aLocked) {

        if (isLocked() != aLocked) {

            myLocked = aLocked;

            repaint();
        }

    }

    public boolean setMouseOnHat(boolean b) {

        // Returns whether the flag changed, which the mouse handlers use to decide whether to
        // repaint.
        boolean retValue = (myMouseOnHat != b);

        myMouseOnHat = b;

        return retValue;

    }

    /**
     * Replaces the list but not the list that existing buttons already hold.
     */
    public void setNotCommissionedUnits(List<ModuleUnit> aNCUnits) {
        myNCUnits = aNCUnits;
    }

    public void setOtherBtsUnits(List<ModuleUnit> aUnits) {
        myObtsUnits = aUnits;
    }

    /**
    *  setSelected
    *
    *  Store the selected object.
    *
    *  @param o Selected object
    */
    public void setSelected(Object o) {

        // Compared by identity, so setting the same object again does nothing.
        if (mySelected == o) {
            return;
        }

        mySelected = o;
    }

    public void setSelectedEqObject(int aId) {

        List lst = get(this, EqObject.class);

        for (Iterator iter = lst.iterator(); iter.hasNext();) {

            EqObject o = (EqObject) iter.next();

            // Selects every EqObject with this model id, not just the first one.
            if (aId == o.getHwModel().getId()) {
                o.setSelected(true);
            }
        }

    }

    /**
     *  clearEqViewSelection
     *  To clear all the selections in equipment view
     */
    private void clearEqViewSelection() {

        List lst = get(this, EqObject.class);

        Iterator it = lst.iterator();

        while (it.hasNext()) {

            EqObject o = (EqObject) it.next();
            o.setSelected(false);
        }
    }

    /**
     *  Relay to every EqObject and not commissioned unit
     *  @see #showAntenna
     */
    public void show(int aID[], int aMask, boolean aFlag, boolean aForce) {

        // The super class handles this cabinet, so it is removed from the list before the loop to
        // avoid showing it twice.
        super.show(aID, aMask, aFlag, aForce);

        List lst = get(this, EqObject.class);

        lst.remove(this);

        Iterator it = lst.iterator();

        while (it.hasNext()) {

            EqObject o = (EqObject) it.next();
            o.show(aID, aMask, aFlag, aForce);
        }

        // Not commissioned units also receive the call.
        it = myNCUnits.iterator();

        while (it.hasNext()) {

            ModuleUnit o = (ModuleUnit) it.next();
            o.show(aID, aMask, aFlag, aForce);
        }

        // With mask 2, highlights of the other BTS buttons are left as they were.
        if (aMask == 2) {
            return;
        }

        it = get(this, OtherBtsButton.class).iterator();

        while (it.hasNext()) {

            OtherBtsButton obtsButton = (OtherBtsButton) it.next();

            // Each button is first cleared and then highlighted if it holds a unit for any of the
            // IDs; with IDs 5 and 8, a button holding unit 8 ends up highlighted.
            obtsButton.setHighlighted(false);

            for (int i = 0; i < aID.length; i++) {

                if (obtsButton.getUnit(aID[i]) != null) {
                    obtsButton.setHighlighted(true);

                    break;
                }
            }
        }

    }

    /**
     *
     *  @param aRadio, radio model
     *  @see #show
     */
    public void showAntenna(int aRadio, int aID[], int aMask, boolean aFlag, boolean aForce) {

        // aRadio must be the model id of a ModuleRadio in this cabinet, because the result of get
        // is cast and then used without a check.
        ModuleRadio rm = (ModuleRadio) get(aRadio);

        rm.showAntenna(aID, aMask, aFlag, aForce);

    }

    /**
     *  Do not show anything at all.
     *
     **/
    public void showNothing() {

        // Every equipment object and not commissioned unit is shown with the same arguments, and
        // then every selection is cleared.
        List lst = get(this, EqObject.class);

        for (Iterator iter = lst.iterator(); iter.hasNext();) {

            EqObject o = (EqObject) iter.next();

            o.show(7, false, true);
        }

        for (Iterator iter = myNCUnits.iterator(); iter.hasNext();) {

            ModuleUnit o = (ModuleUnit) iter.next();

            o.show(7, false, true);
        }

        clearEqViewSelection();

    }

    /**
     *  showRemoveFailedDialog
     *  @param aUnit aUnitModel
     */
    public void showRemoveFailedDialog(UnitModel aUnit) {

        if (aUnit == null) {
            return;
        }

        // The unit's GUI name is put into both the headline and the text.
        String header =
                format(getResourceString("RemoveUnitFailed_Headline"), Tools.getGuiName(aUnit));

        String message =
                format(getResourceString("RemoveUnitFailed_Text"), Tools.getGuiName(aUnit));

        myRemoveUnitFailedDialog =
                StaticDialogs.getErrorDialogBox("Remove", header, message, new String[] { "CloseButton" },
                                                JOptionPane.OK_OPTION, null);

        if (myRemoveUnitFailedDialog != null) {
            myRemoveUnitFailedDialog.setVisible(true);
        }

    }

    /**
     * Relayout, repaint and refresh the property view
     */
    public void update() {

        // Skipped while the UI is disabled, which is the case during resetGUI until buildGUI
        // enables it again.
        if (isEnabledUI()) {

            locateAll();

            repaint();

            //Update the propertyView as well
            refreshPropertiesView();
        }
    }

    /**
     * Update EqObject
     * @param aObject Object to update
     */
    public void update(EqObject aObject) {

        if (isEnabledUI()) {
            // The object is placed again before the relayout, so a changed unit can move to
            // another area.
            myContainerizer.containerize(aObject);

            update();
        }

    }

    /**
    *  Update the number of the blocked cells
    *
    *  @param aBlockedCell The blocked cell model
    */
    public void updateBTSBlockProgress(CellModel aBlockedCell) {

        // Does nothing until createBTSBlockProgressDlg has created the progress model.
        if (myProgressModel == null) {
            return;
        }

        int cell_id = aBlockedCell.getId();

        int s1 = myUnblockedCells.size();

        // Only a report of state 55, which getStateIcon(BlockState) uses for BLOCKED, counts, and
        // only for a cell that was collected when the dialog opened.
        if (aBlockedCell.getBlockingState() == 55) {

            for (int i = 0; i < s1; i++) {

                //compare with cellID list
                if (Integer.parseInt((String) myUnblockedCells.get(i)) == cell_id) {

                    myBlockedCellsSize++;

                    Object[] format = new Object[] { String.valueOf(myBlockedCellsSize),
                            String.valueOf(myCellsToBeBlockedSize) };

                    myProgressModel.setProgressText(TextUtils.format("BU.BtsBlockProgressEvent_Text", format));

                    //remove the counted cell so that it is not counted twice
                    myUnblockedCells.remove(myUnblockedCells.get(i));

                    break;
                }
            }
        }
    }

    /**
    *  addHwStateListener
    *
    */
    protected void addHwStateListener() {

        // Only immutable cabinets listen for hardware state, and this is also the only place that
        // sets the service field.
        if (isImmutable()) {
            myHwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
            myHwService.addHWStateListener((HWStateListener) this);
        }

    }

    protected void addLookAndFeelChangeListener() {
    }

    /**
    *  buildGUI
    *
    *  Setup data for subareas like radios.
    */
    protected void buildGUI() {

        log("\n" + getPrefixForLog() + ":buildGUI()");

        // Without a model nothing is reset or built, so the existing children stay.
        if (isModeless()) {
            log(getPrefixForLog() + ":buildUI() -> Failed: No cabinet.");
            return;
        }

        // Reset children
        resetGUI();

        // Enable UI
        enableUI(true);

        // Create everything
        createGUI();

        // Locate all children (containerize must be done, so that location of units are right)
        locateAll();

        // set the first row button to be selected.
        if (myConstructed) {
            setCabinetHatSelected();
        }

    }

    /**
     *  connected
     */
    synchronized protected void connected() {

        // Allow activity again
        ObjectOperational.setInterrupted(false);

        // Enable actions for UI
        setEnabledActions(true);

        // Send status information to parent
        if (getGUIListener() != null) {
            // Tells the listener about the reconnection only when one is attached.
            getGUIListener().objectChanged(this, new GUIMessage(this, null, 1, 1));
        }

    }

    protected EqArea createALDArea(ModuleRadio aRadio) {

        log("Create ALD EqArea for " + aRadio.getPrefixForLog());

        // Create base area for units
        EqArea area = new EqArea(this, aRadio, false, true);

        add(area);

        return area;

    }

    protected EqArea createArea(ModuleRadio aRadio) {

        log("Create EqArea for " + aRadio.getPrefixForLog());

        // Create base area for units
        EqArea area = new EqArea(this, aRadio, false, false);

        add(area);

        return area;

    }

    protected void createCellGroups() {

        log(getPrefixForLog() + "Create <" + EqFactory.EQ_CELLGROUP + "> equipments start.");

        // Check having type
        if (myEqFactory.isSupportedType(EqFactory.EQ_CELLGROUP) == false) {
            log(getPrefixForLog() + "Create <" + EqFactory.EQ_CELLGROUP + "> equipments not supported.\n");
            return;
        }

        // Get model ojects for cell groups
        List cgmList = getHwModel().getCellGroups();

        if ((cgmList == null) || (cgmList.isEmpty())) {
            log(getPrefixForLog() + "Create <" + EqFactory.EQ_CELLGROUP + "> equipments nothing.\n");
            return;
        }

        for (Iterator citer = cgmList.iterator(); citer.hasNext();) {

            CellGroupModel cm = (CellGroupModel) citer.next();

            myContainerizer.containerize(myEqFactory.getInstance(cm));
        }

        log(getPrefixForLog() + "Create <" + EqFactory.EQ_CELLGROUP + "> equipments done.\n");

    }

    protected void createCells() {

        log(getPrefixForLog() + "Create <" + EqFactory.EQ_CELL + "> equipments start.");

        // Check having type
        if (getFactory().isSupportedType(EqFactory.EQ_CELL) == false) {
            log(getPrefixForLog() + "Create <" + EqFactory.EQ_CELL + "> equipments not supported.\n");
            return;
        }

        // Create cell children to this cabinet
        List cells = getHwModel().getCells();

        if ((cells == null) || (cells.isEmpty())) {
            log(getPrefixForLog() + "Create <" + EqFactory.EQ_CELL + "> equipments nothing.\n");
            return;
        }

        for (Iterator citer = cells.iterator(); citer.hasNext();) {

            CellModel cm = (CellModel) citer.next();

            myContainerizer.containerize(myEqFactory.getInstance(cm));
        }

        log(getPrefixForLog() + "Create <" + EqFactory.EQ_CELL + "> equipments done.\n");

    }

    /**
     *  Create equipments for the unit models of the given type
     *  @param aType Type
     */
    protected void createEQ(String aType) {

        log(getPrefixForLog() + "Create <" + aType + "> equipments start.");

        // Check having type
        if (getFactory().isSupportedType(aType) == false) {

            log(getPrefixForLog() + "Create <" + aType + "> equipments not supported.\n");

            return;
        }

        // Get model ojects for the type
        List units = getHwModel().getUnitModels(aType);

        if ((units == null) || (units.isEmpty())) {

            log(getPrefixForLog() + "Create <" + aType + "> equipments nothing.\n");

            return;
        }

        for (Iterator iter = units.iterator(); iter.hasNext();) {

            UnitModel um = (UnitModel) iter.next();

            // The factory supplies the equipment object for each model, and the containerizer
            // places it in its area.
            myContainerizer.containerize(myEqFactory.getInstance(um));
        }

        log(getPrefixForLog() + "Create <" + aType + "> equipments done.\n");

    }

    protected void createFreeStandingUnits() {
    }

    /**
    *  createGUI
    */
    protected void createGUI() {

        log(getPrefixForLog() + ":createGUI() start.");

        // Create UNITs
        createUnits();

        // Create free standing units
        createFreeStandingUnits();

        // Create cells
        createCells();

        // Create cellgroups
        createCellGroups();

        log(getPrefixForLog() + ":createGUI() end.\n");

    }
    
    public void setRFChainVisible(int rp3Interface, boolean visible){
    	List lst = getRadios();
        Iterator iter = lst.iterator();

        while (iter.hasNext()) {

        	ModuleRadio rm = (ModuleRadio) iter.next();

        	// Every radio whose link master RP3 interface matches is shown or hidden together with
        	// its unit, ALD and other BTS areas.
        	if (rm.getHwModel().getLinkMasterRP3Interface() == rp3Interface)
            {
        		rm.setVisible(visible);
        		if (rm.getALDArea() != null){
        			rm.getALDArea().setVisible(visible);
        		}
        		if (rm.getOtherBtsArea() != null){
        			rm.getOtherBtsArea().setVisible(visible);
        		}
        		if (rm.getArea() != null){
        			rm.getArea().setVisible(visible);
        		}
        		//Set related cells visible
        		for (ModuleCell cm : getCells()) {
					 // A cell follows the radio when its first antenna is one of that radio's
					 // antennas.
					 if (rm.getHwModel().getAntennas().contains(cm.getHwModel().getFirstAntenna())){
						 cm.setVisible(visible);
					 }
        		}
            }
        }
    	// Relayout always runs, even when no radio matched.
    	locateAll();
    }

    protected NotCommissionedButton createNC(ModuleUnit aUnit, AntennaModel aAntenna) {

        // Only exact ModuleMHA and ModuleTiltImpl classes get a button; subclasses are refused
        // because getClass is compared with equals.
        if (!(aUnit.getClass().equals(ModuleMHA.class) || aUnit.getClass().equals(ModuleTiltImpl.class))) {
            return null;
        }

        // No detected not commissioned unit -> no button
        if (hasDetectedUnits(aAntenna, myNCUnits) == false) {
            return null;
        }

        //check whether the button is contained or new
        if (myNotCommissionedButtons.containsKey(aAntenna)) {
            return myNotCommissionedButtons.get(aAntenna);
        }

        // The button gets the shared list, not a copy, so units added to myNCUnits later are in
        // its list too.
        NotCommissionedButton but = new NotCommissionedButton(this, myNCUnits, aAntenna);

        but.setGUIListener(this);

        myNotCommissionedButtons.put(aAntenna, but);

        return but;
    }

    protected OtherBtsButton createOtherBts(ModuleUnit aUnit, AntennaModel aAntenna) {

        // Same class filter as createNC: only exact ModuleMHA and ModuleTiltImpl instances
        // qualify.
        if (!(aUnit.getClass().equals(ModuleMHA.class) || aUnit.getClass().equals(ModuleTiltImpl.class))) {
            return null;
        }

        // No detected other BTS unit -> no button
        if (hasDetectedUnits(aAntenna, myObtsUnits) == false) {
            return null;
        }

        //check whether the button is contained or new
        if (myOtherBtsButtons.containsKey(aAntenna)) {
            return myOtherBtsButtons.get(aAntenna);
        }

        // The button gets the shared list of other BTS units, not a copy.
        OtherBtsButton but = new OtherBtsButton(this, myObtsUnits, aAntenna);

        but.setGUIListener(this);

        myOtherBtsButtons.put(aAntenna, but);

        return but;

    }

    /**
     * Checks whether any radio in the chain has an antenna with an other BTS button.
     * @param RPInterface RP3 interface of module radio under which other BTSs unit
     *  will be checked.
     * @return True if an antenna of a radio in the chain has an other BTS button
     */
    protected boolean hasOtherBtsUnits(int RPInterface) {
        
    	// True as soon as any radio in the chain on this interface has an antenna that already
    	// owns an other BTS button.
    	Iterator it = getHwModel().getRadiosInChain(RPInterface).iterator();
    	
    	while (it.hasNext()){
    		RFModel rf = (RFModel)it.next();
    		
        	if (hasOTBSButton(rf)){
        		return true;
        	}
    	}
        return false;
    }
    
    private boolean hasOTBSButton(RFModel rfModel){
    	// Tests each antenna key of the button map against the radio's antennas.
    	Iterator it = myOtherBtsButtons.keySet().iterator();
    	while (it.hasNext()){
    		AntennaModel aModel = (AntennaModel)it.next();
    		if (rfModel.getAntennas().contains(aModel)){
    			return true;    		
    		}
    	}
    	return false;
    }

    /**
     *  Create areas for "OtherBTS" objects. Ensure that only one area is created
     *  for each radio.
     */
    protected void createOtherBtsAreas() {

        // Create only once
        if (getOtherBtsAreas().size() == 0) {

            List lst = getRadios();

            Iterator iter = lst.iterator();

            while (iter.hasNext()) {

                ModuleRadio m = (ModuleRadio) iter.next();

                m.setObtsArea(createAreaOtherBts(m));
            }
        }

    }

    /**
     * Remove all "Other BTS" areas.
     */
    protected void removeAllOtherBtsAreas() {

        // Each other BTS area is emptied and then removed from the cabinet.
        List lst = getOtherBtsAreas();

        Iterator iter = lst.iterator();

        while (iter.hasNext()) {

            EqArea area = (EqArea) iter.next();

            if (area != null) {

                area.removeAll();
                remove(area);

                area = null;
            }
        }

    }

    /**
    *  createUnits
    */
    protected void createUnits() {

        if (!hasModel()) {
            return;
        }

        for (int i = 0; i < theEQs.length; i++) {

            String type = theEQs[i];

            // The radio entry is split on commas and each part is created as its own type; every
            // other entry is created as one type.
            if (type.equals(EqFactory.EQ_RADIO)) {

                String[] types = type.split(",");

                for (int j = 0; j < types.length; j++) {
                    createEQ(types[j]);
                }
            }
            else {
                createEQ(type);
            }
        }

    }

    protected void destructed() {

        // Remove hardware model change listener
        removeHwStateListener();

        // Remove look and feel change listener
        removeLookAndFeelChangeListener();

        if (isImmutable()) {
            SWFileReceiver fileReceiver =
                    (SWFileReceiver) PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);
            fileReceiver.removeExternalFileTransferListener(mySWVersionListener);
        }

        // Actions are reset only outside editable mode.
        if (isEditable() == false) {
            resetActions();
        }

        // The site is dropped last; every method that calls getSite fails after this point.
        mySite = null;

        log(getPrefixForLog() + ":destructed.");

    }

    /**
     *  disconnected
     */
    synchronized protected void disconnected() {

        // Interrupt all activity (thread or GUI)
        ObjectOperational.setInterrupted(true);

        // Remove confirmation dialog
        if (myRemoveUnitConfirmationDialog != null) {

            myRemoveUnitConfirmationDialog.setVisible(false);
            myRemoveUnitConfirmationDialog.dispose();
            myRemoveUnitConfirmationDialog = null;
        }

        // Remove confirmation dialog list
        if (myRemoveUnitsConfirmationDialog != null) {

            myRemoveUnitsConfirmationDialog.setVisible(false);
            myRemoveUnitsConfirmationDialog.dispose();
            myRemoveUnitsConfirmationDialog = null;
        }

        // Remove remove failed dialog
        if (myRemoveUnitFailedDialog != null) {

            myRemoveUnitFailedDialog.setVisible(false);
            myRemoveUnitFailedDialog.dispose();
            myRemoveUnitFailedDialog = null;
        }

    }

    protected Icon doGetIcon() {

        // Check animated icon
        Icon icon = getIcon(1);

        if (isAnimated(icon)) {
            return icon;
        }

        icon = getIcon(3);

        if (isAnimated(icon)) {
            return icon;
        }

        return null;
    }

    protected Icon doGetIcon(int aId) {

        // Editable mode never has a state icon, since getStateIconEditable returns null; only the
        // logo shows.
        if (isEditable()) {

            switch (aId) {

            case 1:
                return getStateIconEditable();

            case 3:
                return getLogoIconEditable();
            }

        }
        else {

            switch (aId) {

            case 1:
                return getStateIconImmutable();

            case 3:
                return getLogoIconImmutable();
            }

        }

        return null;

    }

    protected String doGetPropertyHeader() {
        return getResourceString("BTSPropertiesView.Header_Text");
    }

    protected void doGetPropertyLabels(PropertiesLabels aLabels) {

        // Every label comes from the site model, not the cabinet's own model.
        SiteModel sm = getSite().getHwModel();

        aLabels.addValue(getResourceString("Name_Text"), String.valueOf(sm.getName()));
        aLabels.addValue(getResourceString("BTSId_Text"), String.valueOf(sm.getBSId()));
        aLabels.addValue(getResourceString("BTSName_Text"), getResourceString("FlexiBTSSiteName_Text"));
        aLabels.addValue(getResourceString("BTSAddress_Text"), sm.getAddress());
        aLabels.addValue(getResourceString("HostAddress_Text"), sm.getHostAddress());

        // The software package version comes from the file receiver service, not from the site
        // model.
        String swPackageVersion =
                ((SWFileReceiver) PoseidonRuntime.getRuntime().getService(SWFileReceiver.class)).getSWVersions()
                        .getSWPackageVersion();

        aLabels.addValue(getResourceString("SWPackageVersion_Text"), swPackageVersion);

        aLabels.addTitle("States", getResourceString("States_Title_Text"));

        aLabels.addValue("States", getResourceString("BTSOperationalState_Text"),
                         getStateIcon(sm.getOperationalState()), sm.getOperationalStateText());

        aLabels.addValue("States", getResourceString("BlockingState_Text"), getStateIcon(sm.getBlockState()),
                         sm.getBlockinStateText());

        // The initialising row is added only while the last hardware validation is not ok.
        if (myHWStateOk == false) {

            aLabels.addValue("States", getResourceString("Initialised_Text"),
                             getResourceIcon("InitialisingStateAnimated"), getResourceString("InitialisedNo_Text"));
        }

        aLabels.addTitle("Master Units", getResourceString("Master_Units_Title_Text"));

        aLabels.addValue("Master Units", getResourceString("OAM_Master_Text"), sm.getOAMMasterText());

        aLabels.addValue("Master Units", getResourceString("Telecom_Master_Text"), sm.getTcomMasterText());

        aLabels.addValue("Master Units", getResourceString("Active_Clock_Unit_Text"), sm.getActiveClockUnitText());

        aLabels.addTitle("Synchronization", getResourceString("Synchronization_Title_Text"));

        // Sync status of the current master clock
        aLabels.addValue("Synchronization", getResourceString("TuneClockManually.SyncSourceTitle_Text"),
                         getOutOfSyncIcon(sm.getCurrentClockText()), sm.getCurrentClockText());

        aLabels.addValue("Synchronization", getResourceString("SystemClockOutput.PropertiesTitle_Text"),
                         sm.getClockSout10MhzText());

        // The co-siting sync property
        String syncPropEnabled = sm.getSyncPropagationEnabled();

        // The co-siting and HO mode rows appear only when the site model returns a value for them.
        if (syncPropEnabled != null) {
            aLabels.addValue("Synchronization", getResourceString("PropertiesView.Synchronization_in_co-siting"),
                             syncPropEnabled);
        }

        // The HO sync status
        String ho2m048Out = sm.getExt2M048ClkOutOn();

        if (ho2m048Out != null) {
            aLabels.addValue("Synchronization", getResourceString("PropertiesView.Synchronization_in_HO_mode"),
                             ho2m048Out);
        }

    }

    /**
     * Get Label message for cabinet (while initialising)
     */
    protected void doGetPropertyMessage(PropertiesMessage aMessage) {

        // Without this message the view shows none while the site is initialising; once the state
        // is ok nothing is set.
        if (myHWStateOk == false) {

            String message = getResourceString("SiteInitialising_Message");

            aMessage.setMessage(message, getResourceIcon("InitialisingStateAnimated"), null, null);
        }
    }

    protected void doUpdateName() {
        myName = getTypeForLog();
    }

    protected void error() {
        throw new RuntimeException("Unexpected Error.");
    }

    protected void getActions(List<Action> aList, int aViewType) {

        // The four site actions are always listed, and each tooltip is the action's text formatted
        // with the object name.
        GuiAction block = getAction(ActionID.SITE_BLOCK, getSite());
        GuiAction unblock = getAction(ActionID.SITE_UNBLOCK, getSite());
        GuiAction reset = getAction(ActionID.SITE_RESET, getSite());
        GuiAction cancelReset = getAction(ActionID.CANCEL_SITE_RESET, getSite());

        String name = getObjectName();

        block.setTooltipText(format(block.getResourceText(), name));
        unblock.setTooltipText(format(unblock.getResourceText(), name));
        reset.setTooltipText(format(reset.getResourceText(), name));
        cancelReset.setTooltipText(format(cancelReset.getResourceText(), name));

        aList.add(block);
        aList.add(unblock);
        aList.add(reset);
        aList.add(cancelReset);

        // Help is added only for view type 2.
        if (aViewType == 2) {
            aList.add(getAction(ActionID.EQVIEW_HELP, getSite()));
        }

    }

    protected List<EqArea> getAreas() {
        return get(this, EqArea.class);
    }

    protected List<EqArea> getOtherBtsAreas() {

        // Filters all areas down to the ones marked as other BTS.
        final List<EqArea> lst = new ArrayList<EqArea>();

        List<EqArea> areas = getAreas();

        for (final EqArea a : areas) {

            if (a.isObts()) {
                lst.add(a);
            }
        }

        return lst;
    }

    protected Icon getOutOfSyncIcon(String aSyncInfo) {

        ImageIcon icon = null;

        // Returns the warning icon only when the text equals the not-synchronized resource text; a
        // null or any other text gives null.
        if ((aSyncInfo != null) &&
                aSyncInfo.equals(getResourceString("TuneClockManually.SyncSourceNotSync_Text"))) {
            icon = getResourceIcon("WarningLabel_Icon");
        }

        return icon;
    }

    protected void handleGUIAlarmDeselected(Object aSource, GUIMessage aMessage) {

        // Update due to alarm deselect
        setAlarmSelected(null);

    }

    protected void handleGUIAlarmSelected(Object aSource, GUIMessage aMessage) {

        // Update due to alarm select
        setAlarmSelected(aMessage);

    }

    protected void handleGUIDeselected(Object aSource, GUIMessage aMessage) {

        // A deselect from any other object selects the cabinet again, and isDeselectable reports
        // false, so the cabinet never stays deselected because of another object.
        if (aMessage.getSource() != this) {

            // Re-select myself
            setSelected(true);

        }
    }

    protected void handleGUIDestroyed(Object aParent, GUIMessage aMessage) {

        Object source = (Object) aParent;

        // Do not handle when it is EqView that destroys
        if (source instanceof ModuleEqView) {
            return;
        }

        log(STR_TRACE_DESTROYED + source);
    }

    protected void handleGUIInserted(Object aParent, GUIMessage aMessage) {

        Object source = (Object) aParent;

        log(STR_TRACE_INSERTED + source);
    }

    protected void handleGUIRemoved(Object aParent, GUIMessage aMessage) {

        // The message's source is treated as an EqObject; placed or not, its cached instance is
        // removed below.
        EqObject source = (EqObject) aMessage.getSource();

        boolean found = myContainerizer.uncontainerize(source);

        if (found == true) {

            PropertiesViewListener pvListener = getPropertyView();

            // If the property view was showing the removed object, selection moves to the hat so
            // the view does not keep it.
            if ((pvListener != null) && (pvListener.getPropertyListener() == source)) {
                setCabinetHatSelected();
            }

            update();
        }

        // Remove form cache (this eqobject can return to the screen again)
        if (getFactory().removeCachedInstance(source.getHwModel()) == false) {
            log(STR_TRACE_REMOVED + source.getPrefixForLog() + " chache remove FAILED.");
        }

    }

    protected void handleGUISelected(Object aSource, GUIMessage aMessage) {

        /**
         *  If the message comes from someone else and is not targeted
         *  to children, then deselect myself.
         *  Otherwise select myself.
         */
        if (aMessage.getSource() != this && aMessage.getTargetType() != 4) {

            // Deselect myself
            if (aMessage.getSource() != this) {
                setSelected(false);
            }

        }
        else if (isSelected() == false) {
            setSelected(true);
        }

    }

    protected void handleGUIUpdated(Object aParent, GUIMessage aMessage) {
        update((EqObject) aMessage.getSource());
    }

    protected boolean hasDetectedUnits(AntennaModel aAntennaModel, List<ModuleUnit> aList) {

        // Units with no detected antenna are skipped; true as soon as one unit's detected antenna
        // equals aAntennaModel.
        for (ModuleUnit u : aList) {

            if (u.getDetectedAntenna() != null) {

                if (u.getDetectedAntenna().equals(aAntennaModel)) {

                    return true;
                }
            }
        }

        return false;
    }

    /**
    *  isOwnGUIMessagesAllowed
    *
    *  @return true
    */
    protected boolean isOwnGUIMessagesAllowed() {
        return true;
    }

    /**
     *  isValid
     *
     *  @param aSource Source object
     *  @param aMessage Message
     */
    protected boolean isValid(Object aSource, GUIMessage aMessage) {

        // The super class check runs first; a rejection there stops the message here.
        boolean retValue = super.isValid(aSource, aMessage);

        if (retValue == false) {
            return false;
        }

        // Get message type
        final int type = aMessage.getMessageType();

        // From the EqView only alarm select and deselect are accepted
        if (aSource instanceof ModuleEqView) {

            switch (type) {

            case 10:
            case 9:

                break;

            default:

                return false;
            }
        }

        return true;
    }

    protected void locateAll() {

        log(getPrefixForLog() + ":locateAll() start.", 1);

        myLayout.layoutContainer(this);

        log(getPrefixForLog() + ":locateAll() done.\n", 1);

    }

    protected int max(int... aIntegers) {

        // Sorts the caller's array in place and returns its last element; max(3, 9, 4) sorts to 3,
        // 4, 9 and returns 9, while a call with no values throws ArrayIndexOutOfBoundsException.
        Arrays.sort(aIntegers);

        return aIntegers[aIntegers.length - 1];

    }

    protected boolean mouseOnHat(MouseEvent e) {

        ModuleCabinetUI mui = (ModuleCabinetUI) getUI();

        // Whether a point lies on the hat is decided by the UI delegate's shape.
        return mui.mouseOnHat(e.getX(), e.getY());
    }

    protected void remove(List<UnitModel> aUnitList) {

        // Return if model list is empty or utility model
        if ((isModeless()) || (aUnitList == null) || (aUnitList.isEmpty())) {
            return;
        }

        // unable remove unit during snapshot opening.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {

            StaticDialogs.showSnapshotModeError(getResourceString("RemoveUnit_Title"));
            return;
        }

        // If more than one then to the list dialog before removing
        if (aUnitList.size() == 1) {

            remove(aUnitList.get(0), true);

        }
        else if (aUnitList.size() > 1) {

            myRemoveUnitsConfirmationDialog = Tools.getRemoveDialog(this, aUnitList);

            if (myRemoveUnitsConfirmationDialog != null) {

                // Pop up confirmation dialog
                myRemoveUnitsConfirmationDialog.setVisible(true);

                int selection = -1;

                // Examine selected result
                synchronized (this) {

                    if (myRemoveUnitsConfirmationDialog != null) {

                        // Take current option pane
                        Container pane = myRemoveUnitsConfirmationDialog.getContentPane();
                        JOptionPane op = (JOptionPane) pane.getComponent(0);
                        Object selectedValue = op.getValue();

                        // Get selected value
                        if (selectedValue instanceof Integer) {
                            selection = ((Integer) selectedValue).intValue();
                        }

                        // If not cancel selected, send unit deletion
                        if (selection >= 0) {
                            remove((UnitModel) aUnitList.get(selection), false);
                        }

                        // Dispose dialog
                        myRemoveUnitsConfirmationDialog.dispose();
                        myRemoveUnitsConfirmationDialog = null;
                    }
                }
            }
        }

    }

    /**
     *  Remove unit from database queue.
     *
     *  @param aUnit Unit model to be removed
     *  @param aConfirmed Confirm removal
     */
    protected void remove(UnitModel aUnit, boolean aConfirmed) {

        // Return if no model or model is empty
        if ((isModeless()) || (aUnit == null)) {
            return;
        }

        String unitGuiName = Tools.getGuiName(aUnit);

        // If confirmation wanted then show warning dialog
        if (aConfirmed) {

            // Get unit name from model
            if ((aUnit != null) && (!aUnit.getUnitExtraName().equalsIgnoreCase("Unknown"))) {
                unitGuiName = aUnit.getUIName();
            }

            final String title = getResourceString("RemoveUnit_Title");
            final String msg1 = TextUtils.format("RemoveUnit_Headline", unitGuiName);
            final String msg2 = TextUtils.format("RemoveUnit_Text", unitGuiName);
            final String[] buts = new String[] { "RemoveButton", "cancelButton" };

            // Get remove dialog
            myRemoveUnitConfirmationDialog =
                    StaticDialogs.getWarningDialog(title, msg1, msg2, buts, JOptionPane.OK_OPTION,

                                                   /*modal*/
                                                   true, null);

            // Pop up confirmation dialog
            myRemoveUnitConfirmationDialog.setVisible(true);

            JButton button = null;

            // Examine selected result
            synchronized (this) {

                // Null here means disconnected closed the dialog while it was open, so the removal
                // is dropped.
                if (myRemoveUnitConfirmationDialog == null) {
                    return;
                }

                // Take current option pane
                Container pane = myRemoveUnitConfirmationDialog.getContentPane();
                JOptionPane op = (JOptionPane) pane.getComponent(0);

                // Get selected value
                button = (JButton) op.getValue();

                // Dispose dialog
                myRemoveUnitConfirmationDialog.dispose();
                myRemoveUnitConfirmationDialog = null;

                // if cancel, case return
                if (button == null) {
                    return;
                }

                if (buts[0].equals(button.getName()) == false) {
                    return;
                }
            }
        }

        // Add event
        addEvent("UnitRemoving_Event", unitGuiName);

        // Disable actions in GUI
        setEnabledActions(false);

        // Finally remove unit model
        getHwModel().removeUnitModelFromDb(aUnit);

    }

    protected void removeHwStateListener() {

        // Only a service set by addHwStateListener is detached; without one this does nothing.
        if (myHwService != null) {
            log(getPrefixForLog() + ":Remove HW state listener.");
            myHwService.removeHWStateListener((HWStateListener) this);
        }

    }

    protected void removeLookAndFeelChangeListener() {
    }

    /**
     *  resetGUI
     *
     *  Remove all subareas etc.
     */
    protected void resetGUI() {

        log(getPrefixForLog() + ":resetGUI() start.");

        // Disabling the UI first makes update calls triggered by the destroy calls below do
        // nothing.
        enableUI(false);

        // Mouse is not on hat
        myMouseOnHat = false;

        // Mouse is not on hat
        myMouseOnHat = false;

        // Reset counters
        myBlockedCellsSize = 0;
        myCellsToBeBlockedSize = 0;

        // Kill all child objcets
        Hashtable ht = (Hashtable) getFactory().getInstances().clone();

        for (Iterator iter = ht.values().iterator(); iter.hasNext();) {

            EqObject instance = (EqObject) iter.next();

            instance.destroy();
        }

        // Reset and clear not commissioned units
        if (myNCUnits != null) {

            myNCUnits.clear();
            myNCUnits = null;
            myNCUnits = new ArrayList<ModuleUnit>();
        }

        // Reset and clear other BTS units
        if (myObtsUnits != null) {

            myObtsUnits.clear();
            myObtsUnits = null;
            myObtsUnits = new ArrayList<ModuleUnit>();
        }

        // reset not commissioned buttons
        if (myNotCommissionedButtons != null) {

            // Each button is told it is destructed before the map is replaced.
            Iterator it = myNotCommissionedButtons.values().iterator();

            while (it.hasNext()) {

                NotCommissionedButton button = (NotCommissionedButton) it.next();
                button.objectDestructed();
                button = null;
            }

            myNotCommissionedButtons.clear();
            myNotCommissionedButtons = new HashMap<AntennaModel, NotCommissionedButton>();
        }

        // reset other BTS buttons
        if (myOtherBtsButtons != null) {

            Iterator it = myOtherBtsButtons.values().iterator();

            while (it.hasNext()) {

                OtherBtsButton button = (OtherBtsButton) it.next();
                button.objectDestructed();
                button = null;
            }

            myOtherBtsButtons.clear();
            myOtherBtsButtons = new HashMap<AntennaModel, OtherBtsButton>();
        }

        if (myUnblockedCells != null) {

            myUnblockedCells.clear();
            myUnblockedCells = null;
        }

        // Always allocated here, which is what the block progress methods rely on.
        myUnblockedCells = new Vector<String>();

        if (getComponentCount() != 0) {
            log(getPrefixForLog() + ": UI component count = " + getComponentCount());
        }

        // Removes every remaining Swing child, including areas and buttons, and then empties the
        // factory cache.
        removeAll();

        // Clear factory
        getFactory().clearCache();

        log(getPrefixForLog() + ":resetGUI() done.\n");

    }

    protected void setBorder() {
        setBorder(BorderFactory.createEmptyBorder());
    }

    protected void setBTSBlockProgressDialogSize() {

        int height = myProgressController.getView().getHeight();
        // The width grows by 25 for each font size step; with an increment of 2 it is 300 + 50 =
        // 350, and the height stays as created.
        int width = 300 + (25 * NetLookAndFeel.getFontSizeIncrement());

        myProgressController.getView().setSize(width, height);

        myProgressController.getView().setPreferredSize(new Dimension(width, height));
    }

    /**
    *  setCabinetHatSelected
    *
    *  helper fuction to make the button on the site to be selected
    */
    protected void setCabinetHatSelected() {

        // Does nothing in editable mode; otherwise it selects the cabinet, announces the select to
        // the listener, takes focus and repaints.
        if (isImmutable()) { // Immutable mode only

            // Select myself
            setSelected(true);

            // Notify about selecting myself
            objectChanged(this, new GUIMessage(this, this, 4, 1));

            // Take focus
            this.requestFocusInWindow();

            // Repaint myself
            repaint();

        }

    }

    /**
     *  Set parent site
     *  @param aSite Site
     */
    protected void setSite(ModuleSite aSite) {
        mySite = aSite;
    }

    /**
     * Add SW Version file transfer listener
     */
    private void addSWVersionTransferListener() {

        // The listener is kept in a field so destructed can detach the same instance from the file
        // receiver.
        mySWVersionListener = new SWVersionTransferListener();
        SWFileReceiver fileReceiver =
                (SWFileReceiver) PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);
        fileReceiver.addExternalFileTransferListener(mySWVersionListener);
    }

    /**
     * Creates area for other BTS (radio)
     *
     *  @param aRadio Radio
     */
    private EqArea createAreaOtherBts(ModuleRadio aRadio) {

        log("Create EqArea for OBTS");

        // Create base area for units
        EqArea area = new EqArea(this, aRadio, true, false);

        add(area);

        return area;

    }

    /**
     *  Get state icon when editable
     *  @return Icon
     */
    private Icon getStateIconEditable() {
        return null;
    }

    private Icon getStateIconImmutable() {

        // Blocking state comes first: blocked or deferred shows that icon even while initialising;
        // then initialising; then the operational state.
        if (isDisconnected() || isModeless()) {
            return null;
        }

        // First check blocking state
        switch (getSite().getHwModel().getBlockState()) {

        case BLOCKED:
            return getResourceIcon("Blocked_Icon");

        case DEFERRED:
            return getResourceIcon("DeferredBlock_Icon");
        }

        // Check initialisation state
        if (myHWStateOk == false) {
            return getResourceIcon("InitialisingStateAnimated");
        }

        // Check operational state
        switch (getSite().getHwModel().getOperationalState()) {

        case 38:
            return getResourceIcon("Commissioned_Icon");

        case 39:
            return getResourceIcon("Configured_Icon");

        case 40:
            return getResourceIcon("Integrated_Icon");

        case 37:
            return getResourceIcon("NotCommissioned_Icon");

        case 41:
            return getResourceIcon("OnAir_Icon");

        case 42:
            return getResourceIcon("TestDedicated_Icon");
        }

        return null;
    }

    private class SWVersionTransferListener extends FileTransferAdapter {

        /**
         *  If received SW Version file successfully, then update cabinet
         */
        public void fileTransferSucceeded(String aFileName) {
            // A received software version file triggers a relayout, a repaint and a refresh of the
            // property view.
            update();
        }

    }

}
