/*
 * Shows the details of one alarm in a Swing panel. The constructor creates the label and button
 * widgets, then initComponents lays them out as a scrollable two-column grid above a button row.
 * setAlarm fills the state, start time, end time and header text from the alarm, notifies the
 * listener, and resizes the scroll pane to fit; clear blanks those fields and disables both
 * buttons. The button handlers read the alarm and listener fields when clicked, so they follow
 * later calls to setAlarm, setListener and detach. Several branches read AlarmsView.renderCount
 * and behave differently whenever it is nonzero.
 */
package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.frameworks.alarm.Alarm;
import com.nokia.em.poseidon.frameworks.alarm.AlarmTimes;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.jalsalor.widgets.WidgetBorders;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.buttons.ToolbarButton;
import com.jalsalor.widgets.labels.LocalizedLabel;
import com.jalsalor.widgets.labels.ValueLabel;
import com.jalsalor.widgets.layout.GridConstraints;
import com.jalsalor.widgets.layout.WidgetLayout;
import com.jalsalor.widgets.text.CalendarText;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * AlarmDetailPanel provides a panel with detailed information about a 
 * selected alarm.  
 */
public class AlarmDetailPanel extends JPanel {

	/**
	 * Resource node for this panel; every visible caption, state text and tooltip is fetched from
	 * it by key.
	 */
	private ResourceNode resources;
	
	//	Buttons
	protected ToolbarButton acknowledgeButton;
	/**
	 * Holds the formatted end time, but only while the shown alarm is unacknowledged; otherwise it
	 * stays blank.
	 */
	protected ValueLabel endTimeLabel;
	protected JButton showSourceButton;

	// Dependencies
	AlarmDetailListener listener;

	// Data members
	Alarm alarm;

	/**
	 * GridBag details grid built by createDetailsPanel and wrapped by scrollPane; setAlarm
	 * measures its preferred width to size the scroll pane.
	 */
	private javax.swing.JPanel listPanel;
	private javax.swing.JScrollPane scrollPane;
	/**
	 * Remembers the visibility last requested through setShowSourceVisible, so setAlarm can
	 * reapply it on every call.
	 */
	private boolean showSourceFlag;

	//	Labels
	protected ValueLabel headerLabel;
	protected ValueLabel notesLabel;
	protected ValueLabel stateLabel;
	protected ValueLabel timeLabel;
	protected LocalizedLabel titleLabel;

	// Encoded string constants, decoded once when the class is loaded
	private static final String[] STRINGS;

