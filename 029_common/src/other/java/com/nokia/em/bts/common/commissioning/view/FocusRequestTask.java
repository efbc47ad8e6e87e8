package com.nokia.em.bts.common.commissioning.view;

/**
 * Set initial focus to some more relevant field
 */
class FocusRequestTask implements Runnable
{
	final AisgMhaSettingsView owner;

	FocusRequestTask(AisgMhaSettingsView view)
	{
		owner = view;
	}

	@Override
	public void run()
	{
		final boolean MUTATION = CommissioningBalloonPanel.MUTATION;
		// initially request focus on any of the editable fields
		if (owner.gainField.isEnabled()
		        && owner.gainField.needsInput()) 
		{
			owner.gainField.requestFocusInWindow();
			if(!MUTATION)
			{
				return;
			}
		}
		if (owner.alarmThresholdField != null
		        && owner.alarmThresholdField.isEnabled()
		        && owner.alarmThresholdField.needsInput())
		{
			owner.alarmThresholdField.requestFocusInWindow();
		}
	}
}
