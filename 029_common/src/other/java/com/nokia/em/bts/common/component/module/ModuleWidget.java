/*
 * Provides the abstract base for equipment-view widgets that show one hardware unit inside a
 * cabinet, tying each widget to an HwModel, its ModuleCabinet and an XmlElement. setValues stores
 * the cabinet, XML and model and sizes the widget. registerListeners hooks the widget to its own
 * change, action, mouse and key events, and dispose removes those listeners and drops the model
 * and XML. Model property changes reach propertyChange and drive refresh and icon updates, while
 * site-reset and blocking state is read from and written to the models. Popup menus and alarm data
 * draw on one static table of shared ComponentAction objects and one static list that
 * collectActions refills on each request.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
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

import com.nokia.em.bts.common.component.BaseComponent;
import com.nokia.em.bts.common.component.ComponentActions;
import com.nokia.em.bts.common.component.ComponentAction;
import com.nokia.em.bts.common.component.ComponentOwner;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.GuiActionListener;
import com.nokia.em.bts.common.component.xml.XmlElement;
import com.nokia.em.bts.common.core.CoreHelper;
import com.nokia.em.bts.common.eqview.block.EqBlock;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.DeviceState;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.util.BeanPropertyUtil;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.em.bts.common.view.properties.AlarmData;
import com.nokia.em.bts.common.view.properties.ConnectionStatus;
import com.nokia.em.bts.common.view.properties.PropertiesListener;
import com.nokia.em.bts.common.view.properties.PropertyGroup;
import com.nokia.em.bts.common.view.properties.PropertyTable;
import com.nokia.widgets.util.UiMetrics;

/**
 * Serves at once as visitor, RF chain, tree node and source of info, state, alarm and data for one
 * unit, so these roles all answer from the same model and cabinet; subclasses supply exists,
 * doGetObjectName, refresh, createIcon and getNumber.
 */
public abstract class ModuleWidget extends BaseComponent implements PropertyChangeListener, KeyListener, ModuleWrapper,
        rootStep, ModuleVisitor,
        RfChain, ItemNode,
        ModuleInfoSource, ModuleStateSource,
        ModuleAlarmSource, ModuleDataSource

