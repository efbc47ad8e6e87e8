/*
 * Shows one alarm as a Swing form made of a title, a grid of label/value rows, a section title
 * with one value label, and a details area. createPanel builds the whole layout once. showAlarm
 * then rebuilds the field rows through updateFields, decides whether the status row is shown, and
 * rebuilds the details area through updateDetails. clear and resetFields return the field grid to
 * its fixed rows with no alarm data. The static flag AlarmRecord.initialUpdate and the counter
 * ScfUpdateState.updateCount are shared with other classes: they limit how many rows are drawn and
 * are toggled on each field update.
 */
package com.nokia.em.bts.common.view.alarm;

import com.nokia.em.bts.common.component.module.AlarmUtils;
import com.nokia.em.bts.common.component.module.ColorPalette;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.frameworks.alarm.AlarmInfo;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.services.alarmsview.AlarmsViewBase;
import com.nokia.em.poseidon.util.NumericChecker;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.labels.TooltipLabel;
import com.nokia.widgets.layout.GridBagConfig;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;

/**
 * Displays a {@link AlarmRecord} in a panel format. 
 */ 
public class AlarmDetailPanel extends AlarmsViewBase {
  /**
   * One bundle is shared by all instances; every label text is looked up in it by a key from the
   * strings table, or by a detail key in updateDetails.
   */
  private static final MessageBundle messages = MessageBundleFactory.getInstance().getBundle(AlarmDetailPanel.class);

  /**
   * Label for the status row. It is rebuilt hidden by createPanel, updateFields and resetFields,
   * and only showAlarm makes it visible.
   */
  protected FormLabel statusLabel;
  /**
   * Holds the alarm state text beside statusLabel; it is shown and hidden together with
   * statusLabel.
   */
  protected TooltipLabel valueLabel;  
  /**
   * Starts empty. It is cleared and refilled on every updateDetails call and emptied by clear.
   */
  protected JPanel detailsPanel;
  /**
   * Grid of label/value rows. createPanel, updateFields and resetFields each remove its children
   * and rebuild them.
   */
  protected JPanel fieldsPanel;
  
  /**
   * Table of 19 bundle keys and texts, each read once by index: 0–3 by updateFields, 4–12 by
   * createPanel, 13–16 by resetFields, 17 for the note label and 18 for the details header.
   */
  private static final String strings[];
  static {
    // The result array is sized to the 19 entries of encoded; adding an entry without growing it
    // would throw ArrayIndexOutOfBoundsException.
    String s[] = new String[19];
    String encoded[] = {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", ""
    };
    /* Reverse the XOR obfuscation of the string constants. */
    for (int i = 0; i < encoded.length; i++) {
      // Each character is XORed with one of five key characters chosen by its position, so the key
      // repeats every five characters.
      char ac[] = encoded[i].toCharArray();
      for (int j = 0; j < ac.length; j++) {
        char c1;
        // The position modulo 5 picks the key character; for example j = 7 gives 7 % 5 = 2, which
        // selects the third case.
        switch (j % 5) {
          case 0:
            c1 = 'x';
            break;
          case 1:
            c1 = '\007';
            break;
          case 2:
            c1 = '|';
            break;
          case 3:
            c1 = '}';
            break;
          default:
            c1 = '6';
            break;
        }
        ac[j] = (char) (ac[j] ^ c1);
      }
      // Interning makes equal decoded strings share one instance.
      s[i] = (new String(ac)).intern();
    }
    strings = s;
  }
  
  /**
   * The base view gets null as its constructor argument.
   */
  public AlarmDetailPanel() {
    super(null);
  }

