/*
 * Builds and refreshes a Swing panel showing one alarm, adding auto-configuration report data when
 * the alarm is an AutoConfReport. buildPanel lays out a header, a fields sub-panel filled by
 * addFields, a header value label and an empty details sub-panel. update rebuilds the fields panel
 * from the report's extra fields, shows or hides two optional label/value pairs, refills the
 * details panel, then hands the alarm to the superclass; clear undoes this. fieldsPanel and
 * detailsPanel are only assigned in buildPanel, so it must run before update, clear or
 * clearFields. The static AutoConfReport.forceSource flag changes what the update methods show.
 */
package com.nokia.em.bts.common.view.alarm;

import com.nokia.em.bts.common.component.module.BorderShapes;
import com.nokia.em.bts.common.component.module.ModuleChecks;
import com.nokia.em.poseidon.frameworks.alarm.Alarm;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.alarmsview.ItemAccessor;
import com.nokia.em.poseidon.util.EqualityUtil;
import com.nokia.widgets.PanelStyles;
import com.nokia.widgets.labels.StatusLabel;
import com.nokia.widgets.labels.ValueLabel;
import com.nokia.widgets.layout.GridConstraints;

import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;

public class AlarmDetailsView extends ItemAccessor
{
  /**
   * The property constants tag the three panels with Boolean false as client properties; the key
   * constants are looked up through messages.
   */
  private static final String DETAILS_PANEL_PROPERTY = decode("");
  private static final String STATUS_HEADER_KEY = decode("");
  private static final String MAIN_PANEL_PROPERTY = decode("");
  private static final String FIELDS_PANEL_PROPERTY = decode("");
  private static final String DETAILS_HEADER_KEY = decode("");
  private static final String TRAILING_TEXT = decode("");
  private static final String DETAILS_TITLE_KEY = decode("");
  private static final String LEADING_LABEL_KEY = decode("");
  private static final String NAME_LABEL_KEY = decode("");
  private static final String TYPE_LABEL_KEY = decode("");
  private static final String FIRST_LABEL_KEY = decode("");
  private static final String SECOND_LABEL_KEY = decode("");
  /**
   * Translator for this class; it resolves every label key here, and also the raw field names in
   * updateDetails.
   */
  private static final Translator messages = TranslatorFactory.getInstance().forClass(AlarmDetailsView.class);
  
  public AlarmDetailsView() { super(null); }
  
  /**
   * Creates the root panel and assigns fieldsPanel, headerValue and detailsPanel, which update,
   * clear and clearFields use later.
   */
  protected javax.swing.JPanel buildPanel()
  {
    JPanel localJPanel1 = new JPanel();
    localJPanel1.setLayout(new GridBagLayout());
    GridConstraints localGridConstraints = new GridConstraints();
    localJPanel1.putClientProperty(MAIN_PANEL_PROPERTY, Boolean.valueOf(false));
    

    StatusLabel localStatusLabel = new StatusLabel();
    localStatusLabel.setLabelType(PanelStyles.LABEL_HEADER);
    localStatusLabel.setText(messages.translate(STATUS_HEADER_KEY));
    localGridConstraints.gridwidth = 1;
    localGridConstraints.gridheight = 1;
    // Because GridBagLayout only accepts GridBagConstraints, 18 and 0 are NORTHWEST and NONE: the
    // header keeps its natural size in the top-left of its cell.
    localGridConstraints.anchor = 18;
    localGridConstraints.fill = 0;
    localGridConstraints.insets = new Insets(12, 12, 12, 0);
    localJPanel1.add(localStatusLabel, localGridConstraints);
    

    // Must be assigned before addFields, because addLabel and addValueField add their components
    // to fieldsPanel.
    fieldsPanel = new JPanel();
    fieldsPanel.setLayout(new GridBagLayout());
    GridConstraints localGridConstraints2 = new GridConstraints();
    fieldsPanel.putClientProperty(FIELDS_PANEL_PROPERTY, Boolean.valueOf(false));
    addFields(localGridConstraints2);
    
    localGridConstraints.reset();
    localGridConstraints.insets = new Insets(0, 0, 0, 0);
    localJPanel1.add(fieldsPanel, localGridConstraints);
    
    StatusLabel localStatusLabel1 = new StatusLabel();
    localStatusLabel1.setLabelType(PanelStyles.LABEL_HEADER);
    localGridConstraints.insets = new Insets(12, 12, 0, 0);
    localGridConstraints.gridwidth = 2;
    localStatusLabel1.setText(messages.translate(DETAILS_HEADER_KEY));
    localGridConstraints.reset();
    localJPanel1.add(localStatusLabel1, localGridConstraints);
    

    // Its weightx of 1.0 is the only horizontal weight set in the root panel, so this column takes
    // the spare width.
    headerValue = new ValueLabel();
    headerValue.setAutoTooltipEnabled(true);
    localGridConstraints.reset();
    localGridConstraints.weightx = 1.0D;
    localGridConstraints.insets = new Insets(0, 12, 0, 12);
    localJPanel1.add(headerValue, localGridConstraints);
    

    localGridConstraints.insets = new Insets(0, 0, 0, 0);
    localGridConstraints.gridwidth = 2;
    localGridConstraints.reset();
    
    // Starts empty; updateDetails fills it for each report and clear empties it.
    detailsPanel = new JPanel();
    detailsPanel.setLayout(new GridBagLayout());
    detailsPanel.putClientProperty(DETAILS_PANEL_PROPERTY, Boolean.valueOf(false));
    localJPanel1.add(detailsPanel, localGridConstraints);
    
    return localJPanel1;
  }
  
