/*
 * Holds the configuration being quick-changed and keeps it current. The constructor wraps the
 * commissioning item in a ChangeRegistry, as both current and initial item, and registers itself
 * with the ConfigurationChangeReceiver and SCFReceiver services. Change notifications and
 * delivered SCF content are applied in place to the commissioning item, and each application fires
 * a model-changed event. scfDeliveryStarted, scfDeliveryFailed and nonRAMLFileDelivered do
 * nothing, and acceptsSCF accepts every file.
 */
package com.nokia.em.bts.common.quicklychange;

import com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissioningItem;
import com.nokia.em.bts.common.quicklychange.raml.ChangeRegistry;
import com.nokia.em.bts.common.scf.ConfigurationChangeNotification;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfFileListener;
import com.nokia.em.bts.common.scf.ScfReceiverListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.AbstractModel;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.sitemgr.frameworks.raml.CopiedRamlEntry;

import java.io.File;
import java.util.List;

/*
 * quick change receiver model
 * applies received configuration changes to the configuration model
 */

public class QuickChangeReceiver extends AbstractModel implements ScfReceiverListener, ScfFileListener
{

	/**
	 * The registry gets the same item as both current and initial state, so edits to the item are
	 * visible through it.
	 */
	protected ChangeRegistry quickChangeModel;
	protected CopiedRamlEntry siteEntry;
	protected RamlCommissioningItem configuration;

	public RamlCommissioningItem getCommissioningModel()
	{
		return configuration;
	}

	public CopiedRamlEntry getSiteEntry()
	{
		return siteEntry;
	}

	public QuickChangeReceiver( RamlCommissioningItem item, CopiedRamlEntry siteEntry )
	{
		configuration = item;

		quickChangeModel = new ChangeRegistry();

		quickChangeModel.setItem( configuration );
		quickChangeModel.setInitialItem( configuration );

		this.siteEntry = siteEntry;

		// Listening to return configuration changes
		ConfigurationChangeReceiver configurationChangeReceiver = PoseidonRuntime.getInstance().getService( ConfigurationChangeReceiver.class );
		configurationChangeReceiver.addConfigurationChangeListener( this );

		// Listening to SCF file delivery
		SCFReceiver scfReceiver = PoseidonRuntime.getInstance().getService( SCFReceiver.class );
		scfReceiver.addSCFDeliveryListener( this );
	}

	public ChangeRegistry getQuickChangeModel()
	{
		return quickChangeModel;
	}

	@Override
	public void configurationChangeNotificationReceived( ConfigurationChangeNotification notification )
	{
		// Notifications are dropped while the item or its RAML data is null.
		if ( configuration != null && configuration.getRamlData() != null )
		{
			notification.applyTo( configuration );
			fireModelChanged( this );

		}

	}

	@Override
	public void scfDeliveryStarted()
	{

	}

	@Override
	public void scfDelivered( RamlFile f, String s )
	{
		// apply SCF to configuration model
		if ( configuration != null && configuration.getRamlData() != null )
		{
			// The delivered file argument is not read; the entry is fetched from the receiver
			// service and applied only when an SCF has arrived, no transfer is running and an
			// entry exists.
			SCFReceiver scfReceiver = PoseidonRuntime.getInstance().getService( SCFReceiver.class );
			CopiedRamlEntry entry = scfReceiver.getSCFEntry();

			if ( scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging() && entry != null ) {
				// Each managed object becomes its own notification, applied in document order;
				// listeners get one change event after the loop.
				for (RamlElement element : entry.getRaml().getCmData().getManagedObjects()) {
					ConfigurationChangeNotification notification = new ConfigurationChangeNotification(element);
					notification.applyTo(configuration);
					if (QuickChangeView.breakFlag) break;
				}
				fireModelChanged(this);
			}
		}
	}

	@Override
	public boolean acceptsSCF( String s )
	{
		// Every SCF is accepted, whatever the argument.
		return true;
	}

	@Override
	public void scfDeliveryFailed( String s )
	{

	}

	@Override
	public void nonRAMLFileDelivered( File f, String s )
	{

	}

}
