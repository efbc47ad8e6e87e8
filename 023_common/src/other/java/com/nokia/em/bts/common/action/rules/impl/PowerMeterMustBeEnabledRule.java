/*
 * Keeps an action rule's enabled state in line with the powerMeterEnabled parameter of BTSSCW
 * managed objects. The constructor starts the rule disabled and registers it for SCF delivery
 * events and configuration change events. Delivery start, delivery failure and non-RAML files
 * disable the rule. A successful delivery re-reads the current SCF entry. A configuration change
 * to a BTSSCW object sets the state from that object's value.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.component.TextUtils;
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

public class PowerMeterMustBeEnabledRule extends ActionRule implements SCFDeliveryListener, ConfigurationChangeListener {
    public PowerMeterMustBeEnabledRule() {
        // Starts disabled, so the action stays unavailable until a delivered SCF or a
        // configuration change shows the parameter as true.
        super.setEnabled(false);
        ((SCFReceiver) PoseidonRuntime.getRuntime().getService(SCFReceiver.class)).addSCFDeliveryListener(this);
        ((ConfigurationChangeReceiver) PoseidonRuntime.getRuntime().getService(ConfigurationChangeReceiver.class))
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
        // Reads the receiver's current SCF entry, not the ramlFile argument, and disables the rule
        // if that entry has no BTSSCW object with a true value.
        setEnabled(isPowerMeterEnabled());
    }

    @Override
    public boolean acceptsSCF(String fileName) {
        // Takes only a file named exactly "Coreasset_Unknown" or one whose name contains the
        // upload SCF prefix anywhere.
        return "Coreasset_Unknown".equals(fileName)
                || fileName.indexOf(SupportedSCFTypes.FILE_NAME_PREFIX_SCF_UPL) > -1;
    }

    private boolean isPowerMeterEnabled() {
        // A null SCF entry maps to false, which leaves the rule disabled.
        return Optional.ofNullable(((SCFReceiver) PoseidonRuntime.getRuntime().getService(SCFReceiver.class)).getSCFEntry())
                .map(this::getBTSSCMo)
                .map(this::isPowerMeterInMOsTrue)
                .orElse(false);
    }

    public boolean isPowerMeterInMOsTrue(List<RAMLManagedObject> mos) {
        // Managed objects without the parameter are skipped. One object whose value parses as
        // "true", in any letter case, is enough. An empty list or values such as "yes" give false.
        return mos.stream().map(mo -> mo.getParameter(getPowerMeterParameterName()))
                .filter(mo -> mo != null)
                .map(parameter -> parameter.getValue())
                .anyMatch(value -> Boolean.parseBoolean(value));
    }

    private List<RAMLManagedObject> getBTSSCMo(RAMLEntry entry) {
        return entry.getRootObject().getMOByClass(getBTSSCClassName());
    }

    /**
     * Subclasses can override this and the parameter name to track a different class or parameter.
     */
    protected String getBTSSCClassName() {
        return "BTSSCW";
    }

    protected String getPowerMeterParameterName() {
        return "powerMeterEnabled";
    }

    @Override
    public void configurationChangeNotificationReceived(ConfigurationChangeObject configurationChangeObject) {
        RAMLManagedObject mo = configurationChangeObject.getManagedObject();
        // Changes to objects of any other class leave the state untouched.
        if (getBTSSCClassName().equals(mo.getMetaData().getClassName())) {
            RAMLParameter powerMeterParameter = mo.getParameter(getPowerMeterParameterName());
            // A missing or empty value keeps the current state. Any other text than "true"
            // (case-insensitive) disables the rule.
            if (powerMeterParameter != null && !TextUtils.isNullOrEmpty(powerMeterParameter.getValue())) {
                setEnabled(Boolean.valueOf(powerMeterParameter.getValue()));
            }
        }
    }
}
