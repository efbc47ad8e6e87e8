package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.core.CoreRegistry;
import com.nokia.em.bts.common.core.TimeZoneUtil;
import com.nokia.em.bts.common.factory.SessionInfo;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nProvider;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.gui.print.PrintSupport;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.Settings;
import com.nokia.em.sitemgr.services.event.EventDetails;
import com.nokia.em.sitemgr.services.event.EventNotifier;
import com.nokia.em.sitemgr.services.event.EventService;
import com.nokia.em.sitemgr.services.state.StateChange;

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
 * View class for the events page. This is the main interface for the events
 * tab.
 */
public class EventView extends ControllerBase implements StatusListener, EventService, SnapshotSaver {

	/** The event panel component. */
	private EventPanel chart = null;

	/** The model for the events tab. */
	private EventModel model = null;

	/** The dialog for displaying single event details. */
	private EventWindow dialog = null;

	/** The toplevel JFrame instance. */
	private JFrame frame = null;

	/** The localisation component instance. */
	private MessageBundle translator = null;

	/** The time zone name. */
	private String timeZoneName = null;

	/** The event notifier target. */
	private EventNotifier listener = null;

	/** A key to time zone name resolution table. */
	private static final Map zoneNames = new Hashtable();

	/** The current state service instance. */
	protected StateService state = null;

	/** The calendar to use. */
	private Calendar calendar;

	/** A list of tasks that are executed during saving. */
	private List savingTasks = null;

	/** A timer for controlling cancellation. */
	private Timer stopTimer = null;

	/** A timer for controlling saving. */
	private Timer saveTimer = null;

	/** The thread running saving. */
	private Thread saveThread = null;

	/** The thread running cancelling. */
	private Thread cancelThread = null;

	/** Flag indicating saved */
	private boolean saved = false;

	/** Flag indicating saving in progress. */
	private boolean saving = false;

	/** Flag indicating cancellation in progress. */
	private boolean cancelling = false;

	/** The timeout for saving. */
	private static final int TIMEOUT_MS = 20000;

	/** The logger. */
	private Logger log;

	/** Date formatter. */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat(STRINGS[2], new DateFormatSymbols(Locale.US));

	/** Singleton instance. */
	private static EventView instance = null;
	
	public static boolean debugMode = false;

	/** Encoded text constants of this class. */
	private static final String[] STRINGS = {
			text(""), text(""), text(""), text(""), text(""), text(""), text(""), text(""), text(""), text(""),
			text(""), text(""), text(""), text(""), text(""), text(""), text(""), text(""), text(""), text(""),
			text(""), text(""), text(""), text(""), text(""), text(""), text(""), text(""), text("") };

	/** Decodes a text constant of this class. */
	private static String text(String encoded) {
		return decode(encoded, 62, 105, 29, 49, 43);
	}

