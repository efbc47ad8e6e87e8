/*
 * A cabinet-view module component for a RAE unit, extending the tilt module and wrapping hwModel
 * as a HardwareUnit that every model getter returns. Two shared actions, run and dialog, are added
 * to action lists and enabled and described in setEnabledActions from presence, unit enable state,
 * cabinet writability and snapshot opening. A run request flows from guiActionPerformed through
 * confirmAndStart and a restart dialog to startRaeProcess, which disables the unit and its
 * children before executing a scenario with this object as callback. resetFailed and activate
 * re-enable them through applyState. Display keys come from a table built at class load and read
 * by index.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.AntennaRaeDialogAction;
import com.nokia.em.bts.common.antenna.rae.RaeBaseService;
import com.nokia.em.bts.common.component.ComponentAction;
import com.nokia.em.bts.common.component.ComponentActionIds;
import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.xml.XmlElement;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.dialog.DialogFactory;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwModelChecks;
import com.nokia.em.bts.common.hwmodel.RetUnit;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.em.bts.common.view.properties.DetailsProperties;
import com.nokia.em.bts.common.view.properties.ViewProperties;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.ScenarioCallback;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Implementation of a RAE module.
 */
public class ModuleRaeImpl extends ModuleTiltImpl
		implements ScenarioCallback {

	/**
	 * Compared with the view-properties mode in buildTitle to choose the name shown in the title.
	 */
	public static final int MODE_DEFAULT = 0;
	public static final int MODE_ALTERNATE = 1;
	private static final long serialVersionUID = 1L;

	/**
	 * Run action; its handler is set in addTiltActions and canRunRae decides whether it is
	 * enabled.
	 */
	private ComponentAction primaryAction = new ComponentAction(ComponentActionIds.RUN_RAE, null);

	/**
	 * Dialog action; it is enabled only while the cabinet is present and writable and no snapshot
	 * is opening.
	 */
	private ComponentAction secondaryAction = new ComponentAction(ComponentActionIds.RAE_DIALOG, null);


	/**
	 * Filled once at class load and indexed by position for translation keys, icon names, property
	 * names and dialog options.
	 */
	private static final String[] strings;
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "" };
		String[] strings_ = new String[26];
		for (int index = 0; index < 26; index++) {
			char[] chars = encoded[index].toCharArray();
			int position = 0;
			// every character is xored with a rotating five-value key
			do {
				int key;
				switch (position % 5) {
				case 0:
					key = 62;
					break;
				case 1:
					key = 44;
					break;
				case 2:
					key = 103;
					break;
				case 3:
					key = 100;
					break;
				default:
					key = 117;
				}
				chars[position] = (char) (chars[position] ^ key);
				position++;
			} while (position < chars.length);
			strings_[index] = new String(chars).intern();
		}
		strings = strings_;
	}

	/**
	 * A plain cast, so a hwModel of another type throws ClassCastException, and a null hwModel is
	 * returned as null.
	 */
	public HardwareUnit getRaeModel() {
		return (HardwareUnit) hwModel;
	}

	@Override
	public void updateUI() {
		setUI(uiFactory.createUI(this));
	}

	@Override
	public String getModelName() {
		return translate(strings[8]);
	}

	@Override
	protected final String getTiltLabel() {
		return translate(strings[21]);
	}

	/**
	 * Configures basic properties of detail panel.
	 */
	@Override
	protected void addDetailProperties(DetailsProperties props, RetUnit model, String[][] items) {

		// Rows 0, 1, 5, 10 and 11 are always added and the others are skipped, so items needs at
		// least twelve rows.
		addAddressProperties(props);

		props.addProperty(items[0][0], items[0][1]);
		props.addProperty(items[1][0], items[1][1]);
		String tilt = items[2][1];
		// Rows 2 and 3 are shown together only when row 2 holds a value.
		if (!"".equals(tilt) && !tilt.isEmpty()) {
			props.addProperty(items[2][0], tilt);
			props.addProperty(items[3][0], items[3][1]);
		}
		props.addProperty(items[5][0], items[5][1]);
		props.addProperty(items[10][0], items[10][1]);
		props.addProperty(items[11][0], items[11][1]);
	}

	/**
	 * Left empty so that this module type shows no antenna properties.
	 */
	@Override
	protected void addAntennaProperties(DetailsProperties groups, String[][] str) {
	}

	/**
	 * Left empty so that no signal properties are shown.
	 */
	@Override
	protected void addSignalProperties(DetailsProperties props, RetUnit ret, String bitProp) {
	}

	@Override
	public void setValues(ModuleCabinet parent, XmlElement element, HwModel item) {
		super.setValues(parent, element, item);

		HardwareUnit owner = getRaeModel();
		// When the unit has scoped units, the client property is set to false on every unit other
		// than the first one in scope 0.
		if (owner.hasScopedUnits() && !owner.equals(owner.getUnitsByScope(0).get(0))) {
			putClientProperty(strings[20], false);
		}
	}

	@Override
	protected String getDescription() {
		return buildTitle(this);
	}

	/**
	 * Builds the description of a rae module.
	 *
	 * @param owner
	 *            rae module.
	 * @return a short resume of the rae state.
	 */
	public static String buildTitle(ModuleRaeImpl owner) {
		// A null or removed owner gives null. Mode 1 formats the fixed alternate name into the
		// strings[1] pattern, mode 0 uses getModelName, and any other mode formats an empty name.
		if (owner != null && !owner.isRemoved()) {
			HardwareUnit retModel = owner.getRaeModel();
			String modelName = "";
			int tiltMode = ((ViewProperties) retModel.getViewProperties()).getMode();
			if (tiltMode == MODE_ALTERNATE) {
				modelName = owner.translate(strings[0]);
				if (!BaseComponent.bypass) {
					return MessageFormat.format(owner.translate(strings[1]), modelName);
				}
			}
			if (tiltMode == MODE_DEFAULT) {
				modelName = owner.getModelName();
			}
			return MessageFormat.format(owner.translate(strings[1]), modelName);
		}

		return null;
	}

	@Override
	public void addTiltActions(List<Action> actions, int key) {
		// The same two action instances are reused on every call, with the handler set again each
		// time; the dialog action goes before the run action.
		secondaryAction.setHandler(this);
		actions.add(secondaryAction);
		primaryAction.setHandler(this);
		actions.add(primaryAction);
		// Only key 2 adds a tilt-control action, which is created anew on each call.
		if (key == 2) {
			actions.add(createAction(ComponentActionIds.TILT_CONTROL, this));
		}
	}

	@Override
	protected void setEnabledActions() {
		// With bypass false, the first text that applies is kept. With bypass true, later
		// assignments overwrite earlier ones, so the last text that applies wins.
		boolean ver = BaseComponent.bypass;
		super.setEnabledActions();
		boolean canRun = canRunRae();
		primaryAction.setEnabled(canRun);
		descriptions: {
			if (canRun) {
				primaryAction.setShortDescription(primaryAction.getDescription());
				if (!ver) {
					break descriptions;
				}
			}
			// A present but disabled unit gets its own explanation; any other blocked case uses
			// the generic text.
			if (isPresent() && !getRaeModel().isEnabled()) {
				primaryAction.setShortDescription(translate(strings[12]));
				if (ver) {
					primaryAction.setShortDescription(translate(strings[11]));
				}
			} else {
				primaryAction.setShortDescription(translate(strings[11]));
			}
		}
		boolean writable = getCabinet().isPresent() && getCabinet().getCabinetModel().isWritable()
				&& !CoreContext.getSnapshotManager().isSnapshotOpening();
		secondaryAction.setEnabled(writable);
		if (writable) {
			secondaryAction.setShortDescription(translate(strings[13]));
			if (!ver) {
				return;
			}
		}
		// Reached without returning only when the cabinet is not writable, or when bypass is true.
		if (CoreContext.getSnapshotManager().isSnapshotOpening()) {
			secondaryAction.setShortDescription(translate(strings[10]));
			if (!ver) {
				return;
			}
		}
		secondaryAction.setShortDescription(translate(strings[14]));
	}

	/**
	 * Checks if the RAE can be run.
	 *
	 * @return true if RAE can be run, false otherwise
	 */
	protected boolean canRunRae() {
		boolean ver = BaseComponent.bypass;
		// Type code 39 on the unit itself allows a run. Failing that, a present and enabled unit
		// also qualifies when any child carries that code.
		boolean canRun = isPresent() && getRaeModel().getType() == 39 && getRaeModel().isEnabled();
		if (isPresent() && !canRun && getRaeModel().isEnabled()) {
			Iterator modIter = getRaeModel().getChildren().iterator();
			do {
				if (!modIter.hasNext()) {
					return canRun;
				}
				// Children are cast to RetUnit; with bypass false the first matching child ends
				// the search.
				if (((RetUnit) modIter.next()).getType() == 39) {
					canRun = true;
					if (!ver) {
						return canRun;
					}
				}
			} while (!ver);
		}
		return canRun;
	}

	@Override
	public void guiActionPerformed(GuiActionEvent event) {
		boolean ver = BaseComponent.bypass;
		// A removed component ignores every action.
		if (isRemoved()) {
			return;
		}
		// With bypass false, id 82 asks for confirmation and returns, id 84 starts the dialog
		// service and returns, and all other ids go to the superclass.
		switch (event.getActionId()) {
		case 82: {
				confirmAndStart();
				if (ver) {
					break;
				}
				return;
			}
		case 84: {
				break;
			}
		default: {
				super.guiActionPerformed(event);
				return;
			}
		}
		((RaeBaseService) ActionRegistry.get(AntennaRaeDialogAction.class))
				.start(Integer.valueOf(getRaeModel().getIndex()));
		if (!ver) {
			return;
		}
		super.guiActionPerformed(event);
	}

	public void startRaeProcess() {
		// Runs only when the operation check passes; otherwise nothing happens.
		if (CoreContext.executeOperationOn(null, translate(strings[19]))) {
			if (!CoreContext.isAuthenticated()) {
				String unitLabel = getRaeModel().formatLabel();
				// Stores the unit label under a flag key, then disables the unit and its children
				// before the scenario runs, so the actions show the busy state.
				FactoryFlags.put(strings[18], unitLabel);
				applyState(false);
				// The adapted callback lets the scenario report back to this component, for
				// example through resetFailed.
				CoreContext.getScenario()
						.execute((ScenarioCallback) CoreUtils.adapt(this), getRaeModel().getConfig().getId())
						.execute();
			} else {
				DialogFactory.showMessage(translate(strings[17]));
			}
		}
	}

	/**
	 * Ask user to restart RAE process
	 *
	 * @return true if RAE process will run, false otherwise
	 */
	private boolean confirmRestart() {
		boolean restart = false;
		String message = resources.getString(strings[23]);
		String title = resources.getString(strings[22]);
		String[] options = { strings[24], strings[25] };
		// Option 0 is preselected, and the cabinet owner name is passed only when a cabinet
		// exists.
		String selected = DialogFactory.showOptions("", message, title, options, 0, null,
				(getCabinet() != null) ? getCabinet().getOwnerName() : null);
		// Only the first option confirms; the second option or a closed dialog gives false.
		if (strings[24].equals(selected))
			restart = true;
		return restart;
	}

	/**
	 * Lets user verify restart of RAE process and starts the process if possible
	 */
	public void confirmAndStart() {
		if (confirmRestart()) {
			startRaeProcess();
		}
	}

	/**
	 * With bypass false, the enabled flag is set on every child unit; an absent module changes
	 * nothing.
	 */
	private void propagateState(boolean enabled) {
		boolean var = BaseComponent.bypass;
		if (!isPresent()) {
			return;
		}
		Iterator subIter = getRaeModel().getChildren().iterator();
		do {
			if (!subIter.hasNext()) {
				return;
			}
			((HardwareUnit) ((RetUnit) subIter.next())).setEnabled(enabled);
		} while (!var);
	}

	@Override
	protected boolean isEnabledFor(int statusIdentifier) {
		switch (statusIdentifier) {
		case 0: {
				return true;
			}
		case 1: {
				// Because && binds tighter than ||, this is true when the module is ready and
				// locked, or whenever it is highlighted.
				return isReady() && isLocked() || isHighlighted();
			}
		default: {
				return false;
			}
		}
	}

	@Override
	protected Icon getStatusIcon() {
		// For a unit that is neither loaded nor disabled, the order is type-specific icon, then
		// modules icon for a present unit with modules, then the default icon; all other cases get
		// the fallback icon.
		if (getRaeModel() != null && !isLoaded() && !isDisabled()) {
			Icon customIcon = getIconFor(getRaeModel().getType());
			if (customIcon != null) {
				return customIcon;
			}

			if (isPresent() && getRaeModel().hasModules()) {
				return loadIcon(strings[15]);
			}
			return getDefaultIcon(getBaseKey());
		}
		return loadIcon(strings[16]);
	}

	@Override
	protected Icon getTiltIcon() {
		Icon icon = null;
		// A selected module that is not highlighted shows no tilt icon; a custom icon otherwise
		// overrides the conflict icon.
		if (!isHighlighted() && isSelected()) {
			return icon;
		}
		Icon cc = getCustomIcon();
		if (cc != null) {
			icon = cc;
			return icon;
		}
		if (cc == null && hasConflictingModule()) {
			icon = loadIcon(strings[9]);
		}
		return icon;
	}

	public boolean hasConflictingModule() {
		boolean var = BaseComponent.bypass;
		for (ModuleRaeImpl mod : getCabinet().getModules()) {
			HardwareUnit ret = mod.getRaeModel();
			// A module of matching type conflicts if it does not exist, or if its unit is a leaf
			// or has modules. With bypass true, only the first module is checked.
			if (getRaeModel().matchesType(ret) && (!mod.exists() || ret.isLeaf() || ret.hasModules())) {
				return true;
			}
			if (var) {
				break;
			}
		}
		return false;
	}

	@Override
	protected void updateVisibility(ViewEvent event) {
		// Any source that is not a module deselects this component.
		if (!HwModelChecks.isModuleType(event.getSource())) {
			setSelected(false);
		}

		if (event.getSource() != this //
				&& HwModelChecks.isModuleType(event.getSource())) {

			ModuleRaeImpl source = (ModuleRaeImpl) event.getSource();
			// Another module of matching type hides this one, and with bypass false it stays
			// hidden. A non-module source, or this module itself, leads to setVisible(true).
			if (getRaeModel().matchesType(source.getRaeModel())) {
				setVisible(false);
			}
			if (!BaseComponent.bypass) {
				return;
			}
		}

		setVisible(true);
	}

	@Override
	protected boolean acceptDrop(ViewEvent event) {
		try {
			// The drop source is resolved twice: once for the acceptance check and once for its
			// index in the cabinet.
			boolean visible = DropHelper.isAccepted(DropHelper.getSource(event), this);
			int targ = DropHelper.getSource(event).getIndex();
			BaseComponent comp = getCabinet().getChild(targ);
			if (HwModelChecks.isModuleType(comp)) {
				ModuleRaeImpl mod = (ModuleRaeImpl) comp;
				if (!visible && getRaeModel().matchesType(mod.getRaeModel())) {
					// a rejected drop of a matching module hides this one
					setVisible(false);
				}
			}
			if (visible) {
				setVisible(true);
			}
			return visible;
		} catch (Exception ex) {
			return false;
		}
	}

	@Override
	protected boolean isDroppable() {
		return true;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		((ViewProperties) getRaeModel().getViewProperties()).markModified();
		super.actionPerformed(event);
	}

	public void activate() {
		applyState(true);
	}

	private void applyState(boolean enabled) {
		if (isPresent()) {
			// The unit flag changes only when the module is present; propagateState makes the same
			// check for the children.
			getRaeModel().setEnabled(enabled);
		}
		propagateState(enabled);
		setEnabledActions(true);
	}

	@Override
	public void resetFailed(int errorNumber) {
		// Error 87 shows nothing and does not re-enable, so a unit disabled by startRaeProcess
		// stays disabled.
		if (errorNumber == 87) {
			return;
		}
		String unitLabel = getRaeModel().formatLabel();
		FactoryFlags.put(strings[7], unitLabel);
		String heading = translate(strings[6]);
		// The message is formatted with the unit label; after the dialog the unit and its children
		// are enabled again.
		String message = ComponentUtils.translate(strings[5], unitLabel);
		DialogFactory.showDialog(translate(strings[4]), heading, message, null,
				(getCabinet() != null) ? getCabinet().getOwnerName() : null);
		applyState(true);

	}

	/**
	 * Configures icon property
	 */
	@Override
	protected void addIconProperties(DetailsProperties groups) {
		// Uses the superclass status icon, not the icon chosen by this class's override.
		if (super.getStatusIcon() != null) {
			groups.addIconProperty(strings[2], translate(strings[3]), super.getStatusIcon(), "");
		}
	}

	@Override
	public RetUnit getTiltModel() {
		return getRaeModel();
	}

	@Override
	public HardwareModel getPlanModel() {
		return getRaeModel();
	}

	@Override
	public HardwareItem getOwnerModel() {
		return getRaeModel();
	}

	@Override
	public HwModel getHwModel() {
		return getRaeModel();
	}

}
