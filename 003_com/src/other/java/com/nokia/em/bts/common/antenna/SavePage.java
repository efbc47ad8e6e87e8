/*
 * Saves an antenna tilt process from inside the wizard. If the model is not yet saved, prepare
 * disables the navigation buttons and starts a ProgressShowerTask together with a SaveWaitTask.
 * That wait task asks the model to save and polls the finished flag, which startSave sets, and it
 * then calls completeSave to run the base prepare. Once saved, prepare runs the base prepare
 * directly and keeps next and finish disabled. The SaveController reads model data through this
 * page, and saveTo exports a table in the background.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.save.TableExporter;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.util.concurrency.BackgroundTask;
import org.apache.log4j.Logger;

public class SavePage
    extends AntennaPage
{
	public SavePage(AntennaTiltProcess model, AntennaView view)
	{
		super(model);
		this.model = model;
		this.view = view;
		this.localizer = TranslatorFactory.getInstance().getBundle(getClass());
		saver = new SaveController(this, view);
		attachView(saver);
	}

	/**
	 * Raising finished ends the polling loop in SaveWaitTask on its next check. That task clears
	 * the flag first, so this must come after the task has started waiting.
	 */
	protected final void startSave(final boolean closeAlways)
	{
		finished = true;
		saver.save(closeAlways);
	}

	@Override
	protected final void prepare()
	{
		if (!model.isSaved()) {
			view.setBackEnabled(false);
			view.setNextEnabled(false);
			view.setFinishEnabled(false);

			final BackgroundTask showTask = new ProgressShowerTask(this);
			showTask.start();
			final SaveWaitTask waitTask = new SaveWaitTask(this, showTask);
			waitTask.start();
			// In mode 0 the page returns here with its buttons disabled, and SaveWaitTask finishes
			// the preparation later through completeSave.
			if (AntennaConnectController.mode == 0) {
				return;
			}
		}

		super.prepare();
		view.setNextEnabled(false);
		view.setFinishEnabled(false);
	}

	/**
	 * Runs only the base prepare and skips the saved check, so the save tasks are not started
	 * again.
	 */
	final void completeSave()
	{
		super.prepare();
	}

	@Override
	protected final boolean apply()
	{
		return true;
	}

	/**
	 * True only when each of the first count states equals 5. A non-zero mode checks only the
	 * first one. For example, states {5,5,3} with count 3 gives false, and count 0 gives true.
	 */
	protected final boolean areStatesOk()
	{
		final int mode = AntennaConnectController.mode;
		final int minState = 5;
		final int count = model.getAntennaCount();
		final int[] states = getStates();
		for (int i = 0; i < count; i++) {
			if (states[i] != minState) {
				return false;
			}
			if (mode != 0) {
				break;
			}
		}

		return true;
	}

	protected final String getLabel()
	{
		return model.getLabel();
	}

	protected final String getSubtitle()
	{
		return model.getProperties()[2];
	}

	protected final String getHint()
	{
		return model.getProperties()[3];
	}

	protected String[][] getValueTable()
	{
		return model.getValueTable();
	}

	protected int[] getLimits()
	{
		return model.getLimits();
	}

	protected int[] getStates()
	{
		return model.getStates();
	}

	protected final AntennaTiltProcess getModel()
	{
		return model;
	}

	@Override
	protected final boolean proceed()
	{
		resetPage();
		view.setBackEnabled(true);
		return true;
	}

	/**
	 * The export runs only when viewName is non-null. fileName reaches only the listener.
	 * Exceptions thrown while building or starting the exporter are logged and not passed on.
	 */
	protected final void saveTo(final String fileName, final String viewName)
	{
		final SaveFileListener listener = new SaveFileListener(this, fileName);

		try {
			if (viewName != null) {
				final TableExporter exporter = new TableExporter(this, view.getParentComponent(), listener,
					localizer.getString(strings[0]), viewName);
				exporter.startInBackground();
			}
		} catch (Exception exc) {
			Logger.getLogger(SavePage.class).error(strings[1]);
		}
	}

	AntennaTiltProcess model;
	AntennaView view;
	SaveController saver;
	private MessageBundle localizer;
	/**
	 * Shared with SaveWaitTask, which clears it and then polls it.
	 */
	boolean finished;

	private static final int INDEX_2 = 2;
	private static final int INDEX_3 = 3;

	private static final String[] strings;

	static {
		strings = new String[] { decode(""), decode("") };
	}

	// Strings are stored masked with a repeating five-value XOR key.
	private static String decode(final String encoded)
	{
		final char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			final int key;
			switch (index % 5) {
				case 0:
					key = 82;
					break;
				case 1:
					key = 45;
					break;
				case 2:
					key = 10;
					break;
				case 3:
					key = 19;
					break;
				default:
					key = 121;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
