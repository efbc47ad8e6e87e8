package com.nokia.em.bts.trs.gui.util;

public interface IpAddressValidator$ValidationResult {

    /**
     *
     * @return true if validation pass, false in other case
     */
    public boolean isSuccessful( );

    /**
     * If the validation does not pass this will return the specific
     * validation field that failed the validation.
     *
     * @return the validation field that did not pass validation, or null in
     *             the case of successful validation process
     */
    public IpAddressValidator$ValidationErrorField getValidationErrorField();

    /**
     * If the validation does not pass this will return the localized error text.
     *
     * @return the localized error text, or null in case of successful validation process
     */
    String getLocalizedResultText( );

    /**
     * If the validation does not pass this will return the localized header text.
     *
     * @return the localized header text, or null in case of successful validation process
     */
    String getLocalizedResultHeader( );

    @Override
    String toString( );
}
