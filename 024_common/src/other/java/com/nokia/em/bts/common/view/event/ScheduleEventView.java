/*
 * Keeps a scheduled-event log for the application and lets it be shown, printed, exported and
 * saved into snapshots. The constructor builds an EventModel and an EventListModel panel, then
 * fills the model from a text file under the snapshot location, either at once in snapshot mode or
 * each time the session reports a state change. New events reach the model only outside snapshot
 * mode. Snapshot saving and cancelling each run on their own thread, and each starts a repeating
 * Swing timer that reports status. The shared saving, cancelling and saved flags decide when those
 * threads and stopProcess end the work.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.core.AppCommInfo;
import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.gui.print.PrintManager;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.NotificationManager;
import com.nokia.em.sitemgr.services.event.EventData;
import com.nokia.em.sitemgr.services.event.EventNotificationListener;
import com.nokia.em.sitemgr.services.event.EventPoster;
import com.nokia.em.sitemgr.services.state.SessionStateChange;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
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

/**
 * Controller for {@link EventListModel}. Owns the event model and panel, loads stored
 * events and saves the event log into snapshots.
 * 
 */
public class ScheduleEventView extends BaseController implements EventView, EventPoster, SnapshotSaver {
	// the texts are stored obfuscated and decoded when the class is loaded
	private static final String[] TEXTS = {
		decodeText("", 92, 29, 7, 78, 71),
		decodeText("", 92, 29, 7, 78, 71),
		decodeText("", 92, 29, 7, 78, 71),
		decodeText("", 92, 29, 7, 78, 71),
		decodeText("", 92, 29, 7, 78, 71),
		decodeText("", 92, 29, 7, 78, 71),
		decodeText("", 92, 29, 7, 78, 71),
		decodeText("", 92, 29, 7, 78, 71),
		decodeText("", 92, 29, 7, 78, 71),
		decodeText("", 92, 29, 7, 78, 71),
		decodeText("", 92, 29, 7, 78, 71),
		decodeText("", 92, 29, 7, 78, 71),
		decodeText("", 92, 29, 7, 78, 71),
		decodeText("", 92, 29, 7, 78, 71),
		decodeText("", 92, 29, 7, 78, 71),
		decodeText("", 92, 29, 7, 78, 71),
		decodeText("", 92, 29, 7, 78, 71),
		decodeText("", 92, 29, 7, 78, 71),
		decodeText("", 92, 29, 7, 78, 71),
		decodeText("", 92, 29, 7, 78, 71),
		decodeText("", 92, 29, 7, 78, 71),
		decodeText("", 92, 29, 7, 78, 71),
		decodeText("", 92, 29, 7, 78, 71),
		decodeText("", 92, 29, 7, 78, 71),
		decodeText("", 92, 29, 7, 78, 71),
		decodeText("", 92, 29, 7, 78, 71),
		decodeText("", 92, 29, 7, 78, 71),
		decodeText("", 92, 29, 7, 78, 71),
		decodeText("", 92, 29, 7, 78, 71)
	};

	private EventListModel eventPanel = null;
	private EventModel eventModel = null;
	private EventDialog dialog = null;
	private JFrame frame;
	private MessageBundle localizer;
	private String timeZoneName = null;
	private EventNotificationListener listener = null;
	/**
	 * Static, so time-zone display names set by any instance are shared, keyed by TimeZone.
	 */
	private static final Map timeZoneNames = new Hashtable();
	protected StateService state = null;
	private Calendar calendar;
	private List messages = null;
	private Timer cancelTimer = null;
	private Timer saveTimer = null;
	private Thread saveThread = null;
	private Thread cancelThread = null;
	private boolean saved = false;
	private boolean saving = false;
	private boolean cancelling = false;
	private Logger log;
	/**
	 * Built with US date symbols, so month and day names in the event file parse the same whatever
	 * the default locale is.
	 */
	private final SimpleDateFormat dateFormat;
	private static ScheduleEventView instance;
	public static boolean testMode = false;
	
