/*
 * Keeps one shared instance, created at class initialization, that loads session data from a file
 * into a NotificationManager and writes it back, either to a fixed file or into a directory under
 * a snapshot target. A call to load must come first, since it stores the manager that the write
 * methods use. save and cancel each start a background thread and a repeating Swing timer. The
 * saving and cancelling flags are shared between those threads and the other methods, and they
 * decide whether the thread loops keep going. stop and stopProcess clear those flags and stop the
 * timers.
 */
package com.nokia.em.bts.common.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Timer;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.factory.AbstractBTSFactory;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.rp.master.snapshot.SnapshotContributor;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.services.snapshot.SnapshotDataLevels.SavingContext;
import com.nokia.em.poseidon.util.NotificationManager;

/**
 * 
 * Saves the session data as part of a snapshot and loads the saved session.
 * 
 */
public final class SnapshotSaver implements SnapshotContributor {

	/**
	 * Data IO manager for updating factories and loading session data.
	 */
	private NotificationManager io;
	
	/**
	 * List of saving tasks taking care of saving part of the configuration.
	 */
	private List savingTasks = null;
	private Timer saveTimer = null;
	private Timer cancelTimer = null;
	private MessageBundle localizer;
	
	/**
	 * Set once during class initialization and returned by getInstance.
	 */
	private static SnapshotSaver instance;
	private Thread saveThread;
	private Thread cancelThread;
	/**
	 * Set only after a successful write in writeSnapshotTo; once true, cancel does nothing.
	 */
	private boolean saved = false;
	/**
	 * Set on a write failure, after which save timer ticks clear the saving flag instead of
	 * showing a status.
	 */
	private boolean saveFailed = false;
	/**
	 * Loop condition of the save thread; cleared in writeSnapshotTo's finally block, by stop and
	 * by stopProcess.
	 */
	private boolean saving = false;
	/**
	 * Loop condition of the cancel thread; stop clears it, so that loop runs once.
	 */
	private boolean cancelling = false;
	private Logger log;

	/**
	 * Encoded texts, decoded once at class initialization.
	 */
	private static final String[] TEXTS = decodeAll(new String[] {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", ""
	}, 122, 17, 84, 112, 41);

	static {
		// created after the texts, as the constructor uses them
		instance = new SnapshotSaver();
	}

	/**
	 * Decodes each text of the array in place.
	 */
	private static String[] decodeAll(final String[] texts, final int... key) {
		for (int index = 0; index < texts.length; index++) {
			texts[index] = decode(texts[index], key);
		}
		return texts;
	}

