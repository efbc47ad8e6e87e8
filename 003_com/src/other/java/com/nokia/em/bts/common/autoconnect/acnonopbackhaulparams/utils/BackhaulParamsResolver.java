package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.utils;

import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields.TextFieldUtils;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;

import org.apache.log4j.Logger;

/**
 * Retrieves the valid backhaul values from params objects.
 */
public class BackhaulParamsResolver
{
	private String ipAddress = "";
	private String subnetMask = "";
	private String gateway = "";
	private String gatewayMask = "";
	private String dnsServer = "";
	private String dnsMask = "";
	private String vlanId = "";
	private String vlanMask = "";
	private String mode = "";
	private String protocol = "";
	private boolean changed = false;

	private Logger log = Logger.getLogger(getClass());

	private static final String[] TEXTS;

	// Decodes the XOR-encoded texts used by this class.
	static
	{
		String[] table = new String[2];
		String[] target = table;
		int index = 0;
		String encoded = "";
		int step = -1;
		outer: while (true)
		{
			int currentStep = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int state;
			if (length <= 1)
			{
				state = 0;
			} else
			{
				state = 1;
			}
			while (true)
			{
				if (state == 0)
				{
					char[] work = buffer;
					int at = pos;
					while (true)
					{
						char ch = work[at];
						int key;
						switch (pos % 5)
						{
							case 0:
								key = 48;
								break;
							case 1:
								key = 38;
								break;
							case 2:
								key = 36;
								break;
							case 3:
								key = 83;
								break;
							default:
								key = 68;
								break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if ((limit = limit) != 0)
						{
							break;
						}
						work = buffer;
						at = limit;
					}
					state = 1;
					continue;
				}
				if ((limit = limit) <= pos)
				{
					String value = new String(buffer).intern();
					int end = limit;
					switch (currentStep)
					{
						case 0:
							target[index] = value;
							TEXTS = table;
							break outer;
						default:
							target[index] = value;
							target = table;
							index = 1;
							encoded = "";
							step = 0;
							continue outer;
					}
				}
				state = 0;
			}
		}
	}

	public BackhaulParamsResolver(BackhaulParams p)
	{
		boolean fallThrough = ParamChecks.fallThrough;
		selectPrimaryPair(p.getIp(), p.getAltIp(), p.getMask(), p.getAltMask());
		selectSubnetPair(p.getGateway(), p.getAltGateway(), p.getGatewayMask(), p.getAltGatewayMask());
		selectDnsPair(p.getDns(), p.getAltDns(), p.getDnsMask(), p.getAltDnsMask());
		vlanId = chooseValue(p.getVlanId(), p.getAltVlanId());
		vlanMask = p.getVlanMask();
		mode = p.getMode();
		protocol = p.getProtocol();
		if (fallThrough)
		{
			ScfUpdateState.fallThroughCount++;
		}
	}

	/**
	 * Selects the valid IP/mask pair, falling back to the individually valid values.
	 */
	private void selectPrimaryPair(String ip, String altIp, String mask, String altMask)
	{
		boolean fallThrough = ParamChecks.fallThrough;
		if (isPairValid(ip, mask)) { ipAddress = ip; subnetMask = mask; if (!fallThrough) { return; } }
		if (isAlternatePairValid(altIp, altMask)) { ipAddress = altIp; subnetMask = altMask; if (!fallThrough) { return; } }
		ipAddress = chooseValue(ip, altIp);
		subnetMask = chooseValue(mask, altMask);
	}

	/**
	 * Selects the valid gateway/mask pair, falling back to the individually valid values.
	 */
	private void selectSubnetPair(String gw, String altGw, String gwMask, String altGwMask)
	{
		boolean fallThrough = ParamChecks.fallThrough;
		if (isPairValid(gw, gwMask)) { gateway = gw; gatewayMask = gwMask; if (!fallThrough) { return; } }
		if (isAlternatePairValid(altGw, altGwMask)) { gateway = altGw; gatewayMask = altGwMask; if (!fallThrough) { return; } }
		gateway = chooseValue(gw, altGw);
		gatewayMask = chooseValue(gwMask, altGwMask);
	}

	/**
	 * Selects the valid DNS/mask pair, falling back to the individually valid values.
	 */
	private void selectDnsPair(String dns, String altDns, String dnsMask, String altDnsMask)
	{
		boolean fallThrough = ParamChecks.fallThrough;
		if (isPairValid(dns, dnsMask)) { dnsServer = dns; this.dnsMask = dnsMask; if (!fallThrough) { return; } }
		if (isAlternatePairValid(altDns, altDnsMask)) { dnsServer = altDns; this.dnsMask = altDnsMask; if (!fallThrough) { return; } }
		dnsServer = chooseValue(dns, altDns);
		this.dnsMask = chooseValue(dnsMask, altDnsMask);
	}

	private boolean isPairValid(String value, String mask)
	{
		return ParamChecks.isValidPair(value, mask);
	}

	private boolean isAlternatePairValid(String value, String mask)
	{
		return ParamChecks.isAlternateValid(value, mask);
	}

	private String chooseValue(String primary, String alternate)
	{
		boolean primaryValid = ParamChecks.isIpValid(primary);
		boolean alternateValid = TextFieldUtils.isMaskValid(alternate);
		logInconsistency(primary, alternate, primaryValid, alternateValid);
		return primaryValid ? primary : (alternateValid ? alternate : "");
	}

	private void logInconsistency(String primary, String alternate, boolean primaryValid, boolean alternateValid)
	{
		if (!primaryValid && !primary.isEmpty() && !alternateValid && !alternate.isEmpty())
		{
			changed = true;
			log.debug(TEXTS[0] + primary + " " + alternate);
			if (!ParamChecks.fallThrough)
			{
				return;
			}
		}
		if ((!primaryValid && !primary.isEmpty() && alternate.isEmpty()) || (!alternateValid && !alternate.isEmpty() && primary.isEmpty()))
		{
			changed = true;
			log.debug(TEXTS[1] + primary + " " + alternate);
		}
	}

	/**
	 * Returns <code>true</code> when an invalid primary or alternate value was found while resolving the parameters.
	 */
	public boolean isChanged()
	{
		return changed;
	}

	public String getIpAddress()
	{
		return ipAddress;
	}

	public String getSubnetMask()
	{
		return subnetMask;
	}

	public String getGateway()
	{
		return gateway;
	}

	public String getGatewayMask()
	{
		return gatewayMask;
	}

	public String getDnsServer()
	{
		return dnsServer;
	}

	public String getDnsMask()
	{
		return dnsMask;
	}

	public String getVlanId()
	{
		return vlanId;
	}

	/**
	 * Returns the VLAN mask value only when it passes validation, otherwise returns the empty string.
	 */
	public String getCheckedVlanMask()
	{
		return ParamChecks.isVlanMaskValid(vlanMask) ? vlanMask : "";
	}

	/**
	 * Returns the raw VLAN mask value as configured, without validation or fallback.
	 */
	public String getVlanMask()
	{
		return vlanMask;
	}

	/**
	 * Returns the mode value only when it passes validation, otherwise returns the empty string.
	 */
	public String getCheckedMode()
	{
		return ParamChecks.isModeValid(mode) ? mode : "";
	}

	/**
	 * Returns the raw mode value as configured, without validation or fallback.
	 */
	public String getMode()
	{
		return mode;
	}

	/**
	 * Returns the protocol value only when it passes validation, otherwise returns the empty string.
	 */
	public String getCheckedProtocol()
	{
		return ParamChecks.isProtocolValid(protocol) ? protocol : "";
	}

	/**
	 * Returns the raw protocol value as configured, without validation or fallback.
	 */
	public String getProtocol()
	{
		return protocol;
	}
}
