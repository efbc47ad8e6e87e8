/*
 * Builds preconfigured PTextField instances. Each numeric method pairs a document that limits what
 * can be typed with a validation listener that checks the value, then right-aligns the text and
 * validates when focus is lost. The alpha-numeric and fixed-length variants only install a
 * document and keep the field's default alignment and validation settings. The valid-decimal-list
 * variant does the reverse: it installs no restricting document and relies only on its validator.
 */
package com.nokia.em.poseidon.widgets.uicl.text;

import com.nokia.widgets.text.PTextField;

import java.util.List;

import javax.swing.SwingConstants;

public class TextFieldFactory {

	public TextFieldFactory() {
		super();
	}

	/**
	 * The same min and max feed both the DecimalDocument, which limits input while typing, and the
	 * NumberRangeValidator, which checks the finished value.
	 */
	public static PTextField createDecimalTextField(int maxCharCount,
			double min, double max) {
		PTextField textField = new PTextField();
		textField.setDocument(new DecimalDocument(maxCharCount, min, max));
		textField.addValidationListener(new NumberRangeValidator(min, max));
		textField.setHorizontalAlignment(SwingConstants.RIGHT);
		textField.setValidateOnFocusLost(true);
		return textField;
	}

	/**
	 * Works like createDecimalTextField, except that the validator also receives illegalValue,
	 * which it checks alongside the min to max range.
	 */
	public static PTextField createDiscontinuousDecimalRangeTextField(
			int maxCharCount, double min, double max, double illegalValue) {
		PTextField textField = new PTextField();
		textField.setDocument(new DecimalDocument(maxCharCount, min, max));
		textField.addValidationListener(new DiscontinuousNumberRangeValidator(
				min, max, illegalValue));
		textField.setHorizontalAlignment(SwingConstants.RIGHT);
		textField.setValidateOnFocusLost(true);
		return textField;
	}
	
	/**
	 * Integer counterpart of createDecimalTextField; IntegerDocument takes only the bounds and no
	 * character limit.
	 */
	public static PTextField createIntegerTextField(int min, int max) {
		PTextField textField = new PTextField();
		textField.setDocument(new IntegerDocument(min, max));
		textField.addValidationListener(new NumberRangeValidator(min, max));
		textField.setHorizontalAlignment(SwingConstants.RIGHT);
		textField.setValidateOnFocusLost(true);
		return textField;
	}

	public static PTextField createDiscontinuousIntegerRangeTextField(int min, int max, int illegalValue) {
		PTextField textField = new PTextField();
		textField.setDocument(new IntegerDocument(min, max));
		textField.addValidationListener(new DiscontinuousNumberRangeValidator(min, max, illegalValue));
		textField.setHorizontalAlignment(SwingConstants.RIGHT);
		textField.setValidateOnFocusLost(true);
		return textField;
	}



	public static PTextField createAlphaNumericTextField(int maxCharCount) {
		PTextField textField = new PTextField();
		textField.setDocument(new AlphaNumericDocument(maxCharCount));
		return textField;
	}

	public static PTextField createFixedLengthTextField(int charCount) {
		PTextField textField = new PTextField();
		textField.setDocument(new PFixedLengthDocument(charCount));
		return textField;
	}

	/**
	 * No document is set, so any text can be typed; only the validator, run when focus is lost,
	 * checks the text against validValues.
	 */
	public static PTextField createValidDecimalListTextField(
			List<Double> validValues) {
		PTextField textField = new PTextField();
		textField.addValidationListener(new DecimalListValidator(validValues));
		textField.setHorizontalAlignment(SwingConstants.RIGHT);
		textField.setValidateOnFocusLost(true);
		return textField;
	}
}
