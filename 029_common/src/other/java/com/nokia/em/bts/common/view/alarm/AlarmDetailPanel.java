/*
 * Builds and fills a Swing alarm-detail view on top of AlarmView. createPanel stacks five rows: a
 * translated title, fieldsPanel with fixed label/value rows, a second title, detailValue, and
 * detailsPanel. When populateFields gets an AlarmRecord, fillParameters rebuilds fieldsPanel and
 * appends one row per parameter, the two optional pairs are shown or hidden from the record's
 * texts, and fillDetails refills detailsPanel, before AlarmView takes over. clear and resetFields
 * undo this. Label keys come from STRINGS, which the static initializer fills, and the static flag
 * AlarmRecord.showAll changes which rows appear.
 */
package com.nokia.em.bts.common.view.alarm;

import com.nokia.em.bts.common.component.module.AlarmUtils;
import com.nokia.em.bts.common.component.module.LabelPainter;
import com.nokia.em.poseidon.frameworks.alarm.Alarm;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.alarmsview.AlarmView;
import com.nokia.em.poseidon.util.ObjectUtil;
import com.nokia.widgets.LabelTypes;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.labels.ValueLabel;
import com.nokia.widgets.layout.LayoutConstraints;

import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;

/**
 * fillDetails and fillParameters cast their argument to AlarmRecord, so they must only receive
 * AlarmRecord instances; populateFields guards their calls with instanceof.
 */
public class AlarmDetailPanel extends AlarmView
{
	/**
	 * Created only in the last state of the static initializer, after STRINGS is assigned; most
	 * display text goes through it, but parameter keys, values, summaries and the trailing detail
	 * label do not.
	 */
	private static final Translator messages;

    /**
     * The optional pair rows; every addFields call replaces these four with new hidden widgets,
     * and only setPairContent makes them visible.
     */
    protected FormLabel firstLabel;
    protected ValueLabel firstValue;
    protected FormLabel secondLabel;
    protected ValueLabel secondValue;

    /**
     * Emptied and refilled by fillDetails on each populate; it sits in the bottom row of the outer
     * panel, spanning two columns.
     */
    protected javax.swing.JPanel detailsPanel;

    /**
     * Holds the fixed rows from addFields plus one row per parameter; removeAll followed by
     * addFields is the rebuild step.
     */
    protected javax.swing.JPanel fieldsPanel;

    // Encoded string constants, decoded in the static initializer
    private static final String[] STRINGS;

