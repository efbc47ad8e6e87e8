/*
 * Builds FtpServer instances through a chain of overloads that fill in nulls and hand off to the
 * four-argument form taking a port range, local address, user list and listener, which does all
 * the configuration. The overloads taking a user name, password and starting directory wrap them
 * in a one-element list holding a single FtpEntryStore. The no-argument form returns a server with
 * no configuration applied.
 */
package com.nokia.em.poseidon.comm.ftp;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class FtpServerFactory {
	public static FtpServer createServer() {
		return new FtpServer();
	}

	public static FtpServer createServer(PortRange portRange) {
		return createServer(portRange, null, null, null);
	}

	public static FtpServer createServer(PortRange portRange,
			InetAddress localIpAddress) {
		return createServer(portRange, localIpAddress, null, null);
	}

	public static FtpServer createServer(PortRange portRange,
			InetAddress localIpAddress, List<FtpEntryStore> userList) {
		return createServer(portRange, localIpAddress, userList, null);
	}

	public static FtpServer createServer(PortRange portRange,
			InetAddress localIpAddress, FtpListener defaultListener,
			String userName, String password, String startingDir) {
		FtpEntryStore entry = new FtpEntryStore(userName, password, startingDir);

		List userList = new ArrayList();
		userList.add(entry);

		return createServer(portRange, localIpAddress, userList,
				defaultListener);
	}

	public static FtpServer createServer(PortRange portRange,
			InetAddress localIpAddress, FtpListener defaultListener,
			String userName, String password, String startingDir,
			String permissionPath, boolean readable, boolean writable) {
		FtpEntryStore entry = new FtpEntryStore(userName, password, startingDir);
		// The permission entry is added before the store goes into the list, so the server
		// receives it already set up.
		entry.addEntry(permissionPath, readable, writable);

		List userList = new ArrayList();
		userList.add(entry);

		return createServer(portRange, localIpAddress, userList,
				defaultListener);
	}

	/**
	 * The port range is always set, even when it is null, while the listener, local address and
	 * users are applied only when given.
	 */
	public static FtpServer createServer(PortRange portRange,
			InetAddress localIpAddress, List<FtpEntryStore> userList,
			FtpListener defaultListener) {
		FtpServer server = new FtpServer();
		server.getSettings().setPortRange(portRange);

		if (defaultListener != null) {
			server.addListener(defaultListener);
		}
		if (localIpAddress != null)
			server.getSettings().setLocalAddress(localIpAddress);

		// A null or empty list leaves the settings' users untouched. Copying into a new Vector
		// means that later changes to the caller's list do not reach the server.
		if ((userList != null) && (userList.size() > 0))
			server.getSettings().setUsers(new Vector(userList));

		return server;
	}
}
