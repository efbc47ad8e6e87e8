/*
 * Builds a Swing alarm-details panel: a block of fixed caption/value rows and a description,
 * followed by a detail area that is refilled for each AlarmInfo. buildPanel lays everything out
 * and creates detailPanel, which updateDetails and clear both rely on. setAlarm rebuilds the
 * detail area before passing the alarm to the superclass, and clear empties it before the
 * superclass clears. AlarmFlags.showAll changes which alarm properties are listed and how many.
 */
package com.nokia.em.bts.common.view.alarm;

import com.nokia.em.bts.common.component.module.ModuleUtils;
import com.nokia.em.bts.common.util.ui.DialogView;
import com.nokia.em.poseidon.frameworks.alarm.Alarm;
import com.nokia.em.poseidon.frameworks.i18n.I18nProvider;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.services.alarmsview.AlarmDetailsView;
import com.nokia.em.poseidon.util.TextFormatter;
import com.jalsalor.widgets.LabelTypes;
import com.jalsalor.widgets.labels.TextLabel;
import com.jalsalor.widgets.labels.ValueLabel;
import com.jalsalor.widgets.layout.LayoutConstraints;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;

import javax.swing.JPanel;

public class AlarmDetailPanel extends AlarmDetailsView {

	/**
	 * Decoded once when the class loads. Entries 2, 3, 5, 6 and 7 are bundle keys for the fixed
	 * captions, 1 is the key for the detail title, 0 is filler text, and 4 and 8 are
	 * client-property keys.
	 */
	private static final String[] strings = { decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode("") };
	/**
	 * Translates the fixed captions and also each alarm property key that updateDetails shows.
	 */
	private static final MessageBundle messages = I18nProvider.getInstance()
			.getBundle(AlarmDetailPanel.class);
	/**
	 * Only buildPanel assigns this, so updateDetails and clear dereference null if they run before
	 * it.
	 */
	protected JPanel detailPanel;

	/** Decodes a string hidden by XOR with a repeating five-value key. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 74;
				break;
			case 1:
				key = 108;
				break;
			case 2:
				key = 6;
				break;
			case 3:
				key = 42;
				break;
			default:
				key = 60;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	public AlarmDetailPanel() {
		super(null);
	}

	/**
	 * One LayoutConstraints object is reused for every add, so each component inherits any field
	 * that is not reset before it. For example, the description title keeps weightx 1.0 and
	 * HORIZONTAL fill from the class row above it. Caption cells use a 12 px left inset. Value
	 * cells use a 5 px gap, a 12 px right margin and weightx 1.0.
	 */
	protected JPanel buildPanel() {
		boolean simulatorMode = false;
		if (AlarmFlags.showAll) {
			simulatorMode = true;
		}
		JPanel detailsPanel = new JPanel();
		detailsPanel.setLayout(new GridBagLayout());

		LayoutConstraints gbc = new LayoutConstraints();

		detailsPanel
				.putClientProperty(
						strings[8],
						false);

		TextLabel dateLabel = new TextLabel();

		dateLabel.setLabelType(LabelTypes.TITLE);
		dateLabel.setText(messages
				.getText(strings[3]));

		gbc.gridwidth = 1;
		gbc.gridheight = 1;

		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(12, 12, 12, 0);

		detailsPanel.add(dateLabel, gbc);

		final TextLabel timeLabel = new TextLabel();
		timeLabel.setLabelType(LabelTypes.CAPTION);
		timeLabel.setText(messages
				.getText(strings[2]));
		gbc.nextRow();
		gbc.weightx = 0.0;
		gbc.insets = new Insets(0, 12, 0, 0);

		detailsPanel.add(timeLabel, gbc);

		this.timeValueLabel = new ValueLabel();
		this.timeValueLabel.setAutoTooltipEnabled(true);

		gbc.nextColumn();
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 5, 0, 12);

		detailsPanel.add(this.timeValueLabel, gbc);

