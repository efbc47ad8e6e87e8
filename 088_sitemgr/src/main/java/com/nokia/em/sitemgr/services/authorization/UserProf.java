package com.nokia.em.sitemgr.services.authorization;

import com.nokia.em.sitemgr.operations.executor.ActionExecutionParameter;

/**
 * Authorization profile of the user logged in to the base station: whether the session is
 * read-only, and the user's account role as the base station reports it
 * (LoginUserProfile.getAccountRole).
 */
public class UserProf {

    /**
     * Account roles an action may require. getText is the role as the base station reports it
     * (the RAML text of 027 UserAccount.AccountRole: sysAdmin, secAdmin, appAdmin).
     */
    public enum UserAccountRole implements ActionExecutionParameter {
        SYSTEM_ADMIN("sysAdmin"),
        SECURITY_ADMIN("secAdmin"),
        APPLICATION_ADMIN("appAdmin");

        private final String myText;

        private UserAccountRole(String text) {
            myText = text;
        }

        public String getText() {
            return myText;
        }
    }

    private final boolean myReadOnly;

    private final String myAccountRole;

    /**
     * @param readOnly true when the session is read-only
     * @param accountRole the account role as the base station reports it, may be null or empty
     *            when the base station reports none
     */
    public UserProf(boolean readOnly, String accountRole) {
        myReadOnly = readOnly;
        myAccountRole = accountRole;
    }

    public boolean isReadOnly() {
        return myReadOnly;
    }

    public String getAccountRole() {
        return myAccountRole;
    }

    /**
     * @param roles the allowed roles
     * @return true when the user's account role is one of them
     */
    public boolean hasAccountRole(UserAccountRole... roles) {
        // With no roles given the loop does not run and the answer is false.
        for (UserAccountRole role : roles) {
            // The match is exact and case-sensitive against getText, so a role reported as null or
            // empty never matches and such a user has none of the roles.
            if (role.getText().equals(myAccountRole)) {
                return true;
            }
        }
        return false;
    }
}
