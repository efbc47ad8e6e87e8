package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ActivateRequest;
import com.nokia.em.bts.coreasset.message.DeactivateRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import org.apache.log4j.Logger;

/**
 * 
 * Generic carrier controller
 *
 */

public class CarrierScenario implements Scenario {
	private BtsConnection connection;
	private int scenarioId;
	private int channelId;
	private HwListener listener;
	private boolean running;
	
	private Logger log = Logger.getLogger(getClass());
	
	private void init(BtsConnection connection, HwListener listener, int channelId) {
		this.connection = connection;
		this.listener = listener;
		this.channelId = channelId;
		running = false;
	}

	/**
	 * @param connection Connection module
	 * @param listener Callback class 
	 * @param channelId The ID of the channel the scenario is acting for
	 */
	public CarrierScenario(BtsConnection connection, HwListener listener, int channelId) {
		init(connection, listener, channelId);
	}
	
	/**
	 * @param connection Connection module
	 * @param listener Callback class 
	 * @param channelId The ID of the channel the scenario is acting for
	 * @param mode Target the messages are sent to (BTS by default)
	 */
	public CarrierScenario(BtsConnection connection, HwListener listener, int channelId, BtsMessage.MessageTarget mode) {
		this(connection, listener, channelId);
		this.mode = mode;
	}
	
	private MessageTarget mode = BtsMessage.MessageTarget.BTS;
	
	private static final String[] strings;
	
	// The string table is stored XOR-encoded with a five-character rolling key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			switch (n % 5) {
			case 0:
				key = 120;
				break;
			case 1:
				key = 48;
				break;
			case 2:
				key = 32;
				break;
			case 3:
				key = 69;
				break;
			default:
				key = 19;
				break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}
	
	static{
		String encS[]=new String[4];int encI=0;encS[encI++]="\177~k\177Q~gn";encS[encI++]="YeeT|nqcCQk]\177";encS[encI++]="XYcT|nqcCQk]\177";encS[encI++]="^ht\\`ouQk]\177";
		for (int n = 0; n < encS.length; n++) encS[n] = decode(encS[n]);
		strings = encS;
	}
	
	@Override
	public void start() {
		if (running) throw new IllegalStateException(strings[1]);
		running = true;
		ActivateTask a = new ActivateTask(this);
		a.start();
	}

	@Override
	public boolean stop() {
		
		DeactivateTask t = new DeactivateTask(this);
		t.start();
		
		return true;
	}
	
	/**
	 * Here goes the implementation for the 'deactivate' function
	 * @return Status of operation
	 */
	protected Object doDeactivate() {
	
		DeactivateRequest dr = new DeactivateRequest(scenarioId, channelId, mode);
		connection.sendToBTS(dr);
	
		BtsMessage m = connection.receiveFromBTS(scenarioId, 60000);
		if (m instanceof ResultMessage) {
			ResultMessage rm = (ResultMessage) m;
			if (!rm.isSuccess()) {
				listener.deactivateWith(channelId, rm.getResultCode());
			} else {
				listener.deactivate(channelId);
				
				connection.deleteScenario(scenarioId);
				running = false;
				return true;
			}
		} else if (m instanceof ErrorMessage) {
			listener.deactivateWith(channelId, HwListener.CMD_ERROR);
		} else {
			log.error(strings[0]);
			listener.deactivateWith(channelId, HwListener.CMD_DEACTIVATE);
		}
		return false;
	}
	
	/**
	 * Here goes the implementation for the 'activate carrier' function
	 * @return true if the carrier was activated, false on failure
	 */
	protected Object doActivate() {
		
		if (CoreAssetFactory.isSnapshotMode()) {
			log.debug(strings[3]);
			listener.activateWith(channelId, HwListener.CMD_SYNC);
			
			return true;
		}
		
		scenarioId = connection.createScenario();
		ActivateRequest ar = new ActivateRequest(scenarioId, channelId);
		connection.sendToBTS(ar);
		BtsMessage m = connection.receiveFromBTS(scenarioId, 60000);
		if (m instanceof ResultMessage) {
			ResultMessage rm = (ResultMessage) m;
			if (!rm.isSuccess()) {
				listener.activateWith(channelId, rm.getResultCode());
			} else {
				listener.activate(channelId);
				return true;
			}
		} else if (m instanceof ErrorMessage) {
			listener.activateWith(channelId, HwListener.CMD_ERROR);
		} else {
			log.error(strings[2]);
			listener.activateWith(channelId, HwListener.CMD_DEACTIVATE);
		}
		running = false;
		
		connection.deleteScenario(scenarioId);
		return false;
	}
	
	/**
	 * @return the mode
	 */
	public MessageTarget getMode() {
		return mode;
	}

	/**
	 * @param mode the mode to set
	 */
	public void setMode(MessageTarget mode) {
		this.mode = mode;
	}
	
			
}
