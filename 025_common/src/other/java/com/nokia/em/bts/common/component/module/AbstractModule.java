/*
 * A toggle button that stands for one antenna in a module cabinet, together with the module units
 * attached to it: it paints its state, fills the properties panel and offers context actions. The
 * constructor stores the antenna and cabinet, wires each ComponentAction to a listener, takes the
 * unit list, registers itself for mouse and action events and sizes itself. Selection and popup
 * clicks are reported to the cabinet and to the single GuiListener through fireEvent. onGuiEvent
 * recomputes highlighting by having the cabinet's selected element accept this module as a
 * visitor, whose visit overloads answer with a Boolean or null. Most unit queries keep only units
 * whose antenna matches this module's antenna, and the inner listeners act on those units.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.AntennaRaeDialogAction;
import com.nokia.em.bts.common.antenna.rae.RaeActionBase;
import com.nokia.em.bts.common.antenna.ret.RetController;
import com.nokia.em.bts.common.component.ComponentAction;
import com.nokia.em.bts.common.component.ComponentType;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.GuiActionListener;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.HardwareConstants;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwModelUtil;
import com.nokia.em.bts.common.hwmodel.HwObject;
import com.nokia.em.bts.common.hwmodel.MhaHardware;
import com.nokia.em.bts.common.view.GuiListener;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.em.bts.common.view.properties.PropertiesAware;
import com.nokia.em.bts.common.view.properties.PropertyGroup;
import com.nokia.em.bts.common.view.properties.PropertyItem;
import com.nokia.em.bts.common.view.properties.StateListener;
import com.nokia.em.bts.common.view.properties.StatusIndicator;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.gui.siteinfo.SiteInfoLauncher;
import com.nokia.laf.util.LafShapes;
import com.nokia.widgets.buttons.SelectableButton;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.accessibility.AccessibleContext;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Subclasses supply the title, popup handling and action population; the base class uses getState
 * to choose fill colours and to filter incoming events.
 */
