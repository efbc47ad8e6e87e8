/*
 * Copies a panel's ProgressModel into its Swing widgets on the event dispatch thread, then
 * re-derives the panel's enabled state and repaints. It reads the panel's package-visible fields
 * directly and calls back into ProgressBarPanel.updateProgress and setEnabled.
 */
package com.nokia.widgets.progress.views;

class ProgressUpdater implements Runnable
{
	final ProgressBarPanel panel;

	ProgressUpdater(ProgressBarPanel panel)
	{
		this.panel = panel;

	}

	@Override
	public void run()
	{
		boolean macBundle = BaseProgressView.macBundle;

		// The labeled block lets each layout case break out to the shared enabling and repaint
		// steps at the end.
		update: {
			if (panel.model.isLabelLayout()) {
				panel.updateProgress();
				// Outside macBundle, the label layout stops after setting the message text and
				// leaves bar values to updateProgress.
				if (panel.label == null || panel.model == null) {
					break update;
				}
				panel.label.setText(panel.model.getMessage());
				if (!macBundle) {
					break update;
				}
			}
			// An indeterminate model animates only in state 0. States 2 and 3 set the value to the
			// bar minimum, and the other states fill it to the maximum.
			if (panel.model.isIndeterminate()) {
				panel.progressBar.setIndeterminate(panel.model.getState() == 0);
				panel.progressBar.setStringPainted(panel.model.isStringPainted());
				panel.progressBar.setString(panel.model.getMessage());
				panel.progressBar.putClientProperty(ProgressUpdater.STRINGS[1], panel.model.getPropertyValue());

				if (panel.model.getState() == 2 || panel.model.getState() == 3) {
					panel.progressBar.setValue(panel.progressBar.getMinimum());
					if (!macBundle) {
						break update;
					}
				}

				panel.progressBar.setValue(panel.progressBar.getMaximum());
				if (!macBundle) {
					break update;
				}
			}
			// Not an indeterminate progress bar
			panel.progressBar.putClientProperty(ProgressUpdater.STRINGS[0], panel.model.getPropertyValue());
			// For a determinate model, the range and value are copied straight from the model.
			int min = panel.model.getMinimum();
			int max = panel.model.getMaximum();
			int value = panel.model.getValue();

			panel.progressBar.setMinimum(min);
			panel.progressBar.setMaximum(max);
			panel.progressBar.setValue(value);

			panel.progressBar.setStringPainted(panel.model.isStringPainted());

			if (panel.model.isStringPainted()) {
				String message = panel.model.getMessage();
				if (message == null || message.length() == 0) {
					// Fall back to the percentage of the maximum
					float ratePercent = (float) value / (float) max * 100;
					// Truncated percentage of value over max: value 30 with max 120 gives 25.0 and
					// the text 25. A max of 0 makes the float division infinite or NaN, which the
					// int cast turns into Integer.MAX_VALUE, Integer.MIN_VALUE or 0.
					message = String.valueOf((int) ratePercent) + "";
				}
				panel.progressBar.setString(message);
			}
		}

		// Reflect the model state in the enabled state of the panel
		if (panel.model != null) {
			// State 2 disables the panel and its children; setEnabled returns early when nothing
			// changes.
			panel.setEnabled(panel.model.getState() != 2);
		}

		panel.repaint();
	}

	private static final String[] STRINGS;

	static
	{
		String[] decryptedStrings = new String[2];
		decryptedStrings[0] = decrypt("");
		decryptedStrings[1] = decrypt("");
		STRINGS = decryptedStrings;
	}

	// XORs each character with a key chosen by its position; the first character is always processed
	private static String decrypt(String encoded)
	{
		// Uses the same position-cycled XOR as ProgressBarPanel but a different five-key cycle;
		// for example, index 5 gives 5 % 5 = 0 and key 119.
		char[] cs = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 119;
				break;
			case 1:
				key = 93;
				break;
			case 2:
				key = 58;
				break;
			case 3:
				key = 16;
				break;
			default:
				key = 7;
				break;
			}
			cs[index] = (char) (cs[index] ^ key);
			index++;
		} while (index < cs.length);
		return new String(cs).intern();
	}

}