  /**
   * Lays out the fixed rows of fieldsPanel in order: a leading label with nameValue, nameLabel
   * with typeValue, typeLabel with statusValue, then the two optional pairs. Each call creates new
   * firstLabel, firstValue, secondLabel and secondValue objects, so references kept from an
   * earlier call go stale once clearFields or updateExtraFields runs.
   */
  private void addFields(GridConstraints paramGridConstraints) {
    addLabel(messages.translate(LEADING_LABEL_KEY), paramGridConstraints);
    addValueField(nameValue, paramGridConstraints);
    // Uses the same constraints as addLabel but stays hidden until update receives an
    // AutoConfReport.
    nameLabel.setLabelType(PanelStyles.LABEL_BODY);
    nameLabel.setText(messages.translate(NAME_LABEL_KEY));
    nameLabel.setVisible(false);
    paramGridConstraints.reset();
    paramGridConstraints.weightx = 0.0D;
    paramGridConstraints.insets = new Insets(0, 12, 0, 0);
    fieldsPanel.add(nameLabel, paramGridConstraints);
    

    addValueField(typeValue, paramGridConstraints);
    typeLabel.setLabelType(PanelStyles.LABEL_BODY);
    typeLabel.setText(messages.translate(TYPE_LABEL_KEY));
    typeLabel.setVisible(false);
    paramGridConstraints.reset();
    paramGridConstraints.weightx = 0.0D;
    paramGridConstraints.insets = new Insets(0, 12, 0, 0);
    fieldsPanel.add(typeLabel, paramGridConstraints);
    

    addValueField(statusValue, paramGridConstraints);
    // The optional pairs start hidden; update or clear decides whether they show.
    firstLabel = addLabel(messages.translate(FIRST_LABEL_KEY), paramGridConstraints);
    firstValue = new ValueLabel();
    addValueField(firstValue, paramGridConstraints);
    firstLabel.setVisible(false);
    firstValue.setVisible(false);

    secondLabel = addLabel(messages.translate(SECOND_LABEL_KEY), paramGridConstraints);
    secondValue = new ValueLabel();
    addValueField(secondValue, paramGridConstraints);
    secondLabel.setVisible(false);
    secondValue.setVisible(false);
  }
  
  /**
   * Adds a body-style label with zero horizontal weight and a 12-pixel left inset, and returns it
   * so the caller can keep it and toggle it later.
   */
  private StatusLabel addLabel(String paramString, GridConstraints paramGridConstraints) {
    StatusLabel localStatusLabel = new StatusLabel();
    localStatusLabel.setLabelType(PanelStyles.LABEL_BODY);
    localStatusLabel.setText(paramString);
    paramGridConstraints.reset();
    paramGridConstraints.weightx = 0.0D;
    paramGridConstraints.insets = new Insets(0, 12, 0, 0);
    fieldsPanel.add(localStatusLabel, paramGridConstraints);
    return localStatusLabel;
  }
  
  /**
   * Puts the value in the next column after the preceding label. It takes the spare width (weightx
   * 1.0, fill 2 is HORIZONTAL), with a 5-pixel gap before it and a 12-pixel right margin.
   */
  private void addValueField(ValueLabel paramValueLabel, GridConstraints paramGridConstraints) {
    paramValueLabel.setAutoTooltipEnabled(true);
    paramGridConstraints.nextColumn();
    paramGridConstraints.weightx = 1.0D;
    paramGridConstraints.fill = 2;
    paramGridConstraints.insets = new Insets(0, 5, 0, 12);
    fieldsPanel.add(paramValueLabel, paramGridConstraints);
  }
  
