  /**
   * Builds the outer grid top to bottom: title, the nested fieldsPanel, a two-column section
   * title, fourthValueLabel, and an empty detailsPanel. The status row and the name labels start
   * hidden until showAlarm decides what to show.
   */
  protected JPanel createPanel() {
    // The flag is read once at entry, so the count update at the end uses the value seen when
    // building began.
    boolean isInitialUpdate = AlarmRecord.initialUpdate;
      
    JPanel panel = new JPanel();

    /* Initialize the Layout. */
    panel.setLayout(new GridBagLayout());
    GridBagConfig constraints = new GridBagConfig();
    panel.putClientProperty(strings[6], false);
    
    FormLabel titleLabel = new com.nokia.widgets.labels.FormLabel();
    titleLabel.setLabelType(LabelType.TITLE);
    titleLabel.setText(messages.getString(strings[7]));
    
    // The title sits alone in its cell, anchored top-left with no stretching.
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new java.awt.Insets(12,12,12,0);
    
    panel.add(titleLabel, constraints);
    
    fieldsPanel = new JPanel();
    fieldsPanel.setLayout(new GridBagLayout());
    GridBagConfig fieldConstraints = new GridBagConfig();
    fieldsPanel.putClientProperty(strings[4], false);

    FormLabel firstFieldLabel = new com.nokia.widgets.labels.FormLabel();
    firstFieldLabel.setLabelType(LabelType.FIELD);
    firstFieldLabel.setText(messages.getString(strings[12]));
    
    // Each field row uses the same pattern: a label column with weight 0 and no fill, then a value
    // column with weight 1 and horizontal fill, so only the values take up extra width.
    fieldConstraints.nextRow();
    fieldConstraints.weightx = 0.0F;
    fieldConstraints.insets = new java.awt.Insets(0,12,0,0);
    
    fieldsPanel.add(firstFieldLabel, fieldConstraints);

    firstValueLabel = new TooltipLabel();
    firstValueLabel.setAutoTooltipEnabled(true);
    
    fieldConstraints.nextColumn();
    fieldConstraints.weightx = 1.0F;
    fieldConstraints.fill = GridBagConstraints.HORIZONTAL;
    fieldConstraints.insets = new java.awt.Insets(0,5,0,12);
    
    fieldsPanel.add(firstValueLabel, fieldConstraints);

    // firstNameLabel is only configured here, not created. It stays hidden until showAlarm makes
    // it visible.
    firstNameLabel.setLabelType(LabelType.FIELD);
    firstNameLabel.setText(messages.getString(strings[10]));
    firstNameLabel.setVisible(false);
    
    fieldConstraints.nextRow();
    fieldConstraints.weightx = 0.0F;
    fieldConstraints.fill = GridBagConstraints.NONE;
    fieldConstraints.insets = new java.awt.Insets(0,12,0,0);
    
    fieldsPanel.add(firstNameLabel, fieldConstraints);

    secondValueLabel = new TooltipLabel();
    secondValueLabel.setAutoTooltipEnabled(true);
    
    fieldConstraints.nextColumn();
    fieldConstraints.weightx = 1.0F;
    fieldConstraints.fill = GridBagConstraints.HORIZONTAL;
    fieldConstraints.insets = new java.awt.Insets(0,5,0,12);
    
    fieldsPanel.add(secondValueLabel, fieldConstraints);

    secondNameLabel.setLabelType(LabelType.FIELD);
    secondNameLabel.setText(messages.getString(strings[5]));
    secondNameLabel.setVisible(false);
    
    fieldConstraints.nextRow();
    fieldConstraints.weightx = 0.0F;
    fieldConstraints.fill = GridBagConstraints.NONE;
    fieldConstraints.insets = new java.awt.Insets(0,12,0,0);
    
    fieldsPanel.add(secondNameLabel, fieldConstraints);

    thirdValueLabel = new TooltipLabel();
    thirdValueLabel.setAutoTooltipEnabled(true);
    
    fieldConstraints.nextColumn();
    fieldConstraints.weightx = 1.0F;
    fieldConstraints.fill = GridBagConstraints.HORIZONTAL;
    fieldConstraints.insets = new java.awt.Insets(0,5,0,12);
    
    fieldsPanel.add(thirdValueLabel, fieldConstraints);
    
    statusLabel = new com.nokia.widgets.labels.FormLabel();
    statusLabel.setLabelType(LabelType.FIELD);
    statusLabel.setText(messages.getString(strings[9]));
    // The status row starts hidden. showAlarm shows it when the alarm state qualifies.
    statusLabel.setVisible(false);
    
    fieldConstraints.nextRow();
    fieldConstraints.weightx = 0.0F;
    fieldConstraints.fill = GridBagConstraints.NONE;
    fieldConstraints.insets = new java.awt.Insets(0,12,0,0);
    
    fieldsPanel.add(statusLabel, fieldConstraints);
    
    valueLabel = new TooltipLabel();
    valueLabel.setAutoTooltipEnabled(true);
    valueLabel.setVisible(false);     
    
    fieldConstraints.nextColumn();
    fieldConstraints.weightx = 1.0F;
    fieldConstraints.fill = GridBagConstraints.HORIZONTAL;
    fieldConstraints.insets = new java.awt.Insets(0,5,0,12);
    
    fieldsPanel.add(valueLabel, fieldConstraints);

    // The zero insets leave spacing to the rows inside fieldsPanel, which carry their own insets.
    constraints.nextRow();
    constraints.insets = new java.awt.Insets(0,0,0,0);
    
    panel.add(fieldsPanel, constraints);
    
    FormLabel sectionLabel = new FormLabel();
    sectionLabel.setLabelType(LabelType.TITLE);

    constraints.insets = new java.awt.Insets(12,12,0,0);
    // From here on, rows span both columns of the outer grid.
    constraints.gridwidth = 2;
    sectionLabel.setText(messages.getString(strings[8]));
    
    constraints.nextRow();
    panel.add(sectionLabel, constraints);
    
    fourthValueLabel = new TooltipLabel();
    fourthValueLabel.setAutoTooltipEnabled(true);
    
    // The value label gets weight 1 so it stretches across the panel width.
    constraints.nextRow();
    constraints.weightx = 1.0F;
    constraints.insets = new java.awt.Insets(0,12,0,12);
    
    panel.add(fourthValueLabel, constraints);

    /* Add Details Panel*/
    constraints.insets = new java.awt.Insets(0,0,0,0);    
    
    constraints.gridwidth = 2;
    constraints.nextRow();

    detailsPanel = new JPanel();
    detailsPanel.setLayout(new GridBagLayout());
    // The details panel is added empty; updateDetails fills it per alarm.
    detailsPanel.putClientProperty(strings[11], false);

    panel.add(detailsPanel, constraints);
    
    // The shared counter is raised only when building during an initial update. updateFields
    // toggles the flag only once this counter is non-zero.
    if(isInitialUpdate)
      ScfUpdateState.updateCount++;
    return panel;
  }

