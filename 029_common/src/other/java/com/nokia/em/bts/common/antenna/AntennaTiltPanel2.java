package com.nokia.em.bts.common.antenna;

import com.nokia.widgets.FormPanel;
import com.nokia.widgets.LabelTypes;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.IndentedLayout;
import com.nokia.widgets.layout.LayoutConstraints;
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
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 *
 * The class for displaying Antenna Panel and set electrical tilt angles of
 * the cells of each sector. Each row holds the sector label, the labels of
 * the sector's cells, an angle choice combo, an angle input field and a
 * status label.
 *
 */
public final class AntennaTiltPanel2 extends AntennaFormPanel implements ActionListener, FocusListener {

    /** Serial version UID */
    private static final long serialVersionUID = 1L;
    /** The controller class */
    private AntennaEditorHost controller;
    /** Tilt options offered in the angle combos */
    private String[] tiltOptions;
    private final Font font;//Just to get font object        
    private final Color textColor;//Just to get color object        
    /**
     * Sector labels going to first column of table
     */
    private FormLabel[] sectorLabels;
    /**
     * Cell labels going to second column of table
     */
    private FormLabel[] tiltLabels;
    /**
     * Tilt angle combo boxes going to third column of table
     */
    private final JComboBox[] angleCombos;
    /**
     * Tilt angle fields going to fourth column of table
     */
    private PTextField[] angleFields;
    /**
     * Status labels showing the allowed tilt window
     */
    private FormLabel[] statusLabels;
    /**
     * The column headers
     */
    private FormLabel sectorHeader;
    /**
     * The column headers
     */
    private FormLabel antennaHeader;
    /**
     * The column headers
     */
    private FormLabel angleHeader;
    /**
     * The column headers
     */
    private FormLabel tiltHeader;
    /**
     * Holds measurable components of form
     */
    private final FormPanel tablePanel;
    /**
     * Maps combo/field boxes to sector
     */
    private final Map<JComponent, String> componentToSector;
    /**
     * Maps combo boxes to the first cell of their sector
     */
    private final Map<JComponent, String> componentToCell;
    /**
     * Maps Sector name to corresponding PTextField
     */
    private final Map sectorToField;
    /**
     * Minimum tilt values per sector in current context
     */
    private final Map minTiltValues;
    /**
     * Maximum tilt values per sector in current context
     */
    private final Map maxTiltValues;
    /**
     * Combo entry meaning that no tilt option is selected
     */
    private String emptyItem;
    /**
     * Flag suppressing combo events while the components are being filled
     */
    private boolean updating;
    /**
     * Maps Sector name to corresponding status label
     */
    private final Map sectorToStatus;
    private Balloon balloon;
    /**
     * Maximum number of rows which can be added to table
     */
    private static final int MAX_ROWS = 12;
    private static final int FIRST_INDEX = 0;
    private static final int SECOND_INDEX = 1;
    /**
     * The panel width
     */
    private static final int PANEL_WIDTH = 625;
    /**
     * The panel height
     */
    private static final int PANEL_HEIGHT = 480;

    //Constructor
    public AntennaTiltPanel2(AntennaEditorHost controller, ModuleBorder border) {
        super(controller, border);

        this.font = (new JTextArea()).getFont();
        this.textColor = (new JTextArea()).getForeground();
        this.sectorLabels = new FormLabel[MAX_ROWS];
        this.tiltLabels = new FormLabel[MAX_ROWS];
        this.angleCombos = new JComboBox[MAX_ROWS];
        this.angleFields = new PTextField[MAX_ROWS];
        this.statusLabels = new FormLabel[MAX_ROWS];
        this.tablePanel = new FormPanel();
        this.componentToSector = new Hashtable<JComponent, String>();
        this.componentToCell = new Hashtable<JComponent, String>();
        this.sectorToField = new Hashtable();
        this.minTiltValues = new Hashtable();
        this.maxTiltValues = new Hashtable();
        this.sectorToStatus = new Hashtable();

        this.controller = controller;

        try {
            initComponents();
        } catch (Exception e) {
            logger.error(strings[11], e);
        }
    }

    /**
     * Fills the table using data from controller
     */
    @Override
    public void refresh() {
        try {
            rebuildLayout();
        } catch (Exception e) {
            logger.error(strings[10], e);
        }
    }

    /**
     * @return Maps containing the minimum and maximum possible tilt values. The
     * values are of type <code>Float</code>, the keys of type
     * <code>String</code>.
     */
    protected Map getMinValues() {
        return this.minTiltValues;
    }

