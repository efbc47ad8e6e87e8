package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.ActionDescription;
import com.nokia.em.bts.common.component.ActionID;
import com.nokia.em.bts.common.component.GuiAction;
import com.nokia.em.bts.common.component.GuiActionListener;
import com.nokia.em.bts.common.component.ObjectOperational;
import com.nokia.em.bts.common.component.xml.XMLObject;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.eqview.block.BlockUnblock;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.Blockable;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.view.GUIMessage;
import com.nokia.em.bts.common.view.properties.PropertiesActions;
import com.nokia.em.bts.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.common.view.properties.PropertiesMessage;
import com.nokia.em.bts.common.view.properties.PropertiesViewListener;
import com.nokia.em.bts.common.view.properties.PropertyMask;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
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

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;

/**
 * Abstract Equipment view GUI base class.
 */
public abstract class EqObject extends ObjectOperational
	implements PropertyChangeListener, KeyListener, Highlightable, Visitable, Visitor,
			   Lockable, Alarmable, Rackable, Scalable, Shapeable, Clipable {
	/** Hardware resource object. */
	protected ObjectModel myHwModel = null;
	/** Cabinet GUI object of this object. */
	protected ModuleCabinet myCabinet = null;
	/** Has this object been destructed? */
	protected boolean myDestructed = false;
	/** Can this object be modified? */
	protected boolean myEditable = false;
	/** Has the user interface been fully enabled? */
	protected static boolean theUIEnabled = false;
	/** Is this object dead (or alive). */
	protected boolean myDead = false;
	/** Is this object highlighted? */
	protected boolean myHighlight = false;
	/** Is this object displayed as hollow? */
	protected boolean myHollow = false;
	/** Block visitor. */
	protected BlockUnblock myBlockVisitor = null;
	/** Unblock visitor. */
	protected BlockUnblock myUnblockVisitor = null;
	/** Name. */
	protected String myName = null;
	//
	// Actions.
	//
	/** RemoveUnit action. */
	private static GuiAction theRemoveUnitAction =
		new GuiAction(ActionID.REMOVE_FAILED_UNIT, null, 2);
	/** RemoveUnits action. */
	private static GuiAction theRemoveUnitsAction =
		new GuiAction(ActionID.REMOVE_FAILED_UNITS, null, 2);
	/** RemoveUnitsFE action. */
	private static GuiAction theRemoveUnitsFEAction =
		new GuiAction(ActionID.REMOVE_FAILED_UNITS_FE, null, 2);
	/** RemoveUnitsFA action. */
	private static GuiAction theRemoveUnitsFAAction =
		new GuiAction(ActionID.REMOVE_FAILED_UNITS_FA, null, 2);
	/** BlockModule action. */
	private static GuiAction theModuleBlockAction =
		new GuiAction(ActionID.MODULE_BLOCK, null, 2);
	/** UnblockModule action. */
	private static GuiAction theModuleUnblockAction =
		new GuiAction(ActionID.MODULE_UNBLOCK, null, 2);
	/** SetModuleMode action. */
	private static GuiAction theSetModeAction =
		new GuiAction(ActionID.MODULE_SET_MODE, null, 2);
	/** BlockCabinet action. */
	private static GuiAction theSiteBlockAction =
		new GuiAction(ActionID.SITE_BLOCK, null, 2);
	/** UnblockCabinet action. */
	private static GuiAction theSiteUnblockAction =
		new GuiAction(ActionID.SITE_UNBLOCK, null, 2);
	/** ResetCabinet action. */
	private static GuiAction theSiteResetAction =
		new GuiAction(ActionID.SITE_RESET, null, 2);
	/** Cancel ResetCabinet action. */
	private static GuiAction theCancelSiteResetAction =
		new GuiAction(ActionID.CANCEL_SITE_RESET, null, 2);
	/** Cancel CellBlock action. */
	private static GuiAction theCancelCellBlockAction =
		new GuiAction(ActionID.CANCEL_CELL_BLOCK, null, 2);
	/** Help EqView action. */
	private static GuiAction theHelpAction =
		new GuiAction(ActionID.EQVIEW_HELP, null, 2);
	/** BlockCell action. */
	private static GuiAction theCellBlockAction =
		new GuiAction(ActionID.CELL_BLOCK, null, 2);
	/** UnblockCell action. */
	private static GuiAction theCellUnblockAction =
		new GuiAction(ActionID.CELL_UNBLOCK, null, 2);
	/** Block action. */
	private static GuiAction theBlockAction =
		new GuiAction(ActionID.BLOCK, null, 2);
	/** Unblock action. */
	private static GuiAction theUnblockAction =
		new GuiAction(ActionID.UNBLOCK, null, 2);
	/** MaintenanceAccess action. */
	private static GuiAction theMaintenanceAccessAction =
		new GuiAction(ActionID.MAINTENANCE_ACCESS, null, 2);
	/** ResetGpsModuls action. */
	private static GuiAction theResetGpsModuleAction =
		new GuiAction(ActionID.RESET_GPS_MODULE, null, 2);
	/** TiltSettings action. */
	private static GuiAction theTiltSettingsAction =
		new GuiAction(ActionID.TILT_SETTINGS, null, 2);
	/** Table of all actions. */
	private static GuiAction[] theActionsTable = {
		theRemoveUnitAction, theRemoveUnitsAction, theRemoveUnitsFEAction, theRemoveUnitsFAAction,
		theModuleBlockAction, theModuleUnblockAction, theSetModeAction,
		theSiteBlockAction, theSiteUnblockAction, theSiteResetAction, theCancelSiteResetAction,
		theCancelCellBlockAction, theHelpAction, theCellBlockAction, theCellUnblockAction,
		theBlockAction, theUnblockAction, theMaintenanceAccessAction, theResetGpsModuleAction,
		theTiltSettingsAction
	};
	// Local array of actions.
	private static List<Action> theActions = new ArrayList<Action>();
	/** Property View action bits. */
	protected static final int ACT_PROPERTY = 1;
	/** Popup menu action bits. */
	protected static final int ACT_POPUPMENU = 2;
	/** Tracing or not. */
	protected static boolean theTrace = false;
	/** Show tooltips in flat mode. */
	public static final boolean theShowTooltipsInFlatMode = true;

	/** Undefined order ID. */
	protected static final int ORDER_NULL = -1;
	//
	// Local fields for ordering/sorting.
	//
	/** Order of this object. */
	private int myOrder = ORDER_NULL;
	// Counter for creating new order identities.
	private static int myOrderCounter = ORDER_NULL;

	//
	// Paint modes.
	//
	/** Normal mode. */
	public static final int PAINT_NORMAL = 0;
	/** Flat mode. */
	public static final int PAINT_FLAT = 1;
	/** Paint mode. */
	protected int myPaintMode = PAINT_NORMAL;
	/** Null type. */
	public static final int USE_KIND_NULL = 0;
	/** Selected type. */
	public static final int USE_KIND_SELECTED = 1;
	/** Commissioned type. */
	public static final int USE_KIND_COMMISSIONED = 2;
	/** Detected type. */
	public static final int USE_KIND_DETECTED = 3;

	/**
	 * Construct a basic EqObject.
	 */
	public EqObject() {
		// The order number is taken here, so every EqObject gets a fresh, rising order value
		// before setValues runs. The first object gets 0, because the counter starts at ORDER_NULL
		// (-1).
		super();
		// The object is not initialised here, just prepare for later initialisation.
		setOrder();
	}

	/**
	 * Called objects that take reference to other Objects. These relations are 'nice', but position
	 * of these relations should not affect any other relations.
	 */
	public void setValues(ModuleCabinet cabinet, XMLObject xml, ObjectModel hw) {
		// Set the parameters.
		setCabinet(cabinet);
		// The cabinet and the XML are set before the hardware model. setHwModel calls updateName,
		// and subclass name updates may rely on them.
		setXML(xml);
		setHwModel(hw);
		// Set the graphics rules.
		setBorder();
		setLayout(null);
		setOpaque(false);
		setFocusPainted(true);
		setRolloverEnabled(true);
		// Update all scaling here (Scaler is to late).
		scale();
	}

	/** {@inheritDoc} */
	protected void doHandleGUIMessage(Object source, GUIMessage message) {
	}

	/**
	 * Is the given object used by this EqObject?
	 *
	 * @param object Visitable object.
	 * @param visitKind Kind of visit.
	 * @return Has been used or not.
	 */
	private boolean isUsedBy(Object object, int visitKind) {
		Object returnObject;
		// Is the given target possible to ask?
		if (!(object instanceof Visitable)) {
			return false;
		}
		// Ask the other EqObject if we are related. The object itself will return null if this
		// object does not have the opportunity to be in use by given visit kind object.
		returnObject = ((Visitable)object).accept(this, visitKind, null);
		// A null reply means the visited object has no relation of this kind. A non-null reply
		// must be a Boolean.
		if (returnObject != null) {
			return ((Boolean)returnObject).booleanValue();
		}
		return false;
	}

	/**
	 * Get the order number of this object.
	 *
	 * @return Order number.
	 */
	protected final int getOrder() {
		return this.myOrder;
	}

	/**
	 * Set the order number of this object.
	 *
	 * @param order Order index.
	 */
	protected final void setOrder(int order) {
		this.myOrder = order;
	}

	/**
	 * Set this order object to the next order counter.
	 */
	protected final void setOrder() {
		this.myOrder = getNewOrderCounter();
	}

	/**
	 * Get the current (non-used) order counter.
	 *
	 * @return Order counter.
	 */
	protected static final int getOrderCounter() {
		return myOrderCounter;
	}

	/**
	 * Get a fresh order counter, increment counter.
	 *
	 * @return New order counter.
	 */
	protected static final int getNewOrderCounter() {
		// The counter is static and shared by all EqObjects, and it is not synchronised. Its
		// values are unique only while objects are created on a single thread.
		myOrderCounter++;
		return myOrderCounter;
	}

	/** @return Rack that contains this component (null if not attached), inner class (rack). */
	public EqRack.Rack getRack() {
		return null;
	}

	/** Disable all actions. */
	public void disableActions() {
		for (GuiAction act : theActionsTable) {
			act.setEnabled(false);
		}
	}

	/** Reset all action. */
	public void resetActions() {
		for (GuiAction act : theActionsTable) {
			act.setEnabled(false);
			act.setListener(null);
		}
	}

	/**
	 * Return the locked status of this object.
	 *
	 * @return Locked or not.
	 */
	public boolean isLocked() {
		ModuleCabinet cabinet;
		// Toplevel objects.
		if ((cabinet = getCabinet()) != null) {
			// Locked requires both a locked cabinet and a model that Tools reports as up. Without
			// a cabinet the object is never locked.
			return cabinet.isLocked() && Tools.isUp(getModel());
		}
		// Unknown environment, assume not locked.
		return false;
	}

	/**
	 * @return Is the object editable?
	 */
	public boolean isEditable() {
		if (isModeless()) {
			return true;
		}
		return this.myEditable;
	}

	/** {@inheritDoc} */
	public boolean isImmutable() {
		return !isEditable();
	}

	/**
	 * Is this object alarmed?
	 *
	 * @return Alarmed or not.
	 */
	public boolean isAlarmed() {
		return isAlarmSelected();
	}

	/**
	 * Is this object faulty?
	 *
	 * @return Faulty object or not.
	 */
	protected boolean isFaulty() {
		return false;
	}

	/**
	 * Is this object dead?
	 *
	 * @return Dead object.
	 */
	protected boolean isDead() {
		return this.myDead;
	}

	/**
	 * Is this object alive?
	 *
	 * @return Alive object.
	 */
	protected boolean isAlive() {
		return !isDead();
	}

	/**
	 * Is this object destructed?
	 *
	 * @return Destroyed or not.
	 */
	public boolean isDestructed() {
		return this.myDestructed;
	}

	/**
	 * Is this EqObject the Property View action owner?
	 *
	 * @return Owner or not.
	 */
	protected boolean isActionOwner() {
		PropertiesViewListener propListener;
		if ((propListener = getPropertyView()) != null) {
			return propListener.getPropertyListener() == this;
		}
		return false;
	}

	public final boolean isHighlighted() {
		return myHighlight;
	}

	/** {@inheritDoc} */
	public boolean isCommissioned() {
		return false;
	}

	/**
	 * The exists implementation.
	 *
	 * @return Valid hardware resources.
	 */
	public abstract boolean exists();

	/**
	 * {@inheritDoc}
	 * A hardware model might not be attached, but a model might still be expected.
	 */
	public boolean hasModel() {
		return getHwModel() != null;
	}

	/** {@inheritDoc} */
	public final boolean isLost() {
		return !exists();
	}

	/**
	 * Is this object hollow?
	 *
	 * @return Hollowish.
	 */
	public boolean isHollow() {
		return myHollow;
	}

	/**
	 * Set this object hollow state.
	 *
	 * @param hollow Hollow state to set.
	 */
	public final void setHollow(boolean hollow) {
		myHollow = hollow;
	}

	/**
	 * @return the theBlockAction
	 */
	GuiAction getBlockAction() {
		return theBlockAction;
	}

	/**
	 * Get the global unblock GUI Action.
	 *
	 * @return Global unblock GUI Action.
	 */
	GuiAction getUnblockAction() {
		return theUnblockAction;
	}

	/**
	 * Set the XML object.
	 *
	 * @param xml XML object, in generics.
	 */
	public final void setXML(XMLObject xml) {
		this.myXML = xml;
	}

	/**
	 * Default GUI construction from XML.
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
	 * The EqObject has been destroyed, perform logical destroy.
	 */
	public final void objectDestructed() {
		// The destructed flag makes teardown run only once, so repeated destroy calls are
		// harmless. The flag is set only after all teardown steps have finished.
		if (!isDestructed()) {
			// Call for live object destructors.
			destructing();
			// Unregister listeners.
			removeChangeListener(this);
			removeActionListener(this);
			removeMouseListener(this);
	        removeMouseMotionListener(this);
	        removeKeyListener(this);
	        // Unregister GUI listeners, remove from the list of listeners.
	        removeGUIListener();
	        // Remove all ties.
	        setHwModel(null);
	        // Clean up, also removes component ties as well.
	        removeAll();
			setXML(null);
			// Call for destroyed object destructors.
			setDestructed();
			destructed();
		}
	}

	/**
	 * The EqObject is about to be destroyed, perform any pre-action operations.
	 */
	protected void destructing() {
	}

	/**
	 * The EqObject has been destroyed, perform logical destroy.
	 */
	protected void destructed() {
	}

	private void setDestructed() {
		this.myDestructed = true;
	}

	/**
	 * Get the actual hardware description model.
	 *
	 * @return Hardware description model.
	 */
	public abstract ObjectModel getHwModel();

	/**
	 * Set the current hardware model for the GUI object.
	 *
	 * @param hwModel Hardware resource model.
	 */
	public void setHwModel(ObjectModel hwModel) {
		// Passing the same model again does nothing, which keeps the listener from being
		// registered twice.
		if (myHwModel == hwModel) {
			return;
		}
		// If old model exists, remove as property change listener.
		if (myHwModel != null) {
			// The listener is removed through the same CoreUtils.spinOver(this) wrapping that was
			// used to add it. Any change to one wrapping must be matched in the other.
			myHwModel.removePropertyChangeListener(CoreUtils.spinOver(this));
		}
		myHwModel = hwModel;
		// If new model exists, set as property change listener.
		if (myHwModel != null) {
			myHwModel.addPropertyChangeListener(CoreUtils.spinOver(this));
			// Force editable status according to the hardware model.
			myEditable = myHwModel.isEditable();
			born();
		} else {
			die();
		}
		updateName();
		// Only immutable objects take keyboard focus. Editable and modeless objects are left out
		// of the focus cycle.
		setFocusable(isImmutable());
	}

	public ModuleCabinet getCabinet() {
		return myCabinet;
	}

	protected void setCabinet(ModuleCabinet cabinet) {
		myCabinet = cabinet;
	}

	/**
	 * Get the paint mode of the objects.
	 *
	 * @return Paint mode.
	 */
	public int getPaintMode() {
		//
		// Editable objects are painted in the flat mode, immutable ones in the normal mode.
		//
		if (isEditable()) {
			return PAINT_FLAT;
		}
		return PAINT_NORMAL;
	}

	/** {@inheritDoc} */
	public void propertyChange(PropertyChangeEvent evt) {
		String propertyName = evt.getPropertyName();
		Object objectValue = evt.getNewValue();
		Object objectOld = evt.getOldValue();

		Tools.log(getPrefixForLog() + ":PROPERTY change:[" + propertyName + "]:" + objectOld + "->" + objectValue, 1);
		// Update name and icon unless the model is being destroyed.
		if (!isDestroyEvent(evt) && !isPrepareDestroyEvent(evt)) {
			updateName();
			updateIcon();
		}
		if (propertyName.equalsIgnoreCase("removeFailed")) {
			Tools.log(getPrefixForLog() + " remove failed because of reason:" + objectValue, 1);
			// Only UnitModel can have removeFailed property.
		    UnitModel unitModel = (UnitModel)objectOld;
	    	addEvent("UnitRemoveFailed_Event", unitModel.getName());
	    	// A cabinet is required here; with no cabinet this line throws NullPointerException.
	    	getCabinet().showRemoveFailedDialog(unitModel);
		}
	}

	public void destroy() {
		// Declare this object dead.
		die();
		//
		// Remove this EqObject from model-GUI-pairing.
		//
		sendGUIMessage(this, null, 1, 13);
		//
		// Perform the destructor operations.
		//
		objectDestructed();
	}

	/** {@inheritDoc} */
	public void stateChanged(ChangeEvent event) {
		// Set the cabinet, from bottom to top.
		if (isSelected()) {
			// This assumes a cabinet is set whenever the object can be selected.
			getCabinet().setSelected(this);
		}
	}

	/**
	 * Is EqView disconnected from EM?
	 *
	 * @return Disconnected or not.
	 */
	public static boolean isDisconnected() {
		return isInterrupted();
	}

	/**
	 * Is EqView connected to EM?
	 *
	 * @return Connected or not.
	 */
	public static boolean isConnected() {
		return !isInterrupted();
	}

	/**
	 * {@inheritDoc}
	 * This object may have been created without any model, which means it is not mapped
	 * to an actual resource model.
	 */
	public boolean isModeless() {
		return !hasModel();
	}

	/**
	 * Does this object have a cabinet?
	 *
	 * @return Attached to a cabinet or not.
	 */
	public boolean hasCabinet() {
		return getCabinet() != null;
	}

	/**
	 * Get the name of this object.
	 *
	 * @return Name of object.
	 */
	public final String getObjectName() {
		if (isModeless()) {
			return "?";
		}
		return doGetObjectName();
	}

	/**
	 * Get the info on from where the unit is detected, SN detected or operator configured.
	 * @return Info on from where the unit is detected
	 */
	public final String getDetectedFrom() {
		return hasModel() ? doGetDetectedFrom() : null;
	}

	/**
	 * Get the info on from where the unit is detected, SN detected or operator configured.
	 * @return null value since ancestor class.
	 */
	public String doGetDetectedFrom() {
		return null;
	}

	/**
	 * Get the manufacturer of a unit button.
	 *
	 * @return Manufacturer.
	 */
	public final String getManufacturer() {
		return hasModel() ? doGetManufacturer() : null;
	}

	/**
	 * Get the manufacturer of a unit button.
	 *
	 * @return Manufacturer.
	 */
	protected String doGetManufacturer() {
		return null;
	}

	/**
	 * Get the product code for this unit button.
	 *
	 * @return Product code.
	 */
	public final String getProductCode() {
		return hasModel() ? doGetProductCode() : null;
	}

	/**
	 * Get the product code for this unit button.
	 *
	 * @return Product code.
	 */
	public String doGetProductCode() {
		return null;
	}

	/**
	 * Get the serial number for this unit button.
	 *
	 * @return Serial number.
	 */
	public final String getSerialNumber() {
		return hasModel() ? doGetSerialNumber() : null;
	}

	/**
	 * Get the serial number for this unit button.
	 *
	 * @return Serial number.
	 */
	public String doGetSerialNumber() {
		return null;
	}

	abstract public String doGetObjectName();

	/**
	 * Update the name of the button.
	 */
	public final void updateName() {
		if (hasModel()) {
			doUpdateName();
		}
	}

	/**
	 * Update the name of the button.
	 */
	protected abstract void doUpdateName();

	/**
	 * {@inheritDoc}
	 * For EQ View objects in general.
	 */
	public final void actionPerformed(ActionEvent actEvent) {
		setHighlighted(false);
		// A click on an unselected, non-deselectable object only selects it and sends no message.
		// In every other case the message code is 1 when selected and 2 when not, after the button
		// has toggled.
		if (!isSelected() && !isDeselectable()) {
			setSelected(true);
			repaint();
			return;
		}
		sendGUIMessage(this, null, 1,
					   isSelected() ? 1 : 2);
	}

	/** {@inheritDoc} */
	public boolean isDeselectable() {
		return true;
	}

	public void mouseDragged(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}

	public final void mouseEntered(MouseEvent e) {
	}

	public final void mouseClicked(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public final void mousePressed(MouseEvent e) {
		// Press is routed to release so the popup trigger is honoured on every platform. On some
		// platforms isPopupTrigger is true only on press, on others only on release.
		mouseReleased(e);
	}

	/**
	 * Handle mouse released events.
	 *
	 * @param e Event to handle.
	 */
	public final void mouseReleased(MouseEvent e) {
		//
		// The 'select' operator is used by both left-clicking and right-clicking GUI objects,
		// it thus does the generic selection operation. Actual right-clicking will be handled
		// as a special case afterwards.
		//
		if (e.isPopupTrigger()) {
			setSelected(true);
	    	requestFocusInWindow();
			sendGUIMessage(this, null, 1, 1);
	    	// Show popup menu, if special occasion.
	    	showPopupMenu(e);
	    }
	}

	/**
	 * Show popup menu, if the mouse conditions are correct.
	 *
	 * @param e Mouse event to show menu.
	 */
	public final void showPopupMenu(MouseEvent e) {
		if (e.isPopupTrigger()) {
			JPopupMenu popMenu;
			if (popupMenuAllowed() && (popMenu = getPopupMenu()) != null) {
				popMenu.show(this, e.getX(), e.getY());
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public JPopupMenu getComponentPopupMenu() {
		// Swing asks for this menu through the keyboard or the context menu. Like a right click,
		// this selects the object and tells listeners, but only for immutable, visible objects.
		if (isShowing() && isImmutable() && popupMenuAllowed()) {
			setSelected(true);
	    	requestFocusInWindow();
			sendGUIMessage(this, null, 1, 1);
			return getPopupMenu();
	    }
	    return null;
	}

	/**
	 * Create a new popup menu for this GUI object.
	 *
	 * @return Popup menu.
	 */
	protected final JPopupMenu getPopupMenu() {
		// Without model, this object cannot have a popup menu.
		if (isModeless()) {
			return null;
		}
		// Get the list of actions, if any.
		List<Action> actions;
		if ((actions = getMenuActions()) == null) {
			return null;
		}
		JPopupMenu menu;
		// Create and add the popup menu items.
		menu = new JPopupMenu();
		for (Action action : actions) {
			// A separator goes before the help action only when the menu holds other actions too.
			// A menu with help alone gets no separator.
			if (isSeparated((GuiAction)action, actions)) {
				menu.addSeparator();
			}
			addMenuItem(menu, (GuiAction)action);
		}
		// Correct the menu.
		localise(menu);
		setTooltips(menu);
		// Last chores.
		setEnabledActions();
		// Get the menu.
		return menu;
	}

	/**
	 * Set the tooltips for the given menu.
	 *
	 * @param menu Source menu.
	 */
	protected static final void setTooltips(JPopupMenu menu) {
		JMenuItem mitem;
		for (Component comp : menu.getComponents()) {
			if (comp instanceof JMenuItem) {
				mitem = (JMenuItem)comp;
				mitem.setToolTipText(((GuiAction)mitem.getAction()).getToolTipText());
			}
		}
	}

	/**
	 * Is a popup menu allowed for this object?
	 *
	 * @return Allowed or not.
	 */
	protected final boolean popupMenuAllowed() {
		return StaticInfo.isPopupMenusVisible();
	}

	/**
	 * Add an menu item to the current popup menu.
	 *
	 * @param actDesc Description of the action to add.
	 * @param menu Popup menu.
	 * @param handler Action listener.
	 * @return Menu item.
	 */
	protected JMenuItem addMenuItem(ActionDescription actDesc,
									JPopupMenu menu,
									GuiActionListener handler) {
		//Create the menu item.
		GuiAction act;
		JMenuItem item;
		act = getAction(actDesc, handler);
		item = new JMenuItem(act);
		item.setName(actDesc.getResourceID());
		menu.add(item);
		return item;
	}

	/**
	 * Add an menu item to the current popup menu.
	 *
	 * @param menu Popup menu.
	 * @param act Action to invoke.
	 * @return Menu item.
	 */
	protected JMenuItem addMenuItem(JPopupMenu menu, GuiAction act) {
		//Create the menu item.
		JMenuItem item;
		item = new JMenuItem(act);
		item.setName(act.getActionDescription().getResourceID());
		menu.add(item);
		return item;
	}

	/**
	 * Remove an menu item from the current menu.
	 *
	 * @param actDesc ActionDescription to use for removal.
	 * @param menu Popup menu.
	 */
	protected void removeMenuItem(ActionDescription actDesc, JPopupMenu menu) {
		JMenuItem mitem;
		GuiAction act;
		// Retrieve the menu item from the menu.
		String resourceID = actDesc.getResourceID();
		for (Component comp : menu.getComponents()) {
			if (comp instanceof JMenuItem) {
				mitem = (JMenuItem)comp;
				if (resourceID.equals(mitem.getName())) {
					menu.remove(mitem);
					act = (GuiAction)mitem.getAction();
					// The listener is released only if this object owns it. A shared action now
					// bound to another object keeps its listener.
					if (act.getListener() == this) {
						act.setListener(null);
					}
				}
			}
		}
	}


	/**
	 * Get an Action from the local Action pool.
	 *
	 * @param actionDescription ActionDescription to look up the GuiAction.
	 * @return GuiAction object from the pool, null if none matches.
	 */
	public GuiAction getAction(ActionDescription actionDescription) {
		for (GuiAction act : theActionsTable) {
			if (act.getActionDescription() == actionDescription) {
				return act;
			}
		}
		return null;
	}

	/**
	 * (Re)set an Action in the local Action pool.
	 *
	 * @param actionDescription ActionDescription to use with the GuiAction.
	 * @param actListener Listener for the Action.
	 * @return GuiAction object from the pool.
	 */
	public GuiAction getAction(ActionDescription actionDescription,
															GuiActionListener actListener) {
		for (GuiAction act : theActionsTable) {
			if (act.getActionDescription() == actionDescription) {
				// GuiActions are static and shared, so setting a listener here takes the action
				// away from whichever object held it before. The lookup compares by identity, so
				// only the same ActionDescription instance matches.
				act.setListener(actListener);
				return act;
			}
		}
		return null;
	}

	// Override this in subclasses to set actions enabled.
	protected void setEnabledActions() {
		disableActions();
	}

	/**
	 * Refresh the property view when the cabinet UI is enabled and immutable.
	 */
	public final void setEnabledActions(boolean updateView) {
		ModuleCabinet cabinet;
		// The updateView parameter is not read. A refresh happens only with an enabled, immutable
		// cabinet and an available properties view.
		if ((cabinet = getCabinet()) != null && cabinet.isEnabledUI() && cabinet.isImmutable()) {
			PropertiesViewListener propertyListener;
			if ((propertyListener = getPropertyView()) != null) {
				// Try and update the properties view.
				propertyListener.refresh();
			}
		}
	}

	/**
	 * Refresh the properties view for the action handler.
	 */
	public void refreshPropertiesView() {
		// By default refresh actions of myself.
		setEnabledActions(true);
	}

	/**
	 * Can this object be removed?
	 *
	 * @return Removable or not.
	 */
	protected boolean isRemovable() {
		return false;
	}

	/**
	 * Formats a string and its passed parameters based on rules defined
	 * in the java.text.MessageFormat class.
	 *
	 * @param key Resource bundle string identifier.
	 * @param objects Messages to be substituted into the resource bundle strings.
	 * @return Formatted string ready for display.
	 */
	public static String format(String key, Object... objects) {
		return MessageFormat.format(Tools.getString(key), objects);
	}

	/**
	 * Does the given array contain the given ID?
	 */
	protected boolean contains(int[] uniqueIDs, int uniqueID) {
		for (int id : uniqueIDs) {
			if (uniqueID == id) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Override this method to provide a more finite way of showing the objects.
	 * NOTE: the {@code show} operator should not confused with {@code setVisible}.
	 */
	public void show(int[] uniqueIDs, int showOperator, boolean editable, boolean filtering) {
		// A null ID array means "apply to every object"; otherwise only objects whose hardware
		// model ID is listed are changed. getHwModel() is dereferenced directly, so a modeless
		// object with a non-null ID array fails here.
		if (uniqueIDs == null || contains(uniqueIDs, getHwModel().getId())) {
			show(showOperator, editable, filtering);
		}
	}

	/**
	 * NOTE: the {@code show} operator should not confused with {@code setVisible}.
	 */
	public void show(int showOperator, boolean editable, boolean filtering) {
		int showState;
		int filter;

		// Filtering an editable show starts from a clear state of 0, so only the bits of this
		// operator stay set. Otherwise the current state is the base and other bits are kept.
		// Example: state 5 (bits 1 and 4) with operator 2 and editable false keeps 5, because 5 &
		// ~2 is 5.
		showState = filtering && editable ? 0 : getShowState();
		// Resolve the mask.
		switch (showOperator) {
		case 1:
			filter = 1;
			break;
		case 2:
			filter = 2;
			break;
		case 4:
			filter = 4;
			break;
		case 7:
			filter = 7;
			break;
		// Any operator other than 1, 2, 4 or 7 is ignored, so the show state and the painting stay
		// as they are.
		default:
			return;
		}
		// Extract the boolean setting.
		if (editable) {
			// Editable sets the operator bits and non-editable clears them. Example: state 7 with
			// operator 4 and editable false gives 3.
			showState |= filter;
		} else {
			showState &= ~filter;
		}
		// Apply.
		setShowState(showState);
		repaint();
	}

	/**
	 * Force the icon update. Normally only one icon is used, except for objects
	 * that provide ResetInProgress state.
	 */
	protected final void updateIcon() {
		doSetIcon(doGetIcon());
	}

	/**
	 * Prepare the icons for rendering, set icons for the different states.
	 *
	 * @return Icon of the state.
	 */
	protected abstract Icon doGetIcon();

	/**
	 * Is this icon animated?
	 *
	 * @param icon Icon
	 * @return Animated icon.
	 */
	protected final boolean isAnimated(Icon icon) {
		return IconUtils.isAnimated(icon);
	}

	/**
	 * Apply given icon to all states of the button.
	 *
	 * @param icon Icon to use for all states.
	 */
	private final void doSetIcon(Icon icon) {
		setIcon(icon);
		setSelectedIcon(icon);
		setRolloverIcon(icon);
		setPressedIcon(icon);
		setRolloverSelectedIcon(icon);
	}

	/**
	 * Is the associated event enabled for processing?
	 */
	protected boolean isEnabled(AWTEvent e) {
		ModuleCabinet cabinet;
		// No events are processed without a cabinet, while the cabinet is locked, or while
		// disconnected.
		if ((cabinet = getCabinet()) == null || cabinet.isLocked() || isDisconnected()) {
			return false;
		}

		// In flat mode only mouse enter, exit and move events pass; other
		// focus, mouse and key events are blocked.
		if (getPaintMode() == PAINT_FLAT) {
			// In flat (editable) mode only hover events reach the button, which keeps tooltips and
			// rollover working. Clicks, keys and focus are dropped.
			if (e.getID() == MouseEvent.MOUSE_ENTERED ||
				e.getID() == MouseEvent.MOUSE_EXITED  ||
				e.getID() == MouseEvent.MOUSE_MOVED)
			{
				return true;
			}
			if (e instanceof FocusEvent ||
				e instanceof MouseEvent ||
				e instanceof KeyEvent) {
				return false;
			}
		}
		return true;
	}

	/** {@inheritDoc} */
	public void processEvent(AWTEvent e) {
		if (isEnabled(e)) {
			super.processEvent(e);
		}
	}

	/**
	 * Get the current (dynamic) Properties View instance.
	 *
	 * @return Properties View instance.
	 */
	protected final PropertiesViewListener getPropertyView() {
		PropertiesViewListener propListener = null;
		try {
			// Try to get the properties view.
			propListener =
				StaticInfo.getBTSApplication().getCurrentFactory().getViewFactory().getPropertiesViewListener();
		} catch (Exception e) {
		}
		return propListener;
	}

	/** {@inheritDoc} */
	public boolean isSiteResetOngoing() {
		if (isModeless()) {
			return false;
		}
		// Only the model is checked. The cabinet and its site must both exist, or this throws
		// NullPointerException.
		return getCabinet().getSite().getHwModel().getResetState() ==
					ObjectModel.ResetState.ONGOING;
	}

	/** {@inheritDoc} */
	public void setSiteResetOngoing(boolean onGoing) {
		if (isModeless()) {
			return;
		}
		if (onGoing) {
			getCabinet().getSite().getHwModel().setResetState(ObjectModel.ResetState.ONGOING);
		} else {
			getCabinet().getSite().getHwModel().setResetState(ObjectModel.ResetState.IDLE);
		}
	}

	/** {@inheritDoc} */
	public boolean isCancelSiteResetOngoing() {
		if (isModeless()) {
			return false;
		}
		return getCabinet().getSite().getHwModel().getResetState() ==
					ObjectModel.ResetState.CANCEL_ONGOING;
	}

	/** {@inheritDoc} */
	public void setCancelSiteResetOngoing(boolean onGoing) {
		if (isModeless()) {
			return;
		}
		if (onGoing) {
			getCabinet().getSite().getHwModel().setResetState(ObjectModel.ResetState.CANCEL_ONGOING);
		} else {
			getCabinet().getSite().getHwModel().setResetState(ObjectModel.ResetState.IDLE);
		}
	}

	/** {@inheritDoc} */
	public void setSiteResetState(ObjectModel.ResetState resetState) {
		if (isModeless()) {
			return;
		}
		getCabinet().getSite().getHwModel().setResetState(resetState);
	}

	/**
	 * Is a block operation ongoing for this object?
	 *
	 * @return Blocking ongoing.
	 */
	public boolean isBlockOngoing() {
		if (isModeless()) {
			return false;
		}
		return getHwModel().getBlockOperation() == ObjectModel.BlockOperation.BLOCKING;
	}

	/**
	 * Is a block or unblock operation ongoing for this object?
	 *
	 * @return Blocking or unblocking ongoing.
	 */
	public boolean isBlockingOrUnblocking() {
		if (isModeless()) {
			return false;
		}
		return getHwModel().getBlockOperation() != ObjectModel.BlockOperation.IDLE;
	}

	/**
	 * Is this object in a blocked state?
	 *
	 * @return Blocked or not.
	 */
	public boolean isBlocked() {
		if (isModeless()) {
			return false;
		}
		return getHwModel().getBlockState() == ObjectModel.BlockState.BLOCKED;
	}

	/** {@inheritDoc} */
	public void setBlockOngoing(boolean onGoing) {
		if (isModeless()) {
			return;
		}
		if (onGoing) {
			getHwModel().setBlockOperation(ObjectModel.BlockOperation.BLOCKING);
		} else {
			// The operation is reset to IDLE only if it is still BLOCKING, so ending a block does
			// not wipe an unblock that started meanwhile.
			if (getHwModel().getBlockOperation() == ObjectModel.BlockOperation.BLOCKING) {
				// Blocking finished, return to idle.
				getHwModel().setBlockOperation(ObjectModel.BlockOperation.IDLE);
			}
		}
	}

	/** {@inheritDoc} */
	public void setUnblockOngoing(boolean onGoing) {
		if (isModeless()) {
			return;
		}
		if (onGoing) {
			getHwModel().setBlockOperation(ObjectModel.BlockOperation.UNBLOCKING);
		} else {
			// In the same way, ending an unblock resets to IDLE only if the operation is still
			// UNBLOCKING.
			if (getHwModel().getBlockOperation() == ObjectModel.BlockOperation.UNBLOCKING) {
				// Unblocking finished, return to idle.
				getHwModel().setBlockOperation(ObjectModel.BlockOperation.IDLE);
			}
		}
	}

	/**
	 * Is an unblock operation ongoing for this object?
	 *
	 * @return Unblocking ongoing.
	 */
	public boolean isUnblockOngoing() {
		if (isModeless()) {
			return false;
		}
		return getHwModel().getBlockOperation() == ObjectModel.BlockOperation.UNBLOCKING;
	}

	/**
	 * Is this object in a unblocked state?
	 *
	 * @return Unblocked or not.
	 */
	public boolean isUnblocked() {
		if (isModeless()) {
			return false;
		}
		return getHwModel().getBlockState() == ObjectModel.BlockState.UNBLOCKED;
	}

	/**
	 * Is a spontaneous block going to be performed?
	 *
	 * @return Deferred state.
	 */
	public boolean isBlockDeferred() {
		if (isModeless()) {
			return false;
		}
		return getHwModel().getBlockState() == ObjectModel.BlockState.DEFERRED;
	}

	/**
	 * Get the blockable hardware model of this object.
	 *
	 * @return Blockable model.
	 */
	public Blockable getBlockable() {
		return getHwModel();
	}

	// Declare this object dead.
	protected void die() {
		this.myDead = true;
	}

	// Declare this object alive.
	protected void born() {
		this.myDead = false;
	}

	/**
	 * Get the property header, or an invalid string if none.
	 *
	 * @return Property header.
	 */
	public final String propertyHeader() {
		return hasPropertyHeader() ? doGetPropertyHeader() : getInvalidString();
	}

	/**
	 * Get the property header associated with this component.
	 *
	 * @return Property header.
	 */
	protected String doGetPropertyHeader() {
		return format(getResourceString("PropertiesView.Header_Text"), getObjectName());
	}

	/** {@inheritDoc} */
	public final void propertyLabels(PropertiesLabels labelList) {
		if (hasPropertyLabels()) {
			doGetPropertyLabels(labelList);
		}
	}

	/**
	 * If implemented in the subclass it may add any necessary labels.
	 *
	 * @param plabels List where the labels are added.
	 */
	protected void doGetPropertyLabels(PropertiesLabels plabels) {
	}

	/**
	 * If implemented in the subclass it may add any necessary labels.
	 *
	 * @param plabels List where the labels are added.
	 */
	public final void getPropertyLabelsUnitGroup(PropertiesLabels plabels) {
		if (hasPropertyLabelsUnitGroup()) {
			doGetPropertyLabelsUnitGroup(plabels);
		}
	}

	/**
	 * If implemented in the subclass it may add any necessary messages.
	 *
	 * @param pmessages Message for row labels.
	 */
	public final void getPropertyMessageUnitGroup(PropertiesMessage pmessages) {
		doGetPropertyMessage(pmessages);
	}

	/**
	 * If implemented in the subclass it may add any necessary labels.
	 *
	 * @param plabels List where the labels are added.
	 */
	protected void doGetPropertyLabelsUnitGroup(PropertiesLabels plabels) {
	}

	/**
	 * If needed to be implemented in a sub class it may add any necessary messages.
	 *
	 * @param pmessages List where the messages are added.
	 */
	public final void propertyMessage(PropertiesMessage pmessages) {
		if (hasPropertyMessage()) {
			doGetPropertyMessage(pmessages);
		}
	}

	/**
	 * Specific messages to be given by an EqObject-derived class.
	 *
	 * @param pmessages List with messages.
	 */
	protected void doGetPropertyMessage(PropertiesMessage pmessages) {
	}

	/** {@inheritDoc}
	 * This is dispatcher method, some objects do not have property-mask support.
	 */
	public final PropertyMask propertyMask() {
		return isModeless() ? null : doGetPropertyMask();
	}

	/**
	 * Get any mask for the callee. Will only return one mask per callee.
	 *
	 * @return PropertyMask for the callee.
	 */
	protected final PropertyMask doGetPropertyMask() {
		if (isDisconnected()) {
			return PropertyMask.getInstance(PropertyMask.PropertyMaskType.DISCONNECTED);
		}
		// Not more then one mask for the callee.
		return null;
	}

	/** {@inheritDoc} */
	public final void propertyActions(PropertiesActions pactions) {
		// Editable, modeless or disconnected objects offer no property actions.
		if (isModeless() || isDisconnected() || isEditable()) {
			return;
		}
		if (addPropertyActions(pactions)) {
			// If any action has been added, then perform one more last chore.
			setEnabledActions();
		}
	}

	/**
	 * Specialised actions to add.
	 *
	 * @param actions List of actions.
	 * @param mode Mode for association of action.
	 */
	protected void getActions(List<Action> actions, int mode) {
	}

	/**
	 * Is the given action to be separated?
	 *
	 * @param act Action to test.
	 * @param actions List of actions.
	 * @return Separator or not.
	 */
	protected boolean isSeparated(GuiAction act, List<Action> actions) {
		return act.getActionDescription() == ActionID.EQVIEW_HELP && actions.size() > 1;
	}

	/**
	 * Get all the associated actions.
	 * Reset the action vector used for generating a popup menu.
	 *
	 * @return Action list to be used for a popup menu.
	 */
	protected final List<Action> getMenuActions() {
		// theActions is one static list shared by all instances. It is cleared on every call, so a
		// list returned earlier is refilled by the next call to getMenuActions or
		// addPropertyActions. Callers must finish with it before either of those runs again.
		theActions.clear();
		getActions(theActions, ACT_POPUPMENU);
		return theActions;
	}

	/**
	 * Add actions to a Properties View.
	 *
	 * @param pactions Action provider.
	 * @return Actions have been added to the view or not.
	 */
	protected final boolean addPropertyActions(PropertiesActions pactions) {
		// This uses the same shared list as getMenuActions, so building a properties view and
		// building a popup menu must not overlap.
		theActions.clear();
		getActions(theActions, ACT_PROPERTY);
		for (Action action : theActions) {
			pactions.addAction(action);
		}
		// If any action has been added, then perform one more last chore.
		return theActions.size() > 0;
	}

	/**
	 * Is this icon allowed?
	 *
	 * @param id Icon ID.
	 * @return Allowed.
	 */
	protected final boolean isIconAllowed(int id) {
		if (isModeless() || isDead()) {
			return false;
		}
		if (!hasIcon(id)) {
			return false;
		}
		return doIsIconAllowed(id);
	}

	/**
	 * Is this icon with the given ID allowed to be shown?
	 *
	 * @param id Icon ID.
	 * @return Allowed.
	 */
	protected boolean doIsIconAllowed(int id) {
		switch (id) {
		case 0:
			// The default icon is always allowed.
			return true;
		case 1:
			// Allow alarm only when we do exist.
			return exists() && isImmutable() && isConnected();
		default:
			return false;
		}
	}

	protected final boolean hasIcon(int id) {
		// getIconIDs must not return null, or this loop throws NullPointerException.
		for (int idxIcon : getIconIDs()) {
			if (idxIcon == id) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Get the icon IDs for this object if available.
	 *
	 * @return Icon IDs.
	 */
	public int[] getIconIDs() {
		return NO_ICONS;
	}

	/** {@inheritDoc} */
	public final Icon getIcon(int iconID) {
		if (!isIconAllowed(iconID)) {
			return null;
		}
		return doGetIcon(iconID);
	}

	/**
	 * Get the respective icon according to the optional argument.
	 *
	 * @param iconID State id to use.
	 * @return Icon indexed by given state id.
	 */
	protected Icon doGetIcon(int iconID) {
		return null;
	}

	/**
	 * @see Lockable
	 */
	public Icon getStateIcon(int iconID) {
		return null;
	}

	/**
	 * Get the correct alarm based on which alarm color is the most severe.
	 *
	 * @return Alarm icon.
	 */
	public final Icon getAlarmIcon() {
		return isAlarmSelected() ? getAlarmIcon(getAlarmSeverity()) : null;
	}

	/**
	 * Get the alarm icon for the given severity.
	 *
	 * @return Alarm icon.
	 */
	public Icon getAlarmIcon(int alarmSeverity) {
		// Severities 0 to 3 map from warning up to critical. Any other value gives no icon.
		switch (alarmSeverity) {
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

	/**
	 * Get the name for logging..
	 *
	 * @return Name, otherwise the type of this EqObject, if name not set.
	 */
	public final String getNameForLog() {
		return this.myName != null ? this.myName : getTypeForLog();
	}

	/**
	 * Get the type of this object as string.
	 *
	 * @return Type of us.
	 */
	public final String getTypeForLog() {
		return getClass().getSimpleName();
	}

	/**
	 * Get the editable state of this EqObject-dervied class that performs logging.
	 *
	 * @return Mode stylised, '?' or '+' or '-';
	 */
	public final String getModeForLog() {
		return getModeForLog(getHwModel());
	}

	/**
	 * Get the editable state of the given ObjectModel that performs logging.
	 *
	 * @param model Model to check for editable state.
	 * @return Mode stylised, '?' or '+' or '-';
	 */
	public final String getModeForLog(ObjectModel model) {
		if (model == null) {
			return "[?]";
		}
		return model.isEditable() ? "[+]" :
									"[-]";
	}

	/**
	 * Get the name+mode prefix for logging.
	 *
	 * @return Prefix.
	 */
	public final String getPrefixForLog() {
		return getNameForLog() + getModeForLog(getHwModel());
	}

	/**
	 * Get the name+mode prefix for logging.
	 *
	 * @param model Model to check for editable state.
	 * @return Prefix.
	 */
	public final String getPrefixForLog(ObjectModel model) {
		return getNameForLog() + getModeForLog(model);
	}

	/**
	 * Log the reception of the property change event.
	 *
	 * @param evt Event that was received.
	 */
	public void logPropertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equalsIgnoreCase("destroyStarting")) {
			Tools.log(getPrefixForLog() + ":HW model notify DESTROYING...", 2);
			return;
		}
		if (evt.getPropertyName().equalsIgnoreCase("objectDestroyed")) {
			Tools.log(getPrefixForLog() + ":HW model notify DESTROYED.", 2);
			return;
		}
	}

	/**
	 * Does this object have labels for the Properties View?
	 *
	 * @return Expected labels.
	 */
	public boolean hasPropertyLabels() {
		return hasModel() && isAlive() && exists();
	}

	/**
	 * Does this object have labels for the Properties View?
	 *
	 * @return Expected labels.
	 */
	public boolean hasPropertyLabelsUnitGroup() {
		return hasModel() && isAlive();
	}

	/**
	 * Does this object have messages/labels for the Properties View?
	 *
	 * @return Expected labels.
	 */
	public boolean hasPropertyMessage() {
		return hasModel() && isAlive();
	}

	/**
	 * Does this object have property header for the Properties View?
	 *
	 * @return Expected labels.
	 */
	public boolean hasPropertyHeader() {
		return hasPropertyMessage();
	}

	/**
	 * Get a resource icon of the original resource bundle class.
	 *
	 * @param id Resource ID of icon.
	 * @return ImageIcon corresponding to the settings in the resource set.
	 */
	public ImageIcon getResourceIcon(String id) {
		return super.getResourceIcon(id);
	}

	/**
	 * Is the destroy event the property change event?
	 *
	 * @param pcEvent Event associated with the HW resource object.
	 * @return Destroy event or not.
	 */
	protected boolean isDestroyEvent(PropertyChangeEvent pcEvent) {
		return pcEvent.getPropertyName().equalsIgnoreCase("objectDestroyed");
	}

	/**
	 * Is the prepare destroy event the property change event?
	 *
	 * @param pcEvent Event associated with the HW resource object.
	 * @return Prepare destroy event or not.
	 */
	protected boolean isPrepareDestroyEvent(PropertyChangeEvent pcEvent) {
		return pcEvent.getPropertyName().equalsIgnoreCase("destroyStarting");
	}

	/**
	 * Highlight this component, which selects the border to render as thicker (xor).
	 *
	 * @param highlight Highlight or not.
	 */
	public final void setHighlighted(boolean highlight) {
		myHighlight = highlight;
		// Scroll to unit to visible area
		if (myHighlight && getCabinet() != null && getCabinet().getHwModel() != null &&
				getCabinet().getHwModel().isEditable() && getCabinet().getHwModel().isChained()) {
			scrollRectToVisible(getBounds());
		}
	}

	/**
	 * Highlight this component.
	 *
	 * @param obj Object to use when verifying the highlight.
	 * @param givenKind Object kind.
	 */
	public final void setHighlighted(Object obj, int givenKind) {
		if (hasModel()) {
			// Highlight follows whether the given object uses this one, according to the visitor's
			// answer.
			setHighlighted(isUsedBy(obj, givenKind));
		}
	}

	/**
	 * Set the highlighted state for this button.
	 *
	 */
	protected final void updateHighlightedState() {
		Object obj;
		// Toplevel objects.
		setHighlighted(false);
		ModuleCabinet cabinet;
		if ((cabinet = getCabinet()) == null) {
			return;
		}
		if (hasModel() && (obj = cabinet.getSelected()) != null) {
			setHighlighted(obj, USE_KIND_SELECTED);
		}
	}

	/**
	 * Does the given object have a valid model?
	 *
	 * @return Valid model.
	 */
	protected final boolean isInvalid(EqObject uoObj) {
		return !isValid(uoObj);
	}

	/**
	 * Does the current object have a model?
	 *
	 * @return Valid model.
	 */
	protected final boolean isValid(EqObject uoObj) {
		return hasModel() && uoObj != null && uoObj.hasModel();
	}

	/**
	 * Is the given String valid.
	 *
	 * @return String is valid.
	 */
	protected final boolean isValid(String str) {
		return Tools.isValid(str);
	}

	/**
	 * Is the given value one of the valid integer IDs?
	 *
	 * @param value Integer value to test.
	 * @return Valid value or not.
	 */
	protected final boolean isValid(int value) {
		return Tools.isValid(value);
	}

	/**
	 * Are there valid items?
	 *
	 * @return Valid-set.
	 */
	protected final boolean isValid(List list) {
		return list != null && list.size() > 0;
	}

	/**
	 * Is this EqObject related to that given AlarmMessage?
	 *
	 * @param msg GUIMessage to test.
	 * @return Is related to.
	 */
	protected final boolean isAlarmRelated(GUIMessage msg) {
		if (msg == null || isModeless()) {
			return false;
		}
		// Errors while matching the alarm count as not related, so one bad message does not stop
		// the alarm handling.
		return doIsAlarmRelated(msg);
	}

	/**
	 * Is this EqObject related to that given AlarmMessage?
	 *
	 * @param msg GUIMessage to test.
	 * @return Is related to.
	 */
	protected boolean doIsAlarmRelated(GUIMessage msg) {
		// Handle all alarms that are related to the current EqObject.
		try {
			return AlarmUtils.isRelated(AlarmUtils.get(msg), this);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Handle an alarm-selected message.
	 *
	 * @param eobj Source object.
	 * @param evtObj GUIMessage info.
	 */
	protected final void handleAlarmSelected(Object eobj, GUIMessage evtObj) {
		// Is the button alarmed?
		if (isAlarmRelated(evtObj)) {
			// Set the new alarm severity value.
			setAlarmSelected(AlarmUtils.getAlarmSeverity(evtObj));
		} else {
			setAlarmDeselected();
		}
		updateIcon();
	}

	/**
	 * Handle an alarm-deselected message.
	 *
	 * @param eobj Source object.
	 * @param evtObj GUIMessage info.
	 */
	protected final void handleAlarmDeselected(Object eobj, GUIMessage evtObj) {
		// Unalarm the button.
		setAlarmDeselected();
		updateIcon();
	}

	/** {@inheritDoc} */
	public String getType() {
		return getInvalidString();
	}

	/** {@inheritDoc} */
	public String getVariant() {
		return getInvalidString();
	}

	/** {@inheritDoc} */
	abstract public int getNumber();

	/**
	 * Forward key pressed events to the cabinet.
	 *
	 * @param e Key event.
	 */
	public void keyPressed(KeyEvent e) {
		// Use the parent cabinet for handling key events.
		ModuleCabinet cabinet;
		if ((cabinet = getCabinet()) != null && cabinet.isImmutable()) {
			cabinet.keyPressed(e);
		}
	}

	/**
	 * Forward key released events to the cabinet.
	 *
	 * @param e Key event.
	 */
	public void keyReleased(KeyEvent e) {
		// Use the parent cabinet for handling key events.
		ModuleCabinet cabinet;
		if ((cabinet = getCabinet()) != null && cabinet.isImmutable()) {
			cabinet.keyReleased(e);
		}
	}

	/**
	 * Forward key typed events to the cabinet.
	 *
	 * @param e Key event.
	 */
	public void keyTyped(KeyEvent e) {
		// Use the parent cabinet for handling key events.
		ModuleCabinet cabinet;
		if ((cabinet = getCabinet()) != null && cabinet.isImmutable()) {
			cabinet.keyTyped(e);
		}
	}

	/**
	 * Default visit-site behaviour.
	 *
	 * @param msite Site that visits us.
	 * @param visitKind Visit kind.
	 * @param callerObj Object on behalf of whom the call is made.
	 * @return Return value, if given.
	 */
	public Object visit(ModuleSite msite, int visitKind, Object callerObj) {
		return null;
	}

	/**
	 * Default visit-cabinet behaviour.
	 *
	 * @param mcabinet Cabinet that visits us.
	 * @param visitKind Visit kind.
	 * @param callerObj Object on behalf of whom the call is made.
	 * @return Return value, if given.
	 */
	public Object visit(ModuleCabinet mcabinet, int visitKind, Object callerObj) {
		return null;
	}

	/**
	 * Default visit-radio behaviour.
	 *
	 * @param mradio Radio that visits us.
	 * @param visitKind Visit kind.
	 * @param callerObj Object on behalf of whom the call is made.
	 * @return Return value, if given.
	 */
	public Object visit(ModuleRadio mradio, int visitKind, Object callerObj) {
		return null;
	}

	/**
	 * Default visit-fha behaviour.
	 *
	 * @param mfha FHA that visits us.
	 * @param visitKind Visit kind.
	 * @param callerObj Object on behalf of whom the call is made.
	 * @return Return value, if given.
	 */
	public Object visit(ModuleFHA mfha, int visitKind, Object callerObj) {
		return null;
	}

	/**
	 * Default visit-gps behaviour.
	 *
	 * @param mgps GPS that visits us.
	 * @param visitKind Visit kind.
	 * @param callerObj Object on behalf of whom the call is made.
	 * @return Return value, if given.
	 */
	public Object visit(ModuleGPS mgps, int visitKind, Object callerObj) {
		return null;
	}

	/**
	 * Default visit-system behaviour.
	 *
	 * @param mysysERP System that visits us.
	 * @param visitKind Visit kind.
	 * @param callerObj Object on behalf of whom the call is made.
	 * @return Return value, if given.
	 */
	public Object visit(ModuleSystem mysysERP, int visitKind, Object callerObj) {
		return null;
	}

	/**
	 * Default visit-system-sub-trs behaviour.
	 *
	 * @param mysysTRS System TRS that visits us.
	 * @param visitKind Visit kind.
	 * @param callerObj Object on behalf of whom the call is made.
	 * @return Return value, if given.
	 */
	public Object visit(ModuleSystemSubTRS mysysTRS, int visitKind, Object callerObj) {
		return null;
	}

	/**
	 * Default visit-mha behaviour.
	 *
	 * @param mmha MHA that visits us.
	 * @param visitKind Visit kind.
	 * @param callerObj Object on behalf of whom the call is made.
	 * @return Return value, if given.
	 */
	public Object visit(ModuleMHA mmha, int visitKind, Object callerObj) {
		return null;
	}

	/**
	 * Default visit-tilt behaviour.
	 *
	 * @param mtilt Tilt that visits us.
	 * @param visitKind Visit kind.
	 * @param callerObj Object on behalf of whom the call is made.
	 * @return Return value, if given.
	 */
	public Object visit(ModuleTiltImpl mtilt, int visitKind, Object callerObj) {
		return null;
	}

	/**
	 * Default visit-ras behaviour.
	 *
	 * @param mras RAS that visits us.
	 * @param visitKind Visit kind.
	 * @param callerObj Object on behalf of whom the call is made.
	 * @return Return value, if given.
	 */
	public Object visit(ModuleRasImpl mras, int visitKind, Object callerObj) {
		return null;
	}

	/**
	 * Default visit-cell behaviour.
	 *
	 * @param mcell Cell that visits us.
	 * @param visitKind Visit kind.
	 * @param callerObj Object on behalf of whom the call is made.
	 * @return Return value, if given.
	 */
	public Object visit(ModuleCell mcell, int visitKind, Object callerObj) {
		return null;
	}

	/**
	 * Default visit-cell-group behaviour.
	 *
	 * @param mcellGroup Cell group that visits us.
	 * @param visitKind Visit kind.
	 * @param callerObj Object on behalf of whom the call is made.
	 * @return Return value, if given.
	 */
	public Object visit(ModuleCellGroup mcellGroup, int visitKind, Object callerObj) {
		return null;
	}

	/** {@inheritDoc} */
	public Object visit(AntennaButton antButton, int visitKind, Object callerObj) {
		return null;
	}

	/** {@inheritDoc} */
	public Object visit(EqArea eqArea, int visitKind, Object callerObj) {
		return null;
	}

	public Object visit(UnitGroupButton unitGroup, int visitKind, Object callerObj) {
		return null;
	}

	public String getGuiType() {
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

	protected static int getInvalidInt() {
		return -1;
	}

	protected static String getInvalidString() {
		return "";
	}

	/** {@inheritDoc} */
	public void scale() {
		Dimension size;
		// Classes without a normal size are left unscaled.
		if ((size = getScaledSize()) == null) {
			return;
		}
		setPreferredSize(size);
		setSize(size);
		setFont();
	}

	public Dimension getNormalSize() {
		return SizeUtils.getNormalSize(getClass());
	}

	protected final Dimension getScaledSize() {
		Dimension size;
		if ((size = getNormalSize()) == null) {
			return null;
		}
		return ScaleUtils.newScaled(size);
	}

	/**
	 * Set the font as per the scale factor.
	 *
	 */
	protected final void setFont() {
		String name = getFontName();
		String style = getFontStyle();
		String size = String.valueOf(getPreferredFontSize());
		// The font is built as "name-style-size" for Font.decode. An unknown name falls back to
		// the default font family.
		Font font = Font.decode(name + "-" + style + "-" + size);
		setFont(font);
	}

	protected final int getPreferredFontSize() {
		return SizeUtils.getPreferredFontSize(getClass());
	}

	protected final int getNormalFontSize() {
		return SizeUtils.getNormalFontSize(getClass());
	}

	protected final String getFontName() {
		return SizeUtils.getFontName(getClass());
	}

	protected final String getFontStyle() {
		return SizeUtils.getFontStyle(getClass());
	}

	/** {@inheritDoc} */
	public Shape getShape() {
		// Width and height are reduced by one, so the outline stays inside the component's pixel
		// area.
		return new Rectangle(0, 0, getWidth() - 1, getHeight() - 1);
	}

	/** {@inheritDoc} */
	@Override
	public void paint(Graphics g) {
		// Clipping if demanded.
		Area clip = getClip();
		if (clip != null) {
			// The intersection changes the Area returned by getClip(). An override that returns a
			// shared Area would be altered by each paint.
			clip.intersect(new Area(g.getClipBounds()));
			g.setClip(clip);
		}
		super.paint(g);
	}

	/** {@inheritDoc} */
	public void paintAlarm(Graphics g) {
		Border border = getBorder();
		if (border instanceof EqBorder) {
			EqBorder eqBorder = (EqBorder) border;
			eqBorder.paintAlarm((Graphics2D)g);
		}
	}

	/**
	 * Get the clipping of the GUI object.
	 * This is useful for supporting conditional rendering.
	 */
	public Area getClip() {
		return null;
	}

	/**
	 * Get the related EqObjects for deselection.
	 *
	 * @return Related EqObjects.
	 */
	public List<EqObject> getRelatedEqObjects() {
		List<EqObject> objects = new ArrayList<EqObject>();
		objects.add(this);
		return objects;
	}
}
