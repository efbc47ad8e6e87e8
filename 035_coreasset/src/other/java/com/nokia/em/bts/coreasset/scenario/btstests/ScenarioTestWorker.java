package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.AckMessage2;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage2;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage5;
import com.nokia.em.bts.coreasset.message.FileTransferMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCancelMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage2;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.poseidon.util.concurrency.AbstractTask;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import org.apache.log4j.Logger;

public class ScenarioTestWorker extends AbstractTask {

	public ScenarioTestWorker(BtsConnection con, ScenarioCallback callback, int ec, String name, int interval, int count) {
		this.connection = con;
		scenarios = BtsTestRegistry.getInstance();
		this.callback = callback;
		this.btsId = ec;
		this.name = name;
		this.interval = interval;
		this.count = count;
		deleteOnFinish = false;
		lock = new Object();
	}

	@Override
	public void run() {
		log.debug(messages[1]);
		TimerService.getInstance().addListener(timerAction, interval);

		while (looping) {
			handleMessage(connection.receiveFromBTS(btsId));
		}

		log.debug(messages[0]);
	}

	/**
	 * Send the message to stop scenario and wait until ack is received
	 */
	public boolean sendAndWait(String sc) {
		if (connection != null) {
			ScenarioCancelMessage scm = new ScenarioCancelMessage(btsId, sc);
			connection.sendToBTS(scm);
			synchronized (lock) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					log.error(e);
				}
			}
		} else {
			log.error(messages[7]);
		}
		return result;
	}

	private boolean pending = true;
	private boolean looping = true;
	private final static int LIMIT = 100;
	private final BtsConnection connection;
	private final BtsTestRegistry scenarios;
	private final int btsId;
	private final String name;
	private final ScenarioCallback callback;
	private final int interval;
	private final int count;
	private boolean deleteOnFinish;
	private Logger log = Logger.getLogger(this.getClass());;
	private ActionListener timerAction = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (looping) {
				sendCancel();
			} else {
				TimerService.getInstance().removeListener(timerAction);
			}
		}
	};
	private Object lock;
	private boolean result = false;

	/**
	 * Send scenario start message
	 */
	private void sendCancel() {
		ScenarioStartMessage2 msg = new ScenarioStartMessage2(btsId);
		connection.sendToBTS(msg);
	}

	private void handleMessage(BtsMessage m) {
		if (m == null) {
			log.error(messages[8]);
			stop();
			return;
		}

		if (m instanceof StatusMessage) {
			handleStatus(m);

		} else if (m instanceof AckMessage2) {
			handleFinished(m);

		} else if (m instanceof CoreAssetMessage2) {
			handleResult(m);

		} else if (m instanceof FileTransferMessage) {
			handleFileTransfer(m);

		} else {
			log.error(messages[10] + m.getClass() + messages[9]);
			callback.onError(28);
		}

	}

	/**
	 * Handle running scenario status updates.
	 */
	private void handleStatus(BtsMessage m) {
		StatusMessage msg = (StatusMessage) m;
		if (msg.getProgress() < LIMIT) {
			callback.onProgress(msg.getProgress());
		}

		else if (msg.getProgress() == LIMIT) {
			callback.onProgress(msg.getProgress());
			// progress complete, the timer is not needed anymore
			TimerService.getInstance().removeListener(timerAction);
		}
	}

	/**
	 * Handle scenario finish message.
	 */
	private void handleFinished(BtsMessage m) {
		pending = false;
		TimerService.getInstance().removeListener(timerAction);
		scenarios.remove(btsId);
		AckMessage2 msg = (AckMessage2) m;
		callback.onResult(msg.getResultCode());

		if (deleteOnFinish) {
			stop();
			connection.deleteScenario(btsId);
		} else {
			CreateScenarioMessage5 m1 = new CreateScenarioMessage5(btsId, name, count);
			connection.sendToBTS(m1);
		}
	}

	/**
	 * Stops this runnable
	 */
	private void stop() {
		looping = false;
	}

	/**
	 * Handle scenario as file transfer
	 */
	private void handleFileTransfer(BtsMessage m) {
		stop();
		if (pending) {
			throw new IllegalStateException(messages[3]);
		}
		FileTransferMessage ftm = (FileTransferMessage) m;
		connection.deleteScenario(btsId);
		File path = null;

		if (ftm.getActionType() == 34) {
			// Download the result file
			try {

				FileTransferRequest ftr = ftm.getFileTransfer();
				if (ftr == null || ftr.getFileName().equals(messages[6]) || ftr.getName().equals(messages[5])) {
					// No usable settings from the BTS, fall back to the
					// scenario factory's file transfer settings
					ftr = ScenarioFactory.copyFileTransferSettings();
					ftr.setName(name);
					FileTransfer ft = connection.getFileTransferFactory().createFileTransfer();
					ft.setRequest(ftr);
					path = ft.download();

				} else {
					FileTransfer ft = connection.getFileTransferFactory().createFileTransfer();
					ft.setRequest(ftr);
					path = ft.download();
					connection.sendToBTS(new FileListMessage(btsId, new String[] { ftr.getFileName() }));
				}

			} catch (Exception e) {
				log.error(messages[2], e);
			}

			if (path != null) {
				callback.onFile(path);
			} else {
				log.error(messages[4]);
				callback.onError(7);
			}

		} else {
			switch (ftm.getActionType()) {

			case 41:
				callback.onError(5);
				break;

			case 42:
				callback.onError(8);
				break;

			default:
				callback.onError(-1);
				break;
			}
		}
	}

	/**
	 * Handle scenario result message
	 */
	private void handleResult(BtsMessage m) {
		if (!pending) {
			notifyWaiter();
			return;
		}

		CoreAssetMessage2 msg = (CoreAssetMessage2) m;
		deleteOnFinish = true;
		int code = msg.getCode();
		if (code == 34) {
			callback.onResult(1);
			this.result = true;
		} else if (code == 39) {
			callback.onResult(2);
			this.result = false;
		} else if (code == 40) {
			callback.onResult(3);
			this.result = false;
		} else {
			callback.onResult(-1);
			this.result = false;
		}
		notifyWaiter();
	}

	private void notifyWaiter() {
		synchronized (lock) {
			lock.notify();
		}
	}

	private static final String[] messages;
	static {
		String[] decoded = new String[11];
		String[] encoded = {
				"k>(Q\u000E\u001B*4DT3\rW\u001F#/ *3[M/;I\u0001\u0015!#k4TOz~\u0006Ha\n",
				"1h\"\u001F(>.Ul-E\f@ n:Z{'LV9a\u001C\u0017p/*2[(X~^\u0011>g\u0013\b",
				"<*RP\f1\"\u0007aX\n8\u00004j<jinS\u001E\";&%\u0002UP2oT\u000E;)\u0017y>",
				"-h5\u0001#V-3.\u0017<\u0013K3x=KYU2=\u0010X*I\u0003\u001Fe\u001E/rz",
				"#4|%1]#48\u001FmW\tlqXf\u0014}=^gj\"^OP@gs!jh\u0001\u000F3H\u0016Y!",
				",e)c\u000e\u001C/1{\u0007^C\u00064\u001D\t.?}\u0012d'.l\u0007PZKcJ\u000E\u0015%wVvR<[A[s0sF\u0006pl4<'L\u0000",
				"3l5\u0017Y9d:ZR1G79ao^u-B+#HRH;im\u001F}\"\u0013O\u000E\u001D2 R4",
				"\u0019ajI\bX *\u0005xBXOZn&vzy\u001C&=]W|q)V.ao\u00143E*1Y\u001C",
				"\u001D`>%r~\u0015\f%\u000E\u001E|\u000B39K*m\u001C6T\u001D?>q\u0013*\u0005`#\u0011Z\u0019Vc(j^*DLcXV_{r8Y",
				"(+\r\"P2iqW>.L{ k#w\u00198\u0016\u0002c\u00000[9&44,ILI]e\u0004j",
				"z*?,\"j\u0017&7K$c]`^\u000Ff\u0015\f>^b\u0003uM=g;\u0003\u00139\u001C2}vTFL\u000F\u0018\b" };
		// each character is XORed with a key that repeats every five characters
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				chars[pos] = (char) (chars[pos] ^ (pos % 5 == 0 ? '\u0006' : pos % 5 == 1 ? '?' : pos % 5 == 2 ? ';'
						: pos % 5 == 3 ? '\f' : '\n'));
			}
			decoded[index] = new String(chars).intern();
		}
		messages = decoded;
	}
}
