package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;

import java.util.List;

public class SYNCBean extends ManagedObjectBean
{
    public static final String SYNC_CLASS_NAME = "SYNC"; //$NON-NLS-1$

    public static final String BTS_SYNC_MODE = "btsSyncMode"; //$NON-NLS-1$
    public static final String MANUAL_FRAME_TIMING_ADJUSTMENT = "manualFrameTimingAdjustment"; //$NON-NLS-1$

    public SYNCBean()
    {

    }

    public SYNCBean( RAMLManagedObject object, String id )
    {
        super( object, id );
    }

    @Override
    public ManagedObjectBean createChildManagedObject( RAMLManagedObject mo )
    {
        // TIME and CLOCK children get their own bean types with this SYNC bean as parent; any
        // other class falls through to the generic bean built by the superclass.
        if ( TIMEBean.TIME_CLASS_NAME.equals( mo.getMOClass() ) )
        {
            TIMEBean timeBean = new TIMEBean( mo, ManagedObjectBean.createId( mo.getDistName(), mo.getMOClass() ) );
            timeBean.setParent( this );
            return timeBean;
        }
        // CLOCK has no class-name constant here, so this literal must stay in step with the ones
        // in isCreatable, getCLOCKBeans and getCLOCKBean.
        if ( "CLOCK".equals( mo.getMOClass() ) ) //$NON-NLS-1$
        {
            CLOCKBean clockBean = new CLOCKBean( mo, ManagedObjectBean.createId( mo.getDistName(), mo.getMOClass() ) );
            clockBean.setParent( this );
            return clockBean;
        }
        return super.createChildManagedObject( mo );
    }

    /**
     * Overrides the default isCreatable to prevent creation of
     * CLOCK. This way 'Create' -button is not shown in GUI for clock reference
     * selection.
     */
    @Override
    protected boolean isCreatable( RAMLChildManagedObject cmo )
    {
        // Only the CLOCK class is blocked; every other child class keeps whatever the superclass
        // decides.
        if ( "CLOCK".equals( cmo.getClassName() ) ) //$NON-NLS-1$
        {
            return false;
        }
        return super.isCreatable( cmo );
    }

    /**
     * Returns TIME Managed object bean.
     * 
     * @return TIME Managed object bean.
     */
    public TIMEBean getTIMEBean()
    {
        // A missing TIME child is created on demand with id "1", so callers never need to create
        // it themselves.
        TIMEBean timeBean = ( TIMEBean )getFirstChild( TIMEBean.TIME_CLASS_NAME );
        if ( timeBean == null )
        {
            timeBean = ( TIMEBean )createChildManagedObjectBean( TIMEBean.TIME_CLASS_NAME, "1" ); //$NON-NLS-1$
        }
        // The bean is looked up again rather than returning the created one, so the result is
        // always whatever getFirstChild now finds.
        return ( TIMEBean )getFirstChild( TIMEBean.TIME_CLASS_NAME );
    }

    /**
     * Returns CLOCK Managed object beans.
     * 
     * @return CLOCK Managed object beans.
     */
    public List< CLOCKBean > getCLOCKBeans()
    {
        // Raw cast: the list is assumed to hold only CLOCKBean instances, which
        // createChildManagedObject ensures for CLOCK children built through this bean.
        return ( List )getChilds( "CLOCK" ); //$NON-NLS-1$
    }

    /**
     * Returns first CLOCK Managed object bean.
     * 
     * @return CLOCK Managed object bean. return null if element is missing
     */
    public CLOCKBean getCLOCKBean()
    {
        // Returns null when no CLOCK child exists; unlike getTIMEBean, nothing is created here.
        return ( CLOCKBean )getFirstChild( "CLOCK" ); //$NON-NLS-1$
    }

    /**
     * BTS synchronization mode (external,auto,manual) 
     * 
     * @return btsSyncMode
     */
    public String getBTSSyncMode( )
    {
        return getParameterValue( BTS_SYNC_MODE);
    }

    /**
     * BTS synchronization mode (external,auto,manual)
     * @param btsSyncMode
     */
    public void setBTSSyncMode( String btsSyncMode )
    {
        setStringParameter( BTS_SYNC_MODE, btsSyncMode );
    }

    /**
     * Manual TA ( Airframe Timing  in web )
     * 
     * @return Returns 0.0 if is not initialized
     */
    public Double getManualFrameTimingAdjustment()
    {
		Double airFrameTimeing = getNotGuaranteedDoubleParameterValue(MANUAL_FRAME_TIMING_ADJUSTMENT);
		// An unset value reads as 0.0, so callers cannot tell unset from an explicit zero.
		return (airFrameTimeing != null)?airFrameTimeing:0;
    }

    /**
     * Manual TA ( Airframe Timing  in web )
     */
    public void setManualFrameTimingAdjustment( double frameTiming )
    {
        setDoubleParameter( MANUAL_FRAME_TIMING_ADJUSTMENT, frameTiming );
    }
}
