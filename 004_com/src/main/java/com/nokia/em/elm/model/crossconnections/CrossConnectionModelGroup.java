package com.nokia.em.elm.model.crossconnections;

import com.nokia.em.elm.model.ElmModelGroup;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.Collection;
import java.util.List;

/**
 * Model group for the cross-connection tables. Edits are saved by rewriting one whole bank, so the
 * two banks stay separate model objects and changes to both in one save are refused by the
 * operation factory.
 */
public interface CrossConnectionModelGroup extends ElmModelGroup {
	/**
	 * 	Get the list of preconfigured cross-connection banks
	 * 
	 * There always should be two each containing the same set of channels. Cross-connections
	 * can be re-mapped between the banks.
	 * 
	 * @return List<? extends CrossConnectionBank> preconfigured cross-connection banks.
	 */
	public List<? extends CrossConnectionBank> getBanks();
	
	/**
	 * Set the cross connection banks
	 * 
	 * @param banks
	 */
	public void setBanks(List<? extends CrossConnectionBank> banks);
	
	/**
	 * Return the first cross-connection bank
	 * 
	 * @return first cross-connection bank
	 */
	public CrossConnectionBank getFirstBank();
	
	
	/**
	 * Change the first cross-connection bank
	 * 
	 * @param firstBank
	 */
	public void setFirstBank(CrossConnectionBank firstBank);
	
	/**
	 * Return the second cross-connection bank
	 * 
	 * @return second cross-connection bank
	 */
	public CrossConnectionBank getSecondBank();
	
	
	/**
	 * Change the second cross-connection bank
	 * 
	 * @param secondBank
	 */
	public void setSecondBank(CrossConnectionBank secondBank);
	
	/**
	 * Is the model group data dirty and needs refresh
	 * 
	 * @return boolean true if refresh is needed
	 */
	boolean isRefreshNeeded();
	
	
	/**
	 * Set the model group data dirty and needing refresh 
	 * 
	 * @param newState
	 */
	void setRefreshNeeded(boolean newState);
	
	
	/**
	 * Set the model group data in NE complete
	 * 
	 * @param newState
	 */
	void setComplete(boolean newState);
	
	/**
	 * Get the modelOperationFactory used by the CrossConnectionsModelGroup
	 * 
	 * @return Returns the modelOperationFactory of the CrossConnectionsModelGroup
	 */
	public ModelOperationFactory getOperationFactory();
	
	
	/**
	 * Get new CCs made during this session
	 * 
	 * @return List<CrossConnection> new CCs made during this session
	 */
	public List<CrossConnection> getCreatedCCs();
	
	/**
	 * Get CCs removed during this session
	 * 
	 * @return List<CrossConnection> removed CCs during this session
	 */
	public List<CrossConnection> getDeletedCCs();
	
	
	/**
	 * Get active cross-connections for end point with given SDN
	 * 
	 * @param sdn
	 * @return List<CrossConnection> active CCs for given SDN
	 */
	public List<CrossConnection> getActiveCCsForEndPointSdn(String sdn);
	
	
	/**
	 * Get all cross-connections for an end-point
	 * 
	 * @param sdn
	 * @return List<CrossConnection> all CCs for end point.
	 */
	public List<CrossConnection> getAllCCsForEndPointSdn(String sdn);
	
	
	
	/**
	 * Get given cross-connections for an end-point
	 * 
	 * @param sdn
	 * @param getActive - if true return active connections, if false return backup
	 * @param whichTermPoint either 1 to return first term point connections of 2 to return second term point connections.
	 * @param maximumReturned
	 * @return List<CrossConnection> given CCs for end point.
	 */
	public List<CrossConnection> getCCsForEndPointSdn(String sdn, boolean getActive, int whichTermPoint, int maximumReturned);
	
	
	/**
	 * Get given cross-connections for an end-point and bank
	 * 
	 * @param sdn	End-point sdn
	 * @param ccb	Cross-connection bank
	 * @return List<CrossConnection> Cross-connections for end-point in given bank
	 */
	public List<CrossConnection> getCCsForEndPointSdn(String sdn, CrossConnectionBank ccb);

	
	/**
	 * Handle operation response.
	 * 
	 * @param operation
	 */
	public void processOperationResponse(ModelOperationImpl operation);

	/**
	 * Process global notifications from NE.
	 * 
	 * @param notification notification
	 */
	public void processNotification(Object notification);

	/**
	 * The model group has two banks as children
	 */
	@Override
	Collection getChildren();

}
