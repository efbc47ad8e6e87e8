/*
 * Base for equipment components in a cabinet view. Each one binds to a hardware object model and
 * mirrors that model's name, icon, block state and reset state. It also offers popup-menu and
 * properties-view actions for the model. setValues wires the cabinet, XML and model and sizes the
 * component. objectConstructed then registers the component as its own change, action, mouse and
 * key listener, and objectDestructed undoes this once. Model property changes reach
 * propertyChange, which refreshes name and icon. Subclasses fill the doGet hooks and getActions.
 * All instances share one static table of actions and one static scratch list, so the state and
 * listener of those actions reflect whichever object last configured them.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.ActionDescription;
import com.nokia.em.bts.common.component.ActionID;
import com.nokia.em.bts.common.component.GuiAction;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.GuiActionListener;
import com.nokia.em.bts.common.component.ObjectOperational;
import com.nokia.em.bts.common.component.xml.XMLObject;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.eqview.block.BlockUnblock;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.Blockable;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.util.AccessibleTools;
import com.nokia.em.bts.common.view.GUIMessage;
import com.nokia.em.bts.common.view.properties.PropertiesActions;
import com.nokia.em.bts.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.common.view.properties.PropertiesMessage;
import com.nokia.em.bts.common.view.properties.PropertiesViewListener;
import com.nokia.em.bts.common.view.properties.PropertyMask;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.accessibility.AccessibleContext;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;

import org.apache.log4j.Logger;

/**
 * Implements both Visitable and Visitor, so equipment objects can question one another through
 * accept and visit. The base visit methods answer null, which isUsedBy reads as false.
 */
public abstract class EqObject extends ObjectOperational implements PropertyChangeListener, KeyListener, Highlightable, Visitable, Visitor, Lockable, Alarmable, Rackable,Scalable, Shapeable, Clipable{
    /**
     * Model this component shows. It is replaced only through setHwModel, which also moves the
     * property-change listener from the old model to the new one.
     */
    protected ObjectModel myHwModel = null;
    protected ModuleCabinet myCabinet = null;
    /**
     * Set by objectDestructed so that teardown runs at most once per object.
     */
    protected boolean myDestructed = false;

    /**
     * Copied from the model whenever a non-null model is attached. isEditable ignores it while no
     * model is attached.
     */
    protected boolean myEditable = false;
    protected static boolean theUIEnabled = false;
    /**
     * Set by die, either when the model is cleared or when destroy runs, and cleared by born.
     * While set, icons are refused and property labels, messages and headers are skipped.
     */
    protected boolean myDead = false;       /* hw model removed.              */
    protected boolean myHighlight = false;  /* highlight status.*/
    protected boolean myHollow = false;

    protected BlockUnblock myBlockVisitor = null;
    protected BlockUnblock myUnblockVisitor = null;

    /**
     * One shared action per ActionID, created with no listener. getAction hands these out and
     * attaches a listener on demand.
     */
    private static GuiAction theRemoveUnitAction = new GuiAction(
            ActionID.REMOVE_FAILED_UNIT, null);

    private static GuiAction theRemoveUnitsAction = new GuiAction(
            ActionID.REMOVE_FAILED_UNITS, null);

    private static GuiAction theRemoveUnitsFEAction = new GuiAction(
            ActionID.REMOVE_FAILED_UNITS_FE, null);

    private static GuiAction theRemoveUnitsFAAction = new GuiAction(
            ActionID.REMOVE_FAILED_UNITS_FA, null);

    private static GuiAction theModuleBlockAction = new GuiAction(
            ActionID.MODULE_BLOCK, null);

    private static GuiAction theModuleUnblockAction = new GuiAction(
            ActionID.MODULE_UNBLOCK, null);

    private static GuiAction theRadioResetAction = new GuiAction(
            ActionID.RADIO_RESET, null);

    private static GuiAction theFHSResetAction = new GuiAction(
            ActionID.FHS_RESET, null);

    private static GuiAction theSetModeAction = new GuiAction(
            ActionID.MODULE_SET_MODE, null);

    private static GuiAction theSiteBlockAction = new GuiAction(
            ActionID.SITE_BLOCK, null);

    private static GuiAction theSiteUnblockAction = new GuiAction(
            ActionID.SITE_UNBLOCK, null);

    private static GuiAction theSiteResetAction = new GuiAction(
            ActionID.SITE_RESET, null);

    private static GuiAction theSFNANTResetAction = new GuiAction(
            ActionID.RESET_SFNANT_MODULE, null);

    private static GuiAction theCancelSiteResetAction = new GuiAction(
            ActionID.CANCEL_SITE_RESET, null);

    private static GuiAction theCancelCellBlockAction = new GuiAction(
            ActionID.CANCEL_CELL_BLOCK, null);

    private static GuiAction theHelpAction = new GuiAction(
            ActionID.EQVIEW_HELP, null);

    private static GuiAction theCellBlockAction = new GuiAction(
            ActionID.CELL_BLOCK, null);

    private static GuiAction theCellUnblockAction =  new GuiAction(
            ActionID.CELL_UNBLOCK, null);

    private static GuiAction theBlockAction = new GuiAction(
            ActionID.BLOCK, null);

    private static GuiAction theUnblockAction = new GuiAction(
            ActionID.UNBLOCK, null);
    
    private static GuiAction theMaintenanceAccessAction = new GuiAction(
            ActionID.MAINTENANCE_ACCESS, null);
    
    private static GuiAction theResetGpsModuleAction = new GuiAction(
            ActionID.RESET_GPS_MODULE, null);
    
    private static GuiAction theTiltSettingsAction = new GuiAction(
            ActionID.TILT_SETTINGS, null);
    
    private static GuiAction theRaeSettingsAction = new GuiAction(
            ActionID.RAE_SETTINGS, null);

    /**
     * Lists all 24 shared actions declared above. getAction searches it, and disableActions and
     * resetActions walk it, so a new action must be added here to be found or reset.
     */
    private static GuiAction theActionsTable[] = {
        theRemoveUnitAction,
        theRemoveUnitsAction,
        theRemoveUnitsFEAction,
        theRemoveUnitsFAAction,
        theModuleBlockAction,
        theModuleUnblockAction,
        theSetModeAction,
        theSiteBlockAction,
        theSiteUnblockAction,
        theSiteResetAction,
        theSFNANTResetAction,
        theCancelSiteResetAction,
        theCancelCellBlockAction,
        theHelpAction,
        theCellBlockAction,
        theCellUnblockAction,
        theBlockAction,
        theUnblockAction,
        theMaintenanceAccessAction,
        theResetGpsModuleAction,
        theTiltSettingsAction,
        theRaeSettingsAction,
        theRadioResetAction,
        theFHSResetAction
    };

