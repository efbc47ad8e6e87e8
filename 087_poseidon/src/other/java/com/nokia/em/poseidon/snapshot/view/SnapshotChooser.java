/*
 * Shows a save dialog for snapshots and turns the user's choice into a snapshot request. The
 * constructor runs a fixed chain of setup steps and then execute, so building an instance runs the
 * whole choose-and-request flow. execute either unregisters and closes when no file is chosen, or
 * wires a SnapshotRequestListener around the shared item holder, the state handler, the frame and
 * this view. The default file name joins host, user and connection labels, a timestamp and a
 * preference-based suffix. The inner filter inserts that name on its first validation only.
 */
package com.nokia.em.poseidon.snapshot.view;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.event.EventListener;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;
import com.nokia.em.poseidon.gui.savechooser.FileChooserFilter;
import com.nokia.em.poseidon.gui.savechooser.SaveChooser;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserBuilder;
import com.nokia.em.poseidon.gui.snapshot.SnapshotChecks;
import com.nokia.em.poseidon.gui.snapshot.SnapshotFileFactory;
import com.nokia.em.poseidon.gui.snapshot.SnapshotRegistry;
import com.nokia.em.poseidon.services.conninfo.ConnectionEvent;
import com.nokia.em.poseidon.services.conninfo.ConnectionEventQuery;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfoService;
import com.nokia.em.poseidon.services.conninfo.ConnectionState;
import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;
import com.nokia.em.poseidon.services.snapshot.SnapshotModule;
import com.nokia.em.poseidon.services.snapshot.SnapshotTypes;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.snapshot.view.handler.DefaultItemsHolder;
import com.nokia.em.poseidon.snapshot.view.handler.DefaultStateHandler;
import com.nokia.em.poseidon.snapshot.view.handler.FrameHandler;
import com.nokia.em.poseidon.snapshot.view.handler.ItemsHolder;
import com.nokia.em.poseidon.snapshot.view.handler.ProgressHandler;
import com.nokia.em.poseidon.snapshot.view.handler.SnapshotChooserHandler;
import com.nokia.em.poseidon.snapshot.view.listener.SnapshotListenerContract;
import com.nokia.em.poseidon.snapshot.view.listener.SnapshotRequestListener;
import com.nokia.em.poseidon.snapshot.view.listener.observer.ViewObserver;
import com.nokia.em.poseidon.snapshot.view.listener.observer.manager.ObserverManager;
import com.nokia.em.poseidon.util.Preferences;
import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.nokia.em.poseidon.util.file.FileUtils2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EventObject;
import java.util.List;

import org.apache.log4j.Logger;

public class SnapshotChooser extends SaveChooser implements EventListener, SnapshotView
{
	public static final String primaryLabel;
	public static final String secondaryLabel;
	/**
	 * The pattern comes from strings[3]; the static block has already run before any instance
	 * field initializer, even though it appears later in the file.
	 */
	protected final SimpleDateFormat timestampFormat = //
		new SimpleDateFormat(strings[3]);
	private static final String emptyText = "";
	private boolean enabled;
	/**
	 * Set in setupSaveChooser and cleared on the first validateSelection, so the generated default
	 * name is applied once per chooser.
	 */
	private boolean saveRequested;
	protected String connectionName = "";
	protected SnapshotTypes.Level snapshotType;
	protected String description = "";
	protected LocalizedNode translator;
	protected Preferences resources;
	private ProgressHandler stateHandler;
	private ItemsHolder itemHolder;
	protected Logger logger;

	public SnapshotChooser()
	{
		this(null);
	}

	/**
	 * Order matters: logger, translator and resources must exist before setupSaveChooser uses
	 * them. execute comes last because it needs the file chooser from setupSnapshotFrame and the
	 * holder and handler created first. The no-argument constructor passes null on to
	 * SnapshotChecks.setDisabledLevels.
	 */
	public SnapshotChooser(List<SnapshotTypes.Level> disabledLevels) throws IllegalArgumentException
	{
		boolean toggle = SnapshotChooser.toggle;
		initCoreServices();
		initItemHolder();
		initStateHandler();
		registerWithRuntime();
		registerWithSnapshotGui();
		setupSaveChooser();
		setupSnapshotFrame(disabledLevels);
		execute();
		if (NamedThread.toggle)
		{
			SnapshotChooser.toggle = !toggle;
		}
	}

	private void initCoreServices()
	{
		logger = Logger.getLogger(getClass());
		translator = I18nManager.getInstance().getLocalizedNode();
		resources = Preferences.getInstance();
	}

	private void initItemHolder()
	{
		itemHolder = new DefaultItemsHolder();
	}

	private void initStateHandler()
	{
		stateHandler = new DefaultStateHandler();
	}

	private void registerWithRuntime()
	{
		PoseidonRuntime.getInstance().registerObject(this);
	}

