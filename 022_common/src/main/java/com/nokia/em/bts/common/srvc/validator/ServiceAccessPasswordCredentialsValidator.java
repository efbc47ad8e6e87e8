/*
 * Validates service-access credentials field by field and packs one integer flag per field into a
 * result object. The new password goes through the aggregate validator from the controller. The
 * old password and user name go through the whitespace-only check. The new password and its
 * confirmation are compared by ValueMatcher.
 */
package com.nokia.em.bts.common.srvc.validator;

import com.nokia.em.bts.common.srvc.controller.ServiceAccessPasswordController;
import com.nokia.em.bts.common.srvc.validator.object.ServiceAccessPasswordCredentialsValidationResult;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccessPasswordCredentials;

import java.util.List;

/**
 * Validates {@link ServiceAccessPasswordCredentials} credentials.
 *
 */
public class ServiceAccessPasswordCredentialsValidator implements FieldValidator<ServiceAccessPasswordCredentials, ServiceAccessPasswordCredentialsValidationResult> {
    private static final int ONE_ERROR = 1;
    private static final int FIRST_ELEMENT = 0;

    private FieldValidator<String, List<Integer>> myAggregatePasswordValidator;
    private NotEmptyValueValidator myNotEmptyFieldValidator;
    private ValueMatcher myValueMatcherValidator;

    /**
     * Initializes new ServiceAccessPasswordCredentialsValidator.
     */
    public ServiceAccessPasswordCredentialsValidator(ServiceAccessPasswordController controller) {
        this.myNotEmptyFieldValidator = new NotEmptyValueValidator();
        this.myValueMatcherValidator = new ValueMatcher();
        // The aggregate validator is fetched once here, so this instance keeps the password rules
        // the controller gives at construction.
        this.myAggregatePasswordValidator = controller.getAggregatePasswordFieldValidator();
    }

    @Override
    public ServiceAccessPasswordCredentialsValidationResult validate(ServiceAccessPasswordCredentials passwordCredentials) {
        int newPasswordState = validateNewPassword(passwordCredentials.getNewPassword());
        // NotEmptyValueValidator calls isEmpty on its input, so the old password and user name
        // must be non-null.
        int oldPasswordState = myNotEmptyFieldValidator.validate(passwordCredentials.getOldPassword());
        int userNameState = myNotEmptyFieldValidator.validate(passwordCredentials.getUserName());

        // The new password is the expected value and the confirmation is the actual one.
        // MatchDetails throws IllegalArgumentException if either is null.
        MatchDetails matchDetails = new MatchDetails(passwordCredentials.getNewPassword(), passwordCredentials.getNewPasswordConfirmation());
        int newPasswordConfirmationState = myValueMatcherValidator.validate(matchDetails);

        ServiceAccessPasswordCredentialsValidationResult result = new ServiceAccessPasswordCredentialsValidationResult(userNameState, oldPasswordState,
                newPasswordState, newPasswordConfirmationState);
        return result;
    }

    /**
     * Turns the aggregate's list into one flag. A single entry, whether an error or RESULT_OK, is
     * returned as it is, while two or more errors become RESULT_INVALID_PATTERN. Example: [4]
     * gives 4 and [4, 7] gives 3. This needs a list with at least one entry, as
     * AggregateFieldValidator always returns.
     */
    private int validateNewPassword(String newPassword) {
        List<Integer> resultFlags = myAggregatePasswordValidator.validate(newPassword);
        if (resultFlags.size() > ONE_ERROR) {
            return FieldValidator.RESULT_INVALID_PATTERN;
        }
        return resultFlags.get(FIRST_ELEMENT);
    }
}
