package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PMatrixLayout;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.jalsalor.widgets.progress.ProgressFactory;
import com.jalsalor.widgets.progress.models.ProgressBarModel;
import com.jalsalor.widgets.progress.views.AbstractProgressUI;
import com.jalsalor.widgets.text.DecimalDocument;
import com.jalsalor.widgets.text.PTextField;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * The main view of the Set Tilt Angle Application.
 */
public class SetTiltView extends ManagerDialogView {
    private static final long serialVersionUID = 1L;

    //  Antenna index constants
    private static final int LCRID = 0;
    private static final int MAXANGLE = 1;
    private static final int MINANGLE = 2;
    private static final int CURRENTANGLE = 3;
    private static final int STATUS = 4;

    //  Number of status error strings and normal spacing
    private static final int I_MAX_ERRORS = 26;
    private static final int I_NORMAL = 12;

    //  Buttons
    private final JButton setButton = new JButton();

    //  Labels
    private PLabel[] tiltLabels;
    private String[][] strAntennaArray;
    private int intAntennaIndex;

    //  HashMap holds dependencies between
    //  the antennas that belong to the same 
    //  LCR. (LCR ID -> List of PTextFields)
    private final LCRTiltMappings lcrMap =
            new LCRTiltMappings();


    //  Resource Bundles
    private final ResourceBundle myRB;

    //  Controller
    private final SetTiltController thisController;

    //  Tilt Angle details
    private PTextField[] tiltText;

    //  Progress components
    private ProgressBarModel[] myProgressModel;
    private PLabel[] lblStatus;
    private Timer tiltTimer;
    private final FocusListener focusListener = new FocusAdapter() {
        /* (non-Javadoc)
         * @see java.awt.event.FocusAdapter#focusLost(java.awt.event.FocusEvent)
         */
        public void focusLost(final FocusEvent fe) {
            // When the editable field of an LCR loses focus, its text is copied into every other
            // field registered under the same LCR id. This keeps the disabled fields showing the
            // angle that will actually be sent.
            final Object source = fe.getSource();
            if(source instanceof PTextField) {
                final PTextField pt = (PTextField) source;
                // If the field is in no list, the lookup yields an id with no mapping,
                // getTiltFields returns null, and nothing is copied.
                final String lcrid = lcrMap.getLCRId(pt);
                final List tiltFields = lcrMap.getTiltFields(lcrid);
                if (tiltFields != null) {
                    for (int i =0; i < tiltFields.size(); i++) {
                        final PTextField tmpTxt = 
                                (PTextField)tiltFields.get(i);
                        if (!tmpTxt.equals(pt))
                            tmpTxt.setText(pt.getText());
                    }
                }
            }
        }
    };
    //  Panel holding the antenna values
    private PPanel valuePanel;

    //  Error Status bounds
    private int intErrorStatusLength;
    private PLabel lcrLabel;
    private PLabel oldAngleLabel;
    private PLabel newAngleLabel;
    private PLabel statusLabel;
    private PLabel progressLabel;
    private final PLabel fillLabel = new PLabel();

    //  Invalid angle message baloon
    private Balloon myInvalidAngleMessage;

    /**
     * Logger for the class.
     */
    private static Logger theLogger = Logger.getLogger(SetTiltView.class);

    /**
     * Constructor
     * @param controller The controller of this view.
     * @param parent The parent frame of this view.
     */
    public SetTiltView(final Controller controller, final JFrame parent) {
        super(controller, "BTS_RealTilt_SetTiltAngle");
        myRB =
                I18n.getI18n().getBundle(this.getClass());

        thisController = (SetTiltController) controller;

        // Initialization errors are logged and swallowed, so the view can exist with a partly
        // built layout.
        try {
            initThis();
        } catch (Exception e) {
            e.printStackTrace();

            //  Log message
            theLogger.error("Initialization failed: ", e);
        }
    }

