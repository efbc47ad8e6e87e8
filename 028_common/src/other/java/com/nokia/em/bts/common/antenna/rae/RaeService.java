package com.nokia.em.bts.common.antenna.rae;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListenerRegistry;

import org.apache.log4j.Logger;

/**
 * <p>
 * RaeService extends abstract class RaeBaseService. RaeService is designed to embed object and
 * to provide interface to RAE handler
 * </p>
 * 
 */
public class RaeService extends RaeBaseService {

	/**
	 * gateway to manage RAE communication
	 */
	private final RaeController gateway;

	/**
	 * construct object, create gateway, add it as connection listener
	 */
	public RaeService() {

		super();

		// init logger
		logger = Logger.getLogger(this.getClass());

		gateway = new RaeController();

		// add it as connection listener
		ConnectionListenerRegistry.addExtraListener(this);
	}

	/**
	 * @see com.nokia.em.bts.common.antenna.rae.RaeBaseService#setDefaultUnitId(java.lang.Integer)
	 */
	@Override
	public void setDefaultUnitId(final Integer unitId) {

		if (this.controller == null) {
			this.controller = new RaeControllerImpl(this);
			registerController(this.controller);
		}

		controller.setDefaultRaeUnitId(unitId);

		// force activation
		super.setActive(true);
	}

	/**
	 * extend getter to get right object
	 * 
	 * @see com.nokia.em.bts.common.antenna.rae.RaeBaseService#getHelper()
	 */
	@Override
	protected RaeController getHelper() {
		return gateway;
	}

	/**
	 * reset active pages when connection interrupted
	 */
	@Override
	public boolean connectionInterrupted(final ConnectionEvent event) throws Exception {

		if (controller != null) {
			// reset the active panel
			controller.showPanel("");

			// destroy all instances
			controller.destroyInstances();
		}

		return true;
	}

	/**
	 * clean up objects if session resumed
	 */
	@Override
	public void connectionResumed() throws Exception {

		// Cleanup object
		gateway.cleanup();

		gateway.reload();

		if (controller != null) {
			controller.getModel().reset();
		}

	}

	/**
	 * nothing to do if session aborted
	 */
	@Override
	public void connectionAborted() throws Exception {
	}

}
