package com.nokia.em.poseidon.trs.model.systemtime;

import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelRootImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * SystemTime model group implementation. SystemTime model group has the single
 * instance in the model, so the getter and setter methods are changed to work
 * with single reference.
 */
public class SystemTimeModelGroupImpl extends ModelGroupImpl implements
		SystemTimeModelGroup {
	private SystemTimeImpl mySystemTime = null;

	/**
	 * The main constructor
	 * 
	 * @param modelRoot
	 *            the model root
	 * @param modelOperationFactory
	 *            the operation factory
	 * @param modelDataMapper
	 *            the data mapper
	 */
	public SystemTimeModelGroupImpl(ModelRootImpl modelRoot,
			ModelOperationFactory modelOperationFactory,
			ModelDataMapper modelDataMapper) {
		super(modelRoot, modelOperationFactory, modelDataMapper);
	}

	/**
	 * {@inheritDoc}
	 */
	public SystemTime getSystemTime() {
		return mySystemTime;
	}

	/**
	 * Sets the SystemTime reference into the SystemTImeModelGroup instance.
	 * 
	 * @param systemTime
	 *            The SystemTImeImpl instance
	 */
	public void setSystemTime(SystemTimeImpl systemTime) {
		mySystemTime = systemTime;
	}

	/**
	 * Creates a new SystemTime instance through the data mapper.
	 * 
	 * @return the new SystemTime instance
	 */
	public SystemTime createSystemTime() {
        return ((SystemTimeModelDataMapper) getDataMapper()).createSystemTime();
	}

	/**
	 * Removes the given NtpServerImpl instance from the SystemTime; other
	 * model objects are only logged as errors.
	 * 
	 * @param modelObject
	 *            the model object to remove
	 */
    public void removeNtpServer(ModelObjectImpl modelObject) {
        if(modelObject instanceof NtpServerImpl) {
            // This throws NullPointerException if the system time has not been set. The contains
            // check runs on a copy of the list.
            if(mySystemTime.getNtpServers().contains(modelObject)) {
                mySystemTime.removeNtpServer((NtpServerImpl)modelObject);
            }
        } else {
            // A null argument throws NullPointerException here, because getClass is called on it.
            myLogger.error("Given model object does not belong to SystemTime model: " +
                    "Model object: " + modelObject.getClass().getName());
        }
    }

	/**
	 * {@inheritDoc}
	 */
	public Collection getChildren() {
		List result = new ArrayList(1);
		if (mySystemTime != null) {
			result.add(mySystemTime);
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	public void clearImpl() {
		if (mySystemTime != null) {
			// The whole tree is destroyed before the reference is dropped, so the servers are
			// released together with their parent.
			mySystemTime.deepDestroyImpl();
			mySystemTime = null;
		}
		super.clearImpl();
	}

	/**
	 * {@inheritDoc}
	 */
	public void destroy() {
		if (null != mySystemTime) {
			// clear runs only while a system time exists; otherwise only the superclass destroy
			// runs.
			clear();
		}
		super.destroy();
	}

	/**
	 * {@inheritDoc}
	 */
	public void processOperationResponse(ModelOperationImpl modelOperation) {
		try {
			// Operation responses are mapped only in the offline state; online responses are
			// ignored here.
			if (getModelRootImpl().isOfflineState()) {
				getDataMapper().map(modelOperation);
			}
		} catch (PException pe) {
			// Mapping failures are logged and swallowed, so the caller never sees them.
			myLogger.error("Mapping error of the offline operation: "
					+ pe.getMessage());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void processNotification(Object notification) {
		try {
			getDataMapper().map(notification);
		} catch (PException pe) {
			myLogger.error("Mapping error of the notification: "
					+ pe.getMessage());
		}
	}
}
