/*
 * Builds and fills a two-part alarm details view: a grid of labelled attribute rows (source name,
 * specific, second specific, cause, detail, then any additional attributes) and a free-text
 * section below the alarm message. The update methods work on attributesPanel and textPanel, which
 * only buildPanel creates, so buildPanel must have run before showAlarm or clear. showAlarm
 * rebuilds the attribute grid, then sets the cause and detail rows, then rebuilds the text
 * section, and finally passes the entry to the superclass. The static
 * BtsAlarmEntry.showEmptyValues flag changes several of these steps: empty cause and detail rows
 * stay visible, and the attribute and text loops stop after their first row.
 */
package com.nokia.em.bts.common.view.alarm;

import com.nokia.em.bts.common.component.module.AlarmUtil;
import com.nokia.em.bts.common.component.module.LayoutUtil;
import com.nokia.em.poseidon.frameworks.alarm.AlarmEntry;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.alarmsview.AbstractAlarmDetailsView;
import com.nokia.em.poseidon.util.NumberUtil;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.labels.IconLabel;
import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.layout.GridConstraints;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;

public class AlarmDetailPanel extends AbstractAlarmDetailsView {
    private static final Translator translator;

    protected LabelWidget causeLabel;
    protected IconLabel causeValue;
    protected LabelWidget detailLabel;
    protected IconLabel detailValue;
    protected JPanel textPanel;
    protected JPanel attributesPanel;

