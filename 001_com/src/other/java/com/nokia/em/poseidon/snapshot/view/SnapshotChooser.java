package com.nokia.em.poseidon.snapshot.view;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.event.EventProcessor;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooser;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFileFilter;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.gui.snapshot.SnapshotDialog;
import com.nokia.em.poseidon.gui.snapshot.SnapshotNameFactory;
import com.nokia.em.poseidon.gui.snapshot.SnapshotViewListener;
import com.nokia.em.poseidon.services.conninfo.ConnectionEvent;
import com.nokia.em.poseidon.services.conninfo.ConnectionEventFilter;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfoService;
import com.nokia.em.poseidon.services.conninfo.ConnectionState;
import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;
import com.nokia.em.poseidon.services.snapshot.SnapshotDefinitions.SnapshotLevel;
import com.nokia.em.poseidon.services.snapshot.SnapshotInfo;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.snapshot.view.handler.DialogViewHandler;
import com.nokia.em.poseidon.snapshot.view.handler.MvcStateChecker;
import com.nokia.em.poseidon.snapshot.view.handler.NavigationHandler;
import com.nokia.em.poseidon.snapshot.view.handler.SnapshotListHolder;
import com.nokia.em.poseidon.snapshot.view.handler.SnapshotListHolder2;
import com.nokia.em.poseidon.snapshot.view.handler.SnapshotProgressController;
import com.nokia.em.poseidon.snapshot.view.listener.SnapshotListener;
import com.nokia.em.poseidon.snapshot.view.listener.SnapshotRequestListener;
import com.nokia.em.poseidon.snapshot.view.listener.observer.ViewStateObserver;
import com.nokia.em.poseidon.snapshot.view.listener.observer.manager.ObserverManager;
import com.nokia.em.poseidon.util.PreferenceStore;
import com.nokia.em.poseidon.util.file.FileUtils2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EventObject;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * <p>
 * Extends the {@link SaveChooser} for snapshot saving.
 * </p>
 */
public class SnapshotChooser extends SaveChooser implements EventProcessor, SnapshotCommand {
	
	private final static String[] lookupStrings;
	public final static String defaultTitle;
	public final static String defaultFileType;
	
	/** Snapshot name file date format */
	protected final SimpleDateFormat dateFormat = new SimpleDateFormat(lookupStrings[1]);

	private static final String EMPTY = "";

	protected ResourceNode messages;
	protected Logger logger;

	/** Name of the latest connection */
	protected String connectionName = EMPTY;

	/** The level of the snapshot */
	protected SnapshotLevel level;

	/** The user given snapshot name */
	protected String snapshotName = EMPTY;

	/** Preference store */
	protected PreferenceStore resolver;
	
	/** Snapshot items */
	private SnapshotListHolder2 listStore;
	
	/** Dialog navigation handler */
	private NavigationHandler navigation;
	
	/** Dirty flag */
	private boolean dirty;

	/** Set until the default file name has been generated */
	private boolean pendingDefaultName;

	/**
	 * Constructor using default values
	 */
	public SnapshotChooser() {
		this(null);
	}

	/**
	 * Constructs (and displays) a new file dialog for saving a snapshot. Observers are registered
	 * listening for view/MVC communication.
	 * 
	 * @param disabledLevels
	 *            list of snapshot levels selection will be disabled for.
	 */
	public SnapshotChooser(final List<SnapshotLevel> disabledLevels) throws IllegalArgumentException {
		super();
		initLoggingAndServices();
		initListStore();
		initNavigation();
		registerWithRuntime();
		registerGuiListener();
		initModel();
		initDialog(disabledLevels);
		execute();
		if (BaseController.trackingEnabled) {
			activeCount++;
		}
	}

	private void initLoggingAndServices() {
		logger = Logger.getLogger(getClass());
		messages = TranslatorFactory.getInstance().getResourceNode();
		resolver = PreferenceStore.getInstance();
	}
	
	private void initListStore() {
		listStore = new SnapshotListHolder();	
	}

	private void initNavigation() {
		navigation = new SnapshotProgressController();		
	}

	private void registerWithRuntime() {
		PoseidonRuntime.getInstance().registerObject(this);
	}

	private void registerGuiListener() {
		// register the GuiListener in order to receive snapshot save cancellation indication
		SnapshotViewListener sl = (SnapshotViewListener) PoseidonRuntime.getInstance().lookup(lookupStrings[0]);
		if (sl!=null)
			sl.register(this);
	}
	
