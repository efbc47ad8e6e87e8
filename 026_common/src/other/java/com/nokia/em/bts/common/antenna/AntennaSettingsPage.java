package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.util.DialogUtil;

public class AntennaSettingsPage extends ModelPage {
	private AntennaAddressPanel form;
	private boolean valid;
	private String name = lookupStrings[4];
	private String ipAddress = lookupStrings[1];
	private String subnetMask = lookupStrings[3];
	private String gateway = lookupStrings[0];
	private String dnsServer = lookupStrings[2];
	private AntennaTiltTask model2;

	private static final int NAME_INDEX = 0;
	private static final int IP_INDEX = 1;
	private static final int SUBNET_INDEX = 2;
	private static final int GATEWAY_INDEX = 3;
	private static final int DNS_INDEX = 4;
	private static final String[] lookupStrings = new String[5];

	static {
		for (int i = 0; i < lookupStrings.length; i++) {
			lookupStrings[i] = decode("\u0006\b");
		}
	}

	public AntennaSettingsPage(AntennaTiltTask model2, AntennaPanelData view)
    {
        super(model2);
        this.model2 = model2;
        loadSettings();
        form = new AntennaAddressPanel(this, view);
        setView(form);
    }

    @Override
    protected final boolean canGoNext()
    {
        if (validateInput())
        {
            saveSettings();
            return true;
        } else
        {
            return false;
        }
    }

    protected final boolean isValid()
    {
        return valid;
    }

    protected final boolean isConnected()
    {
        return model2.isControllerReady();
    }

    protected final void reload()
    {
        loadSettings();
    }

    protected final String getIpAddress()
    {
        return ipAddress;
    }

    protected final String getSubnetMask()
    {
        return subnetMask;
    }

    protected final String getGateway()
    {
        return gateway;
    }

	// Reverses the XOR encoding of the embedded string constants
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 43;
					break;
				case 1:
					mask = 57;
					break;
				case 2:
					mask = 38;
					break;
				case 3:
					mask = 61;
					break;
				default:
					mask = 119;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	private void loadSettings() {
		final String[] details = this.model2.getDetails();

		if (details != null) {
			this.valid = this.model2.isConfirmed();
			this.name = details[NAME_INDEX];
			this.ipAddress = details[IP_INDEX];
			this.subnetMask = details[SUBNET_INDEX];
			this.gateway = details[GATEWAY_INDEX];
			this.dnsServer = details[DNS_INDEX];
		}
	}

	private void saveSettings() {
		this.model2.setConfirmed(this.form.isDefaultSelected());

		String[] details = {
			this.name,
			this.ipAddress,
			this.subnetMask,
			this.gateway,
			this.dnsServer
		};

		this.model2.setDetails(details);
	}

	private boolean validateInput() {
		if( !form.isDefaultSelected() ) {
			// Validate IP address first, then subnet mask, then gateway, then DNS
			ipAddress = form.getIpAddress();
			if( !DialogUtil.isValidIpAddress(ipAddress) ) {
				// Focus on IP address
				form.focusIpAddress();
				return false;
			}

			subnetMask = form.getSubnetMask();
			int subnetPrefix = DialogUtil.parseNumber(form.getSubnetPrefix());
			if( !DialogUtil.isValidIpAddress(subnetMask) ||
				subnetPrefix > 32 ) {
				// Focus on subnet mask
				form.focusSubnetMask();
				return false;
			}

			gateway = form.getGateway();
			if( !DialogUtil.isValidIpAddress(gateway) ) {
				// Focus on gateway
				form.focusGateway();
				return false;
			}

			dnsServer = form.getDnsServer();
			if( !DialogUtil.isValidServerAddress(dnsServer) ) {
				// Focus on DNS server
				form.focusDnsServer();
				return false;
			}
		}

		// The values are valid or they are the defaults, and there is no need to check
		return true;
	}

	/**
	 * Refreshes the address form.
	 */
	public void apply() {
		form.refresh();
	}

}
