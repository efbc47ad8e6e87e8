/*
 * Runs when a reply wait times out: a negative timeoutCount is stepped up and, with state 0, the
 * timeout is ignored; otherwise the count is cleared, error 68 is reported and isFinished cancels
 * the download.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimeoutHandler implements ActionListener
{
	TimeoutHandler(TechLogFileDownload techLogFileDownload) {
		this.techLogFileDownload = techLogFileDownload;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (techLogFileDownload.timeoutCount < 0)
		{
			++techLogFileDownload.timeoutCount;

			if (TechLogScenario.state == 0)
					return;
		}

		techLogFileDownload.timeoutCount = 0;
		techLogFileDownload.listener.onError(68);

		techLogFileDownload.isFinished();
	}

	final TechLogFileDownload techLogFileDownload;
}
