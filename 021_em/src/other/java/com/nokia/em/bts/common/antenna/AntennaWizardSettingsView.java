/*
 * Builds the antenna-settings page of the wizard as a grid with one row per cell: its id, the
 * serial numbers of its antennas, an antenna-type combo, a tilt-angle field and a label showing
 * the allowed range. init creates a fixed pool of components once, and each panelActivated call
 * lays the grid out again from the controller's cells and preselects types and a common tilt.
 * Combo changes are written back to the controller and enable the tilt field with a range narrowed
 * over the cell's types. Tilt text reaches the controller on permanent focus loss or through
 * updateTiltAngles.
 */
package com.nokia.em.bts.common.antenna;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.ExtendedGridBagConstraints;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.jalsalor.widgets.text.DecimalDocument;
import com.jalsalor.widgets.text.PTextField;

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
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;


public final class AntennaWizardSettingsView extends AntennaWizardPanelView implements ActionListener, FocusListener {
   private static final long serialVersionUID = 1L;

   private AntennaWizardSettingsController controller;

   private String[] arrTypeNames;
   
   /**
    * The font and colour of a plain text area are applied to the id and serial labels, so they
    * look like values rather than captions.
    */
   private final Font valueFont = new JTextArea().getFont();
   private final Color valueColor = new JTextArea().getForeground();

   /**
    * Each pool holds NUM_MAX_ANTENNAS (12) components and is reused on every activation, so the
    * controller must supply at most 12 cells and at most 12 antennas in total.
    */
   private PLabel[] arrLcrValueLabels = new PLabel[NUM_MAX_ANTENNAS];
   
   private PLabel[] arrSerNumLabels = new PLabel[NUM_MAX_ANTENNAS];

   private final JComboBox[] arrTypeCombos = new JComboBox[NUM_MAX_ANTENNAS];

   private PTextField[] arrTiltFields = new PTextField[NUM_MAX_ANTENNAS];
   
   private PLabel[] arrTiltHelpLabels = new PLabel[NUM_MAX_ANTENNAS];

   private PLabel lcrIdHeaderLabel, serialNumberHeaderLabel, antennaTypeHeaderLabel, tiltAngleHeaderLabel;
   
   private final PPanel mainPanel = new PPanel();

   /**
    * Maps each registered type combo and tilt field to the cell id of its row; actionPerformed and
    * setTiltAngleFromTextField find the cell this way and ignore any component that has no entry.
    */
   private final Hashtable idHash = new Hashtable();
   
   /**
    * Maps a cell's registered combo to the serial number of the cell's first antenna.
    */
   private final Hashtable serNumHash = new Hashtable();
   
   /**
    * Maps a cell id to that cell's tilt field.
    */
   private final Hashtable tiltHash = new Hashtable();
   
   /**
    * Maps a cell id to the Float lower bound computed in actionPerformed; validateAngle reads it
    * together with maxAngleHash.
    */
   private final Hashtable minAngleHash = new Hashtable();
   
   private final Hashtable maxAngleHash = new Hashtable();
   
   /**
    * Placeholder text at index 0 of every combo; selecting it means no type, which is stored in
    * the controller as "-1".
    */
   private String defaultSelectText;

   /**
    * Set while the code itself changes combo selections, so that actionPerformed ignores the
    * resulting events and writes nothing to the controller.
    */
   private boolean blnComboActionsPrevented;

   private final Hashtable tiltHelpHash = new Hashtable();
   
   
   
   /**
    * Only one balloon is shown at a time; each show method closes the previous one first.
    */
   private Balloon myErrorMessage;
   
   /**
    * IDX_MINA and IDX_MAXA index the minimum and maximum in the array returned by
    * getTiltAnglesForAntennaType.
    */
   private static final int NUM_MAX_ANTENNAS = 12, IDX_MINA = 0, IDX_MAXA = 1, DIALOG_WIDTH = 625, DIALOG_HEIGHT = 480;
   
   private static Logger theLogger = Logger.getLogger(AntennaWizardSettingsView.class);

