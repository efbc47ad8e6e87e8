/*
 * Keeps a RamlCommissioningUnit up to date with configuration change notifications and delivered
 * SCFs, and tells model listeners after each update. The constructor seeds a QuickChangeTracker
 * with the unit as both original and current state. It then registers the instance with the
 * ConfigurationChangeReceiver and SCFReceiver services, so callbacks can arrive from then on. Both
 * update callbacks do nothing until the unit has a site.
 */
package com.nokia.em.bts.common.quicklychange;

import com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissioningUnit;
import com.nokia.em.bts.common.quicklychange.raml.QuickChangeTracker;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.MoDeliveryHandler;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.AbstractModel;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.sitemgr.frameworks.raml.ScfEntry;

import java.io.File;
import java.util.List;

public class QuicklyChangeController extends AbstractModel implements ConfigurationChangeListener, ScfListener
{
  public RamlCommissioningUnit getConfig()
  {
    return config;
  }

  public ScfEntry getScf()
  {
    return scf;
  }

  public QuicklyChangeController( final RamlCommissioningUnit model, final ScfEntry scfEntry )
  {
    config = model;
    quicklyChangeRaml = new QuickChangeTracker();
    quicklyChangeRaml.setOriginal( config );
    quicklyChangeRaml.setCurrent( config );
    scf=scfEntry;

    ( ( ConfigurationChangeReceiver )PoseidonRuntime.getInstance().getService( ConfigurationChangeReceiver.class ) ).addConfigurationChangeListener( this );
    ( ( SCFReceiver )PoseidonRuntime.getInstance().getService( SCFReceiver.class ) ).addSCFDeliveryListener( this );
  }

  public QuickChangeTracker getQuicklyChangeRaml()
  {
    return quicklyChangeRaml;
  }

  @Override
  public void configurationChangeNotificationReceived( final MoDeliveryHandler notification )
  {
    // A unit without a site has nothing to apply the delivery to, so no change event is fired
    // either.
    if ( config != null && config.getSite() != null )
    {
      notification.handleDelivery( config );
      fireModelChanged( this );
    }
  }

  @Override
  public boolean acceptsSCF( final String fileName )
  {
    // Every file name is accepted, so every SCF delivery reaches this listener.
    return true;
  }
   
  @Override
  public void scfDeliveryStarted()
  {
  	//  not used
  }

  @Override
  public void scfDelivered( RamlDocument ramlDoc, String fileName )
  {
  	boolean breakflg = QuicklyChangeStepper.breakFlag;
  	
    if ( config == null || config.getSite() == null )
    {
      return;
    }

    ScfEntry scfEntry = null;
    final SCFReceiver receiver = ( SCFReceiver )PoseidonRuntime.getInstance().getService( SCFReceiver.class );
    // The SCF comes from the receiver's current entry; the document and file name passed to this
    // method are not read.
    scfEntry = receiver.getSCFEntry();
    
    // Skips the update while no SCF has been received, while a transfer is still running, or while
    // the receiver holds no entry.
    if(!receiver.isSCFReceived() || receiver.isSCFTransfeOngoging() || scfEntry == null)
    {
      return;
    }
    
    // Each top-level child of the document root is applied to the unit through its own
    // MoDeliveryHandler; the raw cast converts the untyped child list.
    for ( final RamlObject sc : ( List< RamlObject > )( List )scfEntry.getDocument().getRoot().getChildren() )
    {
      new MoDeliveryHandler(sc).handleDelivery(config);
      if(breakflg) break;
    }
    
    // One change event is fired after all children are applied, not one per child.
    fireModelChanged( this );
  }

  @Override
  public void scfDeliveryFailed( final String errorReason )
  {
    // do nothing.
  }

  @Override
  public void nonRAMLFileDelivered( final File file, final String fileName )
  {
    // do nothing.
  }

  protected QuickChangeTracker quicklyChangeRaml;
  protected RamlCommissioningUnit config;
  protected ScfEntry scf;
}