		final TextLabel systemLabel = new TextLabel();
		systemLabel.setLabelType(LabelTypes.CAPTION);
		systemLabel.setText(messages
				.getText(strings[5]));
		gbc.nextRow();
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 12, 0, 0);

		detailsPanel.add(systemLabel, gbc);

		this.systemValueLabel = new ValueLabel();
		this.systemValueLabel
				.setAutoTooltipEnabled(true);

		gbc.nextColumn();
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 5, 0, 12);

		detailsPanel.add(this.systemValueLabel, gbc);

		final TextLabel classLabel = new TextLabel();

		classLabel.setLabelType(LabelTypes.CAPTION);

		classLabel.setText(messages
				.getText(strings[7]));
		gbc.nextRow();
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 12, 0, 0);

		detailsPanel.add(classLabel, gbc);

		this.classValueLabel = new ValueLabel();
		this.classValueLabel.setAutoTooltipEnabled(true);

		gbc.nextColumn();
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 5, 0, 12);

		detailsPanel.add(this.classValueLabel, gbc);

		final TextLabel descriptionLabel = new TextLabel();

		descriptionLabel.setLabelType(LabelTypes.TITLE);
		gbc.insets = new Insets(12, 12, 0, 0);
		// Width 2 carries over to the description value and detailPanel, so all three span both
		// columns.
		gbc.gridwidth = 2;

		descriptionLabel.setText(this.messages
				.getText(strings[6]));

		gbc.nextRow();

		detailsPanel.add(descriptionLabel, gbc);

		this.descriptionValueLabel = new ValueLabel();
		this.descriptionValueLabel
				.setAutoTooltipEnabled(true);

		gbc.nextRow();
		gbc.weightx = 1.0;
		gbc.insets = new Insets(0, 9, 0, 12);

		detailsPanel.add(this.descriptionValueLabel, gbc);

		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.gridwidth = 2;
		gbc.nextRow();

		this.detailPanel = new JPanel();
		this.detailPanel.setLayout(new GridBagLayout());

		this.detailPanel.putClientProperty(
				strings[4],
				Boolean.valueOf(false));

		detailsPanel.add(this.detailPanel, gbc);
		// When AlarmFlags.showAll is set, the shared DialogView.flag counter is raised once per
		// built panel.
		if (simulatorMode) {
			DialogView.flag += 1;
		}
		return detailsPanel;
	}

	/**
	 * The parameter must be an AlarmInfo, and setAlarm ensures this before calling. Old rows are
	 * removed first, so an invalid alarm leaves the area empty. A non-null text is shown under the
	 * title, wrapped at width 50. Otherwise each key with a non-null value becomes a caption/value
	 * row.
	 */
	protected void updateDetails(Alarm detailPanel) {
		boolean simulatorMode = false;
		if (AlarmFlags.showAll) {
			simulatorMode = true;
		}
		this.detailPanel.removeAll();
		AlarmInfo alarmInfo = (AlarmInfo) detailPanel;

		if (!alarmInfo.isValid())
			return;

		LayoutConstraints gbc = new LayoutConstraints();
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;

		this.detailsTitleLabel = TextLabel.createTitle(this.messages
				.getText(strings[1]));

		gbc.insets = new Insets(12, 12, 0, 0);
		gbc.gridwidth = 2;

		this.detailPanel.add(this.detailsTitleLabel, gbc);

		String message = alarmInfo
				.getText();

		if (message != null) {
			TextLabel messageLabel = TextLabel.createText(TextFormatter
					.wrap(message, 50));

			gbc.nextRow();
			gbc.weightx = 1.0;
			gbc.insets = new Insets(0, 12, 0, 12);

			this.detailPanel.add(messageLabel, gbc);
		} else {
			Iterator iterator = alarmInfo.getKeys().iterator();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				String value = alarmInfo
						.getValue(key);

				if (value == null)
					continue;
				// Pairs accepted by ModuleUtils.matchesPair are hidden unless AlarmFlags.showAll
				// is on.
				if ((ModuleUtils.matchesPair(key, value))
						&& (!simulatorMode)) {
					continue;
				}

				TextLabel propertyLabel = TextLabel.createCaption(this.messages
						.getText(key) + "");

				// The component name keeps the raw key, while the visible text is its translation.
				propertyLabel.setName(key);

				// Each property row restarts at width 1, replacing the width 2 left by the title.
				gbc.nextRow();
				gbc.gridwidth = 1;
				gbc.weightx = 0.0D;
				gbc.fill = GridBagConstraints.NONE;
				gbc.insets = new Insets(0, 12, 2, 0);

				this.detailPanel.add(propertyLabel, gbc);

				TextLabel valueLabel = TextLabel.createText(TextFormatter.wrap(value,
						50));
				gbc.nextColumn();
				gbc.gridwidth = 1;
				gbc.weightx = 1.0D;
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.insets = new Insets(0, 12, 2, 0);

				this.detailPanel.add(valueLabel, gbc);

				// An empty value gets no filler cell, so its row has two cells instead of three.
				if ((value != null) && (!"".equals(value))) {
					gbc.nextColumn();
					gbc.gridwidth = 1;
					gbc.weightx = 1.0D;
					gbc.fill = GridBagConstraints.HORIZONTAL;
					gbc.insets = new Insets(0, 7, 2, 0);

					TextLabel handlerFiller = TextLabel
							.createText(strings[0]);

					this.detailPanel.add(handlerFiller, gbc);
				}
				// With AlarmFlags.showAll on, the loop ends after the first row added, so at most
				// one property is shown.
				if (simulatorMode)
					break;
			}
		}
	}

	/**
	 * Any alarm type other than AlarmInfo leaves the previous detail rows in place, while the
	 * superclass still receives the alarm.
	 */
	@Override
	public void setAlarm(Alarm alarm) {
		if ((alarm instanceof AlarmInfo)) {
			updateDetails(alarm);
		}

		super.setAlarm(alarm);
	}

	@Override
	public void clear() {
		// Removes the rows added by updateDetails before the superclass clears its own state.
		this.detailPanel.removeAll();
		super.clear();
	}
}
