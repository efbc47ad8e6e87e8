/*
 * Applies antenna tilt changes to a base station, either once for a single unit or once per
 * address given on the command line. The execute method reads the mode and the address list, and
 * runOperation opens a connection when none is supplied. runChange then runs one
 * AntennaTiltScenario per address, blocking on a shared listener until the scenario reports a
 * status or the timeout passes. The listener records each outcome in RADParamResults against the
 * current address.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.application.util.ConnectionInformation;
import com.nokia.em.bts.coreasset.application.util.OperationParams;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.coreasset.scenario.AntennaTiltScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioStatusListener;
import com.nokia.em.poseidon.util.ArgumentMap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

public class ChangeRADParamsSingle extends ToolBase {

	/**
	 * Address of the scenario now running, set before each run and read by the listener through
	 * getTarget and setAddressResult.
	 */
	String currentAddress;
	/**
	 * 1 means single mode, 2 is the default when no mode argument is given, and 3 or 4 come from
	 * the other mode arguments.
	 */
	private int mode;
	/**
	 * Maps each target address to its bus-to-unit map, built by parseAddresses and passed to
	 * prepareChange.
	 */
	private Map<String, Map<Long, Long>> pagesByAddress;
	
	/**
	 * Unit value stored for entries that give only a bus and an address.
	 */
	private static final Long ZERO = 0L;

	private static final String messages[] = new String[] {
		decode("", 63, 79, 90, 39, 75),
		decode("", 63, 79, 90, 39, 75),
		decode("", 63, 79, 90, 39, 75),
		decode("", 63, 79, 90, 39, 75),
		decode("", 63, 79, 90, 39, 75),
		decode("", 63, 79, 90, 39, 75),
		decode("", 63, 79, 90, 39, 75),
		decode("", 63, 79, 90, 39, 75),
		decode("", 63, 79, 90, 39, 75),
		decode("", 63, 79, 90, 39, 75),
		decode("", 63, 79, 90, 39, 75),
		decode("", 63, 79, 90, 39, 75),
		decode("", 63, 79, 90, 39, 75),
		decode("", 63, 79, 90, 39, 75),
		decode("", 63, 79, 90, 39, 75),
		decode("", 63, 79, 90, 39, 75)
	};

	private static final String logMessages[] = new String[] {
		decode("", 52, 65, 28, 72, 102),
		decode("", 52, 65, 28, 72, 102),
		decode("", 52, 65, 28, 72, 102),
		decode("", 52, 65, 28, 72, 102)
	};

	@Override
	public OperationResult execute(ConnectionInformation connectionInformation, OperationParams operationParams, ArgumentMap argumentMap) {
		// Steps stop at the first one that leaves a non-zero status, so a bad mode argument skips
		// address parsing.
		readCommonArguments(argumentMap);
		OperationResult operationResult = new RADParamResults();
		readParams(argumentMap, operationResult);
		if (operationResult.getStatus() != 0)
			return operationResult;
		parseAddresses(argumentMap.getValue(messages[1]), operationResult);
		if (operationResult.getStatus() != 0)
			return operationResult;
		// Every mode except single mode needs at least one address.
		if (!isSingleMode() && pagesByAddress.size() == 0) {
			AppLog.error(messages[0]);
			operationResult.setStatus(0x03);
			return operationResult;
		}
		return runOperation(connectionInformation, operationParams, argumentMap, operationResult);
	}

	protected OperationResult runOperation(ConnectionInformation connectionInformation, OperationParams operationParams,
			ArgumentMap argumentMap, OperationResult operationResult) {
		boolean disconnectFlag = false;
		// A connection opened here is marked through disconnectFlag so closeConnection can tell it
		// from one the caller owns.
		ConnectionInformation connInfo = connectionInformation;
		if (connInfo == null) {
			connInfo = connect(
					operationParams.getAddress(),
					operationParams.getUserName(),
					operationParams.getPassword(),
					getConnectionOptions(argumentMap));
			disconnectFlag = true;
		}
		if (connInfo.isConnected()) {
			runChange(connInfo, operationParams, argumentMap, operationResult);
			closeConnection(connInfo, disconnectFlag);
			// When controlFlag is set, control falls through to the failure report even after a
			// connected run.
			if (!OperationResult.controlFlag)
				return operationResult;
		}
		reportConnectionFailure(operationResult, connInfo);

		return operationResult;
	}

	protected OperationResult runChange(final ConnectionInformation connectionInformation,
			final OperationParams operationParams, final ArgumentMap argumentMap, final OperationResult operationResult) {
		// The result must be the RADParamResults made in execute, or this cast throws.
		final RADParamResults results = (RADParamResults)operationResult;
		BtsConfiguration configuration = connectionInformation.getConfiguration();
		// A configuration already cached on the connection is reused; otherwise it is read through
		// the proxy.
		if (configuration == null) {
			configuration = readConfiguration(connectionInformation.getProxy());
		}
		results.setConfigurationInfo(
			getConfigurationInfo(
				configuration
			)
		);
		results.setConnectionDescription(connectionInformation.getDescription());
		final String address = operationParams.getAddress();
		ScenarioStatusListener listener = new ScenarioStatusListener() {

			/**
			 * Handle status messages from the scenario
			 *
			 * @param code status code reported by the scenario
			 */
			@Override
			public void handleStatus(int code) {
				boolean flag = OperationResult.controlFlag;
				// When controlFlag is set, each failure case falls through to the next, and the
				// later status and result overwrite the earlier ones.
				switch (code) {
				case 86:
					AppLog.error(getTarget() + logMessages[1] + address);
					results.setAddressResult(currentAddress, false);
					results.setStatus(0x41);
					if (!flag)
						break;
				case 68:
					AppLog.error(getTarget() + logMessages[2] + address);
					results.setAddressResult(currentAddress, false);
					results.setStatus(0x08);
					if (!flag)
						break;
				case 28:
					AppLog.error(getTarget() + logMessages[3] + address);
					results.setAddressResult(currentAddress, false);
					results.setStatus(0x41);
					if (!flag)
						break;
				default:
					AppLog.info(getTarget() + logMessages[0] + address);
					results.setAddressResult(currentAddress, true);
					break;
				}
				// Wakes the wait in the loop below, which waits on this same listener object.
				synchronized (this) { notify(); }
			}
		};
		// Single mode with no addresses makes one run, using prepare instead of prepareChange,
		// under a fixed address key.
		if (isSingleMode() && pagesByAddress.size() == 0) {
			currentAddress = messages[14];
			synchronized (listener) {
				new AntennaTiltScenario(connectionInformation.getProxy()).prepare(listener, "").run();
				// The wait returns on notify or after scenarioTimeout, and an interrupt is
				// swallowed, so the next address runs even if no status came.
				try { listener.wait(scenarioTimeout); } catch (InterruptedException e) { }
			}
		} else {
			Iterator<String> iterator = pagesByAddress.keySet().iterator();
			// When controlFlag is set, next() is called once before hasNext() is checked.
			for (boolean first = OperationResult.controlFlag; first || iterator.hasNext(); first = false) {
				currentAddress = iterator.next();
				synchronized (listener) {
					// Holding the listener lock across run and wait lets handleStatus notify only
					// after the wait has released the lock.
					new AntennaTiltScenario(connectionInformation.getProxy()).prepareChange(listener, currentAddress, mode, pagesByAddress.get(currentAddress)).run();
					try { listener.wait(scenarioTimeout); } catch (InterruptedException e) { }
				}
			}
		}
		return operationResult;
	}

	final String getTarget() {
		// In single mode the label is fixed; otherwise the current address is added to it.
		return isSingleMode() ? messages[5] : messages[6] + currentAddress;
	}

	@Override
	protected String getToolName() {
		return messages[15];
	}

	private boolean isSingleMode() {
		return mode == 1;
	}

	private void readParams(ArgumentMap argumentMap, OperationResult operationResult) {
		boolean flag = OperationResult.controlFlag;
		// Each mode argument found adds one entry, and the entry count picks the outcome: none,
		// exactly one, or a conflict.
		Map<String,Integer> map = new HashMap<String,Integer>();
		if (argumentMap.contains(messages[10]))
			map.put(messages[12], 1);
		if (argumentMap.contains(messages[13]))
			map.put(messages[7], 3);
		if (argumentMap.contains(messages[8]))
			map.put(messages[9], 4);
		if (map.size() == 0) {
			mode = 2;	// default when no mode argument is given
			if (!flag)
				return;
		}
		if (map.size() == 1) {
			mode = ((Integer)map.values().iterator().next()).intValue();
			if (!flag)
				return;
		}
		// More than one mode argument is an error with status 0x40.
		AppLog.error(messages[11]);
		operationResult.setStatus(0x40);
	}

	private void parseAddresses(String argValue, OperationResult operationResult) {
		boolean loopFlag = OperationResult.controlFlag;
		// Rebuilt on each call, so addresses from an earlier execute do not carry over.
		pagesByAddress = new HashMap<String, Map<Long,Long>>();
		if (argValue != null) {
			StringTokenizer tokenizer = new StringTokenizer(argValue, "");
			for (boolean first = loopFlag; first || tokenizer.hasMoreTokens(); first = false) {
				String temps[] = tokenizer.nextToken().split("");
				// A token with two fields is bus and address, and the unit becomes ZERO, so "5"
				// plus an address stores 5 mapped to 0.
				if (temps.length == 2) {
					try {
						putEntry(Long.valueOf(temps[0]), ZERO, temps[1]);
						continue;
					} catch (NumberFormatException ex) {
						AppLog.error(messages[2]);
						operationResult.setStatus(0x40);
						if (!loopFlag)
							continue;
					}
				}
				// A token with three fields is bus, unit and address.
				if (temps.length == 3) {
					try {
						putEntry(Long.valueOf(temps[0]), Long.valueOf(temps[1]), temps[2]);
						continue;
					} catch (NumberFormatException ex) {
						AppLog.error(messages[3]);
						operationResult.setStatus(0x40);
						if (!loopFlag)
							continue;
					}
				}
				// Any other field count is rejected with status 0x40, as are the number errors
				// above.
				AppLog.error(messages[4]);
				operationResult.setStatus(0x40);
			}
		}
	}

	private void putEntry(Long bus, Long unit, String address) {
		Map<Long,Long> subMap = pagesByAddress.get(address);
		if (subMap == null)
			pagesByAddress.put(address, subMap = new HashMap<Long, Long>());
		// A repeated bus for the same address replaces the earlier unit.
		subMap.put(bus, unit);
	}

	// strings are stored XOR-encoded with a key of five values, applied in turn
	private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
		char[] chars = encoded.toCharArray();
		// Keys repeat every five characters, so character 7 is XORed with key2, because 7 % 5 is
		// 2.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = key0;
				break;
			case 1:
				key = key1;
				break;
			case 2:
				key = key2;
				break;
			case 3:
				key = key3;
				break;
			default:
				key = key4;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning gives equal decoded strings one shared instance.
		return new String(chars).intern();
	}

}