    /**
     * Rebuilds the whole value panel from fresh controller data. All per-row arrays are
     * reallocated to the new row count, so indexes used by the tilt callbacks refer to this data.
     */
    protected final void refreshView() {
            //  Refresh facade data
            strAntennaArray = 
                thisController.getData();

            //  Initialize arrays
            tiltText = 
                new PTextField[strAntennaArray.length];
            tiltLabels = 
                    new PLabel[strAntennaArray.length];
            myProgressModel = 
                    new ProgressBarModel[strAntennaArray.length];
            lblStatus = 
                    new PLabel[strAntennaArray.length];

            //  Remove all the controls from value panel
            valuePanel.removeAll();    

            //  Get all the lables
            lcrLabel = 
                new PLabel(myRB.getString("antennaLCRLabel_Text"));
            oldAngleLabel = 
                new PLabel(myRB.getString("antennaTiltAngle_Text"));
            newAngleLabel = 
                new PLabel(myRB.getString("antennaNewAngle_Text"));
            statusLabel = 
                new PLabel(myRB.getString("antennaStatus_Text"));
            progressLabel = 
                    new PLabel(myRB.getString("antennaProgress_Text"));

            //  Set the mnemonics
            newAngleLabel.setDisplayedMnemonic(
                myRB.getMnemonic("antennaNewAngle_Mnemonic"));

            //  Set labels to emphasized
            lcrLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
            oldAngleLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
            newAngleLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
            statusLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
            progressLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

            //  Add the lables to panel
            valuePanel.add(lcrLabel);
            valuePanel.add(oldAngleLabel);
            valuePanel.add(newAngleLabel);
            // This empty label sits above the range column so that the header row also has six
            // cells.
            valuePanel.add(fillLabel);
            valuePanel.add(statusLabel);
            valuePanel.add(progressLabel);

            String lastLCRId = "";
            String currentLCRId = ""; 

            try {
                int i = 0;
                final int length = strAntennaArray.length;
                for (; i < length; i++) {
                    //  Add a blank component if the LCR Id is the same
                    // or create a component if it is a first antenna
                    // of the new LCR
                    if (lastLCRId.equals(strAntennaArray[i][LCRID])) {
                        valuePanel.add(new PLabel());
                    }
                    else {
                        PPanel lcrForePanel =
                            new PPanel(new GridLayout(1, 2));
                        lcrForePanel.setPreferredSize(lcrLabel.getPreferredSize());
                        PLabel lcrIdLabel = 
                            new PLabel(strAntennaArray[i][LCRID]);
                        lcrForePanel.add(new PLabel());
                        lcrForePanel.add(lcrIdLabel);
                        valuePanel.add(lcrForePanel);
                    }

                    //  Show old angle
                    tiltLabels[i] =
                        new PLabel(strAntennaArray[i][CURRENTANGLE]);
                    valuePanel.add(tiltLabels[i]);

                    // A MIN or MAX text that is not a number throws here. The catch below logs it
                    // and leaves the panel holding only the rows built so far.
                    final double min = 
                        Double.parseDouble(strAntennaArray[i][MINANGLE]);
                    final double max = 
                            Double.parseDouble(strAntennaArray[i][MAXANGLE]);

                    //  Create tilt angle text field
                    tiltText[i] = new PTextField();
                    tiltText[i].setDocument(new DecimalDocument(1, min, max));
                    tiltText[i].setText(strAntennaArray[i][CURRENTANGLE]);
                    tiltText[i].setMandatoryEntry(true);
                    currentLCRId = strAntennaArray[i][LCRID];
                    // Only the first antenna of an LCR is editable and gets the focus listener.
                    // The other rows of that LCR are disabled and receive its text when focus
                    // leaves it.
                    if (lastLCRId.equals(strAntennaArray[i][LCRID])) {
                        tiltText[i].setEnabled(false);
                    } else {
                        tiltText[i].addFocusListener(focusListener);
                    }
                    
                    // Every field of the row, enabled or not, is registered under its LCR id so
                    // that focusLost can find its siblings.
                    lcrMap.putDepency(
                            strAntennaArray[i][LCRID], 
                            tiltText[i]);

                    
                    lastLCRId = currentLCRId;
                    valuePanel.add(tiltText[i]);
                    
                    //  Add range label
                    valuePanel.add(
                       new PLabel(
                         "(" + strAntennaArray[i][MINANGLE] + "..." + 
                         strAntennaArray[i][MAXANGLE] + ")"));

                    //  Status
                    lblStatus[i] =
                        new PLabel(strAntennaArray[i][STATUS]);
                    // Status labels take a fixed width equal to the widest possible status text,
                    // so the progress column does not move when a status message changes.
                    lblStatus[i].setPreferredSize(
                        new Dimension(
                        intErrorStatusLength, 
                        lblStatus[i].getPreferredSize().height));
                    valuePanel.add(lblStatus[i]);

                    //  Progress bar components
                    //  - construct progress bar
                    myProgressModel[i] = new ProgressBarModel();
                    myProgressModel[i].setDefaultIcons();
                    myProgressModel[i].swapIcons();
                    myProgressModel[i].setActionButtonVisible(false);
                    myProgressModel[i].setEstimatedDurationVisible(false);
                    myProgressModel[i].setTimeFieldVisible(false);
                    myProgressModel[i].setProgressState(2);

                    AbstractProgressUI view = ProgressFactory.createProgressBarControl(
                            myProgressModel[i]).getView();
                    view.setEnabled(false);

                    //  - add progress bar into panel
                    valuePanel.add(view);

                    //  Links the new angle label to the first text field.
                    newAngleLabel.setLabelFor(tiltText[0]);


                    //  Add a document listenert to each PTextField
                    final ProgressBarModel tempProgressBarModel = myProgressModel[i];
                    // Any edit of a field resets that row's progress bar to zero and back to its
                    // idle state, so a finished bar never sits next to a changed value.
                    tiltText[i].addDocumentListener(new DocumentListener() {
                        public void changedUpdate(final DocumentEvent e) {
                            removeUpdate(e);
                        }

                        public void insertUpdate(final DocumentEvent e) {
                            removeUpdate(e);                        
                        }

                        public void removeUpdate(final DocumentEvent e) {
                            tempProgressBarModel.setCurrentValue(0);                  
                            tempProgressBarModel.setProgressState(2);                  
                        }
                    });

                }
            }
            catch (final Exception e) {
                // Failures are only logged, and the window is still packed and centred with
                // whatever rows were added.
                theLogger.error("Getting tilt angles failed:", e);
            }

            //  Repack window
            pack();

            //  Set Location
            setLocation(Tools.getCenterLocation(this));
    }

