/*
 * Performs the start handshake on behalf of a BtsTestScenario and then feeds every reply to the
 * scenario's dispatch method until the scenario is interrupted. It reads and writes the owner's
 * package-visible fields directly, so those fields are shared across threads.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetResultMessage;
import com.nokia.em.bts.coreasset.message.FileReplyMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.util.timer.TimerService;

class ScenarioThread extends BackgroundTask {

	final BtsTestScenario owner;

	ScenarioThread(BtsTestScenario owner) {
		super();
		this.owner = owner;
	}


	/**
	 * With a snapshot active, it reports status 85 and returns true without contacting the
	 * connection. Every other path returns false. The first reply decides the flow: a
	 * FileReplyMessage with status 34 registers the test and enters the loop, a result message is
	 * dispatched and then the loop follows, and anything else ends the task.
	 */
	@Override
	protected Object runTask() {
		if(CoreAssetFactory.isSnapshotActive()) {
			this.owner.logger.debug(ScenarioThread.TEXT);
			this.owner.reporter.reportStatus(85);
			return true;
		} else {
			this.owner.scenarioId = this.owner.connection.createScenario();
			ScenarioStartMessage createMessage = new ScenarioStartMessage(this.owner.scenarioId, this.owner.sessionName, this.owner.summary, this.owner.targetType);
			this.owner.connection.sendToBTS(createMessage);
			BtsMessage reply = this.owner.connection.receiveFromBTS(this.owner.scenarioId);
			if(reply instanceof FileReplyMessage) {
				FileReplyMessage actionMessage = (FileReplyMessage) reply;
				if(actionMessage.getStatusCode() == 34) {
					BtsTestCase testCase = new BtsTestCase(this.owner.sessionName, this.owner.scenarioId, true);
					this.owner.registry.register(testCase);
					this.owner.reporter.reportStarted();
					// If stop() cleared running before this reply arrived, the timer is not
					// started and the loop is skipped.
					if(this.owner.running) {
						TimerService.getInstance().startTimer(this.owner.timerListener, this.owner.timeoutMillis);
						while(!this.owner.interrupted) {
							reply = this.owner.connection.receiveFromBTS(this.owner.scenarioId);
							this.owner.dispatch(reply);
						}
					}
					return false;
				} else {
					// Status 27 maps to 4, 42 maps to 6, and anything else maps to -1.
					switch(actionMessage.getStatusCode()) {
						case 27 : this.owner.reporter.reportStatus(4); return false;
						case 42 : this.owner.reporter.reportStatus(6); return false;
						default : this.owner.reporter.reportStatus(-1); return false;
					}
				}
			}
			if(reply instanceof CoreAssetResultMessage) {
				this.owner.dispatch(reply);
				while(!this.owner.interrupted) {
					reply = this.owner.connection.receiveFromBTS(this.owner.scenarioId);
					this.owner.dispatch(reply);
				}
			} else {
				return false;
			}
		}
		return false;
	}


	/**
	 * Calling finish() sets interrupted, which ends the receive loop and releases any caller
	 * blocked in awaitResult.
	 */
	@Override
	protected void cancel() {
		super.cancel();
		this.owner.finish();
	}


	/**
	 * The single message logged when a snapshot is active.
	 */
	private static final String TEXT;

	// The text is stored XOR-encoded and decoded once when the class is loaded.
	static {
		char[] chars = "".toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 64; break;
				case 1: key = 61; break;
				case 2: key = 52; break;
				case 3: key = 41; break;
				default: key = 123; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		TEXT = new String(chars).intern();
	}

}
