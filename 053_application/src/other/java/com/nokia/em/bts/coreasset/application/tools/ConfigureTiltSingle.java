/*
 * Tilts the antennas of one BTS, either to given angles or from the contents of a file, and
 * reports the outcome as a FeedbackResult with an error code. execute checks the arguments, reuses
 * or opens a connection, and gets the configuration. It then calls tiltUnit for each radio unit.
 * tiltUnit starts a worker thread that sends the request through AntennaTiltScenario, waits for
 * the TiltListener callback, and then waits, with a time limit, for the TiltStateListener state
 * notification. All units share the tiltPending, tiltSuccess and tiltIdle fields, so tiltUnit
 * resets them for each unit and returns only after its worker has ended.
 */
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

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Sets the tilt values of a single or multiple sectors of a BTS.
 */
public class ConfigureTiltSingle extends ToolBase{

   
	/**
	 * Set from the operation params in execute and used in the log text written by the worker
	 * thread and both listeners.
	 */
	String siteName;

    /**
     * Null when no unit-id argument is given, in which case every unit of the matching type is
     * tilted; otherwise only the listed ids are tilted, each paired by position with tiltValues.
     */
    private List<Integer> unitIds = null;

    /**
     * Whole input file as boxed bytes, or null without a file argument; the same array goes to
     * setTilt for every unit.
     */
    Byte[] fileData = null;

    /**
     * Null without a tilt argument; once validation passes, exactly one of fileData and tiltValues
     * is non-null.
     */
    private List<Float> tiltValues = null;

    /**
     * Created once the configuration is available and reused for every unit in the loop.
     */
    AntennaTiltScenario tiltScenario;

    /**
     * True while a unit's tilt has been requested but not yet confirmed; still true after the
     * timed wait means the state notification never came.
     */
    boolean tiltPending;

    /**
     * Outcome for the current unit: starts true in tiltUnit and is only ever cleared, by a failure
     * callback, exception, timeout or interruption.
     */
    boolean tiltSuccess;

    /**
     * Set by the state listener so a notification arriving before the worker starts its timed wait
     * is not lost.
     */
    boolean tiltIdle;
    
    /**
    * Reset function.
    *
    */
	@Override
	protected void reset() {
		// tiltIdle is not cleared here; tiltUnit resets it before each unit.
		tiltPending = false;
		tiltSuccess = false;
	}

