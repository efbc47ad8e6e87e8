/*
 * Runs on an executor thread when startSetupTask is called and starts the site's services in a
 * fixed order: alarm save path, SCF listener, SW file transfer, licence stop callback,
 * synchronisation, PM fetch and active tests. One PM controller is shared by the SCF handler and
 * the PM fetch. At the end it may raise ScfUpdateState.counter, which initialize reads.
 */
package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.ActiveTestAction;
import com.nokia.em.bts.common.action.impl.LicenceManagementAction;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.licence.LicenceController;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.swversion.SWFileReceiver;
import com.nokia.em.bts.common.synchronisation.SyncController;
import com.nokia.em.bts.common.synchronisation.SyncRunner;
import com.nokia.em.bts.common.test.TestRunPresenter;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.alarmsview.AlarmsViewService;

/**
 * Starts the services of the connected site.
 */
class SetupTask
    implements Runnable
{

  final ModuleBTSFactoryConnected factory;


  SetupTask( ModuleBTSFactoryConnected factory )
  {
    this.factory = factory;
  }


  @Override
  public void run()
  {
    // Read at entry; only this value decides the bump at the end.
    final int c = FactoryMode.counter;
    // alarms are saved to the default saving path
    final String file = PoseidonRuntime.getInstance().getDefaultSavingPath();
    final AlarmsViewService alarmsViewService = (AlarmsViewService) PoseidonRuntime
        .getInstance().getService( AlarmsViewService.class );

    alarmsViewService.setDefaultSavingPath( file );

    // listen for SCF deliveries
    final PMMainController pmController = factory.getPmController();
    factory.registerScfListener( pmController );

    // start SW file transfer
    ( (SWFileReceiver) PoseidonRuntime.getInstance().getService(
        SWFileReceiver.class ) ).startSWFileTransfer();

    final LicenceController licenceController = (LicenceController) ActionRegistry
        .getAction( LicenceManagementAction.class );
    licenceController.onStopping();

    // start synchronisation
    final SyncController controller = new SyncController();
    final SyncRunner runner = new SyncRunner( controller );
    runner.execute();

    // start PM fetch
    factory.startPmFetch( pmController );

    /* Run active tests. */
    final TestRunPresenter presenter = ActionRegistry
        .getAction( ActiveTestAction.class );
    presenter.setFirstRun( true );
    presenter.start();

    // While a snapshot is opening, the AntennaConnectController service is looked up only so that
    // it initialises; the returned object is not used.
    if( AppContext.getInstance().isSnapshotOpening() )
    {
      // Invoke to initialise
      PoseidonRuntime.getInstance().getService( AntennaConnectController.class );
    }

    // A nonzero counter raises ScfUpdateState.counter, which causes the next initialize to
    // increment FactoryMode.counter.
    if( c != 0 )
    {
      ScfUpdateState.counter++;
    }
  }
}
