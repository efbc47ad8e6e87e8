package com.nokia.em.bts.rp.master.message;

import com.nokia.em.poseidon.PoseidonRuntime;

/***********************************************************************************************************************
 * This class represents an internal data structure for storing and manipulating the login user profile.
 **********************************************************************************************************************/
public class LoginUserProfile
{

    /***********************************************************************************************************************
     * This class defines authentication types
     **********************************************************************************************************************/
    public enum AuthType
    {
        /**
         * Authentication kinds for SSO logins, with and without CNUM.
         */
        SSO_CNUM, SSO_noCNUM
    }

    /***********************************************************************************************************************
     * This method is used for checking if a user has read only access
     *
     * @return Boolean value indicating if a user has read only access
     **********************************************************************************************************************/
    public boolean isReadOnly()
    {
        // Defaults to false until set, so a profile without an access right reads as writable.
        return myReadOnly;
    }

    /***********************************************************************************************************************
     * This method is used to set the user access
     *
     **********************************************************************************************************************/
    public void setReadOnly(final boolean isReadOnly)
    {
        myReadOnly = isReadOnly;
    }

    /***********************************************************************************************************************
     * This method return user account type
     *
     * @return returns user account type
     **********************************************************************************************************************/
    public String getAccountType()
    {
        return myAccountType;
    }

    /***********************************************************************************************************************
     * This method is used to set the type of user account
     *
     **********************************************************************************************************************/
    public void setAccountType(final String accountType)
    {
        myAccountType = accountType;
    }

    /***********************************************************************************************************************
     * Method states if the account type is local or not.
     *
     * @return returns true if account type is local
     **********************************************************************************************************************/
    public boolean isLocalAcount()
    {
        // The match ignores case, and a null account type gives false. A type that is neither
        // "local" nor "centralized" makes both checks false.
        return LoginResponse.USER_PROFILE_ACOUNT_TYPE_LOCAL.equalsIgnoreCase(myAccountType);
    }

    /***********************************************************************************************************************
     * Method states if the account type is centralized or not.
     *
     * @return returns true if account type is centralized
     **********************************************************************************************************************/
    public boolean isCentralizedAccount()
    {
        return LoginResponse.USER_PROFILE_ACOUNT_TYPE_CENTRALIZED.equalsIgnoreCase(myAccountType);
    }

    /***********************************************************************************************************************
     * Method states if the login is an SSO launch or not.
     *
     * @return returns true if the ssoLaunch parameter is defined
     **********************************************************************************************************************/
    public boolean isSSOLogin()
    {
        // This is read from the runtime parameters on every call and is not stored in the profile.
        // Only whether "ssoLaunch" is defined matters, not its value.
        return PoseidonRuntime.getRuntime().getParameters().isDefined("ssoLaunch");
    }

    /***********************************************************************************************************************
     * Method states if the account type is local and non SSO enabled.
     *
     * @return returns true if account type is local and not SSO
     **********************************************************************************************************************/
    public boolean isLocalAccountNonSSO()
    {
        // Together with isLocalAccountSSO this splits local accounts into two disjoint cases;
        // non-local accounts fall in neither.
        return isLocalAcount() && !isSSOLogin();
    }

    /***********************************************************************************************************************
     * Method states if the account type is local and SSO enabled.
     *
     * @return returns true if account type is local and SSO
     **********************************************************************************************************************/
    public boolean isLocalAccountSSO()
    {
        return isLocalAcount() && isSSOLogin();
    }

    /**********************************************************************************************************************
     * This method gets days to password expiry.
     *
     * @return returns days to password expiry
     **********************************************************************************************************************/
    public String getDaysToPasswordExpiry()
    {
        // The value is kept as the received text, for example "7", and is not parsed. It is null
        // when the response had no such element.
        return myDaysToPasswordExpiry;
    }

    /**********************************************************************************************************************
     * This method sets days to password expiry.
     *
     **********************************************************************************************************************/
    public void setDaysToPasswordExpiry(final String daysToPasswordExpiry)
    {
        myDaysToPasswordExpiry = daysToPasswordExpiry;
    }

    /**********************************************************************************************************************
     * This method gets number of grace logins left.
     *
     * @return returns number of grace logins left.
     **********************************************************************************************************************/
    public String getGraceLoginsLeft()
    {
        // The value is kept as text exactly as received, or null when absent.
        return myGraceLoginsLeft;
    }

    /**********************************************************************************************************************
     * This method sets number of grace logins left.
     *
     **********************************************************************************************************************/
    public void setGraceLoginsLeft(final String graceLoginsLeft)
    {
        myGraceLoginsLeft = graceLoginsLeft;
    }

    /**********************************************************************************************************************
     * This method gets user account role.
     *
     **********************************************************************************************************************/
    public String getAccountRole()
    {
        // The value is kept as text exactly as received, or null when absent.
        return myAccountRole;
    }

    /**********************************************************************************************************************
     * This method sets user account role.
     *
     **********************************************************************************************************************/
    public void setAccountRole(final String aMyAccountRole)
    {
        myAccountRole = aMyAccountRole;
    }

    // This attribute indicates user access
    private boolean myReadOnly;

    // This attribute indicates user account type
    private String myAccountType;

    // This attribute indicates days for password expiry
    private String myDaysToPasswordExpiry;

    // This attribute indicates grace login attempts left
    private String myGraceLoginsLeft;

    // This attribute indicates account role
    private String myAccountRole;
}
