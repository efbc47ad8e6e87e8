/*
 * Builds and refreshes a Swing progress display for a host's ProgressModel, using either a compact
 * label layout (message label, an optional bar or status icon, and detail label/value pairs) or a
 * bar layout (a full-width bar above two aligned detail columns); on macBundle the label layout
 * also gets the bar layout. initComponents fetches the model from the host, builds the chosen
 * layout into a BorderLayout and schedules a ProgressUpdater on the event dispatch thread. That
 * updater copies model values into the bar and calls back into updateProgress and setEnabled.
 * Client-property keys, layout constraints and message keys come from the STRINGS table built in
 * the static initializer.
 */
package com.nokia.widgets.progress.views;

import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.layout.GridSpacingLayout;
import com.nokia.widgets.layout.LayoutFlags;
import com.nokia.widgets.progress.ProgressHost;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.util.Messages;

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

public class ProgressBarPanel extends BaseProgressView implements ActionListener
{
	/**
	 * Each layout build replaces this with a new instance. In the label layout it stays null when
	 * the model has no detail, outside macBundle, so most uses outside the builders check for
	 * null.
	 */
	protected JProgressBar progressBar;
	/**
	 * Exists only in the label layout; ProgressUpdater rewrites its text from the model and
	 * updateProgress hides it while it is empty.
	 */
	protected JLabel label;
	/**
	 * Cached from the host in initComponents. The build methods, setEnabled and ProgressUpdater
	 * all read it, so it must be set before any of them run.
	 */
	protected ProgressModel model;

	public ProgressBarPanel(ProgressHost host)
	{
		super(host);
		names.add(ProgressBarPanel.STRINGS[0]);
	}

	@Override
	protected void initComponents()
	{
		// Keeps the existing bar's client property before the rebuild, because the build methods
		// replace progressBar with a fresh JProgressBar. The value is put back under the
		// STRINGS[2] key, and TRUE is used on the first build.
		Object indeterminate = Boolean.TRUE;
		if (this.progressBar != null) {
			indeterminate = this.progressBar.getClientProperty(ProgressBarPanel.STRINGS[1]);
		}
		super.initComponents();

		// Fetch the model from the host
		this.model = (ProgressModel) host.getModel();

		this.setLayout(new BorderLayout());
		// initStatusIcon must run before buildLabelPanel, which adds statusIconLabel to its row.
		// With macBundle the bar layout is added as well, under a different BorderLayout
		// constraint.
		if (this.model.isLabelLayout()) {
			initStatusIcon();
			buildLabelPanel();
			if (macBundle) {
				buildBarLayout();
				if (this.progressBar != null) {
					this.progressBar.putClientProperty(ProgressBarPanel.STRINGS[2], indeterminate);
				}
			}
		} else {
			buildBarLayout();
			if (this.progressBar != null) {
				this.progressBar.putClientProperty(ProgressBarPanel.STRINGS[2], indeterminate);
			}
		}

		// Skipped when the label layout built no bar.
		if (this.progressBar != null) {
			setAccessibleNames();
		}

		// scheduleUpdate queues the first model-to-view copy once the layout exists, and
		// revalidate makes Swing lay out the replaced children.
		finishLayout();
		scheduleUpdate();
		revalidate();
	}

	// Sets the client property that controls how the string is painted on the track
	public void setStringPaintedOnTrack(boolean b)
	{
		// Call this only after a bar has been built, because progressBar is not null-checked here.
		progressBar.putClientProperty(ProgressBarPanel.STRINGS[5], b);
	}

	@Override
	public void setEnabled(boolean isEnabled)
	{
		// Returning when the state is unchanged avoids pushing it to the children again. model
		// must already be set, because the label-layout branch below reads it.
		if (super.isEnabled() == isEnabled) {
			return;
		}
		// call super setEnable
		super.setEnabled(isEnabled);

		if (this.progressBar != null) {
			this.progressBar.setEnabled(isEnabled);
		}

		if (this.secondaryLabel != null) {
			this.secondaryLabel.setEnabled(isEnabled);
		}
		if (this.secondaryValue != null) {
			this.secondaryValue.setEnabled(isEnabled);
		}
		if (this.primaryLabel != null) {
			this.primaryLabel.setEnabled(isEnabled);
		}
		if (this.primaryValue != null) {
			this.primaryValue.setEnabled(isEnabled);
		}

		// Outside macBundle, disabling shows disabledIcon and enabling shows enabledIcon.
		if (this.model.isLabelLayout()) {
			if (!isEnabled) {
				statusIconLabel.setIcon(disabledIcon);
				if (!macBundle) {
					return;
				}
			}
			statusIconLabel.setIcon(enabledIcon);
		}
	}

