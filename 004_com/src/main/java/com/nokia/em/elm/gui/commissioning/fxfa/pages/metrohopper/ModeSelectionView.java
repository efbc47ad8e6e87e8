package com.nokia.em.elm.gui.commissioning.fxfa.pages.metrohopper;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.gui.commissioning.CommissioningPageView;
import com.nokia.em.elm.gui.widgets.cfg.CfgWidgetFactory;
import com.nokia.em.elm.model.cm.cfgitem.CfgHeading;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.widgets.PPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Two radio groups: alignment (skip or do) and commissioning mode (autosearch or manual). Each
 * button forwards its selection to the control.
 */
public class ModeSelectionView extends CommissioningPageView {

	private static final long serialVersionUID = 5882009454405735230L;
	private final ModeSelectionControl modeSelectionControl;

	/**
	 * Constructor.
	 *
	 * @param _myControl
	 *            The mode selection page control
	 */
	public ModeSelectionView(final ModeSelectionControl _myControl) {
		super(
				_myControl,
				I18n.getI18n()
						.getBaseBundle()
						.getString(
								"CommissioningWizardGui.MetroHopper.ModeSelectionPageDescription_Text"));
		
		modeSelectionControl = _myControl;
	}

	@Override
	protected PPanel createContentPanel() {

		PPanel contentPanel = new PPanel();
		// Single column; each appendRow below adds one "pref" row, and row tracks the next free
		// row index starting at 1.
		FormLayout layout = new FormLayout("pref"); // one big group
		PanelBuilder builder = new PanelBuilder(layout, contentPanel);
		CellConstraints cc = new CellConstraints();
		int row = 1;

		// Alignment heading
		CfgHeading cfgHeading = new CfgHeading();
		cfgHeading.setLabel(I18n
				.getI18n()
				.getBaseBundle()
				.getString(
						"CommissioningWizardGui.MetroHopper.ModeSelectionPage.Alignment.Heading_Text"));
		
		builder.appendRow("pref");
		builder.add(CfgWidgetFactory.createWidget(cfgHeading, null, null),
				cc.xy(1, row));
		++row;

		// Column 1 is a 12px indent and row 3 a 4px gap; the buttons sit in column 2, rows 1 and
		// 2.
		JPanel alignmentPanel = new JPanel(new FormLayout("12px, pref", "pref, pref, 4px"));
		
		// Skip alignment option
		JRadioButton skipAlignmentRadioButton = new JRadioButton();
		// Skip is preselected, which matches a group with no alignment page. The listener only
		// fires on user action, so the initial selection adds or removes nothing.
		skipAlignmentRadioButton.setSelected(true);
		skipAlignmentRadioButton.setText(I18n
				.getI18n()
				.getBaseBundle()
				.getString(
						"CommissioningWizardGui.MetroHopper.ModeSelectionPage.Alignment.1_Text"));
		skipAlignmentRadioButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent ae) {
				skipAlignmentSelected();
			}
		});
		alignmentPanel.add(skipAlignmentRadioButton, cc.xy(2,1));
		
		JRadioButton doAlignmentRadioButton = new JRadioButton();
		doAlignmentRadioButton.setText(I18n
				.getI18n()
				.getBaseBundle()
				.getString(
						"CommissioningWizardGui.MetroHopper.ModeSelectionPage.Alignment.2_Text"));
		doAlignmentRadioButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent ae) {
				doAlignmentSelected();
			}
		});
		alignmentPanel.add(doAlignmentRadioButton, cc.xy(2,2));
		
		builder.appendRow("pref");
		builder.add(alignmentPanel, cc.xy(1, row));
		++row;

		// The ButtonGroup makes the two alignment choices mutually exclusive; it is separate from
		// the mode group, so both choices can be set independently.
		ButtonGroup alignmenetButtonGroup = new ButtonGroup();
		alignmenetButtonGroup.add(skipAlignmentRadioButton);
		alignmenetButtonGroup.add(doAlignmentRadioButton);

		
		// Commissioning heading
		CfgHeading commHeading = new CfgHeading();
		commHeading.setLabel(I18n
				.getI18n()
				.getBaseBundle()
				.getString(
						"CommissioningWizardGui.MetroHopper.ModeSelectionPage.Commissioning.Heading_Text"));
		
		builder.appendRow("pref");
		builder.add(CfgWidgetFactory.createWidget(commHeading, null, null),
				cc.xy(1, row));
		++row;
		
		
		JPanel modePanel = new JPanel(new FormLayout("12px, pref", "pref, pref, 4px"));
		
		// Autosearch option
		JRadioButton autoRadioButton = new JRadioButton();
		autoRadioButton.setText(I18n
				.getI18n()
				.getBaseBundle()
				.getString(
						"CommissioningWizardGui.MetroHopper.ModeSelectionPage.Commissioning.1_Text"));
		// Autosearch is preselected without firing its listener, so the settings page for this
		// default is not added from here.
		autoRadioButton.setSelected(true);
		autoRadioButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent ae) {
				autosearchCommissioningSelected();
			}
		});
		modePanel.add(autoRadioButton, cc.xy(2,1));

		
		JRadioButton manualRadioButton = new JRadioButton();
		manualRadioButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent ae) {
				manualCommissioningSelected();
			}
		});
		manualRadioButton.setText(I18n
				.getI18n()
				.getBaseBundle()
				.getString(
						"CommissioningWizardGui.MetroHopper.ModeSelectionPage.Commissioning.2_Text"));

		
		
		modePanel.add(manualRadioButton, cc.xy(2,2));
		builder.appendRow("pref");
		builder.add(modePanel, cc.xy(1, row));
		++row;

		ButtonGroup btngrp = new ButtonGroup();
		btngrp.add(autoRadioButton);
		btngrp.add(manualRadioButton);

		// Main panel
		PPanel mainPanel = new PPanel();
		// Margins of 25px at the sides and bottom and 15px at the top around the content, which is
		// top-aligned in the growing middle cell.
		mainPanel.setLayout(new FormLayout("25px, pref:grow, 25px", "15px, top:pref:grow, 25px"));
		mainPanel.add(contentPanel, cc.xy(2, 2));
		return mainPanel;
	}


	protected void doAlignmentSelected() {
		modeSelectionControl.addAlignmentPage();
	}

	protected void skipAlignmentSelected() {
		modeSelectionControl.removeAlignmentPage();
	}

	protected void autosearchCommissioningSelected() {
		modeSelectionControl.commissioningModeChanged(ModeSelectionControl.CommissionMode.AUTOSEARCH);
	}

	protected void manualCommissioningSelected() {
		modeSelectionControl.commissioningModeChanged(ModeSelectionControl.CommissionMode.MANUAL);
	}
}
