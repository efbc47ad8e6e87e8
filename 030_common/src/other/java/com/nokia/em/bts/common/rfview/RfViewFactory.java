/*
 * Creates RfView instances for RF requests and acts as an observable model that fires modelUpdated
 * whenever the site model, cabinet cells, items, cell chains, licences or hardware model change.
 * The constructor registers lifecycle and cabinet listeners with the hardware model service and a
 * licence listener with the licence service. registerModelListeners attaches this factory to the
 * current items, and unregisterModelListeners detaches it. The licence and SCF checks read the
 * licence service and the RAML copy held by the SCF receiver.
 */
package com.nokia.em.bts.common.rfview;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.hwmodel.ChainModel;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.AbstractModel;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.services.licence.Licence;
import com.nokia.em.poseidon.services.licence.LicenceListener;
import com.nokia.em.poseidon.services.licence.LicenceService;
import com.nokia.em.sitemgr.frameworks.raml.RamlFile;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * The main factory for the creation of the RfViews
 * 
 */
public class RfViewFactory
    extends
    AbstractModel
    implements
    PropertyChangeListener
{

	/**
	 * Fetched in the constructor and used by the feature-licence checks.
	 */
	private LicenceService licenceService;

    /**
     * Decoded once at class load. The two RAML keys name the child nodes getRamlFlag looks for,
     * and the other two feed hasLicenceAndScfFlag and isScfFlagEnabled.
     */
    private static final String ramlEntryKey = decode("");

    private static final String ramlSecondaryKey = decode("");

    private static final String feature_licence_key = decode("");

    private static final String scf_flag_key = decode("");

	/**
	 * Decodes a string stored in XOR-encoded form.
	 */
	private static String decode(String encoded)
	{
		// Each character is XORed with a key chosen by its index modulo 5, and the result is
		// interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 59;
				break;
			case 1:
				key = 105;
				break;
			case 2:
				key = 5;
				break;
			case 3:
				key = 55;
				break;
			default:
				key = 34;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Default constructor
	 */
	public RfViewFactory()
	{
		initModelListeners();
		licenceService = PoseidonRuntime.getInstance().getService(LicenceService.class);
		licenceService.addLicenceListener(new LicenceChangeListener());
	}

	/**
	 * Initialize the model listeners
	 */
	private void initModelListeners()
	{
		BTSHwModelService model = PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		model.addHWModelListener(new HwModelLifecycleListener(this));
		model.addHWChangeListener(new CabinetChangeListener(this));
		// Attaches to the model present at construction rather than waiting for a hwModelCreated
		// callback.
		registerModelListeners();
	}

	private void attachToItems(List<? extends HwItem2> items)
	{
		for (HwItem2 item : items)
		{
			item.addPropertyChangeListener(this);
		}
	}

	private void detachFromItems(List<? extends HwItem2> items)
	{
		for (HwItem2 item : items)
		{
			item.removePropertyChangeListener(this);
		}
	}

	/**
	 * Unregister the model listeners.
	 */
	final void unregisterModelListeners()
	{
		BTSHwModelService model = PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		// Removes this factory from the site model and from every cell and item of the current
		// cabinet model.
		model.getSiteModel(SiteModel.class).removePropertyChangeListener(this);
		CabinetModel cabinetModel = model.getCabinetModel(CabinetModel.class);
		detachFromItems(cabinetModel.getCells());
		detachFromItems(cabinetModel.getItems());
	}

	/**
	 * Register the model listeners.
	 */
	final void registerModelListeners()
	{
		BTSHwModelService model = PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		model.getSiteModel(SiteModel.class).addPropertyChangeListener(this);
		CabinetModel cabinetModel = model.getCabinetModel(CabinetModel.class);
		attachToItems(cabinetModel.getCells());
		attachToItems(cabinetModel.getItems());
		attachToCabinets(cabinetModel);
	}

	private void attachToCabinets(CabinetModel cabinetModel)
	{
		for (HwCell hwCell : cabinetModel.getCells())
		{
			ChainModel cm = hwCell.getChain();
			// Chains are reached through each cell, and cells without a chain are skipped.
			if (cm != null)
			{
				cm.addPropertyChangeListener(this);
			}
		}
	}

	/**
	 * Create a RfView
	 * @param model the model to declare a RfView
	 * @return the declared RfView
	 */
	public RfView createView(final RfRequest model)
	{
		// RF_SNIFF gives an RfScanView and PIM_DESENSITIZATION gives a PimDesensitizationView. Any
		// other request type returns null, so callers must check the result.
		if (RfRequest.Type.RF_SNIFF.equals(model.getType()))
		{
			return new RfScanView(model);
		}
		else if (RfRequest.Type.PIM_DESENSITIZATION.equals(model.getType()))
		{
			return new PimDesensitizationView(model);
		}
		return null;
	}

	/**
	 * Check whether the site type 1 is enabled
	 * @return the type 1 is enable
	 */
	public boolean isSiteTypeOne()
	{
		BTSHwModelService btsmodelService = PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		// True only when the site model's type equals 41; isSiteTypeTwo does the same with 42.
		return btsmodelService.getSiteModel(SiteModel.class).getSiteType() == 41;

	}

	/**
	 * Check whether the site type 2 is enabled
	 * @return the type 2 is enable
	 */
	public boolean isSiteTypeTwo()
	{
		BTSHwModelService btsmodelService = PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		return btsmodelService.getSiteModel(SiteModel.class).getSiteType() == 42;
	}

	/**
	 * Check licence feature
	 * @param key the feature licence key
	 * @return true if the feature may be used
	 */
	public boolean hasFeatureLicence(String key)
	{
        // Allowed when not connected, when a licence exists for the given key, or when the fixed
        // feature licence is present and the SCF flag is set. For example, when offline this
        // returns true without consulting the licence service.
        return (!ConnectionInfo.isConnected() || !licenceService.getFeatureLicences(key).isEmpty() 
        		|| hasLicenceAndScfFlag()) ;
	}

	/**
	 * Check the raml valid key value
	 * @param key the parameter name
	 * @return the parameter value, true if it is not present
	 */
	public boolean getRamlFlag(String key)
	{
        SCFReceiver scfReceiver = PoseidonRuntime.getInstance().getService(SCFReceiver.class);
        RamlFile ramlFile = scfReceiver.getCopyRAMLEntry();
        // The RAML copy is read only when an SCF has been received, no transfer is in progress and
        // a copy exists; otherwise the flag defaults to true.
        if (scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging() && ramlFile != null)
        {
            RamlNode lte_raml = ramlFile.getRootNode();
            List<RamlNode> scfRAMLEntry = lte_raml.getChildren(ramlEntryKey);
            // Falls back to the secondary key when no child matches the primary one, and only the
            // first matching child's parameter is read.
            if (scfRAMLEntry.isEmpty())
            {
                scfRAMLEntry = lte_raml.getChildren(ramlSecondaryKey);
            }
            if (!scfRAMLEntry.isEmpty())
            {
                if (scfRAMLEntry.get(0).getParameter(key) != null)
                {
                    // Boolean.parseBoolean yields true only for a case-insensitive "true", so any
                    // other value gives false.
                    return Boolean.parseBoolean(scfRAMLEntry.get(0).getParameter(key).getValue());
                }
            }
        }
		return true;
	}
	
    private boolean isScfFlagEnabled()
    {
        SCFReceiver scfReceiver = PoseidonRuntime.getInstance().getService(SCFReceiver.class);
        RamlFile ramlFile = scfReceiver.getCopyRAMLEntry();
        if (scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging() && ramlFile != null)
        {
            RamlNode scfRAMLEntry = ramlFile.getRootNode();
            if (scfRAMLEntry != null && scfRAMLEntry.getParameter(scf_flag_key) != null)
            {
                // Unlike getRamlFlag, this reads the SCF flag from the root node itself and
                // defaults to false when the flag is absent or unavailable.
                return Boolean.parseBoolean(scfRAMLEntry.getParameter(scf_flag_key).getValue());
            }
        }
        return false;
	}

	private boolean hasLicenceAndScfFlag()
	{
	    return !licenceService.getFeatureLicences(feature_licence_key).isEmpty() && isScfFlagEnabled();
	}

	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		// Any property change on an attached item, the site model or a chain triggers one
		// modelUpdated notification.
		this.modelUpdated(this);
	}

    private class LicenceChangeListener
        implements
        LicenceListener
    {

        public void onLicencesLoaded(final List<Licence> licences)
        {
            // Every licence callback ignores its argument and fires modelUpdated on the enclosing
            // factory.
            RfViewFactory.this.modelUpdated(RfViewFactory.this);
        }

        @Override
        public void onLicenceAdded(Licence licence)
        {
            RfViewFactory.this.modelUpdated(RfViewFactory.this);
        }

        @Override
        public void onLicenceRemoved(Licence licence)
        {
            RfViewFactory.this.modelUpdated(RfViewFactory.this);
        }

        @Override
        public void onLicenceUpdated(Licence licence)
        {
            RfViewFactory.this.modelUpdated(RfViewFactory.this);
        }

        @Override
        public void onLicenceExpired(Licence licence)
        {
            RfViewFactory.this.modelUpdated(RfViewFactory.this);
        }

    }

}