	/**
	 * XORs each character with one of five keys picked by its index modulo 5, and returns the
	 * interned result. For example, index 7 gives 7 % 5 = 2, so key2 is used; index 10 gives 0, so
	 * key0 is used.
	 */
	private static String decodeText(String text, int key0, int key1, int key2, int key3, int key4) {
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = key0;
				break;
			case 1:
				key = key1;
				break;
			case 2:
				key = key2;
				break;
			case 3:
				key = key3;
				break;
			default:
				key = key4;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Lazily creates one shared instance on first call, using the UI frame and no listener;
	 * synchronized so two threads cannot each create one.
	 */
	public static synchronized ScheduleEventView getInstance() {
		if (instance == null)
			instance = new ScheduleEventView(null, ((UserInterface)PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(), FactoryMode.getNotificationManager(), AppCommInfo.getCalendar(),
					AppCommInfo.getTimeZoneName());
		return instance;
	}
	
	/**
	 * Sets only the date format and localizer; the model, panel, calendar and logger stay null.
	 */
	public ScheduleEventView() {
		dateFormat = new SimpleDateFormat(TEXTS[15], new DateFormatSymbols(Locale.US));
		localizer = MessageBundleFactory.getInstance().getBundle();
	}
	
	/**
	 * Constructs the event view and its panel and loads the stored events.
	 * 
	 * @param listener
	 *            The listener notified about windows of the view
	 * @param frame
	 *            The reference frame for positioning the event dialog
	 * @param notifications
	 *            The notification manager for the panel
	 * @param calendar
	 *            The calendar giving the time zone
	 * @param timeZone
	 *            The time zone name
	 */
	public ScheduleEventView(EventNotificationListener listener, JFrame frame, NotificationManager notifications, Calendar calendar, String timeZone) {
		dateFormat = new SimpleDateFormat(TEXTS[25], new DateFormatSymbols(Locale.US));
		localizer = MessageBundleFactory.getInstance().getBundle();
		
		try {
			log = Logger.getLogger(getClass());
			this.listener = listener;
			this.frame = frame;
			
			eventModel = new EventModel(this);
			eventPanel = new EventListModel(this, eventModel, notifications);
			
			// The panel must exist before setCalendar, because setCalendar refreshes it.
			setView(eventPanel);
			setCalendar(calendar, timeZone);
			messages = new ArrayList();
			messages.add(localizer.getString(TEXTS[24]));
			
			// Outside snapshot mode the session observer does the loading, so the constructor
			// returns here without loading, unless testMode is set.
			SessionManager.getInstance().register(this);
			if (!SessionManager.getInstance().isSnapshotMode()) {
				FactoryMode.getSessionProvider().getCurrentSession().addObserver(new Observer() {
					public void update(Observable o, Object arg) {
						if (arg instanceof SessionStateChange) {
							// session state changed, load events
							eventModel.reset();
							loadEvents();
						}
					}
				});
				// events are loaded later by the session observer
				if (!testMode)
					return; 
			} 
			
			// if we're already in snapshot mode, load the model now
			eventModel.reset();
			loadEvents();
			
		} catch (Exception e) {
			String message = TEXTS[22];
			log.error(TEXTS[23], e);
		}
	}

	/**
	 * Reads the event file under the snapshot location line by line, turns each line into an
	 * EventEntry and adds it to the model. An exception outside the inner try blocks stops the
	 * reading, but entries already added stay in the model.
	 */
	private void loadEvents() {
		BufferedReader eventReader = null;
		// the message logged when closing fails depends on how loading ended
		String closeFailureMessage = TEXTS[7];
		
		try {
			URL url = new URL(SessionManager.getInstance().getSnapshotLocation().toString() + TEXTS[3] + "/" + TEXTS[14]);
			log.debug(TEXTS[9] + url.toURI());
			eventReader = new BufferedReader(new FileReader(new File(url.toURI())));
			String event = null;
			
			while ( (event = eventReader.readLine()) != null) {
				log.debug(TEXTS[4] + event);
				EventEntry entry = null;
				// Drops the first character and everything from one character before the first
				// TEXTS[1] marker, then splits the rest into fields: the date, the message, an
				// optional time zone, then key/value pairs.
				String[] tmp = event.substring(1, event.indexOf(TEXTS[1]) - 1).split(TEXTS[8]);
				EventData eventData = null;
				
				// parse extra data (if we have any)
				int index = 2 + (tmp.length % 2);
				
				if (index < tmp.length) {
					try {
						eventData = new EventData(tmp[index++], tmp[index++]);
						while (index < tmp.length) {
							eventData.add(tmp[index++], tmp[index++]);
							
							if (testMode) break;
						}
					} catch (Exception e) {
						// A bad pair is only logged; the entry is still built with whatever data
						// was parsed before the failure.
						log.error(TEXTS[5], e);
					}
				}
				
				// parse base data
				Date d = null;
				
				try {
					d = dateFormat.parse(tmp[0]);
				} catch (Exception e) {
					log.error(TEXTS[12] + tmp[0] + "", e);
				}
				
				if (eventData == null) {
					entry = new EventEntry(d, tmp[1]);
				} else {
					entry = new EventEntry(d, tmp[1], eventData, 0, 0);
				}
				
				// an odd number of fields carries a timezone name in the third field
				try {
					if ((tmp.length%2) == 1)
						entry.setTimeZone(TimeZone.getTimeZone(tmp[2]));
				} catch (Exception e) {
					throw e;
				}
				
				eventModel.addEntry(entry);
				
				if (testMode) break;
			}
			// Each way out of the try sets a different message for a later close failure, so the
			// log shows how loading ended.
			closeFailureMessage = TEXTS[11];
		} catch (MalformedURLException e) {
			log.error(TEXTS[10], e);
			closeFailureMessage = TEXTS[6];
		} catch (Exception e) {
			log.error(TEXTS[2], e);
			closeFailureMessage = TEXTS[13];
		} finally {
			if (eventReader != null) {
				try {
					eventReader.close();
				} catch (IOException e) {
					log.debug(closeFailureMessage, e);
				}
			}
		}
	}

	/**
	 * Does nothing when no listener is set, as with the instance built by getInstance.
	 */
	protected final void notifyWindow(Window parent, int message) {
		if (null != listener)
			listener.onWindowEvent(parent, message);
	}
	
	protected final EventModel getEventModel() {
		return eventModel;
	}
	
	/**
	 * Pass through eventEntry and reference component to the dialog
	 */
	protected final void showDialog(EventEntry eventEntry, Component ref) {
		// The dialog is created once, on first use, and reused for later entries.
		if (dialog == null)
			dialog = new EventDialog(frame);
		
		dialog.setEntry(eventEntry);
		dialog.showRelativeTo(ref);
	}
	
	protected static Date now() {
		return new Date(Calendar.getInstance().getTimeInMillis());
	}

	protected TimeZone getTimeZone() {
		return calendar.getTimeZone();
	}
	
	protected void setSaving(boolean saving) {
		this.saving = saving;
	}
	
	protected void setCancelling(boolean cancelling) {
		this.cancelling = cancelling;
	}
	
	protected boolean isSaving() {
		return this.saving;
	}
	
	protected boolean isCancelling() {
		return this.cancelling;
	}

	// API methods
	
	public void setListener(EventNotificationListener listener) {
		// A null argument keeps the current listener instead of clearing it.
		this.listener = (listener != null ? listener : this.listener);
	}
	
	@Override
	public final void setCalendar(Calendar calendar, String timezone) {
		// Null arguments fall back to the default calendar and its zone's display name. The name
		// is recorded in the shared map before the panel is refreshed.
		this.calendar = calendar == null ? Calendar.getInstance() : calendar;
		timeZoneName = timezone == null ? this.calendar.getTimeZone().getDisplayName() : timezone;
		
		timeZoneNames.put(this.calendar.getTimeZone(), timeZoneName);
		eventPanel.refresh();
	}
	
	@Override
	public final void addEventWithData(String string, EventData eventData) {
		// The string is a message key: it is localized here before being posted.
		postEventWithData(localizer.getString(string), eventData);
	}
	
	@Override
	public final void addEvent(String string) {
		postEvent(localizer.getString(string));
	}
	
	@Override
	public final void postEvent(String string) {
		// Ignored in snapshot mode, so a log loaded from a snapshot is not added to.
		if (!SessionManager.getInstance().isSnapshotMode())
			eventModel.addEntry(new EventEntry(string));
	}
	
	@Override
	public final void postEventWithData(String string, EventData eventData) {
		if (!SessionManager.getInstance().isSnapshotMode())
			eventModel.addEntry(new EventEntry(string, eventData));
	}

	@Override
	public final Component getPanel() {
		return eventPanel;
	}
	
	public final void setPanelSettings(NotificationManager panelSettings) {
		eventPanel.setNotificationManager(panelSettings);
	}
	
	@Override
	public final void destroy() {
		// Drops every reference; the view must not be used after this.
		eventPanel = null;
		eventModel = null;
		if (dialog != null)
			dialog.destroy();
		dialog = null;
		frame = null;
		localizer = null;
		calendar = null;
		timeZoneName = null;
		listener = null;
	}
	
	@Override
	public final void setPanelSize(int size) {
		eventPanel.setDimensions(size, size);
	}
	
	@Override
	public final void setPanelBounds(int width, int height) {
		eventPanel.setDimensions(width, height);
	}
	
	public void printEvents(List events) {
		// The document prints itself and is then also handed to PrintManager with a localized
		// title.
		EventLogPrintDocument document = new EventLogPrintDocument(localizer, events);
		document.setEvents(events);
		document.print();
		PrintManager.print(document, localizer.getString(TEXTS[28]), TEXTS[27]);
	}
	
	public void printView() {
		printEvents(eventPanel.getEvents());
	}
	
	public void storeEvents(List events) {
		EventLogExporter.getInstance().saveEvents(events);
	}

	public void storeEventsTo(String filePath, List events)
			throws FileNotFoundException {
		EventLogExporter.getInstance().writeEvents(filePath, events);
	}

	//Snapshot methods
	
	@Override
	public Collection getSavingTasks(SnapshotService.SavingContext context) {
		// The same list, holding one localized message added by the constructor, is returned for
		// every context.
		return messages;
	}

	public boolean isSaved() {
		return saved;
	}

	/**
	 * Snapshot-specific method.
	 */
	public void saveSnapshot(String snapshotDirectoryPath,
			SnapshotListener listener) {
		try {
			// Takes the events shown in the panel, creates an event directory under the snapshot
			// path and writes the events if saving is still set. Success reports status code 3 and
			// failure reports code 4, and either one finishes the task and stops the save timer.
			List events = ((EventListModel) getPanel()).getEvents();
			String pathSep = ((snapshotDirectoryPath.endsWith("") || snapshotDirectoryPath
					.endsWith("")) ? "" : File.separator);
			String dir = snapshotDirectoryPath + pathSep + localizer.getString(TEXTS[21]);
			File eventDir = new File(dir);
			
			// mkdir also returns false when the directory already exists; that case is only
			// logged, and saving goes on.
			if (!eventDir.mkdir()) {
				log.error(TEXTS[19] + dir);
			}
			
			try {
				if (isSaving()) {
					storeEventsTo(snapshotDirectoryPath, events);
					saved = true;
					saveTimer.stop();
					listener.reportStatus(localizer
							.getString(TEXTS[16]),
							3,
							isLocalisationRequired());
					log.debug(TEXTS[20]);
					listener.taskFinished(this);
				}
			} catch (FileNotFoundException fnf) {
				throw fnf;
			}
		} catch (FileNotFoundException fnf) {
			log.error(TEXTS[18]);
			saveTimer.stop();
			listener.reportStatus(
					localizer.getString(TEXTS[17]),
					4, isLocalisationRequired());
			listener.taskFinished(this);
		}
		// Always clears saving, so the loop in save normally makes a single pass.
		setSaving(false);
	}
	
	/**
	 * Stops both timers, so save must have created saveTimer before this runs.
	 */
	public void finishSaving(SnapshotListener listener) {
		setSaving(false);
		setCancelling(false);
		saveTimer.stop();
		cancelTimer.stop();
		listener.taskCancelled(this);
	}
	
	@Override
	public void save(final String snapshotDirectoryPath,
			SnapshotService.SavingContext context, final SnapshotListener listener) {
		// Progress is reported on the caller's thread before the work moves to a background
		// thread.
		listener.reportProgress(localizer.getString(TEXTS[0]),
			7, 15000, false);
		saveThread = new Thread() {
			public void run() {
				do {
					// saved is reset so that a cancel during this save can still act.
					saving = true;
					saved = false;
					final class ProgressTimerActionListener implements ActionListener {
						
						public ProgressTimerActionListener() {
							
						}
						
						private final String text = decodeText("", 122, 9, 99, 76, 116);
						
						public void actionPerformed(ActionEvent evt) {
							listener
								.reportStatus(localizer.getString(text),
									5,
									isLocalisationRequired());
						}

					};
					// A Swing Timer repeats by default, so status is reported every 20000 ms until
					// saveSnapshot, finishSaving or stopProcess stops it.
					saveTimer = new Timer(20000,
							new ProgressTimerActionListener());
					saveTimer.start();
					
					// Loops while saving is set; saveSnapshot clears it, and testMode forces a
					// single pass.
					while (isSaving()) {
						saveSnapshot(snapshotDirectoryPath, listener);
						
						if (testMode) break;
					}
				} while (false);
			}
		};
		saveThread.start();
	}

	@Override
	public void cancel(final SnapshotListener listener) {
		// After a finished save, cancelling does nothing.
		if (!isSaved()) {
			cancelThread = new Thread () {
				public void run() {
					do {
						// Set before the loop, so finishSaving runs at least once and then clears
						// the flag.
						cancelling = true;
						final class ProgressTimerActionListener implements
								ActionListener {

							public ProgressTimerActionListener() {
								
							}
							
							private final String text = decodeText("", 31, 32, 112, 89, 75);

							public void actionPerformed(ActionEvent evt) {
								listener
										.reportStatus(
												localizer.getString(text),
												5,
												isLocalisationRequired());
							}

						}
						;
						cancelTimer = new Timer(20000,
								new ProgressTimerActionListener());
						cancelTimer.start();

						while (isCancelling()) {
							finishSaving(listener);
							
							if (testMode) break;
						}
					} while (false);
				};
			};
			cancelThread.start();
		}
	}
	
	/**
	 * Returns the event log's snapshot priority
	 * 
	 * @return 2 (priority 2)
	 */
	@Override
	public int getSavingPriority() {
		// Priority 2 is reported to the snapshot service for this saver.
		return 2;
	}
	
	@Override
	public boolean isLocalisationRequired() {
		// Also passed to every reportStatus call, telling the listener the texts are already
		// localized.
		return false;
	}

	@Override
	public void stopProcess(int code) {
		// Code 13 stops the save timer and clears saving. Code 14 stops the cancel timer, clears
		// cancelling, clears saving while the save thread is alive, and stops a running save
		// timer. Other codes are only logged; in testMode, 13 and 14 also fall through to the log.
		do {
			if (code == 13) {
				saveTimer.stop();
				setSaving(false);
				
				if (!testMode) break;
			}
			
			if (code == 14) {
				cancelTimer.stop();
				setCancelling(false);
				
				if (saveThread != null) {
					if (saveThread.isAlive()) {
						setSaving(false);
					}
				}
				
				// The save timer is null if save never ran, so it is only stopped when it exists
				// and is running.
				if (saveTimer == null) break;
				
				if (!saveTimer.isRunning()) break;
				
				saveTimer.stop();
				
				if (!testMode) break;
			}
			log.debug(TEXTS[26] + code);
		} while (false);
	}
	
}
