/*
 * Enables an action when the site configuration sets a power meter parameter to true on a managed
 * object of a given class. The constructor starts the rule disabled and registers it with two
 * services: one delivers whole configuration files and the other delivers changes to single
 * objects. A delivered configuration file recomputes the state by scanning every matching object.
 * Delivery start, delivery failure and non-configuration files disable the action. A change
 * notification for one matching object sets the state from that object alone. Subclasses can
 * replace the class name and the parameter name through the two protected getters.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeObject;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.SupportedSCFTypes;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;

import java.io.File;
import java.util.List;
import java.util.Optional;

public class PowerMeterMustBeEnabledRule extends ActionRule
        implements SCFDeliveryListener, ConfigurationChangeListener {

    public PowerMeterMustBeEnabledRule() {
        // The action stays disabled until a configuration has been delivered and checked.
        super.setEnabled(false);

        PoseidonRuntime.getRuntime().getService(SCFReceiver.class).addSCFDeliveryListener(this);

        PoseidonRuntime.getRuntime().getService(ConfigurationChangeReceiver.class)
                .addConfigurationChangeListener(this);
    }

    @Override
    public void scfDeliveryStarted() {
        setEnabled(false);
    }

    @Override
    public void nonRAMLFileDelivered(File file, String fileName) {
        setEnabled(false);
    }

    @Override
    public void scfDeliveryFailed(String fileId) {
        setEnabled(false);
    }

    @Override
    public void scfDelivered(RAMLFile ramlFile, String fileName) {
        setEnabled(isPowerMeterEnabled());
    }

    @Override
    public boolean acceptsSCF(String fileName) {
        // The name must equal Coreasset_Unknown exactly, or contain the upload prefix at any
        // position, not only at the start.
        return "Coreasset_Unknown".equals(fileName) || fileName.indexOf(SupportedSCFTypes.FILE_NAME_PREFIX_SCF_UPL) > -1;
    }

    private boolean isPowerMeterEnabled() {
        // If the receiver has no configuration entry, the chain ends with false. Otherwise the
        // objects of the configured class are scanned.
        return Optional.ofNullable(
                PoseidonRuntime.getRuntime().getService(SCFReceiver.class).getSCFEntry())
                .map(this::getBTSSCMo).map(this::isPowerMeterInMOsTrue).orElse(false);
    }

    /**
     * Objects without the parameter are skipped, and an empty list gives false. Only the exact
     * lowercase string true matches, so a value of TRUE or True counts as false in this scan.
     */
    public boolean isPowerMeterInMOsTrue(final List<RAMLManagedObject> mos) {
        return mos.stream()
                .map(mo -> mo.getParameter(getPowerMeterParameterName())) // powerMeterParameter
                .filter(mo -> mo != null)
                .map(parameter -> parameter.getValue()) // Value
                .anyMatch(value -> "true".equals(value));
    }

    private List<RAMLManagedObject> getBTSSCMo(RAMLEntry entry) {
        return entry.getRootObject().getMOByClass(getBTSSCClassName());
    }

    protected String getBTSSCClassName() {
        return "BTSSCW";
    }

    protected String getPowerMeterParameterName() {
        return "powerMeterEnabled";
    }

    @Override
    public void configurationChangeNotificationReceived(ConfigurationChangeObject configurationChangeObject) {
        final RAMLManagedObject mo = configurationChangeObject.getManagedObject();

        // Changes to objects of any other class are ignored.
        if (getBTSSCClassName().equals(mo.getMetaData().getClassName())) {
            final RAMLParameter powerMeterParameter = mo.getParameter(getPowerMeterParameterName());

            // A missing or empty value leaves the state unchanged. Any other value goes through
            // Boolean.valueOf, which ignores case, so TRUE enables the action here. Any other
            // text, such as yes, disables it.
            if (powerMeterParameter != null && !TextUtils.isNullOrEmpty(powerMeterParameter.getValue())) {
                setEnabled(Boolean.valueOf(powerMeterParameter.getValue()));
            }
        }
    }
}
