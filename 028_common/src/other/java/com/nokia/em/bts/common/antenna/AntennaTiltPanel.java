package com.nokia.em.bts.common.antenna;

import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.PanelStyles;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.labels.StatusLabel;
import com.nokia.widgets.layout.FlowRowLayout;
import com.nokia.widgets.layout.GridConstraints;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.PTextField;

import java.awt.Color;
import java.awt.Component;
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
import java.util.Iterator;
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
 * <b>AntennaTiltPanel - Panel for antenna vertical tilt angles.</b><br>
 * This class implements the panel display for antenna tilt angles.
 *
 */
public final class AntennaTiltPanel extends AbstractAntennaPanel implements ActionListener, FocusListener {

    /**
     * Version identifier for serialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Common antenna controller.
     */
    private AntennaTiltController controller;

    /**
     * Label cosmetics.
     */
    private final Font labelFont = new JTextArea().getFont();

    /**
     * Label cosmetics.
     */
    private final Color labelColor = new JTextArea().getForeground();

    /**
     * Labels for antenna names.
     */
    private StatusLabel[] valueLabels = new StatusLabel[MAX_ROWS];

    /**
     * Labels for antenna connection ports.
     */
    private StatusLabel[] itemLabels = new StatusLabel[MAX_ROWS];

    /**
     * Item selector combo boxes.
     */
    private final JComboBox[] antennaCombos = new JComboBox[MAX_ROWS];

    /**
     * Text entry fields for antenna tilt angles.
     */
    private PTextField[] angleFields = new PTextField[MAX_ROWS];

    /**
     * Labels showing the allowed tilt angle range.
     */
    private StatusLabel[] unitLabels = new StatusLabel[MAX_ROWS];

    /**
     * Column header for antenna names.
     */
    private StatusLabel antennaLabel;

    /**
     * Column header for antenna connections.
     */
    private StatusLabel tiltLabel;

    /**
     * Column header for the combo boxes.
     */
    private StatusLabel comboLabel;

    /**
     * Column header for tilt angle fields.
     */
    private StatusLabel fieldLabel;

    /**
     * Table panel displaying antenna plans.
     */
    private final LayoutPanel gridPanel = new LayoutPanel();

    /**
     * Antenna names by component.
     */
    private final Map<JComponent, String> componentKeys = new Hashtable<>();

    /**
     * Antenna connections by combo box.
     */
    private final Map<JComponent, String> componentItems = new Hashtable<>();

    /**
     * Mappings of tilt angle text fields for antenna names.
     */
    private final Map fieldsByName = new Hashtable();

    /**
     * Mappings of minimum tilt angle values for antenna names.
     */
    private final Map minAngles = new Hashtable();

    /**
     * Mappings of maximum tilt angle values for antenna names.
     */
    private final Map maxAngles = new Hashtable();

    /**
     * Label for empty items.
     */
    private String emptyItem;

    /**
     * Flag indicating that GUI building routines are running.
     */
    private boolean building;

    /**
     * Mappings of range labels for antenna names.
     */
    private final Map unitLabelsByName = new Hashtable();

    /**
     * Definition of possible tilt angles.
     */
    private String[] tiltOptions;

    /**
     * Balloon for messages.
     */
    private Balloon balloon;

    /**
     * Maximum number of table rows.
     */
    private static final int MAX_ROWS = 12;

    /**
     * Index of the first element.
     */
    private static final int FIRST_INDEX = 0;

    /**
     * Index of the second element.
     */
    private static final int SECOND_INDEX = 1;

    /**
     * Width of content panel with some margin.
     */
    private static final int PANEL_WIDTH = 625;

    /**
     * Height of content panel with some margin.
     */
    private static final int PANEL_HEIGHT = 480;

    /**
     * Logger for the panel.
     */
    private static Logger log = Logger.getLogger(AntennaTiltPanel.class);

    /**
     * Constructor for the panel.
     *
     * @param ac controller for the panel
     * @param as representation of the session for the panel
     */
    public AntennaTiltPanel(AntennaTiltController ac, AntennaSession as) {
        super(ac, as);
        controller = ac;
        try {
            buildControls();
        } catch (Exception e) {
            log.error(strings[2], e);
        }
    }

    /**
     * Refresh the panel display.
     */
    @Override
    public void refresh() {
        try {
            updateLayout();
        } catch (Exception e) {
            log.error(strings[33], e);
        }
    }

