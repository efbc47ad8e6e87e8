package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.application.util.ConnectionInformation;
import com.nokia.em.bts.coreasset.application.util.OperationParams;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.coreasset.configuration.RadioUnit;
import com.nokia.em.bts.coreasset.message.ParameterMessage;
import com.nokia.em.bts.coreasset.scenario.AntennaTiltScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaTiltListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.TiltCallback;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsNotificationListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.poseidon.util.ArgumentMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Tool that applies a tilt range to each of the given radio units.
 */
public class SetTiltRangeSingle extends ToolBase {
	
	// These attributes are accessed by inner classes
	AntennaTiltScenario scenario;
	boolean tiltPending;
	boolean tiltSucceeded;
	String instanceName;

	@Override
	public OperationResult perform(ConnectionInformation connection, OperationParams params, ArgumentMap argumentMap) {
        
    	// Validate input
    	validateArguments(argumentMap);
        
        instanceName = params.getInstanceName();
        String user = params.getUser();
        String password = params.getPassword();
        
        Map additionalParams = getAdditionalParameters(argumentMap);
        
        FeedbackResult result = new FeedbackResult(instanceName);
        List tiltRanges;
        
        try {
			tiltRanges = parseTiltRanges(argumentMap);
		} catch (Exception e) {
			AppLog.error(messages[2]);
			result.setSuccessful(false);
			result.setMessage(messages[7]);
			result.setErrorCode(3);
			return result;
		}
		if (tiltRanges == null) {
			result.setSuccessful(false);
			result.setMessage(messages[13]);
			result.setErrorCode(3);
			return result;
		} 
		
		boolean privateConnection = false;
		if (connection == null) {
			connection = openConnection(instanceName, user, password, additionalParams);
			privateConnection = true;
		}
		
		// Check for possible BTS connection errors
		if (!connection.isConnected()) {
			handleConnectionError(result,connection);
			return result;
		}
		
		BtsConnection btsConnection = connection.getBtsConnection();
		BtsConfiguration btsConfiguration = connection.getConfiguration();
        if (btsConfiguration == null) btsConfiguration = readConfiguration(btsConnection);
		
        result.setBtsInfo(getBtsInfo(btsConfiguration));

        if (btsConfiguration == null) {
        	AppLog.error(messages[4] + instanceName);
        	result.setSuccessful(false);
            result.setMessage(messages[8]);
			result.setErrorCode(96);
        } else {
        	scenario = new AntennaTiltScenario(btsConnection);
        	
        	// Perform tilt operation for all the given tilt ranges
        	boolean tiltExecuted;
        	int totalTiltRanges = 0;
        	int succesfulTiltRanges = 0;
        	for (Iterator it = tiltRanges.iterator(); it.hasNext();) {
				TiltRange tiltRange = (TiltRange) it.next();
				totalTiltRanges++;
				
				RadioUnit radioUnit = btsConfiguration.getRadioUnit(tiltRange.getRadioUnitIndex());
				if (radioUnit == null) {
					AppLog.error(messages[12] + tiltRange.getRadioUnitIndex() + messages[10] + instanceName);
				} else if (!radioUnit.getType().equalsIgnoreCase(messages[5])) {
					AppLog.error(messages[3] + tiltRange.getRadioUnitIndex() + messages[1] + instanceName);
				} else {
					tiltExecuted = applyTiltRange(radioUnit,tiltRange.getMinAngle(),tiltRange.getMaxAngle(),btsConnection);
					if (tiltExecuted) succesfulTiltRanges++;
				}
			}
			
        	if (totalTiltRanges != succesfulTiltRanges) {
        		result.setSuccessful(false);
        	    result.setMessage(succesfulTiltRanges + "" + totalTiltRanges + messages[11]);
        	    result.setErrorCode(94);
        	} else if (totalTiltRanges == 0) {
				result.setSuccessful(false);
			    result.setMessage(messages[9]);
			    result.setErrorCode(95);
		    } else {
				result.setMessage(succesfulTiltRanges + "" + totalTiltRanges + messages[6]);
			}
        }
        
        closeConnection(connection,privateConnection);
        return result;
        
	}
	