	/**
	 * The registry is optional; if the runtime holds no attribute under strings[2], the chooser is
	 * simply not linked to it.
	 */
	private void registerWithSnapshotGui()
	{
		SnapshotRegistry snapshotRegistry = //
			(SnapshotRegistry) PoseidonRuntime.getInstance().getAttribute(strings[2]);
		if (snapshotRegistry != null)
		{
			snapshotRegistry.setSaveChooser(this);
		}
	}

	/**
	 * The directory comes from the PSnapshotServiceImpl save location, and the descriptor from a
	 * preference with a default. Installing SaveChooserHandler as the filter is what later fills
	 * in the generated name.
	 */
	private void setupSaveChooser()
	{
		SaveChooserBuilder dialog = getBuilder();
		dialog.setExtension(strings[5]);
		dialog.setTitle(translator.getString(strings[7]));
		dialog.setFileDescriptor(SnapshotFileFactory.createFileDescriptor(//
			resources.get(strings[6], strings[4])));
		dialog.setDirectory(PoseidonRuntime.getInstance().getService(PSnapshotServiceImpl.class).getSaveLocation());
		saveRequested = true;
		dialog.setFilter(new SaveChooserHandler(dialog));
	}

	/**
	 * SnapshotChecks becomes the file chooser. execute and SaveChooserHandler cast it back to
	 * SnapshotChecks, so another chooser type here would fail those casts.
	 */
	private void setupSnapshotFrame(List<SnapshotTypes.Level> disabledLevels)
	{
		SnapshotChecks checks = new SnapshotChecks(this, PoseidonRuntime.getInstance().getService(UserInterface.class)
			.getFrame());
		checks.setDisabledLevels(disabledLevels);
		setFileChooser(checks);
		setActive(true);
	}

	@Override
	public void execute()
	{
		// No selection ends the flow: the chooser leaves the runtime and closes without requesting
		// a snapshot.
		File selection = chooseFile();
		if (selection == null)
		{
			try
			{
				PoseidonRuntime.getInstance().unregisterObject(this);
				close();
				return;
			}
			catch (IllegalArgumentException illegal)
			{
				throw illegal;
			}
		}
		// The listener receives the shared item holder and state handler, so later
		// setSelectedItems, isStateValid and resetState calls act on the same objects it uses.
		ObserverManager.addObserver(new ViewObserver(this));
		SnapshotListenerContract listener = //
			new SnapshotRequestListener(itemHolder, new FrameHandler((SnapshotChecks) getFileChooser()), new SnapshotChooserHandler(
				this), stateHandler);
		try
		{
			// Type and description are whatever the setters last stored; snapshotType is still
			// null if setSnapshotType was never called.
			listener.requestSnapshot(snapshotType, selection, description);
		}
		catch (IllegalArgumentException illegal)
		{
			throw illegal;
		}
		if (toggle)
		{
			PoseidonRuntime.getInstance().unregisterObject(this);
			close();
		}
	}

	protected String buildFileName()
	{
		boolean toggle = SnapshotChooser.toggle;
		String hostLabel = getHostLabel();
		String userLabel = getUserLabel();
		ConnectionInfoService service = PoseidonRuntime.getInstance().getService(ConnectionInfoService.class);
		ConnectionEvent event = null;
		if (service != null)
		{
			// Only the latest CONNECTED event counts. With no service or no such event,
			// connectionName keeps the value left by the field initializer or an earlier call.
			ConnectionEventQuery query = new ConnectionEventQuery(ConnectionState.CONNECTED);
			event = service.getLatestConnectionEvent(query);
			try
			{
				if (event != null)
				{
					connectionName = event.getConnectionName();
				}
			}
			catch (IllegalArgumentException illegal)
			{
				throw illegal;
			}
		}
		try
		{
			// A missing or empty name becomes a localized fallback; otherwise every space is
			// removed, e.g. "Lab Phone 2" becomes "LabPhone2".
			if (connectionName == null || connectionName.length() <= 0)
			{
				connectionName = translator.getString(strings[11]);
			}
			else
			{
				connectionName = connectionName.replaceAll(" ", "") + "";
				if (toggle)
				{
					NamedThread.toggle = !NamedThread.toggle;
					connectionName = translator.getString(strings[11]);
				}
			}
		}
		catch (IllegalArgumentException illegal)
		{
			throw illegal;
		}
		// Pieces are joined in a fixed order after the strings[10] prefix: host, user, connection,
		// timestamp, then the suffix preference with its default.
		return strings[10]
			+hostLabel + userLabel + connectionName + timestampFormat.format(new Date()) + "" + //
			resources.get(strings[9], strings[8]);
	}

	/**
	 * Whether the label appears at all depends on the attribute under strings[0]; the text itself
	 * comes from the attribute under strings[1].
	 */
	protected String getUserLabel()
	{
		try
		{
			return PoseidonRuntime.getInstance().getAttribute(strings[0]) == null ? "" : //
				(String) PoseidonRuntime.getInstance().getAttribute(strings[1]);
		}
		catch (IllegalArgumentException illegal)
		{
			throw illegal;
		}
	}

