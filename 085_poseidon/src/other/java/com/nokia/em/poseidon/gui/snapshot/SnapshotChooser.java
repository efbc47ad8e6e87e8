/*
 * Save dialog for snapshots that proposes a generated file name, starts the save through the
 * snapshot controller and reports its outcome. The constructor prepares the SaveModel with a
 * location and a file filter whose first accept call swaps in a name built from a prefix, runtime
 * name parts, connected device id, timestamp and preferred extension. When a default file exists
 * it saves straight away; without one it unregisters and disposes itself. performSave opens a step
 * progress dialog fed by StepProgressBridge and registers this object as GuiListener, and
 * finished() later closes that dialog, removes the listener and reports failures. The saved flag,
 * progressDialog and the static messageBox link these steps.
 */
package com.nokia.em.poseidon.gui.snapshot;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.event.EventHandler;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep2;
import com.nokia.em.poseidon.frameworks.progress.step.StepController;
import com.nokia.em.poseidon.gui.common.MessageBox;
import com.nokia.em.poseidon.gui.savechooser.SaveFileChooser;
import com.nokia.em.poseidon.gui.savechooser.SaveFileFilter;
import com.nokia.em.poseidon.gui.savechooser.SaveModel;
import com.nokia.em.poseidon.services.conninfo.ConnectionEvent;
import com.nokia.em.poseidon.services.conninfo.ConnectionEventFilter;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfoService;
import com.nokia.em.poseidon.services.conninfo.ConnectionState;
import com.nokia.em.poseidon.services.snapshot.GuiListener;
import com.nokia.em.poseidon.services.snapshot.SnapshotConfig;
import com.nokia.em.poseidon.services.snapshot.SnapshotController;
import com.nokia.em.poseidon.services.snapshot.SnapshotEvent;
import com.nokia.em.poseidon.services.snapshot.SnapshotModule;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.PreferenceStore;
import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.nokia.em.poseidon.util.file.FileUtils;
import com.jalsalor.widgets.progress.ProgressDialog;
import com.jalsalor.widgets.progress.ProgressDialogFactory;
import com.jalsalor.widgets.progress.models.ProgressSettings;
import com.jalsalor.widgets.progress.models.StepProgressModel;

