package com.nokia.widgets.spinner;

import com.nokia.widgets.GlobalFlags;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.RangeValidator;
import com.nokia.widgets.text.StepRangeValidator;

import javax.swing.JSpinner;

/**
 * Editor for spinners where the associated formatter
 * will have min, max and step attributes.
 * 
 */
public class IntegerSpinnerEditor extends SpinnerTextField
{ 
  /**
   * Constructor for the formatted text field to be inserted into the spinner.
   * 
   * @param spinner JSpinner
   * @param minimum smallest value allowed
   * @param maximum largest value allowed
   * @param stepSize amount by which the field's value will increment/decrement
   */
  public IntegerSpinnerEditor( JSpinner spinner, int minimum, int maximum, int stepSize )
  {
    this( spinner, minimum, maximum, stepSize, false );
  }
  
  /**
   * Constructor for the formatted text field to be inserted into the spinner.
   * 
   * @param spinner JSpinner
   * @param minimum smallest value allowed
   * @param maximum largest value allowed
   * @param stepSize amount by which the field's value will increment/decrement
   * @param explicitRange If false, then apply a formatter that ensures all values are achieved incrementally.
   */
  public IntegerSpinnerEditor( JSpinner spinner, int minimum, int maximum, int stepSize, boolean explicitRange )
  {
	super( spinner );
	
    boolean switchTrack = ExtendedSpinner.fallbackEnabled;
	
    if ( explicitRange )
    {
	  this.setValidator( new RangeValidator( minimum, maximum ) );
	}
	if ( ! explicitRange || switchTrack )
	{
	  this.setValidator( new StepRangeValidator( minimum, maximum, stepSize ) );
	}
	
	IntegerDocument document = new IntegerDocument( minimum, maximum );
	document.setValue( ((Integer)spinner.getValue()).intValue() );
	document.addDocumentListener( this );
    this.setDocument( document );
	if ( GlobalFlags.toggle ) ExtendedSpinner.fallbackEnabled = !switchTrack;
  }
  
	/**
	 * Converts value to an integer and sets it in the SpinnerModel.
	 */
	@Override
  protected void setSpinnerValue( JSpinner spinner, String value )
	{
	  spinner.setValue( Integer.valueOf( value ) );
	}
}