    /**
     * Fills the twelve slots of decoded one at a time. Each outer pass takes the current encoded
     * text, XORs each character with a key picked by its position modulo 5, interns the result and
     * stores it at index; the switch on state then picks the next index and state. The first pass
     * runs with state -1 and so takes the default branch into slot 0; states 0 to 9 fill slots 1
     * to 10, and state 10 fills slot 11, publishes the array, creates messages and ends the loop.
     */
    static
    {
        String[] decoded = new String[12];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int nextState = -1;
        decode: while (true)
        {
            int state = nextState;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int remaining = length;
            char[] buffer = chars;
            int pending;
            // pending selects the step: 0 transforms characters, 1 checks whether the whole buffer
            // has been processed.
            if (length <= 1)
            {
                pending = 0;
            }
            else
            {
                pending = 1;
            }
            while (true)
            {
                if (pending == 0)
                {
                    char[] current = buffer;
                    int at = pos;
                    while (true)
                    {
                        char ch = current[at];
                        int key;
                        // The key repeats every five positions, so characters five apart share a
                        // key.
                        switch (pos % 5)
                        {
                            case 0:
                                key = 127;
                                break;
                            case 1:
                                key = 15;
                                break;
                            case 2:
                                key = 91;
                                break;
                            case 3:
                                key = 2;
                                break;
                            default:
                                key = 102;
                                break;
                        }
                        current[at] = (char) (ch ^ key);
                        pos++;
                        if ((remaining = remaining) != 0)
                        {
                            break;
                        }
                        current = buffer;
                        at = remaining;
                    }
                    pending = 1;
                    continue;
                }
                // Once pos reaches the buffer length the text is complete and the state decides
                // which slot receives it.
                if ((remaining = remaining) <= pos)
                {
                    String text = new String(buffer).intern();
                    int end = remaining;
                    switch (state)
                    {
                        case 0:
                            target[index] = text;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            nextState = 1;
                            continue decode;
                        case 1:
                            target[index] = text;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            nextState = 2;
                            continue decode;
                        case 2:
                            target[index] = text;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            nextState = 3;
                            continue decode;
                        case 3:
                            target[index] = text;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            nextState = 4;
                            continue decode;
                        case 4:
                            target[index] = text;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            nextState = 5;
                            continue decode;
                        case 5:
                            target[index] = text;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            nextState = 6;
                            continue decode;
                        case 6:
                            target[index] = text;
                            target = decoded;
                            index = 8;
                            encoded = "";
                            nextState = 7;
                            continue decode;
                        case 7:
                            target[index] = text;
                            target = decoded;
                            index = 9;
                            encoded = "";
                            nextState = 8;
                            continue decode;
                        case 8:
                            target[index] = text;
                            target = decoded;
                            index = 10;
                            encoded = "";
                            nextState = 9;
                            continue decode;
                        case 9:
                            target[index] = text;
                            target = decoded;
                            index = 11;
                            encoded = "";
                            nextState = 10;
                            continue decode;
                        case 10:
                            target[index] = text;
                            // STRINGS is assigned once, after all twelve slots hold text, and
                            // messages is created only after that.
                            STRINGS = decoded;
                            messages = TranslatorFactory.getInstance().getTranslator(AlarmDetailPanel.class);
                            break decode;
                        default:
                            target[index] = text;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            nextState = 0;
                            continue decode;
                    }
                }
                pending = 0;
            }
        }
    }

    public AlarmDetailPanel()
    {
        super(null);
    }
    /**
     * Stacks five rows by calling nextRow on one shared constraints object, so each add inherits
     * settings left by earlier steps; for example weightx stays 1.0 after detailValue, so
     * detailsPanel also stretches horizontally. fieldsPanel must be assigned before addFields,
     * which adds into it.
     */
    protected javax.swing.JPanel createPanel()
    {
        final JPanel panel = new javax.swing.JPanel();

        panel.setLayout(new java.awt.GridBagLayout());

        final LayoutConstraints constraints = new LayoutConstraints();
        // Stores false under a client property key taken from STRINGS; fieldsPanel and
        // detailsPanel get the same treatment with other slots.
        panel.putClientProperty(STRINGS[4],false);
        FormLabel detLabel = new FormLabel();
        detLabel.setLabelType(LabelTypes.TITLE);
        detLabel.setText(messages.translate(STRINGS[3]));

        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.anchor = LayoutConstraints.NORTHWEST;
        constraints.fill = LayoutConstraints.NONE;
        constraints.insets = new java.awt.Insets(12, 12, 12, 0);
        panel.add(detLabel,constraints);

        fieldsPanel = new javax.swing.JPanel();
        fieldsPanel.setLayout(new java.awt.GridBagLayout());
        final LayoutConstraints fieldConstraints = new LayoutConstraints();
        fieldsPanel.putClientProperty(STRINGS[2],false);
        addFields(fieldConstraints);

        constraints.nextRow();
        // Insets drop to zero for fieldsPanel because its own rows already carry a 12-pixel left
        // inset.
        constraints.insets = new java.awt.Insets(0, 0, 0, 0);

        panel.add(fieldsPanel, constraints);

        FormLabel formLabel = new FormLabel();
        formLabel.setLabelType(LabelTypes.TITLE);
        constraints.insets = new java.awt.Insets(12, 12, 0, 0);
        // gridwidth 2 remains in effect for every later row of this panel, including detailValue
        // and detailsPanel.
        constraints.gridwidth = 2;
        formLabel.setText(messages.translate(STRINGS[1]));

        constraints.nextRow();
        panel.add(formLabel, constraints);

        detailValue = new ValueLabel();
        detailValue.setAutoTooltipEnabled(true);

        constraints.nextRow();
        constraints.weightx = 1.0;
        constraints.insets = new java.awt.Insets(0, 12, 0, 12);
        panel.add(detailValue,constraints);

        constraints.insets = new java.awt.Insets(0, 0, 0, 0);

        constraints.gridwidth = 2;
        constraints.nextRow();


        detailsPanel = new javax.swing.JPanel();
        detailsPanel.setLayout(new java.awt.GridBagLayout());
        detailsPanel.putClientProperty(STRINGS[0],false);
        panel.add(detailsPanel,constraints);

        return panel;
    }