    /**
     * Scratch list reused by getMenuActions and addPropertyActions. Each of them clears it before
     * refilling it through getActions.
     */
    private static java.util.List<Action> theActions = new ArrayList<Action>();

    /**
     * Purpose codes passed to getActions, so a subclass can supply different actions for the
     * properties view and for the popup menu.
     */
    protected final static int ACT_PROPERTY  = 1;
    protected final static int ACT_POPUPMENU = 2;

    protected static boolean theTrace = false;

    public final static boolean theShowTooltipsInFlatMode = true;

    /**
     * Creation sequence. The static counter starts at ORDER_NULL (-1) and is incremented before
     * use, so the first object gets 0, the next 1, and so on.
     */
    protected static final int ORDER_NULL = -1;
    private int myOrder = ORDER_NULL;
    private static int myOrderCounter = ORDER_NULL;

    /**
     * getPaintMode reports PAINT_FLAT while the object is editable. In that mode isEnabled filters
     * out clicks, focus and key events.
     */
    public final static int PAINT_NORMAL = 0;
    public final static int PAINT_FLAT   = 1;
    protected int myPaintMode = PAINT_NORMAL;

    /**
     * Kind codes handed through accept to the visitor. updateHighlightedState passes
     * USE_KIND_SELECTED.
     */
    public final static int USE_KIND_NULL = 0;
    public final static int USE_KIND_SELECTED = 1;
    public final static int USE_KIND_COMMISSIONED = 2;
    public final static int USE_KIND_DETECTED = 3;


    /**
     * The logger is keyed to the concrete subclass, and every instance takes the next creation
     * order number.
     */
    public EqObject() {
        super();
        myLogger = Logger.getLogger(this.getClass());
        setOrder();
    }
    
    /**
     * Cabinet and XML are set before the model, so the hooks that setHwModel triggers (born,
     * updateName, setComponentName) run with both already in place. Sizing and font follow once
     * the model is known.
     */
    public void setValues(ModuleCabinet cabinet, XMLObject xml, ObjectModel model){
        setCabinet(cabinet);
        setXML(xml);
        setHwModel(model);
        scale();//this will call setFont()
        setBorder();
        setLayout(null);
        // Not opaque, so the cabinet behind shows through wherever the component paints nothing.
        setOpaque(false);
        setFocusPainted(true);
        setRolloverEnabled(true);
    }
    
    /**
     * Hook run after a model is attached and on a "general" property change. It does nothing here.
     */
    protected void setComponentName(){}

    @Override
    protected void doHandleGUIMessage(Object source, GUIMessage msg) {
    }

    /**
     * Asks the selected object, through its accept method, whether this object is used by it for
     * the given kind. A selection that is not Visitable, or a null answer, counts as false. A
     * non-null answer must be a Boolean for the cast.
     */
    private boolean isUsedBy(Object selectedObject, int kind) {
        if (selectedObject instanceof Visitable == false) {
            return false;
        }

        Object retVal = ((Visitable) selectedObject).accept(this, kind, null);

        if (retVal != null) {
            return ((Boolean) retVal).booleanValue();
        }

        return false;
    }

    protected final int getOrder() {
        return myOrder;
    }

    protected final void setOrder(int order) {
        myOrder = order;
    }

    /**
     * Assigns the next global sequence number and overwrites any order set earlier.
     */
    protected final void setOrder() {
        myOrder = getNewOrderCounter();
    }

    protected final static int getOrderCounter() {
        return myOrderCounter;
    }

    /**
     * Pre-increments the shared counter. With the counter at 4, the call sets it to 5 and returns
     * 5.
     */
    protected final static int getNewOrderCounter() {
        myOrderCounter += 1;
        return myOrderCounter;
    }

    /******************************************************************************

                               RACKABLE INTERFACE

    *******************************************************************************/
    public EqRack.RackImpl getRack(){
        return null;
    }

    /******************************************************************************

                                LOCKABLE INTERFACE

    *******************************************************************************/

    public void disableActions() {

        // Disables every shared action, including actions currently shown for another object, but
        // keeps their listeners.
        for (GuiAction action : theActionsTable) {
            action.setEnabled(false);
        }
    }

    /**
     * Also detaches every listener, so triggering a shared action reaches no object until
     * getAction attaches one again.
     */
    public void resetActions() {

        for (GuiAction action : theActionsTable) {
            action.setEnabled(false);
            action.setListener(null);
        }
    }

    /**
     * Locked only when the cabinet is locked and Tools.isUp reports the model as up. Without a
     * cabinet the object is never locked.
     */
    public boolean isLocked() {
        final ModuleCabinet cab = getCabinet();
        if(cab != null){
            return cab.isLocked() && Tools.isUp(getModel());
        }
        return false;
    }

    /******************************************************************************

                          MODIFIABLE/IMMUTABLE INTERFACE

    *******************************************************************************/
    public boolean isEditable() {
        /* Equipment */
        if (isModeless())
            return true;

        // Reached only with a model attached, and then the flag copied in setHwModel decides. The
        // branch above makes a modeless object count as editable, so it reports flat paint mode.
        return myEditable;
    }

    public boolean isImmutable() {
        return !isEditable();
    }

    public boolean isAlarmed() {
        return isAlarmSelected();
    }

    /******************************************************************************

                                NON STATIC METHODS

    *******************************************************************************/
    public void scrollToVisible(int offset) {
        // Replaces the y of the object's bounds with -offset or +offset and hands that rectangle
        // to scrollRectToVisible. Near the cabinet top the rectangle moves up, otherwise down.
        // show calls this with 0.
        Rectangle bounds = getBounds();

        if (isNearTopLocation(offset)) {
            bounds.y = -offset;
        } else {
            bounds.y = offset;
        }

        scrollRectToVisible(bounds);
    }

    /**
     * Compares on-screen positions. The gap between this object and the cabinet top (cabinet y
     * plus Tools.CABINET_HEIGHT_LEFT) is tested against the scaled offset. For example, an object
     * 20 pixels below that top with a scaled offset of 30 counts as near. getLocationOnScreen is
     * called only while showing, because Swing throws otherwise, so an object off screen is never
     * near.
     */
    private boolean isNearTopLocation(int offset) {
        if (isShowing()) {
            int cabTopYOnScreen = getCabinet().getLocationOnScreen().y
                                  + Tools.CABINET_HEIGHT_LEFT;
            int thisObjYOnScreen = getLocationOnScreen().y;

            return (thisObjYOnScreen - cabTopYOnScreen) <
                       ScaleUtils.scale(offset);
        }

        return false;
    }

    protected boolean isFaulty() {
        return false;
    }

    protected boolean isDead() {
        return myDead;
    }

    protected boolean isAlive() {
        return !isDead();
    }

    public boolean isDestructed() {
        return myDestructed;
    }

