/*
 * An abstract Swing button that stands for one hardware item inside a module cabinet. It binds to
 * an HwItem2 model as a property-change listener, and on model changes it refreshes itself, swaps
 * its icon and detaches removed units from the cabinet. The expected lifecycle is construction,
 * then setValues, then init, then eventually dispose. Popup menus and property commands are built
 * from twenty static BoundActions and one static list that every instance shares, so the last view
 * to build a menu decides those actions' listeners and enabled state. Block, unblock and
 * site-reset requests are written as state into the item's model or the site's model. Key events
 * are forwarded to the cabinet, and sizing, fonts and the paint clip come from BorderInsets and
 * the border's outline.
 */
package com.nokia.em.bts.common.component.module;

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
import java.util.Iterator;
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

import com.nokia.em.bts.common.component.AbstractBtsComponent;
import com.nokia.em.bts.common.component.ActionIds;
import com.nokia.em.bts.common.component.ActionListenerTarget;
import com.nokia.em.bts.common.component.ActionModel;
import com.nokia.em.bts.common.component.BoundAction;
import com.nokia.em.bts.common.component.GuiAction;
import com.nokia.em.bts.common.component.xml.XmlSource;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.eqview.block.BlockAction;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.hwmodel.HwItem2.BlockedState;
import com.nokia.em.bts.common.hwmodel.HwItem2.SiteResetState;
import com.nokia.em.bts.common.hwmodel.HwItem2.SiteState;
import com.nokia.em.bts.common.util.BooleanPropertyCollector;
import com.nokia.em.bts.common.view.GuiUpdateContext;
import com.nokia.em.bts.common.view.properties.DisplayState;
import com.nokia.em.bts.common.view.properties.HighlightInfo;
import com.nokia.em.bts.common.view.properties.PropertyBuilder;
import com.nokia.em.bts.common.view.properties.PropertyCommand;
import com.nokia.em.bts.common.view.properties.PropertyPanel;
import com.nokia.em.bts.common.view.properties.PropertySheet;
import com.nokia.widgets.util.WidgetSizes;

/**
 * Subclasses supply existence, refresh, naming, the icon for the current state and the number; the
 * many empty or null-returning hooks below are their extension points.
 */
