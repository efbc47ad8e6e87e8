/*
 * A Swing alarm details view that adds hardware-path and CaParterId rows, extra attribute rows and
 * an additional-information section to the base details view. createDetailsArea builds the fixed
 * layout once and stores detailPanel and additionalInfoPanel. Later calls clear and refill those
 * two panels, so it must run before them. refreshView rebuilds both panels only for AlarmEntry
 * alarms, then always delegates to the superclass. resetViewToDefault clears them back to the
 * fixed rows.
 */
package com.nokia.em.bts.common.view.alarm;

import com.nokia.em.bts.common.component.module.AlarmUtils;
import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.alarmsview.PAlarmDetailsView;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.labels.PStaticLabel;
import com.nokia.widgets.layout.ExtendedGridBagConstraints;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;

public class BTSAlarmDetailsView extends PAlarmDetailsView {

    private static final ResourceBundle theRB = I18n.getI18n().getBundle(BTSAlarmDetailsView.class);

    protected PLabel myHWPathLabel;

    protected PStaticLabel myHWPathValue;
	
    protected PLabel myCaParterIdLabel;

    protected PStaticLabel myCaParterIdValue;
    
	protected JPanel additionalInfoPanel;

	protected JPanel detailPanel;

	public BTSAlarmDetailsView() {
		super(null);
	}

	/**
	 * Create the details pane.
	 */
	protected JPanel createDetailsArea() {
		// The outer grid stacks, top to bottom: the title, detailPanel, the reported-alarm title,
		// the code value and additionalInfoPanel.
		JPanel details = new JPanel();
		details.setLayout(new GridBagLayout());
		ExtendedGridBagConstraints constraints = new ExtendedGridBagConstraints();
		details.putClientProperty("visibleLowerEdge", false);
		PLabel detailsViewTitle = new PLabel();
        detailsViewTitle.setLabelType(ClientProperties.LABEL_TITLE);
		detailsViewTitle.setText(theRB.getString("PAlarmDetailsView.Details_Text"));
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(12, 12, 12, 0);
		details.add(detailsViewTitle, constraints);
		detailPanel = new JPanel();
		detailPanel.setLayout(new GridBagLayout());
		// detailPanel gets its own constraints, so its rows start at the top of that panel rather
		// than following the outer grid.
		ExtendedGridBagConstraints cons = new ExtendedGridBagConstraints();
        detailPanel.putClientProperty("visibleLowerEdge", false);
		addParas(cons);
		constraints.nextRow();
        constraints.insets = new Insets(0, 0, 0, 0);
		details.add(detailPanel, constraints);
		PLabel reportedAlarm = new PLabel();
		reportedAlarm.setLabelType(ClientProperties.LABEL_TITLE);
		constraints.insets = new Insets(12, 12, 0, 0);
		constraints.gridwidth = 2;
		reportedAlarm.setText(theRB.getString("PAlarmDetailsView.ReportedAlarm_Text"));
		constraints.nextRow();
		details.add(reportedAlarm, constraints);

		// Assigns the inherited code value label, so the base view works with this instance.
		// weightx 1.0 lets it take the spare horizontal width.
		myCodeValue = new PStaticLabel();
		myCodeValue.setAutoTooltipEnabled(true);
		constraints.nextRow();
		constraints.weightx = 1.0;
		constraints.insets = new Insets(0, 12, 0, 12);
		details.add(myCodeValue, constraints);
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.gridwidth = 2;
		constraints.nextRow();
		additionalInfoPanel = new JPanel();
		additionalInfoPanel.setLayout(new GridBagLayout());
		additionalInfoPanel.putClientProperty("visibleLowerEdge", false);
		details.add(additionalInfoPanel, constraints);
		return details;
	}

