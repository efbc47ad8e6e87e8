/*
 * Shows the J0 and J1 trace fields of one SDH interface in a fixed-size panel and tracks the
 * user's edits. J0 maps to the interface's RS traces and J1 to its VC traces. The constructor
 * loads the values before adding listeners, so the initial text setting starts no change handling,
 * and then lays out the panel and draws the borders. Each document change calls textFieldChanged,
 * which lets the JxTracePanel compare the field with the model value and then has the view
 * recompute its changed state. flushGuiData writes the fields back into the SdhInterface.
 */
package com.nokia.em.arieltrs.gui.trailtraces;

import com.nokia.em.bts.trs.model.hw.SdhInterface;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Panel that contains trace's of given SDH interface.
 * 
 */
public class TrailTracesPanel extends JPanel {
    private static final long serialVersionUID = -5685643860413857130L;

    /**
     * One width serves as minimum, preferred and maximum width.
     */
    private static final int MINIMUM_WIDTH = 545;

    /**
     * Height with full support, where transmitted and expected fields are shown as well.
     */
    private static int MINIMUM_HEIGHT_FULL_SUPPORT = 135;
    /**
     * Height used when full support is off.
     */
    private static int MINIMUM_HEIGHT_NO_FULL_SUPPORT = 80;

    private TrailTracesView myTraceView;
    private SdhInterface mySdhInterface;
    private PLabel myInterfaceLabel = new PLabel();
    private JxTracePanel myJ0TracePanel;
    private JxTracePanel myJ1TracePanel;

    /**
     * Chosen once in initComponents from the fullSupport flag.
     */
    private int myMinimumHeight;

    /**
     * Constructor.
     * 
     * @param traceView
     * @param sdhInterface
     * @param fullSupport
     */
    public TrailTracesPanel(TrailTracesView traceView, SdhInterface sdhInterface, boolean fullSupport) {
        // The view is stored first because initComponents hands it to both JxTracePanels.
        myTraceView = traceView;
        initComponents(fullSupport);
        setSdhInterface(sdhInterface);
        initListeners();
        buildUI();
        // Borders are drawn once after the values are loaded, because no listener ran while they
        // were set.
        myJ0TracePanel.reDrawComparingBorders();
        myJ1TracePanel.reDrawComparingBorders();
    }

    /**
     * Clear expected text fields
     */
    public final void clearExpectedFields() {
        // Once the listeners are registered, clearing fires textFieldChanged, so the view's
        // changed state follows.
        myJ0TracePanel.setExpectedText("");
        myJ1TracePanel.setExpectedText("");
    }

    /**
     * Check if expected trace values are empty
     * 
     * @return true if expected trace text fields are empty
     */
    public final boolean areExpectedFieldsEmpty() {
        // True only if both expected fields are empty.
        return (myJ0TracePanel.getExpectedText().length() == 0)
                && (myJ1TracePanel.getExpectedText().length() == 0);
    }

    /**
     * Update data from fields to correct tables
     */
    public final void flushGuiData() {
        // Copies field text into the model object as it stands; this method checks nothing.
        mySdhInterface.setRSTransmittedTrace(myJ0TracePanel.getTransmittedText());
        mySdhInterface.setRSExpectedTrace(myJ0TracePanel.getExpectedText());
        mySdhInterface.setVCTransmittedTrace(myJ1TracePanel.getTransmittedText());
        mySdhInterface.setVCExpectedTrace(myJ1TracePanel.getExpectedText());
    }

    /**
     * Compare if data is edited by user
     * 
     * @return true if data has edited
     */
    public final boolean isModified() {
        // Plain string comparison with the model, where any one difference counts: an expected J1
        // text of "ABC" against a model value of "AB" returns true.
        return !myJ0TracePanel.getTransmittedText().equals(mySdhInterface.getRSTransmittedTrace()) ||
                !myJ0TracePanel.getExpectedText().equals(mySdhInterface.getRSExpectedTrace()) ||
                !myJ1TracePanel.getTransmittedText().equals(mySdhInterface.getVCTransmittedTrace()) ||
                !myJ1TracePanel.getExpectedText().equals(mySdhInterface.getVCExpectedTrace());
    }

    /**
     * Updates J1 max J1 length
     */
    public final void updateMaxJ1Length() {
        myJ1TracePanel.updateMaxJ1Length();
    }

    /**
     * Redraws comparing borders for all text fields
     */
    public final void reDrawComparingBorders() {
        myJ0TracePanel.reDrawComparingBorders();
        myJ1TracePanel.reDrawComparingBorders();
    }

    /**
     * Text field has changed
     * 
     * @param textFieldType
     *            type of changed text field
     */
    public final void textFieldChanged(TextFieldType textFieldType) {
        // J0 fields are checked against a fixed limit of 15, while J1 fields use the limit the
        // view currently reports.
        switch (textFieldType) {
        case J0Transmitted:
            myJ0TracePanel.textFieldChanged(textFieldType, mySdhInterface.getRSTransmittedTrace(), 15);
            break;
        case J0Expected:
            myJ0TracePanel.textFieldChanged(textFieldType, mySdhInterface.getRSExpectedTrace(), 15);
            break;
        case J1Transmitted:
            myJ1TracePanel.textFieldChanged(textFieldType,
                    mySdhInterface.getVCTransmittedTrace(),
                    myTraceView.getMaxJ1Length());
            break;
        case J1Expected:
            myJ1TracePanel.textFieldChanged(textFieldType,
                    mySdhInterface.getVCExpectedTrace(),
                    myTraceView.getMaxJ1Length());
            break;
        default:
            break;
        }
        // After any field change the view recomputes whether any panel is modified.
        myTraceView.updateHasChangesState(myTraceView.hasModifiedObjects());
    }

