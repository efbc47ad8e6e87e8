package com.nokia.widgets.spinner;

import com.nokia.widgets.GlobalFlags;
import com.nokia.widgets.text.ColumnCalculator;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.RangeValidator;
import com.nokia.widgets.text.StepRangeValidator;

import java.awt.FontMetrics;
import java.math.BigDecimal;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

/**
 * <p>
 * Editor for spinners where the default model is a DoubleSpinnerModel.
 * </p>
 * The associated formatter will have min, max and step attributes. The formatter is also used for validation.
 *
 */
public class DoubleSpinnerEditor extends SpinnerTextField
{
  private RangeValidator rangeFormatter;
  private DecimalDocument decimalDocument;

  /**
   * Constructor for the formatted text field to be inserted into the spinner.
   *
   * @param spinner the spinner that this editor will control
   * @param decimalPlaces the number of digits to appear right of the decimal
   * @param min the smallest value allowed
   * @param max the largest value allowed
   * @param step the amount by which the field's value will increment/decrement 
   */
  public DoubleSpinnerEditor( ExtendedSpinner spinner, int decimalPlaces, double min, double max, double step )
  {
	this( spinner, decimalPlaces, min, max, step, false );
  }

  /**
   * Constructor for the formatted text field to be inserted into the spinner.
   *
   * @param spinner the spinner that this editor will control
   * @param decimalPlaces the number of digits to appear right of the decimal
   * @param min the smallest value allowed
   * @param max the largest value allowed
   * @param step the amount by which the field's value will increment/decrement 
   * @param explicitRange use of a validator that only restricts entry when the value would fall outside the min/max range, not by increment
   */
  public DoubleSpinnerEditor( ExtendedSpinner spinner, int decimalPlaces, double min, double max, double step, boolean explicitRange )
  {
	super( spinner );
	
    boolean switchTrack = ExtendedSpinner.fallbackEnabled;
	int columns = ColumnCalculator.calculateColumns( decimalPlaces, min, max );
	setColumns( columns );
	
	if ( explicitRange )
	{
	  rangeFormatter = new RangeValidator( min, max );
	  if (switchTrack) GlobalFlags.toggle = ! GlobalFlags.toggle;
	}
	if ( ! explicitRange || switchTrack )
	{
	  rangeFormatter = new StepRangeValidator( min, max, step );
	}
	
    this.setValidator( rangeFormatter );
    decimalDocument = new DecimalDocument( decimalPlaces, min, max );
	BigDecimal bd = (BigDecimal) spinner.getValue();
	if ( bd != null )
	{
	  decimalDocument.setValue( bd );
	}
	decimalDocument.addDocumentListener( this );
	this.setDocument( decimalDocument );

  }

  @Override
	protected int getColumnWidth()
  {
	FontMetrics fm = getFontMetrics( getFont() );
	return fm.charWidth( '0' ) + 1;
  }

  /**
   * Updates the range and the document when the state of the spinner changes
   */
	@Override
  public void stateChanged( ChangeEvent e )
	{
	  JSpinner spinner = (JSpinner)e.getSource();
	  Object obj = spinner.getValue();
    
	  if ( spinner.getModel() instanceof SpinnerNumberModel )
	  {
	    SpinnerNumberModel numberModel = (SpinnerNumberModel)spinner.getModel();
	    Double min = (Double)numberModel.getMinimum();
	    Double max = (Double)numberModel.getMaximum();

	    if ( ! new Double(rangeFormatter.getMinimum()).equals(min) && min instanceof Double )
	    {
		  rangeFormatter.setMinimum( min );
		  decimalDocument.setMinValue( min.doubleValue() );
	    }

	    if ( ! new Double(rangeFormatter.getMaximum()).equals(max) && max instanceof Double )
	    {
		  rangeFormatter.setMaximum( max );
		  decimalDocument.setMaxValue( max.doubleValue() );
	    }
	  }

	  // Let the document show the value of the spinner
	  if ( getDocument() instanceof DecimalDocument && obj != null )
	  {
	    // Use the value from the spinner model
	    BigDecimal bd = (BigDecimal)obj;
	    ((DecimalDocument)getDocument()).setValue( bd );
	    if (!ExtendedSpinner.fallbackEnabled) return;
      }
	  
	  super.stateChanged( e );
	}

  /**
   * Converts value to a double and sets it in the SpinnerModel.
   */
  @Override
  protected void setSpinnerValue( JSpinner spinner, String value )
  {
	spinner.setValue( Double.valueOf( value ) );
  }
}
