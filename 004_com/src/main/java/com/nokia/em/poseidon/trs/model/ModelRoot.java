package com.nokia.em.poseidon.trs.model;

import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.trs.model.macrorecorder.MacroRecorder;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;

/**
 * Base interface for all model roots. Does not focus for any
 * device type as long as it is one-to-one between the NE and model.
 * Defines the api for model root.
 * 
 */
public interface ModelRoot extends ModelGroup {

	/** Model is disconnected */
	public final static int STATE_DISCONNECTED = 1;
	/** Model is connected */
	public final static int STATE_CONNECTED = 2;
	/** Model is offline */
	public final static int STATE_OFFLINE = 3;
	/** Model is destroyed */
	public final static int STATE_DESTROYED = 4;
	
	/**
	 * The returned operation lets the caller follow or cancel the connect; the listener is for
	 * progress notifications.
	 */
	public ConnectOperation connect(final ModelConnectionInfo connectionInfo, final PProgressListener listener) throws PException;
	
	/**
	 * Reconnects with no new connection information; no ModelConnectionInfo argument is passed.
	 */
	public ConnectOperation reconnect(final PProgressListener listener) throws PException;
	
	/**
	 * Like connect and reconnect, this returns the operation so the caller can follow its progress
	 * through the listener.
	 */
	public DisconnectOperation disconnect(final PProgressListener listener) throws PException;
	
	/**
	 * Refresh ModelGroup for which groupKeys are not null and non-empty
	 * 
	 * @param relativeIds
	 *            groupKeys of ModelGroups to be refreshed
	 * @param listener
	 * @throws PException
	 */
	public RefreshOperation refresh(final Collection relativeIds, final PProgressListener listener) throws PException;
	
	/**
	 * Changes are written back through an operation; failures are reported as a PException.
	 */
	public SaveChangesOperation saveChanges(final PProgressListener listener) throws PException;
	
	/**
	 * Transforms offline model object tree into model
	 */
	public void createOfflineModel();

	/**
	 * Transforms model into offline model object tree
	 */
	public void destroyOfflineModel();
	
	/**
	 * Read Model from IO Stream
	 * 
	 * @param in
	 *            IO Stream
	 * @param type
	 *            Parsing parameters
	 * @throws PException
	 */
	public void readFrom(final InputStream in, int type) throws PException;
	
	/**
	 * Write Model to IO Stream
	 * 
	 * @param out
	 *            IO Stream
	 * @param type
	 *            Writing parameters
	 * @throws PException
	 */
	public void writeTo(OutputStream out, int type) throws PException;
	
	/**
	 * Groups are looked up by a Class used as the relative id, so there can be at most one group
	 * for each class.
	 */
	public ModelGroup getModelGroup(Class<?> relativeId);
	
	/**
	 * Implementations return the concrete ModelGroupImpl, which is what ModelOperationImpl works
	 * with through getModelGroup().
	 */
	public Collection<ModelGroupImpl> getModelGroups();
	
	/**
	 * @return modelState one of STATE_DISCONNECTED, STATE_CONNECTED, STATE_OFFLINE, STATE_DESTROYED
	 */
	public int getModelState();
	
	/**
	 * True if one or more operations are running on the model
	 */
	public boolean hasOngoingOperations();
	
	/** Returns reference to connection information. */
	public ModelConnectionInfo getConnectionInfo();
	
	/**
	 * The macro recorder belongs to this root, so each model has its own recorder.
	 */
	public MacroRecorder getMacroRecorder();

	/**
	 * Get network element type this model represents
	 */
	public int getNeType();
	
	/** Remove all model groups of model */
	@Override
	public void clear();
	
	/** Add listener to the model root. */
	public void addModelStateListener(ModelStateListener listener);

	/** Remove listener from the model root. */
	public void removeModelStateListener(ModelStateListener listener);
	
	/** Add listener to the model root. */
	public void addOperationListener(ModelOperationListener listener);
	
	/** Remove listener from the model root. */
	public void removeOperationListener(ModelOperationListener listener);
	
	/**
	 * Destroy model
	 */
	public void destroy();
}
