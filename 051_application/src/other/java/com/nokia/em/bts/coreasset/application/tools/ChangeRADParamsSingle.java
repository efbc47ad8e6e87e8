/*
 * A tool that parses a mode option and an address list from its arguments, then sends
 * remote-parameter requests over a TiltSession. It sends one request per address, or a single
 * request in single mode with no addresses. The calls run in order: execute, parseMode,
 * parseAddresses, runCommand, sendChanges. Each request waits for its ChangeRADParamsSingle$1
 * callback, or a timeout, before the next is sent. The fields mode, addressMap and currentAddress
 * are shared state: the callback reads currentAddress and describeTarget while a request is in
 * flight.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLogger;
import com.nokia.em.bts.coreasset.application.util.BtsInformation;
import com.nokia.em.bts.coreasset.application.util.TiltSession;
import com.nokia.em.bts.coreasset.configuration.SiteConfig;
import com.nokia.em.bts.coreasset.scenario.TiltCommand;
import com.nokia.em.poseidon.util.Arguments;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

public class ChangeRADParamsSingle extends ToolBase {
	private static final String	emptyText			= "";
	/**
	 * Offset used for tokens that carry only two fields.
	 */
	private static final Long	zeroKey				= 0L;

	private static final String labelOne;
	private static final String labelTwo;
	private static final String labelThree;
	private static final String labelFour;

	/**
	 * Sixteen texts, used as option names, log messages, the fallback address and the tool name.
	 */
	private static final String strings[];

	// Decodes the string table; each character is XOR-ed with a five-value key
	static {
		// Decoding begins at step 15. Cases 15 to 18 fill decodedThree, decodedTwo, decodedOne and
		// decodedFour in that order. Step -1 then stores slot 0, steps 0 to 13 store slots 1 to
		// 14, and case 14 stores slot 15 and ends, for twenty passes in all.
		String[] decoded		= new String[16];
		String[] target			= decoded;
		int index				= 0;
		String encoded			= "";
		int step				= 15;
		String[] table			= null;
		String decodedOne		= null;
		String decodedTwo		= null;
		String decodedThree		= null;
		String decodedFour		= null;
		decode: while (true) {
			int current = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int limit = length;
			char[] buffer = chars;
			int phase;
			if (length <= 1) {
				phase = 0;
			} else {
				phase = 1;
			}
			while (true) {
				if (phase == 0) {
					char[] work = buffer;
					int slot = position;
					while (true) {
						char ch = work[slot];
						int key;
						// For example, position 8 gives 8 % 5 = 3 and key 105.
						switch (position % 5) {
							case 0:
								key = 47;
								break;
							case 1:
								key = 32;
								break;
							case 2:
								key = 3;
								break;
							case 3:
								key = 105;
								break;
							default:
								key = 102;
								break;
						}
						work[slot] = (char) (ch ^ key);
						position++;
						if (limit != 0) {
							break;
						}
						work = buffer;
						slot = limit;
					}
					phase = 1;
					continue;
				}
				if (limit <= position) {
					String value = new String(buffer).intern();
					switch (current) {
						case 0:
							target[index] = value;
							target = decoded;
							index = 2;
							encoded = "";
							step = 1;
							continue decode;
						case 1:
							target[index] = value;
							target = decoded;
							index = 3;
							encoded = "";
							step = 2;
							continue decode;
						case 2:
							target[index] = value;
							target = decoded;
							index = 4;
							encoded = "";
							step = 3;
							continue decode;
						case 3:
							target[index] = value;
							target = decoded;
							index = 5;
							encoded = "";
							step = 4;
							continue decode;
						case 4:
							target[index] = value;
							target = decoded;
							index = 6;
							encoded = "";
							step = 5;
							continue decode;
						case 5:
							target[index] = value;
							target = decoded;
							index = 7;
							encoded = "";
							step = 6;
							continue decode;
						case 6:
							target[index] = value;
							target = decoded;
							index = 8;
							encoded = "";
							step = 7;
							continue decode;
						case 7:
							target[index] = value;
							target = decoded;
							index = 9;
							encoded = "";
							step = 8;
							continue decode;
						case 8:
							target[index] = value;
							target = decoded;
							index = 10;
							encoded = "";
							step = 9;
							continue decode;
						case 9:
							target[index] = value;
							target = decoded;
							index = 11;
							encoded = "";
							step = 10;
							continue decode;
						case 10:
							target[index] = value;
							target = decoded;
							index = 12;
							encoded = "";
							step = 11;
							continue decode;
						case 11:
							target[index] = value;
							target = decoded;
							index = 13;
							encoded = "";
							step = 12;
							continue decode;
						case 12:
							target[index] = value;
							target = decoded;
							index = 14;
							encoded = "";
							step = 13;
							continue decode;
						case 13:
							target[index] = value;
							target = decoded;
							index = 15;
							encoded = "";
							step = 14;
							continue decode;
						case 14:
							target[index] = value;
							table = decoded;
							break decode;
						case 15:
							decodedThree = value;
							encoded = "";
							step = 16;
							continue decode;
						case 16:
							decodedTwo = value;
							encoded = "";
							step = 17;
							continue decode;
						case 17:
							decodedOne = value;
							encoded = "";
							step = 18;
							continue decode;
						case 18:
							decodedFour = value;
							encoded = "";
							step = -1;
							continue decode;
						default:
							target[index] = value;
							target = decoded;
							index = 1;
							encoded = "";
							step = 0;
							continue decode;
					}
				}
				phase = 0;
			}
		}
		strings = table;
		labelOne = decodedOne;
		labelTwo = decodedTwo;
		labelThree = decodedThree;
		labelFour = decodedFour;
	}

	/**
	 * A non-zero status means failure and stops processing at the step that set it. Single mode
	 * may run without addresses. Any other mode needs at least one address, or it logs strings[15]
	 * and returns status 3.
	 */
	@Override
	public OperationResult execute(TiltSession session, BtsInformation btsInfo, Arguments args) {
		applyArguments(args);
		OperationResult result = new RADParamResults();
		parseMode(args, result);
		if (result.getStatus() != 0) {
			return result;
		}

		parseAddresses(args.getValue(strings[14]), result);
		if (result.getStatus() != 0) {
			return result;
		}

		if (isSingle() || addressMap.size() != 0) {
			return runCommand(session, btsInfo, args, result);
		}

		AppLogger.error(strings[15]);
		result.setStatus(3);

		return result;
	}

	/**
	 * A session passed in is reused. A null session causes a new one to be created, and the
	 * newSession flag tells releaseSession which kind it is. When the session is not connected,
	 * only the failure handler runs and releaseSession is not called.
	 */
	protected OperationResult runCommand(TiltSession session, BtsInformation btsInfo, Arguments args, OperationResult result) {
		boolean newSession			= false;

		TiltSession tiltSession	= session;
		if (tiltSession == null) {
			tiltSession = createSession(btsInfo.getAddress(), btsInfo.getUser(), btsInfo.getPassword(), getSessionOptions(args));
			newSession = true;
		}

		if (tiltSession.isConnected()) {
			sendChanges(tiltSession, btsInfo, args, result);
			releaseSession(tiltSession, newSession);
		} else {
			handleConnectionFailure(result, tiltSession);
		}

		return result;
	}

	/**
	 * The site config is loaded only when the session has none. One notifier is shared by every
	 * request in this call.
	 */
	protected OperationResult sendChanges(TiltSession session, BtsInformation btsInfo, Arguments args, OperationResult result) {
		RADParamResults results = (RADParamResults)result;
		SiteConfig cfg = session.getSiteConfig();
		if (cfg == null) {
			cfg = loadSiteConfig(session);
		}
		results.setConfigurationInfo(describeConfiguration(cfg));
		results.setSessionInfo(session.getSessionInfo());

		String address = btsInfo.getAddress();
		ChangeRADParamsSingle$1 notifier = new ChangeRADParamsSingle$1(this, address, results);

		// Single mode with no addresses sends one request and files its outcome under strings[13].
		// In every other case, this loop sends one address request per map key, carrying the mode
		// and that address's resource-to-offset map.
		if (isSingle() && addressMap.size() == 0) {
			currentAddress = strings[13];

			// The lock is taken before start() so that the callback cannot notify before this
			// thread is waiting.
			synchronized (notifier) {
				TiltCommand setRadParams	= new TiltCommand(session.getConnection());
				setRadParams.createRequest(notifier, emptyText).start();
				try {
					// The wait ends on the callback's notify or after responseTimeout
					// milliseconds; a value of 0 waits without limit. On a timeout, no outcome is
					// recorded for that address by this code.
					notifier.wait(responseTimeout);
				} catch (InterruptedException e) {
				}
			}
		} else {
			for (Iterator it = addressMap.keySet().iterator(); it.hasNext();) {
				// currentAddress must be set before the request starts, because the callback files
				// its result under this field.
				currentAddress			= (String)it.next();
				synchronized (notifier) {
					TiltCommand setRadParams	= new TiltCommand(session.getConnection());
					setRadParams.createAddressRequest(notifier, currentAddress, mode, addressMap.get(currentAddress)).start();
					try {
						notifier.wait(responseTimeout);
					} catch (InterruptedException e) {
					}
				}
			}
		}
		return results;
	}

	/**
	 * Log prefix used by the callback: strings[9] in single mode, otherwise strings[8] followed by
	 * the current address.
	 */
	final String describeTarget() {
		if (isSingle()) {
			return strings[9];
		}
		return strings[8] + currentAddress;
	}

	private boolean isSingle() {
		return mode == 1;
	}

	/**
	 * Each of three options maps to mode 1, 3 or 4, and with none present the mode is 2. For
	 * example, only option strings[5] gives a one-entry map and mode 3. With more than one entry,
	 * the code logs strings[6], sets status 64 and leaves mode unchanged.
	 */
	private void parseMode(Arguments args, OperationResult result) {
		Map _tempMode				= new HashMap();
		if (args.hasOption(strings[1])) {
			_tempMode.put(strings[2], 1);
		}
		if (args.hasOption(strings[5])) {
			_tempMode.put(strings[4], 3);
		}
		if (args.hasOption(strings[0])) {
			_tempMode.put(strings[3], 4);
		}
		if (_tempMode.size() == 0) {
			mode = 2; // default mode
			return;
		}

		if (_tempMode.size() == 1) {
			mode = ((Integer)_tempMode.values().iterator().next()).intValue();
			return;
		}

		AppLogger.error(strings[6]);
		result.setStatus(64);
	}

	/**
	 * The map is rebuilt on every call, and a null argument leaves it empty. A token with two
	 * fields is read as resource and address with offset 0. A token with three fields is read as
	 * resource, offset and address. For example, fields "7" and "A" give A to {7 to 0}. A bad
	 * number or field count sets status 64, but the remaining tokens are still parsed.
	 */
	private void parseAddresses(String addressesToCheck, OperationResult result) {
		addressMap = new HashMap();
		if (addressesToCheck == null) {
			return;
		}

		for (StringTokenizer st = new StringTokenizer(addressesToCheck, emptyText);st.hasMoreTokens();) {
			String[] params = st.nextToken().split(emptyText);
			if (params.length == 2) {
				try {
					addEntry(Long.valueOf(params[0]), zeroKey, params[1]);
				} catch (NumberFormatException e) {
					AppLogger.error(strings[10]);
					result.setStatus(64);
				}
			} else if (params.length == 3) {
				try {
					addEntry(Long.valueOf(params[0]), Long.valueOf(params[1]), params[2]);
				} catch (NumberFormatException e) {
					AppLogger.error(strings[12]);
					result.setStatus(64);
				}
			} else {
				AppLogger.error(strings[11]);
				result.setStatus(64);
			}
		}
	}

	/**
	 * Entries are grouped by address. A repeated resource for the same address replaces the
	 * earlier offset; for example, adding resource 7 with offset 2 and then with offset 5 for
	 * address A leaves A to {7 to 5}.
	 */
	private void addEntry(Long resource, Long offset, String address) {
		Map offsetMap		= addressMap.get(address);
		if (offsetMap == null) {
			offsetMap		= new HashMap();
			addressMap.put(address, offsetMap);
		}
		offsetMap.put(resource, offset);
	}

	@Override
	protected String getToolName() {
		return strings[7];
	}

	/**
	 * Set by parseMode: 1 means single, 2 is the default, and 3 and 4 come from the other options.
	 */
	private int								mode;
	/**
	 * Address to (resource to offset). As a HashMap, it sends requests in hash order rather than
	 * input order.
	 */
	private Map<String, Map<Long, Long>>	addressMap;
	/**
	 * Package-private so the callback can read it; sendChanges writes it before each request.
	 */
	String									currentAddress;
}