    /**
     * Appends the fixed rows in order: header, two extra rows whose labels start hidden, then the
     * first and second pairs, both hidden. It only calls nextRow and nextColumn and never resets
     * the grid position, so it needs an empty fieldsPanel and fresh constraints; fillParameters
     * then keeps using the same object so parameter rows land below these.
     */
    private void addFields(LayoutConstraints constraints)
    {
        addLabeledField(messages.translate(STRINGS[7]), constraints);
        addValueField(headerValue, constraints);

        // extraLabel is reused across rebuilds, not recreated, so it is set back to hidden on
        // every call; populateFields shows it again for AlarmRecord alarms.
        extraLabel.setLabelType(LabelTypes.FIELD);
        extraLabel.setText(messages.translate(STRINGS[6]));
        extraLabel.setVisible(false);
        constraints.nextRow();
        constraints.weightx = 0;
        constraints.insets = new java.awt.Insets(0, 12, 0, 0);
        fieldsPanel.add(extraLabel,constraints);

        addValueField(extraValue, constraints);


        extraLabel2.setLabelType(LabelTypes.FIELD);
        extraLabel2.setText(messages.translate(STRINGS[9]));
        extraLabel2.setVisible(false);
        constraints.nextRow();
        constraints.weightx = 0;
        constraints.insets = new java.awt.Insets(0, 12, 0, 0);
        fieldsPanel.add(extraLabel2,constraints);

        addValueField(extraValue2, constraints);


        firstLabel = addLabeledField(messages.translate(STRINGS[8]),constraints);
        firstValue = new ValueLabel();
        addValueField(firstValue, constraints);
        // Hide until value is set for certain value text
        firstLabel.setVisible(false);
        firstValue.setVisible(false);

        // Same pattern as the first pair; populateFields decides when these become visible.
        secondLabel = addLabeledField(messages.translate(STRINGS[5]),constraints);
        secondValue = new ValueLabel();
        addValueField(secondValue, constraints);
        secondLabel.setVisible(false);
        secondValue.setVisible(false);

    }

    /**
     * Starts a new row with a zero-weight field label in the first column, so the value added next
     * gets the spare width. The label is returned so callers can change its visibility later.
     */
    private FormLabel addLabeledField(String text,LayoutConstraints constraints)
    {
        FormLabel fieldLabel = new FormLabel();
        fieldLabel.setLabelType(LabelTypes.FIELD);
        fieldLabel.setText(text);
        constraints.nextRow();
        constraints.weightx = 0;
        constraints.insets = new java.awt.Insets(0, 12, 0, 0);
        fieldsPanel.add(fieldLabel,constraints);
        return fieldLabel;
    }

    /**
     * Moves to the next column of the current row, so it must follow addLabeledField or another
     * row start. fill stays HORIZONTAL afterwards, and addLabeledField does not reset it, so later
     * labels in addFields inherit it.
     */
    private void addValueField(ValueLabel fieldValue,LayoutConstraints constraints)
    {
        fieldValue.setAutoTooltipEnabled(true);
        constraints.nextColumn();
        constraints.weightx = 1;
        constraints.fill = LayoutConstraints.HORIZONTAL;
        constraints.insets = new java.awt.Insets(0, 5, 0, 12);
        fieldsPanel.add(fieldValue,constraints);
    }