    /**
     * Informs the GUI that the setting od antennia tilt
     * angle has failed.
     * @param antennaIndex the antenna index
     */
    protected void setTiltAngleFailed(final int antennaIndex) {
        //  Update the current angle
        tiltLabels[antennaIndex].setText(
                String.valueOf(
                        thisController.getConnectController().
                            getAntennaTilt(thisController.getAntenna(
                                    antennaIndex).getAntennaId())));
        myProgressModel[antennaIndex].setCurrentValue(
                myProgressModel[antennaIndex].getMinimumValue());

        //  Update status label
        lblStatus[antennaIndex].setText(
            strAntennaArray[antennaIndex][STATUS]);

        //  Get next antenna index
        if (antennaIndex < strAntennaArray.length - 1) {
            //  Start with the next antenna
            intAntennaIndex++;

            //  Update progress status
            lblStatus[intAntennaIndex].setText(
                myRB.getString("antennaTilting_Text"));

            //  Stop the progressbar so that it cannot be started again
            tiltTimer.stop();

            //  Start tilt proccess again
            thisController.setTiltAngle(intAntennaIndex);
        }
        else {
            //  Stop the progressbar of the last antenna
            tiltTimer.stop();

            //  Enable set button so that Tilt Angle can be changed
            setButton.setEnabled(true);
        }
    }

    /**
     * Sets the antenna tilt angle ready.
     * @param antennaIndex the antenna index
     */
    protected final void antennaTiltReady(final int antennaIndex) {
        myProgressModel[antennaIndex].setCurrentValue(
                        myProgressModel[antennaIndex].getMaximumValue());

        //  Update the current angle
        tiltLabels[antennaIndex].setText(
                String.valueOf(
                        thisController.getConnectController().
                            getAntennaTilt(thisController.getAntenna(
                                    antennaIndex).getAntennaId())));

        //  Update status label
        lblStatus[antennaIndex].setText(
                strAntennaArray[antennaIndex][STATUS]);

        // This is the same sequencing as for a failure: the next index is taken from
        // intAntennaIndex, which must equal antennaIndex here for the order to hold.
        if (antennaIndex < strAntennaArray.length - 1) {
            //  Start with the next antenna
            intAntennaIndex++;

            //  Update progress status
            lblStatus[intAntennaIndex].setText(
                myRB.getString("antennaTilting_Text"));

            //  Stop the progressbar so that it cannot be started again
            tiltTimer.stop();

            //  Start tilt proccess again
            thisController.setTiltAngle(intAntennaIndex);
        }
        else {
            //  Enable set button so that Tilt Angle can be changed
            setButton.setEnabled(true);
        }
    }