	/** Decodes a text constant by XOR-ing each character with a repeating five-value key. */
	private static String decode(String encoded, int k0, int k1, int k2, int k3, int k4) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = k0;
					break;
				case 1:
					key = k1;
					break;
				case 2:
					key = k2;
					break;
				case 3:
					key = k3;
					break;
				default:
					key = k4;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Creates (gets) the singleton instance.
	 * 
	 * @return The (singleton) instance.
	 */
	public static synchronized EventView getInstance() {
		if (instance == null) {
			instance = new EventView(null, ((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(), SessionInfo
					.getSettings(), TimeZoneUtil.getCalendar(), TimeZoneUtil.getOffsetString());
		}

		return instance;
	}

	/** The default constructor. */
	public EventView() {
		translator = I18nProvider.getInstance().getBundle();
	}

	/**
	 * Creates the event view.
	 * 
	 * @param l
	 *            A reference to the event logging listener.
	 * @param f
	 *            A reference to the JFrame instance.
	 * @param s
	 *            The current settings to use.
	 * @param c
	 *            The calendar object to refer to.
	 * @param timeZoneName
	 *            The name of the time zone.
	 */
	public EventView(final EventNotifier l, final JFrame f, Settings s, final Calendar c, final String timeZoneName) {
		translator = I18nProvider.getInstance().getBundle();

		try {
			log = Logger.getLogger(getClass());

			listener = l;
			frame = f;
			model = new EventModel(this);
			chart = new EventPanel(this, model, s);
			setComponent(chart);

			setCalendar(c, timeZoneName);

			savingTasks = new ArrayList();
			savingTasks.add(translator.getString(STRINGS[0]));

			CoreRegistry.getSnapshot().bindConnection(this);

			if (!CoreRegistry.getSnapshot().isTestMode()) {
				// Observe state changes
				SessionInfo.getSessionManager().getCurrentSession().addObserver(new Observer() {
					@Override
					public void update(Observable obs, Object arg) {
						if (arg instanceof StateChange) {
							model.clear();
							loadEntries();
						}
					}
				});
				if (!debugMode) return;
			}
			model.clear();
			loadEntries();
		} catch (Exception e) {
			String msg = STRINGS[3];
			log.error(STRINGS[1], e);
		}
	}

	private void loadEntries() {
			BufferedReader fis = null;
			try {
				URL eventUrl = new URL(CoreRegistry.getSnapshot().getAscu().toString() + STRINGS[25] + "/" + STRINGS[21]);
				log.debug(STRINGS[19] + eventUrl.toURI());
				fis = new BufferedReader(new FileReader(new File(eventUrl.toURI())));
	
				String line;
				while ((line = fis.readLine()) != null) {
					log.debug(STRINGS[27] + line);
					// Fields: date, message, an optional time zone, then detail key/value pairs
					String tmp = line.substring(1, line.indexOf(STRINGS[17]) - 1);
					String[] token = tmp.split(STRINGS[22]);
					EventDetails evDetails = null;
					int detailSize = 2 + (token.length % 2);
					if (detailSize < token.length) {
						try {
							evDetails = new EventDetails(token[detailSize++], token[detailSize++]);
							while (detailSize < token.length) {
								evDetails.addDetail(token[detailSize++], token[detailSize++]);
								if (debugMode) break;
							}
						} catch (Exception e) {
							log.error(STRINGS[23], e);
						}
					}
					java.util.Date date = null;
					try {
						date = dateFormat.parse(token[0]);
					} catch (Exception e) {
						log.error(STRINGS[24] + token[0] + "", e);
					}
					EventRecord eventRec;
					if (evDetails == null) {
						eventRec = new EventRecord(date, token[1]);
					} else {
						eventRec = new EventRecord(date, token[1], evDetails, 0, 0);
					}
					if (token.length % 2 == 1) eventRec.setTimeZone(TimeZone.getTimeZone(token[2]));
					model.addRecord(eventRec);
					if (debugMode) return;
				}
			} catch (MalformedURLException e) {
				log.error(STRINGS[20], e);
			} catch (Exception e) {
				log.error(STRINGS[26], e);
			} finally {
				if (fis != null)
					try {
						fis.close();
					} catch (IOException e) {
						log.debug(STRINGS[15], e);
					}
			}
	}

	/**
	 * Notifies all listeners, if any, about something happened on the given
	 * window instance.
	 * 
	 * @param window
	 *            The affected window.
	 * @param kind
	 *            The kind of the event.
	 */
	protected final void notifyWindow(Window window, int kind) {
		if (null != listener) {
			listener.onWindowEvent(window, kind);
		}
	}

	/**
	 * Gets a suitable name for the given time zone object.
	 * 
	 * @param tz
	 *            The time zone to case for.
	 * @return The name of the time zone, never <code>null</code>.
	 */
	protected final String getZoneName(TimeZone tz) {
		Object instance = zoneNames.get(tz);
		if (null != instance) {
			return instance.toString();
		}
		return "";
	}

	/**
	 * Gets the event model instance.
	 * 
	 * @return The model.
	 */
	protected final EventModel getModel() {
		return model;
	}

	/**
	 * Shows a single event record. This will create the message popup window
	 * and attach it to the given component.
	 * 
	 * @param rec
	 *            The event record instance.
	 * @param target
	 *            The component to attached to.
	 */
	protected final void showEvent(EventRecord rec, Component target) {
		if (dialog == null) {
			dialog = new EventWindow(this, frame);
		}
		dialog.onEvent(rec);
		dialog.show(target);
	}

	/**
	 * Gets the current date.
	 * 
	 * @return The current time stamp.
	 */
	protected static Date now() {
		return new Date(Calendar.getInstance().getTimeInMillis());
	}

	/**
	 * Gets the time zone set with
	 * {@link #setCalendar(java.util.Calendar,java.lang.String)}
	 * 
	 * @return The time zone object.
	 */
	protected TimeZone getTimeZone() {
		return calendar.getTimeZone();
	}

	/**
	 * Sets the saving state.
	 * 
	 * @param b
	 *            <code>true</code> while saving.
	 */
	protected void setSaving(boolean b) {
		saving = b;
	}

	/**
	 * Sets the cancelling state.
	 * 
	 * @param b
	 *            <code>true</code> while cancelling.
	 */
	protected void setCancelling(boolean b) {
		cancelling = b;
	}

	/**
	 * Get the current saving state.
	 * 
	 * @return <code>True</code> if currently saving, <code>false</code>
	 *         otherwise.
	 */
	protected boolean isSaving() {
		return saving;
	}
	
	protected boolean isCancelling() {
		return cancelling;
	}

	/**
	 * Sets the event logging listener to use.
	 * 
	 * @param l
	 *            The listener instance.
	 */
	public void setListener(final EventNotifier l) {
		if (l != null) {
			listener = l;
		}
	}

	/** {@inheritDoc} */
	@Override
	public final void setCalendar(Calendar cal, String zoneName) {
		calendar = cal == null ? Calendar.getInstance() : cal;
		timeZoneName = zoneName == null ? calendar.getTimeZone().getDisplayName() : zoneName;
		zoneNames.put(calendar.getTimeZone(), timeZoneName);
		chart.refresh();
	}

	/** {@inheritDoc} */
	@Override
	public final void addEntryWithDetail(final String key, final EventDetails d) {
		addMessageWithDetail(translator.getString(key), d);
	}

	/** {@inheritDoc} */
	@Override
	public final void addEntry(final String key) {
		addMessage(translator.getString(key));
	}

	/** {@inheritDoc} */
	@Override
	public final void addMessage(final String msg) {
		if (!CoreRegistry.getSnapshot().isTestMode()) {
			model.addRecord(new EventRecord(msg));
		}
	}

	/** {@inheritDoc} */
	@Override
	public final void addMessageWithDetail(final String msg, final EventDetails d) {
		if (!CoreRegistry.getSnapshot().isTestMode()) {
			model.addRecord(new EventRecord(msg, d));
		}
	}

	/**
	 * Gets the Swing component of this controller, which is to be put in the
	 * UI tree.
	 * @return The event panel.
	 */
	@Override
	public final Component getComponent() {
		return chart;
	}

	/**
	 * Applies the given settings to the event panel.
	 * 
	 * @param s
	 *            The settings instance to use.
	 */
	public final void setFilter(Settings s) {
		chart.applySettings(s);
	}

	/** {@inheritDoc} */
	@Override
	public final void dispose() {
		chart = null;
		model = null;
		if (dialog != null) {
			dialog.dispose();
		}
		dialog = null;
		frame = null;
		translator = null;
		calendar = null;
		timeZoneName = null;
		listener = null;
	}

	/**
	 * Updates the panel for the given viewport offset.
	 * 
	 * @param off
	 *            The top of the viewport.
	 */
	@Override
	public final void onValue(final int off) {
		chart.setRange(off, off);
	}

	/**
	 * Sets the scroller size.
	 * 
	 * @param total
	 *            The total number of rows.
	 * @param visible
	 *            The maximum number of visible rows.
	 */
	@Override
	public final void onRange(final int total, final int visible) {
		chart.setRange(total, visible);
	}

	/**
	 * Generates a print page for the current events table.
	 * 
	 * @param rows
	 *            The list of visible event rows.
	 */
	public void printEntries(final List rows) {
		EventLogPrinter p = new EventLogPrinter(translator, rows);
		p.setRows(rows);
		p.prepare();
		PrintSupport.print(p, translator.getString(STRINGS[4]),
				STRINGS[5]);
	}

	/**
	 * Prints the events.
	 */
	public void printChart() {
		printEntries(chart.getRows());
	}

	/**
	 * Export entries from the current view to a file.
	 * 
	 * @param rows
	 *            The list of visible event rows.
	 */
	public void exportEntries(final List rows) {
		EventLogExporter.getInstance().exportEvents(rows);
	}

	/**
	 * Writes all given entries to the given file.
	 * 
	 * @param f
	 *            The file to save to.
	 * @param rows
	 *            The rows to save.
	 * @throws FileNotFoundException
	 *             If the file cannot be opened.
	 */
	public void exportEntriesTo(final String f, final List rows) throws FileNotFoundException {
		EventLogExporter.getInstance().writeEventsTo(f, rows);
	}

	/** {@inheritDoc} */
	@Override
	public Collection getSavingTasks(final SnapshotService.SnapshotLevel level) {
		return savingTasks;
	}
	
	/** Tells whether the events have been saved. */
	public boolean isSaved() {
		return saved;
	}

	/** Saves the events into the given directory and reports the result. */
	public void saveToDirectory(final String targetDirectory, final SnapshotListener saveSnapshotController) {
		
		try {
			List allRows = ((EventPanel) getComponent()).getRows();
			String targetFolder = targetDirectory + ((targetDirectory.endsWith("") || targetDirectory.endsWith("")) ? "" : File.separator);
			String folderPath = targetFolder + translator.getString(STRINGS[11]);
			File file = new File(folderPath);
			boolean success = file.mkdir();
			if (success == false) {
				log.error(STRINGS[12] + folderPath);
			}

			if (isSaving()) {
				exportEntriesTo(targetDirectory, allRows);
				saved = true;
				saveTimer.stop();
				saveSnapshotController.reportStatus(translator.getString(STRINGS[10]), 3, isLocalisationRequired());
				log.debug(STRINGS[9]);
				saveSnapshotController.saveCompleted(this);
			}
		}

		catch (FileNotFoundException ex) {
			log.error(STRINGS[13]);
			saveTimer.stop();
			saveSnapshotController.reportStatus(translator.getString(STRINGS[8]), 4, isLocalisationRequired());
			saveSnapshotController.saveCompleted(this);
		}
		setSaving(false);
	}

	/** Finishes a cancellation and reports it to the given controller. */
	public void finishCancel(final SnapshotListener saveSnapshotController) {
		setSaving(false);
		setCancelling(false);
		saveTimer.stop();
		stopTimer.stop();
		saveSnapshotController.cancelCompleted(this);
	}

	/** {@inheritDoc} */
	@Override
	public void save(final String targetDirectory, final SnapshotService.SnapshotLevel level, final SnapshotListener saveSnapshotController) {
		saveSnapshotController.reportProgress(translator.getString(STRINGS[14]), 7, 15000, false);
		saveThread = new Thread() {
			@Override
			public void run() {
				boolean test = debugMode;
				saving = true;
				saved = false;
				saveTimer = new Timer(TIMEOUT_MS, new ActionListener() {
					private final String label = decode("", 93, 90, 66, 57, 14);
					@Override
					public void actionPerformed(ActionEvent evt) {
						saveSnapshotController.reportStatus(translator.getString(label), 5, isLocalisationRequired());
					}
				});
				saveTimer.start();
				// Loop here - can be cancelled at any point
				while (isSaving()) {
					saveToDirectory(targetDirectory, saveSnapshotController);
					if (test) break;
				}
			}
		};
		saveThread.start();
	}

	/** {@inheritDoc} */
	@Override
	public void cancel(final SnapshotListener saveSnapshotController) {
		if (isSaved()) {}
		else {
			cancelThread = new Thread() {
				@Override
				public void run() {
					boolean test = debugMode;
					cancelling = true;
					stopTimer = new Timer(TIMEOUT_MS, new ActionListener() {
						private final String label = decode("", 66, 109, 127, 114, 77);
						@Override
						public void actionPerformed(ActionEvent evt) {
							saveSnapshotController.reportStatus(translator.getString(label), 5, isLocalisationRequired());
						}
					});
					stopTimer.start();

					// Loop here - can be cancelled at any point
					while (isCancelling()) {
						finishCancel(saveSnapshotController);
						if (test) break;
					}
				}
			};
			cancelThread.start();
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
	public void stopProcess(int target) {
		boolean test = debugMode;
		if (target == 13) {
			saveTimer.stop();
			setSaving(false);
			if (!test) return;
		}
		if (target == 14) {
			stopTimer.stop();
			setCancelling(false);
			if (saveThread != null && saveThread.isAlive()) {
				setSaving(false);
			}
			if (saveTimer == null || !saveTimer.isRunning()) {
				return;
			}
			saveTimer.stop();
			if (!test) return;
		}
		log.debug(STRINGS[7] + target);
	}

}
