/*
 * Keeps the SCF RAML commission item edited by the quick-change view, a QuickChangeCache loaded
 * from and attached to it, and the site entry given by the caller. The constructor registers the
 * model with the ConfigurationChangeReceiver and SCFReceiver services. Configuration changes and
 * delivered SCF documents are merged into the SCF RAML with ScfMoProcessor.applyTo, after which
 * fireModelChanged notifies model listeners. The remaining delivery callbacks do nothing, and
 * acceptsSCF accepts every file.
 */
package com.nokia.em.bts.common.quicklychange;

import com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissionItem;
import com.nokia.em.bts.common.quicklychange.raml.QuickChangeCache;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfDeliveryListener;
import com.nokia.em.bts.common.scf.ScfMoProcessor;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.AbstractModel;
import com.nokia.em.poseidon.frameworks.raml.RamlDelivery;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.sitemgr.frameworks.raml.RamlContext;

import java.io.File;
import java.util.List;

public class QuickChangeModel extends AbstractModel implements
		ConfigurationChangeListener, ScfDeliveryListener {

	protected QuickChangeCache quickChangeRaml;
	protected RamlContext siteEntry;
	protected RamlCommissionItem scfRaml;

	/**
	 * quick change model constructor
	 * 
	 * @param scfR
	 *            scf raml
	 */
	public QuickChangeModel(final RamlCommissionItem scfR, RamlContext licSiteEntry) {
		// scfRaml must be set before the cache is loaded from it and attached to it.
		scfRaml = scfR;
		quickChangeRaml = new QuickChangeCache();
		quickChangeRaml.load(scfRaml);

		quickChangeRaml.attach(scfRaml);
		siteEntry = licSiteEntry;

		// Registration happens last, so callbacks can only see a fully assigned model.
		PoseidonRuntime.getInstance()
				.getService(ConfigurationChangeReceiver.class)
				.addConfigurationChangeListener(this);
		
		((SCFReceiver) PoseidonRuntime.getInstance()
				.getService(SCFReceiver.class)).addSCFDeliveryListener(this);
	}
	
	/**
	 * get the quickchangeraml.
	 * 
	 * @return quickChangeRaml quickchange raml.
	 */
	public QuickChangeCache getQuickChangeRaml() {
		return quickChangeRaml;
	}
	
	/**
	 * Callback method for configuration changes. Merges the changes into
	 * the SCF RAML and notifies the model listeners.
	 * 
	 * @param scfMO
	 *            scf mo processor
	 */
	public void configurationChangeNotificationReceived(
			final ScfMoProcessor scfMO) {

		// Without a commission item or its context there is nothing to merge into, so no change
		// event is fired either.
		if (scfRaml == null || scfRaml.getContext() == null) {
			return;
		}

		scfMO.applyTo(scfRaml);

		fireModelChanged(this);

	}

	public RamlCommissionItem getScfRaml() {
		return scfRaml;
	}

	public RamlContext getSiteEntry() {
		return siteEntry;
	}

	public void scfDelivered(final RamlDelivery proposedSCF,
			final String deliverySource) {
		// The flag is sampled on entry and decides below whether only the first document is
		// merged.
		boolean bIsRefreshKeysPressed = CommissionController.flag != 0;
		if (scfRaml == null || scfRaml.getContext() == null) {
			return;
		}

		SCFReceiver scfReceiver = PoseidonRuntime.getInstance()
				.getService(SCFReceiver.class);
		RamlContext sc = scfReceiver.getSCFEntry();
		// Returns without merging or firing when no SCF was received, a transfer is in progress,
		// or there is no SCF entry; the merged data comes from the receiver's entry.
		if ((!scfReceiver.isSCFReceived())
				|| (scfReceiver.isSCFTransfeOngoging()) || (sc == null))
			return;

		// The raw double cast adapts the untyped document list to RamlDocument.
		List<RamlDocument> scfDocList = (List<RamlDocument>) (List) sc.getContent().getModel().getDocuments();
		
		for (RamlDocument scfDoc : scfDocList) {			
			ScfMoProcessor scfMOProc = new ScfMoProcessor(scfDoc);
			/**
			 * Merge delivered SCF details into the SCF RAML.
			 */
			scfMOProc.applyTo(scfRaml);
			// When CommissionController.flag is nonzero, only the first document is applied.
			if(bIsRefreshKeysPressed)
				break;
		}
		// Fires once after the loop, even when the entry holds no documents.
		fireModelChanged(this);
	}

	public void scfDeliveryFailed(String fcbFileName) {

	}

	public void scfDeliveryStarted() {

	}

	public boolean acceptsSCF(String fcbFileName) {
		return true;
	}

		public void nonRAMLFileDelivered(final File deliveredFile,
				final String deliverySource) {
		}

}