    /**
     * Starts update changes monitoring
     */
    public final void startMonitoringChanges() {
        myJ0TracePanel.startMonitoringChanges();
        myJ1TracePanel.startMonitoringChanges();
    }

    /**
     * Gets j0 trace panel
     * 
     * @return j0 trace panel
     */
    public final JxTracePanel getJ0TracePanel() {
        return myJ0TracePanel;
    }

    /**
     * Gets j1 trace panel
     * 
     * @return j1 trace panel
     */
    public final JxTracePanel getJ1TracePanel() {
        return myJ1TracePanel;
    }

    @Override
    public Dimension getMinimumSize() {
        // Minimum, preferred and maximum size are equal, so layouts cannot stretch or shrink the
        // panel.
        return new Dimension(MINIMUM_WIDTH, myMinimumHeight);
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(MINIMUM_WIDTH, myMinimumHeight);
    }

    @Override
    public Dimension getMaximumSize() {
        return new Dimension(MINIMUM_WIDTH, myMinimumHeight);
    }

    //
    // PRIVATE METHODS
    //

    /**
     * Type of text field
     */
    enum TextFieldType {
        /**
         * Identifies which of the four editable fields a document listener belongs to.
         */
        J0Transmitted, J0Expected, J1Transmitted, J1Expected,
    }

    /**
     * Component initialization
     * 
     * @param fullSupport
     *            if true, add expected and transmitted component. Otherwise add only received part.
     */
    private void initComponents(boolean fullSupport) {
        // fullSupport selects both the panel height and whether the JxTracePanels show the
        // editable parts.
        myMinimumHeight = fullSupport ? MINIMUM_HEIGHT_FULL_SUPPORT : MINIMUM_HEIGHT_NO_FULL_SUPPORT;
        myJ0TracePanel = new JxTracePanel(myTraceView, TrailTracesResource.getTraceJ0String(), fullSupport);
        myJ1TracePanel = new JxTracePanel(myTraceView, TrailTracesResource.getTraceJ1String(), fullSupport);
    }

    /**
     * Initialize listeners
     */
    private void initListeners() {
        myJ0TracePanel.addTransmittedTextFieldListener(new TextFieldDocumentListener(this,
                TextFieldType.J0Transmitted));
        myJ0TracePanel.addExpectedTextFieldListener(new TextFieldDocumentListener(this,
                TextFieldType.J0Expected));
        myJ1TracePanel.addTransmittedTextFieldListener(new TextFieldDocumentListener(this,
                TextFieldType.J1Transmitted));
        myJ1TracePanel.addExpectedTextFieldListener(new TextFieldDocumentListener(this,
                TextFieldType.J1Expected));
    }

    /**
     * Builds UI
     */
    private void buildUI() {
        // The label is in row 0, and row 1 holds J0 and J1 side by side in a GridLayout spanning
        // two columns.
        setLayout(new GridBagLayout());
        final JPanel tracePanel = new JPanel(new GridLayout());
        tracePanel.add(myJ0TracePanel);
        tracePanel.add(myJ1TracePanel);
        add(myInterfaceLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        add(tracePanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        // helper construction to force panel to minimum height
        add(new JPanel(), new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Sets sdh interface.
     * 
     * @param sdhInterface
     */
    private void setSdhInterface(SdhInterface sdhInterface) {
        mySdhInterface = sdhInterface;

        myInterfaceLabel.setText(TrailTracesResource.getInterfaceString() + " " + mySdhInterface.getPosition());
        myInterfaceLabel.setLabelType(ClientProperties.LABEL_TITLE);
        // The mnemonic is the character '0' plus the position, so position 3 gives '3', while
        // position 10 gives ':' rather than a digit.
        myInterfaceLabel.setDisplayedMnemonic((char) ('0' + mySdhInterface.getPosition()));
        // Set mnemonic for one label and forward them
        myJ0TracePanel.setFocusForLabel(myInterfaceLabel);

        // J0 shows the RS traces and J1 the VC traces, including the received values that
        // flushGuiData never writes back.
        myJ0TracePanel.setTransmittedText(mySdhInterface.getRSTransmittedTrace());
        myJ0TracePanel.setExpectedText(mySdhInterface.getRSExpectedTrace());
        myJ0TracePanel.setReceivedText(mySdhInterface.getRSReceivedTrace());

        myJ1TracePanel.setTransmittedText(mySdhInterface.getVCTransmittedTrace());
        myJ1TracePanel.setExpectedText(mySdhInterface.getVCExpectedTrace());
        myJ1TracePanel.setReceivedText(mySdhInterface.getVCReceivedTrace());
    }

    /**
     * Document listener for text field
     */
    private final class TextFieldDocumentListener implements DocumentListener {
        /**
         * Binds one document to its field type so that every edit calls textFieldChanged for that
         * field.
         */
        private final TextFieldType myTextFieldType;
        private final TrailTracesPanel myTrailTracesPanel;

        /**
         * Construction
         * 
         * @param trailTracesPanel
         * 
         * @param textFieldType
         */
        TextFieldDocumentListener(TrailTracesPanel trailTracesPanel, TextFieldType textFieldType) {
            myTrailTracesPanel = trailTracesPanel;
            myTextFieldType = textFieldType;
        }

        @Override
        public final void changedUpdate(DocumentEvent e) {
            // All three document events are handled the same way.
            myTrailTracesPanel.textFieldChanged(myTextFieldType);
        }

        @Override
        public final void insertUpdate(DocumentEvent e) {
            myTrailTracesPanel.textFieldChanged(myTextFieldType);
        }

        @Override
        public final void removeUpdate(DocumentEvent e) {
            myTrailTracesPanel.textFieldChanged(myTextFieldType);
        }
    }
}
