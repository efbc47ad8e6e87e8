/*
 * Defines the contract for an account on the managed element: identity, password expiry and
 * lockout settings, role, alias, enabled flag and an object id, plus change tracking through
 * isModified, getCopy and getOriginalAccount. The nested AccountRole enum pairs each role with a
 * display title, a user name, a weight and a RAML text, and maps RAML text back to a role.
 */
package com.nokia.em.bts.common.userauthentication;

import java.util.ArrayList;
import java.util.List;

public interface UserAccount
{

	public enum AccountType
	{
		LOCAL_ACCOUNT, REMOTE_ACCOUNT, UNKNOWN_ACCOUNT;
	}
	
    public static final String EMPTY_DATE ="0";
    
    public static final String  BTS_SYSTEM_ADMIN_USERNAME="Nemuadmin";

	public enum AccountRole
	{
		/**
		 * Weights fall from 10 to 2 in the order listed, and UNKNOW_ROLE, the fallback for text
		 * that matches no role, carries 10000.
		 */
		SYSTEM_ADMIN("System administrator", "", 10,"sysAdmin"), SECURITY_ADMIN(
				"Security administrator", "BTSSecurity", 8,"secAdmin"), APPLICATION_ADMIN("Application administrator",
				"BTSApplication", 6,"appAdmin"), READONLY_USER("Read-only user", "BTSRead", 4,"readOnlyUser"), NE3S_ADMIN(
				"NE3S web Service administrator", "wsuser", 2,"ne3sAdmin"),
				UNKNOW_ROLE("Unknow role", "BTSUnknown", 10000,"unknow");

		private String titleName = null;
		private String userName = null;
		private String ramlText = null;
		
		private int weight = 0;

		AccountRole(String roleName, String userName, int weight, String ramlText)
		{
			this.titleName = roleName;
			this.userName = userName;
			this.weight = weight;
			this.ramlText = ramlText;
		}

		public String getRoleName()
		{
			return titleName;
		}

		public String getUserName()
		{
			return userName;
		}

		public int getWeight()
		{
			return weight;
		}
		
		public String getRamlTextValue()
		{
		    return ramlText;
		}

		 /**
		  * Builds a new mutable list on each call, in declaration order, and leaves out
		  * UNKNOW_ROLE, so callers may change the list without affecting later calls.
		  */
		 public static List<AccountRole> getAvaiableRole()
	        {
	            List<AccountRole> avaibleRoles = new ArrayList<AccountRole>();
	            avaibleRoles.add(SYSTEM_ADMIN);
	            avaibleRoles.add(SECURITY_ADMIN);
	            avaibleRoles.add(APPLICATION_ADMIN);
	            avaibleRoles.add(READONLY_USER);
	            avaibleRoles.add(NE3S_ADMIN);
	            return avaibleRoles;
	        }
		
		/**
		 * Scans every constant, UNKNOW_ROLE included, with a case-sensitive equals: "secAdmin"
		 * gives SECURITY_ADMIN, while "SecAdmin" or null matches no constant and falls back to
		 * UNKNOW_ROLE.
		 */
		public static AccountRole getAccountRoleByRamlText(String text)
		{
	        AccountRole accountRole = UNKNOW_ROLE;
	        for (AccountRole role : values())
	        {
	            // found the match role
	            if (compareObjects(role.getRamlTextValue(), text))
	            {
	                accountRole = role;
	                break;
	            }
	        }
	        return accountRole;
		}

		/**
		 * Null-safe equality: two nulls are equal, and a null on only one side is unequal.
		 */
		private static boolean compareObjects(Object object1, Object object2)
		{
			return (object1 == null ? object2 == null : object1.equals(object2));
		}
	}


	boolean isModified(UserAccount userAccount);

    boolean isModified();

    UserAccount getCopy();

    UserAccount getOriginalAccount();

    String getUsername();

    void setUsername(String username);

    String getPassword();

    void setPassword(String password);

    AccountType getAccountType();

	int getPwdExpiryPeriod();

	int getPwdExpiryWarningPeriod();

	String getPasswordChangedDate();

	void setPwdExpriyPeriod(int pwdExpirePeriod);

	void setPwdExpriyWarningPeriod(int pwdExpiryWarningPeriod);

	int getBtsAccountLockoutDuration();

	void setBtsAccountLockoutDuration(int accountLockoutPeriod);

	int getBtsMaxFailedLoginAttempts();

	void setBtsMaxFailedLoginAttempts(int maxFailedLoginAttempts);

	int getBtsFailedLoginCountingPeriod();

	void setBtsFailedLoginCountingPeriod(int failedLoginCountingPeriod);

	int getBtsSessionLoginDelay();

	void setBtsSessionLoginDelay(int sessionLoginDelay);

	boolean isActRestrictLoginToCnum();

	void setActRestrictLoginToCnum(boolean actRestrictLoginToCnum);

    AccountRole getAccountRole();

    void setAccountRole(AccountRole accountRole);

    String getUserAliasName();

    void setUserAliasName(String userAliasName);

    boolean isAccountEnable();

    void setAccountEnable(boolean accountEnable);
    
    /**
     * The object id is typed Object, and the snapshot saver calls toString on it to name the
     * managed object, so a null id fails there.
     */
    Object getObjectId();
    
    void setObjectId(Object objId);

}
