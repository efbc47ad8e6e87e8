/*
 * Builds a Swing form with one row per tilt axis: the axis name, the devices on that axis, a combo
 * for picking a device type, a decimal field for the tilt angle, and a hint label showing the
 * allowed range. The constructor calls buildLayout, which creates a fixed pool of MAX_ROWS widgets
 * once. refresh calls rebuildRows, which lays those widgets out again from the step's axes and
 * devices, records each combo's and field's axis in shared maps, and loads the angles from the
 * step. Combo changes go through actionPerformed, which writes device types back and narrows the
 * field's range to what every selected type allows. Focus loss and refreshFields write typed
 * angles back, while the updating flag silences combo events during the code's own layout changes.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.widgets.LabelType;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.layout.FlowRowLayout;
import com.nokia.widgets.layout.FormConstraints;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.PTextField;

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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Tilt settings panel.
 */
public final class AntennaTiltPanel extends RamlGroupNode implements ActionListener, FocusListener {

  /**
   * Caps rows and also the total device count across all axes, because rebuildRows indexes
   * valueLabels and angleCombos with a counter that keeps running from one axis to the next.
   */
  private static final int MAX_ROWS = 12;

  private static final int FIRST_INDEX = 0;

  private static final int SECOND_INDEX = 1;

  private static final long serialVersionUID = 1L;

  private TiltMoveStep step;

  private String[] antennaNames;

  /**
   * The font and colour are read from a throwaway JTextArea, so the name and value labels look
   * like ordinary text rather than secondary labels.
   */
  private final Font font = new JTextArea().getFont();

  private final Color foreground = new JTextArea().getForeground();

  private LabelWidget[] nameLabels = new LabelWidget[MAX_ROWS];

  private LabelWidget[] valueLabels = new LabelWidget[MAX_ROWS];

  private final JComboBox[] angleCombos = new JComboBox[MAX_ROWS];

  private PTextField[] angleFields = new PTextField[MAX_ROWS];

  private LabelWidget[] hintLabels = new LabelWidget[MAX_ROWS];

  private LabelWidget firstLabel;

  private LabelWidget secondLabel;

  private LabelWidget comboLabel;

  private LabelWidget fieldLabel;

  private final LayoutPanel panel = new LayoutPanel();

  /**
   * Maps both combos and angle fields to their axis name. actionPerformed and
   * setTiltAngleFromTextField use it to find their axis, and refreshFields scans its keys for
   * fields. Entries are only ever added, in rebuildRows.
   */
  private final Map<JComponent, String> componentNames = new Hashtable<JComponent, String>();

  private final Map<JComponent, String> componentItems = new Hashtable<JComponent, String>();

  /**
   * Axis name to its angle field, used by actionPerformed and by showRangeBalloon to pick the
   * field that gets focus.
   */
  private final Map keyToField = new Hashtable();

  /**
   * Axis name to a Float lower bound, stored only when actionPerformed finds real boundaries for
   * the selected types; isWithinRange reads it together with maxValues.
   */
  private final Map minValues = new Hashtable();

  private final Map maxValues = new Hashtable();

  private String noneText;

  /**
   * True while buildLayout or the first pass of rebuildRows changes selections itself, so
   * actionPerformed returns at once and writes nothing back to the step.
   */
  private boolean updating;

  private static final int PANEL_WIDTH = 625;

  private static final int PANEL_HEIGHT = 480;

  private final Map keyToHint = new Hashtable();

  /**
   * At most one balloon is kept; every show method hides the current one before replacing this
   * reference.
   */
  private Balloon balloon;

  /**
   * Layout failures are logged instead of thrown, so a panel can exist with only part of its
   * widgets built.
   */
  public AntennaTiltPanel(TiltMoveStep aStep, AntennaWindow aParent) {
    super(aStep, aParent);
    step = aStep;
    try {
      buildLayout();
    } catch (Exception e) {
      log.error(strings[27], e);

    }
  }

  @Override
  public void refresh() {
    try {
      rebuildRows();
    } catch (Exception e) {
      log.error(strings[18], e);
    }
  }

  protected Map getMinValues() {
    return minValues;
  }

  protected Map getMaxValues() {
    return maxValues;
  }

