/*
 * Builds and drives a Swing tab for editing fault-diagnosis log triggers. The tab holds a
 * one-column trigger table backed by a TriggerTableModel, a choice between permanent and
 * until-site-reset validity, a Clear command and a Send button. Edits pass through the table's
 * text-field editor: stopCellEditing raises a balloon on duplicates, then focusLost recomputes
 * which controls are enabled from the model's validity and modification state. Send hands the
 * permanent flag and the model contents to the registered listener, and commitTableChanges later
 * promotes the chosen validity to the baseline. myValidity tracks the user's radio choice, while
 * myValidityInit is the committed baseline that clear and reset restore.
 */
package com.nokia.em.bts.common.faultlog.view;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ListTableCellRenderer;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PTabbedPane;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.balloon.BalloonListener;
import com.nokia.widgets.buttons.PRadioButton;
import com.nokia.widgets.commandbar.CommandBar;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;
import com.nokia.widgets.util.PListFocusTraversalPolicy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.JTableHeader;

import net.miginfocom.swing.MigLayout;

/**
 * Registers itself as the action listener for the Send button and both radio buttons, as the focus
 * listener for the trigger editor and, through stateChanged, reacts to a PTabbedPane switching
 * tabs.
 */
public class FaultDiagnosisTabPanel extends BTSLogSettingsTabPanel implements ActionListener, FocusListener, ChangeListener {

    /**
     * Kept separately from the superclass so Send can ask it to show the read-only error.
     */
    private BTSLogSettingsView myParentView;
    private TriggerTableModel myTriggerTableModel;
    /**
     * Receives Send requests; addListener replaces any earlier listener rather than adding a
     * second one.
     */
    private BTSLogSettingsViewListener myListener;
    private PLabel myLogLabel;
    private PLabel myTriggerLabel;
    private PLabel myValidityLabel;
    private PRadioButton myTempRadioButton;
    private PRadioButton myPermanentRadioButton;
    private JButton mySendButton;
    private ButtonGroup myValidityRadioGroup;
    private CommandBar myCommandBar;
    /**
     * Created in the constructor before initialize runs, because initializeTriggerTable and
     * layoutUI both read it.
     */
    private JTable myTriggerInfoTable;
    private PTextField myTrigTextField;
    private PLabel myLogInfo;
    /**
     * The table is added to the panel directly, not inside a scroll pane, so its header must be
     * laid out as a separate component.
     */
    private JTableHeader myTriggerTableHeader;

    public FaultDiagnosisTabPanel(BTSLogSettingsView parentView, TriggerTableModel triggerTableModel) {

        // Two MigLayout columns separated by a 24 px gap, with no gap between the first two rows.
        super(parentView, new MigLayout("", "[]24[]", "[]0[]"));

        this.myParentView = parentView;
        this.myTriggerTableModel = triggerTableModel;

        this.myTriggerInfoTable = new PTable();
        // The model must be installed before initialize, since initializeTriggerTable reaches
        // column 0 of the column model built from it.
        getTriggerInfoTable().setModel(triggerTableModel);

        this.initialize();
    }

    protected void enableFaultTriggerSendButton() {
        mySendButton.setEnabled(true);
    }

    protected void disableFaultTriggerSendButton() {
        mySendButton.setEnabled(false);
    }

    // Flags

    private boolean myEdit = false;
    
    // Balloon

    private Balloon myBalloon;

    // Validity of trigger

    private TriggerValidity myValidityInit;
    /**
     * Validity picked by the radio buttons; it differs from myValidityInit until
     * commitTableChanges copies it across.
     */
    private TriggerValidity myValidity;


    /**
     * Only updates the baseline; the radio buttons' unmodified values follow it only after
     * updateFaultDialogValidity runs.
     */
    protected void setValidityInit(TriggerValidity validityInit) {
		this.myValidityInit = validityInit;
	}

    // Enums

    public static enum TriggerValidity {
        /**
         * PERMANENT maps to the permanent radio button and UNTIL_SITE_RESET to the temporary one,
         * both here and in actionPerformed.
         */
        PERMANENT, UNTIL_SITE_RESET
    };

    // Here the initializations and layout