	static {
		// Each constant is decoded once here, and the rest of the class indexes STRINGS by
		// position.
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			STRINGS[i] = decode(encoded[i]);
		}
	}

	/**
	 * Reverse the XOR encoding of a string constant.
	 */
	private static String decode(String value) {
		// Each character is XORed with a key that repeats every five positions; for example,
		// position 7 gives 7 % 5 = 2 and is XORed with 118.
		char[] chars = value.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 100;
				break;
			case 1:
				key = 62;
				break;
			case 2:
				key = 118;
				break;
			case 3:
				key = 18;
				break;
			default:
				key = 126;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		// The result is interned, so equal decoded constants share one String instance.
		return new String(chars).intern();
	}

	/**
	 * Construct an instance of the panel
	 */
	public AlarmDetailPanel(AlarmDetailListener listener) {
		this.listener = listener;
		// Passes the runtime class, which for a subclass is the subclass rather than
		// AlarmDetailPanel.
		resources = I18nManager.getInstance()
				.getResourceNode(getClass());

		// These widgets must exist before initComponents, because the create methods add these
		// same instances to the layout and attach the button handlers to them.
		stateLabel = new ValueLabel();
		timeLabel = new ValueLabel();
		endTimeLabel = new ValueLabel();
		headerLabel = new ValueLabel();
		titleLabel = new LocalizedLabel();
		notesLabel = new ValueLabel();
		acknowledgeButton = new ToolbarButton();
		showSourceButton = new JButton();

		initComponents();
	}

	/**
	 * Display an alarm by setting all the attribute components
	 */
	public void setAlarm(Alarm alarm) {
		// Read once per call, so every rendering-dependent branch below sees the same value.
		boolean rendering = AlarmsView.renderCount != 0;
		this.alarm = alarm;
		if (alarm != null) {
			// listener must be non-null here, so setAlarm with a non-null alarm is only valid
			// before detach or after setListener.
			listener.alarmChanged(alarm);

			headerLabel.setText(alarm.getId() + " " + alarm.getDescription());

			// A cleared alarm shows the STRINGS[1] text, unless rendering, in which case it shows
			// the acknowledged or unacknowledged text like an active alarm does.
			if (alarm.isCleared()) {
				stateLabel.setText(resources.getString(STRINGS[1]));

				if (rendering)
					stateLabel.setText(alarm.isAcknowledged() ? resources
							.getString(STRINGS[0]) : resources
							.getString(STRINGS[2]));
			} else {
				stateLabel.setText(alarm.isAcknowledged() ? resources
						.getString(STRINGS[0]) : resources.getString(STRINGS[2]));
			}

			timeLabel.setText(formatTime(alarm.getStartTime()));

			// An end time is shown only for unacknowledged alarms, and it is blanked again when
			// rendering.
			if (!alarm.isAcknowledged()) {
				endTimeLabel.setText(formatTime(alarm.getEndTime()));
				if (rendering)
					endTimeLabel.setText("");
			} else {
				endTimeLabel.setText("");
			}

			// Acknowledge is enabled for any non-null alarm, including one already acknowledged.
			acknowledgeButton.setEnabled(true);

			repaint();

			// When rendering, all the fields just filled are blanked again and both buttons are
			// disabled.
			if (rendering)
				clear();
		} else
			clear();

		// Reapplied because clear only disables the show-source button and never hides it.
		showSourceButton.setVisible(showSourceFlag);

		// Revalidating first lets the list panel's preferred size reflect the new text before it
		// is measured.
		listPanel.revalidate();

		// Make space for a vertical scrollbar if it will be visible
		int preferredListPanelWidth = listPanel.getPreferredSize().width;
		// For example, a 300-pixel list panel with a visible 15-pixel vertical scrollbar gives a
		// preferred scroll pane size of 315 by 25.
		JScrollBar vertical = scrollPane.getVerticalScrollBar();
		if (vertical.isVisible()) {
			preferredListPanelWidth += vertical.getWidth();
		}
		Dimension rc = new Dimension(preferredListPanelWidth, 25);
		scrollPane.setPreferredSize(rc);

		repaint();
	}

	/**
	 * Clear the widget
	 */
	public void clear() {
		// notesLabel, titleLabel and the alarm field are left unchanged.
		stateLabel.setText("");
		headerLabel.setText("");
		timeLabel.setText("");
		endTimeLabel.setText("");
		showSourceButton.setEnabled(false);
		acknowledgeButton.setEnabled(false);

		repaint();
	}

	/**
	 * Inform the detail panel it is being detached to allow cleanup.
	 */
	public void detach() {
		// Both button handlers check for a null listener, so clicks after detach do nothing.
		listener = null;
	}

	/**
	 * Make the show source button visible or not.
	 * 
	 * @param flag
	 *            set visible if true, hidden if false.
	 */
	public void setShowSourceVisible(boolean flag) {
		// The flag is stored as well as applied, so the next setAlarm keeps this visibility.
		showSourceFlag = flag;
		showSourceButton.setVisible(flag);
	}

	/**
	 * Make the show source button enabled or not.
	 * 
	 * @param flag
	 *            set enabled if true, disabled if false.
	 */
	public void setShowSourceEnabled(boolean flag) {
		showSourceButton.setEnabled(flag);
	}

	/**
	 * The details grid is built before the spacer is added, so the spacer lands in the last row;
	 * the scroll pane and the button row then go into two BorderLayout regions of an inner panel.
	 */
	protected void initComponents() {
		setLayout(new BorderLayout());
		javax.swing.JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		listPanel = createDetailsPanel();
		addSpacer(listPanel);
		scrollPane = new javax.swing.JScrollPane(listPanel);
		scrollPane.setViewportBorder(javax.swing.BorderFactory
				.createEmptyBorder());
		// Initial width only; setAlarm replaces it with the measured list panel width.
		scrollPane.setPreferredSize(new Dimension(150, 25));
		scrollPane
				.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane
				.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		panel.add(scrollPane, STRINGS[3]);
		JPanel buttonPanel = createButtonPanel();
		panel.add(buttonPanel, STRINGS[4]);
		add(panel);
	}

	/**
	 * Set the alarm event listener.
	 */
	protected void setListener(AlarmDetailListener listener) {
		this.listener = listener;
	}

	/**
	 * Both handlers read the fields at click time rather than capturing values, so they always act
	 * on the current alarm and listener.
	 */
	protected JPanel createButtonPanel() {
		JPanel result = new JPanel(new WidgetLayout());
		ActionListener al = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (listener != null) {
					listener.acknowledge(alarm);
				}
			}
		};
		acknowledgeButton.addActionListener(al);
		acknowledgeButton.putClientProperty(STRINGS[10], false);
		// Re-installs the look-and-feel delegate after the client property is set, so the delegate
		// is created with that property present.
		acknowledgeButton.updateUI();
		acknowledgeButton.setToolTipText(resources.getString(STRINGS[11]));
		acknowledgeButton.setEnabled(false);
		result.add(acknowledgeButton);

		showSourceButton.setName(STRINGS[9]);
		showSourceButton.setText(resources.getString(STRINGS[6]));
		showSourceButton.setToolTipText(resources.getString(STRINGS[8]));
		al = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (alarm != null && listener != null) {
					listener.showSource(alarm);
				}
			}
		};
		showSourceButton.addActionListener(al);
		showSourceButton.setEnabled(false);
		// This also resets showSourceFlag to false, so the button starts hidden until a caller
		// asks for it.
		setShowSourceVisible(false);
		result.add(showSourceButton, STRINGS[7]);

		result.putClientProperty(STRINGS[5],
				WidgetConstants.BUTTON_PANEL);
		result.setBorder(WidgetBorders.createButtonBorder());

		return result;
	}

	/**
	 * Builds a grid with captions in column 0 at weight 0 and values in column 1 at weight 1
	 * filling horizontally, so extra width goes to the values. One constraints object is reused,
	 * and nextRow or nextColumn advances it before each add.
	 */
	protected JPanel createDetailsPanel() {
		boolean rendering = AlarmsView.renderCount != 0;
		JPanel result = new JPanel();
		result.setLayout(new java.awt.GridBagLayout());
		GridConstraints constraints = new GridConstraints();

		// Set client properties of result panel
		result.putClientProperty(STRINGS[13], false);

		// Label title
		LocalizedLabel headingLabel = LocalizedLabel.createHeading();
		headingLabel.setText(resources.getString(STRINGS[16]));
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(20, 22, 12, 0);
		result.add(headingLabel, constraints);

		// Label state
		LocalizedLabel localizedLabel1 = new LocalizedLabel();
		localizedLabel1.setLabelType(WidgetConstants.FIELD_LABEL);
		localizedLabel1.setText(resources.getString(STRINGS[15]));
		constraints.nextRow();
		constraints.weightx = 0.0;
		constraints.insets = new Insets(0, 22, 0, 0);
		result.add(localizedLabel1, constraints);

		stateLabel.setAutoTooltipEnabled(true);
		constraints.nextColumn();
		constraints.weightx = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 5, 0, 12);
		result.add(stateLabel, constraints);

		// Label time
		LocalizedLabel localizedLabel2 = new LocalizedLabel();
		localizedLabel2.setLabelType(WidgetConstants.FIELD_LABEL);
		localizedLabel2.setText(resources.getString(STRINGS[17]));
		constraints.nextRow();
		constraints.weightx = 0.0;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(0, 22, 0, 0);
		result.add(localizedLabel2, constraints);

		timeLabel.setAutoTooltipEnabled(true);
		constraints.nextColumn();
		constraints.weightx = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 5, 0, 12);
		result.add(timeLabel, constraints);

		// Label endTime
		LocalizedLabel localizedLabel3 = new LocalizedLabel();
		localizedLabel3.setLabelType(WidgetConstants.FIELD_LABEL);
		localizedLabel3.setText(resources
				.getString(STRINGS[14]));
		constraints.nextRow();
		constraints.weightx = 0.0;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(0, 22, 0, 0);
		result.add(localizedLabel3, constraints);
		endTimeLabel.setAutoTooltipEnabled(true);
		constraints.nextColumn();
		constraints.weightx = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 5, 0, 12);
		result.add(endTimeLabel, constraints);

		// The subheading spans both columns, and gridwidth stays 2 for the header and notes rows
		// that follow.
		LocalizedLabel localizedLabel4 = LocalizedLabel.createSubheading();
		constraints.insets = new Insets(12, 22, 0, 0);
		constraints.gridwidth = 2;
		localizedLabel4.setText(resources.getString(STRINGS[12]));
		constraints.nextRow();
		result.add(localizedLabel4, constraints);

		headerLabel.setAutoTooltipEnabled(true);
		constraints.nextRow();
		constraints.weightx = 1.0;
		constraints.insets = new Insets(0, 22, 0, 12);
		result.add(headerLabel, constraints);

		notesLabel.setAutoTooltipEnabled(true);
		constraints.nextRow();
		constraints.weightx = 1.0;
		// The notes row uses a left inset of 9 instead of the 22 used by the other rows.
		constraints.insets = new Insets(0, 9, 0, 12);
		result.add(notesLabel, constraints);

		// When rendering, the shared NamedThread.trackThreads flag is flipped each time a details
		// panel is built.
		if (rendering)
			NamedThread.trackThreads = !NamedThread.trackThreads;

		return result;
	}

	/**
	 * gridy RELATIVE places the spacer after the last row, and weighty 1.0 gives it all spare
	 * vertical space, which keeps the rows above pinned to the top.
	 */
	protected void addSpacer(javax.swing.JPanel panel) {
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();

		javax.swing.JPanel spacerPanel = new javax.swing.JPanel();
		spacerPanel.setOpaque(false);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 0);
		panel.add(spacerPanel, gridBagConstraints);
	}

	protected boolean isShowSourceVisible() {
		return showSourceButton.isVisible();
	}

	protected boolean isShowSourceEnabled() {
		return showSourceButton.isEnabled();
	}

	/**
	 * format start and end times for display on UI.
	 */
	private String formatTime(Calendar time) {
		// Joins the date text and the calendar text directly, with no separator between them.
		return AlarmTimes.formatDate(time) + CalendarText.format(time);
	}
}
