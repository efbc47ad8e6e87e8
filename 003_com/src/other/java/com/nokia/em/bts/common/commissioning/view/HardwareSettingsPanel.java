/*
 * Builds and runs a form for a hardware unit: a type combo, a subtype combo, and two numeric
 * fields, each with a hint label showing its allowed range. The overridden BasePanel methods do
 * the work in stages: initComponents creates the widgets, addListeners wires listeners that write
 * each edit into the HwUnit model, and layoutComponents places the widgets. updateFieldsFromModel,
 * fillFromModel and resetFields push data back into the widgets. collectValues sorts stored
 * strings into valid params and invalid values, and mapComponents maps each widget, both keyed by
 * label text, so applyValue can pair a param with its combo.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.CommissioningBase;
import com.nokia.em.bts.common.commissioning.model.ItemSettings;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.widgets.CellEditorHelper;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeTextFieldFactory;

import java.text.MessageFormat;
import java.util.Map;

public class HardwareSettingsPanel extends BasePanel {  
  
    protected FormLabel typeLabel;      
    /**
     * Combos are built from the full constant lists of HwUnit.Type and HwUnit.Subtype.
     */
    protected CellEditorHelper typeCombo;
    
    protected FormLabel subtypeLabel;      
    protected CellEditorHelper subtypeCombo;
    
    protected FormLabel valueLabel;      
    protected PTextField valueField;
    protected FormLabel valueRangeLabel;
    
    protected FormLabel secondValueLabel;      
    protected PTextField secondValueField;
    protected FormLabel secondValueRangeLabel;
    
    public HardwareSettingsPanel(boolean environment){
        super(environment);
    }
    
    @Override
    protected void initComponents() {
        
        super.initComponents();
        
        // Label text comes from CounterTreeNode.getString. The same text later serves as the map
        // key in collectValues, mapComponents and applyValue, so changing a label's resource
        // changes those keys as well.
        typeLabel = FormLabel.createLabel(CounterTreeNode.getString(resourceKeys[0x7]));
        typeCombo = new CellEditorHelper(HwUnit.Type.values());
        typeCombo.setName(resourceKeys[0x4]);
        typeLabel.setLabelFor(typeCombo);

        subtypeLabel = FormLabel.createLabel(CounterTreeNode.getString(resourceKeys[0xa]));
        subtypeCombo = new CellEditorHelper(HwUnit.Subtype.values());
        subtypeCombo.setName(resourceKeys[0x9]);
        subtypeLabel.setLabelFor(subtypeCombo);
        
        // getFirstRange returns an array whose element 0 is the minimum and element 1 the maximum.
        // The same pair feeds the field, the hint and the later check in collectValues.
        final int firstMin = CommissioningBase.getFirstRange()[0];
        final int firstMax = CommissioningBase.getFirstRange()[1];
        
        valueLabel = FormLabel.createLabel(CounterTreeNode.getString(resourceKeys[0xb]));
        valueField = RangeTextFieldFactory.createField(firstMin, firstMax);
        valueField.setName(resourceKeys[0x6]);
        valueLabel.setLabelFor(valueField);
        
        // MessageFormat passes firstMin and firstMax as arguments 0 and 1 of the looked-up
        // pattern, using locale number formatting; for example, 1000 may print as "1,000".
        valueRangeLabel = FormLabel.createHintLabel(MessageFormat.format(CounterTreeNode.getString(resourceKeys[0x2]), firstMin, firstMax));
        
        final int secondMin = CommissioningBase.getSecondRange()[0];
        final int secondMax = CommissioningBase.getSecondRange()[1];
        
        secondValueLabel = FormLabel.createLabel(CounterTreeNode.getString(resourceKeys[0x5]));
        secondValueField = RangeTextFieldFactory.createField(secondMin, secondMax);
        secondValueField.setName(resourceKeys[0x3]);
        secondValueLabel.setLabelFor(secondValueField);
        
        secondValueRangeLabel = FormLabel.createHintLabel(MessageFormat.format(CounterTreeNode.getString(resourceKeys[0x8]), secondMin, secondMax));
    }

    @Override
    protected void addListeners() {
        
        super.addListeners();
        
        // Each listener receives this panel so that it can reach panel.model. From then on, every
        // selection or text change is written straight into the model.
        typeCombo.addItemListener(new TypeItemListener(this));
        subtypeCombo.addItemListener(new SubtypeItemListener(this));
        valueField.addDocumentChangeListener(new FirstValueListener(this));
        secondValueField.addDocumentChangeListener(new SecondValueListener(this));
    }

    @Override
    protected void layoutComponents() {
     
        // The order of add calls sets the on-screen order, with each label placed before its
        // widget. Only the combos get a constraint string.
        add(typeLabel);
        add(typeCombo, resourceKeys[0x1]);
        
        add(subtypeLabel);
        add(subtypeCombo, resourceKeys[0x0]);
        
        add(valueLabel);
        add(valueField);
        add(valueRangeLabel);
        
        add(secondValueLabel);
        add(secondValueField);
        add(secondValueRangeLabel);
    }
    
    @Override
    protected void loadValues(Map<String, Object> values, Map<String, Object> params) {
        
        super.loadValues(values, params);
        
        // Runs after super.loadValues, so this panel's four entries are added to the same maps the
        // base class filled.
        collectValues(values, params);
    }

    // Valid stored values go into params, invalid ones into values.
    private void collectValues(Map<String, Object> values, Map<String, Object> params) {
        
        // The stored type string is read through CounterTableModel. It is filed under the label
        // text, not under the resource key.
        final String typeStr = CounterTableModel.getValue(resourceKeys[0xf]);
        // A null or empty string counts as valid here, so it goes into params rather than values.
        if(isValidEnumName(HwUnit.Type.class, typeStr)){
            params.put(typeLabel.getText(), typeStr);
        }else{
            values.put(typeLabel.getText(), typeStr);
        }
        
        final String subtypeStr = CounterTableModel.getValue(resourceKeys[0xe]);
        if(isValidEnumName(HwUnit.Subtype.class, subtypeStr)){
            params.put(subtypeLabel.getText(), subtypeStr);
        }else{
            values.put(subtypeLabel.getText(), subtypeStr);
        }
        
        final String valueStr = CounterTableModel.getValue(resourceKeys[0xc]);
        final int firstMin = CommissioningBase.getFirstRange()[0];
        final int firstMax = CommissioningBase.getFirstRange()[1];
        // The same min and max shown in the hint decide which map receives valueStr.
        if(isValidRange(valueStr, firstMin, firstMax)){
            params.put(valueLabel.getText(), valueStr);
        }else{
            values.put(valueLabel.getText(), valueStr);
        }
        
        final String secondValueStr = CounterTableModel.getValue(resourceKeys[0xd]);
        final int secondMin = CommissioningBase.getSecondRange()[0];
        final int secondMax = CommissioningBase.getSecondRange()[1];
        if(isValidRange(secondValueStr, secondMin, secondMax)){
            params.put(secondValueLabel.getText(), secondValueStr);
        }else{
            values.put(secondValueLabel.getText(), secondValueStr);
        }
    }

    @Override
    protected void mapComponents(Map<Object, Object> components) {
        
        super.mapComponents(components);
        
        // Keys match those used in collectValues, which lets applyValue find the widget for a
        // param by label text.
        components.put(typeLabel.getText(), typeCombo);      
        components.put(subtypeLabel.getText(), subtypeCombo);
        components.put(valueLabel.getText(), valueField);
        components.put(secondValueLabel.getText(), secondValueField);
    }

    @Override
    protected void updateFieldsFromModel() {
        
        super.updateFieldsFromModel();
        
        // The cast requires model to be a HwUnit; any other model type throws ClassCastException.
        final HwUnit hwUnit = (HwUnit) model;
        
        typeCombo.setSelectedItem(hwUnit.getType());
        subtypeCombo.setSelectedItem(hwUnit.getSubtype());
        
        // A null value clears the field; otherwise the number is shown in decimal form, for
        // example 42 becomes "42".
        if(hwUnit.getFirstValue() == null){
            valueField.setText(null);
        }else{
            valueField.setText(hwUnit.getFirstValue().toString());
        }
        
        if(hwUnit.getSecondValue() == null){
            secondValueField.setText(null);
        }else{
            secondValueField.setText(hwUnit.getSecondValue().toString());
        }
    }

    @Override
    public void setComponentsEnabled(boolean enabled) {
        
        super.setComponentsEnabled(enabled);
        
        // Labels and hint labels follow the enabled state of their inputs, so a whole row greys
        // out together.
        typeLabel.setEnabled(enabled);
        typeCombo.setEnabled(enabled);
        
        subtypeLabel.setEnabled(enabled);
        subtypeCombo.setEnabled(enabled);
        
        valueLabel.setEnabled(enabled);
        valueField.setEnabled(enabled);
        valueRangeLabel.setEnabled(enabled);
        
        secondValueLabel.setEnabled(enabled);
        secondValueField.setEnabled(enabled);
        secondValueRangeLabel.setEnabled(enabled);
    }
    
    @Override
    public void resetFields() {
        super.resetFields();
        // Index 0 selects the first entry of each combo rather than clearing the selection.
        typeCombo.setSelectedIndex(0);
        subtypeCombo.setSelectedIndex(0);
        // If these text changes reach the document listeners, empty text makes them set the
        // model's values to null.
        valueField.setText("");
        secondValueField.setText("");
    }
    
    @Override
    protected void fillFromModel(ItemSettings is) {
        
        super.fillFromModel(is);
        
        typeCombo.setSelectedItem(is.getType());
        subtypeCombo.setSelectedItem(is.getSubtype());
        // String.valueOf turns each stored setting into field text, for example 7 becomes "7".
        valueField.setText(String.valueOf(is.getValue()));
        secondValueField.setText(String.valueOf(is.getSecondValue()));
    }
    
    @Override
    protected void applyValue(Map<String, Object> params, Object key, Object componentValue) {
        
        super.applyValue(params, key, componentValue);
        
        // Only combos are handled here; any other component is left to super.applyValue.
        if(!(componentValue instanceof CellEditorHelper)){
            return;
        }
        // The param string has its spaces removed before Enum.valueOf, matching how
        // isValidEnumName accepted it; for example, "Type A" is looked up as "TypeA".
        if(((String) key).equals(typeLabel.getText())){
            ((CellEditorHelper)componentValue).setSelectedItem(HwUnit.Type.valueOf(((String)params.get(key)).replace(" ", "")));
        }
        if(!(componentValue instanceof CellEditorHelper)){
            return;
        }
        if(((String) key).equals(subtypeLabel.getText())){
            ((CellEditorHelper) componentValue).setSelectedItem(HwUnit.Subtype.valueOf(((String)params.get(key)).replace(" ", "")));
        }
    }

    /**
     * Null or empty names are treated as valid. Otherwise the name is valid when removing its
     * spaces gives a constant name exactly, because Enum.valueOf is case-sensitive and throws
     * IllegalArgumentException on no match.
     */
    private boolean isValidEnumName(Class type, String name) {
        if(name == null || name.isEmpty()){
            return true;
        }
        try{
            Enum.valueOf(type, name.replace(" ", ""));
            return true;
        }catch(IllegalArgumentException iae){
            return false;
        }
    }
    
    /**
     * Holds the sixteen strings, indexed 0x0 to 0xf, that the panel uses as resource keys,
     * component names and layout constraints.
     */
    private static final String[] resourceKeys;
   
    // Decodes the obfuscated resource keys.
    static {
        // Sixteen slots: i is the next slot to fill, and j selects the switch branch.
        final String[] keys = new String[0x10];
        String k = "";
        for(int i = 0, j = -1;;){
            j++;
            char[] dec = k.toCharArray();           
            for(int l = 0, m = dec.length; l < m || m <= 1;){
                char c = dec[l];              
                // Each character is XORed with one of five constants chosen by its index modulo 5,
                // so the pattern repeats every five characters.
                switch(l % 5){
                case 0:  
                    c ^= 0x6b;
                    break;
                case 1:
                    c ^= 0x47;
                    break;
                case 2:
                    c ^= 0x22;
                    break;
                case 3:
                    c ^= 0x42;
                    break;
                default:
                    c ^= 0x31;
                    break;
                }
                dec[l] = c;
                l++;
                if(m <= l){
                    break;
                }
            }           
            // intern makes equal strings share one instance.
            k = new String(dec).intern();
            // Every branch stores k at keys[i], advances i and resets k. The default branch also
            // sets j back to -1.
            switch(j){
            case 0:     
                keys[i++] = k;
                k = "";
                break;
            case 1:
                keys[i++] = k;
                k = ""; 
                break;
            case 2:
                keys[i++] = k;
                k = "";
                break;
            case 3:
                keys[i++] = k;
                k = "";
                break;
            case 4:
                keys[i++] = k;
                k = "";
                break;
            case 5:
                keys[i++] = k;
                k = "";
                break;
            case 6:
                keys[i++] = k;
                k = "";
                break;
            case 7:
                keys[i++] = k;
                k = "";
                break;
            case 8:
                keys[i++] = k;
                k = "";
                break;
            case 9:
                keys[i++] = k;
                k = "";
                break;
            case 10:
                keys[i++] = k;
                k = "";
                break;
            case 11:
                keys[i++] = k;
                k = "";
                break;
            case 12:
                keys[i++] = k;
                k = "";
                break;
            case 13:
                keys[i++] = k;
                k = "";
                break;
            case 14:
                keys[i++] = k;
                k = "";
                break;
            default:
                keys[i++] = k;
                j = -1;
                k = "";
                break;
            }
            // Looping continues while i is at most 15, so it stops once slot 15, the sixteenth,
            // has been filled.
            if(i <= 15){
                continue;
            }
            break;
        }
        resourceKeys = keys;
    }
}
