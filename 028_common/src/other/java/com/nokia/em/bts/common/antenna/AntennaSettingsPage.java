/*
 * Holds the connection-settings page: five string fields (label, IP, network, gateway and serial)
 * loaded from the panel's settings array, edited through an AntennaInputForm and written back when
 * the user moves on. canGoNext validates the form and saves the fields and the tilt flag to the
 * panel only if every check passes. reset reloads the fields from the panel.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.util.FontMetricsUtil;

public class AntennaSettingsPage extends AntennaBasePage {

	private AntennaCalibrationPanel settings;

	private AntennaInputForm inputForm;

	private boolean loaded;

	/**
	 * Filled by the static block at the end of the class; static initialisation runs before any
	 * instance is made, so the field defaults below already see these values.
	 */
	private static final String[] STRINGS;
	private String label =            STRINGS[3];
	private String ipAddress =        STRINGS[4];
	private String networkAddress =   STRINGS[1];
	private String gatewayAddress =   STRINGS[2];
	private String serialNumber =     STRINGS[0];

	public AntennaSettingsPage(AntennaCalibrationPanel settings,
							   AntennaSession session) {

		super(settings);

		this.settings = settings;
		loadSettings();

		inputForm = new AntennaInputForm(this, session);
		addPage(inputForm);
	}

	@Override
	protected final boolean canGoNext() {

		boolean isOk = validateInput();

		if (!isOk) {
			return false;
		}

		saveSettings();
		return true;
	}

	protected final boolean isLoaded() {

		return loaded;
	}

	protected final boolean hasSettings() {

		return settings.isConnected();
	}

	protected final void reset() {

		loadSettings();
	}

	protected final String getIpAddress() {

        return ipAddress;
    }

    protected final String getNetworkAddress() {

        return networkAddress;
    }

    protected final String getGatewayAddress() {

        return gatewayAddress;
    }

	private void loadSettings() {

		String[] settings = this.settings.getSettings();

		// With no settings array, the defaults and the loaded flag stay as they were.
		if (settings == null) {
			return;
		}

		loaded = this.settings.isTiltEnabled();
		label = settings[0];
		ipAddress = settings[1];
		networkAddress = settings[2];
		gatewayAddress = settings[3];
		serialNumber = settings[4];
	}

	private void saveSettings() {

		settings.setTiltEnabled(
				inputForm.isTiltEnabled());

		// The order must match loadSettings: label, IP, network, gateway, serial.
		settings.setSettings(new String[] {
			label,
			ipAddress,
			networkAddress,
			gatewayAddress,
			serialNumber
		});
	}

	private boolean validateInput() {

		int prefix;

		// With tilt enabled no address is read or checked, so the fields keep their loaded values
		// and those are what get saved.
		if (inputForm.isTiltEnabled()) {
			return true;
		}

		// Each field is assigned before it is checked, so a failed check leaves the earlier fields
		// updated even though nothing is saved.
		ipAddress = inputForm.getIpAddress();

		if (!FontMetricsUtil.isValidAddress(ipAddress)) {
			inputForm.showInvalidIpAddress();
			return false;
		}

		networkAddress = inputForm.getNetworkAddress();
		prefix = FontMetricsUtil.parseInt(inputForm.getPrefixLength());

		// Prefix lengths above 32 are rejected; for example, 33 shows the network error.
		if (!FontMetricsUtil.isValidAddress(networkAddress) || prefix > 32) {
			inputForm.showInvalidNetwork();
			return false;
		}

		gatewayAddress = inputForm.getGatewayAddress();

		if (!FontMetricsUtil.isValidAddress(gatewayAddress)) {
			inputForm.showInvalidGateway();
			return false;
		}

		serialNumber = inputForm.getSerialNumber();

		if (!FontMetricsUtil.isValidIdentifier(serialNumber)) {
			inputForm.showInvalidSerialNumber();
			return false;
		}

		return true;
	}

	public void discard() {

		inputForm.discard();
	}

	private static final int INDEX_SERIAL = 0;

	private static final int INDEX_NETWORK = 1;

	private static final int INDEX_GATEWAY = 2;

	private static final int INDEX_LABEL = 3;

	private static final int INDEX_IP = 4;

	// XOR-decodes the string constants
	static {
		String[] strings = new String[5];
		String[] encoded = { "", "", "", "", "" };

		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 5) {
					case 0:
						key = 116;
						break;
					case 1:
						key = 97;
						break;
					case 2:
						key = 25;
						break;
					case 3:
						key = 71;
						break;
					default:
						key = 125;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			} while (++i < chars.length);
			strings[n] = new String(chars).intern();
		}

		STRINGS = strings;
	}
}