   /**
    * Failures in init are logged rather than thrown, so the view may end up only partly built.
    */
   public AntennaWizardSettingsView(AntennaWizardSettingsController c, AntennaWizardView pWin) {
      super (c, pWin);
      this.controller = c;
      try {
         init ();
      }
      catch (Exception x){
         theLogger.error ("AntennaWizardSettingsView initialization failed: ", x);
      }
   }


   /**
    * Called each time the page is shown; it rebuilds the grid from current controller data, and
    * any exception is logged.
    */
   public final void panelActivated() {
      try {
         initData();
      }
      catch (Exception e) {
         theLogger.error ("PanelActivation failed: ", e);
      }
   }

   protected Hashtable getMinAngleHash() {
      return minAngleHash;
   }

   protected Hashtable getMaxAngleHash() {
      return maxAngleHash;
   }

   /**
    * The check is inclusive at both ends. For a stored range of 2.0 to 10.0, "10.0" passes and
    * "10.5" fails. A range must already be stored for lcrId and angle must parse as a float,
    * otherwise an exception is thrown.
    */
   protected final boolean validateAngle (String lcrId, String angle) {
      float currentValue = Float.parseFloat(angle);
      Object minAngleObj = minAngleHash.get(lcrId);
      Object maxAngleObj = maxAngleHash.get(lcrId);
      float minAngle = ((Float)minAngleObj).floatValue();
      float maxAngle = ((Float)maxAngleObj).floatValue();
      if (currentValue < minAngle || currentValue > maxAngle)
         return false;
      return true;
   }

   /**
    * The cell id fills placeholder {0} of the message, and the balloon is anchored to the combo at
    * comboIndex.
    */
   protected final void showMissingTypeNotification (String lcrId, int comboIndex) {
      String[] msgVals = new String[1];
      msgVals[0] = lcrId;
      String headLine = getString("antennaSettingsMissingAntennaType_Headline_Text");
      String info = MessageFormat.format(getString ("AntennaWizardSettingsTypeError_Text"), msgVals);
      if (myErrorMessage != null)
         myErrorMessage.close();
      myErrorMessage = new Balloon (arrTypeCombos[comboIndex], myParentView, info, headLine, 0);
      myErrorMessage.showBalloon();
   }

   protected final void showMissingAngleNotification (String lcrId, int comboIndex) {
      String[] msgVals = new String[1];
      msgVals[0] = lcrId;
      String headLine = getString("antennaSettingsMissingTiltAngle_Headline_Text");
      String info = MessageFormat.format(getString ("AntennaWizardSettingsAngleError_Text"), msgVals);
      if (myErrorMessage != null)
         myErrorMessage.close();
      myErrorMessage = new Balloon (arrTiltFields[comboIndex], myParentView, info, headLine, 0);
      myErrorMessage.showBalloon();
   }

   /**
    * The cell id fills {0} and the rejected value fills {1}. Focus is handed back to the cell's
    * tilt field through invokeLater, so the request runs after the current event has been fully
    * processed.
    */
   protected final void showInvalidAngleNotification (String lcrId, String curVal, int comboIndex) {
      String[] msgVals = new String[2];
      msgVals[0] = lcrId;
      msgVals[1] = curVal;
      String headLine = getString ("InvalidValuesTitle");
      String info = MessageFormat.format(getString ("AntennaWizardSettingsRangeError_Text"), msgVals);
      if (myErrorMessage != null)
         myErrorMessage.close();
      myErrorMessage = new Balloon (arrTiltFields[comboIndex], myParentView, info, headLine, 0);
      myErrorMessage.showBalloon();
      SwingUtilities.invokeLater(new FocusRequester((JTextField)tiltHash.get(lcrId)));
   }

   protected final void closeErrorMessage (){
      if (myErrorMessage != null)
         myErrorMessage.close();
   }


