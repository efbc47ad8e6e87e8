package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

class TestRunTask extends BackgroundTask
{
	/**
	 * Constructor
	 *
	 * @param owner Controller to delegate work to
	 */
	TestRunTask(TestRunController owner)
	{
		super();
		this.owner = owner;
	}

	/**
	 * Execute the check. This is done in the thread created by the {@link BackgroundTask}.
	 */
	public Object construct()
	{
		owner.fireEvent(0);
		owner.runCabinetTest();

		return Boolean.TRUE;
	}

	/**
     * Called when the check has finished. Shows the result dialog or an error message.
     */
    public void finished()
    {
		owner.fireEvent(1);

		if (FactoryMode.getInstance().getCurrentSession().isDetached())
			return;

		boolean resultsAvailable = owner.model.isBusy();

        if (owner.active)
        {
            if (resultsAvailable) owner.getTestView().showDialog();
            owner.active = false;
			return;
        }

		if (owner.resultsReady)
		{
			owner.getTestView().showDialog();
			return;
		}

		// No results to show: tell the user
		Dialogs.showError(owner.getTestView(),
				owner.strings.getString(TEXT[0]),
				owner.strings.getString(TEXT[2]),
				owner.strings.getString(TEXT[1]), null);
	}

    /** Decoded texts of this class */
    private static final String[] TEXT;

    static
    {
        String[] encoded = { "", "", "" };
        int[] key = { 125, 60, 7, 105, 74 };
        TEXT = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            TEXT[i] = TestRunController.decode(encoded[i], key);
        }
    }

	private final TestRunController owner;
}
