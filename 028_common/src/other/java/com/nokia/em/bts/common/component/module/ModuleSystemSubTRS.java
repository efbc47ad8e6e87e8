/*
 * Represents one module slot inside a module system of a cabinet view as a component tied to a
 * ModuleModel held in modelRef. Attaching a model through setHwModel registers this component as a
 * property listener, and later model changes arrive in propertyChange, which relayouts the parent,
 * refreshes actions and notifies listeners. Icons come from a priority chain (override,
 * commissioning status, module type) whose keys, like the property names and resource keys, are
 * looked up by index in stringTable, which the static initializer fills once at class load. The
 * size, the border shape and the details and info panels depend on the parent ModuleSystem's
 * layout flags and the shared BaseComponent.flowFlag.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.beans.PropertyChangeEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.border.EmptyBorder;

import com.nokia.em.bts.common.component.ComponentActionIds;
import com.nokia.em.bts.common.component.ComponentEvent2;
import com.nokia.em.bts.common.component.xml.XmlComponent2;
import com.nokia.em.bts.common.component.xml.XmlElement;
import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.ModuleModel;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.em.bts.common.view.properties.DetailsProperties;
import com.nokia.em.bts.common.view.properties.EventProperties;
import com.nokia.em.bts.coreasset.configuration.ModelObject;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;
import com.nokia.em.poseidon.frameworks.alarm.Alarm;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.PanelStyles;
import com.nokia.widgets.infotip.InfoTip;
import com.nokia.widgets.labels.StatusLabel;
import com.nokia.widgets.layout.ButtonRowLayout;

public class ModuleSystemSubTRS extends BaseComponent {

	private static final long serialVersionUID = 1L;

	/**
	 * Only index 1 is reported as selected, and id 1 is the one getIconAt and getAlarmIcon resolve
	 * to the primary icon.
	 */
	private int[] selectedIndices = { 1 };

	/**
	 * Created lazily by createTipPanel on the first non-error fillInfoPanel and reused afterwards;
	 * package-private so TipAction can set its tip window content.
	 */
	InfoTip infoTip;

	/**
	 * Holds the 39 strings used below as property names, icon keys and resource keys; every entry
	 * is written once by the static initializer before any instance exists, and methods refer to
	 * them only by index.
	 */
	private static final String[] stringTable = new String[39];
	static {
		String[] tmpST = stringTable;
		int tmpStrIdx = 0;
		String tmpStr = "";
		// tmpStrMode is the loop's state: -1 selects the default branch, which stores index 0;
		// each mode n stores index n+1 and moves to n+1; mode 37 stores index 38; and -2 stops the
		// loop.
		int tmpStrMode = -1;
		/*
		 * Each pass decodes one string and stores it in the string table
		 */
		do { // Iterate string table construction

			// Character-by-character decoding of the current string.
			char[] tmpStrToChar = tmpStr.toCharArray();
			// Both names refer to one buffer, so each transformed character overwrites its source
			// in place.
			char[] tmpStrNewChar = tmpStrToChar;
			int tmpStrIdx2 = 0;
			int charLen = tmpStrToChar.length;
			int charCrp;
			// Strings of at most one character are decoded once before the length check
			if (charLen <= 1)
				charCrp = 0;
			else
				charCrp = 1;

			while (charCrp == 0 || tmpStrIdx2 < charLen) { // Character-by-character decoding
				char currChar = tmpStrNewChar[tmpStrIdx2];
				// Each character is XORed with one of five key values chosen by its position
				// modulo 5, so the key pattern repeats every five characters.
				switch (tmpStrIdx2 % 5) {
				case 0:
					currChar = (char) (currChar ^ 47);
					break;
				case 1:
					currChar = (char) (currChar ^ 118);
					break;
				case 2:
					currChar = (char) (currChar ^ 76);
					break;
				case 3:
					currChar = (char) (currChar ^ 10);
					break;
				default:
					currChar = (char) (currChar ^ 53);
				}
				tmpStrNewChar[tmpStrIdx2] = currChar;
				tmpStrIdx2++;
				charCrp = 1;
			}
			// Interning makes the stored entry the canonical String instance for its contents.
			tmpStr = (new String(tmpStrNewChar)).intern();
			switch (tmpStrMode) {
			case 0:
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 2;
				tmpStr = "";
				tmpStrMode = 1;
				break;

			case 1:
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 3;
				tmpStr = "";
				tmpStrMode = 2;
				break;

			case 2:
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 4;
				tmpStr = "";
				tmpStrMode = 3;
				break;

			case 3:
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 5;
				tmpStr = "";
				tmpStrMode = 4;
				break;

			case 4:
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 6;
				tmpStr = "";
				tmpStrMode = 5;
				break;

			case 5:
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 7;
				tmpStr = "";
				tmpStrMode = 6;
				break;

			case 6:
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 8;
				tmpStr = "";
				tmpStrMode = 7;
				break;

			case 7:
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 9;
				tmpStr = "";
				tmpStrMode = 8;
				break;

			case 8:
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 10;
				tmpStr = "";
				tmpStrMode = 9;
				break;

			case 9:
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 11;
				tmpStr = "";
				tmpStrMode = 10;
				break;

			case 10:
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 12;
				tmpStr = "";
				tmpStrMode = 11;
				break;

			case 11:
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 13;
				tmpStr = "";
				tmpStrMode = 12;
				break;

			case 12:
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 14;
				tmpStr = "";
				tmpStrMode = 13;
				break;

			case 13:
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 15;
				tmpStr = "";
				tmpStrMode = 14;
				break;

			case 14:
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 16;
				tmpStr = "";
				tmpStrMode = 15;
				break;

			case 15:
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 17;
				tmpStr = "";
				tmpStrMode = 16;
				break;

			case 16:
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 18;
				tmpStr = "";
				tmpStrMode = 17;
				break;

			case 17:
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 19;
				tmpStr = "";
				tmpStrMode = 18;
				break;

			case 18:
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 20;
				tmpStr = "";
				tmpStrMode = 19;
				break;

			case 19:
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 21;
				tmpStr = "";
				tmpStrMode = 20;
				break;

			case 20:
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 22;
				tmpStr = "";
				tmpStrMode = 21;
				break;

			case 21:
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 23;
				tmpStr = "";
				tmpStrMode = 22;
				break;

			case 22:
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 24;
				tmpStr = "";
				tmpStrMode = 23;
				break;

			case 23:
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 25;
				tmpStr = "";
				tmpStrMode = 24;
				break;

			case 24:
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 26;
				tmpStr = "";
				tmpStrMode = 25;
				break;

			case 25:
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 27;
				tmpStr = "";
				tmpStrMode = 26;
				break;

			case 26:
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 28;
				tmpStr = "";
				tmpStrMode = 27;
				break;

			case 27:
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 29;
				tmpStr = "";
				tmpStrMode = 28;
				break;

			case 28:
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 30;
				tmpStr = "";
				tmpStrMode = 29;
				break;

			case 29:
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 31;
				tmpStr = "";
				tmpStrMode = 30;
				break;

			case 30:
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 32;
				tmpStr = "";
				tmpStrMode = 31;
				break;

			case 31:
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 33;
				tmpStr = "";
				tmpStrMode = 32;
				break;

			case 32:
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 34;
				tmpStr = "";
				tmpStrMode = 33;
				break;

			case 33:
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 35;
				tmpStr = "";
				tmpStrMode = 34;
				break;

			case 34:
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 36;
				tmpStr = "";
				tmpStrMode = 35;
				break;

			case 35:
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 37;
				tmpStr = "";
				tmpStrMode = 36;
				break;

			case 36:
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 38;
				tmpStr = "";
				tmpStrMode = 37;
				break;

			default: // Store the first string and continue with the next one
				tmpST[tmpStrIdx] = tmpStr;
				tmpST = stringTable;
				tmpStrIdx = 1;
				tmpStr = "";
				tmpStrMode = 0;
				break;

			case 37: // Store the last string and end the table construction
				tmpST[tmpStrIdx] = tmpStr;
				// Total stores: one in the default branch, 37 in cases 0 to 36 and this one, which
				// together fill indices 0 to 38.
				tmpST = null;
				tmpStrIdx = 0;
				tmpStr = null;
				tmpStrMode = -2;
				break;
			}

		} while (tmpStrMode != -2); // Iterate string table construction
	}

	/**
	 * Narrows the superclass XML object; getXML below delegates here, so both return the same
	 * XmlComponent2.
	 */
	public XmlComponent2 getXmlComponent() {
		return (XmlComponent2) super.getXML();
	}

	@Override
	public void updateUI() {
		// Installs a fresh UI delegate from ModuleSystemSubTRSUI each time updateUI is called.
		setUI(ModuleSystemSubTRSUI.createUI(this));
	}

	/**
	 * Returns null for an empty slot; otherwise the model's configuration must be a
	 * ModuleConfiguration for the cast to succeed.
	 */
	public ModuleConfiguration getConfiguration() {
		if (isEmptySlot())
			return null;
		return (ModuleConfiguration) getModuleModel().getConfiguration();
	}

	@Override
	public void setHwModel(HwModel model) {
		// Comparing with the current model first keeps a repeated call from registering the
		// listeners a second time.
		ModuleModel m = getModuleModel();
		if (m == model)
			return;

		// Listeners are removed from the old model only on the path that clears the model to null.
		if (model == null && m != null) {
			m.removePropertyChangeListener(stringTable[35], this);
			m.removePropertyChangeListener(stringTable[36], this);
		}

		super.setHwModel(model);

		// The new model's changes reach this component through propertyChange.
		if (model != null) {
			model.addPropertyChangeListener(stringTable[34], this);
			model.addPropertyChangeListener(stringTable[37], this);
		}
	}

	@Override
	protected void updateName() {
		// The component name follows the label text only when isValidName accepts it; otherwise
		// the previous name stays.
		String l = getLabelText();
		if (isValidName(l)) {
			setName(l);
		}
	}

	@Override
	public final Dimension getModuleSize() {
		// Base size from BorderUtil: the single-box radio size when the cabinet is a single box or
		// module system 1 has a single-box model, else the size registered for this class. Copying
		// into a new Dimension lets width and height change below without touching the size
		// BorderUtil returned.
		Dimension dim = null;
		if (!getCabinet().isSingleBoxCabinet())
		{
			if (getCabinet().getModuleSystem(1) != null
					&& getCabinet().getModuleSystem(1).hasModel()
					&& getCabinet().getModuleSystem(1).getSystemModel()
							.isSingleBox()) {
				dim = new Dimension(
						BorderUtil
								.getSize(SingleBoxModuleRadio.class));
			} else {
				dim = new Dimension(
						BorderUtil
								.getSize(this.getClass()));
			}
		} else
		{
			dim = new Dimension(
					BorderUtil
							.getSize(SingleBoxModuleRadio.class));
		}

		ModuleSystem sys = (ModuleSystem) this.getParent();

		// Rack and full-width layouts take their height from the ModuleFSP size plus one; for
		// example a ModuleFSP height of 40 gives 41.
		Dimension rackSubTRSDim = BorderUtil.getSize(ModuleFSP.class);

		if (sys != null && sys.getSystemModel() != null) {
			if (sys.getSystemModel().isRackLayout()) {
				int height = rackSubTRSDim.height;
				dim.height = height + 1;
				// Without flowFlag a rack layout keeps the base width and returns here, skipping
				// the full-width check.
				if (!BaseComponent.flowFlag)
					return dim;
			}
			if (sys.getSystemModel().isFullWidthLayout()) {
				// Full-width layout stretches the slot to the parent's current width.
				dim.width = sys.getWidth();

				int height = rackSubTRSDim.height;
				dim.height = height + 1;
			}
		}

		return dim;
	}

	@Override
	public Insets getModuleInsets() {
		return new Insets(0, 0, 0, 0);
	}

	public ModuleModel getModuleModel() {
		// Casts the model reference held by the superclass; it is null when no model is set, which
		// several callers test for.
		return (ModuleModel) modelRef;
	}

	@Override
	protected void syncModelValue() {
		if (isEmptySlot())
			return;
		// Empty slots keep the previous modelValue.
		modelValue = getModuleModel().getValue();
	}

	@Override
	public boolean isModuleEnabled() {
		if (isEmptySlot())
			return false;
		return getModuleModel().isEnabled();
	}

	/**
	 * Highlighting is a cabinet-wide client property, so every module in the same cabinet reports
	 * the same value; outside a cabinet it is always false.
	 */
	public boolean isHighlighted() {
		if (!isInCabinet())
			return false;
		return Boolean.TRUE.equals(getCabinet().getClientProperty(
				stringTable[14]));
	}

	@Override
	public int[] getSelectedIndices() {
		return selectedIndices;
	}

	@Override
	protected Icon getIconAt(int id) {
		switch (id) {
		case 1:
			return getPrimaryIcon();
		default:
			return null;
		}
	}

	@Override
	public Icon getPrimaryIcon() {
		if (isIconHidden())
			return null;
		return getDefaultIcon();
	}

	/**
	 * Priority: empty or virtual slots show nothing, an override icon wins next, an error
	 * suppresses every remaining icon, then comes the commissioning status icon, then the
	 * type-specific special icon.
	 */
	protected Icon getDefaultIcon() {
		if (isEmptySlot() || isVirtual())
			return null;

		Icon icon = getOverrideIcon();
		if (icon != null)
			return icon;

		if (hasError())
			return null;

		icon = getStatusIcon();
		if (icon != null)
			return icon;

		icon = getSpecialIcon();
		if (icon != null)
			return icon;

		return null;
	}

	protected Icon getSpecialIcon() {
		// Only module type 71 has a special icon; every other type yields null, which ends
		// getDefaultIcon's chain with no icon.
		int mdlCode = getModuleModel().getModuleType();
		switch (mdlCode) {
		case 71:
			return loadIcon(stringTable[38]);
		default:
			return null;
		}
	}

	protected Icon getStatusIcon() {
		return chooseIcon(stringTable[26], stringTable[25]);
	}

	protected Icon getInfoIcon() {
		return chooseIcon(stringTable[23], stringTable[22]);
	}

	/**
	 * Shared by the status and info icons, which differ only in the keys passed: NOT_COMMISSIONED
	 * loads idNotComm, UNKNOWN loads idUnknown, and COMMISSIONED or any other state shows no icon.
	 */
	private Icon chooseIcon(String idNotComm, String idUnknown) {
		if (isEmptySlot() || hasError() || isVirtual())
			return null;
		switch (getModuleModel().getCommissioningState()) {
		case NOT_COMMISSIONED:
			return loadIcon(idNotComm);
		case COMMISSIONED:
			return null;
		case UNKNOWN:
			return loadIcon(idUnknown);
		default:
			return null;
		}
	}

	@Override
	public void guiActionPerformed(ComponentEvent2 evt) {
		// Only action id 25 is handled, by showing a resource text message; other ids are ignored.
		switch (evt.getId()) {
		case 25:
			showMessage(getResourceText(stringTable[24]));
			break;

		}
	}

	@Override
	public void refreshOnEvent(Object source, ViewEvent event) {
		// flowFlag is read once, so every branch for this event uses the same value.
		boolean _b = BaseComponent.flowFlag;

		resetState();

		switch (event.getType()) {
		// These event types clear the selection and always repaint; model data and children are
		// refreshed from the event only when flowFlag is set.
		case 1:
		case 2:
		case 4:
		case 5:
		case 11:
		case 12:
			setSelected(false);
			if (_b) {
				updateFromEvent(event);
				refreshChildren();
			}
			repaint();
			break;

		// Type 9 always takes the event data, but refreshes children only with flowFlag.
		case 9:
			updateFromEvent(event);
			if (_b)
				refreshChildren();
			repaint();
			break;

		case 10:
			refreshChildren();
			repaint();
			break;

		default:
			repaint();
		}
	}

	@Override
	public Icon getTypeIcon(int type) {
		// The listed types have no type icon; unlisted types fall back to the generic key at index
		// 17, so a new module type shows that icon until it gets its own case.
		switch (type) {
		case 27:
		case 28:
		case 39:
		case 66:
		case 68:
		case 69:
		case 70:
			return null;
		case 36:
			return loadIcon(stringTable[18]);
		case 37:
			return loadIcon(stringTable[15]);
		case 38:
			return null;
		case 55:
			return loadIcon(stringTable[16]);
		case 62:
			return loadIcon(stringTable[21]);
		case 67:
			return loadIcon(stringTable[19]);
		case 71:
			return loadIcon(stringTable[20]);
		default:
			return loadIcon(stringTable[17]);
		}
	}

	@Override
	public Icon getIconByState(int module_state) {
		// States 0 to 3 map to four icons; any other state returns null.
		switch (module_state) {
		case 0:
			return loadIcon(stringTable[1]);

		case 1:
			return loadIcon(stringTable[3]);

		case 2:
			return loadIcon(stringTable[0]);

		case 3:
			return loadIcon(stringTable[2]);
		}
		return null;
	}

	@Override
	protected void fillProperties(DetailsProperties properties) {
		ModuleModel model = getModuleModel();
		fillBasicProperties(properties);
		// Compact view omits product code and serial number; the type row with its icon is added
		// in both views.
		if (!getCabinet().isCompactView()) {
			properties.addProperty(getResourceText(stringTable[6]),
					model.getProductCode());
			properties.addProperty(getResourceText(stringTable[7]),
					model.getSerialNumber());
		}
		properties.addIconProperty(getResourceText(stringTable[8]),
				getTypeIcon(model.getModuleType()), model.getTypeName());
	}

	protected void fillBasicProperties(DetailsProperties properties) {
		ModuleModel model = getModuleModel();
		// Null properties or no model adds nothing.
		if (properties == null || model == null)
			return;
		String moduleName = model.getModuleName();
		// A null name, or one equal to the string at index 5, is not shown.
		if (moduleName != null && !moduleName.equals(stringTable[5]))
			properties.addProperty(getResourceText(stringTable[4]),
					moduleName);
	}

	@Override
	protected void fillInfoPanel(EventProperties properties) {
		// Nothing is added while no model is set.
		if (model == null)
			return;
		// An error replaces any existing lines with a caption and, when a model is attached, its
		// error text; the commissioning panel is then not built.
		if (hasError())
		{
			properties.clear();
			properties.addLine(getResourceText(stringTable[29]));
			if (hasModel())
				properties.addLine(getModuleModel().getErrorText());
			return;
		}

		if (infoTip == null)
			createTipPanel();

		LayoutPanel panel = new LayoutPanel();
		// The row holds a caption, the commissioning text with its status icon, and optionally the
		// info tip button.
		panel.setLayout(new ButtonRowLayout(2, 0, 0, 0));

		StatusLabel infoLabel = new StatusLabel();
		infoLabel.setText(getResourceText(stringTable[28]));
		infoLabel.setLabelType(PanelStyles.LABEL_CAPTION);
		panel.add(infoLabel);

		// Indent of the value label depends on the active look and feel
		int tmpLAFIndex = com.nokia.laf.LafManager.getThemeIndex();
		// Theme index 0 gives an indent of 21, index 2 gives 30, every other index 28.
		int indent = tmpLAFIndex == 0 ? 21
				: tmpLAFIndex == 2 ? 30 : 28;
		StatusLabel valueLabel = new StatusLabel();
		valueLabel.setBorder(new EmptyBorder(0, indent, 0, 0));
		valueLabel.setText(getModuleModel().getCommissioningText());
		valueLabel.setIcon(getInfoIcon());
		valueLabel.setLabelType(PanelStyles.LABEL_VALUE);
		panel.add(valueLabel);

		// The tip button appears only when the commissioning text equals the resource text at
		// index 27; the same InfoTip instance is reused on every refresh.
		if (getResourceText(stringTable[27]).equals(
				getModuleModel().getCommissioningText()))
			panel.add(infoTip);
		// The title is cleared so the panel appears without a heading.
		properties.setTitle((String) null);
		properties.addComponent(panel, null, null);
	}

	protected void createTipPanel() {
		infoTip = new InfoTip();
		infoTip.setToolTipText(getResourceText(stringTable[13]));
		infoTip.setFocusable(true);
		// TipAction fills the tip window from the model each time the tip fires, so its content
		// reflects the model at that moment.
		infoTip.addActionListener(new TipAction(this));
	}

	@Override
	protected String getObjectLabel() {
		// Compact view uses a fixed text; otherwise the label text is inserted into a format
		// resource.
		if (getCabinet().isCompactView())
			return getResourceText(stringTable[33]);
		return formatResourceText(stringTable[32],
				new Object[] { getLabelText() });
	}

	@Override
	protected void setEnabledActions() {
		// This method only ever enables the action; a non-editable component leaves it in its
		// current state.
		if (!isEditable())
			return;
		getAction(ComponentActionIds.MODULE_ACTION)
				.setEnabled(true);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);
		// When the property at index 12 reports this component's own model as the old value, the
		// component destroys itself; either way handling stops there, without refreshing actions
		// or notifying listeners.
		if (evt.getPropertyName().equalsIgnoreCase(
				stringTable[12])) {
			if (evt.getOldValue() == getModuleModel()) {
				destroy();
			}
			return;
		}
		// The property at index 11 changes layout, so the parent system recomputes positions
		// before repainting.
		if (evt.getPropertyName().equalsIgnoreCase(
				stringTable[11])) {
			((ModuleSystem) getParent()).relayout();
			getParent().repaint();
		}
		// Every other change, the relayout case included, refreshes action states and notifies
		// listeners.
		setEnabledActions();
		notifyListeners(this, null, 1, 3);
	}

	@Override
	protected void addActions(List<Action> actions, int id) {
		// Empty slots offer no actions; only menu id 2 adds the module action.
		if (isEmptySlot())
			return;
		switch (id) {
		case 2:
			actions.add(createAction(
					ComponentActionIds.MODULE_ACTION, this));
			break;
		}
	}

	@Override
	public boolean exists() {
		// Without a model the slot does not exist; label, code and number below likewise fall back
		// to defaults.
		return hasModel() ? getModuleModel().exists() : false;
	}

	@Override
	public String getDisplayLabel() {
		return hasModel() ? getModuleModel().getLabel() : getDefaultLabel();
	}

	@Override
	public String getDisplayCode() {
		return hasModel() ? getModuleModel().getCode() : getDefaultLabel();
	}

	@Override
	public int getNumber() {
		return hasModel() ? getModuleModel().getNumber() : getDefaultNumber();
	}

	@Override
	public String doGetObjectName() {
		ModuleModel model = getModuleModel();
		// Without a model a fixed name is returned; an object name equal, ignoring case, to the
		// string at index 31 is replaced by label plus code, for example label A with code 1 gives
		// A1.
		if (model == null)
			return stringTable[30];
		String name = model.getObjectName();
		if (name.equalsIgnoreCase(stringTable[31])) {
			name = model.getLabel() + model.getCode();
		}
		return name;
	}

	@Override
	public Object accept(ModelVisitor visitor, int arg, Object obj) {
		return visitor.visit(this, arg, obj);
	}

	@Override
	protected Icon getAlarmIcon() {
		// Id 1 is the primary icon, so the alarm icon is the status icon only while it is visible.
		Icon icon = getIcon(1);
		if (isIconVisible(icon))
			return icon;
		return null;
	}

	@Override
	protected boolean handleAlarm(ViewEvent event) {
		try {
			// The cast runs before the superclass check, so event data that is not an Alarm throws
			// and is caught below, returning false.
			Alarm alm = (Alarm) event.getData();
			if (super.handleAlarm(event))
				return true;

			// Beyond the superclass, only events accepted by isAlarmEvent are considered, and they
			// count as handled only while the alarm is active.
			if (!AbstractAutoConfReport.isAlarmEvent(event))
				return false;

			if (alm.isActive())
				return true;
		} catch (Exception e) {
			// any failure while inspecting the alarm counts as not handled
		}
		return false;
	}

	@Override
	public void setAlarmSelected(int alarmMask) {
		super.setAlarmSelected(alarmMask);
		// With a parent model, the control unit's alarm item loses its model unless it is
		// selected; this module's alarm display is then refreshed.
		if (parentSystem.hasModel()) {
			BtsUnit cuModel = parentSystem.getSystemHwModel()
					.getControlUnit();
			if (cuModel != null) {
				AlarmItem item = parentSystem.getAlarmItem(
						cuModel.getNumber(), cuModel.getLabel(), cuModel.getObjectName());
				if (!item.isSelected())
					item.setModel((HwModel) null);
			}
		}
		refreshAlarm(0);
	}

	@Override
	protected void setBorder() {
		// The border draws a top line and rebuilds its shape from the parent's single-box state
		// and the highlight flag each time the shape is requested.
		AbstractModuleBorder border = new AbstractModuleBorder() {
			private static final long serialVersionUID = 621774109048127238L;

			@Override
			protected void drawDecoration(Graphics2D g) {
				// The top line stops 6 short of the right edge.
				g.drawLine(1, 1, component.getWidth() - 6, 1);
			}

			@Override
			protected Shape getShape() {
				ModuleSystem sys = (ModuleSystem) ModuleSystemSubTRS.this.getParent();
				if (sys.hasModel()
						&& sys.getSystemModel().isSingleBox()) {
					// A single-box system with at most one module insets the shape by 2 at the top
					// and 3 in height; with more modules the insets shrink to 1 and 2.
					if (sys.getSystemModel().getModules().size() <= 1) {
						return createShape(0, 2, -1, -3);
					} else {
						return createShape(0, 1, -1, -2);
					}
				}
				return super.getShape();
			}

			@Override
			protected Shape createShape(int x, int y, int width,
					int height) {
				ModuleSystem sys = (ModuleSystem) ModuleSystemSubTRS.this.getParent();
				// A highlighted cabinet or a single-box system selects the compact shape, which is
				// built without a solid part unless flowFlag is set.
				boolean compact = (ModuleSystemSubTRS.this.isHighlighted()
						|| sys.getSystemModel()
								.isSingleBox() || (ModuleSystemSubTRS.this.isHighlighted()
								&& ModuleSystemSubTRS.this.isRadioCabinetLayout()));
				if (compact && !BaseComponent.flowFlag) {
					return BorderShapes.createShape(ModuleSystemSubTRS.this, x, y, width, height,
							false, -1, -1);
				}

				// Otherwise the shape grows by one in width, and by one in height when there is a
				// bottom border, and is built solid with transparent 5 and solid 7.
				width += 1;
				height += ModuleSystemSubTRS.this.hasBottomBorder() ? 1 : 0;
				int transparent = 5;
				boolean _isSolid = true;
				int solid = 7;

				return BorderShapes.createShape(ModuleSystemSubTRS.this, x, y, width, height,
						_isSolid, transparent, solid);
			}
		};
		setBorder(border);
	}

	public boolean isRadioCabinetLayout() {
		ModuleSystem sys = (ModuleSystem) this.getParent();
		// Outside a cabinet this is false; inside, it needs a radio cabinet system and a module
		// parameter at index 10 equal, ignoring case, to the string at index 9.
		if (!isInCabinet())
			return false;

		return sys.getSystemModel().isRadioCabinet()
				&& stringTable[9].equalsIgnoreCase(getModuleModel()
						.getParameters().getParameter(stringTable[10]));
	}

	@Override
	public ModelObject getModelObject() {
		// The model object is the module configuration, so it is null for an empty slot.
		return getConfiguration();
	}

	@Override
	public XmlElement getXML() {
		return getXmlComponent();
	}

	@Override
	public HwModel getHwModel() {
		return getModuleModel();
	}
}
