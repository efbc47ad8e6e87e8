/*
 * Starts the change-mode scenario through one shared instance and reports its progress as events.
 * execute gets the scenario from the scenario manager with this instance as its listener, starts
 * it and posts a start event. The scenario then calls changeSuccessful or changeFailed. Success
 * only clears the scenario, so isExecuted stays true and later execute calls do nothing until
 * setExecuted(false). Failure also resets the flag and shows an error dialog, so execute can run
 * again.
 */
package com.nokia.em.bts.gui.common.core;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ChangeModeListener;
import com.nokia.em.bts.gui.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

public class ChangeModeHandler implements ChangeModeListener
{
	private static ChangeModeHandler singleton = null;
	private boolean isExecuted = false;
	private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

	private Scenario myScenario;

	private ChangeModeHandler()
	{

	}

	public synchronized static ChangeModeHandler getInstance()
	{
		if (singleton == null)
		{
			singleton = new ChangeModeHandler();
		}
		return singleton;
	}

	public void execute()
	{
		// Both checks must pass: a running scenario or an earlier success blocks a new start.
		if (myScenario == null && !isExecuted())
		{
			myScenario = ManagerBundle.getScenarioManager().getChangeModeScenario(getInstance());
			myScenario.execute();
			StaticInfo.addEvent(myRB.getString("MasterMode.ChangeStartEvent_Text"), null, true);
			isExecuted = true;
		}
	}

	public boolean isExecuted()
	{
		return isExecuted;
	}

	public void setExecuted(boolean isExecuted)
	{
		this.isExecuted = isExecuted;
	}

	public void changeSuccessful()
	{
		StaticInfo.addEvent(myRB.getString("MasterMode.ChangeSuccesfulEvent_Text"), null, true);
		myScenario = null;
	}

	public void changeFailed(int x)
	{
		StaticInfo.addEvent(myRB.getString("MasterMode.ChangeFailedEvent_Text"), null, true);
		setExecuted(false);
		myScenario = null;
		showMasterModeFailedMessage();
	}

	private void showMasterModeFailedMessage()
	{
		String title = myRB.getString("FSMModeFailedTitle_Text");
		String headline = myRB.getString("FSMModeFailedHeadline_Text");
		String text = myRB.getString("FSMModeFailedMessage_Text");
		StaticDialogs.getErrorDialog(title, headline, text, null);
	}
}
