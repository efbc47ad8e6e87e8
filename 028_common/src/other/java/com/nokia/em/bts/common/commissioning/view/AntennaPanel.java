/*
 * Adds four antenna settings (type, technology, location and height) to the base antenna panel and
 * keeps them in step with a model that is cast to RetUnit. createComponents builds each label with
 * its editor, and for the two integer fields a hint label showing the allowed range. addListeners
 * attaches listeners that write edits back into the model, and updateView and populate push values
 * the other way. validate sorts set values into two maps keyed by label text, and
 * collectComponents registers editors under the same label text that applyComponentValue later
 * matches. The fields stay null until createComponents runs, so the other overrides depend on it
 * having run first.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.CommissioningDefaults;
import com.nokia.em.bts.common.commissioning.model.RetData;
import com.nokia.em.bts.common.hwmodel.RetUnit;
import com.nokia.em.bts.common.util.ui.RAMLInfo;
import com.nokia.em.bts.common.util.ui.RAMLSupport;
import com.nokia.widgets.ComboBoxEditorField;
import com.nokia.widgets.labels.StatusLabel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeTextFieldFactory;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The panel of input fields for antenna settings.
 */
@RAMLSupport
public class AntennaPanel extends AntennaPanelBase
{
    @RAMLInfo(moName = "RET", pName = "antType")
    protected StatusLabel antTypeLabel;
    protected ComboBoxEditorField antTypeCombo;

    @RAMLInfo(moName = "RET", pName = "antTechnology")
    protected StatusLabel antTechnologyLabel;
    protected ComboBoxEditorField antTechnologyCombo;

    @RAMLInfo(moName = "RET", pName = "antLocation")
    protected StatusLabel antLocationLabel;
    protected PTextField antLocationField;
    protected StatusLabel locationRangeLabel;

    @RAMLInfo(moName = "RET", pName = "antHeight")
    protected StatusLabel antHeightLabel;
    protected PTextField antHeightField;
    protected StatusLabel heightRangeLabel;

    /**
     * Holds 28 constants filled once by the static block; call sites use entries by index as
     * message keys, component names, layout constraints and model attribute keys.
     */
    private static final String[] STRINGS;

    static
    {
        // Each entry goes through decode in order, so decoded[i] comes from encoded[i].
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        // The fixed size must be at least encoded.length, or the loop below throws
        // ArrayIndexOutOfBoundsException.
        String[] decoded = new String[28];
        for (int index = 0; index < encoded.length; index++)
        {
            decoded[index] = decode(encoded[index]);
        }
        STRINGS = decoded;
    }

    /**
     * Reverses the XOR encoding of a stored string, using a key that repeats every five characters.
     */
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            // The key depends only on the position modulo 5, so positions 0, 5, 10 and so on share
            // one key, and position 7 uses case 2.
            switch (index % 5)
            {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 70;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 2;
                    break;
            }
            // XOR with the same key undoes itself, and the char cast keeps the 16-bit result.
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    public AntennaPanel(boolean b, boolean f)
    {
        // Both flags go to the base constructor unchanged.
        super(b, f);
    }

    @Override
    protected void createComponents()
    {
        // Base components are built first, and these fields are set only after that.
        super.createComponents();

        antTypeLabel = StatusLabel.createLabel(messages.getMessage(STRINGS[18]));
        // The combo offers every AntennaType constant, so index 0 in resetComponents selects the
        // first declared one.
        antTypeCombo = new ComboBoxEditorField(RetUnit.AntennaType.values());
        antTypeCombo.setName(STRINGS[26]);
        antTypeLabel.setLabelFor(antTypeCombo);

        antTechnologyLabel = StatusLabel.createLabel(messages.getMessage(STRINGS[19]));
        antTechnologyCombo = new ComboBoxEditorField(RetUnit.AntennaTechnology.values());
        antTechnologyCombo.setName(STRINGS[24]);
        antTechnologyLabel.setLabelFor(antTechnologyCombo);

        // range[0] and range[1] serve as the field's integer bounds and as arguments {0} and {1}
        // of the hint message.
        int range[] = CommissioningDefaults.getAntennaLocationRange();
        antLocationLabel = StatusLabel.createLabel(messages.getMessage(STRINGS[21]));
        antLocationField = RangeTextFieldFactory.createIntegerField(range[0], range[1]);
        antLocationField.setName(STRINGS[23]);
        antLocationLabel.setLabelFor(antLocationField);
        locationRangeLabel = StatusLabel.createHintLabel(
                    MessageFormat.format(messages.getMessage(STRINGS[27]), range[0], range[1]));

        // The same variable is reused for the height range once the location field and hint are
        // built.
        range = CommissioningDefaults.getAntennaHeightRange();
        antHeightLabel = StatusLabel.createLabel(messages.getMessage(STRINGS[20]));
        antHeightField = RangeTextFieldFactory.createIntegerField(range[0], range[1]);
        antHeightField.setName(STRINGS[25]);
        antHeightLabel.setLabelFor(antHeightField);
        heightRangeLabel = StatusLabel.createHintLabel(
                    MessageFormat.format(messages.getMessage(STRINGS[22]), range[0], range[1]));
    }

