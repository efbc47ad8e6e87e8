/*
 * Draws a hardware model group as a Swing tree of buttons: one network element button holding a
 * rack container per rack, each filled with unit buttons or empty slot components, with interface
 * buttons placed inside units. Two maps link model objects and components in both directions, and
 * the add and remove paths update them together while recycling components through an object pool.
 * Model change events arrive through refresh, which either rebuilds everything through refreshAll
 * or passes the change to per-type add, remove and rebuild handlers, then replays the remembered
 * rack and slot selection. Button clicks and popup menus report selections and offline edits to
 * the equipment control.
 */
package com.nokia.em.arieltrs.gui.eqview;

import com.nokia.em.arieltrs.gui.main.CommissioningStateCalculator;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.NetworkElement;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.hw.Rack;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.hw.xoh.HwModelTypeDefinitions.FlexiUnitType;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.bts.trs.util.ObjectPool;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.gui.common.CustomAction;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.jalsalor.laf.NetLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * Selection state lives in mySelectedRackPos and mySelectedUnitPos, which the click listeners set
 * and restoreLastSelection replays after every redraw; which popup menus are active is decided per
 * mode in updateGuiState, and the mouse listeners show whatever is current at click time.
 */
public class EquipmentView extends ViewBase {

    /**************************************************************************
     * 
     * CLASS VARIABLES
     * 
     **************************************************************************/

    private static final int PREFERRED_WIDTH = 225;
    /**
     * The view's own preferred size is set from these two values in buildUI, 225 by 345 pixels,
     * independent of how many racks are drawn.
     */
    private static final int PREFERRED_HEIGHT = 345;

    /**
     * Used by addRack when a rack reports zero or fewer slots, so each rack still gets at least
     * one position filled with a unit or an empty slot.
     */
    private static final int DEFAULT_NUMBER_OF_SLOTS_IN_RACK = 1;
    private static final int MAX_NUM_SLOTS = 4;
    /**
     * Height of the network element per rack: updateNetworkElementSize multiplies it by the rack
     * count, so two racks give 646 pixels; the width is 155 when every rack has at most one slot
     * and 178 once any rack has more.
     */
    private static final int NETWORK_ELEMENT_HEIGHT = 323;
    private static final int NETWORK_ELEMENT_MINIMUM_WIDTH = 155;
    private static final int NETWORK_ELEMENT_MAXIMUM_WIDTH = 178;
    /**
     * Sentinel for both selection positions; -1 cannot clash with the 1-based rack and slot
     * positions, and restoreLastSelection treats it as "nothing remembered".
     */
    private static final int NO_SELECTION = -1;

    /**
     * Tooltip prefixes loaded in the constructor; addInterface appends a space and the interface
     * number, e.g. a prefix followed by " 3". They are static, so each newly built view overwrites
     * the values every view reads.
     */
    private static String ifTooltip = null;
    private static String ethIfTooltip = null;
    /**
     * Tooltips for the two connector labels that addFthaConnectors places on the unit type that
     * gets connector images instead of interface buttons.
     */
    private static String myFthaIfTooltip1_8;
    private static String myFthaIfTooltip9_16;

    /**************************************************************************
     * 
     * OBJECT VARIABLES
     * 
     **************************************************************************/

    /** Control object that got all the business logic of the application. */
    protected EmMainControlImpl myMainControl;
    /**
     * Receives selection notifications from the listeners, the offline add, change and remove
     * requests from the popup menus, and answers whether HW data exists and whether selection is
     * allowed.
     */
    protected EquipmentControl myControl;
    private ResourceBundle myResourceBundle;

    /**
     * Root button of the tree; rack containers are inserted into it at index position minus one,
     * and it is selected whenever no unit selection can be restored.
     */
    private NetworkElementButton myNetworkElement;

    /** Pool of reusable GUI components */
    private ObjectPool myComponentPool;

    /** Contains all GUI components */
    private JPanel myContainerPanel;

    /** Contains EquipmentView scroll pane */
    private JScrollPane myWholeScrollPane;

    /** Button group of the selectable Network Element and units */
    private ButtonGroup myButtonGroup = new ButtonGroup();
    /**
     * Last unit button created by addUnit; updateGuiState binds the Shift+F10 popup key to it, and
     * the bound action reads this field when fired rather than capturing the button.
     */
    private UnitButton myCurrentUnitButton = null;

    /**
     * Components highlighted by setHighlightedItems, kept so clearHighlightedItems can switch off
     * exactly those; a component highlighted twice is listed twice, which is harmless because
     * clearing just sets false again.
     */
    private List<Highlightable> myHighlightedItems = new ArrayList<Highlightable>();
    /**
     * Alarm-highlighted components, including the parent unit buttons that addAlarmHighlight marks
     * when an interface alarm arrives, so clearAlarmHighlights can reset all of them to level 0.
     */
    private List<AlarmHighlightable> myAlarmHighlightedItems = new ArrayList<AlarmHighlightable>(50);

    /** Container of GUI components. This is for accelerating functions for retrieving GUI component of the model objects. */
    private Map<ModelObject, JComponent> myModelToGuiMap = new HashMap<ModelObject, JComponent>();

    /** Associated model objects with the GUI components. Used in addInterface, ... */
    protected Map<JComponent, ModelObject> myGuiToModelMap = new HashMap<JComponent, ModelObject>();

    /**
     * Every slot component currently placed in a rack; addSlot appends, both removeSlot overloads
     * take the slot out, and resetAll walks it to return leftovers to the pool.
     */
    private List<SlotComponent> mySlots = new ArrayList<SlotComponent>();

    /** Current Model group in use */
    private HwModelGroup myModelGroup;
    /**
     * Set by InterfaceListener while it clicks the unit and interface buttons programmatically, so
     * both listeners ignore the nested action events and only the single interface notification is
     * sent.
     */
    protected boolean myIsSelectingUnit = false;

    /**
     * Each listener is one shared instance for all buttons of its kind, so removeUnit and
     * removeInterface can detach it by identity before a button goes back to the pool.
     */
    private ActionListener myUnitListener = new UnitListener();

    private ActionListener myInterfaceListener = new InterfaceListener();

    /** Position of selected unit */
    protected int mySelectedUnitPos = NO_SELECTION;

    /** Position of selected rack (1-based instead of 0-based) */
    protected int mySelectedRackPos = NO_SELECTION;

    /** Current popup being used */
    protected UnitPopupMenu myCurrentUnitPopup;
    /**
     * Slot and network element popups stay null unless the view is in offline mode with selection
     * allowed and not read-only; the mouse listeners check for null before showing anything.
     */
    protected OfflineSlotPopupMenu myCurrentSlotPopup;
    protected OfflineNetworkElementPopupMenu myCurrentNePopup;

    /** Popup Menu used when EquipmentView is in online mode */
    private UnitPopupMenu myOnlineUnitPopupMenu;

    /** Popup Menu used when EquipmentView is in offline mode */
    private UnitPopupMenu myOfflineUnitPopupMenu;
    /**
     * Offline menus are built once in buildUI and only swapped in and out of the current-popup
     * fields by updateGuiState.
     */
    private OfflineSlotPopupMenu myOfflineSlotPopupMenu;
    private OfflineNetworkElementPopupMenu myOfflineNePopupMenu;

    /**
     * Records whether the scroll pane is currently meant to be shown; showNetworkElement re-adds
     * the pane when it finds the flag false and sets it back.
     */
    private boolean myIsNetworkElementShown = true;
    /**
     * Written by the confirm action's listener inside askConfirmation and read back once the
     * message call returns; it is reset to false before each message.
     */
    private boolean myUserResponse;

    /** Popups for slot components */
    private MouseListener mySlotPopupMenuListener = new MouseAdapter() {

        // Popup triggers fire on press on some platforms and on release on others, so both events
        // are checked and either one opens the menu.
        @Override
        public void mousePressed(MouseEvent event) {
            if (event.isPopupTrigger()) {
                showPopupMenu(event);
            }
        }

        @Override
        public void mouseReleased(MouseEvent event) {
            if (event.isPopupTrigger()) {
                showPopupMenu(event);
            }
        }

        // The slot menu opens only when an offline slot popup is active and the slot is enabled;
        // setTarget comes first so the menu's actions read this slot's rack and position.
        private void showPopupMenu(MouseEvent event) {

            if (myCurrentSlotPopup != null && ((SlotComponent) event.getSource()).isEnabled()) {
                myCurrentSlotPopup.setTarget((SlotComponent) event.getSource());
                myCurrentSlotPopup.show((Component) event.getSource(), event.getX(), event.getY());
            }
        }
    };

    /** Popups for unit components */
    private MouseListener myUnitPopupMenuListener = new MouseAdapter() {

        @Override
        public void mousePressed(MouseEvent event) {
            if (event.isPopupTrigger()) {
                showPopupMenu(event);
            }
        }

        @Override
        public void mouseReleased(MouseEvent event) {
            if (event.isPopupTrigger()) {
                showPopupMenu(event);
            }
        }

        // The unit button is clicked before the menu opens, so the unit is selected and the
        // control notified, and the menu then acts on the visible selection.
        private void showPopupMenu(MouseEvent event) {

            /*
             * Select unit
             */
            ((AbstractButton) event.getSource()).doClick();

            if (myCurrentUnitPopup != null) {

                UnitButton source = (UnitButton) event.getSource();

                // The menu opens only for an enabled button while offline or connected, and never
                // in read-only mode; the same popup instance serves every unit, retargeted on each
                // show.
                if (((myMainControl.isOfflineMode() && source.isEnabled()) || (myMainControl.isConnected() && source.isEnabled()))
                        && !myMainControl.isReadOnly()) {

                    myCurrentUnitPopup.setTarget(source);

                    // hasMenuItems reports true after any setTarget call, so in practice this
                    // check passes once a target has been set.
                    if (myCurrentUnitPopup.hasMenuItems()) {
                        myCurrentUnitPopup.show((Component) event.getSource(), event.getX(), event.getY());
                    }
                }
            }
        }
    };