  /**
   * The check is inclusive at both ends. For example, with bounds 0 and 10 for the key, "10" gives
   * true, "10.5" gives false and "abc" gives false through the caught parse error. The bounds
   * exist only after actionPerformed has stored a range for that key.
   */
  protected boolean isWithinRange(String aKey, String aTiltAngle) {
    float currentValue;
    float minTiltAngle;
    float maxTiltAngle;
    try {
      currentValue = Float.parseFloat(aTiltAngle);
      minTiltAngle = ((Float) minValues.get(aKey)).floatValue();
      maxTiltAngle = ((Float) maxValues.get(aKey)).floatValue();
    } catch (NumberFormatException e) {
      return false;
    }
    if ((currentValue < minTiltAngle) || (currentValue > maxTiltAngle)) {
      return false;
    }
    return true;
  }

  /**
   * The key is placed into the localized message pattern, and the balloon is anchored to the combo
   * at the given row index.
   */
  protected void showComboBalloon(String aParentKey, int anIndex) {
    String tBalloonTitle = getLocalizedText(strings[32]);
    String tBalloonMessage = MessageFormat.format(getLocalizedText(strings[33]),
        new String[] { aParentKey });
    try {
      if (balloon != null) {
        balloon.hidePopup();
      }
    } catch (NumberFormatException e) {
      throw e;
    }
    balloon = new Balloon(angleCombos[anIndex], balloonParent, tBalloonMessage, tBalloonTitle, 0);
    balloon.showPopup();
  }

  protected void showFieldBalloon(String aParentKey, int anIndex) {
    String tBalloonTitle = getLocalizedText(strings[30]);
    String tBalloonMessage = MessageFormat.format(getLocalizedText(strings[31]),
        new String[] { aParentKey });
    try {
      if (balloon != null) {
        balloon.hidePopup();
      }
    } catch (NumberFormatException e) {
      throw e;
    }
    balloon = new Balloon(angleFields[anIndex], balloonParent,
        tBalloonMessage, tBalloonTitle, 0);
    balloon.showPopup();
  }

  /**
   * Both keys fill the range message. The balloon is anchored to the row's field, and focus then
   * moves to the field mapped to the first key.
   */
  protected void showRangeBalloon(String aParent1Key, String aParent2Key, int anIndex) {
    String tBalloonTitle = getLocalizedText(strings[29]);
    String tBalloonMessage = MessageFormat.format(getLocalizedText(strings[28]),
        new String[] { aParent1Key, aParent2Key });
    try {
      if (balloon != null) {
        balloon.hidePopup();
      }
    } catch (NumberFormatException e) {
      throw e;
    }
    balloon = new Balloon(angleFields[anIndex], balloonParent, tBalloonMessage, tBalloonTitle, 0);
    balloon.showPopup();
    // Queued with invokeLater, so the focus request runs after the events already waiting on the
    // event thread.
    SwingUtilities.invokeLater(new FocusRequester((JTextField) keyToField.get(aParent1Key)));
  }

  protected void hideBalloon() {
    try {
      if (balloon != null) {
        balloon.hidePopup();
      }
    } catch (NumberFormatException e) {
      throw e;
    }
  }