  /* Method to dynamically update the details panel. */
  protected void updateDetails(AlarmInfo alarm) {
    // Rebuilds detailsPanel for one alarm. The header is followed either by the extra info text
    // alone or by one key/value row per detail. During an initial update at most one detail row is
    // added.
    boolean isInitialUpdate = AlarmRecord.initialUpdate;
      
    // Old rows are removed before the hasDetails check, so an alarm without details leaves the
    // area empty instead of showing the previous alarm.
    detailsPanel.removeAll();
    // The cast throws ClassCastException for other AlarmInfo types. showAlarm calls this only
    // after an instanceof check.
    final AlarmRecord rec = (AlarmRecord) alarm;

    /* Check to see if we have details. */
    if(!rec.hasDetails())
      return;

    GridBagConfig constraints = new GridBagConfig();
    constraints.gridheight = 1;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    constraints.fill = GridBagConstraints.NONE;
    
    /* Add Details Title*/
    headerLabel = FormLabel.createTitle(messages.getString(strings[18]));
    constraints.insets = new java.awt.Insets(12,12,0,0);
    constraints.gridwidth = 2;
    
    detailsPanel.add(headerLabel, constraints);
    
    //First see if there is extra text.. if so use that!
    String extra = rec.getExtraInfo();
    // Non-null extra info replaces all detail rows and is shown cut down by limitLength to at most
    // 50 characters.
    if(extra != null) {
    	FormLabel info = FormLabel.createValue(NumericChecker.limitLength(extra, 50));
        constraints.nextRow();
        constraints.weightx = 1.0F;
        constraints.insets = new java.awt.Insets(0,12,0,12);
        
        detailsPanel.add(info, constraints);

    } else {
    	
    	//Add each detail entry
	    Set<String> keys = rec.getDetailKeys();
	    // Rows appear in the iteration order of the set returned by getDetailKeys.
	    for(String key: keys) {
		  
	      String keyValue = rec.getDetail(key);
		  
		  // Keys with null values produce no row.
		  if(keyValue == null)
		    continue;
		  
		  // Entries that AlarmUtils.isPair accepts are skipped, except during an initial update.
		  if(AlarmUtils.isPair(key, keyValue) && !isInitialUpdate)
		    continue;
		  
		  // The key itself is the bundle key. Concatenating "" turns a null result into the text
		  // "null".
		  FormLabel keyLabel = FormLabel.createKey(messages.getString(key) + "");
		  keyLabel.setName(key);
		  constraints.nextRow();
		  constraints.gridwidth = 1;
		  constraints.weightx = 0.0F;
		  constraints.fill = GridBagConstraints.NONE;
		  constraints.insets = new java.awt.Insets(0,12,2,0);
		  
		  detailsPanel.add(keyLabel, constraints);
		  
		  // The value column stretches, and each value is limited to 50 characters.
		  constraints.nextColumn();
		  constraints.gridwidth = 1;
		  constraints.weightx = 1.0F;
		  constraints.fill = GridBagConstraints.HORIZONTAL;
		  constraints.insets = new java.awt.Insets(0,12,2,0);
		  
		  FormLabel valueLabel = FormLabel.createValue(NumericChecker.limitLength(keyValue, 50));
		  detailsPanel.add(valueLabel, constraints);
		  
		  // Null values were already skipped above, so only the empty-string test matters here. A
		  // third column holding the note text is added for every non-empty value.
		  if(keyValue != null && !"".equals(keyValue)) {
    
		    constraints.nextColumn();
		    constraints.gridwidth = 1;
		    constraints.weightx = 1.0F;
		    constraints.fill = GridBagConstraints.HORIZONTAL;
		    constraints.insets = new java.awt.Insets(0,7,2,0);
		    
		    FormLabel noteLabel = FormLabel.createValue(strings[17]);
		    detailsPanel.add(noteLabel, constraints);
		  }
		  // During an initial update the loop stops after the first row it adds.
		  if(isInitialUpdate)
		    break;
	    }  	
    }
  }