   /**
    * Runs once from the constructor. The flag stays set throughout, because adding the first item
    * to an empty combo selects it and fires an ActionEvent.
    */
   private final void init () throws Exception {
      blnComboActionsPrevented = true;
      
      infoLabel.setText(getString("AntennaWizardSettingsInfo_Text"));
      defaultSelectText = getString ("select_Text");
      
      lcrIdHeaderLabel = new PLabel (getString("AntennaWizardSettingsLcrId_Text"));
      lcrIdHeaderLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
      serialNumberHeaderLabel = new PLabel (getString ("AntennaWizardSettingsSerialNumber_Text"));
      serialNumberHeaderLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
      antennaTypeHeaderLabel = new PLabel (getString("AntennaWizardSettingsType_Text"));
      antennaTypeHeaderLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
      tiltAngleHeaderLabel = new PLabel (getString("AntennaWizardSettingsAngle_Text"));
      tiltAngleHeaderLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
      
      // Type names are read once, so the combo items do not follow later changes in the
      // controller.
      arrTypeNames = controller.getAntennaTypeNames();

      tiltAngleHeaderLabel.setDisplayedMnemonic(getMnemonic("AntennaWizardSettingsAngle_Mnemonic"));
      antennaTypeHeaderLabel.setDisplayedMnemonic(getMnemonic("AntennaWizardSettingsType_Mnemonic"));

      for (int c =0; c < NUM_MAX_ANTENNAS; c ++){
         arrLcrValueLabels[c] = new PLabel();
         arrLcrValueLabels[c].setFont(valueFont);
         arrLcrValueLabels[c].setForeground(valueColor);
         
         arrSerNumLabels[c] = new PLabel();
         arrSerNumLabels[c].setFont(valueFont);
         arrSerNumLabels[c].setForeground(valueColor);
         
         arrTypeCombos[c] = new JComboBox();
         arrTypeCombos[c].addActionListener(this);
         // The placeholder must be the first item, because initData and actionPerformed select
         // index 0 to mean no type.
         arrTypeCombos[c].addItem(defaultSelectText);
         
         for (int d = 0; d < arrTypeNames.length; d ++)
            arrTypeCombos[c].addItem(arrTypeNames[d]);
         
         arrTiltFields[c] = new PTextField();
         // The field starts with an allowed range of 0.0 to 360.0; actionPerformed later narrows
         // the minimum and maximum.
         arrTiltFields[c].setDocument(new DecimalDocument (1, 0.0, 360.0));
         // The field stays disabled until actionPerformed finds a tilt range for the chosen type.
         arrTiltFields[c].setEnabled(false);
         arrTiltFields[c].setText("    ");
         arrTiltFields[c].setMandatoryEntry(true);
         // Width follows the header label and height follows the combo, so the field lines up with
         // both its column and its row.
         arrTiltFields[c].setPreferredSize(new Dimension (tiltAngleHeaderLabel.getPreferredSize().width, arrTypeCombos[c].getPreferredSize().height));
         arrTiltFields[c].setHorizontalAlignment(SwingConstants.CENTER);
         arrTiltFields[c].addFocusListener(this);
         
         arrTiltHelpLabels[c] = new PLabel();
         arrTiltHelpLabels[c].setForeground(arrTiltFields[c].getForeground());
         arrTiltHelpLabels[c].setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
      }
      // The header mnemonics move focus to the first row's combo and tilt field.
      if (null != arrTypeCombos[0])
         antennaTypeHeaderLabel.setLabelFor(arrTypeCombos[0]);
      if (null != arrTiltFields [0])
         tiltAngleHeaderLabel.setLabelFor(arrTiltFields[0]);

      Dimension dim = new Dimension (DIALOG_WIDTH, DIALOG_HEIGHT);
      mainPanel.setPreferredSize(dim);
      mainPanel.setMinimumSize(dim);
      mainPanel.setMaximumSize(dim);

      mainPanel.setLayout(new GridBagLayout ());
      panelArea.add(mainPanel);
      mainPanel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND);