  /**
   * Only creates and configures widgets; none of the row widgets is added to the panel here, as
   * rebuildRows does that on each refresh.
   */
  private void buildLayout() throws Exception {
    updating = true;
    // Title
    titleLabel.setText(getLocalizedText(strings[4]));
    // Legend labels
    noneText = getLocalizedText(strings[3]);
    firstLabel = new LabelWidget(getLocalizedText(strings[10]));
    firstLabel.setLabelType(LabelType.SECONDARY);
    secondLabel = new LabelWidget(getLocalizedText(strings[8]));
    secondLabel.setLabelType(LabelType.SECONDARY);
    comboLabel = new LabelWidget(getLocalizedText(strings[9]));
    comboLabel.setLabelType(LabelType.SECONDARY);
    fieldLabel = new LabelWidget(getLocalizedText(strings[7]));
    fieldLabel.setLabelType(LabelType.SECONDARY);
    // Device types offered in the combo-boxes
    antennaNames = step.getDeviceTypes();
    // Mnemonics of the legend labels
    fieldLabel.setDisplayedMnemonic(getMnemonic(strings[6]));
    comboLabel
        .setDisplayedMnemonic(getMnemonic(strings[1]));
    // Every row combo gets noneText at index 0 and then the step's device types, so index 0 means
    // no type is chosen.
    for (int i = FIRST_INDEX; i < MAX_ROWS; i++) {
      // Axis names
      nameLabels[i] = new LabelWidget();
      nameLabels[i].setFont(font);
      nameLabels[i].setForeground(foreground);
      // Axis values
      valueLabels[i] = new LabelWidget();
      valueLabels[i].setFont(font);
      valueLabels[i].setForeground(foreground);
      // The combos
      angleCombos[i] = new JComboBox();
      angleCombos[i].addActionListener(this);
      angleCombos[i].addItem(noneText);
      for (int j = FIRST_INDEX; j < antennaNames.length; j++) {
        angleCombos[i].addItem(antennaNames[j]);
      }
      // The text fields
      angleFields[i] = new PTextField();
      // The field starts with bounds 0 to 360 and disabled. actionPerformed enables it and
      // replaces the bounds once a usable type range is known.
      angleFields[i].setDocument(new DecimalDocument(1, 0.0, 360.0));
      angleFields[i].setEnabled(false);
      angleFields[i].setText(strings[0]);
      angleFields[i].setMandatoryEntry(true);
      // Width comes from the field legend label and height from the combo, so the field column
      // lines up under its heading and matches the combo row height.
      angleFields[i].setPreferredSize(new Dimension(fieldLabel.getPreferredSize().width, angleCombos[i]
          .getPreferredSize().height));
      angleFields[i].setHorizontalAlignment(SwingConstants.CENTER);
      angleFields[i].addFocusListener(this);
      hintLabels[i] = new LabelWidget();
      hintLabels[i].setForeground(angleFields[i].getForeground());
      hintLabels[i].setLabelType(LabelType.SECONDARY);
    }

    // Label for the combo
    try {
      // Binds each legend mnemonic to the first row's combo or field.
      if (null != angleCombos[FIRST_INDEX]) {
        comboLabel.setLabelFor(angleCombos[FIRST_INDEX]);
      }
    } catch (Exception e) {
      throw e;
    }
    // Label for the field
    try {
      if (null != angleFields[FIRST_INDEX]) {
        fieldLabel.setLabelFor(angleFields[FIRST_INDEX]);
      }
    } catch (Exception e) {
      throw e;
    }
    // Create the panel
    final Dimension tDim = new Dimension(PANEL_WIDTH, PANEL_HEIGHT);
    // The same preferred, minimum and maximum size keep the inner panel fixed at 625 by 480
    // whatever room the container gives it.
    panel.setPreferredSize(tDim);
    panel.setMinimumSize(tDim);
    panel.setMaximumSize(tDim);
    panel.setLayout(new GridBagLayout());
    contentPanel.add(panel);
    panel.putClientProperty(strings[5], LabelType.PANEL_STYLE);
    setTitle(getLocalizedText(strings[2]));
    updating = false;
  }