	/**
    * Validates the arguments and sets the tilt of the matching units.
    *
    */
	@Override
	public OperationResult execute(ConnectionInformation connectionInformation,
			OperationParams connectionParams, ArgumentMap arguments) {
		
		applyArguments(arguments);

		siteName = connectionParams.getSiteName();
		String serialPort = connectionParams.getSerialPort();
		String localIpAddress = connectionParams.getLocalIpAddress();

		// Only used if this call has to open its own connection.
		Map directMap = createDirectMap(arguments);

		FeedbackResult feedbackResult = new FeedbackResult(siteName);

		// Check if input file param is present and read the file
		try {
			// readFileBytes returns null when no file argument is given, so only a failing read of
			// a named file gives code 93.
			fileData = readFileBytes(arguments.getValue(labels[13]));
		} catch (Exception e) {
			AppLog.error(labels[24]);
			feedbackResult.setSuccess(false);
			feedbackResult.setMessage(labels[4]);
			feedbackResult.setErrorCode(93);

			return feedbackResult;
		}

		try {
			// Null means no tilt argument; a malformed number ends the call with code 3.
			tiltValues = parseFloats(arguments.getValue(labels[7]));
		} catch (NumberFormatException nfe) {
			AppLog.error(labels[10]);
			feedbackResult.setSuccess(false);
			feedbackResult.setMessage(labels[12]);
			feedbackResult.setErrorCode(3);

			return feedbackResult;
		}

		// Either a file or tilt values must be given.
		if (fileData == null && tiltValues == null) {
			AppLog.error(labels[14]);
			feedbackResult.setSuccess(false);
			feedbackResult.setMessage(labels[17]);
			feedbackResult.setErrorCode(3);

			return feedbackResult;
		}

		// Both file and tilt cannot be there.
		if (fileData != null && tiltValues != null) {
			AppLog.error(labels[9]);
			feedbackResult.setSuccess(false);
			feedbackResult.setMessage(labels[20]);
			feedbackResult.setErrorCode(3);

			return feedbackResult;
		}

		try {
			unitIds = parseIntegers(arguments.getValue(labels[18]));
		} catch (NumberFormatException nfe) {
			AppLog.error(labels[5]);
			feedbackResult.setSuccess(false);
			feedbackResult.setMessage(labels[15]);
			feedbackResult.setErrorCode(3);

			return feedbackResult;
		}

		// Check if the number of tilt values equals the number of sector
		// Ids.
		if (tiltValues != null && unitIds != null
				&& tiltValues.size() != unitIds.size()) {
			// For example, tilts 2.0 and 4.5 with unit ids 1, 2 and 3 give sizes 2 and 3 and are
			// rejected with code 3.
			AppLog.error(labels[2]);
			feedbackResult.setSuccess(false);
			feedbackResult.setMessage(labels[16]);
			feedbackResult.setErrorCode(3);

			return feedbackResult;
		}

		// If the tilt values are specified without the sector list only one
		// should be set.
		if (unitIds == null && tiltValues != null && tiltValues.size() > 1) {
			// With no id list a single tilt value is applied to every matching unit, so more than
			// one value would be ambiguous.
			AppLog.error(labels[6]);
			feedbackResult.setSuccess(false);
			feedbackResult.setMessage(labels[11]);
			feedbackResult.setErrorCode(3);

			return feedbackResult;
		}

		// Handed to releaseConnection so a connection opened here is treated differently from one
		// the caller supplied.
		boolean ownConnection = false;
		BtsConnection btsConnection = null;
		BtsConfiguration config = null;

		if (connectionInformation == null) {
			// Do connecting
			connectionInformation = connect(siteName,
					serialPort, localIpAddress, directMap);
			ownConnection = true;
		}

		if (connectionInformation.isConnected()) {
			btsConnection = connectionInformation.getConnection();

			BtsConfiguration preloadedConfiguration = connectionInformation
					.getConfiguration();
			// A configuration already held by the connection is used as is; loading may still give
			// null, which is handled below.
			config = preloadedConfiguration != null ? preloadedConfiguration
					: loadConfiguration(btsConnection);

			// Runs before the null check, so getConfigurationInfo can receive null.
			feedbackResult.setConfigurationInfo(getConfigurationInfo(config));

			// Check that the config is available
			if (config == null) {
				AppLog.error(labels[23] + siteName);
				feedbackResult.setSuccess(false);
				feedbackResult.setMessage(labels[3]);
				feedbackResult.setErrorCode(96);
			} else {
				tiltScenario = new AntennaTiltScenario(btsConnection);

				int sectorCount = 0;
				int successCount = 0;

				// tiltUnit returns only after its worker has ended, so units are tilted strictly
				// one after another.
				for (Iterator iterator = config.getHardware().getUnits()
						.iterator(); iterator.hasNext();) {
					final RadioUnit unit = (RadioUnit) iterator.next();
					Boolean tiltResult = tiltUnit(unit, btsConnection);
					// Null means the unit was skipped (wrong type or not listed) and does not
					// count as a sector.
					if (tiltResult != null) {
						sectorCount++;
						if (tiltResult.booleanValue()) {
							successCount++;
						}
					}
				}

				// Example: three sectors with two successes fails with code 94. When no unit
				// matched, both counts are 0, so this branch is skipped and code 95 is chosen.
				if (successCount != sectorCount) {
					feedbackResult.setSuccess(false);
					feedbackResult.setMessage(successCount + "" + sectorCount
							+ labels[19]);
					feedbackResult.setErrorCode(94);
				} else if (sectorCount == 0) {
					AppLog.error(labels[22]);
					feedbackResult.setSuccess(false);
					feedbackResult.setMessage(labels[21]);
					feedbackResult.setErrorCode(95);
				} else {
					feedbackResult.setMessage(successCount + "" + sectorCount
							+ labels[8]);
				}
			}

			// Released after both the configuration-failure path and the tilt path; the
			// connection-failure path below does not release.
			releaseConnection(connectionInformation, ownConnection);

			return feedbackResult;
		}

		handleConnectionFailure(feedbackResult, connectionInformation);

		return feedbackResult;
	}