	/**
	 * Lays out the fixed rows: status, started, cleared, HW path and CaParterId. Each row is a
	 * label cell then a value cell to its right, because addLabel starts a new row and addValue
	 * moves to the next column. The started and cleared labels are inherited, so callers must
	 * removeAll from detailPanel first. Each call creates new HW path and CaParterId label
	 * objects, hidden until refreshView shows them.
	 */
	private void addParas(ExtendedGridBagConstraints cons) {
		addLabel(theRB.getString("PAlarmDetailsView.AlarmStatus_Text"), cons);
		addValue(myStatusValue, cons);
		myStartedLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myStartedLabel.setText(theRB.getString("PAlarmDetailsView.AlarmStarted_Text"));
		myStartedLabel.setVisible(false);
		cons.nextRow();
		cons.weightx = 0;
		cons.insets = new Insets(0, 12, 0, 0);
		detailPanel.add(myStartedLabel, cons);
		addValue(myStartedValue, cons);
		myClearedLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myClearedLabel.setText(theRB.getString("PAlarmDetailsView.AlarmCleared_Text"));
		myClearedLabel.setVisible(false);
		cons.nextRow();
		cons.weightx = 0;
		cons.insets = new Insets(0, 12, 0, 0);
		detailPanel.add(myClearedLabel, cons);
		addValue(myClearedValue, cons);
		myHWPathLabel = addLabel(theRB.getString("AlarmDetailsView.HWPath_Text"), cons);
		myHWPathValue = new PStaticLabel();
		addValue(myHWPathValue, cons);
		myHWPathLabel.setVisible(false);
		myHWPathValue.setVisible(false);
		myCaParterIdLabel = addLabel(theRB.getString("AlarmDetailsView.CaParterId_Text"), cons);
		myCaParterIdValue = new PStaticLabel();
		addValue(myCaParterIdValue, cons);
		myCaParterIdLabel.setVisible(false);
		myCaParterIdValue.setVisible(false);
	}

	/**
	 * Starts a new row in detailPanel and returns the label so callers can toggle its visibility
	 * later.
	 */
	private PLabel addLabel(String name, ExtendedGridBagConstraints constraints) {
		PLabel label = new PLabel();
		label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		label.setText(name);
		constraints.nextRow();
		constraints.weightx = 0;
		constraints.insets = new Insets(0, 12, 0, 0);
		detailPanel.add(label, constraints);
		return label;
	}

