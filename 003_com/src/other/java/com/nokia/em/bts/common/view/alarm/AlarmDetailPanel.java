/*
 * Shows one alarm as a Swing form: a header, a grid of fixed and per-alarm field rows, reason and
 * cause rows, a second header with headerValue beside it, and a details section.
 * createContentPanel builds this layout. updateAlarm then fills it for BtsAlarm instances:
 * updateFields rebuilds the field grid, reason and cause are set, and updateDetails rebuilds the
 * details, before the alarm goes to the base class. reset hides reason and cause, empties the
 * details and restores the fixed rows. All fixed texts come from lookupStrings, filled in the
 * static block and mostly translated through messages.
 */
package com.nokia.em.bts.common.view.alarm;

import com.nokia.em.bts.common.component.module.AlarmHelper;
import com.nokia.em.bts.common.component.module.ComponentPainter;
import com.nokia.em.poseidon.frameworks.alarm.Alarm;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.alarmsview.AlarmPanelBase;
import com.nokia.em.poseidon.util.TextUtil;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.labels.AutoTooltipLabel;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.ExtendedGridBagConstraints;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;

/**
 * Alarm panel whose field grid is rebuilt from scratch on every update, so some components held in
 * fields are replaced between calls.
 */
public class AlarmDetailPanel extends AlarmPanelBase {
    /**
     * Translation bundle for this class. It is assigned in the static block only after
     * lookupStrings is complete, so both are set before any instance is built.
     */
    private static final MessageBundle messages;

    /**
     * Reason and cause row components. addFieldRows creates new ones on each call, so these fields
     * always point at the copies currently inside fieldsPanel.
     */
    protected FormLabel reasonLabel;
    protected AutoTooltipLabel reasonValue;
    protected FormLabel causeLabel;
    protected AutoTooltipLabel causeValue;
    /**
     * Holds the details section, which updateDetails empties and refills for each alarm.
     */
    protected JPanel detailsPanel;

    /**
     * Grid of label and value cells, in which each label cell is followed by a value cell that
     * ends its row.
     */
    protected JPanel fieldsPanel;

    public AlarmDetailPanel() {
        super(null);
    }

    /**
     * Builds the outer layout: the translated header, the fieldsPanel grid, a second header,
     * headerValue stretched by weightx 1.0, and an empty detailsPanel. One constraints object is
     * reused throughout, so each component's placement depends on the values left by the preceding
     * reset and assignments.
     */
    protected JPanel createContentPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        ExtendedGridBagConstraints gridBagConstraints = new ExtendedGridBagConstraints();
        // Sets a client property, named by a table entry, to false on the outer panel; fieldsPanel
        // and detailsPanel get the same treatment under their own entries.
        panel.putClientProperty(lookupStrings[1], false);
        FormLabel header = new FormLabel();
        header.setLabelType(LabelType.HEADER);
        header.setText(messages.translate(lookupStrings[0]));
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(12, 12, 12, 0);
        panel.add(header, gridBagConstraints);

        fieldsPanel = new JPanel();
        fieldsPanel.setLayout(new GridBagLayout());

        ExtendedGridBagConstraints inner = new ExtendedGridBagConstraints();
        fieldsPanel.putClientProperty(lookupStrings[2], false);
        // fieldsPanel must already be assigned here, because addFieldRows adds its cells straight
        // into it.
        addFieldRows(inner);

        gridBagConstraints.reset();
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        panel.add(fieldsPanel, gridBagConstraints);

        FormLabel headerLabel = new FormLabel();
        headerLabel.setLabelType(LabelType.HEADER);
        gridBagConstraints.insets = new Insets(12, 12, 0, 0);
        gridBagConstraints.gridwidth = 2;
        headerLabel.setText(messages.translate(lookupStrings[4]));
        gridBagConstraints.reset();
        panel.add(headerLabel, gridBagConstraints);