public abstract class AbstractModule extends SelectableButton
		implements Visitable, MouseListener, GuiListener, Highlightable,
		ActionListener, PropertiesAware, Refreshable, PropertySource,
		ModuleDecorator, Labeled, Flags {
	private static final long serialVersionUID = 1L;
	/**
	 * Shared by all instances and by the inner listeners; it turns the keys held in the strings
	 * arrays into display text and icons.
	 */
	protected static final Translator translator = TranslatorFactory.getInstance()
			.getTranslator(AbstractModule.class);
	public static final String keyOne;
	public static final String keyTwo;
	/**
	 * Most filters compare this to each unit's antenna with ==, so an equal but distinct object
	 * does not match there; getAvailableUnits and visit(ModuleButton) use equals instead.
	 */
	protected HardwareUnit antenna;
	protected ModuleCabinet cabinet = null;
	protected GuiListener guiListener = null;
	protected boolean highlighted = false;
	protected Logger logger = Logger.getLogger(getClass());
	/**
	 * updateBounds resets this to the component size at the start of paintState, and fillGradient
	 * reads it for the gradient endpoints.
	 */
	protected Rectangle rect = new Rectangle();
	/**
	 * This action and exportUnitsAction share one SendUnitsAction listener (see initActions), so
	 * both select the same filtered hardware.
	 */
	protected ComponentAction sendUnitsAction = new ComponentAction(
			ComponentType.SEND_UNITS, null);
	protected ComponentAction exportUnitsAction = new ComponentAction(
			ComponentType.EXPORT_UNITS, null);
	protected ComponentAction raeSelectAction = new ComponentAction(
			ComponentType.RAE_SELECT, null);
	protected ComponentAction retAction = new ComponentAction(
			ComponentType.RET, null);
	protected ComponentAction antennaAction = new ComponentAction(
			ComponentType.ANTENNA_RAE, null);
	protected ComponentAction siteInfoAction = new ComponentAction(
			ComponentType.SITE_INFO, null);
	protected ComponentAction helpAction = new ComponentAction(
			ComponentType.HELP, null);
	protected int counter = 0;
	protected ModuleUnitComparator unitComparator = new ModuleUnitComparator();
	/**
	 * setUnits replaces this list by reference, and fillProperties sorts it in place, so the
	 * caller's list is reordered and removeUnit changes it too.
	 */
	protected List<ModuleUnit> units = new ArrayList();
	private HwObjectComparator hwObjectComparator = new HwObjectComparator();
	/**
	 * Set by paintIcons to record whether any unit of this antenna drew the status icon during the
	 * last paint.
	 */
	protected boolean iconShown;
	/**
	 * Read by index: some entries are translator keys for titles, icons and action texts, and some
	 * (indices 5 and 7) are compared directly with product codes and serial numbers.
	 */
	private static final String[] strings;

	static {
		int[] key = { 38, 67, 30, 103, 99 };
		keyTwo = decode("", key);
		keyOne = decode("", key);
		strings = new String[] { decode("", key), decode("", key),
				decode("", key), decode("", key), decode("", key),
				decode("", key), decode("", key), decode("", key),
				decode("", key), decode("", key), decode("", key),
				decode("", key), decode("", key), decode("", key),
				decode("", key) };
	}

	// Strings are stored XOR-encoded, each char with key[index % 5].
	private static String decode(String encoded, int[] key) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++)
			chars[index] ^= key[index % 5];
		// Interning makes repeated results with the same text share one String instance.
		return new String(chars).intern();
	}

	/**
	 * initActions runs before anything can fire an action, and setUnits stores the list without
	 * copying it; scale runs last, once the border is set.
	 */
	public AbstractModule(ModuleCabinet cabinet,
			List<ModuleUnit> units, HardwareUnit antenna) {
		this.antenna = antenna;
		this.cabinet = cabinet;
		initActions();
		setUnits(units);
		addMouseListener(this);
		addActionListener(this);
		setOpaque(false);
		// The border draws only a one-pixel line along the top, inset by one pixel at each end.
		setBorder(new ModuleBorderBase() {
			@Override
			protected void paintEdges(Graphics2D graphics) {
				graphics.drawLine(1, 1, component.getWidth() - 2, 1);
			}
		});
		scale();
	}

	/**
	 * Double dispatch: the visitor's visit(AbstractModule, ...) overload is called, which returns
	 * null in this class.
	 */
	@Override
	public Object accept(Flags visitor, int type, Object argument) {
		return visitor.visit(this, type, argument);
	}

	/**
	 * Runs on every toggle. When the button ends up selected, the cabinet is told first; then
	 * listeners get category 1 with type 1 for selected or 2 for deselected.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		if (isSelected())
			this.cabinet.setSelected(this);
		fireEvent(this, null, 1, isSelected() ? 1 : 2);
	}

	public Object getAntenna() {
		return this.antenna;
	}

	public void setAntenna(HardwareUnit antenna) {
		this.antenna = antenna;
	}

	public ModuleCabinet getCabinet() {
		return this.cabinet;
	}

	@Override
	public Area getClipArea() {
		return LayoutUtil.createArea(this);
	}

	/**
	 * Dereferences antenna directly; only the highlight path checks for a missing antenna through
	 * hasHwUnit.
	 */
	public int getAntennaIndex() {
		return this.antenna.getAntennaNumber();
	}

	/**
	 * Returns 1 for inactive and 0 for active; paintState and isEventAllowed branch on these
	 * values.
	 */
	public int getState() {
		return isInactive() ? 1 : 0;
	}

	/**
	 * getButtonInfo forwards this null, so subclasses override it to provide button info.
	 */
	public ModuleInfo.Entry getInfo() {
		return null;
	}

	/**
	 * Inset by one pixel on every side so fills leave the border visible; for example, a 100x40
	 * module gives (1, 1, 98, 38).
	 */
	public Shape getBoundsShape() {
		return new Rectangle(1, 1, getWidth() - 2, getHeight() - 2);
	}

	public synchronized int getUnitCount() {
		return this.units == null ? 0 : this.units.size();
	}

	public synchronized List<ModuleUnit> getUnits() {
		return this.units;
	}

	/**
	 * Returns the first unit of this antenna (compared by identity) whose hardware line index
	 * equals index, or null; with mode 0 every unit is checked. visit(ModuleTiltImpl) relies on
	 * this.
	 */
	public ModuleUnit findUnit(int index) {
		int mode = BuildFlags.mode;
		for (ModuleUnit unit : getUnits()) {
			if ((this.antenna == unit.getAntenna())
					&& (unit.getHardware() != null)
					&& (index == unit.getHardware().getLineIndex()))
				return unit;
			if (mode != 0)
				break;
		}
		return null;
	}

	public synchronized boolean hasUnits() {
		return getUnitCount() > 0;
	}

	public boolean isInactive() {
		return !isActive();
	}

	@Override
	public boolean isHighlighted() {
		return this.highlighted;
	}

	/**
	 * Only the first unit decides, and a null or empty list counts as active, so a module with no
	 * units paints as active and accepts events.
	 */
	public boolean isActive() {
		return units == null || units.size() <= 0 ? true : units.get(0)
				.isActive();
	}

	/**
	 * Blocked only while the cabinet is blocked and LayoutUtil.isIdle accepts the button model; a
	 * module with no cabinet is never blocked.
	 */
	@Override
	public boolean isBlocked() {
		ModuleCabinet moduleCabinet = getCabinet();
		if (moduleCabinet != null)
			return (moduleCabinet.isBlocked())
					&& (LayoutUtil.isIdle(getModel()));
		return false;
	}

	@Override
	public void mouseClicked(MouseEvent event) {
	}

	@Override
	public void mouseEntered(MouseEvent event) {
	}

	@Override
	public void mouseExited(MouseEvent event) {
	}

	/**
	 * Press and release both run the popup check because platforms differ in which mouse event
	 * reports isPopupTrigger.
	 */
	@Override
	public void mousePressed(MouseEvent event) {
		mouseReleased(event);
	}

	/**
	 * A popup trigger first selects the button, takes focus and fires selection type 1, so
	 * handlePopup runs on a module that is already selected.
	 */
	@Override
	public void mouseReleased(MouseEvent event) {
		if (event.isPopupTrigger()) {
			setSelected(true);
			requestFocusInWindow();
			fireEvent(this, null, 1, 1);
			handlePopup(event);
		}
	}

	/**
	 * Highlighting is refreshed for every event that canHandleEvent accepts, which in this class
	 * is all of them. Events of type 1, 4 or 11 that neither this module sent nor carry it as
	 * source deselect this module and repaint it.
	 */
	@Override
	public void onGuiEvent(Object source, ViewEvent event) {
		if (canHandleEvent(event))
			refreshHighlight();
		if ((event.getSource() != this) && (source != this))
			switch (event.getType()) {
			case 1:
			case 4:
			case 11:
				setSelected(false);
				repaint();
			}
	}

	/**
	 * Undoes the constructor's listener registration and drops the GuiListener and the child
	 * components; call it before discarding the module.
	 */
	public void release() {
		removeMouseListener(this);
		removeActionListener(this);
		clearGUIListener();
		removeAll();
	}

	/**
	 * Painting is clipped to the LayoutUtil area intersected with the current clip; a null area
	 * leaves the clip unchanged.
	 */
	@Override
	public void paint(Graphics graphics) {
		Area area = getClipArea();
		if (area != null) {
			area.intersect(new Area(graphics.getClipBounds()));
			graphics.setClip(area);
		}
		super.paint(graphics);
	}

	/**
	 * paintContent returns true in this class, so the superclass background runs only when a
	 * subclass returns false.
	 */
	@Override
	public void paintComponent(Graphics graphics) {
		Graphics2D graphics2D = (Graphics2D) graphics;
		if (!paintContent(graphics2D))
			super.paintComponent(graphics2D);
	}

	/**
	 * Events rejected by isEventAllowed are not delivered, but FOCUS_GAINED (id 1004) still
	 * scrolls the module into view. The bounds are moved to 0,0 because scrollRectToVisible takes
	 * coordinates relative to this component.
	 */
	@Override
	public void processEvent(AWTEvent event) {
		if (isEventAllowed(event))
			super.processEvent(event);
		if (event.getID() == 1004) {
			Rectangle bounds = getBounds();
			bounds.x = 0;
			bounds.y = 0;
			scrollRectToVisible(bounds);
		}
	}

	@Override
	public abstract void populateActions(StateListener listener);

	@Override
	public abstract String getTitle();

	/**
	 * With mode 0, units of this antenna are listed in comparator order, and nothing is listed
	 * when no unit's hardware is an HwObject. Locked MHA and tilt units are skipped. An MHA adds a
	 * summary row, its own properties and the properties of units on the same port, chain and
	 * site; a tilt adds its mode row and matching tilts; any other unit adds only its own
	 * properties. Units added as matches go into shownUnits so they are not listed again.
	 */
	@Override
	public void fillProperties(PropertyGroup group) {
		int mode = BuildFlags.mode;
		if (canShowProperties(group))
			if ((this.units != null) && (!this.units.isEmpty())) {
				Collections.sort(this.units, this.unitComparator);
				if (getHwObjects().isEmpty())
					return;
				List<ModuleUnit> shownUnits = new ArrayList<>();
				for (ModuleUnit unit : this.units) {
					unitCheck: {
						if ((this.antenna == unit.getAntenna())
								&& (!shownUnits.contains(unit))) {
							if ((unit instanceof ModuleMHA)) {
								ModuleMHA mha = (ModuleMHA) unit;
								if (mha.isLocked() && mode == 0)
									continue;
								MhaHardware hardware = mha.getAmplifier();
								// Key is type, position and identifier joined with no separator,
								// the reverse of the tilt key order.
								String key = (hardware.getTypeName())
										+ (hardware.getPositionName())
										+ (hardware.getIdentifier());
								String str1 = hardware.getProductCode();
								String str2 = hardware.getSerialNumber();
								// Each value must be non-null, non-blank after trimming and
								// different from its placeholder (strings[5] or strings[7]). For
								// example, product " AB " and serial "12" give the row value "AB
								// 12", because only the joined ends are trimmed.
								boolean k = ((str1 != null)
										&& (!"".equals(str1.trim())) && (!str1.trim()
										.equals(strings[5])));
								boolean m = ((str2 != null)
										&& (!"".equals(str2.trim())) && (!str2.trim()
										.equals(strings[7])));
								if ((k) && (m)) {
									group.addProperty(key, (str1 + str2).trim());
									if (mode != 0)
										group.addProperty(key, strings[6]);
								} else
									group.addProperty(key, strings[6]);
								unit.addProperties(group);
								addUnitsTo(group, getMatchingUnits(unit),
										shownUnits);
								// With mode 0 an MHA leaves the labelled block here, so it never
								// reaches the tilt branch and does not add its properties a second
								// time.
								if (mode == 0)
									break unitCheck;
							}
							if ((unit instanceof ModuleTiltImpl)) {
								ModuleTiltImpl tilt = (ModuleTiltImpl) unit;
								if (tilt.isLocked() && mode == 0)
									continue;
								addTiltRow(tilt, group, shownUnits);
								if (mode != 0)
									unit.addProperties(group);
							} else {
								unit.addProperties(group);
							}
						}
					}
					if (mode != 0)
						break;
				}
			}
	}

	/**
	 * With mode 0, the RET action is enabled when editing is allowed and labelled strings[10], or
	 * strings[12] otherwise. The antenna action is enabled only when the cabinet is online,
	 * antenna configuration is permitted and no snapshot is opening; its text is strings[8] in
	 * that case, strings[11] while a snapshot opens, and strings[9] otherwise.
	 */
	public void updateActions() {
		int mode = BuildFlags.mode;
		boolean readWrite = isEditAllowed();
		this.retAction.setEnabled(readWrite);
		if (readWrite) {
			this.retAction.setActionCommand(AbstractModule.translator
					.getString(AbstractModule.strings[10]));
			if (mode != 0)
				this.retAction.setActionCommand(AbstractModule.translator
						.getString(AbstractModule.strings[12]));
		} else {
			this.retAction.setActionCommand(AbstractModule.translator
					.getString(AbstractModule.strings[12]));
		}
		boolean snapshot = getCabinet().isOnline()
				&& getCabinet().getAccessRights().isAntennaConfigurable()
				&& !CoreContext.getInstance().isSnapshotOpening();
		this.antennaAction.setEnabled(snapshot);
		if (snapshot) {
			this.antennaAction.setActionCommand(AbstractModule.translator
					.getString(AbstractModule.strings[8]));
			if (mode == 0)
				return;
		}
		if (CoreContext.getInstance().isSnapshotOpening()) {
			this.antennaAction.setActionCommand(AbstractModule.translator
					.getString(AbstractModule.strings[11]));
			if (mode == 0)
				return;
		}
		this.antennaAction.setActionCommand(AbstractModule.translator
				.getString(AbstractModule.strings[9]));
	}

	/**
	 * The RAE select action is offered only when this antenna has RAE units, and its state is
	 * recomputed every time it is offered.
	 */
	protected void addActionsTo(StateListener listener) {
		if (hasRaeUnits()) {
			listener.addAction(this.raeSelectAction);
			updateRaeActions();
		}
	}

	protected boolean hasRaeUnits() {
		return getRaeUnits().size() > 0;
	}

	/**
	 * With mode 0, the action is disabled when any online RAE has a controller that is not ready,
	 * or when no RAE is selectable. The text then explains why: strings[14] for a controller that
	 * is not ready, otherwise strings[13]. For example, one online RAE that is not ready plus one
	 * selectable RAE gives a disabled action with strings[14].
	 */
	protected void updateRaeActions() {
		int mode = BuildFlags.mode;
		List<ModuleUnit> raeUnits = getRaeUnits();
		boolean hasDisabled = false;
		boolean hasEnabled = false;
		for (ModuleUnit unit : raeUnits) {
			ModuleRaeImpl raeUnit = (ModuleRaeImpl) unit;
			if ((raeUnit.isOnline()) && (!raeUnit.getController().isReady())) {
				hasDisabled = true;
				if (mode == 0)
					break;
			}
			if (mode != 0)
				break;
		}
		for (ModuleUnit unit : raeUnits) {
			ModuleRaeImpl raeUnit = (ModuleRaeImpl) unit;
			if (raeUnit.isSelectable()) {
				hasEnabled = true;
				if (mode == 0)
					break;
			}
			if (mode != 0)
				break;
		}
		boolean enabled = (!hasDisabled) && (hasEnabled);
		this.raeSelectAction.setEnabled(enabled);
		if (enabled) {
			this.raeSelectAction.setActionCommand(this.raeSelectAction
					.getName());
			if (mode == 0)
				return;
		}
		if (hasDisabled) {
			this.raeSelectAction.setActionCommand(AbstractModule.translator
					.getString(AbstractModule.strings[14]));
			if (mode == 0)
				return;
		}
		this.raeSelectAction.setActionCommand(AbstractModule.translator
				.getString(AbstractModule.strings[13]));
	}

	/**
	 * The row key is identifier, type and position. Unconfigured tilt hardware gets no mode row
	 * but still adds its properties and its matching tilts. The row shows strings[0] for
	 * PRIMARY_MODE and strings[1] for any other mode.
	 */
	private void addTiltRow(ModuleTiltImpl tilt,
			PropertyGroup group, List<ModuleUnit> shownUnits) {
		HardwareModel hardware = tilt.getTiltHardware();
		String key = (hardware.getIdentifier())
				+ (hardware.getTypeName()) + (hardware.getPositionName());
		if (hardware.isConfigured())
			group.addProperty(key,
					HardwareConstants.PRIMARY_MODE.equals(hardware.getMode()) ? translator
							.getString(strings[0]) : translator
							.getString(strings[1]));
		tilt.addProperties(group);
		addUnitsTo(group, getMatchingTilts(tilt), shownUnits);
	}

	/**
	 * Every match is recorded as shown, including units on another antenna, but only units of this
	 * antenna add properties.
	 */
	private void addUnitsTo(PropertyGroup group,
			List<ModuleUnit> matchingUnits, List<ModuleUnit> shownUnits) {
		int mode = BuildFlags.mode;
		if ((matchingUnits != null) && (matchingUnits.size() > 0)) {
			for (ModuleUnit unit : matchingUnits) {
				shownUnits.add(unit);
				if (antenna == unit.getAntenna()) {
					unit.addProperties(group);
				}
				if (mode != 0)
					break;
			}
		}
	}

	@Override
	public StatusIndicator getStatusIndicator() {
		return null;
	}

	@Override
	public void propertyChanged(PropertyItem item) {
	}

	/**
	 * A locked cabinet forbids editing whatever the access rights say.
	 */
	public boolean isEditAllowed() {
		if (getCabinet().isLocked())
			return false;
		return getCabinet().getAccessRights().isWritable();
	}

	@Override
	public void clearGUIListener() {
		this.guiListener = null;
	}

	public boolean removeUnit(ModuleUnit unit) {
		return this.units.remove(unit);
	}

	/**
	 * The size is looked up for AbstractModule.class rather than getClass(), so every subclass
	 * gets the same size unless it overrides scale.
	 */
	@Override
	public void scale() {
		Dimension dimension = ModuleBounds.getSize(AbstractModule.class);
		setPreferredSize(dimension);
		setSize(dimension);
	}

	/**
	 * There is at most one listener. With none set, the event is still built and returned to the
	 * caller.
	 */
	public ViewEvent notifyListener(ViewEvent event) {
		if (this.guiListener != null)
			this.guiListener.onGuiEvent(this, event);
		return event;
	}

	public ViewEvent fireEvent(Object source, Object data,
			int category, int type) {
		ViewEvent event = new ViewEvent(source, data, category, type);
		return notifyListener(event);
	}

	@Override
	public void setGUIListener(GuiListener guiListener) {
		this.guiListener = guiListener;
	}

	@Override
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	/**
	 * The highlight becomes the Boolean the target returns when it accepts this module as visitor;
	 * a module without an antenna keeps its current highlight.
	 */
	@Override
	public void setHighlighted(Object target, int type) {
		if (hasHwUnit())
			setHighlighted(visitWith(target, type));
	}

	public synchronized void setUnits(List<ModuleUnit> units) {
		this.units = units;
	}

	public abstract void handlePopup(MouseEvent event);

	/**
	 * For type 1 the module is highlighted when the button shows an equal antenna; any other type
	 * returns null, which visitWith reads as false.
	 */
	@Override
	public Object visit(ModuleButton button, int type, Object argument) {
		if (type == 1)
			return Boolean.valueOf(this.antenna.equals(button.getAntenna()));
		return null;
	}

	@Override
	public Object visit(AreaLayer layer, int type, Object argument) {
		return null;
	}

	@Override
	public Object visit(ModuleCabinet moduleCabinet, int type, Object argument) {
		return null;
	}

	@Override
	public Object visit(ModuleCell cell, int type, Object argument) {
		return null;
	}

	@Override
	public Object visit(ModuleCellGroup cellGroup, int type, Object argument) {
		return null;
	}

	@Override
	public Object visit(ModuleFHA fha, int type, Object argument) {
		return null;
	}

	@Override
	public Object visit(ModuleGPS gps, int type, Object argument) {
		return null;
	}

	@Override
	public Object visit(ModuleMHA mha, int type, Object argument) {
		return null;
	}

	/**
	 * Highlighted when the radio has hardware and that hardware lists this module's antenna.
	 */
	@Override
	public Object visit(ModuleRadio radio, int type, Object argument) {
		if (type == 1)
			return Boolean.valueOf((radio.getRadioHardware() != null)
					&& (radio.getRadioHardware().getAntennas().contains(getAntenna())));
		return null;
	}

	@Override
	public Object visit(ModuleRaeImpl rae, int type, Object argument) {
		return null;
	}

	@Override
	public Object visit(ModuleSite site, int type, Object argument) {
		return null;
	}

	/**
	 * Requires the system to be online and the antenna's connections to include the system
	 * hardware.
	 */
	@Override
	public Object visit(ModuleSystem system, int type, Object argument) {
		if (type == 1)
			return Boolean.valueOf((system.isOnline())
					&& (this.antenna.getConnections() != null)
					&& (this.antenna.getConnections().includes(system.getSystemHardware())));
		return null;
	}

	/**
	 * Same rule as for systems, checked against the FSP hardware.
	 */
	@Override
	public Object visit(ModuleFSP fsp, int type, Object argument) {
		if (type == 1)
			return Boolean
					.valueOf((this.antenna.getConnections() != null)
							&& (fsp.isOnline())
							&& (this.antenna.getConnections()
									.includes(fsp.getFspHardware())));
		return null;
	}

	@Override
	public Object visit(ModuleSystemSubTRS trs, int type, Object argument) {
		return null;
	}

	/**
	 * Unlike the other overloads, this one answers for every type: true when this module holds a
	 * unit of its antenna on the tilt's line index.
	 */
	@Override
	public Object visit(ModuleTiltImpl tilt, int type, Object argument) {
		if (tilt.getTiltHardware() == null)
			return null;
		return Boolean
				.valueOf(findUnit(tilt.getTiltHardware().getLineIndex()) != null);
	}

	@Override
	public Object visit(AbstractModule module, int type, Object argument) {
		return null;
	}

	/**
	 * Applies the translator's resources to this component through a Localizer created for
	 * strings[3].
	 */
	protected void localize() {
		Localizer localizer = LocalizerFactory.createLocalizer(strings[3]);
		localizer.setResourceBundle(translator);
		localizer.localize(this);
	}

	/**
	 * Fills the background for the current state. When active, the first match wins: the disabled
	 * gradient in disabled mode, the rollover gradient, the highlight colour, then the normal
	 * gradient. Returns 1 only for the active rollover and highlight fills. When inactive, with
	 * mode 0, the highlight colour is used if highlighted, otherwise the inactive colour.
	 */
	protected int paintState(Graphics2D graphics) {
		updateBounds();
		int state = getState();
		if (state == 1) {
			if ((BuildFlags.isDisabledMode()) && (!isInactive())) {
				fillColor(graphics, ModuleColors.DISABLED);
				return 0;
			}
			if (this.highlighted) {
				fillColor(graphics, ModuleColors.HIGHLIGHT);
				if (BuildFlags.mode == 0)
					return 0;
			}
			fillColor(graphics, ModuleColors.INACTIVE);
			return 0;
		}
		if (state == 0) {
			if (BuildFlags.isDisabledMode()) {
				fillGradient(graphics, ModuleColors.DISABLED_TOP,
						ModuleColors.DISABLED_BOTTOM);
				return 0;
			}
			if (LayoutUtil.isRollover(getModel())) {
				fillGradient(graphics, ModuleColors.ROLLOVER_TOP,
						ModuleColors.ROLLOVER_BOTTOM);
				return 1;
			}
			if (this.highlighted) {
				fillColor(graphics, ModuleColors.HIGHLIGHT);
				return 1;
			}
			fillGradient(graphics, ModuleColors.NORMAL_TOP,
					ModuleColors.NORMAL_BOTTOM);
		}
		return 0;
	}

	/**
	 * Paints the background and then the text inside the content shape's bounds, and returns true
	 * so paintComponent skips the superclass background.
	 */
	protected boolean paintContent(Graphics2D graphics) {
		paintState(graphics);
		LayoutUtil.paintText(this, graphics, LafShapes.getContentShape(this)
				.getBounds());
		return true;
	}

	/**
	 * Centres the icon with integer division; for example, a 100x40 module and a 16x16 icon give
	 * (42, 12), and odd remainders round down.
	 */
	protected Point getIconPoint(Icon icon) {
		Point point = new Point();
		point.x = ((getWidth() - icon.getIconWidth()) / 2);
		point.y = ((getHeight() - icon.getIconHeight()) / 2);
		return point;
	}

	/**
	 * A unit is marked when its hardware keeps any entries after AngleUtil.filter(getFaults()) or
	 * reports warnings; a null unit or null hardware is never marked.
	 */
	private boolean isMarked(ModuleUnit unit) {
		boolean marked = false;
		if ((unit != null) && (unit.getHardware() != null)
				&& ((AngleUtil.filter(unit.getHardware().getFaults()).size() > 0)
						|| (unit.getHardware().hasWarnings())))
			marked = true;
		return marked;
	}

	/**
	 * For each unit of this antenna that meets any of the listed state conditions, the strings[4]
	 * icon is drawn at the centre shifted by getIconOffset, and iconShown is set. With several
	 * matching units the icon is drawn at the same point each time.
	 */
	protected void paintIcons(Graphics2D graphics) {
		int mode = BuildFlags.mode;
		iconShown = false;
		Icon icon = translator.getIcon(strings[4]);
		Point point = getIconPoint(icon);
		for (ModuleUnit unit : units) {
			if ((antenna == unit.getAntenna())
					&& (((unit.isOnline()) && (unit.getHardware()
							.getOperationalState() == 54))
							|| (unit.getHardware().getOperationalState() == 53)
							|| (!unit.exists())
							|| (unit.getHardware().getAdministrativeState() != 39)
							|| (isMarked(unit)))) {
				iconShown = true;
				if ((BuildFlags.isDisabledMode()) && (!isInactive())) {
					icon = getDisabledIcon();
					if (mode != 0) {
						icon.paintIcon(this, graphics,
								point.x + getIconOffset(), point.y);
					}
				} else
					icon.paintIcon(this, graphics,
							point.x + getIconOffset(), point.y);
			}
			if (mode != 0)
				break;
		}
	}

	protected int getIconOffset() {
		return 0;
	}

	/**
	 * Builds a cyclic vertical gradient from the top to the bottom of rect, which updateBounds
	 * must have set, and restores the previous Paint afterwards.
	 */
	protected void fillGradient(Graphics2D graphics,
			Color topColor, Color bottomColor) {
		GradientPaint gradientPaint = new GradientPaint(this.rect.x,
				this.rect.y, topColor, this.rect.x,
				this.rect.y + this.rect.height, bottomColor, true);
		Paint previousPaint = graphics.getPaint();
		graphics.setPaint(gradientPaint);
		graphics.fill(getBoundsShape());
		graphics.setPaint(previousPaint);
	}

	protected void fillColor(Graphics2D graphics, Color color) {
		graphics.setColor(color);
		graphics.fill(getBoundsShape());
	}

	/**
	 * Returns units that share port, chain and site ids with u; with mode 0, u itself is excluded.
	 * The antenna is not checked here, and addUnitsTo filters it later.
	 */
	protected List<ModuleUnit> getMatchingUnits(ModuleUnit u) {
		int mode = BuildFlags.mode;
		List matchingUnits = new ArrayList();
		for (ModuleUnit unit : units) {
			if (unit.equals(u) && mode == 0)
				continue;
			if ((unit.getPortId().equals(u.getPortId()))
					&& (unit.getChainId().equals(u.getChainId()))
					&& (unit.getSiteId().equals(u.getSiteId()))) {
				matchingUnits.add(unit);
			}
			if (mode != 0)
				break;
		}
		return matchingUnits;
	}

	/**
	 * Returns other tilt units whose hardware matches unit's hardware through
	 * HardwareModel.matches; both hardware objects are cast to HardwareModel.
	 */
	protected List<ModuleUnit> getMatchingTilts(ModuleUnit unit) {
		int mode = BuildFlags.mode;
		List matchingTilts = new ArrayList();
		for (ModuleUnit candidate : this.units) {
			if (candidate.equals(unit) && mode == 0)
				continue;
			if ((candidate instanceof ModuleTiltImpl)
					&& (((HardwareModel) candidate.getHardware())
							.matches((HardwareModel) unit.getHardware()))) {
				matchingTilts.add(candidate);
			}
			if (mode != 0)
				break;
		}
		return matchingTilts;
	}

	/**
	 * Returns the available units of this antenna. When grouping is enabled, units are grouped by
	 * site, chain and port key in the order first seen, and any antenna-device group whose size
	 * differs from its antenna hardware's device count is removed completely. For example, a key
	 * with 2 units on an antenna that has 3 devices drops both units.
	 */
	protected synchronized List<ModuleUnit> getFilteredUnits() {
		int mode = BuildFlags.mode;
		List<ModuleUnit> availableUnits = getAvailableUnits();
		if (!LayoutUtil.isGroupingEnabled())
			return availableUnits;
		Map<String, List<ModuleUnit>> unitGroups = new LinkedHashMap<>();
		for (ModuleUnit unit : availableUnits) {
			String key = unit.getSiteId() + unit.getChainId() + unit.getPortId();
			List<ModuleUnit> unitGroup = unitGroups.get(key);
			if (unitGroup == null)
				unitGroup = new ArrayList<>();
			unitGroup.add(unit);
			unitGroups.put(key, unitGroup);
			if (mode != 0)
				break;
		}
		if (unitGroups != null) {
			// Drop antenna device groups that do not contain all devices of the antenna.
			for (String key : unitGroups.keySet()) {
				List<ModuleUnit> unitGroup = unitGroups.get(key);
				ModuleUnit firstUnit = unitGroup.get(0);
				if ((firstUnit instanceof ModuleAntennaDevice)
						&& (unitGroup.size() != ((ModuleAntennaDevice) firstUnit)
								.getAntennaHardware().getDevices().size()))
					availableUnits.removeAll(unitGroup);
				if (mode != 0)
					break;
			}
		}
		return availableUnits;
	}

	/**
	 * Builds a new list on each call, so callers such as getFilteredUnits may remove from it
	 * without touching units.
	 */
	protected synchronized List<ModuleUnit> getAvailableUnits() {
		int mode = BuildFlags.mode;
		List availableUnits = new ArrayList();
		for (ModuleUnit unit : units) {
			if ((unit.isAvailable())
					&& (this.antenna.equals(unit.getAntenna()))) {
				availableUnits.add(unit);
			}
			if (mode != 0)
				break;
		}
		return availableUnits;
	}

	/**
	 * Covers all units whatever their antenna, sorted with hwObjectComparator; fillProperties uses
	 * it only to test whether any exist.
	 */
	protected List<HwObject> getHwObjects() {
		int mode = BuildFlags.mode;
		List hwObjects = new ArrayList();
		for (ModuleUnit unit : units) {
			if (unit.getHardware() instanceof HwObject) {
				hwObjects.add((HwObject) unit.getHardware());
			}
			if (mode != 0)
				break;
		}
		Collections.sort(hwObjects, this.hwObjectComparator);
		return hwObjects;
	}

	protected boolean canShowProperties(PropertyGroup group) {
		return (BuildFlags.isPropertiesEnabled())
				&& (getUnitCount() > 0) && (group != null);
	}

	protected void updateBounds() {
		this.rect.setBounds(0, 0, getWidth(), getHeight());
	}

	/**
	 * Disabled mode or a blocked module drops every event. An inactive module still gets mouse
	 * moved, exited and entered (503, 505, 504) but no other focus, mouse or key events; all other
	 * events pass.
	 */
	protected boolean isEventAllowed(AWTEvent event) {
		if (BuildFlags.isDisabledMode())
			return false;
		if (isBlocked())
			return false;
		if (getState() == 1) {
			if ((event.getID() == 504)
					|| (event.getID() == 503)
					|| (event.getID() == 505))
				return true;
			if (((event instanceof FocusEvent))
					|| ((event instanceof MouseEvent))
					|| ((event instanceof KeyEvent)))
				return false;
		}
		return true;
	}

	protected final boolean isFeatureEnabled() {
		return FeatureFlags.isFeatureEnabled();
	}

	private boolean hasHwUnit() {
		return this.antenna != null;
	}

	/**
	 * Must run before any action fires, because each ComponentAction is created with a null
	 * listener.
	 */
	private void initActions() {
		SendUnitsAction sendUnitsListener = new SendUnitsAction();
		this.sendUnitsAction.setListener(sendUnitsListener);
		this.exportUnitsAction.setListener(sendUnitsListener);
		this.raeSelectAction.setListener(new RaeSelectAction());
		this.siteInfoAction.setListener(new SiteInfoAction());
		this.retAction.setListener(new RetAction());
		this.antennaAction.setListener(new AntennaRaeAction());
		this.helpAction.setListener(new HelpAction());
	}

	/**
	 * Targets that are not Visitable and null results count as false; a result that is not a
	 * Boolean would throw ClassCastException.
	 */
	private boolean visitWith(Object target, int type) {
		if (!(target instanceof Visitable))
			return false;
		Object result = ((Visitable) target).accept(this, type, null);
		if (result != null)
			return ((Boolean) result).booleanValue();
		else {
			return false;
		}
	}

	/**
	 * The highlight is cleared first so the module stays unhighlighted when nothing is selected;
	 * with no cabinet it returns before repainting.
	 */
	private void refreshHighlight() {
		setHighlighted(false);
		ModuleCabinet moduleCabinet = getCabinet();
		if (moduleCabinet == null)
			return;
		PropertiesAware selection = moduleCabinet.getSelectedElement();
		if (selection != null)
			setHighlighted(selection, 1);
		repaint();
	}

	protected List<ModuleUnit> getAntennaUnits() {
		int mode = BuildFlags.mode;
		List antennaUnits = new ArrayList();
		for (ModuleUnit unit : this.units) {
			if (this.antenna == unit.getAntenna())
				antennaUnits.add(unit);
			if (mode != 0)
				break;
		}
		return antennaUnits;
	}

	protected List<ModuleUnit> getRaeUnits() {
		int mode = BuildFlags.mode;
		List raeUnits = new ArrayList();
		for (ModuleUnit unit : this.units) {
			if ((this.antenna == unit.getAntenna())
					&& (HwModelUtil.isRaeUnit(unit)))
				raeUnits.add(unit);
			if (mode != 0)
				break;
		}
		return raeUnits;
	}

	/**
	 * Sorts RAE units and keys them by chain id, the strings[2] separator and port id. The first
	 * selectable RAE for each key wins, unselectable ones are left out, and LinkedHashMap keeps
	 * that order for the dialog. For example, two selectable RAEs on the same chain and port
	 * produce one entry.
	 */
	protected Map<String, ModuleRaeImpl> getRaeByKey() {
		int mode = BuildFlags.mode;
		List<ModuleUnit> raeUnits = getRaeUnits();
		Collections.sort(raeUnits, this.unitComparator);
		Map<String, ModuleRaeImpl> raeByKey = new LinkedHashMap<>();
		for (ModuleUnit unit : raeUnits) {
			ModuleRaeImpl rae = (ModuleRaeImpl) unit;
			String key = rae.getChainId() + strings[2] + rae.getPortId();
			if ((rae.isSelectable()) && (raeByKey.get(key) == null))
				raeByKey.put(key, rae);
			if (mode != 0)
				break;
		}
		return raeByKey;
	}

	protected boolean canHandleEvent(ViewEvent event) {
		return true;
	}

	/**
	 * Creates the superclass context once and then keeps returning the cached one.
	 */
	@Override
	public AccessibleContext getAccessibleContext() {
		if (this.accessibleContext == null)
			this.accessibleContext = super.getAccessibleContext();
		return this.accessibleContext;
	}

	@Override
	public ButtonInfo getButtonInfo() {
		return getInfo();
	}

	/**
	 * When run, more than one key opens a choice dialog, exactly one key launches that RAE
	 * directly, and none does nothing.
	 */
	protected class RaeSelectAction implements GuiActionListener {
		private static final String[] strings;

		static {
			int[] key = { 44, 118, 95, 37, 6 };
			strings = new String[] { decode("", key), decode("", key),
					decode("", key), decode("", key) };
		}

		@Override
		public void guiActionPerformed(GuiActionEvent event) {
			Map<String, ModuleRaeImpl> raeByKey = AbstractModule.this.getRaeByKey();
			if (raeByKey.size() > 1)
				showSelectDialog(raeByKey);
			if (raeByKey.size() == 1) {
				((ModuleRaeImpl) raeByKey.values().toArray()[0]).launch();
			}
		}

		/**
		 * The dialog options are the keys in map order, so the chosen index maps back through keys
		 * to its RAE. Values that are not Integers, and the -1 that JOptionPane reports for a
		 * closed dialog, launch nothing. The title doubles as the header, and site is null when
		 * there is no cabinet.
		 */
		private void showSelectDialog(Map<String, ModuleRaeImpl> raeByKey) {
			int mode = BuildFlags.mode;
			String title = AbstractModule.translator.getString(strings[0]);
			String header = title;
			String message = AbstractModule.translator.getString(strings[3]);
			List<String> keys = new ArrayList<>(raeByKey.size());
			for (String key : raeByKey.keySet()) {
				keys.add(key);
				if (mode != 0)
					break;
			}
			ModuleSite site = AbstractModule.this.getCabinet() != null ? AbstractModule.this
					.getCabinet().getSite() : null;
			JDialog dialog = DialogUtil.createOptionDialog(3, title, header,
					message, strings[1], strings[2], null, keys.toArray(), -1,
					true, site);
			JOptionPane optionPane = DialogUtil.getOptionPane(dialog);
			if (optionPane != null) {
				Object value = optionPane.getValue();
				if (value instanceof Integer) {
					int index = (Integer) value;
					if (index >= 0)
						raeByKey.get(keys.get(index)).launchSelected();
				}
			}
			dialog.dispose();
		}
	}

	/**
	 * Looks up the dialog action in ActionRegistry on every run and casts it to RaeActionBase.
	 */
	protected static class AntennaRaeAction implements GuiActionListener {
		@Override
		public void guiActionPerformed(GuiActionEvent event) {
			((RaeActionBase) ActionRegistry
					.getAction(AntennaRaeDialogAction.class))
					.execute();
		}
	}

	/**
	 * Fetches the RetController from the runtime service registry on every run.
	 */
	protected static class RetAction implements GuiActionListener {
		@Override
		public void guiActionPerformed(GuiActionEvent event) {
			((RetController) PoseidonRuntime
					.getInstance()
					.getService(RetController.class))
					.execute();
		}
	}

	/**
	 * Records which kinds of unit this antenna has and opens site info with one label per kind, in
	 * the order tilt, RAE, MHA. With mode 0, each unit counts only for the first kind it matches,
	 * so an MHA is never also checked as RAE or tilt.
	 */
	protected class SiteInfoAction implements GuiActionListener {
		private static final String[] strings;

		static {
			int[] key = { 119, 3, 61, 110, 103 };
			strings = new String[] { decode("", key), decode("", key),
					decode("", key) };
		}

		@Override
		public void guiActionPerformed(GuiActionEvent event) {
			int mode = BuildFlags.mode;
			SiteInfoLauncher launcher = new SiteInfoLauncher();
			boolean tilt = false;
			boolean mha = false;
			boolean rae = false;
			for (ModuleUnit unit : AbstractModule.this.units) {
				unitCheck: {
					if (AbstractModule.this.antenna == unit.getAntenna()) {
						if ((unit instanceof ModuleMHA)) {
							mha = true;
							if (mode == 0)
								break unitCheck;
						}
						if (HwModelUtil.isRaeUnit(unit)) {
							rae = true;
							if (mode == 0)
								break unitCheck;
						}
						if ((unit instanceof ModuleTiltImpl))
							tilt = true;
					}
				}
				if (mode != 0)
					break;
			}
			List<String> labels = new ArrayList<>();
			if (tilt)
				labels.add(AbstractModule.translator.getString(strings[1]));
			if (rae)
				labels.add(AbstractModule.translator.getString(strings[2]));
			if (mha)
				labels.add(AbstractModule.translator.getString(strings[0]));
			String[] labelArray = new String[labels.size()];
			int i = 0;
			while (i < labels.size()) {
				labelArray[i] = labels.get(i);
				i++;
				if (mode != 0)
					break;
			}
			launcher.open(labelArray);
		}
	}

	/**
	 * Passes the hardware of the filtered units to the cabinet for selection, in filtered order.
	 */
	protected class SendUnitsAction implements GuiActionListener {
		@Override
		public void guiActionPerformed(GuiActionEvent event) {
			int mode = BuildFlags.mode;
			List hardwareList = new ArrayList();
			for (ModuleUnit unit : AbstractModule.this.getFilteredUnits()) {
				hardwareList.add(unit.getHardware());
				if (mode != 0)
					break;
			}
			AbstractModule.this.cabinet.selectHardware(hardwareList);
		}
	}

	/**
	 * Shows the help topic that the translator resolves from helpKey, with the main user interface
	 * frame as parent.
	 */
	protected static class HelpAction implements GuiActionListener {
		private static final String helpKey = decode("", new int[] { 107,
				75, 101, 43, 20 });

		@Override
		public void guiActionPerformed(GuiActionEvent event) {
			((PHelp) PoseidonRuntime.getInstance()
					.getService(PHelp.class)).showHelp(
					((UserInterface) PoseidonRuntime.getInstance()
							.getService(UserInterface.class)).getFrame(),
					AbstractModule.translator.getString(helpKey));
		}
	}
}
