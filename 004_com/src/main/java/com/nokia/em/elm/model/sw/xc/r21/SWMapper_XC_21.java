package com.nokia.em.elm.model.sw.xc.r21;

import com.nokia.em.elm.comm.xc.XCCommandResponse;
import com.nokia.em.elm.model.sw.SwModelGroupImpl;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelDataValidator;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.Collection;
import java.util.List;

/**
 * Data mapper that only maps GetSwInfoOperation responses. Every other map variant and hook
 * returns null or does nothing.
 */
public class SWMapper_XC_21 implements ModelDataMapper {

	private SwModelGroupImpl modelGroup;

	/**
	 * @param sc
	 * @return null
	 */
	public Collection map(ModelObjectImpl sc) throws PException {
		return null;
	}

	/**
	 * @param oldSc
	 * @param newSc
	 * @return null
	 */
	public Collection map(ModelObjectImpl oldSc, ModelObjectImpl newSc) {
		return null;
	}

	/**
	 * Maps the response of a software info refresh to software packages.
	 * 
	 * @param op
	 * @return the software packages, or null for other operations
	 */
	public Collection map(Object op) {
		List packages = null;
		if (op instanceof GetSwInfoOperation) {
		    GetSwInfoOperation refreshOp = (GetSwInfoOperation) op;
		    Object response = refreshOp.getResponse();
		    packages = handleRefreshResponse(response);
		}

		return packages;
	}

	/**
	 * @return null
	 */
	public ModelDataValidator getDataValidator() {
		return null;
	}

	public void setDefaultValues(ModelObjectImpl object) {
	}

	public void createOfflineModel() {
	}

	/**
	 * @param mo
	 * @return null
	 */
	public Object createObjectId(ModelObjectImpl mo) {
		return null;
	}

	/**
	 * Only an SwModelGroupImpl is stored. Any other group is ignored, and the earlier value stays.
	 */
	public void setModelGroup(ModelGroupImpl modelGroup) {
		if (modelGroup instanceof SwModelGroupImpl) {
			this.modelGroup = (SwModelGroupImpl) modelGroup;
		}
	}

    private List handleRefreshResponse(Object response) {
	// A new parser is made for each refresh, so no state carries over between responses.
	BuildDescriptorParser xc21Parser = new BuildDescriptorParser(modelGroup);
	return xc21Parser.getSwPackagesFromDescriptor((XCCommandResponse) response);
    }
}
