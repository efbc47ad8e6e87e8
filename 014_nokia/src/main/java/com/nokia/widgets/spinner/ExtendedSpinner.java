package com.nokia.widgets.spinner;

import com.nokia.widgets.WidgetKeys;
import com.nokia.widgets.text.EntryListener;
import com.nokia.widgets.text.ValidatingEntry;
import com.nokia.widgets.util.ClientPropertyUtil;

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

public class ExtendedSpinner extends JSpinner implements ValidatingEntry
{
  private static final String[] lookupStrings;
  
  
  static
  {
	String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
	
	lookupStrings = new String[encoded.length];
	
	for ( int index = 0; index < encoded.length; index++ )
	{
	  char[] convertStr = encoded[index].toCharArray();
	  int i = 0;
	  
	  // Each character is XORed with a five-character repeating key
	  do
	  {
		int key;
		switch ( i % 5 )
		{
		  case 0:
			key = 90;
			break;
		  case 1:
			key = 50;
			break;
		  case 2:
			key = 104;
			break;
		  case 3:
			key = 125;
			break;
		  default:
			key = 27;
			break;
		}
		convertStr[i] ^= key;
		i++;
	  }
	  while ( i < convertStr.length );
	  
	  lookupStrings[index] = new String( convertStr ).intern();
	}
  }
  /**
   * Used to track whether the extended spinner has switched in a different text field.
   */
  private boolean textFieldSet = false;
  
  public static boolean fallbackEnabled;
  
  /**
   * A shared action that does nothing, used to disable certain actions.
   */
  private static final Action noOpAction = new NoOpAction();

  ///
  /// Constructors
  ///
  /**
   * Empty constructor
   *
   * @see javax.swing.JSpinner#JSpinner
   */
  public ExtendedSpinner()
  {
	super();
  }

  /**
   * Creates a spinner with the given model and the default editor.
   *
   * @param model the SpinnerModel that defines this JSpinner's sequence of values.
   * @see javax.swing.JSpinner#JSpinner
   */
  public ExtendedSpinner(SpinnerModel model)
  {
	super(model);
  }

  /**
   * Creates a spinner with the given text field and the default model.
   * To set a different model use {@code setModel(SpinnerModel)}.
   *
   * @param textField A formatted text field 
   */
  public ExtendedSpinner(JFormattedTextField textField)
  {
	setTextFieldToEditor(textField);
  }

  /**
   * Creates a JSpinner with the given model and a special formatted text field as editor instead of the default
   * {@code JFormattedTextField}.
   *
   * @param model SpinnerModel
   * @param textField A formatted text field
   */
  public ExtendedSpinner(SpinnerModel model, JFormattedTextField textField)
  {
	super(model);
	setTextFieldToEditor(textField);
  }
  
  public void setSizeVariant(String size_variant)
  {
	this.putClientProperty( lookupStrings[2], size_variant );
  }


  public void setReadOnly(boolean readonly)
  {
	this.putClientProperty( lookupStrings[1], readonly );
  }

  public boolean isMandatory()
  {
	return ClientPropertyUtil.booleanValue( this, lookupStrings[5] );
  }
  
  @Override
  public void setEditor( JComponent editor )
  {
	JComponent oldEditor = this.getEditor();	
	// Detach the old editor from this spinner
	if ( oldEditor instanceof  SpinnerTextField )
	{
	  ( (SpinnerTextField)oldEditor ).detach( this );
	}

	super.setEditor( editor );
	
	if ( ! textFieldSet )
	{
	  return;
	}

	if ( oldEditor instanceof JSpinner.DefaultEditor )
	{
	  if ( editor instanceof JSpinner.DefaultEditor )
	  {
		JFormattedTextField textField = ( (JSpinner.DefaultEditor)oldEditor ).getTextField();
		
		setTextFieldToEditor( textField );
		
		// When an editor is set and the textfield is already set, then set the
		// new text field by swapping
		revalidate();
		repaint();
	  }
	}
  }

  @Override
  protected JComponent createEditor( SpinnerModel model )
  {
	if ( model instanceof DoubleSpinnerModel )
	{	  
	  DoubleSpinnerModel dsModel = (DoubleSpinnerModel)model;
	  return new DoubleSpinnerEditor( this, dsModel.getDecimalPlaces(), (Double)dsModel.getMinimum(), (Double)dsModel.getMaximum(), (Double)dsModel.getStepSize(), dsModel.isExplicitRange() );
	}
	else if ( model instanceof IntegerSpinnerModel )
	{
	  IntegerSpinnerModel isModel = (IntegerSpinnerModel)model;
	  return new IntegerSpinnerEditor( this, (Integer)isModel.getMinimum(), (Integer)isModel.getMaximum(), (Integer)isModel.getStepSize(), isModel.isExplicitRange() );
	}
	else if ( model instanceof LongSpinnerModel )
	{
	  LongSpinnerModel lsModel = (LongSpinnerModel)model;
	  return new LongSpinnerEditor( this, (Long)lsModel.getMinimum(), (Long)lsModel.getMaximum(), (Long)lsModel.getStepSize(), lsModel.isExplicitRange() );
	}

	return super.createEditor( model );
  }

  public void setUnmodifiedValue(Object aValue)
  {
	putClientProperty( lookupStrings[4], aValue );
  }

