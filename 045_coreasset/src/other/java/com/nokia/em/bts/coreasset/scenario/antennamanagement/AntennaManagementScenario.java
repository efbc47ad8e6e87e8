package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;

import org.apache.log4j.Logger;

public class AntennaManagementScenario  implements Scenario {

	BtsConnection connection;
	AntennaController listener;
	int antennaId;
	boolean forceFlag;
	
	/**
	 * Constructs a scenario executing the antenna management operation.
	 * The result of the operation is reported to the listener.
	 * 
	 * @param connection The BTS connection to use for communicating with the BTS
	 * @param listener The object to receive the operation result
	 * @param antennaId The index of the antenna
	 * @param forceFlag Flag passed to the BTS with the request.
	 */
	public AntennaManagementScenario(BtsConnection connection, AntennaController listener, int antennaId, boolean forceFlag) {
		super();
		this.connection = connection;
		this.listener = listener;
		this.antennaId = antennaId;
		this.forceFlag = forceFlag;
	}
/**
	 * Constructs a scenario executing the antenna management operation.
	 * The result of the operation is reported to the listener.
	 * 
	 * @param connection The BTS connection to use for communicating with the BTS
	 * @param listener The object to receive the operation result
	 * @param antennaId The index of the antenna
	 * @param forceFlag Flag passed to the BTS with the request.
	 * @param target The target of the request message
	 */
	public AntennaManagementScenario(BtsConnection connection, AntennaController listener, int antennaId, boolean forceFlag, MessageOrigin target) {
		this(connection, listener, antennaId, forceFlag);
		this.target = target;
	}
	
	boolean started = false;
	MessageOrigin target = MessageOrigin.BTS;

	Logger logger = Logger.getLogger(getClass());

	/**
	 * Encrypted text of this class
	 */
	private final static String text = decode("");
	
	@Override
	public void start() {
		if (started) {
			throw new IllegalStateException(text);
		}
		
		started = true;
		new CreateAntennaTask(this).start();
	}

	@Override
	public boolean cancel() {
		return true;
	}

	public MessageOrigin getTarget() {
		return target;
	}

	public void setTarget(MessageOrigin target) {
		this.target = target;
	}

	/**
	 * Decodes an encrypted text of this class.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 74;
				break;
			case 1:
				key = 12;
				break;
			case 2:
				key = 94;
				break;
			case 3:
				key = 86;
				break;
			default:
				key = 6;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
