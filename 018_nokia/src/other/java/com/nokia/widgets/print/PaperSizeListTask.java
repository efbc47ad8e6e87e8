package com.nokia.widgets.print;

import com.nokia.widgets.util.BackgroundTask;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.print.attribute.standard.Media;

/**
 * Obtains the list of physical paper sizes on a given printer,
 * and populates the paper combo box with the values.
 */
class PaperSizeListTask
	extends BackgroundTask<List<Media>>
{
	final PrintDialog dialog;

	PaperSizeListTask(PrintDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected List<Media> compute()
	{
		return Arrays.asList(dialog.printJob.getPaperSizes(dialog.getSelectedService()));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void finished()
	{
		try
		{
			dialog.setPaperSizes(get());
		}
		catch (Exception e)
		{
			dialog.setPaperSizes(Collections.<Media>emptyList());
		}
	}
}