      setTitle(getString("AntennaWizardSettings_Title"));
      blnComboActionsPrevented = false;
   }


   /**
    * Clears the grid and adds the headers again, then one row per cell. c counts cells, while j
    * counts antennas across all cells and indexes the serial labels and combos.
    */
   private final void initData () throws Exception {
      int j = 0;
      blnComboActionsPrevented = true;
      
      mainPanel.removeAll ();
      
      ExtendedGridBagConstraints gridBagCons = new ExtendedGridBagConstraints();

      mainPanel.add(lcrIdHeaderLabel, gridBagCons);
      gridBagCons.nextColumn();
      mainPanel.add(serialNumberHeaderLabel, gridBagCons);
      gridBagCons.nextColumn();
      mainPanel.add(antennaTypeHeaderLabel, gridBagCons);
      gridBagCons.nextColumn();
      mainPanel.add(tiltAngleHeaderLabel, gridBagCons);
      gridBagCons.nextColumn();
      
      // This strut takes all extra width, which keeps the real columns packed to the left.
      gridBagCons.weightx = 1.0;
      gridBagCons.gridwidth = GridBagConstraints.REMAINDER;
      mainPanel.add(Box.createHorizontalStrut(1), gridBagCons);
      gridBagCons.gridwidth = 1;
      gridBagCons.weightx = 0.0;
      gridBagCons.nextRow();

      Vector cells = controller.getCells();
      int numCells = cells.size();
      String[] cellNames = new String[numCells];
      // copyInto requires every element of the vector to be a String.
      cells.copyInto(cellNames);
      
      for (int c = 0; c < numCells; c++) {
         // A 12-pixel bottom inset separates consecutive rows.
         gridBagCons.setBottomInset(12);
         arrLcrValueLabels[c].setText(cellNames[c]);
         gridBagCons.anchor = GridBagConstraints.NORTH;
         mainPanel.add(arrLcrValueLabels[c], gridBagCons);
         gridBagCons.anchor = GridBagConstraints.NORTHWEST;
         gridBagCons.nextColumn();
         
         // The serial numbers of one cell are stacked in a single vertical panel with a gap of 6.
         PVerticalLayout layout = new PVerticalLayout(0, 6, 0, 0);
         layout.setHorizontalAlignment(SwingConstants.CENTER);
         JPanel panel = new JPanel(layout);
         
         Vector serialNumbers = controller.getSerialNumbersForLcrId(cellNames[c]);
         for(int d = 0; d < serialNumbers.size(); d++){
            String currentSerial = (String)serialNumbers.get(d);
            arrSerNumLabels[j].setText(currentSerial);
            panel.add(arrSerNumLabels[j]);
            
            // Only the first antenna of each cell registers a combo in the hashes. For a cell with
            // serials A and B, the combo for A is mapped to the cell and B's is not, so B's combo
            // never triggers actionPerformed.
            if (d == 0){
               String currentType = controller.getAntennaTypeForSerialNumber(currentSerial);
               // The controller returns "-1" when no type is stored for the serial.
               if (!currentType.equals("-1"))
                  arrTypeCombos[j].setSelectedItem(currentType);
               else
                  arrTypeCombos[j].setSelectedIndex(0);
               
               idHash.put (arrTypeCombos[j], cellNames[c]);
               serNumHash.put (arrTypeCombos[j], currentSerial);
               tiltHash.put (cellNames[c], arrTiltFields[c]);
               idHash.put (arrTiltFields[c], cellNames[c]);
               tiltHelpHash.put (cellNames[c], arrTiltHelpLabels[c]);
            }
            j++;
         }
         
         mainPanel.add(panel, gridBagCons);
         gridBagCons.nextColumn();

         mainPanel.add(arrTypeCombos[c], gridBagCons);
         gridBagCons.nextColumn();

         mainPanel.add(arrTiltFields[c], gridBagCons);
         gridBagCons.nextColumn();

         mainPanel.add(arrTiltHelpLabels[c], gridBagCons);
         
         gridBagCons.nextRow();
      }

      // This strut takes all extra height, which keeps the rows at the top.
      gridBagCons.weighty = 1.0;
      gridBagCons.gridheight = GridBagConstraints.REMAINDER;
      mainPanel.add(Box.createHorizontalStrut(1), gridBagCons);

      // The flag is cleared before the second pass, so each setSelectedItem below fires
      // actionPerformed for registered combos. That writes the type back to the controller and
      // computes the tilt range.
      blnComboActionsPrevented = false;
      int comboBoxWritingPointer = 0;
      
      int numC = cellNames.length;
      // common tilt angle per cell, "-1" if unknown or differing between its antennas
      String[] img = new String [numCells];
      // img[k] keeps the first antenna's angle only if every antenna of the cell has a known type
      // and the same angle other than "-1". For example, "4.0" and "4.0" give "4.0", while "4.0"
      // and "6.0" give "-1" and reset the cell's tilt in the controller.
      for (int k = 0; k < numC; k ++){
         Object o = cellNames[k];
         boolean blnTiltEqual = true;

         Vector currentSerialNumbers = controller.getSerialNumbersForLcrId((String)o);
         int numAnts = currentSerialNumbers.size();
         for (int n = 0; n < numAnts; n++){
            Object s = currentSerialNumbers.get(n);
            String currentType = controller.getAntennaTypeForSerialNumber((String)s);
            // A type missing from the combo list is shown as the placeholder, and the cell's tilt
            // becomes unknown.
            if (arrayContains (currentType, arrTypeNames))
               arrTypeCombos[comboBoxWritingPointer].setSelectedItem(currentType);
            else {
               arrTypeCombos[comboBoxWritingPointer].setSelectedIndex(0);
               blnTiltEqual = false;
               img[k] = "-1";
            }
            comboBoxWritingPointer++;
            if (blnTiltEqual){
               if (n == 0){
                  img[k] = controller.getAngleForSerialNumber((String)s);
                  if (img[k].equals("-1"))
                     blnTiltEqual = false;
               }
               else {
                  String currentAngle = controller.getAngleForSerialNumber((String)s);
                  if (currentAngle.equals("-1") || !currentAngle.equals(img[k])){
                     blnTiltEqual = false;
                     img[k] = "-1";
                  }
               }
            }
         }
         if (blnTiltEqual == false)
            controller.setTiltAngles((String)o, "-1");
      }
      // Only known common angles are written into the fields; the other fields keep their current
      // text.
      for (int k = 0; k < numC; k ++){
         if (!img[k].equals("-1")){
            arrTiltFields[k].setText(img[k]);
         }
      }
   }
   
   /**
    * Linear search using equals; a null o matches nothing.
    */
   private final boolean arrayContains(Object o, Object[] n) {
      for (int cCou = 0; cCou < n.length; cCou++)
         if (n[cCou].equals(o))
            return true;
      return false;
   }

   
   /**
    * Writes the selected type, or "-1" for the placeholder, to every antenna of the combo's cell.
    * It then disables the tilt field if any combo of the cell shows the placeholder. Otherwise it
    * enables the field with the range shared by the cell's types.
    */
   public final void actionPerformed(ActionEvent e) {
      if (blnComboActionsPrevented)
         return;
      String currentType;
      JComboBox cb  = (JComboBox)e.getSource();
      Object lcrIdObj = idHash.get(cb);
      if (lcrIdObj != null) {
         String lcrId = (String) lcrIdObj;
         PTextField tF = (PTextField)tiltHash.get(lcrId);
         PLabel tL = (PLabel)tiltHelpHash.get(lcrId);
         currentType = (String)cb.getSelectedItem();

         Vector serials = controller.getSerialNumbersForLcrId(lcrId);
         for (int a = 0; a < serials.size(); a++){
            String currentSerial = serials.get(a).toString();
            controller.setAntennaType(currentSerial, currentType.equals(defaultSelectText)? "-1" : currentType);
         }
         
         if (currentType.equals(defaultSelectText)) {
            tF.setText("");
            tF.setEnabled(false);
            tL.setText("");
            controller.setTiltAngles(lcrId, "-1");
         }
         else {
            // other combos belonging to the same cell
            int[] antennaIdNums = new int[NUM_MAX_ANTENNAS];
            int counter = 0;
            for (int cCou = 0; cCou < arrTypeCombos.length; cCou ++){
               if (idHash.containsKey(arrTypeCombos[cCou])){
                  if (idHash.get(arrTypeCombos[cCou]).equals(lcrId) && !arrTypeCombos[cCou].equals(cb))
                     antennaIdNums[counter++] = cCou;
               }
            }
            for (int cCou = 0; cCou < counter; cCou ++){
               if (arrTypeCombos[antennaIdNums[cCou]].getSelectedItem().equals(defaultSelectText)){
                  tF.setText("");
                  tF.setEnabled(false);
                  controller.setTiltAngles(lcrId, "-1");
                  return;
               }
            }

            String[] typeVals = controller.getTiltAnglesForAntennaType(currentType);
            // A minimum of "-1" means the type has no tilt range, and the field is left unchanged.
            if (!typeVals[IDX_MINA].equals("-1")){
               float minAngle = Float.parseFloat(typeVals[IDX_MINA]);
               float maxAngle = Float.parseFloat(typeVals[IDX_MAXA]);
               // narrow the range to what all antennas of the cell support
               for (int cCou = 0; cCou < counter; cCou ++){
                  String[] otherVals = controller.getTiltAnglesForAntennaType((String)arrTypeCombos[antennaIdNums[cCou]].getSelectedItem());
                  // Intersection example: ranges 0 to 10 and 2 to 12 give 2 to 10.
                  minAngle = Math.max(minAngle, Float.parseFloat(otherVals[IDX_MINA]));
                  maxAngle = Math.min(maxAngle, Float.parseFloat(otherVals[IDX_MAXA]));
               }
               tF.setEnabled(true);
               minAngleHash.put(lcrId, new Float(minAngle));
               maxAngleHash.put(lcrId, new Float(maxAngle));
               ((DecimalDocument)tF.getDocument()).setMinValue(minAngle);
               ((DecimalDocument)tF.getDocument()).setMaxValue(maxAngle);
               // Shows text such as " (2.0 ... 10.0) ". Clearing the preferred size lets the label
               // resize to fit the new text.
               tL.setText(" (" + minAngle + " ... " + maxAngle + ") ");
               tL.setPreferredSize(null);
            }
         }
      }
   }
   
   /**
    * Temporary losses, for example to a popup or another window, are ignored; only a permanent
    * loss stores the field text.
    */
   @Override public final void focusLost(FocusEvent e) {
      if (e.isTemporary()){
         return;
      }
      else{
         setTiltAngleFromTextField ((PTextField)e.getSource());
      }
   }

   public final void focusGained(FocusEvent e) {
   }

   /**
    * Pushes the text of every registered tilt field to the controller without waiting for focus
    * loss.
    */
   public void updateTiltAngles () {
      for (Object o : idHash.keySet())
         if (o instanceof PTextField)
            setTiltAngleFromTextField((PTextField)o);
   }

   /**
    * Blank text after trimming is stored as "-1". That includes the four-space text set in init.
    * Fields absent from idHash are ignored.
    */
   public void setTiltAngleFromTextField(PTextField currentField) {

      Object o = idHash.get(currentField);
      if(o!=null){         
         String field = currentField.getText().trim();
         String lcrId = (String)o;
         if(!field.isEmpty()){
         controller.setTiltAngles (lcrId, field);
         }
         else{
            controller.setTiltAngles(lcrId, "-1");
         }
      }
   }


   /**
    * Posted through SwingUtilities.invokeLater so that the focus request runs later on the event
    * thread.
    */
   private final class FocusRequester implements Runnable {
      private JComponent myComp;

      FocusRequester(JComponent comp) {
         myComp = comp;
      }

      public void run () {
         myComp.requestFocus();
      }
   }
}
