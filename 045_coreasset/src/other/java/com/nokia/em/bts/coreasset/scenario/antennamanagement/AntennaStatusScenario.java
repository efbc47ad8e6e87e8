/*
 * Holds the inputs of an antenna status query, namely connection, controller, antenna id and
 * message origin, and starts an AntennaStatusTask that performs the exchange. It contains no
 * exchange logic itself; the task reads these package-visible fields directly and resets started
 * when it finishes. started blocks a second execute until then.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;

import org.apache.log4j.Logger;

public class AntennaStatusScenario implements Scenario {
	
	/**
	 * Used as the message of the IllegalStateException thrown by execute when a run is already in
	 * progress.
	 */
	private static final String errorText = decode("");
	
	AntennaController controller;
	
	BtsConnection connection;
    
	boolean started = false;    
	
	/**
	 * Read by the task when it builds its IntMessage; replaced by the four-argument constructor or
	 * setSourceType.
	 */
	MessageOrigin sourceType = MessageOrigin.BTS;	
    
	int antennaId;

	Logger log = Logger.getLogger(getClass());

	
	public AntennaStatusScenario(BtsConnection connection, AntennaController controller, int antennaId)
	{
		this.connection = connection;
		this.controller = controller;
		this.antennaId = antennaId;
	}
	
	/**
	 * Creates an AntennaStatusScenario for the supplied connection
	 * and controller to be executed at a specific origin.
	 */
	public AntennaStatusScenario(BtsConnection connection, AntennaController controller, int antennaId, MessageOrigin originType) {
		this(connection, controller, antennaId);
		sourceType = originType;
	}

	/**
	 * Reverses the XOR encoding of the embedded string constant.
	 */
	private static String decode(String encoded) {
		// XORs each character with a key from a five-entry cycle chosen by index mod 5; the same
		// operation reverses itself.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 37;
					break;
				case 1:
					key = 14;
					break;
				case 2:
					key = 4;
					break;
				case 3:
					key = 64;
					break;
				default:
					key = 14;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#execute()
	 */
	@Override
	public void execute() {
        // Throws while an earlier run's task has not yet reached finished.
        if (started) {
            throw new IllegalStateException(errorText);
        }
        started = true;
        // AntennaStatusScenario is run in an own thread
        new AntennaStatusTask(this).start();
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#isSupported()
	 */
	@Override
	public boolean isSupported() {
		return true;
	}

	public MessageOrigin getSourceType()
	{
		return sourceType;
	}

	public void setSourceType(MessageOrigin sourceType)
	{
		// Only takes effect for a task started after this call.
		this.sourceType = sourceType;
	}

}
