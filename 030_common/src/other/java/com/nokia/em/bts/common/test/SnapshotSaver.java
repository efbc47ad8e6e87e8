/*
 * Keeps one shared list of SnapshotContributor objects and, when a snapshot is saved, runs every
 * contributor on a background thread and reports one combined status to the listener. addSaver and
 * removeSaver maintain that list and register or unregister the instance with AppContext. save
 * starts a worker thread and a 20-second Swing timer that posts a status while work is still
 * pending. cancel and stopProcess clear the saving and cancelling flags and stop the timers. The
 * flags, the timers and allDone are shared between the calling thread, the worker threads and the
 * timer callbacks.
 */
package com.nokia.em.bts.common.test;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.services.snapshot.options.SnapshotOptions;

/** Ceiling implementation of all snapshot savers. Is in charge of scheduling and processing saver list. */
public final class SnapshotSaver implements SnapshotSavable {
//BEGIN FIELDS
	private static final int timeoutMillis = 20000;
	private static final String label;
	private static final MessageBundle messages;
	/**
	 * Created lazily by getInstance, and all callers then share this one object.
	 */
	private static SnapshotSaver instance = null;
	private org.apache.log4j.Logger log  = org.apache.log4j.Logger.getLogger(getClass());
	/**
	 * Holds only displayName, which the constructor adds, and getSavingTasks returns it whatever
	 * the options are.
	 */
	private List savingTasks = null;
	private javax.swing.Timer cancelTimer = null;
	private javax.swing.Timer saveTimer = null;
	private Thread saveThread = null;
	private Thread cancelThread = null;
	/**
	 * Set by runSavers when every contributor returned true or when none is registered; once it is
	 * set, cancel starts nothing.
	 */
	private boolean allDone = false;
	private boolean saving = false;
	private boolean cancelling = false;
	private java.util.List<SnapshotContributor> savers;
	// exception and debug messages
	private static final String[] texts;
//END FIELDS
	
	private SnapshotSaver() {
		savingTasks = new ArrayList<String>();
		savingTasks.add(SnapshotSaver.displayName);
		savers = new ArrayList<SnapshotContributor>();
	}

	/**
	 * Synchronized so that two first calls made at the same time cannot create two instances.
	 */
	public synchronized static SnapshotSaver getInstance() {
		if(instance == null) {
			instance = new SnapshotSaver();
		}
		
		return instance;
	}
	
	public void addSaver(SnapshotContributor saver) {
		if(saver == null) throw new IllegalArgumentException(texts[4]);
		// Duplicates are ignored, so each contributor is called at most once per save.
		if(savers.contains(saver)) return;
		else {
			savers.add(saver);
			// Each contributor that is newly added registers this saver with AppContext again,
			// provided an AppContext exists.
			if(AppContext.getInstance() != null) AppContext.getInstance().addSnapshotSaver(this);
		}
	}
	
	public void removeSaver(SnapshotContributor saver) {
		if(saver == null) throw new IllegalArgumentException(texts[0]);
		
		savers.remove(saver);
		// The saver is unregistered from AppContext only when the last contributor has been
		// removed.
		if(savers.isEmpty()) {
			if(AppContext.getInstance() != null) AppContext.getInstance().removeSnapshotSaver(this);
		}
	}
	
	private void runSavers(String csvPath, com.nokia.em.bts.rp.master.snapshot.SnapshotListener listener, boolean localisationRequired) {
		int counter = 0;
		for(SnapshotContributor saver : savers) {
			if(saver.onSnapshotSaved(csvPath, listener, localisationRequired)) counter++;
			// counter reaches savers.size() only if every call returned true. For example, with
			// results true, true and false it stops at 2, so allDone stays false.
			if(counter == savers.size()) allDone = true;
		}
		
		// An empty list counts as complete.
		if(savers.size() == 0) allDone = true;
		if(allDone) { 
			// every registered saver succeeded
			listener.setStatus(SnapshotSaver.displayName, 8, localisationRequired);
			log.debug(texts[1]);

		} else {
			// at least one saver did not succeed
			listener.setStatus(SnapshotSaver.displayName, 4, localisationRequired);
			log.debug(texts[2]);
		}
		
		saveTimer.stop();
		listener.saverFinished(this);
		// Clearing saving ends the while loop in save, so that loop normally makes a single pass.
		saving = false;
	}
	