{

    /**
     * Set only by markDisposed at the end of dispose, and checked at its start, so a second
     * dispose call does nothing.
     */
    protected boolean disposed = false;

    /**
     * Copied from the model's isReady each time setHwModel attaches a model; isModelValid returns
     * it while a model is present.
     */
    protected boolean hwModelReady = false;
    protected static boolean initialized = false;

    /**
     * Set by markDetached (from destroy and from setHwModel(null)) and cleared by markAttached;
     * isEditable returns it directly and isDetached returns its negation.
     */
    protected boolean detached = false;
    protected boolean highlighted = false;
    protected boolean hollow = false;
    protected EqBlock firstBlock = null;
    protected EqBlock secondBlock = null;

    /**
     * Table of 22 interned strings filled once by the static block and read by index for property
     * names, client-property keys, log text and icon names.
     */
    private static final String[] strings;

    // Decodes the XOR-encoded string table
    static {
        // Each pass XORs every character of its encoded text with one of five fixed keys, chosen
        // by the character's position modulo 5, and interns the result into the next slot.
        String[] result = new String[22];
        int index = 0;
        String encoded = "";
        int next = -1;
        while (true) {
            int current = next;
            char[] buffer = encoded.toCharArray();
            int limit = buffer.length;
            int pos = 0;
            boolean decodeStep = limit <= 1;
            while (true) {
                if (decodeStep) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 61;
                                break;
                            case 1:
                                key = 70;
                                break;
                            case 2:
                                key = 41;
                                break;
                            case 3:
                                key = 11;
                                break;
                            default:
                                key = 36;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    decodeStep = false;
                    continue;
                }
                if (limit <= pos) {
                    break;
                }
                decodeStep = true;
            }
            result[index] = new String(buffer).intern();
            if (current == 20) {
                break;
            }
            // index becomes current + 2, which equals the next pass's current + 1, so slot and
            // counter move together: the first pass has current -1 and writes slot 0, the next has
            // current 0 and writes slot 1, and the pass with current 20 writes slot 21 and ends
            // the loop, filling all 22 slots.
            index = current + 2;
            encoded = "";
            next = current + 1;
        }
        strings = result;
    }

    // Generic Module actions
    private static ComponentAction siteResetAction = new ComponentAction(ComponentActions.SITE_RESET, null);
    /**
     * Every action here is static, so all widgets share one instance per ComponentActions key; an
     * enabled state or listener set through one widget is what every other widget sees as well.
     */
    private static ComponentAction cancelSiteResetAction = new ComponentAction(ComponentActions.CANCEL_SITE_RESET, null);
    private static ComponentAction blockAction = new ComponentAction(ComponentActions.BLOCK, null);
    private static ComponentAction unblockAction = new ComponentAction(ComponentActions.UNBLOCK, null);
    private static ComponentAction deleteAction = new ComponentAction(ComponentActions.DELETE, null);
    private static ComponentAction copyAction = new ComponentAction(ComponentActions.COPY, null);
    private static ComponentAction alarmAction = new ComponentAction(ComponentActions.ALARM, null);
    private static ComponentAction detailsAction = new ComponentAction(ComponentActions.DETAILS, null);
    private static ComponentAction resetAction = new ComponentAction(ComponentActions.RESET, null);
    private static ComponentAction enableAction = new ComponentAction(ComponentActions.ENABLE, null);
    private static ComponentAction disableAction = new ComponentAction(ComponentActions.DISABLE, null);
    private static ComponentAction rebootAction = new ComponentAction(ComponentActions.REBOOT, null);
    private static ComponentAction lockAction = new ComponentAction(ComponentActions.LOCK, null);
    private static ComponentAction unlockAction = new ComponentAction(ComponentActions.UNLOCK, null);
    private static ComponentAction deferAction = new ComponentAction(ComponentActions.DEFER, null);
    private static ComponentAction refreshAction = new ComponentAction(ComponentActions.REFRESH, null);
    private static ComponentAction exportAction = new ComponentAction(ComponentActions.EXPORT, null);
    private static ComponentAction secondaryAction = new ComponentAction(ComponentActions.SECONDARY, null);
    private static ComponentAction tertiaryAction = new ComponentAction(ComponentActions.TERTIARY, null);
    private static ComponentAction testAction = new ComponentAction(ComponentActions.TEST, null);
    private static ComponentAction verifyAction = new ComponentAction(ComponentActions.VERIFY, null);
    private static ComponentAction editAction = new ComponentAction(ComponentActions.EDIT, null);
    private static ComponentAction helpAction = new ComponentAction(ComponentActions.HELP, null);

    // All existing menu actions
    private static ComponentAction[] actions = {
            siteResetAction,
            cancelSiteResetAction,
            blockAction,
            unblockAction,
            deleteAction,
            copyAction,
            detailsAction,
            resetAction,
            enableAction,
            disableAction,
            rebootAction,
            lockAction,
            unlockAction,
            deferAction,
            refreshAction,
            exportAction,
            secondaryAction,
            tertiaryAction,
            testAction,
            verifyAction,
            editAction,
            helpAction,
            alarmAction
    };

    // Menu actions to be set for the current module
    private static List<Action> menuActions = new ArrayList<Action>();

    protected static final int LEVEL_ONE = 1;
    protected static final int LEVEL_TWO = 2;

    protected static boolean deferredFlag = false;
    /**
     * Passed by enableActions to setEnabledActions(boolean), whose implementation in this class
     * does not read its argument.
     */
    public static final boolean ALWAYS = true;
    /**
     * Returned by getDefaultNumber as the value meaning no number.
     */
    protected static final int NO_VALUE = -1;

    /**
     * Per-widget id, taken from the shared counter by the constructor through initMenuId;
     * setMenuId can overwrite it.
     */
    private int menuId = -1;
    /**
     * Shared by all widgets and starting at -1, so nextId gives 0 to the first widget constructed,
     * 1 to the second, and so on; ids are never handed back.
     */
    private static int idCounter = -1;

    protected final int getMenuId() {
        return menuId;
    }

    protected final void setMenuId(int id) {
        menuId = id;
    }

    protected final void initMenuId() {
        menuId = nextId();
    }

    protected static final int getIdCounter() {
        return idCounter;
    }

    protected static final int nextId() {
        idCounter++;
        return idCounter;
    }

    public static final int STATE_NORMAL = 0;
    public static final int STATE_ACTIVE = 1;
    protected int state = STATE_NORMAL;

    /**
     * getRowState returns STATE_0 or STATE_1, and getIconByState takes the codes 0 to 3.
     */
    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int STATE_3 = 3;

    /**
     * Public and shared by all widgets; while it stays false, its initial value, every loop here
     * visits all elements and each early return that tests it is taken, and once set, those loops
     * stop after their first element.
     */
    public static boolean loopBreakFlag = false;

    /**
     * Looks the key up as a pattern through LabelPainter, then MessageFormat fills the
     * placeholders in order; a pattern "Unit {0}" with the argument "FSP1" would give "Unit FSP1".
     */
    public static String formatMessage(String s, Object... args) {
        return MessageFormat.format(LabelPainter.getMessagePattern(s), args);
    }

    /**
     * Linear scan of the array; an empty array gives false.
     */
    protected boolean containsValue(int[] list, int model) {
        for (int i : list) {
            if (model == i) {
                return true;
            }
            if (loopBreakFlag) {
                break;
            }
        }
        return false;
    }

    /**
     * Applies the state when no list is given, when there is no model, or when the model's unit
     * type is listed; because the no-model test comes before getHwModel().getUnitType(), a widget
     * without a model never reaches that call.
     */
    public void applyStateIfAllowed(int[] list, int state, boolean siteReset, boolean enable) {
        if (list == null || !canHandle() || containsValue(list, getHwModel().getUnitType())) {
            applyState(state, siteReset, enable);
        }
    }

    /**
     * Sets or clears one bit group of the X position and scrolls and repaints the widget; unknown
     * state codes change nothing.
     */
    public void applyState(int state, boolean siteReset, boolean enable) {
        int mask;
        // Starts from 0 only when siteReset and enable are both true, otherwise from the current
        // X; with X = 5 and state 2, siteReset true and enable false gives 5 | 2 = 7, while both
        // true gives 0 | 2 = 2.
        int position = !siteReset || !enable ? getPositionX() : 0;
        // Codes 1, 2 and 4 select a single bit and 7 selects all three; any other code returns
        // before the position is touched.
        switch (state) {
            case 1:
                mask = 1;
                if (!loopBreakFlag) {
                    break;
                }
            case 2:
                mask = 2;
                if (!loopBreakFlag) {
                    break;
                }
            case 4:
                mask = 4;
                if (!loopBreakFlag) {
                    break;
                }
            case 7:
                mask = 7;
                if (loopBreakFlag) {
                    return;
                }
                break;
            default:
                return;
        }

        // siteReset sets the mask bits and false clears them; with X = 7 and mask 2, clearing
        // gives 7 & ~2 = 5.
        if (siteReset) {
            setPositionX(position | mask);
            if (loopBreakFlag) {
                setPositionX(position & ~mask);
            }
        } else {
            setPositionX(position & ~mask);
        }

        // Every mask except the full mask 7 also scrolls back to the top.
        if (mask != 7) {
            scrollToY(0);
        }
        repaint();
    }

    /**
     * Logger is taken for the concrete subclass, and each widget draws its menu id here so ids
     * follow construction order.
     */
    public ModuleWidget() {
        logger = Logger.getLogger(this.getClass());
        initMenuId();
    }

    /**
     * Model must be set before scale so subclass sizing and refresh already see it; setHwModel
     * also refreshes and updates focusability.
     */
    public void setValues(ModuleCabinet cabinet, XmlElement xml, HwModel hwModel) {
        this.setCabinet(cabinet);

        this.setXML(xml);

        this.setHwModel(hwModel);

        scale();

        setBorder();
        // Null layout means child components keep whatever bounds they are given instead of being
        // laid out.
        setLayout(null);
        // Non-opaque so Swing paints whatever lies behind the widget, which shows through areas
        // outside a shaped border.
        setOpaque(false);
        setFocusPainted(true);
        setRolloverEnabled(true);
    }

    /**
     * Hook run after setHwModel attaches a model and when propertyChange sees the property name
     * held in slot 7.
     */
    protected void onModelChanged() {
    }

    @Override
    protected void handleEvent(Object source, ViewEvent event) {
    }

    /**
     * Lets obj call back one of this widget's accept methods; anything that is not a rootStep, or
     * a null result, counts as false, and a non-null result must be a Boolean or the cast fails.
     */
    private boolean acceptVisitor(Object obj, int mode) {
        if (!(obj instanceof rootStep)) {
            return false;
        }
        Object result = ((rootStep) obj).accept(this, mode, null);
        return result != null ? (Boolean) result : false;
    }

    /**
     * Returns null here, which getViewTarget passes on.
     */
    public ModuleViews.ViewUnit getViewUnit() {
        return null;
    }

    /**
     * Disables every entry of the shared action table, so the change is seen by all widgets.
     */
    public void disableActions() {
        for (ComponentAction action : actions) {
            action.setEnabled(false);
            if (loopBreakFlag) {
                break;
            }
        }
    }

    /**
     * Like disableActions but also drops the listener of every shared action, whichever widget
     * bound it.
     */
    public void releaseActions() {
        for (ComponentAction action : actions) {
            action.setEnabled(false);
            action.setListener((GuiActionListener) null);
            if (loopBreakFlag) {
                break;
            }
        }
    }

    /**
     * False without a cabinet; otherwise both the cabinet and the LabelPainter check on getModel()
     * must agree.
     */
    @Override
    public boolean isCabinetReady() {
        ModuleCabinet cabinet = getCabinet();
        if (cabinet == null) {
            return false;
        }
        return cabinet.isCabinetReady() && LabelPainter.isModelReady(getModel());
    }

    @Override
    public boolean isModelValid() {
        // A widget without a model always counts as valid; with one, the result is the readiness
        // copied in setHwModel.
        return ModuleWidget.this.isHwModelMissing() ? true : this.hwModelReady;
    }

    @Override
    public boolean isModelInvalid() {
        return !isModelValid();
    }

    @Override
    public boolean isAlarmRaised() {
        return isAlarmActive();
    }

    /**
     * Uses the widget's bounds but replaces y, negating it when the widget lies above the scaled y
     * within the cabinet.
     */
    public void scrollToY(int y) {
        Rectangle rect = getBounds();
        if (isBelowVisibleArea(y)) { // invert the position in case the item falls below the visible area
            rect.y = -y;
            if (loopBreakFlag) {
                rect.y = y;
            }
        } else {
            rect.y = y;
        }
        scrollRectToVisible(rect);
    }

    /**
     * Offset of the widget's screen top from the cabinet's top plus LabelPainter.TOP_OFFSET,
     * compared with the scaled y; with the widget at screen y 300, the cabinet at 200 and an
     * offset of 20, the offset is 80.
     */
    private boolean isBelowVisibleArea(int y) {
        // getLocationOnScreen throws IllegalComponentStateException for a component that is not
        // showing, so a hidden widget simply reports false.
        if (isShowing()) {
            int relativePositionY = getLocationOnScreen().y - (getCabinet().getLocationOnScreen().y + LabelPainter.TOP_OFFSET);
            return relativePositionY < UiMetrics.scaleValue(y);
        } else {
            return false;
        }
    }

    /**
     * Package access to the shared secondary and tertiary actions, the same instances for every
     * widget.
     */
    ComponentAction getSecondaryAction() {
        return secondaryAction;
    }

    ComponentAction getTertiaryAction() {
        return tertiaryAction;
    }

    protected boolean isInteractive() {
        return false;
    }

    /**
     * Returns the detached flag itself, so it is true after markDetached.
     */
    protected boolean isEditable() {
        return detached;
    }

    /**
     * True while the detached flag is clear, which is the case after setHwModel attaches a model.
     */
    protected boolean isDetached() {
        return !isEditable();
    }

    public boolean isDisposed() {
        return disposed;
    }

    /**
     * Identity comparison with the properties view's selection; no view gives false.
     */
    protected boolean isSelectedInView() {
        PropertiesListener view = findPropertiesView();
        return view != null ? view.getSelected() == this : false;
    }

    @Override
    public final boolean isHighlighted() {
        return highlighted;
    }

    public boolean isFocusOnly() {
        return false;
    }

    /**
     * Opposite of the subclass's exists.
     */
    public final boolean isMissing() {
        return !exists();
    }

    public boolean isHollow() {
        return hollow;
    }

    public final void setHollow(boolean hollow) {
        this.hollow = hollow;
    }

    @Override
    public final void setXML(XmlElement xml) {
        this.xml = xml;
    }

    /**
     * Registers this widget for its own change, action, mouse, mouse-motion and key events, then
     * sets the first icon; dispose removes the same five listeners.
     */
    public void registerListeners() {
        addChangeListener(this);
        addActionListener(this);
        addMouseListener(this);
        addMouseMotionListener(this);
        addKeyListener(this);
        updateIcon();
    }

    /**
     * Runs once only; later calls see the disposed flag and return.
     */
    public final void dispose() {
        if (!isDisposed()) {
            // Subclass hook runs first, while model, XML and listeners are still in place.
            onDisposing();
            removeChangeListener(this);
            removeActionListener(this);
            removeMouseListener(this);
            removeMouseMotionListener(this);
            removeKeyListener(this);
            clearGUIListener();
            // Clearing the model through setHwModel also unregisters the model listener and marks
            // the widget detached.
            setHwModel(null);
            this.removeAll();
            this.setXML(null);
            // Flag is set only after cleanup, and onDisposed runs after it, so subclasses can
            // count on the widget being fully released there.
            markDisposed();
            onDisposed();
        }
    }

    protected void onDisposing() {
    }

    protected void onDisposed() {
    }

    private void markDisposed() {
        disposed = true;
    }

    /**
     * Locks on the widget so two callers cannot swap models at once; setting the model it already
     * holds returns at once, so the listener is never added twice.
     */
    public void setHwModel(HwModel hwModel) {
        synchronized (this) {
            if (this.hwModel == hwModel) {
                return;
            }
            if (this.hwModel != null) {
                // Removal goes through the same CoreHelper.wrapListener call that is used when
                // adding.
                this.hwModel.removePropertyChangeListener((PropertyChangeListener) CoreHelper.wrapListener(this));
            }
            this.hwModel = hwModel;
            if (this.hwModel != null) {
                this.hwModel.addPropertyChangeListener((PropertyChangeListener) CoreHelper.wrapListener(this));
                // Readiness is copied before refresh and setFocusable, because isModelInvalid
                // reads it.
                hwModelReady = this.hwModel.isReady();
                markAttached();
                refreshIfModelPresent();
                // Widget takes focus only while its model is present but not ready, the case
                // isModelInvalid reports.
                setFocusable(isModelInvalid());
                onModelChanged();
                if (!loopBreakFlag) {
                    return;
                }
            }
            // Reached with a null model: the widget is marked detached.
            markDetached();
        }
    }

    public ModuleCabinet getCabinet() {
        return this.cabinet;
    }

    protected void setCabinet(ModuleCabinet cabinet) {
        this.cabinet = cabinet;
    }

    /**
     * True only when the cabinet's client property under the key in slot 19 is Boolean.TRUE; a
     * null cabinet throws NullPointerException.
     */
    public boolean hasCabinetFlag() {
        return Boolean.TRUE.equals(getCabinet().getClientProperty(strings[19]));
    }

    /**
     * Reads the second client property (slot 0) only when the first flag is set; otherwise false.
     */
    public boolean isCabinetFlagSet() {
        return hasCabinetFlag() ? Boolean.TRUE.equals(getCabinet().getClientProperty(strings[0])) : false;
    }

    /**
     * STATE_1 when isModelValid holds, which includes a widget with no model.
     */
    public int getRowState() {
        return isModelValid() ? STATE_1 : STATE_0;
    }

    /**
     * Logs each change, refreshes unless it is one of two names, then handles unit removal or a
     * model change by name.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        String key = event.getPropertyName();
        Object newValue = event.getNewValue();
        Object oldValue = event.getOldValue();
        LabelPainter.log(getFullName() + strings[11] + key + strings[10] + oldValue + strings[8] + newValue, 1);
        // Property names matched by isFirstChange and isSecondChange skip the refresh and icon
        // update.
        if (!isFirstChange(event) && !isSecondChange(event)) {
            refreshIfModelPresent();
            updateIcon();
        }
        if (key.equalsIgnoreCase(strings[6])) {
            LabelPainter.log(getFullName() + strings[5] + newValue, 1);
            // For this property the old value must be an HwUnit; it is reported, then deactivated
            // and removed from the cabinet, and the method returns without the model-change check.
            HwUnit unit = (HwUnit) oldValue;
            report(strings[9], LabelPainter.describeUnit(unit));
            detachModel(unit);
            if (!loopBreakFlag) {
                return;
            }
        }

        // Model-change name runs the subclass hook.
        if (key.equalsIgnoreCase(strings[7])) {
            onModelChanged();
        }
    }

    /**
     * Deactivates the unit before removing it from the cabinet; a null unit throws
     * NullPointerException at setActive.
     */
    protected void detachModel(HwUnit unit) {
        unit.setActive(false);
        getCabinet().removeUnit(unit);
    }

    /**
     * Marks detached and notifies with codes 1 and 13 while the widget is still intact, then
     * disposes it.
     */
    public void destroy() {
        markDetached();
        createAndNotify(this, null, 1, 13);
        dispose();
    }

    /**
     * Reports the widget to its cabinet only when it has become selected; deselection is not
     * passed on.
     */
    @Override
    public void stateChanged(ChangeEvent event) {
        if (isSelected()) {
            getCabinet().setSelected(this);
        }
    }

    /**
     * Static, so all widgets answer alike from the shared isDisconnected; isIdle is its opposite.
     */
    public static boolean isSiteResetActive() {
        return isDisconnected();
    }

    public static boolean isIdle() {
        return !isDisconnected();
    }

    public abstract boolean exists();

    /**
     * Having a model is the test behind nearly every null-model guard in this class, through
     * canHandle or isHwModelMissing.
     */
    @Override
    public boolean canHandle() {
        return getHwModel() != null;
    }

    public boolean isHwModelMissing() {
        return !canHandle();
    }

    public boolean hasCabinet() {
        return getCabinet() != null;
    }

    /**
     * Returns doGetObjectName with no model check, unlike the wrappers below.
     */
    @Override
    public final String getXmlValue() {
        return doGetObjectName();
    }

    /**
     * These final wrappers return null without a model and otherwise call the overridable hook,
     * whose base version also returns null.
     */
    public final String getObjectNameOrNull() {
        return canHandle() ? getObjectName() : null;
    }

    public String getObjectName() {
        return null;
    }

    public final String getModuleLabel() {
        return canHandle() ? getLabelText() : null;
    }

    protected String getLabelText() {
        return null;
    }

    public final String getDescription() {
        return canHandle() ? getDescriptionText() : null;
    }

    public String getDescriptionText() {
        return null;
    }

    public final String getHelpText() {
        return canHandle() ? getHelpContent() : null;
    }

    public String getHelpContent() {
        return null;
    }

    public abstract String doGetObjectName();

    /**
     * Subclass refresh is never called on a widget that has no model.
     */
    public final void refreshIfModelPresent() {
        if (this.canHandle()) {
            this.refresh();
        }
    }

    protected abstract void refresh();

    /**
     * Only event id 25 is handled: it shows the translated help text from slot 13.
     */
    @Override
    public void guiActionPerformed(GuiActionEvent actionEvent) {
        if (actionEvent.getId() == 25) {
            showHelp4(translate(strings[13]));
        }
    }

    /**
     * Clears the highlight, then notifies with code 1 when already selected or 2 otherwise;
     * canBeSelected returns true here, so the select-and-repaint branch runs only for subclasses
     * that return false for an unselected widget.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        setHighlighted(false);
        if (isSelected() || canBeSelected()) {
            createAndNotify(this, null, 1, isSelected() ? 1 : 2);
            getCabinet().repaint();
        } else {
            setSelected(true);
            repaint();
        }
    }

    public boolean canBeSelected() {
        return true;
    }

    @Override
    public void mouseDragged(MouseEvent event) {
    }

    @Override
    public void mouseMoved(MouseEvent event) {
    }

    @Override
    public final void mouseEntered(MouseEvent event) {
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
    }

    @Override
    public void mouseExited(MouseEvent event) {
    }

    /**
     * Popup triggers arrive on press on some platforms and on release on others, so both events
     * share one handler.
     */
    @Override
    public final void mousePressed(MouseEvent event) {
        mouseReleased(event);
    }

    /**
     * Selects, focuses and notifies before the menu is built, so the menu sees this widget as the
     * selected one.
     */
    @Override
    public final void mouseReleased(MouseEvent event) {
        if (event.isPopupTrigger()) {
            setSelected(true);
            requestFocusInWindow();
            createAndNotify(this, null, 1, 1);
            showPopupIfTriggered(event);
        }
    }

    /**
     * Shows the menu at the mouse position only for a popup trigger on a showing widget with menus
     * enabled; createPopupMenu returns null without a model, and then nothing is shown.
     */
    public final void showPopupIfTriggered(MouseEvent event) {
        if (event.isPopupTrigger() && canShowPopup() && isShowing()) {
            final JPopupMenu menu = createPopupMenu();
            if (menu != null) {
                menu.show(this, event.getX(), event.getY());
            }
        }
    }

    @Override
    public JPopupMenu getComponentPopupMenu() {
        // Swing asks for the popup itself, so the module is selected here before the menu is built
        if (this.isShowing() && isModelInvalid() && canShowPopup() && !isSiteResetActive()) {
            setSelected(true);
            requestFocusInWindow();
            createAndNotify(this, null, 1, 1);
            return createPopupMenu();
        }
        return null;
    }

    /**
     * Same conditions as getComponentPopupMenu except that the widget need not be showing, and it
     * neither selects nor focuses the widget.
     */
    public JPopupMenu buildPopupIfAllowed() {

        if (isModelInvalid() && canShowPopup() && !isSiteResetActive()) {
            createAndNotify(this, null, 1, 1);
            return createPopupMenu();
        }
        return null;
    }

    /**
     * Builds the menu from the shared list filled by collectActions with mode 2, localizes it,
     * sets tooltips and then calls setEnabledActions, whose base version disables every shared
     * action.
     */
    protected final JPopupMenu createPopupMenu() {
        List<Action> moduleActions;

        if (isHwModelMissing())
        {
            return null;
        } else {
            moduleActions = getMenuActionList();
        }

        JPopupMenu menu = new JPopupMenu();
        for (Action action : moduleActions) {
            // Separator goes before DEFER only when the list holds more than one action.
            if (shouldInsertSeparator((ComponentAction) action, moduleActions)) {
                menu.addSeparator();
            }
            addMenuItem(menu, (ComponentAction) action);
            if (loopBreakFlag) {
                break;
            }
        }

        // Localizing first means the tooltips set next are not replaced by it.
        localize((Container) menu);
        setTooltipsFromActions(menu);
        setEnabledActions();
        return menu;
    }

    /**
     * Every JMenuItem must carry a ComponentAction or the cast fails; separators are not
     * JMenuItems and are skipped.
     */
    protected static final void setTooltipsFromActions(JPopupMenu menu) {
        for (Component comp : menu.getComponents()) {
            if (comp instanceof JMenuItem) {
                JMenuItem item = ((JMenuItem) comp);
                ComponentAction action = (ComponentAction) item.getAction();
                String tooltip = action.getToolTip();
                item.setToolTipText(tooltip);
            }
            if (loopBreakFlag) {
                break;
            }
        }
    }

    protected final boolean canShowPopup() {
        return FactoryConfig.isMenuEnabled();
    }

    /** Binds the given listener to the action and adds a menu item for it. */
    protected JMenuItem addBoundMenuItem(ComponentOwner action, JPopupMenu menu, GuiActionListener listener) {
        // Binding changes the shared action, so this listener replaces any listener another widget
        // set on the same key; the item is named after the key so removeMenuItem can find it.
        ComponentAction cAction = findAndBindAction(action, listener);
        JMenuItem item = new JMenuItem(cAction);
        item.setName(action.getName());
        menu.add(item);
        return item;
    }

    protected JMenuItem addMenuItem(JPopupMenu menu, ComponentAction action) {
        JMenuItem item = new JMenuItem(action);
        // Name comes from the action's owner key, the same name removeMenuItem matches.
        item.setName(action.getOwner().getName());
        menu.add(item);
        return item;
    }

    /**
     * Removes every item named after the key; the shared action's listener is dropped only when it
     * is this widget, so a binding made by another widget survives.
     */
    protected void removeMenuItem(ComponentOwner action, JPopupMenu menu) {
        String name = action.getName();
        for (Component comp : menu.getComponents()) {
            if (comp instanceof JMenuItem) {
                JMenuItem item = (JMenuItem) comp;
                if (name.equals(item.getName())) {
                    menu.remove(item);
                    ComponentAction menuAction = (ComponentAction) item.getAction();
                    if (menuAction.getListener() == this) {
                        menuAction.setListener((GuiActionListener) null);
                    }
                }
            }
            if (loopBreakFlag) {
                break;
            }
        }
    }

    /**
     * Matches by identity of the owner key and returns the first match in table order, or null.
     */
    public ComponentAction findActionByKey(ComponentOwner actionName) {
        for (ComponentAction action : actions) {
            if (action.getOwner() == actionName) {
                return action;
            }
            if (loopBreakFlag) {
                break;
            }
        }
        return null;
    }

    /**
     * Same lookup as findActionByKey but also rebinds the shared action to the listener; null when
     * no key matches, in which case nothing is bound.
     */
    public ComponentAction findAndBindAction(ComponentOwner actionName, GuiActionListener listener) {
        for (ComponentAction action : actions) {
            if (action.getOwner() == actionName) {
                action.setListener(listener);
                return action;
            }
            if (loopBreakFlag) {
                break;
            }
        }
        return null;
    }

    /**
     * Base version disables the whole shared table; subclasses that override it decide which
     * actions to enable.
     */
    protected void setEnabledActions() {
        disableActions();

    }

    /**
     * Only asks the properties view to refresh its actions, and only when the cabinet is shown
     * there and its model is present but not ready.
     */
    @Override
    public void setEnabledActions(boolean serialize) {
        ModuleCabinet cab = getCabinet();
        if (cab != null && cab.isInPropertiesView() && cab.isModelInvalid()) {
            PropertiesListener view = findPropertiesView();
            if (view != null) {
                view.refreshActions();
            }
        }
    }

    public void enableActions() {
        setEnabledActions(ModuleWidget.ALWAYS);
    }

    protected boolean isSelectionRequired() {
        return false;
    }

    /**
     * Key events go on to the cabinet only when it exists and its model is present but not ready;
     * the same holds for release and typed.
     */
    @Override
    public void keyPressed(KeyEvent e) {
        ModuleCabinet cab = getCabinet();
        if (cab != null && cab.isModelInvalid()) {
            cab.keyPressed(e);
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
        ModuleCabinet cab = getCabinet();
        if (cab != null && cab.isModelInvalid()) {
            cab.keyReleased(e);
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {
        ModuleCabinet cab = getCabinet();
        if (cab != null && cab.isModelInvalid()) {
            cab.keyTyped(e);
        }
    }

    /**
     * Subclass builds one icon, which is used for every button state.
     */
    protected final void updateIcon() {
        Icon icon = createIcon();
        setAllIcons(icon);
    }

    protected abstract Icon createIcon();

    protected final boolean hasImage(Icon icon) {
        return IconChecks.hasImage(icon);
    }

    /**
     * Same icon for normal, selected, rollover, pressed and rollover-selected, so the look never
     * changes with mouse or selection.
     */
    private void setAllIcons(Icon icon) {
        setIcon(icon);
        setSelectedIcon(icon);
        setRolloverIcon(icon);
        setPressedIcon(icon);
        setRolloverSelectedIcon(icon);
    }

    /**
     * Method to decide if to process an event.
     * @return true if the event should be processed.
     */
    protected boolean shouldProcessEvent(AWTEvent event) {

        // All events are dropped while there is no cabinet, while the cabinet reports ready, or
        // while a site reset is active.
        ModuleCabinet cabinet = getCabinet();
        if (cabinet == null || cabinet.isCabinetReady() || isSiteResetActive()) {
            return false;
        }

        // In state 1 only mouse enter/move/exit events pass; other focus, mouse and key events are dropped
        if (getRowState() == STATE_1) {
            if (event.getID() == MouseEvent.MOUSE_ENTERED || event.getID() == MouseEvent.MOUSE_MOVED || event.getID() == MouseEvent.MOUSE_EXITED) {
                return true;
            }

            if (event instanceof FocusEvent || event instanceof MouseEvent || event instanceof KeyEvent) {
                return false;
            }
        }

        return true;
    }

    /**
     * Overrides the super method. Calls super method but prevents processing the event if necessary.
     */
    @Override
    public void processEvent(AWTEvent event) {
        // Focus-gained scrolling below runs even when the event itself was dropped.
        if (shouldProcessEvent(event)) {
            super.processEvent(event);
        }

        // Scroll the module into view when focus is gained
        if (event.getID() == FocusEvent.FOCUS_GAINED) {
            // scrollRectToVisible takes a rectangle in the widget's own coordinates, so the origin
            // is reset to 0,0 to cover exactly the widget.
            Rectangle rect = getBounds();
            rect.x = 0;
            rect.y = 0;
            scrollRectToVisible(rect);
        }

    }

    /**
     * Any exception while walking the factory chain leaves the result null, so callers must handle
     * a missing view.
     */
    protected final PropertiesListener findPropertiesView() {

        PropertiesListener view = null;

        try {
            view = FactoryConfig.getInstance().getCurrentFactory().getViewFactory().getPropertiesView();
        } catch (Exception e) {
            // the view cannot be obtained, it stays null
        }
        return view;
    }

    /**
     * Guards on this widget's model but reads the site module's model through the cabinet.
     */
    @Override
    public boolean isSiteResetOngoing() {
        if (isHwModelMissing()) {
            return false;
        }
        return getCabinet().getSiteModule().getHwModel().getSiteResetState() == HwModel.SiteResetState.ONGOING;
    }

    public boolean isSiteResetBlocking() {
        if (isHwModelMissing()) {
            return false;
        }
        return getCabinet().getSiteModule().getHwModel().getSiteResetState() == HwModel.SiteResetState.BLOCKING_BEFORE_RESETTING;
    }

    /**
     * True sets ONGOING; false sets IDLE without checking the current state, unlike the blocking
     * setters.
     */
    @Override
    public void setSiteResetOngoing(boolean isOngoing) {
        if (isHwModelMissing()) {
            return;
        }
        if (isOngoing) {
            getCabinet().getSiteModule().getHwModel().setSiteResetState(HwModel.SiteResetState.ONGOING);
            if (!loopBreakFlag) {
                return;
            }
        }
        getCabinet().getSiteModule().getHwModel().setSiteResetState(HwModel.SiteResetState.IDLE);
    }

    @Override
    public boolean isCancelSiteResetOngoing() {
        // Guards on the site module's model instead of this widget's.
        if (getCabinet().getSiteModule().isHwModelMissing()) {
            return false;
        }
        return getCabinet().getSiteModule().getHwModel().getSiteResetState() == HwModel.SiteResetState.CANCEL_ONGOING;
    }

    @Override
    public void setCancelSiteResetOngoing(boolean isOngoing) {
        if (getCabinet().getSiteModule().isHwModelMissing()) {
            return;
        }
        if (isOngoing) {
            getCabinet().getSiteModule().getHwModel().setSiteResetState(HwModel.SiteResetState.CANCEL_ONGOING);
            if (!loopBreakFlag) {
                return;
            }
        }
        getCabinet().getSiteModule().getHwModel().setSiteResetState(HwModel.SiteResetState.IDLE);
    }

    public void setSiteResetState(HwModel.SiteResetState state) {
        if (getCabinet().getSiteModule().isHwModelMissing()) {
            return;
        }
        getCabinet().getSiteModule().getHwModel().setSiteResetState(state);
    }

    @Override
    public boolean isBlockOngoing() {
        if (isHwModelMissing()) {
            return false;
        }
        return getHwModel().getBlockingState() == HwModel.BlockingState.BLOCKING;
    }

    /**
     * Any state other than IDLE counts, so both blocking and unblocking are in progress.
     */
    public boolean isBlockInProgress() {
        if (isHwModelMissing()) {
            return false;
        }
        return getHwModel().getBlockingState() != HwModel.BlockingState.IDLE;
    }

    public boolean isBlocked() {
        if (isHwModelMissing()) {
            return false;
        }
        return getHwModel().getUnitState() == HwModel.UnitState.BLOCKED;
    }

    /**
     * True sets BLOCKING; false returns to IDLE only while the state is still BLOCKING, so an
     * UNBLOCKING state set meanwhile is kept.
     */
    @Override
    public void setBlockOngoing(boolean isOngoing) {
        if (isHwModelMissing()) {
            return;
        }
        if (isOngoing) {
            getHwModel().setBlockingState(HwModel.BlockingState.BLOCKING);
            if (!loopBreakFlag) {
                return;
            }
        }
        if (getHwModel().getBlockingState() == HwModel.BlockingState.BLOCKING) {
            getHwModel().setBlockingState(HwModel.BlockingState.IDLE);
        }
    }

    /**
     * Mirror of setBlockOngoing: false resets to IDLE only while the state is still UNBLOCKING.
     */
    @Override
    public void setUnblockOngoing(boolean isOngoing) {
        if (isHwModelMissing()) {
            return;
        }
        if (isOngoing) {
            getHwModel().setBlockingState(HwModel.BlockingState.UNBLOCKING);
            if (!loopBreakFlag) {
                return;
            }
        }
        if (getHwModel().getBlockingState() == HwModel.BlockingState.UNBLOCKING) {
            getHwModel().setBlockingState(HwModel.BlockingState.IDLE);
        }
    }

    @Override
    public boolean isUnblockOngoing() {
        if (isHwModelMissing()) {
            return false;
        }
        return getHwModel().getBlockingState() == HwModel.BlockingState.UNBLOCKING;
    }

    public boolean isUnblocked() {
        if (isHwModelMissing()) {
            return false;
        }
        return getHwModel().getUnitState() == HwModel.UnitState.UNBLOCKED;
    }

    public boolean isDeferred() {
        if (isHwModelMissing()) {
            return false;
        }
        return getHwModel().getUnitState() == HwModel.UnitState.DEFERRED;
    }

    /**
     * The model itself serves as the device state, so this is null without a model.
     */
    @Override
    public DeviceState getDeviceState() {
        return getHwModel();
    }

    protected void markDetached() {
        detached = true;
    }

    protected void markAttached() {
        detached = false;
    }

    /**
     * Header text when isTitleVisible holds, that is with a model and the detached flag clear;
     * otherwise the empty text.
     */
    @Override
    public final String describe() {
        if (isTitleVisible()) {
            return getHeaderText();
        } else {
            return getEmptyText();
        }
    }

    protected String getHeaderText() {
        // Translated pattern from slot 13 of the key list (slot 12) is filled with getXmlValue as
        // argument {0}.
        return formatMessage(translate(strings[12]), new Object[] { getXmlValue() });
    }

    @Override
    public final void onPropertyData(PropertyGroup group) {
        // Nothing is filled for a null group or when isDataAvailable fails.
        if (group == null || !isDataAvailable()) {
            return;
        }

        fillProperties(group);
    }

    protected void fillProperties(PropertyGroup group) {
    }

    /**
     * Update the data if the widget is in correct state.
     *
     * @param group
     */

    public final void updateDataIfReady(PropertyGroup group) {
        // Gate here is canUpdateData, which unlike onPropertyData does not also require exists.
        if (canUpdateData()) {
            fillDetails(group);
        }
    }

    protected void fillDetails(PropertyGroup group) {
    }

    /**
     * Update states. Always.
     *
     * @param table
     */

    public final void refreshStatusData(PropertyTable table) {
        // Unconditional, unlike onStatusData, which checks canUpdateEvents first.
        fillStatusProperties(table);
    }

    @Override
    public final void onStatusData(PropertyTable table) {
        if (canUpdateEvents()) {
            fillStatusProperties(table);
        }
    }

    protected void fillStatusProperties(PropertyTable table) {
    }

    @Override
    public final ConnectionStatus getConnectionState() {
        // Null without a model; otherwise DISCONNECTED while a site reset is active and null when
        // it is not.
        if (isHwModelMissing()) {
            return null;
        }
        return getDisconnectedProperty();
    }

    protected final ConnectionStatus getDisconnectedProperty() {
        return isSiteResetActive() ? ConnectionStatus.of(ConnectionStatus.ConnectionKind.DISCONNECTED) : null;
    }

    @Override
    public final void onAlarmData(AlarmData data) {
        // Continues only with a model present but not ready and no site reset active; actions are
        // enabled only when some were added.
        if (isHwModelMissing() || isSiteResetActive() || isModelValid()) {
            return;
        }
        if (addAlarmActions(data)) {
            setEnabledActions();
        }
    }

    // Actions ********************************************************************************************************

    protected void collectActions(List<Action> list, int mode) {
    }

    /**
     * Example: for [BLOCK, DEFER] a separator appears between the two; for [DEFER] alone none
     * does.
     */
    protected boolean shouldInsertSeparator(ComponentAction action, List<Action> actionList) {
        return action.getOwner() == ComponentActions.DEFER && actionList.size() > 1;
    }

    protected final List<Action> getMenuActionList() {
        // Shared static list is cleared and refilled on each call, so a later call, including
        // addAlarmActions, overwrites what an earlier caller got back; it must be used before the
        // next call.
        menuActions.clear();
        collectActions(menuActions, 2);
        return menuActions;
    }

    /**
     * Fills the shared list with mode 1, hands every action to the alarm data and reports whether
     * there was at least one.
     */
    protected final boolean addAlarmActions(AlarmData data) {
        menuActions.clear();
        collectActions(menuActions, 1);

        for (Action action : menuActions) {
            data.addAction(action);
            if (loopBreakFlag) {
                break;
            }
        }
        return menuActions.size() > 0;
    }

    // Focusability ***************************************************************************************************

    protected final boolean isFocusableState(int state) {
        // False without a model, when the detached flag is set, or when the code is not among
        // getActionCodes; otherwise isActionEnabled decides.
        if (isHwModelMissing() || isEditable() || !isActionCodeMatch(state)) {
            return false;
        } else {
            return isActionEnabled(state);
        }
    }

    /**
     * Code 0 is always enabled; code 1 needs an existing unit with a model present but not ready
     * and no site reset active, or a raised alarm; other codes are disabled.
     */
    protected boolean isActionEnabled(int code) {
        switch (code) {
            case 0:
                return true;
            case 1:
                return (exists() && isModelInvalid() && isIdle()) || isAlarmRaised();
        }
        return false;
    }

    protected final boolean isActionCodeMatch(int state) {
        for (int id : getActionCodes()) {
            if (id == state) {
                return true;
            }
            if (loopBreakFlag) {
                break;
            }
        }
        return false;
    }

    public int[] getActionCodes() {
        // Returns the inherited selectionCodes array itself, not a copy.
        return selectionCodes;
    }

    @Override
    public final Icon getIcon(int moduleId) {
        // Only codes that pass isFocusableState reach loadIcon, whose base version returns null.
        if (!isFocusableState(moduleId)) {
            return null;
        }
        return loadIcon(moduleId);
    }

    protected Icon loadIcon(int moduleId) {
        return null;
    }

    @Override
    public Icon getIconAt(int index) {
        return null;
    }

    public final Icon getCurrentIcon() {
        // Alarm index is mapped through getIconByState; with no active alarm the result is null.
        if (isAlarmActive()) {
            return getIconByState(getAlarmIndex());
        }
        return null;
    }

    public Icon getDefaultIcon2() {
        return null;
    }

    public Icon getIconByState(int state) {
        // Codes 0 to 3 each load a named icon from the string table; other codes give null.
        switch (state) {
            case 0:
                return loadIcon(strings[3]);
            case 1:
                return loadIcon(strings[4]);
            case 2:
                return loadIcon(strings[1]);
            case 3:
                return loadIcon(strings[2]);
        }
        return null;
    }

    /**
     * Two property names are only logged at level 2; every other name is ignored.
     */
    public void handlePropertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equalsIgnoreCase(strings[16])) {
            LabelPainter.log(getFullName() + strings[17], 2);
            return;
        }
        if (evt.getPropertyName().equalsIgnoreCase(strings[14])) {
            LabelPainter.log(getFullName() + strings[15], 2);
            return;
        }
    }

    public boolean isDataAvailable() {
        // Requires a model and the detached flag clear; isDataAvailable also needs the unit to
        // exist, while the two update gates do not.
        return canHandle() && isDetached() && exists();
    }

    public boolean canUpdateData() {
        return canHandle() && isDetached();
    }

    public boolean canUpdateEvents() {
        return canHandle() && isDetached();
    }

    public boolean isTitleVisible() {
        return canUpdateEvents();
    }

    @Override
    public ImageIcon loadIcon(String iconName) {
        return super.loadIcon(iconName);
    }

    /**
     * These two names are the ones propertyChange excludes from refresh.
     */
    protected boolean isFirstChange(PropertyChangeEvent event) {
        return event.getPropertyName().equalsIgnoreCase(strings[20]);
    }

    protected boolean isSecondChange(PropertyChangeEvent event) {
        return event.getPropertyName().equalsIgnoreCase(strings[18]);
    }

    @Override
    public final void setHighlighted(boolean highlighted) {
        // Scrolls only when highlighting is turned on and the cabinet has a model and its view
        // options allow both scrolling and scrolling to highlighted items.
        this.highlighted = highlighted;
        if (this.highlighted && (getCabinet() != null && getCabinet().canHandle() && getCabinet().getViewOptions().isScrollEnabled() && getCabinet().getViewOptions().isScrollToHighlighted())) {
            scrollRectToVisible(getBounds());
        }
    }

    @Override
    public final void setHighlighted(Object obj, int mode) {
        // Without a model the highlight is left as it was; otherwise it becomes the visitor result
        // from acceptVisitor.
        if (canHandle()) {
            setHighlighted(acceptVisitor(obj, mode));
        }
    }

    protected final void resetHighlight() {
        // Clears first, then highlights again only if the cabinet's current target matches, with
        // mode 1.
        setHighlighted(false);
        ModuleCabinet root = getCabinet();
        if (root == null) {
            return;
        }

        Object obj = root.getHighlightTarget();
        if (canHandle() && obj != null) {
            setHighlighted(obj, 1);
        }
    }

    protected final boolean isUnrelated(ModuleWidget module) {
        return !isSameModel(module);
    }

    protected final boolean isSameModel(ModuleWidget module) {
        return this.canHandle() && module != null && module.canHandle();
    }

    protected final boolean isValidName(String value) {
        return LabelPainter.isValidName(value);
    }

    protected final boolean isValidNumber(int value) {
        return LabelPainter.isValidNumber(value);
    }

    /**
     * Null counts as having no items.
     */
    protected final boolean hasItems(List list) {
        if (list != null) {
            return list.size() > 0;
        }
        return false;
    }

    protected final boolean canHandleView(ViewEvent event) {
        // Null event or missing model gives false without calling matchesView.
        return event != null && !isHwModelMissing() ? matchesView(event) : false;
    }

    protected boolean matchesView(ViewEvent event) {

        // Any exception while extracting or matching the alarm key counts as no match.
        try {
            return AlarmUtils.matches(AlarmUtils.getAlarmKey(event), this);
        } catch (Exception ex) {
            return false;
        }
    }

    protected final void updateAlarmSelection(ViewEvent event) {
        // Matching events set the alarm selection, any other event clears it, and the icon is
        // rebuilt in both cases.
        if (canHandleView(event)) {
            setAlarmSelected(AlarmUtils.getSelection(event));
            if (loopBreakFlag) {
                clearAlarm();
            }
        } else {
            clearAlarm();
        }
        updateIcon();
    }

    protected final void refreshNow() {
        // Clears the alarm and rebuilds the icon at once.
        clearAlarm();
        updateIcon();
    }

    public String getDisplayName2() {
        return getEmptyText();
    }

    public String getShortName() {
        return getEmptyText();
    }

    public abstract int getNumber();

    /**
     * All accept methods in this class return null, which acceptVisitor reads as false.
     */
    @Override
    public Object acceptSite(ModuleSite site, int mode, Object data) {
        return null;
    }

    @Override
    public Object acceptCabinet(ModuleCabinet cabinet, int mode, Object data) {
        return null;
    }

    @Override
    public Object acceptRadio(ModuleRadio radio, int mode, Object data) {
        return null;
    }

    @Override
    public Object acceptFSP(ModuleFSP module, int mode, Object data) {
        return null;
    }

    @Override
    public Object acceptFHA(ModuleFHA module, int mode, Object data) {
        return null;
    }

    @Override
    public Object acceptGPS(ModuleGPS module, int mode, Object data) {
        return null;
    }

    @Override
    public Object acceptSystem(ModuleSystem module, int mode, Object data) {
        return null;
    }

    @Override
    public Object acceptSystemSubTRS(ModuleSystemSubTRS module, int mode, Object data) {
        return null;
    }

    @Override
    public Object acceptMHA(ModuleMHA mha, int mode, Object data) {
        return null;
    }

    @Override
    public Object acceptTilt(ModuleTiltImpl tilt, int mode, Object data) {
        return null;
    }

    @Override
    public Object acceptRae(ModuleRaeImpl rae, int mode, Object data) {
        return null;
    }

    @Override
    public Object acceptCell(ModuleCell cell, int mode, Object data) {
        return null;
    }

    @Override
    public Object acceptCellGroup(ModuleCellGroup group, int mode, Object data) {
        return null;
    }

    @Override
    public Object acceptModuleButton(ModuleButton button, int mode, Object data) {
        return null;
    }

    @Override
    public Object acceptUnit(ModuleUnit unit, int mode, Object data) {
        return null;
    }

    @Override
    public Object acceptView(ModuleView view, int mode, Object data) {
        return null;
    }

    @Override
    public Object acceptSFNANT(ModuleSFNANT sfnant, int mode, Object data) {
        return null;
    }

    /**
     * Title and subtitle fall back to getDisplayName2 and getShortName, which both return
     * getEmptyText here.
     */
    public String getTitleText() {
        return getDisplayName2();
    }

    public String getSubtitleText() {
        return getShortName();
    }

    public String getSecondaryText() {
        return null;
    }

    public String getExtraText() {
        return null;
    }

    public int getNumberValue() {
        return getNumber();
    }

    protected static int getDefaultNumber() {
        return ModuleWidget.NO_VALUE;
    }

    protected static String getEmptyText() {
        return "";
    }

    @Override
    public void scale() {
        // No known base size leaves size and font unchanged.
        Dimension dim = computeSize();
        if (dim == null)
        {
            return;
        }

        // Preferred and actual size are both set, so the widget has the right size with the null
        // layout.
        setPreferredSize(dim);
        setSize(dim);

        applyFont();
    }

    /**
     * Retrieves the logical size for this module.
     * @return logical size, not scaled
     */

    public Dimension getBaseSize() {
        // Logical size is looked up per concrete class, so all instances of a subclass share it.
        return ComponentSizes.baseSizeOf(getClass());
    }

    public Insets getBorderInsets() {
        return ComponentSizes.insetsOf(this);
    }

    /**
     * Compute the physical size of the module: the scaled base size plus the border insets.
     *
     * @return physical size, or null when no base size is known
     */

    protected Dimension computeSize() {
        Dimension dim = getBaseSize();
        if (dim == null) {
            return null;
        }

        // If scaling turns 40x20 into 80x40 and the insets are 1 on every side, the result is
        // 82x42.
        Dimension scaled = UiMetrics.scaleDimension(dim);

        Insets insets = getBorderInsets();
        scaled.width += insets.left + insets.right;
        scaled.height += insets.top + insets.bottom;

        return scaled;
    }

    protected final void applyFont() {
        String name = getFontName();
        String family = getFontFamily();
        String style = String.valueOf(getFontStyle());

        // Name, family and numeric style are joined into one specification string that Font.decode
        // parses.
        setFont(Font.decode(name + "" + family + "" + style));
    }

    protected final int getFontStyle() {
        return ComponentSizes.fontStyleOf(getClass());
    }

    protected final int getFontSize() {
        return ComponentSizes.fontSizeOf(getClass());
    }

    protected final String getFontName() {
        return ComponentSizes.fontName();
    }

    protected final String getFontFamily() {
        return ComponentSizes.fontFamilyOf(getClass());
    }

    /**
     * Returns the area inside the module border.
     *
     * @return the area inside the border for shaped modules, the component rectangle otherwise
     */

    @Override
    public Shape getShape() {
        Border border = getBorder();
        if (border instanceof AbstractModuleBorder) {
            return ((AbstractModuleBorder) border).getInnerShape();
        } else {
            // Width and height minus one keep the outline inside the last pixel row and column; a
            // 50x30 widget gives a rectangle from 0,0 with width 49 and height 29.
            return new java.awt.Rectangle(0, 0, getWidth() - 1, getHeight() - 1);
        }
    }

    @Override
    public void paint(Graphics g) {
        // Any exception while clipping or painting is logged with the widget name instead of
        // propagating, so one failing widget does not stop the rest of the repaint.
        try {
            Area clipArea = getClipArea();
            try {
                if (clipArea != null) {
                    Area bounds = new Area(g.getClipBounds()); // Intersect with clip
                    // intersect changes the Area returned by getClipArea in place.
                    clipArea.intersect(bounds);
                    g.setClip(clipArea);
                }
            } catch (Exception e) {
                throw e;
            }
            super.paint(g);
        } catch (Exception e) {
            logger.error(strings[21] + getName(), e);
        }
    }

    @Override
    public void fillShape(Graphics g) {
        // Only module borders fill an inner shape; with any other border nothing is drawn.
        Border border = getBorder();
        if (border instanceof AbstractModuleBorder) {
            ((AbstractModuleBorder) border).fillInner((Graphics2D) g);
        }
    }

    /**
     * Null here, so paint leaves the clip unchanged.
     */
    @Override
    public Area getClipArea() {
        return null;
    }

    /**
     * Overrides the super class method in order to use the hwModel.
     * When doing this we can enable more detail in the accessibility.
     */

    @Override
    public AccessibleContext getAccessibleContext() {
        // Context and its name are created once, on the first call.
        if (accessibleContext == null) {
            accessibleContext = super.getAccessibleContext();
            accessibleContext.setAccessibleName(getDisplayName());
        }
        // Description is rebuilt on every call from the bean properties of the widget and its
        // model, so it follows the current state.
        Set props = BeanPropertyUtil.getProperties(this);
        props.addAll(BeanPropertyUtil.getProperties(hwModel));
        accessibleContext.setAccessibleDescription(props.toString());

        return accessibleContext;
    }

    @Override
    public ViewTarget getViewTarget() {
        // Returns getViewUnit, which is null unless a subclass overrides it.
        return getViewUnit();
    }

    /**
     * Set through setCabinet from setValues and read through getCabinet; many methods here
     * dereference it without a null check.
     */
    protected ModuleCabinet cabinet = null;

    /**
     * Replaced only through setHwModel, which locks the widget and moves the property listener
     * from the old model to the new one.
     */
    protected HwModel hwModel = null;

}
