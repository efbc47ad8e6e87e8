package com.nokia.em.bts.trs.model.sync;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.hw.Interface;

/**
 * Model interface for a recovered clock. Due this kind of timing source two additional fields exist: A link to the
 * respective hardware interface and an SSM timeout value. Operations that can be done on this object:
 * <ul>
 * <li>{@link #setInterface(ModelObject)}
 * <li>{@link #getInterfaceObject()}
 * <li>{@link #setAssociatedModelObject(ModelObject)}
 * <li>{@link #getAssociatedModelObject()}
 * <li>{@link #setSsmTimeout(int)}
 * <li>{@link #getSsmTimeout()}
 * <li>{@link #setSsmEnabled(boolean)}
 * <li>{@link #getSsmEnabled()}
 * </ul>
 * 
 * See also {@link com.nokia.em.bts.trs.model.ModelObject}
 * 
 * @see com.nokia.em.bts.trs.model.ModelObject
 * @see TimingSource
 */
public interface RecoveredClock extends TimingSource {

	/**
	 * Returns the hardware interface referenced from this object. In case no interface is set, <tt>null</tt> is
	 * returned.
	 * 
	 * @return The hardware interface or <tt>null</tt>
	 */
	Interface getInterfaceObject();

	/**
	 * Sets hardware interface of this object.
	 * 
	 * @param object The hardware interface or <tt>null</tt>
	 */
	void setInterface(ModelObject object);

	/**
	 * Returns the model object associated with this timing source. In case no timing source is set, <tt>null</tt> is
	 * returned.
	 * 
	 * @return The associated model object or <tt>null</tt>
	 */
	ModelObjectImpl getAssociatedModelObject();

	/**
	 * Sets model object associated with this timing source.
	 * 
	 * @param object The associated model object or <tt>null</tt>
	 */
	void setAssociatedModelObject(ModelObject object);

	/**
	 * @param ssmEnabled SSM enabled configuration for the recovered clock.
	 */
	void setSsmEnabled(boolean ssmEnabled);


	/**
	 * @return SSM enabled configuration for the recovered clock.
	 */
	boolean getSsmEnabled();

	/**
	 * @param ssmTimeout SSM timeout configuration for the recovered clock.
	 */
	void setSsmTimeout(int ssmTimeout);

	/**
	 * @return SSM timeout configuration for the recovered clock.
	 */
	int getSsmTimeout();

}
