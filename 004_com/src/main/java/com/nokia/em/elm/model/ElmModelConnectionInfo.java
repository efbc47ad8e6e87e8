/*
 * Extends the base connection info (host, user, password) with a connection type, an integer node
 * type, a remote flag and a waypoint-string flag. The constructors set these up front and setters
 * change them later. getCopy builds a new instance of the runtime class and carries over the
 * credentials and the four added fields.
 */
package com.nokia.em.elm.model;

import com.nokia.em.poseidon.trs.model.ModelConnectionInfo;

public class ElmModelConnectionInfo extends ModelConnectionInfo {
    public enum ConnectionType {
        Q1, IP
    }

    /**
     * Null until a constructor or setConnectionType supplies a type; the no-argument constructor
     * leaves it null.
     */
    private ConnectionType connectionType = null;
    /**
     * Stays -1 unless set through the six-argument constructor or setNodeType, so -1 means no node
     * type was given.
     */
    private int nodeType = -1;
    private boolean remoteConnection;
    /**
     * Starts false in every constructor; only setWaypointStringDefined changes it.
     */
    private boolean waypointStringDefined;

    /**
     * Integer connection-kind codes kept alongside the ConnectionType enum, with 99 named as
     * unknown.
     */
    public final static int CONN_2GBTSFIU_Q1 = 0;
    public final static int CONN_3GBTSFIU_Q1 = 1;
    public final static int CONN_XC_Q1 = 2;
    public final static int CONN_XC_IP = 3;
    public final static int CONN_UNKNOWN = 99;

    /**
     * getCopy creates copies through this public no-argument constructor by reflection, so every
     * field starts at its default here.
     */
    public ElmModelConnectionInfo() {

    }

    public ElmModelConnectionInfo(final String aHost, final String aUser, final String aPassword, final ConnectionType conType, final int asNodeType, final boolean asRemote) {
        super(aHost, aUser, aPassword);
        connectionType = conType;
        nodeType = asNodeType;
        remoteConnection = asRemote;
        waypointStringDefined = false;
    }

    /**
     * Unlike the six-argument form, this leaves nodeType at -1.
     */
    public ElmModelConnectionInfo(final String aHost, final String aUser, final String aPassword, final ConnectionType conType, final boolean asRemote) {
        super(aHost, aUser, aPassword);
        connectionType = conType;
        remoteConnection = asRemote;
        waypointStringDefined = false;
    }

    public ConnectionType getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(final ConnectionType theConnectionType) {
        connectionType = theConnectionType;
    }

    public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(final int theNodeType) {
        nodeType = theNodeType;
    }

    /**
     * Instantiates getClass() rather than this class so a subclass copy keeps its runtime type,
     * which needs an accessible no-argument constructor. It then copies the credentials through
     * setters and the private fields directly. Reflection failures are rethrown as unchecked
     * RuntimeExceptions.
     */
    @Override
    public ElmModelConnectionInfo getCopy() {
        // create a copy of current connection info and set uncopied values
        ElmModelConnectionInfo newObject = null;
        try {
            newObject = (ElmModelConnectionInfo) getClass().newInstance();
        } catch (final InstantiationException e) {
            throw new RuntimeException(e);
        } catch (final IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        newObject.setHost(this.getHost());
        newObject.setPassword(this.getPassword());
        newObject.setUser(this.getUser());
        newObject.connectionType = connectionType;
        newObject.nodeType = nodeType;
        newObject.remoteConnection = remoteConnection;
        newObject.waypointStringDefined = waypointStringDefined;
        return newObject;
    }

    public final boolean isRemoteConnection() {
        return remoteConnection;
    }

    public final boolean isWaypointStringDefined() {
        return waypointStringDefined;
    }

    public final void setWaypointStringDefined(final boolean asWaypointStringDefined) {
        waypointStringDefined = asWaypointStringDefined;
    }
}
