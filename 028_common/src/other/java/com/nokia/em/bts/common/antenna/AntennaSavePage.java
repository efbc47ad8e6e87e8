/*
 * Runs the save step of the antenna wizard around an AntennaSaveView, giving the view the panel's
 * site id, settings and result arrays and exporting a table to the session's output stream. When
 * the panel does not allow tilt, onShown locks the session and starts a progress shower plus a
 * SaveWaitTask. That task later calls callOnShown to finish the base display. The saving field is
 * shared with SaveWaitTask, which polls it.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.save.TableExporter;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.util.concurrency.BackgroundWorker;
import org.apache.log4j.Logger;

public class AntennaSavePage extends AntennaBasePage {

	AntennaCalibrationPanel settings;

	AntennaSession session;

	AntennaSaveView saveView;

	boolean saving;

	private Translator resources;

	private static final int STATE_SAVING = 2;

	private static final int STATE_DONE = 3;

	private static final String[] STRINGS;

	// XOR-decodes the string constants
	static {
		String[] strings = new String[2];
		String[] encoded = { "", "" };

		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 5) {
					case 0:
						key = 127;
						break;
					case 1:
						key = 127;
						break;
					case 2:
						key = 107;
						break;
					case 3:
						key = 10;
						break;
					default:
						key = 27;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			} while (++i < chars.length);
			strings[n] = new String(chars).intern();
		}

		STRINGS = strings;
	}

	public AntennaSavePage(AntennaCalibrationPanel settings,
						   AntennaSession session) {

		super(settings);

		this.settings = settings;
		this.session = session;
		this.resources = TranslatorFactory.getInstance().getTranslator(((Object)this).getClass());

		saveView = new AntennaSaveView(this, session);
		addPage(saveView);
	}

	protected final void setSaving(boolean saving) {

		this.saving = true;
		saveView.showSaving(saving);
	}

	@Override
	protected final boolean canGoNext() {

		return true;
	}

	@Override
	protected final void onShown() {

		// Otherwise the base onShown runs at once, and only Start and Done are turned off.
		if (!settings.isTiltAllowed()) {

			session.setInteractive(false);
			session.setStartEnabled(false);
			session.setDoneEnabled(false);

			BackgroundWorker shower = new ProgressShower(this);
			shower.execute();

			BackgroundWorker saver = new SaveWaitTask(this, shower);
			saver.execute();

			return;
		}

		super.onShown();
		session.setStartEnabled(false);
		session.setDoneEnabled(false);
	}

	/**
	 * Lets SaveWaitTask run the base onShown once waiting ends, since onShown itself is overridden
	 * here.
	 */
	final void callOnShown() {

		super.onShown();
	}

	@Override
	protected final boolean canGoBack() {

		onReset();
		session.setInteractive(true);
		return true;
	}

	protected final boolean allFieldsValid() {

		// Only the first getSectorCount entries are checked, and each must equal 5; with 3 sectors
		// and results {5,5,4} it returns false.
		int expected = settings.getSectorCount();
		int[] result = getFieldStatus();

		for (int i = 0; i < expected; i++) {

			if (result[i] != 5) {
				return false;
			}
		}

		return true;
	}

	protected final String getDeviceName() {

		return settings.getSiteId();
	}

	protected final String getNetworkAddress() {

		// Indexes 2 and 3 of the panel's settings array hold network and gateway, the same layout
		// AntennaSettingsPage writes.
		return settings.getSettings()[2];
	}

	protected final String getGatewayAddress() {

		return settings.getSettings()[3];
	}

	protected String[][] getSettingsTable() {

		return settings.getSectorTable();
	}

	protected int[] getStatusCodes() {

		return settings.getFirstResults();
	}

	protected int[] getFieldStatus() {

		return settings.getSecondResults();
	}

	protected final AntennaCalibrationPanel getSettings() {

		return settings;
	}

	protected final void saveToFile(String fileName, String fileTitle) {

		ExportListener listener = new ExportListener(this, fileName);

		try {
			// With a null title nothing is exported and the listener goes unused; any exception
			// from the export is logged, not rethrown.
			if (fileTitle != null) {

				TableExporter exporter = new TableExporter(this, session.getOutputStream(), listener, resources.translate(STRINGS[0]), fileTitle);
				exporter.startExport();
			}
		} catch (Exception e) {
			Logger.getLogger(AntennaSavePage.class).error(STRINGS[1]);
		}
	}
}