    /**
     * Always clears detailsPanel first, so an alarm without details leaves it empty. With details
     * it adds a bold title, then either the summary alone, passed through ObjectUtil.truncate with
     * limit 50, or one row per key: translated key, truncated value and, for a non-empty value, a
     * trailing label from STRINGS. Keys with null values get no row.
     */
    protected void fillDetails(final Alarm alarm)
    {
        // showAll is read once so the whole pass sees one value; nonzero keeps AlarmUtils-matched
        // pairs and stops after the first key row added.
        int showAll = AlarmRecord.showAll;
        detailsPanel.removeAll();

        AlarmRecord alarmRecord = (AlarmRecord) alarm;

        if (alarmRecord.hasDetails() == false)
        {
            return ;
        }

        //adding details when the alarm has it
        LayoutConstraints constraints = new LayoutConstraints();
        constraints.gridheight = 1;
        constraints.anchor = LayoutConstraints.NORTHWEST;
        constraints.fill = LayoutConstraints.NONE;

        titleLabel = FormLabel.createBold(messages.translate(STRINGS[11]));
        constraints.insets = new java.awt.Insets(12, 12, 0, 0);
        constraints.gridwidth = 2;
        detailsPanel.add(titleLabel, constraints);

        String additionalDetailText = alarmRecord.getSummary();

        // A non-null summary replaces the key/value rows entirely; an empty summary also takes
        // this branch.
        if (additionalDetailText != null)
        {
            FormLabel summaryLabel = FormLabel.createValue(ObjectUtil.truncate(additionalDetailText, 50));
            constraints.nextRow();

            constraints.weightx = 1.0;
            constraints.insets = new java.awt.Insets(0, 12, 0, 12);
            detailsPanel.add(summaryLabel, constraints);
            return;
        }

        for (String keyText : alarmRecord.getKeys())
        {
            // Separate key value pairs in separate rows
            String valueText = alarmRecord.getValue(keyText);

            if (valueText == null) continue;

            // Skip pairs matched by AlarmUtils
            if (AlarmUtils.matchesPair(keyText,valueText) && showAll == 0)  continue;

            // Add Pair Name to the left
            FormLabel keyLabel = FormLabel.createLabel(messages.translate(keyText) + "");
            // The component name is the raw key, not its translation, so each row keeps a name
            // independent of the display language.
            keyLabel.setName(keyText);
            constraints.nextRow();

            // gridwidth drops from 2, left over from the title, to 1 so key, value and trailing
            // label take separate columns.
            constraints.gridwidth = 1;
            constraints.weightx = 0.0;
            constraints.fill = LayoutConstraints.NONE;
            constraints.insets = new java.awt.Insets(0, 12, 2, 0);
            detailsPanel.add(keyLabel, constraints);

            // Add Pair Value to the right
            constraints.nextColumn();

            constraints.gridwidth = 1;
            constraints.weightx = 1.0;
            constraints.fill = LayoutConstraints.HORIZONTAL;
            constraints.insets = new java.awt.Insets(0, 12, 2, 0);
            FormLabel valueLabel = FormLabel.createValue(ObjectUtil.truncate(valueText, 50));
            detailsPanel.add(valueLabel, constraints);

            if (valueText != null && !"".equals(valueText))
            {
                // Add a trailing label next to the value
                constraints.nextColumn();
                constraints.gridwidth = 1;
                constraints.weightx = 1.0;
                constraints.fill = LayoutConstraints.HORIZONTAL;
                constraints.insets = new java.awt.Insets(0, 7, 2, 0);
                detailsPanel.add(FormLabel.createValue(STRINGS[10]),constraints);
            }

            // With showAll nonzero only the first key with a non-null value gets a row.
            if(showAll != 0)
            {
                break;
            }
        }
    }

