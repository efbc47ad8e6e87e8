/*
 * Snapshot saver that writes the current backhaul parameters into a snapshot directory. It
 * receives parameters as a BackhaulParamsListener and adds itself to CoreContext as a saver the
 * first time parameters arrive. It removes itself on deactivation or close. When the snapshot
 * framework calls save, the work runs on a background AbstractTask that reports progress and the
 * final result to the SnapshotCallback, and the file is written by the shared loader.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams;

import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;
import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.AbstractTask;
import com.nokia.em.poseidon.services.snapshot.context.SnapshotContext;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class BackhaulParamsSnapshotSaver implements SnapshotSaver,
		BackhaulParamsListener {
	public static final String SAVE_NAME = decode("");
	public static final String FILE_NAME = decode("");
	public static final String LOAD_NAME = decode("");

	/**
	 * Passed to callback.beginTask as the time allowed for this saver's task.
	 */
	private static final int TIMEOUT_MILLIS = 15000;
	/**
	 * Static, but assigned in the constructor, so every new instance replaces it and it is null
	 * until the first instance exists.
	 */
	private static Logger logger;

	private BackhaulParams params;
	private BackhaulParamsXmlLoader store;
	/**
	 * Set by the first setParams so the saver is added to CoreContext only once.
	 */
	private boolean registered = false;

	private static final String[] STRINGS = { decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("") };

	public BackhaulParamsSnapshotSaver(BackhaulParamsXmlLoader store) {
		logger = Logger.getLogger(getClass());
		this.store = store;
	}

	@Override
	public int getSavingPriority() {
		return 2;
	}

	@Override
	public Collection getSavingTasks(SnapshotContext context) {
		List ret = new ArrayList();
		// The saver declares exactly one task, named by STRINGS[0].
		ret.add(STRINGS[0]);
		return ret;
	}

	@Override
	public void save(final String url, final SnapshotContext context,
			final SnapshotCallback callback) {
		// Runs saveTo on the task's own thread, so save returns at once and every callback call
		// comes from that thread.
		new AbstractTask() {

			@Override
			protected Object perform() {
				saveTo(url, callback);
				return true;
			}
		}.start();
	}

	protected void saveTo(final String url, final SnapshotCallback callback) {
		try {
			callback.beginTask(STRINGS[7], 7, TIMEOUT_MILLIS,
					isLocalisationRequired());
			File autoconDir = new File(url + com.nokia.em.bts.rp.master.SnapshotPaths.SEPARATOR + STRINGS[8]);
			boolean saved = false;
			// Nothing is written unless setParams has run and mkdir succeeds; mkdir returns false
			// when the directory already exists or cannot be created, and the failure branch below
			// then runs.
			if (registered && (autoconDir.mkdir())) {
				writeParams(new File(url + com.nokia.em.bts.rp.master.SnapshotPaths.SEPARATOR + STRINGS[6]
						+ com.nokia.em.bts.rp.master.SnapshotPaths.SEPARATOR + STRINGS[10] + STRINGS[4]));

				callback.updateTask(STRINGS[5], 8, isLocalisationRequired());
				// The file has already been written at this point, yet a set stopping flag still
				// leaves saved false, so the failure update and error log follow.
				boolean stopped = BackhaulParamsPresenter.stopping;
				saved = !stopped;
			}

			// The failure update uses code 4, the same code as the exception path, and the success
			// update uses 8.
			if (!saved) {
				callback.updateTask(STRINGS[9], 4,
						isLocalisationRequired());

				logger.error(STRINGS[3]);
			}

		} catch (Exception ex) {

			callback.updateTask(STRINGS[1], 4,
					isLocalisationRequired());

			logger.error(STRINGS[2], ex);
		}
		// Reached on both the success and failure paths, including when an Exception was caught,
		// so the framework is always told this saver has finished.
		callback.saverFinished(this);
	}

	private void writeParams(File file) throws Exception {
		FileWriter fw = null;
		try {
			// The writer is closed in finally even when write throws, and the exception then goes
			// to saveTo's catch.
			fw = new FileWriter(file);
			store.write(params, fw);
		} finally {
			com.nokia.em.poseidon.util.file.FileUtil.close(fw);
		}
	}

	@Override
	public void cancel(SnapshotCallback callback) {
		// Only reports the cancellation and does not stop a task that is already running.
		callback.saverCancelled(this);
	}

	@Override
	public void stopProcess(int mode) {
	}

	@Override
	public boolean isLocalisationRequired() {
		return false;
	}

	@Override
	public void setParams(BackhaulParams params) {
		if (!registered) {
			CoreContext.getInstance().addSnapshotSaver(this);
			registered = true;
		}
		this.params = params;
	}

	@Override
	public void reloadParams(BackhaulParams params) {
		// A reload is handled exactly like a first set, including the one-time registration.
		setParams(params);
	}

	@Override
	public void onActivated() {
	}

	@Override
	public void onDeactivated() {
		// registered stays true, so a later setParams does not add the saver back to CoreContext.
		CoreContext.getInstance().removeSnapshotSaver(this);
	}

	@Override
	public void onClosed() {
		CoreContext.getInstance().removeSnapshotSaver(this);
	}

	// XORs each character with a repeating five-character key
	private static String decode(String enc) {
		char[] arr = enc.toCharArray();
		for (int i = 0; i < arr.length; i++) {
			char c = arr[i];
			switch (i % 5) {
			case 0:
				c = (char) (c ^ 'C');
				break;
			case 1:
				c = (char) (c ^ 'c');
				break;
			case 2:
				c = (char) (c ^ 'm');
				break;
			case 3:
				c = (char) (c ^ '{');
				break;
			default:
				c = (char) (c ^ ']');
			}
			arr[i] = c;
		}
		return new String(arr).intern();
	}

	/**
	 * The remaining listener callbacks do nothing in this saver.
	 */
	@Override
	public void onIndexChanged(int index) {
	}

	@Override
	public void onStateChanged(int state) {
	}

	@Override
	public void onViewCount(int count) {
	}

	@Override
	public void onReady() {
	}

	@Override
	public void onRefresh() {
	}
}
