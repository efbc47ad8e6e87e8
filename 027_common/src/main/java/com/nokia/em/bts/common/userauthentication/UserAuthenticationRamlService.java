/*
 * Service contract for loading user accounts, sending query and update requests, and registering
 * change and send listeners; getUserAccounts returns Object, which the snapshot saver casts to a
 * List of UserAccount.
 */
package com.nokia.em.bts.common.userauthentication;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

public interface UserAuthenticationRamlService
{
	public void initializeUserAccounts();

	public void sendQueryRequest();

	public void sendUpdateRequest(RAMLManagedObject eventm);

	public Object getUserAccounts();

	public void addUserAccountChangeListener(UserAccountChangeListener userAccountChangeListener);
	
	public void addUserAccountSendListener(UserAccountSendListener userAccountSendListener);
	
	public void clearUserAccountSendListeners();

}
