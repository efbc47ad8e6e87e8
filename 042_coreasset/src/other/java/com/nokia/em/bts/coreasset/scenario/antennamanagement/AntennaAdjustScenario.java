package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.AntennaAdjustMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.StatusMessage;

import org.apache.log4j.Logger;

/**
 * This scenario is used to adjust values of the antenna specified with antennaIndex to
 * the specified azimuth and tilt. Success or fail is reported via AntennaReporter.
 */
public class AntennaAdjustScenario implements Scenario
{
	BtsConnection connection;
	private AntennaReporter listener;
	private int antennaIndex;
	private float azimuth;
    private float tilt;
    private Destination deviceType = Destination.BTS;

    /**
     * 
     * @param connection is used to talk to the BTS
     * @param listener is used to report result of this scenario
     * @param antennaIndex is bts level index of the antenna
     * @param azimuth is a new azimuth
     * @param tilt is a new tilt
     */
	public AntennaAdjustScenario(BtsConnection connection, AntennaReporter listener, int antennaIndex, float azimuth, float tilt)
	{
		this.connection = connection;
		this.listener = listener;
		this.antennaIndex = antennaIndex;
		this.azimuth = azimuth;
		this.tilt = tilt;
	}

    /**
     * 
     * @param connection is used to talk to the BTS
     * @param listener is used to report result of this scenario
     * @param antennaIndex is bts level index of the antenna
     * @param azimuth is a new azimuth
     * @param tilt is a new tilt
     * @param deviceType is the destination of the request, BTS by default
     */
	 public AntennaAdjustScenario(BtsConnection connection, AntennaReporter listener, int antennaIndex, float azimuth, float tilt, Destination deviceType) {
        this(connection,listener,antennaIndex,azimuth,tilt);
        this.deviceType=deviceType;
	 }



	boolean started = false;
	Logger log = Logger.getLogger(getClass());
	int scenarioId;
	private static final String[] MESSAGES = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};

	/** Restores a string that is stored in obfuscated form. */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int key;
			switch (pos % 5) {
				case 0:
					key = 23;
					break;
				case 1:
					key = 125;
					break;
				case 2:
					key = 113;
					break;
				case 3:
					key = 69;
					break;
				default:
					key = 73;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public void start()
	{
		if(started) throw new IllegalStateException(MESSAGES[0]);
		started = true;
		new AdjustRunner(this).start();
	}

	@Override
	public boolean isRepeatable()
	{
		return true;
	}

	protected Object runScenario()
	{
        if(CoreAssetState.isSimulationMode()){
            log.debug(MESSAGES[6]);
            listener.report(85,antennaIndex);
            return true;
        }
		scenarioId = connection.createScenario();
		AntennaAdjustMessage aam = new AntennaAdjustMessage(scenarioId,antennaIndex,azimuth,tilt,deviceType);
		connection.sendToBTS(aam);
		BtsMessage answer = connection.receiveFromBTS(scenarioId);
		if(answer instanceof StatusMessage) {
			StatusMessage aasm = (StatusMessage) answer;
			if(!aasm.isSuccess()) {
				log.debug(MESSAGES[1]);
				listener.report(aasm.getErrorCode(),antennaIndex);
			}
			else {
				log.debug(MESSAGES[3]);
				listener.reportDone(antennaIndex);
			}
		}
		else {
			if(answer!=null)
				log.debug(MESSAGES[5]+answer.getClass()+MESSAGES[4]);
			else
				log.debug(MESSAGES[2]);
			listener.report(28,antennaIndex);
		}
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
