/*
 * Keeps a text field inside a spinner in step with the spinner's value in both directions. Spinner
 * change events rewrite the text through stateChanged, and document edits are parsed by the
 * subclass's setSpinnerValue and pushed back into the spinner. During that push the field
 * unregisters as a change listener, so the spinner's own event does not rewrite text the user is
 * still typing. When the editor is replaced, detach has to be called to drop both listener
 * registrations.
 */
package com.nokia.widgets.spinner;

import com.nokia.widgets.text.PTextField;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.NumberFormatter;

/**
 * The abstract base class for a text field to be used within a {@code ExtendedSpinner}.
 */
public abstract class SpinnerTextField extends PTextField implements ChangeListener, DocumentListener
{
  /**
   * Constructor
   *
   * @param spinner Spinner
   */
  public SpinnerTextField(JSpinner spinner)
  {
	super();
	
	setValidateOnFocusLost( true );
    
	String toolTip = spinner.getToolTipText();		
	if ( toolTip != null )
	{
	  setToolTipText( toolTip );
	}
	
	// Two action keys are bound to a shared action that reports itself disabled and does nothing,
	// so those keystrokes have no effect in this field.
	ActionMap actionMap = getActionMap();
	if ( actionMap != null )
	{
		actionMap.put( lookupStrings[1], noOpAction );
		actionMap.put( lookupStrings[0], noOpAction );
	}
	
	// From here on, every spinner value change runs stateChanged below.
	spinner.addChangeListener( this );

	// The column count follows the formatted minimum and maximum
	SpinnerNumberModel sModel = (SpinnerNumberModel) spinner.getModel();
	// The cast requires a SpinnerNumberModel; any other model type throws ClassCastException here.
	setText( sModel.getValue().toString() );
	NumberFormatter formatter = new NumberFormatter( NumberFormat.getNumberInstance( spinner.getLocale() ) );
	try
	{
	  String min = formatter.valueToString( sModel.getMinimum() );
	  String max = formatter.valueToString( sModel.getMaximum() );
	  // For example, with minimum -100 and maximum 5000 in a locale that groups thousands with a
	  // comma, the strings "-100" and "5,000" give 5 columns.
	  setColumns( Math.max( min.length(), max.length() ) );
	} catch( ParseException pe )
	{
	  // Keep the default column count
	}
  }

  /**
   * Called when the editor is replaced
   *
   * @param spinner the {@code com.nokia.widgets.spinner.ExtendedSpinner} that this text field is associated with
   */
  public void detach( JSpinner spinner )
  {
	spinner.removeChangeListener( this );
	Document doc = getDocument();
	if (doc != null)
	{
	  doc.removeDocumentListener( this );
	}
  }

  @Override
	public void stateChanged( ChangeEvent e )
	{
	  JSpinner spinner = (JSpinner)e.getSource();
	  Object obj = spinner.getValue();
	  String value = "";
    
	  if ( obj != null )
	  {
        value = obj.toString();
	  }
    
	  // A null spinner value is shown as empty text.
	  setText( value );
	}

  @Override
  public void insertUpdate(DocumentEvent event)
  {
	JSpinner spinner = (JSpinner)getParent();
	String value = "";
	Document doc = event.getDocument();
	try
	{
	  // The whole text is read on every edit, so partial edits are parsed in full.
	  value = doc.getText( 0, doc.getLength() );
	} catch( BadLocationException e )
	{}

	// Allow the value to be null
	if ( value.length() == 0 )
	{
	  // Empty text clears the spinner value; the listener is removed around the set so
	  // stateChanged does not write the text back mid-edit.
	  spinner.removeChangeListener( this );
	  spinner.setValue( null );
	  spinner.addChangeListener( this );
	  if ( !ExtendedSpinner.fallbackEnabled ) return;
	}

	spinner.removeChangeListener( this );
	try
	{
	  // Text that is not yet a number, such as a lone "-", throws NumberFormatException, which is
	  // swallowed, so the spinner keeps its previous value.
	  setSpinnerValue( spinner, value );
	}
	catch ( NumberFormatException e ) // When value is not a number
    {}
	spinner.addChangeListener( this );
  }

  /**
   * Parses the text into the subclass's number type and stores it in the spinner's model.
   */
  protected abstract void setSpinnerValue( JSpinner spinner, String value );

  @Override
  public void removeUpdate(DocumentEvent event)
  {
	// Removals and attribute changes take the same path as insertions, re-reading the full text.
	this.insertUpdate( event );
  }

  @Override
  public void changedUpdate( DocumentEvent event)
  {
	this.insertUpdate( event );
  }
  
  /*
   * A singleton action that does not do anything
   */
  private static class NoOpSpinnerAction implements Action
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
  
  private static final String[] lookupStrings;
  static {
	String[] encoded = { "", "" };
	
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
			key = 94;
			break;
		  case 1:
			key = 25;
			break;
		  case 2:
			key = 46;
			break;
		  case 3:
			key = 47;
			break;
		  default:
			key = 24;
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
   * One instance is shared by every field.
   */
  private static final Action noOpAction = new NoOpSpinnerAction();

}
