/*
 * Base view for the XC alignment page, which lays out an outdoor unit status panel and keeps it
 * and the Apply action in step with configuration items. As a CfgItemListener it rechecks the
 * validity of all its items to enable or disable the controller's Apply action. It also refreshes
 * the RX frequency label when the item with ID "rxFrequency" changes, while RX level updates come
 * from the controller's poll listener.
 */
package com.nokia.em.elm.gui.commissioning.xc.pages;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.gui.cm.CfgItemListener;
import com.nokia.em.elm.gui.commissioning.CommissioningPageController;
import com.nokia.em.elm.gui.commissioning.CommissioningPageView;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.PPanel;

import java.awt.Dimension;
import java.util.List;

import javax.swing.Icon;

public abstract class XCAlignmentPageView extends CommissioningPageView implements CfgItemListener {

	protected static final long serialVersionUID = 1L;

	/**
	 * These items decide whether Apply is enabled. The list must be set before validity events
	 * arrive, because it is iterated without a null check.
	 */
	protected List<CfgItem> cfgItems;

	protected PLabel rxLevelLabel;
	protected PLabel rxFrequencyLabel;

	protected CfgInt rxFrequencyItem;
	
	public XCAlignmentPageView(final CommissioningPageController sender) {
		super(sender, "Align the outdoor unit antenna");
	}

	
	
	protected PPanel createStatusMonitoringPanel() {
		// The outer form adds a 12 px left margin and a 16 px top margin around the content in
		// cell (2,2). The content panel itself uses absolute positioning with a fixed 369 by 135
		// size.
		PPanel statusPanel = new PPanel(new FormLayout("12px, pref", "16px, pref"));
		
		PPanel contentPanel = new PPanel(null);
		contentPanel.setPreferredSize(new Dimension(369, 135));
		contentPanel.setVisibleLeadingEdge(true);
		contentPanel.setVisibleLowerEdge(true);
		contentPanel.setVisibleTrailingEdge(true);
		contentPanel.setVisibleUpperEdge(true);

		PLabel label = new PLabel("Outdoor unit status");
		label.setLabelType(ClientProperties.LABEL_TITLE);
		label.setLabelTextSize(14f);
		label.setBounds(14, 12, 200, 20);
		contentPanel.add(label);
		
		
		label = new PLabel("Incoming signal level (RX):");
		label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		label.setBounds(100, 57, 180, 20);
		contentPanel.add(label);

		// Value labels at x 280 sit beside their captions at x 100 on the same rows and show the
		// live values.
		label = new PLabel();
		label.setLabelType(ClientProperties.LABEL_TITLE);
		label.setBounds(280, 57, 180, 20);
		contentPanel.add(label);
		rxLevelLabel = label;

		label = new PLabel("RX Frequency:");
		label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		label.setBounds(100, 87, 180, 20);
		contentPanel.add(label);

		label = new PLabel();
		label.setLabelType(ClientProperties.LABEL_TITLE);
		label.setBounds(280, 87, 180, 20);
		contentPanel.add(label);
		rxFrequencyLabel = label;

		// rxFrequencyItem must be set before this panel is built for the frequency to show.
		// Otherwise "unknown" is displayed until a value change arrives.
		if (rxFrequencyItem == null) {
			rxFrequencyLabel.setText("unknown");
		} else {
			rxFrequencyLabel.setText(rxFrequencyItem.getValueAsText());
		}

		
		
		Icon radioIcon = I18n.getI18n().getBaseBundle().getImageIcon("CommissioningWizard_AlignmentRadio_Icon");
		label = new PLabel(radioIcon);
		// The icon label is sized to the image itself and placed left of the two text rows.
		label.setBounds(30, 47, radioIcon.getIconWidth(), radioIcon.getIconHeight());
		contentPanel.add(label);
		
		
		CellConstraints cc = new CellConstraints();
		statusPanel.add(contentPanel, cc.xy(2, 2));
		
		return statusPanel;
	}

	protected void updateRxLevel(int level) {
		// Integer.MAX_VALUE marks an unavailable level and shows "N/A". Any other value is shown
		// with its unit; for example, -45 becomes "-45 dBm".
		if (level == Integer.MAX_VALUE) {
			rxLevelLabel.setText("N/A");
		} else {
			rxLevelLabel.setText(level + " dBm");
		}
	}
	
	protected abstract void applyPressed();
	
	@Override
	public void cfgitemValidityChanged(CfgItem item) {
		// The changed item itself is ignored and every item is rechecked. Apply is enabled only
		// when all items are valid, and an empty list leaves it enabled.
		boolean allValid = true;

		for (CfgItem cfgItem : cfgItems) {
			if (!cfgItem.isValid()) {
				allValid = false;
				break;
			}
		}

		((XCAlignmentPageControl)controller).getApplyAction().setEnabled(allValid);
	}

	public void cfgitemValueChanged(CfgItem item) {
		// Only the item with ID "rxFrequency" updates a label; other value changes are ignored.
		if ("rxFrequency".equals(item.getItemId())) {
			rxFrequencyLabel.setText(item.getValueAsText());
		}
	}

	public void cfgitemPropertiesChanged(CfgItem item) {
	}

}
