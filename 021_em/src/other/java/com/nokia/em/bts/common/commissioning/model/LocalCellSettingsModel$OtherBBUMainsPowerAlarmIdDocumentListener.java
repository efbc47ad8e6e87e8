package com.nokia.em.bts.common.commissioning.model;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Document listener of mains power alarm screen */
class LocalCellSettingsModel$OtherBBUMainsPowerAlarmIdDocumentListener implements DocumentListener
{
	final LocalCellSettingsModel model;
	
	/**
	 * Starts at -1, so the first non-empty value differs from it unless that value is itself -1.
	 */
	private int lastValue;
	
	private LocalCellSettingsModel$OtherBBUMainsPowerAlarmIdDocumentListener(LocalCellSettingsModel model)
	{
		this.model = model;
		lastValue = -1;
	}

	/**
	 * The second argument is unused; it only selects this overload over the private constructor.
	 */
	LocalCellSettingsModel$OtherBBUMainsPowerAlarmIdDocumentListener(LocalCellSettingsModel model,
			LocalCellSettingsModel$1 syntheticAccess)
	{
		this(model);
	}
	
	@Override
	public void insertUpdate(DocumentEvent e) 
	{
		handleDocumentChange();
	}

	@Override
	public void removeUpdate(DocumentEvent e)
	{
		handleDocumentChange();
	}

	@Override
	public void changedUpdate(DocumentEvent e) 
	{
		handleDocumentChange();
	}
	
	/**
	 * Copies the alarm ID from the document into the settings model, skipping empty text.
	 */
	private void handleDocumentChange()
	{
		// Work with the values only if the value is not empty
		if (!model.myOtherBBUMainsPowerAlarmIdDocument.isEmpty())
		{
			int value = model.myOtherBBUMainsPowerAlarmIdDocument.getValue();
		
			// Repeated events carrying the same value, for example 42 after 42, neither rewrite
			// the field nor flag the model as changed.
			if ( lastValue != value )
			{
				lastValue = value;
				model.myMainsPowerAlarmId = value;
				model.setHasObservableChanged();
			}
		}
	}
}