  /**
   * Rebuilds the fixed rows of fieldsPanel, with the status row and name labels hidden, then
   * appends one row per alarm field. It ends by toggling the shared initial-update flag.
   */
  protected void updateFields(AlarmInfo alarm) {
    boolean isInitialUpdate = AlarmRecord.initialUpdate;
    GridBagConfig constraints = new GridBagConfig();
    fieldsPanel.removeAll();
    
    FormLabel firstFieldLabel = new com.nokia.widgets.labels.FormLabel();
    firstFieldLabel.setLabelType(LabelType.FIELD);
    firstFieldLabel.setText(messages.getString(strings[3]));
    
    constraints.nextRow();
    constraints.weightx = 0.0F;
    constraints.insets = new java.awt.Insets(0,12,0,0);
    
    fieldsPanel.add(firstFieldLabel, constraints);

    firstValueLabel = new TooltipLabel();
    firstValueLabel.setAutoTooltipEnabled(true);
    
    constraints.nextColumn();
    constraints.weightx = 1.0F;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.insets = new java.awt.Insets(0,5,0,12);
    
    fieldsPanel.add(firstValueLabel, constraints);

    firstNameLabel.setLabelType(LabelType.FIELD);
    firstNameLabel.setText(messages.getString(strings[2]));
    firstNameLabel.setVisible(false);
    
    constraints.nextRow();
    constraints.weightx = 0.0F;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new java.awt.Insets(0,12,0,0);
    
    fieldsPanel.add(firstNameLabel, constraints);

    secondValueLabel = new TooltipLabel();
    secondValueLabel.setAutoTooltipEnabled(true);
    
    constraints.nextColumn();
    constraints.weightx = 1.0F;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.insets = new java.awt.Insets(0,5,0,12);
    
    fieldsPanel.add(secondValueLabel, constraints);

    secondNameLabel.setLabelType(LabelType.FIELD);
    secondNameLabel.setText(messages.getString(strings[1]));
    secondNameLabel.setVisible(false);
    
    constraints.nextRow();
    constraints.weightx = 0.0F;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new java.awt.Insets(0,12,0,0);
    
    fieldsPanel.add(secondNameLabel, constraints);

    thirdValueLabel = new TooltipLabel();
    thirdValueLabel.setAutoTooltipEnabled(true);
    
    constraints.nextColumn();
    constraints.weightx = 1.0F;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.insets = new java.awt.Insets(0,5,0,12);
    
    fieldsPanel.add(thirdValueLabel, constraints);
    
    statusLabel = new com.nokia.widgets.labels.FormLabel();
    statusLabel.setLabelType(LabelType.FIELD);
    statusLabel.setText(messages.getString(strings[0]));
    statusLabel.setVisible(false);
    
    constraints.nextRow();
    constraints.weightx = 0.0F;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new java.awt.Insets(0,12,0,0);
    
    fieldsPanel.add(statusLabel, constraints);
    
    valueLabel = new TooltipLabel();
    valueLabel.setAutoTooltipEnabled(true);
    valueLabel.setVisible(false);     
    
    constraints.nextColumn();
    constraints.weightx = 1.0F;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.insets = new java.awt.Insets(0,5,0,12);
    
    fieldsPanel.add(valueLabel, constraints);

    // The fixed rows are already rebuilt at this point, so an alarm without fields still leaves a
    // fresh, empty grid.
    final AlarmRecord rec = (AlarmRecord) alarm;

    /* Check to see if we have fields. */
    if(!rec.hasFields())
      return;

    Map<String, String> fields = rec.getFields();
    // Field keys are shown as raw text, not looked up in the bundle, in the key order of the
    // returned map.
    for(String key: fields.keySet()) {
      String keyValue = fields.get(key);
      FormLabel keyLabel = new FormLabel();
      keyLabel.setLabelType(LabelType.FIELD);
      keyLabel.setText(key + "");
      keyLabel.setVisible(true);
      
      constraints.nextRow();
      constraints.weightx = 0.0F;
      constraints.fill = GridBagConstraints.NONE;
      constraints.insets = new java.awt.Insets(0,12,0,0);
      
      fieldsPanel.add(keyLabel, constraints); 
      
      TooltipLabel valLabel = new TooltipLabel();
      valLabel.setText(keyValue);
      valLabel.setAutoTooltipEnabled(true);
      valLabel.setVisible(true);
      
      constraints.nextColumn();
      constraints.weightx = 1.0F;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.insets = new java.awt.Insets(0,5,0,12);
      
      fieldsPanel.add(valLabel, constraints);
      
      // During an initial update only the first field row is added.
      if(isInitialUpdate) {
        break;
      }
    }

    // The flag is inverted only once createPanel has counted at least one update. For example,
    // true with updateCount 1 becomes false; with updateCount 0 it stays true.
    if(ScfUpdateState.updateCount != 0)
      AlarmRecord.initialUpdate = !isInitialUpdate;
  }   