	/**
	 * Decodes a text by XOR with the repeating key.
	 */
	private static String decode(final String text, final int... key) {
		final char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			// Each character is XORed with the key value at its index modulo the key length; with
			// a five-value key, index 7 uses key[2].
			chars[index] = (char) (chars[index] ^ key[index % key.length]);
		}
		// Interning returns the canonical instance of the decoded string.
		return new String(chars).intern();
	}

	/**
	 * @return the shared instance.
	 */
	static SnapshotSaver getInstance() {
		return instance;
	}
	
	private SnapshotSaver() {
		this.localizer = MessageBundleFactory.getInstance().getBundle(getClass());
		log = Logger.getLogger(getClass());
		savingTasks = new ArrayList();
		// getSavingTasks returns this same one-entry list for any context.
		savingTasks.add(localizer.getString(TEXTS[18]));

		// Registration happens during class initialization, because the constructor runs from the
		// static block.
		SessionManager.getInstance().register(this);
	}
	
	void load(final NotificationManager io) {
		// Stored before reading, so getIo returns this manager even when reading fails.
		this.io = io;
		InputStream in = null;
		try {
			final File file = new File(localizer.getString(TEXTS[22]));
			if (!file.exists()) {
				// When the file cannot be created, the failure is only logged; the FileInputStream
				// that follows then throws, and the catch below handles it.
				if(!file.createNewFile())
					log.error(TEXTS[19] + file.getPath());
			}
			in = new BufferedInputStream(new FileInputStream(file));
			io.read(in);
		} catch (final IOException e) {
			// After a read failure the manager is reset, so it does not keep partly read data.
			log.error(TEXTS[21], e);
			// reset to consistent state
			io.reset();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (final IOException e) {
					// ignore error as can not do anything
					log.debug(TEXTS[24], e);
				}
			}
		}
	}
	
	protected boolean getSaved(){
		return saved;
	}
	
	protected void setSaving(boolean flag){
		saving = flag;	
	}
	
	protected void setCancelling(boolean flag){
		cancelling = flag;	
	}
	
	protected boolean getSaving(){
		return saving;
	}
	
	protected boolean getCancelling(){
		return cancelling;
	}
	
	/**
	 * Stores current data using the {@link NotificationManager}.
	 */
	void writeSnapshot() {
		// Passes the IO manager to the current factory's updateView before writing; this step is
		// skipped when no factory is current.
		final AbstractBTSFactory factory = FactoryMode.getInstance().getCurrentFactory();
		if (factory != null) {
			factory.updateView(getIo());
		}
		final NotificationManager io = getIo();
		OutputStream out = null;
		try {
			final File file = new File(localizer.getString(TEXTS[12]));
			if (!file.exists()) {
				// A failed creation is only logged; FileOutputStream still opens or creates the
				// file.
				if(!file.createNewFile()) 
					log.error(TEXTS[15] + file.getPath());
			}
			out = new BufferedOutputStream(new FileOutputStream(file));
			io.write(out);
		} catch (final IOException e) {
			// Unlike load, a write failure is only logged and the manager is not reset.
			log.error(TEXTS[14], e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (final IOException e) {
					log.error(TEXTS[16], e);
				}
			}
		}
	}
	
	/**
	 * Stores current data in the given target directory.
	 */
	void writeSnapshotTo(final String target, final SnapshotListener listener) {
		final AbstractBTSFactory factory = FactoryMode.getInstance().getCurrentFactory();
		if (factory != null) {
			factory.updateView(getIo());
		}
		final NotificationManager io = getIo();
		OutputStream out = null;
		try {
			String separator = "";
			if (!target.endsWith("") && !target.endsWith("")) {
				separator = File.separator;
			}

			final String savePath = target + separator + localizer.getString(TEXTS[5]);
			// create new directory if does not exist already
			if (!(new File(savePath).mkdir())) {
				log.error(TEXTS[4] + savePath);
			}
			// Nothing is written once stop or stopProcess has cleared the flag.
			if(getSaving()) {
				final File file = new File(savePath + File.separator + localizer.getString(TEXTS[6]));
				if (!file.exists()) {
					if(!file.createNewFile()) 
					log.error(TEXTS[1] + file.getPath());
				}
				out = new BufferedOutputStream(new FileOutputStream(file));
				io.write(out);
				
				// Marks the snapshot as done, which makes later cancel calls do nothing, and stops
				// the repeating timeout status.
				saved = true;
				this.saveTimer.stop();
				listener.showStatus(this.localizer.getString(TEXTS[0]), 3, isLocalisationRequired());
				
				log.debug(TEXTS[7]);
				listener.savingFinished(this);
			}
		} catch (final IOException e) {
			log.error(TEXTS[3], e);
			// Both success and failure stop the save timer and call savingFinished, so the
			// listener is told once per attempt.
			saveFailed = true;
			setSaving(false);
			this.saveTimer.stop();
			listener.showStatus(this.localizer.getString(TEXTS[10]), 4, isLocalisationRequired());	
			listener.savingFinished(this);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (final IOException e) {
					log.debug(TEXTS[8]);
				}
			}
			// Always clearing the flag ends the save thread's loop after this single call.
			setSaving(false);
		}
	}

	/**
	 * @return Returns the data IO manager.
	 */
	public NotificationManager getIo() {
		return io;
	}
	 
	/**
	 * Both timers must already exist, so save and cancel must each have run before this is called.
	 */
	public void stop(final SnapshotListener listener) {
		setSaving(false);
		setCancelling(false);
		this.saveTimer.stop();	
		this.cancelTimer.stop();
		listener.cancellingFinished(this);
	}
	
	@Override
	public Collection getSavingTasks(final SavingContext context) {
		return savingTasks;
	}

	@Override
	public void save(final String fileName, final SavingContext context, final SnapshotListener listener) {
		// Shown before the worker thread starts, so save returns right away.
		listener.showTimedStatus(this.localizer.getString(TEXTS[25]),7, 15000, false);
		
		this.saveThread = new Thread() { 				
			public void run() {  
			setSaving(true);
			
			// A Swing timer repeats every 20000 ms on the event dispatch thread until
			// writeSnapshotTo or stopProcess stops it.
			SnapshotSaver.this.saveTimer = new Timer(20000, new ActionListener() {  			
				private final String timeoutKey = decode("", 103, 40, 39, 27, 21);
				public void actionPerformed(final ActionEvent arg0) {  
					if(saveFailed) {
						setSaving(false);
						return;
					}
					// action listener is executed on UI thread
					// so no need for synchronization
					listener.showStatus(localizer.getString(timeoutKey), 5, SnapshotSaver.this.isLocalisationRequired());				
				}  			
			});
	
			SnapshotSaver.this.saveTimer.start();
			// writeSnapshotTo clears the flag on exit, so this normally runs once.
			while(getSaving()){
				writeSnapshotTo(fileName, listener);	
			}
			}  
		};
		
		this.saveThread.start();		
	}
	
	@Override
	public void cancel(final SnapshotListener listener) {
		// Cancelling only starts while no snapshot has been saved successfully.
		if(!getSaved()){	
		
		SnapshotSaver.this.cancelThread = new Thread() {
		public void run() {  	
		setCancelling(true);
		
		// Shows a timeout status every 20000 ms until stop or stopProcess stops it.
		SnapshotSaver.this.cancelTimer = new Timer(20000, new ActionListener() {  			
			private final String timeoutKey = decode("", 23, 8, 50, 114, 11);			
				public void actionPerformed(final ActionEvent arg0) {  
					// action listener is executed on UI thread
					// so no need for synchronization
					listener.showStatus(localizer.getString(timeoutKey), 5, SnapshotSaver.this.isLocalisationRequired());				
				}  			
		});
		
		SnapshotSaver.this.cancelTimer.start();
		// stop clears cancelling, so stop is called once and the listener gets cancellingFinished.
		while(getCancelling()){
		stop(listener);
		}
		}  
		};
		
		this.cancelThread.start();
		
		}
	}
		
	@Override
	public int getSavingPriority() {
		return 2;
	}

	@Override
	public boolean isLocalisationRequired() {
		return false;
	}
	
	/**
	 * Stops saving and cancelling process
	 */
	@Override
	public void stopProcess(final int command) {

		// Stops saving thread from running and clean up
		if(command == 13) {
			// Stops only the save side; the cancel timer keeps running.
			this.saveTimer.stop();
			setSaving(false);
		}
		// Stops cancelling thread from running and clean up
		else if(command == 14) {
			// This command also ends a save still in progress: it clears saving while the save
			// thread is alive and stops the save timer if it runs.
			this.cancelTimer.stop();
			setCancelling(false);
			// Stops saving thread from runnning
			if((this.saveThread != null)&&(this.saveThread.isAlive())){
				setSaving(false);
			}
			// Stops a timing out saving process
			if((this.saveTimer != null) && (this.saveTimer.isRunning())){
				this.saveTimer.stop();
			}
		}
		else {
			// Any other command is only logged at debug level.
			log.debug(TEXTS[11] + command);
		}
	}
	
	
}