	// Add accessible name and description to the progress bar
	private void setAccessibleNames()
	{
		// Messages.getString looks up the text by the STRINGS keys. progressBar must be non-null
		// here, which initComponents checks first.
		this.progressBar.getAccessibleContext().setAccessibleName(Messages.getString(ProgressBarPanel.STRINGS[6]));
		this.progressBar.getAccessibleContext().setAccessibleDescription(Messages.getString(ProgressBarPanel.STRINGS[7]));
	}

	public AccessibleContext getProgressAccessibleContext()
	{
		// Returns null until a bar exists, which includes the label layout with no primary or
		// secondary detail outside macBundle.
		return (progressBar == null) ? null : progressBar.getAccessibleContext();
	}

	/**
	 * Builds the bar row, with the action button 12 pixels to its right when the model shows one,
	 * above a 6-pixel gap and two columns of detail labels and values. installActionButton is
	 * called only after the button has been added.
	 */
	protected void buildBarLayout()
	{
		Box hbox = Box.createHorizontalBox();
		progressBar = new JProgressBar();
		hbox.add(progressBar);

		if (model.showsActionButton()) {
			hbox.add(Box.createHorizontalStrut(12));
			hbox.add(actionButton);
			installActionButton();
		}

		// Now build the optional label boxes
		Box vLabels = Box.createVerticalBox();
		Box vBoxes = Box.createVerticalBox();
		Box hBoxes = Box.createHorizontalBox();

		if (model.hasPrimaryDetail()) {
			vLabels.add(primaryLabel);
			vBoxes.add(primaryValue);
		}
		if (model.hasSecondaryDetail()) {
			// Both columns get the same 6-pixel spacer, and only between two details, so each
			// label stays level with its value.
			if (model.hasPrimaryDetail()) {
				vLabels.add(Box.createRigidArea(new Dimension(0, 6)));
				vBoxes.add(Box.createRigidArea(new Dimension(0, 6)));
			}
			vLabels.add(secondaryLabel);
			vBoxes.add(secondaryValue);
		}

		// Glue takes up the remaining vertical space below the labels
		vLabels.add(Box.createVerticalGlue());
		vBoxes.add(Box.createVerticalGlue());

		hBoxes.add(vLabels);
		hBoxes.add(Box.createHorizontalStrut(6));
		hBoxes.add(vBoxes);
		hBoxes.add(Box.createHorizontalGlue());

		Box outer = Box.createVerticalBox();
		outer.add(hbox);
		outer.add(Box.createVerticalStrut(6));
		outer.add(hBoxes);
		this.add(outer, ProgressBarPanel.STRINGS[4]);

		// State 2 builds the panel disabled; every other state enables it.
		this.setEnabled(model.getState() != 2);
	}

