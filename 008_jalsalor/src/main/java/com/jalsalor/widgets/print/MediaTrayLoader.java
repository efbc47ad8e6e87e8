/*
 * Fetches the media trays of the dialog's selected printer in the background and fills the tray
 * combo when the task finishes; if get() fails, an empty list is passed, which leaves the combo
 * cleared and disabled.
 */
package com.jalsalor.widgets.print;

import com.jalsalor.widgets.util.BackgroundTask;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.print.attribute.standard.Media;

/**
* Loads trays in the background.
 */
class MediaTrayLoader extends BackgroundTask<List<Media>>
{
	final PrintSettingsDialog dialog;

	MediaTrayLoader(final PrintSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected List<Media> doInBackground()
	{
		// A null array from the helper makes Arrays.asList throw here, and get() reports that
		// failure to done().
		return Arrays.asList(this.dialog.printController.getMediaTrays(dialog.getSelectedPrinter()));
	}

	@Override
	protected void done() {
		List<Media> trays = null;
		try {
			trays = this.get();
			this.dialog.setTrays(trays);
		} catch (Exception e) {
			this.dialog.setTrays(Collections.emptyList());
		}
	}
}
