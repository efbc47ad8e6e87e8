/*
 * Gathers four text values about the printer selected in the dialog in compute, then in finished
 * passes them to the dialog's labels, or shows the dialog's default labels if getting the result
 * throws.
 */
package com.nokia.widgets.print;

import com.nokia.laf.util.LafPaintUtil;
import com.nokia.widgets.util.BackgroundTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Obtains information about the selected printer.
 */
class PrinterInfoTask
	extends BackgroundTask<List<String>>
{
	final PrintDialog dialog;

	PrinterInfoTask(PrintDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected List<String> compute()
	{
		int d = PrintDialog.launchCount;
		List<String> props = new ArrayList<String>();
		// The order must match setLabels, which reads index 0 as status, 1 as type, 2 as location
		// and 3 as comment.
		props.add(dialog.printJob.getStatus(dialog.getSelectedService()));
		props.add(dialog.printJob.getType(dialog.getSelectedService()));
		props.add(dialog.printJob.getLocation(dialog.getSelectedService()));
		props.add(dialog.printJob.getComment(dialog.getSelectedService()));
		if (d != 0)  LafPaintUtil.counter++;
		return props;	
	}

	@Override
	protected void finished()
	{
		try
		{
			dialog.setLabels(get());
		}
		catch (Exception e)
		{
			dialog.setDefaultLabels();
		}

	}
}