	/**
	 * Places the value in the column after the current label. Its weightx and horizontal fill let
	 * long values stretch while the label column stays narrow.
	 */
	private void addValue(PStaticLabel labelValue, ExtendedGridBagConstraints constraints) {
		labelValue.setAutoTooltipEnabled(true);
		constraints.nextColumn();
		constraints.weightx = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 5, 0, 12);
		detailPanel.add(labelValue, constraints);
	}

	/**
	 * Add necessary information
	 */
	@SuppressWarnings("unchecked")
	protected void buildAdditionalInfoArea(PAlarmEntry palarm) {
		// Cleared first so rows from the previously shown alarm never remain. An alarm without
		// additional info leaves the section empty.
		additionalInfoPanel.removeAll();
		// Callers must pass an AlarmEntry, otherwise the cast throws. refreshView only calls this
		// after an instanceof check.
		AlarmEntry alarm = (AlarmEntry) palarm;
		if (!alarm.hasAdditionalInfo()) {
			return;
		}
		ExtendedGridBagConstraints constraints = new ExtendedGridBagConstraints();
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		myAddtionalInfoTitleLabel = PLabel.createTitle(theRB.getString("PAlarmDetailsView.Addtional_Information"));
		constraints.insets = new Insets(12, 12, 0, 0);
		constraints.gridwidth = 2;
		additionalInfoPanel.add(myAddtionalInfoTitleLabel, constraints);
		String literalVaule = alarm.getAdditionalInformation();
		// A literal additional-information string takes precedence: it is shown alone, wrapped
		// with width 50, and the keyed entries are skipped.
		if (!(literalVaule == null)) {
			PLabel literalInfo = PLabel.createValueText(TextUtils.textWrap(literalVaule, 50));
			constraints.nextRow();
			constraints.weightx = 1.0;
			constraints.insets = new Insets(0, 12, 0, 12);
			additionalInfoPanel.add(literalInfo, constraints);
			return;
		}

		// Each displayable key with a non-null value becomes a row, unless AlarmUtils marks it as
		// not to be displayed. The key doubles as the resource key for the row title.
		for (String uiKey : alarm.getDisplayableAdditionalInfoKeys()) {
			String info = alarm.getAdditionalInfo(uiKey);
			if(info != null)
			if (!AlarmUtils.isShareTagOfAlarmInfoNonDisplay(uiKey, info)) {
				PLabel title = PLabel.createSystemText(theRB.getString(uiKey) + ":");
				title.setName(uiKey);
				constraints.nextRow();
				constraints.gridwidth = 1;
				constraints.weightx = 0;
				constraints.fill = GridBagConstraints.NONE;
				constraints.insets = new Insets(0, 12, 2, 0);
				additionalInfoPanel.add(title, constraints);
				constraints.nextColumn();
				constraints.gridwidth = 1;
				constraints.weightx = 1;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.insets = new Insets(0, 12, 2, 0);
				PLabel value = PLabel.createValueText(TextUtils.textWrap(info, 50));
				additionalInfoPanel.add(value, constraints);
				// Only a non-empty value gets an extra third-column spacer label; an empty string
				// leaves that cell unused.
				if (info != null && !"".equals(info)) {
					constraints.nextColumn();
					constraints.gridwidth = 1;
					constraints.weightx = 1;
					constraints.fill = GridBagConstraints.HORIZONTAL;
					constraints.insets = new Insets(0, 7, 2, 0);
					additionalInfoPanel.add(PLabel.createValueText("  "), constraints);
				}
			}
		}
	}
    
    @SuppressWarnings("unchecked")    
    protected void buildDetailContentArea(PAlarmEntry palarm) {
        // Fresh constraints restart the grid at the top of detailPanel, so the fixed rows are
        // rebuilt first and the attributes follow them.
        ExtendedGridBagConstraints constraints = new ExtendedGridBagConstraints();
        detailPanel.removeAll();
        addParas(constraints);
        AlarmEntry alarm = (AlarmEntry) palarm;
        // Without additional attributes, only the fixed rows remain.
        if (!alarm.hasAdditionalAttributes()) {
            return;
        }
        Map<String, String> attributes = alarm.getAdditionalAttributes();
        // Each attribute becomes a name/value row, in the map's key iteration order. A null value
        // simply gives an empty-text label.
        for (Iterator<String> it = attributes.keySet().iterator(); it.hasNext();) {
            String    attributeName  = it.next();
            String    attributeValue = attributes.get(attributeName);
            PLabel attributeNameLabel = new PLabel();
            attributeNameLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
            attributeNameLabel.setText(attributeName + ":");
            attributeNameLabel.setVisible(true);            
            constraints.nextRow();            
            constraints.weightx = 0;
            constraints.fill = GridBagConstraints.NONE;
            constraints.insets = new Insets(0, 12, 0, 0);
            detailPanel.add(attributeNameLabel, constraints);
            PStaticLabel attributeValueLabel = new PStaticLabel();
            attributeValueLabel.setText(attributeValue);
            attributeValueLabel.setAutoTooltipEnabled(true);
            attributeValueLabel.setVisible(true);            
            constraints.nextColumn();
            constraints.weightx = 1.0;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.insets = new Insets(0, 5, 0, 12);
            detailPanel.add(attributeValueLabel, constraints);
        } 
    }
    
    /**
     * Rebuilds only the fixed rows, dropping any attribute rows added by buildDetailContentArea.
     */
    protected void resetDetailContentArea() {
        ExtendedGridBagConstraints constraints = new ExtendedGridBagConstraints();
        detailPanel.removeAll();
        addParas(constraints);
    }
    
	/**
	 * The AlarmEntry-specific work must precede super.refreshView, and setParaEnabled must follow
	 * buildDetailContentArea. That call runs addParas, which replaces the HW path and CaParterId
	 * label objects, so toggling them earlier would affect labels no longer shown. Other alarm
	 * types only get the base refresh.
	 */
	public void refreshView(PAlarmEntry alarm) {
		if (alarm instanceof AlarmEntry) {
			buildDetailContentArea(alarm);
			// The started and cleared labels are shown only here. addParas hides them on every
			// rebuild.
			myStartedLabel.setVisible(true);
			myClearedLabel.setVisible(true);
			String hwPath = ((AlarmEntry)alarm).getHWPath();
			String caPartnerId = ((AlarmEntry)alarm).getCaPartnerId();
			// When Tools.isValid rejects the path, the row is hidden and its text cleared rather
			// than left stale from a previous alarm.
			if(!Tools.isValid(hwPath)){
				setParaEnabled(myHWPathLabel, myHWPathValue, "", false);
			}else{
				setParaEnabled(myHWPathLabel, myHWPathValue, hwPath, true);
			}
			if(!Tools.isValid(caPartnerId)){
				setParaEnabled(myCaParterIdLabel, myCaParterIdValue, "", false);
			}else{
				setParaEnabled(myCaParterIdLabel, myCaParterIdValue, caPartnerId, true);
			}
			buildAdditionalInfoArea(alarm);
		}
		super.refreshView(alarm);
	}

	/**
	 * Hides and clears the optional rows and empties both panels before the base view resets its
	 * own fields.
	 */
	public void resetViewToDefault() {
		setParaEnabled(myHWPathLabel, myHWPathValue, "", false);
		setParaEnabled(myCaParterIdLabel, myCaParterIdValue, "", false);
		additionalInfoPanel.removeAll();
        resetDetailContentArea();
		super.resetViewToDefault();

	}
	
	/**
	 * Sets the visibility of both labels together and always overwrites the value text, so callers
	 * pass an empty string when hiding.
	 */
	private void setParaEnabled(PLabel namelabel, PStaticLabel valuelabel, String value, boolean visible){
		namelabel.setVisible(visible);
		valuelabel.setVisible(visible);
		valuelabel.setText(value);
	}
}