  /**
   * Rebuilds only the fixed rows of fieldsPanel, using the label keys at indices 13–16, with the
   * status row and name labels hidden. No alarm data is added.
   */
  protected void resetFields() {
    /* Initialize the Layout. */
    GridBagConfig constraints = new GridBagConfig();
    fieldsPanel.removeAll();
    
    FormLabel firstFieldLabel = new com.nokia.widgets.labels.FormLabel();
    firstFieldLabel.setLabelType(LabelType.FIELD);
    firstFieldLabel.setText(messages.getString(strings[16]));
    
    constraints.nextRow();
    constraints.weightx = 0.0F;
    constraints.insets = new java.awt.Insets(0,12,0,0);
    
    fieldsPanel.add(firstFieldLabel, constraints);

    firstValueLabel = new TooltipLabel();
    firstValueLabel.setAutoTooltipEnabled(true);
    
    constraints.nextColumn();
    constraints.weightx = 1.0F;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.insets = new java.awt.Insets(0,5,0,12);
    
    fieldsPanel.add(firstValueLabel, constraints);
    
    firstNameLabel.setLabelType(LabelType.FIELD);
    firstNameLabel.setText(messages.getString(strings[14]));
    firstNameLabel.setVisible(false);
    
    constraints.nextRow();
    constraints.weightx = 0.0F;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new java.awt.Insets(0,12,0,0);
    
    fieldsPanel.add(firstNameLabel, constraints);

    secondValueLabel = new TooltipLabel();
    secondValueLabel.setAutoTooltipEnabled(true);
    
    constraints.nextColumn();
    constraints.weightx = 1.0F;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.insets = new java.awt.Insets(0,5,0,12);
    
    fieldsPanel.add(secondValueLabel, constraints);

    secondNameLabel.setLabelType(LabelType.FIELD);
    secondNameLabel.setText(messages.getString(strings[15]));
    secondNameLabel.setVisible(false);
    
    constraints.nextRow();
    constraints.weightx = 0.0F;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new java.awt.Insets(0,12,0,0);
    
    fieldsPanel.add(secondNameLabel, constraints);

    thirdValueLabel = new TooltipLabel();
    thirdValueLabel.setAutoTooltipEnabled(true);
    
    constraints.nextColumn();
    constraints.weightx = 1.0F;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.insets = new java.awt.Insets(0,5,0,12);
    
    fieldsPanel.add(thirdValueLabel, constraints);
    
    statusLabel = new com.nokia.widgets.labels.FormLabel();
    statusLabel.setLabelType(LabelType.FIELD);
    statusLabel.setText(messages.getString(strings[13]));
    statusLabel.setVisible(false);
    
    constraints.nextRow();
    constraints.weightx = 0.0F;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new java.awt.Insets(0,12,0,0);
    
    fieldsPanel.add(statusLabel, constraints);
    
    valueLabel = new TooltipLabel();
    valueLabel.setAutoTooltipEnabled(true);
    valueLabel.setVisible(false);     
    
    constraints.nextColumn();
    constraints.weightx = 1.0F;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.insets = new java.awt.Insets(0,5,0,12);
    
    fieldsPanel.add(valueLabel, constraints);
  }
  
