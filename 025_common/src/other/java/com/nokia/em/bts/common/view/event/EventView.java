/*
 * Shows events in a panel backed by EventModel and saves or reloads them as part of snapshots.
 * getInstance builds one shared view, and the constructor wires model, panel and time zone and
 * registers the view as a snapshot saver. Past events are then loaded from the opened snapshot,
 * either at once or after each session state change. addEvent and addNamedEvent translate names
 * and append entries only while no snapshot is being opened. save and cancel each run on their own
 * thread, coordinated through the saving and cancelling flags, two 20-second timers and
 * stopProcess. The static mode field makes each worker loop stop after one pass when non-zero.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreDefaults;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.print.PrintManager;
import com.nokia.em.poseidon.services.snapshot.context.SnapshotContext;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.SettingsRegistry;
import com.nokia.em.sitemgr.services.event.EventDisplay;
import com.nokia.em.sitemgr.services.event.EventProperties;
import com.nokia.em.sitemgr.services.event.EventWindowListener;
import com.nokia.em.sitemgr.services.state.SessionStateChange;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;

import javax.swing.JFrame;
import javax.swing.Timer;

import org.apache.log4j.Logger;

public class EventView
		extends
		Controller
		implements
		EventSink,
		EventDisplay,
		SnapshotSaver {
	/** View UI element */
	private EventPanel panel = null;

	/** View data element */
	private EventModel model = null;

	/** View details element */
	private EventDialog dialog = null;

	/** Parent frame for dialog */
	private JFrame frame;

	/** Translator instance */
	private Translator i18n;

	/** Time zone of BTS for which we show events at the moment */
	private String timeZoneName = null;

	/**
	 * Listener notified about window updates
	 */
	private EventWindowListener listener = null;

	/**
	 * Reference to shared information about time zone names
	 */
	private static final Map timeZoneNames = new Hashtable();
	
	protected StateService state = null;
	
	/** Timeout of the snapshot saving and cancelling timers. */
	private static final int timeoutMillis = 20*1000;
	
	/**
	 * Reference to current calendar
	 */
	private Calendar calendar;
	
	/**
	 * Holds a single entry, the localized default title, and getSavingTasks returns it for any
	 * snapshot context.
	 */
	private List savingTasks = null;
	
	/**
	 * Both timers are created inside the worker threads of cancel and save and stay null until
	 * those threads have run; finishCancel and stopProcess call stop on them.
	 */
	private Timer cancelTimer = null;
	private Timer saveTimer = null;
	private Thread saveThread = null;
	private Thread cancelThread = null;
	
	/** saved snapshot flag */
	private boolean saved = false;
	/** saving snapshot flag */
	private boolean saving = false;
	/** cancelling snapshot flag */
	private boolean cancelling = false;
	
	/**
	 * Assigned only by the five-argument constructor.
	 */
	private Logger logger;
	
	/**
	 * Event time date format.
	 */
	private final SimpleDateFormat dateFormat;
	
	/** EventView instance */
	private static EventView instance = null;

	/**
	 * Creates the shared view lazily with no explicit listener, the main UI frame, the feature
	 * settings registry and the core default calendar and time zone name. Because the method is
	 * synchronized, concurrent first calls build only one view.
	 */
	public static synchronized EventView getInstance() { 
		if (null == instance) { 
			instance = new EventView(
					null,
					((UserInterface)PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(),
					FeatureFlags.getSettingsRegistry(),
					CoreDefaults.getCalendar(), 
					CoreDefaults.getTimeZoneName());
		}
		return instance; 
	}

	/** Loop control flag; when non-zero the processing loops stop after one pass. */
	public static int mode = 0;

	/**
	 * Sets up only the date format and translator; model, panel and calendar stay null, so methods
	 * that use them need the other constructor.
	 */
	public EventView() {
		dateFormat = new SimpleDateFormat(
				strings[15],
				new DateFormatSymbols(Locale.US));
		i18n = TranslatorFactory.getInstance().getTranslator();	
	}
	
	public EventView(	EventWindowListener listener,
						JFrame frame,
						SettingsRegistry settings,
						Calendar calendar,
						String timeZoneName) {
		// US date symbols keep month and day names parseable regardless of the default locale;
		// loadSnapshotEvents parses the first token of each stored line with this format.
		dateFormat = new SimpleDateFormat(
				strings[18],
				new DateFormatSymbols(Locale.US));		
		i18n = TranslatorFactory.getInstance().getTranslator();
		try {
			//panels
			logger = Logger.getLogger(this.getClass());
			this.listener = listener;
			this.frame = frame;
			model = new EventModel(this);
			panel = new EventPanel(this, model, settings);
			// The panel replaces any listener passed in, because setListener ignores only null.
			setListener(panel);
			// Must follow panel creation, since setTimeZone ends with panel.refresh().
			setTimeZone(calendar, timeZoneName);
			
			//snapshot saving
			savingTasks = new ArrayList();
			// getDefaultTitle uses i18n, which is why the translator is obtained before the try
			// block.
			savingTasks.add(getDefaultTitle());
			CoreContext.getInstance().addSnapshotSaver(this);
	
			// In a live session, the model is cleared and refilled from the snapshot on every
			// SessionStateChange notification. While a snapshot is being opened, the events are
			// loaded immediately instead.
			if(!CoreContext.getInstance().isSnapshotOpening()) {
				FeatureFlags.getSessionManager()
							.getCurrentSession()
							.addObserver(new Observer() {
									@Override
									public void update(
											Observable arg0,
											Object arg1) {
										if(arg1 instanceof SessionStateChange) {
											model.clear();
											loadSnapshotEvents();
										}
									}
								});
			} else {
				model.clear();
				loadSnapshotEvents();
			}
		
		} catch (Exception e) {
			// Any failure while wiring is only logged, leaving the view partly built.
			logger.error(strings[16], e);
		}
	}
	
	/**
	 * Reads the event file below the snapshot open location, one event per line, and adds one
	 * EventEntry per line to the model. Each line loses its first character and everything from
	 * one character before strings[11], and the rest is split on strings[0]. toks[0] is the time
	 * and toks[1] the name. An odd token count adds a time zone in toks[2]. Key/value property
	 * pairs start at index 2 + length % 2.
	 */
	private void loadSnapshotEvents() {		
		int mode = EventView.mode;
		BufferedReader reader = null;
		URL snapshotPath;
		String sCurrentLine;
		// message logged when closing the reader fails, depends on how reading ended
		String closeErrorMessage = strings[5];
		try {
				  // toURI and new File(URI) are used to open the file, so the open location must
				  // be a file-scheme URL.
				  snapshotPath = new URL(CoreContext.getInstance()
															.getSnapshotOpenLocation()
															.toString()
												+strings[4] + "/"
												+strings[10]);
				  logger.debug(strings[8] + snapshotPath.toURI());
				  reader = new BufferedReader(new FileReader(new File(snapshotPath.toURI())));
				  while ((sCurrentLine = reader.readLine()) != null) {
					   Date eventTime;
					   logger.debug(strings[12]+sCurrentLine);
					   String[] toks = sCurrentLine.substring(
							   								1,
							   								sCurrentLine.indexOf(strings[11]) - 1)
							   								.split(strings[0]);
					   EventProperties props = null;
					   // Example: 7 tokens gives i = 3, so the time zone is toks[2] and the pairs
					   // are (3,4) and (5,6). 6 tokens gives i = 2, so the pairs are (2,3) and
					   // (4,5) and there is no time zone. In both cases the tokens left after i
					   // form whole pairs.
					   int i = 2+toks.length%2;
					   if(i < toks.length) {
						   try { 
							   props = new EventProperties(
									   								toks[i++],
									   								toks[i++]);
							   // Consumes two tokens per pass; a non-zero mode stops after the
							   // first added pair.
							   while(i < toks.length) {
								   props.addProperty(toks[i++], toks[i++]);
								   if(mode !=0x0) break;
							   }
						   } catch(Exception e) {
								logger.error(strings[6],e);
						   } 
					   }
					   try {
						   // A time that fails to parse is logged and left null, and the entry is
						   // still added.
						   eventTime = dateFormat.parse(toks[0]);
					   } catch (Exception e) {
						   eventTime = null;
						   logger.error(strings[1] + toks[0] + "",e);
					   }
					   EventEntry entry;
					   if(props == null) {
						   entry = new EventEntry(eventTime, toks[1]);
					   } else {
						   entry = new EventEntry(eventTime, toks[1], props, 0, 0);
					   }
					   try {
						   // Only odd-length lines carry the time zone token, which is why the
						   // same parity also shifts where the properties start.
						   if(toks.length % 2 ==0x1) 
							   entry.setTimeZone(TimeZone.getTimeZone(toks[2]));
					   } catch(Exception e) {
							throw e;
					   }
					  model.addEntry(entry);
					  // A non-zero mode loads only the first line.
					  if(mode !=0x0) break;
				  }
				  closeErrorMessage = strings[3];
			} catch(MalformedURLException me) {
				logger.error(strings[9],me);
				closeErrorMessage = strings[2];
			} catch (Exception e) {
				logger.error(strings[7],e);
				closeErrorMessage = strings[13];
			} finally {
				// reader stays null when building the URL or opening the file failed, so there is
				// nothing to close.
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException ex) {
						logger.debug(closeErrorMessage,ex);
					}
				}
			}
	}
	
	/**
	 * Helper to send notification about window events
	 */
	protected final void notifyWindow(Window window, int requestType) {
		if (null != listener) {
			listener.handleWindowRequest(window, requestType);
		}
	}
	
	/** Accessor for model */
	protected final EventModel getModel() {
		return model;
	}
	
	/** Helper to show event details dialog */
	protected final void showDialog(EventEntry entry, Component parent) {
		// The dialog is created once on first use and reused; destroy releases it.
		if (dialog == null) {
			dialog = new EventDialog(frame);
		}

		dialog.setEntry(entry);
		dialog.showRelativeTo(parent);
	}
	
	/** Helper method to obtain current time */
	protected static Date currentDate() {
		return new Date(Calendar.getInstance().getTimeInMillis());
	}
	
	/** Accessor for current time zone */
	protected TimeZone getTimeZone() {
		// calendar is null after destroy or with the no-argument constructor.
		return calendar.getTimeZone();
	}
	
	/** set saving flag */
	protected void setSaving( boolean saving ) {
		this.saving = saving;
	}
	
	/** set cancelling flag */
	protected void setCancelling( boolean cancelling ) {
		this.cancelling = cancelling;
	}

	/** is saving snapshot */
	protected boolean isSaving() {
		return this.saving;
	}
	
	/** is cancelling snapshot */
	protected boolean isCancelling() {
		return this.cancelling;
	}

	/** Sets the window listener, ignoring null. */
	public void setListener(EventWindowListener listener) {
		if (null != listener) {
			this.listener = listener;
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public final void setTimeZone(Calendar calendar, String timeZoneName) {
		// A null calendar falls back to the default calendar, and a null name falls back to the
		// display name of that calendar's zone. The name map is static and keyed by TimeZone, so
		// views sharing a zone overwrite each other's name and the last call wins.
		this.calendar = ((calendar == null) ? Calendar.getInstance(): calendar);
		this.timeZoneName = ((timeZoneName == null)
								   ? this.calendar.getTimeZone().getDisplayName()
								   : timeZoneName);
		timeZoneNames.put(this.calendar.getTimeZone(), this.timeZoneName);
		panel.refresh();
	}

	/** {@inheritDoc} */
	@Override
	public final void addEvent(
							   String eventClassName,
							   EventProperties properties) {
		String localized_eventClassName = i18n.translate(eventClassName);
		
		addSnapshotEventWith(localized_eventClassName,properties);
	}
	
	/** {@inheritDoc} */
	@Override
	public final void addNamedEvent(String eventName) {
		String localized_eventName = i18n.translate(eventName);
		
		addSnapshotEvent(localized_eventName);
	}

	/** {@inheritDoc} */
	@Override
	public final void addSnapshotEvent(String eventName) {
		// Live events are dropped while a snapshot is being opened, so the model then shows only
		// the entries loaded from the file.
		if(!CoreContext.getInstance().isSnapshotOpening()) {
			model.addEntry(new EventEntry(eventName));
		}
	}

	/** {@inheritDoc} */
	@Override
	public final void addSnapshotEventWith(
							   String eventName,
							   EventProperties properties) {
		if(!CoreContext.getInstance().isSnapshotOpening()) {
			model.addEntry(new EventEntry(eventName, properties));
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public final Component getPanel() {
		return panel;
	}
	
	/** Sets the filter of the panel. */
	public final void setPanelFilter(SettingsRegistry filter) {
		panel.setFilter(filter);
	}

	/** {@inheritDoc} */
	@Override
	public final void destroy() {
		// After this call, panel, model, calendar and i18n are null, so later calls that use them
		// fail.
		panel = null;
		model = null;
		if (dialog != null) {
			dialog.destroy();
		}
		dialog = null;
		frame = null;
		i18n = null;
		calendar = null;
		timeZoneName = null;
		listener = null;
	}

	/** {@inheritDoc} */
	@Override
	public final void setPosition(int position) {
		panel.setRange(position, position);
	}
	
	/** {@inheritDoc} */
	@Override
	public final void setRange(int origin, int dimension) {
		panel.setRange(origin, dimension);
	}


	////////////////////////////////////////////////////////////////////////////
	// CONTROLLER INTERFACE
	////////////////////////////////////////////////////////////////////////////

	
	/** Prints the given entries. */
	public void printEvents(List filteredEntries) {
		// Entries are passed both to the constructor and to setEntries, and prepare runs before
		// printing. The title key strings[25] is translated, while strings[24] is passed as is.
		EventPrintable printable = new EventPrintable(i18n, filteredEntries);
		printable.setEntries(filteredEntries);
		printable.prepare();
		PrintManager.print(
					printable,
					i18n.translate(strings[25]),
					strings[24]);
	}

	/** Prints the entries currently shown in the panel. */
	public void printCurrent() {
		// Prints what the panel's current filter shows, not the whole model.
		EventPanel panel = (EventPanel)getPanel();
		printEvents(panel.getFilteredEntries());
	}

	/** Exports the given entries. */
	public void storeEvents(List filteredEntries) {
		EventReportExporter.getInstance().export(filteredEntries);
	}

	/** {@inheritDoc} */
	@Override
	public Collection getSavingTasks(SnapshotContext arg0) {
		return savingTasks;
	}
		
	public boolean isSaved() {
		return saved;
	}

	/**
	 * Creates a subdirectory named by translating strings[21] under the snapshot base; a failed
	 * mkdir only logs a warning. Entries are written only if saving is still set, because
	 * stopProcess may have cleared it. Success reports status 8 and any exception reports status
	 * 4. The finally block always stops the save timer and calls saverFinished.
	 */
	public void saveSnapshot( String snapshotBase, SnapshotCallback callback ) {
		try {
			List filteredEntries = ((EventPanel)getPanel()).getFilteredEntries();
            String fileSeparator = (( snapshotBase.endsWith( "" ) || snapshotBase.endsWith( "" )) ? "" : File.separator);
            String eventsSavePath = snapshotBase + fileSeparator + i18n.translate( strings[21] );

            if (!new File( eventsSavePath ).mkdir()) {
                logger.warn(strings[20] + eventsSavePath);
            }

			// saving may have been stopped meanwhile (see stopProcess)
			if ( this.isSaving() ) {
			    writeSnapshot( snapshotBase, filteredEntries );
				
				this.saved = true;
				callback.reportStatus( getDefaultTitle(), 8, this.isLocalisationRequired() );
				logger.debug(strings[22]);
			}
		} catch (Exception e) {
			logger.error(strings[23]);
			callback.reportStatus( getDefaultTitle(), 4, this.isLocalisationRequired() );
		} finally {
			// saveTimer was created by the save thread before it called this method.
			this.saveTimer.stop();
			callback.saverFinished(this);
		}
		
		// Clearing the flag after the callback ends the while loop in save's thread after this
		// single call.
		this.setSaving( false );
	}

	/** Returns the localized title of the saving task. */
	private String getDefaultTitle() {
		return i18n.translate(strings[14]);
	}
	
	/** Writes the given entries below the snapshot base. */
	public void writeSnapshot( String snapshotBase, List filteredEntries ) throws Exception {
		EventReportExporter.getInstance().writeEvents( snapshotBase, filteredEntries );
	}

	/** Stops saving and cancelling and notifies the callback. */
	public void finishCancel( SnapshotCallback callback ) {
		// Calls stop on both timers, so save must already have created saveTimer and cancel must
		// have created cancelTimer.
		this.setSaving( false );
		this.setCancelling( false );
		this.saveTimer.stop();
		this.cancelTimer.stop();
		callback.saverCancelled( this );
	}

	/** {@inheritDoc} */
	@Override
	public void cancel( final SnapshotCallback listener ) {
		// Nothing happens once the snapshot has been saved. Otherwise, a thread sets cancelling,
		// starts the cancel timer and calls finishCancel, which clears cancelling, so the loop
		// runs once.
		if ( this.isSaved() == false ) {
			this.cancelThread = new Thread() {
				@Override
				public void run() {
					int mode = EventView.mode;
					setCancelling( true );
					// javax.swing.Timer repeats by default, so status 5 is reported every 20
					// seconds until finishCancel or stopProcess stops it.
					cancelTimer = new Timer( timeoutMillis, new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent ae) {
							listener.reportStatus( getDefaultTitle(), 5, isLocalisationRequired() );
						}
					});
					cancelTimer.start();
					while( isCancelling() ) {
						finishCancel( listener );
						if(mode!=0x0) break;
					}
				}
			};
			this.cancelThread.start();
		}
	}

	/** {@inheritDoc} */
	@Override
	public int getSavingPriority() {
		return 2;
	}

	/** {@inheritDoc} */
	@Override
	public boolean isLocalisationRequired() {
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public void save( final String snapshotBase, SnapshotContext context, final SnapshotCallback listener ) {
		// Returns at once; the worker thread sets saving, clears saved, starts a repeating timer
		// that reports status 5 every 20 seconds, then calls saveSnapshot. saveSnapshot clears
		// saving, so the loop normally runs once.
		listener.reportStart( getDefaultTitle(), 7, 15000, false );
		this.saveThread = new Thread() {
			@Override
			public void run() {
				int mode = EventView.mode;
				setSaving( true );
	            saved = false;

	            saveTimer = new Timer( timeoutMillis, new ActionListener() {
	                @Override
	                public void actionPerformed( ActionEvent ae ) {
	                    listener.reportStatus( getDefaultTitle(), 5, isLocalisationRequired() );
	                }
	            });
	            saveTimer.start();
	            while ( isSaving() ){
	            	saveSnapshot( snapshotBase, listener );
	            	if(mode != 0x0) break;
	            }
			}
		};
		this.saveThread.start();
	}
	
	/** {@inheritDoc} */
	@Override
	public void stopProcess(int status) {
		int mode = EventView.mode;
		if( status == 13 ) {
			this.saveTimer.stop();
			setSaving(false);
			if(mode==0x0) return;
		}
		if( status == 14 ) {
			this.cancelTimer.stop();
			setCancelling(false);
			if(this.saveThread!=null && this.saveThread.isAlive()) {
				setSaving(false);
			}
			if (this.saveTimer==null || !this.saveTimer.isRunning()) {
				return;
			}
			this.saveTimer.stop();
			if(mode==0x0) return;
		}
		logger.debug(strings[19] + status);
	}

    /** Decodes an obfuscated string literal. */
    private static String decode(String s) {
        // Each character is XORed with 'r', 0x14, 'L', '=' or 'b', chosen by its index modulo 5.
        // For example, index 8 gives 8 % 5 = 3, so the key is '='.
        char[] abc = s.toCharArray();
        for(int i = 0; i < abc.length; i++) {
            int k = i % 5;
            abc[i] ^= k == 0 ? 'r' : k == 1 ? 0x14 : k == 2 ? 'L' : k == 3 ? '=' : 'b';
        }
        return new String(abc).intern();
    }

    private static final String[] strings;
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        // Decoded once during class initialization, with the same indexes as the encoded array.
        strings = new String[encoded.length];
        for(int k = 0; k < encoded.length; k++) {
            strings[k] = decode(encoded[k]);
        }
    }
}