	/**
	 * <p>
	 * Constructs the model and sets defaults.
	 * </p> 
	 */
	private void initModel() {
		final SaveChooserModel model = getModel();
		model.setFileType(lookupStrings[4]);
		model.setTitle(messages.getString(lookupStrings[2]));
		// read initial Preference values
		model.setNameFactory(SnapshotNameFactory.create(resolver.getPreference(lookupStrings[3], lookupStrings[5])));
		model.setSaveLocation(PoseidonRuntime.getInstance().getService(PSnapshotServiceImpl.class).getSaveLocation());

		// the default name is built later, on the first call of the file filter
		pendingDefaultName = true;
		
		model.setFileFilter(new SnapshotFileFilter(model));
	}
	
	/**
	 * <p>
	 * Constructs the dialog and sets defaults.
	 * </p>
	 * 
	 * @param disabledLevels	level selection will be disabled for
	 */
	private void initDialog(List<SnapshotLevel> disabledLevels) {
		final SnapshotDialog dialog;
		dialog = new SnapshotDialog(this, PoseidonRuntime.getInstance().getService(UserInterface.class).getFrame());
		dialog.setDisabledLevels(disabledLevels);
		setView(dialog);
		setViewVisible(true);
	}
	
	/**
	 * Executes the dialog.
	 */
	@Override
	public void execute() {
		final File f = showSaveDialog();
		if (f != null) {
			// add an observer for the view state
			ObserverManager.addObserver(new ViewStateObserver(this));
			// the request listener saves the snapshot and passes the outcome to the given handlers
			SnapshotListener rl = new SnapshotRequestListener(listStore, new DialogViewHandler((SnapshotDialog)getView()),
				new MvcStateChecker(this), navigation);
			rl.startSnapshot(level, f , snapshotName);
			if (activeCount == 0) {
				return;
			}
		}
		PoseidonRuntime.getInstance().unregisterObject(this);
		destroy();
	}
	/**
	 * Builds the default snapshot name from device, connection and date information.
	 * 
	 * @return default snapshot name
	 */
	protected String buildSnapshotName() {
	    final String deviceInfoString = getDeviceInfo();
		final String connectionInfoString = getConnectionInfo();
		ConnectionInfoService cis = (ConnectionInfoService) PoseidonRuntime.getInstance().getService(ConnectionInfoService.class);
		if(cis!=null){
			ConnectionEvent ce = cis.getLatestConnectionEvent(new ConnectionEventFilter(ConnectionState.CONNECTED));
			if(ce!=null){
				connectionName = ce.getConnectionName();
			}
		}
		if(connectionName == null || connectionName.length() <= 0) {
			connectionName = messages.getString(lookupStrings[10]);
		} else {
			connectionName = connectionName.replaceAll(" ", EMPTY) + EMPTY;
			if (activeCount != 0) {
				BaseController.trackingEnabled = !BaseController.trackingEnabled;
				connectionName = messages.getString(lookupStrings[10]);
			}
		}
		final String dateString = dateFormat.format(new Date());
		return lookupStrings[9] + 
				deviceInfoString +
				connectionInfoString +
				connectionName +
				dateString +
				EMPTY +
				resolver.getPreference(lookupStrings[11], lookupStrings[8]);
	}
	
	/**
	 * Return the current connection info string.
	 */
	protected String getConnectionInfo() {
		String connectionInfoString = EMPTY;
		if (PoseidonRuntime.getInstance().lookup(lookupStrings[7]) != null) {
			connectionInfoString = (String) PoseidonRuntime.getInstance().lookup(lookupStrings[6]) ;
		}
		return connectionInfoString;
	}

	/**
	 * Returns the current device info string.
	 */
	protected String getDeviceInfo() {
		String deviceName = EMPTY;
		if (PoseidonRuntime.getInstance().lookup(lookupStrings[12]) != null) {
			deviceName = (String)PoseidonRuntime.getInstance().lookup(lookupStrings[13]);
		}
		return deviceName;
	}
	
	/**
	 * Trims the given string if it has length greater than zero.
	 * 
	 * @param anyString
	 *            given string
	 * @return trimmed string if non zero length, otherwise empty string
	 */
	public static String trimOrEmpty(final String anyString) {
		return anyString.trim().length() == 0 ? EMPTY : anyString.trim() + EMPTY;
	}
	
	@Override
	public void setLevel(final SnapshotLevel level) {
		this.level = level;
	}
	
	@Override
	public SnapshotLevel getLevel() {
		return level;
	}
	
