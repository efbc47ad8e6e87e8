/*
 * Wizard page that connects an antenna tilt task and shows it through an AntennaConnectView. When
 * the task's secondary mode is off, showPage locks the navigation buttons and starts two
 * background tasks. LoadTask prepares and then updates the view. WaitTask runs the task's finish
 * step and polls until confirm() sets the shared confirmed flag, then cancels LoadTask and shows
 * the page through startBase. The other methods pass task data to the view and export report text.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.save.TableTextExporter;
import com.nokia.em.poseidon.frameworks.i18n.I18nProvider;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.util.concurrency.BackgroundTask;
import org.apache.log4j.Logger;

public class AntennaConnectPage extends ModelPage {

	public AntennaConnectPage(AntennaTiltTask task, AntennaPanelData panel) {

		super(task);
		this.task = task;
		this.panel = panel;
		messages = I18nProvider.getInstance().getMessages(getClass());
		page = new AntennaConnectView(this, panel);
		addView(page);
	}

	/**
	 * Setting confirmed ends WaitTask's once-a-second polling loop, and the flag is also passed on
	 * to the view.
	 */
	protected final void confirm(boolean flag) {

		confirmed = true;
		page.confirm(flag);
	}

	@Override
	protected final boolean canAdvance() {

		return true;
	}

	@Override
	protected final void showPage() {

		if (!task.isSecondaryEnabled()) {
			panel.setBackEnabled(false);
			panel.setNextEnabled(false);
			panel.setFinishEnabled(false);
			BackgroundTask loadTask = new LoadTask(this);
			loadTask.start();
			new WaitTask(this, loadTask).start();
			// With controlFlag 0, WaitTask.finished shows the page later through startBase;
			// otherwise the page is also shown right away below.
			if (AntennaConnectController.controlFlag == 0) {
				return;
			}
		}
		super.showPage();
		panel.setNextEnabled(false);
		panel.setFinishEnabled(false);
	}

	final void startBase() {

		super.showPage();
	}

	/**
	 * Returns true when each of the first getCount() retry states is 5, so a count of 0 gives
	 * true; with a nonzero controlFlag only the first state is checked.
	 */
	protected final boolean allReady() {

		int flag = AntennaConnectController.controlFlag;
		int i = task.getCount();
		int ai[] = getRetry();
		boolean flag1 = true;
		for (int j = 0; j < i; j++) {
			if (ai[j] != 5) {
				flag1 = false;
				break;
			}
			if (flag != 0) {
				break;
			}
		}

		return flag1;
	}

	@Override
	protected final boolean canGoBack() {

		reset();
		panel.setBackEnabled(true);
		return true;
	}

	protected final String getTitle() {

		return task.getAntennaName();
	}

	protected final String getDetailTwo() {

		return task.getDetails()[2];
	}

	protected final String getDetailThree() {

		return task.getDetails()[3];
	}

	protected String[][] getTable() {

		return task.getTiltTable();
	}

	protected int[] getBlockedStates() {

		return task.getBlockedStates();
	}

	protected int[] getRetry() {

		return task.getRetryStates();
	}

	protected final AntennaTiltTask getTask() {

		return task;
	}

	/**
	 * Wraps s in a one-cell ReportModel and exports it only when the target s1 is not null; any
	 * exception is logged, not thrown.
	 */
	protected final void exportReport(String s, String s1) {

		ReportModel tablemodel = new ReportModel(this, s);
		try {
			if (s1 != null) {
				(new TableTextExporter(this, panel.getOwnerWindow(), tablemodel, messages
						.getString(strings[1]), s1)).export();
			}
		} catch (Exception _ex) {
			Logger.getLogger(AntennaConnectPage.class).error(
					strings[0]);
		}
	}

	AntennaTiltTask task;
	AntennaPanelData panel;
	AntennaConnectView page;
	private MessageBundle messages;
	boolean confirmed;
	private static final int VALUE_TWO = 2;
	private static final int VALUE_THREE = 3;
	private static final String strings[];

	// decode the string table
	static {
		String as[] = new String[2];
		String encoded[] = { "", "" };
		for (int i = 0; i < encoded.length; i++) {
			char ac[] = encoded[i].toCharArray();
			int k = 0;
			int l = ac.length;
			do {
				ac[k] = (char) (ac[k] ^ (k % 5 == 0 ? 14
						: k % 5 == 1 ? 73 : k % 5 == 2 ? 103
								: k % 5 == 3 ? 17 : 9));
				k++;
			} while (k < l);
			as[i] = (new String(ac)).intern();
		}
		strings = as;
	}
}