	/**
	 * Builds the message label, then a row holding either a fixed 170 by 15 bar or the status icon
	 * alone. The bar is used when any detail exists and is followed by the icon on macBundle. The
	 * optional action button comes next, and a panel of detail label/value pairs goes last.
	 */
	protected void buildLabelPanel()
	{
		LayoutFlags flags = new LayoutFlags(4, 3, 6, 6);
		flags.setFlags(0);
		JPanel inner = new JPanel(flags);

		// HBox with icon and progress bar
		Box hbox = Box.createHorizontalBox();
		// On the first build label is still null here, so updateProgress skips its visibility
		// step.
		updateProgress();
		label = LabelFactory.createLabel(model.getMessage());

		label.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0)); // offset 3 from top
		inner.add(label);

		if (model.hasSecondaryDetail() || model.hasPrimaryDetail()) {
			progressBar = new JProgressBar();
			progressBar.setPreferredSize(new Dimension(170, 15));
			progressBar.setIndeterminate(model.isIndeterminate());
			// Starts disabled; updateProgress enables it only for state 0.
			progressBar.setEnabled(false);
			hbox.add(progressBar);
			if (macBundle) {
				hbox.add(statusIconLabel);
			}
		} else {
			hbox.add(statusIconLabel);
		}

		if (model.showsActionButton()) {
			hbox.add(Box.createHorizontalStrut(12));
			hbox.add(actionButton);
			installActionButton();
		}

		hbox.add(Box.createHorizontalGlue()); // adds spring to consume excess space
		inner.add(hbox);

		GridSpacingLayout blayout = new GridSpacingLayout(2, 12, 0, 0, 0);
		blayout.setAlignment(4);
		JPanel legendPanel = new JPanel(blayout);
		// The primary pair appears only when it exists and is marked shown, while the legend panel
		// is added whenever either detail exists. Each pair is added label first, then value.
		if (model.hasPrimaryDetail() && model.isPrimaryDetailShown()) {
			legendPanel.add(primaryLabel);
			legendPanel.add(primaryValue);
		}

		if (model.hasSecondaryDetail()) {
			legendPanel.add(secondaryLabel);
			legendPanel.add(secondaryValue);
		}

		if (model.hasPrimaryDetail() || model.hasSecondaryDetail()) {

			inner.add(legendPanel);
		}

		this.add(inner, ProgressBarPanel.STRINGS[3]);
	}

	@Override
	protected void updateProgress()
	{
		boolean macBundle = BaseProgressView.macBundle;
		super.updateProgress();

		// Only the label layout with a bar is handled here; in the bar layout the values are set
		// by ProgressUpdater instead.
		if (progressBar == null || model == null || model.isLabelLayout() == false) {
			// only continue if we use a progress bar, not just a busy label
			return;
		}

		if (label != null) {
			// Hide the label while it has no text
			this.label.setVisible(!"".equals(this.label.getText()));
		}

		// Outside macBundle exactly one case applies. State 0 shows a running indeterminate bar,
		// state 1 a full bar, and state 3 or any other state an empty determinate bar. For
		// example, state 1 with a maximum of 100 sets the value to 100.
		if (model.getState() == 0) {
			progressBar.setIndeterminate(true);
			progressBar.setEnabled(true);
			if (!macBundle) {
				return;
			}
		}
		if (model.getState() == 1) {
			progressBar.setIndeterminate(false);
			progressBar.setValue(progressBar.getMaximum());
			if (!macBundle) {
				return;
			}
		}
		if (model.getState() == 3) {
			progressBar.setIndeterminate(false);
			progressBar.setValue(0);
			if (!macBundle) {
				return;
			}
		}
		progressBar.setIndeterminate(false);
		progressBar.setValue(0);
	}

	@Override
	protected void scheduleUpdate()
	{
		// Update the bar on the event dispatch thread
		super.scheduleUpdate();
		// invokeLater runs the updater after pending events, so the widgets change only on the
		// event dispatch thread, whatever thread calls this.
		EventQueue.invokeLater(new ProgressUpdater(this));
	}

	/**
	 * Index 0 is the name added in the constructor, 1, 2 and 5 are client-property keys, 3 and 4
	 * are BorderLayout constraints, and 6 and 7 are message keys.
	 */
	private static final String[] STRINGS;

	static
	{
		String[] decryptedStrings = new String[8];
		decryptedStrings[0] = decrypt("");
		decryptedStrings[1] = decrypt("");
		decryptedStrings[2] = decrypt("");
		decryptedStrings[3] = decrypt("");
		decryptedStrings[4] = decrypt("");
		decryptedStrings[5] = decrypt("");
		decryptedStrings[6] = decrypt("");
		decryptedStrings[7] = decrypt("");
		STRINGS = decryptedStrings;
	}

	// XORs each character with a key chosen by its position; the first character is always processed
	private static String decrypt(String encoded)
	{
		// The key cycles through five values by position; for example, index 7 gives 7 % 5 = 2 and
		// is XORed with 43. Applying the same XOR again restores the input, and intern returns a
		// shared instance.
		char[] cs = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 126;
				break;
			case 1:
				key = 16;
				break;
			case 2:
				key = 43;
				break;
			case 3:
				key = 7;
				break;
			default:
				key = 49;
				break;
			}
			cs[index] = (char) (cs[index] ^ key);
			index++;
		} while (index < cs.length);
		return new String(cs).intern();
	}

}
