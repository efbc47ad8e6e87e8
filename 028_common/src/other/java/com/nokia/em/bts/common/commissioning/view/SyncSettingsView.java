/*
 * Swing panel for the synchronization part of commissioning: it builds the controls, fills them
 * from a SynchronizationSettingsModel, keeps their enabled states consistent, checks the input and
 * writes it back to the model. refreshContent creates and lays out the components, build copies
 * model values into them, and the listeners recompute enabled states and report validity through
 * controller.notifyChanged. The static option arrays are filled in initComponents, so
 * refreshContent must run before build, validation or saveModel. Protected hook methods let
 * subclasses add rows, checks and source handling.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.SettingsController;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.ModelListener;
import com.nokia.em.bts.common.commissioning.model.SynchronizationSettingsModel;
import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.util.ConfirmationRequest;
import com.nokia.em.bts.common.util.FontMetricsUtil;
import com.nokia.em.bts.common.util.ui.RAMLInfo;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.widgets.ComboBoxEditorField;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.PanelStyles;
import com.nokia.widgets.labels.StatusLabel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeTextFieldFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

public class SyncSettingsView extends CommissioningPanel implements ModelListener{
    /**
     * The RAMLInfo annotations attach a managed-object name and a parameter name to a control;
     * several carry an empty parameter name.
     */
    @RAMLInfo(moName = "BTSSC_Name", pName = "btsSyncMode") protected StatusLabel syncModeLabel;
    protected ComboBoxEditorField syncModeCombo;
    @RAMLInfo(moName = "BTSSC_Name", pName = "holdOverModeUsed") protected JCheckBox holdOverCheckBox;
    
    protected StatusLabel delayLabel;
    
    protected StatusLabel syncSourceLabel;
    protected ComboBoxEditorField syncSourceCombo; 
    
    @RAMLInfo(moName = "BTSSC_Name", pName = "gpsCableLength") protected JRadioButton cableLengthRadio;
    protected JComboBox cableLengthCombo;
    @RAMLInfo(moName = "BTSSC_Name", pName = "gpsTotalAntennaLineDelay") protected JRadioButton antennaDelayRadio;
    protected StatusLabel cableLabel;
    protected PTextField antennaDelayField;
    protected StatusLabel delayRangeLabel;
    
    @RAMLInfo(moName = "BTSSC_Name", pName = "") protected JCheckBox firstOptionCheckBox;
    protected JCheckBox secondOptionCheckBox;
    
    protected StatusLabel propagationLabel;
    
    @RAMLInfo(moName = "BTSSC_Name", pName = "syncPropagationEnabled") protected JCheckBox propagationEnabledCheckBox;
    @RAMLInfo(moName = "BTSSC_Name", pName = "") protected JCheckBox delayCheckBox;
    @RAMLInfo(moName = "BTSSC_Name", pName = "") protected JCheckBox delayCheckBox2;
    
    protected ButtonGroup radioGroup;

    protected SettingsController controller;
    
    /**
     * Static, so every instance shares it and each initComponents call refills it. Index 0 is the
     * blank entry and 1 and 2 are localized modes; selections are compared by equals against these
     * entries.
     */
    protected static String[] syncModeOptions = new String[3];    
    /**
     * Null until the first initComponents call, so isSourceChosen, updateSourceState and saveModel
     * need that call to have happened.
     */
    protected static String[] syncSourceOptions;
    
    /**
     * The empty entry at index 0 of both option arrays; a selection equal to it counts as no
     * choice.
     */
    public static final String blankItem = " ";
    /**
     * Decoded constants used by index as component names, resource keys, layout constraints and
     * the saved sync mode values; filled once in the static initializer.
     */
    private static final String[] resourceStrings;

    static {
      String[] encoded = { "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "" };
      resourceStrings = new String[encoded.length];
      for (int i = 0; i < encoded.length; i++) {
         // Every entry is decoded with the same five key values.
         resourceStrings[i] = decode(encoded[i], 50, 20, 124, 123, 115);
      }
    }

   // Reverses the XOR obfuscation of the string constants, cycling through the five key values.
   private static String decode(String encoded, int k0, int k1, int k2, int k3, int k4) {
      char[] chars = encoded.toCharArray();
      int i = 0;
      do {
         int key;
         // The key is picked by position modulo 5, e.g. characters 0, 5 and 10 use k0, and
         // character 7 uses k2 because 7 % 5 = 2.
         switch (i % 5) {
            case 0:
               key = k0;
               break;
            case 1:
               key = k1;
               break;
            case 2:
               key = k2;
               break;
            case 3:
               key = k3;
               break;
            default:
               key = k4;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
         i++;
      } while (i < chars.length);
      // Interning makes equal decoded constants share one String instance.
      return new String(chars).intern();
   }

   public SyncSettingsView(MvcContext ctx, CommissioningModel3 parentModel) {
      super(ctx, parentModel);
      // The context doubles as the settings controller; a context of another type fails here with
      // ClassCastException.
      controller = (SettingsController) ctx;
   }

   /**
    * Nothing is set up at creation; components are created in refreshContent.
    */
   @Override
   public void onCreate() {
   }
   
   @Override
   public void bindObject(Object bindings) {
   }
   
   @Override
   public void bindValidation(ConfirmationRequest request) {
   }
   
   @Override
   public void refreshContent() {
      // Each call recreates every component and listener, so the order matters: initComponents
      // must run before disableInputs and buildLayout, which use the new fields.
      setCaption(resources.getString(resourceStrings[36]));
      initComponents();
      disableInputs();
      buildLayout();
      initLocalizer();
   }
   
   protected void initComponents() {
      syncModeLabel = new StatusLabel();
      syncModeLabel.setName(resourceStrings[33]);
      syncModeLabel.setLabelType(PanelStyles.FIELD_LABEL);
      
      syncModeCombo = new ComboBoxEditorField();
      syncModeCombo.setName(resourceStrings[29]);
  
      // The blank entry doubles as the combo's empty item; because the entry is mandatory,
      // isSyncModeValid fails while it is selected.
      syncModeOptions[0] = blankItem;
      syncModeOptions[1] = resources.getString(resourceStrings[28]);
      syncModeOptions[2] = resources.getString(resourceStrings[27]);
      
      DefaultComboBoxModel syncModeModel = new DefaultComboBoxModel(syncModeOptions);
      syncModeCombo.setModel(syncModeModel);
      syncModeCombo.setMandatoryEntry(true);
      syncModeCombo.setEmptyItem(syncModeOptions[0]);
      syncModeCombo.addItemListener(new SyncModeItemListener());
      syncModeLabel.setLabelFor(syncModeCombo);
      
      holdOverCheckBox = new JCheckBox();
      holdOverCheckBox.setName(resourceStrings[18]);

      delayLabel = new StatusLabel();
      delayLabel.setName(resourceStrings[32]);
      delayLabel.setLabelType(PanelStyles.SECTION_LABEL);
      
      syncSourceLabel = new StatusLabel();
      syncSourceLabel.setName(resourceStrings[31]);
      syncSourceLabel.setLabelType(PanelStyles.FIELD_LABEL);
      syncSourceCombo = new ComboBoxEditorField();
      syncSourceCombo.setName(resourceStrings[22]);

      syncSourceOptions = createSyncSourceOptions(); 
      DefaultComboBoxModel syncSourceModel = new DefaultComboBoxModel(syncSourceOptions);
      syncSourceCombo.setModel(syncSourceModel);
     
      // The source may stay blank, since a ticked option checkbox also counts as a chosen source
      // in isSourceChosen.
      syncSourceCombo.setMandatoryEntry(false);
      syncSourceCombo.setEmptyItem(syncSourceOptions[0]);
      syncSourceCombo.addItemListener(new SyncSourceItemListener());
      syncSourceLabel.setLabelFor(syncSourceCombo);
      syncSourceCombo.addActionListener(new ValidationListener());
      
      cableLengthRadio = new JRadioButton();
      cableLengthRadio.setName(resourceStrings[23]);
      cableLengthRadio.addActionListener(new CableLengthListener());

      cableLengthCombo = new JComboBox();
      cableLengthCombo.setName(resourceStrings[19]);

      // Choices come from the model's server list; the selection starts as null, meaning none, and
      // enableAntennaFields later falls back to the first server.
      DefaultComboBoxModel cableLengthModel = new DefaultComboBoxModel(getSyncModel().getServers());
      cableLengthCombo.setModel(cableLengthModel);
      cableLengthCombo.setEditable(false);
      cableLengthCombo.setSelectedItem(null);
      
      antennaDelayRadio = new JRadioButton();
      antennaDelayRadio.setName(resourceStrings[24]);
      antennaDelayRadio.addActionListener(new AntennaDelayListener());

      // The field takes its bounds from the model, and addListener(this) registers this view as
      // its ModelListener.
      antennaDelayField = RangeTextFieldFactory.create(getSyncModel().getRangeMin(), getSyncModel().getRangeMax());
      antennaDelayField.setName(resourceStrings[20]);
      antennaDelayField.setMandatoryEntry(true);
      antennaDelayField.setColumns(5);
      antennaDelayField.setValidateOnFocusLost(true);
      antennaDelayField.addListener(this);
 
      // The range hint is built from a resource pattern filled with the model's minimum and
      // maximum.
      delayRangeLabel = StatusLabel.create(ComponentUtils.formatText(resourceStrings[21], String.valueOf(getSyncModel().getRangeMin()),
            String.valueOf(getSyncModel().getRangeMax())));
      delayRangeLabel.setRangeTextIndex(2);
      
      firstOptionCheckBox = new JCheckBox();
      firstOptionCheckBox.setName(resourceStrings[17]);
      firstOptionCheckBox.addActionListener(new ValidationListener());
            
      secondOptionCheckBox = new JCheckBox();
      secondOptionCheckBox.setName(resourceStrings[30]);
      secondOptionCheckBox.addActionListener(new ValidationListener());

      propagationLabel = new StatusLabel();
      propagationLabel.setName(resourceStrings[35]);
      propagationLabel.setLabelType(PanelStyles.SECTION_LABEL);
      
      propagationEnabledCheckBox = new JCheckBox();
      propagationEnabledCheckBox.setName(resourceStrings[26]);
      propagationEnabledCheckBox.addActionListener(new PropagationEnabledListener());
      
      delayCheckBox = new JCheckBox();
      delayCheckBox.setName(resourceStrings[25]);
      
      delayCheckBox2 = new JCheckBox();
      delayCheckBox2.setName(resourceStrings[34]);   
      
      // Grouping makes the two radios exclusive, so selecting one deselects the other.
      radioGroup = new ButtonGroup();
      radioGroup.add(cableLengthRadio);
      radioGroup.add(antennaDelayRadio);
   }
   
   /**
    * Creates the label for the antenna delay field; cableLabel stays null until this runs.
    */
   protected void initCableLabel() {
      cableLabel = new StatusLabel();
      cableLabel.setName(resourceStrings[14]);
      cableLabel.setLabelType(PanelStyles.FIELD_LABEL);
      cableLabel.setLabelFor(antennaDelayField);
   }

   /**
    * Overrides must keep the blank entry first and two choices at 1 and 2, because
    * updateSyncSourceSelection, updateCableState and saveModel test those indexes.
    */
   protected String[] createSyncSourceOptions() {
      String[] syncSourceOptions = { blankItem , resources.getString(resourceStrings[16]) , resources.getString(resourceStrings[15]) };
      return syncSourceOptions;
   }
   
   /**
    * Dependent controls start disabled; build and the listeners enable them as the model and
    * selections allow.
    */
   protected void disableInputs() {
      holdOverCheckBox.setEnabled(false);
      cableLengthRadio.setEnabled(false);    
      cableLengthCombo.setEnabled(false);
      antennaDelayRadio.setEnabled(false);
      antennaDelayField.setEnabled(false);
      delayRangeLabel.setEnabled(false);
      delayCheckBox.setEnabled(false);
      delayCheckBox2.setEnabled(false);
      
      if(!getSyncModel().isSynchronizationSupported()){
         // Hidden when synchronization is unsupported; saveModel then always writes routing as
         // false.
         delayCheckBox2.setVisible(false);
      }
   }
   
   protected void buildLayout() {
      // One MigLayout panel receives every row; the order of the add calls below is the on-screen
      // order, and each second argument is a layout constraint string.
      LayoutPanel panel = new LayoutPanel(new MigLayout());
      addSyncModeRow(panel);
      addSourceRow(panel);
      addOptionalRowsA(panel);
      addOptionalRowsB(panel);
      addPropagationRows(panel);
      add(panel, resourceStrings[7]);
   }
   
   protected void addSyncModeRow(LayoutPanel panel) {
      panel.add(syncModeLabel, resourceStrings[2]);
      panel.add(syncModeCombo, resourceStrings[1]);
      panel.add(holdOverCheckBox, resourceStrings[0]);
   }
   
   protected void addSourceRow(LayoutPanel panel) {
      panel.add(delayLabel, resourceStrings[12]);
      // Hook point between the section label and the option checkboxes, where subclasses may place
      // other delay rows.
      addDelayRows(panel);
      panel.add(firstOptionCheckBox, resourceStrings[11]);
      panel.add(secondOptionCheckBox, resourceStrings[13]);
   }
   
   protected void addDelayRows(LayoutPanel panel) {
      addCableRows(panel);
   }
   
   protected void addCableRows(LayoutPanel panel) {
      panel.add(syncSourceLabel, resourceStrings[44]);
      panel.add(syncSourceCombo, resourceStrings[40]);
      
      panel.add(cableLengthRadio, resourceStrings[43]);
      panel.add(cableLengthCombo, resourceStrings[42]);
      
      // Overridable so subclasses can change how the antenna delay radio is placed.
      addAntennaRow(panel); 
      
      panel.add(antennaDelayField, resourceStrings[45]);
      panel.add(delayRangeLabel, resourceStrings[41]);
   }
    
   protected void addAntennaRow(LayoutPanel panel) {
      panel.add(antennaDelayRadio, resourceStrings[39]);
   }

   protected void addPropagationRows(LayoutPanel panel) {
      panel.add(propagationLabel, resourceStrings[5]);
      panel.add(propagationEnabledCheckBox, resourceStrings[6]);
      panel.add(delayCheckBox, resourceStrings[3]);
      panel.add(delayCheckBox2, resourceStrings[4]);
   }
   
   /**
    * Empty hooks that subclasses override to insert extra rows before the propagation section.
    */
   protected void addOptionalRowsA(LayoutPanel panel) {
   }
   
   protected void addOptionalRowsB(LayoutPanel panel) {
   }
   
   @Override
   public void build() {
      // The order matters: mode, source and radio selections are set before updateSourceState,
      // which reads the combos and branches on antennaDelayRadio.isSelected().
      SynchronizationSettingsModel syncModel = getSyncModel();
      updateSyncModeSelection(syncModel);
      holdOverCheckBox.setSelected(syncModel.isEnabled());
      
      updateSyncSourceSelection(syncModel);

      if (syncModel.isFallbackEnabled()) {
         // Fallback takes precedence over periodic. Example: fallback false, periodic true, source
         // entry 1 and mode entry 2 give a selected antenna radio, and updateSourceState then
         // keeps the delay field enabled and clears the cable combo.
         cableLengthRadio.setSelected(syncModel.isFallbackEnabled());
         cableLengthCombo.setSelectedItem(syncModel.getFallbackAddress());
      } else if (syncModel.isPeriodic()) {
         antennaDelayRadio.setSelected(syncModel.isPeriodic());
         // An out-of-range interval is shown as empty text, which makes isAntennaValid fail until
         // a valid value is typed.
         antennaDelayField.setText(syncModel.isInRange(syncModel.getSyncInterval()) ? String.valueOf(syncModel
               .getSyncInterval()) : "");
      }
      updateSourceState();      
      firstOptionCheckBox.setSelected(syncModel.isSntpEnabled());
      secondOptionCheckBox.setSelected(syncModel.isDhcpEnabled());
      
      propagationEnabledCheckBox.setSelected(syncModel.isVlanEnabled());
      
      // The propagation checkboxes stay disabled from disableInputs unless the model has
      // propagation on.
      if(syncModel.isVlanEnabled()){
         delayCheckBox.setEnabled(true);
         delayCheckBox.setSelected(syncModel.isIpsecEnabled());
         delayCheckBox2.setEnabled(true);
         delayCheckBox2.setSelected(syncModel.isRoutingEnabled());
      }
      
      // Guarantees that one radio is selected, defaulting to cable length when the model chose
      // neither.
      if (!cableLengthRadio.isSelected() && !antennaDelayRadio.isSelected()) {
         cableLengthRadio.setSelected(true);
      }
   }
   
   /**
    * Primary wins over client; when neither is set, the combo keeps its current selection and is
    * not reset to blank.
    */
   protected void updateSyncSourceSelection(SynchronizationSettingsModel synchronizationSettingsModel) {
      if(synchronizationSettingsModel.isPrimaryEnabled()){
         syncSourceCombo.setSelectedItem(syncSourceOptions[1]);
         return;
      }
      if(synchronizationSettingsModel.isClientEnabled()){
         syncSourceCombo.setSelectedItem(syncSourceOptions[2]);
      }
   }
   
   /**
    * SNTP maps to entry 1 and NTP to entry 2; anything else selects blank, which fails
    * isSyncModeValid.
    */
   protected void updateSyncModeSelection(SynchronizationSettingsModel synchronizationSettingsModel) {
      if(synchronizationSettingsModel.isSntpMode()){
         syncModeCombo.setSelectedItem(syncModeOptions[1]);
         return;
      }
      if(synchronizationSettingsModel.isNtpMode()){
         syncModeCombo.setSelectedItem(syncModeOptions[2]);
         return;
      }
      syncModeCombo.setSelectedItem(syncModeOptions[0]);
   }     

   @Override
   public void populate() {
      // Reports only validity to the controller; model values are written in saveModel.
      controller.notifyChanged(isInputValid());
   }
   
   /**
    * Example: both option boxes clear and the source combo on blank gives false, and getSettings
    * then returns a confirmation request.
    */
   protected boolean isSourceChosen() {
      return firstOptionCheckBox.isSelected() || secondOptionCheckBox.isSelected()
         || !syncSourceOptions[0].equals(syncSourceCombo.getSelectedItem());
   }

   @Override
   public ConfirmationRequest getSettings() {
      ConfirmationRequest confirmation;
      // When no source is chosen, the request is built from three resource strings; otherwise an
      // empty request is returned.
      if (!isSourceChosen()) {
         confirmation = ConfirmationRequest.of(resources.getString(resourceStrings[9]), resources
            .getString(resourceStrings[10]), resources.getString(resourceStrings[8]));
      } else {
         confirmation = ConfirmationRequest.empty();
      }
      return confirmation;
   }

   @Override
   public boolean showBalloon(JComponent parentComponent, ConfirmationRequest confirmation) {
      // The balloon anchors on the delay section label when no parent is given; the method returns
      // false whatever the superclass does.
      super.showBalloon(parentComponent == null ? delayLabel : parentComponent, confirmation);
      return false;
   }
   
   @Override
   public boolean isInputValid() {
      // Checks short-circuit in this order, so a failing mode check skips the later ones.
      return isModeValid() && 
             isSyncModeValid() && 
             isAntennaValid();
   }
   
   protected boolean isModeValid() {
      return true;
   }
   
   protected boolean isSyncModeValid() {
      // A blank mode is rejected only while the combo is marked mandatory.
      if(syncModeCombo.isMandatoryEntry()) {
         if(syncModeOptions[0].equals(syncModeCombo.getSelectedItem())) {
            return false;
         }
      }
      return true;
   }
      
   protected boolean isAntennaValid() {
      // Only the antenna delay choice needs a value check; a cable length choice always passes
      // here.
      if (antennaDelayRadio.isSelected() && !isAntennaDelayInRange()) {
         return false;
      }
      return true;
   }
   
   /**
    * Accepts only a numeric text within the model bounds, inclusive. Example with bounds 10 and
    * 50: "30" passes, while "60", "" and "abc" fail.
    */
   protected boolean isAntennaDelayInRange() {
      String delay = antennaDelayField.getText();
      if (delay != null && delay.length() != 0) {
         if (FontMetricsUtil.isNumeric(delay)) {
            int value = Integer.parseInt(delay);
            if (value >= getSyncModel().getRangeMin() && value <= getSyncModel().getRangeMax()) {
               return true;
            }
         }
      }
      return false;
   }
   
   /**
    * Holdover is available only for mode entry 2; any other mode clears the box and disables it,
    * so saveSyncMode writes false.
    */
   protected void updateHoldOver(String syncMode) {
      if(syncModeOptions[2].equals(syncMode)) {
         holdOverCheckBox.setEnabled(true);
      } else {
         holdOverCheckBox.setEnabled(false);
         holdOverCheckBox.setSelected(false);
      }
   }
   
   protected void updateSourceState() {
      // Both combos hold Strings from the option arrays, so the casts match their models.
      String sourceMode = (String)syncSourceCombo.getSelectedItem();
      String syncMode = (String)syncModeCombo.getSelectedItem();
      updateHoldOver(syncMode);
      updateCableState(sourceMode, syncMode);
   }

   /**
    * Radios are usable only when the source is entry 1 or 2 and the mode is entry 2. Example: with
    * mode entry 1, any source leads to disableAntennaFields.
    */
   protected void updateCableState(String sourceMode, String syncMode) {
      if((syncSourceOptions[1].equals(sourceMode) || syncSourceOptions[2].equals(sourceMode))
            && syncModeOptions[2].equals(syncMode)) {
         enableCableFields();
      } else {
         disableAntennaFields();
      }
   }
   
   /**
    * Both radios become usable; which path becomes active depends on whether the antenna delay
    * radio is already selected.
    */
   protected void enableCableFields() {
      cableLengthRadio.setEnabled(true);
      antennaDelayRadio.setEnabled(true);
      if (!antennaDelayRadio.isSelected()) {
         enableAntennaFields();  
      } else {
         // Keeps the antenna delay path: the cable combo is cleared and disabled, and the delay
         // field is enabled.
         cableLengthRadio.setSelected(false);
         cableLengthCombo.setEnabled(false);
         cableLengthCombo.setSelectedItem(null);
         
         antennaDelayField.setEnabled(true);
         delayRangeLabel.setEnabled(true);
      }
   }
 
   /**
    * Despite its name, this activates the cable length path: it selects that radio, enables the
    * combo with the first server as default, and clears and disables the delay field.
    */
   protected void enableAntennaFields(){
      cableLengthRadio.setSelected(true);
      cableLengthCombo.setEnabled(true);
      if (cableLengthCombo.getSelectedItem() == null) {
         cableLengthCombo.setSelectedItem(getSyncModel().getFirstServer());
      }
      antennaDelayField.setText("");
      antennaDelayField.setEnabled(false);
      delayRangeLabel.setEnabled(false);
   }
   
   /**
    * The cable radio is left selected but disabled, and saveAntenna checks isEnabled, so both
    * fallback and periodic are saved as false.
    */
   protected void disableAntennaFields(){
      cableLengthRadio.setSelected(true);
      cableLengthRadio.setEnabled(false);
      cableLengthCombo.setSelectedItem(null);
      cableLengthCombo.setEnabled(false);
      antennaDelayRadio.setSelected(false);
      antennaDelayRadio.setEnabled(false);
      antennaDelayField.setText("");
      antennaDelayField.setEnabled(false);
      delayRangeLabel.setEnabled(false);
   }
   
   /**
    * A click switches to the cable length path and always resets the combo to the first server,
    * discarding any earlier choice.
    */
   private class CableLengthListener implements ActionListener {

      public void actionPerformed(ActionEvent e) {
         cableLengthCombo.setEnabled(true);
         cableLengthCombo.setSelectedItem(getSyncModel().getFirstServer());
         antennaDelayField.setEnabled(false);
         delayRangeLabel.setEnabled(false);
         antennaDelayField.setText("");
         controller.notifyChanged(isInputValid());
      }
   }
   
   /**
    * The delay text is cleared on switching, so isInputValid reports false until an in-range value
    * is entered.
    */
   private class AntennaDelayListener implements ActionListener {

      public void actionPerformed(ActionEvent e) {
         antennaDelayField.setEnabled(true);
         delayRangeLabel.setEnabled(true);
         antennaDelayField.setText("");
         cableLengthCombo.setEnabled(false);
         cableLengthCombo.setSelectedItem(null);
         controller.notifyChanged(isInputValid());
      }
   }
   /**
    * Attached to the source combo and both option checkboxes; it shows a message whenever a source
    * counts as chosen.
    */
   private class ValidationListener implements ActionListener {
      private static final String messageKey = decode("", 57, 98, 64, 45, 61);

      public void actionPerformed(ActionEvent e) {
         if(isSourceChosen()) {
            showMessage(resources.getString(messageKey));
         }
      }
   }
   

   /**
    * Hook called by refreshSourceState after enabled states are recomputed for the new source.
    */
   protected void onSyncSourceChanged(String syncSource) {
   }
      
   /**
    * Item events fire for both the deselected and the selected item, so one change runs this
    * twice.
    */
   protected class SyncModeItemListener implements ItemListener {
      public void itemStateChanged(ItemEvent e) {          
         updateSourceState();
         controller.notifyChanged(isInputValid());
      }
   };
   
   /**
    * Recomputes states, runs the source hook and repaints before reporting validity.
    */
   private class SyncSourceItemListener implements ItemListener {      
      public void itemStateChanged(ItemEvent e) {
         refreshSourceState();
         repaint();
         controller.notifyChanged(isInputValid());
      }        
   };

   /**
    * Toggling propagation enables or clears the two dependent checkboxes through
    * updateHoldOverState.
    */
   protected class PropagationEnabledListener implements ActionListener {

      public void actionPerformed(ActionEvent e) {
         updateHoldOverState();
         controller.notifyChanged(isInputValid());

      }
   }

   protected void refreshSourceState() {
      updateSourceState();
      onSyncSourceChanged((String)syncSourceCombo.getSelectedItem());
   }


   protected void updateHoldOverState() {
      // Unchecking clears and disables both dependent boxes, so saveModel writes them as false.
      if(!propagationEnabledCheckBox.isSelected()){
         delayCheckBox.setSelected(false);
         delayCheckBox.setEnabled(false);
         delayCheckBox2.setSelected(false);
         delayCheckBox2.setEnabled(false);
         
      }else{
         delayCheckBox.setEnabled(true);
         delayCheckBox2.setEnabled(true);
      }
   }
   
   public SynchronizationSettingsModel getSyncModel() {
      // Narrows the inherited model; getModel below calls this, and this calls super.getModel(),
      // so the two do not recurse.
      return (SynchronizationSettingsModel) super.getModel();
   }

   public void saveModel() {
      SynchronizationSettingsModel model = getSyncModel();
      saveSyncMode(model);
      // Primary is set only for source entry 1 and client only for entry 2 in saveSyncSource, so a
      // blank source stores both as false.
      model.setPrimaryEnabled(syncSourceOptions[1].equals(syncSourceCombo.getSelectedItem()));
      saveSyncSource(model);
      saveAntenna(model);

      model.setSntpEnabled(firstOptionCheckBox.isSelected());
      model.setDhcpEnabled(secondOptionCheckBox.isSelected());
      model.setVlanEnabled(propagationEnabledCheckBox.isSelected());
      model.setIpsecEnabled(delayCheckBox.isSelected());
      if(getSyncModel().isSynchronizationSupported()){
         model.setRoutingEnabled(delayCheckBox2.isSelected());
      }else{
         model.setRoutingEnabled(false);
      }
   }

   protected void saveSyncMode(SynchronizationSettingsModel model) {
      saveSyncModeSelection(model);
      model.setEnabled(holdOverCheckBox.isSelected());
   }
   
   /**
    * Entries 1 and 2 map to two stored mode constants; blank stores an empty mode string.
    */
   protected void saveSyncModeSelection(SynchronizationSettingsModel model) {
      if(syncModeOptions[1].equals(syncModeCombo.getSelectedItem())){
         model.setSyncMode(resourceStrings[38]);
      }else if(syncModeOptions[2].equals(syncModeCombo.getSelectedItem())){
         model.setSyncMode(resourceStrings[37]);
      }else{
         model.setSyncMode("");
      }      
   }

   protected void saveSyncSource(SynchronizationSettingsModel model) {
      model.setClientEnabled(syncSourceOptions[2].equals(syncSourceCombo.getSelectedItem()));
   }

   protected void saveAntenna(SynchronizationSettingsModel model) {
      // A radio counts only if it is both selected and enabled. The address and interval are
      // written only when present, so otherwise the model keeps its earlier values.
      model.setFallbackEnabled(cableLengthRadio.isSelected() && cableLengthRadio.isEnabled());
      if (cableLengthRadio.isSelected() && cableLengthRadio.isEnabled() && cableLengthCombo.getSelectedItem() != null) {
         model.setFallbackAddress(cableLengthCombo.getSelectedItem().toString());
      }
      model.setPeriodic(antennaDelayRadio.isSelected() && antennaDelayRadio.isEnabled());
      if (antennaDelayRadio.isSelected() && antennaDelayRadio.isEnabled() && FontMetricsUtil.isNumeric(antennaDelayField.getText())) {
         model.setSyncInterval(Integer.parseInt(antennaDelayField.getText()));
      }     
   }

   @Override
   public CommissioningModel3 getModel() {
      // Returns the same object as getSyncModel, typed as the general commissioning model.
      return getSyncModel();
   }
   
}