import java.io.File;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class SnapshotChooser extends SaveFileChooser implements GuiListener, EventHandler
{
	/**
	 * Set true once performSave has started a save without error, and reset to false in
	 * finished(); read through isSaved.
	 */
	private boolean saved;
	/**
	 * Pattern comes from string table entry 17; buildFileName uses it for the timestamp part of
	 * the name.
	 */
	protected final SimpleDateFormat dateFormat =
			new SimpleDateFormat(SnapshotChooser.stringTable[17]);

	/**
	 * Static and shared by every chooser: each constructor overwrites it, and
	 * ProgressDialogListener and finished() read it.
	 */
	static MessageBox messageBox;
	protected ResourceNode messages;
	protected SnapshotController snapshotService;
	protected Logger logger;
	/**
	 * Overwritten on each buildFileName call, so it keeps the last device id seen when no
	 * connected event is found.
	 */
	protected String deviceId = "";
	protected ProgressDialog progressDialog;
	/**
	 * Null until setSnapshotTarget is called; the constructor passes its current value when saving
	 * to a default file.
	 */
	protected SnapshotConfig.Flags snapshotTarget;
	protected String description = "";
	public static final String secondNamePartKey;
	public static final String firstNamePartKey;
	protected PreferenceStore textUtil;
	protected List<SnapshotModule> includedItems;
	/**
	 * True from the constructor until the filter's first accept call consumes it, so the generated
	 * name is applied once only.
	 */
	private boolean pendingNameCheck;
	/**
	 * Static; the constructor, performSave and finished each copy it at entry, and it is
	 * incremented only when NamedThread.trackThreads is set.
	 */
	public static int instanceCount;
	private static final String[] stringTable;

	static {
		// Both keys name runtime properties that getSecondNamePart and getFirstNamePart read.
		secondNamePartKey = decode("");
		firstNamePartKey = decode("");
		stringTable = new String[] {
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode("") };
	}

	/** Restores a string constant stored in XOR-scrambled form. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The mask repeats every five characters; since XOR undoes itself, applying the same
			// masks twice gives back the input.
			switch (i % 5) {
				case 0:
					mask = 87;
					break;
				case 1:
					mask = 81;
					break;
				case 2:
					mask = 103;
					break;
				case 3:
					mask = 25;
					break;
				default:
					mask = 52;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interning makes equal constants share one pooled instance.
		return new String(chars).intern();
	}

	public SnapshotChooser() {
		// A null list means no levels are passed as disabled to the dialog.
		this(null);
	}

	public SnapshotChooser(List<SnapshotConfig.Flags> disabledLevels) throws IllegalArgumentException {
		// Copied before this instance may increment the static count at the end of construction.
		int counter = instanceCount;

		this.logger = Logger.getLogger(this.getClass());
		this.snapshotService = PoseidonRuntime.getInstance().getService(SnapshotController.class);
		this.messages = I18nManager.getInstance().getRootNode();
		this.textUtil = PreferenceStore.getInstance();

		// Registered here and unregistered further down when there is no default file or when
		// performSave fails.
		PoseidonRuntime.getInstance().registerObject(this);

		// A SnapshotRegistry stored as a runtime property, if any, gets this chooser as its
		// context; an IllegalArgumentException from it aborts construction.
		SnapshotRegistry context = (SnapshotRegistry) PoseidonRuntime
						.getInstance().getProperty(SnapshotChooser.stringTable[15]);
		try {
			if (context != null) {
				context.setContext(this);
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}

		SnapshotChooser.messageBox = PoseidonRuntime.getInstance().getObject(MessageBox.class);

		final SaveModel saveModel = this.getModel();

		saveModel.setTitle(SnapshotChooser.stringTable[18]);
		// Uses the application frame as parent; installed as this chooser's dialog only after the
		// filter is in place.
		TooltipComponent chooserDialog = new TooltipComponent(this,
				PoseidonRuntime.getInstance().getService(UserInterface.class).getFrame());
		chooserDialog.setDisabledLevels(disabledLevels);
		saveModel.setMessage(this.messages.getString(SnapshotChooser.stringTable[16]));

		// Preference value with string table entry 0 as fallback; the same lookup supplies the
		// ending of buildFileName.
		String suffix = this.textUtil.getValue(SnapshotChooser.stringTable[2], SnapshotChooser.stringTable[0]);

		saveModel.setFile(FileNameFactory.createFileEntry(suffix));
		saveModel.setLocation(this.snapshotService.getSaveLocation());
		// Must be set before the filter is installed so the first accept call replaces the initial
		// entry with a generated name.
		this.pendingNameCheck = true;
		saveModel.setFileFilter(new SaveFileFilter() {
			private final String[] filterStrings = {
					decodeFilterString(""), decodeFilterString(""), decodeFilterString(""), decodeFilterString("") };

			/** Restores a string constant stored in XOR-scrambled form. */
			private String decodeFilterString(String encoded) {
				char[] chars = encoded.toCharArray();
				for (int i = 0; i < chars.length; i++) {
					int mask;
					switch (i % 5) {
						case 0:
							mask = 125;
							break;
						case 1:
							mask = 3;
							break;
						case 2:
							mask = 92;
							break;
						case 3:
							mask = 121;
							break;
						default:
							mask = 41;
							break;
					}
					chars[i] = (char) (chars[i] ^ mask);
				}
				return new String(chars).intern();
			}

			@Override
			public boolean accept(File selected) {
				// On the first call only, the generated name is sanitized, resolved by the dialog,
				// and placed in both model and dialog; later calls defer to the superclass.
				if (SnapshotChooser.this.pendingNameCheck) {
					SnapshotChooser.this.pendingNameCheck = false;

					String fname = SnapshotChooser.this.buildFileName();
					String sanitized = FileUtils.sanitizeFileName(fname);
					File resolved = ((TooltipComponent) SnapshotChooser.this.dialog).resolveFile(sanitized);

					saveModel.setFileName(resolved.getName());
					((TooltipComponent) SnapshotChooser.this.dialog).setSelectedFile(resolved);
					// When sanitizing changed the name, two error entries are stored and false is
					// returned so the user sees the rejection; otherwise the resolved name is
					// accepted.
					if (!sanitized.equals(fname)) {
						this.errors.put(filterStrings[3], this.resources.getString(filterStrings[0]));
						this.errors.put(filterStrings[2], this.resources.getString(filterStrings[1]));
						return false;
					}
					return true;
				}
				return super.accept(selected);
			}
		});
		this.setDialog(chooserDialog);
		this.setModal(true);
		// A non-null default file triggers an immediate save using the current target and
		// description.
		File file = this.getDefaultFile();

		if (file != null) {
			this.performSave(this.snapshotTarget, file, this.description);
		}
		// a non-zero counter also releases the chooser after saving
		if (file == null || counter != 0) {
			PoseidonRuntime.getInstance().unregisterObject(this);
			this.dispose();
		}

		// The count grows only under thread tracking, from the value copied at entry.
		if (NamedThread.trackThreads) {
			counter++;
			instanceCount = counter;
		}
	}

	protected void performSave(SnapshotConfig.Flags target, File file, String snapshotDescription) {
		int counter = instanceCount;
		// Added before saving so finished() receives the outcome; finished() or the failure path
		// removes it again.
		this.snapshotService.addGuiListener(this);
		ProgressSettings settings = new ProgressSettings();
		settings.setAdditionalInfo(this.snapshotService.getAdditionalInfo());
		settings.setTitle(this.messages.getString(SnapshotChooser.stringTable[5]));
		settings.setMessage(this.messages.getString(SnapshotChooser.stringTable[4]));
		this.progressDialog = ProgressDialogFactory.createDialog(
				PoseidonRuntime.getInstance().getService(UserInterface.class).getFrame(), settings);
		StepProgressModel progressModel = (StepProgressModel) this.progressDialog.getModel();
		// With auto-close off and the close action disabled, the dialog stays until finished()
		// handles it; only SUCCESS re-enables closing.
		progressModel.setAutoClose(false);
		this.progressDialog.getCloseAction().setEnabled(false);

		// The bridge takes its steps from the controller, which must also implement StepController
		// or the cast fails.
		final StepProgressBridge bridge = new StepProgressBridge(this.progressDialog);

		bridge.setStep((StepController) this.snapshotService);
		this.progressDialog.getDialog().setResizable(true);
		this.progressDialog.setCancelListener(new ProgressDialogListener(this));
		try {
			// With a non-empty item list only selected modules are passed, so if none is selected
			// an empty list goes to the controller; a null or empty list uses the plain overload.
			if (this.includedItems != null && this.includedItems.size() > 0) {
				List<SnapshotModule> selectedItems = new ArrayList<SnapshotModule>();
				Iterator items = this.includedItems.iterator();

				while (items.hasNext()) {
					SnapshotModule item = (SnapshotModule) items.next();
					if (item.isSelected()) {
						selectedItems.add(item);
					}
				}

				this.snapshotService.saveSnapshot(target, file, snapshotDescription, bridge, selectedItems);
				if (counter != 0) {
					this.snapshotService.saveSnapshot(target, file, snapshotDescription, bridge);
				}
			} else {
				this.snapshotService.saveSnapshot(target, file, snapshotDescription, bridge);
			}

			// Seventeen or more steps make the list scrollable; for example 20 steps scroll, 16 do
			// not.
			if (progressModel.getSteps().size() >= 17) {
				progressModel.setScrollable(true);
				if (counter != 0) {
					progressModel.setScrollable(false);
				}
			} else {
				progressModel.setScrollable(false);
			}

			// Reached only when saveSnapshot returned normally; the resize is queued to run after
			// pending Swing events.
			this.saved = true;
			this.progressDialog.getProgressPanel().setRunning(true);
			SwingUtilities.invokeLater(new ProgressDialogResizer(this));
		} catch (MalformedURLException e) {
			// On failure the listener and registration are undone, a temp-directory message is
			// shown and the chooser disposed, leaving saved false.
			this.logger.error(SnapshotChooser.stringTable[6] + e);
			this.snapshotService.removeGuiListener(this);
			PoseidonRuntime.getInstance().unregisterObject(this);
			((TooltipComponent) this.getDialog())
					.showMessage(SnapshotMessages.PageInfoLevel.CANNOT_CREATE_TEMP_DIR, null);
			this.dispose();
		}
	}

	protected void setSnapshotTarget(SnapshotConfig.Flags snapshotTarget) {
		this.snapshotTarget = snapshotTarget;
	}

	public SnapshotConfig.Flags getSnapshotTarget() {
		return this.snapshotTarget;
	}

	protected void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Joins, in order, the prefix from entry 3, first name part, second name part, device id,
	 * timestamp and the preferred ending.
	 */
	protected String buildFileName() {
		String firstPart = this.getFirstNamePart();
		String secondPart = this.getSecondNamePart();
		// Without the service, or without a CONNECTED event, deviceId keeps its earlier value.
		ConnectionInfoService connModel = PoseidonRuntime.getInstance().getService(ConnectionInfoService.class);

		if (connModel != null) {
			ConnectionEvent event = connModel.getLatestConnectionEvent(
					new ConnectionEventFilter(ConnectionState.CONNECTED));
			try {
				if (event != null) {
					this.deviceId = event.getDeviceId();
				}
			} catch (IllegalArgumentException e) {
				throw e;
			}
		}

		// Spaces are stripped, so "My Phone" becomes "MyPhone"; a null or empty id falls back to a
		// localized default string.
		if (this.deviceId != null && this.deviceId.length() > 0) {
			this.deviceId = this.deviceId.replaceAll(" ", "") + "";
			if (instanceCount != 0) {
				this.deviceId = this.messages.getString(SnapshotChooser.stringTable[1]);
			}
		} else {
			this.deviceId = this.messages.getString(SnapshotChooser.stringTable[1]);
		}

		return SnapshotChooser.stringTable[3] + firstPart + secondPart + this.deviceId
						+ this.dateFormat.format(new Date()) + ""
						+ this.textUtil.getValue(SnapshotChooser.stringTable[2], SnapshotChooser.stringTable[0]);
	}

	/**
	 * Returns the runtime property, or "" when unset; a non-String value fails the cast with
	 * ClassCastException.
	 */
	protected String getSecondNamePart() {
		try {
			if (PoseidonRuntime.getInstance().getProperty(secondNamePartKey) == null) {
				return "";
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}

		return (String) PoseidonRuntime.getInstance().getProperty(secondNamePartKey);
	}

	/**
	 * Same lookup as getSecondNamePart, using the first-part key.
	 */
	protected String getFirstNamePart() {
		try {
			if (PoseidonRuntime.getInstance().getProperty(firstNamePartKey) == null) {
				return "";
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}

		return (String) PoseidonRuntime.getInstance().getProperty(firstNamePartKey);
	}

	/**
	 * Whitespace-only input gives "", otherwise the trimmed text, so "  ab " gives "ab"; null
	 * input throws NullPointerException.
	 */
	public static String trimOrEmpty(String value) {
		try {
			if (value.trim().length() == 0) {
				return "";
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}

		String trimmed = String.valueOf(value.trim()) + "";
		return trimmed;
	}

	@Override
	public void started(SnapshotEvent event) {
	}

	/**
	 * Called when a save ends; the saved flag is cleared and the listener removed before any
	 * message is shown.
	 */
	@Override
	public void finished(SnapshotEvent event) {
		int counter = instanceCount;
		try {
			this.saved = false;
			this.snapshotService.removeGuiListener(this);
			if (this.progressDialog != null) {
				messageBox.closeDialog(this.progressDialog.getDialog());
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}

		try {
			// A cancelled save is only logged, with no error message shown.
			if (this.wasCancelled()) {
				this.logger.debug(SnapshotChooser.stringTable[14]);
			} else {
				// a non-zero counter lets each branch fall through to the later checks
				boolean done = false;
				// Details map each SnapshotService to a list of failed ProgressStep2s; the report
				// holds each service's mnemonic followed by its failed step names, one per line.
				if (event.getStatus().equals(SnapshotEvent.Status.MEDIATORS_FAILED_SAVING)) {
					Map failures = (Map) event.getDetails();
					StringBuilder report = new StringBuilder();
					Iterator services = failures.keySet().iterator();

					while (services.hasNext()) {
						SnapshotService s = (SnapshotService) services.next();

						report.append(s.getDescription().getMnemonic(SnapshotChooser.stringTable[8])
								+ SnapshotChooser.stringTable[10]);
						Iterator steps = ((List) failures.get(s)).iterator();

						while (steps.hasNext()) {
							ProgressStep2 ps = (ProgressStep2) steps.next();

							report.append(SnapshotChooser.stringTable[12] + ps.getName() + "\n");
						}
					}
					this.logger.warn(SnapshotChooser.stringTable[11] + report.toString());
					((TooltipComponent) this.getDialog()).showMessage(
									SnapshotMessages.PageInfoLevel.MEDIATORS_FAILED_SAVING, report.toString());
					done = counter == 0;
				}
				if (!done && event.getStatus().equals(SnapshotEvent.Status.SNAPSHOT_SAVING_FAILED)) {
					this.logger.error(SnapshotChooser.stringTable[13]);
					((TooltipComponent) this.getDialog()).showMessage(
									SnapshotMessages.PageInfoLevel.SAVING_FAILED, null);
					done = counter == 0;
				}
				if (!done && event.getStatus().equals(SnapshotEvent.Status.SNAPSHOT_COPYING_FAILED)) {
					this.logger.error(SnapshotChooser.stringTable[7]);
					((TooltipComponent) this.getDialog()).showMessage(
									SnapshotMessages.PageInfoLevel.COPYING_FAILED, null);
					done = counter == 0;
				}
				if (!done) {
					this.logger.debug(SnapshotChooser.stringTable[9]);
					if (counter != 0) {
						this.logger.debug(SnapshotChooser.stringTable[14]);
					}
				}
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}

		try {
			// Only SUCCESS re-enables the close action that performSave disabled.
			if (event.getStatus().equals(SnapshotEvent.Status.SUCCESS)) {
				this.progressDialog.getCloseAction().setEnabled(true);
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}

	@Override
	public void processEvent(EventObject event) {
	}

	/**
	 * The list is held as given, not copied; performSave filters it by isSelected at save time.
	 */
	public void setIncludedItems(List<SnapshotModule> includedItems) {
		this.includedItems = includedItems;
	}

	public List<SnapshotModule> getIncludedItems() {
		return this.includedItems;
	}

	public boolean isSaved() {
		return this.saved;
	}

	/**
	 * Needs performSave to have created the progress dialog; before that it throws
	 * NullPointerException.
	 */
	public boolean isProgressDone() {
		return this.progressDialog.getModel().isFinished();
	}
}
