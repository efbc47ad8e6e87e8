/*
 * Opens the antenna software update dialog and keeps its buttons and notice in step with hardware,
 * site and configuration events. The constructor always registers this object as a hardware change
 * listener. Outside the configuring state it also registers as a site model observer, an SCF
 * delivery listener and a configuration change listener. Delivered SCF files and configuration
 * changes update the copyCompleted flag from a RAML attribute before the view is refreshed.
 * execute creates and shows the view, and destroy removes the hardware listener and the site
 * observer.
 */
package com.nokia.em.bts.common.antenna.swupdate.controller;

import com.nokia.em.bts.common.antenna.swupdate.view.AntennaSwUpdateDialog;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.HwObserver;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ScfListener;
import com.nokia.em.bts.common.scf.SCFConstants;
import com.nokia.em.bts.common.scf.MoDeliveryHandler;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.services.state.PStateManagerImpl;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.services.state.ConfiguringState;
import com.nokia.em.sitemgr.frameworks.raml.CommissioningConfig;
import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.util.validation.ValidatorRegistry;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

public class SoftwareUpdateController extends MvcView implements ActionTask, HwObserver, PropertyChangeListener,
                                                        ConfigurationChangeListener {
	/**
	 * Set from RAML attribute values in refreshCopyStatus and updateFromRaml; it stays false until
	 * one of them finds its attribute.
	 */
	private boolean copyCompleted;
	/**
	 * Null until execute runs, so onAttached, onDetached and propertyChange must only fire after
	 * execute; the configuration and SCF callbacks check for null.
	 */
	private AntennaSwUpdateDialog view;
	private BTSHwModelService hwModelService;
	/**
	 * Shared by all instances. execute increments it while ScfUpdateState.updateCount is nonzero,
	 * and the constructor increments updateCount when this count is nonzero.
	 */
	public static int instanceCount;
	private static final String []strings;
	static {
		final String encoded[] = { "", "", "", "", "", "" };
		String temp0[] = new java.lang.String[6];
		for( int temp1 = 0; temp1 < encoded.length; temp1++ ) {
			temp0[temp1] = decode( encoded[temp1] );
		}
		strings = temp0;
	}

	// Undoes the XOR encoding of the string table, using a key that repeats every five characters
	private static String decode( final String encoded ) {
		char chars[] = encoded.toCharArray();
		for( int index = 0; index < chars.length; index++ ) {
			int mask;
			switch( index % 5 ) {
			case 0:
				mask = 71;
				break;
			case 1:
				mask = 6;
				break;
			case 2:
				mask = 89;
				break;
			case 3:
				mask = 117;
				break;
			default:
				mask = 101;
				break;
			}
			chars[index] = (char) ( chars[index] ^ mask );
		}
		return new String( chars ).intern();
	}

	public SoftwareUpdateController() {
		super();
		hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService( BTSHwModelService.class );
		// The count is read before any listener is registered; a controller created while
		// instanceCount is 0 leaves ScfUpdateState.updateCount unchanged.
		int currentCount = instanceCount;
		hwModelService.addHWChangeListener( this );
		boolean doInit = currentCount!=0;
		// In ConfiguringState only the hardware listener is added; destroy removes the site
		// observer in both cases.
		if( !( ((PStateManagerImpl)PoseidonRuntime.getInstance().getService(PStateManagerImpl.class)).getCurrentState() instanceof ConfiguringState ) ) {
			// Observes the site model for a single property name taken from the string table.
			hwModelService.getSiteModel( com.nokia.em.bts.common.hwmodel.SiteModel.class ).addObserver( this, new java.lang.String[] { strings[2] } );
			( (SCFReceiver) PoseidonRuntime.getInstance().getService( SCFReceiver.class ) ).addSCFDeliveryListener( new ScfDeliveryListener() );
			( (ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService( ConfigurationChangeReceiver.class ) ).addConfigurationChangeListener( this );
		}
		if(doInit) {
			int i = ScfUpdateState.updateCount;
			i++;
			ScfUpdateState.updateCount = i;
		}
	}

	@Override
	public void execute() {
		// The local copy is incremented and written back, so the static field grows by one per
		// execute call while updateCount is nonzero; for example, 0 becomes 1.
		int instanceCount = SoftwareUpdateController.instanceCount;
		// The dialog receives this controller, the main frame from the UserInterface service and a
		// string-table entry.
		view = new AntennaSwUpdateDialog( this, ((UserInterface)PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(), strings[5] );
		setView( view );
		setViewVisible( true );
		if( ScfUpdateState.updateCount != 0 ) {
			instanceCount++;
			SoftwareUpdateController.instanceCount = instanceCount;
		}
	}

	/**
	 * Attaching and detaching an item both refresh only the remove button; changes to an existing
	 * item are ignored.
	 */
	@Override
	public void onAttached( HwItem2 item ) { view.updateRemoveButton(); }
	@Override
	public void onChanged( HwItem2 item ) {}
	@Override
	public void onDetached( HwItem2 item ) { view.updateRemoveButton();  }
	@Override
	public void validate( ValidatorRegistry registry ) {}

	@Override
	public void destroy() {
		super.destroy();
		hwModelService.removeHWChangeListener( this );
		hwModelService.getSiteModel( SiteModel.class ).removeObserver( this );
	}
	@Override
	public void propertyChange( PropertyChangeEvent evt ) { view.updateOpenButton(); }

	private void refreshCopyStatus() {
		SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getInstance().getService( SCFReceiver.class );
		CommissioningConfig copyRAML = scfReceiver.getCopyRAMLEntry();
		// The copy status is read only when an SCF has been received, no transfer is in progress
		// and a copy RAML entry exists; otherwise copyCompleted keeps its previous value.
		if( scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging() && copyRAML != null ) {
			RamlAttribute ramlAttribute = copyRAML.getRaml().findAttribute( strings[0] );
			if( ramlAttribute != null ) {
                               // Calling equals on the table entry means a null attribute value
                               // counts as not completed.
                               setCopyCompleted( strings[1].equals( ramlAttribute.getValue() ) );
			}
		}
	}

	public boolean getCopyCompleted() {
		return this.copyCompleted;
	}

	public void setCopyCompleted( boolean copyCompleted ) {
		this.copyCompleted = copyCompleted;
	}

	@Override
	public void configurationChanged( MoDeliveryHandler currentRaml ) {
		updateFromRaml( currentRaml );
		if( view != null ) {
			view.updateNoticeVisibility();
			view.updateOpenButton();
		}
	}

	private void updateFromRaml( MoDeliveryHandler currentRaml ) {
		// A missing attribute leaves copyCompleted unchanged.
		RamlAttribute ramlAttribute = currentRaml.getRaml().findAttribute(strings[3] );
		if( ramlAttribute != null ) {
			setCopyCompleted( strings[4].equals( ramlAttribute.getValue() ) );
		}
	}

	/**
	 * An inner class, so its callbacks can reach the enclosing controller's view and
	 * refreshCopyStatus.
	 */
	protected class ScfDeliveryListener implements ScfListener {
		@Override
		public boolean acceptsSCF( String fileName ) { return fileName.indexOf( SCFConstants.FILE_NAME_TOKEN ) > -1; }
		@Override
		public void scfDeliveryStarted() {}
		@Override
		public void nonRAMLFileDelivered( File scfFile, String scfId ) {}

		@Override
		public void scfDelivered( RamlFile ramlFile, String scfId ) {
			// Only successful RAML deliveries update state; delivery start, failures and non-RAML
			// files are ignored.
			refreshCopyStatus();
			if( view != null ) {
                              view.updateNoticeVisibility();
				view.updateOpenButton();
			}
		}
		@Override
		public void scfDeliveryFailed( String scfId ) {}
	}
}
