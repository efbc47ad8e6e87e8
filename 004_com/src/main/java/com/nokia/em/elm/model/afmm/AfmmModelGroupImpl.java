package com.nokia.em.elm.model.afmm;

import com.nokia.em.elm.comm.q1.afmm.AfmmReadLatestHopResultsOperation;
import com.nokia.em.elm.comm.q1.afmm.AfmmReadNoiseLevelOperation;
import com.nokia.em.elm.comm.q1.afmm.AfmmReadRxLevelOperation;
import com.nokia.em.elm.comm.q1stackex.Q1CommandResponseEx;
import com.nokia.em.elm.model.ElmModelGroupImpl;
import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationResponseHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Model group implementation for the AFMM feature model.
 */
public class AfmmModelGroupImpl extends ElmModelGroupImpl implements AfmmModelGroup, ModelOperationResponseHandler {

    /**
     * AFMM results data
     */
    private Map<RadioLink, List<Map<AfmmTarget, Integer>>> data = new HashMap<RadioLink,  List<Map<AfmmTarget, Integer>>>();

    /**
     * Noise levels
     */
    private Map<RadioLink, Map<String,Integer>> noiseLevels = new HashMap<RadioLink, Map<String,Integer>>();

    /**
     * Rx levels
     */
    private Map<RadioLink, Map<String,Integer>> maxRxLevels = new HashMap<RadioLink, Map<String,Integer>>();

    /**
     * HSB Rx levels
     */
    private Map<RadioLink, Map<String,Integer>> maxRxLevelsHSB = new HashMap<RadioLink, Map<String,Integer>>();

    /**
     * Creates a new instance of the model group.
     *
     * @param pGroupName name for the model group
     * @param pModelRoot the model root the group belongs to
     * @param pOperationFactory the operation factory for building operations
     * @param pDataMapper the data mapper used to convert data to model objects
     */
    public AfmmModelGroupImpl(String pGroupName, ElmModelRootImpl pModelRoot,
            ModelOperationFactory pOperationFactory, ModelDataMapper pDataMapper) {
        
    	super(pGroupName, pModelRoot, pOperationFactory, pDataMapper);
    	
    	// The group has no children to load, so it counts as complete as soon as it exists.
    	setComplete(true);
    }
    
    /**
     * @see ModelOperationResponseHandler#processOperationResponse(ModelOperationImpl)
     */
    public void processOperationResponse(ModelOperationImpl operation) {
        // Hop results are stored whether or not the operation succeeded, unlike the noise and Rx
        // reads below.
        if (operation instanceof AfmmReadLatestHopResultsOperation) {
        	AfmmReadLatestHopResultsOperation o = (AfmmReadLatestHopResultsOperation) operation;
        	RadioLink link = o.getRadioLink();
            addResults(link, o.getResultMap());
        } else if (operation instanceof AfmmReadNoiseLevelOperation) {
        	// Failed or empty reads leave any earlier value for that SDN untouched.
        	if (!operation.isSuccessful() || operation.getResponse() == null) {
        		return; // nothing to do if operation is broken
        	}
        	AfmmReadNoiseLevelOperation o = (AfmmReadNoiseLevelOperation) operation;
        	RadioLink link = o.getRadioLink();
            // The response payload is assumed to be an Integer; any other type makes this cast
            // throw.
            addNoiseLevelResult(link, o.getRadioSDN(), (Integer) ((Q1CommandResponseEx) o.getResponse()).getResponse());
        } else if (operation instanceof AfmmReadRxLevelOperation) {
        	if (!operation.isSuccessful() || operation.getResponse() == null) {
        		return; // nothing to do if operation is broken
        	}
        	AfmmReadRxLevelOperation o = (AfmmReadRxLevelOperation) operation;
        	RadioLink link = o.getRadioLink();
            // The HSB flag of the operation decides which map receives the value, so normal and
            // HSB readings for one SDN never overwrite each other.
            addRxLevelResult(link, o.getRadioSDN(), o.isHSBValueRead(), (Integer) ((Q1CommandResponseEx) o.getResponse()).getResponse());
        }
    }
    
