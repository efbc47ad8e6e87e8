package com.nokia.widgets.print;

import com.nokia.widgets.util.BackgroundTask;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.print.attribute.standard.Media;

/**
 * Obtains the list of trays on a given printer,
 * and populates the tray combo box with the values.
 */
class TrayListTask
	extends BackgroundTask<List<Media>>
{
	final PrintDialog dialog;

	TrayListTask(PrintDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected List<Media> compute()
	{
		return Arrays.asList(dialog.printJob.getTrays(dialog.getSelectedService()));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void finished()
	{
		try
		{
			dialog.setTrays(get());
		}
		catch (Exception e)
		{
			dialog.setTrays(Collections.<Media>emptyList());
		}
	}
}
