/*
 * Number formatter that takes its value class, minimum and maximum from a SpinnerNumberModel, so
 * parsed text matches the spinner's type and range, and setting limits here changes the model. It
 * also returns a given DocumentFilter, which JFormattedTextField installs on its document to
 * screen each edit.
 */
package com.nokia.em.elm.gui.widgets.cfg;

import java.text.NumberFormat;

import javax.swing.SpinnerNumberModel;
import javax.swing.text.DocumentFilter;
import javax.swing.text.NumberFormatter;

/**
 * Number formatter that takes its value class and limits from a spinner number model.
 */
public class IntWidgetNumberFormatter extends NumberFormatter {

	private SpinnerNumberModel model; 
	private DocumentFilter filter;
	
	public IntWidgetNumberFormatter(NumberFormat format, SpinnerNumberModel model, DocumentFilter filter){
		super(format);
		this.model = model;
		this.filter = filter;
	}
	
	

	public Class<?> getValueClass() {
		return model.getValue().getClass();
	}

	public Comparable getMinimum() {
		return model.getMinimum();
	}

	public Comparable getMaximum() {
		return model.getMaximum();	
	}	

	public void setMinimum(Comparable minimum) {
		model.setMinimum(minimum);
	}

	public void setMaximum(Comparable maximum) {
		model.setMaximum(maximum);
	}

	protected DocumentFilter getDocumentFilter() {
		return filter;
	}	
}