	/**
	 * Works like getUserLabel, using the strings[12] and strings[13] attribute keys.
	 */
	protected String getHostLabel()
	{
		return PoseidonRuntime.getInstance().getAttribute(strings[12]) == null ? "" : //
			(String) PoseidonRuntime.getInstance().getAttribute(strings[13]);
	}

	/**
	 * Returns the trimmed text, e.g. "  ab " gives "ab", or emptyText when only whitespace
	 * remains; a null argument throws NullPointerException at trim.
	 */
	public static String trimOrEmpty(String text)
	{
		return text.trim().length() == 0 ? emptyText : text.trim() + "";
	}

	@Override
	public void setSnapshotType(SnapshotTypes.Level snapshotType)
	{
		this.snapshotType = snapshotType;
	}

	@Override
	public SnapshotTypes.Level getSnapshotType()
	{
		return snapshotType;
	}

	@Override
	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Both delegate to the DefaultStateHandler that execute hands to the request listener, so they
	 * reflect the state that listener works with.
	 */
	public boolean isStateValid()
	{
		return stateHandler.isValid();
	}

	public void resetState()
	{
		stateHandler.reset();
	}

	@Override
	public void setSelectedItems(List<SnapshotModule> items)
	{
		itemHolder.setItems(items);
	}

	@Override
	public List<SnapshotModule> getSelectedItems()
	{
		return itemHolder.getItems();
	}

	/**
	 * Filter that puts the generated snapshot name into the dialog on the first validation and
	 * otherwise defers to FileChooserFilter.
	 */
	private final class SaveChooserHandler extends FileChooserFilter
	{
		private final SaveChooserBuilder dialog;

		private SaveChooserHandler(SaveChooserBuilder dialog)
		{
			this.dialog = dialog;
		}

		/**
		 * Joins the chooser's current directory, the system property named by handlerStrings[4]
		 * and the name. If that file exists, the file from SnapshotChecks.createUniqueFile is
		 * returned instead.
		 */
		private File resolveFile(String suggestedFileName)
		{
			String currentDir = ((SnapshotChecks) SnapshotChooser.this.fileChooser).getCurrentDirectory()
				+ System.getProperty(handlerStrings[4]);
			File candidate = new File(currentDir + suggestedFileName);
			return candidate.exists() ? //
				((SnapshotChecks) SnapshotChooser.this.fileChooser).createUniqueFile(candidate) : candidate;
		}

		@Override
		public boolean validateSelection(File file)
		{
			// First call only: build the name, pass it through FileUtils2.toValidFileName, resolve
			// it and show it. If sanitizing changed the name, two localized messages go into
			// attributes and false rejects this validation; later calls use the superclass check.
			if (saveRequested)
			{
				saveRequested = false;
				String fileName = buildFileName();
				String finalName = FileUtils2.toValidFileName(fileName);
				File selected = resolveFile(finalName);
				dialog.setFileName(selected.getName());
				((SnapshotChecks) SnapshotChooser.this.fileChooser).setSelectedFile(selected);
				if (!finalName.equals(fileName))
				{
					attributes.put(handlerStrings[3], localizer.getString(handlerStrings[0]));
					attributes.put(handlerStrings[1], localizer.getString(handlerStrings[2]));
					return false;
				}
				return true;
			}
			return super.validateSelection(file);
		}
	}

	/**
	 * Events delivered through the EventListener interface are ignored.
	 */
	@Override
	public void processEvent(EventObject event)
	{
	}

	public static boolean toggle;

	private static final String[] strings;
	private static final String[] handlerStrings;

	/**
	 * Runs once at class load, before any constructor or instance initializer reads these fields.
	 * strings holds fourteen entries (indices 0 to 13) and handlerStrings five (0 to 4).
	 */
	static
	{
		primaryLabel = decodeChooserString("");
		secondaryLabel = decodeChooserString("");
		strings = new String[] {
			decodeChooserString(""), decodeChooserString(""), decodeChooserString(""), decodeChooserString(""),
			decodeChooserString(""), decodeChooserString(""), decodeChooserString(""), decodeChooserString(""),
			decodeChooserString(""), decodeChooserString(""), decodeChooserString(""), decodeChooserString(""),
			decodeChooserString(""), decodeChooserString("") };
		handlerStrings = new String[] {
			decodeHandlerString(""), decodeHandlerString(""), decodeHandlerString(""), decodeHandlerString(""),
			decodeHandlerString("") };
	}

	/**
	 * Each table uses its own fixed set of five keys, applied in turn by decode.
	 */
	private static String decodeChooserString(String encoded)
	{
		return decode(encoded, 73, 41, 37, 76, 33);
	}

	private static String decodeHandlerString(String encoded)
	{
		return decode(encoded, 14, 19, 42, 50, 32);
	}

	// XORs each character with the key selected by its position modulo five.
	private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4)
	{
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int key;
			switch (index % 5)
			{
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
		// intern makes equal decoded strings share one instance.
		return new String(chars).intern();
	}
}
