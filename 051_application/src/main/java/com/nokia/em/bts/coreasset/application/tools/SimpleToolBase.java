package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.poseidon.util.PCmdLineParams;

/**
 * Base of single-BTS tools that do one job on an open connection. A run reads the tool's own
 * settings (loadSettings), connects when no connection is given, builds the hardware model for
 * the operational state and then calls execute(), which does the job and fails the result where
 * it does not succeed.
 */
public abstract class SimpleToolBase extends ToolBase {

	/**
	 * Result of the run. It is OK when execute() is called; execute() fails it with setOK(false)
	 * and an exit code.
	 */
	protected FeedbackResult prefixTag;

	/**
	 * Connection information of the run.
	 */
	protected ConnectionInformation suffixTag;

	/**
	 * The BTS the run is for.
	 */
	protected BTSInformation leftTag;

	/**
	 * Connection to the BTS.
	 */
	protected BTSConnection connection;

	/**
	 * How long execute() waits for a reply of the BTS, in milliseconds.
	 */
	protected long timeout;

	/**
	 * Name of the tool, for log messages.
	 */
	protected String toolName;

	/**
	 * Reads the tool's own settings from the arguments.
	 * @throws Exception if a setting is missing or invalid; the run then ends with exit code 3
	 */
	protected abstract void loadSettings(PCmdLineParams arguments) throws Exception;

	/**
	 * Does the tool's job on the open connection.
	 */
	protected abstract void execute();

	@Override
	public OperationResult run(final ConnectionInformation connectionInfo, final BTSInformation btsInformation,
			final PCmdLineParams args) {
		parseCommonParamsFrom(args);
		toolName = getName();
		timeout = myTimeout;
		leftTag = btsInformation;
		// Built before the settings are read, so an invalid-parameter result still carries the BTS
		// address.
		prefixTag = new FeedbackResult(btsInformation.getBTSAddress());

		try {
			// The settings are read before connecting, so bad parameters never open a connection.
			loadSettings(args);
		} catch (final Exception e) {
			return getInvalidParameterFeedbackResult(prefixTag, "Invalid or missing parameters");
		}

		suffixTag = connectionInfo;
		// True only when this run opens the connection itself. A connection passed in by the
		// caller keeps it false, and the flag is handed to disconnect().
		boolean disconnect = false;
		if (suffixTag == null) {
			suffixTag = connect(btsInformation.getBTSAddress(), btsInformation.getUserName(),
					btsInformation.getPassword(), getCredentialsFrom(args));
			disconnect = true;
		}
		if (suffixTag.isConnected()) {
			connection = suffixTag.getConnection();
			Site site = suffixTag.getSite();
			if (site == null) {
				site = buildHWModel(connection);
				// kept, so that the connection's descriptor reports the state of the site
				suffixTag.setSite(site);
			}
			prefixTag.setOperationalState(getOperationalStateText(site));
			prefixTag.setAddress(suffixTag.getAddress());
			prefixTag.setOK(true);

			// execute() may leave the feedback null; a default based on the OK flag is filled in
			// below.
			execute();

			// Feedback set by execute() is kept; only a missing one gets "Successful" or "Failed".
			if (prefixTag.getFeedback() == null) {
				prefixTag.setFeedback(prefixTag.isOK() ? "Successful" : "Failed");
			}
			disconnect(suffixTag, disconnect);
		} else {
			// Without a connection, execute() is never called and nothing is disconnected.
			createUnconnectedResult(prefixTag, suffixTag);
		}
		return prefixTag;
	}
}
