package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimalValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public abstract class TiltBean extends AntennaDeviceBean
{
    public static final String PHYANTU_DN_LIST = "antlDNList";
    public static final String MECHANICAL_ANGLE = "mechanicalAngle";
    public static final String MIN_ANGLE = "minAngle";
    public static final String MAX_ANGLE = "maxAngle";
    public static final String ANGLE = "angle";
    public static final String MANUFACTURER = "manufacturer";
    public static final String ANT_TYPE = "antType";
    public static final String ANT_TECHNOLOGY = "antTechnology";
    public static final String ANT_LOCATION = "antLocation";
    public static final String ANT_HEIGHT = "antHeight";
    
    public static final String SUB_UNIT_NUMBER = "subunitNumber";
    public static final String ANT_LIST_ID = "antlIdList";

    public TiltBean( AntennaDeviceBean source, ManagedObjectBean owner )
    {
        this( source, owner, false );
    }

    public TiltBean( AntennaDeviceBean source, ManagedObjectBean owner,
            boolean copyBeanOnlyWithoutParams )
    {
        super( source, owner, copyBeanOnlyWithoutParams );
    }

    public TiltBean( RAMLManagedObject object, String id )
    {
        super( object, id );
    }

    /**
     * @return 2 for RAEU devices, 1 otherwise
     */
    public int getTiltType()
    {
        // Only the class name "RAEU" gives type 2; every other subclass reports 1.
        return ( "RAEU".equals( getClassName() ) )
                ? 2
                : 1;
    }
    
    public List< AntennaLineBean > getAntennaLines()
    {
        List< AntennaLineBean > antennaLines = new ArrayList< AntennaLineBean >();
        List< String > antDNList = getPhyAntUDNList();
        // Each entry is resolved by distinguished name from the root; names that do not resolve or
        // that point to an RSLBean are dropped silently, so the result can be shorter than the
        // name list.
        antDNList.forEach( antDN -> {
            ManagedObjectBean bean = getRootManagedObject().getChildByDistName( antDN );
            if ( bean != null && bean instanceof AntennaLineBean && !( bean instanceof RSLBean ) )
            {
                antennaLines.add( ( AntennaLineBean )bean );
            }
        } );
        return antennaLines;
    }

    /**
     * Checks if antIdUDNList is "-10", means RET Port will be written in ANTIdUDN
     * @return
     */
    public boolean isAntIdRETPort()
    {
        RAMLList antennaList = getManagedObject().getList( TiltBean.PHYANTU_DN_LIST );
        // The RET-port marker counts only when it is the sole entry; a "-10" among several entries
        // returns false.
        if ( antennaList != null && antennaList.size() == 1 )
        {
            RAMLParameter antId = ( RAMLParameter )antennaList.getListObjects().get( 0 );
            return "-10".equals( antId.getValue() );
        }
        return false;
    }
    
    public List< String > getPhyAntUDNList()
    {
        List< String > antIds = new ArrayList< String >();
        RAMLList antennaList = getManagedObject().getList( TiltBean.PHYANTU_DN_LIST );
        if ( antennaList != null )
        {
            List objects = antennaList.getListObjects();
            // Null and empty entries are skipped, so the returned list holds only non-empty names
            // and may be shorter than the stored list.
            for ( int i = 0; i < antennaList.size(); i++ )
            {
                RAMLParameter p = ( RAMLParameter )objects.get( i );
                String antId = p.getValue();
                if ( antId != null && !antId.isEmpty() ) {
                    antIds.add( antId );
                }
            }
            
            
        }
        return antIds;
    }
    
    public AntennaLineBean getAntennaLine( String id )
    {
        ManagedObjectBean owner = getParent();
        // Looked up under the parent with class "ANTL", not through the root as getAntennaLines
        // does.
        return ( AntennaLineBean )owner.getManagedObjectBean( "ANTL", id ); 
    }

    /**
     * Set the antennas.
     * By default, this also sets the antenna(s) with antIdUDN=external
     * 
     * @param antennas
     */
    public void setAntennas( List<String> antennas )
    {
        ListBean listBean = getListBean( TiltBean.PHYANTU_DN_LIST );
        // The old list child is removed before a new one is built, so the call replaces the whole
        // list rather than appending to it.
        removeChild( listBean );
        RAMLParameterList antennaList = new RAMLParameterList();
        antennaList.setName( TiltBean.PHYANTU_DN_LIST );
    
        for ( String antenna : antennas )
        {
            // external is a 'fake' antenna defined by string "external". Do not need MOR
            if ( "external".equals( antenna ) )
            {
                RAMLParameter p = new RAMLParameter( antenna );
                antennaList.add( p );
                continue;
            }
            // Every other entry is stored with the distName of the bean it resolves to under the
            // root, or as given when none is found.
            ManagedObjectBean moRef = getRootManagedObject().getChildByDistName( antenna );
            RAMLParameter p = new RAMLParameter( moRef != null ? moRef.getManagedObject().getDistName() : antenna );
            antennaList.add( p );
        }
        createListBean( ( RAMLList )antennaList );
    }
    

    public void setAntennaLineIds( String... antennaLines )
    {
        // Unlike setAntennas, the existing list bean is not removed first and the ids are stored
        // as plain strings without lookup.
        RAMLParameterList antennaList = new RAMLParameterList();
        antennaList.setName( TiltBean.PHYANTU_DN_LIST );

        for ( String antenna : antennaLines )
        {
            RAMLParameter p = new RAMLParameter( antenna );
            antennaList.add( p );
        }
        createListBean( ( RAMLList )antennaList );
    }

    /**
     * Calibration status for device ( RET: calibrate - yes or no )
     * 
     * @return True if calibration must be done
     */
    public boolean getCalibrate()
    {
        MRBTSBean mrBean = ( MRBTSBean )getRootManagedObject();
        CMDBean cmdBean = mrBean.getMNLBean().getCMDBean();
        RETUCalReqBean retuCalReqBean = cmdBean
                .getRETUCalReqBeanByTargetRet( generateDistName() );
        // With no calibration request there is nothing to calibrate; with a request, a missing or
        // failed result means calibration is still needed.
        if ( retuCalReqBean != null )
        {
            RETUCalResBean resultBean = retuCalReqBean.getResultBean();
            // no response . or response is not succesfull
            if ( resultBean == null || resultBean.isSuccess() == false )
            {
                return true;
            }
        }
        return false;
    }

    public String getConfigurationFile()
    {
        MRBTSBean mrBean = ( MRBTSBean )getRootManagedObject();
        CMDBean cmdBean = mrBean.getMNLBean().getCMDBean();
        RETUConfileApplyReqBean retuCalReqBean = cmdBean
                .getRETUConfileApplyReqBeanByTargetRet( generateDistName() );
        // Null when no configuration apply request targets this device.
        if ( retuCalReqBean != null )
        {
            return retuCalReqBean.getConfigurationFile();
        }
        return null;
    }

    /**
     * Writes the configuration file (Base64 text) as the device's own "configurationFile"
     * parameter.
     */
    public void setConfigurationFile( String configurationFile )
    {
        setParameterValue( RETUConfileApplyReqBean.CONFIGURATION_FILE, configurationFile );
    }

    /**
     * Does this RET needs to have the anti-collision configuration to be set
     * 
     * @return true if a configuration apply request exists without a successful
     *         response, false otherwise
     */
    public Boolean getConfigurationFileDownloadNeeded()
    {
        MRBTSBean mrbtsBean = ( MRBTSBean )getRootManagedObject();
        CMDBean cmdBean = mrbtsBean.getMNLBean().getCMDBean();
        RETUConfileApplyReqBean retuConfileApplyReqBean = cmdBean
                .getRETUConfileApplyReqBeanByTargetRet( generateDistName() );
        if ( retuConfileApplyReqBean != null )
        {
            RETUConfileApplyResBean resultBean = retuConfileApplyReqBean.getResultBean();
            // A request with no result yet counts the same as a failed one: download still needed.
            if ( resultBean == null || resultBean.isSuccess() == false )
            {
                return true;
            }
        }
        return false;
    }

    /**
     * RET/RAEU electrical tilt parameter (logical angle. can be the calibration
     * direction, but not necessarily)
     * 
     * @return RET electrical tilt parameter (logical angle. can be the
     *         calibration direction, but not necessarily)
     */
    public Double getMechanicalAngle()
    {
    	return getNonSpecialValue( MECHANICAL_ANGLE );
    }
    
    protected Double getNonSpecialValue( String pName )
    {
    	Double value = getDoubleParameterValue( pName );
    	// Values the metadata marks as special are reported as null, the same as an unset value.
    	if ( value != null && !isSpecialValue( pName, value ) )
    	{
    		return value;
    	}
    	
    	return null;
    }
    
    private boolean isSpecialValue( String pName, Double pValue )
    {
    	// Assumes the parameter's metadata exists and its value type is RAMLDecimal; otherwise
    	// this cast or lookup throws.
    	RAMLDecimal doubleVal = ( RAMLDecimal )getMetaDataForParameter( pName )
                .getValueType();
    	return RAMLDecimalValidator.isSpecialValue( pValue, doubleVal
                .getSpecialValues() );
    }

    /**
     * RET/RAEU electrical tilt parameter (logical angle. can be the calibration
     * direction, but not necessarily)
     * 
     * @param mechanicalAngle
     */
    public void setMechanicalAngle( Double mechanicalAngle )
    {
        setDoubleParameter( MECHANICAL_ANGLE, mechanicalAngle );
    }

    /**
     * Angle at which the device is operating
     * 
     * @return Angle at which the device is operating
     */
    public Double getAngle()
    {
        return getDoubleParameterValue( ANGLE );
    }

    /**
     * Angle at which the device is operating
     * 
     * @param angle
     */
    public void setAngle( Double angle )
    {
        setDoubleParameter( ANGLE, angle );
    }

    /**
     * Calibration status for device ( RET: calibrate - yes or no )
     * 
     * @return null=>Calibration not yet invoked TRUE=>calibration was success
     *         FALSE=>calibration not successful
     */
    public String getCalibrationDone()
    {
        MRBTSBean mrbtsBean = ( MRBTSBean )getRootManagedObject();
        CMDBean cmdBean = mrbtsBean.getMNLBean().getCMDBean();
        RETUCalReqBean retuCalReqBean = cmdBean
                .getRETUCalReqBeanByTargetRet( generateDistName() );
        if ( retuCalReqBean != null )
        {
            RETUCalResBean resultBean = retuCalReqBean.getResultBean();
            // should be there a response and it should be success
            if ( resultBean != null )
            {
                if ( resultBean.isSuccess() == true )
                {
                    return Boolean.TRUE.toString();
                }
                else
                {
                    return Boolean.FALSE.toString();
                }
            }
        }
        return null;
    }

    /**
     * Does this RET needs to have the anti-collision configuration to be set
     * 
     * @return null => never tried to download configuration, true => success,
     *         false => not success
     */
    public String getConfigurationDone()
    {
        MRBTSBean mrbtsBean = ( MRBTSBean )getRootManagedObject();
        CMDBean cmdBean = mrbtsBean.getMNLBean().getCMDBean();
        RETUConfileApplyReqBean retuConfileApplyReqBean = cmdBean
                .getRETUConfileApplyReqBeanByTargetRet( generateDistName() );
        if ( retuConfileApplyReqBean != null )
        {
            RETUConfileApplyResBean resultBean = retuConfileApplyReqBean.getResultBean();
            // Three states: null when there is no request or no result yet, otherwise "true" or
            // "false" from the result.
            if ( resultBean != null )
            {
                if ( resultBean.isSuccess() == true )
                {
                    return Boolean.TRUE.toString();
                }
                else
                {
                    return Boolean.FALSE.toString();
                }
            }
        }
        return null;
    }

    /**
     * Set the manufacturer
     * 
     * @param manufacturer
     *            Manufacturer name.
     */
    public void setManufacturer( String manufacturer )
    {
        setParameterValue( TiltBean.MANUFACTURER, manufacturer );

    }

    /**
     * Get the manufacturer
     * 
     * @return Manufacturer name.
     */
    public String getManufacturer()
    {
        return getParameterValue( TiltBean.MANUFACTURER );

    }

    /**
     * Returns the Model of the device
     * 
     * @return Model of the device
     */
    public String getAntType()
    {
        // The related note bean is fetched twice, once for the null check and once for the read.
        return ( getRelatedNoteBean() != null )
                ? getRelatedNoteBean().getAttribValue( ANT_TYPE ) : null;
    }

    public String getAntTechnology()
    {
        return ( getRelatedNoteBean() != null )
                ? getRelatedNoteBean().getAttribValue( ANT_TECHNOLOGY ) : null;
    }

    public String getAntLocation()
    {
        return ( getRelatedNoteBean() != null )
                ? getRelatedNoteBean().getAttribValue( ANT_LOCATION ) : null;
    }

    public String getAntHeight()
    {
        return ( getRelatedNoteBean() != null )
                ? getRelatedNoteBean().getAttribValue( ANT_HEIGHT ) : null;
    }
    
    /**
     * Returns the note that describes this device (the NOTE under the MNL NOTES whose described
     * object DN is the DN of this device), or null when there is none.
     * 
     * @return related note bean or null
     */
    public NoteBean getRelatedNoteBean()
    {
        final NotesBean notesBean = ( ( MRBTSBean )getRootManagedObject() ).getMNLBean().getNOTES();
        return ( notesBean != null ) ? notesBean.getNoteBean( generateDistName() ) : null;
    }

    public Integer getAntUnitNumber()
    {
        return getIntParameterValue( SUB_UNIT_NUMBER );
    }
    
    public void setAntUnitNumber( Integer value )
    {
        setIntParameter( SUB_UNIT_NUMBER, value );
    }

    public boolean isUnitManagementActive()
    {
        // Unit management state is held by the parent, so setting it here affects every device
        // under that parent.
        return getParent().isUnitManagementActive();
    }

    public void setUnitManagement( boolean isActive )
    {
        getParent().setUnitManagement( isActive );
    }
    
    public abstract String getUnitDeviceType();

    public abstract void setUnitDeviceType(String unitDeviceType);

	/**
	 * Returns the raw id strings, skipping null and empty entries but keeping ids that have no
	 * matching antenna line bean.
	 */
	public List<String> getAntIds(){
		List<String> antIds = new ArrayList<String>();
		
		RAMLList antennaList = getManagedObject().getList(ANT_LIST_ID);
		if(antennaList!=null){
			List objects = antennaList.getListObjects();
			for(int i=0;i<antennaList.size();i++){
				RAMLParameter p = (RAMLParameter) objects.get(i);
				String antId = p.getValue();
				if(antId!=null && !antId.isEmpty()){
					antIds.add(antId);
				}				
			}
		}
		return antIds;
	}
    
    /**
     * Here we have to find the DC_link from the RET.
     */
    @Override
    public List<String> getDcPowerSourceList()
    {
    	// Each DC power loglink is mapped to its endpoint on the far side from the parent, so the
    	// names come from the parent's links.
    	List<String> dcPowerSourceList = getDCPowerLoglinkBeans().stream().map(
    			temp -> temp.getAnotherEndpointDN( getParent().generateDistName() )).collect( Collectors.toList() );
    	
    	return dcPowerSourceList;
    }
    
    @Override
    protected String getDCLinkName()
    {
    	// The parent's distinguished name is used as the DC link name, matching the endpoint used
    	// in getDcPowerSourceList.
    	return getParent().generateDistName();
    }

	public void setAntType(TiltModel.AntennaType antennaType) {
		// Null and the NULL_Type placeholder leave the stored value unchanged; they do not clear
		// it.
		if(antennaType!=null && !antennaType.equals(TiltModel.AntennaType.NULL_Type) ) {
			setEnumParameterValue(ANT_TYPE, antennaType.toString());
		}
	}

	public void setAntTechnology(TiltModel.AntennaTechnology antennaTechnology) {
		// Null and the NULL_Technology placeholder leave the stored value unchanged.
		if(antennaTechnology!=null && !antennaTechnology.equals(TiltModel.AntennaTechnology.NULL_Technology) ) {
			setEnumParameterValue(ANT_TECHNOLOGY, antennaTechnology.toString());
		}
	}

	public void setAntennaLocation(Integer antennaLocation) {
		// Null is ignored, so an existing location cannot be cleared through this setter.
		if(antennaLocation!=null){
			setIntParameter(ANT_LOCATION, antennaLocation);
		}		
	}

	public void setAntHeight(Integer antennaHeight) {
		// Null is ignored, so an existing height cannot be cleared through this setter.
		if(antennaHeight!=null){
			setIntParameter(ANT_HEIGHT, antennaHeight);
		}
		
	}

	public void setMinAngle(Double minAngle) {
		setDoubleParameter(MIN_ANGLE, minAngle);
	}

	public void setMaxAngle(Double maxAngle) {
		setDoubleParameter(MAX_ANGLE, maxAngle);
	}
}