    /**
     * Adds noise level data
     *
     * @param pRadioLink radio link used in operation
     * @param pSDN radio SDN
     * @param pNoiseLevel noise level
     */
    private void addNoiseLevelResult(RadioLink pRadioLink, String pSDN, int pNoiseLevel) {
        if (null == noiseLevels.get(pRadioLink)) {
            noiseLevels.put(pRadioLink,  new HashMap<String, Integer>());
        }
        
        // Rounds hundredths to whole units, halves going up for positive values: 1250 gives 13,
        // 1249 gives 12. Integer division truncates toward zero, so -1250 gives -12.
        noiseLevels.get(pRadioLink).put(pSDN, Integer.valueOf((pNoiseLevel+50)/100));
    }
    
    /**
     * Adds Rx level data
     *
     * @param pRadioLink radio link used in operation
     * @param pSDN radio SDN
     * @param pHsb <code>true</code> if HSB value requested, otherwise <code>false</code>
     * @param pRxLevel rx level
     */
    private void addRxLevelResult(RadioLink pRadioLink, String pSDN, boolean pHsb, int pRxLevel) {
        // Both Rx maps share the same per-link, per-SDN layout; only the target map differs.
        Map<RadioLink, Map<String, Integer>> map = pHsb ? maxRxLevelsHSB : maxRxLevels;
        if (null == map.get(pRadioLink)) {
            map.put(pRadioLink,  new HashMap<String, Integer>());
        }
        
        // Same rounding as noise levels: 4550 gives 46.
        map.get(pRadioLink).put(pSDN, Integer.valueOf((pRxLevel+50)/100));
    }
    
    /**
     * gets noise levels
     *
     * @param pRadioLink radio link used in operation
     * @return map containing noise level for
     * 		   each ODU participating in measurement
     */
    public Map<String, Integer> getNoiseLevelsForRadioLink(RadioLink pRadioLink) {
        // Returns null for a link with no successful noise read; the returned map is the live
        // internal map.
        return noiseLevels.get(pRadioLink);
    }
    
    /**
     * gets Rx levels
     *
     * @param pRadioLink radio link used in operation
     * @return map containing Rx level for
     * 		   each ODU participating in measurement
     */    
    public Map<String, Integer> getRxLevelsForRadioLink(RadioLink pRadioLink) {
        return maxRxLevels.get(pRadioLink);
    }
    
    /**
     * gets HSB Rx levels
     *
     * @param pRadioLink radio link used in operation
     * @return map containing HSB Rx level for
     * 		   each ODU participating in measurement
     */    
    public Map<String, Integer> getHSBRxLevelsForRadioLink(RadioLink pRadioLink) {
        return maxRxLevelsHSB.get(pRadioLink);
    }
    
    /**
     * Adds the results to the model group
     *
     * @param pRadioLink radio link used in operation
     * @param pResult results map
     */
    public void addResults(RadioLink pRadioLink, Map<AfmmTarget, Integer> pResult) {
        // Each call appends, so repeated hop reads for one link accumulate in arrival order until
        // clearImpl.
        List<Map<AfmmTarget,Integer>> radioLinkResults = data.get(pRadioLink);
        if (radioLinkResults == null) {
            radioLinkResults = new ArrayList<Map<AfmmTarget,Integer>>();
            data.put(pRadioLink, radioLinkResults);
        }
        
        radioLinkResults.add(pResult);
    }
    
    /**
     * @see AfmmModelGroup#getResultsForRadioLink(RadioLink)
     */
    public List<Map<AfmmTarget, Integer>> getResultsForRadioLink(RadioLink pRadioLink) {
    	return this.data.get(pRadioLink);
    }
    
    /**
     * @see com.nokia.em.poseidon.trs.model.ModelGroupImpl#getChildren()
     */
    public Collection getChildren() {
        // The group exposes no child model objects; a new empty list is returned each call.
        return new ArrayList<Object>(0);
    }
    
    /**
     * @see ElmModelGroupImpl#clearImpl() 
     */
    @Override
    public void clearImpl() {
        // All four result stores are emptied before the superclass clears, so no stale link data
        // survives a clear.
        data.clear();
        noiseLevels.clear();
        maxRxLevels.clear();
        maxRxLevelsHSB.clear();
      
        super.clearImpl();

        // The model is complete again
        setComplete(true);
    }
    
	/**
	 * Notifications are ignored.
	 */
	public void processNotification(Object notification) {
		
	}
}
