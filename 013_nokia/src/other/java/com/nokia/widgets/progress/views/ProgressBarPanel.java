/*
 * Swing panel that shows a progress controller's model, either as a compact row (status text, a
 * small bar or icon, and title and detail labels) or as a full bar with title and detail rows
 * beneath it. buildView reads the model from the controller, builds a layout chosen by isCompact,
 * sets accessible names when a bar exists, then queues a ProgressUpdater. That updater copies
 * model values into the bar and labels and calls back into updateState and setEnabled.
 * progressBar, statusLabel and model are shared with the updater, so buildView must have run
 * before it executes.
 */
package com.nokia.widgets.progress.views;

import com.nokia.widgets.labels.HighlightLabel;
import com.nokia.widgets.layout.MarginLayout;
import com.nokia.widgets.layout.SpacingLayout;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.ProgressModel2;
import com.nokia.widgets.util.LocalizedText;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionListener;

import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ProgressBarPanel extends ProgressBarView implements ActionListener {
	protected JProgressBar progressBar;
	protected JLabel statusLabel;
	protected ProgressModel2 model;
	/**
	 * Strings filled once by the static initializer and used by index as client-property names, a
	 * style class, layout constraints and localization keys.
	 */
	private static final String[] keys;

	public ProgressBarPanel(ProgressController controller) {
		super(controller);
		this.styleClasses.add(keys[3]);
	}

	@Override
	protected void buildView() {
		// buildBarLayout replaces progressBar with a new instance, so a client property is read
		// from the old bar here and written onto the new one after the bar layout is built; on the
		// first build it defaults to TRUE.
		Object lastClientProperty = Boolean.TRUE;
		if (this.progressBar != null) {
			lastClientProperty = this.progressBar
					.getClientProperty(keys[4]);
		}
		super.buildView();
		this.model = ((ProgressModel2) this.controller.getModel());

		setLayout(new BorderLayout());

		// The labeled block lets compact mode stop after its own layout; when skipRest is set,
		// control falls through and the bar layout is added as well.
		layout: {
			if (this.model.isCompact()) {
				buildCompactView();
				buildLabelLayout();

				if (!ProgressBarView.skipRest) {
					break layout;
				}
			}

			buildBarLayout();

			if (this.progressBar != null) {
				this.progressBar.putClientProperty(keys[5], lastClientProperty);
			}
		}

		// A compact view with neither title nor detail creates no bar, so accessible names are set
		// only when a bar exists.
		if (this.progressBar != null) {
			setAccessibleNames();
		}
		refreshLayout();

		// invokeLater queues the first model sync, so it runs on the event dispatch thread after
		// this build returns.
		scheduleUpdate();
		revalidate();
	}

	/**
	 * Valid only after a layout has created progressBar.
	 */
	public void setStringPaintedOnTrack(boolean value) {
		this.progressBar.putClientProperty(keys[2], Boolean
				.valueOf(value));
	}

	@Override
	public void setEnabled(boolean isEnabled) {
		// Returns early when the flag is unchanged, so child components and the compact icon
		// change only on a transition.
		if (super.isEnabled() == isEnabled) {
			return;
		}

		super.setEnabled(isEnabled);

		if (this.progressBar != null) {
			this.progressBar.setEnabled(isEnabled);
		}

		if (this.detailLabel != null) {
			this.detailLabel.setEnabled(isEnabled);
		}

		if (this.detailValue != null) {
			this.detailValue.setEnabled(isEnabled);
		}

		if (this.titleLabel != null) {
			this.titleLabel.setEnabled(isEnabled);
		}

		if (this.titleValue != null) {
			this.titleValue.setEnabled(isEnabled);
		}

		// In compact mode the icon follows the flag: inactiveIcon when disabled, activeIcon when
		// enabled; with skipRest set, a disabled panel falls through and ends up with activeIcon.
		if (this.model.isCompact()) {
			if (!isEnabled) {
				this.iconLabel.setIcon(this.inactiveIcon);

				if (!ProgressBarView.skipRest) {
					return;
				}
			}

			this.iconLabel.setIcon(this.activeIcon);
		}
	}

	/**
	 * Builds a row holding a new bar and an optional action button, then a 6-pixel gap, then
	 * caption and value columns, all added under constraint keys[6].
	 */
	protected void buildBarLayout() {
		Box progressBarPanel = Box.createHorizontalBox();
		this.progressBar = new JProgressBar();
		progressBarPanel.add(this.progressBar);

		if (this.model.hasActionButton()) {
			progressBarPanel.add(Box.createHorizontalStrut(12));
			progressBarPanel.add(this.actionButton);
			configureButton();
		}

		Box labelTitlePanel = Box.createVerticalBox();
		Box labelValuePanel = Box.createVerticalBox();
		Box labelPanel = Box.createHorizontalBox();

		if (this.model.hasTitle()) {
			labelTitlePanel.add(this.titleLabel);
			labelValuePanel.add(this.titleValue);
		}

		if (this.model.hasDetail()) {
			if (this.model.hasTitle()) {
				// Both columns get the same 6-pixel gap, so each caption stays level with its
				// value.
				labelTitlePanel.add(Box.createRigidArea(new Dimension(0, 6)));

				labelValuePanel.add(Box.createRigidArea(new Dimension(0, 6)));
			}

			labelTitlePanel.add(this.detailLabel);
			labelValuePanel.add(this.detailValue);
		}

		labelTitlePanel.add(Box.createVerticalGlue());
		labelValuePanel.add(Box.createVerticalGlue());

		labelPanel.add(labelTitlePanel);
		labelPanel.add(Box.createHorizontalStrut(6));
		labelPanel.add(labelValuePanel);
		labelPanel.add(Box.createHorizontalGlue());

		Box panel = Box.createVerticalBox();
		panel.add(progressBarPanel);
		panel.add(Box.createVerticalStrut(6));
		panel.add(labelPanel);
		add(panel, keys[6]);

		// The panel is disabled when the model state is 2.
		setEnabled(this.model.getState() != 2);
	}

	protected void buildLabelLayout() {
		SpacingLayout layout = new SpacingLayout(4, 3, 6, 6);

		layout.setAlignment(0);

		JPanel labelPanel = new JPanel(layout);

		Box layoutBox = Box.createHorizontalBox();

		// This runs before statusLabel and any new bar are created here, so its compact branch
		// acts on a bar left from an earlier build, or does nothing.
		updateState();

		this.statusLabel = HighlightLabel.createJLabel(this.model.getText());

		this.statusLabel.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));
		labelPanel.add(this.statusLabel);

		// A small disabled bar stands in for the icon only when there is a title or detail to
		// show; with skipRest set, both the bar and the icon are added.
		if ((this.model.hasDetail()) || (this.model.hasTitle())) {
			this.progressBar = new JProgressBar();
			this.progressBar.setPreferredSize(new Dimension(170, 15));
			this.progressBar.setIndeterminate(this.model.isIndeterminate());
			this.progressBar.setEnabled(false);

			layoutBox.add(this.progressBar);

			if (ProgressBarView.skipRest) {
				layoutBox.add(this.iconLabel);
			}
		} else {
			layoutBox.add(this.iconLabel);
		}

		if (this.model.hasActionButton()) {
			layoutBox.add(Box.createHorizontalStrut(12));
			layoutBox.add(this.actionButton);
			configureButton();
		}

		layoutBox.add(Box.createHorizontalGlue());
		labelPanel.add(layoutBox);

		MarginLayout labelLayout = new MarginLayout(2, 12, 0, 0, 0);
		labelLayout.setAnchor(4);

		JPanel contentPanel = new JPanel(labelLayout);

		// Title labels appear in compact mode only when the model asks for them; detail labels
		// appear whenever the model has a detail.
		if ((this.model.hasTitle()) && (this.model.showsTitleInCompactView())) {
			contentPanel.add(this.titleLabel);
			contentPanel.add(this.titleValue);
		}

		if (this.model.hasDetail()) {
			contentPanel.add(this.detailLabel);
			contentPanel.add(this.detailValue);
		}

		if ((this.model.hasTitle()) || (this.model.hasDetail())) {
			labelPanel.add(contentPanel);
		}

		add(labelPanel, keys[7]);
	}

	@Override
	protected void updateState() {
		// The flag is copied before calling super, so every check below uses one value.
		boolean skipRest = ProgressBarView.skipRest;
		super.updateState();

		// Only a compact view that has a bar is handled here; the full layout gets its values from
		// ProgressUpdater.
		if ((this.progressBar != null) && (this.model != null)
				&& (this.model.isCompact())) {
			if (this.statusLabel != null) {
				// Hides the status label while its text is empty.
				this.statusLabel.setVisible(!"".equals(this.statusLabel
						.getText()));

			}

			// State 0 makes the bar indeterminate and enabled, 1 fills it, and 3 or any other
			// state empties it. With skipRest set, every case falls through to the final reset, so
			// the bar always ends determinate at 0.
			if (this.model.getState() == 0) {
				this.progressBar.setIndeterminate(true);
				this.progressBar.setEnabled(true);

				if (!skipRest) {
					return;
				}
			}

			if (this.model.getState() == 1) {
				this.progressBar.setIndeterminate(false);
				this.progressBar.setValue(this.progressBar.getMaximum());

				if (!skipRest) {
					return;
				}
			}

			if (this.model.getState() == 3) {
				this.progressBar.setIndeterminate(false);
				this.progressBar.setValue(0);

				if (!skipRest) {
					return;
				}
			}

			this.progressBar.setIndeterminate(false);
			this.progressBar.setValue(0);
		}
	}

	@Override
	protected void scheduleUpdate() {
		super.scheduleUpdate();

		// The runnable keeps this panel and reads its fields only when it runs, so it sees the
		// model and bar current at that moment.
		EventQueue.invokeLater(new ProgressUpdater(this));
	}

	private void setAccessibleNames() {
		// The name and description come from localizing keys[0] and keys[1].
		this.progressBar.getAccessibleContext().setAccessibleName(LocalizedText.localize(keys[0]));

		this.progressBar.getAccessibleContext().setAccessibleDescription(LocalizedText.localize(keys[1]));
	}

	public AccessibleContext getProgressAccessibleContext() {
		// Returns null until some layout has created a bar.
		return this.progressBar == null ? null : this.progressBar
				.getAccessibleContext();
	}

	static {
		// Runs once when the class loads, so keys is filled before any constructor indexes it.
		String[] values = { "", "", "", "", "", "", "", "" };
		String[] arrayOfString = new String[values.length];

		// each entry is XOR-decoded with a five-value rolling key; the first character is always processed
		for (int valueIndex = 0; valueIndex < values.length; valueIndex++) {
			char[] data = values[valueIndex].toCharArray();
			int variableIndex = 0;

			do {
				int mask;
				switch (variableIndex % 5) {
				case 0:
					mask = 93;
					break;
				case 1:
					mask = 58;
					break;
				case 2:
					mask = 98;
					break;
				case 3:
					mask = 9;
					break;
				default:
					mask = 88;
					break;
				}
				data[variableIndex] = ((char) (data[variableIndex] ^ mask));

				variableIndex++;
			} while (variableIndex < data.length);

			// Each entry is interned, so it is the same instance as any equal string constant.
			arrayOfString[valueIndex] = new String(data).intern();
		}

		keys = arrayOfString;
	}
}
