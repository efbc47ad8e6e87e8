/*
 * Shows one alarm's details in Swing panels on top of a base alarm details view. createDetailsArea
 * lays out a title, a detail grid (detailPanel), a reported-alarm header with the code value, and
 * a panel for additional information (additionalInfoPanel). The detail grid holds status, start
 * and clear rows plus eleven label/value pairs that stay hidden until refreshView finds a valid
 * value for them in an AlarmEntry. Each rebuild of the grid goes through addParas, which creates
 * new label instances and stores them in the attribute fields, so later updates reach the rows on
 * screen. refreshView fills both panels for an AlarmEntry, resetViewToDefault hides and clears
 * them, and both then hand over to the superclass.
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
import com.nokia.widgets.labels.PMultiLineStaticLabel;
import com.jalsalor.widgets.labels.PStaticLabel;
import com.nokia.widgets.layout.ExtendedGridBagConstraints;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Map;

import javax.swing.JPanel;

public class BTSAlarmDetailsView extends PAlarmDetailsView {
    /**
     * One bundle for the class, shared by all instances; every visible caption in this view is
     * looked up from it by key.
     */
    private static final ResourceBundle theRB = I18n.getI18n()
            .getBundle(BTSAlarmDetailsView.class);
    
    /**
     * Each attribute has a caption field and a value field that are shown or hidden together;
     * addParas replaces every one of them with new components whenever the detail grid is rebuilt.
     */
    protected PLabel myHWPathLabel; 

    protected PStaticLabel myHWPathValue;  

    protected PLabel myCaParterIdLabel; 

    protected PStaticLabel myCaParterIdValue;  

    /**
     * The three cell lists use multi-line labels because refreshView wraps their text at 50
     * characters before display.
     */
    protected PLabel myFaultyCellsLabel; 

    protected PMultiLineStaticLabel myFaultyCellsValue;  

    protected PLabel myDegradedCellsLabel; 

    protected PMultiLineStaticLabel myDegradedCellsValue;  

    protected PLabel myAffectedCellsLabel; 

    protected PMultiLineStaticLabel myAffectedCellsValue;  

    protected PLabel myVSWRMinorLimitLabel; 

    protected PStaticLabel myVSWRMinorLimitValue;  

    protected PLabel myVSWRMajorLimitLabel; 

    protected PStaticLabel myVSWRMajorLimitValue;  

    protected PLabel myMeasuredVSWRLabel; 

    protected PStaticLabel myMeasuredVSWRValue;  

    protected PLabel myTXAVGPowerLevelVSWRLabel; 

    protected PStaticLabel myTXAVGPowerLevelVSWRValue;  

    protected PLabel myRealSourceLabel; 

    protected PStaticLabel myRealSourceValue;  

    protected PLabel myRealAlarmNumberLabel; 

    protected PStaticLabel myRealAlarmNumberValue;  

    
    /**
     * Rebuilt from scratch by buildAdditionalInfoArea for each alarm and emptied by
     * resetViewToDefault.
     */
    protected JPanel additionalInfoPanel;
    /**
     * Must be assigned before addParas runs, since addLabel, addValue and addValueForCells all add
     * into it.
     */
    protected JPanel detailPanel;

    /**
     * Passes null to the base view's constructor.
     */
    public BTSAlarmDetailsView() {
        super(null);
    }

    
    /**
     * The outer panel is a single-column grid: title, detail grid, reported-alarm title, code
     * value, then the additional information panel, each added after a nextRow call.
     */
    protected JPanel createDetailsArea() {
        JPanel details = new JPanel();
        details.setLayout(new GridBagLayout());
        ExtendedGridBagConstraints constraints = new ExtendedGridBagConstraints();
        details.putClientProperty("visibleLowerEdge", false);

        PLabel detailsViewTitle = new PLabel();
        detailsViewTitle.setLabelType(ClientProperties.LABEL_TITLE);
        detailsViewTitle.setText(theRB
                .getString("PAlarmDetailsView.Details_Text"));

        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(12, 12, 12, 0);
        details.add(detailsViewTitle, constraints);

        // Created here rather than in the field so addParas, called just below, has a panel to
        // fill.
        detailPanel = new JPanel();
        detailPanel.setLayout(new GridBagLayout());
        ExtendedGridBagConstraints cons = new ExtendedGridBagConstraints();

        detailPanel.putClientProperty("visibleLowerEdge",
                false);
        // The detail grid uses its own constraints object, so its rows and columns are counted
        // apart from the outer panel's.
        addParas(cons);

        constraints.nextRow();
        constraints.insets = new Insets(0, 0, 0, 0);
        details.add(detailPanel, constraints);

        PLabel reportedAlarm = new PLabel();
        reportedAlarm.setLabelType(ClientProperties.LABEL_TITLE);
        // The wider span and new insets set here also hold for the code value row added next,
        // until they are changed again.
        constraints.insets = new Insets(12, 12, 0, 0);
        constraints.gridwidth = 2;
        reportedAlarm.setText(theRB
                .getString("PAlarmDetailsView.ReportedAlarm_Text"));
        constraints.nextRow();
        details.add(reportedAlarm, constraints);

        // myCodeValue is an inherited field; it is replaced here with a fresh label that shows its
        // full text as a tooltip.
        myCodeValue = new PStaticLabel();
        myCodeValue.setAutoTooltipEnabled(true);
        constraints.nextRow();
        constraints.weightx = 1.0;
        constraints.insets = new Insets(0, 12, 0, 12);
        details.add(myCodeValue, constraints);

        // Insets are reset to zero so the additional information panel supplies its own margins.
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.gridwidth = 2;
        constraints.nextRow();
        additionalInfoPanel = new JPanel();
        additionalInfoPanel.setLayout(new GridBagLayout());
        additionalInfoPanel.putClientProperty("visibleLowerEdge",
                false);

        details.add(additionalInfoPanel, constraints);

        return details;
    }
    
    /**
     * Lays out the fixed rows and then the attribute rows; used both for the first build and for
     * each rebuild, so every call starts from a cleared detailPanel.
     */
    private void addParas(ExtendedGridBagConstraints cons) {
        // The status caption is not kept in a field, so it always stays visible; the inherited
        // status value goes in the next column.
        addLabel(theRB.getString("PAlarmDetailsView.AlarmStatus_Text"), cons);
        this.addValue(myStatusValue, cons);

        // The started and cleared captions start hidden and only refreshView makes them visible,
        // so each rebuild through addParas hides them again.
        myStartedLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myStartedLabel.setText(theRB.getString("PAlarmDetailsView.AlarmStarted_Text"));
        myStartedLabel.setVisible(false);
        cons.nextRow();
        cons.weightx = 0.0;
        cons.insets = new Insets(0, 12, 0, 0);
        detailPanel.add(myStartedLabel, cons);
        this.addValue(myStartedValue, cons);

        myClearedLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myClearedLabel.setText(theRB.getString("PAlarmDetailsView.AlarmCleared_Text"));
        myClearedLabel.setVisible(false);
        cons.nextRow();
        cons.weightx = 0.0;
        cons.insets = new Insets(0, 12, 0, 0);
        detailPanel.add(myClearedLabel, cons);
        this.addValue(myClearedValue, cons);
        
        // Attribute rows come after the clear row, so any additional attributes appended by
        // buildDetailContentArea land below them.
        createAlarmAttributesUI(cons);
    }
    
    /**
     * Adds eleven caption/value rows in a fixed order, each created hidden; refreshView later
     * shows only those with a valid value.
     */
    public void createAlarmAttributesUI(ExtendedGridBagConstraints cons){
        /* HW Path */
        myHWPathLabel = addLabel(theRB.getString("AlarmDetailsView.HWPath_Text"), cons);
        // A new value label on each call means the field always refers to the component added in
        // this pass, not one removed by an earlier removeAll.
        myHWPathValue = new PStaticLabel();
        this.addValue(myHWPathValue, cons);
        myHWPathLabel.setVisible(false);
        myHWPathValue.setVisible(false);
        
        /* CA Partner id */
        myCaParterIdLabel = addLabel(theRB.getString("AlarmDetailsView.CaParterId_Text"), cons);
        myCaParterIdValue = new PStaticLabel();
        this.addValue(myCaParterIdValue, cons);
        myCaParterIdLabel.setVisible(false);
        myCaParterIdValue.setVisible(false);
        
        /* Faulty cells */
        myFaultyCellsLabel = addLabel(theRB.getString("AlarmDetailsView.FaultyCells_Text"), cons);
        // Cell lists go through addValueForCells, which turns the automatic tooltip off for these
        // multi-line labels.
        myFaultyCellsValue = new PMultiLineStaticLabel();
        this.addValueForCells(myFaultyCellsValue, cons);
        myFaultyCellsLabel.setVisible(false);
        myFaultyCellsValue.setVisible(false);
        
        /* Degraded cells */
        myDegradedCellsLabel = addLabel(theRB.getString("AlarmDetailsView.DegradedCells_Text"), cons);
        myDegradedCellsValue = new PMultiLineStaticLabel();
        this.addValueForCells(myDegradedCellsValue, cons);
        myDegradedCellsLabel.setVisible(false);
        myDegradedCellsValue.setVisible(false);
        
        /* Affected cells */
        myAffectedCellsLabel = addLabel(theRB.getString("AlarmDetailsView.AffectedCells_Text"), cons);
        myAffectedCellsValue = new PMultiLineStaticLabel();
        this.addValueForCells(myAffectedCellsValue, cons);
        myAffectedCellsLabel.setVisible(false);
        myAffectedCellsValue.setVisible(false);
        
        /* VSWR minor limit */
        myVSWRMinorLimitLabel = addLabel(theRB.getString("AlarmDetailsView.VSWRMinorLimit_Text"), cons);
        myVSWRMinorLimitValue = new PStaticLabel();
        this.addValue(myVSWRMinorLimitValue, cons);
        myVSWRMinorLimitLabel.setVisible(false);
        myVSWRMinorLimitValue.setVisible(false);
        
        /* VSWR major limit */
        myVSWRMajorLimitLabel = addLabel(theRB.getString("AlarmDetailsView.VSWRMajorLimit_Text"), cons);
        myVSWRMajorLimitValue = new PStaticLabel();
        this.addValue(myVSWRMajorLimitValue, cons);
        myVSWRMajorLimitLabel.setVisible(false);
        myVSWRMajorLimitValue.setVisible(false);
        
        /* Measured VSWR */
        myMeasuredVSWRLabel = addLabel(theRB.getString("AlarmDetailsView.MeasuredVSWR_Text"), cons);
        myMeasuredVSWRValue = new PStaticLabel();
        this.addValue(myMeasuredVSWRValue, cons);
        myMeasuredVSWRLabel.setVisible(false);
        myMeasuredVSWRValue.setVisible(false);
        
        /* TXAVGPowerLevelVSWR */
        myTXAVGPowerLevelVSWRLabel = addLabel(theRB.getString("AlarmDetailsView.TXAVGPowerLevelVSWR_Text"), cons);
        myTXAVGPowerLevelVSWRValue = new PStaticLabel();
        this.addValue(myTXAVGPowerLevelVSWRValue, cons);
        myTXAVGPowerLevelVSWRLabel.setVisible(false);
        myTXAVGPowerLevelVSWRValue.setVisible(false);
        
        /* RealSource */
        myRealSourceLabel = addLabel(theRB.getString("AlarmDetailsView.RealSource_Text"), cons);
        myRealSourceValue = new PStaticLabel();
        this.addValue(myRealSourceValue, cons);
        myRealSourceLabel.setVisible(false);
        myRealSourceValue.setVisible(false);
        
        /* RealAlarmNumber */
        myRealAlarmNumberLabel = addLabel(theRB.getString("AlarmDetailsView.RealAlarmNumber_Text"), cons);
        myRealAlarmNumberValue = new PStaticLabel();
        this.addValue(myRealAlarmNumberValue, cons);
        myRealAlarmNumberLabel.setVisible(false);
        myRealAlarmNumberValue.setVisible(false);
    }
    
    /**
     * Starts a new row with a zero-weight caption in the first column, so extra width goes to the
     * value column that follows.
     */
    private PLabel addLabel(String name, ExtendedGridBagConstraints constraints){
        PLabel label = new PLabel();
        label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        label.setText(name);
        constraints.nextRow();
        constraints.weightx = 0.0;
        constraints.insets = new Insets(0, 12, 0, 0);
        detailPanel.add(label, constraints);  
        return label;
    }

    /**
     * Puts the value in the next column of the row begun by addLabel, with weight 1.0 and
     * horizontal fill so it takes the spare width; its tooltip shows the full text.
     */
    private void addValue(PStaticLabel labelValue, ExtendedGridBagConstraints constraints) {
        labelValue.setAutoTooltipEnabled(true);
        constraints.nextColumn();
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.insets = new Insets(0, 5, 0, 12);
        detailPanel.add(labelValue, constraints);
    }
    
    /**
     * Same layout as addValue, but with the automatic tooltip off for the multi-line cell labels.
     */
    private void addValueForCells(PMultiLineStaticLabel labelValue, ExtendedGridBagConstraints constraints) {
        labelValue.setAutoTooltipEnabled(false);
        constraints.nextColumn();
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.insets = new Insets(0, 5, 0, 12);
        detailPanel.add(labelValue, constraints);
    }

    
    /**
     * Builds the area that displays the additional information received
     * from the alarm data
     * 
     * @param palarm
     *            Alarm detail
     */
    protected void buildAdditionalInfoArea(PAlarmEntry palarm) {

        // Emptied first so the previous alarm's rows disappear even when this alarm has no
        // additional information.
        additionalInfoPanel.removeAll();

        // Throws ClassCastException for other entry types; refreshView only calls this after an
        // instanceof check.
        AlarmEntry alarm = (AlarmEntry) palarm;

        if (!alarm.hasAdditionalInfo()) {
            return;
        }

        ExtendedGridBagConstraints constraints = new ExtendedGridBagConstraints();

        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;

        // The title spans two columns; in the free-text case the wrapped text below keeps that
        // span.
        myAddtionalInfoTitleLabel = PLabel.createTitle(theRB
                .getString("PAlarmDetailsView.Addtional_Information"));

        constraints.insets = new Insets(12, 12, 0, 0);
        constraints.gridwidth = 2;

        additionalInfoPanel.add(myAddtionalInfoTitleLabel, constraints);

        String literalVaule = alarm.getAdditionalInformation();

        // A non-null free-text value takes precedence: it is shown wrapped at 50 characters and
        // the keyed entries are skipped.
        if (literalVaule != null) {

            PLabel literalInfo = PLabel
                    .createValueText(TextUtils.textWrap(literalVaule, 50));

            constraints.nextRow();

            constraints.weightx = 1.0;
            constraints.insets = new Insets(0, 12, 0, 12);

            additionalInfoPanel.add(literalInfo, constraints);

            return;
        }

        // Each displayable key gives one row: a caption looked up from the bundle with ":"
        // appended, then the wrapped value.
        for (String uiKey : alarm.getDisplayableAdditionalInfoKeys()) {

            String info = alarm.getAdditionalInfo(uiKey);

            // Keys with no value, or that AlarmUtils marks as not to be displayed for this value,
            // produce no row.
            if ((info != null)
                    && !AlarmUtils.isShareTagOfAlarmInfoNonDisplay(uiKey,
                            info)) {
                PLabel title = PLabel.createSystemText(theRB.getString(uiKey)
                        + ":");
                // The component is named after its key, so each row's caption carries its key as
                // its component name.
                title.setName(uiKey);

                constraints.nextRow();

                constraints.gridwidth = 1;
                constraints.weightx = 0.0;
                constraints.fill = GridBagConstraints.NONE;
                constraints.insets = new Insets(0, 12, 2, 0);

                additionalInfoPanel.add(title, constraints);

                constraints.nextColumn();

                constraints.gridwidth = 1;
                constraints.weightx = 1.0;
                constraints.fill = GridBagConstraints.HORIZONTAL;
                constraints.insets = new Insets(0, 12, 2, 0);
                PLabel value = PLabel.createValueText(TextUtils.textWrap(info, 50));

                additionalInfoPanel.add(value, constraints);
                
                // A two-space label goes in a third column only for non-empty values; empty values
                // leave that cell free.
                if( info!=null && !"".equals(info)){
                    constraints.nextColumn();

                    constraints.gridwidth = 1;
                    constraints.weightx = 1.0;
                    constraints.fill = GridBagConstraints.HORIZONTAL;
                    constraints.insets = new Insets(0, 7, 2, 0);
                    additionalInfoPanel.add(
                            PLabel.createValueText("  "),
                            constraints);
                }
            }
        }
    }


    /**
     * Rebuilds the detail grid for a new alarm: fixed rows through addParas, then one extra row
     * per additional attribute.
     */
    protected void buildDetailContentArea(PAlarmEntry palarm) {
        ExtendedGridBagConstraints constraints = new ExtendedGridBagConstraints();
        
        // Clears the old rows, including any attribute rows from the previous alarm, before
        // addParas re-adds the fixed ones.
        detailPanel.removeAll();
        
        addParas(constraints);
        
        AlarmEntry alarm = (AlarmEntry)palarm;
        
        // Without additional attributes the grid keeps only the fixed rows, all attribute pairs
        // still hidden.
        if( !alarm.hasAdditionalAttributes() ) {
            return;
        }
        
        
        Map<String,String> attributes = alarm.getAdditionalAttributes();
        
        // One name/value row per additional attribute, below the fixed parameters
        for( String key : attributes.keySet())
        {
         
                String attributeName = key; 
                String attributeValue = attributes.get( key );
                
            // Attribute names are shown as they are, with ":" appended, and not looked up in the
            // bundle as the other captions are.
            PLabel attributeNameLabel = new PLabel();
            attributeNameLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
            attributeNameLabel.setText(attributeName + ":");
            attributeNameLabel.setVisible(true); 
            
            constraints.nextRow();
            constraints.weightx = 0.0;
            constraints.fill = GridBagConstraints.NONE;
            constraints.insets = new Insets(0, 12, 0, 0);
            detailPanel.add(attributeNameLabel, constraints);

            // Unlike the fixed attribute rows, these rows are created visible and are never hidden
            // by refreshView.
            PStaticLabel attributeValueLabel = new PStaticLabel();
            attributeValueLabel.setText( attributeValue );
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
     * Rebuilds the grid with only the fixed rows, hidden as addParas creates them, and drops any
     * additional attribute rows.
     */
    protected void resetDetailContentArea() {
        ExtendedGridBagConstraints constraints = new ExtendedGridBagConstraints();
        detailPanel.removeAll();
        addParas(constraints);
    }
    
    @Override
    public void refreshView(PAlarmEntry alarm) {
        
        // Entries of other types skip all the custom rows and go straight to the superclass.
        if(alarm instanceof AlarmEntry) {
            // Must run before the updateParaStatus calls: it recreates the attribute fields, so
            // updating first would change components that are then discarded.
            buildDetailContentArea( alarm );
            
            // The rebuild above hid these captions again, so they are shown for every AlarmEntry.
            myStartedLabel.setVisible(true);
            myClearedLabel.setVisible(true);
            
            updateParaStatus(myHWPathLabel, myHWPathValue, ((AlarmEntry) alarm).getHWPath());
            updateParaStatus(myCaParterIdLabel, myCaParterIdValue, ((AlarmEntry) alarm).getCaPartnerId());
            // The cell text is wrapped at 50 characters before the validity check, so
            // Tools.isValid sees the wrapped string.
            updateParaStatusForCells(myFaultyCellsLabel, myFaultyCellsValue, TextUtils.textWrap(((AlarmEntry) alarm).getFaultyCells(), 50));
            updateParaStatusForCells(myDegradedCellsLabel, myDegradedCellsValue, TextUtils.textWrap(((AlarmEntry) alarm).getDegradedCells(), 50));
            updateParaStatusForCells(myAffectedCellsLabel, myAffectedCellsValue, TextUtils.textWrap(((AlarmEntry) alarm).getAffectedCells(), 50));
            updateParaStatus(myVSWRMinorLimitLabel, myVSWRMinorLimitValue, ((AlarmEntry) alarm).getVSWRMinorLimit());
            updateParaStatus(myVSWRMajorLimitLabel, myVSWRMajorLimitValue, ((AlarmEntry) alarm).getVSWRMajorLimit());
            updateParaStatus(myMeasuredVSWRLabel, myMeasuredVSWRValue, ((AlarmEntry) alarm).getMeasuredVSWR());
            updateParaStatus(myTXAVGPowerLevelVSWRLabel, myTXAVGPowerLevelVSWRValue, ((AlarmEntry) alarm).getTXAVGPowerLevelVSWR());
            updateParaStatus(myRealSourceLabel, myRealSourceValue, ((AlarmEntry) alarm).getRealSource());
            updateParaStatus(myRealAlarmNumberLabel, myRealAlarmNumberValue, ((AlarmEntry) alarm).getRealAlarmNumber());
            // Built last, after the detail grid, with its own panel and constraints.
            buildAdditionalInfoArea(alarm);
        }
     
        // Called whatever the entry type, after the custom rows are in place.
        super.refreshView(alarm);
    }
    
    @Override
    public void resetViewToDefault() {
        
        // Hides each attribute pair and blanks its text.
        setParaEnabled(myHWPathLabel, myHWPathValue, "", false);
        setParaEnabled(myCaParterIdLabel, myCaParterIdValue, "", false);
        setParaEnabledForCells(myFaultyCellsLabel, myFaultyCellsValue, "", false);
        setParaEnabledForCells(myDegradedCellsLabel, myDegradedCellsValue, "", false);
        setParaEnabledForCells(myAffectedCellsLabel, myAffectedCellsValue, "", false);
        setParaEnabled(myVSWRMinorLimitLabel, myVSWRMinorLimitValue, "", false);
        setParaEnabled(myVSWRMajorLimitLabel, myVSWRMajorLimitValue, "", false);
        setParaEnabled(myMeasuredVSWRLabel, myMeasuredVSWRValue, "", false);
        setParaEnabled(myTXAVGPowerLevelVSWRLabel, myTXAVGPowerLevelVSWRValue, "", false);
        setParaEnabled(myRealSourceLabel, myRealSourceValue, "", false);
        setParaEnabled(myRealAlarmNumberLabel, myRealAlarmNumberValue, "", false);
        
        // Removes the previous alarm's additional information rows; the title is not re-added
        // until buildAdditionalInfoArea runs for a new alarm.
        additionalInfoPanel.removeAll();
        // The rebuild puts new hidden attribute components into the fields, replacing those hidden
        // above, and hides the started and cleared captions again.
        resetDetailContentArea();
        
        super.resetViewToDefault();
    }
    
    /**
     * A value that Tools.isValid rejects hides the row and sets empty text, so no stale value is
     * left in the label; otherwise the row shows the value as given.
     */
    private void updateParaStatus(PLabel namelabel, PStaticLabel valuelabel, String value) {
        if( !Tools.isValid(value)) {
            setParaEnabled( namelabel, valuelabel, "", false);
        } else {
            setParaEnabled( namelabel, valuelabel, value, true);
        }
    }
    
    /**
     * Same rule as updateParaStatus, for the multi-line cell labels.
     */
    private void updateParaStatusForCells(PLabel namelabel, PMultiLineStaticLabel valuelabel, String value) {
        if( !Tools.isValid(value)) {
            setParaEnabledForCells( namelabel, valuelabel, "", false);
        } else {
            setParaEnabledForCells( namelabel, valuelabel, value, true);
        }
    }

    /**
     * Caption and value always share one visibility, so a caption is never shown without its
     * value.
     */
    private void setParaEnabled(PLabel namelabel, PStaticLabel valuelabel, String value, boolean visible) {
        namelabel.setVisible(visible);
        valuelabel.setVisible(visible);
        valuelabel.setText(value);
    }
    
    private void setParaEnabledForCells(PLabel namelabel, PMultiLineStaticLabel valuelabel, String value, boolean visible) {
        namelabel.setVisible(visible);
        valuelabel.setVisible(visible);
        valuelabel.setText(value);
    }
}
