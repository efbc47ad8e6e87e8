package com.nokia.em.poseidon.comm.ftp;

import java.net.InetAddress;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Holds configuration information for ftp server.
 */
public class FtpConfig {

	/** Server port */
	private PortRange portRange = new PortRange(21, 21);

	/** Server address */
	private InetAddress address;

	/** User entry list */
	private Vector users = new Vector();

	/** Maximum connections. */
	private int maxConnections = 500;

	/** Session timeout. */
	private long timeout = 30 * 60 * 1000;

	/** Default constructor. */
	protected FtpConfig() {
		portRange.setCurrent(21);
	}

	/** Set port of server */
	public void setPort(int port) {
		portRange = new PortRange(port, port);
	}

	/** Set port range of server */
	public void setPortRange(PortRange portRange) {
		this.portRange = portRange;
	}

	/** Get port range of server */
	public PortRange getPortRange() {
		return portRange;
	}
	
	public int getCurrentPort(){
		return portRange.getCurrent();
	}

	/** Set address of server */
	public void setAddress(InetAddress address) {
		this.address = address;
	}

	/** Get address of server */
	public InetAddress getAddress() {
		return this.address;
	}

	/** Set multiple ftp users in a batch */
	public void setUsers(Vector users) {
		this.users.clear();
		this.users.addAll(users);
	}

	/** Add ftp user */
	public FtpEntryList addUser(String userName, String dirPath, String virtPath) {
		FtpEntryList ftpUser = this.findUser(userName);
		if (ftpUser == null) {
			ftpUser = new FtpEntryList(userName, dirPath, virtPath);
			users.add(ftpUser);
		} else {
			ftpUser.setLocalPath(dirPath);
			ftpUser.setRemotePath(virtPath);
		}

		return ftpUser;
	}

	/** Remove ftp user */
	public void removeUser(String userName) {
		FtpEntryList ftpUser = this.findUser(userName);
		if (ftpUser != null)
			users.remove(ftpUser);
	}

	/** Get ftp users */
	public Collection getUsers() {
		return (Collection) users.clone();
	}

	/** Find ftp user */
	public FtpEntryList findUser(String userName) {
		FtpEntryList ftpUser = null;
		boolean found = false;
		for (Iterator i = users.iterator(); i.hasNext() && !found;) {
			ftpUser = (FtpEntryList) i.next();
			found = userName.equals(ftpUser.getName());
		}
		if (!found)
			ftpUser = null;
		return ftpUser;
	}

	/** Set maximum connections. */
	public void setMaxConnections(int maxConnections) {
		this.maxConnections = maxConnections;
	}

	/** Get maximum connections. */
	public int getMaxConnections() {
		return this.maxConnections;
	}

	/** Set session timeout. */
	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	/** Get session timeout. */
	public long getTimeout() {
		return this.timeout;
	}

}
