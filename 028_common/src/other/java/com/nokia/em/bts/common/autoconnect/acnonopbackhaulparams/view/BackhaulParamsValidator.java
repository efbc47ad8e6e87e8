package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view;

import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields.ParamTextField;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.utils.ParamUtils;
import com.nokia.widgets.text.PTextField;

public class BackhaulParamsValidator {

	ParamsForm form;

	public BackhaulParamsValidator(ParamsForm form) {
		this.form = form;
	}

	/**
	 * Check that none of the validated fields is marked as invalid
	 *
	 * @return true if all fields valid
	 */
	protected boolean allFieldsValid() {
		return !(form.acServerField().isInvalid()
				|| form.ebmServerField().isInvalid()
				|| form.oamHostField().isInvalid()
				|| form.oamPortField().isInvalid()
				|| form.oamOptionField().isInvalid()
				|| form.oamPathField().isInvalid());
	}

	/**
	 * Check if any field for backhaul params is changed
	 *
	 * @return true if any field in gui is changed
	 */
	protected boolean isChanged() {
		return (!form.acServerField().getOriginalText().equals(form.acServerField().getText())
				|| !form.acTxServerField().getOriginalText().equals(form.acTxServerField().getText())
				|| !form.wsServerField().getOriginalText().equals(form.wsServerField().getText())
				|| !form.wsTxServerField().getOriginalText().equals(form.wsTxServerField().getText())
				|| !form.ebmServerField().getOriginalText().equals(form.ebmServerField().getText())
				|| !form.ebmTxServerField().getOriginalText().equals(form.ebmTxServerField().getText())
				|| !form.oamHostField().getOriginalText().equals(form.oamHostField().getText())
				|| !form.oamPortField().getOriginalText().equals(form.oamPortField().getText())
				|| !form.oamOptionField().getOriginalText().equals(form.oamOptionField().getText())
				|| !form.oamPathField().getOriginalText().equals(form.oamPathField().getText())
		);
	}

	/**
	 * Check that no server pair is reported by {@link #isPairValid} and that the parameters are valid
	 *
	 * @return true if the form can be submitted
	 */
	protected boolean canSubmit() {
		return !isPairValid(form.acServerField(), form.acTxServerField())
				&& !isPairValid(form.wsServerField(), form.wsTxServerField())
				&& !isPairValid(form.ebmServerField(), form.ebmTxServerField())
				&& ParamUtils.isValidConfig(form.getParams());
	}

	/**
	 * This method checks the specified pair of server fields.
	 *
	 * @param tx the first text field of the pair
	 * @param rx the second text field of the pair
	 * @return true if the first value is valid, the second is not empty and the pair does not match
	 */
	protected boolean isPairValid(ParamTextField tx, ParamTextField rx) {
		return isValidText(tx.getText())
				&& !rx.getText().isEmpty()
				&& !arePairMatching((PTextField) tx, (PTextField) rx);
	}

	/**
	 * This method returns a value that indicates whether the pair of server values matches or not
	 *
	 * @param tx the first text field of the pair
	 * @param rx the second text field of the pair
	 * @return true if neither field is invalid and the values form a valid pair
	 */
	private boolean arePairMatching(PTextField tx, PTextField rx) {
		return !tx.isInvalid()
				&& !rx.isInvalid()
				&& ParamUtils.isValidPair(tx.getText(), rx.getText());
	}

	/**
	 * This method checks the text field content with the parameter validation rules.
	 *
	 * @param string text field content.
	 * @return true if string is valid otherwise false.
	 */
	protected boolean isValidText(String string) {
		return ParamUtils.isValidValue(string);
	}

	/**
	 * This method return value which show if both inputs are empty strings.
	 *
	 * @param a first string
	 * @param b second string
	 * @return true if both inputs are empty
	 */
	protected boolean bothEmpty(String a, String b) {
		return a.isEmpty() && b.isEmpty();
	}

	/**
	 * Return information if the form is clean - has no content at all
	 *
	 * @return true if form is empty
	 */
	protected boolean allEmpty() {
		return form.acServerField().getText().isEmpty() &&
				form.acTxServerField().getText().isEmpty() &&
				form.wsServerField().getText().isEmpty() &&
				form.wsTxServerField().getText().isEmpty() &&
				form.ebmServerField().getText().isEmpty() &&
				form.ebmTxServerField().getText().isEmpty() &&
				form.oamHostField().getText().isEmpty() &&
				form.oamPortField().getText().isEmpty() &&
				form.oamPathField().getText().isEmpty() &&
				form.oamOptionField().getText().isEmpty();
	}
}
