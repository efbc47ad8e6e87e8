/*
 * Fetches the media sizes of the dialog's selected printer in the background and fills the paper
 * size combo when the task finishes. Any failure from get() yields an empty list, so setPaperSizes
 * clears and disables the combo rather than keeping stale sizes.
 */
package com.jalsalor.widgets.print;

import com.jalsalor.widgets.util.BackgroundTask;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.print.attribute.standard.Media;

/**
* Loads paper sizes in the background.
 */
class PaperSizeLoader extends BackgroundTask<List<Media>>
{
	final PrintSettingsDialog dialog;

	PaperSizeLoader(final PrintSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected List<Media> doInBackground()
	{
		return Arrays.asList(this.dialog.printController.getMediaSizes(this.dialog.getSelectedPrinter()));
	}

	@Override
	protected void done()
	{
		List<Media> sizes = null;
		try {
			sizes = this.get();
			this.dialog.setPaperSizes(sizes);
		}
		catch (Exception e) {
			this.dialog.setPaperSizes(Collections.emptyList());
		}
	}
}
