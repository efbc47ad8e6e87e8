package com.nokia.em.bts.trs.model;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

/**
 * Implementation of the disconnect operation.
 */
public class DisconnectOperationImpl extends ModelOperationImpl implements DisconnectOperation
{
    /**
     * The disconnect operation description key.
     */
    private static final String OPER_DESCRIPTION = "DisconnectOperation.Description_Text";
    
    /**
    * The disconnect operation's estimated total time key.
    */
    private static final String ESTIMATED_TOTAL_TIME = "DisconnectOperation.EstimTotalTime_Text";

    /**
     * Constructor.
     * @param aModelGroup model group
     */
    public DisconnectOperationImpl( ModelGroupImpl aModelGroup )
    {
        super( aModelGroup, null /*object*/, OPER_TYPE_NOT_DEFINED );
        // A disconnect cannot be cancelled once it has been requested.
        myIsCancellable = false;
        
        // The bundle is chosen by runtime class, so a subclass reads its own bundle.
        ResourceBundle paraNamesBundle = I18n.getI18n(  ).getBundle( getClass(  ) );
        myProgress.setOperation( paraNamesBundle.getString( OPER_DESCRIPTION ) );
        myProgress.setEstimatedTotalTime( paraNamesBundle.getString( ESTIMATED_TOTAL_TIME ) );
    }

    /**
     * Operation implementation.
     */
    public void run( )
    {
        // The superclass run comes first. The communication operation returned by disconnect then
        // replaces myCommOper.
        super.run();
        
        myCommOper = myModelGroup.getModelRootImpl().getCommunication().disconnect( this );
    }
}
