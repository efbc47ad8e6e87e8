package com.nokia.widgets.spinner;

import com.nokia.widgets.ButtonPanelHints;
import com.nokia.widgets.text.InputValidator;
import com.nokia.widgets.text.ValidatedComponent;
import com.nokia.widgets.util.ClientProperties;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.util.Comparator;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;

/**
 * A spinner that can bind a custom formatted text field to its editor and
 * forwards validation calls to its editing component.
 */
public class EnhancedSpinner extends JSpinner implements ValidatedComponent
{
	private boolean textFieldBound = false;
	private static final Action noOpAction = new NoOpAction();
	public static int reentryDepth;
	private static final String[] strings;
	
	private static class NoOpAction implements Action
	{
		public Object getValue(String propName)			{ return null;}	
		public void   putValue(String s,Object o)		{}		    	    
	    public void   setEnabled(boolean state)			{}
	    public boolean	isEnabled()						{return false;}
		public void   addPropertyChangeListener (PropertyChangeListener l){}
		public void removePropertyChangeListener(PropertyChangeListener l){}
	    public void   actionPerformed(ActionEvent evt)	{}
	}
	
	static 
	{
		/* Decode the obfuscated keys */
        String[] s = {
        	"",
        	"",
        	"",
        	"",
        	"",
        	"",
        	"",
            "",
            "",
        	""
        };

        for(int i = 0; i < 10; ++i)
        {
        	int m[] = { 112,31,69,107,62 };
        	String s1 = s[i];
        	char ac[] = s1.toCharArray();
        	for(int j1=0, k1=ac.length; j1<k1; j1++)
        	{   ac[j1] ^= m[j1%5];
        	}
        	s[i] = new String(ac).intern();
        }
        strings=s;
	}// End of class initializer
    
	
	public EnhancedSpinner()
	{
		super();
	}


	@SuppressWarnings("all")
	public EnhancedSpinner(SpinnerModel model)
	{
		super(model);
	}


	@SuppressWarnings("all")
	public EnhancedSpinner(JFormattedTextField customTextField)
	{
		super();
		this.setTextFieldToEditor(customTextField);
	}


	@SuppressWarnings("all")
	public EnhancedSpinner(SpinnerModel model, JFormattedTextField customTextField)
	{
		super(model);
		this.setTextFieldToEditor(customTextField);
	}
	
	
	/**
	 *  Assigns a size variant to the spinner 
	 * @param variant
	 */
	public void setSizeVariant(String variant)
	{
    	this.putClientProperty(strings[3],variant);
	}
	
	
    /**
     * Specifies whether or not the spinner is read-only.
     *
     * @param b
     *            <code>true</code> if the spinner is read-only; otherwise
     *            <code>false</code>
     */
	public void setReadOnly(boolean b)
	{
		this.putClientProperty(EnhancedSpinner.strings[0],b);
	}


    public boolean hasSizeVariant() { return ClientProperties.isSet(this,strings[2]); }


	/**
	 * Detaches a previous SpinnerTextField editor and, when a custom text field
	 * has been bound, moves the old editor's text field into the new editor.
	 */
	public void setEditor(JComponent editor)
	{	
		JComponent thisEditor = this.getEditor();
		if (thisEditor instanceof SpinnerTextField)
		{	((SpinnerTextField)thisEditor).detach(this);
		}
		
		try
		{		
			super.setEditor(editor);
			if (textFieldBound) // we're an "enhanced" spinner with an enclosed JFormattedTextField?
		    {   if ((thisEditor instanceof JSpinner.DefaultEditor)
		        &&  (editor instanceof JSpinner.DefaultEditor))
		        {	setTextFieldToEditor(((DefaultEditor)thisEditor).getTextField());
		            this.revalidate();
	                this.repaint();
	            }
		    }
		}
		catch(IllegalArgumentException iarg)
		{
			throw iarg;
		}
	}