  /**
   * Runs in two passes. The first places the widgets and fills the lookup maps under the updating
   * flag. The second checks device types and angles per axis and writes the result to the fields.
   */
  private void rebuildRows() throws Exception {
    // Index of the combo and value label of the current device
    int tComboIndex = 0;
    updating = true;
    // Create the constraints
    panel.removeAll();
    final FormConstraints tConst = new FormConstraints();
    // Create legend labels
    panel.add(firstLabel, tConst);
    tConst.nextColumn();
    panel.add(secondLabel, tConst);
    tConst.nextColumn();
    panel.add(comboLabel, tConst);
    tConst.nextColumn();
    panel.add(fieldLabel, tConst);
    // Add expanding space
    tConst.nextColumn();
    // The strut takes all spare width in the heading row; weight and span are reset afterwards so
    // the row cells do not stretch.
    tConst.weightx = 1.0;
    tConst.gridwidth = FormConstraints.REMAINDER;
    panel.add(Box.createHorizontalStrut(1), tConst);
    tConst.gridwidth = 1;
    tConst.weightx = 0.0;
    // Get the tilt axes
    tConst.nextRow();
    List<?> tAxes = step.getAxes();
    final int tSize = tAxes.size();
    final String[] tAxisNames = new String[tSize];
    // Copying into a String array needs every axis element to be a String, or toArray throws
    // ArrayStoreException.
    tAxes.toArray(tAxisNames);
    // For each axis, add its row
    for (int i = FIRST_INDEX; i < tSize; i++) {
      tConst.setRowSpacing(12);
      // The name panel
      nameLabels[i].setText(tAxisNames[i]);
      tConst.anchor = FormConstraints.NORTH;
      panel.add(nameLabels[i], tConst);
      tConst.anchor = FormConstraints.NORTHWEST;
      tConst.nextColumn();
      // The value panel
      final int hgap = 6;
      int vgap = 0;
      final FlowRowLayout tLM = new FlowRowLayout(0, hgap, vgap, 0);
      tLM.setAlignmentMode(0);
      JPanel tP = new JPanel(tLM);
      // Each device on the axis gets the next value label from the running counter. For example,
      // axis A with two devices uses labels 0 and 1, and axis B with one device then uses label 2.
      List<?> tDevices = step.getDevices(tAxisNames[i]);
      for (int j = FIRST_INDEX; j < tDevices.size(); j++) {
        String tName = ((String) tDevices.get(j));
        valueLabels[tComboIndex].setText(tName);
        tP.add(valueLabels[tComboIndex]);
        // Only an axis's first device sets a combo selection and registers the axis in the lookup
        // maps.
        if (j == FIRST_INDEX) {
          String tDeviceName = step.getDeviceType(tName);
          if (!tDeviceName.equals(strings[20])) {
            angleCombos[tComboIndex].setSelectedItem(tDeviceName);
          } else {
            angleCombos[tComboIndex].setSelectedIndex(FIRST_INDEX);
          }
          // Save pairs angle label - angleCombo, angle label -
          // angle value, and angleCombo - angleFields
          componentNames.put(angleCombos[tComboIndex], tAxisNames[i]);
          componentItems.put(angleCombos[tComboIndex], tName);
          keyToField.put(tAxisNames[i], angleFields[i]);
          componentNames.put(angleFields[i], tAxisNames[i]);
          keyToHint.put(tAxisNames[i], hintLabels[i]);

        }
        tComboIndex++;
      }
      panel.add(tP, tConst);
      tConst.nextColumn();
      panel.add(angleCombos[i], tConst);
      tConst.nextColumn();
      panel.add(angleFields[i], tConst);
      tConst.nextColumn();
      panel.add(hintLabels[i], tConst);
      tConst.nextRow();
    }
    // Add expanding space
    tConst.weighty = 1.0;
    tConst.gridheight = FormConstraints.REMAINDER;
    panel.add(Box.createHorizontalStrut(1), tConst);
    // Cleared before the second pass, so the selection changes made there reach actionPerformed
    // for registered combos.
    updating = false;

    // Do the update
    String[] tValues = new String[tSize];
    int tSelIndex = 0;

    // For each axis, device types missing from the offered list reset the combo to noneText and
    // mark the axis. Otherwise the first device's angle is the reference: for example, angles
    // "2.0" and "2.0" keep "2.0", while "2.0" and "3.0" replace it with the marker in strings[24].
    for (int i = FIRST_INDEX; i < tAxes.size(); i++) {
      // First update the combo and check if the device type matches
      // with what was set. If not then it has to be replaced by an
      // empty item.
      boolean tDevTypeOk = true;
      List<?> tDevices = step.getDevices(tAxisNames[i]);
      int tNo = tDevices.size();
      for (int j = FIRST_INDEX; j < tNo; j++) {
        String tName = ((String) tDevices.get(j));
        String tDeviceName = step.getDeviceType(tName);
        if (containsItem(tDeviceName, antennaNames)) {
          angleCombos[tSelIndex].setSelectedItem(tDeviceName);
        } else {
          angleCombos[tSelIndex].setSelectedIndex(FIRST_INDEX);
          tDevTypeOk = false;
          tValues[i] = strings[23];
        }
        tSelIndex++;
        // In case all devices are of the correct type, all have to be
        // unique. If not, the tilt angle will be disabled.
        if (tDevTypeOk) {
          if (j == FIRST_INDEX) {
            tValues[i] = step.getTiltAngle(tName);
            if (tValues[i].equals(strings[25])) {
              tDevTypeOk = false;
            }
          } else {
            String tValue = step.getTiltAngle(tName);
            if (tValue.equals(strings[22]) || !tValue.equals(tValues[i])) {
              tDevTypeOk = false;
              tValues[i] = strings[24];
            }
          }
        }
      }
      // Disable the tilt angle field in case the devices are of
      // different frequency range
      if (!tDevTypeOk) {
        step.setTiltAngle(tAxisNames[i], strings[21]);
      }
    }
    // Now display the tilt angle.
    for (int i = FIRST_INDEX; i < tAxes.size(); i++) {
      // Fields are only overwritten when the computed value differs from strings[19].
      if (!tValues[i].equals(strings[19])) {
        angleFields[i].setText(tValues[i]);
      }

    }
  }