    //Setting the parameters in the fieldsPanel
    protected void fillParameters(final Alarm alarm)
    {
        // As in fillDetails, a nonzero showAll stops the loop after one parameter row.
        int showAll = AlarmRecord.showAll;

        LayoutConstraints constraints = new LayoutConstraints();

        // Rebuilding first discards rows from an earlier alarm; the same constraints object then
        // continues below the fixed rows.
        fieldsPanel.removeAll();
        addFields(constraints);

        AlarmRecord alarmRecord = (AlarmRecord) alarm;

        // Without parameters only the fixed rows remain.
        if (alarmRecord.hasParameters() == false)
        {
            return;
        }

        Map parameters = alarmRecord.getParameters();

        // Keys and values are cast to String, so a map holding other types throws
        // ClassCastException during the loop.
        for (String keyText : (Set<String>) parameters.keySet())
        {
            String valueText = (String) parameters.get(keyText);

            FormLabel modifiedLabel = new FormLabel();
            modifiedLabel.setLabelType(LabelTypes.FIELD);
            // Parameter keys appear as given, not translated, unlike the keys in fillDetails.
            modifiedLabel.setText(keyText + "");
            modifiedLabel.setVisible(true);
            constraints.nextRow();
            constraints.weightx = 0;
            // fill is set back to NONE because the previous value row left it HORIZONTAL.
            constraints.fill = LayoutConstraints.NONE;
            constraints.insets = new java.awt.Insets(0, 12, 0, 0);
            fieldsPanel.add(modifiedLabel, constraints);

            ValueLabel modifiedValue = new ValueLabel();
            modifiedValue.setText(valueText);
            modifiedValue.setAutoTooltipEnabled(true);
            modifiedValue.setVisible(true);
            constraints.nextColumn();
            constraints.weightx = 1;
            constraints.fill = LayoutConstraints.HORIZONTAL;
            constraints.insets = new java.awt.Insets(0, 5, 0, 12);
            fieldsPanel.add(modifiedValue, constraints);
            if(showAll != 0)
            {
                break;
            }
        }
    }

    /**
     * Rebuilds fieldsPanel with only the fixed rows; the fresh constraints object restarts the
     * grid at the top.
     */
    protected void resetFields() {

        LayoutConstraints constraints = new LayoutConstraints();

        // reset text field panel
        fieldsPanel.removeAll();
        addFields(constraints);

    }

    /**
     * For an AlarmRecord, rebuilds the parameter rows, shows both extra labels, sets the two
     * optional pairs and refills details; any other Alarm goes straight to
     * AlarmView.populateFields, which runs last in both cases. For each pair, a text that
     * LabelPainter.isEmpty rejects is hidden and blanked unless showAll is nonzero; otherwise the
     * pair is made visible with that text.
     */
    @Override
    public void populateFields(final Alarm alarm)
    {
        int showAll = AlarmRecord.showAll;

        if(alarm instanceof AlarmRecord)
        {
            // Must run before the pairs are set, because addFields inside it replaces firstLabel
            // and the other pair widgets; setting them earlier would change widgets that are then
            // discarded.
            fillParameters(alarm);
            extraLabel.setVisible(true);
            extraLabel2.setVisible(true);

            final String firstString = ((AlarmRecord)alarm).getFirstText();
            final String secondString = ((AlarmRecord)alarm).getSecondText();

            if (!LabelPainter.isEmpty(firstString))
            {
                // Hides and blanks first, then reveals with the text only when showAll is nonzero.
                setPairContent(firstLabel,firstValue,"",false);
                if (showAll != 0)
                {
                	setPairContent(firstLabel, firstValue, firstString, true);
                }
            }
            else
            {
            	setPairContent(firstLabel, firstValue, firstString, true);
            }

            if (!LabelPainter.isEmpty(secondString))
            {
                setPairContent(secondLabel,secondValue,"",false);
                if (showAll != 0)
                {
                	setPairContent(secondLabel, secondValue, secondString, true);
                }
            }
            else
            {
            	setPairContent(secondLabel, secondValue, secondString, true);
            }

            fillDetails(alarm);

            }
        super.populateFields(alarm);
    }

    /**
     * Hides and blanks the current pair widgets, empties details, then rebuilds fieldsPanel, which
     * drops parameter rows and creates new hidden pair widgets; AlarmView.clear runs last.
     */
    @Override
    public void clear()
    {
        setPairContent(firstLabel, firstValue, "", false);
        setPairContent(secondLabel, secondValue, "", false);
        detailsPanel.removeAll();
        resetFields();
        super.clear();
    }

    /**
     * Label and value always share one visibility; the text is set even when hidden, so passing an
     * empty string removes stale content.
     */
    private void setPairContent(FormLabel label, ValueLabel value, final String content, final boolean visible)
    {
        label.setVisible(visible);
        value.setVisible(visible);
        value.setText(content);
    }

}