	/**
	 * Get the different tilt ranges from the arguments.
	 * @param argumentMap The arguments given by the user to execute the tool
	 * @return The list of tilt ranges in an internal data structure, or null 
	 *         if the arguments contain some error
	 */
	private List<TiltRange> parseTiltRanges(ArgumentMap argumentMap) {
		
		String strRadioUnits = argumentMap.d(messages[14]);
		String strMinAngles = argumentMap.d(messages[18]);
		String strMaxAngles = argumentMap.d(messages[19]);

		if (strRadioUnits == null) {
			AppLog.error(messages[20]);
			return null;
		}
		if (strMinAngles == null) {
			AppLog.error(messages[17]);
			return null;
		}
		if (strMaxAngles == null) {
			AppLog.error(messages[16]);
			return null;
		}

		StringTokenizer radioUnits = new StringTokenizer(strRadioUnits,"");
		StringTokenizer minAngles = new StringTokenizer(strMinAngles,"");
		StringTokenizer maxAngles = new StringTokenizer(strMaxAngles,"");
		if (radioUnits.countTokens() != minAngles.countTokens() || minAngles.countTokens() != maxAngles.countTokens()) {
			AppLog.error(messages[15]);
			return null;
		}

		List<TiltRange> tiltRanges = new ArrayList<TiltRange>();
		int index;
		while (radioUnits.hasMoreTokens()) {
			index = Integer.valueOf(radioUnits.nextToken()).intValue();
			float minAngle = Float.valueOf(minAngles.nextToken()).floatValue();
			float maxAngle = Float.valueOf(maxAngles.nextToken()).floatValue();
			tiltRanges.add(new TiltRange(index,minAngle,maxAngle));
		}
		
		return tiltRanges;
	}
	
	/**
	 * Apply the given tilt range to the corresponding radio unit.
	 * @param radioUnit The radio unit that needs to be tilted.
	 * @param minAngle The minimum angle for the tilt range.
	 * @param maxAngle The maximum angle for the tilt range.
	 * @param connection The BTS connection to use.
	 * @return true If the tilt range has been applied, false otherwise.
	 */
	private boolean applyTiltRange(final RadioUnit radioUnit, final float minAngle, final float maxAngle, final BtsConnection connection) {

		tiltPending = true;
		tiltSucceeded = true;

		// Subscribe a tilt state listener in order to get the completition of tilting 
		connection.subscribeNotification(new TiltStateListener(radioUnit));

		// Start the tilt operation in a separated thread in order to implement some kind of timeout
		final TiltCallback listener = new TiltListener(radioUnit);
		Thread tiltThread = new Thread() {
			
			private static final String[] messages = new String[8];

			static {
				String[] encoded = { "", "", "", "", "", "", "", "" };
				for (int index = 0; index < encoded.length; index++) {
					char[] chars = encoded[index].toCharArray();
					int position = 0;
					// decodes at least the first character, as the stored form always has one
					do {
						int key;
						switch (position % 5) {
						case 0:
							key = 40;
							break;
						case 1:
							key = 16;
							break;
						case 2:
							key = 124;
							break;
						case 3:
							key = 104;
							break;
						default:
							key = 40;
							break;
						}
						chars[position] = (char) (chars[position] ^ key);
						position++;
					} while (position < chars.length);
					messages[index] = new String(chars).intern();
				}
			}
			
			public void run() {
				synchronized (listener) {
					try {
						scenario.setTiltRange(listener,radioUnit.getId(),minAngle,maxAngle).execute();
						listener.wait();
					} catch (Exception e) {
						AppLog.error(messages[7] + radioUnit.getId() + messages[6] + instanceName,e);
						tiltSucceeded = false;
					}
				}
				if (tiltSucceeded) {
					// Set the tilting as pending since the tilt request has been successful
					tiltPending = true;
					synchronized (radioUnit) {
						try {
							radioUnit.wait(60000 + timeout); // Wait for the completion notification, bounded by the tool timeout
							if (tiltPending) {
								AppLog.error(messages[3] + radioUnit.getId() + messages[4] + instanceName);
								tiltSucceeded = false;
							} else {
								AppLog.info(messages[2] + radioUnit.getId() + messages[0] + instanceName);
							}
						} catch (InterruptedException e) {
							AppLog.error(messages[5] + radioUnit.getId() + messages[1] + instanceName,e);
							tiltSucceeded = false;
						}
					}
				}
				synchronized (this) {
					this.notify();
				}
			}
		};
		tiltThread.start();
		
		// Wait until the tilt thread has finished
		synchronized (tiltThread) {
			try {
				tiltThread.join();
			} catch (Exception noip) {}
		}

		return tiltSucceeded;
	}
	
	@Override
	protected String getToolName() {
		return messages[0];
	}
	
	/**
	 * Callback used to set the operation as finished when waiting for the reception
	 * of the tilt request response.
	 */
	private final class TiltListener extends AntennaTiltListener {
		
		private final RadioUnit radioUnit;
		
		private static final String[] messages = new String[4];