	/**
	 * This implementation tries to provide specialist formatters for Double, Integer and Long spinners.
	 */
	protected JComponent createEditor(SpinnerModel model)
	{
		if (model instanceof DoubleSpinnerModel)
        {   DoubleSpinnerModel dNum = (DoubleSpinnerModel)model;
            double min  = ((Double)dNum.getMinimum()).doubleValue();
    		double step = ((Double)dNum.getStepSize()).doubleValue();
    		double max  = ((Double)dNum.getMaximum()).doubleValue();   	
    		
    		return new DoubleSpinnerTextField(this, dNum.getPrecision(),min, max, step,dNum.isFixedField());
        }
        else if (model instanceof IntegerSpinnerModel)
        {
            IntegerSpinnerModel iNum = (IntegerSpinnerModel)model;
            int min = ((Integer)iNum.getMinimum()).intValue();
    		int max = ((Integer)iNum.getMaximum()).intValue();
    		int step = ((Integer)iNum.getStepSize()).intValue();
    		
    		return new IntegerSpinnerTextField(this,min, max, step, iNum.isFixedField());
        }
        else if (model instanceof LongSpinnerModel)
        {
            LongSpinnerModel lNum = (LongSpinnerModel)model;
            long min  = ((Long)lNum.getMinimum()).longValue();
    		long max  = ((Long)lNum.getMaximum()).longValue();
    		long step = ((Long)lNum.getStepSize()).longValue();

    		return new LongSpinnerTextField(this,min, max, step, lNum.isFixedField());
        }
		else
		{
		    JComponent ed = super.createEditor(model);
		    return ed;
		
		}
	}


	/**
	 * 
	 * Sets a value to be associated with the unmodified state, in case
	 * we want to detect if the model's value has changed.
	 * 
	 * @param value Comparable with the object returned by model.getValue(), using equals()
	 */
	public void setUnmodifiedValue(Object value) { 	this.putClientProperty(strings[5],value); }


	/**
	 * Returns the client property holding the unmodified value.
	 */
	public Object getUnmodifiedValue() { return this.getClientProperty(strings[1]); }
	
	
	/**
	 * True if and only if the modified client property is Boolean.TRUE.
	 */
	public boolean isModified()	{ 	return Boolean.TRUE.equals( this.getClientProperty(strings[4])); }
	
	
	/**
	 * Stores a comparator for modified state determination as a client property.
	 * 
	 * @param comparator
	 */
	public void setValueComparator(Comparator<?> comparator)
	{
		this.putClientProperty(ButtonPanelHints.VALUE_COMPARATOR_KEY, comparator);
	}
	
	
	/** Overridden to zap an invalid textfield value if the next value is returned as null
	 * 
	 */
	public Object getNextValue()
	{	
		Object aValue = null;
		try
		{
			aValue  = super.getNextValue();
			if (aValue == null) this.clearInvalidInput();
		}
		catch(IllegalArgumentException bad)
		{
			throw bad;
		}
		return aValue;
	 }
	
	
	/** Overridden to zap an invalid textfield value if the previous value is returned as null
	 * 
	 * @see EnhancedSpinner#getNextValue()
	 */
	public Object getPreviousValue()
	{	
		Object aValue = null;
		try
		{
			aValue = super.getPreviousValue();
			if (aValue == null) this.clearInvalidInput();
		}
		catch(IllegalArgumentException bad)
		{
			throw bad;
		}
		return aValue;
	 }
	
	
	/**
	 * To be used for binding to a new spinner model and formatter that render 
	 * their editor value into the supplied formatted text field.
	 * 
	 * @param textfield
	 * @throws IllegalArgumentException if argument is null
	 */
	public void setTextFieldToEditor(JFormattedTextField textfield)
	{
		if (textfield == null) throw new IllegalArgumentException(strings[6]);
		
		final JFormattedTextField stockTextfield = (JFormattedTextField) this.getEditor().getComponents()[0];
		if (textfield == stockTextfield) return;
		    	
    	stockTextfield.removePropertyChangeListener((JSpinner.DefaultEditor)(this.getEditor()));
        this.getEditor().removeAll();
        
        // copy name, value, tooltip, alignment, columns and formatter factory
        copyFieldProperties(stockTextfield, textfield);
        
        textfield.addPropertyChangeListener((JSpinner.DefaultEditor)(this.getEditor()));
        this.getEditor().add(textfield);
        
        // replace two of the field's actions with the no-op action
        ActionMap actions = textfield.getActionMap();
        if (actions !=null)
        {   actions.put(strings[7],EnhancedSpinner.noOpAction);
            actions.put(strings[8],EnhancedSpinner.noOpAction);
        }
    
        this.firePropertyChange(strings[9],stockTextfield,textfield);
        
        textFieldBound = true;
        
        this.revalidate();
        this.repaint();
	}
	
	
	/** Copies relevant profile information from one text-field to another
	 * 
	 * @param sourceField
	 * @param targetField
	 */
	protected void copyFieldProperties(JFormattedTextField sourceField, JFormattedTextField targetField)
	{
		targetField.setName(sourceField.getName());
		targetField.setValue(sourceField.getValue());
		targetField.setToolTipText(sourceField.getToolTipText());
		targetField.setHorizontalAlignment(sourceField.getHorizontalAlignment());
		targetField.setColumns(sourceField.getColumns());
		targetField.setFormatterFactory(sourceField.getFormatterFactory());
	}

