/*
 * Builds a group operation that first connects and then reads the node's data. The connect step is
 * chosen by connection type and added as an instance. The hardware refresh and link refresh steps
 * are added as creators, so their operations are only made when create is called. Both creators
 * use the hardware model group that the constructor fetches once. A creator returns null when no
 * operation fits the connection type and node type.
 */
package com.nokia.em.elm.comm;

import com.nokia.em.elm.comm.q1.Q1ConnectOperationImpl;
import com.nokia.em.elm.comm.q1.hw.RefreshHwOperation;
import com.nokia.em.elm.comm.q1xc.hw.Q1XCRefreshHwOperation;
import com.nokia.em.elm.comm.soap.XCSoapConnectOperationImpl;
import com.nokia.em.elm.model.ElmModelConnectionInfo;
import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.LazyGroupOperation;
import com.nokia.em.elm.model.hw.AbstractHwOperationFactory;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.trs.model.ConnectOperation;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;

import java.util.List;

/**
 * A group operation that connects to the node and then creates the model data
 * with a hardware refresh and a link refresh operation.
 */
public class ConnectAndReadOperation extends LazyGroupOperation implements
		ConnectOperation {

	/**
	 * Constructor
	 *
	 * @param modelRoot
	 * @param connectionInfo
	 */
	public ConnectAndReadOperation(ElmModelRootImpl modelRoot,
			final ElmModelConnectionInfo connectionInfo) {
		super(modelRoot);
		// Fetched once and captured by both creators; the cast assumes the root's hardware group
		// is an ElmHwModelGroupImpl.
		final ElmHwModelGroupImpl hwGroup = ((ElmHwModelGroupImpl) modelRoot.getModelGroup(HwModelGroup.class));

		// Connect operation
		switch (connectionInfo.getConnectionType()) {
		case Q1:
			addOperation(new Q1ConnectOperationImpl(modelRoot, connectionInfo));
			break;
		case IP:
			addOperation(new XCSoapConnectOperationImpl(modelRoot, connectionInfo));
			break;
		default:
			break;
		}

		// Hardware model refresh operation
		addOperationCreator(new LazyGroupOperation.OperationCreator() {

			public ModelOperationImpl create() {
				ModelOperationImpl impl = null;

				// The choice depends on both connection type and node type: Q1 with node type 1
				// gives Q1XCRefreshHwOperation, Q1 with 2 or 3 gives RefreshHwOperation, and IP
				// with 1 asks the group's factory; every other pair leaves impl null.
				switch (connectionInfo.getConnectionType()) {
				case Q1:
					switch (connectionInfo.getNodeType()) {
					case 1:
						impl = new Q1XCRefreshHwOperation(hwGroup);
						break;
					case 2:
					case 3:
						impl = new RefreshHwOperation(hwGroup);
						break;
					default:
						// Unknown.
						break;
					}
					break;
				case IP:
					switch (connectionInfo.getNodeType()) {
					case 1:
						// Looks the hardware group up again from the model root when create runs,
						// rather than using the captured hwGroup.
						ElmHwModelGroupImpl modelGroup = ((ElmHwModelGroupImpl) modelRoot.getModelGroup(HwModelGroup.class));
						// Without an operation factory, impl stays null.
						if (modelGroup.getOperationFactory() != null)
							impl = modelGroup.getOperationFactory().getRefreshOperation(null);
						break;
					case 2:
					case 3:
						// ignore, not supported.
						break;
					default:
						// unknown
						break;
					}
					break;
				default:
					// unknown.
					break;
				}
				return impl;
			}
		});

		// Create Link Refresh operation
		addOperationCreator(new LazyGroupOperation.OperationCreator() {
			public ModelOperationImpl create() {
				ModelOperationImpl impl = null;
				// Without an operation factory, no link refresh is made and null is returned.
				if (hwGroup.getOperationFactory() != null) {
					impl = ((AbstractHwOperationFactory)hwGroup.getOperationFactory()).getLinkRefreshOperation(false);
					// Cache mode is set on the new operation before it is returned, so the group
					// only ever receives it already configured.
					ElmModelRootImpl.deepSetCacheMode(impl);
				}
				return impl;
			}
		}, false);
	}

	/**
	 * Returns the progress listeners of this operation.
	 *
	 * @return List progress listeners
	 */
	public List<PProgressListener> getProgressListeners() {
		// Returns the inherited list itself, so changes by the caller affect this operation's
		// listeners.
		return this.myProgressListeners;
	}
}
