package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ConnectionInfo;
import com.nokia.em.bts.coreasset.application.util.Log;
import com.nokia.em.bts.coreasset.application.util.ToolConnection;
import com.nokia.em.bts.coreasset.configuration.Configuration;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.coreasset.message.XmlNotification;
import com.nokia.em.bts.coreasset.scenario.ScenarioRunner;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.TiltCallback;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.NotificationListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.poseidon.util.CommandLine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SetTiltSingle extends ToolBase {

	//-------------------------------------------------------------------------
	// Inner class - TiltStateListener
	//-------------------------------------------------------------------------
	/**
	 * Notification listener for tilt state notification messages. These arrive
	 * from the RP. When the notification for the followed unit arrives, the waiting
	 * tilt thread is woken up.
	 */
	private final class TiltStateListener implements NotificationListener {

		private static final String[] strings = decode(new String[] {"", "", ""});

		private final Unit rfu;

		/**
		 * Constructor with the unit whose tilt state is followed.
		 *
		 * @param rfu unit being tilted
		 */
		private TiltStateListener(final Unit rfu) {
			this.rfu = rfu;
		}


		@Override
		public void btsNotificationReceived(final BtsMessage message) {
			if(message instanceof XmlNotification) {
				XmlNotification alarmsReport = (XmlNotification)message;
				if(alarmsReport.getIndicator() == 10) {
					processResponse(alarmsReport);
				}
			}
		}


		private void processResponse(final XmlNotification message) {
			NodeList nodeList = message.getNodes();

			//XML parsing directly from the response message
			boolean isRfuDone = false;
			boolean isScenarioReady = false;

			for (int i = 0; i < nodeList.getLength(); i++) {
				Node currentNode = nodeList.item(i);
				String name = null;
				String value = null;
				if (currentNode.hasChildNodes()) {
					name = currentNode.getNodeName();
					value = currentNode.getFirstChild().getNodeValue();

					if (strings[1].equalsIgnoreCase(name) && value.equalsIgnoreCase(String.valueOf(rfu.getId()))) {
						isRfuDone = true;
					}

					else if (strings[0].equalsIgnoreCase(name) && strings[2].equalsIgnoreCase(value) ) {
						isScenarioReady = true;
					}
				}
			}

			// Both the unit and the expected state were reported.
			if (isRfuDone && isScenarioReady) {
				synchronized(rfu) {
					tiltInProgress = false;
					rfu.notify();
				}
			}
		}

		/**
		 * Strings are stored XOR-scrambled and restored when the class is loaded.
		 */
		private static String[] decode(String[] encoded) {
			String[] decoded = new String[encoded.length];
			for (int index = 0; index < encoded.length; index++) {
				char[] chars = encoded[index].toCharArray();
				for (int i = 0; i < chars.length; i++) {
					int key;
					switch (i % 5) {
						case 0:
							key = 28;
							break;
						case 1:
							key = 109;
							break;
						case 2:
							key = 70;
							break;
						case 3:
							key = 3;
							break;
						default:
							key = 73;
							break;
					}
					chars[i] = (char) (chars[i] ^ key);
				}
				decoded[index] = new String(chars).intern();
			}
			return decoded;
		}
	}



	/**
	 * This class is listening to message from the scenario
	 */
	private final class TiltListener extends TiltCallback {

		private static final String[] strings = decode(new String[] {"", "", "", ""});

		private final Unit rfu;

		private TiltListener(Unit rfu) {
			this.rfu = rfu;
		}


		public void onFinished() {
			Log.info(strings[3] + rfu.getId() + strings[2] + siteName);
			synchronized(this) {
				tiltInProgress = false;
				notify();
			}
		}


		public void onFailed(int errorCode) {
			Log.error(strings[1] + rfu.getId() + strings[0] + siteName);
			synchronized(this) {
				tiltSucceeded = false;
				tiltInProgress = false;
				notify();
			}
		}

		/**
		 * Strings are stored XOR-scrambled and restored when the class is loaded.
		 */
		private static String[] decode(String[] encoded) {
			String[] decoded = new String[encoded.length];
			for (int index = 0; index < encoded.length; index++) {
				char[] chars = encoded[index].toCharArray();
				for (int i = 0; i < chars.length; i++) {
					int key;
					switch (i % 5) {
						case 0:
							key = 20;
							break;
						case 1:
							key = 29;
							break;
						case 2:
							key = 50;
							break;
						case 3:
							key = 89;
							break;
						default:
							key = 46;
							break;
					}
					chars[i] = (char) (chars[i] ^ key);
				}
				decoded[index] = new String(chars).intern();
			}
			return decoded;
		}
	}






	private static final String[] strings = decode(new String[] {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""});

	String siteName;
	boolean tiltInProgress;
	boolean tiltSucceeded;
	ScenarioRunner scenario;

	@Override
	protected void reset() {
		tiltInProgress = false;
		tiltSucceeded = false;
	}


	@Override
	public OperationResult execute(ToolConnection connection, ConnectionInfo connectionInformation, CommandLine cli) {
		prepare(cli);

		siteName = connectionInformation.getSiteName();
		String connectIp = connectionInformation.getIp();
		String connectPort = connectionInformation.getPort();

		Map<String,String> options = readSettings(cli);

		FeedbackResult result = new FeedbackResult(siteName);
		List<TiltRange> tiltRanges;

		try {
			tiltRanges = parseTiltRanges(cli);
		}
		catch (Exception e) {
			Log.error(strings[16], e);
			result.setSuccess(false);
			result.setMessage(strings[6]);
			result.setResultCode(3);
			return result;
		}

		// Verify request.
		if (tiltRanges == null) {
			result.setSuccess(false);
			result.setMessage(strings[15]);
			result.setResultCode(3);
			return result;
		}

        boolean connectionReleasable = false;
		// If connection is not yet connected, make a new connection. If connection
		// is already on then the given connection is used as such.
		if (connection == null) {
			connection = connect(siteName, connectIp, connectPort, options);
			// This is a locally created connection, it is also closed at
			// the end of this tool.
			connectionReleasable = true;
		}

		if (connection.isConnected()) {

			// Get BTS connection and current configuration.
			BtsConnection btsConnection = connection.getBtsConnection();
			Configuration currentConfig = connection.getConfiguration();

			// Use the configuration attached to the connection, otherwise load it
			// from the BTS.
			if (currentConfig == null)
				currentConfig = loadConfiguration(btsConnection);

			result.setResultCode(resultCode(currentConfig));

			if(currentConfig == null) {
				Log.error(strings[12] + siteName);
				result.setSuccess(false);
				result.setMessage(strings[13]);
				result.setResultCode(96);
			}
			else {
				int successCount = 0, rfuCount = 0;

				// Create scenario object.
				scenario = new ScenarioRunner(btsConnection);
				// Apply the requested tilt to each listed unit
				for (TiltRange requestedTiltRange : tiltRanges) {
					rfuCount = rfuCount + 1;

					final Unit rfu = currentConfig.getUnit(requestedTiltRange.getAntennaId());
					if (rfu == null) {
						Log.error(strings[7] + requestedTiltRange.getAntennaId() + strings[18] + siteName);
						continue;
					}
					if(!rfu.getType().equalsIgnoreCase(strings[8])) {
						Log.error(strings[14] + requestedTiltRange.getAntennaId() + strings[11] + siteName);
						continue;
					}

					if (applyTilt(rfu, requestedTiltRange.getAngle(), btsConnection)) {
						successCount = successCount + 1;
					}
				}
				if(successCount != rfuCount) {
					result.setSuccess(false);
					result.setMessage(successCount + "" + rfuCount + strings[9]);
					result.setResultCode(94);
				}
				else if(successCount == 0) {
					Log.error(strings[19]);
					result.setSuccess(false);
					result.setMessage(strings[17]);
					result.setResultCode(95);
				}
				else {
					result.setMessage(successCount + "" + rfuCount + strings[10]);
				}
			}
			release(connection, connectionReleasable);
			return result;
		}
		finish(result, connection);
		return result;
	}


	/**
	 * Parse Tilt ranges from CLI.
	 *
	 * @param cli command line options
	 * @return parsed tilt ranges, or null if an option is missing or the token counts differ
	 */
	private List<TiltRange> parseTiltRanges(CommandLine cli) {
		//Read the antenna ids
		String antennaIdStrings = cli.getOption(strings[0]);
		//Read the tilt angle values
		String tiltAngleStrings = cli.getOption(strings[2]);

		// Make a list of antennaIds and tilt angles for antennas to be tilted.
		if(antennaIdStrings == null){
			Log.error(strings[4]);
			return null;
		}

		if(tiltAngleStrings == null){
			Log.error(strings[3]);
			return null;
		}
		//Tokenize the values for both antennaId and tiltAngles
		StringTokenizer antennaIdTokens = new StringTokenizer(antennaIdStrings, "");
		StringTokenizer tiltAngleTokens = new StringTokenizer(tiltAngleStrings, "");

		//Make sure both of the antennas and tiltAngle amount match
		if(antennaIdTokens.countTokens() != tiltAngleTokens.countTokens()){
			Log.error(strings[1]);
			return null;
		}
		// Make tilt ranges from the input data.
		List<TiltRange> parsedTiltRanges = new ArrayList<TiltRange>();

		while(antennaIdTokens.hasMoreTokens()) {
			TiltRange tiltRange = new TiltRange(Integer.valueOf(antennaIdTokens.nextToken()).intValue(),Float.valueOf(tiltAngleTokens.nextToken()).floatValue());
			parsedTiltRanges.add(tiltRange);
		}

		return parsedTiltRanges;
	}


	private boolean applyTilt(final Unit rfu, float tiltValue, final BtsConnection btsConnection) {

		tiltInProgress = true;
		tiltSucceeded = true;

		btsConnection.subscribeNotification(new TiltStateListener(rfu));

		final TiltListener listener = new TiltListener(rfu);

		Thread tilt = new Thread() {

			private final String[] strings = decode(new String[] {"", "", "", "", "", "", "", ""});

			public void run() {
				synchronized(listener) {
					// Start the tilt algorithm.
					try {
						// Start the tilt scenario for the given unit and angle, then wait for its callback
						scenario.createTilt(listener, rfu.getId(), 0, tiltValue).start();
						listener.wait();
					}
					catch (Exception e) {
						Log.error(strings[5] + rfu.getId() + strings[7] + siteName, e);
						tiltSucceeded = false;
					}
				}

				if (tiltSucceeded) {
					tiltInProgress = true;
					synchronized (rfu) {
						// Wait for tilt completion event or timeout.
						try {
							// Wait at most one minute plus the extra wait time.
							rfu.wait(1 * 60 * 1000 + extraWaitTime);
							if (tiltInProgress) {
								Log.error(strings[1] + rfu.getId() + strings[4] + siteName);
								tiltSucceeded = false;
							}
							else {
								Log.info(strings[6] + rfu.getId() + strings[0] + siteName);
							}
						}
						catch (InterruptedException e) {
							Log.error(strings[3] + rfu.getId() + strings[2] + siteName, e);
							tiltSucceeded = false;
						}
					}
				}
				synchronized (this) {
					notify();
				}
			}

			/**
			 * Strings are stored XOR-scrambled and restored when the thread is created.
			 */
			private String[] decode(String[] encoded) {
				String[] decoded = new String[encoded.length];
				for (int index = 0; index < encoded.length; index++) {
					char[] chars = encoded[index].toCharArray();
					for (int i = 0; i < chars.length; i++) {
						int key;
						switch (i % 5) {
							case 0:
								key = 73;
								break;
							case 1:
								key = 125;
								break;
							case 2:
								key = 20;
								break;
							case 3:
								key = 104;
								break;
							default:
								key = 18;
								break;
						}
						chars[i] = (char) (chars[i] ^ key);
					}
					decoded[index] = new String(chars).intern();
				}
				return decoded;
			}
		};

		tilt.start();
		// Wait until the tilt thread has finished
		synchronized(tilt) {
			try {
				tilt.join();
			} catch (Exception e) {}
		}
		return tiltSucceeded;
	}


	@Override
	protected String getDescription() {
		return strings[5];
	}

	/**
	 * Strings are stored XOR-scrambled and restored when the class is loaded.
	 */
	private static String[] decode(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 37;
						break;
					case 1:
						key = 24;
						break;
					case 2:
						key = 83;
						break;
					case 3:
						key = 97;
						break;
					default:
						key = 53;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		return decoded;
	}
}
