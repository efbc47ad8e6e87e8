/*
 * Reads RAD logging parameters from a list of sites and logs the ones selected by a filter as
 * fixed-width rows. For each site, the host is resolved, the code connects, and a configuration
 * manager and scenario manager are started. Then, for each expanded btsSwSc value, a RAD params
 * scenario runs. The calling thread blocks on lock until a listener callback clears timeout or
 * REQUEST_TIMEOUT passes. The instance-wide timeout, lock and firstRound fields are shared between
 * the caller and the callbacks, and once firstRound is cleared, later results from any site skip
 * the header.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.LogWriter;
import com.nokia.em.bts.coreasset.application.TimeZoneChangeAdapter;
import com.nokia.em.bts.coreasset.application.Tool;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogParamsAdapter;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GetLoggingLevelImpl extends Tool implements GetLoggingLevel {

	/**
	 * Milliseconds passed to lock.wait for each scenario.
	 */
	private static final long REQUEST_TIMEOUT = 60000;

	/**
	 * Set before each scenario and cleared by either callback, so if it is still true after the
	 * wait, no answer arrived.
	 */
	private boolean timeout;

	private String versionInfo = "Get Logging Level Tool version " + "1.0";

	/**
	 * Column width used by getEven.
	 */
	private static int cellLength = 11;

	private Object lock = new Object();

	boolean firstRound = true;

	public GetLoggingLevelImpl(String logFileName) {

		super(logFileName);
	}

	/**
	 * If the file cannot be read, a log writer without a normal log path is opened just to record
	 * the failure before exit(0) is called; the final false is reached only if exit returns.
	 */
	@Override
	public synchronized boolean getLoggingLevel(String IPFileName, String user,
			String pass, String btsSwSc, String filters, int Delay) {

		try {
			List<BTSInformation> btsInformations = readIPAddresses(IPFileName);
			return getLoggingLevel(btsInformations, user, pass, btsSwSc,
					filters, Delay);
		} catch (IOException ioE) {
			logWriter = new LogWriter(errorLogPath, true, null, true);
			logWriter.logInfo(versionInfo);
			logWriter
					.logError("Getting logging levels failed. Cannot read ip file "
							+ IPFileName + ": " + ioE);
			logCommand("Get logging levels - Failed");
			logWriter.closeWriters();
			exit(0);
		}

		return false;
	}

	@Override
	public synchronized boolean getLoggingLevel(
			List<BTSInformation> btsInformations, String user, String pass,
			String btsSwSc, String filters, int Delay) {

		myDelay = Delay;
		boolean returnValue = true;

		// A fresh writer is opened per call and closed before returning.
		logWriter = new LogWriter(errorLogPath, true, logPath, true);
		logWriter.logInfo(versionInfo);

		Iterator<BTSInformation> it = btsInformations.iterator();
		while (it.hasNext()) {
			BTSInformation btsInformation = it.next();
			String address = btsInformation.getBTSAddress();
			String userName = btsInformation.getUserName();
			String password = btsInformation.getPassword();

			// Empty per-site credentials fall back to the defaults passed in.
			if (userName.equalsIgnoreCase(""))
				userName = user;
			if (password.equalsIgnoreCase(""))
				password = pass;

			try {
				// Resolves the host first, so an unknown name is logged and marks the run failed
				// without a connection attempt; the loop then moves on to the next site.
				InetAddress.getByName(address);
				if (!getLoggingLevelSingle(address, userName, password, btsSwSc,
						filters))
					returnValue = false;

			} catch (UnknownHostException uhE) {
				logWriter.logError("Unknown host '" + address
						+ "'. Cannot connect.");
				logCommand("Get logging levels - Failed");
				returnValue = false;
			}

		}
		logWriter.logInfo("Finished.");
		logWriter.closeWriters();

		return returnValue;
	}

	private boolean getLoggingLevelSingle(String btsAddress, String userName,
			String password, String btsSwSc, String filters) {

		final boolean[] returnValue = { true };

		// btsSwSc and filters may each be a comma separated list and/or
		// ranges; they are expanded into lists of single values.
		final List<String> btsSwScList = parseParametersToList(btsSwSc);
		// Filter entries are matched against parameter keys as decimal strings, so entries with
		// surrounding spaces never match.
		final List<String> filtersList = parseParametersToList(filters);

		boolean loginOk = connect(btsAddress, userName, password);

		// Both a live connection and a successful login are required; otherwise the site fails and
		// is still disconnected below.
		if (refBTSConnection.isBTSConnected() && loginOk) {

			try {
				// If this fails, the site fails and is disconnected before any scenario runs.
				refBtsConfigurationManager = CoreAsset.startBTSConfigurationManager(
					refBTSConnection, new TimeZoneChangeAdapter());

				myScenarioManager = new ScenarioManagerImpl(refBTSConnection);
			} catch (Exception e) {
				logWriter
						.logError("Internal error ("
								+ btsAddress
								+ "). Cannot create configuration manager.");
				returnValue[0] = false;
				disconnect();
				return returnValue[0];
			}

			Iterator<String> it = btsSwScList.iterator();
			while (it.hasNext()) {
				final String btsSwScloop = it.next();

				// Set before executing the scenario so that a wait ending without any callback is
				// reported as a timeout.
				timeout = true;

				RadParamsListener listener = new TechLogParamsAdapter() {

					@Override
					public void paramsGetSuccessful(Map<Long, Long> radParams) {
						if (firstRound) {
							logWriter.logInfo("Rad params received, results are");
							logWriter.logInfo("Domain     Parameter  Value");
							firstRound = false;
							logCommand("Get logging levels - OK");
						}

						// Write only those values that were asked
						Iterator<Map.Entry<Long, Long>> iterator = radParams
								.entrySet().iterator();
						while (iterator.hasNext()) {
							Map.Entry<Long, Long> entry = iterator.next();

							// Write values only if the key there is defined in
							// the filters list.
							if (filtersList.contains(entry.getKey().toString())) {
								StringBuilder sb = new StringBuilder();
								sb.append(getEven(btsSwScloop));
								sb.append(getEven(entry.getKey().toString()));
								sb.append(getEven(entry.getValue().toString()));
								logWriter.logInfo(sb.toString());
							}
						}

						// Clearing timeout and notifying under lock releases the thread waiting
						// after scenario.execute.
						synchronized (lock) {
							timeout = false;
							lock.notify();
						}
					}

					@Override
					public void paramsGetFailed(int reason) {
						logCommand("Get logging levels - Failed");
						// Any other reason code only produces the failed command line.
						switch (reason) {
						case 85:
							logWriter
									.logError("Getting RAD params failed. Reason: NO_SNAPSHOT");
							break;
						case 28:
							logWriter
									.logError("Getting RAD params failed. Reason: INVALID_MESSAGE");
							break;
						default:
							break;
						}

						synchronized (lock) {
							timeout = false;
							lock.notify();
						}
					}

				};

				Scenario scenario = myScenarioManager.getRadParamsGetScenario(
						listener, btsSwScloop.toString());
				scenario.execute();

				synchronized (lock) {

					try {
						// Waits up to 60000 ms for either callback; the flag, not the wakeup,
						// decides whether this counts as a timeout.
						lock.wait(GetLoggingLevelImpl.REQUEST_TIMEOUT);

						if (timeout) {
							logWriter
									.logError("Get logging level failed. Reason: REQUEST_TIMEOUT");
							logCommand("Get logging levels - Timeout");
							returnValue[0] = false;
						}
					} catch (InterruptedException e) {

					}
				}
			}
		} else {
			logWriter.logError("Cannot connect to '" + btsAddress + "'.");
			returnValue[0] = false;
		}

		// Disconnects after all btsSwSc values are processed, and also when connecting failed.
		disconnect();

		return returnValue[0];
	}

	/**
	 * Helper method to parse comma separated list or range to list
	 */
	private List<String> parseParametersToList(String parameters) {

		// Expands items like "1,3-5" into "1","3","4","5". A range with start above stop adds
		// nothing, and a non-numeric range bound throws NumberFormatException.
		List<String> cmdLinePrameters = new ArrayList<String>();

		String[] splitterParams = parameters.split(",");

		for (int i = 0; i < splitterParams.length; i++) {

			String[] splitterParams2 = splitterParams[i].split("-");

			if (splitterParams2.length > 1) {

				int start = Integer.parseInt(splitterParams2[0]);
				int stop = Integer.parseInt(splitterParams2[1]);

				for (int j = start; j <= stop; j++) {
					cmdLinePrameters.add(Integer.toString(j));
				}

			} else {
				cmdLinePrameters.add(splitterParams2[0]);
			}

		}
		return cmdLinePrameters;
	}

	/**
	 * Helper method to make cells of fixed lenght
	 */
	private String getEven(String toBeEvenized) {

		// Pads to cellLength with spaces, so "12" becomes "12" plus 9 spaces; longer strings are
		// returned unchanged.
		StringBuilder sb = new StringBuilder();

		sb.append(toBeEvenized);

		while (sb.length() < cellLength) {

			sb.append(" ");
		}

		return sb.toString();
	}

}