  /**
   * Rebuilds detailsPanel for a report. The cast throws ClassCastException for any other Alarm,
   * which is why update only calls it after an instanceof check.
   */
  protected void updateDetails(Alarm paramAlarm)
  {
    // forceSource is read once here, so a change during the call has no effect until the next
    // call.
    boolean bool = AutoConfReport.forceSource;
    
    // Cleared first so old rows never linger, including when the report has no content and the
    // method returns early.
    detailsPanel.removeAll();
    AutoConfReport localAutoConfReport = (AutoConfReport)paramAlarm;
    if (!localAutoConfReport.hasContent()) {
      return;
    }
    GridConstraints localGridConstraints = new GridConstraints();
    localGridConstraints.gridheight = 1;
    localGridConstraints.anchor = 18;
    localGridConstraints.fill = 0;
    titleLabel = StatusLabel.create(messages.translate(DETAILS_TITLE_KEY));
    localGridConstraints.insets = new Insets(12, 12, 0, 0);
    localGridConstraints.gridwidth = 2;
    detailsPanel.add(titleLabel, localGridConstraints);
    
    // A non-null full text takes precedence: it is shown as one wrapped label and the per-field
    // rows are skipped.
    String str1 = localAutoConfReport.getFullText();
    if (str1 != null) {
      StatusLabel localStatusLabel1 = StatusLabel.createWrapped(EqualityUtil.truncate(str1, 50));
      localGridConstraints.reset();
      localGridConstraints.weightx = 1.0D;
      localGridConstraints.insets = new Insets(0, 12, 0, 12);
      detailsPanel.add(localStatusLabel1, localGridConstraints);
      return;
    }
    
    for (String str2 : localAutoConfReport.getFieldNames()) {
      String str3 = localAutoConfReport.getFieldValue(str2);
      // Fields with null values are skipped, and so are attributes ModuleChecks marks hidden
      // unless forceSource is set. For example, with fields a=null, b="x" and c="", a adds
      // nothing, b adds three labels and c adds two.
      if ((str3 != null) && 
      
        (!ModuleChecks.isHiddenAttribute(str2, str3) || (bool)))
      {
        // The field name is used as a translation key for the label text, while the label's
        // component name stays the untranslated field name.
        Object localObject2 = StatusLabel.createPlain(messages.translate(str2) + "");
        ((StatusLabel)localObject2).setName(str2);
        localGridConstraints.reset();
        localGridConstraints.gridwidth = 1;
        localGridConstraints.weightx = 0.0D;
        localGridConstraints.fill = 0;
        localGridConstraints.insets = new Insets(0, 12, 2, 0);
        detailsPanel.add((java.awt.Component)localObject2, localGridConstraints);
        localGridConstraints.nextColumn();
        localGridConstraints.gridwidth = 1;
        localGridConstraints.weightx = 1.0D;
        localGridConstraints.fill = 2;
        localGridConstraints.insets = new Insets(0, 12, 2, 0);
        StatusLabel localStatusLabel2 = StatusLabel.createWrapped(EqualityUtil.truncate(str3, 50));
        detailsPanel.add(localStatusLabel2, localGridConstraints);
        
        // str3 is already known to be non-null here, so only the empty check decides whether the
        // trailing label is added.
        if ((str3 != null) && !"".equals(str3)) {
          localGridConstraints.nextColumn();
          localGridConstraints.gridwidth = 1;
          localGridConstraints.weightx = 1.0D;
          localGridConstraints.fill = 2;
          localGridConstraints.insets = new Insets(0, 7, 2, 0);
          StatusLabel localStatusLabel3 = StatusLabel.createWrapped(TRAILING_TEXT);
          detailsPanel.add(localStatusLabel3, localGridConstraints);
        }
        
        // With forceSource set, only the first field that passes the filter is shown.
        if (bool) {
          break;
        }
      }
    }
  }
  
  /**
   * Rebuilds fieldsPanel: it re-adds the fixed rows, then adds one label/value row per extra-field
   * map entry in the map's iteration order, using the key as the label and the value as the value
   * text. With no extra fields only the fixed rows remain; with forceSource set only the first
   * entry is added.
   */
  protected void updateExtraFields(Alarm paramAlarm) {
    boolean bool = AutoConfReport.forceSource;
    GridConstraints localGridConstraints = new GridConstraints();
    // removeAll must come before addFields; otherwise the fixed rows would be added a second time.
    fieldsPanel.removeAll();
    addFields(localGridConstraints);
    AutoConfReport localAutoConfReport = (AutoConfReport)paramAlarm;
    if (!localAutoConfReport.hasExtraFields()) {
      return;
    }
    Map localMap = localAutoConfReport.getExtraFields();
    Iterator localIterator = localMap.keySet().iterator();
    
    while (localIterator.hasNext()) {
      String str1 = (String)localIterator.next();
      String str2 = (String)localMap.get(str1);
      
      StatusLabel localStatusLabel = new StatusLabel();
      localStatusLabel.setLabelType(PanelStyles.LABEL_BODY);
      // Concatenation turns a null key into the text "null" instead of passing null to setText.
      localStatusLabel.setText(str1 + "");
      localStatusLabel.setVisible(true);
      
      localGridConstraints.reset();
      localGridConstraints.weightx = 0.0D;
      localGridConstraints.fill = 0;
      localGridConstraints.insets = new Insets(0, 12, 0, 0);
      fieldsPanel.add(localStatusLabel, localGridConstraints);
      
      ValueLabel localValueLabel = new ValueLabel();
      localValueLabel.setText(str2);
      localValueLabel.setAutoTooltipEnabled(true);
      localValueLabel.setVisible(true);
      
      localGridConstraints.nextColumn();
      localGridConstraints.weightx = 1.0D;
      localGridConstraints.fill = 2;
      localGridConstraints.insets = new Insets(0, 5, 0, 12);
      fieldsPanel.add(localValueLabel, localGridConstraints);
      
      if (bool) {
        return;
      }
    }
  }
  
