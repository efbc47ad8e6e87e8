/*
 * Holds the state behind the autoconnect form. There are two hardware configurations: the current
 * one that was set, and a pending copy that the form edits. There is also a saved autoconnection
 * setting read from the site model and an edited copy of it. Change checks compare pending against
 * current and edited against saved. Most mutators end with modelUpdated so listeners refresh. Site
 * data is fetched from the runtime service on every call, so each lookup must allow for a missing
 * site.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareScenario;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.model.BaseModel;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;
import com.nokia.widgets.spinner.NumberSpinnerModel;

import java.util.Map;
import java.util.Set;

public class AutoconnectModel extends BaseModel {

	/**
	 * DEFAULT_VALUE, MIN_VALUE, MAX_SHORT_VALUE and MAX_LONG_VALUE bound the two spinners.
	 * getSpinner also treats MAX_LONG_VALUE as the type code for the long spinner.
	 */
	public  static final int DEFAULT_VALUE 					= 1;
	public  static final int MIN_VALUE 						= 1;
	public  static final int MAX_SHORT_VALUE 				= 30;
	public  static final int MAX_LONG_VALUE 				= 128;
	public  static final int MIN_RANGE_VALUE 				= 50;
	public  static final int MAX_RANGE_VALUE 				= 128;
	public  static final int MIN_CHANNEL_VALUE 				= 1;
	public  static final int MAX_CHANNEL_VALUE 				= 32;
	public  static final int MIN_PORT 						= 1;
	public  static final int MAX_PORT 						= 65535;
	public  static final int MIN_VLAN_ID 					= 1;
	public  static final int MAX_VLAN_ID 					= 4094;

	private static final String EMPTY_STRING 				= "";

	// Strings are stored XOR-encoded and decoded once when the class is loaded.
	private static final String[] STRINGS 					= decode(new String[] { "", "", "", "", "", "" });

	private final String fixedString 						= STRINGS[1];

	/**
	 * The short spinner covers 1 to 30 and the long spinner 1 to 128. Both start at 1 and step by
	 * 1.
	 */
	private NumberSpinnerModel shortSpinner;
	private NumberSpinnerModel longSpinner;
	private Translator translator = TranslatorFactory.getInstance().getTranslator(AutoconnectModel.this.getClass());
	private HardwareScenario currentConfig;
	private HardwareScenario pendingConfig;
	/**
	 * Recomputed only inside getSpinner, so it reads false until that method has run once.
	 */
	private boolean valueEmpty;
	private String description;
	/**
	 * Both strings start as empty strings, not null, so the equals calls in hasUnsavedEdits and
	 * refreshSavedValue have a receiver.
	 */
	private String savedValue;
	private String editedValue;
	private FeatureFlags listener;

	public AutoconnectModel() {
		currentConfig = new HardwareScenario();
		pendingConfig = new HardwareScenario();
		savedValue = EMPTY_STRING;
		editedValue = EMPTY_STRING;

		createSpinners();
		listener = new DefaultFeatureFlags();
		// Runs last because it compares the site setting against savedValue, which must already be
		// initialised.
		refreshSavedValue();
	}

	/**
	 * XORs each character with a key that cycles through five values by position, then interns the
	 * result. For example, position 7 uses 7 % 5 = 2, which gives key 120.
	 */
	private static String[] decode(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int position = 0; position < chars.length; position++) {
				chars[position] = (char) (chars[position] ^ keyAt(position));
			}
			decoded[index] = new String(chars).intern();
		}
		return decoded;
	}

	private static int keyAt(int position) {
		switch (position % 5) {
			case 0:
				return 81;
			case 1:
				return 78;
			case 2:
				return 120;
			case 3:
				return 81;
			default:
				return 92;
		}
	}

	private void createSpinners() {

		shortSpinner = new NumberSpinnerModel( DEFAULT_VALUE, MIN_VALUE, MAX_SHORT_VALUE, 1);
		longSpinner = new NumberSpinnerModel( DEFAULT_VALUE, MIN_VALUE, MAX_LONG_VALUE, 1);
	}

	/**
	 * Marks both configurations NOT_INITIALIZED. discardEdits then rebuilds pending from current,
	 * so listeners are notified twice.
	 */
	public void resetModels() {
		currentConfig.setState(HardwareScenario.State.NOT_INITIALIZED);
		pendingConfig.setState(HardwareScenario.State.NOT_INITIALIZED);
		discardEdits();
		modelUpdated(this);
	}

	public void deactivate() {
		currentConfig.setState(HardwareScenario.State.INACTIVE);
		pendingConfig.setState(HardwareScenario.State.INACTIVE);
		modelUpdated(this);
	}

	/**
	 * Only a type equal to 128 selects the long spinner; any other value selects the short one.
	 * The spinner is loaded with the pending count. If that count is larger than type, the pending
	 * count is cleared. For example, type 30 with count "45" sets the short spinner to "45", and
	 * because 30 < 45 the count becomes null. A non-empty count must parse as an int.
	 */
	public NumberSpinnerModel getSpinner(int type) {

		valueEmpty = (pendingConfig.getCount() == null || pendingConfig.getCount().isEmpty());
		String current = valueEmpty ? EMPTY_STRING : pendingConfig.getCount();

		NumberSpinnerModel selectedSpinner = shortSpinner;
		if (type == MAX_LONG_VALUE) {
			selectedSpinner = longSpinner;
		}
		selectedSpinner.setValue(current);

		if (!valueEmpty && type < Integer.parseInt(current)) {
			pendingConfig.setCount(null);
		}

		return selectedSpinner;
	}

	/**
	 * Normalizes the given config in place. When settings are locked it also blanks the user name.
	 * Pending becomes a copy, so form edits leave current untouched until it is set again.
	 */
	public void setCurrentConfig(HardwareScenario config) {
		config.normalize();

		if (isSettingsLocked()) {
			config.setUserName(EMPTY_STRING);
		}

		currentConfig = config;
		pendingConfig = currentConfig.copy();
		modelUpdated(this);
	}

	/**
	 * Locked only for an eligible site reached over a remote connection.
	 */
	public boolean isSettingsLocked() {
		return isSiteEligible() && ConnectionInfo.isRemoteConnection();
	}

	public AbstractSiteModel getSiteModel4() {
		return ((BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getSiteModel(AbstractSiteModel.class);
	}

	/**
	 * A stored setting equal to the sentinel in STRINGS[3] maps to an empty string. The edited
	 * value is overwritten only when the saved value really changes, so an edit in progress
	 * survives a refresh that finds the same setting. With no site model nothing changes. A site
	 * without a setting clears both values.
	 */
	public void refreshSavedValue() {
		AbstractSiteModel siteModel = getSiteModel4();
		if(siteModel != null) {
			if (siteModel.getAutoconnectionSetting() != null) {
				String refreshedSavedValue = siteModel.getAutoconnectionSetting().equals( STRINGS[3] ) ? EMPTY_STRING : siteModel.getAutoconnectionSetting();
				if(!refreshedSavedValue.equals(savedValue)) {
					savedValue = refreshedSavedValue;
					editedValue = savedValue;
				}
				if (AutoconnectDebug.debugOnly == 0) {
					return;
				}
			}
			if(!EMPTY_STRING.equals(savedValue)) {
				savedValue = EMPTY_STRING;
				editedValue = EMPTY_STRING;
			}
		}
	}

	public void revertEdits() {
		savedValue = editedValue;
		modelUpdated(this);
	}

	public HardwareScenario getPendingConfig() {
		return pendingConfig;
	}

	public void setPendingConfig(HardwareScenario pendingConfig) {
		this.pendingConfig = pendingConfig;
	}

	public HardwareScenario getCurrentConfig() {
		return currentConfig;
	}

	/**
	 * Unlike setCurrentConfig, this skips normalizing, does not recopy pending and does not notify
	 * listeners.
	 */
	public void setCurrentConfigOnly(HardwareScenario currentConfig) {
		this.currentConfig = currentConfig;
	}

	public String getSavedValue() {
		return savedValue;
	}

	public String getEditedValue() {
		return editedValue;
	}

	public void setEditedValue(String editedValue) {
		this.editedValue = editedValue;
	}

	public void refresh() {
		refreshSavedValue();
		modelUpdated(this);
	}

	/**
	 * Falls back to translated text when the site's name is empty or there is no site at all.
	 */
	public String getSiteName() {
		String name;

		if(getSiteModel4() != null) {
			if (getSiteModel4().getName().isEmpty()) {
				name = translator.getString(STRINGS[4]);
			} else {
				name = getSiteModel4().getName();
			}
		} else {
			name = translator.getString(STRINGS[5]);
		}
		return name;
	}

	public boolean hasUnsavedEdits() {
		return !savedValue.equals(editedValue);
	}

	/**
	 * Walks every key of the current config and looks up the same key in pending. It reports a
	 * change only when the values differ and the pending parameter is editable, so differences in
	 * read-only parameters are ignored. Pending is expected to hold every key that current holds.
	 */
	public boolean hasPendingChanges() {
		int debugFlag = AutoconnectDebug.debugOnly;
		for( Map.Entry bExtra : (Set<Map.Entry>) (Set) currentConfig.entrySet() ) {
			HardwareScenario.Parameter currentValue = (HardwareScenario.Parameter) bExtra.getValue();
			String key = (String) bExtra.getKey();
			HardwareScenario.Parameter aExtra = (HardwareScenario.Parameter) pendingConfig.get(key);

			if(!currentValue.getCurrentValue().equals(aExtra.getCurrentValue()) &&
					aExtra.isEditable()) {
				return true;
			}

			if(debugFlag != 0) {
				break;
			}
		}

		return false;
	}

	/**
	 * The order of checks matters: each helper dereferences what the previous one proved non-null.
	 * The site is eligible only when the cabinet type name equals STRINGS[0].
	 */
	public boolean isSiteEligible() {
		if(isSiteMissing() || lacksHardwareModel() || lacksCabinetUnit()) {
			return false;
		}
		CabinetUnit cabinetUnit = getSiteModel4().getHardwareModel().getCabinetUnit();
		return STRINGS[0].equals(cabinetUnit.getTypeName());
	}

	private boolean isSiteMissing() {
		return (getSiteModel4() == null);
	}

	private boolean lacksHardwareModel() {
		return (getSiteModel4().getHardwareModel() == null);
	}

	private boolean lacksCabinetUnit() {
		return (getSiteModel4().getHardwareModel().getCabinetUnit() == null);
	}

	/**
	 * Checks the current config rather than pending. All four fields must be non-blank and the
	 * config must report itself valid.
	 */
	public boolean canSave() {
		return hasAllComponents() &&
				currentConfig.isValid();
	}

	private boolean hasAllComponents() {
		return !ComponentText.isBlank(currentConfig.getAddress()) &&
				!ComponentText.isBlank(currentConfig.getCount()) &&
				!ComponentText.isBlank(currentConfig.getUserName()) &&
				!ComponentText.isBlank(currentConfig.getPassword());
	}

	public boolean hasChanges() {
		return hasUnsavedEdits() || hasPendingChanges();
	}

	/**
	 * Throws away both kinds of edit: pending is recopied from current and the edited value goes
	 * back to the saved one.
	 */
	public void discardEdits() {
		pendingConfig = currentConfig.copy();
		editedValue = savedValue;
		modelUpdated(this);
	}

	public FeatureFlags getListener() {
		return listener;
	}

	public void setListener(FeatureFlags listener) {
		this.listener = listener;
	}

	public String getSiteId() {
		return getSiteModel4() != null ? getSiteModel4().getId() : null;
	}

	/**
	 * Returns null with no site, and the fallback in STRINGS[2] when the site has no label.
	 */
	public String getSiteLabel() {
		if(getSiteModel4() != null) {
			return getSiteModel4().getLabel() != null ? getSiteModel4().getLabel() : STRINGS[2];
		}
		return null;
	}

	public boolean isValueEmpty() {
		return valueEmpty;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
