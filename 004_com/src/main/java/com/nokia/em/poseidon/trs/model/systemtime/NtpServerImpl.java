package com.nokia.em.poseidon.trs.model.systemtime;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.net.InetAddress;
import java.util.Objects;

/**
 * NtpServer implementation
 */
public class NtpServerImpl extends ModelObjectImpl implements NtpServer {
    /**
     * The NTP-Server IP address.
     */
    private InetAddress myIpAddress;

    /**
     * The port number of the NTP server
     */
    private short myPort;

    /**
     * NTP status indication
     */
    private short myStatus;

    /**
     * Reference to the parent SystemTimeImpl instance
     */
    private SystemTimeImpl mySystemTime;

    /**
     * Default constructor
     */
    public NtpServerImpl() {
        super();
    }

    /**
     * Creates a NtpServerImpl with the given identification, and the model
     * group to which this NtpServerImpl will pertain to.
     * 
     * @param id the id
     * @param modelGroup the model group
     */
    public NtpServerImpl(Object id, ModelGroupImpl modelGroup) {
        super(id, modelGroup);
        // The model group must be a SystemTimeModelGroup, or the cast throws ClassCastException.
        // The parent is whatever SystemTime the group holds at construction time, possibly null.
        mySystemTime = (SystemTimeImpl) ((SystemTimeModelGroup) modelGroup).getSystemTime();
    }
    
    /**
     * Creates a NtpServerImpl with the given identification, and the model
     * group to which this NtpServerImpl will pertain to.
     * 
     * @param id the id
     * @param modelGroup the model group
     * @param ipAddress Ip address of the NTP server
     */
    public NtpServerImpl(Object id, ModelGroupImpl modelGroup,
            InetAddress ipAddress) {
        super(id, modelGroup);
        myIpAddress = ipAddress;
        mySystemTime = (SystemTimeImpl) ((SystemTimeModelGroup) modelGroup).getSystemTime();
    }

    /**
     * {@inheritDoc}
     */
    public void destroyImpl() {
        if (mySystemTime != null) {
            // The server removes itself only from a SystemTime that is a copy.
            if (mySystemTime.isCopy()) {
                mySystemTime.removeNtpServer(this);
            }
        }
        mySystemTime = null;
        // The address is cleared here, so a destroyed server has no IP address in
        // toString, isModified and compare.
        myIpAddress = null;
        super.destroyImpl();
    }

    /* Getters for encapsulated data */

    /**
     * {@inheritDoc}
     */
    public InetAddress getIpAddress() {
        return myIpAddress;
    }

    /**
     * {@inheritDoc}
     */
    public int getStatus() {
        return myStatus;
    }

    /**
     * Returns the port number of the NTP server
     * 
     * @return the port number of this NtpServer
     */
    public short getPort() {
        return myPort;
    }

    /* Encapsulated data manipulators */
    /**
     * Sets the unique IP address for the NTP Server
     * @param ipAddress The new IP address of the NTP server
     */
    public void setIpAddress(InetAddress ipAddress) {
        checkIsModifiable();
        setIpAddressImpl(ipAddress);
    }

    /**
     * Used to fill the NtpServerImpl with the proper value, no warnings.
     * 
     * @param ipAddress the new IP address for this NtpServer
     */
    public void setIpAddressImpl(InetAddress ipAddress) {
        myIpAddress = ipAddress;
    }

    /**
     * Sets a new status of the NTP server
     * 
     * @param status The new status to be set
     */
    public void setStatus(short status) {
        // No modifiability check is made here, unlike setIpAddress.
        myStatus = status;
    }

    /**
     * Sets a new port for the NTP server
     * 
     * @param port The port number to be set
     */
    public void setPort(short port) {
        myPort = port;
    }

    // Methods implemented from the ModelObjectImpl
    /**
     * {@inheritDoc}
     */
    public boolean isModified(ModelObject object) {
        if (null == object) {
            // A null argument is reported as not modified.
            return false;
        }

        if (object instanceof NtpServerImpl) {
            return isModified((NtpServerImpl) object);
        } else {
            throw new IllegalArgumentException(
                    "NtpServer can't be checked for modifications against "
                            + object.getClass().getName());
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean compare(ModelObject object) {
        if (null == object) {
            return false;
        }

        if (object instanceof NtpServerImpl) {
            return compare((NtpServerImpl) object);
        } else {
            throw new IllegalArgumentException("NtpServer can't be compared with "
                            + object.getClass().getName());
        }
    }

    /**
     * {@inheritDoc}
     */
    public void setValuesFrom(ModelObjectImpl object) {
        // The null test only chooses the else branch. A null argument then throws
        // NullPointerException from getClass in the message.
        if (null != object && object instanceof NtpServerImpl) {
            setValuesFrom((NtpServerImpl) object);
        } else {
            throw new IllegalArgumentException(
                    "ModelObject is not NtpServerImpl object: "
                            + object.getClass().getName());
        }
    }

    // Auxiliary and Object methods
    /**
     * {@inheritDoc}
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("NtpServerImpl\n");
        buffer.append("------------------------------\n");
        buffer.append("The Ntp Server Ip Address: ");
        // This appends "null" when no IP address has been set.
        buffer.append(getIpAddress() == null ? null : getIpAddress().getHostAddress());
        buffer.append('\n');
        buffer.append("The Ntp Server Port: ");
        buffer.append(getPort());
        buffer.append('\n');
        buffer.append("The Ntp Server status: ");
        buffer.append(getStatus());
        buffer.append('\n');
        buffer.append("\n\n");
        buffer.append(super.toString());

        return buffer.toString();
    }
    
	/**
	 * @return the mySystemTime
	 */
	public Object getParent() {
		return mySystemTime;
	}
    
    /**
     * {@inheritDoc} 
     * Returns the copy of the NtpServerImpl object.
     */
    public ModelObject getCopy() {
        NtpServerImpl copy = (NtpServerImpl) super.getCopy();
        copy.myIpAddress = myIpAddress;
        copy.myPort = myPort;
        copy.myStatus = myStatus;
        // The copy shares the same parent; SystemTimeImpl.getChildCopyImpl sets the parent again
        // for deep copies.
        copy.mySystemTime = mySystemTime;
        return copy;
    }

    /**
     * Sets the parent SystemTimeImpl instance of the NTP server.
     * @param parent the parent
     */
    public void setParent(SystemTimeImpl parent) {
        mySystemTime = parent;
    }

    /**
     * Checks whether the NTP Server Impl has modifications
     * @param ntpServer the NTP server
     * @return true if NTP server is modified 
     */
    private boolean isModified(NtpServerImpl ntpServer) {
        // Only the address counts as a modification; port and status do not. Two null addresses
        // are equal.
        return !Objects.equals(getIpAddress(), ntpServer.getIpAddress());
    }

    /**
     * Compares the NTP Server Impl with the other one.
     * @param ntpServer the NTP server
     * @return true if NTP server is the same
     */
    private boolean compare(NtpServerImpl ntpServer) {
        // Unlike isModified, this also compares status and port.
        return Objects.equals(getIpAddress(), ntpServer.getIpAddress())
            && getStatus() == ntpServer.getStatus()
            && getPort() == ntpServer.getPort();          
    }

    /**
     * Sets the whole object to have the properties values to be the same as properties of the object.
     * @param object Object used as pattern.
     */
    private void setValuesFrom(NtpServerImpl object) {
        // The base class state is not copied here, and the parent is kept as it is.
        setIpAddressImpl(object.myIpAddress);
        setPort(object.myPort);
        setStatus(object.myStatus);
    }
}
