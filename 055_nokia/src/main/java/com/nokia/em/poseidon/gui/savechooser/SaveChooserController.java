/*
 * Controller that runs a save-file dialog through SaveChooserView and remembers, in settings under
 * the model's key, the folder of the last accepted file. It registers itself with the runtime when
 * constructed, and destroy, also triggered by a DialogCloseEvent, removes it again. Most getters
 * forward model values so the view can configure itself.
 */
package com.nokia.em.poseidon.gui.savechooser;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.event.EventProcessor;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.gui.common.events.DialogCloseEvent;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.File;
import java.util.EventObject;

import org.apache.log4j.Logger;

public class SaveChooserController extends ControllerBase implements
		EventProcessor {
	protected boolean myIsFileSelected = false;
	private SaveChooserModel mySaveChooserModel;
	private Logger myLogger = Logger.getLogger(getClass());

	public SaveChooserController() {
		this(new SaveChooserModel());
	}

	public SaveChooserController(final SaveChooserModel model) {
		mySaveChooserModel = model;
		// Registration pairs with the removeObject call in destroy.
		PoseidonRuntime.getRuntime().addObject(this);
	}

	public void setModel(final SaveChooserModel model) {
		mySaveChooserModel = model;
	}

	@Override
	public SaveChooserModel getModel() {
		return mySaveChooserModel;
	}

	/**
	 * Repeats the dialog until the user cancels, which returns null, or picks a file that passes
	 * both the write-state and disk-space confirmations; a declined confirmation reopens the
	 * dialog. The view must be a SaveChooserView, since every step casts to it.
	 */
	public File selectFile() {
		while (true) {
			if (!((SaveChooserView) myView).requestFile()) {
				return null;
			}

			File file = ((SaveChooserView) myView).getSelectedFile();
			// The view turns this state into a confirmation prompt for the chosen file.
			PFileUtils.FileState state = PFileUtils.canWriteTo(file);
			if (!((SaveChooserView) getView()).confirmFileState(file, state)) {
				continue;
			}

			if (!((SaveChooserView) getView()).confirmDiskSpace(file)) {
				continue;
			}
			// =========================> file was selected
			// => store location and return file
			storeFileLocation(((SaveChooserView) getView()).getSelectedFile());
			return ((SaveChooserView) getView()).getSelectedFile();
		}
	}

	/**
	 * reads the saved value for last used saving path and returns it
	 * 
	 * @return the stored or deduced location for last used saving path
	 */
	protected String restoreFileLocation() {
		// Fallback order is the model's default path, otherwise the view's current directory plus
		// a separator plus the optional default folder, e.g. current directory /home/u with folder
		// "out" gives "/home/u/out"; a stored setting takes precedence over either.
		String folderName = null;
		if (mySaveChooserModel.getDefaultPath() != null) {
			folderName = mySaveChooserModel.getDefaultPath();
		} else {
			folderName = ((SaveChooserView) getView()).getCurrentDirectory()
					.getAbsolutePath()
					+ System.getProperty("file.separator");
			if (mySaveChooserModel.getDefaultFolder() != null) {
				folderName += mySaveChooserModel.getDefaultFolder();
			}
		}
		// A null result from getSettings also lands in this catch, so the computed fallback is
		// returned.
		try {
			return getSettings().get(mySaveChooserModel.getSettingsKey(),
					folderName);
		} catch (Exception ex) {
			myLogger.warn("Cannot store last used saving path."
					+ " Probably PSettings is not set into model"
					+ " and parent controller is not in HMVC Hierarcy", ex);
			return folderName;
		}
	}

	/**
	 * stores the location of the selected file
	 * 
	 * @param fileLocation
	 *            is the location of the saved file
	 */
	protected void storeFileLocation(final File fileLocation) {
		// Stores the parent directory rather than the file itself, and a failure is only logged.
		try {
			getSettings()
					.set(mySaveChooserModel.getSettingsKey(),
							fileLocation.getParent());
		} catch (Exception ex) {
			myLogger.warn("Cannot restore last used saving path."
					+ " Probably PSettings is not set into model"
					+ " and parent controller is not in HMVC Hierarcy", ex);
		}
	}

	/**
	 * Gives the folder the dialog opens in.
	 */
	protected String getFolder() {
		return restoreFileLocation();
	}

	protected String getDefaultFileName() {
		return mySaveChooserModel.getDefaultFileName();
	}

	protected PFileFilter getFileFilter() {
		return mySaveChooserModel.getFileFilter();
	}

	protected String getDialogTitleKey() {
		return mySaveChooserModel.getDialogTitleKey();
	}

	protected String getDialogTitleString() {
		return mySaveChooserModel.getDialogTitle();
	}

	protected SaveChooserFileValidator getFileValidator() {
		return mySaveChooserModel.getFileValidator();
	}

	public boolean getOverwriteQuery() {
		return mySaveChooserModel.getOverwriteQuery();
	}

	/**
	 * This method closes save chooser view, if it is closeable see
	 * {@link SaveChooserView#cancelSelection()}.
	 */
	public void closeSaveChooserView() {
		// Does nothing when no view is set or it is of another type.
		if (myView instanceof SaveChooserView) {
			((SaveChooserView) myView).cancelSelection();
		}
	}

	/**
	 * Prefers the model's settings over the global instance and returns null if obtaining them
	 * throws.
	 */
	private PSettings getSettings() {
		try {
			return mySaveChooserModel.getSettings() != null ? mySaveChooserModel
					.getSettings() : PSettings.getInstance();
		} catch (Exception ex) {
			myLogger.warn("Did not get settings in SaveChooserController."
					+ " Obviously conroller parent is not in HMVC hierarcy", ex);
			return null;
		}
	}

	@Override
	public void destroy() {
		PoseidonRuntime.getRuntime().removeObject(this);
		super.destroy();
	}

	@Override
	public void processEvent(final EventObject event) {
		// Other events are ignored, and a dialog close tears this controller down.
		if (event instanceof DialogCloseEvent) {
			destroy();
		}
	}
}
