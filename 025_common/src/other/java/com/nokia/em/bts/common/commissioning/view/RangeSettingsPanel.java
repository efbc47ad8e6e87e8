/*
 * Builds a form section with two enum combo boxes (type kind and tech kind) and two bounded
 * numeric fields (lower and upper value), each with a label and, for the fields, a range hint. The
 * base-class hooks create, wire, lay out, enable, clear and fill these widgets, so
 * createComponents must run before any other hook that touches the fields. Edits flow out through
 * the four listeners into the HardwareModel held in model, and refreshFromModel pulls that model
 * back into the widgets. The text of each label is the shared key that links readValues,
 * registerComponents and applyChangedValue.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.CommissioningFormBase;
import com.nokia.em.bts.common.commissioning.model.CommissioningRecord;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.text.NumericFields;
import com.nokia.widgets.text.PTextField;

import java.text.MessageFormat;
import java.util.Map;

public class RangeSettingsPanel extends CommissioningBasePanel 
{
	protected LabelWidget typeLabel;
	protected SelectableComboBox typeCombo;

	protected LabelWidget modeLabel;
	protected SelectableComboBox modeCombo;
	
	protected LabelWidget lowerLabel;
	protected PTextField lowerField;
	protected LabelWidget lowerHint;
	
	protected LabelWidget upperLabel;
	protected PTextField upperField;
	protected LabelWidget upperHint;

	/**
	 * Filled once at class load and read only by fixed index. Indices 2, 3, 4, 7, 8 and 9 are
	 * message keys, 0, 1, 5 and 6 are component names, 14 and 15 are layout constraints, and 10 to
	 * 13 are load keys. Reordering the entries changes every one of these lookups.
	 */
	private static final String[] lookupKeys;

	static
	{
		// The array needs at least sixteen entries, since index 15 is read later. Each output
		// string has the same length as its input.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		lookupKeys = new String[encoded.length];

		for ( int index = 0; index < encoded.length; index++ )
		{
			char[] chars = encoded[index].toCharArray();

			// XOR each character with a key that repeats every five positions
			for ( int pos = 0; pos < chars.length; pos++ )
			{
				int key;
				// The key depends only on the position modulo five. For example, position 7 gives
				// 7 % 5 = 2 and uses the third case.
				switch ( pos % 5 )
				{
					case 0:
						key = 7;
						break;
					case 1:
						key = 29;
						break;
					case 2:
						key = 62;
						break;
					case 3:
						key = 75;
						break;
					default:
						key = 91;
						break;
				}
				chars[pos] = (char)(chars[pos] ^ key);
			}

			// Interning makes equal decoded strings share one instance.
			lookupKeys[index] = new String(chars).intern();
		}
	}

	public RangeSettingsPanel(boolean wideLabels) 
	{
		super(wideLabels);
	}

	@Override
	protected void createComponents()
	{
		// The base components are created first, so this panel's widgets are added after them.
		super.createComponents();

		typeLabel = LabelWidget.createLabel(ViewMessages.getString(lookupKeys[4]));
	    typeCombo = new SelectableComboBox(HardwareModel.TypeKind.values());
	    typeCombo.setName(lookupKeys[6]);
	    typeLabel.setLabelFor(typeCombo);

		modeLabel = LabelWidget.createLabel(ViewMessages.getString(lookupKeys[2]));
	    modeCombo = new SelectableComboBox(HardwareModel.TechKind.values());
	    modeCombo.setName(lookupKeys[0]);
	    modeLabel.setLabelFor(modeCombo);
	    
	    // The first two entries of the index map bound the lower field. The same two numbers are
	    // passed as arguments 0 and 1 of the hint message, so the hint shows the field's actual
	    // limits.
	    int rangeFrom = CommissioningFormBase.getIndexMap()[0];
	    int rangeTo   = CommissioningFormBase.getIndexMap()[1];

		lowerLabel = LabelWidget.createLabel(ViewMessages.getString(lookupKeys[9]));
		lowerField = NumericFields.createNumericField(rangeFrom, rangeTo);
		lowerField.setName(lookupKeys[1]);
		lowerLabel.setLabelFor(lowerField);

		String lowerHintText = MessageFormat.format(ViewMessages.getString(lookupKeys[3]), rangeFrom, rangeTo);
		lowerHint = LabelWidget.createHintLabel(lowerHintText);
		     
		// The same two variables are reused for the upper field, which is bounded by the span
		// counts instead.
		rangeFrom = CommissioningFormBase.getSpanCounts()[0];
		rangeTo   = CommissioningFormBase.getSpanCounts()[1];

		upperLabel = LabelWidget.createLabel(ViewMessages.getString(lookupKeys[8]));
		upperField = NumericFields.createNumericField(rangeFrom, rangeTo);
		upperField.setName(lookupKeys[5]);
		upperLabel.setLabelFor(upperField);

		String upperHintText = MessageFormat.format(ViewMessages.getString(lookupKeys[7]), rangeFrom, rangeTo);
		upperHint = LabelWidget.createHintLabel(upperHintText);
	}

	@Override
	protected void addListeners()
	{
		super.addListeners();

		// Each listener receives this panel so that it can reach owner.model and cast it to
		// HardwareModel. A model of any other type fails on the first edit.
		typeCombo.addItemListener(new FirstChoiceListener(this));
		modeCombo.addItemListener(new SecondChoiceListener(this));
		
		lowerField.addTextChangeListener(new FirstValueListener(this));
		upperField.addTextChangeListener(new SecondValueListener(this));
	}

	@Override
	protected void layoutComponents()
	{
	    add(typeLabel);
	    // Only the combo boxes get an explicit layout constraint; labels, fields and hints use the
	    // default.
	    add(typeCombo, lookupKeys[15]);
	    
	    add(modeLabel);
	    add(modeCombo, lookupKeys[14]);
	    
	    add(lowerLabel);
	    add(lowerField);
	    add(lowerHint);
	    
	    add(upperLabel);
	    add(upperField);
	    add(upperHint);
	}

	@Override
	protected void readValues(Map<String, Object> changedModelProperties, Map<String, Object> changedPropsForFeedback)
	{
		super.readValues(changedModelProperties, changedPropsForFeedback);
		
		validateAndReadValues(changedModelProperties, changedPropsForFeedback);
	}

	// Valid values are collected in changedPropsForFeedback, all others in changedModelProperties
	private void validateAndReadValues(Map<String, Object> changedModelProperties, Map<String, Object> changedPropsForFeedback)
	{
		// Each of the four values is loaded by its own key, checked, and filed under its label's
		// text. This is the same key registerComponents maps to the widget.
		String type = ModuleSettingsView.loadText(lookupKeys[11]);
		if ( isValidEnumName(HardwareModel.TypeKind.class, type) ) 
		{ 
			changedPropsForFeedback.put(typeLabel.getText(), type); 
		}
		else
		{
			changedModelProperties.put(typeLabel.getText(), type);
		}

		String mode = ModuleSettingsView.loadText(lookupKeys[12]);
        if ( isValidEnumName(HardwareModel.TechKind.class, mode) ) 
        { 
        	changedPropsForFeedback.put(modeLabel.getText(), mode);
        }
        else
        {
        	changedModelProperties.put(modeLabel.getText(), mode);
        }

        String lower = ModuleSettingsView.loadText(lookupKeys[10]);
        // These are the same bounds the lower field was created with in createComponents, so both
        // places must change together.
        int rangeFrom = CommissioningFormBase.getIndexMap()[0];
        int rangeTo   = CommissioningFormBase.getIndexMap()[1];

        if ( isValidInRange(lower, rangeFrom, rangeTo) )
        { 
			changedPropsForFeedback.put(lowerLabel.getText(), lower); 
        }
        else
        {
			changedModelProperties.put(lowerLabel.getText(), lower);
        }

		String upper = ModuleSettingsView.loadText(lookupKeys[13]);
		rangeFrom = CommissioningFormBase.getSpanCounts()[0];
        rangeTo   = CommissioningFormBase.getSpanCounts()[1];

        if ( isValidInRange(upper, rangeFrom, rangeTo) ) 
        { 
			changedPropsForFeedback.put(upperLabel.getText(), upper); 
        }
        else
        {
			changedModelProperties.put(upperLabel.getText(), upper);
        }
	}
	
	@Override
	protected void registerComponents(Map<Object, Object> registeredComponents)
	{
		super.registerComponents(registeredComponents);

		// Label texts act as map keys, so two labels with equal text would make the later put
		// replace the earlier widget.
		registeredComponents.put(typeLabel.getText(), typeCombo);
		registeredComponents.put(modeLabel.getText(), modeCombo);
		
		registeredComponents.put(lowerLabel.getText(), lowerField);
		registeredComponents.put(upperLabel.getText(), upperField);
	}

	@Override
	protected void refreshFromModel()
	{
		super.refreshFromModel();

		// This throws ClassCastException if the panel's model is not a HardwareModel.
		HardwareModel hardwareModel = (HardwareModel)this.model;

		typeCombo.setSelectedItem(hardwareModel.getTypeKind());
		modeCombo.setSelectedItem(hardwareModel.getTechKind());
		
		// A null value leaves the field without text instead of showing "null".
		if ( hardwareModel.getLowerValue() == null ) 
		{
			lowerField.setText(null);			
		}
		else 
		{
			lowerField.setText(hardwareModel.getLowerValue().toString());
		}

		if ( hardwareModel.getUpperValue() == null ) 
		{
			upperField.setText(null);			
		}
		else 
		{
			upperField.setText(hardwareModel.getUpperValue().toString());
		}
	}

	@Override
	public void setComponentsEnabled(boolean enabled) 
	{
		super.setComponentsEnabled(enabled);
		
		typeLabel.setEnabled(enabled);
		typeCombo.setEnabled(enabled);		
		modeLabel.setEnabled(enabled);
		modeCombo.setEnabled(enabled);
		
		lowerLabel.setEnabled(enabled);
		lowerField.setEnabled(enabled);
		lowerHint.setEnabled(enabled);		
		upperLabel.setEnabled(enabled);
		upperField.setEnabled(enabled);
		upperHint.setEnabled(enabled);
	}

	@Override
	public void clearFields() 
	{
		super.clearFields();

		// Index 0 selects the first constant in the order the enum's values() returned at
		// construction.
		typeCombo.setSelectedIndex(0);
		modeCombo.setSelectedIndex(0);

		lowerField.setText("");
		upperField.setText("");
	}

	@Override
	protected void showRecord(CommissioningRecord record) 
	{
		super.showRecord(record);

		// The record's type and kind are passed to the combo boxes unchanged.
		typeCombo.setSelectedItem(record.getType());
		modeCombo.setSelectedItem(record.getKind());
		
		// Both bounds are converted with String.valueOf before being shown.
		lowerField.setText(String.valueOf(record.getMinimum()));
		upperField.setText(String.valueOf(record.getMaximum()));
	}
	
	@Override
	protected void applyChangedValue(Map<String, Object> map, Object label, Object component)
	{
		super.applyChangedValue(map, label, component);
		
		// Only combo boxes are handled here. The map holds a display string whose spaces are
		// removed before the enum lookup, so "Foo Bar" becomes "FooBar". A name that matches no
		// constant makes valueOf throw IllegalArgumentException, and a label missing from the map
		// fails on replace.
		if ( component instanceof SelectableComboBox ) 
		{
			String mapKey = (String)label;
			
	        if ( mapKey.equals(typeLabel.getText()) ) 
	        {
	        	((SelectableComboBox)component).setSelectedItem(HardwareModel.TypeKind.valueOf(((String)map.get(label)).replace(" ", "")));
	        }

	        if ( mapKey.equals(modeLabel.getText()) ) 
	        {
	        	((SelectableComboBox)component).setSelectedItem(HardwareModel.TechKind.valueOf(((String)map.get(label)).replace(" ", "")));
	        }
		}
	}
	
	// Empty values count as valid; others must name a constant once spaces are removed
	private boolean isValidEnumName(Class enumType, String possibleValue) 
	{
		if ( possibleValue == null || possibleValue.isEmpty() )
		{
			return true;
		}

		// Removing spaces here matches the stripping in applyChangedValue, so any name accepted
		// here will also resolve there.
		String candidate = possibleValue.replace(" ", ""); 

		try 
		{ 
			// Enum.valueOf throws IllegalArgumentException when no constant has this name; the
			// returned constant is discarded because only success matters.
			Enum.valueOf(enumType, candidate); 
			return true;
		}
        catch (IllegalArgumentException err) 
        {
        	return false;
        }
    }	
}