    /**
     * Shared by every help item made in createHelpMenuItem; it forwards to the control and does
     * not look at which menu or target was active.
     */
    private ActionListener myHelpListener = new ActionListener() {

        public void actionPerformed(ActionEvent event) {

            myControl.showHelpRequest();
        }
    };

    protected Logger myLogger = Logger.getLogger(getClass());

    /**************************************************************************
     * 
     * CONSTRUCTORS
     * 
     **************************************************************************/

    /**
     * Creates the equipment view.
     * 
     * @param mainControl
     * @param control
     */
    public EquipmentView(EmMainControlImpl mainControl, EquipmentControl control) {
        // Fields are assigned before the resource lookups and buildUI, which read myResourceBundle
        // and myComponentPool.
        super(true, control);
        myMainControl = mainControl;
        myControl = control;
        myResourceBundle = I18n.getI18n().getBundle(getClass());
        // The pool hands out and takes back rack containers, unit buttons, interface buttons and
        // slot components, so repeated redraws reuse components instead of creating new ones.
        myComponentPool = new ObjectPool();

        /* Load resources */
        ifTooltip = myResourceBundle.getString("EquipmentView.ifButtonTooltip_Text");
        // These static tooltips must be loaded before any refresh adds interface buttons or FTHA
        // connectors, which read them when building tooltips.
        ethIfTooltip = myResourceBundle.getString("EquipmentView.ethIfButtonTooltip_Text");
        myFthaIfTooltip1_8 = myResourceBundle.getString("EquipmentView.fthaIfButton1Tooltip_Text");
        myFthaIfTooltip9_16 = myResourceBundle.getString("EquipmentView.fthaIfButton9Tooltip_Text");

        // buildUI creates the network element button and the popup menus that every later method
        // assumes are non-null, so it has to run inside the constructor.
        buildUI();

        /* Set the focus order as the tab order */
        setFocusCycleRoot(true);
    }

    /**************************************************************************
     * 
     * PUBLIC METHODS
     * 
     **************************************************************************/

    /**
     * Reset everything within EquipmentView.
     */
    public void resetAll() {
        // Remove Units, Racks and interfaces
        for (ModelObject o : new ArrayList<ModelObject>(myModelToGuiMap.keySet())) {
            // Walks a copy of the key set because each remove call deletes entries from
            // myModelToGuiMap; removing a rack also removes its units and interfaces, so later
            // keys may already be gone and their remove calls then find nothing and return. The
            // network element entry is not one of these types and stays mapped.
            if (o instanceof Rack) {
                removeRack((Rack) o);
            } else if (o instanceof Unit) {
                removeUnit((Unit) o);
            } else if (o instanceof Interface) {
                removeInterface((Interface) o);
            }
        }

        // Remove slots
        for (SlotComponent slot : mySlots) {
            removeSlot(slot);
        }

        // Set the Network Element back to the initial state
        myNetworkElement.setMissing(true);
    }

    /**
     * Set the HW model group to use
     * 
     * <p>
     * This method fully redraws equipment view.
     * 
     * @param modelGroup
     */
    public void setUsedModel(HwModelGroup modelGroup) {
        // Stores the group first because refreshAll and every later lookup read myModelGroup; a
        // null group makes refreshAll clear the view and stop.
        myModelGroup = modelGroup;
        // Redraw EquipmentView
        refreshAll();
    }

    /**
     * Refresh EquipmentView after it's been changed.
     * 
     * @param modelChangeEvent
     */
    public void refresh(ModelChangeEvent modelChangeEvent) {

        // If HW data is unavailable, reset EquipmentView
        if (!myControl.isHwDataAvailable()) {
            // Without HW data the view is emptied and the remembered selection dropped, so the
            // next full draw starts from the network element rather than a stale unit position.
            resetAll();
            resetSelection();
            return;
        }

        // Show Network Element
        showNetworkElement();

        // Draw change made to EquipmentView
        ModelObject modelObject = modelChangeEvent.getModelObject();
        // The change type is a plain int; the handlers below treat 1 as add, 2 as remove, and 3 or
        // 4 as the various update and rebuild cases.
        int type = modelChangeEvent.getChangeType();

        // A null object, or a network element change of any type but 3, can alter the rack layout,
        // so the whole view is rebuilt and the selection reset; e.g. a type 3 change on the
        // network element goes to handleModelChangeEvent, which has no network element branch, so
        // nothing is redrawn but the selection is restored.
        if (modelObject == null || (modelObject instanceof NetworkElement && type != 3)) {
            // Received a notification which might require full redraw
            refreshAll();
            resetSelection();
        } else {
            handleModelChangeEvent(modelObject, type);
            // Incremental changes add or remove children deep inside the tree, so the network
            // element is validated to lay them out before the selection is restored.
            myNetworkElement.validate();
            restoreLastSelection();
        }
    }

    /**
     * Display a whole hardware that EquipmentView uses as its' shell.
     * 
     * <p>
     * This is done by reading the model information that EquipmentView uses.
     */
    public void refreshAll() {

        // Remove all known Racks and Units from the EquipmentView
        resetAll();

        // A missing group or missing HW data leaves the view empty after resetAll; selection is
        // reset so nothing tries to restore a unit that is no longer drawn.
        if (myModelGroup == null || !myControl.isHwDataAvailable()) {
            resetSelection();
            showNoHwDataAvailableMessage();
            return;
        }

        // Maps the network element before racks are added; this must follow the null check above
        // because showNetworkElement reads myModelGroup.
        showNetworkElement();

        // Add Network Element
        if (myModelGroup.getNetworkElement() != null) {
            // The network element button only stops looking missing when the model has one, and it
            // is resized from that element's racks before they are drawn.
            myNetworkElement.setMissing(false);
            updateNetworkElementSize(myModelGroup.getNetworkElement());
        }

        // Add all racks
        if (myModelGroup.getRacks().size() > 0) {
            // The double cast turns the list the model returns into List<Rack>; each rack then
            // fills its own container with units and slots.
            for (Rack r : (List<Rack>) (List) myModelGroup.getRacks()) {
                addRack(r);
            }
        }

        // Layout the new components
        myContainerPanel.revalidate();
        // Validating the parent as well lets the enclosing container pick up the network element's
        // new preferred size, not just the panel's children.
        Component parent = getParent();
        if (parent != null) {
            parent.validate();
        }

        // Restore last selection
        restoreLastSelection();

        // Repaint comes after restoring the selection so the selected state shows up in the same
        // paint.
        myContainerPanel.repaint();
    }

    /**
     * Set one or more items to the highlighted state.
     * 
     * @param modelObjects the objects to add to the highlight list
     */
    public void setHighlightedItems(Collection<? extends ModelObject> modelObjects) {
        // Objects with no component, or whose component is not Highlightable, are skipped
        // silently; highlights add up across calls until clearHighlightedItems is called.
        for (ModelObject modelObject : modelObjects) {
            JComponent comp = myModelToGuiMap.get(modelObject);
            if (null != comp && comp instanceof Highlightable) {
                Highlightable h = (Highlightable) comp;
                h.setHighlighted(true);
                myHighlightedItems.add(h);
            }
        }
        this.repaint();
    }

    /**
     * Clear the highlighted flag of all items.
     * 
     */
    public void clearHighlightedItems() {
        // Only the components recorded by setHighlightedItems are switched off; the list is
        // emptied afterwards so the next clear starts fresh.
        for (Highlightable h : myHighlightedItems) {
            h.setHighlighted(false);
        }
        myHighlightedItems.clear();
    }

    /**
     * Add alarm highlight to the GUI component of the given model object.
     * 
     * @param modelObject the object to add the highlight to
     * @param level the alarm level
     */
    public void addAlarmHighlight(ModelObject modelObject, int level) {
        // Levels 1 to 4 pass through unchanged and any other level leaves alarmLevel at 0, e.g.
        // level 7 sets highlight 0, the same value clearAlarmHighlights uses.
        int alarmLevel = 0;
        switch (level) {
        case 1:
            alarmLevel = 1;
            break;
        case 2:
            alarmLevel = 2;
            break;
        case 3:
            alarmLevel = 3;
            break;
        case 4:
            alarmLevel = 4;
            break;
        }

        JComponent comp = myModelToGuiMap.get(modelObject);
        if (null != comp && comp instanceof AlarmHighlightable) {
            AlarmHighlightable h = (AlarmHighlightable) comp;
            h.setAlarmHighlight(alarmLevel);
            myAlarmHighlightedItems.add(h);

            // An alarm on an interface also marks the button of its unit with highlight value 5;
            // that button is added to the list so clearAlarmHighlights resets it too.
            if (modelObject instanceof Interface) {
                // the appearance of the surrounding unit changes if an of it's
                // interfaces is affected by the notification. To save showing all
                // notifications for an interface or any of it's parents in the
                // popup, the icon also appears on the background of the unit
                // button.
                Unit u = ((Interface) modelObject).getUnit();
                AlarmHighlightable uh = (AlarmHighlightable) myModelToGuiMap.get(u);
                uh.setAlarmHighlight(5);
                myAlarmHighlightedItems.add(uh);
            }

        }
    }

    /**
     * Clear all alarm highlights.
     * 
     */
    public void clearAlarmHighlights() {
        // Every recorded component, including parent units marked for interface alarms, is set
        // back to level 0 and the list emptied.
        for (AlarmHighlightable h : myAlarmHighlightedItems) {
            h.setAlarmHighlight(0);
        }
        myAlarmHighlightedItems.clear();
    }

    /**
     * Create MiniEqViewButton.
     * 
     * @return MiniEqViewButton object
     */
    public MiniEqViewButton createMiniEqViewButton() {
        // The button's text, tooltip and icon come from the bundle; the control is passed in so
        // the button can work with it.
        MiniEqViewButton button = new MiniEqViewButton(myResourceBundle.getString("MiniEqViewButton_Text"), myControl);
        button.setToolTipText(myResourceBundle.getString("MiniEqViewButton_ToolTipText"));
        button.setIcon(myResourceBundle.getImageIcon("MiniEqViewButton_Icon"));
        return button;
    }

