/*
 * Supplies the shared cabinet view, or a placeholder, to the commissioning steps and caches it per
 * requested EQ name. For one known name, getEqInfo builds the view through createEqInfo. That
 * method picks or creates an editable site model, syncs it with the live model during a
 * single-step commissioning session, and hands a ModuleSite to the CabinetEqInfo singleton.
 * Otherwise the no-op NullEqInfo or null is returned, depending on the current state. The hidden
 * flag from hideEQ becomes the view's enabled state when the view is built or returned from cache.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.component.SiteView;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.state.ServiceState;
import com.nokia.em.poseidon.services.state.StateContext;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.commission.CommissionStep;
import com.nokia.em.sitemgr.services.commission.ModelSource;
import com.nokia.em.sitemgr.services.commission.RootStep;
import com.nokia.em.sitemgr.services.state.SiteState;

import java.awt.Component;
import java.util.List;

/**
 * Service providing the EQ (cabinet) info for the commissioning views.
 */
public class BTSCommissioningEQInfoProvider implements RootStep,
		Service {

	public BTSCommissioningEQInfoProvider() {
	}

	/**
	 * True if the cabinet view should be disabled
	 */
	private boolean hidden = false;

	/**
	 * Store last Eq Name
	 */
	private String lastEqName;

	/**
	 * Sets the flag used to disable the cabinet view
	 * 
	 * @param hide
	 */
	public void hideEQ(boolean hide) {
		// Takes effect on a cached view only at its next getEqInfo call, or when a new cabinet is
		// built.
		this.hidden = hide;
	}

	@Override
	public ModelSource getEqInfo(String eqName) {
		
		int updateDepth = EqInfoUpdater.updateDepth;

		// Cache hit; a null result from an earlier call never hits the cache, so that call is
		// retried in full. eqName must be non-null or equals throws.
		if (eqName.equals(lastEqName) && currentEqInfo != null) {   
			if ( currentEqInfo instanceof CabinetEqInfo )
				((CabinetEqInfo)currentEqInfo).setEnabled(!hidden);
			return currentEqInfo;
		}

		// Only this name builds a real cabinet; with updateDepth nonzero the result is then
		// replaced by the state branch below.
		if (eqName.equals(EQ_ID)) {
			currentEqInfo = createEqInfo();
			if ( updateDepth == 0 )
			{
				lastEqName = eqName;
				return currentEqInfo;
			}
		}
		
		StateContext stateContext = PoseidonRuntime.getInstance().getService(
				StateContext.class);
		ServiceState csState=stateContext.getCurrentState();
		// Outside a site state the placeholder is returned, or null with hidden reset when
		// updateDepth is nonzero; inside a site state this path yields null and clears hidden.
		if(!(csState instanceof SiteState))
		{
			currentEqInfo = nullEqInfo;
			if ( updateDepth != 0 )
			{
				currentEqInfo = null;
				hidden = false;
			}
		}
		else
		{
			currentEqInfo = null;
			hidden = false;
		}
		
		lastEqName = eqName;
		return currentEqInfo;
		 
	}

	/**
	 * Callers must make sure a view is current, since getEqInfo can leave this field null.
	 */
	public void setCurrentEqInfoEnabled( boolean enable ){
		currentEqInfo.clear();
		currentEqInfo.setEditable( enable ); 
	}

    /**
     * Returns the current EQ info; may be null.
     * @return
     */
    @Override
    public LoopGuard getCurrentEqInfo() {
		return currentEqInfo;
	} 

	/**
	 * Keys for the editable site models and the cabinet EQ name, built by decode when the class
	 * loads.
	 */
	private static final String EQ_ID = decode("");
	private static final String NEW_MODEL_ID = decode("");
	private static final String STATE_MODEL_ID = decode("");
	private static final String SESSION_MODEL_ID = decode("");
	private static final String REQUIRED_MODEL_ID = decode("");
	private static final String STALE_MODEL_ID = decode("");
	private static final String EQ_MODEL_ID = decode("");
	
	/**
	 * One placeholder shared by every provider instance; it ignores all marking calls.
	 */
	private static final LoopGuard	nullEqInfo = new NullEqInfo();

	/**
	 * The current EQ info returned by this class
	 */
	private LoopGuard	currentEqInfo;

	/**
	 * Decodes a string constant of this class.
	 */
	private static String decode(String text) {
		// Each character is XORed with a key that cycles through five values by position, so
		// running the routine twice gives back its input; the result is interned.
		char[] chars = text.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 94;
				break;
			case 1:
				key = 126;
				break;
			case 2:
				key = 37;
				break;
			case 3:
				key = 94;
				break;
			default:
				key = 123;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Creates the cabinet EQ info, or returns null if no editable site model
	 * is available
	 */
	private LoopGuard createEqInfo()
	{
 
		BTSHwModelService hwModelService = PoseidonRuntime.getInstance()
				.getService(BTSHwModelService.class);
		
		StateContext stateContext = PoseidonRuntime.getInstance().getService(
				StateContext.class);
		ServiceState csState=stateContext.getCurrentState();

		// remove a stale editable model while a commissioning session is active
		if (isCommissioningSessionActive() && 
				!(csState instanceof SiteState )
				&& hwModelService.getEditableSiteModel(
						SiteModel.class, SESSION_MODEL_ID) != null) {
			hwModelService.destroyEditableSiteModel(STALE_MODEL_ID);
			
		}

		// In a site state the editable model must already exist, and null is returned without
		// creating one; elsewhere a missing model is created first.
		if ( csState instanceof SiteState )
		{		
			if ( hwModelService.getEditableSiteModel(SiteModel.class, STATE_MODEL_ID) == null )
				return null;
		}
		else if ( hwModelService.getEditableSiteModel(SiteModel.class, REQUIRED_MODEL_ID) == null ) 
		{
			hwModelService.createEditableSiteModel(NEW_MODEL_ID);
		}
		
		AbstractSiteModel siteModel = hwModelService.getEditableSiteModel(
				AbstractSiteModel.class, EQ_MODEL_ID); 

		if (isCommissioningSessionActive()) {
			// keep both models on the same hardware instances
			syncSiteModels(siteModel, hwModelService
					.getSiteModel(AbstractSiteModel.class));
		}

		ModuleSite siteView = new ModuleSite(siteModel);

		// Display the actual hardware cabinet
		LoopGuard cabinetEqInfo = CabinetEqInfo.getInstance(siteView);
		// getInstance ignores its argument after the first call, so setSite is what moves the
		// singleton to the new site; on the first call it does nothing because that site is
		// already set.
		cabinetEqInfo.setSite(siteView);

		// Old marks are cleared because the singleton is reused across the sites it shows.
		cabinetEqInfo.clear();
		cabinetEqInfo.setEnabled( !hidden );

		return cabinetEqInfo;

	}
	
	/**
	 * Copies the objects of the master model's hardware entries into the
	 * matching entries of the editable model.
	 */
	private void syncSiteModels( AbstractSiteModel dummy, AbstractSiteModel master )
	{
		int updateDepth = EqInfoUpdater.updateDepth;
		// Units are matched by id in a nested scan, so the cost grows as editable units times
		// master units; a unit with no match keeps its own object. With updateDepth nonzero only
		// the first pair is compared before returning.
		for ( HardwareModel unit : dummy.getHwTree().getHardwareModels() )
		{
			for ( HardwareModel mUnit : master.getHwTree().getHardwareModels() )
			{
				// find matching unit and update the objects
				if ( unit.getId() == mUnit.getId() ) 
				{
					unit.setObject( mUnit.getObject() );
					unit.setMaster( mUnit );
				}
				if ( updateDepth != 0 )
					break;
			}
			if ( updateDepth != 0 )
				return;
		}
	}
	
    /**
     * Registers this provider with the runtime so getService can find it; stop undoes this.
     */
    public void start(){PoseidonRuntime.getInstance().register( this );}
    
    // true if the current session consists of exactly one commissioning step
    private boolean isCommissioningSessionActive(){
    	
    	// Returns false when the factory service or the current session is missing, when the step
    	// list is null, or when it holds anything but exactly one step of commissioning type.
    	CommissionSessionFactory csf =  PoseidonRuntime.getInstance()
				.getService( CommissionSessionFactory.class );
    	
    	if( csf != null )
	    { 							 
	    	if( csf.getCurrentSession() != null )
	    	{
	    		List<CommissionStep> commStep = csf.getCurrentSession().getSteps();											
	        
	    		if( commStep != null && commStep.size() == 1	
						&& CommissionStep.COMMISSIONING_TYPE
									.equals( commStep
											 .get( 0 )
											 .getType() ) )
	    			return true;																
	    	}						
	    }
    	
    	return false;
    }
    
    public void stop(){PoseidonRuntime.getInstance().unregister( this );}

    /**
     * The null implementation of cabinet display used while not available for instantation.
     *
     */
	private static class 
	NullEqInfo
	implements LoopGuard 
	{
			
		
		private static final String label = decode("");
		
		public NullEqInfo()
		{
			super();
		}

		/**
		 * Decodes a string constant of this class.
		 */
		private static String decode(String text) {
			char[] chars = text.toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 5) {
				case 0:
					key = 105;
					break;
				case 1:
					key = 8;
					break;
				case 2:
					key = 74;
					break;
				case 3:
					key = 7;
					break;
				default:
					key = 19;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			} while (i < chars.length);
			return new String(chars).intern();
		}
		
		public String getLabel()
		{
			return label;
		}

		@Override
		public Component getView()
		{
			// Returns the component of the current view from the current factory's view manager,
			// or null when no factory is set.
			Component	view = null;
			if ( FactoryConfig.getInstance().getCurrentFactory() != null )
				view = (Component) FactoryConfig.getInstance().
						getCurrentFactory().getViewManager().getCurrentView().getView();
			return view;
		}

		@Override
		public void setEnabled( boolean enable )
		{
			/* Do nothing */
		}

		@Override
		public void setEditable( boolean hide )
		{
			/* Do nothing */
		}

		@Override
		public void clear()
		{
			/* Do nothing */
		}

		// We cannot be disabled
		public boolean isAvailable()
		{
			return true;
		}
		
		@Override
		public void unmarkOther(int[] state) {
			
		}

		@Override
		public void markOther(int[] state) {
			
		}

		@Override
		public void unmarkHighlighted(int[] state) {
			
		}

		@Override
		public void markHighlighted(int[] state) {
			
		}

		@Override
		public void unmarkActive(int[] state) {
			
		}

		@Override
		public void markActive(int... state) {
			
		}

		@Override
		public void markActiveParts(int x, int[] state) {
			
		}

		@Override
		public void unmarkActiveParts(int x, int[] state) {
			
		}

		@Override
		public void markOtherParts(int x, int[] state) {
			
		}

		@Override
		public void unmarkOtherParts(int x, int[] state) {
			
		}

		@Override
		public void selectEqObject(int state) {
			
		}

		@Override
		public void setSite(SiteView model) {
			
		}

		@Override
		public void activate() {
			
		}
		
	} // end of class NullEqInfo

}