    /**
     * Returns null for a missing argument so the caller can tell "not given" from "given"; each
     * token is converted with Float.valueOf, and a bad one throws NumberFormatException to
     * execute.
     */
    private List<Float> parseFloats(String tiltValue) throws NumberFormatException{
        if(tiltValue == null)
            return null;
        List<Float> floatList = new ArrayList();
        StringTokenizer token = new StringTokenizer(tiltValue,"");
        String tVal = null;
        while(token.hasMoreTokens()){
            tVal = token.nextToken();
            floatList.add(Float.valueOf(tVal).floatValue());
        }

        return floatList;
    }

    /**
     * Returns null for a unit that is not tilted; otherwise it returns the boxed tiltSuccess after
     * the worker thread has finished with that unit.
     */
    private Boolean tiltUnit(final RadioUnit unit, final BtsConnection btsConnection){

        // Only units whose type equals labels[0], ignoring case, are tilted.
        if(!unit.getType().equalsIgnoreCase(labels[0]))
            return null;

        if(unitIds != null && !unitIds.contains(unit.getId()))
            return null;
        // The flags are shared by all units, so each run starts from pending, successful and not
        // yet idle.
        tiltPending = true;
        tiltSuccess = true;
        tiltIdle = false;

        final TiltStateListener tiltStateListener = new TiltStateListener(unit);
        // Subscribed before the request goes out so an early state notification still reaches the
        // listener; it is unsubscribed once the worker ends.
        btsConnection.subscribeNotification(tiltStateListener);

        final TiltCallback tiltListener = new TiltListener(unit);
        Thread t = new Thread(){

			// Log text fragments for the worker, filled once by the static block below.
			private static final String[] logMessages;

			// Decodes the packed log message strings.
			static {
				String packedLabelStrings[] = { "", "", "", "", "", "", "", "" };
				String labels[] = new String[packedLabelStrings.length];
				for (int currentStringIndex = 0; currentStringIndex < packedLabelStrings.length; currentStringIndex++) {
					char unpackedChars[] = packedLabelStrings[currentStringIndex].toCharArray();
					for (int charIterator = 0; charIterator < unpackedChars.length; charIterator++)
						unpackedChars[charIterator] = (char) (unpackedChars[charIterator] ^ (charIterator % 5 != 0 ? charIterator % 5 != 1 ? charIterator % 5 != 2 ? charIterator % 5 != 3 ? 11 : 87 : 54 : 50 : 124));
					labels[currentStringIndex] = (new String(unpackedChars)).intern();
				}
				logMessages = labels;
			}

            public void run() {
                // The listener's monitor is held from before the request until wait, so tiltDone
                // or tiltFailed, which synchronize on the same listener, cannot notify before the
                // worker is waiting.
                synchronized(tiltListener){
                    try{
                        // findTiltValue gives null when file data drives the tilt.
                        tiltScenario.setTilt(tiltListener, unit.getId(), findTiltValue(unit), fileData).start();
                        // No time limit here; the worker stays until a callback notifies the
                        // listener.
                        tiltListener.wait();
                    }
                    catch(Exception e){
                        AppLog.error((new StringBuilder()).append(logMessages[2]).append(unit.getId()).append(logMessages[7]).append(siteName).toString(), e);
                        // Any exception from the request or the wait fails the unit and skips the
                        // state wait.
                        tiltSuccess = false;
                    }
                }
                if(tiltSuccess){
                    synchronized(unit){
                        // If the state notification already arrived, tiltIdle makes pending false
                        // and the wait is skipped. Both steps run under the unit's lock, which the
                        // state listener also takes, so the notification cannot fall between this
                        // check and wait.
                        tiltPending = !tiltIdle;
                        try{
                            // For example, an additionalTimeout of 5000 gives a limit of 65000 ms.
                            if(tiltPending)
                                unit.wait(60000 + additionalTimeout);

                            // Still pending means the wait ended by timeout rather than by a
                            // notification.
                            if(tiltPending){
                                AppLog.error((new StringBuilder()).append(logMessages[4]).append(unit.getId()).append(logMessages[0]).append(siteName).toString());
                                tiltSuccess = false;
                            } else
                                AppLog.info((new StringBuilder()).append(logMessages[1]).append(unit.getId()).append(logMessages[3]).append(siteName).toString());
                        }
                        catch (InterruptedException e){
                            AppLog.error((new StringBuilder()).append(logMessages[5]).append(unit.getId()).append(logMessages[6]).append(siteName).toString(), e);
                            tiltSuccess = false;
                        }
                    }
                }
                synchronized(this){
                    notify();
                }
            }
        };

        t.start();
        // tiltUnit blocks here until the worker ends; an exception from join is ignored and the
        // current flag is returned.
        synchronized(t){
            try{
                t.join();
            }
            catch(Exception e){}
        }
        btsConnection.unsubscribeNotification(tiltStateListener);
        // Boxed so that null can mean a skipped unit.
        return Boolean.valueOf(tiltSuccess);
    }