    protected Map getMaxValues() {
        return this.maxTiltValues;
    }

    /**
     * Returns true if the current input for the sector controlled by the given
     * field can be considered valid in the context defined by the other fields
     * as well. The implementation checks whether the entered tilt value is
     * within the tilt window defined by the other fields.
     *
     * @param sector the name of the sector to check
     * @param input the current input for the given sector
     *
     * @return true if the current input for the sector controlled by the given
     * field can be considered valid, false otherwise
     */
    protected boolean isWithinRange(String sector, String input) {
        try {
            final float value = Float.parseFloat(input);
            final float minTilt = ((Float) minTiltValues.get(sector));
            final float maxTilt = ((Float) maxTiltValues.get(sector));

            if (value < minTilt || value > maxTilt) {
                return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * Shows the modeless dialog with information regarding the tilt angle
     * limits.
     *
     * @param sector the name of the sector
     * @param index row of the combo the dialog points to
     */
    protected void showComboBalloon(String sector, int index) {
        final String[] args = new String[1];
        args[0] = sector;

        final String title = getResourceString(strings[30]);
        final String text = MessageFormat.format(getResourceString(strings[31]), (Object[]) args);
        if (balloon != null) {
            balloon.closeBalloon();
        }

        balloon = new Balloon(this.angleCombos[index], measurements, text, title, 0);
        balloon.openBalloon();
    }

    protected void showFieldBalloon(String sector, int index) {
        final String[] args = new String[1];
        args[0] = sector;

        final String title = getResourceString(strings[33]);
        final String text = MessageFormat.format(getResourceString(strings[32]), (Object[]) args);
        if (balloon != null) {
            balloon.closeBalloon();
        }

        balloon = new Balloon(this.angleFields[index], measurements, text, title, 0);
        balloon.openBalloon();
    }

    /**
     * Shows the modeless dialog with information regarding the tilt angle
     * limits.
     *
     * @param sector1
     * @param sector2
     * @param index row of the field the dialog points to
     */
    protected void showConflictBalloon(String sector1, String sector2, int index) {
        final String[] args = new String[2];
        args[0] = sector1;
        args[1] = sector2;

        final String title = getResourceString(strings[8]);
        final String text = MessageFormat.format(getResourceString(strings[7]), (Object[]) args);

        if (balloon != null) {
            balloon.closeBalloon();
        }

        balloon = new Balloon(this.angleFields[index], measurements, text, title, 0);
        balloon.openBalloon();

        SwingUtilities.invokeLater(new FocusRequester((JTextField) sectorToField.get(sector1)));
    }

    /**
     * Hides the modeless dialog with information regarding the tilt angle
     * limits.
     */
    protected void hideBalloon() {
        if (balloon != null) {
            balloon.closeBalloon();
        }
    }
    //--------------------------------------------------------------------------
    //Initializes GUI, adds listeners to fields

    private void initComponents() throws Exception {
        updating = true;

        this.BLANK.setText(getResourceString(strings[20]));

        //Headers
        this.emptyItem = getResourceString(strings[23]);
        this.sectorHeader = new FormLabel(getResourceString(strings[28]));
        sectorHeader.setLabelType(LabelTypes.HEADER);
        this.antennaHeader = new FormLabel(getResourceString(strings[21]));
        antennaHeader.setLabelType(LabelTypes.HEADER);
        this.angleHeader = new FormLabel(getResourceString(strings[19]));
        angleHeader.setLabelType(LabelTypes.HEADER);
        this.tiltHeader = new FormLabel(getResourceString(strings[25]));
        tiltHeader.setLabelType(LabelTypes.HEADER);

        //Getting tilt options from controller
        tiltOptions = controller.getTiltOptions();

        //Assigning mnemonics for column headers
        this.tiltHeader.setDisplayedMnemonic(getMnemonic(strings[22]));
        this.angleHeader.setDisplayedMnemonic(getMnemonic(strings[27]));

        for (int i = 0; i < MAX_ROWS; i++) {
            sectorLabels[i] = new FormLabel();
            sectorLabels[i].setFont(font);
            sectorLabels[i].setForeground(textColor);
        }
        for (int i = 0; i < MAX_ROWS; i++) {
            tiltLabels[i] = new FormLabel();
            tiltLabels[i].setFont(font);
            tiltLabels[i].setForeground(textColor);
        }

        for (int i = 0; i < MAX_ROWS; i++) {
            angleCombos[i] = new JComboBox();
            angleCombos[i].addActionListener(this);
            angleCombos[i].addItem(this.emptyItem);
            for (int j = 0; j < tiltOptions.length; j++) {
                angleCombos[i].addItem(tiltOptions[j]);
            }
        }
        for (int i = 0; i < MAX_ROWS; i++) {
            angleFields[i] = new PTextField();
            angleFields[i].setDocument(new DecimalDocument(1, 0.0, 360.0));
            angleFields[i].setEnabled(false);
            angleFields[i].setText(strings[24]);
            angleFields[i].setMandatoryEntry(true);
            //width of tiltHeader, height of the angle combo
            angleFields[i].setPreferredSize(new Dimension(tiltHeader.getPreferredSize().width, angleCombos[i].getPreferredSize().height));
            angleFields[i].setHorizontalAlignment(JTextField.CENTER);
            angleFields[i].addFocusListener(this);
        }

        for (int i = 0; i < MAX_ROWS; i++) {
            statusLabels[i] = new FormLabel();
            statusLabels[i].setForeground(angleFields[i].getForeground());
            statusLabels[i].setLabelType(LabelTypes.HEADER);
        }

        //Associating tilt angle combo boxes with their corresponding headers
        try {
            if (null != angleCombos[FIRST_INDEX]) {
                this.angleHeader.setLabelFor(angleCombos[FIRST_INDEX]);
            }
        } catch (Exception e) {
            throw e;
        }

        //Associating tilt angle text fields with their corresponding headers
        try {
            if (null != angleFields[FIRST_INDEX]) {
                this.tiltHeader.setLabelFor(angleFields[FIRST_INDEX]);
            }
        } catch (Exception e) {
            throw e;
        }

        //Explicitly set variable size of this panel
        final Dimension PANEL_SIZE = new Dimension(PANEL_WIDTH, PANEL_HEIGHT);
        this.tablePanel.setPreferredSize(PANEL_SIZE);
        this.tablePanel.setMinimumSize(PANEL_SIZE);
        this.tablePanel.setMaximumSize(PANEL_SIZE);
        this.tablePanel.setLayout(new GridBagLayout());

        //Adding this FormPanel to the content panel
        contentPanel.add(tablePanel);
        tablePanel.putClientProperty(strings[26], LabelTypes.TABLE_STYLE);

        //Setting form panel title
        setTitle(getResourceString(strings[29]));

        updating = false;
    }

    //Builds or rebuilds key elements of view 
    private void rebuildLayout() throws Exception {
        //Running index over the cells of all sectors
        int cellIndex = 0;

        updating = true;

        //Starting with cleaning layout
        tablePanel.removeAll();

        //Adding and positioning headers as controls
        final LayoutConstraints lc = new LayoutConstraints();
        tablePanel.add(sectorHeader, lc);
        lc.nextColumn();
        tablePanel.add(antennaHeader, lc);
        lc.nextColumn();
        tablePanel.add(angleHeader, lc);
        lc.nextColumn();
        tablePanel.add(tiltHeader, lc);
        lc.nextColumn();
        lc.weightx = 1;
        lc.gridwidth = GridBagConstraints.REMAINDER;
        tablePanel.add(Box.createHorizontalStrut(1), lc);
        lc.gridwidth = 1;
        lc.weightx = 0.0;
        lc.nextRow();

        //Retrieving names of sectors from controller
        final List sectors = controller.getSectors();
        final int sectorCount = sectors.size();
        final String[] sectorNames = new String[sectorCount];
        sectors.toArray(sectorNames);

        for (int i = FIRST_INDEX; i < sectorCount; i++) {
            /*Adding remaining controls to assigned coordinates in given 
             *** order
             */

            //Putting sector labels in first column
            lc.setRowGap(12);
            sectorLabels[i].setText(sectorNames[i]);

            //Aligning the sector label to the top
            lc.anchor = GridBagConstraints.NORTH;
            tablePanel.add(sectorLabels[i], lc);

            //Aligning the other columns to the top left
            lc.anchor = GridBagConstraints.NORTHWEST;

            //Placing second column components
            lc.nextColumn();

            //Creating container for list of cells found in current sector
            final IndentedLayout LAYOUT = new IndentedLayout(0, 6, 0, 0);
            LAYOUT.setAlignment(FIRST_INDEX);
            final JPanel panel = new JPanel(LAYOUT);

            //Varying rows of controls dependent on existance of sector cells
            List tilts = controller.getCells(sectorNames[i]);
            for (int j = FIRST_INDEX; j < tilts.size(); j++) {
                final String tilt = (String) tilts.get(j);
                tiltLabels[cellIndex].setText(tilt);
                panel.add(tiltLabels[cellIndex]);

                //Preselecting the stored tilt option of the first cell
                if (j == FIRST_INDEX) {
                    final String tiltDefault = controller.getSelectedTilt(tilt);
                    if (!tiltDefault.equals(strings[3])) {
                        angleCombos[cellIndex].setSelectedItem(tiltDefault);
                    } else {
                        angleCombos[cellIndex].setSelectedIndex(FIRST_INDEX);
                    }

                    //Registering components in the lookup maps
                    this.componentToSector.put(angleCombos[cellIndex], sectorNames[i]);
                    this.componentToCell.put(angleCombos[cellIndex], tilt);
                    this.sectorToField.put(sectorNames[i], angleFields[i]);
                    this.componentToSector.put(angleFields[i], sectorNames[i]);
                    this.sectorToStatus.put(sectorNames[i], statusLabels[i]);
                }
                cellIndex++;
            }

            //Adding sub panel to table
            tablePanel.add(panel, lc);
            lc.nextColumn();

            //Adding tilt angle combos to table
            tablePanel.add(angleCombos[i], lc);
            lc.nextColumn();

            //Adding tilt angle text field to table
            tablePanel.add(angleFields[i], lc);
            lc.nextColumn();

            //Adding status label to table
            tablePanel.add(statusLabels[i], lc);
            lc.nextRow();
        }

        // add invisible component to force tablePanel growth if needed
        lc.weighty = 1;
        lc.gridheight = GridBagConstraints.REMAINDER;
        tablePanel.add(Box.createHorizontalStrut(1), lc);

        updating = false;

        //Updating tilt values of sectors with values from presently
        /*selected options
         */
        int overallIndex = 0;
        String[] tempArray = new String[sectorCount];
        //Tracks whether the cells of this sector report a consistent status
        boolean temp1 = true;

        for (int k = FIRST_INDEX; k < sectorCount; k++) {
            temp1 = true;
            final List tilts = controller.getCells(sectorNames[k]);
            int tiltCount = tilts.size();

            for (int l = FIRST_INDEX; l < tiltCount; l++) {
                //Retrieving angle setting for this cell stored in controller
                final String tile = ((String) tilts.get(l));
                final String angle = controller.getSelectedTilt(tile);

                if (containsItem(angle, tiltOptions)) {
                    angleCombos[overallIndex].setSelectedItem(angle);
                } else {
                    //Stored option is not offered, falling back to the empty item
                    angleCombos[overallIndex].setSelectedIndex(FIRST_INDEX);
                    temp1 = false;
                    tempArray[k] = strings[5];
                }
                overallIndex++;
                if (temp1) {
                    if (l == 0) {
                        //Status of the sector is taken from its first cell
                        tempArray[k] = controller.getTiltStatus(tile);

                        if (tempArray[k].equals(strings[2])) {
                            temp1 = false;
                        }
                    } else {
                        final String status = controller.getTiltStatus(tile);
                        if (status.equals(strings[0]) || !status.equals(tempArray[k])) {
                            temp1 = false;
                            tempArray[k] = strings[1];
                        }
                    }
                }
            }
            if (!temp1) {
                controller.setSectorTilt(sectorNames[k], strings[4]);
            }
        }
        //After checking the cells, showing the resulting values
        for (int l = 0; l < sectorCount; l++) {
            if (!tempArray[l].equals(strings[6])) {
                angleFields[l].setText(tempArray[l]);
            }
        }
    }

    private boolean containsItem(Object item, Object[] container) {
        for (int i = FIRST_INDEX; i < container.length; i++) {
            if (container[i].equals(item)) {
                return true;
            }
        }
        return false;
    }

//      Applying actions to tablePanel
    @Override
    public void actionPerformed(ActionEvent e) {
        if (!updating) {
            final JComboBox source = (JComboBox) e.getSource();
            final String sector = (String) componentToSector.get(source);
            if (sector != null) {

                //Field and status label of current sector
                final PTextField field = ((PTextField) sectorToField.get(sector));

                final FormLabel status = ((FormLabel) sectorToStatus.get(sector));

                //Applying the selected option to every cell of the sector
                final String currentTilt = (String) source.getSelectedItem();
                final List tilts = controller.getCells(sector);
                for (int i = FIRST_INDEX; i < tilts.size(); i++) {

                    final String tile = tilts.get(i).toString();
                    String angle = currentTilt;
                    if (angle.equals(emptyItem)) {
                        angle = strings[16];
                    }

                    controller.setSelectedTilt(tile, angle);
                }

                //With the empty item selected the field is disabled
                if (currentTilt.equals(emptyItem)) {
                    field.setText("");
                    field.setEnabled(false);
                    status.setText("");

                    //Updating tilt entry in controller for current sector
                    controller.setSectorTilt(sector, strings[15]);

                    return;
                }

                //Collecting the other combos of the current sector
                final int[] page = new int[(MAX_ROWS)];
                int index = FIRST_INDEX;
                for (int i = FIRST_INDEX; i < angleCombos.length; i++) {
                    if (componentToSector.containsKey(angleCombos[i])) {
                        if (componentToSector.get(angleCombos[i]).equals(sector) && !angleCombos[i].equals(source)) {
                            //Adding index of combo of other cell to array
                            page[index++] = i;
                        }
                    }
                }

                for (int i = FIRST_INDEX; i < index; i++) {
                    if (angleCombos[page[i]].getSelectedItem().equals(emptyItem)) {
                        field.setText("");
                        field.setEnabled(false);

                        //Updating tilt entry in controller for current sector
                        controller.setSectorTilt(sector, strings[13]);

                        return;
                    }
                }

                //Finding tilt window of the selected option
                final String[] window = controller.getTiltWindow(currentTilt);

                if (!window[FIRST_INDEX].equals(strings[18])) {
                    float minTilt = Float.parseFloat(window[FIRST_INDEX]);

                    float maxTilt = Float.parseFloat(window[SECOND_INDEX]);

                    for (int i = FIRST_INDEX; i < index; i++) {
                        final String[] element = controller.getTiltWindow((String) angleCombos[page[i]].getSelectedItem());

                        //Narrowing the window to the overlap of all selections
                        minTilt = Math.max(minTilt, Float.parseFloat(element[FIRST_INDEX]));
                        maxTilt = Math.min(maxTilt, Float.parseFloat(element[SECOND_INDEX]));
                    }

                    field.setEnabled(true);

                    minTiltValues.put(sector, new Float(minTilt));
                    maxTiltValues.put(sector, new Float(maxTilt));

                    ((DecimalDocument) field.getDocument()).setMinimum(minTilt);
                    ((DecimalDocument) field.getDocument()).setMaximum(maxTilt);

                    status.setText(strings[12] + minTilt + strings[17] + maxTilt + strings[14]);

                    status.setPreferredSize(null);
                }
            }
        }
    }

    @Override
    public void focusLost(FocusEvent e) {
        //Check whether this is temporal focus lost event
        if (!e.isTemporary()) {
            final JComponent textField = (JComponent) e.getSource();
            final PTextField tiltTextField = (PTextField) textField;
            setTiltAngleFromTextField(tiltTextField);
        }
    }

    @Override
    public void focusGained(FocusEvent e) {
    }

    /**
     * Applies current content in all TiltAngle fields to controller<br/>
     */
    public void updateAllFields() {
        for (JComponent field : componentToSector.keySet()) {
            if (field instanceof PTextField) {
                setTiltAngleFromTextField((PTextField) field);
            }
        }
    }

    /**
     * Updates controller with contents in given <code>PTextField</code>
     *
     * @param tiltTextField the text field to update
     */
    public void setTiltAngleFromTextField(PTextField tiltTextField) {
        //this is current sector name
        final String sectorName = componentToSector.get(tiltTextField);
        if (null == sectorName) {
            return;
        }
        //check if the tiltTextField is empty
        if (tiltTextField.getText().trim().isEmpty()) {
            controller.setSectorTilt(sectorName, strings[9]);
            return;
        }

        //try to save its content to the model
        controller.setSectorTilt(sectorName, tiltTextField.getText().trim());
    }

    private static String[] decodeStrings() {
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", ""
        };
        final String[] result = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            final char[] data = encoded[n].toCharArray();
            for (int k = 0; k < data.length; k++) {
                data[k] = (char) (data[k] ^ keyAt(k % 5));
            }
            result[n] = new String(data).intern();
        }
        return result;
    }

    //XOR value for the given position within a group of five characters
    private static int keyAt(int position) {
        switch (position) {
            case 0:
                return 25;
            case 1:
                return 27;
            case 2:
                return 61;
            case 3:
                return 49;
            default:
                return 6;
        }
    }

    /**
     * Implements a simple request focus object.
     */
    private static final class FocusRequester implements Runnable {

        private JComponent component;

        FocusRequester(JComponent component) {
            this.component = component;
        }

        @Override
        public void run() {
            this.component.requestFocus();
        }
    }
    private static Logger logger;
    private static final String[] strings;

    static {
        strings = decodeStrings();
        logger = Logger.getLogger(AntennaTiltPanel2.class);
    }
}
