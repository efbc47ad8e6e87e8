package com.nokia.em.bts.trs.model.security;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

/**
 * UserAccountImpl class. This class describe both local and remote account
 * information.
 * 
 * @see ModelObjectImpl
 * @see UserAccount
 * @see UserAccount.AccountType
 */
public class UserAccountImpl extends ModelObjectImpl implements UserAccount {
    /** UserAccount username. */
    private String myUsername;

    /** UserAccount password. */
    private String myPassword;

    /** Flag to indicate that account is active. */
    private boolean myIsActive = false;

    /** Type of an account. */
    private AccountType myAccountType;

    /**
     * Constructor.
     */
    public UserAccountImpl() {

    }

    /**
     * Constructor
     * 
     * @param userAccount
     *            The Transfer Object
     * @param aContainer
     *            The container that loads this object
     */
    public UserAccountImpl(Object userAccount, ModelGroupImpl aContainer) {
        // The transfer object and container are handed to the base class; the fields of this class
        // stay at their defaults until setters or setValuesFrom fill them.
        super(userAccount, aContainer);
    }

    /**
     * Destroys the model object.
     */
    public void destroyImpl() {

        // Destroying resets the fields to their default values and the type to UNKNOWN_ACCOUNT
        // rather than null.
        myUsername = null;
        myPassword = null;
        myIsActive = false;
        myAccountType = UserAccount.AccountType.UNKNOWN_ACCOUNT;
        super.destroyImpl();
    }

    /**
     * Gets the value of username.
     * 
     * @return String Attribute username.
     */
    public String getUsername() {
        return myUsername;
    }

    /**
     * Gets the value of password.
     * 
     * @return String Attribute password.
     */
    public String getPassword() {
        return myPassword;
    }

    /**
     * Tells whether the user account is active.
     * 
     * @return boolean Attribute active. True if the account is active,
     *         otherwise false
     */
    public boolean isActive() {
        return myIsActive;
    }

    /**
     * Gets account type.
     * 
     * @return AccountType Attribute accountType
     */
    public AccountType getAccountType() {
        return myAccountType;
    }

    /**
     * Sets account user name.
     * 
     * @param username
     *            The new username
     */
    public void setUsername(String username) {
        myUsername = username;
    }

    /**
     * Sets account password.
     * 
     * @param password
     *            The new password
     */
    public void setPassword(String password) {
        myPassword = password;
    }

    /**
     * Sets indication that is account is actively used.
     * 
     * @param isActive
     *            True if account is used, otherwise false.
     */
    public void setIsActive(boolean isActive) {
        myIsActive = isActive;
    }

    /**
     * Sets account type.
     * 
     * @param accountType
     *            The new account type.
     */
    public void setAccountType(AccountType accountType) {
        myAccountType = accountType;
    }

    /**
     * Tells whether the given model object is modified compared to this one.
     * Always false for user accounts.
     * 
     * @param otherObject
     *            The other model object
     * 
     * @return False.
     */
    public boolean isModified(ModelObject otherObject) {
        // Always false, so an account never counts as modified however its fields differ.
        return false;
    }

    /**
     * Compares this account with other UserAccount and returns true if they are
     * same, otherwise false.
     * 
     * @param otherUserAccount
     *            The other instance to be compared with this instance.
     * 
     * @return True if contents are equal, otherwise false.
     */
    public boolean compare(ModelObject otherUserAccount) {
        // Null compares as unequal, but a non-null object of another class throws
        // IllegalArgumentException instead of returning false.
        if (null == otherUserAccount) {
            return false;
        }
        if (otherUserAccount instanceof UserAccountImpl) {

            return compare((UserAccountImpl) otherUserAccount);
        }
        throw new IllegalArgumentException("UserAccount can't be compared with "
                + otherUserAccount.getClass().getName());
    }

    /**
     * Set values for this account from other UserAccount.
     * 
     * @param otherAccount
     *            The other instance from where the values are picked.
     */
    public void setValuesFrom(ModelObjectImpl otherAccount) {
        // Objects of other types are ignored without error, leaving this account unchanged.
        if (otherAccount instanceof UserAccountImpl) {
            setValuesFrom((UserAccountImpl) otherAccount);
        }
    }

    /**
     * Returns string representation of the internal state of this variable.
     * 
     * @return String readable string representation.
     */
    public String toString() {
        // The password is left out of the text, so this output can be logged.
        StringBuffer buffer = new StringBuffer();
        buffer.append("UserAccountImpl\n");
        buffer.append("------------------------------\n");

        buffer.append("Username: ");
        buffer.append(getUsername());
        buffer.append('\n');

        buffer.append("Type: ");
        buffer.append(getAccountType());
        buffer.append('\n');

        buffer.append("Is active: ");
        buffer.append(isActive());
        buffer.append('\n');

        buffer.append("\n\n");
        buffer.append(super.toString());
        return buffer.toString();
    }

    /**
     * Returns the copy of this object.
     * 
     * @return a copy of this model object.
     */
    public ModelObject getCopy() {
        // The base class creates the copy; the four account fields are then copied by reference
        // into it.
        UserAccountImpl copy = (UserAccountImpl) super.getCopy();
        copy.myUsername = myUsername;
        copy.myPassword = myPassword;
        copy.myAccountType = myAccountType;
        copy.myIsActive = myIsActive;
        return copy;
    }

    /**
     * Compares this variable with other Account and returns true if they are
     * same, otherwise false.
     * 
     * @param p_neAccount
     *            The other instance to be compared with this instance.
     * 
     * @return True if contents are equal, otherwise false.
     */
    private boolean compare(UserAccountImpl p_neAccount) {
        // The username and password of this account must not be null, because equals is called on
        // them; null values in the other account just compare as unequal.
        return (getUsername().equals(p_neAccount.getUsername())
                && getPassword().equals(p_neAccount.getPassword())
                && (isActive() == p_neAccount.isActive()) && getAccountType() == p_neAccount.getAccountType());
    }

    /**
     * Set values for this account from other UserAccount.
     * 
     * @param neAccount
     *            The other instance from where the values are picked.
     */
    private void setValuesFrom(UserAccountImpl neAccount) {
        // A null source leaves every field unchanged.
        if (null != neAccount) {
            this.myUsername = neAccount.getUsername();
            this.myPassword = neAccount.getPassword();
            this.myIsActive = neAccount.isActive();
            this.myAccountType = neAccount.getAccountType();
        }
    }
}
