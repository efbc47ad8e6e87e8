/*
 * Builds and drives a Swing panel where each antenna group gets one row: the group's antenna
 * labels, a type combo box and a tilt angle field, all backed by AntennaModel2. The constructor
 * creates a fixed pool of MAX_ROWS widgets per column, and initialize then lays out one row per
 * group and loads types and tilts from the model. Choosing a type writes it to every antenna of
 * the group and, when every member has a type, intersects their tilt limits to enable the angle
 * field with that range. Angle text reaches the model on permanent focus loss or through
 * updateAllFields. The shared updating flag mutes the combo box listener while rows are being
 * filled.
 */
package com.nokia.em.bts.common.antenna;

import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.WidgetPanel;
import com.jalsalor.widgets.balloon.BalloonTip;
import com.jalsalor.widgets.labels.TextLabel;
import com.jalsalor.widgets.layout.GridConstraints;
import com.jalsalor.widgets.layout.RowLayout;
import com.jalsalor.widgets.text.DecimalDocument;
import com.jalsalor.widgets.text.PTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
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
 * Acts as the ActionListener of every row combo box and the FocusListener of every angle field, so
 * both handlers find the row's group through componentToName.
 */
public final class AntennaTiltPanel extends AntennaDetailPanel implements
    ActionListener, FocusListener {

  private static final long serialVersionUID = 1L;

  /** Number representing ZERO value */
  private final static int ZERO_VALUE = 0;

  /** Number representing ONE value */
  private final static int ONE_VALUE = 1;

  /**
   * Taken from a fresh JTextArea so the antenna and value labels match a text area's default font
   * and colour.
   */
  private final Font labelFont = new JTextArea().getFont();

  private final Color labelColor = new JTextArea().getForeground();
  
  /**
   * Each widget array is a pool of MAX_ROWS entries built once in buildLayout3; populateFields
   * reuses them, so the model must not supply more rows than MAX_ROWS.
   */
  private TextLabel antennaLabels[] = new TextLabel[MAX_ROWS];

  private TextLabel valueLabels[] = new TextLabel[MAX_ROWS];

  private final JComboBox selectors[] = new JComboBox[MAX_ROWS];

  private PTextField angleFields[] = new PTextField[MAX_ROWS];

  private TextLabel unitLabels[] = new TextLabel[MAX_ROWS];

  private TextLabel antennaLabel;

  private TextLabel tiltLabel;

  private TextLabel selectorLabel;

  private TextLabel angleLabel;

  private final WidgetPanel grid = new WidgetPanel();

  /**
   * Keys are both combo boxes and angle fields, each mapped to its antenna group name;
   * actionPerformed and setTiltAngleFromTextField both depend on this to reach the group.
   */
  private final Map<JComponent, String> componentToName = new Hashtable<JComponent, String>();

  /**
   * Maps a combo box to the first antenna value of its group; filled in populateFields.
   */
  private final Map<JComponent, String> componentToItem = new Hashtable<JComponent, String>();

  /**
   * Group name to its angle field, used by actionPerformed to enable, clear or bound the field.
   */
  private final Map nameToField = new Hashtable();

  /**
   * Group name to a Float lower tilt limit, written only in actionPerformed once a type with
   * limits is chosen; maxAngles holds the matching upper limit.
   */
  private final Map minAngles = new Hashtable();

  private final Map maxAngles = new Hashtable();

  private String emptyItem;

  /**
   * True while widgets are being filled, so actionPerformed ignores the action events that
   * programmatic combo box selection fires.
   */
  private boolean updating;

  private final Map nameToUnitLabel = new Hashtable();

  /**
   * The only balloon shown at a time; every show method closes the previous one before opening a
   * new one.
   */
  private BalloonTip balloon;

  private AntennaModel2 model;

  private String[] antennaTypes;

  // Max number of rows
  private static final int MAX_ROWS = 12;

  /** Panel width */
  private static final int PANEL_WIDTH = 625;

  /** Panel height */
  private static final int PANEL_HEIGHT = 480;

  /**
   * Creates the tilt panel for the given model.
   */
  public AntennaTiltPanel(AntennaModel2 model, AntennaPanelData panelData) {
    // Only widget creation happens here; the rows stay empty until initialize calls
    // populateFields.
    super(model, panelData);
    this.model = model;
    try {
      buildLayout3();
    } catch (Exception e) {
      // Layout failures are logged, not thrown, so construction always completes even if some
      // widgets are missing.
      logger.error(strings[31], e);
    }

  }

  /**
   * {@inheritDoc}
   * 
   * @see com.nokia.em.bts.common.antenna.AntennaDetailPanel#initialize()
   */
  @Override
  public void initialize() {
    try {
      // Errors here are logged and swallowed, leaving the grid as far as it was filled.
      populateFields();
    } catch (Exception e) {
      logger.error(strings[27], e);
    }
  }

  /**
   * {@inheritDoc}
   * 
   * @see com.nokia.em.bts.common.antenna.AntennaDetailPanel#getMinLimits()
   */
  protected Map getMinLimits() {
    return minAngles;
  }

  /**
   * {@inheritDoc}
   * 
   * @see com.nokia.em.bts.common.antenna.AntennaDetailPanel#getMaxLimits()
   */
  protected Map getMaxLimits() {
    return maxAngles;
  }

  /**
   * {@inheritDoc}
   * 
   * @see com.nokia.em.bts.common.antenna.AntennaDetailPanel#isWithinLimits(java.lang.String,
   *      java.lang.String)
   */
  protected boolean isWithinLimits(final String key, final String value) {
    try {
      // Bounds are inclusive: with min 0 and max 10, "10" passes, "10.5" fails, and text such as
      // "abc" fails through the NumberFormatException branch. Limits exist only for groups that
      // actionPerformed has bounded.
      final float angle = Float.parseFloat(value);
      final float min = ((Float)minAngles.get(key)).floatValue();
      final float max = ((Float)maxAngles.get(key)).floatValue();

      return !(angle < min || angle > max);
    } catch (NumberFormatException ex) {
      return false;
    }
  }

  /**
   * {@inheritDoc}
   * 
   * @see com.nokia.em.bts.common.antenna.AntennaDetailPanel#showSelectionError(java.lang.String,
   *      int)
   */
  protected void showSelectionError(final String value, final int index) {
    final String[] replacements = { value };
    final String header = getLocalizedString(strings[33]);
    final String message = MessageFormat.format(getLocalizedString(strings[32]), replacements);

    try {
      if (balloon != null) {
        balloon.close();
      }
    } catch (NumberFormatException ex) {
      throw ex;
    }
    // The balloon points at the row's combo box; the value and range errors below point at the
    // angle field instead.
    balloon = new BalloonTip(selectors[index], balloonOwner, message, header, 0);
    balloon.open();
  }

  /**
   * {@inheritDoc}
   * 
   * @see com.nokia.em.bts.common.antenna.AntennaDetailPanel#showValueError(java.lang.String, int)
   */
  protected void showValueError(final String value, final int index) {
    final String[] replacements = { value };
    final String header = getLocalizedString(strings[15]);
    final String message = MessageFormat.format(getLocalizedString(strings[14]), replacements);
    try {
      if (balloon != null) {
        balloon.close();
      }
    } catch (NumberFormatException ex) {
      throw ex;
    }
    balloon = new BalloonTip(angleFields[index], balloonOwner, message, header,
                             0);
    balloon.open();
  }

  /**
   * {@inheritDoc}
   * 
   * @see com.nokia.em.bts.common.antenna.AntennaDetailPanel#showRangeError(java.lang.String,
   *      java.lang.String, int)
   */
  protected void showRangeError(final String min, final String max, final int index) {
    final String[] replacements = { min, max };
    final String header = getLocalizedString(strings[30]);
    final String message = MessageFormat.format(getLocalizedString(strings[29]), replacements);
    try {
      if (balloon != null) {
        balloon.close();
      }
    } catch (NumberFormatException ex) {
      throw ex;
    }
    balloon = new BalloonTip(angleFields[index], balloonOwner, message, header,
                             0);
    balloon.open();
    // The focus request is queued with invokeLater so it runs after the current event has been
    // fully processed.
    SwingUtilities.invokeLater(new FocusRequester((JTextField)nameToField.get(min)));
  }

  /**
   * {@inheritDoc}
   * 
   * @see com.nokia.em.bts.common.antenna.AntennaDetailPanel#hideBalloon()
   */
  protected void hideBalloon() {
    try {
      if (balloon != null) {
        balloon.close();
      }
    } catch (NumberFormatException ex) {
      throw ex;
    }
  }

  /**
   * Builds up the layout.
   */
  private void buildLayout3() throws Exception {
    // Set for the whole build so the listener added to each combo box ignores the addItem calls
    // below.
    updating = true;
    description.setText(getLocalizedString(strings[22]));
    emptyItem = getLocalizedString(strings[20]);
    antennaLabel = new TextLabel(getLocalizedString(strings[26]));
    antennaLabel.setLabelType(WidgetConstants.LABEL_TYPE);
    tiltLabel = new TextLabel(getLocalizedString(strings[19]));
    tiltLabel.setLabelType(WidgetConstants.LABEL_TYPE);
    selectorLabel = new TextLabel(getLocalizedString(strings[18]));
    selectorLabel.setLabelType(WidgetConstants.LABEL_TYPE);
    angleLabel = new TextLabel(getLocalizedString(strings[25]));
    angleLabel.setLabelType(WidgetConstants.LABEL_TYPE);
    antennaTypes = model.getAntennaTypes();

    angleLabel.setDisplayedMnemonic(getMnemonic(strings[24]));
    selectorLabel.setDisplayedMnemonic(getMnemonic(strings[17]));

    for (int i = 0; i < MAX_ROWS; i++) {
      antennaLabels[i] = new TextLabel();
      antennaLabels[i].setFont(labelFont);
      antennaLabels[i].setForeground(labelColor);

      valueLabels[i] = new TextLabel();
      valueLabels[i].setFont(labelFont);
      valueLabels[i].setForeground(labelColor);

      // The empty item goes in first, so index 0 (ZERO_VALUE) always means no type, followed by
      // the model's antenna types in order.
      selectors[i] = new JComboBox();
      selectors[i].addActionListener(this);
      selectors[i].addItem(emptyItem);
      for (int j = 0; j < antennaTypes.length; j++) {
        selectors[i].addItem(antennaTypes[j]);
      }
      angleFields[i] = new PTextField();
      // Each field starts disabled; actionPerformed enables it and later replaces the document's
      // minimum and maximum with the group's limits.
      angleFields[i].setDocument(new DecimalDocument(1, 0.0, 360.0));
      angleFields[i].setEnabled(false);
      angleFields[i].setText(strings[16]);
      angleFields[i].setMandatoryEntry(true);
      // The field takes the header's width and the combo box's height so every row lines up under
      // the column headers.
      angleFields[i].setPreferredSize(new Dimension(
          angleLabel.getPreferredSize().width, selectors[i]
              .getPreferredSize().height));
      angleFields[i].setHorizontalAlignment(JTextField.CENTER);
      angleFields[i].addFocusListener(this);

      unitLabels[i] = new TextLabel();
      unitLabels[i].setForeground(angleFields[i].getForeground());
      unitLabels[i].setLabelType(WidgetConstants.LABEL_TYPE);
    }
    try {
      if (null != selectors[0]) {
        // Linking the header labels to the first row's widgets lets their mnemonics move focus
        // into the first row.
        selectorLabel.setLabelFor(selectors[0]);
      }
    } catch (Exception e) {
      throw e;
    }
    try {
      if (null != angleFields[0]) {
        angleLabel.setLabelFor(angleFields[0]);
      }
    } catch (Exception e) {
      throw e;
    }
    // Preferred, minimum and maximum are all set so the grid keeps one fixed size whatever its
    // container does.
    final Dimension size = new Dimension(PANEL_WIDTH, PANEL_HEIGHT);
    grid.setPreferredSize(size);
    grid.setMinimumSize(size);
    grid.setMaximumSize(size);

    grid.setLayout(new GridBagLayout());

    this.contentPanel.add(grid);
    grid.putClientProperty(strings[23], WidgetConstants.PANEL_PROPERTY);

    setTitle(getLocalizedString(strings[21]));
    updating = false;
  }

  private void populateFields() throws Exception {
    updating = true;
    // Clearing the grid first lets populateFields run again without duplicating rows.
    grid.removeAll();
    GridConstraints gbc = new GridConstraints();
    grid.add(antennaLabel, gbc);
    gbc.nextColumn();
    grid.add(tiltLabel, gbc);
    gbc.nextColumn();
    grid.add(selectorLabel, gbc);
    gbc.nextColumn();
    grid.add(angleLabel, gbc);
    gbc.nextColumn();
    gbc.weightx = 1;
    gbc.gridwidth = 0;
    // The strut with weight 1 at the end of the header row takes all spare width, keeping the real
    // columns at their preferred widths.
    grid.add(Box.createHorizontalStrut(1), gbc);
    gbc.gridwidth = 1;
    gbc.weightx = 0;
    gbc.nextRow();
    final List antennas = model.getAntennaNames();
    final String[] antennaNames = new String[antennas.size()];
    antennas.toArray(antennaNames);
    // row advances once per antenna value across all groups, while i advances once per group, so
    // the two indexes part as soon as a group holds more than one value.
    int row = 0;
    for (int i = 0; i < antennaNames.length; i++) {
      gbc.setRowGap(12);
      antennaLabels[i].setText(antennaNames[i]);
      gbc.anchor = 11;
      grid.add(antennaLabels[i], gbc);
      gbc.anchor = 18;
      gbc.nextColumn();
      final RowLayout layout = new RowLayout(0, 6, 0, 0);
      layout.setAlignment(0);
      final JPanel labelPanel = new JPanel(layout);
      final List values = model.getAntennas(antennaNames[i]);
      for (int j = 0; j < values.size(); j++) {
        final String value = (String)values.get(j);
        valueLabels[row].setText(value);
        labelPanel.add(valueLabels[row]);
        
        // Only the first value of a group registers the combo box, field and unit label for that
        // group name.
        if (j == 0) {
          final String type = model.getAntennaType(value);
          try {
            if (!type.equals(strings[9])) {
              selectors[row].setSelectedItem(type);
            } else {
              selectors[row].setSelectedIndex(ZERO_VALUE);
            }
          } catch (Exception e) {
            throw e;
          }
          componentToName.put(selectors[row], antennaNames[i]);
          componentToItem.put(selectors[row], value);
          nameToField.put(antennaNames[i], angleFields[i]);
          componentToName.put(angleFields[i], antennaNames[i]);
          nameToUnitLabel.put(antennaNames[i], unitLabels[i]);
        }
        row++;
      }
      grid.add(labelPanel, gbc);
      gbc.nextColumn();
      grid.add(selectors[i], gbc);
      gbc.nextColumn();
      grid.add(angleFields[i], gbc);
      gbc.nextColumn();
      grid.add(unitLabels[i], gbc);
      gbc.nextRow();
    }
    gbc.weighty = 1;
    gbc.gridheight = 0;
    // A final strut with vertical weight takes the spare height so the rows stay packed at the
    // top.
    grid.add(Box.createHorizontalStrut(1), gbc);
    // Cleared before the selection loop below, so the setSelectedItem and setSelectedIndex calls
    // there reach actionPerformed, which writes types to the model and bounds the fields.
    updating = false;

    // Setting initial values for PTextFields
    final String[] tiltValues = new String[antennaNames.length];
    // j follows the same flat per-value index as row above. For each group, isSet stays true only
    // if every value has a known type and they all report the same tilt.
    for (int i = 0, j = 0; i < antennaNames.length; i++) {
      boolean isSet = true;
      final List values = model.getAntennas(antennaNames[i]);
      for (int index = 0; index < values.size(); index++) {
        final String value = (String)values.get(index);
        final String type = model.getAntennaType(value);

        // Determine the antenna type
        try {
          // A type missing from antennaTypes resets the selector to the empty item and skips that
          // value's tilt lookup through the continue below.
          if (containsValue(type, antennaTypes)) {
            selectors[j].setSelectedItem(type);
          } else {
            selectors[j].setSelectedIndex(ZERO_VALUE);
            isSet = false;
            tiltValues[i] = strings[8];
          }
        } catch (Exception e) {
          throw e;
        }

        j++;
        if (!isSet) {
          continue;
        }

        // Load the tilt for the antenna
        try {
          if (index == 0) {
            tiltValues[i] = model.getTilt(value);
            if (tiltValues[i].equals(strings[10])) {
              isSet = false;
            }
          } else {
            final String s = model.getTilt(value);
            // Any later value whose tilt differs from the first one's marks the group as mixed.
            // For example, tilts "2" and "3" in one group replace tiltValues[i] with strings[7].
            if (s.equals(strings[11]) || !s.equals(tiltValues[i])) {
              isSet = false;
              tiltValues[i] = strings[7];
            }
          }
        } catch (Exception e) {
          throw e;
        }
      }
      try {
        if (!isSet) {
          // A group whose tilt could not be settled has a single group-level tilt written back to
          // the model.
          model.setTilt(antennaNames[i], strings[12]);
        }
      } catch (Exception e) {
        throw e;
      }

    }

    // Setting values for PTextFields
    for (int i = 0; i < tiltValues.length; i++) {
      try {
        // Fields are filled only after all groups are evaluated; a result equal to strings[13]
        // leaves the field text unchanged.
        if (!tiltValues[i].equals(strings[13])) {
          angleFields[i].setText(tiltValues[i]);
        }
      } catch (Exception e) {
        throw e;
      }
    }
  }

  /**
   * Checks wheter the object is present in the specified array or not.
   * 
   * @param object The object to lookup.
   * @param array The array to search on.
   * @return true if the object is found; otherwise, false.
   */
  private boolean containsValue(final Object object, final Object[] array) {
    // Uses equals on each array element in turn, so a null object gives false, and every array
    // element must be non-null. For example, "B" in {"A","B"} returns true at index 1.
    for (int i = 0; i < array.length; i++) {
      try {
        if (array[i].equals(object)) {
          return true;
        }
      } catch (NumberFormatException ex) {
        throw ex;
      }
    }
    return false;
  }

  /**
   * {@inheritDoc}
   * 
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public void actionPerformed(final ActionEvent ev) {
    // Runs only for user or post-population selection changes; combo boxes with no group mapping
    // are ignored.
    if (!updating) {
      JComboBox box = (JComboBox)ev.getSource();
      String name = componentToName.get(box);
      if (name != null) {
        PTextField field = (PTextField)nameToField.get(name);
        TextLabel unitLabel = (TextLabel)nameToUnitLabel.get(name);
        String type = (String)box.getSelectedItem();
        final List values = model.getAntennas(name);
        // Write the selected type for every antenna of the group
        for (int i = 0; i < values.size(); i++) {
          try {
            model.setAntennaType(
                values.get(i).toString(), 
                type.equals(emptyItem) ? strings[0] : type);
          } catch (NumberFormatException ex) {
            throw ex;
          }
        }
        try {
          // Choosing the empty item clears and disables the field, blanks the range label, writes
          // a group tilt and returns before any limit work.
          if (type.equals(emptyItem)) {
            field.setText("");
            field.setEnabled(false);
            unitLabel.setText("");
            model.setTilt(name, strings[5]);
            if (ZERO_VALUE == 0) {
              return;
            }
          }
        } catch (NumberFormatException e) {
          throw e;
        }
        // Find other antennas of the current group
        final int[] others = new int[MAX_ROWS];
        int otherIndex = 0;
        // Collects the indexes of the group's other registered combo boxes, excluding the one that
        // fired.
        for (int i = 0; i < selectors.length; i++) {
          try {
            if (componentToName.containsKey(selectors[i])) {
              if (componentToName.get(selectors[i]).equals(name)) {
                if (!selectors[i].equals(box)) {
                  others[otherIndex++] = i;
                }
              }
            }
          } catch (NumberFormatException e) {
            throw e;
          }
        }
        // Check if any of other antennas set as none
        for (int i = 0; i < otherIndex; i++) {
          try {
            // If any other member of the group still has no type, the angle cannot be bounded, so
            // the field is cleared and disabled.
            if (selectors[others[i]].getSelectedItem().equals(emptyItem)) {
              field.setText("");
              field.setEnabled(false);
              model.setTilt(name, strings[4]);
              return;
            }
          } catch (NumberFormatException e) {
            throw e;
          }
        }
        // Limits
        String[] limits = model.getTiltLimits(type);
        // A first limit equal to strings[3] skips bounding, leaving the field's enabled state and
        // range as they were.
        if (!limits[0].equals(strings[3])) {
          float min = Float.parseFloat(limits[0]);
          float max = Float.parseFloat(limits[1]);
          for (int i = 0; i < otherIndex; i++) {
            limits = model.getTiltLimits((String)selectors[others[i]].getSelectedItem());
            float lmin = Float.parseFloat(limits[0]);
            float lmax = Float.parseFloat(limits[1]);
            min = Math.max(min, lmin);
            // The allowed range is the intersection of all members' limits. For example, limits
            // -2..12 for the chosen type and 0..10 for another member give 0..10.
            max = Math.min(max, lmax);
          }
          field.setEnabled(true);
          minAngles.put(name, new Float(min));
          maxAngles.put(name, new Float(max));
          ((DecimalDocument)field.getDocument()).setMinimum(min);
          ((DecimalDocument)field.getDocument()).setMaximum(max);
          // min and max are floats, so the label shows them with a decimal part, such as 0.0 and
          // 10.0.
          unitLabel.setText(strings[2] + min + strings[1] + max + strings[6]);
          unitLabel.setPreferredSize(null);
        }
      }
    }
  }

  /**
   * Sets the tilt value according to given textField content
   * 
   * @param textField Text field which content will be used to set tilt
   */
  public void setTiltAngleFromTextField(PTextField textField) {
    // Only fields registered in populateFields have a group; any other field is ignored.
    String name = componentToName.get(textField);
    try {
      if (name == null) {
        return;
      }
      // The text is trimmed, and blank text stores strings[28] as the group's tilt instead of an
      // empty value.
      if (!textField.getText().trim().isEmpty()) {
        model.setTilt(name, textField.getText().trim());
      } else {
        model.setTilt(name, strings[28]);
      }
    } catch (NumberFormatException e) {
      throw e;
    }
  }

  /**
   * {@inheritDoc}
   * 
   * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
   */
  @Override
  public void focusGained(final FocusEvent focusEvent) {
    // Do nothing
  }

  /**
   * {@inheritDoc}
   * 
   * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
   */
  @Override
  public void focusLost(final FocusEvent focusEvent) {
    // Temporary focus loss, such as focus moving to another window, does not write the text; only
    // permanent loss does.
    if (!focusEvent.isTemporary()) {
      setTiltAngleFromTextField((PTextField)focusEvent.getSource());
    }
  }

  /**
   * Updates whole model's content with what has been provided in UI
   */
  public void updateAllFields() {
    // The key set also holds combo boxes, so only the angle fields are written to the model.
    for (Object object : componentToName.keySet()) {
      if (object instanceof PTextField) {
        setTiltAngleFromTextField((PTextField)object);
      }
    }
  }

  /**
   * Runnable that requests focus on one component, used with invokeLater after a range error
   * balloon opens.
   */
  private static final class FocusRequester implements Runnable {

    private JComponent component;

    /**
     * Creates new focus requester for supplied component.
     * 
     * @param component Component which needs to have focus.
     */
    FocusRequester(JComponent component) {
      this.component = component;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
      component.requestFocus();
    }

  }

  /** Logger object stored at class level */
  private static Logger logger;

  /** Constants used in class */
  private static final String[] strings;

  /*
   * Decodes the string constants and initializes the logger.
   */
  static {
    // Holds exactly 34 entries, one per slot of decoded, and strings indexes up to 33 across the
    // class.
    final String[] encoded = {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "" };
    final String[] decoded = new String[34];
    for (int k = 0; k < encoded.length; k++) {
      final char[] chars = encoded[k].toCharArray();
      for (int n = 0; n < chars.length; n++) {
        final int key;
        // The XOR key cycles every five characters, so characters at positions 0, 5 and 10 all use
        // the same key.
        switch (n % 5) {
          case 0:
            key = 13;
            break;
          case 1:
            key = 30;
            break;
          case 2:
            key = 68;
            break;
          case 3:
            key = 90;
            break;
          default:
            key = 115;
            break;
        }
        chars[n] = (char)(chars[n] ^ key);
      }
      // Each result is interned, so equal texts share one String instance.
      decoded[k] = new String(chars).intern();
    }
    strings = decoded;
    // The logger is assigned last in the static block, before any instance can exist, so the
    // constructor and initialize can log.
    logger = Logger.getLogger(AntennaTiltPanel.class);
  }

}