    @Override
    protected void addListeners()
    {
        super.addListeners();

        // Each listener keeps this panel and reads panel.model at event time, so a model set later
        // is still the one updated.
        antTypeCombo.addItemListener(new AntennaTypeListener(this));
        antTechnologyCombo.addItemListener(new AntennaTechnologyListener(this));
        antLocationField.addTextChangeListener(new LocationFieldListener(this));
        antHeightField.addTextChangeListener(new HeightFieldListener(this));
    }

    @Override
    protected List<ComponentEntry> getFieldEntries()
    {
        // A new list is built on each call; every label comes directly before its editor, and each
        // integer field is followed by its range hint.
        List<ComponentEntry> list = new ArrayList<ComponentEntry>();
        list.add(new ComponentEntry(antTypeLabel, STRINGS[5]));
        list.add(new ComponentEntry(antTypeCombo, STRINGS[1]));
        list.add(new ComponentEntry(antTechnologyLabel, STRINGS[4]));
        list.add(new ComponentEntry(antTechnologyCombo, STRINGS[2]));
        list.add(new ComponentEntry(antLocationLabel, STRINGS[3]));
        list.add(new ComponentEntry(antLocationField, STRINGS[7]));
        list.add(new ComponentEntry(locationRangeLabel, STRINGS[0]));
        list.add(new ComponentEntry(antHeightLabel, STRINGS[9]));
        list.add(new ComponentEntry(antHeightField, STRINGS[8]));
        list.add(new ComponentEntry(heightRangeLabel, STRINGS[6]));

        return list;
    }

    @Override
    protected void validate(Map<String, Object> errors, Map<String, Object> warnings)
    {
        // Base checks run first; the antenna checks add to the same two maps.
        super.validate(errors, warnings);
        validateAntennaParameters(errors, warnings);
    }

    /**
     * Sorts each set antenna parameter of the model into the second map when it is valid,
     * otherwise into the first one.
     */
    private void validateAntennaParameters(Map<String, Object> errors, Map<String, Object> warnings)
    {
        String value;

        // Each parameter is checked only when the model reports it as not blank; the value is then
        // read with a separate STRINGS index.
        if (!model.isBlank(STRINGS[16]))
        {
            value = model.getValue(STRINGS[17]);
            try
            {
                if ((isValidEnumName(RetUnit.AntennaType.class, value)))
                {
                    // Entries are keyed by the label's display text, so two labels with equal text
                    // would overwrite each other.
                    warnings.put(antTypeLabel.getText(), value);
                }
                else
                {
                    errors.put(antTypeLabel.getText(), value);
                }
            }
            catch (IllegalArgumentException e)
            {
                throw e;
            }
        }

        if (!model.isBlank(STRINGS[11]))
        {
            value = model.getValue(STRINGS[14]);
            try
            {
                if ((isValidEnumName(RetUnit.AntennaTechnology.class, value)))
                {
                    warnings.put(antTechnologyLabel.getText(), value);
                }
                else
                {
                    errors.put(antTechnologyLabel.getText(), value);
                }
            }
            catch (IllegalArgumentException e)
            {
                throw e;
            }
        }

        if (!model.isBlank(STRINGS[13]))
        {
            value = model.getValue(STRINGS[15]);
            // The range is fetched again here rather than taken from the field, so the check uses
            // the current defaults.
            int range[] = CommissioningDefaults.getAntennaLocationRange();
            try
            {
                if ((isValidAntenna(value, range[0], range[1])))
                {
                    warnings.put(antLocationLabel.getText(), value);
                }
                else
                {
                    errors.put(antLocationLabel.getText(), value);
                }
            }
            catch (IllegalArgumentException e)
            {
                throw e;
            }
        }

        if (!model.isBlank(STRINGS[10]))
        {
            value = model.getValue(STRINGS[12]);
            int range[] = CommissioningDefaults.getAntennaHeightRange();
            try
            {
                if ((isValidAntenna(value, range[0], range[1])))
                {
                    warnings.put(antHeightLabel.getText(), value);
                }
                else
                {
                    errors.put(antHeightLabel.getText(), value);
                }
            }
            catch (IllegalArgumentException e)
            {
                throw e;
            }
        }
    }