  public Object getOriginalValue()
  {
	return getClientProperty( lookupStrings[0] );
  }

  public boolean isModified()
  {
	return Boolean.TRUE.equals( getClientProperty( lookupStrings[3] ) );
  }

  public void setValueComparator( Comparator<?> valueComparator )
  {
	putClientProperty( WidgetKeys.VALUE_COMPARATOR, valueComparator );
  }
  
  @Override
  public Object getNextValue()
  {
	Object spinnerValue = super.getNextValue();
	
	// If there is no next value, reformat the field
	if ( spinnerValue == null ) 
	{
	  reformat();
	}
	
	return spinnerValue;
  }
  
  @Override
  public Object getPreviousValue()
  {
	Object spinnerValue = super.getPreviousValue();
	
	// If there is no previous value, reformat the field
	if ( spinnerValue == null )
	{
	  reformat();
	}
	
	return spinnerValue;
  }

  /**
   * @param textField the formatted text field to be inserted in the spinner
   */
  public void setTextFieldToEditor(JFormattedTextField textField)
  {
	if ( textField == null )
	{
	  throw new IllegalArgumentException( lookupStrings[8] );
	}

	JFormattedTextField currentTextField = (JFormattedTextField)getEditor().getComponents()[0];
	
	// If the new text field is the same instance as the current one, then do nothing
	if ( textField == currentTextField )
	{
	  return;
	}
	
	currentTextField.removePropertyChangeListener( (JSpinner.DefaultEditor)getEditor() );
	getEditor().removeAll();
	
	copyFieldProperties( currentTextField, textField );
	textField.addPropertyChangeListener( (JSpinner.DefaultEditor)getEditor() );

	getEditor().add( textField );

	// Disable two actions of the new field with the no-op action
	ActionMap actionMap = textField.getActionMap();
	if ( actionMap != null )
	{
	  actionMap.put( lookupStrings[7], noOpAction );
	  actionMap.put( lookupStrings[9], noOpAction );
	}
	
	firePropertyChange( lookupStrings[6], currentTextField, textField );
	
	textFieldSet = true;
	
	revalidate();
	repaint();
  }

  protected void copyFieldProperties(JFormattedTextField source, JFormattedTextField target)
  {
	target.setName( source.getName() );
	target.setValue( source.getValue() );
	target.setToolTipText( source.getToolTipText() );
	target.setHorizontalAlignment( source.getHorizontalAlignment() );
	target.setColumns( source.getColumns() );
	target.setFormatterFactory( source.getFormatterFactory() );
  }
  
  public void setColumns(int columns)
  {
	if ( getEditor() instanceof JSpinner.DefaultEditor )
	{
	  JFormattedTextField textField = ( (JSpinner.DefaultEditor)getEditor() ).getTextField();
	  textField.setColumns( columns );
	  if ( !fallbackEnabled ) return;
	}
	if ( getEditor() instanceof JTextField )
	{
	  ( (JTextField)getEditor() ).setColumns( columns );
	}
  }
  

  public ValidatingEntry getValidatingField()
  {
	if ( getEditor() instanceof JSpinner.DefaultEditor )
	{
	  JFormattedTextField textField = ( (JSpinner.DefaultEditor)getEditor() ).getTextField();
	  if ( textField instanceof ValidatingEntry )
	  {
		return (ValidatingEntry)textField;
	  }
	  else if ( ! fallbackEnabled )
	  {
		return null;
	  }
	}
	if ( getEditor() instanceof ValidatingEntry )
	{
	  return (ValidatingEntry)getEditor();
	}
	
	return null;
  }
  

  @Override
  public void addValidationListener(
	EntryListener listener )
  {
	// When changing editors, it may be that the old listener is lost
	if ( getValidatingField() != null )
	{
	  getValidatingField().addValidationListener( listener );
	}
  }

  @Override
  public void removeValidationListener(
	EntryListener listener )
  {
	if ( getValidatingField() != null )
	{
	  getValidatingField().removeValidationListener( listener );
	}
  }

  @Override
  public void setMandatoryEntry( boolean isMandatory )
  {
	if ( getValidatingField() != null )
	{
	  getValidatingField().setMandatoryEntry( isMandatory );
	}
  }

  @Override
  public boolean validateEntry()
  {
	if ( getValidatingField() != null )
	{
	  getValidatingField().validateEntry();
	}
	
	// Validation of the spinner is always false, even if it is correct
	return false;
  }

  @Override
  public boolean checkEntry()
  {
	if ( getValidatingField() != null )
	{
	  getValidatingField().checkEntry();
	}
	
	// Validation of the spinner is always false, even if it is correct
	return false;
  }

  @Override
  public void reformat()
  {
	if ( getValidatingField() != null )
	{
	  getValidatingField().reformat();
	}
  }
  
  /*
   * A singleton action that does not do anything
   */
  private static class NoOpAction implements Action
  {
	@Override
	public Object getValue(String key)
	{
	  return null;
	}

	@Override
	public void putValue(String key, Object value)
	{
	  
	}

	@Override
	public void setEnabled(boolean b)
	{
		
	}

	@Override
	public boolean isEnabled()
	{
	  return false;
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
	  
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
	  
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
	  
	}
  }
}