    /**
     * Starts the progress so that the progress bar MODEL can be updated.
     * @param int intAntenna
     *      The antenna which progress bar is to be updates.
     */
    protected final void startProgress(final int intAntenna) {
        //  Set the progressbar to defined
        myProgressModel[intAntenna].setProgressState(0);

        //  Start a timer that will control progress bar and update the progress
        tiltTimer = new Timer(1000, new ActionListener() {
            public void actionPerformed(final ActionEvent ae) {
                updateProgress(intAntenna);
            } });

        tiltTimer.start();
    }

    /**
     * Gets the Antenna data and returns String[][] with
     * all the data.
     * @return String[][] antennaData
     *      Array of antenna data
     */
    protected final String[][] getAntennaData() {
        // Returns the field itself. The caller sees the angles written by
        // setButton_actionPerformed and can change them.
        return strAntennaArray;
    }

    /**
     * Stops all the progress bars that might be run
     * at one time.
     */
    protected final void stopSetTiltProgressbar() {
        // Every bar is put into the same stopped state. The single timer is stopped on the first
        // pass, and later passes find it no longer running.
        int i = 0;
        for (i = 0; i < myProgressModel.length; i++) {
            myProgressModel[i].setProgressState(1);

            if ((null != tiltTimer) &&
                    (tiltTimer.isRunning())) {
                tiltTimer.stop();
            }
        }
    }

    /**
     * Disables dialog elements when connection to ASCU is broken.
     */
    protected final void ascuDisconnected() {
        setButton.setEnabled(false);
        // The timer may not exist yet if no tilt was ever started, so it is checked for null.
        if ((null != tiltTimer) && (tiltTimer.isRunning())) {
            tiltTimer.stop();
        }
    }

    /**
     * Enables dialog elements 
     */
    protected final void ascuConnected() {
        setButton.setEnabled(true);
    }