    /**
     * Retrieve the collection of minimum angle values.
     *
     * @returns the minimum angle values
     */
    protected Map getMinAngles() {
        return minAngles;
    }

    /**
     * Retrieve the collection of maximum angle values.
     *
     * @returns the maximum angle values
     */
    protected Map getMaxAngles() {
        return maxAngles;
    }

    /**
     * Check that the given value is between a minimum and maximum (inclusive).
     * A value that can't be parsed is out of range.
     *
     * @param antenna the antenna name to check
     * @param angle the angle to be checked for valid range
     */
    protected boolean isWithinRange(String antenna, String angle) {
        try {
            float a = Float.parseFloat(angle);
            float minimum = ((Float)minAngles.get(antenna)).floatValue();
            float maximum = ((Float)maxAngles.get(antenna)).floatValue();
            if (a < minimum || a > maximum) {
                return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * Show a message in a balloon next to the combo box
     * at the given row.
     *
     * @param message message to be shown
     * @param location field position from zero
     */
    protected void showComboMessage(String message, int location) {
        String title = localize(strings[25]);
        String fmt = localize(strings[24]);
        Object[] item = {message};
        MessageFormat mf = new MessageFormat(fmt);
        String msg = mf.format(item);

        try {
            if (balloon != null) balloon.close();
        } catch (NumberFormatException e) {
            throw e;
        }
        balloon = new Balloon(antennaCombos[location], owner, msg, title, 0);
        balloon.open();
    }

    /**
     * Show a message in a balloon next to the tilt angle field
     * at the given row.
     *
     * @param message message to be shown
     * @param location field position from zero
     */
    protected void showFieldMessage(String message, int location) {
        String title = localize(strings[1]);
        String fmt = localize(strings[0]);
        Object[] item = {message};
        MessageFormat mf = new MessageFormat(fmt);
        String msg = mf.format(item);

        try {
            if (balloon != null) balloon.close();
        } catch (NumberFormatException e) {
            throw e;
        }
        balloon = new Balloon(angleFields[location], owner, msg, title, 0);
        balloon.open();
    }

    /**
     * Show an error message in a balloon next to the tilt angle field
     * at the given row. Focus is then moved to the field of the
     * given antenna.
     *
     * @param field antenna whose field gets the focus
     * @param message message to be shown
     * @param location field position from zero
     */
    protected void showFieldError(String field, String message, int location) {
        String title = localize(strings[16]);
        String fmt = localize(strings[15]);
        Object[] item = {field, message};
        MessageFormat mf = new MessageFormat(fmt);
        String msg = mf.format(item);

        try {
            if (balloon != null) balloon.close();
        } catch (NumberFormatException e) {
            throw e;
        }
        balloon = new Balloon(angleFields[location], owner, msg, title, 0);
        balloon.open();
        SwingUtilities.invokeLater(new FocusRequester((JTextField)fieldsByName.get(field)));
    }

    /**
     * Hide any visible balloon.
     */
    protected void hideBalloon() {
        try {
            if (balloon != null) balloon.close();
        } catch (NumberFormatException e) {
            throw e;
        }
    }

    /**
     * Build the graphical structures for the panel.
     */
    private void buildControls() throws Exception {
        building = true;

        infoLabel.setText(localize(strings[10]));

        emptyItem = localize(strings[11]);
        antennaLabel = new StatusLabel(localize(strings[9]));
        antennaLabel.setLabelType(PanelStyles.LABEL_STYLE);
        tiltLabel = new StatusLabel(localize(strings[13]));
        tiltLabel.setLabelType(PanelStyles.LABEL_STYLE);
        comboLabel = new StatusLabel(localize(strings[8]));
        comboLabel.setLabelType(PanelStyles.LABEL_STYLE);
        fieldLabel = new StatusLabel(localize(strings[12]));
        fieldLabel.setLabelType(PanelStyles.LABEL_STYLE);
       
        // Get the valid tilt angles.
        tiltOptions = controller.getTiltOptions();
        
        fieldLabel.setDisplayedMnemonic(getMnemonic(strings[5]));
        comboLabel.setDisplayedMnemonic(getMnemonic(strings[7]));

        for (int i = 0; i < MAX_ROWS; i++) {
       
          valueLabels[i] = new StatusLabel();
          valueLabels[i].setFont(labelFont);
          valueLabels[i].setForeground(labelColor);
        
          itemLabels[i] = new StatusLabel();
          itemLabels[i].setFont(labelFont);
          itemLabels[i].setForeground(labelColor);
            
          // Create a combo for selecting the tilt option of the antenna.
          antennaCombos[i] = new JComboBox();
          antennaCombos[i].addActionListener(this);
          antennaCombos[i].addItem(emptyItem);
          
          // Add tilt angle options to the combo.
          for (int j = 0; j < tiltOptions.length; j++) {
              antennaCombos[i].addItem(tiltOptions[j]);
          }
          
          angleFields[i] = new PTextField();
          angleFields[i].setDocument(new DecimalDocument(1, 0.0, 360.0));
          angleFields[i].setEnabled(false);
          angleFields[i].setText(strings[4]);
          angleFields[i].setMandatoryEntry(true);
          angleFields[i].setPreferredSize(new Dimension(fieldLabel.getPreferredSize().width, antennaCombos[i].getPreferredSize().height));
          angleFields[i].setHorizontalAlignment(JTextField.CENTER);
          angleFields[i].addFocusListener(this);
          
          unitLabels[i] = new StatusLabel();
          unitLabels[i].setForeground(angleFields[i].getForeground());
          unitLabels[i].setLabelType(PanelStyles.LABEL_STYLE);
        }
    
        try {
            if (null != antennaCombos[FIRST_INDEX]) {
                comboLabel.setLabelFor(antennaCombos[FIRST_INDEX]);
            }
        } catch (Exception e) {
            throw e;
        }
        try {
            if (null != angleFields[FIRST_INDEX]) {
                fieldLabel.setLabelFor(angleFields[FIRST_INDEX]);
            }
        } catch (Exception e) {
            throw e;
        }

        Dimension size = new Dimension(PANEL_WIDTH, PANEL_HEIGHT);
        gridPanel.setPreferredSize(size);
        gridPanel.setMinimumSize(size);
        gridPanel.setMaximumSize(size);
        gridPanel.setLayout(new GridBagLayout());
        contentPanel.add(gridPanel);
        gridPanel.putClientProperty(strings[3], PanelStyles.PANEL_STYLE);
        setTitle(localize(strings[6]));
    
        building = false;
    }

    /**
     * Refresh the controls from the plan.
     */
    private void updateLayout() throws Exception {
        building = true;
        gridPanel.removeAll();
    
        JPanel panel;
        List antennaNames;
        int slot = 0;
    
        List tempNames = null;
        GridConstraints c = new GridConstraints();
        gridPanel.add(antennaLabel, c);
        c.nextColumn();
        gridPanel.add(tiltLabel, c);
        c.nextColumn();
        gridPanel.add(comboLabel, c);
        c.nextColumn();
        gridPanel.add(fieldLabel, c);
        c.nextColumn();
        c.weightx = 1.0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        Component separator = Box.createHorizontalStrut(1);
        gridPanel.add(separator, c);
        c.gridwidth = 1;
        c.weightx = 0.0;
        c.nextRow();

        tempNames = controller.getAntennaNames();
        int plans = tempNames.size();
        String[] antennas = new String[plans];
        tempNames.toArray(antennas);
    
        for (int i = 0; i < plans; i++) {
    
            c.setTopInset(12);
            valueLabels[i].setText(antennas[i]);
            c.anchor = GridBagConstraints.NORTH;
            gridPanel.add(valueLabels[i], c);
            c.anchor = GridBagConstraints.NORTHWEST;
            c.nextColumn();
    
            FlowRowLayout fl = new FlowRowLayout(0, 6, 0, 0);
            fl.setRowAlignment(0);
            panel = new JPanel(fl);
    
            antennaNames = (java.util.List)controller.getConnections(antennas[i]);
    
            for (int j = 0; j < antennaNames.size(); j++) {
                String ac = (String)antennaNames.get(j);
                itemLabels[slot].setText(ac);
                panel.add(itemLabels[slot]);
    
                if (j == FIRST_INDEX) {
                    // Only refresh the combo for the first connection for each antenna.
                    String id = (String)controller.getTiltOption(ac);
                    if (id.equals(this.strings[17])) {
                        antennaCombos[slot].setSelectedIndex(0);
                    } else {
                        antennaCombos[slot].setSelectedItem(id);
                    }
    
                    // Map this combo to the antenna.
                    componentKeys.put(antennaCombos[slot], antennas[i]);
                    componentItems.put(antennaCombos[slot], ac);
                    fieldsByName.put(antennas[i], angleFields[i]);
                    componentKeys.put(angleFields[i], antennas[i]);
                    unitLabelsByName.put(antennas[i], unitLabels[i]);
                }
                slot++;
            }
    
            gridPanel.add(panel, c);
            c.nextColumn();
    
            gridPanel.add(antennaCombos[i], c);
            c.nextColumn();
    
            gridPanel.add(angleFields[i], c);
            c.nextColumn();
    
            gridPanel.add(unitLabels[i], c);
            c.nextRow();
        }
    
        // Add a strut to fill the remaining vertical space below the displayed components.
        c.weighty = 1.0;
        c.gridheight = GridBagConstraints.REMAINDER;
        separator = Box.createHorizontalStrut(1);
        gridPanel.add(separator, c);
        building = false;
    
        // Validate combo selections and pre-set the fields if not done already.
        String[] angles = new String[plans];
        int plan;
        slot = 0;
        for (plan = 0; plan < plans; plan++) {
            boolean valid = true;
            antennaNames = (java.util.List)controller.getConnections(antennas[plan]);
            int max = antennaNames.size();
            int j;
            for (j = 0; j < max; j++) {
                String ac = (String)antennaNames.get(j);
                String id = (String)controller.getTiltOption(ac);
                try {
                    if (contains(id, tiltOptions)) {
                        antennaCombos[slot].setSelectedItem(id);
                    } else {
                        antennaCombos[slot].setSelectedIndex(0);
                        valid = false;
                        angles[plan] = this.strings[19];
                    }
                } catch (Exception e) {
                    throw e;
                }
                slot++;
                if (valid) {
                  if (j == FIRST_INDEX) {
                      // The first connection gives the default angle.
                      angles[plan] = controller.getDefaultAngle(ac);
                      if (angles[plan].equals(this.strings[20])) {
                        valid = false;
                      }
                  } else {
                      // Other connections must have the same default angle.
                      String default_angle = this.controller.getDefaultAngle(ac);
                      if (default_angle.equals(this.strings[23]) || !default_angle.equals(angles[plan])) {
                          valid = false;
                          angles[plan] = this.strings[21];
                      }
                  }
                } 
            }
            try {
              if (valid == false) {
                  controller.setTiltAngle(antennas[plan], this.strings[22]);
              }
            } catch (Exception e) {
                throw e;
            }
        }
    
        // Initialize the fields.
        for (plan = 0; plan < plans; plan++) {
            try {
              if (!(angles[plan].equals(this.strings[18]))) {
                  angleFields[plan].setText(angles[plan]);
              }
            } catch (Exception e) {
                throw e;
            }
        }
    }

    /**
     * Check if the given item is found from the list.
     *
     * @param o search item
     * @param list collection of items
     * @return true if the item was found
     */
    private boolean contains(Object o, Object[] list) {
        for (int c = 0; c < list.length; c++) {
            try {
                if (list[c].equals(o)) {
                    return true;
                }
            } catch (NumberFormatException e) {
                throw e;
            }
        }
        return false;
    }

    /**
     * Catch the action events from the controls.
     */
    @Override
    public void actionPerformed(ActionEvent ae) {

        if (!building) {
            JComboBox cmb = (JComboBox)ae.getSource();
    
            String antenna = (String)componentKeys.get(cmb);
            if (antenna == null) return;
    
            PTextField field = (PTextField)fieldsByName.get(antenna);
            StatusLabel unitLabel = (StatusLabel)unitLabelsByName.get(antenna);
            String option = (String)cmb.getSelectedItem();
    
            // Select or deselect the tilt angle.
            java.util.List antennaNames = (java.util.List)controller.getConnections(antenna);
            for (int i = 0; i < antennaNames.size(); i++) {
                try {
                    String ac = antennaNames.get(i).toString();
                    String id = option.equals(emptyItem) ? this.strings[29] : option;
                    
                    controller.setTiltOption(ac, id); 
                } catch (NumberFormatException e) {
                    throw e;
                }
            }
            
            // Disable the field when no option is selected.
            try {
            if (option.equals(emptyItem)) {
                field.setText("");
                field.setEnabled(false);
                unitLabel.setText("");
                controller.setTiltAngle(antenna, this.strings[32]);
                return;
            }
            } catch (NumberFormatException e) {
                throw e;
            }
    
            // Find the other combo boxes mapped to the same antenna.
            int[] indices = new int[antennaCombos.length];
            int c = 0;
            for (int i = 0; i < antennaCombos.length; i++) {
            	  try {
                if (componentKeys.containsKey(antennaCombos[i])) {
                    if (componentKeys.get(antennaCombos[i]).equals(antenna)) {
                        if (!antennaCombos[i].equals(cmb)) {
                            indices[c++] = i;
                        }
                    }
                }
            	  } catch (NumberFormatException e) {
            	  	throw e;
            	  }
            }
            
            for (int i = 0; i < c; i++) {
                try {
                    if (antennaCombos[indices[i]].getSelectedItem().equals(emptyItem)) {
                        field.setText("");
                        field.setEnabled(false);
                        controller.setTiltAngle(antenna, this.strings[30]);
                        return;
                    }
                } catch (NumberFormatException e) {
                    throw e;
                }
            }
            
            // Get the angle available values from the controller.
            String[] angleArray = controller.getAngleRange(option);
            if (angleArray[0].equals(this.strings[31])) {
                return;
            }
    
            // Narrow the range to fit the options of the other combo boxes.
            float min = Float.parseFloat(angleArray[0]);
            float max = Float.parseFloat(angleArray[1]);
            for (int i = 0; i < c; i++) {
                angleArray = controller.getAngleRange((String)antennaCombos[indices[i]].getSelectedItem());
                min = Math.max(min, Float.parseFloat(angleArray[0]));
                max = Math.min(max, Float.parseFloat(angleArray[1]));
            }
    
            // Enable the field and set min and max as limits and range label text.
            field.setEnabled(true);
            minAngles.put(antenna, new Float(min));
            maxAngles.put(antenna, new Float(max));
            ((DecimalDocument)field.getDocument()).setMinimum(min);
            ((DecimalDocument)field.getDocument()).setMaximum(max);
            unitLabel.setText(strings[28] + min + strings[26] + max + strings[27]);
            unitLabel.setPreferredSize(null);
        }
    }

    /**
     * Focus change indication.
     */
    @Override
    public void focusLost(FocusEvent event) {
        if (!event.isTemporary()) {
            setTiltAngleFromTextField((PTextField)event.getSource());
        }
    }

    /**
     * Focus change indication.
     */
    @Override
    public void focusGained(FocusEvent event) {
    }

    /**
     * Refresh all fields setting corresponding tilt angle values to controller.
     */
    public void refreshAllFields() {
        Iterator it = componentKeys.keySet().iterator();
        while (it.hasNext()) {
            Object o = it.next();
            if (o instanceof PTextField)
                setTiltAngleFromTextField((PTextField)o);
        }
    }
    
    /**
     * Set tilt angle to controller according the value given from JTextField.
     */
    public void setTiltAngleFromTextField(PTextField field) {
    	
      String antenna = (String)componentKeys.get(field);
        try {
          if (antenna == null) {return;}
            if (!field.getText().trim().isEmpty()) {
                controller.setTiltAngle(antenna, field.getText().trim());
            } else {
                 controller.setTiltAngle(antenna, this.strings[14]); 
            }
        } catch (NumberFormatException e) {
            throw e;
        }
    }

    /**
     * <b>FocusRequester - Internal class to move focus on a field.</b><br>
     * This class is internally used to give focus to the key fields
     * to lessen the need for the user to tab between needed fields.
     * The class also doesn't start thread of it's own.
     *
     */
    private static final class FocusRequester implements Runnable {

        /**
         * The component that will receive focus when the execution is run.
         */
        private JComponent component;

        /**
         * Create a requester for the given component.
         */
        FocusRequester(JComponent component) {
            this.component = component;
        }

        /**
         * Runnable implementation.
         */
        @Override
        public void run() {
            component.requestFocus();
        }
    }

    /**
     * Panel resource strings.
     */
    private static final String[] strings = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };

    private static String decode(String text) {
        char[] result = text.toCharArray();
        for (int i = 0; i < result.length; i++) {
            switch (i % 5) {
                case 0 : result[i] ^= 103; break;
                case 1 : result[i] ^= 95; break;
                case 2 : result[i] ^= 60; break;
                case 3 : result[i] ^= 90; break;
                default : result[i] ^= 78; break;
            }
        }
        return new String(result).intern();
    }
}