    /**
     * Lookup table of UI strings, built once in the static block and indexed by position in
     * buildPanel, addCauseRows and updateText.
     */
    private static final String[] strings;

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            // Each entry is decoded independently, so decoded[i] always corresponds to encoded[i]
            // and the array keeps its length of twelve.
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
        // One translator for the whole class, shared by every instance and used for all headings,
        // row labels and text-key captions.
        translator = TranslatorFactory.getInstance().getTranslator(AlarmDetailPanel.class);
    }

    /**
     * XORs every character with a repeating five-value key; the first
     * character is always processed.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            // The key repeats with period five, so the character at index 7 uses 7 % 5 = 2 and is
            // XORed with 21.
            switch (index % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        // Interning lets equal decoded strings share a single instance.
        return new String(chars).intern();
    }

    public AlarmDetailPanel() {
        super(null);
    }

    /**
     * Stacks five rows in one GridBagLayout: the attributes heading, the attributes sub-panel, the
     * message heading, the message value and the text sub-panel.
     */
    protected JPanel buildPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        
        GridConstraints constraints = new GridConstraints();
               
        panel.putClientProperty(strings[3], false);
        

        LabelWidget attributesHeading = new LabelWidget();
        attributesHeading.setLabelType(LabelType.HEADER);
        attributesHeading.setText(translator.translate(strings[1]));
        
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(12, 12, 12, 0);
        panel.add(attributesHeading, constraints);
        

        // Kept in a field because updateAttributes and clearAttributes empty and refill it on
        // every alarm.
        attributesPanel = new JPanel();
        attributesPanel.setLayout(new GridBagLayout());
        GridConstraints attributesConstraints = 
                new GridConstraints();
                
        attributesPanel.putClientProperty(strings[2], false);
                
        // Fills the sub-panel with the fixed rows once here, so the grid has its rows before any
        // alarm is shown.
        addCauseRows(attributesConstraints);
        

        // Insets are reset to zero so the nested panel lines up with its own 12-pixel row insets
        // and the margin is not applied twice.
        constraints.nextRow();
        constraints.insets = new Insets(0, 0, 0, 0);
        panel.add(attributesPanel, constraints);
        

        LabelWidget alarmMessageLabel = new LabelWidget();
        alarmMessageLabel.setLabelType(LabelType.HEADER);

        constraints.insets = new Insets(12, 12, 0, 0);
        constraints.gridwidth = 2;
        alarmMessageLabel.setText(translator.translate(strings[0]));
        
        constraints.nextRow();
        panel.add(alarmMessageLabel, constraints);
        

        // messageValue is assigned here rather than declared in this class, so the superclass can
        // fill it in.
        messageValue = new IconLabel();
        messageValue.setAutoTooltipEnabled(true);
        
        constraints.nextRow();
        constraints.weightx = 1.0;
        constraints.insets = new Insets(0, 12, 0, 12);
        panel.add(messageValue, constraints);
        

        // gridwidth 2 and the weightx of 1.0 carried over from the message row let the text panel
        // span and stretch across the full width.
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.gridwidth = 2;
        constraints.nextRow();
        
        textPanel = new JPanel();
        textPanel.setLayout(new GridBagLayout());
        textPanel.putClientProperty(strings[4], false);
                
        panel.add(textPanel, constraints);

        return panel;
    }

    /**
     * Adds the fixed rows in a set order: source name, specific, second specific, cause, detail.
     * Every row except the source name starts hidden, and each call creates new cause and detail
     * widgets and replaces the fields that point to them.
     */
    private void addCauseRows(GridConstraints constraints) {
        addLabelRow(translator.translate(strings[6]), constraints);
        addValueRow(sourceNameValue, constraints);

        // The specific labels are existing widgets, so they are set up here directly; addLabelRow
        // would create a new label instead.
        specificLabel.setLabelType(LabelType.FIELD);
        specificLabel.setText(translator.translate(strings[8]));
        specificLabel.setVisible(false);

        constraints.nextRow();
        constraints.weightx = 0;
        constraints.insets = new Insets(0, 12, 0, 0);
        attributesPanel.add(specificLabel, constraints);

        addValueRow(specificValue, constraints);

        secondSpecificLabel.setLabelType(LabelType.FIELD);
        secondSpecificLabel.setText(translator.translate(strings[9]));
        secondSpecificLabel.setVisible(false);

        constraints.nextRow();
        constraints.weightx = 0;
        constraints.insets = new Insets(0, 12, 0, 0);
        attributesPanel.add(secondSpecificLabel, constraints);
        
        addValueRow(secondSpecificValue, constraints);

        // addLabelRow returns its label so the field can later switch its visibility together with
        // the value.
        causeLabel = addLabelRow(translator.translate(strings[7]), constraints);
        causeValue = new IconLabel();
        addValueRow(causeValue, constraints);
        causeLabel.setVisible(false);
        causeValue.setVisible(false);

        detailLabel = addLabelRow(translator.translate(strings[5]), constraints);
        detailValue = new IconLabel();
        addValueRow(detailValue, constraints);
        detailLabel.setVisible(false);
        detailValue.setVisible(false);
    }

    /**
     * Places a field label in column zero of a new row with weightx 0, so the label column keeps
     * its natural width.
     */
    private LabelWidget addLabelRow(
            String labelText,
            GridConstraints constraints) {
        LabelWidget label = new LabelWidget();
        label.setLabelType(LabelType.FIELD);
        label.setText(labelText);
        
        constraints.nextRow();
        constraints.weightx = 0;
        constraints.insets = new Insets(0, 12, 0, 0);
        attributesPanel.add(label, constraints);
        
        return label;
    }

    /**
     * Puts the value in the next column with weightx 1.0 and horizontal fill, so the value column
     * takes all the extra width.
     */
    private void addValueRow(IconLabel valueLabel,
            GridConstraints constraints) {
        
        valueLabel.setAutoTooltipEnabled(true);
        constraints.nextColumn();
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 5, 0, 12);
        attributesPanel.add(valueLabel, constraints);
    }

    /**
     * Rebuilds the text section from scratch. The entry must be a BtsAlarmEntry, otherwise the
     * cast throws.
     */
    protected void updateText(AlarmEntry alarmEntry) {
        boolean showEmptyValues = BtsAlarmEntry.showEmptyValues;
        // Emptied before the hasText check, so an entry without text leaves an empty section
        // rather than the previous alarm's rows.
        textPanel.removeAll();
        BtsAlarmEntry entry = (BtsAlarmEntry) alarmEntry;
        if (!entry.hasText()) {
            return;
        }
        GridConstraints c = new GridConstraints();
        c.gridheight = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;

        // The title spans two columns so it sits above both the caption and the value columns.
        textHeadline = LabelWidget.createTitle(translator.translate(strings[10]));

        c.insets = new Insets(12, 12, 0, 0);
        c.gridwidth = 2;

        textPanel.add(textHeadline, c);

        String text = entry.getText();
        // A single text takes priority: when getText is non-null, the per-key values are never
        // shown.
        if (text != null) {
            LabelWidget contentTextValueLabel = LabelWidget.createText(NumberUtil
                    .truncate(text, 50));

            c.nextRow();
            c.weightx = 1.0;
            c.insets = new Insets(0, 12, 0, 12);
            textPanel.add(contentTextValueLabel, c);
        } else {
            // Each key yields one row: a translated caption, its value passed through
            // NumberUtil.truncate with a limit of 50, and a third column when the value is
            // non-empty.
            for (String key : entry.getTextKeys()) {
                String value = entry.getTextValue(key);
                // Null values are always skipped. Pairs that AlarmUtil.matchesPair accepts are
                // skipped only while showEmptyValues is false.
                if (value == null
                        || (AlarmUtil.matchesPair(key, value) && !showEmptyValues)) {
                    continue;
                }

                LabelWidget contentTextIDLabel = LabelWidget.createCaption(translator
                        .translate(key)
                        + "");
                // The caption takes the raw key as its component name, so it can be found by key
                // rather than by its translated text.
                contentTextIDLabel.setName(key);
                c.nextRow();
                c.gridwidth = 1;
                c.weightx = 0;
                c.fill = GridBagConstraints.NONE;
                c.insets = new Insets(0, 12, 2, 0);
                textPanel.add(contentTextIDLabel, c);

                c.nextColumn();

                c.gridwidth = 1;
                c.weightx = 1.0;
                c.fill = GridBagConstraints.HORIZONTAL;
                c.insets = new Insets(0, 12, 2, 0);

                LabelWidget contentTextIDValueLabel = LabelWidget.createText(NumberUtil
                        .truncate(value, 50));
                textPanel.add(contentTextIDValueLabel, c);

                if (value != null && !"".equals(value)) {
                    c.nextColumn();
                    c.gridwidth = 1;
                    c.weightx = 1.0;
                    c.fill = GridBagConstraints.HORIZONTAL;
                    c.insets = new Insets(0, 7, 2, 0);

                    LabelWidget contentTextIDValuesLabel = LabelWidget
                            .createText(strings[11]);
                    textPanel.add(contentTextIDValuesLabel, c);
                }
                // With showEmptyValues set, the loop ends after the first row it adds, and skipped
                // keys do not count.
                if (showEmptyValues) {
                    break;
                }
            }
        }
    }

    /**
     * Rebuilds the attribute grid, first with the fixed rows and then with one key-value row for
     * each additional attribute, in the order of the map's key set.
     */
    protected void updateAttributes(AlarmEntry alarmEntry) {
        boolean showEmptyValues = BtsAlarmEntry.showEmptyValues;

        GridConstraints c = new GridConstraints();

        // removeAll comes before addCauseRows so the reused widgets are not added a second time
        // and each rebuild starts at the first row of c.
        attributesPanel.removeAll();
        addCauseRows(c);

        BtsAlarmEntry entry = (BtsAlarmEntry) alarmEntry;
        // Returns after the fixed rows, so an entry without extra attributes still shows the base
        // grid.
        if (!entry.hasAdditionalAttributes()) {
            return;
        }

        Map<String, String> additionalAttributes = entry.getAdditionalAttributes();

        Iterator<String> keys = additionalAttributes.keySet().iterator();

        while (keys.hasNext()) {

            String keyAttr = keys.next();
            String valueAttr = additionalAttributes.get(keyAttr);


            LabelWidget labelKeyAttr = new LabelWidget();
            labelKeyAttr.setLabelType(LabelType.FIELD);
            // Unlike text keys in updateText, attribute keys are shown untranslated.
            labelKeyAttr.setText(keyAttr + "");
            labelKeyAttr.setVisible(true);

            c.nextRow();
            c.weightx = 0;
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(0, 12, 0, 0);
            attributesPanel.add(labelKeyAttr, c);

            IconLabel labelValueAttr = new IconLabel();
            labelValueAttr.setText(valueAttr);
            labelValueAttr
                    .setAutoTooltipEnabled(true);
            labelValueAttr.setVisible(true);

            c.nextColumn();
            c.weightx = 1.0;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.insets = new Insets(0, 5, 0, 12);
            attributesPanel.add(labelValueAttr, c);
            
            // As in updateText, a set showEmptyValues flag limits the grid to the first additional
            // attribute.
            if (showEmptyValues) {
                break;
            }
        }
    }
    
    /**
     * Resets the grid to the fixed rows only, with new, hidden cause and detail widgets.
     */
    protected void clearAttributes() {
        GridConstraints c = new GridConstraints();
        attributesPanel.removeAll();
        addCauseRows(c);
    }

    @Override
    public void showAlarm(AlarmEntry alarmEntry) {
        boolean showEmptyValues = BtsAlarmEntry.showEmptyValues;
        
        // Any other entry type skips every local update and goes straight to the superclass.
        if (alarmEntry instanceof BtsAlarmEntry) {

            // Must run before the cause and detail are set, because it replaces causeValue and
            // detailValue; values set earlier would land on widgets that are no longer in the
            // panel.
            updateAttributes(alarmEntry);

            specificLabel.setVisible(true);
            secondSpecificLabel.setVisible(true);
            
            String cause = ((BtsAlarmEntry) alarmEntry).getCause();
            String detail = ((BtsAlarmEntry) alarmEntry).getDetail();

            // An empty cause hides the row with blank text. If showEmptyValues is set, the row is
            // shown again with the raw cause, so a cause of "" appears as a visible, blank row.
            if (!LayoutUtil.isNotEmpty(cause)) {
                setRowValue(causeLabel, causeValue, "", false);
                if (showEmptyValues) {
                    setRowValue(causeLabel, causeValue, cause, true);
                }
            }
            else {
                setRowValue(causeLabel, causeValue, cause, true);
            }            

            if (!LayoutUtil.isNotEmpty(detail)) {
                setRowValue(detailLabel, detailValue, "", false);
                if (showEmptyValues) {
                    setRowValue(detailLabel, detailValue, detail, true);
                }
            }
            else {
                setRowValue(detailLabel, detailValue, detail, true);
            }

            updateText(alarmEntry);
        }
        // Called for every entry type, after the local rows are set.
        super.showAlarm(alarmEntry);
    }

    @Override
    public void clear() {
        // Blanks and hides the current cause and detail rows, then clearAttributes replaces them
        // with new hidden widgets.
        setRowValue(causeLabel, causeValue, "", false);
        setRowValue(detailLabel, detailValue, "", false);
        textPanel.removeAll();
        clearAttributes();
        super.clear();
    }
    
    /**
     * Label and value always share one visibility, so a row never shows a label without its value.
     */
    private void setRowValue(LabelWidget labelComponent, IconLabel valueComponent, 
       String value, boolean isVisible) {
        labelComponent.setVisible(isVisible);
        valueComponent.setVisible(isVisible);
        valueComponent.setText(value);        
    }
}