    /**
     * True when the properties view currently routes its actions to this object. Also false when
     * the view cannot be looked up.
     */
    protected boolean isActionOwner() {
        final PropertiesViewListener pwl = getPropertyView();

        if (pwl != null) {
            return pwl.getPropertyListener() == this;
        }

        return false;
    }

    /******************************************************************************

                              HIGHLIGHT INTERFACE

    *******************************************************************************/

    final public boolean isHighlighted() {
        return myHighlight;
    }

    /******************************************************************************

                            COMMISSIONED INTERFACE

    *******************************************************************************/

    public boolean isCommissioned() {
    	return false;
    }

    public final boolean isLost() {
        return !exists();
    }

    public boolean isHollow() {
        return myHollow;
    }

    public final void setHollow(boolean hollow) {
        myHollow = hollow;
    }

    GuiAction getBlockAction() {
        return theBlockAction;
    }

    GuiAction getUnblockAction() {
        return theUnblockAction;
    }
    
    /* Instance methods. */
    final public void setXML(XMLObject xml) {
        myXML = xml;
    }

    /**
     * Runs after setValues. It makes this object listen to its own change, action, mouse, motion
     * and key events, then draws the first icon.
     */
    public void objectConstructed() {
        addChangeListener(this);
        addActionListener(this);
        addMouseListener(this);
        addMouseMotionListener(this);

        addKeyListener(this);

        updateIcon();
    }

    /**
     * The order of steps matters. destructing sees the object still intact. Listeners are removed
     * before the model is cleared. Children and XML go next. destructed runs last, with the flag
     * already set.
     */
    final public void objectDestructed() {
        if (isDestructed() == false) {
            destructing();

            removeChangeListener(this);
            removeActionListener(this);
            removeMouseListener(this);
            removeMouseMotionListener(this);

            removeKeyListener(this);

            removeGUIListener();

            // Removes this object from the model's property-change listeners and marks the object
            // dead through die.
            setHwModel(null);

            removeAll();

            setXML(null);

            setDestructed();
            destructed();
        }
    }

    protected void destructing() {}

    protected void destructed() {}

    private void setDestructed() {
        myDestructed = true;
    }

    /**
     * Synchronized, so a model swap and its listener moves happen as one step. Setting the same
     * model again returns early, so the listener is never added twice.
     */
    public void setHwModel(ObjectModel model) {
        synchronized(this) {
            if (myHwModel == model) {
                return;
            }

            if (myHwModel != null) {
                myHwModel.removePropertyChangeListener(CoreUtils.spinOver(this));
            }

            myHwModel = model;

            if (myHwModel != null) {
                myHwModel.addPropertyChangeListener(CoreUtils.spinOver(this));
                // The editable flag is sampled here only. It changes again only when another model
                // is attached.
                myEditable = myHwModel.isEditable();

                born();
                updateName();
                // Focusable only when not editable, so objects in flat mode drop out of keyboard
                // focus traversal.
                setFocusable(isImmutable());
                setComponentName();

            } /* It is time to die now... */
            else {
                // Clearing the model marks the object dead, which blocks icons and property labels
                // until a model is attached again.
                die();
            }
        }
    }

    public ModuleCabinet getCabinet() {
        return myCabinet;
    }

    protected void setCabinet(ModuleCabinet cab) {
        myCabinet = cab;
    }

    /**
     * Reads a flag the cabinet stores as a Swing client property. Anything other than
     * Boolean.TRUE, including an absent value, means false. A cabinet must be set.
     */
    public boolean isHWSelection() {

        return Boolean.TRUE.equals(getCabinet().getClientProperty("hwselection"));
    }

    public boolean isHWSelectable() {

        if (isHWSelection()) {
            return Boolean.TRUE.equals(getCabinet().getClientProperty("hwselection.editable"));
        }

        return false;
    }
    /**
     * Gets the painting paint mode based on whether component is
     * in the edit mode.
     * @return paint mode
     */
    public int getPaintMode() {
        return isEditable() ? PAINT_FLAT : PAINT_NORMAL;
    }

    /**
     * Every change except the two destroy notices refreshes name and icon. Two names then get
     * extra handling, compared ignoring case. "removeFailed" carries the failed UnitModel in the
     * old value and the reason in the new value; it logs an event and hands the unit to
     * unitRemoveFailed. "general" reruns setComponentName.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        String name = evt.getPropertyName();
        Object newVal = evt.getNewValue();
        Object oldVal = evt.getOldValue();

        Tools.log(getPrefixForLog() + ":PROPERTY change:" + "[" + name + "]:" +
                  oldVal + "->" + newVal, 1);

        if (!isDestroyEvent(evt) && !(isPrepareDestroyEvent(evt))) {
            updateName();
            updateIcon();
        }

        if (name.equalsIgnoreCase("removeFailed")) {
            Tools.log(getPrefixForLog() + " remove failed because of reason:" +
                      newVal, 1);

            final UnitModel unitModel = (UnitModel) oldVal;

            addEvent("UnitRemoveFailed_Event",
                     Tools.getNameForEvents(unitModel));
            unitRemoveFailed(unitModel);

        } else if(name.equalsIgnoreCase("general")){
            setComponentName();
        }
    }

    /**
     * Clears the unit's removing flag before the cabinet shows the failure dialog.
     */
    protected void unitRemoveFailed(UnitModel unitModel) {
        unitModel.setUnitRemoving(false);
        getCabinet().showRemoveFailedDialog(unitModel);
    }

    /**
     * Marks the object dead, broadcasts a GUI message, then tears the component down. die runs
     * again inside objectDestructed through setHwModel(null), and that only sets the same flag.
     */
    public void destroy() {
        /* It has been removed, let's kill both model and component. */
        die();
        sendGUIMessage(this, null, 1, 13);
        objectDestructed();
    }

    public void stateChanged(ChangeEvent e) {
        /* Keep the cabinet's selection in sync when this object gets selected. */
        if (isSelected()) {
            getCabinet().setSelected(this);
        }
    }

    /**
     * Connection state is the superclass's static interruption flag, so it is the same for every
     * equipment object.
     */
    public static boolean isDisconnected() {
        return isInterrupted();
    }

    public static boolean isConnected() {
        return !isInterrupted();
    }

    public abstract boolean exists();

    /**
     * An object without a model is modeless. Most getters below then return null, false or the
     * invalid string.
     */
    public boolean hasModel() {
        return getHwModel() != null;
    }

    public boolean isModeless(){
        return !hasModel();
    }

    public boolean hasCabinet(){
        return getCabinet() != null;
    }

    final public String getObjectName() {
        return doGetObjectName();
    }

    /**
     * The final getters return null without a model and otherwise delegate to their doGet hook,
     * which returns null here.
     */
    final public String getDetectedFrom() {
        return hasModel() ? doGetDetectedFrom() : null;
    }

