/*
 * Commissioning controller that, only for the COMMISSIONING type, subscribes itself at
 * construction to SCF delivery, configuration change buffer and application communication
 * notifications, enables SCF and resets the commissioning status. Each SCF delivery callback
 * records whether delivery failed and fires a property change named by one of three event names,
 * so listeners can tell failure, success and non-RAML delivery apart. It also supplies the
 * configuration validator page for the validation step.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.commissioning.model.validator.ConfigurationValidator;
import com.nokia.em.bts.common.core.AppCommListener;
import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.bts.common.scf.ConfigurationChangeBufferListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFConstants;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.sitemgr.gui.commission.pages.ValidatorPage;
import com.nokia.em.sitemgr.services.commission.CommissionHook;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.ScfSender;
import com.nokia.em.sitemgr.services.commission.SiteCommissioningController;
import com.nokia.em.sitemgr.services.commission.groups.Grouper;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScfCommissioningController extends SiteCommissioningController implements ScfListener, ConfigurationChangeBufferListener, AppCommListener {


	/**
	 * Constructor.
	 *
	 * @param type the commission type.
	 */
	public ScfCommissioningController(final CommissionType type) {
		super(type);
		// Registration happens only for COMMISSIONING; other types get a plain controller with no
		// listeners and SCF not enabled.
		if (CommissionType.COMMISSIONING.equals(getCommissionType())) {
			((SCFReceiver) PoseidonRuntime.getRuntime().getService(SCFReceiver.class)).addSCFDeliveryListener(this);
			((ConfigurationChangeReceiver) PoseidonRuntime.getRuntime().getService(ConfigurationChangeReceiver.class)).addConfigurationChangeBufferListener(this);
			setScfEnabled(true);
			CommissioningStatus.reset();
			AppCommProxy appCommProxy = (AppCommProxy) PoseidonRuntime.getRuntime().getService(AppCommProxy.class);
			// The application communication proxy may be missing from the runtime, and then that
			// listener is simply not added.
			if (appCommProxy != null) {
				appCommProxy.addAppCommListener(this);
			}
		}
	}

	/**
     * Constructor.
     *
     * @param type the commission type.
     * @param scfSender the scf sender.
     * @param hooks the hooks.
     * @param groupers the groupers.
     */
    public ScfCommissioningController(final CommissionType type, final ScfSender scfSender, final List<CommissionHook> hooks, final List<Grouper> groupers) {
        super(type, scfSender, hooks, groupers);
        // Same registration sequence as the single-argument constructor, run after the superclass
        // receives the sender, hooks and groupers.
        if (CommissionType.COMMISSIONING.equals(getCommissionType())) {
        	((SCFReceiver) PoseidonRuntime.getRuntime().getService(SCFReceiver.class)).addSCFDeliveryListener(this);
        	((ConfigurationChangeReceiver) PoseidonRuntime.getRuntime().getService(ConfigurationChangeReceiver.class)).addConfigurationChangeBufferListener(this);
            setScfEnabled(true);
            CommissioningStatus.reset();
            AppCommProxy appCommProxy = (AppCommProxy) PoseidonRuntime.getRuntime().getService(AppCommProxy.class);
            if (appCommProxy != null) {
                appCommProxy.addAppCommListener(this);
            }
        }
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean acceptsSCF(String eventId) {
		// Accepts any event id that contains the SCF event id anywhere, not only an exact match.
		return eventId.indexOf(SCFConstants.SCF_EVENT_ID) > -1;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void nonRAMLFileDelivered(final File file, final String eventId) {
		// A non-RAML file counts as a failed delivery but fires its own event name at index 2,
		// distinct from the plain failure event at index 0.
		setScfDeliveryFailed(true);
		firePropertyChange(new PropertyChangeEvent(this, scfEventNames[2], null, null));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void scfDelivered(RamlFile file, String eventId) {
		// The failure flag is cleared before the event fires, so listeners that read it during the
		// event see the success state.
		setScfDeliveryFailed(false);
		firePropertyChange(new PropertyChangeEvent(this, scfEventNames[1], null, null));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void scfDeliveryFailed(String eventId) {
		setScfDeliveryFailed(true);
		firePropertyChange(new PropertyChangeEvent(this, scfEventNames[0], null, null));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void scfDeliveryStarted() {
		// Ignore
	}

	/**
	 * Returns the BTS specific validator pages.
	 *
	 * @return List of pages
	 */
	public List<ValidatorPage> getValidatorPages() {
		// A new list is built on every call and holds the validator page, or nothing when none is
		// created.
		List<ValidatorPage> pages = new ArrayList<ValidatorPage>();
		ValidatorPage validator = ConfigurationValidator.createPage();
		if (validator != null) {
			pages.add(validator);
		}
		return pages;
	}
	
	/** Encoded texts, decoded on class load. */
	private static final String[] scfEventNames;

	static {
		// Each text is decoded with the repeating key and kept by index; indices 0, 1 and 2 are
		// the event names for failed, delivered and non-RAML deliveries used above.
		String[] texts = { "", "", "" };
		int[] key = { 31, 84, 96, 65, 71 };
		scfEventNames = new String[texts.length];
		for (int index = 0; index < texts.length; index++) {
			scfEventNames[index] = decode(texts[index], key);
		}
	}

	/**
	 * Uses the same scheme as in CommissioningController: each character is XORed with the key
	 * entry at its position modulo the key length, and the result is interned.
	 */
	private static String decode(String text, int[] key) {
		char[] chars = text.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			chars[pos] = (char) (chars[pos] ^ key[pos % key.length]);
		}
		return new String(chars).intern();
	}
}