	private void finishSaving(com.nokia.em.bts.rp.master.snapshot.SnapshotListener listener) {
		saving = false;
		cancelling = false;
		saveTimer.stop();
		cancelTimer.stop();
		
		listener.saverCancelled(this);
	}

//BEGIN SNAPSHOTSAVABLE INTERFACE METHODS IMPLEMENTATION
	@Override
	public Collection getSavingTasks(SnapshotOptions options) {
		return savingTasks; 
 	}
	
	@Override
	public void save(final String csvPath, final SnapshotOptions options, final SnapshotListener listener) {
		// This status is posted on the caller's thread before the worker thread starts.
		listener.setTimedStatus(SnapshotSaver.displayName, 7, 15000, false);
		saveThread = new Thread() {
			@Override
			public void run() {
				saving = true;
				allDone = false;
				// A Swing timer repeats, so status 5 is posted every 20 seconds until runSavers,
				// finishSaving or stopProcess stops this timer.
				saveTimer = new javax.swing.Timer(SnapshotSaver.timeoutMillis, new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent ae) {
						listener.setStatus(SnapshotSaver.displayName, 5, isLocalisationRequired());
					}
				});
				
				saveTimer.start();
				while(saving) {
					runSavers(csvPath, listener,  isLocalisationRequired());
				}
			}
		};
		
		saveThread.start();
	}
	
	@Override
	public void cancel(final SnapshotListener listener) {		
		// When every contributor has already completed there is nothing to cancel, so no thread is
		// started.
		if(!allDone) {
			cancelThread = new Thread() {
				@Override
				public void run() {
					cancelling = true;
					cancelTimer = new javax.swing.Timer(SnapshotSaver.timeoutMillis, new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent ae) {
							listener.setStatus(SnapshotSaver.displayName, 5, isLocalisationRequired());
						}
					});
					
					cancelTimer.start();
					while(cancelling) {
						// finishSaving clears cancelling, so this loop normally runs once and
						// reports saverCancelled to the listener.
						finishSaving(listener);
					}
				}
			};
			
			cancelThread.start();
		}
	}
	
	@Override
	public int getSavingPriority() { return 1; }
	
	@Override
	public void stopProcess(int code) {
		// 13 stops the saving process
		if(code == 13) {
			saveTimer.stop();
			saving = false;
			return;
		}
		
		// 14 stops the cancelling process
		if(code == 14) {
			cancelTimer.stop();
			cancelling = false;
			
			// If a save thread is still running, it is told to stop as well.
			if(saveThread  != null && saveThread.isAlive()) saving = false;
			
			// saveTimer is still null if save was never called.
			if(saveTimer == null) return;
			if(saveTimer.isRunning()) {
				saveTimer.stop();
			}
			return;
		}
		
		// Any code other than 13 or 14 is only logged.
		log.debug(texts[3] + code);
	}
	
	@Override
	public boolean isLocalisationRequired() {
		return false;
	}
//END SNAPSHOTSAVABLE INTERFACE METHODS IMPLEMENTATION

	public static final String displayName;

	static
	{
		label = decrypt("");
		// The callers index these texts as follows: 0 in removeSaver, 1 and 2 in runSavers, 3 in
		// stopProcess and 4 in addSaver.
		texts = new String[] { decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt("") };
		messages = MessageBundleFactory.getInstance().getMessageBundle();
		
		// displayName is the message bundle's text for the decoded key, and savingTasks and every
		// status report use it.
		displayName = messages.getString(decrypt(""));
	}

	// reverses the XOR encoding of the string constants
	private static String decrypt(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			// The key cycles through five values by position, so index 7 uses the case 2 key. XOR
			// with the same key twice restores the character.
			switch (index % 5) {
				case 0:
					key = 110;
					break;
				case 1:
					key = 40;
					break;
				case 2:
					key = 82;
					break;
				case 3:
					key = 115;
					break;
				default:
					key = 12;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// Interning returns the canonical String instance for equal contents.
		return new String(chars).intern();
	}
}