    public String doGetDetectedFrom() {
        return null;
    }

    final public String getManufacturer() {
        return hasModel() ? doGetManufacturer() : null;
    }

    protected String doGetManufacturer() {
        return null;
    }

    final public String getProductCode() {
        return hasModel() ? doGetProductCode() : null;
    }

    public String doGetProductCode() {
        return null;
    }

    final public String getSerialNumber() {
        return hasModel() ? doGetSerialNumber() : null;
    }

    public String doGetSerialNumber() {
        return null;
    }

    public abstract String doGetObjectName();

    /**
     * Subclass renaming runs only while a model is attached.
     */
    final public void updateName() {
        if (hasModel()) {
            doUpdateName();
        }
    }

    protected abstract void doUpdateName();
    
    /**
     * Handles a single GUI id, 25, by opening the help resource. Other ids are ignored.
     */
    public void guiActionPerformed(GuiActionEvent event) {

        if (event.getGuiID() == 25) {
            showHelp(getResourceString("Module_BTS_EQ_View_Help"));
        }
    }

    /**
     * A click first clears the highlight. An unselected object that cannot be deselected is
     * selected and repainted. Otherwise the selection state is broadcast as message 1 when
     * selected or 2 when not, and the cabinet is repainted. With the default isDeselectable of
     * true, every click takes the second branch.
     */
    public void actionPerformed(ActionEvent e) {
        setHighlighted(false);

        if (!isSelected() && !isDeselectable()) {
            setSelected(true);
            repaint();
        } else {
            sendGUIMessage(this, null, 1,
                           isSelected() ? 1 : 2);
            getCabinet().repaint();

        }
    }
    
    public boolean isDeselectable(){
        return true;
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }

    final public void mouseEntered(MouseEvent e) {
    }

