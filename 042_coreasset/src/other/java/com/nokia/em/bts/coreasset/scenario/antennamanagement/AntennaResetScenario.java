package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

import org.apache.log4j.Logger;

public class AntennaResetScenario implements Scenario
{
	BtsConnection connection;
	AntennaReporter listener;
	int antennaIndex;

	public AntennaResetScenario(BtsConnection connection, AntennaReporter listener, int antennaIndex)
	{
		this.connection = connection;
		this.listener = listener;
        this.antennaIndex = antennaIndex;
	}

	/**
	 *
	 * @param connection is used to talk to the BTS
	 * @param listener is used to report result of this scenario
	 * @param antennaIndex is bts level index of antenna
	 * @param deviceType is the destination of the request, BTS by default
	 */
	public AntennaResetScenario(BtsConnection connection, AntennaReporter listener, int antennaIndex, Destination deviceType) {
        this(connection,listener,antennaIndex);
        this.deviceType=deviceType;
	}

	boolean started = false;
	Destination deviceType = Destination.BTS;
	Logger log = Logger.getLogger(getClass());
	private static final String STARTED_ERROR_MESSAGE = decode("");

	/** Restores a string that is stored in obfuscated form. */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int key;
			switch (pos % 5) {
				case 0:
					key = 13;
					break;
				case 1:
					key = 111;
					break;
				case 2:
					key = 42;
					break;
				case 3:
					key = 91;
					break;
				default:
					key = 11;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public void start()
	{
		if(started) throw new IllegalStateException(STARTED_ERROR_MESSAGE);
		started = true;
		new ResetRunner(this).start();
	}

	@Override
	public boolean isRepeatable()
	{
		return true;
	}

	/**
	 * @return the deviceType
	 */
	public Destination getDeviceType () {
		return deviceType;
	}

	/**
	 * @param deviceType the deviceType to set
	 */
	public void setDeviceType ( Destination deviceType ) {
		this.deviceType = deviceType;
	}

}
