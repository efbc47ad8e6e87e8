/*
 * Runnable, queued by ProgressBarPanel.scheduleUpdate, that copies the panel's model into its
 * widgets on the event dispatch thread. In compact mode it refreshes state and status text.
 * Otherwise it pushes either an indeterminate look or the model's range, value and painted string
 * into the bar. After either path it syncs the enabled flag and repaints. It reads and writes the
 * panel's fields directly, so it relies on buildView having set model and progressBar.
 */
package com.nokia.widgets.progress.views;

class ProgressUpdater implements Runnable {
	final ProgressBarPanel panel;
	private static final String[] keys;

	ProgressUpdater(ProgressBarPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		// With skipRest false, each branch below leaves the labeled block after its work; with it
		// set, control falls through into the later branches.
		boolean skipRest = ProgressBarView.skipRest;

		update: {
			if (this.panel.model.isCompact()) {
				this.panel.updateState();

				// The text copy is skipped when statusLabel or model is missing, but the enabled
				// sync and repaint after the block still run.
				if ((this.panel.statusLabel == null) || (this.panel.model == null)) {
					break update;
				}

				this.panel.statusLabel.setText(this.panel.model
						.getText());

				if (!skipRest) {
					break update;
				}
			}

			// An indeterminate model spins the bar only in state 0; states 2 and 3 pin the bar to
			// its minimum, and any other state to its maximum.
			if (this.panel.model.isIndeterminate()) {
				this.panel.progressBar
						.setIndeterminate(this.panel.model.getState() == 0);

				this.panel.progressBar.setStringPainted(this.panel.model
						.isStringPainted());

				this.panel.progressBar.setString(this.panel.model
						.getText());

				this.panel.progressBar.putClientProperty(keys[1],
						Boolean.valueOf(this.panel.model
								.isStringPaintedOnTrack()));

				if ((this.panel.model.getState() == 2)
						|| (this.panel.model.getState() == 3)) {
					this.panel.progressBar
							.setValue(this.panel.progressBar.getMinimum());

					if (!skipRest) {
						break update;
					}
				}

				this.panel.progressBar.setValue(this.panel.progressBar
						.getMaximum());

				if (!skipRest) {
					break update;
				}
			}

			this.panel.progressBar
					.putClientProperty(keys[0],
							Boolean.valueOf(this.panel.model
									.isStringPaintedOnTrack()));

			// Minimum and maximum are set before the value, so the bar clamps the value against
			// the new range.
			int min = this.panel.model.getMinimum();
			int max = this.panel.model.getMaximum();
			int current = this.panel.model.getValue();

			this.panel.progressBar.setMinimum(min);
			this.panel.progressBar.setMaximum(max);
			this.panel.progressBar.setValue(current);

			this.panel.progressBar.setStringPainted(this.panel.model
					.isStringPainted());

			if (this.panel.model.isStringPainted()) {
				String string = this.panel.model.getText();

				if ((string == null) || (string.length() == 0)) {
					// Falls back to a whole percent that ignores the minimum: current 30 and max
					// 120 give 30 / 120 = 0.25, times 100 = 25, shown as "25"; the int cast
					// truncates toward zero.
					string = String.valueOf((int) ((float) current / max * 100.0F)) + "";
				}

				this.panel.progressBar.setString(string);
			}
		}

		if (this.panel.model != null) {
			// State 2 disables the panel; setEnabled ignores calls that leave the flag unchanged.
			this.panel.setEnabled(this.panel.model.getState() != 2);
		}

		this.panel.repaint();
	}

	static {
		// Runs once at class load; run uses keys[0] and keys[1] as client-property names.
		String[] values = { "", "" };
		String[] arrayOfString = new String[values.length];

		// each entry is XOR-decoded with a five-value rolling key; the first character is always processed
		for (int valueIndex = 0; valueIndex < values.length; valueIndex++) {
			char[] data = values[valueIndex].toCharArray();
			int variableIndex = 0;

			do {
				int mask;
				switch (variableIndex % 5) {
				case 0:
					mask = 6;
					break;
				case 1:
					mask = 124;
					break;
				case 2:
					mask = 49;
					break;
				case 3:
					mask = 9;
					break;
				default:
					mask = 39;
					break;
				}
				data[variableIndex] = ((char) (data[variableIndex] ^ mask));

				variableIndex++;
			} while (variableIndex < data.length);

			arrayOfString[valueIndex] = new String(data).intern();
		}

		keys = arrayOfString;
	}
}