  @Override
  public void showAlarm(AlarmInfo alarm) {
    // Only AlarmRecord instances update this panel. Other alarms go straight to the base class.
    if(alarm instanceof AlarmRecord) {
      // updateFields runs first and may invert AlarmRecord.initialUpdate, so the flag read below
      // and in updateDetails is the value after that toggle.
      updateFields(alarm);

      // The name labels are shown every time; the rebuilt grid had left them hidden.
      firstNameLabel.setVisible(true);
      secondNameLabel.setVisible(true);
      
      String state = ((AlarmRecord)alarm).getState();
      // A state with a palette color always shows the status row. Any other state first clears and
      // hides the row, then shows it only while the initial-update flag is set.
      if(!ColorPalette.hasColor(state)) {
        statusLabel.setVisible(false);
        valueLabel.setVisible(false);
        valueLabel.setText("");
      
        if(AlarmRecord.initialUpdate) {        
          statusLabel.setVisible(true);
          valueLabel.setVisible(true);
          valueLabel.setText(state);
        }
      } else {
        statusLabel.setVisible(true);
        valueLabel.setVisible(true);
        valueLabel.setText(state);
      }

      // Details are rebuilt after the fields, so they use the same flag value set by updateFields.
      updateDetails(alarm);
    }

    // The base class is told about every alarm, including those that are not AlarmRecord
    // instances.
    super.showAlarm(alarm);
  }

  @Override
  public void clear() {
    // Hides and empties the status row and the details area, rebuilds the fixed field rows, and
    // then lets the base class clear its own state.
    statusLabel.setVisible(false);
    valueLabel.setVisible(false);
    valueLabel.setText("");
    detailsPanel.removeAll();
    resetFields();   
    super.clear();
  }
}
