package com.nokia.em.bts.trs.model;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.macrorecorder.MacroRecorder;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.util.PSettings;

import java.io.OutputStream;
import java.util.Collection;

/**
 * ModelRoot interface provides API for:
 * <ul>
 * <li>acessing all model groups divided based on their type
 * <li>changing the state of the model, currently connect and disconnect are
 * supported
 * <li>refreshing the model
 * <li>updating the NE
 * <li>save/restore the model to a RAML file
 * <li>adding a model state listener
 * 
 * </ul>
 */
public interface ModelRoot extends ModelGroup {

    /**
     * Keys naming optional features; the values are used as lookup strings and must stay
     * unchanged.
     */
    public static final String XOH_CONNECTION_SUPPORTED = "XohConnectionSupported"; //$NON-NLS-1$
    public static final String XOH_ALARM_SUPPORTED = "XohAlarmSupported"; //$NON-NLS-1$
    public static final String XOH_ATM_SUPPORTED = "XohAtmSupported"; //$NON-NLS-1$
    public static final String XOH_IMA_SUPPORTED = "XohImaSupported"; //$NON-NLS-1$
    public static final String XOH_CONF_FILE_SUPPORTED = "XohConfFileSupported"; //$NON-NLS-1$
    public static final String XOH_DCN_SUPPORTED = "XohDcnSupported"; //$NON-NLS-1$
    public static final String XOH_DHCP_SUPPORTED = "XohDhcpSupported"; //$NON-NLS-1$
    public static final String XOH_FRACTIONAL_SUPPORTED = "XohFractionalSupported"; //$NON-NLS-1$
    public static final String XOH_HW_SUPPORTED = "XohHwSupported"; //$NON-NLS-1$
    public static final String XOH_IPRT_SUPPORTED = "XohIprtSupported"; //$NON-NLS-1$
    public static final String XOH_PW_SUPPORTED = "XohPwSupported"; //$NON-NLS-1$
    public static final String XOH_SECURITY_SUPPORTED = "XohSecuritySupported"; //$NON-NLS-1$
    public static final String XOH_SW_SUPPORTED = "XohSwSupported"; //$NON-NLS-1$
    public static final String XOH_SYNC_SUPPORTED = "XohSyncSupported"; //$NON-NLS-1$
    public static final String XOH_SYSTEM_TIME_SUPPORTED = "XohSystemTimeSupported"; //$NON-NLS-1$
    public static final String XOH_PPP_SUPPORTED = "XohPppSupported"; //$NON-NLS-1$
    public static final String XOH_PM_SUPPORTED = "XohPmSupported"; //$NON-NLS-1$
    public static final String XOH_MACRO_RECORDER_SUPPORTED = "XohMacroRecorderSupported"; //$NON-NLS-1$

    /**
     * Model states returned by getModelState().
     */
    public static final int STATE_DISCONNECTED = 1;

    public static final int STATE_CONNECTED = 2;
    
    public static final int STATE_OFFLINE = 3;
    
    public static final int STATE_DESTROYED = 4;
    
    /**
     * Further lookup keys for settings or properties; the string values must stay unchanged.
     */
    public static final String DEFAULT_OFFLINE_UNIT_TYPE = "DefaultOfflineUnitType"; //$NON-NLS-1$
    
    public static final String PRODUCT = "Product"; //$NON-NLS-1$
    
    public static final String STANDALONE_TRS = "StandAloneTrsApplication"; //$NON-NLS-1$

    /**
     * Connects to the NE. Connection is not completed when returning from the
     * method, but must be waited using the returned oper.
     * 
     * @param conInfo
     *            connection info
     * @param listener
     *            progress listener to listen to operation progress
     * @return operation connect operation which is still ongoing
     * @throws PException
     *             if connection could not be initiated
     */
    public ConnectOperation connect(ModelConnectionInfo conInfo,
            PProgressListener listener) throws PException;

    /**
     * Reconnects if connection has been broken. Can only be called if model is in the diconnected state.
     * @param listener
     * @return
     * @throws PException
     */
    public ConnectOperation reconnect(PProgressListener listener)
            throws PException;
    
    /**
     * Disconnects from the NE. With some connection types, a disconnect
     * operation does nothing, but it should always be called to clean up
     * resources.
     * 
     * @param listener
     *            progress listener to listen to operation progress
     * @return
     */
    public DisconnectOperation disconnect(PProgressListener listener)
            throws PException;

    /**
     * Refresh model. In case no model groups to refresh are specified, all of
     * the model groups are refreshed.
     * 
     * @param modelGroups
     *            model groups to be refreshed, null for whole model
     * @param listener
     *            progress listener to listen to operation progress
     * @return refresh operation started which is still ongoing.
     */
    public RefreshOperation refresh(Collection<ModelGroupImpl> modelGroups,
            PProgressListener listener) throws PException;

    /**
     * Saves all changed object info to the NE
     * 
     * @param listener
     *            progress listener to listen to operation progress
     */
    public SaveChangesOperation saveChanges(PProgressListener listener)
            throws PException;

    /**
     * Creates offline model
     * 
     */
    public void createOfflineModel();
    
    /**
     * Destroys offline model
     * 
     */
    public void destroyOfflineModel();

    /**
     * Reads model from a RAML file
     * 
     * @param source
     *            source file or stream
     * @param objectMode
     *            whether objects in the source should be updated or replaced
     * @param validationContext
     *            validation context
     * @return unit type
     */
    public String readFrom(Object source, int objectMode,
            RAMLValidationContext validationContext) throws PException;

    /**
     * Writes model to a RAML file
     * 
     * @param objectMode
     *            mode for all objects
     */
    public void writeTo(OutputStream os, int objectMode) throws PException;
    
    /**
     * Writes the whole model into a RAMLFile object instead of a stream.
     */
    public RAMLFile writeToRamlFile() throws PException;

    /**
     * Returns a model group which is assignable to the given class type
     * 
     * @param cls
     *            class
     * @return model group
     */
    public <T extends ModelGroup> T getModelGroup(Class<T> cls);

    /**
     * Return all model groups of the model
     * 
     * @return model groups
     */
    public abstract Collection<? extends ModelGroup> getModelGroups();

    /**
     * Returns the state of the model
     * 
     * @return state of the model
     */
    public int getModelState();

    /**
     * Returns whether there were any ongoing operations
     * 
     * @return true if there were ongoing operations, otherwise false
     */
    public boolean hasOngoingOperations();

    /**
     * Returns connection info associated with this model node
     * 
     * @return connection info
     */
    public ModelConnectionInfo getConnectionInfo();

    /**
     * Return macro recorder of the model
     * 
     * @return macro recorder
     */
    public MacroRecorder getMacroRecorder();

    /**
     * Returns the NE type
     * 
     * @return NE type
     */
    public int getNeType();
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelGroup#clear()
     */
    public void clear();

    /**
     * Adds a model state listener
     * 
     * @param listener
     *            state listener
     */
    public void addModelStateListener(ModelStateListener listener);

    /**
     * Removes model state listener
     * 
     * @param listener
     *            state listener
     */
    public void removeModelStateListener(ModelStateListener listener);

    /**
     * Adds an operation listener. Operation listeners are called when
     * operations are completed
     * 
     * @param listener
     *            listener
     */
    public void addOperationListener(ModelOperationListener listener);

    /**
     * Removes an operation listener
     * 
     * @param listener
     *            listener
     */
    public void removeOperationListener(ModelOperationListener listener);

    /**
     * Returns settings for the model
     * 
     * @return settings
     */
    public PSettings getSettings();

    /**
     * Destroy the model
     */
    public void destroy();
}
