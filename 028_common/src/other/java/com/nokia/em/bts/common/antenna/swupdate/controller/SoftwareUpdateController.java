/*
 * Drives the antenna software update dialog and keeps a ramlEnabled flag in step with incoming
 * configuration. The constructor always registers for hardware unit changes; when the application
 * is not offline it also registers for one site model property, site configuration deliveries and
 * configuration change notifications. execute builds and shows the ViewSettings dialog, and the
 * callbacks then refresh it. The delivery and configuration-change paths first re-read the flag
 * from a parameter of the root managed object. destroy removes the hardware and site model
 * listeners.
 */
package com.nokia.em.bts.common.antenna.swupdate.controller;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.antenna.swupdate.view.ViewSettings;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWChangeListener;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.MoDeliveryHandler;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ScfConstants;
import com.nokia.em.bts.common.scf.ScfListener;
import com.nokia.em.bts.common.util.validation.ValidationRegistry;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;
import com.nokia.em.poseidon.services.state.PStateManagerImpl;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.frameworks.raml.ScfEntry;
import com.nokia.em.sitemgr.services.state.OfflineState;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

/**
 * The controller of the antenna software update UI.
 */
public class SoftwareUpdateController extends MvcController implements Action2, HWChangeListener, PropertyChangeListener, ConfigurationChangeListener {
	/**
	 * Keeps its previous value whenever the configuration parameter it mirrors is absent.
	 */
	private boolean ramlEnabled;
	private ViewSettings view;
	private BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);

	/**
	 * Public and static, so every instance shares it; the constructor and execute read it, and
	 * execute may flip it.
	 */
	public static boolean verboseMode;

	/**
	 * Decoded at class load. Indices 0 and 1 serve configuration changes, 3 and 4 the copy RAML
	 * entry, 2 the view, and 5 the site model property name.
	 */
	private static final String[] TEXT = { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

	/**
	 * Reverses the XOR encoding of the stored text.
	 */
	private static String decode(String encoded) {
		// Each character is XORed with one of five keys picked by its index modulo 5; XOR reverses
		// itself, so encoding uses the same routine. The result is interned.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 19;
					break;
				case 1:
					key = 110;
					break;
				case 2:
					key = 31;
					break;
				case 3:
					key = 54;
					break;
				default:
					key = 2;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	public  SoftwareUpdateController() {
		// Captured first, so the toggle below uses the value at construction time.
		boolean flag = verboseMode;

		// Added in every state; destroy removes it.
		hwModelService.addHWChangeListener(this);

		// Any current state other than OfflineState counts as online; the cast requires the
		// service to be a PStateManagerImpl.
		boolean online = !(((PStateManagerImpl) PoseidonRuntime.getInstance().getService(PStateManagerImpl.class)).getCurrentState() instanceof OfflineState);
		if (online) {
			hwModelService.getSiteModel(SiteModel.class).addListener(this, new String[] {TEXT[5]});
			((SCFReceiver)PoseidonRuntime.getInstance().getService(SCFReceiver.class)).addSCFDeliveryListener(new ScfDeliveryListener());
			((ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class)).addConfigurationChangeListener(this);
		}

		// Each construction with verboseMode set flips the shared debug flag, so two such
		// constructions restore it.
		if (flag) {
			ScfUpdateFlags.debugEnabled = !ScfUpdateFlags.debugEnabled;
		}
	}

	@Override
	public void execute() {
		boolean flag = verboseMode;

		// Every execute builds a new view parented to the UI frame, replacing the previous
		// reference.
		view = new ViewSettings(this, ((UserInterface)PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(), TEXT[2]);
		setView(view);
		setVisible(true);
		// While debug is enabled, verboseMode becomes the opposite of its value on entry, so
		// repeated executes alternate it.
		if (ScfUpdateFlags.debugEnabled) {
			verboseMode = !flag;
		}
	}

	@Override
	public void unitAdded(HwModel unit) {
		view.updateUnits();
	}

	/**
	 * Lost units and hardware state changes are ignored; only additions and removals refresh the
	 * unit list.
	 */
	@Override
	public void unitLost(HwModel unit) {

	}

	@Override
	public void unitRemoved(HwModel unit) {
		view.updateUnits();
	}

	@Override
	public void hwStateChanged(ValidationRegistry warningRegistry) {

	}

    @Override
    public void destroy() {
        super.destroy();
        // The superclass is destroyed first, then the hardware and site model listeners from the
        // constructor are removed.
        hwModelService.removeHWChangeListener(this);
        hwModelService.getSiteModel(SiteModel.class).removeListener(this);
    }

    @Override
	public void propertyChange(PropertyChangeEvent evt) {
		// The constructor subscribes to a single property name, so this fires only for that
		// property.
		view.updateView();
	}

	/**
	 * Refresh the ramlEnabled flag from COPY Raml
	 */
	private void refreshFromCopyRaml() {
		SCFReceiver r = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
		ScfEntry entry = r.getCopyRAMLEntry();
		// The flag is read only once a configuration has been received, no transfer is running and
		// a copy entry exists. A value equal to TEXT[3] sets it true and any other value false.
		if (r.isSCFReceived() && ! r.isSCFTransfeOngoging() && entry != null) {
			RamlParameter ramlParameter = entry.getRootMo().getParameter(TEXT[4]);
			if (ramlParameter != null) {
				setRamlEnabled(TEXT[3].equals(ramlParameter.getValue()));
			}
		}
	}

	public boolean isRamlEnabled() {
		return ramlEnabled;
	}

	public void setRamlEnabled(boolean ramlEnabled) {
		this.ramlEnabled = ramlEnabled;
	}

	/**
	 * Reacts only to completed deliveries; start, failure and non-RAML files are ignored.
	 */
	protected class ScfDeliveryListener implements ScfListener {

		@Override
		public boolean acceptsSCF(String scfId) {
			// Accepts only configurations whose id contains the marker.
			return scfId.indexOf(ScfConstants.ID_MARKER) > -1;
		}

		@Override
		public void scfDeliveryStarted() {
		}

		@Override
		public void nonRAMLFileDelivered(File fileId, String scfId) {
		}

		@Override
		public void scfDelivered(RamlDocument scf, String description) {
			// The flag is refreshed before the view, so the view updates run after it is current.
			refreshFromCopyRaml();

			// The view exists only after execute; deliveries before that only update the flag.
			if (SoftwareUpdateController.this.view != null) {
				SoftwareUpdateController.this.view.updateSettings();
				SoftwareUpdateController.this.view.updateView();
			}
		}

		@Override
		public void scfDeliveryFailed(String description) {
		}

	}

	@Override
	public void configurationChangeNotificationReceived(MoDeliveryHandler handler) {
		// Same order as a delivery: flag first, then the view if one is shown.
		updateFromConfiguration(handler);

		if (view != null) {
			view.updateSettings();
			view.updateView();
		}
	}

	/**
	 * Refresh the ramlEnabled flag from configuration handler
	 */
	private void updateFromConfiguration(MoDeliveryHandler handler) {
		// Unlike the copy RAML path, this reads the handler's root object with no received or
		// transfer check; a missing parameter leaves the flag unchanged.
		RamlParameter root = handler.getRootMo().getParameter(TEXT[1]);
		if (root != null) {
			setRamlEnabled(TEXT[0].equals(root.getValue()));
		}
	}

}
