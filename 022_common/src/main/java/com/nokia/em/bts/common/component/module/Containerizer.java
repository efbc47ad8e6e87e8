/*
 * Places equipment GUI objects into a ModuleCabinet and takes them out again. containerize
 * dispatches through eq.accept to the visit overload for the object's type, and each overload
 * picks a placement rule. Plain modules are added straight to the cabinet, cells are re-added in
 * sorted order, and radios and systems also get areas and chain buttons. Antenna line devices are
 * routed by commissioning state into a radio area, an ALD area as a not-commissioned button, or an
 * OBTS area. Containerize paths check for a HW model in onPreContainerize and log their outcome
 * through the done, skipped or failed hooks, while uncontainerize reverses placement per type and
 * prunes the cabinet lists of not-commissioned units, other BTS units, RF chain buttons and system
 * chains.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;

import java.awt.Component;
import java.awt.Container;
import java.util.Iterator;
import java.util.List;

public class Containerizer
    implements Visitor
{
    /**
     * Cabinet that receives the added components and owns the area, chain button and unit lists
     * this class edits; set once in the constructor.
     */
    private ModuleCabinet myCabinet;
    /**
     * Operation code and argument that containerize passes to accept; none of the visit methods
     * here reads them.
     */
    public static final int C_OPERATION = 1;
    public static final Object C_ARGUMENT = null;
    
    public Containerizer( final ModuleCabinet cabinet )
    {
        myCabinet = cabinet;
    }

    /**
     * Attach point for most additions; the virtual RF chain button in the radio visit is added to
     * the cabinet directly instead.
     */
    public void add( final Component c )
    {
        myCabinet.add( c );
    }
    
    public void remove( final Component c )
    {
        myCabinet.remove( c );
    }
    
    /**
     * First step of the containerize paths: an object without a HW model is logged as failed, and
     * false makes the caller return null before anything is added.
     */
    public boolean onPreContainerize( final EqObject eq )
    {
        logTrace( "CONTAINERIZE:" + eq.getPrefixForLog() );
        
        if( eq.isModeless() )
        {
          onFailedContainerize( eq, "No HW model." );
          
          return false;
        }
        
        return true;
    }
    
    public void onPreUncontainerize( final EqObject eq )
    {
        logTrace( "UNCONTAINERIZE:" + eq.getPrefixForLog() );
    }
    
    /**
     * Returns null so a caller can hand this result straight back as "nothing placed".
     */
    public EqObject onSkippedContainerize( final EqObject eq, final String reason )
    {
        logDebug( "CONTAINERIZE SKIPPED:" + eq.getPrefixForLog() + ":" + reason );
        
        return null;
    }
    
    public EqObject onFailedContainerize( final EqObject eq, final String reason )
    {
        logDebug( "CONTAINERIZE FAILED:" + eq.getPrefixForLog() + ":" + reason );
        
        return null;
    }
    
    /**
     * Returns the object itself, which callers pass back as the non-null success result.
     */
    public EqObject onDoneContainerize( final EqObject eq )
    {
        logTrace( "CONTAINERIZE DONE:" + eq.getPrefixForLog() );
        
        return eq;
    }
    
    /**
     * A null object short-circuits to null; otherwise the result is whatever the matching visit
     * overload returns, for example null for an already placed module or the cabinet itself for a
     * cabinet.
     */
    public EqObject containerize( final EqObject eq )
    {
        if( eq == null )
        {
            return null;
        }
        else
        {
            return (EqObject)eq.accept( this , C_OPERATION , C_ARGUMENT );
        }
    }
    
    /**
     * Types that this visitor never places return null and add nothing.
     */
    @Override
    public Object visit( final ModuleFSP target, final int operation, final Object argument )
    {
        return null;
    }

    @Override
    public Object visit( final ModuleSite target, final int operation, final Object argument )
    {
        return null;
    }

    /**
     * The cabinet is returned unchanged; it is the container and is not added to itself.
     */
    @Override
    public Object visit( final ModuleCabinet target, final int operation, final Object argument )
    {
        return target;
    }

    @Override
    public Object visit( final ModuleSystemSubTRS target, final int operation, final Object argument )
    {
        return null;
    }

    @Override
    public Object visit( final AntennaButton target, final int operation, final Object argument )
    {
        return null;
    }

    /**
     * Adds the radio to the cabinet, then on a first placement builds its areas and reconciles the
     * chain buttons of all radios in the cabinet.
     */
    @Override
    public Object visit( final ModuleRadio target, final int operation, final Object argument )
    {
    	Object retVal = doContainerize( (EqObject)target );
    	// retVal is null when the radio already had a parent (the skip hook returns null), so
    	// areas and buttons are built only on the first placement and never for lite BTS units or
    	// radios without a model.
    	if(retVal != null && target.hasModel() == true && target.getHwModel().isLiteBTSUnit() == false){
    		if(EqRack.RackImpl.UNIT.isVisible(myCabinet, null)){
		    	target.setArea(myCabinet.createArea(target));
		    	target.setALDArea(myCabinet.createALDArea(target));    		
    		} 
    		
    	// OBTS
    		if(EqRack.RackImpl.OBTS_UNIT.isVisible(myCabinet, null))
    			myCabinet.createOtherBtsAreas();
    		
    		// Chainable configuration: every radio, not only the new one, is revisited so that
    		// chain button visibility and the radios' visibility stay consistent with the buttons'
    		// selected state.
    		if(	myCabinet.hasModel() == true && myCabinet.getHwModel().isConfigurationChainable() == true)
    		{
    			// Add Chainbutton according to create Radio
    			for( ModuleRadio radio : myCabinet.getRadios() )  
                {
    				RFChainButton chainCollapseButton = myCabinet.getRFChainButton(radio.getHwModel()); 
    				if( chainCollapseButton != null )
                    {
    					// An existing RF chain button is hidden while its system chain button
    					// exists but is not selected; the radio itself is hidden while its own
    					// chain button is not selected.
    					if(myCabinet.getSystemChainButton(chainCollapseButton.getFSMNumber()) != null)
    					{
    						if(myCabinet.getSystemChainButton(chainCollapseButton.getFSMNumber()).isSelected() == false)
    	    				{
    	    					chainCollapseButton.setVisible( false );
    	    				}
    					}
    					if(chainCollapseButton.isSelected() == false)
    					{
    						radio.setVisible( false );
    					}
    					// Adds the button only when its parent is not the cabinet, so a button
    					// already shown is not added twice.
    					if( chainCollapseButton.getParent() != (Container)myCabinet ){
    				    	  add( chainCollapseButton );
    					} 
                    }
    				else
    				{
    					// A radio without an RF chain button gets a new one that starts unselected
    					// and collapsed; it is visible only if the system chain button of the
    					// radio's link master exists and is selected.
    					SystemChainButton systemChainButton=myCabinet.getSystemChainButton( radio.getHwModel().getLinkMasterNumber(),
                                radio.getHwModel().getLinkMasterType(), radio.getHwModel().getLinkMasterUnitName() );
    	                boolean visible = false;
    	                if( systemChainButton!= null )
    	                {
    	                    visible = systemChainButton.isSelected();
    	                }
    	                if( myCabinet.getRFChainButton( radio.getHwModel() ) == null )
    	                {
    	                	RFChainButton virtualUnit = new RFChainButton( myCabinet, radio.getHwModel());
                            myCabinet.getRFChainButtons().add( virtualUnit );
                            virtualUnit.setSelected( false );
                            virtualUnit.setChainExpanded( false );
                            virtualUnit.setVisible( visible );
                            myCabinet.add(virtualUnit);
    	                }
    				}
                }
    		} else {    			
    			// Non-chainable configuration: all RF chain buttons leave both the cabinet and its
    			// list; Iterator.remove avoids a ConcurrentModificationException while the list is
    			// walked.
    			Iterator<RFChainButton> it = myCabinet.getRFChainButtons().iterator();	
        		while (it.hasNext())
                {	            						
                    myCabinet.remove(it.next());
                    it.remove();
                }				

	    		// The radio then hangs off its link master's system chain button directly, staying
	    		// hidden while that button is unselected.
	    		SystemChainButton chainCollapseButton=myCabinet.getSystemChainButton( target.getHwModel().getLinkMasterNumber(),
                        target.getHwModel().getLinkMasterType(), target.getHwModel().getLinkMasterUnitName() );
                if( chainCollapseButton!= null )
                {
                	if(chainCollapseButton.isSelected() == false)
					{
						target.setVisible(false);
					}
                	if( chainCollapseButton.getParent() != (Container)myCabinet )
                	{
    	    	    	add( chainCollapseButton );
                	}
                }
    		}
        }
    	return retVal;
    }

    @Override
    public Object visit( final ModuleFHA target, final int operation, 
            final Object argument )
    {
        return doContainerize( (EqObject)target );
    }
    
    @Override
    public Object visit( final ModuleFHS target, final int operation, 
            final Object argument )
    { 
        return doContainerize( (EqObject)target );
    }
    
    @Override
    public Object visit( final ModuleGPS target, final int operation, 
            final Object argument )
    {
        return doContainerize( (EqObject)target );
    }

    @Override
    public Object visit( final ModuleSystem target, final int operation, 
            final Object argument )
    { 
    	// A system that was newly placed and has a model gets its system chain button, which the
    	// cabinet creates only if missing.
    	Object retVal = doContainerize( (EqObject)target );
    	
	    if( retVal != null && target.hasModel() == true)
	    {
	    	BBModel bbModel = target.getHwModel();
	    	myCabinet.createSystemChainButtonIfNotExist(bbModel);
	    }    	

    return retVal;
    }
    
    @Override
    public Object visit( final ModuleCellGroup target, final int operation, 
            final Object argument )
    {
        return doContainerize( (EqObject)target );
    }
    
    /**
     * Every antenna line device type shares doContainerizeAntennaDevice.
     */
    @Override
    public Object visit( final ModuleMHA target, final int operation, 
            final Object argument )
    {
        return doContainerizeAntennaDevice( target );
    }

    @Override
    public Object visit( final ModuleTiltImpl target, final int operation, 
            final Object argument )
    {
        return doContainerizeAntennaDevice( target );
    }

    @Override
    public Object visit( final ModuleRaeImpl target, final int operation,
            final Object argument )
    {
        return doContainerizeAntennaDevice( target );
    }

    @Override
    public Object visit( final ModuleRasImpl target, final int operation,
            final Object argument )
    {
        return doContainerizeAntennaDevice( target );
    }
    
    /**
     * Places an antenna line device at its scanned antenna; a device without a HW model is
     * skipped.
     */
    private Object doContainerizeAntennaDevice( final ModuleAntennaDevice target )
    {
    	if( target.isModeless() )
    	{
          return null;
    	}
    	
        // The scanned antenna interface becomes the antenna for which a not-commissioned or OBTS
        // button is created.
        return doContainerize( target
                , target.getHwModel().getScannedAntennaInterface() );
    }
    
    @Override
    public Object visit( final ModuleSFNANT target, final int operation, 
            final Object argument )
    {
        return doContainerize( (EqObject)target );
    }
    
    /**
     * Cells with id -1 are undefined: an undefined cell that is already placed is removed and
     * reported done, while one not yet placed is skipped. A defined placed cell is skipped, and a
     * defined new cell is inserted in sorted order.
     */
    @Override
    public Object visit( final ModuleCell target, final int operation, 
            final Object argument )
    {
        if( ( onPreContainerize( (EqObject)target ) ) == false )
        {
            return null;
        }
        
        // onPreContainerize has already refused cells without a HW model, so getHwModel is read
        // only for cells that passed it.
        final boolean undefined = target.getHwModel().getCellId() == -1;
        
        if( isContainerized( target ) )
        {
          if( undefined )
          {
            logTrace( "CONTAINERIZE:" + target.getPrefixForLog() + 
                      " <undefined> detected." );

            uncontainerize( target );
            
            return onDoneContainerize( (EqObject)target );
          }
          
            return onSkippedContainerize( target, "Already done." );
        }
        
        if( undefined )
        {
          return onSkippedContainerize( target, "Undefined (-1) cell detected." );
        }
        
        addCellInOrder( target );
        
        return onDoneContainerize( (EqObject)target );
    }
    
    /**
     * Collects the cabinet's cells, appends the new one, sorts them by ModuleCell's natural
     * ordering and removes then re-adds each, so their child order follows the sort. With cells B
     * and C placed and A new, they end up in the order A, B, C after the cabinet's other children.
     */
    private void addCellInOrder( final ModuleCell c )
    {
      final List< ModuleCell > cells =  myCabinet.get( myCabinet, ModuleCell.class );
      
      cells.add( c );
      
      cells.stream()
           .sorted()
           .forEach( cell -> 
                     {
                       remove( cell );
                       add( cell );
                     } );
    }
    
    @Override
    public Object visit( final EqArea target, final int operation, 
            final Object argument )
    {
        return null;
    }
    
    @Override
    public Object visit( final UnitGroupButton target, final int operation,
            final Object argument )
    {
        return null;
    }

    /**
     * Returns true when the object's type is handled and false for any other type; the first
     * matching instanceof branch wins, so branch order decides which rule applies.
     */
    protected boolean uncontainerize( final EqObject eq )
    {
        onPreUncontainerize( eq );
        
        Container currentContainer = eq.getParent();
        
        if( eq instanceof ModuleUnit )
        {
            ModuleUnit guio = (ModuleUnit)eq;
            
            // A unit with no parent is treated as part of a unit group, and the cabinet decides
            // the result.
            if( currentContainer == null )
            {
                return uncontainerizeUnitGroup( guio );
            }
            else if( currentContainer instanceof EqArea )
            {
                // A unit inside an area is removed and the area relaid out; an OBTS area that is
                // left empty while the cabinet has no other BTS units is also removed and emptied.
                EqArea area = (EqArea)currentContainer;
                area.remove( guio );
                area.layoutComponent();
                if(area.isObts() && area.getComponentCount() == 0 
                		&& myCabinet.getOtherBtsUnits().size() == 0){
                	remove(area);
                	area.objectDestructed();
                }
                return true;
            }
            else
            {
                // logDebug returns its message, so the logged text also becomes the exception
                // message for a unit whose parent is not an area.
                throw new RuntimeException( logDebug( "Invalid GUI container detected." ) );
            }
        }
        else if( eq instanceof ModuleRadio )
        {
            ModuleRadio guio = (ModuleRadio)eq;
            
            // The radio and its areas go first; a radio without a model stops here, before its
            // units and chain buttons are touched.
            removeModuleRadio( guio );

            if(guio.getHwModel() == null )
            {
                return true;
            }
            
            RFChainButton rfChain;
            
            removeUnits( guio );
           
            int chainId = guio.getHwModel().getLinkMasterRP3Interface();
            int linkMasterNumber = guio.getHwModel().getLinkMasterNumber();
            
            // Chainable cabinet: the radio's RF chain button is removed only when no radios remain
            // in that chain.
            if(myCabinet.hasModel() && myCabinet.getHwModel().isConfigurationChainable())
            {
                if( myCabinet.getHwModel().getRadiosInChain( linkMasterNumber, chainId, guio.getHwModel().getFspNumber(), guio.getHwModel().getLinkMasterRP3Interface() ).isEmpty() )
                {
                	rfChain = myCabinet.getRFChainButton( guio.getHwModel() );
                    if( rfChain != null )
                    {
                        myCabinet.getRFChainButtons().remove( rfChain );
                        remove( rfChain );
                    }
                }
            }                           
            else if (myCabinet.getHwModel() != null && myCabinet.getHwModel().isConfigurationChainable() == false)
            {
            	Iterator<RFChainButton> it = myCabinet.getRFChainButtons().iterator();
            	while (it.hasNext())
                {
            		rfChain = it.next();
            		SystemChainButton systemChainButton = myCabinet.getSystemChainButton(rfChain.getFSMNumber());
            		if(systemChainButton != null && systemChainButton.isSelected())
            		{
            			for( ModuleRadio radio : myCabinet.getRadios() )  
                        {   
            				if(radio.getHwModel().getLinkMasterRP3Interface() == rfChain.getChainNumber())
            				{
            					radio.setVisible(true);
            				}
            			}
            		}
	            			
            		it.remove();
            		remove( rfChain );
                }
            }
            else
            {
           	 	// Remaining case: the radio's chain button is removed only when the cabinet has no
           	 	// radios left but still lists chain buttons.
           	 	if(myCabinet.getRadios().isEmpty() && !myCabinet.getRFChainButtons().isEmpty())
           	 	{
           	 		rfChain = myCabinet.getRFChainButton( guio.getHwModel() );
                    if( rfChain != null )
                    {
                        myCabinet.getRFChainButtons().remove( rfChain );
                        remove( rfChain );
                    }
           	 	}
            }            
            return true;
        }
        else if( eq instanceof ModuleGPS )
        {
            remove( eq );
            return true;
        }
        else if( eq instanceof ModuleSFNANT )
        {
            remove( eq );
            return true;
        }
        else if( eq instanceof Rel4ModuleSystemIndoor && uncontainerizerRel4IndoorModuleSystem( eq ) )
        {
        	return true;
        }       
        else if( eq instanceof ModuleSystem )
        {
            SystemChainButton systemChainButton;
            RFChainButton rfChain;
            ModuleTreeObject ModuleObject;
            ModuleSystem system = (ModuleSystem)eq;
        	// A system with no system chain button has nothing chained to it, so it counts as
        	// removed without removing the system itself.
        	systemChainButton = myCabinet.getSystemChainButton( system.getHwModel().getNumber(),system.getHwModel()
                        .getType(), system.getHwModel().getUnitName() );
            if( systemChainButton == null )
            {
                return true;
            }
            // The system chain button's children are taken apart: RF chain buttons lose their
            // radios and are unregistered, and direct radios and GPS modules are removed.
            Iterator<? extends ModuleTreeObject> it = systemChainButton.getChildModules().iterator();
            while (it.hasNext())
            {
            	ModuleObject = it.next();
                if (ModuleObject instanceof RFChainButton)
                {
                	rfChain = (RFChainButton)ModuleObject;
                	Iterator<? extends ModuleTreeObject> rfit = rfChain.getChildModules().iterator();
                	while (rfit.hasNext())
                    {
                		ModuleTreeObject radioObject = rfit.next();
                		if (radioObject instanceof ModuleRadio)
                        {
            				ModuleRadio r = (ModuleRadio)radioObject;
	                		removeModuleRadio(r);	
                    	}
                    }	            			
                	myCabinet.getRFChainButtons().remove( rfChain );
                    remove( rfChain );
                }
                else if (ModuleObject instanceof ModuleRadio)
                {
        			ModuleRadio r = (ModuleRadio)ModuleObject;
            		removeModuleRadio(r);	
                }
                else if (ModuleObject instanceof ModuleGPS)
                {
        			ModuleGPS g = (ModuleGPS)ModuleObject;
            		remove(g);	
                }
            }
            // The system, its entry in the cabinet's system chain list and the button itself are
            // removed last.
            remove( eq );
            myCabinet.getSystemChains().remove( systemChainButton );
            remove( systemChainButton );          
            return true;
        }
        else if( eq instanceof ModuleCellGroup )
        {
            remove( eq );
            return true;
        }
        else if( eq instanceof ModuleCell )
        {
            remove( eq );
            return true;
        }
        else if( eq instanceof ModuleSystemSubTRS )
        {
        	return true;
        }
        
        else
        {
            return false;
        }
    }   
    /**
     * Returns true when the system is fully handled. A missing chain button or missing model needs
     * no work. With more than one BB model on the button, only the RF chain buttons whose FSM
     * number matches this system and the radios connected to its FSM are removed. The system is
     * then unregistered from a Rel4 button and removed. With a single BB model it returns false.
     */
    private boolean uncontainerizerRel4IndoorModuleSystem( final EqObject eq )
    {
	    ModuleSystem system= ( ModuleSystem ) eq;
        SystemChainButton systemChainButton=myCabinet.getSystemChainButton( system.getHwModel().getNumber(), system.getHwModel()
                .getType(), system.getHwModel().getUnitName() );
        if( systemChainButton == null  )
        {
        	return true;
        }
        else if( eq.getHwModel() == null )
        {
    	    return true;
        }  
        else if( systemChainButton.getBBModels().size() > 1 )
        {
    	
        	BBModel bbModel =  ( BBModel ) eq.getHwModel();
            Iterator<? extends ModuleTreeObject> it = systemChainButton.getChildModules().iterator();
            while (it.hasNext())
            {
            	ModuleTreeObject moduleObject = it.next();
                if (moduleObject instanceof RFChainButton)
                {
                	RFChainButton rfChain = (RFChainButton)moduleObject;
                	if( rfChain.getFSMNumber() == bbModel.getNumber() )
                	{
                        Iterator<? extends ModuleTreeObject> rfit = rfChain.getChildModules().iterator();
                        while (rfit.hasNext())
                        {
                            removeModuleRadio(( ModuleRadio ) rfit.next());
                        }
                        myCabinet.getRFChainButtons().remove( rfChain );
                        remove( rfChain );
            		}
                }
                else if (moduleObject instanceof ModuleRadio)
                {
        			ModuleRadio rfModel = ( ModuleRadio ) moduleObject;
        			if( rfModel.getHwModel().isConnectedToSpecifyFSM( bbModel ) )
        			{
        				removeModuleRadio(( ModuleRadio ) moduleObject);
        			}
                }
         
            }
            if( systemChainButton instanceof Rel4IndoorSystemChainButton )
            {
            	Rel4IndoorSystemChainButton rel4ChainButton = (Rel4IndoorSystemChainButton)systemChainButton;
            	rel4ChainButton.removeModuleSystem( system );
            }
            remove( eq );
            return true;
        }
      
    	return false;
    }
    
    /**
     * Drops from the not-commissioned and other BTS lists each unit whose detected radio is this
     * exact radio object; only the lists change here.
     */
    private void removeUnits( final ModuleRadio guio )
    {
       Iterator<ModuleUnit> itNCUnits = myCabinet.getNotCommissionedUnits().iterator();
       while( itNCUnits.hasNext() )
       {
    	 ModuleUnit unit = itNCUnits.next();
    	 if( unit.getDetectedRadio() == guio )
    	 {
    		 itNCUnits.remove();
    	 }
       }
       
       Iterator<ModuleUnit> itOBTSUnits = myCabinet.getOtherBtsUnits().iterator();
       while( itOBTSUnits.hasNext() )
       {
    	 ModuleUnit unit = itOBTSUnits.next();
    	 if( unit.getDetectedRadio() == guio )
    	 {
    		 itOBTSUnits.remove();
    	 }
       }
    }
    
    /**
     * The radio's unit, ALD and OBTS areas are read first, then each existing area is removed from
     * the cabinet and emptied through objectDestructed.
     */
    private void removeModuleRadio( final ModuleRadio guio ) 
    {
        final EqArea area = guio.getArea();
        final EqArea aldArea = guio.getALDArea();
        final EqArea obtsArea = guio.getOtherBtsArea();
        
        remove( guio );
        
        if( area != null )
        {
            remove( area );
            area.objectDestructed();
        }
        
        if( aldArea != null )
        {
            remove( aldArea );
            aldArea.objectDestructed();
        }        
        
        if( obtsArea != null )
        {
            remove( obtsArea );
            obtsArea.objectDestructed();
        }        
    }
    
    protected boolean uncontainerizeUnitGroup( final ModuleUnit eq )
    {
        return myCabinet.removeUnitGroup( eq );
    }

    /**
     * Adds an object to the cabinet after the model check, skipping it when it already has any
     * parent.
     */
    protected Object doContainerize( final EqObject c )
    {
        if( ( onPreContainerize( c ) ) == false )
        {
            return null;
        }
        
        if( isContainerized( c ) )
        {
          return onSkippedContainerize( c, "Already done." );
        }
                
        logDebug( "Add UI object:" + c.getHwModel() );
        
        add( c );
        
        return onDoneContainerize( c );
    }
    
    /**
     * Routes an antenna line device by state. Without detected radios it leaves the
     * not-commissioned list and returns itself. An uncommissioned model becomes a not-commissioned
     * button, a unit whose Tools commissioned status is 0x04 becomes an OBTS button, and anything
     * else goes into its radio's area.
     */
    protected Object doContainerize( final ModuleUnit c 
            , final AntennaModel antenna )
    {
        final EqObject eqo = c;
        
        if( ( onPreContainerize( eqo ) ) == false )
        {
            return null;
        }
        
        final List<ModuleRadio> radios = c.getRadios();
        
        // This skip path still returns the unit, unlike the shared skip hook, so containerize
        // reports it as handled.
        if( radios == null || radios.size() == 0 )
        {
        	myCabinet.getNotCommissionedUnits().remove( c );
        	checkNotCommissionedUnits();
        	
            onSkippedContainerize( eqo, "Did not find detected antenna for NC unit." );
            
            return c;
        }
        
        // Only the first radio is used as the detected radio.
        final ModuleRadio detectedRadio = radios.get( 0 );
        
        final UnitModel model = c.getHwModel();
        
        if( ( model != null && model.isCommissioned() == false ) == true )
        {
            return doContainerizeNotCommissionedUnit(c , antenna, detectedRadio);
        }
        else if( Tools.getCommissionedStatus( model ) == 0x04 )
        {            
        	return doContainerizeOtherBtsUnit(c , antenna, detectedRadio);
        }
        else
        {
        	return doContanizerizeInternalUnit(c);
        }
    }

	/**
	 * Moves the unit into its first radio's area. It returns the unit whether it moved or was
	 * already there, and returns null when the radio has no area.
	 */
	private Object doContanizerizeInternalUnit(final ModuleUnit c) {
		
		// RADIO
        final List<ModuleRadio> radios = c.getRadios();
        if( radios == null || radios.isEmpty() )
        {
          onFailedContainerize( c, "No Radios." );
          uncontainerize( c );
          return c;
        }
        
        final ModuleRadio radio = c.getRadios().get( 0 );
        
        logDebug( c.getPrefixForLog() + " is INTERNALLY commissioned." );
        
        final EqArea area = radio.getArea();
        
        if( area != null )
        {
            final Container currentContainer = ((EqObject)c).getParent();
            
            // uncontainerize first detaches the unit from a previous area or unit group; a parent
            // that is not an area makes it throw instead.
            if( currentContainer != area )
            {
                uncontainerize( c );
                
                area.add( c );
                area.layoutComponent();
                
                onDoneContainerize( (EqObject)c );
            }
            else
            {
                area.layoutComponent();
                
                onSkippedContainerize( (EqObject)c, "Already in RADIO area." );
            }
            
            return c;
        }
        else
        {
            return onFailedContainerize( (EqObject)c, "No Area." );
        }
	}

	/**
	 * Runs only for a unit not yet in the cabinet's other BTS list. The unit is detached,
	 * registered and shown as an OBTS button in the detected radio's OBTS area, and the button's
	 * visibility follows the radio. If the cabinet creates no button, the unit stays registered
	 * without a button and no done hook runs.
	 */
	private Object doContainerizeOtherBtsUnit(final ModuleUnit c , final AntennaModel antenna, final ModuleRadio detectedRadio) {
		logDebug( c.getPrefixForLog() + " is EXTERNALLY commissioned." );
		if( myCabinet.getOtherBtsUnits().contains( c ) == false )
		{
		    //OBTS
		    myCabinet.createOtherBtsAreas();
		    
		    // The OBTS area is read only after createOtherBtsAreas has run.
		    final EqArea obtsArea = detectedRadio.getOtherBtsArea();
		    
		    uncontainerize( c );

		    myCabinet.getOtherBtsUnits().add( c );

		    final OtherBtsButton button = myCabinet.createOtherBts( c, antenna );
		    if(button != null){
			    button.setVisible( detectedRadio.isVisible() );
			    obtsArea.add( button );
			    obtsArea.layoutComponent();
			    
			    onDoneContainerize( (EqObject)c );
		    }
		}
		else
		{
		    onSkippedContainerize( (EqObject)c, "Already in OBTS Area." );
		}    
		// The area sweep runs on both branches and ends with the cabinet relocating its contents.
		checkNotCommissionedUnits();			
		return c;
		
	}

	/**
	 * Detaches the unit and registers it once as not commissioned. It shows a button for the
	 * antenna in the detected radio's ALD area, and that area's visibility follows the radio.
	 */
	private Object doContainerizeNotCommissionedUnit(
			final ModuleUnit c, final AntennaModel antenna, final ModuleRadio detectedRadio) {
		
		final EqArea aldArea = detectedRadio.getALDArea();
		
		logDebug( c.getPrefixForLog() + " is NOT COMMISSIONED." );
		
		uncontainerize( c );
		
		logDebug( c.getPrefixForLog() + " change Container -> NCOM." );
		
		if( myCabinet.getNotCommissionedUnits().contains( c ) == false )
		{
			myCabinet.getNotCommissionedUnits().add( c );
		}
		
		final NotCommissionedButton ncButton = myCabinet.createNC( c, antenna );
		
		if(ncButton != null){
			if( aldArea != null )
			{
				aldArea.setVisible( detectedRadio.isVisible() );
				aldArea.add( ncButton );
				aldArea.layoutComponent();
			}
			
			// Selection moves from the hidden unit to its new button so that the cabinet and
			// properties view keep showing a selected item.
			if( c.isSelected() )
			{
				ncButton.setSelected( true );
				c.setSelected( false );
				
				myCabinet.setSelected( ncButton );
			}
			
			myCabinet.refreshPropertiesView();
			
			onDoneContainerize( c );
		}
		checkNotCommissionedUnits();
		
		return c;
	}
	
	/**
	 * Sweeps every area in the cabinet. Plain unit areas, neither OBTS nor ALD, drop units with a
	 * negative number. ALD areas are cleared and shrunk to zero width when no not-commissioned
	 * units remain; otherwise they drop only buttons whose antenna no unit still has.
	 */
	protected void checkNotCommissionedUnits()
	{
		for( Object object : myCabinet.get( myCabinet, EqArea.class ) )
		{
			EqArea ald = ( EqArea ) object;
			if(!ald.isObts() && !ald.isALDArea() )
			{
				// getComponents returns an array snapshot, so removing components inside the loop
				// does not disturb the iteration.
				for(Component comp : ald.getComponents())
				{
					if(comp instanceof ModuleUnit)
					{
						ModuleUnit unit = (ModuleUnit)comp;
						if(unit.getNumber() < 0)
						{
							ald.remove(comp);
						}
					}
				}				
			}
			if(ald.isALDArea())
			{
				if( myCabinet.getNotCommissionedUnits().size() == 0 )
				{
					ald.removeAll();
					ald.setSize(0, ald.getHeight());
				}
				else
				{
					removeNotExistComponent(ald);
				}
			}
		}
		myCabinet.locateAll();
	}

	/**
	 * Removes each not-commissioned button whose antenna is not, by identity, the detected antenna
	 * of any listed unit. With buttons for antennas A and B and only a unit detected on A
	 * remaining, B's button is removed.
	 */
	private void removeNotExistComponent(EqArea ald) 
	{
		for( Component component : ald.getComponents() )
		{
			if( component instanceof NotCommissionedButton )
			{
				NotCommissionedButton button = ( NotCommissionedButton )component;
				boolean exist = false;
				for( ModuleUnit moduleUnit : myCabinet.getNotCommissionedUnits() )
				{
					if( moduleUnit.getDetectedAntenna() == button.getAntenna() )
					{
						exist=true;
						break;
					}
				}
				if( exist==false )
				{
					ald.remove( component );
				}
			}
		}
		
	}
	
	/**
	 * Any parent counts, so a unit already inside a radio area is reported as containerized.
	 */
	public boolean isContainerized( final Component c )
	{
	    return c.getParent() != null;
	}
	
	/**
	 * Both log methods return the message so callers can reuse it, as uncontainerize does for its
	 * exception text.
	 */
	public String logTrace( final String message )
	{
	    return Tools.log( message, 1 );
	}

    public String logDebug( final String message )
	{
        return Tools.log( message, 2 );
	}
}
