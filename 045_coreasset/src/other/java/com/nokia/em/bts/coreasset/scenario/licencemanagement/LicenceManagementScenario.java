package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;

import org.apache.log4j.Logger;

public class LicenceManagementScenario implements Scenario
{
	BtsConnection connection;
	LicenceType callback;
	Logger logger;
	String filePath;
	MessageOrigin nodeType = MessageOrigin.BTS;

	/**
	 * Constructor
	 * 
	 * @param connection BTS connection
	 * @param callback	callback to inform caller of operation progress
	 * @param filePath path to file to be uploaded
	 */
	public LicenceManagementScenario(BtsConnection connection, LicenceType callback, String filePath) {
		logger = Logger.getLogger(this.getClass());
		this.connection = connection;
		this.callback = callback;
		this.filePath = filePath;
	}

        /**
         * Constructor that also sets the message origin
         * 
         * @param connection BTS connection
         * @param callback	callback to inform caller of operation progress
         * @param filePath path to file to be uploaded
         * @param value message origin used for the download request
         */
        public LicenceManagementScenario(BtsConnection connection, LicenceType callback, String filePath, MessageOrigin value) {
		this(connection, callback, filePath);
		this.nodeType = value;
	}
	

	@Override
	public boolean isEnabled() {
		return true;
	}

	private static final String illegalStateMessage = decode("");

	private boolean started = false;

	/**
	 * Decodes an XOR-encoded string literal.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 17;
					break;
				case 1:
					key = 94;
					break;
				case 2:
					key = 26;
					break;
				case 3:
					key = 118;
					break;
				default:
					key = 38;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public void start() {
		if (started) {
			throw new IllegalStateException(illegalStateMessage);
		}
		started = true;
		new LicenceFileUploadTask(this).start();
	}

	/**
	 * Returns the message origin used for the download request.
	 */
	public MessageOrigin getNodeType(){
		return nodeType;
	}

	public void setNodeType(MessageOrigin nodeType){
		this.nodeType = nodeType;
	}
}