    /**
     * Null when a file is used; with no id list every unit gets the first value. Otherwise the
     * value at the unit id's position is used, e.g. ids 3 and 7 with tilts 2.0 and 4.5 give unit 7
     * the value 4.5.
     */
    private Float findTiltValue(RadioUnit unit){
        if(tiltValues == null)
            return null;

        if(unitIds == null)
            return tiltValues.get(0);
        for(int i = 0; i < unitIds.size(); i++){
            if(unit.getId() == ((Integer)unitIds.get(i)).intValue())
                return tiltValues.get(i);
        }

        return tiltValues.get(0);
    }

    /**
     * Same contract as parseFloats: null when absent, and NumberFormatException on the first token
     * that is not an integer.
     */
    private List<Integer> parseIntegers(String siteIds) throws NumberFormatException{
        if(siteIds == null)
            return null;

        List<Integer> uIdList = new ArrayList();
        StringTokenizer token = new StringTokenizer(siteIds,"");
        String sid = null;
        while(token.hasMoreTokens()){
            sid = token.nextToken();
            uIdList.add(Integer.valueOf(sid));
        }

        return uIdList;
    }

    /**
     * Returns null when no file is named. The buffer is sized from the file length at call time
     * and filled by one read call, and each byte is then boxed into the returned array.
     */
    private Byte[] readFileBytes(String fileName) throws Exception {
        if(fileName == null)
            return null;

        File saveFile = new File(fileName);
        int size = (int)saveFile.length();
        byte buffer[];
        buffer = new byte[size];
        FileInputStream fstrInput = new FileInputStream(saveFile);
        fstrInput.read(buffer);
        fstrInput.close();
        Byte bufferBytes[] = new Byte[size];
        for(int i = 0; i < size; i++)
            bufferBytes[i] = Byte.valueOf(buffer[i]);

        return bufferBytes;
    }

    /**
     * Callback for one unit's tilt request. Both methods synchronize on this listener, which is
     * the object the worker waits on, and notify it.
     */
    private final class TiltListener extends AntennaTiltListener{

        private final RadioUnit unit;

        public void tiltDone()
        {
            AppLog.info((new StringBuilder()).append(messages[1]).append(unit.getId()).append(messages[0]).append(siteName).toString());
            synchronized(this)
            {
                tiltPending = false;
                notify();
            }
        }

        public void tiltFailed(int errCode)
        {
            AppLog.error((new StringBuilder()).append(messages[2]).append(unit.getId()).append(messages[3]).append(siteName).toString());
            synchronized(this)
            {
                // Clearing success makes the worker skip the state wait for this unit.
                tiltSuccess = false;
                tiltPending = false;
                notify();
            }
        }

        private static final String messages[];

        // Decodes the packed log message strings.
        static
        {
            String packedStrings[] = { "", "", "", "" };
            String strings[] = new String[packedStrings.length];
            for(int j = 0; j < packedStrings.length; j++)
            {
                char chars[] = packedStrings[j].toCharArray();
                for(int l = 0; l < chars.length; l++)
                    chars[l] = (char)(chars[l] ^ ((char)(l % 5 != 0 ? l % 5 != 1 ? l % 5 != 2 ? l % 5 != 3 ? 93 : 102 : 49 : 56 : 44)));
                strings[j] = (new String(chars)).intern();
            }
            messages = strings;
        }