  /**
   * Same reset as the start of updateExtraFields: only the fixed rows remain, with new, hidden
   * optional pairs.
   */
  protected void clearFields()
  {
    GridConstraints localGridConstraints = new GridConstraints();
    fieldsPanel.removeAll();
    addFields(localGridConstraints);
  }
  
  /**
   * Any alarm that is not an AutoConfReport goes straight to the superclass. The superclass update
   * always runs last.
   */
  @Override
  public void update(Alarm paramAlarm) {
    boolean bool = AutoConfReport.forceSource;
    
    if ((paramAlarm instanceof AutoConfReport)) {
      // Runs first because addFields replaces the optional pair components, and the setLabelPair
      // calls below must act on the new ones.
      updateExtraFields(paramAlarm);
      nameLabel.setVisible(true);
      typeLabel.setVisible(true);
      

      String str1 = ((AutoConfReport)paramAlarm).getMobileStationIdentifier();
      String str2 = ((AutoConfReport)paramAlarm).getServiceIdentifier();
      
      // A non-empty identifier (as judged by BorderShapes.isEmpty) hides its pair with empty text,
      // and the pair is shown with the identifier only when forceSource is set. An empty
      // identifier shows the pair holding that value.
      if (!BorderShapes.isEmpty(str1)) {
        setLabelPair(firstLabel, firstValue, "", false);
        if (bool)
          setLabelPair(firstLabel, firstValue, str1, true);
      } else {
        setLabelPair(firstLabel, firstValue, str1, true);
      }
      if (!BorderShapes.isEmpty(str2)) {
        setLabelPair(secondLabel, secondValue, "", false);
        if (bool)
          setLabelPair(secondLabel, secondValue, str2, true);
      } else {
        setLabelPair(secondLabel, secondValue, str2, true);
      }
      // Runs after the fields are set, so the details panel is refilled last in this branch.
      updateDetails(paramAlarm);
    }
    
    super.update(paramAlarm);
  }
  
  /**
   * Hides the current optional pairs, then clearFields replaces them with new pairs that also
   * start hidden.
   */
  @Override
  public void clear() {
    setLabelPair(firstLabel, firstValue, "", false);
    setLabelPair(secondLabel, secondValue, "", false);
    detailsPanel.removeAll();
    clearFields();
    super.clear();
  }
  
  /**
   * The label and its value are always shown or hidden together; only the value text changes, and
   * the label text stays as addFields set it.
   */
  private void setLabelPair(StatusLabel paramStatusLabel, ValueLabel paramValueLabel, String paramString, boolean paramBoolean) {
    paramStatusLabel.setVisible(paramBoolean);
    paramValueLabel.setVisible(paramBoolean);
    paramValueLabel.setText(paramString);
  }
  
  // Text constants are stored scrambled; each character is XOR-ed with a five-value key.
  private static String decode(String paramString) {
    int[] arrayOfInt = { 48, 49, 54, 77, 87 };
    char[] arrayOfChar = paramString.toCharArray();
    for (int i = 0; i < arrayOfChar.length; i++) {
      arrayOfChar[i] = (char)(arrayOfChar[i] ^ arrayOfInt[i % 5]);
    }
    // intern() returns the pooled instance, so equal constants share one String object.
    return new String(arrayOfChar).intern();
  }
  
  /**
   * The optional pairs are replaced on every addFields call and toggled by update and clear.
   */
  protected StatusLabel firstLabel;
  
  protected ValueLabel firstValue;
  
  protected StatusLabel secondLabel;
  protected ValueLabel secondValue;
  /**
   * Both panels are null until buildPanel runs.
   */
  protected JPanel detailsPanel;
  protected JPanel fieldsPanel;
}
