/*
 * Runs a one-time background upload of the file at filePath over a BtsConnection and reports the
 * outcome to a LicenceListener. execute() marks the instance started and hands it to an
 * UploadTask. That task reads the connection, listener, file path, logger and destination straight
 * from the package-private fields, so set the destination before execute() runs.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.types.Destination;

import org.apache.log4j.Logger;

public class LicenceUploader implements Scenario {
	BtsConnection connection;
	LicenceListener listener;
	String filePath;
	
	public LicenceUploader(BtsConnection connection, LicenceListener listener, String filePath) {
		super();
		logger = Logger.getLogger(getClass());
		this.connection = connection;
		this.listener = listener;
		this.filePath = filePath;
	}

	public LicenceUploader(BtsConnection connection, LicenceListener listener, String filePath,Destination destination) {
		this(connection, listener, filePath);
		// Delegates to the three-argument constructor first, so the logger and fields are set,
		// then replaces the BTS default destination.
		this.destination = destination;
	}

	private boolean started = false;
	Logger logger;

	Destination destination = Destination.BTS;

	private static final String ALREADY_STARTED_MESSAGE = decode("");

	// strings are stored XOR-encoded with a five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int[] key = { 117, 10, 127, 101, 51 };
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}
	
	@Override
	public void execute() {
		// started is only ever set to true, so each instance uploads at most once and any later
		// execute() throws IllegalStateException.
		if (started)
			throw new IllegalStateException(ALREADY_STARTED_MESSAGE);
		
		started = true;
		new UploadTask(this).start();
	}

	@Override
	public boolean isEnabled() {
		return true;
	}
	
	public Destination getDestination() {
		return destination;
	}
	
	public void setDestination(Destination dest) {
		destination = dest;	
	}
}