		static {
			String[] encoded = { "", "", "", "" };
			for (int index = 0; index < encoded.length; index++) {
				char[] chars = encoded[index].toCharArray();
				int position = 0;
				// decodes at least the first character, as the stored form always has one
				do {
					int key;
					switch (position % 5) {
					case 0:
						key = 42;
						break;
					case 1:
						key = 96;
						break;
					case 2:
						key = 32;
						break;
					case 3:
						key = 60;
						break;
					default:
						key = 11;
						break;
					}
					chars[position] = (char) (chars[position] ^ key);
					position++;
				} while (position < chars.length);
				messages[index] = new String(chars).intern();
			}
		}
		
		private TiltListener(RadioUnit unit) {
			radioUnit = unit;
		}
		
		/* (non-Javadoc)
		 * @see com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaTiltListener#onSuccess()
		 */
		public void onSuccess() {
			AppLog.info(messages[2] + radioUnit.getId() + messages[3] + instanceName);
			synchronized (this) { 
				tiltPending = false;
				this.notify(); 
			}
		}

		/* (non-Javadoc)
		 * @see com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaTiltListener#onFailure(int)
		 */	
		public void onFailure(int errorCode) {
			AppLog.error(messages[0] + radioUnit.getId() + messages[1] + instanceName);
			synchronized (this) { 
				tiltSucceeded = false;
				tiltPending = false;
				this.notify(); 
			}
		}
	}
	
	/**
	 * Listener that releases the waiting tilt thread when a matching state
	 * notification for the radio unit arrives.
	 */
	private final class TiltStateListener implements BtsNotificationListener {
		
		private final RadioUnit radioUnit;
		
		private static final String[] messages = new String[3];

		static {
			String[] encoded = { "", "", "" };
			for (int index = 0; index < encoded.length; index++) {
				char[] chars = encoded[index].toCharArray();
				int position = 0;
				// decodes at least the first character, as the stored form always has one
				do {
					int key;
					switch (position % 5) {
					case 0:
						key = 108;
						break;
					case 1:
						key = 20;
						break;
					case 2:
						key = 6;
						break;
					case 3:
						key = 95;
						break;
					default:
						key = 93;
						break;
					}
					chars[position] = (char) (chars[position] ^ key);
					position++;
				} while (position < chars.length);
				messages[index] = new String(chars).intern();
			}
		}
		
		private TiltStateListener(RadioUnit unit) {
			radioUnit = unit;
		}

		/* (non-Javadoc)
		 * @see com.nokia.em.bts.rp.master.connection.BtsNotificationListener#btsNotificationReceived(com.nokia.em.bts.rp.master.message.BtsMessage)
		 */
		public void btsNotificationReceived(BtsMessage btsMessage) {
			if (btsMessage instanceof ParameterMessage) {
				ParameterMessage paramMessage = (ParameterMessage) btsMessage;
				if (paramMessage.getNotificationType() == 10) { // only notifications of type 10 are handled
					handleStateNotification(paramMessage);
				}
			}
		}
		
		/**
		 * Marks the tilt as no longer pending once the notification names this
		 * radio unit together with the expected state.
		 * @param paramMessage The notification carrying the parameters.
		 */
		private void handleStateNotification(ParameterMessage paramMessage) {
			NodeList parameters = paramMessage.getParameters();
			boolean radioUnitFound = false;
			boolean tiltComplete = false;
			for (int i=0; i < parameters.getLength(); i++) {
				Node parameter = parameters.item(i);
				if (parameter.hasChildNodes()) {
					String parameterName = parameter.getNodeName();
					String parameterValue = parameter.getFirstChild().getNodeValue();
					if (messages[2].equalsIgnoreCase(parameterName) && parameterValue.equalsIgnoreCase(String.valueOf(radioUnit.getId()))) {
						radioUnitFound = true;
					} else if (messages[1].equalsIgnoreCase(parameterName) && messages[0].equalsIgnoreCase(parameterValue)) {
						tiltComplete = true;
					}
				}
			}
			if (radioUnitFound && tiltComplete) {
				synchronized (radioUnit) { 
					tiltPending = false;
					radioUnit.notify(); 
				}
			}
		}
	}
	
	private static final String[] messages = new String[21];

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int position = 0;
			// decodes at least the first character, as the stored form always has one
			do {
				int key;
				switch (position % 5) {
				case 0:
					key = 92;
					break;
				case 1:
					key = 94;
					break;
				case 2:
					key = 88;
					break;
				case 3:
					key = 46;
					break;
				default:
					key = 48;
					break;
				}
				chars[position] = (char) (chars[position] ^ key);
				position++;
			} while (position < chars.length);
			messages[index] = new String(chars).intern();
		}
	}
}