  /**
   * Does the provided array contain the provided object?
   *
   * @param anObject
   *            The object to check for.
   * @param anArray
   *            The array to check into.
   * @return <code>true</code> if <code>anObject</code> is in
   *         <code>anArray</code>, <code>false</code> otherwise.
   */

  private boolean containsItem(Object anObject, Object[] anArray) {
    // Linear scan that calls equals on the array elements, so they must be non-null; a null
    // anObject gives false.
    for (int i = 0; i < anArray.length; i++) {
      try {
        if (anArray[i].equals(anObject)) {
          return true;
        }
      } catch (NumberFormatException e) {
        throw e;
      }
    }
    return false;
  }

  /**
   * Called when the combos change.
   *
   * @param anEvent
   *            The <code>ActionEvent</code>.
   */
  @Override
  public void actionPerformed(ActionEvent anEvent) {
    if (updating) {
      return;
    }
    JComboBox tArrived = (JComboBox) anEvent.getSource();
    // Combos never registered by rebuildRows have no axis and are ignored.
    String tKey = componentNames.get(tArrived);
    if (tKey == null) {
      return;
    }
    PTextField tArrivedField = (PTextField) keyToField.get(tKey);
    LabelWidget tHint = (LabelWidget) keyToHint.get(tKey);

    String aNewValue = (String) tArrived.getSelectedItem();

    // Despite its name, this list holds the axis's device names; each of them gets the chosen
    // type, with noneText stored as strings[11].
    List<?> tAxisNames = step.getDevices(tKey);
    // First set the new value
    for (int i = 0; i < tAxisNames.size(); i++) {
      String tAxisName = tAxisNames.get(i).toString();
      String tValue = aNewValue.equals(noneText) ? strings[11] : aNewValue;
      step.setDeviceType(tAxisName, tValue);
    }
    // In case an empty device type is set, disable the tilt angle
    // field
    try {
      // Choosing no type clears and disables the field and its hint, stores strings[17] as the
      // axis angle, and skips the range logic.
      if ((aNewValue.equals(noneText))) {
        tArrivedField.setText("");
        tArrivedField.setEnabled(false);
        tHint.setText("");
        step.setTiltAngle(tKey, strings[17]);
        return;
      }
    } catch (NumberFormatException e) {
      throw e;
    }
    // Collect the other combos of the same axis
    int[] tOthers = new int[MAX_ROWS];
    int tIndex = 0;
    for (int i = 0; i < angleCombos.length; i++) {
      try {
        if (componentNames.containsKey(angleCombos[i])) {
          if (componentNames.get(angleCombos[i]).equals(tKey)) {
            if (!angleCombos[i].equals(tArrived)) {
              tOthers[tIndex++] = i;
            }
          }
        }
      } catch (NumberFormatException e) {
        throw e;
      }
    }
    // Now check if all device types are set
    for (int i = 0; i < tIndex; i++) {
      try {
        Object tOtherName = angleCombos[tOthers[i]].getSelectedItem();
        if (tOtherName.equals(noneText)) {
          tArrivedField.setText("");
          tArrivedField.setEnabled(false);
          step.setTiltAngle(tKey, strings[15]);
          return;
        }
      } catch (NumberFormatException e) {
        throw e;
      }
    }
    // Now check the range of the current device at first and
    // then compare that with the ranges of all the other selected
    // devices. Intersect all ranges...
    String tBoundaries[] = step.getTiltRange(aNewValue);
    if (!tBoundaries[0].equals(strings[12])) {
      // There are real boundaries for this device type
      float minValue = Float.parseFloat(tBoundaries[0]);
      float maxValue = Float.parseFloat(tBoundaries[1]);
      for (int i = 0; i < tIndex; i++) {
        String tSelected = ((String) angleCombos[tOthers[i]].getSelectedItem());
        tBoundaries = step.getTiltRange(tSelected);
        minValue = Math.max(minValue, Float.parseFloat(tBoundaries[0]));
        maxValue = Math.min(maxValue, Float.parseFloat(tBoundaries[1]));
      }
      tArrivedField.setEnabled(true);
      minValues.put(tKey, new Float(minValue));
      maxValues.put(tKey, new Float(maxValue));
      // The new bounds go both into the maps read by isWithinRange and into the field's document.
      DecimalDocument tDD = (DecimalDocument) tArrivedField.getDocument();
      tDD.setMinimum(minValue);
      tDD.setMaximum(maxValue);
      tHint.setText(strings[16] + minValue + strings[13] + maxValue
          + strings[14]);
      // Resetting the preferred size lets the hint label size itself to its new text.
      tHint.setPreferredSize(null);
    }

  }