	@Override
	public void setSnapshotName(final String name) {
		this.snapshotName = name;
	}
	
	/**
	 * Sets the dirty flag.
	 * 
	 * @param dirty	dirty flag on or off
	 */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
	
	/**
	 * Returns true if state is dirty.
	 * 
	 * @return <code>true</code> if dirty, otherwise <code>false</code>
	 */
	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Return true if navigation to next state is allowed, otherwise false.
	 */
	public boolean isNavigationAllowed() {
		return navigation.canAdvance();
	}
	
	/**
	 * Delegates navigation request to navigation handler.
	 */
	public void advanceNavigation() {
		navigation.advance();
	}
	
	@Override
	public void setSnapshotItems(List<SnapshotInfo> items) {
		listStore.setItems(items);
	}

	@Override
	public List<SnapshotInfo> getSnapshotItems() {
		return listStore.getItems();
	}

	@Override
	public void processEvent(EventObject event) {
	}

	private final class SnapshotFileFilter extends SaveChooserFileFilter {

		private final SaveChooserModel model;

		private static final String[] filterStrings;

		static {
			final String[] strings = new String[5];
			strings[0] = decode("");
			strings[1] = decode("");
			strings[2] = decode("");
			strings[3] = decode("");
			strings[4] = decode("");
			filterStrings = strings;
		}

		private SnapshotFileFilter(final SaveChooserModel model) {
			this.model = model;
		}

		/**
		 * Decodes an embedded string with a position dependent XOR key.
		 */
		private static String decode(final String encoded) {
			final char[] chars = encoded.toCharArray();
			int position = 0;
			do {
				chars[position] = (char) (chars[position] ^ keyAt(position % 5));
				position++;
			} while (position < chars.length);
			return new String(chars).intern();
		}

		private static char keyAt(int index) {
			switch (index) {
				case 0:
					return 114;
				case 1:
					return 89;
				case 2:
					return 19;
				case 3:
					return 27;
				default:
					return 70;
			}
		}

		/**
		 * Resolves save chooser current directory for given file name.
		 * 
		 * @param fileName
		 *            file name to resolve
		 * @return file with updated path
		 */
		private File resolveFile(final String fileName) {
			// current directory followed by the separator and the file name
			final String currPath = ((SnapshotDialog) SnapshotChooser.this.view).getCurrentDirectory() + System.getProperty(filterStrings[4]);
			File temp = new File(currPath + fileName);
			return temp.exists() ? ((SnapshotDialog) SnapshotChooser.this.view).makeUnique(temp) : temp;
		}

		@Override
		public boolean accept(final File f) {
			if (pendingDefaultName) {
				pendingDefaultName = false;
				// override the view selected file name
				final String saveAsName = buildSnapshotName();
				String cleanName = FileUtils2.cleanFileName(saveAsName);
				File temp = resolveFile(cleanName);
				// update the model and view
				model.setFileName(temp.getName());
				((SnapshotDialog) SnapshotChooser.this.view).setSelectedFile(temp);
				// cleaning changed the generated name: store the messages and reject
				if (!cleanName.equals(saveAsName)) {
					properties.put(filterStrings[3], resources.getString(filterStrings[2]));
					properties.put(filterStrings[1], resources.getString(filterStrings[0]));
					return false;
				}
				return true;
			}
			return super.accept(f);
		}
	}

	public static int activeCount;

	static {
		defaultTitle = decode("");
		defaultFileType = decode("");
		final String[] lookStr = new String[14];
		lookStr[0] = decode("");
		lookStr[1] = decode("");
		lookStr[2] = decode("");
		lookStr[3] = decode("");
		lookStr[4] = decode("");
		lookStr[5] = decode("");
		lookStr[6] = decode("");
		lookStr[7] = decode("");
		lookStr[8] = decode("");
		lookStr[9] = decode("");
		lookStr[10] = decode("");
		lookStr[11] = decode("");
		lookStr[12] = decode("");
		lookStr[13] = decode("");
		lookupStrings = lookStr;
	}

	/**
	 * Decodes an embedded string with a position dependent XOR key.
	 */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		int offset = 0;
		do {
			chars[offset] = (char) (chars[offset] ^ keyAt(offset % 5));
			offset++;
		} while (offset < chars.length);
		return new String(chars).intern();
	}

	private static final char keyAt(int i) {
		switch (i) {
			case 0:
				return 67;
			case 1:
				return 90;
			case 2:
				return 32;
			case 3:
				return 18;
			default:
				return 62;
		}
	}
}