    /**
     * Performes the initialization of the View.
     */
    private void initThis() throws Exception {
        final int gap = 0;
        final int symmetricPadding = 12;

        //  Gap and padding sizes
        final int INTERNAL_GAP = 12;
        final int TOP = 12;

        //  Number of columns
        final int COLUMN_COUNT = 6;

        final PPanel upperPanel = getUpperPanel();

        upperPanel.putClientProperty(
                "panelType", 
                ClientProperties.PANEL_USER_BACKGROUND);

        //  Vertical background panel with all content inside
        upperPanel.setLayout(
         new PVerticalLayout(gap, symmetricPadding, symmetricPadding, symmetricPadding));

        //  Value panel settings
        final PMatrixLayout valueLayout = 
            new PMatrixLayout(
             COLUMN_COUNT, INTERNAL_GAP, TOP, symmetricPadding, TOP);
        // Alignment codes are passed through to PMatrixLayout unchanged.
        valueLayout.setComponentHorizontalAlignment(3);
        valueLayout.setMatrixVerticalAlignment(3);

        //  Create the panels
        valuePanel = new PPanel(valueLayout);
        valuePanel.setBackground(upperPanel.getBackground());

        //  Create status error string lengths.
        intErrorStatusLength = createErrorStatusStrings();

        //  Set the content of the buttonPanel
        setButton.setName("antennaSetButton");

        //  Set this button as default one
        getRootPane().setDefaultButton(setButton);

        //  The buttons in order as they should be visible in interface
        JButton[] buttons = new JButton[1];

        buttons[0] = setButton;

        addButtonsToButtonPanel(buttons);

        //  Put all the panels in this view's content pane
        upperPanel.add(valuePanel);

        //  Add listener to the set button
        setButton.addActionListener(new ActionListener() {
        /**
         * Invoked when an action occurs.
         *
         * @param e The event.
         */
        public void actionPerformed(final ActionEvent e) {
            setButton_actionPerformed();
        }
        });

        //  Add listeners from connect presentation
        thisController.addAscuListener();

        //  Localize GUI
        final Localizer localizer = LocalizerRegistry.lookup("swing");
        localizer.setResourceBundle(myRB);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));

        setTitle(myRB.getString("antennaViewTitle"));

        //  Pack the panel
        pack();
        setModal(false);
    }

    /**
     * Perform appropriate task when set button gets pressed.
     */
    private void setButton_actionPerformed() {
        //  Snapshot open, store forbidden!
        if ((ManagerBundle.getSnapshotManager()).isSnapshotOpening()) {
           StaticDialogs.showSnapshotModeError(
                   myRB.getString("antennaViewTitle"));
        } else {
            //  Check entered values
            final int intCheckValue = checkValues();

            //  All entered values are ok, do the default action
            if (intCheckValue == -1) {
                //  Disable the button so that double clicking the
                //  set button during progress is not possible
                setButton.setEnabled(false);
    
                //  Must clear the current value of progress bar(s)
                for (int i = 0; i < myProgressModel.length; i++) {
                    myProgressModel[i].setCurrentValue(
                            myProgressModel[i].getMinimumValue());
                }
    
                //  Set the new values to model
                String lastLCRId = "";
                String lastTiltValue =  "";
                // Rows of one LCR are consecutive, and only the first row of each run has an
                // editable field. Every following row of the same LCR takes that first field's
                // text, so all antennas of an LCR are sent the same angle. The grouping only works
                // if the controller returns rows of one LCR next to each other.
                for (int i = 0; i < strAntennaArray.length; i++) {
                    if (lastLCRId.equals(strAntennaArray[i][LCRID])) {
                        strAntennaArray[i][CURRENTANGLE] = lastTiltValue;
                    }
                    else {
                        lastTiltValue = tiltText[i].getText();
                        strAntennaArray[i][CURRENTANGLE] =
                                lastTiltValue;
                    }
    
                    lastLCRId = strAntennaArray[i][LCRID];
                }
    
                //  Update progress status
    
                //  Start with the first antenna
                intAntennaIndex = 0;
                lblStatus[intAntennaIndex].setText(
                    myRB.getString("antennaTilting_Text"));
    
                //  Start tilt proccess
                thisController.setTiltAngle(intAntennaIndex);
            } else {
                //  Set the values for strings
                final Object[] invalidArgs = {strAntennaArray[intCheckValue][LCRID],  
                                    strAntennaArray[intCheckValue][MINANGLE],  
                                    strAntennaArray[intCheckValue][MAXANGLE]};

                //  Form the message
                final String invalidAngleMessage = MessageFormat.format(
                                            myRB.getString("InvalidValuesText"), invalidArgs);

                //  Show invalid angle message
                showInvalidAngleMessage(intCheckValue, invalidAngleMessage);
            }
        }
    }

    /**
     * Shows the Invalid angle message using the balloon widget. 
     */
    private void showInvalidAngleMessage(final int antennaIndex, String message) {
        // Only one balloon is shown at a time. The previous one is closed before a new one is
        // attached to the rejected field.
        if (myInvalidAngleMessage != null) {
            myInvalidAngleMessage.close();
        }
        final String invalidAngleTitle = 
            getString("InvalidValuesTitle");
        myInvalidAngleMessage = 
            new Balloon(tiltText[antennaIndex], 
                this, message, invalidAngleTitle, 
                0);
        myInvalidAngleMessage.showBalloon();
    }

    /**
     * This method checks if all the entered values are valid
     * and returns the index of the bad value. If there is no bad
     * value, this method returns -1.
     * @return
     *      The index of the bad value's antenna.
     */
    private final int checkValues() {
        //  Iterate through the tilt values and check each one
        boolean allValuesValid = true;
        int index = 0;
        // Scans rows in order and stops at the first one whose entered text is not a number or
        // falls outside that row's min..max. The lower bound is compared as double and the upper
        // bound as float. When nothing is rejected, index ends one past the last row.
        while (allValuesValid && (index < strAntennaArray.length)) {
            //  Check the value           
            try {
                //  First appeared bad value
                if (Double.parseDouble(strAntennaArray[index][MINANGLE]) > 
                        Double.parseDouble(tiltText[index].getText()) ||       
                        Float.parseFloat(tiltText[index].getText()) >         
                        Float.parseFloat(strAntennaArray[index][MAXANGLE])) {  
                    allValuesValid = false;
                }
            } catch (Exception ex) {
                //  Everything that is not a number
                allValuesValid = false;
            }

            index++;
        }

        // The loop increments once more after the failing row, so this steps back to it. For
        // example, a bad value in row 2 exits with index 3, and this makes it 2.
        index--;

        /*
         * if the while loop has not ended with a not valid value
         * we change index to -1 so that if returning index is -1 
         * all values were valid
         */
        if (allValuesValid) {
            // All rows passed, including the case of no rows at all, so -1 signals that every
            // value is acceptable.
            index = -1;
        }

        //  Return index of the bad value
        return index;
    }

    /**
     * Update the progress of a specific antenna during setting
     * of a tilt angle.
     * @param antennaIndex
     *      The index of the concaerned antenna
     */
    private final void updateProgress(final int antennaIndex) {
        // The bar stops at the maximum instead of growing past it. The timer is stopped here, but
        // the completion handlers still move on to the next antenna.
        if (myProgressModel[antennaIndex].getCurrentValue() >= 
                myProgressModel[antennaIndex].getMaximumValue()) {
            //  Stop so that it cannot go out of the range
            tiltTimer.stop();
        }
        else {
            myProgressModel[antennaIndex].setCurrentValue(
                myProgressModel[antennaIndex].getCurrentValue() + 1);
        }
    }

    /**
     * Creates status error strings.
     */
    private final int createErrorStatusStrings() {
        // Loads all status texts, etaStatus0_Text through etaStatus25_Text, only to measure them.
        // The returned width in pixels sizes the status column.
        final String[] errorStrings = new String[I_MAX_ERRORS];
        int i = 0;
        for (i = 0; i < I_MAX_ERRORS; i++) {
            errorStrings[i] = myRB.getString("etaStatus" + i + "_Text");
        }

        return Tools.getWidestTextInArray(getFont(), errorStrings);
    }
    
    /**
     * Private class for handling the dependencies between
     * text field and LCRId.
     *
     */
    private class LCRTiltMappings {
        private final HashMap lcrMap = new HashMap();

        /**
         * Default Constructor
         */
        public LCRTiltMappings() {

        }

        /**
         * Returns the LCRID linked to a specific Tilt Text Field
         * from the list of Tilt Text FIelds..
         * 
         * @param pt
         *      The text field for which we want to know the corresponding LCR ID.
         */
        public String getLCRId(final PTextField pt) {
            String lcrid = "";

            // Linear search over all LCR ids. The first list containing the field decides the id.
            // An empty id is returned when no list holds it.
            final Object[] keySetObjArray = lcrMap.keySet().toArray();
            for (int i = 0; i < keySetObjArray.length; i++) {
                //  For every item
                lcrid = keySetObjArray[i].toString();

                //  Check if List cotains a Text Field
                if (getTiltFields(lcrid).contains(pt)) {
                    //  If yes, return current LRC Id
                    return lcrid;
                }
            }

            lcrid = "";
            return lcrid;
        }

        /**
         * Puts a depency between a PTextField and
         * a LCR Id.
         * 
         * @param lcrId
         *      <code>String</code> with LCR Id
         * @param pt
         *      <code>PTextField</code> that has to
         *      be added to specific LCR Id.
         */
        public void putDepency(final String lcrId, final PTextField pt) {
            //  If LCR already exists
            if (lcrMap.containsKey(lcrId)) {
                //  Put to existing collection
                final List lcrList = (List) lcrMap.get(lcrId);

                // The same field is never listed twice under one LCR, so registering a field again
                // has no effect.
                if (!lcrList.contains(pt)) {
                    lcrList.add(pt);
                }
            }
            else {
                //  Create new LCR and put
                //  it to map.
                final List lcrList = new ArrayList();
                lcrList.add(pt);
                lcrMap.put(lcrId, lcrList);
            }
        }

        /**
         * Returns a list of TiltAngle fields depending on
         * LRC Id that has been set.
         * @param lrcId
         *      The unique ID of the LRC.
         * @return
         *      <code>List</code> that contains Tilt Angle text fields.
         */
        public List getTiltFields(final String lrcId) {
            // Returns null both for a null id and for an unknown id, so callers must check for
            // null before iterating.
            if (lrcId == null) {
                return null;
            }

            final Object obj = lcrMap.get(lrcId);

            if (obj != null) {
                return (List) lcrMap.get(lrcId);
            }
            else {
                return null;
            }
        }
    }
}
