/*
 * Shows an icon beside a read-only, word-wrapped text label inside bordered panels for an antenna
 * view. The constructor stores the controller as the task model, loads the message bundle and then
 * builds the UI, in that order, because building the UI reads the icon through the bundle. UI keys
 * come from a string table that the static initializer fills when the class loads, so the table is
 * ready before any constructor runs.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.border.CompoundBorder;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.util.ui.PanelBorder;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.layout.PanelLayout;

/**
 * Antenna panel showing an icon beside a read-only, word-wrapped text area.
 */
public class AntennaInfoPanel extends AntennaBasePanel {
	/**
	 * Built in buildUi; it is a NonFocusableTextArea, so keyboard focus passes over it.
	 */
	protected com.nokia.widgets.labels.MultiLineLabel textArea;

	public AntennaInfoPanel(Controller aTask, AntennaData data) {
		super(aTask, data);
		// The controller must be an AntennaBaseTask; otherwise the cast throws here, outside the
		// try block.
		model = (AntennaBaseTask) aTask;
		localizer = MessageBundleFactory.getInstance().getBundle(getClass());
		try {
			buildUi();
		} catch (Exception e) {
			// Any exception from buildUi is logged only at debug level, and the panel keeps
			// whatever parts were built before the failure.
			Logger.getLogger(AntennaInfoPanel.class).debug(strings[3], e);
		}
	}

	public void refresh() {
	}

	protected final WidgetPanel outerPanel = new WidgetPanel();
	protected WidgetPanel contentPanel = new WidgetPanel();
	protected MessageBundle localizer;
	protected AntennaBaseTask model;

	/**
	 * Grid positions at 0, 6 and 12, shared by subclasses in this package.
	 */
	protected static final int COL_LEFT = 0;
	protected static final int ROW_TOP = 0;
	protected static final int COL_MIDDLE = 6;
	protected static final int ROW_MIDDLE = 6;
	protected static final int COL_RIGHT = 12;
	protected static final int ROW_BOTTOM = 12;

	protected static final int PAD_NONE = 0;
	protected static final int PAD_SMALL = 6;
	protected static final int PAD_LARGE = 12;

	protected static final int MODE_NONE = 0;
	protected static final int MODE_ONE = 1;
	protected static final int MODE_TWO = 2;

	/**
	 * Elsewhere in the package FIELD_NONE is used as table column 0, and FIELD_FOUR as a split
	 * limit of 4.
	 */
	protected static final int FIELD_NONE = 0;
	protected static final int FIELD_ONE = 1;
	protected static final int FIELD_THREE = 3;
	protected static final int FIELD_FOUR = 4;
	protected static final int FIELD_FIVE = 5;

	protected static final int INDEX_NONE = 0;
	protected static final int INDEX_ONE = 1;
	protected static final int INDEX_TWO = 2;
	protected static final int INDEX_THREE = 3;

	protected static final int SLOT_NONE = 0;
	protected static final int SLOT_ONE = 1;
	protected static final int SLOT_TWO = 2;
	protected static final int SLOT_THREE = 3;

	private void buildUi() throws Exception {
		textArea = new NonFocusableTextArea(this);
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		contentPanel.setPanelType(LabelType.INFO_PANEL);
		contentPanel.setBackground(Color.WHITE);
		BoxLayout boxlayout = new BoxLayout(contentPanel, BoxLayout.X_AXIS);
		contentPanel.setLayout(boxlayout);
		// The outer PanelBorder is drawn first, with inner padding of 4 pixels top and bottom and
		// 6 pixels left and right.
		CompoundBorder compoundborder = new CompoundBorder(
				new PanelBorder(),
				BorderFactory
						.createEmptyBorder(4, 6, 4, 6));
		contentPanel.setBorder(compoundborder);
		ImageIcon icon = localizer.getIcon(strings[0]);
		contentPanel.add(new JLabel(icon));
		// Leaves a fixed 32-pixel gap between the icon and the text on the X axis.
		contentPanel.add(Box.createHorizontalStrut(32));
		contentPanel.add(textArea);
		// Uses 12-pixel horizontal and vertical gaps between regions.
		setLayout(new BorderLayout(12, 12));
		outerPanel.setLayout(new PanelLayout(ROW_TOP, COL_LEFT, PAD_NONE,
				PAD_NONE));
		// Tags the panel through a client property whose key comes from the string table.
		outerPanel.putClientProperty(strings[1], LabelType.OUTER_PANEL);
		outerPanel.setBorder(BorderFactory.createEmptyBorder(PAD_LARGE,
				PAD_LARGE, PAD_LARGE, PAD_LARGE));
		// Copies outerPanel's background to this panel so the 12-pixel margins match it.
		setBackground(outerPanel.getBackground());
		// The BorderLayout region is the table string at index 2.
		add(outerPanel, strings[2]);
	}

	private static final String[] strings;

	// Decodes the string table: each char is XORed with a five-entry key.
	static {
		// Each output slot i receives the result for encoded[i]. The key position restarts for
		// each string, so character 7 of any entry uses the j % 5 = 2 case.
		String as[] = new String[4];
		String encoded[] = { "", "", "", "" };
		for (int i = 0; i < encoded.length; i++) {
			char ac[] = encoded[i].toCharArray();
			for (int j = 0; j < ac.length; j++) {
				char c1;
				switch (j % 5) {
				case 0:
					c1 = 'o';
					break;

				case 1:
					c1 = '\024';
					break;

				case 2:
					c1 = 'P';
					break;

				case 3:
					c1 = '\006';
					break;

				default:
					c1 = 'S';
					break;
				}
				ac[j] = (char) (ac[j] ^ c1);
			}
			as[i] = new String(ac).intern();
		}
		// Assigned only after every entry has been processed.
		strings = as;
	}
}
