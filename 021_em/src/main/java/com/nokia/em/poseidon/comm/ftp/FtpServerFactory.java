package com.nokia.em.poseidon.comm.ftp;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Factory class to create new FTP servers.
 * 
 */
public class FtpServerFactory {

    /**
     * Create new server instance.
     * 
     * @return New Server instance with default values and 21 as the port
     */
    public static FtpServer createFtpServer() {
        // Uses the default configuration, which is port 21 only.
        return new FtpServer();
    }

    /**
     * Create a new server object with the given port range.
     * 
     * @param range Port range to be used for ServerSocket
     * @return New Server instance listening to port range but with no listeners, user or password
     */
    public static FtpServer createFtpServer(PortRange range) {
        // There is no listener, address or user list, so the configuration keeps its empty default
        // user list.
        return createFtpServer(range, null, null, null);
    }

    /**
     * Create a new server object with the given port range and address.
     * 
     * @param range Port range to be used for ServerSocket
     * @param serverAddress The ServerSocket's address. If null, ServerSocket will be created with the default address
     * @return New Server instance listening to the port number with no listeners, user or password
     */
    public static FtpServer createFtpServer(PortRange range, InetAddress serverAddress) {
        // A null address leaves the default, which binds all interfaces.
        return createFtpServer(range, serverAddress, null, null);
    }

    /**
     * Create a new server object with the given port range, address and list of valid users.
     * 
     * @param range Port range to be used for ServerSocket
     * @param serverAddress The ServerSocket's address. If null, ServerSocket will be created with the default address
     * @param users List of users as UserProfile objects
     * @return New Server instance listening to the port number, with the given users but no listeners
     */
    public static FtpServer createFtpServer(PortRange range, InetAddress serverAddress, List<UserProfile> users) {
        // A null or empty list leaves the default empty user list.
        return createFtpServer(range, serverAddress, users, null);
    }

    /**
     * Create a new server object with the given port range, address, single user with given user name, password and
     * home directory
     * 
     * @param range Port range to be used for ServerSocket
     * @param serverAddress The ServerSocket's address. If null, ServerSocket will be created with the default address
     * @param listener Server listener for server specific events
     * @param user User name for the user
     * @param password Password to be used for the user
     * @param home Home directory to be used for the user
     * @return New Server instance listening to the port number
     */
    public static FtpServer createFtpServer(PortRange range, InetAddress serverAddress, ServerListener listener,
            String user, String password, String home) {

        // Creates exactly one user; its fields are passed to UserProfile unchanged.
        UserProfile theUser = new UserProfile(user, password, home);
        List users = new ArrayList();
        users.add(theUser);
        return createFtpServer(range, serverAddress, users, listener);
    }

    /**
     * Create a new server object with the given port range, address, single user with given user name, password and
     * home directory
     * 
     * @param range Port range to be used for ServerSocket
     * @param serverAddress The ServerSocket's address. If null, ServerSocket will be created with the default address
     * @param listener Server listener for server specific events
     * @param user User name for the user
     * @param password Password to be used for the user
     * @param home Home directory to be used for the user
     * @param accessPath Home directory child path for access rights
     * @param read Read access rights for <code>accessPath</code>
     * @param write Write access rights for <code>accessPath</code>
     * @return New Server instance listening to the port number
     */
    public static FtpServer createFtpServer(PortRange range, InetAddress serverAddress, ServerListener listener,
            String user, String password, String home, String accessPath, boolean read, boolean write) {

        UserProfile theUser = new UserProfile(user, password, home);
        // The access path is relative to the home directory given above.
        theUser.createAccessRight(accessPath, read, write);
        List users = new ArrayList();
        users.add(theUser);
        return createFtpServer(range, serverAddress, users, listener);
    }

    /**
     * Create a new server object with the given port range, address and list of valid users.
     * 
     * @param range Port range to be used for ServerSocket
     * @param serverAddress The ServerSocket's address. If null, ServerSocket will be created with the default address
     * @param users List of users as UserProfile objects
     * @param listener Server listener for server specific events
     * @return New Server instance listening to the port number, with the given users and listener
     */
    public static FtpServer createFtpServer(PortRange range, InetAddress serverAddress, List<UserProfile> users,
                    ServerListener listener) {
        // The range object is stored by reference, not copied; the server later writes its
        // selected port into it.
        FtpServer server = new FtpServer();
        // A null range is stored as given, and start() then fails when it reads the range.
        server.getServerConfiguration().setServerPortRange(range);
        if (listener != null) {
            server.addServerListener(listener);
        }
        if (serverAddress != null) {
            server.getServerConfiguration().setServerAddress(serverAddress);
        }
        if (users != null && users.size() > 0) {
            // The entries are copied into the configuration's own vector, so later changes to the
            // caller's list have no effect.
            server.getServerConfiguration().setUsers(new Vector(users));
        }

        return server;
    }

}