    @Override
    protected void collectComponents(Map<Object, Object> components)
    {
        super.collectComponents(components);
        // Label text is the key, the same one validate uses for its maps and applyComponentValue
        // compares against.
        components.put(antTypeLabel.getText(), antTypeCombo);
        components.put(antTechnologyLabel.getText(), antTechnologyCombo);
        components.put(antLocationLabel.getText(), antLocationField);
        components.put(antHeightLabel.getText(), antHeightField);
    }

    @Override
    protected void updateView()
    {
        super.updateView();
        // The local variable shadows the model field; a model that is not a RetUnit throws
        // ClassCastException here.
        RetUnit model = (RetUnit) this.model;
        try
        {
            antTypeCombo.setSelectedItem(model.getAntennaType());

            antTechnologyCombo.setSelectedItem(model.getAntennaTechnology());

            // A null location clears the field; otherwise the Integer is shown in decimal.
            if (model.getAntennaLocation() == null)
            {
                antLocationField.setText(null);
            }
            else
            {
                antLocationField.setText(model.getAntennaLocation().toString());
            }

            if (model.getAntennaHeight() == null)
            {
                antHeightField.setText(null);
            }
            else
            {
                antHeightField.setText(model.getAntennaHeight().toString());
            }
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }
    }

    @Override
    public void setComponentsEnabled(boolean enabled)
    {
        super.setComponentsEnabled(enabled);

        // The hint labels are toggled too, so a disabled panel shows no active range hints.
        antTypeLabel.setEnabled(enabled);
        antTypeCombo.setEnabled(enabled);

        antTechnologyLabel.setEnabled(enabled);
        antTechnologyCombo.setEnabled(enabled);

        antLocationLabel.setEnabled(enabled);
        antLocationField.setEnabled(enabled);
        locationRangeLabel.setEnabled(enabled);

        antHeightLabel.setEnabled(enabled);
        antHeightField.setEnabled(enabled);
        heightRangeLabel.setEnabled(enabled);
    }

    @Override
    public void resetComponents()
    {
        super.resetComponents();
        // Index 0 picks the first enum constant; if the text listeners fire, the emptied fields
        // below set location and height to null in the model.
        antTypeCombo.setSelectedIndex(0);
        antTechnologyCombo.setSelectedIndex(0);
        antLocationField.setText("");
        antHeightField.setText("");
    }

    @Override
    protected void populate(RetData ret)
    {
        super.populate(ret);

        antTypeCombo.setSelectedItem(ret.getAntennaType());
        antTechnologyCombo.setSelectedItem(ret.getAntennaTechnology());
        // String.valueOf turns the value into its text form for the field.
        antLocationField.setText(String.valueOf(ret.getAntennaLocation()));
        antHeightField.setText(String.valueOf(ret.getAntennaHeight()));
    }

    @Override
    protected void applyComponentValue(Map<String, Object> values, Object key, Object component)
    {
        try
        {
            // The base mapping runs first; the combos are then set from the stored value for their
            // key.
            super.applyComponentValue(values, key, component);
            if (component instanceof ComboBoxEditorField)
            {
                // The value must be a String; spaces are removed before lookup, so "A B" resolves
                // the constant named "AB", and an unknown name throws IllegalArgumentException out
                // of this method.
                if (key.equals(antTypeLabel.getText()))
                {
                    ((ComboBoxEditorField) component).setSelectedItem(RetUnit.AntennaType.valueOf(((String)values.get(key)).replace(" ","")));
                }

                if (((String)key).equals(antTechnologyLabel.getText()))
                {
                    ((ComboBoxEditorField) component).setSelectedItem(RetUnit.AntennaTechnology.valueOf(((String)values.get(key)).replace(" ","")));
                }

            }
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }
    }

    /**
     * Check if a string is a valid enumeration name.
     * @param klass An enumeration class.
     * @param name The name to check; spaces in it are ignored.
     * @return true if the name is null, empty or names a constant of the class.
     */
    private boolean isValidEnumName(Class klass, String name)
    {
        try
        {
            // A missing or empty name counts as valid.
            if (name == null || name.isEmpty())
            {
                return true;
            }
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }
        try
        {
            // Spaces are stripped the same way as in applyComponentValue, so a name accepted here
            // resolves there too.
            Enum.valueOf(klass, name.replace(" ",""));
            return true;
        }
        catch (IllegalArgumentException x)
        {
            return false;
        }
    }
}