    final public void mouseClicked(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * Forwards to mouseReleased, because AWT raises the popup trigger on press on some platforms
     * and on release on others.
     */
    final public void mousePressed(MouseEvent e) {
        mouseReleased(e);
    }

    final public void mouseReleased(MouseEvent e) {
        // A popup click selects the object, takes focus and broadcasts the selection before the
        // menu appears.
        if (e.isPopupTrigger()) {
            setSelected(true);
            requestFocusInWindow();

            sendGUIMessage(this, null, 1, 1);

            showPopupMenu(e);
        }
    }

    /**
     * Shows the menu at the click point, only when popups are allowed globally and the component
     * is on screen. getPopupMenu yields null for a modeless object.
     */
    final public void showPopupMenu(MouseEvent e) {
        if (e.isPopupTrigger() && popupMenuAllowed() && isShowing()) {
            final JPopupMenu menu = getPopupMenu();
            if (menu != null)
                menu.show(this, e.getX(), e.getY());
        }
    }

    /**
     * Swing asks this for its own popup handling, and null suppresses that popup. The query itself
     * selects and focuses the object. Only a showing, non-editable, connected object gets a menu.
     */
    @Override
    public JPopupMenu getComponentPopupMenu() {
        JPopupMenu menu = null;

        if (isShowing() && isImmutable() && popupMenuAllowed() &&
                !isDisconnected()) {
            setSelected(true);
            requestFocusInWindow();

            sendGUIMessage(this, null, 1, 1);

            menu = getPopupMenu();
        }

        return menu;
    }

    /**
     * Same checks without the showing test, selection and focus. Only the selection message is
     * broadcast before the menu is built.
     */
    public JPopupMenu getComponentPopupMenuForLedButton() {
        JPopupMenu menu = null;

        if (isImmutable() && popupMenuAllowed() && !isDisconnected()) {
            sendGUIMessage(this, null, 1, 1);

            menu = getPopupMenu();
        }

        return menu;
    }

    /**
     * Builds a fresh menu on each call from the actions that getActions gives for ACT_POPUPMENU.
     * setEnabledActions runs last, so the enabled states of the shared actions match this object
     * when the menu appears.
     */
    final protected JPopupMenu getPopupMenu() {
        if(isModeless()){
            return null;
        }

        final java.util.List<Action> actions = getMenuActions();
        final JPopupMenu menu = new JPopupMenu();

        for (Action action : actions) {
            // Every action a subclass supplies must be a GuiAction for these casts. A separator
            // goes before the help entry when other entries exist.
            if (isSeparated((GuiAction) action, actions))
                menu.addSeparator();

            addMenuItem(menu, (GuiAction) action);
        }

        localise(menu);
        setTooltips(menu);
        setEnabledActions();

        return menu;
    }

    /**
     * Copies each action's tooltip onto its item. Children that are not menu items, such as
     * separators, are skipped.
     */
    final protected static void setTooltips(JPopupMenu menu){
		for(Component component:menu.getComponents()){
			if((component instanceof JMenuItem)){
				JMenuItem menuItem = (JMenuItem)component;
				GuiAction action = (GuiAction)menuItem.getAction();
				menuItem.setToolTipText(action.getToolTipText());
			}
		}
    }

    final protected boolean popupMenuAllowed() {
        return StaticInfo.isPopupMenusVisible();
    }

    /**
     * Binds the shared action to the listener before wrapping it. The item is named by the
     * resource id so that removeMenuItem can find it.
     */
    protected JMenuItem addMenuItem(ActionDescription id, JPopupMenu menu,
                                    GuiActionListener listener) {

        GuiAction action = getAction(id, listener);
        JMenuItem menuItem = new JMenuItem(action);

        menuItem.setName(id.getResourceID());
        menu.add(menuItem);
        return menuItem;
    }

    protected JMenuItem addMenuItem(JPopupMenu menu, GuiAction action) {
        JMenuItem menuItem = new JMenuItem(action);
        menuItem.setName(action.getActionDescription().getResourceID());
        menu.add(menuItem);
        return menuItem;
    }

    /**
     * Removes each item whose name matches the resource id. The action's listener is detached only
     * when it points at this object, so a listener set by another object stays.
     */
    protected void removeMenuItem(ActionDescription id, JPopupMenu menu) {
        final String resourceId = id.getResourceID();

        for (Component component : menu.getComponents()) {
            if (component instanceof JMenuItem) {
                JMenuItem menuItem = (JMenuItem) component;

                if (resourceId.equals(menuItem.getName())) {
                    menu.remove(menuItem);

                    GuiAction action = (GuiAction) menuItem.getAction();

                    if (action.getListener() == this)
                        action.setListener(null);
                }
            }
        }
    }

    /**
     * Matches descriptions by reference, so the caller must pass the same ActionDescription
     * instance the action was built with. Any other instance gives null.
     */
    public GuiAction getAction(ActionDescription id) {

        for (GuiAction action : theActionsTable) {
            if (action.getActionDescription() == id)
                return action;
        }

        return null;
    }

    /**
     * Replaces the shared action's previous listener with ear, so the action routes to the latest
     * caller.
     */
    public GuiAction getAction(ActionDescription id, GuiActionListener ear) {

        for (GuiAction action : theActionsTable) {
            if (action.getActionDescription() == id) {
                action.setListener(ear);
                return action;
            }
        }

        return null;
    }

    protected void setEnabledActions() {
        /* By default, disable all menu items. */
        disableActions();
    }

    /**
     * The properties view is refreshed only when a cabinet exists, its UI is enabled and it is not
     * editable.
     */
    public void setEnabledActions(boolean enable) {

        final ModuleCabinet cabinet = getCabinet();

        if(cabinet!=null && cabinet.isEnabledUI() && cabinet.isImmutable()){
            /* Trigger properties view refresh  */
            final PropertiesViewListener pwl = getPropertyView();

            if (pwl != null) {
                pwl.refresh();
            }
        }
    }

    public void refreshPropertiesView() {
        setEnabledActions(true);
    }

    /**
     * Is dynamic and can be removed.
     *
     * @return true if it can be removed otherwise false
     */
    protected boolean isRemovable() {
        return false;
    }
    
    /**
     * The pattern goes through Tools.getString before MessageFormat substitutes the arguments into
     * its numbered placeholders.
     */
    public static String format(String pattern, Object... arguments){
        return MessageFormat.format(Tools.getString(pattern), arguments);
    }
    
    /**
     * Linear scan. An empty array gives false.
     */
    protected boolean contains(int[] array, int value){
        for(int id : array){
            if(value == id){
                return true;
            }
        }
        return false;
    }
    
    /**
     * A non-null id list limits the call to objects whose model id is listed. A null list, or an
     * object without a model, always goes on to the scenario handling.
     */
    public void show(int[] ids, int scenario, boolean show, boolean overwrite) {
        if (ids != null && hasModel() && !contains(ids, getHwModel().getId())) {
            return;
        }
        show(scenario, show, overwrite);
    }

    /**
     * Scenario codes 1, 2 and 4 are single bits, and 7 is all three together. Any other code
     * returns without change. Showing with overwrite starts from 0, so the scenario's bits replace
     * the whole state; otherwise bits are set or cleared on the current state. Example: state 5,
     * show scenario 2 without overwrite gives 7; hiding scenario 4 from 7 gives 3.
     */
    public void show(int scenario, boolean show, boolean overwrite) {
        int state = show && overwrite ? 0 : getShowState();
        int action = 0;

        /* Map the layout scenario to the matching layer bits. */
        switch (scenario) {
            case 1:
                action = 1;
                break;
            case 2:
                action = 2;
                break;
            case 4:
                action = 4;
                break;
            case 7:
                action = 7;
                break;
            default:
                return;
        }

        if (show) {
            setShowState(state | action);
        } else {
            setShowState(state & ~action);
        }

        // Every scenario except the combined 7 scrolls the object into view.
        if (action != 7) {
            scrollToVisible(0);
        }

        repaint();
    }
    /******************************************************************************

                                  ICON REALATED METHODS

    *******************************************************************************/
    final protected void updateIcon() {
        // The subclass icon is applied to all button states, so selection, rollover and press
        // never swap the image.
        doSetIcon(doGetIcon());
    }

    /**
     * Needs a model, a live object and the id listed by getIconIDs before the subclass decides.
     * Anything else answers false.
     */
    final protected boolean isIconAllowed(int iconID) {
        return !isModeless() && !isDead() && hasIcon(iconID) ? 
                doIsIconAllowed(iconID) : 
                false;
    }

    protected boolean doIsIconAllowed(int iconID) {

        // Id 0 is always allowed. Id 1 needs an existing, non-editable object on a connected link,
        // or an alarm. && binds tighter than ||, so an alarm alone is enough.
        switch (iconID) {
            case 0:
                return true;
            case 1:
                return exists() && isImmutable() && isConnected() ||
                        isAlarmed();
            default:
                return false;
        }
    }

    final protected boolean hasIcon(int iconID) {

        for (int icon : getIconIDs()) {
            if (icon == iconID) {
                return true;
            }
        }

        return false;
    }

    public int[] getIconIDs() {
    	return NO_ICONS;
    }

    final public Icon getIcon(int iconID) {
        if (!isIconAllowed(iconID))
            return null;

        return doGetIcon(iconID);
    }

    protected Icon doGetIcon(int iconID) {
    	return null;
    }

    protected abstract Icon doGetIcon();

    final protected boolean isAnimated(Icon icon){
        return IconUtils.isAnimated(icon);
    }

    private void doSetIcon(Icon icon) {
        setIcon(icon);
        setSelectedIcon(icon);
        setRolloverIcon(icon);
        setPressedIcon(icon);
        setRolloverSelectedIcon(icon);
    }

    public Icon getStateIcon(int state) {
        return null;
    }

    /**
     * Gives a severity icon only while an alarm is selected for this object.
     */
    final public Icon getAlarmIcon() {

        if (isAlarmSelected()) {
            return getAlarmIcon(getAlarmSeverity());
        }

        return null;
    }

    public Icon getMiscIcon() {
        return null;
    }
    
	/**
	 * Event gate for processEvent. Nothing passes without a cabinet, while the cabinet is locked,
	 * or while disconnected. In flat mode, mouse enter, move and exit pass, but other mouse, focus
	 * and key events are dropped. Event types of any other class still pass.
	 */
	protected boolean isEnabled(AWTEvent e) {
		ModuleCabinet cab = getCabinet();
		if (cab != null && !cab.isLocked() && !isDisconnected()) {
			if (getPaintMode() == PAINT_FLAT) {
				if (e.getID() == MouseEvent.MOUSE_ENTERED
						|| e.getID() == MouseEvent.MOUSE_MOVED
						|| e.getID() == MouseEvent.MOUSE_EXITED) {
					return true;
				}
				if (e instanceof FocusEvent || e instanceof MouseEvent
						|| e instanceof KeyEvent) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public void processEvent(AWTEvent e) {
		// Process only allowed events
		if (isEnabled(e)) {
			// The FOCUS_GAINED check below sits outside this gate, so focusing scrolls into view
			// even in states where the event itself is not processed.
			super.processEvent(e);
		}
		// Always force scroll to show focused equipment
		if (e.getID() == FocusEvent.FOCUS_GAINED) {
			Rectangle bounds = getBounds();
			// Try to show the whole item
			bounds.x = 0;
			bounds.y = 0;
			scrollRectToVisible(bounds);
		}
	}

    /**
     * Walks application, factory and view factory. Any exception along that chain, including a
     * null link, yields null.
     */
    final protected PropertiesViewListener getPropertyView() {
        PropertiesViewListener pwl = null;

        try {
            pwl = StaticInfo.getBTSApplication().getCurrentFactory()
                            .getViewFactory().getPropertiesViewListener();
        } catch (Exception e) {}

        return pwl;
    }

    public boolean isSiteResetOngoing() {
        if (isModeless()) {
            return false;
        }

        // Reset state lives on the site's model, reached through the cabinet. This object's own
        // model only decides whether to look.
        return getCabinet().getSite().getHwModel().getResetState() ==
               ObjectModel.ResetState.ONGOING;
    }
    
    public boolean isBlockingBeforeResetting() {
    	if (isModeless()) {
            return false;
        }

        return getCabinet().getSite().getHwModel().getResetState() ==
        ObjectModel.ResetState.BLOCKING_BEFORE_RESETTING;
    }

    /**
     * Clearing always writes IDLE, even when the site is in another reset state such as
     * CANCEL_ONGOING.
     */
    public void setSiteResetOngoing(boolean set) {
        if (isModeless()) {
            return;
        }

        if (set) {
            getCabinet().getSite().getHwModel().setResetState(ObjectModel.ResetState.ONGOING);
        } else {
            getCabinet().getSite().getHwModel().setResetState(ObjectModel.ResetState.IDLE);
        }
    }

    public boolean isCancelSiteResetOngoing() {
        // Guards on the site having a model, rather than this object as isSiteResetOngoing does.
        if (getCabinet().getSite().isModeless()) {
            return false;
        }

        return getCabinet().getSite().getHwModel().getResetState() ==
               ObjectModel.ResetState.CANCEL_ONGOING;
    }

    public void setCancelSiteResetOngoing(boolean set) {
        if (getCabinet().getSite().isModeless()) {
            return;
        }

        if (set) {
            getCabinet().getSite().getHwModel().setResetState(ObjectModel.ResetState.CANCEL_ONGOING);
        } else {
            getCabinet().getSite().getHwModel().setResetState(ObjectModel.ResetState.IDLE);
        }
    }
    
    /**
     * Writes any state straight to the site model, skipping the ONGOING/IDLE mapping above.
     */
    public void setSiteResetState(ObjectModel.ResetState state) {
    	if (getCabinet().getSite().isModeless()) {
            return;
        }

    	getCabinet().getSite().getHwModel().setResetState(state);
    }

    public boolean isBlockOngoing() {
        if (isModeless()) {
            return false;
        }

        // Block operation (what is in progress) and block state (the outcome) are separate model
        // fields. This reads the operation; isBlocked reads the state.
        return getHwModel().getBlockOperation() ==
               ObjectModel.BlockOperation.BLOCKING;
    }
    
    public boolean isBlockingOrUnblocking() {
        if (isModeless()) {
            return false;
        }

        // Any operation other than IDLE counts, whether blocking or unblocking.
        return getHwModel().getBlockOperation() !=
               ObjectModel.BlockOperation.IDLE;
    }

    public boolean isBlocked() {
        if (isModeless()) {
            return false;
        }

        return getHwModel().getBlockState() == ObjectModel.BlockState.BLOCKED;
    }

    /**
     * Clearing returns to IDLE only when the current operation is BLOCKING. So
     * setBlockOngoing(false) during an unblock leaves UNBLOCKING in place.
     */
    public void setBlockOngoing(boolean value) {
        if (isModeless()) {
            return;
        }

        if (value) {
            getHwModel().setBlockOperation(ObjectModel.BlockOperation.BLOCKING);
        } else if (getHwModel().getBlockOperation() ==
                   ObjectModel.BlockOperation.BLOCKING) {
            getHwModel().setBlockOperation(ObjectModel.BlockOperation.IDLE);
        }
    }

    /**
     * Mirror of setBlockOngoing. Clearing resets only an UNBLOCKING operation, so a block in
     * progress is kept.
     */
    public void setUnblockOngoing(boolean set) {
        if (isModeless()) {
            return;
        }

        if (set) {
            getHwModel().setBlockOperation(ObjectModel.BlockOperation.UNBLOCKING);
        } else if (getHwModel().getBlockOperation() ==
                   ObjectModel.BlockOperation.UNBLOCKING) {
            getHwModel().setBlockOperation(ObjectModel.BlockOperation.IDLE);
        }
    }

    public boolean isUnblockOngoing() {
        if (isModeless()) {
            return false;
        }

        return getHwModel().getBlockOperation() ==
               ObjectModel.BlockOperation.UNBLOCKING;
    }

    public boolean isUnblocked() {
        if (isModeless()) {
            return false;
        }

        return getHwModel().getBlockState() == ObjectModel.BlockState.UNBLOCKED;
    }

    public boolean isBlockDeferred() {
        if (isModeless()) {
            return false;
        }

        return getHwModel().getBlockState() == ObjectModel.BlockState.DEFERRED;
    }

    public Blockable getBlockable() {
        // Null while no model is attached.
        return getHwModel();
    }

    protected void die() {
        myDead = true;
    }

    protected void born() {
        myDead = false;
    }

    final public String propertyHeader() {
        // Without a model, or once dead, the header is the invalid string.
        return hasPropertyHeader() ? doGetPropertyHeader() : getInvalidString();
    }

    /**
     * format fills the header resource pattern with the object name.
     */
    protected String doGetPropertyHeader() {
        return format(getResourceString("PropertiesView.Header_Text"),getObjectName());
    }

    /**
     * A null labels object is ignored. Labels also require the object to exist, not only a live
     * model.
     */
    final public void propertyLabels(PropertiesLabels labels) {
        if (labels != null) {
            if (hasPropertyLabels()) {
                doGetPropertyLabels(labels);
            }
        }
    }

    protected void doGetPropertyLabels(PropertiesLabels labels) {
    }

    final public void getPropertyLabelsUnitGroup(PropertiesLabels labels) {
        if (hasPropertyLabelsUnitGroup()) {
            doGetPropertyLabelsUnitGroup(labels);
        }
    }

    /**
     * Calls the message hook without the hasPropertyMessage check, so it also runs for modeless or
     * dead objects.
     */
    final public void getPropertyMessageUnitGroup(PropertiesMessage message) {
        doGetPropertyMessage(message);
    }

    protected void doGetPropertyLabelsUnitGroup(PropertiesLabels labels) {
    }

    final public void propertyMessage(PropertiesMessage message) {
        if (hasPropertyMessage()) {
            doGetPropertyMessage(message);
        }
    }

    protected void doGetPropertyMessage(PropertiesMessage message) {
    }

    /**
     * Null means no mask. A modeless or connected object gets none; a disconnected one gets the
     * DISCONNECTED mask.
     */
    final public PropertyMask propertyMask() {
        return isModeless() ? null : doGetPropertyMask();
    }

    final protected PropertyMask doGetPropertyMask() {
        return isDisconnected() ?
               PropertyMask.getInstance(PropertyMask.PropertyMaskType.DISCONNECTED) : null;
    }

    final public void propertyActions(PropertiesActions actions) {
        // Only a connected, non-editable object with a model contributes actions. Enabled states
        // are set only when at least one action was added.
        if (!isModeless() && !isDisconnected() && !isEditable()) {
            if (addPropertyActions(actions)) {
                setEnabledActions();

            }
        }
    }

    protected void getActions(java.util.List<Action> actions, int purpose) {
    }

    protected boolean isSeparated(GuiAction action,
                                  java.util.List<Action> actions) {

        // Puts a separator before the help entry only when the menu has at least one other action.
        // For example, a menu holding only help gets no separator.
        return action.getActionDescription() == ActionID.EQVIEW_HELP &&
               actions.size() > 1;
    }

    /**
     * Returns the shared static list itself. Its contents hold only until the next getMenuActions
     * or addPropertyActions call by any object.
     */
    final protected java.util.List<Action> getMenuActions() {
        theActions.clear();
        getActions(theActions, ACT_POPUPMENU);
        return theActions;
    }

    /**
     * Adds every action the subclass offers for ACT_PROPERTY and reports whether any was added.
     * Two actions give true; none gives false.
     */
    final protected boolean addPropertyActions(PropertiesActions actions) {
        theActions.clear();

        getActions(theActions, ACT_PROPERTY);

        for (Action action : theActions) {
            actions.addAction(action);
        }

        return theActions.size() > 0;
    }

    public Icon getAlarmIcon(int severity) {
        // Severity 0 to 3 maps to the warning, minor, major and critical icons. Any other value
        // yields null.
        switch (severity) {
            case 0:
                return getResourceIcon("WarningAlarm_Icon");
            case 1:
                return getResourceIcon("MinorAlarm_Icon");
            case 2:
                return getResourceIcon("MajorAlarm_Icon");
            case 3:
                return getResourceIcon("CriticalAlarm_Icon");
            default:
                return null;
        }
    }

    public void logPropertyChange(PropertyChangeEvent evt) {
        // Only the two destroy notices are logged, at level 2. Names are compared ignoring case.
        if (evt.getPropertyName().equalsIgnoreCase("destroyStarting")) {
            Tools.log(getPrefixForLog() + ":HW model notify DESTROYING...", 2);
        } else if (evt.getPropertyName().equalsIgnoreCase("objectDestroyed")) {
            Tools.log(getPrefixForLog() + ":HW model notify DESTROYED.", 2);
        }
    }

    public boolean hasPropertyLabels() {
        // Labels need an existing object with a live model. The unit-group labels and messages
        // below drop the exists check.
        return hasModel() && isAlive() && exists();
    }

    public boolean hasPropertyLabelsUnitGroup() {
        return hasModel() && isAlive();
    }

    public boolean hasPropertyMessage() {
        return hasModel() && isAlive();
    }

    public boolean hasPropertyHeader() {
        return hasPropertyMessage();
    }

    public ImageIcon getResourceIcon(String id){
        return super.getResourceIcon(id);
    }

    /**
     * These two names are what propertyChange excludes from the name and icon refresh.
     */
    protected boolean isDestroyEvent(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        return name.equalsIgnoreCase("objectDestroyed");
    }

    protected boolean isPrepareDestroyEvent(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        return name.equalsIgnoreCase("destroyStarting");
    }

    /*** Highlightable ***/
    public final void setHighlighted(boolean highlighted) {
        // Scrolls into view only when switching the highlight on and the cabinet's model is both
        // editable and configuration-chainable. Switching it off never scrolls.
        myHighlight = highlighted;

        if(myHighlight && (getCabinet()!=null) && getCabinet().hasModel() && getCabinet().getHwModel().isEditable()
        && getCabinet().getHwModel().isConfigurationChainable()){
            scrollRectToVisible(getBounds());
        }
    }

    /**
     * The highlight follows whether the selection reports that it uses this object. An object
     * without a model keeps its current highlight.
     */
    public final void setHighlighted(Object selectedObject, int arg) {
        if (hasModel()) {
            setHighlighted(isUsedBy(selectedObject,arg));
        }
    }

    /**
     * Resets the highlight first, then recomputes it against the cabinet's current selection with
     * USE_KIND_SELECTED. Without a cabinet or a selection it stays off.
     */
    final protected void updateHighlightedState() {
        setHighlighted(false);

        ModuleCabinet cab = getCabinet();
        if(cab == null){
            return;
        }
        Object selected = cab.getSelected();

        if (hasModel() && (selected != null)) {
            setHighlighted(selected,USE_KIND_SELECTED);
        }
    }

    final protected boolean isInvalid(EqObject eq) {
        return !isValid(eq);
    }

    final protected boolean isValid(EqObject eq) {
        // Both this object and eq need a model.
        return hasModel() && (eq != null) && eq.hasModel();
    }

    final protected boolean isValid(String s) {
        return Tools.isValid(s);
    }

    final protected boolean isValid(int i) {
        return Tools.isValid(i);
    }

    final protected boolean isValid(List list) {
        // Null and empty lists are both invalid.
        return (list != null) && (list.size() > 0);
    }

    final protected boolean isAlarmRelated(GUIMessage msg) {
        // Only a non-null message on an object with a model is checked. Any exception while
        // matching counts as unrelated.
        return msg != null && !isModeless() ? doIsAlarmRelated(msg) : false;
    }

    protected boolean doIsAlarmRelated(GUIMessage msg) {

        try {
            return AlarmUtils.isRelated(AlarmUtils.getAlarmEntry(msg), this);
        } catch (Exception e) {
            return false;
        }
    }

    final protected void handleAlarmSelected(GUIMessage msg) {
        // A related message selects the alarm with the message's severity; anything else clears
        // the previous alarm. The icon is refreshed either way.
        if (isAlarmRelated(msg)) {
            setAlarmSelected(AlarmUtils.getAlarmSeverity(msg));
        } else {
            setAlarmDeselected();
        }

        updateIcon();
    }

    final protected void handleAlarmDeselected() {
        setAlarmDeselected();
        updateIcon();
    }

    public String getType() {
        return getInvalidString();
    }

    public String getVariant() {
        return getInvalidString();
    }

    public abstract int getNumber();

    public void keyPressed(KeyEvent e) {
        // Key events are forwarded to the cabinet only while the cabinet is not editable. Without
        // a cabinet they are dropped.
        final ModuleCabinet cab = getCabinet();
        if(cab!=null && cab.isImmutable()){
            cab.keyPressed(e);
        }
    }

    public void keyReleased(KeyEvent e) {
        final ModuleCabinet cab = getCabinet();
        if(cab!=null && cab.isImmutable()){
            cab.keyReleased(e);
        }
    }

    public void keyTyped(KeyEvent e) {
        final ModuleCabinet cab = getCabinet();
        if(cab!=null && cab.isImmutable()){
            cab.keyTyped(e);
        }
    }

    /**** Visitor interface. Base implementation ****/

    public Object visit(ModuleSite visited, int kind, Object argument) {
        // Each base visit answers null, which isUsedBy reads as not used.
        return null;
    }

    public Object visit(ModuleCabinet visited, int kind, Object argument) {
        return null;
    }

    public Object visit(ModuleRadio visited, int kind, Object argument) {
        return null;
    }

    public Object visit(ModuleFSP visited, int kind, Object argument) {
        return null;
    }

    public Object visit(ModuleFHA visited, int kind, Object argument) {
        return null;
    }

    public Object visit(ModuleGPS visited, int kind, Object argument) {
        return null;
    }

    public Object visit(ModuleSystem visited, int kind, Object argument) {
        return null;
    }

    public Object visit(ModuleSystemSubTRS visited, int kind, Object argument) {
        return null;
    }

    public Object visit(ModuleMHA visited, int kind, Object argument) {
        return null;
    }
    
    public Object visit(ModuleTiltImpl visited, int kind, Object argument) {
        return null;
    }
    
    public Object visit(ModuleRaeImpl visited, int kind, Object argument) {
        return null;
    }

    public Object visit(ModuleRasImpl visited, int kind, Object argument) {
        return null;
    }

    public Object visit(ModuleCell visited, int kind, Object argument) {
        return null;
    }

    public Object visit(ModuleCellGroup visited, int kind, Object argument) {
        return null;
    }

    public Object visit(AntennaButton visited, int kind, Object argument) {
        return null;
    }

    public Object visit(ModuleFHS visited, int kind, Object argument) {
        return null;
    }

    public Object visit(EqArea visited, int kind, Object argument) {
        return null;
    }

    public Object visit(UnitGroupButton visited, int kind, Object argument) {
        return null;
    }

    public Object visit(ModuleSFNANT visited, int kind, Object argument) {
        return null;
    }

    /*** Visitor interface. End of ***/

    /**** GUI methods ****/

	public String getGuiType() {
		// The GUI type and variant fall back to getType and getVariant, which return the invalid
		// string here.
		return getType();
	}

	public String getGuiVariant() {
		return getVariant();
	}

	public String getGuiDetailedType() {
		return null;
	}

	public String getGuiDetailedVariant() {
		return null;
	}

	public int getGuiDetailedNumber() {
		return getNumber();
	}
	
    /**** Static methods ****/
	protected static int getInvalidInt() {
		// Invalid markers used by the base getters: -1 here and the invalid string below.
		return -1;
	}

	protected static String getInvalidString() {
		return "";
	}

	/**
	 * Sizes the component from the class's normal size and sets preferred and actual size alike.
	 * When a class has no normal size, both size and font stay as they were.
	 */
	public void scale(){
        Dimension size = getScaledSize();
        
        if(size == null){
            return;
        }
        setPreferredSize(size);
        setSize(size);

        setFont();
    }

    public Dimension getNormalSize(){
        return SizeUtils.getNormalSize(getClass());
    }

    public Insets getBorderInsets(){
        return SizeUtils.getBorderInsets(this);
    }
    
    protected Dimension getScaledSize(){
        Dimension result;
        Dimension dim = getNormalSize();
        
        if(dim == null){
            return null;
        }
        // Insets are added after scaling. If newScaled gives 60x30 and the border has 2 pixels on
        // every side, the result is 64x34.
        result = ScaleUtils.newScaled(dim);
        
        Insets insets = getBorderInsets();
        result.width += insets.left+insets.right; 
        result.height += insets.top+insets.bottom; 
        
        return result;
    }
    
    /**
     * Builds a Font.decode string of the form name-style-size, for example Dialog-BOLD-12.
     */
    final protected void setFont(){
        final String name = getFontName();
        final String style = getFontStyle();
        final String size = String.valueOf(getPreferredFontSize());
        StringBuilder sb = new StringBuilder();
        sb.append(name).append('-');
        sb.append(style).append('-');
        sb.append(size);
        setFont(Font.decode(sb.toString()));
    }
    
    final protected int getPreferredFontSize(){
        return SizeUtils.getPreferredFontSize(getClass());
    }
    
    final protected int getNormalFontSize(){
        return SizeUtils.getNormalFontSize(getClass());
    }
    
    final protected String getFontName(){
        return SizeUtils.getFontName();
    }
    
    final protected String getFontStyle(){
        return SizeUtils.getFontStyle(getClass());
    }

	@Override
	public Shape getShape() {
        // The outline is the EqBorder's outer shape when that border is present. Otherwise it is a
        // rectangle from 0,0 one pixel narrower and shorter than the component, for example width
        // 49 and height 19 for a 50x20 object.
        Border border = getBorder();
        if (border instanceof EqBorder) {
            return ((EqBorder) border).getOuterShape();
        } else {
            return new Rectangle(0, 0, getWidth() - 1, getHeight() - 1);
        }
	}
	
	@Override
	public void paint(Graphics g) {
		// A non-null getClip is intersected with the current clip bounds before painting, so the
		// object paints only inside both. Any exception while painting is logged with the
		// component name instead of propagating.
		try {
			Area area = getClip();
			if (area != null) {
				area.intersect(new Area(g.getClipBounds()));
				g.setClip(area);
			}
			super.paint(g);
		} catch (Exception e) {
			myLogger.error("Error happned when painting object: "+getName(), e);
		}
	}

	@Override
	public void paintAlarm(Graphics gg) {
		Graphics2D g = (Graphics2D) gg;
		Border b = getBorder();
		// Only an EqBorder can paint the alarm; other borders leave it unpainted.
		if(b instanceof EqBorder){
			((EqBorder)b).paintAlarm(g);
		}
	}

	@Override
	public Area getClip() {
		// Null means no extra clipping in paint.
		return null;
	}
	
	@Override
	public AccessibleContext getAccessibleContext(){
		// The accessible name is set once, when the context is created. The description is rebuilt
		// on every call from the enabled states of the component and of the model, so it always
		// reflects the current state.
		if (accessibleContext == null) {
            accessibleContext = super.getAccessibleContext();
            accessibleContext.setAccessibleName(getNameForLog());
		}
		Set<String> enabledStates = AccessibleTools.getEnabledStatesAsReadableStringInEqComponent(this);
		enabledStates.addAll(AccessibleTools.getEnabledStatesAsReadableStringInModel(myHwModel));
		accessibleContext.setAccessibleDescription(enabledStates.toString());
		return accessibleContext;
	}

}
