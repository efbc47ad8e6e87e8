package com.nokia.em.bts.rp.master.security;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.MessageHeader;
import com.nokia.em.bts.rp.master.message.MessageParams;
import com.nokia.em.bts.rp.master.message.ServiceListMessage;
import com.nokia.em.bts.rp.master.message.ServiceListReply;
import com.nokia.em.bts.rp.master.message.SetPasswordMessage;
import com.nokia.em.bts.rp.master.message.XmlConfigMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

public class UserSecurityImpl implements UserSecurity {

	/** Connection used to talk to the BTS. */
	BTSConnection connection;

	/** Maximum time to wait for response from BTS in milliseconds. */
	private static final int TIMEOUT_MS = 60000;

	/** Logger used for logging your lovely statements. */
	final Logger logger = Logger.getLogger(getClass());

	/** Set while a password change task is running. */
	static boolean inProgress = false;
	
	MessageParams response = null;

	/** Current scenario info container. */
	MessageHeader scenarioInfo;

	/**
	 * Creates implementation for changing password and access-right data for BTS session.
	 * @param connection Connection instance used to access BTS.
	 */
	public UserSecurityImpl(BTSConnection connection) {
		this.connection = connection;
	}

	/**
	 * Checks if any password changing operation is in progress.
	 */
	public static boolean isInProgress() {
		return inProgress;
	}

	@Override
	public void close() {
		connection = null;
	}

	@Override
	public void changePassword(PasswordListener listener, String userName, char[] password) {
		changePasswordTo(listener, userName, password, null, false);
	}

	@Override
	public void changePasswordWithAccess(PasswordListener listener, String userName, char[] password, boolean readOnly) {
		changePasswordTo(listener, userName, password, null, readOnly);
	}

	@Override
	public void changePasswordTo(PasswordListener listener, String userName, char[] password, char[] newPassword, boolean readOnly) {
		new PasswordChangeTask(listener, userName, password, newPassword, readOnly).start();
	}

	@Override
	public final MessageParams getResponse() {
		return response;
	}

	@Override
	public MessageHeader getScenarioInfo() {
		return scenarioInfo;
	}

	/**
	 * Wraps the password changing operation inside a BackgroundTask.
	 */
	class PasswordChangeTask extends BackgroundTask {

		final PasswordListener listener;
		final String userName;
		final char[] password;
		final char[] newPassword;
		final boolean readOnly;

		/**
		 * Initializes background task for changing BTS password.
		 * @param listener Listener that will receive result events.
		 * @param userName String representation of user name.
		 * @param password User password.
		 * @param newPassword New user password
		 * @param readOnly Operation flag if password gets read-only permissions.
		 */
		PasswordChangeTask(PasswordListener listener, String userName, char[] password, char[] newPassword, boolean readOnly) {
			this.listener = listener;
			this.userName = userName;
			this.password = password;
			this.newPassword = newPassword;
			this.readOnly = readOnly;
		}

		@Override
		protected Object doInBackground() {
			if (MasterContext.isOffline()) {
				logger.debug(SKIPPED_LOG);
				listener.passwordChanged();
				return true;
			}
			int scenarioId;
			BaseMessage message;
			boolean done = false;
			inProgress = true;
			scenarioId = connection.createScenario();
			connection.sendToBTS(new SetPasswordMessage(scenarioId, userName, password, newPassword, readOnly));
			message = connection.receiveFromBTS(scenarioId, TIMEOUT_MS);
			connection.deleteScenario(scenarioId);
			if (message instanceof XmlConfigMessage)
			{
				final XmlConfigMessage configMessage = (XmlConfigMessage) message;
				response = configMessage.getParams();
				scenarioInfo = configMessage.getHeader();
				done = true;
				// 34 is the success result code
				if (configMessage.getResultCode() == 34)
				{
					if (MasterContext.isFileTransferEnabled()) {
						int fileServiceScenarioId = connection.createScenario();
						connection.sendToBTS(new ServiceListMessage(fileServiceScenarioId));
						BaseMessage reply = connection.receiveFromBTS(fileServiceScenarioId, 30 * 1000);
						if (reply instanceof ServiceListReply) {
							ServiceListReply serviceList = (ServiceListReply) reply;
							connection.getFileTransferFactory().setServiceList(serviceList.getServiceList());
						}
					}
					connection.setWriteAccess(!scenarioInfo.isReadOnly());
					listener.passwordChanged();
				}
				else
				{
					logger.debug(FAILED_RESULT_LOG+configMessage.getResultCode());
					listener.passwordChangeFailed(configMessage.getResultCode());
				}
			}
			if (message instanceof ErrorMessage)
			{
				done = true;
				logger.error(ERROR_REPLY_LOG);
				listener.errorReceived();
			}
			if (message == null)
			{
				done = true;
				logger.error(NO_REPLY_LOG);
				listener.passwordChangeFailed(30);
			}
			if (done==false)
			{
				logger.error(UNEXPECTED_REPLY_LOG+message);
				listener.passwordChangeFailed(30);
			}
			return true;
		}

		@Override
		protected void finished() {
			inProgress = false;
		}

		private static final String SKIPPED_LOG = "";
		private static final String FAILED_RESULT_LOG = "";
		private static final String ERROR_REPLY_LOG = "";
		private static final String NO_REPLY_LOG = "";
		private static final String UNEXPECTED_REPLY_LOG = "";
	}
}
