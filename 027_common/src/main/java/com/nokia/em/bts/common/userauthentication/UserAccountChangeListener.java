/*
 * Callback that receives the full list of user accounts after they change.
 */
package com.nokia.em.bts.common.userauthentication;

import java.util.List;

public interface UserAccountChangeListener 
{
	public void userAccountChanged(List<UserAccount> userAccounts);

}
