package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;

import org.apache.commons.lang.StringUtils;

/**
 * Dependency for validation of a user password when it is changed via the User Management dialog
 *
 */

public class UserManagementPasswordDependency extends Dependency {


    private CfgItem userNameItem;
    private CfgItem passwordItem;
    private CfgItem confirmationItem;

    public UserManagementPasswordDependency(CfgItem userName, CfgItem password,
                                            CfgItem confirmation) {
        // The user name is read only for the message and is not watched, so renaming does not
        // re-validate.
        super(new CfgItem[]{password, confirmation},
            new CfgItem[]{password});
        this.passwordItem = password;
        this.confirmationItem = confirmation;
        this.userNameItem = userName;
    }

    @Override
    protected ValidationResult doValidate() {
        String pw = this.passwordItem.getValueAsString();
        String cmpPw = this.confirmationItem.getValueAsString();
        // An empty password field is not validated.
        if (pw.isEmpty()) {
            return ValidationResult.OK;
        }
        // Use a common prefix for error messages
        String errorMessage = "The password ";
        String userName = this.userNameItem.getValueAsText();
        if (!StringUtils.isBlank(userName)) {
            errorMessage += "for user '" + userName + "' ";
        }
        //  The password's length must be between 8 and 20 characters
        if (pw.length() > 0 && pw.length() < 8) {
            return new ValidationResult(false, errorMessage + "is too short.\nThe minimum length " +
                                               "is 8 letters and numbers.");
        }
        if (pw.length() > 20) {
            return new ValidationResult(false, errorMessage + "is too long.\nThe maximum length is" +
                                               " 20 letters and numbers.");
        }
        boolean letterFound = false;
        for (char ch : pw.toCharArray()) {
            // Only ASCII letters count; accented or other letters do not satisfy this rule.
            if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')) {
                letterFound = true;
            }
        }
        // The password must contain at least one letter.
        if (!letterFound) {
            return new ValidationResult(false, errorMessage + "must contain at least one letter.");
        }
        boolean numberFound = false;
        for (char ch : pw.toCharArray()) {
            // Equivalent to ASCII digits 0 to 9.
            if ((ch >= '1' && ch <= '9')  || (ch == '0')) {
                numberFound = true;
            }
        }
        // The password must contain at least one number.
        if (!numberFound) {
            return new ValidationResult(false, errorMessage + "must contain at least one number.");
        }
        // The password must match the confirmation.
        if (!pw.equals(cmpPw)) {
            return new ValidationResult(false, errorMessage +
                                               "does not match the confirmation password.");
        }
        return ValidationResult.OK;
    }
}
