/*
 * A small button stands for one HardwareUnit in a radio's slot column. It paints a state-colored
 * or gradient background, a centered status oval and an alarm icon on top. Clicks are reported as
 * ViewEvents to its GUI listener, which the constructor sets to the radio's cabinet. ViewEvents
 * from other sources make it deselect, refresh the radio's chain selection or update its alarm
 * state. Property changes on the unit update the tooltip or the active property editor. It also
 * fills a PropertyList, offers a help popup, and shapes its outline from slot position and
 * stacking through the inner ModuleBorder.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Set;

import javax.accessibility.AccessibleContext;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;

import com.nokia.em.bts.common.component.ComponentActionIds;
import com.nokia.em.bts.common.component.MessageFormatter;
import com.nokia.em.bts.common.core.ListenerUtil;
import com.nokia.em.bts.common.factory.FactoryManager;
import com.nokia.em.bts.common.hwmodel.HardwareElement;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.view.GuiListener;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.em.bts.common.view.alarm.BtsAlarm;
import com.nokia.em.bts.common.view.properties.PropertiesHolder;
import com.nokia.em.bts.common.view.properties.PropertyAction;
import com.nokia.em.bts.common.view.properties.PropertyEditor;
import com.nokia.em.bts.common.view.properties.PropertyEvent;
import com.nokia.em.bts.common.view.properties.PropertyList;
import com.nokia.em.bts.common.view.properties.PropertySheet;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.buttons.BasicButton;

public class ModuleButton extends BasicButton implements Visitable, GuiListener, ActionListener, PropertiesHolder,
		ModuleAddon, CounterTableModel, ModuleVisitor, PropertyChangeListener {
	/**
	 * Keys and literals are indexed by position throughout the class and resolved at class load,
	 * so reordering entries changes which key each use reads.
	 */
	private static final String[] STRINGS = {
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode("") };
	/**
	 * The constructor, isAlarmFor and the popup menu check this for null.
	 */
	private final HardwareUnit hwModel;
	/**
	 * The parent radio supplies the mode flag, cabinet, model validity and greyed-out state used
	 * when enabling and painting.
	 */
	private final ModuleRadio radio;
	/**
	 * Receives events from dispatchEvent; while it is null, posted events reach no one.
	 */
	private GuiListener guiListener;
	protected int selectionIndex = 0;
	private static final int ICON_SIZE = 8;
	protected static final RenderingHints.Key antialiasKey = RenderingHints.KEY_ANTIALIASING;
	protected static final Object antialiasOn = RenderingHints.VALUE_ANTIALIAS_ON;
	protected static final Object antialiasOff = RenderingHints.VALUE_ANTIALIAS_OFF;
	/**
	 * Pixel shift added to both coordinates of the status oval.
	 */
	protected int offset = 0;
	/**
	 * Tooltip alarm phrases are translated once from the default bundle; getAlarmText picks one of
	 * the four.
	 */
	private static final String textBoxAlarm = TranslatorFactory.getInstance().getDefaultBundle()
			.getString(decode(""));
	private static final String textStatusAlarm = TranslatorFactory.getInstance().getDefaultBundle()
			.getString(decode(""));
	private static final String textBothAlarms = TranslatorFactory.getInstance().getDefaultBundle()
			.getString(decode(""));
	private static final String textNoAlarm = TranslatorFactory.getInstance().getDefaultBundle()
			.getString(decode(""));
	protected static final MessageBundle messages = TranslatorFactory.getInstance().getBundle(ModuleButton.class);
	/**
	 * setAlarmSelected sets these and clearAlarm resets them; alarmType is -1 while no alarm is
	 * selected, otherwise it is the code that getAlarmIcon maps to an icon.
	 */
	private boolean alarmSelected = false;
	private int alarmType = -1;

	/** Restores an obfuscated string literal by XOR with a repeating five-value key. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		// As in HelpAction, the key cycles every five characters, with different values.
		for (int n = 0; n < chars.length; n++) {
			int key;
			switch (n % 5) {
			case 0:
				key = 99;
				break;
			case 1:
				key = 67;
				break;
			case 2:
				key = 105;
				break;
			case 3:
				key = 56;
				break;
			default:
				key = 9;
				break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * The radio must be non-null, because its cabinet is read straight away.
	 */
	public ModuleButton(ModuleRadio radio, HardwareUnit hwModel) {
		this.hwModel = hwModel;
		this.radio = radio;
		// Stores the overridden isEnabled result (a radio is present and its mode flag is 0) in
		// the button model.
		setEnabled(isEnabled());
		setGUIListener(this.radio.getCabinet());

		// Square preferred size of 17, passed through PaintUtil.scaled.
		setPreferredSize(new Dimension(PaintUtil.scaled(17), PaintUtil.scaled(17)));
		addActionListener(this);
		setBorder(new ModuleBorder());
		scale();
		// The tooltip reads the unit's slot and alarms, so it is skipped when there is no model.
		if (this.hwModel != null) {
			updateToolTip();
		}
		if (hwModel != null) {
			hwModel.declareProperty(STRINGS[9]);
			hwModel.addPropertyChangeListener(STRINGS[10], ListenerUtil.wrap(this));

			hwModel.declareProperty(STRINGS[11]);
			// This registration has no property name and listens to every property, so
			// propertyChange filters by name itself.
			hwModel.addPropertyChangeListener(ListenerUtil.wrap(this));

			hwModel.declareProperty(STRINGS[7]);
			hwModel.addPropertyChangeListener(STRINGS[8], ListenerUtil.wrap(this));

			// getAccessibleContext later reuses this name as the accessible name.
			setName(hwModel.toString());
		}
	}

	protected final boolean hasFactoryAccess() {
		return FactoryManager.isAvailable();
	}

	public void updateToolTip() {
		String key = TranslatorFactory.getInstance().getDefaultBundle().getString(STRINGS[15]);
		// Formats the translated pattern with the slot number and one of the four alarm phrases.
		String msg = MessageFormatter.format(key, Integer.valueOf(hwModel.getSlot()), getAlarmText(hwModel));
		setToolTipText(msg);
	}

	public HardwareUnit getHwModel() {
		return hwModel;
	}

	protected String getAlarmText(HardwareUnit unit) {
		// Unit alarms count only when the unit supports them. E.g. zero unit alarms and two status
		// alarms give textStatusAlarm.
		boolean bAlarm = (unit.supportsUnitAlarms()) && (unit.getUnitAlarms().count() > 0);
		boolean cAlarm = unit.getStatusAlarms().count() > 0;
		if ((bAlarm) && (cAlarm)) {
			return textBothAlarms;
		}
		if (bAlarm) {
			return textBoxAlarm;
		}
		if (cAlarm) {
			return textStatusAlarm;
		}
		return textNoAlarm;
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Order matters: background, then border outline, then status oval, then the alarm icon at
		// (3,3) so it is drawn on top.
		super.paintComponent(g);
		paintBackground(hwModel, g);
		Border border = getBorder();
		if ((border instanceof DefaultBorder)) {
			PaintUtil.drawBorderShape(this, g, ((DefaultBorder) border).getClipShape());
		}
		paintStatus(hwModel, g);
		if (getIcon() != null) {
			getIcon().paintIcon(this, g, 3, 3);
		}
	}

	@Override
	protected void processMouseEvent(MouseEvent e) {
		super.processMouseEvent(e);
		// Repaints the whole radio after each mouse event so the radio's painting follows this
		// button's press and rollover state.
		this.radio.repaint();
	}

	protected void paintBackground(HardwareUnit unit, Graphics g) {
		// With FLAG zero a state color fills the shape and ends painting; with FLAG nonzero the
		// gradient is painted over it.
		boolean disable = AbstractModule.FLAG != 0;
		Color c = getStateColor(unit);
		if (c != null) {
			g.setColor(c);
			fillShape(g);
			if (!disable) {
				return;
			}
		}
		Color startColor = UiColors.themeColorPrimary;
		Color endColor = UiColors.themeColorSecondary;
		// With FLAG zero the first match wins: invalid simulated model, then selected or
		// armed-and-pressed, then greyed-out radio, then rollover; if none match, the theme colors
		// stay.
		colors: {
			if (AbstractModule.isSimulation() && (this.radio != null) && (!this.radio.isModelValid())) {
				startColor = UiColors.lightBackground;
				endColor = UiColors.selectionBackground;
				if (!disable) {
					break colors;
				}
			}
			if ((getModel().isSelected()) || ((getModel().isArmed()) && (getModel().isPressed()))) {
				startColor = UiColors.buttonBackground;
				endColor = UiColors.buttonHover;
				if (!disable) {
					break colors;
				}
			}
			if ((this.radio != null) && (this.radio.isGreyedOut())) {
				startColor = UiColors.lightBackground;
				endColor = UiColors.selectionBackground;
				if (!disable) {
					break colors;
				}
			}
			if (getModel().isRollover()) {
				startColor = UiColors.panelBackground;
				endColor = UiColors.panelBorder;
			}
		}

		// Cyclic vertical gradient from the top to the button's height; the previous paint is
		// restored afterwards so later drawing is unaffected.
		GradientPaint paint = new GradientPaint(0.0F, 0.0F, startColor, 0.0F, getHeight(), endColor, true);
		Graphics2D g2 = (Graphics2D) g;
		Paint p = g2.getPaint();
		g2.setPaint(paint);
		g2.fill(getShape());
		g2.setPaint(p);
	}

	protected void fillShape(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.fill(getShape());
	}

	public Shape getShape() {
		Border b = getBorder();
		if ((b instanceof DefaultBorder)) {
			// Zero offsets give this button's full border outline.
			return ((DefaultBorder) b).computeBorderShape(0, 0, 0, 0);
		}
		return new Rectangle(0, 0, getWidth(), getHeight());
	}

	protected void paintStatus(HardwareUnit unit, Graphics g) {
		int size = PaintUtil.scaled(8);
		int height = size;
		// Centers the oval, since the +1 and -1 cancel: with width 17 and size 8, x = 1 + 4 - 1 =
		// 4.
		int x = 1 + (getWidth() - size) / 2 - 1;
		int y = 1 + (getHeight() - height) / 2 - 1;

		// Keeps whether antialiasing was on so it can be restored after the oval is drawn.
		boolean useAntialias = setAntialias(g, true);
		fillStatusOval(g, unit, x, y, size, height);
		drawStatusOval(g, unit, x, y, size, height);
		setAntialias(g, useAntialias);
	}

	protected void fillStatusOval(Graphics g, HardwareUnit unit, int x, int y, int width, int height) {
		g.setColor(getFillColor(unit));
		g.fillOval(x + this.offset, y + this.offset, width, height);
	}

	protected void drawStatusOval(Graphics g, HardwareUnit unit, int x, int y, int width, int height) {
		g.setColor(getOutlineColor(unit));
		g.drawOval(x + this.offset, y + this.offset, width, height);
	}

	protected Color getFillColor(HardwareUnit unit) {
		// Grey fill when the unit has no parent, is neither in use nor reserved, the radio does
		// not exist or is inactive, or a simulation runs with an invalid model; white otherwise.
		return ((unit.getParentUnit() == null) || (((!unit.isInUse()) && (!unit.isReserved())) || (!this.radio.exists())
				|| (!this.radio.isActive())
				|| ((!AbstractModule.isNotSimulation()) && (!this.radio.isModelValid()))))
						? PaintUtil.inactiveFillColor
						: Color.white;
	}

	@Override
	public boolean isEnabled() {
		// Only mode flag 0 enables the button; the same flag switches getStateColor between
		// selection tint and display-state colors.
		return (this.radio != null) && (this.radio.getModeFlag() == 0);
	}

	protected Color getOutlineColor(HardwareUnit unit) {
		// Same test as the fill color, without the parent-unit check.
		return ((!unit.isInUse()) && (!unit.isReserved())) || (!this.radio.exists()) || (!this.radio.isActive())
				|| ((!AbstractModule.isNotSimulation()) && (!this.radio.isModelValid()))
						? PaintUtil.inactiveOutlineColor
						: Color.black;
	}

	protected boolean setAntialias(Graphics g, boolean value) {
		Object old = ((Graphics2D) g).getRenderingHint(antialiasKey);
		((Graphics2D) g).setRenderingHint(antialiasKey, value ? antialiasOn : antialiasOff);
		// Returns the previous state, not the new one, so callers can restore it.
		return old == antialiasOn;
	}

	protected Color getStateColor(HardwareUnit unit) {
		if (this.radio == null) {
			return null;
		}
		// In mode 0 only a unit matching the cabinet's selection is tinted. In other modes the
		// display state picks the error, edited or highlighted color, and any other state gives
		// null so the gradient is painted.
		if (this.radio.getModeFlag() == 0) {
			if (PaintUtil.matchesUnit(unit, this.radio.getCabinet().getSelection(), 1)) {
				return UiColors.gridLine;
			}
			return null;
		}

		switch (unit.getDisplayState())

		{
		case ERROR:
			return UiColors.errorColor;

		case EDITED:
			return PaintUtil.editedColor;

		case HIGHLIGHTED:
			return UiColors.gridLine;

		default:
			return null;
		}
	}

	@Override
	public Object accept(ModuleVisitor visitor, int mode, Object arg) {
		// Double dispatch: the visitor's visitModuleButton receives this button.
		return visitor.visitModuleButton(this, mode, arg);
	}

	public ViewEvent postEvent(Object target, Object other, int type, int mode) {
		return dispatchEvent(new ViewEvent(target, other, type, mode));
	}

	/**
	 * Delivered synchronously; the event passed in is returned.
	 */
	public final ViewEvent dispatchEvent(ViewEvent e) {
		if (this.guiListener != null) {
			this.guiListener.onEvent(this, e);
		}
		return e;
	}

	@Override
	public void onEvent(Object source, ViewEvent e) {
		boolean disable = AbstractModule.FLAG != 0;
		// Ignores events this button posted, so its own click does not deselect it.
		if ((e.getSource() == this) || (source == this)) {
			return;
		}
		alarmUpdate: {
			deselect: {
				// With FLAG zero: type 1 deselects; type 4 deselects, refreshes the radio's chain
				// selection when the source is a ModuleUnit matching this unit, and repaints; type
				// 9 updates the alarm; types 10 and 11 clear the alarm or deselect; others are
				// ignored. With FLAG nonzero, most cases go on into the steps after them.
				switch (e.getType()) {
				case 1:
					setSelected(false);
					if (disable) {
						break;
					}
					return;
				case 4:
					break deselect;
				case 9:
					break alarmUpdate;
				case 10:
					refresh();
					return;
				case 11:
					break;
				default:
					return;
				}
				setSelected(false);
				if (!disable) {
					return;
				}
			}
			setSelected(false);
			if ((source instanceof ModuleUnit) && PaintUtil.matchesUnit(this.hwModel, source, 1)) {
				this.radio.refreshChainSelection();
			}
			repaint();
			if (!disable) {
				return;
			}
		}
		updateAlarm(e);
		if (!disable) {
			return;
		}
		refresh();
	}

	protected final void updateAlarm(ViewEvent viewEvent) {
		if (isAlarmFor(viewEvent)) {
			// The alarm code from AlarmHelper becomes alarmType.
			setAlarmSelected(AlarmHelper.getAlarmCode(viewEvent));
			if (AbstractModule.FLAG != 0) {
				clearAlarm();
			}
		} else {
			clearAlarm();
		}

		// The icon is applied on both paths, so clearing the alarm also removes the icon.
		applyIcon(getAlarmIcon());
	}

	protected final void refresh() {
		// getAlarmIcon returns null after clearing, so the icon is removed as well.
		clearAlarm();
		applyIcon(getAlarmIcon());
	}

	public final Icon getAlarmIcon() {
		if (isAlarmSelected()) {
			// Types 0 to 3 select icons by bundle key; any other type gives no icon.
			switch (this.alarmType)

			{
			case 0:
				return messages.getIcon(STRINGS[36]);
			case 1:
				return messages.getIcon(STRINGS[39]);
			case 2:
				return messages.getIcon(STRINGS[37]);
			case 3:
				return messages.getIcon(STRINGS[38]);
			}

		}

		return null;
	}

	/**
	 * The same icon is set for every button state so it stays visible when the button is selected,
	 * pressed or hovered.
	 */
	private void applyIcon(Icon i) {
		setIcon(i);
		setSelectedIcon(i);
		setRolloverIcon(i);
		setPressedIcon(i);
		setRolloverSelectedIcon(i);
	}

	protected void clearAlarm() {
		// Repaints only on an actual change; ModuleBorder draws an alarm outline from this flag.
		if (isAlarmSelected()) {
			this.alarmSelected = false;
			this.alarmType = -1;
			repaint();
		}
	}

	public boolean isAlarmSelected() {
		return this.alarmSelected;
	}

	protected final boolean isAlarmFor(ViewEvent viewEvent) {
		// Without an event or a model there is no match.
		if ((viewEvent == null) || (this.hwModel == null)) {
			return false;
		}
		try {
			BtsAlarm alarm = AlarmHelper.getRpAlarm(viewEvent);

			// An alarm for which hasAlarmCode is true is not treated as this unit's alarm.
			if (AlarmHelper.hasAlarmCode(alarm)) {
				return false;
			}
			return AlarmHelper.matchesUnit(alarm, this.hwModel);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void clearGUIListener() {
		this.guiListener = null;
	}

	@Override
	public void setGUIListener(GuiListener listener) {
		this.guiListener = listener;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A selected button registers with the cabinet first; then a type 1 event is posted with
		// mode 1 when selected and 2 when not.
		if (isSelected()) {
			this.radio.getCabinet().setSelected(this);
		}
		postEvent(this, null, 1, isSelected() ? 1 : 2);
	}

	@Override
	public void onPropertyAction(PropertyAction buffer) {

	}

	@Override
	public String getDescription() {
		// Needs a model with a parent unit; the parent's name and the unit label fill the
		// STRINGS[34] pattern.
		String text = this.hwModel.getParentUnit().getName() + " " + this.hwModel.getLabel();
		text = MessageFormatter.format(STRINGS[34], text);
		return text;
	}

	@Override
	public void populateProperties(PropertyList list) {
		boolean disable = AbstractModule.FLAG != 0;
		// Rows are added in a fixed order: base, firing, alarmX, name, serial, address, remark,
		// MHz, license, levels, note.
		addBaseProperties(list);
		firing: {
			// Unsupported firing gives a single translated row. Supported firing shows blank for a
			// null state or one matching STRINGS[24]; otherwise boolText shows whether the state
			// equals STRINGS[25].
			if (!this.hwModel.isFiringSupported()) {
				list.addProperty(messages.getString(STRINGS[18]), messages.getString(STRINGS[31]));
				if (!disable) {
					break firing;
				}
			}
			String firngState = this.hwModel.getFiringState();
			list.addProperty(messages.getString(STRINGS[32]),
					(firngState == null) || (STRINGS[24].equalsIgnoreCase(firngState)) ? ""
							: boolText(STRINGS[25].equals(firngState)));
		}
		alarmX: {
			// Same pattern as firing, using the alarmX keys.
			if (!this.hwModel.isAlarmXSupported()) {
				list.addProperty(messages.getString(STRINGS[22]), messages.getString(STRINGS[27]));
				if (!disable) {
					break alarmX;
				}
			}
			String alarmXStatus = this.hwModel.getAlarmXStatus();
			list.addProperty(messages.getString(STRINGS[28]),
					(alarmXStatus == null) || (STRINGS[30].equalsIgnoreCase(alarmXStatus)) ? ""
							: boolText(STRINGS[16].equals(alarmXStatus)));
		}
		addNameProperty(list);
		addSerialProperty(list);

		addAddressProperty(list);
		addRemarkProperty(list);
		addMhzProperty(list);
		license: {
			// A license state comes first and, with FLAG zero, the license-text row is skipped. A
			// state equal, ignoring case, to the translated STRINGS[26] is shown as the translated
			// STRINGS[23].
			if (this.hwModel.hasLicenseState()) {
				String licenseText = messages.getString(STRINGS[26]).equalsIgnoreCase(this.hwModel.getLicenseState())
						? messages.getString(STRINGS[23])
						: this.hwModel.getLicenseState();
				list.addProperty(messages.getString(STRINGS[21]), licenseText);
				if (!disable) {
					break license;
				}
			}
			if ((this.hwModel.getLicenseText() != null) && (!this.hwModel.getLicenseText().isEmpty())) {
				String licenseText = "".equalsIgnoreCase(this.hwModel.getLicenseText())
						? messages.getString(STRINGS[20])
						: this.hwModel.getLicenseText();
				list.addProperty(messages.getString(STRINGS[29]), licenseText);
			}
		}

		if (this.hwModel.hasLevels()) {
			float negLevel = this.hwModel.getNegativeLevel();
			// -1.0 marks an unset level; comparing bit patterns makes the test exact, so -1.0 is
			// hidden while -0.5 is shown.
			if (Float.floatToIntBits(negLevel) != Float.floatToIntBits(-1.0F)) {
				list.addProperty(messages.getString(STRINGS[17]), String.valueOf(negLevel));
			}
			float posLevel = this.hwModel.getPositiveLevel();
			if (Float.floatToIntBits(posLevel) != Float.floatToIntBits(-1.0F)) {
				list.addProperty(messages.getString(STRINGS[19]), String.valueOf(posLevel));
			}
		}

		addNoteProperty(list);
	}

	protected void addBaseProperties(PropertyList list) {
	}

	protected void addNameProperty(PropertyList list) {
		String name = this.hwModel.getUnitName();
		// The name row is always added, falling back to STRINGS[13]; the serial, address, remark,
		// MHz and note rows are skipped when their text is invalid.
		name = isValidText(name) ? name : STRINGS[13];
		list.addProperty(messages.getString(STRINGS[14]), name);
	}

	protected void addSerialProperty(PropertyList list) {
		String serial = this.hwModel.getSerialNumber();
		if (isValidText(serial)) {
			list.addProperty(messages.getString(STRINGS[3]), serial);
		}
	}

	protected void addAddressProperty(PropertyList list) {
		String address = this.hwModel.getAddress();
		if (isValidText(address)) {
			list.addProperty(messages.getString(STRINGS[40]), address);
		}
	}

	protected void addRemarkProperty(PropertyList list) {
		String remark = this.hwModel.getRemark();
		if (isValidText(remark)) {
			list.addProperty(messages.getString(STRINGS[33]), remark);
		}
	}

	protected void addMhzProperty(PropertyList list) {
		String mhz = this.hwModel.getMhz();
		// The MHz text is parsed as a flag and shown through boolText, but only when the unit says
		// MHz applies.
		if ((isValidText(mhz)) && (this.hwModel.isMhzApplicable())) {
			list.addProperty(messages.getString(STRINGS[35]), boolText(HardwareUnit.parseFlag(mhz)));
		}
	}

	protected void addNoteProperty(PropertyList list) {
		String note = this.hwModel.getNote();
		if (isValidText(note))
			list.addProperty(messages.getString(STRINGS[2]), note);
	}

	protected boolean isValidText(String text) {
		// Null, empty and STRINGS[12] all count as missing.
		if ((text == null) || (text.isEmpty()) || (STRINGS[12].equals(text))) {
			return false;
		}
		return true;
	}

	private static String boolText(boolean value) {
		if (value) {
			return messages.getString(STRINGS[0]);
		}
		return messages.getString(STRINGS[1]);
	}

	@Override
	public PropertySheet getProperties() {
		return null;
	}

	@Override
	public void onPropertyEvent(PropertyEvent descriptor) {

	}

	@Override
	public void scale() {
	}

	@Override
	public Object visitSite(ModuleSite module, int mode, Object arg) {
		return null;
	}

	@Override
	public Object visitCabinet(ModuleCabinet module, int mode, Object arg) {
		return null;
	}

	@Override
	public Object visitRadio(ModuleRadio module, int mode, Object arg) {
		return null;
	}

	@Override
	public Object visitFHA(ModuleFHA module, int mode, Object arg) {
		return null;
	}

	@Override
	public Object visitGPS(ModuleGPS module, int mode, Object arg) {
		return null;
	}

	@Override
	public Object visitSystem(ModuleSystem module, int mode, Object arg) {
		return null;
	}

	@Override
	public Object visitSystemSubTRS(ModuleSystemSubTRS module, int mode, Object arg) {
		return null;
	}

	@Override
	public Object visitMHA(ModuleMHA module, int mode, Object arg) {
		return null;
	}

	@Override
	public Object visitTilt(ModuleTiltImpl module, int mode, Object arg) {
		return null;
	}

	@Override
	public Object visitRae(ModuleRaeImpl module, int mode, Object arg) {
		return null;
	}

	@Override
	public Object visitCell(ModuleCell module, int mode, Object arg) {
		return null;
	}

	@Override
	public Object visitCellGroup(ModuleCellGroup module, int mode, Object arg) {
		return null;
	}

	@Override
	public Object visitOverlayArea(OverlayArea module, int mode, Object arg) {
		return null;
	}

	@Override
	public Object visitModuleButton(ModuleButton module, int mode, Object arg) {
		return null;
	}

	@Override
	public Object visitModulePanel(ModulePanel module, int mode, Object arg) {
		return null;
	}

	@Override
	public boolean isRemovable() {
		return false;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		boolean disable = AbstractModule.FLAG != 0;
		String propertyName = event.getPropertyName();
		int kind = -1;
		// STRINGS[6] refreshes the tooltip, STRINGS[4] and STRINGS[5] refresh the active property
		// editor, and any other name is ignored.
		if (propertyName.equals(STRINGS[6])) {
			kind = 0;
		} else if (propertyName.equals(STRINGS[4])) {
			kind = 1;
		} else if (propertyName.equals(STRINGS[5])) {
			kind = 2;
		}
		switch (kind) {
		case 0:
			updateToolTip();
			if (disable) {
				break;
			}
			return;
		case 1:
		case 2:
			break;
		default:
			return;
		}
		// The editor is refreshed only while this button is selected and an editor is active.
		if (isSelected() && getCurrentEditor() != null) {
			getCurrentEditor().refresh(this);
		}
	}

	protected final PropertyEditor getCurrentEditor() {
		PropertyEditor editor = null;
		try {
			// Any exception along the factory chain yields null.
			editor = FactoryManager.getInstance().getCurrentFactory().getPropertyViews().getActiveEditor();
		} catch (Exception e) {
		}
		return editor;
	}

	public boolean isFirstSlot() {
		// Slot 1 changes both the border shape and the top edge.
		return this.hwModel.getSlot() == 1;
	}

	public boolean isAtBottom() {
		// True when the bottom edge meets the radio's height, or its height minus the bottom inset
		// when not stacked. E.g. y 34 plus height 17 gives 51, so an unstacked radio 53 high with
		// inset 2 gives true.
		if (getLocation().y + getHeight() == (this.radio.getRadio().isStacked() ? this.radio.getHeight()
				: this.radio.getHeight() - this.radio.getInsets().bottom)) {
			return true;
		}
		return false;
	}

	public void setAlarmSelected(int type) {
		this.alarmSelected = true;
		this.alarmType = type;

		// Selects the chain tab and cell selection holding the parent unit, only when they are not
		// already selected, before scrolling.
		if ((this.hwModel != null) && (this.radio != null)) {
			HwUnit2 hwUnit2 = this.hwModel.getParentUnit();
			ChainTab chainTab = this.radio.getCabinet().findChainTab(hwUnit2.getRack(), hwUnit2.getShelf(),
					hwUnit2.getPosition());
			if ((chainTab != null) && (!chainTab.isSelected())) {
				chainTab.select((HardwareElement) null);
			}
			CellSelection cellSelection = this.radio.getCabinet().findCellSelection(hwUnit2);
			if ((cellSelection != null) && (!cellSelection.isSelected())) {
				cellSelection.select((HardwareElement) null);
			}
		}

		// Scrolls with y set to 0 while x keeps the parent-relative value.
		Rectangle bounds = getBounds();
		bounds.y = 0;
		scrollRectToVisible(bounds);
	}

	@Override
	public JPopupMenu getComponentPopupMenu() {
		// No menu while hidden, without a model, or when no factory is available.
		if ((!isShowing()) || (this.hwModel == null) || (!hasFactoryAccess())) {
			return null;
		}
		return createPopupMenu();
	}

	protected final JPopupMenu createPopupMenu() {
		// A new one-item menu is built on each request; the help action gets a null marker.
		HelpAction help = new HelpAction(this, ComponentActionIds.HELP, null);
		JPopupMenu menu = new JPopupMenu();
		menu.add(help);
		return menu;
	}

	@Override
	public Object visitFSP(ModuleFSP module, int mode, Object arg) {
		return null;
	}

	@Override
	protected void processEvent(AWTEvent e) {
		super.processEvent(e);
		// 1004 is FocusEvent.FOCUS_GAINED; gaining focus scrolls this button's own area, placed at
		// origin 0,0, into view.
		if (e.getID() == 1004) {
			Rectangle bounds = getBounds();
			bounds.x = 0;
			bounds.y = 0;
			scrollRectToVisible(bounds);
		}
	}

	@Override
	public AccessibleContext getAccessibleContext() {
		// The context is created and named once; the description is rebuilt on every call from the
		// bean properties of this button and its model.
		if (this.accessibleContext == null) {
			this.accessibleContext = super.getAccessibleContext();

			this.accessibleContext.setAccessibleName(getName());
		}
		Set properties = com.nokia.em.bts.common.util.BeanPropertyCollector.collectObjectProperties(this);
		properties.addAll(com.nokia.em.bts.common.util.BeanPropertyCollector.collectObjectProperties(this.hwModel));
		this.accessibleContext.setAccessibleDescription(properties.toString());
		return this.accessibleContext;
	}

	/**
	 * Border whose outline follows slot position and stacking, drawn again in the error text color
	 * while an alarm is selected.
	 */
	private class ModuleBorder extends DefaultBorder {
		private ModuleBorder() {
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			super.paintBorder(c, g, x, y, width, height);
			if (ModuleButton.this.alarmSelected) {
				g.setColor(UiColors.errorText);
				Graphics2D g2 = (Graphics2D) g;
				g2.draw(getBorderShape());
			}
		}

		@Override
		protected void drawTopEdge(Graphics2D g) {
			// The top line stops 6 pixels short of the width on slot 1 and 2 pixels short
			// elsewhere.
			int extra = ModuleButton.this.isFirstSlot() ? 6 : 2;
			g.drawLine(1, 1, this.component.getWidth() - extra, 1);
		}

		@Override
		protected Shape getBorderShape() {
			if (ModuleButton.this.isFirstSlot()) {
				return super.getBorderShape();
			}

			// Slots after the first start the shape 1 pixel lower and end it 1 pixel higher when
			// PaintUtil.shouldInset allows.
			int inset = PaintUtil.shouldInset(ModuleButton.this, 1) ? 1 : 0;
			return computeBorderShape(0, inset, -1, -1 - inset);
		}

		@Override
		public Shape computeBorderShape(int x, int y, int width, int height) {
			boolean disable = AbstractModule.FLAG != 0;
			// With FLAG zero, a selected cabinet with an unstacked parent gives an open shape with
			// both extensions -1. Otherwise the top extension is 7, and the first match decides: a
			// stacked parent with other than one module stays open; slot 1 is full, one pixel
			// wider and taller, with bottom extension 5; an unstacked bottom button is full with
			// bottom extension 1; anything else stays open.
			boolean isInvisibleRadioSlot = ModuleButton.this.radio.getCabinet().isCabinetSelected();

			boolean shouldDrawFullShape = false;

			int topExt = -1;
			int bottomExt = -1;

			if ((!isInvisibleRadioSlot) || (ModuleButton.this.hwModel.getParentUnit().isStacked())) {
				topExt = 7;

				if (ModuleButton.this.hwModel.getParentUnit().isStacked()
						&& ModuleButton.this.hwModel.getParentUnit().getModuleCount() != 1) {
					shouldDrawFullShape = false;
					if (!disable) {
						return PaintUtil.buildShape(ModuleButton.this, x, y, shouldDrawFullShape ? width + 1 : width,
								shouldDrawFullShape ? height + 1 : height, shouldDrawFullShape, topExt, bottomExt);
					}
				}

				if (ModuleButton.this.isFirstSlot()) {
					shouldDrawFullShape = true;
					bottomExt = 5;
					if (!disable) {
						return PaintUtil.buildShape(ModuleButton.this, x, y, shouldDrawFullShape ? width + 1 : width,
								shouldDrawFullShape ? height + 1 : height, shouldDrawFullShape, topExt, bottomExt);
					}
				}

				if (ModuleButton.this.isAtBottom() && !ModuleButton.this.hwModel.getParentUnit().isStacked()) {
					shouldDrawFullShape = true;
					bottomExt = 1;
				}
			}
			return PaintUtil.buildShape(ModuleButton.this, x, y, shouldDrawFullShape ? width + 1 : width,
					shouldDrawFullShape ? height + 1 : height, shouldDrawFullShape, topExt, bottomExt);
		}
	}
}