        headerValue = new AutoTooltipLabel();
        headerValue.setAutoTooltipEnabled(true);
        gridBagConstraints.reset();
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 12, 0, 12);
        panel.add(headerValue, gridBagConstraints);

        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.reset();

        // Starts empty; only updateDetails adds children to it.
        detailsPanel = new JPanel();
        detailsPanel.setLayout(new GridBagLayout());
        detailsPanel.putClientProperty(lookupStrings[3], false);
        panel.add(detailsPanel, gridBagConstraints);

        return panel;
    }

    /**
     * Adds the fixed rows in order: a translated label, then extraValue1 closing that row;
     * extraLabel1 then opens a row closed by extraValue2, and extraLabel2 one closed by
     * extraValue3. The extra labels start hidden and updateAlarm shows them. Each call creates
     * new, hidden reason and cause components and replaces the references in reasonLabel,
     * reasonValue, causeLabel and causeValue.
     */
    private void addFieldRows(ExtendedGridBagConstraints gbc) {
        addLabelRow(messages.translate(lookupStrings[8]), gbc);
        addValueRow(extraValue1, gbc);
        extraLabel1.setLabelType(LabelType.FIELD);
        extraLabel1.setText(messages.translate(lookupStrings[11]));
        extraLabel1.setVisible(false);
        gbc.reset();
        gbc.weightx = 0;
        gbc.insets = new Insets(0, 12, 0, 0);
        fieldsPanel.add(extraLabel1, gbc);

        addValueRow(extraValue2, gbc);
        extraLabel2.setLabelType(LabelType.FIELD);
        extraLabel2.setText(messages.translate(lookupStrings[7]));
        extraLabel2.setVisible(false);
        gbc.reset();
        gbc.weightx = 0;
        gbc.insets = new Insets(0, 12, 0, 0);
        fieldsPanel.add(extraLabel2, gbc);

        addValueRow(extraValue3, gbc);
        reasonLabel = addLabelRow(messages.translate(lookupStrings[10]), gbc);
        reasonValue = new AutoTooltipLabel();
        addValueRow(reasonValue, gbc);
        reasonLabel.setVisible(false);
        reasonValue.setVisible(false);
        causeLabel = addLabelRow(messages.translate(lookupStrings[9]), gbc);
        causeValue = new AutoTooltipLabel();
        addValueRow(causeValue, gbc);
        causeLabel.setVisible(false);
        causeValue.setVisible(false);
    }

    /**
     * Adds a FIELD-styled label cell with no horizontal weight and a 12 pixel left inset. The row
     * stays open for the value that addValueRow places next. The label is returned so the caller
     * can hide it.
     */
    private FormLabel addLabelRow(String name, ExtendedGridBagConstraints gbc) {
        FormLabel label = new FormLabel();
        label.setLabelType(LabelType.FIELD);
        label.setText(name);
        gbc.reset();
        gbc.weightx = 0;
        gbc.insets = new Insets(0, 12, 0, 0);
        fieldsPanel.add(label, gbc);
        return label;
    }

    /**
     * Places the given component as the last cell of the current row, stretched horizontally with
     * weight 1.0, and turns on its automatic tooltip.
     */
    private void addValueRow(AutoTooltipLabel labelValue, ExtendedGridBagConstraints gbc) {
        AutoTooltipLabel value = labelValue ;
        value.setAutoTooltipEnabled(true);
        gbc.endRow();
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 5, 0, 12);
        fieldsPanel.add(value, gbc);
    }

    /**
     * Rebuilds the additional details section for the given alarm.
     */
    protected void updateDetails(Alarm alarm) {
        boolean debug = BtsAlarm.debugFlag;
        // Clearing first means an alarm without details leaves the section empty rather than still
        // showing the previous alarm's rows.
        detailsPanel.removeAll();
        // The cast throws ClassCastException for any other Alarm type; updateAlarm only calls this
        // for BtsAlarm.
        BtsAlarm alarm2 = (BtsAlarm) alarm;
        if (!alarm2.hasDetails()) {
            return;
        }
        ExtendedGridBagConstraints gbc = new ExtendedGridBagConstraints();
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        detailsTitle = FormLabel.createTitle(messages.translate(lookupStrings[5]));
        gbc.insets = new Insets(12, 12, 0, 0);
        gbc.gridwidth = 2;
        detailsPanel.add(detailsTitle, gbc);

        String detailText = alarm2.getDetailText();
        //Special case - if the details just show a message just use that instead of the fields.
        if (detailText != null) {
            // The message is passed through TextUtil.truncate with a limit of 50 and fills the
            // full row width.
            FormLabel value = FormLabel.createValue(TextUtil.truncate(detailText, 50));
            gbc.reset();
            gbc.weightx = 1.0;
            gbc.insets = new Insets(0, 12, 0, 12);
            detailsPanel.add(value, gbc);
        }
        else {
            for (String name : alarm2.getFieldNames()) {
                String value = alarm2.getFieldValue(name);
                // Null values are always skipped. Fields that AlarmHelper.isHiddenField reports as
                // hidden are skipped only when debug is off, since && binds tighter than ||.
                if (value == null || AlarmHelper.isHiddenField(name, value) && !debug) {
                    continue;
                }
                // The label's component name is the raw field key, while its text is the
                // translation of that key.
                FormLabel labelName = FormLabel.createLabel(messages.translate(name) + "");
                labelName.setName(name);
                gbc.reset();
                gbc.gridwidth = 1;
                gbc.weightx = 0;
                gbc.fill = GridBagConstraints.NONE;
                gbc.insets = new Insets(0, 12, 2, 0);
                detailsPanel.add(labelName, gbc);
                gbc.endRow();
                gbc.gridwidth = 1;
                gbc.weightx = 1.0;
                gbc.fill = GridBagConstraints.HORIZONTAL;
                gbc.insets = new Insets(0, 12, 2, 0);
                FormLabel comp = FormLabel.createValue(TextUtil.truncate(value, 50));
                detailsPanel.add(comp, gbc);
                // For a non-empty value, a further cell holding table entry 6 is added after the
                // value, with a 7 pixel left inset.
                if (value != null && !"".equals(value)) {
                    gbc.endRow();
                    gbc.gridwidth = 1;
                    gbc.weightx = 1.0;
                    gbc.fill = GridBagConstraints.HORIZONTAL;
                    gbc.insets = new Insets(0, 7, 2, 0);

                    detailsPanel.add(FormLabel.createValue(lookupStrings[6]), gbc);
                }
                // In debug mode only the first field that passes the filter is laid out.
                if (debug) {
                    break;
                }
            }
        }
    }

    /**
     * Rebuilds fieldsPanel by removing everything and re-adding the fixed rows with a new
     * constraints object. It then appends one name and value row for each entry of the alarm's
     * field map, in the map's key order. Unlike the details section, names here are shown
     * untranslated.
     */
    protected void updateFields(Alarm alarm) {
        boolean debug = BtsAlarm.debugFlag;
        ExtendedGridBagConstraints gbc = new ExtendedGridBagConstraints();
        fieldsPanel.removeAll();
        // This re-creates reasonLabel, reasonValue, causeLabel and causeValue, which is why
        // updateAlarm must call this method before it sets reason and cause.
        addFieldRows(gbc);
        BtsAlarm alarm2 = (BtsAlarm) alarm;
        // Without fields, only the fixed rows remain.
        if (!alarm2.hasFields()) {
            return;
        }
        Map fields = alarm2.getFieldMap();

        // The map is raw, so keys and values are cast to String; a non-String value throws
        // ClassCastException at the cast below.
        for (String key : (Set<String>) fields.keySet()) {
            String name = key;
            String value = (String) fields.get(key);
            FormLabel nameComp = new FormLabel();
            nameComp.setLabelType(LabelType.FIELD);
            // Appending "" turns a null key into the text "null".
            nameComp.setText(name + "");
            nameComp.setVisible(true);
            gbc.reset();
            gbc.weightx = 0;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(0, 12, 0, 0);
            fieldsPanel.add(nameComp, gbc);
            AutoTooltipLabel value2 = new AutoTooltipLabel();
            value2.setText(value);
            value2.setAutoTooltipEnabled(true);
            value2.setVisible(true);
            gbc.endRow();
            gbc.weightx = 1.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(0, 5, 0, 12);
            fieldsPanel.add(value2, gbc);
            // In debug mode only the first map entry is shown.
            if (debug) {
                break;
            }
        }

    }

    /**
     * Restores fieldsPanel to only the fixed rows, with reason and cause hidden.
     */
    protected void clearFields() {
        ExtendedGridBagConstraints gbc = new ExtendedGridBagConstraints();
        fieldsPanel.removeAll();
        addFieldRows(gbc);
    }

    @Override
    public void updateAlarm(Alarm alarm) {
        boolean debug = BtsAlarm.debugFlag;
        // Only BtsAlarm instances get fields, visible extra labels, reason, cause and details.
        // Every alarm, of any type, is passed to super.updateAlarm at the end.
        if (alarm instanceof BtsAlarm) {
            updateFields(alarm);
            extraLabel1.setVisible(true);
            extraLabel2.setVisible(true);
            String reason = ((BtsAlarm) alarm).getReason();
            String cause = ((BtsAlarm) alarm).getCause();
            // When isNotEmpty reports false, the reason row is hidden with empty text. In debug
            // mode it is then shown again with the raw reason, so a null or blank reason still
            // takes up a visible row.
            if (!ComponentPainter.isNotEmpty(reason)) {
                setLabelValue(reasonLabel, reasonValue, "", false);
                if (debug) {
                    setLabelValue(reasonLabel, reasonValue, reason, true);
                }
            } else {
                setLabelValue(reasonLabel, reasonValue, reason, true);
            }
            // Cause follows the same rule as reason.
            if (!ComponentPainter.isNotEmpty(cause)) {
                setLabelValue(causeLabel, causeValue, "", false);
                if (debug) {
                    setLabelValue(causeLabel, causeValue, cause, true);
                }
            } else {
                setLabelValue(causeLabel, causeValue, cause, true);
            }
            // Details are rebuilt last, after the field grid and the reason and cause rows.
            updateDetails(alarm);
        }
        super.updateAlarm(alarm);
    }

    @Override
    public void reset() {
        // Hides reason and cause on the current components; clearFields then replaces them with
        // new hidden ones.
        setLabelValue(reasonLabel, reasonValue, "", false);
        setLabelValue(causeLabel, causeValue, "", false);
        detailsPanel.removeAll();
        clearFields();
        super.reset();
    }

    /**
     * Shows or hides a label and its value together and sets only the value's text; the label text
     * stays unchanged.
     */
    private void setLabelValue(FormLabel label, AutoTooltipLabel value, String str, boolean isVisible) {
        label.setVisible(isVisible);
        value.setVisible(isVisible);
        value.setText(str);
    }

    /**
     * Twelve entries, indices 0 to 11, filled once by the static block. They are used as
     * translation keys, client property names and one literal value cell.
     */
    private static final String[] lookupStrings;

    // Decodes the string table, then loads the message bundle.
    static {
        // The outer loop handles one entry per pass. nextStep starts at -1, so the first pass
        // takes the default case and stores index 0. Each later case stores the current index and
        // moves on to the next one, until step 10 stores index 11.
        String[] strings = new String[12];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int nextStep = -1;
        decode: while (true) {
            int step = nextStep;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int state;
            // The inner loop switches between two states: state 0 transforms characters and state
            // 1 checks whether pos has reached end. A string of at most one character starts in
            // state 0, longer ones in state 1.
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] current = buffer;
                    int at = pos;
                    while (true) {
                        char ch = current[at];
                        int key;
                        // The key is chosen by position modulo 5 from five fixed values. For
                        // example, the character at position 7 gives 7 % 5 = 2 and is XORed with
                        // 63.
                        switch (pos % 5) {
                            case 0:
                                key = 58;
                                break;
                            case 1:
                                key = 23;
                                break;
                            case 2:
                                key = 63;
                                break;
                            case 3:
                                key = 33;
                                break;
                            default:
                                key = 93;
                                break;
                        }
                        // The result replaces the character in the buffer in place, and pos
                        // advances by one character per pass through state 0.
                        current[at] = (char) (ch ^ key);
                        pos++;
                        if ((end = end) != 0) {
                            break;
                        }
                        current = buffer;
                        at = end;
                    }
                    state = 1;
                    continue;
                }
                if ((end = end) <= pos) {
                    // The finished buffer is interned, so equal entries share one String instance.
                    String decoded = new String(buffer).intern();
                    int endCopy = end;
                    switch (step) {
                        case 0:
                            target[index] = decoded;
                            target = strings;
                            index = 2;
                            encoded = "";
                            nextStep = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            target = strings;
                            index = 3;
                            encoded = "";
                            nextStep = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded;
                            target = strings;
                            index = 4;
                            encoded = "";
                            nextStep = 3;
                            continue decode;
                        case 3:
                            target[index] = decoded;
                            target = strings;
                            index = 5;
                            encoded = "";
                            nextStep = 4;
                            continue decode;
                        case 4:
                            target[index] = decoded;
                            target = strings;
                            index = 6;
                            encoded = "";
                            nextStep = 5;
                            continue decode;
                        case 5:
                            target[index] = decoded;
                            target = strings;
                            index = 7;
                            encoded = "";
                            nextStep = 6;
                            continue decode;
                        case 6:
                            target[index] = decoded;
                            target = strings;
                            index = 8;
                            encoded = "";
                            nextStep = 7;
                            continue decode;
                        case 7:
                            target[index] = decoded;
                            target = strings;
                            index = 9;
                            encoded = "";
                            nextStep = 8;
                            continue decode;
                        case 8:
                            target[index] = decoded;
                            target = strings;
                            index = 10;
                            encoded = "";
                            nextStep = 9;
                            continue decode;
                        case 9:
                            target[index] = decoded;
                            target = strings;
                            index = 11;
                            encoded = "";
                            nextStep = 10;
                            continue decode;
                        case 10:
                            target[index] = decoded;
                            // Only after the last entry are lookupStrings and messages assigned,
                            // which satisfies the single assignment each static final needs; break
                            // decode then ends the outer loop.
                            lookupStrings = strings;
                            messages = TranslatorFactory.getInstance().forClass(AlarmDetailPanel.class);
                            break decode;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            encoded = "";
                            nextStep = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }
}
