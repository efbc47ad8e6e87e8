/*
 * Holds the user account list and the LDAP server settings as a model object. Each setting has two
 * setters: the public one first calls checkIsModifiable and then stores the value, while the
 * matching ...Impl setter stores it with no check. getUserAccounts hands out the internal list
 * itself, while the local, active and getChildren queries build new lists. compare, isModified,
 * setValuesFrom and getCopy cover the two addresses, the two ports, the authentication order, the
 * connection status and the connection type, but not the accounts. getDeepCopy appends a deep copy
 * of each account to the copy made by the base class.
 */
package com.nokia.em.bts.trs.model.security;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * AccountManager implementation holding the user accounts and
 * the LDAP server settings.
 */
public
class AccountManagerImpl
	extends ModelObjectImpl
	implements AccountManager
{
	//--------------------------------------------------------------------------
	// attributes section:
	//
	private List<UserAccount>	  myUserAccounts = new ArrayList<UserAccount>();

	// Modeled
	private AuthenticationOrder	   myAuthenticationOrder;
	/**
	 * Addresses start as IpAddress.EMPTY_ADDRESS rather than null, and ports start at 0 rather
	 * than DEFAULT_LDAP_PORT (389).
	 */
	private IpAddress			   myPrimaryLdapIpAddress = IpAddress.EMPTY_ADDRESS;
	private int					   myPrimaryLdapIpPort;
	private IpAddress			   mySecondaryLdapIpAddress = IpAddress.EMPTY_ADDRESS;
	private int					   mySecondaryLdapIpPort;

	// Not Modeled
	private LdapConnStatus	  myConnectionStatus;
	/**
	 * Status and type start as null. The status changes only through setLdapConnStatusImpl,
	 * because the interface declares no setter for it.
	 */
	private LdapConnType	  myConnectionType;

	//--------------------------------------------------------------------------
	// operations section:
	//
	public
	AccountManagerImpl()
	{
		super();
	}

	public
	AccountManagerImpl(Object obj, ModelGroupImpl owner)
	{
		super(obj, owner);
	}

	//--------------------------------------------------------------------------
	// destructor section:
	//

	@Override
	public
	void
	destroyImpl()
	{
		// Fields are reset before super.destroyImpl, so the base teardown runs last. Afterwards
		// myUserAccounts is null, and any method that iterates it or calls size() throws
		// NullPointerException.
		myAuthenticationOrder	 = null;
		myPrimaryLdapIpAddress	 = null;
		myPrimaryLdapIpPort		 = 0;
		mySecondaryLdapIpAddress = null;
		mySecondaryLdapIpPort	 = 0;
		myConnectionStatus		 = null;
		myConnectionType		 = null;
		// The list can already be null here, because setUserAccounts accepts any reference.
		if (myUserAccounts != null)
		{
			// Clearing empties the list object itself, which callers of getUserAccounts may still
			// hold, before the field drops it.
			myUserAccounts.clear();
		}
		myUserAccounts = null;

		super.destroyImpl();
	}

	@Override
	public
	UserAccount
	findUserAccount(String userName)
	{
		// A linear scan that returns the first match, or null if none matches. With accounts "a",
		// "b", "b", a search for "b" returns the second element, and the third is never reached.
		for (UserAccount acc : myUserAccounts)
		{
			if ( acc.getUsername().equals(userName) )
			{
				return acc;
			}
		}

		return null;
	}

	@Override
	public
	List<UserAccount>
	getActiveUserAccounts()
	{
		// Builds a new list on each call and keeps the original order. It is empty when no account
		// is active.
		List<UserAccount> result = new ArrayList<UserAccount>();

		for (UserAccount acc : myUserAccounts)
		{
			if ( acc.isActive() )
			{
				result.add(acc);
			}
		}

		return result;
	}

	@Override
	public
	List<UserAccount>
	getUserAccounts()
	{
		// Returns the live list, not a copy. Adding or removing through it changes this manager's
		// accounts without any checkIsModifiable call.
		return myUserAccounts;
	}

	@Override
	public
	List<UserAccount>
	getLocalUserAccounts()
	{
		List<UserAccount> result = new ArrayList<UserAccount>();

		for (UserAccount acc : myUserAccounts)
		{
			// Only LOCAL_ACCOUNT passes, so every other account type is left out.
			if ( acc.getAccountType() == UserAccount.AccountType.LOCAL_ACCOUNT )
			{
				result.add(acc);
			}
		}

		return result;
	}

	@Override
	public
	void
	addUserAccount(UserAccount ua)
	{
		// Nothing checks for null or duplicates, and no modifiability check runs. An account added
		// twice stays twice, and findUserAccount returns the first one.
		myUserAccounts.add( ua );
	}

	public
	void
	removeUserAccount(UserAccountImpl accountImpl)
	{
		// List.remove matches by equals and removes only the first occurrence. An absent account
		// leaves the list unchanged.
		if ( myUserAccounts.contains(accountImpl) )
		{
			myUserAccounts.remove(accountImpl);
		}
	}

	@Override
	public
	IpAddress
	getPrimaryLdapIpAddress()
	{
		return myPrimaryLdapIpAddress;
	}

	@Override
	public
	void
	setPrimaryLdapIpAddress(IpAddress addr)
	{
		// Runs the base-class modifiability check, then delegates to the Impl setter, which stores
		// the value without it.
		checkIsModifiable();
		setPrimaryLdapIpAddressImpl(addr);
	}

	@Override
	public
	int
	getPrimaryLdapIpPort()
	{
		return myPrimaryLdapIpPort;
	}

	@Override
	public
	void
	setPrimaryLdapIpPort(int port)
	{
		checkIsModifiable();
		// Stored as given, with no range check, so 0, negative numbers and values above 65535 are
		// all accepted.
		myPrimaryLdapIpPort = port;
	}

	@Override
	public
	IpAddress
	getSecondaryLdapIpAddress()
	{
		return mySecondaryLdapIpAddress;
	}

	@Override
	public
	void
	setSecondaryLdapIpAddress(IpAddress addr)
	{
		checkIsModifiable();
		setSecondaryLdapIpAddressImpl(addr);
	}

	@Override
	public
	int
	getSecondaryLdapIpPort()
	{
		return mySecondaryLdapIpPort;
	}

	@Override
	public
	void
	setSecondaryLdapIpPort(int port)
	{
		checkIsModifiable();
		mySecondaryLdapIpPort = port;
	}

	@Override
	public
	AuthenticationOrder
	getAuthenticationOrder()
	{
		return myAuthenticationOrder;
	}

	@Override
	public
	void
	setAuthenticationOrder(AuthenticationOrder authenticationOrder)
	{
		checkIsModifiable();
		myAuthenticationOrder = authenticationOrder;
	}

	@Override
	public
	LdapConnStatus
	getLdapConnStatus()
	{
		return myConnectionStatus;
	}

	@Override
	public
	LdapConnType
	getLdapConnType()
	{
		return myConnectionType;
	}

	@Override
	public
	void
	setLdapConnType(LdapConnType connType)
	{
		checkIsModifiable();
		setLdapConnTypeImpl(connType);
	}

	public
	void
	setPrimaryLdapIpAddressImpl(IpAddress addr)
	{
		myPrimaryLdapIpAddress = addr;
	}

	public
	void
	setPrimaryLdapIpPortImpl(int port)
	{
		myPrimaryLdapIpPort = port;
	}

	public
	void
	setSecondaryLdapIpAddressImpl(IpAddress addr)
	{
		mySecondaryLdapIpAddress = addr;
	}

	public
	void
	setSecondaryLdapIpPortImpl(int port)
	{
		mySecondaryLdapIpPort = port;
	}

	public
	void
	setUserAccounts(List<UserAccount> accounts)
	{
		// Keeps the caller's list by reference, without copying it, so later changes to that list
		// show up here.
		myUserAccounts = accounts;
	}

	public
	void
	setAuthenticationOrderImpl(AuthenticationOrder authenticationOrder)
	{
		myAuthenticationOrder = authenticationOrder;
	}

	public
	void
	setLdapConnStatusImpl(LdapConnStatus status)
	{
		myConnectionStatus = status;
	}

	public
	void
	setLdapConnTypeImpl(LdapConnType connType)
	{
		myConnectionType = connType;
	}


	//--------------------------------------------------------------------------
	// inherited section:
	//
	@Override
	public
	boolean
	isModified(ModelObject peerObj)
	{
		// A null peer counts as not modified. Any peer that is not an AccountManagerImpl throws
		// IllegalArgumentException.
		if (null == peerObj)
		{
			return false;
		}
		// peerObj can only be AccountManagerImpl
		if (peerObj instanceof AccountManagerImpl)
		{
			// The cast selects the private overload, which does the field-by-field check.
			return isModified( (AccountManagerImpl) peerObj );
		}
		else
		{
			throw new IllegalArgumentException(
				"AccountManagerImpl can't be checked " +
				"for modifications against " + peerObj.getClass().getName());
		}
	}

	@Override
	public
	boolean
	compare(ModelObject peerObj)
	{
		// A null peer counts as not equal, so the method returns false. Other peer types throw.
		if (null == peerObj)
		{
			return false;
		}
		// peerObj can only be AccountManagerImpl
		if (peerObj instanceof AccountManagerImpl)
		{
			return compare((AccountManagerImpl) peerObj);
		}
		else
		{
			throw new IllegalArgumentException(
				"UserAccount can't be compared with " +
				peerObj.getClass().getName());
		}
	}

	@Override
	public
	void
	setValuesFrom(ModelObjectImpl peerObj)
	{
		// peerObj can only be AccountManagerImpl
		if (peerObj instanceof AccountManagerImpl)
		{
			// instanceof is false for null and for other types, so those peers are ignored
			// silently rather than rejected.
			setValuesFrom((AccountManagerImpl) peerObj);
		}
	}

	@Override
	public
	String
	toString()
	{
		// Ports are read through their getters and the other values straight from the fields. The
		// output ends with the base class text after two blank lines.
		StringBuffer result = new StringBuffer();
		result.append("AccountManagerImpl\n");
		result.append("------------------------------\n");
		result.append("Primary LDAP IP Address: ");
		result.append(myPrimaryLdapIpAddress);
		result.append( '\n' );
		result.append("Primary LDAP IP Port: ");
		result.append(getPrimaryLdapIpPort());
		result.append( '\n' );
		result.append("Secondary LDAP IP Address: ");
		result.append(mySecondaryLdapIpAddress);
		result.append( '\n' );
		result.append("Secondary LDAP IP Port: ");
		result.append(getSecondaryLdapIpPort());
		result.append( '\n' );
		result.append("Number of User Accounts: ");
		result.append(myUserAccounts.size());
		result.append( '\n' );
		result.append("Secure LDAP Connection Status: ");
		result.append(myConnectionStatus);
		result.append( '\n' );
		result.append("Secure LDAP Connection Type: ");
		result.append(myConnectionType);
		result.append( '\n' );
		result.append("\n\n");
		result.append(super.toString());

		return result.toString();
	}

	@Override
	public
	ModelObject
	getCopy()
	{
		// Copies only the seven setting fields, by reference, so the copy shares the IpAddress
		// objects. The account list stays as the base class copy left it.
		AccountManagerImpl result = (AccountManagerImpl) super.getCopy();
		result.myPrimaryLdapIpAddress  = this.myPrimaryLdapIpAddress;
		result.myPrimaryLdapIpPort     = this.myPrimaryLdapIpPort;
		result.mySecondaryLdapIpAddress= this.mySecondaryLdapIpAddress;
		result.mySecondaryLdapIpPort   = this.mySecondaryLdapIpPort;
		result.myAuthenticationOrder   = this.myAuthenticationOrder;
		result.myConnectionStatus      = this.myConnectionStatus;
		result.myConnectionType        = this.myConnectionType;
		return result;
	}

	@Override
	public
	ModelObject
	getDeepCopy()
	{
		AccountManagerImpl result =
			(AccountManagerImpl) super.getDeepCopy();
		// Appends to whatever list the base deep copy produced for result, so that list must
		// exist.
		result.myUserAccounts.addAll( getChildCopyImpl(myUserAccounts) );

		return result;
	}

	//--------------------------------------------------------------------------
	// implementation section:
	//
	@Override
	public
	Collection<UserAccount>
	getChildren()
	{
		// Note : This is a shallow copy - Contains the reference
		// to the object in original collection
		List<UserAccount> list = new ArrayList<UserAccount>(myUserAccounts);
		// Changing this list leaves myUserAccounts untouched, unlike the list that getUserAccounts
		// returns.
		return list;
	}

	private
	boolean
	compare(AccountManagerImpl peer)
	{
		// Checks the addresses with Helper.compareObjects and the ports and enums with ==,
		// stopping at the first mismatch. Accounts are not compared.
		return Helper.compareObjects(peer.getPrimaryLdapIpAddress(),  this.getPrimaryLdapIpAddress())	&&
			   this.getPrimaryLdapIpPort()	   == peer.getPrimaryLdapIpPort()						&&
			   Helper.compareObjects(peer.getSecondaryLdapIpAddress(), this.getSecondaryLdapIpAddress())&&
			   this.getSecondaryLdapIpPort()   == peer.getSecondaryLdapIpPort()						&&
			   this.getAuthenticationOrder()   == peer.getAuthenticationOrder()						&&
			   this.getLdapConnStatus()		   == peer.getLdapConnStatus()							&&
			   this.getLdapConnType()		   == peer.getLdapConnType()							;
	}

	private
	boolean
	isModified(AccountManagerImpl peer)
	{
		// Exactly the negation of compare, by De Morgan's law. If the peer's primary port is 636
		// and this one's is 389, it returns true, while compare returns false.
		return !Helper.compareObjects(peer.getPrimaryLdapIpAddress(), this.getPrimaryLdapIpAddress())	 ||
			   this.getPrimaryLdapIpPort() != peer.getPrimaryLdapIpPort() 							   	 ||
			   !Helper.compareObjects(peer.getSecondaryLdapIpAddress(), this.getSecondaryLdapIpAddress())||
			   this.getSecondaryLdapIpPort() != peer.getSecondaryLdapIpPort()							 ||
			   this.getAuthenticationOrder() != peer.getAuthenticationOrder()							 ||
			   this.getLdapConnStatus()		 != peer.getLdapConnStatus()							 	 ||
			   this.getLdapConnType()		 != peer.getLdapConnType()									 ;
	}

	private
	Collection<UserAccount>
	getChildCopyImpl(Collection<UserAccount> fromChildren)
	{
		// Presized to the source size. Each child's deep copy is cast to UserAccountImpl, so a
		// copy of any other type throws ClassCastException.
		List<UserAccount> list = new ArrayList<UserAccount>( fromChildren.size() );
		for(UserAccount child : fromChildren)
		{
			UserAccountImpl accountImpl = (UserAccountImpl) child.getDeepCopy();
			list.add( accountImpl );
		}

		return list;
	}

	private
	void
	setValuesFrom(AccountManagerImpl peer)
	{
		// A null peer leaves every field unchanged. Accounts are not copied, and checkIsModifiable
		// is not called.
		if (peer != null)
		{
			this.myPrimaryLdapIpAddress  = peer.myPrimaryLdapIpAddress;
			this.myPrimaryLdapIpPort     = peer.myPrimaryLdapIpPort;
			this.mySecondaryLdapIpAddress= peer.mySecondaryLdapIpAddress;
			this.mySecondaryLdapIpPort   = peer.mySecondaryLdapIpPort;
			this.myAuthenticationOrder   = peer.myAuthenticationOrder;
			this.myConnectionStatus		 = peer.myConnectionStatus;
			this.myConnectionType		 = peer.myConnectionType;
		}
	}

}
