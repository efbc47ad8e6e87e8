package com.nokia.em.poseidon.frameworks.hmvc;

import com.nokia.em.poseidon.util.LoggerWrapper;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.poseidon.util.PSettings;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A convenient abstract base implementation of the Application interface.
 * <p>
 * Most of the important behaviors are already implemented in this class. 
 *
 */

public abstract class ApplicationBase implements Application {

	private static final String[] emptyArgs = new String[] {};
	private PSettings settings;
	private PCmdLineParams cmdLineParams;
	private Controller mainController;
	private String appName;

	/**
	 * Constructs an ApplicationBase instance with an empty application name and
	 * without any command line parameters.
	 */
	public ApplicationBase() {
		this(emptyArgs, "");
	}

	/**
	 * Constructs an ApplicationBase instance with the given application name
	 * and without any command line parameters.
	 * 
	 * @param name The name of the application.
	 */
	public ApplicationBase(final String name) {
		this(emptyArgs, name);
	}

	/**
	 * Constructs an ApplicationBase instance with given command line parameters
	 * and an empty application name.
	 * 
	 * @param args The command line parameters.
	 */
	public ApplicationBase(final String[] args) {
		this(new PCmdLineParams(args), "");
	}

	/**
	 * Constructs an ApplicationBase instance with given command line parameters
	 * and the application name.
	 * 
	 * @param args The command line parameters.
	 * @param name The application name.
	 */
	public ApplicationBase(final String[] args, final String name) {
		this(new PCmdLineParams(args), name);
	}

	/**
	 * Constructs an ApplicationBase instance with given command line parameters
	 * and the application name.
	 * 
	 * @param cmdLineParams Command line parameters.
	 * @param appName Name of this application.
	 */
	public ApplicationBase(final PCmdLineParams cmdLineParams,
			final String appName) {
		this.cmdLineParams = cmdLineParams;
		this.appName = appName;
		initApplication();
	}

	/**
	 * Initializes an instance of this class with default settings.
	 */
	protected void initApplication() {
		InputStream stream = null;
		String settingsFile = getName() + "";
		try {
			stream = new BufferedInputStream(new FileInputStream(settingsFile));
			getSettings().load(stream);
		} catch (Throwable t) {
			LoggerWrapper.getLogger().info(
					"" + settingsFile
							+ "");
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					LoggerWrapper.getLogger().warn(
							"", e);
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public PSettings getSettings() {
		if (settings == null) {
			settings = PSettings.getInstance(getName());
		}
		return settings;
	}

	/**
	 * Sets new settings to the application.
	 * 
	 * @param settings New settings to use.
	 */
	public void setSettings(final PSettings settings) {
		this.settings = settings;
	}

	/**
	 * {@inheritDoc}
	 */
	public PCmdLineParams getParameters() {
		return cmdLineParams;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getName() {
		return this.appName;
	}

	/**
	 * {@inheritDoc}
	 */
	public void mainControllerDestroyedNotify() {
		try {
			getSettings().save();
		} catch (Throwable t) {
			LoggerWrapper.getLogger().error(
					"", t);
		}
		ApplicationStarter.getInstance().removeApp(this);
	}

    /**
     * {@inheritDoc}
     */
	public void mainControllerHiddenNotify() {
		// NO OP
	}

    /**
     * {@inheritDoc}
     */
	public void mainControllerShownNotify() {
		// NO OP
	}

    /**
     * {@inheritDoc}
     */
	public void setMainController(final Controller mainController) {
		this.mainController = mainController;
	}

    /**
     * {@inheritDoc}
     */
	public Controller getMainController() {
		return this.mainController;
	}

    /**
     * {@inheritDoc}
     */
	public boolean closeRequest() {
		return true;
	}
}