    /**
     * Create MiniEqView
     * 
     * @return MiniEqView object
     */
    public MiniEqView createMiniEqView() {
        // The mini view gets only its icon from the bundle; nothing else from this view is passed
        // to it.
        return new MiniEqView(myResourceBundle.getImageIcon("MiniEqView_Icon"));
    }

    /**
     * Update states and visibility of components within EquipmentView
     */
    @Override
    public void updateGuiState() {
        // Every mapped component, including the network element and rack containers, follows the
        // single flag from the control; the network element is set separately as well.
        boolean enable = myControl.isEqViewSelectionAllowed();

        myNetworkElement.setEnabled(enable);

        for (JComponent comp : myGuiToModelMap.keySet()) {
            comp.setEnabled(enable);
        }

        // The popups are cleared first so every early return below leaves none active; the online
        // unit menu is used when connected, otherwise the three offline menus in offline mode.
        myCurrentUnitPopup = null;
        myCurrentSlotPopup = null;
        myCurrentNePopup = null;

        if (!enable) {
            return;
        }

        // Read-only mode keeps components enabled for selection but leaves all popups null, so no
        // menu can be opened.
        if (myMainControl.isReadOnly()) {
            return;
        }

        if (myMainControl.isConnected()) {
            // Online
            myCurrentUnitPopup = myOnlineUnitPopupMenu;
        } else if (myMainControl.isOfflineMode()) {
            // Offline
            myCurrentUnitPopup = myOfflineUnitPopupMenu;
            myCurrentSlotPopup = myOfflineSlotPopupMenu;
            myCurrentNePopup = myOfflineNePopupMenu;
        }

        // Binds Shift+F10 on the most recently added unit button while focus is on it or inside
        // it; the action checks both fields when fired, so later mode changes or cleared popups
        // are respected.
        if (myCurrentUnitButton != null) {
            myCurrentUnitButton.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F10, Event.SHIFT_MASK), "ActivatePopup");
            myCurrentUnitButton.getActionMap().put("ActivatePopup", new AbstractAction() {

                public void actionPerformed(ActionEvent event) {
                    if (myCurrentUnitPopup == null || myCurrentUnitButton == null) {
                        return;
                    }
                    myCurrentUnitPopup.setTarget(myCurrentUnitButton);
                    // The menu is placed at the horizontal centre of the button's top edge, since
                    // there is no mouse position for a keyboard trigger.
                    myCurrentUnitPopup.show(myCurrentUnitButton, (myCurrentUnitButton.getWidth() / 2), 0);
                }
            });
        }
    }

    /**
     * Selects the Network Element on this control.
     */
    public void selectNetworkElement() {

        // With no network element shown, slots 1 to 4 of rack 1 are tried in order and the first
        // present unit is selected; if none qualifies, nothing is selected.
        if (myNetworkElement.isMissing() || myModelGroup.getNetworkElement() == null) {
            // Select a unit instead
            for (int pos = 1; pos <= 4; pos++) {
                if (selectUnit(pos)) {
                    return;
                }
            }
        } else if (myNetworkElement.isEnabled()) {
            // doClick on a disabled button fires no action, so below the button is enabled for the
            // click and disabled again, letting the listener notify the control.
            myNetworkElement.doClick();
        } else {
            // We need to enable the Network Element before selecting
            myNetworkElement.setEnabled(true);
            myNetworkElement.doClick();
            myNetworkElement.setEnabled(false);
        }
    }

    /**
     * Selects the unit at the given slot of the first rack.
     * 
     * @param slot
     * 
     * @return <b>true</b> if the unit was found and selected, false otherwise
     */
    public boolean selectUnit(int slot) {

        // Always looks in rack 1; rack positions are 1-based, like mySelectedRackPos.
        Unit unit = myModelGroup.findUnit(1, slot);

        if (unit == null) {
            return false;
        }

        UnitButton unitButton = (UnitButton) myModelToGuiMap.get(unit);
        // Units without a button, or drawn as missing, count as not found so callers can try the
        // next slot.
        if (unitButton == null || unitButton.isMissing()) {
            return false;
        }
        if (unitButton.isEnabled()) {
            unitButton.doClick();
        } else {
            // We need to enable the unit button before selecting
            unitButton.setEnabled(true);
            unitButton.doClick();
            unitButton.setEnabled(false);
        }
        return true;
    }

    /**
     * Resets any selection information stored in this EquipmentView into initial "none selected" state.
     */
    public void resetSelection() {
        // Only the remembered positions are cleared; the currently selected button in the group
        // keeps its state until something else is clicked.
        mySelectedRackPos = NO_SELECTION;
        mySelectedUnitPos = NO_SELECTION;
    }

    /**
     * Returns the current network element button
     * 
     * @return
     */
    public NetworkElementButton getNetworkElement() {
        return myNetworkElement;
    }

    /**
     * Returns position of selected rack, (-1 if none is selected)
     */
    public int getSelectedRackPosition() {
        return mySelectedRackPos;
    }

    /**
     * Returns position of selected unit, (-1 if none is selected)
     */
    public int getSelectedUnitPosition() {
        return mySelectedUnitPos;
    }

    /**
     * Attempts to restore the last selection in EquipmentView.
     * 
     * <p>
     * If no unit selection can be restored, the Network Element is selected.
     */
    public void restoreLastSelection() {
        // The remembered unit is preferred: if the model still has a unit at that rack and slot
        // and it has a button, it is clicked unless already selected, which re-sends the selection
        // notification. Otherwise control falls through to the network element.
        if (mySelectedUnitPos != NO_SELECTION && myModelGroup != null) {

            // Restore last selection
            Unit unit = myModelGroup.findUnit(mySelectedRackPos, mySelectedUnitPos);
            if (unit != null) {

                UnitButton b = (UnitButton) myModelToGuiMap.get(unit);

                if (b != null) {
                    // Clicking an already selected button would send the same selection
                    // notification again, so the click is skipped.
                    if (!b.isSelected()) {
                        b.doClick();
                    }
                    return;
                }
            }
        }
        // We want to show the properties view, ideally on the NE level so that we get as much information as possible
        if (myModelGroup.getNetworkElement() != null) {
            if (myNetworkElement.isEnabled()) {
                myNetworkElement.doClick();
            } else {
                // We need to enable the Network Element before selecting
                myNetworkElement.setEnabled(true);
                myNetworkElement.doClick();
                myNetworkElement.setEnabled(false);
            }
        }
    }

    /**
     * Returns a tooltip with information on missing HW configuration information in this HW model.
     * 
     * @return tooltip String, or null if the Network Element is missing.
     */
    public String getCommissioningStateTooltip() {
        // Returns null while the network element is drawn as missing; otherwise the text comes
        // from the calculator using the model root.
        if (myNetworkElement.isMissing()) {
            return null;
        }
        return CommissioningStateCalculator.isCommissionedString(myModelGroup.getModelRoot(), myResourceBundle);
    }

    /**
     * Returns a JComponent describing the missing configuration.
     */
    public JComponent getCommissioningConfig() {
        // Unlike the tooltip method this does not check the missing state, so it needs a model
        // group set.
        return CommissioningStateCalculator.getMissingConfig(myModelGroup.getModelRoot(), myResourceBundle);
    }

    /**
     * Clean up the control and release all resources to garbage collector.
     */
    @Override
    public void dispose() {
        // Disposal through the base class only happens while the view is still attached to a
        // parent.
        if (getParent() != null) {
            super.dispose();
        }
    }

    /**
     * Initialize the GUI for this component.
     * 
     */
    @Override
    public void buildUI() {

        /*
         * Configure GUI
         */

        // Set the Layouts and add them to the correct places
        MrsUnitButtonUI.setManagementIcon(myResourceBundle.getImageIcon("Rj45InterfaceDisabled_Icon"));
        // Icons and fonts are static on the UI classes, so they are set here before any unit
        // button is created; both top interface icons use the same image.
        FtfaUnitButtonUI.setTopInterfaceIcon(myResourceBundle.getImageIcon("InterfaceFtfaTopEnabled_Icon"), myResourceBundle.getImageIcon("InterfaceFtfaTopEnabled_Icon"));
        FtfbUnitButtonUI.setTopInterfaceIcon(myResourceBundle.getImageIcon("InterfaceFtfaTopEnabled_Icon"), myResourceBundle.getImageIcon("InterfaceFtfaTopEnabled_Icon"));

        // Unit, interface and network element UIs each receive the same four alarm icons in the
        // same order.
        UnitButtonUI.setAlarmIcons(myResourceBundle.getImageIcon("WarningAlarm_Icon"), myResourceBundle.getImageIcon("MinorAlarm_Icon"), myResourceBundle
                .getImageIcon("MajorAlarm_Icon"), myResourceBundle.getImageIcon("CriticalAlarm_Icon"));

        InterfaceButtonUI.setAlarmIcons(myResourceBundle.getImageIcon("WarningAlarm_Icon"), myResourceBundle.getImageIcon("MinorAlarm_Icon"), myResourceBundle
                .getImageIcon("MajorAlarm_Icon"), myResourceBundle.getImageIcon("CriticalAlarm_Icon"));

        NetworkElementButtonUI.setAlarmIcons(myResourceBundle.getImageIcon("WarningAlarm_Icon"), myResourceBundle.getImageIcon("MinorAlarm_Icon"), myResourceBundle
                .getImageIcon("MajorAlarm_Icon"), myResourceBundle.getImageIcon("CriticalAlarm_Icon"));

        NetworkElementButtonUI.setNotCommissionedIcon(myResourceBundle.getImageIcon("NotCommissioned_Icon"));

        // The scroll pane holding the container panel is the only direct child added here;
        // showNetworkElement may add it again later.
        setLayout(new BorderLayout());

        // Create and add the container panel
        myContainerPanel = new JPanel(new BorderLayout());

        // Add the whole scroll pane which contains the entire EquipmentView
        myWholeScrollPane = new JScrollPane(myContainerPanel);
        // The empty viewport border keeps the scroll pane from drawing a frame around the
        // equipment drawing.
        myWholeScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());

        // At NORTH the scroll pane gets its preferred height instead of stretching to fill the
        // view.
        add(myWholeScrollPane, BorderLayout.NORTH);

        /*
         * Create GUI components
         */

        // Create and add the Network Element button
        myNetworkElement = new NetworkElementButton(myResourceBundle.getString("EquipmentView.networkElementName_Text"), this);
        myNetworkElement.setName("NE");

        // The button starts missing and only refreshAll clears that once the model has a network
        // element.
        myNetworkElement.setMissing(true);

        // The starting size is the narrow single-rack size; updateNetworkElementSize replaces it
        // once racks are known.
        Dimension networkElementSize = new Dimension(NETWORK_ELEMENT_MINIMUM_WIDTH, NETWORK_ELEMENT_HEIGHT);
        myNetworkElement.setMinimumSize(networkElementSize);
        myNetworkElement.setPreferredSize(networkElementSize);

        myContainerPanel.add(myNetworkElement, BorderLayout.CENTER);
        // The network element shares the button group with every unit button, so selecting it
        // deselects any unit and the other way round.
        myButtonGroup.add(myNetworkElement);

        myNetworkElement.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                // Notifies the control first, then forgets the remembered unit so
                // restoreLastSelection comes back to the network element, and drops any
                // highlights.
                myControl.selectNetworkElementNotify(event.getModifiers());

                // Set selection information
                mySelectedUnitPos = NO_SELECTION;
                mySelectedRackPos = NO_SELECTION;

                clearHighlightedItems();
            }
        });

        /*
         * Setup popup menu(s)
         */
        Localizer l = LocalizerRegistry.lookupAndSetBundle("swing", myResourceBundle);

        // Online
        myOnlineUnitPopupMenu = new UnitPopupMenu(false);
        // The localizer walks each menu's component tree with the bundle, since createMenuItem
        // gives items a name but no text.
        l.localizeObjectHierarchy(new SwingHierarchyIterator(myOnlineUnitPopupMenu));

        // Offline
        myOfflineUnitPopupMenu = new UnitPopupMenu(true);
        l.localizeObjectHierarchy(new SwingHierarchyIterator(myOfflineUnitPopupMenu));

        myOfflineSlotPopupMenu = new OfflineSlotPopupMenu();
        l.localizeObjectHierarchy(new SwingHierarchyIterator(myOfflineSlotPopupMenu));

        myOfflineNePopupMenu = new OfflineNetworkElementPopupMenu();
        l.localizeObjectHierarchy(new SwingHierarchyIterator(myOfflineNePopupMenu));

        /*
         * Set the preferred size of the panel
         */
        setPreferredSize(new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT));

        /*
         * Font initialization and runtime font size updates.
         */
        setFonts();
        // The listener is registered with the look-and-feel class for the life of the application
        // and is not removed in dispose.
        addFontSizeChangeListener();
    }

    /**************************************************************************
     * 
     * PROTECTED METHODS
     * 
     **************************************************************************/

    /**
     * Sets the fonts used in the eq view.
     * Actually the unit button and network element button UI's handle the font settings so this component 
     * only is responsible of passing the information.
     */
    private void setFonts() {

        // Fonts are set on the UI classes rather than on components, so each button picks them up
        // when its UI is installed.
        UnitButtonUI.setFont(UIManager.getFont("Label.font"));
        MrsUnitButtonUI.setFont(myResourceBundle.getFont("EquipmentView.masterUnitLabelFont"));

        NetworkElementButtonUI.setFont(UIManager.getFont("Label.titleFont"));

    }

    /**
     * Updates all unit and network element buttons to reload their fonts.
     * Without this font size changes would only be applied when the components are added and removed.
     */
    private void updateFonts() {

        // updateUI makes each button reinstall its UI and reread the static fonts; interface
        // buttons and slots are left as they are.
        myNetworkElement.updateUI();

        for (JComponent component : myModelToGuiMap.values()) {
            if (component instanceof UnitButton) {
                component.updateUI();
            }
        }

    }

    /**
     * Adds a property change listener to catch font size changes and update the fonts of the eq view.
     */
    private void addFontSizeChangeListener() {

        NetLookAndFeel.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent event) {

                // Do only update on font size change
                if (event.getPropertyName().equals("fontSizeIncrement")) {
                    // Only the fontSizeIncrement property triggers a reload: the static fonts are
                    // reset first, then the buttons' UIs are rebuilt so they pick up the new
                    // values.
                    setFonts();
                    updateFonts();
                }
            }
        });
    }

    /**
     * Handle a change in the model.
     * 
     * @param modelObject
     * @param type
     */
    private void handleModelChangeEvent(ModelObject modelObject, int type) {
        // Changes to any other model type, such as the network element, fall through without
        // effect.
        if (modelObject instanceof Rack) {
            handleChangeEvent((Rack) modelObject, type);
        } else if (modelObject instanceof Unit) {
            handleChangeEvent((Unit) modelObject, type);
        } else if (modelObject instanceof Interface) {
            handleChangeEvent((Interface) modelObject, type);
        }
    }

    private void handleChangeEvent(Rack rack, int changeType) {
        // Type 1 adds, 2 removes, and 3 and 4 rebuild the rack by removing and re-adding it; each
        // case then resizes the network element from the rack's element, since rack count and slot
        // counts set its size.
        switch (changeType) {
        case 1:
            addRack(rack);
            updateNetworkElementSize(rack.getNetworkElement());
            break;
        case 2:
            removeRack(rack);
            updateNetworkElementSize(rack.getNetworkElement());
            break;

        case 3:
        case 4:
            removeRack(rack);
            addRack(rack);
            updateNetworkElementSize(rack.getNetworkElement());
            break;
        }
    }

    /**
     * Units are added and removed on types 1 and 2; type 3 only toggles the missing state when it
     * differs, and type 4 is ignored.
     */
    private void handleChangeEvent(Unit unit, int changeType) {
        switch (changeType) {
        case 1:
            addUnit(unit);
            break;
        case 2:
            removeUnit(unit);
            break;
        case 3:

            UnitButton ub = (UnitButton) myModelToGuiMap.get(unit);
            if (null != ub) {
                boolean unitMissing = unit.isMissing();
                // Has the unit been changed from missing to present or vice versa?
                if (ub.isMissing() != unitMissing) {
                    // The interface buttons of the unit follow the unit's missing flag, matching
                    // configureInterfaceButton, which also uses the unit's flag.
                    ub.setMissing(unitMissing);

                    // Show interfaces missing if parent is missing
                    for (Interface i : (List<Interface>) (List) unit.getInterfaces()) {
                        InterfaceButton ib = (InterfaceButton) myModelToGuiMap.get(i);
                        // Not every interface of a unit is shown as a button
                        if (ib != null) {
                            ib.setMissing(unitMissing);
                        }
                    }
                }
            }
            break;
        }
    }

    /**
     * Interfaces are added on type 1, removed on type 2 and rebuilt on type 4; type 3 is ignored.
     */
    private void handleChangeEvent(Interface iface, int changeType) {
        switch (changeType) {
        case 1:
            addInterface(iface);
            break;
        case 2:
            removeInterface(iface);
            break;

        case 4:
            removeInterface(iface);
            addInterface(iface);
            break;
        }
    }

    /**
     * Takes a pooled container and registers it before filling positions 1 to the slot count, so
     * addUnit can find the container through the map. Each position gets the unit found there or
     * an empty slot, and the container is then inserted into the network element.
     */
    private void addRack(Rack rack) {
        RackContainer rackContainer = (RackContainer) myComponentPool.get(RackContainer.class);

        myModelToGuiMap.put(rack, rackContainer);
        myGuiToModelMap.put(rackContainer, rack);

        // Override the supported number of slots from model if necessary
        int numOfSlotsInRack = rack.getNumSlots() > 0 ? rack.getNumSlots() : DEFAULT_NUMBER_OF_SLOTS_IN_RACK;

        for (int slotPos = 1; slotPos <= numOfSlotsInRack; slotPos++) {

            Unit unit = rack.findUnit(slotPos);

            if (unit == null) {
                addSlot(rackContainer, slotPos);
            } else {
                addUnit(unit);
            }
        }

        rackContainer.setPosition(rack.getPosition());

        // Add the rack on the correct index
        int component = rack.getPosition() - 1;
        try {
            myNetworkElement.add(rackContainer, component);
        } catch (Throwable e) {
            // If we don't succeed, just add it to last pos
            myNetworkElement.add(rackContainer);
        }
    }

    private void removeRack(Rack rack) {
        /*
         * NOTE! Racks are removed also when the internal structure is changed
         */

        RackContainer rackContainer = (RackContainer) myModelToGuiMap.remove(rack);

        // The mapping is removed and put back so the container overload, which removes both
        // entries itself, can still look up the rack; afterwards both entries are gone.
        if (rackContainer != null) {
            myModelToGuiMap.put(rack, rackContainer);
            myGuiToModelMap.put(rackContainer, rack);
            removeRack(rackContainer);
        }
    }

    /**
     * Reads the children into an array first, because removing units and slots changes the
     * container's child list while the loop runs.
     */
    private void removeRack(RackContainer rackContainer) {
        // Remove all units (and their constituent components) from the rack
        Component[] rackComps = rackContainer.getComponents();
        for (int i = 0; i < rackComps.length; i++) {

            Component c = rackComps[i];
            if (c instanceof UnitButton) {
                // Slots are not re-added here since the whole rack is going away.
                removeUnit((UnitButton) c, false);
            } else if (c instanceof SlotComponent) {
                removeSlot((SlotComponent) c);
            }
        }
        // Remove from NE
        if (rackContainer.getParent() != null) {
            rackContainer.getParent().remove(rackContainer);
        }

        // If the removed rack held the selection, selection moves to the network element; the
        // container is then returned to the pool for reuse.
        Rack rack = (Rack) myGuiToModelMap.remove(rackContainer);

        if (rack != null && rack.getPosition() == mySelectedRackPos) {
            selectNetworkElement();
        }
        myModelToGuiMap.remove(rack);
        myComponentPool.put(rackContainer);
    }

    private void addUnit(Unit unit) {
        RackContainer rackContainer = null;

        if (unit.getRack() != null) {
            rackContainer = (RackContainer) myModelToGuiMap.get(unit.getRack());
        }

        // Units whose rack has no container yet are skipped; addRack adds them itself once it
        // fills that rack.
        if (rackContainer == null) {
            // We don't want to add it here.
            return;
        }

        // A unit reporting zero or fewer occupied slots is treated as taking one, the same rule
        // configureUnitButton applies.
        int slotsOccupied = unit.getNumSlotsOccupied();
        if (slotsOccupied < 1) {
            slotsOccupied = 1;
        }

        // Create and register the unit button
        myCurrentUnitButton = (UnitButton) myComponentPool.get(UnitButton.class);
        // The component name is built from the slot, e.g. "Unit3" for slot 3.
        myCurrentUnitButton.setName("Unit" + unit.getSlot());
        // The maps are filled before configuring and adding interfaces, because addInterface and
        // addFthaConnectors find the unit button through myModelToGuiMap.
        myModelToGuiMap.put(unit, myCurrentUnitButton);
        myGuiToModelMap.put(myCurrentUnitButton, unit);

        configureUnitButton(myCurrentUnitButton, unit);

        myCurrentUnitButton.addActionListener(myUnitListener);
        myCurrentUnitButton.addMouseListener(myUnitPopupMenuListener);

        // Joining the shared group makes this unit mutually exclusive with the network element and
        // the other units.
        myButtonGroup.add(myCurrentUnitButton);

        // The empty slot at each position the unit covers is removed, e.g. a unit starting at slot
        // 2 taking two slots removes the slots at positions 2 and 3.
        int slotStartPos = unit.getSlot();

        // Remove the slots
        for (int i = 0; i < slotsOccupied; i++) {
            // Each occupied slot position has its own empty slot component removed.
            removeSlot(rackContainer, slotStartPos + i);
        }

        // Add new interfaces for the component
        if (unit.getConfiguredType() == 15) {
            // The type paired with the Ftha label gets two connector images in place of interface
            // buttons.
            addFthaConnectors(unit);
        } else if (unit.getConfiguredType() == 19 || unit.getConfiguredType() == 22) {
            // Only the interfaces at positions 17 and 18 are shown
            for (Interface iface : (List<Interface>) (List) unit.getInterfaces()) {
                int ifPos = iface.getPosition();
                // For the two types sharing the FTFB-style UI, only interfaces at positions 17 and
                // 18 are drawn; other positions get no button.
                if (ifPos == 17 || ifPos == 18) {
                    addInterface(iface);
                }
            }
        } else {
            for (Interface iface : (List<Interface>) (List) unit.getInterfaces()) {
                addInterface(iface);
            }
        }

        // Add the unit on the correct component based on slot number
        int row = slotStartPos - 1;
        // Slot positions are 1-based, so slot 3 goes to index 2; if the container has fewer
        // children the add throws and the button is appended instead.
        try {
            rackContainer.add(myCurrentUnitButton, row);
        } catch (Throwable e) {
            // If we don't succeed, just add it to last pos
            rackContainer.add(myCurrentUnitButton);
        }

    }

    /**
     * Adds the two FTHA connector images with their tooltips to the unit button.
     * 
     * @param unit the FTHA unit
     */
    private void addFthaConnectors(Unit unit) {

        // Returns without change for a null unit or one with no registered button, so it has to
        // run after addUnit has mapped the button.
        if (unit == null) {
            return;
        }

        UnitButton button = (UnitButton) myModelToGuiMap.get(unit);

        if (button == null) {
            return;
        }

        ImageIcon ethIcon = myResourceBundle.getImageIcon("InterfaceFthaDisabled_Icon");

        // 1st connector group
        {
            // Each group is a transparent spacer followed by an icon label, inserted at indices
            // 0–1 and 2–3 so they sit ahead of other children; the spacers are 30 and 15 pixels
            // tall. Insets are then set to reserve the room the images take.
            JPanel moreVSpace = new JPanel();
            moreVSpace.setOpaque(false); // Draw nothing
            moreVSpace.setPreferredSize(new Dimension(1, 30));
            JLabel ethernetInterfaceLabel = new JLabel(ethIcon);
            ethernetInterfaceLabel.setToolTipText(myFthaIfTooltip1_8);
            button.add(moreVSpace, 0);
            button.add(ethernetInterfaceLabel, 1);
            button.revalidate();
        }

        // 2nd connector group
        {
            JPanel moreVSpace = new JPanel();
            moreVSpace.setOpaque(false); // Draw nothing
            moreVSpace.setPreferredSize(new Dimension(1, 15));
            JLabel ethernetInterfaceLabel = new JLabel(ethIcon);
            ethernetInterfaceLabel.setToolTipText(myFthaIfTooltip9_16);
            button.add(moreVSpace, 2);
            button.add(ethernetInterfaceLabel, 3);
            button.revalidate();
        }

        // Reserve the space taken by the connector images
        button.setInsets(51, UnitButtonUI.INSET_LEFT + 1, 26, 7);
    }

    /**
     * The label key and UI delegate are chosen by configured type; an unknown type gets the
     * unknown-unit label and keeps whatever UI the pooled button already had. LED icon, position,
     * missing state and slot count are then set for every type.
     */
    private void configureUnitButton(UnitButton unitButton, Unit unit) {
        String text = "";
        switch (unit.getConfiguredType()) {
        case 7:
            text = myResourceBundle.getString("EquipmentView.unitFtpA_Text");
            unitButton.setUnitUI(MrsUnitButtonUI.createUI(unitButton));
            break;

        case 8:
            text = myResourceBundle.getString("EquipmentView.unitFtpB_Text");
            unitButton.setUnitUI(MrsUnitButtonUI.createUI(unitButton));
            break;

        case 9:
            text = myResourceBundle.getString("EquipmentView.unitFteA_Text");
            unitButton.setUnitUI(MrsUnitButtonUI.createUI(unitButton));
            break;

        case 10:
            text = myResourceBundle.getString("EquipmentView.unitFteB_Text");
            unitButton.setUnitUI(MrsUnitButtonUI.createUI(unitButton));
            break;

        case 11:
            text = myResourceBundle.getString("EquipmentView.unitFtoa_Text");
            unitButton.setUnitUI(FtoaUnitButtonUI.createUI(unitButton));
            // The interface gap is set only for these two types; other types keep the gap the
            // pooled button already has.
            unitButton.setInterfaceGap(3);
            break;

        case 12:
            text = myResourceBundle.getString("EquipmentView.unitFtfa_Text");
            unitButton.setUnitUI(FtfaUnitButtonUI.createUI(unitButton));
            unitButton.setInterfaceGap(0);
            break;

        case 13:
            text = myResourceBundle.getString("EquipmentView.unitFtia_Text");
            unitButton.setUnitUI(UnitButtonUI.createUI(unitButton));
            break;

        case 14:
            text = myResourceBundle.getString("EquipmentView.unitFtja_Text");
            unitButton.setUnitUI(UnitButtonUI.createUI(unitButton));
            break;

        case 15:
            text = myResourceBundle.getString("EquipmentView.unitFtha_Text");
            unitButton.setUnitUI(MrsUnitButtonUI.createUI(unitButton));
            break;

        case 20:
            text = myResourceBundle.getString("EquipmentView.unitFiib_Text");
            unitButton.setUnitUI(UnitButtonUI.createUI(unitButton));
            break;

        case 16:
            text = myResourceBundle.getString("EquipmentView.unitFtib_Text");
            unitButton.setUnitUI(UnitButtonUI.createUI(unitButton));
            break;

        case 21:
            text = myResourceBundle.getString("EquipmentView.unitFilb_Text");
            unitButton.setUnitUI(UnitButtonUI.createUI(unitButton));
            break;

        case 18:
            text = myResourceBundle.getString("EquipmentView.unitFtlb_Text");
            unitButton.setUnitUI(UnitButtonUI.createUI(unitButton));
            break;

        case 19:
            text = myResourceBundle.getString("EquipmentView.unitFtfb_Text");
            unitButton.setUnitUI(FtfbUnitButtonUI.createUI(unitButton));
            break;

        case 22:
            text = myResourceBundle.getString("EquipmentView.unitFsib_Text");
            unitButton.setUnitUI(FtfbUnitButtonUI.createUI(unitButton));
            break;

        default:
            text = myResourceBundle.getString("EquipmentView.unknownUnit_Text");
            break;
        }

        unitButton.setText(text);
        unitButton.setLedIcon(myResourceBundle.getImageIcon("LedDisabled_Icon"));

        unitButton.setPosition(unit.getSlot());
        unitButton.setMissing(unit.isMissing());

        int slotsOccupied = unit.getNumSlotsOccupied();
        if (slotsOccupied < 1) {
            slotsOccupied = 1;
        }
        unitButton.setNumSlotsTaken(slotsOccupied);

        // Width scales with slot count: a fixed width w for one slot becomes 2w for a unit taking
        // two slots; height stays the same.
        if (slotsOccupied > 1) {
            // Calculate the new width of the button, based on how many slots the unit takes
            Dimension d = unitButton.getFixedSize();
            d.width *= slotsOccupied;
            unitButton.setFixedSize(d.width, d.height);
        }
    }

    /**
     * Icons are chosen by the unit's configured type and, for some types and the default, by the
     * interface class; every branch sets all three icons, so the size step below always has an
     * icon.
     */
    private void configureInterfaceButton(InterfaceButton ifButton, Interface iface, Unit unit) {
        ImageIcon ifIcon = null;
        ImageIcon ifIconMissing = null;
        ImageIcon ifMask = null;

        switch (unit.getConfiguredType()) {

        /* Microwave link (FTJA) */
        case 14:
            // Ethernet interfaces on this type use the Ethernet icon with the symmetric missing
            // and mask images; other interfaces use the coax set.
            if (iface instanceof EthernetInterface) {
                ifIcon = myResourceBundle.getImageIcon("InterfaceEthNormal_Icon");
                ifIconMissing = myResourceBundle.getImageIcon("InterfacePdhSymmMissing_Icon");
                ifMask = myResourceBundle.getImageIcon("InterfacePdhSymmHighlightMask_Icon");
            } else {
                ifIcon = myResourceBundle.getImageIcon("InterfacePdhE1CoaxEnabled_Icon");
                ifIconMissing = myResourceBundle.getImageIcon("InterfacePdhE1CoaxMissing_Icon");
                ifMask = myResourceBundle.getImageIcon("InterfacePdhE1CoaxHighlightMask_Icon");
            }
            break;

        /* TDM (FTPB, FTEB) */
        case 8:
            ifIcon = myResourceBundle.getImageIcon("InterfacePdhSymmEnabled_Icon");
            ifIconMissing = myResourceBundle.getImageIcon("InterfacePdhSymmMissing_Icon");
            ifMask = myResourceBundle.getImageIcon("InterfacePdhSymmHighlightMask_Icon");
            break;

        case 10:
            if (iface instanceof EthernetInterface) {
                ifIcon = myResourceBundle.getImageIcon("InterfaceEthNormal_Icon");
                ifIconMissing = myResourceBundle.getImageIcon("InterfacePdhSymmMissing_Icon");
                ifMask = myResourceBundle.getImageIcon("InterfacePdhSymmHighlightMask_Icon");
            } else {
                ifIcon = myResourceBundle.getImageIcon("InterfacePdhE1CoaxEnabled_Icon");
                ifIconMissing = myResourceBundle.getImageIcon("InterfacePdhE1CoaxMissing_Icon");
                ifMask = myResourceBundle.getImageIcon("InterfacePdhE1CoaxHighlightMask_Icon");
            }
            break;

        /* SDH (FTOA) */
        case 11:
            ifIcon = myResourceBundle.getImageIcon("InterfaceSdhOc3Enabled_Icon");
            ifIconMissing = myResourceBundle.getImageIcon("InterfaceSdhOc3Missing_Icon");
            ifMask = myResourceBundle.getImageIcon("InterfaceSdhOc3HighlightMask_Icon");
            break;

        /* MIMG platform interface */
        case 12:
            ifIcon = myResourceBundle.getImageIcon("InterfaceMimgPlatformEnabled_Icon");
            ifIconMissing = myResourceBundle.getImageIcon("InterfaceMimgPlatformMissing_Icon");
            ifMask = myResourceBundle.getImageIcon("InterfaceMimgPlatformHighlightMask_Icon");
            break;

        /* FTFB and FSIB */
        case 19:
        case 22:
            ifIcon = myResourceBundle.getImageIcon("InterfaceEthNormal_Icon");
            ifIconMissing = myResourceBundle.getImageIcon("InterfacePdhSymmMissing_Icon");
            ifMask = myResourceBundle.getImageIcon("InterfacePdhSymmHighlightMask_Icon");
            break;

        default:
            // For other types the interface class decides: PDH gets the symmetric set, Ethernet
            // the Ethernet icon, and anything else the OC3 set.
            if (iface instanceof PdhInterface) {
                ifIcon = myResourceBundle.getImageIcon("InterfacePdhSymmEnabled_Icon");
                ifIconMissing = myResourceBundle.getImageIcon("InterfacePdhSymmMissing_Icon");
                ifMask = myResourceBundle.getImageIcon("InterfacePdhSymmHighlightMask_Icon");
            } else if (iface instanceof EthernetInterface) {
                ifIcon = myResourceBundle.getImageIcon("InterfaceEthNormal_Icon");
                ifIconMissing = myResourceBundle.getImageIcon("InterfacePdhSymmMissing_Icon");
                ifMask = myResourceBundle.getImageIcon("InterfacePdhSymmHighlightMask_Icon");
            } else {
                ifIcon = myResourceBundle.getImageIcon("InterfaceSdhOc3Enabled_Icon");
                ifIconMissing = myResourceBundle.getImageIcon("InterfaceSdhOc3Missing_Icon");
                ifMask = myResourceBundle.getImageIcon("InterfaceSdhOc3HighlightMask_Icon");
            }
            break;
        }
        // The button size is fixed to the normal icon's width and height, so missing and mask
        // images are expected to be the same size.
        ifButton.setIcon(ifIcon);
        ifButton.setMissingIcon(ifIconMissing);
        ifButton.setHighlightOverlayIcon(ifMask);

        // Set fixed size
        ifButton.setFixedSize(ifIcon.getIconWidth(), ifIcon.getIconHeight());

        // Interface buttons take the unit's missing state rather than the interface's own.
        ifButton.setPosition(iface.getPosition());
        ifButton.setMissing(unit.isMissing());
    }

    /**
     * Slot positions are 1-based and the slot is inserted at index row minus one, falling back to
     * append like units; each slot gets the popup listener and is tracked in mySlots.
     */
    private void addSlot(RackContainer rackContainer, int row) {
        SlotComponent slotComponent = (SlotComponent) myComponentPool.get(SlotComponent.class);
        slotComponent.addMouseListener(mySlotPopupMenuListener);
        slotComponent.setPosition(row);
        try {
            rackContainer.add(slotComponent, row - 1);
        } catch (Throwable e) {
            rackContainer.add(slotComponent);
        }
        mySlots.add(slotComponent);
    }

    private void removeUnit(Unit unit) {
        // The mapping is removed and put back so the button overload can find the unit through
        // myGuiToModelMap; that overload then removes both entries.
        UnitButton unitButton = (UnitButton) myModelToGuiMap.remove(unit);
        if (unitButton != null) {
            myModelToGuiMap.put(unit, unitButton);
            myGuiToModelMap.put(unitButton, unit);
            removeUnit(unitButton, true);
        }
    }

    /**
     * Removes the interface buttons, moves selection to the network element if this unit held it,
     * detaches the button from its rack and refills the freed positions with slots when addSlots
     * is true, then unregisters and pools the button.
     */
    private void removeUnit(UnitButton u, boolean addSlots) {

        // Remove interface buttons
        Component[] comps = u.getComponents();
        // The array from getComponents is a snapshot, so removing interface buttons inside the
        // loop does not skip children.
        for (int i = 0; i < comps.length; i++) {
            Component c = comps[i];
            if (c instanceof InterfaceButton) {
                removeInterface((InterfaceButton) c);
            }
        }

        // Remove from maps
        Unit unit = (Unit) myGuiToModelMap.remove(u);

        // If the unit being removed was selected then set the selection to NE
        if (unit != null && unit.getRack() != null && unit.getRack().getPosition() == mySelectedRackPos && unit.getSlot() == mySelectedUnitPos) {
            selectNetworkElement();
        }

        // Remove from parent
        Container c = u.getParent();
        // Slots are re-added only when requested and the parent is a rack, e.g. a unit at slot 2
        // taking two slots gets new slots at positions 2 and 3.
        if (c != null) {
            c.remove(u);

            // Re-add slot components
            if (addSlots && c instanceof RackContainer) {
                RackContainer container = (RackContainer) c;
                int numSlots = u.getNumSlotsTaken();
                if (numSlots < 1) {
                    numSlots = 1;
                }
                int slot = u.getPosition();
                for (int i = 0; i < numSlots; i++) {
                    addSlot(container, slot + i);
                }
            }
        }
        // Listeners are detached before pooling, because addUnit attaches them again on reuse and
        // would otherwise fire them twice.
        u.removeActionListener(myUnitListener);
        u.removeMouseListener(myUnitPopupMenuListener);
        myButtonGroup.remove(u);
        myModelToGuiMap.remove(unit);

        // A pooled button is deselected so a later reuse does not start in the selected state.
        u.setSelected(false);

        // Place the component to pool
        myComponentPool.put(u);
    }

    /**
     * Removes only the first slot found at that position and returns; if no slot matches, nothing
     * changes.
     */
    private void removeSlot(RackContainer rackContainer, int slot) {
        Component[] slotComps = rackContainer.getComponents();
        for (int i = 0; i < slotComps.length; i++) {
            if (slotComps[i] instanceof SlotComponent) {
                SlotComponent c = (SlotComponent) slotComps[i];
                if (c.getPosition() == slot) {
                    c.removeMouseListener(mySlotPopupMenuListener);
                    rackContainer.remove(c);
                    mySlots.remove(c);
                    myComponentPool.put(c);
                    return;
                }
            }
        }
    }

    /**
     * Works from the component itself rather than a position, and detaches the popup listener even
     * when the slot has no rack parent.
     */
    private void removeSlot(SlotComponent slotComp) {
        slotComp.removeMouseListener(mySlotPopupMenuListener);

        Container c = slotComp.getParent();
        if (c != null && c instanceof RackContainer) {
            RackContainer container = (RackContainer) c;
            container.remove(slotComp);
        }

        // Add the component to pool
        mySlots.remove(slotComp);
        myComponentPool.put(slotComp);
    }

    private void addInterface(Interface iface) {

        UnitButton unitButton = null;

        Unit unit = iface.getUnit();

        if (unit != null) {
            unitButton = (UnitButton) myModelToGuiMap.get(unit);
        }

        // Interfaces whose unit has no button yet are skipped; addUnit adds them once the unit is
        // drawn.
        if (unitButton == null) {
            return;
        }

        // The interface number feeds the tooltip and decides where Ethernet interfaces get their
        // placeholder.
        int ifNum = ModelHelper.getIfNumber(iface);
        String tooltip;

        if (iface instanceof EthernetInterface) {
            tooltip = ethIfTooltip;
        } else {
            tooltip = ifTooltip;
        }

        // An interface already mapped is reconfigured in place with a fresh tooltip and icons,
        // without moving it in the unit.
        if (myModelToGuiMap.containsKey(iface)) {
            // Interface already exists, lets just update it
            InterfaceButton ifButton = (InterfaceButton) myModelToGuiMap.get(iface);

            ifButton.setToolTipText(tooltip + " " + ifNum);

            configureInterfaceButton(ifButton, iface, unit);

            // Re-layout the new components
            unitButton.revalidate();

            return;
        }

        // InterfaceButton doesn't exists, lets create it
        InterfaceButton ifButton = (InterfaceButton) myComponentPool.get(InterfaceButton.class);

        ifButton.setToolTipText(tooltip + " " + ifNum);

        myModelToGuiMap.put(iface, ifButton);
        myGuiToModelMap.put(ifButton, iface);

        configureInterfaceButton(ifButton, iface, unit);

        ifButton.addActionListener(myInterfaceListener);

        // Position p goes to index p minus one; Ethernet interfaces go one further, and the one
        // numbered 1 also gets a transparent placeholder of the button's size at p minus one. E.g.
        // position 2 numbered 1 puts the placeholder at index 1 and the button at index 2.
        int compIndex = iface.getPosition() - 1;

        // Add components
        try {

            // Ethernet interfaces are shifted by one; the first one gets a placeholder in front of it
            if (iface instanceof EthernetInterface) {
                if (ifNum == 1) {
                    JPanel dummyPanel = new JPanel();
                    dummyPanel.setOpaque(false);
                    dummyPanel.setPreferredSize(ifButton.getPreferredSize());

                    unitButton.add(dummyPanel, compIndex);
                }
                compIndex++;
            }

            unitButton.add(ifButton, compIndex);
        } catch (Throwable e) {
            // If we don't succeed, just add it to last pos
            unitButton.add(ifButton);
        }

        // Re-layout the new components
        unitButton.revalidate();
    }

    private void removeInterface(Interface iface) {
        // An interface with no button is ignored, which lets resetAll call this for interfaces
        // already removed along with their unit.
        InterfaceButton ifButton = (InterfaceButton) myModelToGuiMap.get(iface);
        if (ifButton != null) {
            removeInterface(ifButton);
        }
    }

    private void removeInterface(InterfaceButton ifButton) {
        // The model object comes from the GUI-to-model map, so both entries are removed whichever
        // overload was called.
        Interface iface = (Interface) myGuiToModelMap.remove(ifButton);
        ifButton.removeActionListener(myInterfaceListener);

        Container c = ifButton.getParent();
        if (c != null) {
            c.remove(ifButton);
        }

        myModelToGuiMap.remove(iface);

        // Add the component to pool
        myComponentPool.put(ifButton);
    }

    /**
     * Sizes the network element from its racks: e.g. two racks whose largest slot count is 2 give
     * width 178 and height 2 × 323 = 646; one single-slot rack keeps 155 by 323.
     */
    private void updateNetworkElementSize(NetworkElement ne) {
        List<Rack> racks = (List<Rack>) (List) ne.getRacks();

        // Resolve the maximum number of slots needed for one Rack by the current Network Element
        int maxNumSlots = 0;
        for (Rack r : racks) {
            int slotCount = r.getNumSlots();
            if (slotCount > maxNumSlots) {
                maxNumSlots = slotCount;
            }
        }

        Dimension size = new Dimension(NETWORK_ELEMENT_MINIMUM_WIDTH, NETWORK_ELEMENT_HEIGHT);

        // If the Rack can take more than one slot, we want a wider version of the Network Element drawn
        if (maxNumSlots > 1) {
            size = new Dimension(NETWORK_ELEMENT_MAXIMUM_WIDTH, NETWORK_ELEMENT_HEIGHT);
        }

        // If the Network Element contains more than one rack, we want to stack them vertically
        if (racks.size() > 1) {
            size.height *= racks.size();
        }

        // No use to set the size if it's already the same as current
        if (!size.equals(myNetworkElement.getPreferredSize())) {
            // Set the new size
            myNetworkElement.setMinimumSize(size);
            myNetworkElement.setPreferredSize(size);
        }
    }

    /**
     * Only clears the shown flag; showNetworkElement checks it to decide whether to re-add the
     * scroll pane.
     */
    private void showNoHwDataAvailableMessage() {
        if (myIsNetworkElementShown) {
            myIsNetworkElementShown = false;
        }
    }

    /**
     * Re-adds the scroll pane when the flag is off and registers the network element in both maps
     * on every call; it needs myModelGroup to be non-null.
     */
    private void showNetworkElement() {
        if (!myIsNetworkElementShown) {
            myIsNetworkElementShown = true;
            add(myWholeScrollPane, BorderLayout.CENTER);
        }
        myGuiToModelMap.put(myNetworkElement, myModelGroup.getNetworkElement());
        myModelToGuiMap.put(myModelGroup.getNetworkElement(), myNetworkElement);
    }

    /**
     * Maps the listed configured type codes to unit types; any other code, such as 7, 9, 15, 19 or
     * 22, gives null.
     */
    protected FlexiUnitType getCorrectType(int type) {
        FlexiUnitType unitType = null;
        switch (type) {
        case 8:
            unitType = FlexiUnitType.FTPB;
            break;
        case 10:
            unitType = FlexiUnitType.FTEB;
            break;
        case 11:
            unitType = FlexiUnitType.FTOA;
            break;
        case 12:
            unitType = FlexiUnitType.FTFA;
            break;
        case 13:
            unitType = FlexiUnitType.FTIA;
            break;
        case 14:
            unitType = FlexiUnitType.FTJA;
            break;
        case 16:
            unitType = FlexiUnitType.FTIB;
            break;
        case 18:
            unitType = FlexiUnitType.FTLB;
            break;

        case 20:
            unitType = FlexiUnitType.FIIB;
            break;
        case 21:
            unitType = FlexiUnitType.FILB;
            break;
        }
        return unitType;
    }

    /**
     * Picks the change or remove texts and confirm-action id, shows a warning message, and returns
     * whether the confirm action's listener set myUserResponse by the time the message call
     * returned; cancel leaves it false.
     */
    protected boolean askConfirmation(boolean changeOperation) {
        String msgTitle;
        String msgDesc;
        String msgWarning;
        String ignoreButtonId;

        if (changeOperation) {
            msgTitle = myResourceBundle.getString("EquipmentView.ChangeUnitDialogTitle_Text");
            msgDesc = myResourceBundle.getString("EquipmentView.ChangeUnit_DialogDescription_Text");
            msgWarning = myResourceBundle.getString("EquipmentView.ChangeUnit_warning_Text");
            ignoreButtonId = "ChangeAction";
        } else {
            msgTitle = myResourceBundle.getString("EquipmentView.RemoveUnitDialogTitle_Text");
            msgDesc = myResourceBundle.getString("EquipmentView.RemoveUnit_DialogDescription_Text");
            msgWarning = myResourceBundle.getString("EquipmentView.RemoveUnit_warning_Text");
            ignoreButtonId = "RemoveAction";
        }

        Action[] actions = new Action[] { new CustomAction(ignoreButtonId, myResourceBundle, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                myUserResponse = true;
            }
        }), new CustomAction("CancelAction", myResourceBundle) };

        // Reset just before showing so an earlier answer is never returned.
        myUserResponse = false;

        PAppMessage pAppMessage = new PAppMessage(msgTitle, msgDesc, msgWarning, PAppMessage.MessageLevel.WARNING, actions);
        GuiHelper.showMessage(myMainControl, pAppMessage);

        return myUserResponse;
    }

    /**
     * The popup menu is cast to ActionListener and added as the item's listener, so only menus
     * that implement it may be passed; the optional client property, such as UnitType or RackType,
     * is how the menu's actionPerformed tells items apart.
     */
    protected JMenuItem createMenuItem(JPopupMenu popupMenu, String name, String key, Object value) {
        JMenuItem menuItem = new JMenuItem();
        menuItem.setName(name);
        if (key != null) {
            menuItem.putClientProperty(key, value);
        }
        menuItem.addActionListener((ActionListener) popupMenu);
        popupMenu.add(menuItem);

        return menuItem;
    }

    /**
     * Creates a help menu item in given popup menu.
     * 
     * @param popupMenu the menu to add help menu item to.
     * @return the help menu item
     */
    protected JMenuItem createHelpMenuItem(JPopupMenu popupMenu) {
        // Help items get an icon and the shared help listener, not the menu's own actionPerformed.
        ImageIcon imgIcon = myResourceBundle.getImageIcon("HelpAction_Icon");
        JMenuItem menuItem = new JMenuItem(imgIcon);
        menuItem.setName("EquipmentView.helpMenuItem");
        menuItem.addActionListener(myHelpListener);
        popupMenu.add(menuItem);
        return menuItem;
    }

    @Override
    protected JPanel buildContentArea() {
        throw new Error("not implemented");
    }

    @Override
    public void clear() {
        throw new Error("not implemented");
    }

    @Override
    public void setEditingEnabled(boolean enabled) {
        throw new Error("not implemented");
    }

    /**
     * The button's parent must be a rack container; positions are stored first so
     * restoreLastSelection can return to this unit after a redraw.
     */
    public class UnitListener implements ActionListener {

        public void actionPerformed(ActionEvent event) {
            if (myIsSelectingUnit) {
                return;
            }
            UnitButton unitButton = (UnitButton) event.getSource();
            RackContainer rackContainer = (RackContainer) unitButton.getParent();

            mySelectedUnitPos = unitButton.getPosition();
            mySelectedRackPos = rackContainer.getPosition();

            myControl.selectUnitNotify(mySelectedRackPos, mySelectedUnitPos, event.getModifiers());
        }
    }

    public class InterfaceListener implements ActionListener {

        /**
         * Stores the unit's positions, clicks the unit and interface buttons with
         * myIsSelectingUnit set so their listeners return at once, then sends one interface
         * selection to the control.
         */
        public void actionPerformed(ActionEvent e) {
            if (myIsSelectingUnit) {
                return;
            }
            InterfaceButton ifButton = (InterfaceButton) e.getSource();
            UnitButton unitButton = (UnitButton) ifButton.getParent();

            // Store the position information of the parent
            mySelectedUnitPos = unitButton.getPosition();
            mySelectedRackPos = ((RackContainer) unitButton.getParent()).getPosition();

            // The re-entrant click on ifButton comes back into this method and returns right away
            // because of the flag, so there is no endless loop.
            myIsSelectingUnit = true;
            unitButton.doClick();
            ifButton.doClick();
            myIsSelectingUnit = false;

            RackContainer rackContainer = (RackContainer) unitButton.getParent();

            myControl.selectInterfaceNotify(rackContainer.getPosition(), unitButton.getPosition(), ifButton.getPosition(), e.getModifiers());
        }

    }

    /**
     * One instance exists per mode; setTarget points it at the clicked unit before each show.
     */
    public class UnitPopupMenu extends JPopupMenu implements ActionListener {
        protected UnitButton myTarget;
        protected JMenuItem myRemoveMenuItem;
        protected JMenuItem myFtpbMenuItem;
        protected JMenuItem myFtebMenuItem;
        protected JMenuItem myFtoaMenuItem;
        protected JMenuItem myFtfaMenuItem;
        protected JMenuItem myFtiaMenuItem;
        protected JMenuItem myFtjaMenuItem;
        protected JMenuItem myFthaMenuItem;
        protected JMenuItem myFtibMenuItem;
        protected JMenuItem myFiibMenuItem;
        protected JMenuItem myFtjbMenuItem;
        protected JMenuItem myFtlbMenuItem;
        protected JMenuItem myFilbMenuItem;
        protected JMenuItem myFtfbMenuItem;
        protected JMenuItem myFsibMenuItem;
        protected JMenuItem myHelpMenuItem;
        protected boolean myHasMenuItems;

        /**
         * Offline menus start with a remove item and a separator followed by insert items for the
         * product kind; the online menu holds only the help item.
         */
        public UnitPopupMenu(boolean offlineMode) {

            if (offlineMode) {
                myRemoveMenuItem = createMenuItem(this, "EquipmentView.removeUnitMenuItem", null, null);

                // Separator
                addSeparator();

                if (myMainControl.isWnProduct()) {
                    myFtpbMenuItem = createMenuItem(this, "EquipmentView.insertFtpbMenuItem", "UnitType", FlexiUnitType.FTPB);
                    myFtebMenuItem = createMenuItem(this, "EquipmentView.insertFtebMenuItem", "UnitType", FlexiUnitType.FTEB);
                    myFtoaMenuItem = createMenuItem(this, "EquipmentView.insertFtoaMenuItem", "UnitType", FlexiUnitType.FTOA);
                    myFtfaMenuItem = createMenuItem(this, "EquipmentView.insertFtfaMenuItem", "UnitType", FlexiUnitType.FTFA);
                    myFtiaMenuItem = createMenuItem(this, "EquipmentView.insertFtiaMenuItem", "UnitType", FlexiUnitType.FTIA);
                    myFtjaMenuItem = createMenuItem(this, "EquipmentView.insertFtjaMenuItem", "UnitType", FlexiUnitType.FTJA);
                    myFthaMenuItem = createMenuItem(this, "EquipmentView.insertFthaMenuItem", "UnitType", FlexiUnitType.FTHA);
                    myFtibMenuItem = createMenuItem(this, "EquipmentView.insertFtibMenuItem", "UnitType", FlexiUnitType.FTIB);
                    myFiibMenuItem = createMenuItem(this, "EquipmentView.insertFiibMenuItem", "UnitType", FlexiUnitType.FIIB);
                    myFtlbMenuItem = createMenuItem(this, "EquipmentView.insertFtlbMenuItem", "UnitType", FlexiUnitType.FTLB);
                    myFilbMenuItem = createMenuItem(this, "EquipmentView.insertFilbMenuItem", "UnitType", FlexiUnitType.FILB);
                    myFtfbMenuItem = createMenuItem(this, "EquipmentView.insertFtfbMenuItem", "UnitType", FlexiUnitType.FTFB);
                    myFsibMenuItem = createMenuItem(this, "EquipmentView.insertFsibMenuItem", "UnitType", FlexiUnitType.FSIB);
                } else if (myMainControl.isLnProduct()) {
                    myFtibMenuItem = createMenuItem(this, "EquipmentView.insertFtibMenuItem", "UnitType", FlexiUnitType.FTIB);
                    myFtlbMenuItem = createMenuItem(this, "EquipmentView.insertFtlbMenuItem", "UnitType", FlexiUnitType.FTLB);
                }
            }

            myHelpMenuItem = createHelpMenuItem(this);
        }

        public boolean hasMenuItems() {
            return myHasMenuItems;
        }

        /**
         * Stores the clicked unit button; hasMenuItems returns true from then on.
         */
        public void setTarget(UnitButton target) {
            myHasMenuItems = false;
            myTarget = target;
            myHasMenuItems = true;
        }

        /**
         * Items carrying a UnitType change the target unit's type after confirmation; the remove
         * item carries none and goes down the removal path. Rack and slot positions come from the
         * target button and its container.
         */
        public void actionPerformed(ActionEvent e) {
            RackContainer rack = (RackContainer) myTarget.getParent();
            int slotPos = myTarget.getPosition();
            int rackPos = rack.getPosition();

            JMenuItem menuItem = (JMenuItem) e.getSource();
            FlexiUnitType unitType = (FlexiUnitType) menuItem.getClientProperty("UnitType");

            if (unitType != null) {
                if (askConfirmation(true)) {
                    myControl.setOfflineUnitType(rackPos, slotPos, unitType);
                }
            } else {
                if (askConfirmation(false)) {
                    myControl.removeUnit(rackPos, slotPos);
                }
            }
        }
    }

    /**
     * Offered only offline; every insert item carries a UnitType, and the help item has its own
     * listener.
     */
    public class OfflineSlotPopupMenu extends JPopupMenu implements ActionListener {

        private SlotComponent myTarget;

        public OfflineSlotPopupMenu() {
            if (myMainControl.isWnProduct()) {
                createMenuItem(this, "EquipmentView.insertFtpbMenuItem", "UnitType", FlexiUnitType.FTPB);
                createMenuItem(this, "EquipmentView.insertFtebMenuItem", "UnitType", FlexiUnitType.FTEB);
                createMenuItem(this, "EquipmentView.insertFtoaMenuItem", "UnitType", FlexiUnitType.FTOA);
                createMenuItem(this, "EquipmentView.insertFtfaMenuItem", "UnitType", FlexiUnitType.FTFA);
                createMenuItem(this, "EquipmentView.insertFtiaMenuItem", "UnitType", FlexiUnitType.FTIA);
                createMenuItem(this, "EquipmentView.insertFtjaMenuItem", "UnitType", FlexiUnitType.FTJA);
                createMenuItem(this, "EquipmentView.insertFthaMenuItem", "UnitType", FlexiUnitType.FTHA);
                createMenuItem(this, "EquipmentView.insertFtibMenuItem", "UnitType", FlexiUnitType.FTIB);
                createMenuItem(this, "EquipmentView.insertFiibMenuItem", "UnitType", FlexiUnitType.FIIB);
                createMenuItem(this, "EquipmentView.insertFtlbMenuItem", "UnitType", FlexiUnitType.FTLB);
                createMenuItem(this, "EquipmentView.insertFilbMenuItem", "UnitType", FlexiUnitType.FILB);
                createMenuItem(this, "EquipmentView.insertFtfbMenuItem", "UnitType", FlexiUnitType.FTFB);
                createMenuItem(this, "EquipmentView.insertFsibMenuItem", "UnitType", FlexiUnitType.FSIB);
            } else if (myMainControl.isLnProduct()) {
                createMenuItem(this, "EquipmentView.insertFtibMenuItem", "UnitType", FlexiUnitType.FTIB);
                createMenuItem(this, "EquipmentView.insertFtlbMenuItem", "UnitType", FlexiUnitType.FTLB);
            }
            createHelpMenuItem(this);
        }

        public void setTarget(SlotComponent target) {
            myTarget = target;
        }

        /**
         * All items reaching here carry a UnitType, and its integer type is passed to the control
         * with the slot's rack and position.
         */
        public void actionPerformed(ActionEvent e) {
            JMenuItem menuItem = (JMenuItem) e.getSource();
            RackContainer rack = (RackContainer) myTarget.getParent();
            int slotPos = myTarget.getPosition();
            int rackPos = rack.getPosition();

            FlexiUnitType unitType = (FlexiUnitType) menuItem.getClientProperty("UnitType");
            myControl.addOfflineUnit(rackPos, slotPos, unitType.getType());
        }

    }

    /**
     * Its single item carries RackType 1, and actionPerformed passes that value to the control as
     * the slot count.
     */
    public class OfflineNetworkElementPopupMenu extends JPopupMenu implements ActionListener {

        public OfflineNetworkElementPopupMenu() {
            createMenuItem(this, "EquipmentView.setNeType1SlotMenuItem", "RackType", new Integer(1));
            createHelpMenuItem(this);
        }

        public void actionPerformed(ActionEvent e) {
            JMenuItem menuItem = (JMenuItem) e.getSource();
            int slots = ((Integer) menuItem.getClientProperty("RackType")).intValue();
            myControl.changeOfflineRackType(slots);
        }
    }

}
