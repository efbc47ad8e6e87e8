package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Class for handling licence file application
 */
public class LicenceFileScenario implements Scenario{

	BtsConnection connection;
	ScenarioCallback statusListener;
	String filePath;

	/**
	 * Constructor to handle licence file scenario
	 * @param connection BtsConnection object
	 * @param statusListener scenario callback
	 * @param filePath path to the licence file
	 */
	public LicenceFileScenario(BtsConnection connection, ScenarioCallback statusListener, String filePath){
		logger = Logger.getLogger(getClass());		
		this.connection = connection;
		this.statusListener=statusListener;
		this.filePath=filePath;
	}

	/**
	 * Constructor for licence file scenario with parameter for keeping target (default is BTS)
	 * @param connection
	 * @param statusListener
	 * @param filePath
	 * @param target
	 */
	public LicenceFileScenario(BtsConnection connection, ScenarioCallback statusListener, String filePath, MessageOrigin target){
		this(connection, statusListener, filePath);
		this.target=target;
	}
	
	private boolean started = false;
	Logger logger;
	MessageOrigin target=MessageOrigin.BTS;
	private static final String decodedText;
	static{
		char[] chars = "".toCharArray();
		for (int i=0, l=chars.length; i<l; i++) {
			chars[i] ^= i%5==0?42:i%5==1?90:i%5==2?82:i%5==3?62:49;
		}
		decodedText = new String(chars).intern();
	}	
	@Override
	public void start() {
		if(started) throw new IllegalStateException(decodedText);
		started=true;
		AsyncTask task = new LicenceFileTransferTask(this);
		task.start();
	}

	@Override
	public boolean isReady() {
		return true;
	}

	/**
	 * Getter for message origin
	 * @return message origin
	 */
	public MessageOrigin getTarget() {
		return target;
	}

	/**
	 * Setter for message origin
	 * @param target message origin
	 */
	public void setTarget(MessageOrigin target) {
		this.target = target;
	}
	
}