    private void initialize() {
        // The trigger table is set up first because it creates the editor text field; labels must
        // exist before their types are set and before layoutUI adds them.
        this.initializeTriggerTable();
        this.initiliazeProgressBar();
        this.initializeLabels();
        this.myTempRadioButton = new PRadioButton();
        this.myTempRadioButton.setName("BTS_FDL.View.Component.TrigTemp"); //$NON-NLS-1$
        this.myTempRadioButton.addActionListener(this);

        this.myPermanentRadioButton = new PRadioButton();
        this.getMyPermanentRadioButton().setName("BTS_FDL.View.Component.TrigPerm"); //$NON-NLS-1$
        this.getMyPermanentRadioButton().addActionListener(this);

        this.mySendButton = new JButton();
        this.mySendButton.setName("BTS_FDL.View.Component.TrigSend"); //$NON-NLS-1$
        this.mySendButton.addActionListener(this);

        this.initializeCommandBar();

        // The group keeps the two validity buttons mutually exclusive.
        this.myValidityRadioGroup = new ButtonGroup();
        this.myValidityRadioGroup.add(this.myTempRadioButton);
        this.myValidityRadioGroup.add(this.getMyPermanentRadioButton());

        // Set up labels

        this.myLogLabel.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );
        this.myTriggerLabel.setLabelType( ClientProperties.LABEL_TITLE );
        this.myValidityLabel.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );


        // Starts with permanent selected to match the default baseline below.
        this.getMyPermanentRadioButton().setSelected(true);
        // initialize runs from the constructor, so the baseline is still null here and both fields
        // start as PERMANENT; a later setValidityInit changes only the baseline.
        if ( this.myValidityInit == null ) {
            this.myValidityInit = TriggerValidity.PERMANENT;
            this.myValidity = TriggerValidity.PERMANENT;
        }

        // Marks which radio button counts as unmodified, based on the baseline.
        this.updateFaultDialogValidity();

        this.layoutUI();

        // Set up focus traversal for this tab.
        this.createFocusPolicy();
    }

    /**
     * The policy lists only the Clear button held as the command bar's first component.
     */
    private void createFocusPolicy() {
        PListFocusTraversalPolicy focusPolicy = new PListFocusTraversalPolicy();
        
        // Add buttons
        myCommandBar.getComponent(0).setFocusable(true);
        // It is made focusable before registration so the policy can actually move focus to it.
        focusPolicy.add(myCommandBar.getComponent(0));
        setFocusTraversalPolicy(focusPolicy);
    }

    private void initializeTriggerTable() {

        // The editor shared by every Integer cell, built with 0 and 9999 as the factory's bounds;
        // its focus events drive focusLost and focusGained.
        this.myTrigTextField = TextFieldFactory.createLongTextField( 0, 9999 );
        this.myTrigTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        this.myTrigTextField.addFocusListener(this);

        this.getTriggerInfoTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.getTriggerInfoTable().setSurrendersFocusOnKeystroke(true);
        this.getTriggerInfoTable().getTableHeader().setReorderingAllowed(false);

        // Applies only to columns whose model class is Integer.
        this.getTriggerInfoTable().setDefaultEditor(Integer.class, new CellEditor(myTrigTextField));
        this.getTriggerInfoTable().getColumnModel().getColumn(0).setCellRenderer(new CellRenderer());
        // Column 0 is 8% wider than its header text; a header 100 px wide gives a preferred width
        // of 108.
        this.getTriggerInfoTable().getColumnModel().getColumn(0).setPreferredWidth((int) (1.08 * Tools.getStringWidth(getFont(), this.myTriggerTableModel.getColumnName(0))));

        this.myTriggerTableHeader = this.getTriggerInfoTable().getTableHeader();

    }

    private void initializeLabels() {

        this.myLogLabel = new PLabel();
        this.myLogLabel.setName("BTS_FDL.View.Component.LogLabel"); //$NON-NLS-1$
        this.myTriggerLabel = new PLabel();
        this.myTriggerLabel.setName("BTS_FDL.View.Component.TrigLabel"); //$NON-NLS-1$
        this.myValidityLabel = new PLabel();
        this.myValidityLabel.setName("BTS_FDL.View.Component.TrigValidity"); //$NON-NLS-1$
        this.myLogInfo = new PLabel();
    }

    /**
     * Other methods reach this action's button through getComponent(0) to enable, disable or focus
     * it.
     */
    private void initializeCommandBar() {

        ClearAction clearAction = new ClearAction();
        clearAction.putValue(Action.SMALL_ICON, CommonIcons.getCancelIcon());
        clearAction.putValue(Action.NAME, this.getString("BTS_FDL.View.Component.TrigClear_Text")); //$NON-NLS-1$
        clearAction.putValue(Action.MNEMONIC_KEY, this.getMnemonic("BTS_FDL.View.Component.TrigClear_Mnemonic")); //$NON-NLS-1$

        this.myCommandBar = new CommandBar();
        this.myCommandBar.add(clearAction, BorderLayout.WEST);
    }

    /**
     * The header and the table stack in one cell spanning three rows, with the validity label and
     * radio buttons to the right; the progress view spans the full width as the last row.
     */
    private void layoutUI() {

        this.add(this.myLogLabel, "span, split 2");
        this.add(this.myLogInfo, "span, wrap");
        this.add(this.myTriggerLabel, "wrap, gaptop 12px");
        this.add(this.myCommandBar, "wrap, gaptop 12px");
        this.add(this.myTriggerTableHeader, "grow, split 2, flowy, spany 3");
        this.add(this.getTriggerInfoTable(), "grow, skip");
        this.add(this.myValidityLabel, "wrap");
        this.add(this.getMyPermanentRadioButton(), "wrap, gaptop 12px");
        this.add(this.myTempRadioButton, "wrap, top");
        this.add(this.mySendButton, "wrap, right, gaptop 12px");

        this.add(this.getProgressController().getView(), "wrap, gaptop 12, span");
    }

    /**
     * With a log available, the trigger number is inserted into the message pattern, so trigger 42
     * is shown as "42" within that text; otherwise a fixed message is shown.
     */
    public void updateLogInfo(boolean logAvailable, long trigger) {

        if ( logAvailable ) {
        	this.myLogInfo.setText(MessageFormat.format(this.getString("BTS_FDL_View.Component.LogInfo.Yes_Text"), Long.toString(trigger))); //$NON-NLS-1$
        } else {
        	this.myLogInfo.setText( this.getString("BTS_FDL.View.Component.LogInfo.No_Text") ); //$NON-NLS-1$
        }
        // Resizing to the preferred size lets the new text show before the next layout pass.
        this.myLogInfo.setSize( this.myLogInfo.getPreferredSize() );
    }

    /**
     * With a PERMANENT baseline, the permanent button's unmodified value becomes true and the
     * temporary one's false, and the reverse for UNTIL_SITE_RESET.
     */
    void updateFaultDialogValidity() {
        this.myTempRadioButton.setUnmodifiedValue(myValidityInit.equals(TriggerValidity.UNTIL_SITE_RESET));
        this.getMyPermanentRadioButton().setUnmodifiedValue(myValidityInit.equals(TriggerValidity.PERMANENT));
    }

    protected void enableTriggerLabel() {
        this.myTriggerLabel.setEnabled(true);
    }

    protected void disableTriggerLabel() {
        this.myTriggerLabel.setEnabled(false);
    }

    protected void enableTriggerInfoTable() {
        this.myTriggerInfoTable.setEnabled(true);
    }

    protected void disableTriggerInfoTable() {
        this.myTriggerInfoTable.setEnabled(false);
    }

    /**
     * Validity label and both radio buttons are always enabled or disabled together.
     */
    protected void enableTriggerOptions() {
        this.myValidityLabel.setEnabled(true);
        this.myTempRadioButton.setEnabled(true);
        this.getMyPermanentRadioButton().setEnabled(true);
    }

    protected void disableTriggerOptions() {
        this.myValidityLabel.setEnabled(false);
        this.myTempRadioButton.setEnabled(false);
        this.getMyPermanentRadioButton().setEnabled(false);
    }

    protected void enableClearButton() {
        // Assumes the Clear button is the command bar's first component.
        this.myCommandBar.getComponent(0).setEnabled(true);
    }

    protected void disableClearButton() {
        this.myCommandBar.getComponent(0).setEnabled(false);
    }

    // Here the error messages

    private void showDuplicateBalloonMessage( int row ) {

        // Send stays disabled while a duplicate is being reported.
        this.mySendButton.setEnabled(false);

        // When the balloon listener fires, focus returns to the table after the current event
        // finishes; with single selection, setSelectionInterval(0, row) leaves only the offending
        // row selected.
        BalloonListener listener = () -> SwingUtilities.invokeLater(
        	() -> {
        		if ( row != -1 ) {
        			FaultDiagnosisTabPanel.this.getTriggerInfoTable().requestFocusInWindow();
        			FaultDiagnosisTabPanel.this.getTriggerInfoTable().getSelectionModel().setSelectionInterval(0, row);
        		}
        	}
        );

        // Closing any previous balloon keeps at most one warning on screen.
        if (null != FaultDiagnosisTabPanel.this.myBalloon) {
            FaultDiagnosisTabPanel.this.myBalloon.close();
        }
        // The balloon is anchored at the offending row in column 0.
        FaultDiagnosisTabPanel.this.myBalloon = new Balloon(FaultDiagnosisTabPanel.this.getTriggerInfoTable(), row, 0,
                FaultDiagnosisTabPanel.this, FaultDiagnosisTabPanel.this.getString("BTS_FDL.Constant.Text.Error_5_Text_Text"), //$NON-NLS-1$
                FaultDiagnosisTabPanel.this.getString("BTS_FDL.Constant.Text.Error_5_Head_Text"), 0, //$NON-NLS-1$
                0);

        FaultDiagnosisTabPanel.this.myBalloon.addBalloonWidgetListener(listener);
        FaultDiagnosisTabPanel.this.myBalloon.showBalloon();
    }

    // Cell editor that warns when the entered trigger value is a duplicate

    private class CellEditor extends DefaultCellEditor {
        private static final long serialVersionUID = 1L;

        public CellEditor(PTextField textField) {
            super(textField);
        }

        @Override
        public boolean stopCellEditing() {

            // A negative editing row means no edit is in progress, so there is nothing to check.
            int row = FaultDiagnosisTabPanel.this.getTriggerInfoTable().getEditingRow();
            if (row < 0) {
                return true;
            }
            try {
                // Non-numeric or empty text throws NumberFormatException, which is logged, and
                // editing still stops.
                int value = Integer.parseInt((String) this.getCellEditorValue());

                // A duplicate only triggers the warning; super.stopCellEditing is still called, so
                // the value is committed either way.
                boolean duplicate = FaultDiagnosisTabPanel.this.myTriggerTableModel.contains(row, value);
                if (duplicate) {
                    showDuplicateBalloonMessage(row);
                }
            } catch (Exception e) {
                FaultDiagnosisTabPanel.this.myLogger.trace("NumberFormatException throw."); //$NON-NLS-1$
            }
            return super.stopCellEditing();
        }
    }

    private class CellRenderer extends ListTableCellRenderer {

        private static final long serialVersionUID = 1L;

		@Override
		public Icon generateIcon(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
            // A pen icon marks cells the model reports as modified.
            if ( FaultDiagnosisTabPanel.this.myTriggerTableModel.isModified(row, col) ) {
                return FaultDiagnosisTabPanel.this.getImageIcon("ModifiedPen_Icon"); //$NON-NLS-1$
            }
            return null;
        }

		@Override
		public String generateText(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
            // Text comes from the model rather than from the value argument.
            return FaultDiagnosisTabPanel.this.myTriggerTableModel.getValueAt(row, col).toString();
        }

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int col) {

            // Transparent and borderless, with right-aligned text to match the editor's alignment.
            JComponent comp = (JComponent)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
            comp.setOpaque(false);
            this.valueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            this.valueLabel.setBorder(BorderFactory.createEmptyBorder());

            // When the table is enabled, values the model calls invalid use the look-and-feel
            // invalid colour and valid ones black; when it is disabled, every cell uses the
            // disabled label colour.
            if ( FaultDiagnosisTabPanel.this.getTriggerInfoTable().isEnabled() ) {
                getIconLabel().setEnabled(true);
                if ( FaultDiagnosisTabPanel.this.myTriggerTableModel.isValid(row, col) ) {
                    this.valueLabel.setForeground(Color.BLACK);
                }
                else {
                    this.valueLabel.setForeground( UIManager.getColor("TextField.invalidForeground")); //$NON-NLS-1$
                }
            } else {
                getIconLabel().setEnabled(false);
                this.valueLabel.setForeground( UIManager.getColor("Label.disabledForeground") ); //$NON-NLS-1$
            }
            return comp;
        }
    }

    private class ClearAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            FaultDiagnosisTabPanel.this.clearAction();
        }
    }

    protected void setLogInfoEnabled(boolean logAvailable) {
        this.myLogInfo.setEnabled(logAvailable);
    }

    void stopOperationFailedState(String progressText) {
        this.stopProgressFailedState(progressText);
    }

    /**
     * While an operation runs, validity options and Clear are locked and the selection is dropped;
     * the trigger label stays enabled and the log info follows the model's availability.
     */
    void startOperation(String progressText, int direction) {

        setLogInfoEnabled( myTriggerTableModel.isLogAvailable() );

        this.enableTriggerLabel();
        this.disableTriggerOptions();
        this.disableClearButton();
        this.getTriggerInfoTable().clearSelection();
        this.startProgress(progressText, direction);
    }

    @Override
	public void stateChanged(ChangeEvent e) {

        // Reacts only to tab panes; when a different tab is selected, an open duplicate balloon is
        // closed so it does not float over that tab.
        if ( e.getSource() instanceof PTabbedPane ) {
            PTabbedPane source = (PTabbedPane) e.getSource();

            if( !this.equals(source.getSelectedComponent()))
            {
                // Close balloon
                if (null != this.myBalloon && this.myBalloon.isVisible())
                {
                    this.myBalloon.close();
                }
            }
        }
    }

    @Override
	public void focusLost(FocusEvent e) {

        Object source = e.getSource();

        // Leaving the editor commits the edit through CellEditor, which runs the duplicate check,
        // and clears myEdit so the next focusGained closes balloons again.
        if (source.equals(this.myTrigTextField)) {
            this.getTriggerInfoTable().getDefaultEditor(Integer.class).stopCellEditing();
            this.myEdit = false;

            // For Send and Clear Button

            boolean validAndModified = this.myTriggerTableModel.isValid() && this.myTriggerTableModel.isModified();
            this.updateFaultTriggerPanelButtons(validAndModified);
            
            this.getParentView().repaint();
            
            // Reset progress if we moved away from the cell editor
            this.resetProgress();
        }
    }

    public void commitTableChanges() {
        // After the model commits, the chosen validity becomes the new baseline, and the radio
        // buttons' unmodified values are refreshed to match it.
        this.myTriggerTableModel.commit();
        this.myValidityInit = this.myValidity;
        this.updateFaultDialogValidity();
    }

    protected void setFaultTriggerModel(Map<Long, Long> triggerMap) {
        this.myTriggerTableModel.setModel(triggerMap);
    }

    // Here methods which performs some actions
    @Override
	public void focusGained(FocusEvent e) {

        Object source = e.getSource();
        // myEdit limits balloon cleanup to the first focus gain of an editing session; the parent
        // view's balloon is closed as well.
        if (source.equals(this.myTrigTextField) && !this.myEdit) {
            this.myEdit = true;
            if (null != this.myBalloon) {
                this.myBalloon.close();
            }
            this.getParentView().closeBalloon();
        }
    }


	public void addListener(BTSLogSettingsViewListener listener) {
        this.myListener = listener;
    }

    @Override
	public void actionPerformed(ActionEvent ae) {

        Object source = ae.getSource();

        if ( source == this.mySendButton ) {

            // In read-only access, Send shows an error and the listener is not called.
            if ( ManagerBundle.getReadOnlyAccess() ) {
                this.myParentView.displayReadOnlyModeError();
            } else {
                boolean isPermanentButtonSelected = this.myPermanentRadioButton.isSelected();
                this.myListener.onFaultTriggerSendButton(isPermanentButtonSelected, this.myTriggerTableModel.getModel());
            }
        } else {

            // A radio click only records the chosen validity; nothing is sent until Send is
            // pressed.
            if ( this.myTempRadioButton.equals(source) ) {
            	this.myValidity = TriggerValidity.UNTIL_SITE_RESET;
            }
            else
            if ( this.getMyPermanentRadioButton().equals(source) ) {
            	this.myValidity = TriggerValidity.PERMANENT;
            }

            this.resetProgress();
        }
    }

    protected void resetFaultTriggerPanelTab() {

    	// After the model reset and clearAction, the permanent button is forced selected and
    	// unmodified and the temporary one unmodified false, so a reset always ends on permanent
    	// whatever the baseline was.
    	this.myTriggerTableModel.resetTableInfo();
        this.clearAction();
        this.myValidity = this.myValidityInit;
        this.setPermanentButtonUnModifiedValue();
        this.myTempRadioButton.setUnmodifiedValue(false);
    }

    // Here getters and setters

    public PRadioButton getMyPermanentRadioButton() {
        return this.myPermanentRadioButton;
    }

    public JTable getTriggerInfoTable() {
        return this.myTriggerInfoTable;
    }

    public TriggerTableModel getTriggerTableModel() {
        return this.myTriggerTableModel;
    }

    public void setLogTrigger(long trigger) {
        this.myTriggerTableModel.setLogTrigger(trigger);
    }

    public void setIsLogAvailable(boolean isLogAvailable) {
    	
        this.myTriggerTableModel.setLogAvailable(isLogAvailable);
    }

    public void setTempLogTrigger(long tempTrigger) {
        this.myTriggerTableModel.setTempLogTrigger(tempTrigger);
    }

    /**
     * Requires both conditions, so a modified but invalid table counts as unchanged.
     */
    public boolean isTriggerTableModelChanged() {
        return (this.myTriggerTableModel.isValid() && this.myTriggerTableModel.isModified());
    }

    public boolean isPanelModified() {
        return this.isTriggerTableModelChanged();
    }

    public boolean isTriggerNewLogAvailable() {
        return this.myTriggerTableModel.isLogAvailable();
    }

    public boolean isTriggerTableModelClean() {
        return this.myTriggerTableModel.isClean();
    }

    public void setPermanentButtonUnModifiedValue() {
        // Selects the button and records selection as its unmodified state.
        this.getMyPermanentRadioButton().setSelected(true);
        this.getMyPermanentRadioButton().setUnmodifiedValue(true);
    }

    public void setTempButtonUnModifiedValue() {
        this.myTempRadioButton.setSelected(true);
        this.myTempRadioButton.setUnmodifiedValue(true);
    }

    // Clear the trigger table model
    public void clearFaultTriggerTableModel() {
        this.myTriggerTableModel.clear();
    }

    // Clear the trigger table and restore the validity selection
    public void clearAction() {

        // Cancelling, rather than stopping, the edit keeps half-typed text out of the model that
        // is about to be cleared.
        if ( this.myTriggerInfoTable.isEditing() ) {
            this.myTriggerInfoTable.getCellEditor().cancelCellEditing();
        }
        // Restores the radio selection from which button was recorded as unmodified; the value is
        // cast to Boolean.
        if ( (Boolean) this.getMyPermanentRadioButton().getUnmodifiedValue() ) {
            this.setPermanentButtonUnModifiedValue();
        } else {
            this.setTempButtonUnModifiedValue();
        }

        this.clearFaultTriggerTableModel();

        this.resetProgress();
        // Options and Send follow the model's modified state after clearing; Clear stays enabled
        // only if the model is not clean.
        this.updateTriggerOptions(this.myTriggerTableModel.isModified());
        this.updateTriggerButton();
        // Drops any uncommitted validity choice back to the baseline.
        this.myValidity = this.myValidityInit;
    }

    /**
     * Used by focusLost with the valid-and-modified flag to refresh every trigger control in one
     * call.
     */
    public void updateFaultTriggerPanelButtons(boolean isTableModified) {
        this.updateTriggerOptions(isTableModified);
        this.updateTriggerButton();
    }

    private void updateTriggerOptions(boolean isTableModified) {

        // Send and the validity options always change state together.
        if (isTableModified) {
            this.enableTriggerOptions();
            this.enableFaultTriggerSendButton();
        } else {
            this.disableTriggerOptions();
            this.disableFaultTriggerSendButton();
        }
    }

    protected void updateTriggerButton() {
        // Clear is enabled only while the model reports it is not clean, for example while it
        // still holds triggers.
        boolean isTableNotClean = !this.myTriggerTableModel.isClean();
        this.myCommandBar.getComponent(0).setEnabled(isTableNotClean);
    }
}