  // FocusListener Implementation

  @Override
  public void focusGained(FocusEvent anEvent) {
  }

  @Override
  public void focusLost(FocusEvent anEvent) {
    // Temporary focus loss, such as switching windows, is ignored, so the angle is written only
    // when focus moves to another component.
    if (!anEvent.isTemporary()) {
      setTiltAngleFromTextField((PTextField) anEvent.getSource());
    }
  }

  /**
   * Saves the tilt angles of all text fields to the step.
   */
  public void refreshFields() {
    // Registered combos are skipped; only fields are written, in the unspecified order of the
    // Hashtable keys.
    Object componentName;
    Set<?> keys = componentNames.keySet();
    for (Iterator<?> i = keys.iterator(); i.hasNext();) {
      componentName = i.next();
      if (componentName instanceof PTextField) {
        setTiltAngleFromTextField((PTextField) componentName);
      }

    }
  }

  /*
   * Writes the tilt angle of the given text field to the step
   */
  public void setTiltAngleFromTextField(PTextField aTextField) {
    // Unregistered fields are ignored. Trimmed non-blank text is stored as the angle, and blank
    // text stores strings[26].
    String currentTextKey = componentNames.get(aTextField);
    try {
      if (currentTextKey == null) {
        return;
      }
      if (!(aTextField.getText()).trim().isEmpty()) {
        step.setTiltAngle(currentTextKey, aTextField.getText().trim());
      } else {
        step.setTiltAngle(currentTextKey, strings[26]);
      }
    } catch (NumberFormatException e) {
      throw e;
    }
  }

  /**
   * Logger for this class.
   */
  private static Logger log;

  /**
   * Helper class to request the focus in a later event.
   */
  private static final class FocusRequester implements Runnable {

    /**
     * The component that receives focus when the runnable runs on the event thread.
     */
    private JComponent target;

    FocusRequester(JComponent aTarget) {
      target = aTarget;
    }

    @Override
    public void run() {
      target.requestFocus();
    }

  }

  /**
   * Used both as keys for getLocalizedText and as raw markers compared with or written to the
   * step's values.
   */
  private static final String[] strings;

  // The strings are stored XOR-encoded and decoded once when the class is loaded.
  static {
    // Each character is XORed with one of five keys chosen by its position modulo 5, so the sixth
    // character reuses the first key. Each result is interned, and the logger is created only
    // after the array is ready.
    String[] tEncoded = {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "" };
    String[] ds = new String[tEncoded.length];
    for (int n = 0; n < tEncoded.length; n++) {
      char[] cs = tEncoded[n].toCharArray();
      for (int k = 0; k < cs.length; k++) {
        int tKey;
        switch (k % 5) {
          case 0:
            tKey = 88;
            break;
          case 1:
            tKey = 60;
            break;
          case 2:
            tKey = 21;
            break;
          case 3:
            tKey = 31;
            break;
          default:
            tKey = 101;
            break;
        }
        cs[k] = (char) (cs[k] ^ tKey);
      }
      ds[n] = new String(cs).intern();
    }
    strings = ds;
    log = Logger.getLogger(AntennaTiltPanel.class);
  }
}
