/*
 * Runs one request and reply exchange with the base station on a background ScenarioTask and acts
 * on the reply. start() refuses a second run while started is set, and ScenarioTask.done clears
 * that flag. execute() creates a scenario, sends a start message, waits for a single reply and
 * deletes the scenario. A FileTransferMessage2 reply then leads either to a download session plus
 * a file list message or to reporting the source file; any other reply reports an error. stop()
 * swaps the listener, interrupts the stored scenario id and cancels any download session.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage2;
import com.nokia.em.bts.coreasset.message.FileTransferMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.FileListMessage;

import org.apache.log4j.Logger;

public class SoftwareManagementScenario2 implements Scenario
{
	/**
	 * Set by start(), cleared by ScenarioTask.done(); package-visible so the task can reset it.
	 */
	boolean started = false;
	private BtsConnection connection;
	Logger log;
	private FileTransferListener2 fileTransfer;
	private FileTransfer downloadSession;
	/**
	 * Written by execute() and read by stop(); before any execute() it is 0.
	 */
	private int scenarioId;
	/**
	 * 240000 ms is four minutes, the longest execute() waits for the reply.
	 */
	private static final int RESPONSE_TIMEOUT_MS = 240000;
	/**
	 * Defaults to the base station; the three-argument constructor overrides it, and it is passed
	 * to the start message.
	 */
	private MessageTarget target = MessageTarget.BTS;
	private static final String[] STRINGS;

	// decodes the message texts used by this class
	static
	{
		// Five slots: the default case fills slot 0, states 0 to 3 fill slots 1 to 4, and case 3
		// publishes the table.
		String[] table = new String[5];
		String[] current = table;
		int index = 0;
		String encoded = "";
		int state = -1;
		decode: while (true)
		{
			int step = state;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int end = length;
			char[] buffer = chars;
			int phase;
			if (length <= 1)
			{
				phase = 0;
			}
			else
			{
				phase = 1;
			}
			while (true)
			{
				if (phase == 0)
				{
					char[] work = buffer;
					int at = pos;
					while (true)
					{
						char ch = work[at];
						int key;
						// Key chosen by position modulo 5, so every fifth character shares a key.
						switch (pos % 5)
						{
							case 0:
								key = 48;
								break;
							case 1:
								key = 113;
								break;
							case 2:
								key = 71;
								break;
							case 3:
								key = 58;
								break;
							default:
								key = 109;
								break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if (end != 0)
						{
							break;
						}
						work = buffer;
						at = end;
					}
					phase = 1;
					continue;
				}
				if (end <= pos)
				{
					String decoded = new String(buffer).intern();
					switch (step)
					{
						case 0:
							current[index] = decoded;
							current = table;
							index = 2;
							encoded = "";
							state = 1;
							continue decode;
						case 1:
							current[index] = decoded;
							current = table;
							index = 3;
							encoded = "";
							state = 2;
							continue decode;
						case 2:
							current[index] = decoded;
							current = table;
							index = 4;
							encoded = "";
							state = 3;
							continue decode;
						case 3:
							current[index] = decoded;
							STRINGS = table;
							break decode;
						default:
							current[index] = decoded;
							current = table;
							index = 1;
							encoded = "";
							state = 0;
							continue decode;
					}
				}
				phase = 0;
			}
		}
	}

	/**
	 * @param connection
	 *            BTS connection.
	 * @param fileTransfer
	 *            instance of file transfer.
	 */
	public SoftwareManagementScenario2(BtsConnection connection, FileTransferListener2 fileTransfer)
	{
		// Logger named after the runtime class, so a subclass logs under its own name.
		this.log = Logger.getLogger(this.getClass());
		this.connection = connection;
		this.fileTransfer = fileTransfer;
	}
	
	public SoftwareManagementScenario2(BtsConnection connection, FileTransferListener2 fileTransfer, MessageTarget target) {
		// Chained so the logger, connection and listener are set the same way before the target is
		// overridden.
		this(connection, fileTransfer);
		this.target = target;
	}

	@Override
	public void start()
	{
		// check the scenario state.
		if (this.started)
			throw new IllegalStateException(STRINGS[0]);

		// Set before the task starts, so any further start() throws until the task's done() clears
		// it.
		this.started = true;

		// create background task using scenario task.
		ScenarioTask scenarioTask = new ScenarioTask(this);
		// Returns at once; execute() runs on the background task.
		scenarioTask.start();
	}

	// ScenarioTask class calls this execute method() for execution
	protected Object execute()
	{
		// In snapshot mode no messages are exchanged: status 85 is reported and the run counts as
		// success.
		if (CoreAssetFactory.isSnapshotMode())
		{
			log.debug(STRINGS[2]);
			fileTransfer.reportStatus(String.valueOf(85));
			return true;
		}

		// create new scenario
		this.scenarioId = this.connection.createScenario();

		// create and send scenario start message
		ScenarioStartMessage2 msg = new ScenarioStartMessage2(this.scenarioId, target);
		// The start message carries the new scenario id, which is also kept in the field so stop()
		// can interrupt it.
		this.connection.sendToBTS(msg);

		// wait for response, only one message is received.
		BtsMessage data = this.connection.receiveFromBTS(this.scenarioId, RESPONSE_TIMEOUT_MS);

		// delete the scenario
		this.connection.deleteScenario(this.scenarioId);

		// A null reply also fails instanceof and takes the error branch below.
		if (data instanceof FileTransferMessage2)
		{
			FileTransferMessage2 message = (FileTransferMessage2) data;
			FileTransferInfo fileTransferInfo = message.getTransfer();

			// get the source file name
			String sourceFile = fileTransferInfo.getFileName();

			// whether the response enables the file transfer
			if (message.isEnabled())
			{
				// download listener
				SoftwareDownloadListener listener = new SoftwareDownloadListener(this.fileTransfer);

				try {
				// Session and listener are set up before the FileListMessage below is sent.
				this.downloadSession = this.connection.getFileTransferFactory().createTransfer();

				// let's hook in transfer listener.
				this.downloadSession.setTransferInfo(fileTransferInfo);
				this.downloadSession.addListener(listener);

				}
				catch(FileTransferException eX)
				{
					// On failure the source file name is reported, and execution still continues
					// to send the file list.
					log.error(STRINGS[3] + eX.toString());
					this.fileTransfer.reportStatus(sourceFile);
				}

				try {
				this.connection.sendToBTS(new FileListMessage(this.scenarioId, new String[]
				{ fileTransferInfo.getFileName() }));
				
				// when the flag is set, fall through and report the file as well
				if (!SoftwareFileTransferScenario.retryFlag) { 
					// Returns here unless SoftwareFileTransferScenario.retryFlag is set. When it
					// is, control falls into the block below, which logs, reports the source file
					// and also returns true.
					return true;
				}
				}
				catch(FileTransferException eX)	{
					throw eX;
				}
			}

			// file transfer not enabled
			try{ 
				log.debug(STRINGS[4]);
				// Reached when the reply disables the transfer, or when enabled with the retry
				// flag set.
				this.fileTransfer.reportStatus(sourceFile);
				return true;
			}
			catch(FileTransferException eX)
			{
				throw eX;
			}
		}
		else
		{
			// Any reply other than FileTransferMessage2 reports error 37 and ends with false,
			// which ScenarioTask.done logs.
			this.fileTransfer.reportError(37);
		}

		return false;
	}

	@Override
	public boolean stop()
	{
		// Later reports made through this field in execute() go to the new listener instead of the
		// one given to the constructor.
		this.fileTransfer = new FileTransferListener();

		if (this.connection != null)
		{
			log.debug(STRINGS[1]);
			// Uses the id stored by the last execute(); it is 0 if execute() never ran.
			this.connection.interruptScenario(this.scenarioId);
		}

		try{
			// Null until execute() has created a session.
			if(this.downloadSession != null)
				this.downloadSession.cancel();
		}
		catch(IllegalStateException eX)
		{
			throw eX;
		}

		// Returns true on every path that does not throw.
		return true;
	}
}