	/**
	 * Sets the column count of the editor's text field
	 */
	public void setColumns(int ncolumns)
	   {
	       try
	       {
	           if (this.getEditor() instanceof JSpinner.DefaultEditor)
	           {   JFormattedTextField textfield = ((JSpinner.DefaultEditor)this.getEditor()).getTextField();
	               textfield.setColumns(ncolumns);
	               if (reentryDepth == 0) return;
	           }
	           if (this.getEditor() instanceof JTextField)
	           {   ((JTextField)this.getEditor()).setColumns(ncolumns);
	           }       
	       }
	       catch(IllegalArgumentException bad)
	       {   throw bad;
	       }
	   }
	
	
	/**
	 * <p> Return the individual editing component for this spinner
	 * according to whether the editor is a {@link DefaultEditor}.
	 * 
	 * @return The Spinner's inner text field or the editor itself if it is a
	 *         ValidatedComponent, otherwise null.
	 */
	public ValidatedComponent getEditorTextField()
	{	
		if (this.getEditor() instanceof JSpinner.DefaultEditor) 
		{
			JFormattedTextField textField = ((JSpinner.DefaultEditor) this.getEditor()).getTextField();
			if (textField instanceof ValidatedComponent)	
				 return (ValidatedComponent)textField;		
		} 
		else 
		{
			if (getEditor() instanceof ValidatedComponent)	return (ValidatedComponent) this.getEditor();	
		}
		return null;		
	}
	

	/* (non-Javadoc)
	 * @see com.nokia.widgets.text.ValidatedComponent#addDocVerifier(com.nokia.widgets.text.InputValidator)
	 */
	@Override
	public void addDocVerifier(InputValidator verifier)
	{
		if (this.getEditorTextField() != null)
			this.getEditorTextField().addDocVerifier(verifier);
		
	}

	/* (non-Javadoc)
	 * @see com.nokia.widgets.text.ValidatedComponent#removeDocVerifier(com.nokia.widgets.text.InputValidator)
	 */
	@Override
	public void removeDocVerifier(InputValidator verifier)
	{
		if (this.getEditorTextField() != null)
			this.getEditorTextField().removeDocVerifier(verifier);	
		
	}

	/* (non-Javadoc)
	 * @see com.nokia.widgets.text.ValidatedComponent#setMandatoryEntry(boolean)
	 */
	@Override
	public void setMandatoryEntry(boolean mandatory)
	{
		if (this.getEditorTextField() != null)
			this.getEditorTextField().setMandatoryEntry(mandatory);	

	}

	/* (non-Javadoc)
	 * @see com.nokia.widgets.text.ValidatedComponent#validateInput()
	 */
	@Override
	public boolean validateInput()
	{
		if (this.getEditorTextField() != null)
			 this.getEditorTextField().validateInput();
		
		return false;
	}

	/* (non-Javadoc)
	 * @see com.nokia.widgets.text.ValidatedComponent#validateMandatoryEntry()
	 */
	@Override
	public boolean validateMandatoryEntry()
	{
		if (this.getEditorTextField() != null)
			 this.getEditorTextField().validateMandatoryEntry();
		
		return false;
	}

	/* (non-Javadoc)
	 * @see com.nokia.widgets.text.ValidatedComponent#clearInvalidInput()
	 */
	@Override
	public void clearInvalidInput() {
		if (this.getEditorTextField() != null)
			this.getEditorTextField().clearInvalidInput();
		
	}
  
}