        private TiltListener(RadioUnit radiounit)
        {
            unit = radiounit;
        }

    }

    /**
     * Watches BTS notifications for a state message about one unit and releases the worker waiting
     * on that unit.
     */
    private final class TiltStateListener implements BtsNotificationListener{

        private final RadioUnit unit;

        public void btsNotificationReceived(BtsMessage btsmessage) {
            if(!(btsmessage instanceof ParameterMessage))
                return;
            ParameterMessage parametermessage = (ParameterMessage)btsmessage;
            // Only parameter messages of type 10 are examined; everything else is ignored.
            if(parametermessage.getMessageType() == 10)
                handleStateMessage(parametermessage);
        }



        /**
         * Both conditions must be met by nodes of the same message, in any order. The unit match
         * needs name xmlNames[1] with the unit id as a decimal string; the state match needs name
         * xmlNames[2] with value xmlNames[0]. Nodes without children are skipped.
         */
        private void handleStateMessage(ParameterMessage parametermessage) {
            boolean unitMatched = false;
            boolean stateMatched = false;
            NodeList nodelist = parametermessage.getParameterNodes();
            for(int k = 0; k < nodelist.getLength(); k++)
            {
                Node node = nodelist.item(k);
                if(node.hasChildNodes())
                {
                    String nodeName = node.getNodeName();
                    String nodeValue = node.getFirstChild().getNodeValue();
                    if(xmlNames[1].equalsIgnoreCase(nodeName) && nodeValue.equalsIgnoreCase(String.valueOf(unit.getId())))
                    {
                        unitMatched = true;
                        // A node already matched as the unit id is not also tested as the state
                        // node.
                        continue;
                    }
                    if(xmlNames[2].equalsIgnoreCase(nodeName) && xmlNames[0].equalsIgnoreCase(nodeValue))
                        stateMatched = true;
                }
            }
            if(unitMatched && stateMatched)
                synchronized(unit)
                {
                    // tiltIdle is set as well as pending cleared, so the worker sees the state
                    // even if it has not reached its timed wait yet.
                    tiltIdle = true;
                    tiltPending = false;
                    unit.notify();
                }
        }

        private static final String xmlNames[];

        // Decodes the packed XML name strings.
        static
        {
            String packedStrings[] = { "", "", "" };
            String strings[] = new String[packedStrings.length];
            for(int j = 0; j < packedStrings.length; j++)
            {
                char chars[] = packedStrings[j].toCharArray();
                for(int l = 0; l < chars.length; l++)
                    chars[l] = (char)(chars[l] ^ ((char)(l % 5 != 0 ? l % 5 != 1 ? l % 5 != 2 ? l % 5 != 3 ? 29 : 84 : 34 : 93 : 50)));
                strings[j] = (new String(chars)).intern();
            }
            xmlNames = strings;
        }

        private TiltStateListener(RadioUnit radiounit)
        {
            unit = radiounit;
        }

    }
    
    @Override
    protected String getToolName() {
    	return labels[1];
	}
    /**
     * Label and message table used by execute, tiltUnit and getToolName, filled once when the
     * class loads.
     */
    private static final String[] labels;

	// Decodes the packed label strings.
	static {
		// Each stored entry becomes a label by XOR-ing every character with one of five keys
		// picked by its index modulo 5, and the result is interned.
		String packedLabelStrings[] = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String unpackedLabels[] = new String[packedLabelStrings.length];
		for (int currentStringIndex = 0; currentStringIndex < packedLabelStrings.length; currentStringIndex++) {
			char unpackedChars[] = packedLabelStrings[currentStringIndex].toCharArray();
			for (int charIterator = 0; charIterator < unpackedChars.length; charIterator++)
				unpackedChars[charIterator] = (char) (unpackedChars[charIterator] ^ (charIterator % 5 != 0 ? charIterator % 5 != 1 ? charIterator % 5 != 2 ? charIterator % 5 != 3 ? 19 : 111 : 62 : 42 : 114));
			unpackedLabels[currentStringIndex] = (new String(unpackedChars)).intern();
		}
		labels = unpackedLabels;
	}

}