public abstract class ModuleView extends AbstractBtsComponent implements
		PropertyChangeListener, KeyListener, Highlightable, ModuleElement,
		Describable, ModuleLabel2, ModuleVisitor, ModuleCellPainter,
		SettingsHolder, Presentable, OutlineProvider {

	/**
	 * Replace this only through setHwModel, which moves the property-change registration to the
	 * new model and resets the hidden and updating flags.
	 */
	protected HwItem2 hwModel = null;
	protected ModuleCabinet cabinet = null;
	protected boolean disposed = false;
	/**
	 * Copied from the model's isHidden each time a non-null model is set; while a model exists,
	 * isModelReady returns exactly this value.
	 */
	protected boolean hiddenFlag = false;
	protected static boolean initialized = false;
	/**
	 * True while the view has no model (after setHwModel(null) or destroy); the canRefresh and
	 * applicability checks refuse work while it is set.
	 */
	protected boolean updating = false;
	protected boolean highlighted = false;
	protected boolean hollow = false;
	protected BlockAction leftBlock = null;
	protected BlockAction rightBlock = null;
	/**
	 * Each action is static, so one instance is shared by every view; binding a listener or
	 * enabling it affects all menus that show it.
	 */
	private static BoundAction actionFirst = new BoundAction(
			ActionIds.FIRST, null);
	private static BoundAction actionSecond = new BoundAction(
			ActionIds.SECOND, null);
	private static BoundAction actionThird = new BoundAction(
			ActionIds.THIRD, null);
	private static BoundAction actionFourth = new BoundAction(
			ActionIds.FOURTH, null);
	private static BoundAction actionFifth = new BoundAction(
			ActionIds.FIFTH, null);
	private static BoundAction actionSixth = new BoundAction(
			ActionIds.SIXTH, null);
	private static BoundAction actionSeventh = new BoundAction(
			ActionIds.SEVENTH, null);
	private static BoundAction actionEighth = new BoundAction(
			ActionIds.EIGHTH, null);
	private static BoundAction actionNinth = new BoundAction(
			ActionIds.NINTH, null);
	private static BoundAction actionTenth = new BoundAction(
			ActionIds.TENTH, null);
	private static BoundAction actionEleventh = new BoundAction(
			ActionIds.ELEVENTH, null);
	private static BoundAction actionTwelfth = new BoundAction(
			ActionIds.TWELFTH, null);
	private static BoundAction actionThirteenth = new BoundAction(
			ActionIds.THIRTEENTH, null);
	private static BoundAction actionFourteenth = new BoundAction(
			ActionIds.FOURTEENTH, null);
	private static BoundAction actionFifteenth = new BoundAction(
			ActionIds.FIFTEENTH, null);
	private static BoundAction headerAction = new BoundAction(
			ActionIds.HEADER, null);
	private static BoundAction footerAction = new BoundAction(
			ActionIds.FOOTER, null);
	private static BoundAction actionEighteenth = new BoundAction(
			ActionIds.EIGHTEENTH, null);
	private static BoundAction actionNineteenth = new BoundAction(
			ActionIds.NINETEENTH, null);
	private static BoundAction actionTwentieth = new BoundAction(
			ActionIds.TWENTIETH, null);

	/**
	 * Lookup order for findActionFor, bindAction, disableActions and clearActions; an action
	 * missing from this array can never be found or bound.
	 */
	private static BoundAction[] actionArray = new BoundAction[] { actionFirst,
			actionSecond, actionThird, actionFourth, actionFifth, actionSixth,
			actionSeventh, actionEighth, actionNinth, actionTenth,
			actionEleventh, actionTwelfth, actionThirteenth, actionFourteenth,
			actionFifteenth, headerAction, footerAction, actionEighteenth,
			actionNineteenth, actionTwentieth };
	/**
	 * Shared scratch list reused by getActionList and applyActions on every instance; each call
	 * clears it, so a returned list is only valid until the next call.
	 */
	private static List<Action> menuActions = new ArrayList<Action>();
	protected static final int MODE_ONE = 1;
	protected static final int MODE_TWO = 2;
	protected static boolean sharedFlag = false;
	public static final boolean ENABLED_DEFAULT = true;
	protected static final int NO_INDEX = -1;
	private int viewId = NO_INDEX;
	/**
	 * Starts at NO_INDEX (-1), so the first id handed out by nextId is 0.
	 */
	private static int idCounter = NO_INDEX;
	public static final int STATE_IDLE = 0;
	public static final int STATE_ACTIVE = 1;
	protected int mode = ModuleView.STATE_IDLE;
	public static final int KIND_ZERO = 0;
	public static final int KIND_ONE = 1;
	public static final int KIND_TWO = 2;
	public static final int KIND_THREE = 3;
	/**
	 * Filled once by the static initializer at class load and read by index throughout the class.
	 */
	private static final String[] strings;

	public ModuleView() {

		// The logger is keyed by the runtime subclass, so log output names the concrete view.
		this.logger = Logger.getLogger(getClass());
		assignId();
	}

	/**
	 * The cabinet and XML are set before the model because setHwModel immediately runs doRefresh
	 * and onModelChanged, which may read them; scaling and border come after, and a null layout
	 * means subclasses place any children by hand.
	 */
	public void setValues(ModuleCabinet moduleCabinet, XmlSource xmlSource,
			HwItem2 hwItem2) {
		setCabinet(moduleCabinet);
		setXML(xmlSource);
		setHwModel(hwItem2);
		scale();
		setBorder();
		setLayout(null);
		setOpaque(false);
		setFocusPainted(true);
		setRolloverEnabled(true);
	}

	protected void onModelChanged() {
	}
	
	@Override
	protected void onEvent(Object source, GuiUpdateContext guiUpdateContext) {
		
	}

	/**
	 * Double dispatch: the element calls back into one of the visit overloads with this view. A
	 * null result, or an object that is not a ModuleElement, counts as no match; every visit
	 * overload in this class returns null, so only overriding subclasses can produce true.
	 */
	private boolean visitMatches(Object obj, int mode) {
		if (obj instanceof ModuleElement) {
			Object res = ((ModuleElement) obj).accept(this, mode, null);
			if (res != null)
				return (Boolean) res;
		}
		return (false);
	}

	protected final int getViewId() {

		return viewId;
	}

	protected final void setViewId(int viewId) {
		this.viewId = viewId;
	}

	protected final void assignId() {

		viewId = nextId();
	}

	protected static final int getIdCounter() {

		return idCounter;
	}

	/**
	 * Pre-increments the shared counter, so successive views get 0, 1, 2 and so on across all
	 * instances.
	 */
	protected static final int nextId() {

		idCounter++;
		return idCounter;
	}

	public ModuleState.StateType getDisplayState() {
		return null;
	}

	/**
	 * Disables every shared action for every view at once; this is the default behaviour of
	 * setEnabledActions() after a popup is built.
	 */
	public void disableActions() {
		BoundAction[] actionArray;
		int len = (actionArray = ModuleView.actionArray).length;
		for (int idx = 0; idx < len; idx++) {
			BoundAction boundAction = actionArray[idx];
			boundAction.setEnabled(false);
		}
	}

	/**
	 * Like disableActions, but also unbinds each action's listener so no view keeps receiving menu
	 * commands.
	 */
	public void clearActions() {
		BoundAction[] actionArray;
		int len = (actionArray = ModuleView.actionArray).length;
		for (int idx = 0; idx < len; idx++) {
			BoundAction boundAction = actionArray[idx];
			boundAction.setEnabled(false);
			boundAction.setListener((ActionListenerTarget) null);
		}
	}

	@Override
	public boolean isInService() {
		// A view with no cabinet is never in service; otherwise both the cabinet and the model's
		// palette activity must agree.
		ModuleCabinet cabinet = getCabinet();
		if (cabinet == null)
			return false;
		return cabinet.isInService()
				&& ColorPalette.isModelActive(getModel());
	}

	@Override
	public boolean isModelReady() {
		// Without a model the view counts as ready; with one, it is ready only when the model was
		// hidden at bind time.
		return hasNoHwModel() ? true : hiddenFlag;
	}

	@Override
	public boolean isModelNotReady() {

		return !isModelReady();
	}

	@Override
	public boolean isSelected2() {

		return isAlarmed();
	}

	/**
	 * When the view sits within the scaled y distance of the cabinet's top, the rectangle moves up
	 * by y instead of down. For example, with y = 10 and the view 5 pixels below the cabinet top
	 * plus offset, rec.y becomes -10, pulling the area above into view.
	 */
	public void scrollToY(int y) {
		Rectangle rec = getBounds();
		if (isCloseToCabinetTop(y))
			rec.y = -y;
		else
			rec.y = y;
		scrollRectToVisible(rec);
	}

	private boolean isCloseToCabinetTop(int y) {
		// getLocationOnScreen throws IllegalComponentStateException on a component that is not
		// showing, so hidden views simply report false.
		if (isShowing()) {
			int viewTopLocY = getLocationOnScreen().y;
			int cabinetTopLocY = getCabinet().getLocationOnScreen().y
					+ ColorPalette.TOP_OFFSET;

			return viewTopLocY - cabinetTopLocY < WidgetSizes.scaleValue(y);
		}

		return false;
	}

	protected boolean isReadOnly() {
		return false;
	}

	protected boolean isUpdating() {
		return updating;
	}

	protected boolean isNotUpdating() {
		return !isUpdating();
	}

	public boolean isDisposed() {
		return disposed;
	}

	/**
	 * Compares by identity with the property panel's target; a missing panel, including one whose
	 * lookup failed, gives false.
	 */
	protected boolean isCurrentPanelTarget() {
		PropertyPanel currentPanel = findCurrentPanel();
		if (currentPanel != null) {
			return currentPanel.getTarget() == this;
		}
		return false;
	}

	@Override
	public final boolean isHighlighted() {
		return highlighted;
	}

	public boolean hasDetails() {
		return false;
	}

	public final boolean isGone() {
		return !exists();
	}

	public boolean isHollow() {
		return hollow;
	}

	public final void setHollow(boolean hollow) {
		this.hollow = hollow;
	}

	BoundAction getHeaderAction() {
		return headerAction;
	}

	BoundAction getFooterAction() {
		return footerAction;
	}

	@Override
	public final void setXML(XmlSource xmlSource) {
		this.xml = xmlSource;
	}

	/**
	 * Registers this view as its own change, action, mouse, motion and key listener; dispose
	 * removes exactly the same set, so the two calls must stay paired.
	 */
	public void init() {
		addChangeListener(this);
		addActionListener(this);
		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
		updateIcon();
	}

	/**
	 * The disposed flag makes this idempotent. onDispose runs while listeners and the model are
	 * still attached, clearing the model detaches the property listener and marks the view
	 * updating, and onDisposed runs only after the flag is set.
	 */
	public final void dispose() {
		if (!isDisposed()) {
			onDispose();
			removeChangeListener(this);
			removeActionListener(this);
			removeMouseListener(this);
			removeMouseMotionListener(this);
			removeKeyListener(this);

			releaseResources();

			setHwModel(null);

			removeAll();

			setXML(null);

			markDisposed();

			onDisposed();
		}
	}

	protected void onDispose() {
	}

	protected void onDisposed() {
	}

	private void markDisposed() {

		disposed = true;
	}

	/**
	 * Synchronized on the view so concurrent rebinding cannot leave the listener registered on two
	 * models. Passing the current model again is a no-op; passing null detaches and marks the view
	 * updating, which blocks later refreshes.
	 */
	public void setHwModel(HwItem2 hwModel) {
		synchronized (this) {
			if (this.hwModel == hwModel) {
				return;
			}
			if (this.hwModel != null) {
				this.hwModel
						.removePropertyChangeListener((PropertyChangeListener) CoreUtils
								.createLockedProxy(this));
			}
			this.hwModel = hwModel;
			// The listener is wrapped by CoreUtils.createLockedProxy on both add and remove, so
			// removal depends on that proxy comparing equal to the one added.
			if (this.hwModel != null) {
				this.hwModel
						.addPropertyChangeListener((PropertyChangeListener) CoreUtils
								.createLockedProxy(this));

				this.hiddenFlag = this.hwModel.isHidden();
				clearUpdating();

				refreshIfModel();
				// Keyboard focus is only allowed for a model that is not hidden.
				setFocusable(isModelNotReady());

				onModelChanged();
			} else {
				markUpdating();
			}
		}
	}

	public ModuleCabinet getCabinet() {
		return (cabinet);
	}

	protected void setCabinet(ModuleCabinet cabinet) {
		this.cabinet = cabinet;
	}

	/**
	 * Reads a Boolean client property on the cabinet, so a cabinet must be set; anything other
	 * than Boolean.TRUE counts as false.
	 */
	public boolean isCabinetFlag() {
		return Boolean.TRUE.equals(getCabinet().getClientProperty(strings[21]));
	}

	/**
	 * The second client property is consulted only when the first flag is set.
	 */
	public boolean isSecondCabinetFlag() {
		if (isCabinetFlag()) {
			return Boolean.TRUE
					.equals(getCabinet().getClientProperty(strings[5]));
		}
		return false;
	}

	/**
	 * MODE_ONE is returned for views with no model or a hidden model; shouldProcessEvent then
	 * drops most input for them.
	 */
	public int getPopupMode() {
		return isModelReady() ? MODE_ONE : 0;
	}

	@Override
	public void propertyChange(PropertyChangeEvent pce) {
		final String propertyName = pce.getPropertyName();
		final Object value = pce.getNewValue();
		final Object oldValue = pce.getOldValue();
		ColorPalette.trace(getFullLabel() + strings[14] + propertyName
				+ strings[12] + oldValue + strings[8] + value,
				MODE_ONE);
		// Every property except the two names matched by isPropertyA and isPropertyB triggers a
		// refresh and an icon update.
		if (!isPropertyA(pce) && !isPropertyB(pce)) {
			refreshIfModel();
			updateIcon();
		}
		// For this property the old value is the removed HardwareUnit; it is detached from the
		// cabinet, and the early return skips the model-changed check below.
		if (propertyName.equalsIgnoreCase(strings[10])) {
			ColorPalette.trace(getFullLabel() + strings[11] + value, MODE_ONE);
			final HardwareUnit child = (HardwareUnit) oldValue;
			format(strings[13],
					ColorPalette.describe(child));
			detachNode(child);
			return;
		}
		if (propertyName.equalsIgnoreCase(strings[9])) {
			onModelChanged();
		}
	}

	/**
	 * Marks the unit absent before removing it from the cabinet.
	 */
	protected void detachNode(final HardwareUnit unit) {
		unit.setPresent(false);
		getCabinet().removeUnit(unit);
	}

	/**
	 * Marking the view updating first stops refreshes while the event is fired; dispose then
	 * unhooks everything.
	 */
	public void destroy() {
		markUpdating();
		fireEventAt(this, null, 1, 13);
		dispose();
	}

	@Override
	public void stateChanged(ChangeEvent changeEvent) {
		// Only a transition into the selected state is pushed to the cabinet, which must be set.
		if (isSelected()) {
			final ModuleCabinet cabinet = getCabinet();
			cabinet.setSelected(this);
		}
	}

	public static boolean isLocked() {
		return isDisconnected();
	}

	public static boolean isUnlocked() {
		return !isLocked();
	}

	public abstract boolean exists();

	@Override
	public boolean isAcceptingEvents() {
		return (getHwModel() != null);
	}

	public boolean hasNoHwModel() {
		return !isAcceptingEvents();
	}

	public boolean hasCabinet() {
		return getCabinet() != null;
	}

	@Override
	public final String getXmlLabel() {
		return doGetObjectName();
	}

	/**
	 * These final getters return null without a model and otherwise delegate to the compute hooks,
	 * which subclasses override.
	 */
	public final String getDisplayName() {
		return isAcceptingEvents() ? computeDisplayName() : null;
	}

	public String computeDisplayName() {
		return null;
	}

	public final String getToolTip() {
		return isAcceptingEvents() ? computeToolTip() : null;
	}

	protected String computeToolTip() {
		return null;
	}

	public final String getDescription2() {
		return isAcceptingEvents() ? computeDescription() : null;
	}

	public String computeDescription() {
		return null;
	}

	public final String getLabel2() {
		return isAcceptingEvents() ? computeLabel() : null;
	}

	public String computeLabel() {
		return null;
	}

	public abstract String doGetObjectName();

	/**
	 * doRefresh is never called without a bound model.
	 */
	public final void refreshIfModel() {
		if (isAcceptingEvents()) {
			doRefresh();
		}
	}

	protected abstract void doRefresh();

	@Override
	public void guiActionPerformed(GuiAction action) {
		// Any action id other than 25 is ignored.
		if (action.getId() != 25) {
			return;
		}

		showHelp5(format
				(strings[15]));
	}

	/**
	 * The highlight is always cleared first. A view that is neither selected nor toggleable just
	 * becomes selected; otherwise an event carrying 1 (selected) or 2 (not selected) is fired and
	 * the whole cabinet repaints. Because isToggleable defaults to true, the default path always
	 * fires.
	 */
	@Override
	public final void actionPerformed(ActionEvent actionEvent) {

		setHighlighted(false);

		if (!isSelected() && !isToggleable()) {
			setSelected(true);
			repaint();
		} else {

			fireEventAt(this, null, 1, isSelected() ? 1 : 2);

			getCabinet().repaint();
		}
	}

	public boolean isToggleable() {
		return true;
	}

	@Override
	public void mouseDragged(MouseEvent e) {

	}

	@Override
	public void mouseMoved(MouseEvent e) {

	}

	@Override
	public final void mouseEntered(MouseEvent e) {

	}

	@Override
	public final void mouseClicked(MouseEvent me) {

	}

	@Override
	public void mouseExited(MouseEvent e) {

	}

	/**
	 * Pressing forwards to the release handler, because Swing platforms differ on whether press or
	 * release reports isPopupTrigger.
	 */
	@Override
	public final void mousePressed(final MouseEvent event) {
		mouseReleased(event);
	}

	@Override
	public final void mouseReleased(final MouseEvent event) {
		// A popup trigger selects and focuses the view and fires a selection event before the menu
		// is shown.
		if (event.isPopupTrigger()) {
			setSelected(true);
			requestFocusInWindow();
			fireEventAt(this, null, 1, 1);
			showPopupAt(event);
		}
	}

	public final void showPopupAt(MouseEvent event) {
		if (event.isPopupTrigger() && isPopupAllowed()) {
			JPopupMenu m = buildPopupMenu();
			if (m != null) {
				m.show(this, event.getX(), event.getY());
			}
		}
	}

	/**
	 * Swing asks for this menu itself. A menu is produced only for a showing view whose model
	 * exists and is not hidden, with popups enabled and the view not locked; producing it also
	 * selects, focuses and fires an event.
	 */
	@Override
	public JPopupMenu getComponentPopupMenu() {
		if (isShowing() && isModelNotReady() && isPopupAllowed()
				&& !isLocked()) {
			setSelected(true);
			requestFocusInWindow();
			fireEventAt(this, null, 1, 1);
			return buildPopupMenu();
		} else {
			return null;
		}
	}

	/**
	 * Same conditions as getComponentPopupMenu except the showing check, and without selecting or
	 * focusing the view.
	 */
	public JPopupMenu getPopupMenuIfAllowed() {
		if (isModelNotReady() && isPopupAllowed() && !isLocked()) {
			fireEventAt(this, null, 1, 1);
			return buildPopupMenu();
		}
		return null;
	}

	/**
	 * Items come from fillActions in MODE_TWO. After localizing and adding tooltips,
	 * setEnabledActions runs, and by default it disables every shared action, so subclasses
	 * override it to enable theirs.
	 */
	protected final JPopupMenu buildPopupMenu() {
		if (hasNoHwModel()) {
			return null;
		}

		final List l = getActionList();
		final JPopupMenu menu = new JPopupMenu();
		final Iterator i = l.iterator();
		while (i.hasNext()) {
			final BoundAction action = (BoundAction) i.next();
			if (isSeparatorBefore(action, l)) {
				menu.addSeparator();
			}
			createMenuItem(menu, action);
		}
		localize(menu);
		applyTooltips(menu);
		setEnabledActions();
		return menu;
	}

	/**
	 * Each menu item's tooltip is its action command; the cast assumes every JMenuItem here holds
	 * a BoundAction.
	 */
	protected static final void applyTooltips(final JPopupMenu menu) {
		final Component[] arr = menu.getComponents();
		for (int i = 0, n = arr.length; i < n; i++) {
			if (arr[i] instanceof JMenuItem) {
				((JMenuItem) arr[i]).setToolTipText(((BoundAction) ((JMenuItem) arr[i])
						.getAction()).getActionCommand());
			}
		}
	}

	protected final boolean isPopupAllowed() {
		return FactoryMode.isPopupEnabled();
	}

	/**
	 * Uses the shared action whose model matches, making target its listener; the item name is the
	 * model name so removeMenuItem can find it later.
	 */
	protected JMenuItem addMenuItem(
			final ActionModel model, final JPopupMenu popup,
			final ActionListenerTarget target) {
		final BoundAction action = bindAction(model, target);
		final JMenuItem item = new JMenuItem(action);
		item.setName(model.getName());
		popup.add(item);
		return item;
	}

	protected JMenuItem createMenuItem(final JPopupMenu popup,
			final BoundAction action) {
		final JMenuItem item = new JMenuItem(action);
		item.setName(action.getModel().getName());
		popup.add(item);
		return item;
	}

	/**
	 * Items are matched by name. The action's listener is cleared only if this view owns it,
	 * leaving bindings made by another view intact.
	 */
	protected void removeMenuItem(final ActionModel model,
			final JPopupMenu popup) {
		final String name = model.getName();
		final Component[] arr = popup.getComponents();
		for (int i = 0, n = arr.length; i < n; i++) {
			if (arr[i] instanceof JMenuItem) {
				final JMenuItem item = (JMenuItem) arr[i];
				if (name.equals(item.getName())) {
					popup.remove(item);
					final BoundAction action = (BoundAction) item
							.getAction();
					if (action.getListener() == this) {
						action.setListener((ActionListenerTarget) null);
					}
				}
			}
		}
	}

	/**
	 * Identity comparison on the model; null when no shared action carries it.
	 */
	public BoundAction findActionFor(final ActionModel model) {
		BoundAction[] actionArray;
		for (int length = (actionArray = ModuleView.actionArray).length, i = 0; i < length; ++i) {
			final BoundAction action = actionArray[i];
			if (action.getModel() == model) {
				return action;
			}
		}
		return null;
	}

	/**
	 * Same lookup as findActionFor, but it also rebinds the found action's listener to target,
	 * replacing any previous view's binding.
	 */
	public BoundAction bindAction(final ActionModel m,
			final ActionListenerTarget target) {
		BoundAction[] actionArray;
		for (int length = (actionArray = ModuleView.actionArray).length, i = 0; i < length; ++i) {
			final BoundAction action = actionArray[i];
			if (action.getModel() == m) {
				action.setListener(target);
				return action;
			}
		}
		return null;
	}

	protected void setEnabledActions() {
		disableActions();
	}

	/**
	 * The flag is not read; the current property panel is refreshed only when the cabinet is the
	 * active view and its model is not ready.
	 */
	@Override
	public void setEnabledActions(boolean enabled) {
		final ModuleCabinet cabinet = getCabinet();
		if (cabinet != null && cabinet.isActiveView() && cabinet.isModelNotReady()) {
			final PropertyPanel panel = findCurrentPanel();
			if (panel != null) {
				panel.refresh();
			}
		}
	}

	public void refreshEnabledActions() {
		setEnabledActions(true);
	}

	protected boolean hasExtraActions() {
		return false;
	}

	/**
	 * The key is resolved through ColorPalette.getText and then filled by MessageFormat, so {0}
	 * takes the first argument and single quotes act as escapes; for example a text "{0} units"
	 * with argument 3 yields "3 units".
	 */
	public static String format(final String string,
			final Object... args) {
		return MessageFormat.format(ColorPalette.getText(string), args);
	}

	protected boolean containsInt(final int[] ids, final int aId) {
		int[] array;
		for (int length = (array = ids).length, i = 0; i < length; ++i) {
			final int id = array[i];
			if (aId == id) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A non-null path limits the update to views whose model id is on it; with no model, the path
	 * is ignored and the update applies anyway.
	 */
	public void requestStateUpdate(final int[] pathToSource,
			final int stateId, final boolean stateOn,
			final boolean systemReset) {
		if (pathToSource != null && isAcceptingEvents()
				&& !containsInt(pathToSource, getHwModel().getId())) {
			return;
		}
		updateState(stateId, stateOn, systemReset);
	}

	/**
	 * stateId acts as a bit mask over the X offset; ids other than 1, 2, 4 and 7 return without
	 * change. Turning a state on during a system reset starts from 0 and drops all earlier bits.
	 * For example, offset 3 with id 4 on gives 7, and offset 3 with id 2 off gives 3 & ~2 = 1.
	 */
	public void updateState(final int stateId, final boolean stateOn,
			final boolean systemReset) {
		final int offset = (stateOn && systemReset) ? 0 : getOffsetX();
		int currentModuleId = 0;
		
		switch (stateId) {
		case 1:
			currentModuleId = 1;
			break;
			
		case 2:
			currentModuleId = 2;
			break;
			
		case 4:
			currentModuleId = 4;
			break;
			
		case 7:
			currentModuleId = 7;
			break;
		
		default:
			return;
		}
		
		if (stateOn) {
			setOffsetX(offset | currentModuleId);
		} else {
			setOffsetX(offset & ~currentModuleId);
		}
		// Every accepted id except 7 also scrolls the view to the top.
		if (currentModuleId != 7) {
			scrollToY(0);
		}
		repaint();
	}

	protected final void updateIcon() {
		applyIcon(getIconForState());
	}

	protected abstract Icon getIconForState();

	protected final boolean hasIcon(final Icon icon) {
		return IconUtils.isValid(icon);
	}

	/**
	 * The same icon is set for every button state, so hovering, pressing or selecting never
	 * changes the picture.
	 */
	private void applyIcon(final Icon icon) {
		setIcon(icon);
		setSelectedIcon(icon);
		setRolloverIcon(icon);
		setPressedIcon(icon);
		setRolloverSelectedIcon(icon);
	}

	/**
	 * All events are dropped when there is no cabinet, the cabinet is in service, or the
	 * application is locked. In MODE_ONE only mouse enter, move and exit pass; other mouse, focus
	 * and key events are dropped, and any other event type passes.
	 */
	protected boolean shouldProcessEvent(AWTEvent event) {
		final ModuleCabinet cabinet = getCabinet();
		if (cabinet == null || cabinet.isInService() || isLocked()) {
			return false;
		}

		if (getPopupMode() == MODE_ONE) {
			if (event.getID() == MouseEvent.MOUSE_ENTERED
					|| event.getID() == MouseEvent.MOUSE_MOVED
					|| event.getID() == MouseEvent.MOUSE_EXITED) {
				return true;
			} else if (event instanceof FocusEvent
					|| event instanceof MouseEvent
					|| event instanceof KeyEvent) {

				return false;
			}
		}

		return true;
	}

	@Override
	public void processEvent(AWTEvent event) {
		if (shouldProcessEvent(event)) {
			super.processEvent(event);
		}
		// Runs even when the event was filtered out above, so gaining focus always scrolls the
		// view's own area, at its origin, into sight.
		if (event.getID() == FocusEvent.FOCUS_GAINED) {
			final Rectangle selectRect = getBounds();
			selectRect.x = 0;
			selectRect.y = 0;
			scrollRectToVisible(selectRect);
		}
	}

	protected final PropertyPanel findCurrentPanel() {
		PropertyPanel panel = null;
		// Any failure anywhere along the factory chain, including a missing factory or view, is
		// swallowed and yields null.
		try {
			panel = FactoryMode.getInstance().getCurrentFactory().getPropertyView()
					.getCurrentPanel();
		} catch (Exception ex) {
		}
		return panel;
	}

	/**
	 * The guard checks this view's model, but the state is read from the site's model reached
	 * through the cabinet.
	 */
	@Override
	public boolean isSiteResetOngoing() {
		if (hasNoHwModel()) {
			return false;
		}

		return getCabinet().getSite().getHwModel()
				.getSiteResetState() == SiteResetState.ONGOING;
	}

	public boolean isBlockingBeforeReset() {
		if (hasNoHwModel()) {
			return false;
		}
		
		return getCabinet().getSite().getHwModel()
				.getSiteResetState() == SiteResetState.BLOCKING_BEFORE_RESETTING;
	}

	@Override
	public void setSiteResetOngoing(final boolean siteResetOngoing) {
		if (hasNoHwModel()) {
			return;
		}

		// A false request always resets the site state to IDLE, whatever state was active.
		if (siteResetOngoing) {
			getCabinet().getSite().getHwModel()
					.setSiteResetState(SiteResetState.ONGOING);
		} else {
			getCabinet().getSite().getHwModel()
					.setSiteResetState(SiteResetState.IDLE);
		}
	}

	@Override
	public boolean isCancelSiteResetOngoing() {
		// Unlike the reset methods above, the cancel variants check the site's model instead of
		// this view's model.
		if (getCabinet().getSite().hasNoHwModel()) {
			return false;
		}

		return getCabinet().getSite().getHwModel()
				.getSiteResetState() == SiteResetState.CANCEL_ONGOING;
	}

	@Override
	public void setCancelSiteResetOngoing(final boolean cancelSiteResetOngoing) {
		if (getCabinet().getSite().hasNoHwModel()) {
			return;
		}

		if (cancelSiteResetOngoing) {
			getCabinet().getSite().getHwModel()
					.setSiteResetState(SiteResetState.CANCEL_ONGOING);
		} else {
			getCabinet().getSite().getHwModel()
					.setSiteResetState(SiteResetState.IDLE);
		}
	}

	public void setSiteResetState(SiteResetState siteResetState) {
		if (getCabinet().getSite().hasNoHwModel()) {
			return;
		}
		getCabinet().getSite().getHwModel().setSiteResetState(siteResetState);
	}

	@Override
	public boolean isBlockOngoing() {
		if (hasNoHwModel()) {
			return false;
		}
		return getHwModel().getSiteState() == SiteState.BLOCKING;
	}

	public boolean isBlockStateActive() {
		if (hasNoHwModel()) {
			return false;
		}
		return getHwModel().getSiteState() != SiteState.IDLE;
	}

	public boolean isBlocked() {
		if (hasNoHwModel()) {
			return false;
		}
		return getHwModel().getBlockedState() == BlockedState.BLOCKED;
	}

	@Override
	public void setBlockOngoing(final boolean blockOngoing) {
		if (hasNoHwModel()) {
			return;
		}

		// Ending a block resets to IDLE only if the state is still BLOCKING, so an unblock that
		// started in between is not wiped out.
		if (blockOngoing) {
			getHwModel().setSiteState(SiteState.BLOCKING);
			return;
		}
		if (getHwModel().getSiteState() == SiteState.BLOCKING) {
			getHwModel().setSiteState(SiteState.IDLE);
		}
	}

	@Override
	public void setUnblockOngoing(final boolean unblockOngoing) {
		if (hasNoHwModel()) {
			return;
		}

		// Mirror of setBlockOngoing: only UNBLOCKING is reset to IDLE.
		if (unblockOngoing) {
			getHwModel().setSiteState(SiteState.UNBLOCKING);
			return;
		}
		if (getHwModel().getSiteState() == SiteState.UNBLOCKING) {
			getHwModel().setSiteState(SiteState.IDLE);
		}
	}

	@Override
	public boolean isUnblockOngoing() {
		if (hasNoHwModel()) {
			return false;
		}

		return getHwModel().getSiteState() == SiteState.UNBLOCKING;
	}

	public boolean isUnblocked() {
		if (hasNoHwModel()) {
			return false;
		}

		return getHwModel().getBlockedState() == BlockedState.UNBLOCKED;
	}

	public boolean isDeferred() {

		if (hasNoHwModel()) {
			return false;
		}

		return getHwModel().getBlockedState() == BlockedState.DEFERRED;
	}

	@Override
	public HardwareModel getHwModelState() {
		return getHwModel();
	}

	protected void markUpdating() {

		updating = true;
	}

	protected void clearUpdating() {

		updating = false;
	}

	@Override
	public final String getDescription() {
		return canShowTitle() ? getTitle2() : defaultText();
	}

	/**
	 * The inner call resolves and formats the table text; the outer call formats that result again
	 * with the XML label as argument {0}.
	 */
	protected String getTitle2() {
		return format(format(strings[0]), new Object[] { getXmlLabel() });
	}

	@Override
	public final void onPropertyUpdate(PropertySheet sheet) {
		if (sheet != null && isPropertyApplicable()) {
			onPropertyDApplied(sheet);
		}
	}

	protected void onPropertyDApplied(PropertySheet sheet) {
	}

	public final void refreshWithD(PropertySheet sheet) {
		if (canRefreshD()) {
			onPropertyD(sheet);
		}
	}

	/**
	 * Unlike onPropertyEvent, this runs the hook without checking canRefreshE.
	 */
	public final void applyPropertyE(PropertyBuilder propertyBuilder) {
		onPropertyE(propertyBuilder);
	}

	protected void onPropertyD(PropertySheet sheet) {
	}

	@Override
	public final void onPropertyEvent(PropertyBuilder propertyBuilder) {
		if (canRefreshE()) {
			onPropertyE(propertyBuilder);
		}
	}

	protected void onPropertyE(PropertyBuilder builder) {
	}

	@Override
	public final DisplayState getConnectionState() {
		return (hasNoHwModel()) ? null : createDisconnectedState();
	}

	/**
	 * A bound view reports DISCONNECTED only while locked, and null otherwise.
	 */
	protected final DisplayState createDisconnectedState() {
		return isLocked() ? DisplayState
				.of(DisplayState.DisplayStateType.DISCONNECTED) : null;
	}

	@Override
	public final void onPropertyChange(PropertyCommand propertyCommand) {
		// Property commands are filled only for a bound, unlocked view whose model is not hidden.
		if (hasNoHwModel() || isLocked() || isModelReady()) {
			return;
		}
		if (applyActions(propertyCommand)) {
			setEnabledActions();
		}
	}

	protected void fillActions(List<Action> actions, int mode) {
	}

	/**
	 * Identity test on the model; the separator is added only when the list holds more than one
	 * entry.
	 */
	protected boolean isSeparatorBefore(BoundAction action, List<Action> actions) {
		return action.getModel() == ActionIds.THIRTEENTH
				&& actions.size() > 1;
	}

	protected final List<Action> getActionList() {
		menuActions.clear();
		fillActions(menuActions, ModuleView.MODE_TWO);
		return menuActions;
	}

	/**
	 * Collects MODE_ONE actions into the shared list and hands each to the command; returns true
	 * if at least one was added.
	 */
	protected final boolean applyActions(PropertyCommand propertyCommand) {
		menuActions.clear();
		fillActions(menuActions, ModuleView.MODE_ONE);
		final Iterator<Action> it = menuActions.iterator();
		while (it.hasNext()) {
			propertyCommand.addAction(it.next());
		}
		return menuActions.size() > 0;
	}

	/**
	 * A state needs a bound, non-updating view, must appear in getStates, and must pass
	 * isIconStateValid.
	 */
	protected final boolean canShowIcon(int aState) {
		if (hasNoHwModel() || isUpdating()) {
			return false;
		}
		return containsState(aState) ? isIconStateValid(aState) : false;
	}

	/**
	 * State 0 is always valid. State 1 needs an existing, unhidden, unlocked view, or an alarmed
	 * one. Any other state is refused unless a subclass overrides this.
	 */
	protected boolean isIconStateValid(int aState) {
		switch (aState) {
		case 1: {
			return (exists() && isModelNotReady() && isUnlocked())
					|| isSelected2();
		}
		case 0: {
			return true;
		}
		default: {
			return false;
		}
		}
	}

	protected final boolean containsState(int aState) {
		int[] states;
		for (int length = (states = getStates()).length, i = 0; i < length; ++i) {
			if (states[i] == aState) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the inherited stateIds array, not a copy.
	 */
	public int[] getStates() {
		return stateIds;
	}

	@Override
	public final Icon getIcon(int aState) {
		if (!canShowIcon(aState)) {
			return null;
		}
		return buildIcon(aState);
	}

	protected Icon buildIcon(int aState) {
		return null;
	}

	@Override
	public Icon getStateIcon(int aState) {
		return null;
	}

	/**
	 * Shown only while alarmed, choosing by the selected alarm index.
	 */
	public final Icon getCurrentIcon() {
		return isAlarmed() ? getIconForIndex(getAlarmSelected())
				: null;
	}

	public Icon getDefaultIcon2() {
		return null;
	}

	/**
	 * Indices 0 to 3 map to four icon resources from the string table; any other index gives null.
	 */
	public Icon getIconForIndex(int iconIndex) {
		switch (iconIndex) {
		case 0: {
			return loadIcon(strings[1]);
		}
		case 1: {
			return loadIcon(strings[3]);
		}
		case 2: {
			return loadIcon(strings[4]);
		}
		case 3: {
			return loadIcon(strings[2]);
		}
		default: {
			return null;
		}
		}
	}

	/**
	 * Only traces for the two matched property names; every other name is ignored.
	 */
	public void onPropertyChanged(PropertyChangeEvent event) {
		if (event.getPropertyName().equalsIgnoreCase(
				strings[18])) {
			ColorPalette.trace(getFullLabel()
					+ strings[19], ModuleView.MODE_TWO);
			return;
		} else if (event.getPropertyName().equalsIgnoreCase(
				strings[20])) {
			ColorPalette.trace(
					getFullLabel() + strings[17],
					ModuleView.MODE_TWO);
			return;
		}
	}

	/**
	 * Same as canRefreshD but additionally requires that the item exists.
	 */
	public boolean isPropertyApplicable() {
		return isAcceptingEvents() && isNotUpdating() && exists();
	}

	public boolean canRefreshD() {
		return isAcceptingEvents() && isNotUpdating();
	}

	public boolean canRefreshE() {
		return isAcceptingEvents() && isNotUpdating();
	}

	public boolean canShowTitle() {
		return canRefreshE();
	}

	@Override
	public ImageIcon loadIcon(String resourceName) {
		return super.loadIcon(resourceName);
	}

	protected boolean isPropertyA(PropertyChangeEvent event) {
		return event.getPropertyName().equalsIgnoreCase(
				strings[16]);
	}

	protected boolean isPropertyB(PropertyChangeEvent event) {
		return event.getPropertyName().equalsIgnoreCase(strings[6]);
	}

	@Override
	public final void setHighlighted(boolean highlighted) {

		this.highlighted = highlighted;

		// Scrolling happens only when turning the highlight on, and only if the cabinet accepts
		// events and its settings enable both scrolling and auto-scroll.
		if (this.highlighted && getCabinet() != null
				&& getCabinet().isAcceptingEvents()
				&& getCabinet().getHighlightSettings().isScrollEnabled()
				&& getCabinet().getHighlightSettings().isAutoScroll()) {
			scrollRectToVisible(getBounds());
		}
	}

	@Override
	public final void setHighlighted(Object data, int info) {

		// Unbound views keep their current highlight.
		if (isAcceptingEvents()) {

			setHighlighted(visitMatches(data, info));
		}
	}

	protected final void refreshHighlight() {

		// Cleared first so a stale highlight does not survive when the cabinet or its highlight
		// info is missing.
		setHighlighted(false);

		ModuleCabinet cabinet = getCabinet();
		if (cabinet == null) {
			return;
		}

		HighlightInfo info = cabinet.getHighlightInfo();
		if (isAcceptingEvents() && info != null) {

			setHighlighted(info, 1);
		}
	}

	protected final boolean isNotBound(final ModuleView view) {
		return !isBound(view);
	}

	/**
	 * Both this view and the other view must have models.
	 */
	protected final boolean isBound(final ModuleView view) {
		return isAcceptingEvents() && view != null
				&& view.isAcceptingEvents();
	}

	protected final boolean checkString(String text) {
		return ColorPalette.isValidText(text);
	}

	protected final boolean checkInt(int value) {
		return ColorPalette.isValidNumber(value);
	}

	protected final boolean hasElements(List l) {
		return l != null && l.size() > 0;
	}

	protected final boolean isViewApplicable(GuiUpdateContext context) {
		if (context == null || hasNoHwModel()) {
			return false;
		}
		return checkViewRule(context);
	}

	/**
	 * Any exception while reading or matching the alarm counts as no match.
	 */
	protected boolean checkViewRule(GuiUpdateContext context) {
		try {
			return AlarmUtils
					.matchesAnyModel(AlarmUtils.getAlarm(context), this);
		} catch (Exception ex) {
		}
		return false;
	}

	/**
	 * Either selects the context's alarm number or clears the selection; the icon is refreshed in
	 * both cases.
	 */
	protected final void applyView(GuiUpdateContext context) {
		if (isViewApplicable(context)) {
			setAlarmSelected(AlarmUtils.getAlarmNumber(context));
		} else {
			clearAlarmSelection();
		}
		updateIcon();
	}

	protected final void resetView() {
		clearAlarmSelection();
		updateIcon();
	}

	public String getSubtitle() {
		return defaultText();
	}

	public String getFooterText() {
		return defaultText();
	}

	public abstract int getNumber();

	/**
	 * Keys are forwarded to the cabinet only when the cabinet's own model is not ready.
	 */
	@Override
	public void keyPressed(KeyEvent e) {
		ModuleCabinet cabinet = getCabinet();

		if (cabinet != null && cabinet.isModelNotReady()) {
			cabinet.keyPressed(e);
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
		ModuleCabinet cabinet = getCabinet();

		if (cabinet != null && cabinet.isModelNotReady()) {
			cabinet.keyReleased(e);
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {
		ModuleCabinet cabinet = getCabinet();

		if (cabinet != null && cabinet.isModelNotReady()) {
			cabinet.keyTyped(e);
		}
	}

	/**
	 * Every visit overload here returns null, which visitMatches treats as no match; a subclass
	 * must override the relevant one to report matches.
	 */
	@Override
	public Object visit(ModuleSite aModuleSite, int mode, Object object) {
		return null;
	}

	@Override
	public Object visit(ModuleCabinet aModuleCabinet, int mode, Object object) {
		return null;
	}

	@Override
	public Object visit(ModuleRadio aModuleRadio, int mode, Object object) {
		return null;
	}

	@Override
	public Object visit(ModuleFSP aModuleFSP, int mode, Object object) {
		return null;
	}

	@Override
	public Object visit(ModuleFHA aModuleFHA, int mode, Object object) {
		return null;
	}

	@Override
	public Object visit(ModuleGPS aModuleGPS, int mode, Object object) {
		return null;
	}

	@Override
	public Object visit(ModuleSystem aModuleSystem, int mode, Object object) {
		return null;
	}

	@Override
	public Object visit(ModuleSystemSubTRS aModuleSystemSubTRS, int mode,
			Object object) {
		return null;
	}

	@Override
	public Object visit(ModuleMHA moduleMHA, int mode, Object object) {
		return null;
	}

	@Override
	public Object visit(ModuleTiltImpl moduleTiltImpl, int mode, Object object) {
		return null;
	}

	@Override
	public Object visit(ModuleRasImpl moduleRasImpl, int mode, Object object) {
		return null;
	}

	@Override
	public Object visit(ModuleCell moduleCell, int mode, Object object) {
		return null;
	}

	@Override
	public Object visit(ModuleCellGroup moduleCellGroup, int mode, Object object) {
		return null;
	}

	@Override
	public Object visit(HardwareModuleButton hardwareModuleButton, int mode,
			Object object) {
		return null;
	}

	@Override
	public Object visit(ModuleLabel moduleLabel, int mode, Object object) {
		return null;
	}

	@Override
	public Object visit(ModuleWidget widget, int mode, Object object) {
		return null;
	}

	public String getLabelText() {
		return getSubtitle();
	}

	public String getShortLabel() {
		return getFooterText();
	}

	public String getExtraText() {
		return null;
	}

	public String getExtraShortText() {
		return null;
	}

	public int getNumberText() {
		return getNumber();
	}

	protected static int defaultNumber() {
		return -1;
	}

	protected static String defaultText() {
		return "";
	}

	@Override
	public void scale() {

		// Without a registered base size, the size and font are left unchanged.
		final Dimension size = computeSize();
		if (size == null) {
			return;
		}
		setPreferredSize(size);
		setSize(size);
		applyFont();
	}

	public Dimension getBaseSize() {
		return BorderInsets.getSize(getClass());
	}

	public Insets getInsetsValue() {
		return BorderInsets.getInsets(this);
	}

	/**
	 * The base size is scaled and then the border insets are added unscaled. For example, a scaled
	 * 60x30 with 2-pixel insets on every side gives 64x34.
	 */
	protected Dimension computeSize() {

		final Dimension d = getBaseSize();
		if (d == null) {
			return null;
		}
		final Dimension s = WidgetSizes.scaleSize(d);
		final Insets insets = getInsetsValue();
		s.width = s.width + insets.left + insets.right;
		s.height = s.height + insets.top + insets.bottom;
		return s;
	}

	/**
	 * Builds one spec string from family, style name and size and decodes it with Font.decode.
	 */
	protected final void applyFont() {
		final String family = getFontFamily();
		final String style = getFontStyleName();
		final String size = String.valueOf(getFontSize());
		setFont(Font.decode(family + "" + style + "" + size));
	}

	protected final int getFontSize() {

		return BorderInsets.getFontSize(getClass());
	}

	protected final int getFontStyle() {

		return BorderInsets.getFontStyle(getClass());
	}

	protected final String getFontFamily() {

		return BorderInsets.getFontFamily();
	}

	protected final String getFontStyleName() {

		return BorderInsets.getFontStyleName(getClass());
	}

	@Override
	public Shape getOutlineShape() {

		final Border border = getBorder();

		if (border instanceof ModuleBorder) {

			return ((ModuleBorder) border).getShape();
		}

		// One pixel smaller than the component, so the outline drawn from it stays inside the
		// bounds; a 50x20 view gives 0,0,49,19.
		return new Rectangle(0, 0, getWidth() - 1, getHeight() - 1);
	}

	@Override
	public void paint(Graphics g) {
		try {
			// When an outline is given, the clip becomes its intersection with the current clip,
			// so nothing paints outside the shape; the default outline is null, meaning no extra
			// clipping.
			Area o = getOutline();
			if (o != null) {
				try {
					o.intersect(new Area(g.getClipBounds()));
					g.setClip(o);
				} catch (Exception e) {
					throw (e);

				}
			}
			super.paint(g);
		} catch (Exception e) {
			logger.error(strings[7] + getName(), e);
		}
	}

	@Override
	public void paint2(Graphics g) {

		final Border border = getBorder();

		// Only a ModuleBorder draws an outline; other borders draw nothing here.
		if (border instanceof ModuleBorder) {

			((ModuleBorder) border).paintOutline((Graphics2D) g);
		}
	}

	@Override
	public Area getOutline() {

		return null;
	}

	@Override
	public AccessibleContext getAccessibleContext() {
		// The accessible name is set once, when the context is first created, but the description
		// is rebuilt on every call from the boolean properties of the view and its model.
		if (accessibleContext == null) {
			accessibleContext = super.getAccessibleContext();
			accessibleContext.setAccessibleName(getAccessibleLabel());
		}
		Set properties = BooleanPropertyCollector.collectProperties(this);
		properties.addAll(BooleanPropertyCollector.collectProperties(hwModel));
		accessibleContext.setAccessibleDescription(properties.toString());
		return accessibleContext;
	}

	@Override
	public Range getPresenter() {
		return getDisplayState();
	}

	// Decodes the obfuscated string table.
	static {
		// Holds 22 entries, the same count as the decoded array and the indices used above.
		final String[] encoded = new String[] { "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		final String[] decoded = new String[22];
		for (int index = 0; index < encoded.length; index++) {
			final char[] chars = encoded[index].toCharArray();
			int position = 0;
			do {
				int key;
				// The XOR key cycles through five values by character position, so position 5 uses
				// the same key as position 0.
				switch (position % 5) {
				case 0: {
					key = 29;
					break;
				}
				case 1: {
					key = 50;
					break;
				}
				case 2: {
					key = 60;
					break;
				}
				case 3: {
					key = 85;
					break;
				}
				default: {
					key = 54;
					break;
				}
				}
				chars[position] = (char) (chars[position] ^ key);
				position++;
			} while (position < chars.length);
			// Interned so that each table entry is the canonical instance of its string.
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}
}
