/*
 * Controls the MetroHopper alignment page. The constructor loads two managed objects for the
 * unit's SDN, and onActivate creates a new alignment view each time the page becomes active.
 * changeSpacing runs a spacing-change model operation under a progress dialog, and its completion
 * listener makes the view rebuild its items. doAlignment writes the transmission channel, when
 * asked, and the transmitter mode through one grouped model operation. alignmentView stays null
 * until onActivate, so pageExiting, changeSpacing and refreshView need the page to be activated
 * first.
 */
package com.nokia.em.elm.gui.commissioning.fxfa.pages.metrohopper;

import com.nokia.em.elm.comm.q1stackex.SingleQ1Cmd;
import com.nokia.em.elm.gui.commissioning.CommissioningMainControl;
import com.nokia.em.elm.gui.commissioning.CommissioningPageController;
import com.nokia.em.elm.gui.commissioning.MoHandler;
import com.nokia.em.elm.model.GenericModelGroupOperationImpl;
import com.nokia.em.elm.model.cm.CMModifyItemModelOperationImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemAccess;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.progress.PProgressController;
import com.nokia.em.poseidon.gui.progress.PProgressDialog;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

public class MetroHopperAlignmentControl extends CommissioningPageController
{

    /**
     * Fixed at construction; every item lookup and Q1 write command targets this SDN.
     */
    private final String metroHopperSdn;

    private MetroHopperAlignmentView alignmentView;

    public MetroHopperAlignmentControl( CommissioningMainControl parent, String metroHopperSdn )
    {
        super( parent, I18n.getI18n().getBaseBundle()
                .getString( "CommissioningWizardGui.MetroHopper.AlignmentPage_TitleText" ),
                "MH.AlignmentPage" );
        this.metroHopperSdn = metroHopperSdn;

        // load managed objects because later we need the transmission channel
        MoHandler handler = getMoHandler();
        // Loading the identification and radio interface objects here makes items such as
        // transmissionChannel available to getEditableCfgItem later.
        handler.loadManagedObject( metroHopperSdn, "BTSFIU_FE_Identifications" );
        handler.loadManagedObject( metroHopperSdn, "BTSFIU_MHOURadioInterface" );

        // Finish stays disabled on this page.
        setFinishEnabled( false );
        fireControllerCreated();
    }

    // ----------------------------------------------------------------------------
    /**
     * @param name the item id
     * @return the editable cfg item of the MetroHopper
     */
    CfgItem getEditableCfgItem( String name )
    {
        return getMoHandler().getEditableCfgItem( metroHopperSdn, name );
    }

    // ----------------------------------------------------------------------------
    /**
     * @return the metroHopperSdn
     */
    final String getMetroHopperSdn()
    {
        return metroHopperSdn;
    }

    @Override
    protected final void pageExiting()
    {
        alignmentView.onPageExit();
        super.pageExiting();
    }

    @Override
    protected boolean onActivate()
    {
        // A new view replaces the old one on each activation, so refreshView and pageExiting
        // always act on the latest view.
        alignmentView = new MetroHopperAlignmentView( this );
        setView( alignmentView );
        return super.onActivate();
    }

    /**
     * @param cfgItem the channel spacing item
     * @param cfgTable the channel table item
     */
    public void changeSpacing( CfgItem cfgItem, CfgTable cfgTable )
    {
        // The operation is built from the model root, this unit's SDN and the given spacing and
        // table items.
        ModelOperationImpl operation = MetroHopperCommissioningUtils.getChangeSpacingOperation(
                getMainControl().getModelRoot(), metroHopperSdn, cfgItem, cfgTable );

        // this is needed for correct hierarchy location of progress dialog
        JFrame view = MetroHopperCommissioningUtils.findParentJFrame( alignmentView );
        PProgressDialog dialog = new PProgressDialog( null,
                view,
                null,
                null,
                null,
                false,
                null,
                false,
                false
        );
        final PProgressController control = new PProgressController( getProgressParent(), I18n.getI18n()
                .getBaseBundle()
                .getString(
                        "CommissioningWizardGui.MetroHopper.ManualPage.ProgressDialog.Title_Text" ),
                operation, dialog );
        // A show delay of 100 is set before the controller starts.
        control.setShowDelay( 100 );

        // The listener is added before the operation runs, so neither updates nor completion can
        // be missed; completion closes the progress display and then rebuilds the view's items.
        operation.addProgressListener( new PProgressListener() {

            @Override
            public void operationUpdated( PProgressEvent event )
            {
                control.operationUpdated( event );
            }

            @Override
            public void operationCompleted( PProgressEvent event )
            {

                control.operationCompleted( event );
                control.closeRequest();

                // refresh the view
                refreshView();

            }
        } );

        // run operation
        operation.run();

        // The progress controller is started only after the operation's run call returns.
        control.start( true );
    }

    void refreshView()
    {
        alignmentView.refreshItems();
    }

    final void doAlignment( boolean updateTxChan, boolean forceTransmit, Integer newTxChannel )
    {
        // The cases map to a written mode as follows: no channel update gives "1", a channel
        // update with forceTransmit gives "1", and a channel update without forceTransmit gives
        // "2".
        int txMode = 1;
        if ( updateTxChan )
        {
            if ( !forceTransmit )
            {
                txMode = 0;
            }
        }
        List<ModelOperationImpl> mlist = new ArrayList<ModelOperationImpl>();

        // recipe results are expected on MODEL group. this cast is ok in
        // elm context
        ModelGroupImpl modelGroup = (ModelGroupImpl) getMainControl().getModelRoot().getModelGroup(
                "cm" );

        // first set transmission channel if enabled to change
        if ( updateTxChan )
        {
            // newTxChannel must be non-null when updateTxChan is true, since its toString is
            // called here; the channel write goes into the list before the mode write.
            CfgItem item = getEditableCfgItem( "transmissionChannel" );
            item.setValueAsString( newTxChannel.toString() );
            // The local item is changed, and a Q1 command carrying the same text is queued for the
            // unit.
            mlist.add( new CMModifyItemModelOperationImpl( modelGroup, ((CfgItemImpl) item)
                    .getObjectId(), new SingleQ1Cmd( metroHopperSdn, item.getQ1Write(),
                    newTxChannel.toString() ), "Set Selected Channel" ) );
        }

        // set transmitter mode
        CfgItem item = getEditableCfgItem( "transmitterMode" );
        // set access so that the item can be written
        item.setAccess( CfgItemAccess.READ_AND_WRITE );
        if ( txMode == 1 )
            item.setValueAsString( "1" );
        else
            item.setValueAsString( "2" );
        mlist.add( new CMModifyItemModelOperationImpl( modelGroup, ((CfgItemImpl) item)
                .getObjectId(), new SingleQ1Cmd( metroHopperSdn, item.getQ1Write(), item
                .getValueAsString() ), "Set Transmitter Mode" ) );
        // execute the changes
        new GenericModelGroupOperationImpl( modelGroup, null, mlist ).run();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getHelpID()
    {
        // Fixed help id for the alignment page.
        return "Help.CommWizard.FxFA.MetroHopper.Alignment";
    }

}
