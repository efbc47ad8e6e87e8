/*
 * Builds and drives the antenna settings page of the wizard: a grid with one row per LCR id that
 * shows its serial numbers, an antenna type combo and a tilt angle field. The constructor creates
 * twelve sets of reusable row widgets once, and panelActivated rebuilds the grid from the
 * controller's cells, serial numbers, stored types and angles. Choosing a type writes it to every
 * serial number of that LCR. Once no other combo bound to the same LCR still shows the select
 * entry, the tilt field is enabled and limited to the intersection of the types' angle ranges.
 * Tilt text reaches the controller on permanent focus loss or through updateTiltAngles, and the
 * string "-1" marks a missing type or angle throughout.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.ExtendedGridBagConstraints;
import com.nokia.widgets.layout.PVerticalLayout;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.PTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public final class AntennaWizardSettingsView extends AntennaWizardPanelView implements ActionListener, FocusListener {

    private static final long serialVersionUID = 1L;
    /**
     * Kept with its concrete type so the settings-specific queries and setters can be called; the
     * super constructor receives the same object.
     */
    private AntennaWizardSettingsController controller;


    public AntennaWizardSettingsView(AntennaWizardSettingsController parCtrlr, AntennaWizardView parView) {
        super(parCtrlr, parView);
        this.controller = parCtrlr;

        // Initialization errors are logged rather than thrown, so the view is still constructed,
        // possibly with incomplete widgets.
        try {
            init();

        }
        catch (Exception e) {
            theLogger.error("AntennaWizardSettingsView initialization failed: ", e);
        }
    }


    @Override
    public void panelActivated() {
        try {
            // The grid is rebuilt on every activation, so it reflects the controller's current
            // cells and values each time the page is shown.
            initData();
        }
        catch (Exception e) {
            theLogger.error("PanelActivation failed: ", e);
        }
    }

    protected java.util.Map getMinAngleHash() {
        return minAngleHash;
    }

    protected java.util.Map getMaxAngleHash() {
        return maxAngleHash;
    }

    /**
     * Returns true only when the text parses as a float inside the range that actionPerformed last
     * stored for this LCR id, bounds included. For a range of 2.0 to 8.0, "8.0" passes, while
     * "8.5" fails and "abc" fails through the caught NumberFormatException. The range maps hold an
     * entry for an id only after a type with available limits was chosen.
     */
    protected boolean validateAngle(String strLcrId, String strAngle) {
        try {
            float fltAngle = Float.parseFloat(strAngle);
            float minAngle = ((Float) minAngleHash.get(strLcrId)).floatValue();
            float maxAngle = ((Float) maxAngleHash.get(strLcrId)).floatValue();
            if ((fltAngle < minAngle) || (fltAngle > maxAngle)) {
                return false;
            }
            return true;
        }
        catch (NumberFormatException e) {
            return false;
        }
    }


    /**
     * Closes any open balloon before showing a new one anchored to the type combo at indexId, so
     * this view shows one error at a time. The LCR id fills the first placeholder of the message
     * pattern.
     */
    protected void showMissingTypeNotification(String lcrId, int indexId) {
        Object[] messageParams = new String[1];
        messageParams[0] = lcrId;
        String strHeader = getString("antennaSettingsMissingAntennaType_Headline_Text");
        String strMsg = java.text.MessageFormat.format(getString("AntennaWizardSettingsTypeError_Text"), messageParams);

        if (myErrorMessage != null) {
            myErrorMessage.close();
        }
        myErrorMessage = new Balloon(arrTypeCombos[indexId], myParentView, strMsg, strHeader, 0);
        myErrorMessage.showBalloon();
    }


    /**
     * Same pattern as the type notification, but anchored to the tilt field at indexId.
     */
    protected void showMissingAngleNotification(String lcrId, int indexId) {
        Object[] messageParams = new String[1];
        messageParams[0] = lcrId;
        String strHeader = getString("antennaSettingsMissingTiltAngle_Headline_Text");
        String strMsg = java.text.MessageFormat.format(getString("AntennaWizardSettingsAngleError_Text"), messageParams);

        if (myErrorMessage != null) {
            myErrorMessage.close();
        }
        myErrorMessage = new Balloon(arrTiltFields[indexId], myParentView, strMsg, strHeader, 0);
        myErrorMessage.showBalloon();
    }

    /**
     * The LCR id and the allowed-values text fill the first and second placeholders of the message
     * pattern.
     */
    protected void showInvalidAngleNotification(String strLcrId, String strValues, int indexId) {
        Object[] messageParams = new String[2];
        messageParams[0] = strLcrId;
        messageParams[1] = strValues;
        String strHeader = getString("InvalidValuesTitle");
        String strMsg = java.text.MessageFormat.format(getString("AntennaWizardSettingsRangeError_Text"), messageParams);

        if (myErrorMessage != null) {
            myErrorMessage.close();
        }
        myErrorMessage = new Balloon(arrTiltFields[indexId], myParentView, strMsg, strHeader, 0);
        myErrorMessage.showBalloon();


        // Focus is queued on the event queue so it is applied after the current event finishes,
        // putting the user back in the tilt field registered for this LCR id.
        SwingUtilities.invokeLater(new FocusRequester((JTextField) tiltHash.get(strLcrId)));

    }

    protected void closeErrorMessage() {
        if (myErrorMessage != null) {
            myErrorMessage.close();
        }
    }

    /**
     * Value labels take the default font and foreground of a fresh JTextArea, so they read as data
     * rather than as headings.
     */
    private final Font valueFont = new JTextArea().getFont();
    private final Color valueColor = new JTextArea().getForeground();

    //Attributes
    private PLabel[] arrLcrValueLabels = new PLabel[NUM_MAX_ANTENNAS];
    private PLabel[] arrSerNumLabels = new PLabel[NUM_MAX_ANTENNAS];

    /**
     * Each array has one slot per possible row. init fills every slot and initData reuses them, so
     * no row widget is created after construction.
     */
    private final JComboBox[] arrTypeCombos = new JComboBox[NUM_MAX_ANTENNAS];
    private PTextField[] arrTiltFields = new PTextField[NUM_MAX_ANTENNAS];
    private PLabel[] arrTiltHelpLabels = new PLabel[NUM_MAX_ANTENNAS];

    private PLabel lcrIdHeaderLabel;
    private PLabel serialNumberHeaderLabel;
    private PLabel antennaTypeHeaderLabel;
    private PLabel tiltAngleHeaderLabel;

    private final PPanel mainPanel = new PPanel();

    /**
     * Keys are both type combos and tilt fields. actionPerformed and setTiltAngleFromTextField
     * skip widgets with no entry, and updateTiltAngles picks out the tilt fields by type.
     */
    private final Map<javax.swing.JComponent, String> idHash = new Hashtable<javax.swing.JComponent, String>(); //Combo or angle field --> LCR id
    private final Map<javax.swing.JComponent, String> serNumHash = new Hashtable<javax.swing.JComponent, String>(); //Combo only
    private final Map tiltHash = new Hashtable();   //LCR id --> angle JTextField
    /**
     * Maps an LCR id to its Float lower and upper tilt limits; actionPerformed writes them and
     * validateAngle reads them.
     */
    private final Map minAngleHash = new Hashtable();
    private final Map maxAngleHash = new Hashtable();
    private String[] arrTypeNames;
    private String defaultSelectText;
    /**
     * True while widgets are filled programmatically, so the action events those changes raise do
     * not write types back to the controller.
     */
    private boolean blnComboActionsPrevented;
    private final Map tiltHelpHash = new Hashtable(); //LCR id --> PLabel

    private Balloon myErrorMessage;

    private static final int NUM_MAX_ANTENNAS = 12; //Max possible amounts of antennas.
    private static final int IDX_MINA = 0;
    private static final int IDX_MAXA = 1;
    private static final int DIALOG_WIDTH = 625;
    private static final int DIALOG_HEIGHT = 480;

    private void init() throws Exception {
        // Adding the first item to an empty JComboBox selects it and fires an action event; this
        // flag stops those events from reaching actionPerformed's logic.
        blnComboActionsPrevented = true;

        //Text labels
        infoLabel.setText(getString("AntennaWizardSettingsInfo_Text"));

        defaultSelectText = getString("select_Text");

        lcrIdHeaderLabel = new PLabel(getString("AntennaWizardSettingsLcrId_Text"));
        lcrIdHeaderLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        serialNumberHeaderLabel = new PLabel(getString("AntennaWizardSettingsSerialNumber_Text"));
        serialNumberHeaderLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        antennaTypeHeaderLabel = new PLabel(getString("AntennaWizardSettingsType_Text"));
        antennaTypeHeaderLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        tiltAngleHeaderLabel = new PLabel(getString("AntennaWizardSettingsAngle_Text"));
        tiltAngleHeaderLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        //Synchronize lists
        arrTypeNames = controller.getAntennaTypeNames();

        tiltAngleHeaderLabel.setDisplayedMnemonic(getMnemonic("AntennaWizardSettingsAngle_Mnemonic"));
        antennaTypeHeaderLabel.setDisplayedMnemonic(getMnemonic("AntennaWizardSettingsType_Mnemonic"));


        for (int i = 0; i < NUM_MAX_ANTENNAS; i++) {
            arrLcrValueLabels[i] = new PLabel();
            arrLcrValueLabels[i].setFont(valueFont);
            arrLcrValueLabels[i].setForeground(valueColor);

            arrSerNumLabels[i] = new PLabel();
            arrSerNumLabels[i].setFont(valueFont);
            arrSerNumLabels[i].setForeground(valueColor);

            arrTypeCombos[i] = new JComboBox<String>();
            arrTypeCombos[i].addActionListener(this);
            // Index 0 is always the select placeholder, which is why initData and actionPerformed
            // treat index 0 and defaultSelectText as no type.
            arrTypeCombos[i].addItem(defaultSelectText);
            for (int j = 0; j < arrTypeNames.length; j++) {
                arrTypeCombos[i].addItem(arrTypeNames[j]);
            }

            arrTiltFields[i] = new PTextField();
            // Limits start at 0 to 360 and are narrowed per LCR in actionPerformed once a type is
            // chosen.
            arrTiltFields[i].setDocument(new DecimalDocument(1, 0.0, 360.0));

            // Fields stay disabled until actionPerformed finds a usable angle range for the row's
            // LCR.
            arrTiltFields[i].setEnabled(false);
            arrTiltFields[i].setText("    ");
            arrTiltFields[i].setMandatoryEntry(true);

            // The width follows the header label and the height follows the combo, so the field
            // lines up with its column heading and the combo beside it.
            arrTiltFields[i].setPreferredSize(new Dimension(tiltAngleHeaderLabel
                    .getPreferredSize().width, arrTypeCombos[i]
                    .getPreferredSize().height));
            arrTiltFields[i].setHorizontalAlignment(SwingConstants.CENTER);
            arrTiltFields[i].addFocusListener(this);

            arrTiltHelpLabels[i] = new PLabel();
            arrTiltHelpLabels[i].setForeground(arrTiltFields[i].getForeground());
            arrTiltHelpLabels[i].setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        }

        // Binding the headers to the first row makes their mnemonics move focus to the first combo
        // and the first tilt field.
        if (null != arrTypeCombos[0]) {
            antennaTypeHeaderLabel.setLabelFor(arrTypeCombos[0]);
        }
        if (null != arrTiltFields[0]) {

            tiltAngleHeaderLabel.setLabelFor(arrTiltFields[0]);
        }
        //Panels
        Dimension dimSettings = new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
        mainPanel.setPreferredSize(dimSettings);
        mainPanel.setMinimumSize(dimSettings);
        mainPanel.setMaximumSize(dimSettings);
        mainPanel.setLayout(new GridBagLayout());
        panelArea.add(mainPanel);

        mainPanel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND);

        setTitle(getString("AntennaWizardSettings_Title"));
        blnComboActionsPrevented = false;
    }


    /**
     * Works in two passes. The first lays out the header and one row per LCR id, and binds the
     * first serial number's combo, the LCR id, the tilt field and the help label in the maps. The
     * second pass checks each serial number's stored type and angle, and fills the tilt field only
     * when every serial number of the LCR has a known type and the same angle string.
     */
    private void initData() throws Exception {
        // Counts serial numbers across all cells rather than cells, so it indexes the serial
        // number labels and the combos selected per antenna.
        int antennaIndex = 0; //Index

        blnComboActionsPrevented = true;

        // Clearing first makes a repeated activation start from an empty grid instead of adding a
        // second set of rows.
        mainPanel.removeAll();


        ExtendedGridBagConstraints c = new ExtendedGridBagConstraints();

        //The first row
        mainPanel.add(lcrIdHeaderLabel, c);
        c.nextColumn();

        mainPanel.add(serialNumberHeaderLabel, c);
        c.nextColumn();

        mainPanel.add(antennaTypeHeaderLabel, c);
        c.nextColumn();

        mainPanel.add(tiltAngleHeaderLabel, c);
        c.nextColumn();

        // The trailing strut takes all extra width and ends the row, keeping the four columns at
        // their preferred widths on the left.
        c.weightx = 1.0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        mainPanel.add(Box.createHorizontalStrut(1), c);
        c.gridwidth = 1;
        c.weightx = 0.0;
        c.nextRow();

        List vecCells = controller.getCells();
        int numCells = vecCells.size();
        String[] arrLcrIds = new String[numCells];
        // toArray into a String array expects every cell entry to be a String.
        vecCells.toArray(arrLcrIds);

        for (int i = 0; i < numCells; i++) {
            c.setBottomInset(12);

            arrLcrValueLabels[i].setText(arrLcrIds[i]);
            c.anchor = GridBagConstraints.NORTH;
            mainPanel.add(arrLcrValueLabels[i], c);

            c.anchor = GridBagConstraints.NORTHWEST;
            c.nextColumn();


            PVerticalLayout verticalLayout = new PVerticalLayout(0, 6, 0, 0);
            verticalLayout.setHorizontalAlignment(SwingConstants.CENTER);
            JPanel snPanel = new JPanel(verticalLayout);


            List vecSerialNumbers = controller.getSerialNumbersForLcrId(arrLcrIds[i]);
            for (int j = 0; j < vecSerialNumbers.size(); j++) {
                String strSn = (String) vecSerialNumbers.get(j);

                arrSerNumLabels[antennaIndex].setText(strSn);
                snPanel.add(arrSerNumLabels[antennaIndex]);

                // Only the first serial number of an LCR binds a combo, the LCR's tilt field and
                // its help label in the maps, so each LCR has one controlling combo.
                if (j == 0) {
                    String strType = controller.getAntennaTypeForSerialNumber(strSn);
                    // "-1" from the controller means no type is stored, so the row falls back to
                    // the select placeholder.
                    if (!strType.equals("-1")) {
                        arrTypeCombos[antennaIndex].setSelectedItem(strType);
                    } else {
                        arrTypeCombos[antennaIndex].setSelectedIndex(0);
                    }
                    idHash.put(arrTypeCombos[antennaIndex], arrLcrIds[i]);
                    serNumHash.put(arrTypeCombos[antennaIndex], strSn);
                    tiltHash.put(arrLcrIds[i], arrTiltFields[i]);
                    idHash.put(arrTiltFields[i], arrLcrIds[i]);
                    tiltHelpHash.put(arrLcrIds[i], arrTiltHelpLabels[i]);
                }

                antennaIndex++;
            }

            mainPanel.add(snPanel, c);
            c.nextColumn();

            mainPanel.add(arrTypeCombos[i], c);
            c.nextColumn();

            mainPanel.add(arrTiltFields[i], c);
            c.nextColumn();

            mainPanel.add(arrTiltHelpLabels[i], c);
            c.nextRow();
        }

        // A final filler with weighty 1 and the remaining height absorbs spare vertical space, so
        // the rows stay at the top.
        c.weighty = 1.0;
        c.gridheight = GridBagConstraints.REMAINDER;
        mainPanel.add(Box.createHorizontalStrut(1), c);
        // Events are enabled before the angle pass, so the selections made there reach
        // actionPerformed, which writes the types back and enables tilt fields with their ranges.
        blnComboActionsPrevented = false;

        //Antenna angles
        String[] angles = new String[numCells];
        antennaIndex = 0;

        // For one LCR, any of these makes the whole LCR invalid: a type missing from arrTypeNames,
        // an angle of "-1", or an angle string that differs from the first serial number's. An
        // invalid LCR stores "-1" as its angle and has its tilt angle cleared in the controller.
        // For example, "4.0" and "4.0" keep "4.0", while "4.0" and "6.0" give "-1".
        for (int i = 0; i < numCells; i++) {
            boolean blnAllAnglesValid = true;
            List vecSerialNumbers = controller.getSerialNumbersForLcrId(arrLcrIds[i]);
            int numSerialNumbers = vecSerialNumbers.size();

            for (int j = 0; j < numSerialNumbers; j++) {
                String strSn = (String) vecSerialNumbers.get(j);
                String strType = controller.getAntennaTypeForSerialNumber(strSn);
                if (arrayContains(strType, arrTypeNames)) //Making sure the antenna type is available
                {
                    arrTypeCombos[antennaIndex].setSelectedItem(strType);
                } else {
                    arrTypeCombos[antennaIndex].setSelectedIndex(0);
                    blnAllAnglesValid = false;
                    angles[i] = "-1";
                }

                antennaIndex++;

                // Once the LCR is invalid, later serial numbers still get their combo selection
                // but their angles are no longer read.
                if (blnAllAnglesValid) //Antenna types were valid
                {
                    if (j == 0) {
                        angles[i] = controller.getAngleForSerialNumber(strSn);
                        if (angles[i].equals("-1")) {
                            blnAllAnglesValid = false;
                        }
                    } else {
                        String angle = controller.getAngleForSerialNumber(strSn);
                        if (angle.equals("-1") || !angle.equals(angles[i])) //For some reason we couldn't get a valid value
                            //OR not all of the angles were same
                        {
                            blnAllAnglesValid = false; //Angle combo is set not to be used
                            angles[i] = "-1";
                        }
                    }
                }
            }

            if (!blnAllAnglesValid) {
                controller.setTiltAngles(arrLcrIds[i], "-1");
            }
        }

        //Angle value assignments
        for (int i = 0; i < numCells; i++) {
            // Only an LCR whose angle came through the pass gets text; other fields keep whatever
            // they already show.
            if (!angles[i].equals("-1")) {
                arrTiltFields[i].setText(angles[i]);

            }
        }
    }

    /**
     * Linear search with equals on each array element, so a type must match a name exactly,
     * including case.
     */
    private boolean arrayContains(Object item, Object[] array) {
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(item)) {
                return true;
            }
        }
        return false;
    }

    private static Logger theLogger = Logger.getLogger(AntennaWizardSettingsView.class);


    @Override
    public void actionPerformed(ActionEvent ae) {
        // Ignored while widgets are being filled programmatically.
        if (!blnComboActionsPrevented) {
            JComboBox typeCombo = (JComboBox) ae.getSource();

            String lcrId = idHash.get(typeCombo);

            // Combos not bound to an LCR in the current grid have no entry and are skipped.
            if (lcrId != null) //Not all combos have the hash value
            {
                PTextField tiltField = (PTextField) tiltHash.get(lcrId);

                PLabel tiltHelpLabel = (PLabel) tiltHelpHash.get(lcrId);

                String type = (String) typeCombo.getSelectedItem();

                List vec = controller.getSerialNumbersForLcrId(lcrId);
                // The chosen type, or "-1" for the placeholder, is written to every serial number
                // of the LCR, not only to the one the combo was bound with.
                for (int i = 0; i < vec.size(); i++) {
                    controller.setAntennaType(vec.get(i).toString(),
                            type.equals(defaultSelectText) ? "-1" : type);
                }

                if (type.equals(defaultSelectText)) {
                    tiltField.setText("");
                    tiltField.setEnabled(false);
                    tiltHelpLabel.setText("");
                    controller.setTiltAngles(lcrId, "-1");
                } else {
                    //Collect the other combos of the same LCR id
                    int[] arrIdxs = new int[NUM_MAX_ANTENNAS]; //Can't be more
                    int idxIdx = 0;

                    // Gathers the indexes of the other combos bound to the same LCR; the array has
                    // one slot per combo, so it cannot overflow.
                    for (int i = 0; i < arrTypeCombos.length; i++) {
                        if (idHash.containsKey(arrTypeCombos[i])) {
                            if (idHash.get(arrTypeCombos[i]).equals(lcrId) && !arrTypeCombos[i].equals(typeCombo)) {
                                arrIdxs[idxIdx++] = i;
                            }
                        }
                    }

                    //One of the other combos has no type selected yet
                    for (int i = 0; i < idxIdx; i++) {
                        if (arrTypeCombos[arrIdxs[i]].getSelectedItem().equals(defaultSelectText)) {
                            tiltField.setText("");
                            tiltField.setEnabled(false);
                            controller.setTiltAngles(lcrId, "-1");
                            return;
                        }
                    }

                    String[] angles = controller.getTiltAnglesForAntennaType(type);
                    // A minimum of "-1" means the controller has no limits for this type, and the
                    // field keeps its current state.
                    if (!angles[IDX_MINA].equals("-1")) //Values are available
                    {
                        float minLimit = Float.parseFloat(angles[IDX_MINA]);
                        float maxLimit = Float.parseFloat(angles[IDX_MAXA]);
                        // The allowed range is the intersection across the combos: the largest
                        // minimum and the smallest maximum. For example, 0 to 10 for this type and
                        // 2 to 8 for another give 2.0 to 8.0, shown as " [2.0...8.0] ".
                        for (int i = 0; i < idxIdx; i++) {
                            angles = controller.getTiltAnglesForAntennaType((String)
                                    arrTypeCombos[arrIdxs[i]].getSelectedItem());
                            minLimit = Math.max(minLimit, Float.parseFloat(angles[IDX_MINA]));
                            maxLimit = Math.min(maxLimit, Float.parseFloat(angles[IDX_MAXA]));
                        }

                        tiltField.setEnabled(true);
                        minAngleHash.put(lcrId, new Float(minLimit));
                        maxAngleHash.put(lcrId, new Float(maxLimit));

                        ((DecimalDocument) tiltField.getDocument()).setMinValue(minLimit);
                        ((DecimalDocument) tiltField.getDocument()).setMaxValue(maxLimit);

                        tiltHelpLabel.setText(" [" + minLimit + "..." + maxLimit + "] ");
                        // Clearing the preferred size lets the label size itself to the new text.
                        tiltHelpLabel.setPreferredSize(null); //Reset dimension
                    }

                }

            }
        }
    }

    @Override
    public void focusLost(FocusEvent fe) {
        // Temporary losses, such as another window taking focus, are ignored; only a permanent
        // move to another component stores the angle.
        if (!fe.isTemporary()) {
            PTextField angleField = (PTextField) fe.getSource();
            setTiltAngleFromTextField(angleField);
        }
    }

    @Override
    public void focusGained(FocusEvent fe) {
        // NOP
    }

    /**
     * Pushes every bound tilt field to the controller, which covers a field whose text changed
     * while it still holds focus and so has not yet had focusLost.
     */
    public void updateTiltAngles() {
        Iterator it = idHash.keySet().iterator();
        while (it.hasNext()) {
            Object o = it.next();
            if (o instanceof PTextField) {
                PTextField angleField = (PTextField) o;
                setTiltAngleFromTextField(angleField);
            }
        }
    }

    /**
     * Sends the trimmed text to the controller as the LCR's angle, with blank text sent as "-1";
     * fields not bound to an LCR are ignored.
     */
    public void setTiltAngleFromTextField(PTextField textField) {
        String lcrId = idHash.get(textField);
        if (lcrId != null) {
            if (!textField.getText().trim().isEmpty()) {
                controller.setTiltAngles(lcrId, textField.getText().trim());
            } else {
                controller.setTiltAngles(lcrId, "-1");
            }
        }
    }

    /**
     * Runnable wrapper, so a focus request can be queued with SwingUtilities.invokeLater.
     */
    private static final class FocusRequester implements Runnable {
        private javax.swing.JComponent myComp;

        FocusRequester(javax.swing.JComponent comp) {
            myComp = comp;
        }

        @Override
        public void run() {
            myComp.requestFocus();
        }
    }

}
