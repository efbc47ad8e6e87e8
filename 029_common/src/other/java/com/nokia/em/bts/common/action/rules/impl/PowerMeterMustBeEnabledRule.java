/*
 * Tracks whether a configuration parameter enables a power meter and makes the rule applicable
 * accordingly. The constructor starts the rule inapplicable and registers it with the SCF receiver
 * and the configuration change receiver, so both services must be available at construction.
 * Delivery start, delivery failure or a non-RAML file turn the rule off, and a completed delivery
 * rechecks the SCF entry. Single managed-object change notifications can also switch it without
 * going through the SCF entry. The entity name, parameter name, accepted path and matching value
 * come from a table decoded at class load.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFConstants;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfDeliveryListener;
import com.nokia.em.bts.common.scf.ScfMoProcessor;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.frameworks.raml.RamlDelivery;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.sitemgr.frameworks.raml.RamlContext;

import java.io.File;
import java.util.List;
import java.util.Optional;

public class PowerMeterMustBeEnabledRule extends ActionRule implements ScfDeliveryListener,
        ConfigurationChangeListener {
    /**
     * Index 0 is the entity name, 1 the parameter name, 2 an exact accepted path, and 3 the value
     * that counts as enabled.
     */
    private static final String[] TEXTS;

    static {
        // strings are stored XOR-masked with a five-step key
        String[] encoded = {"", "", "", ""};
        TEXTS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                // Each character is XORed with the mask for its position mod 5, so position 5
                // reuses case 0 (10).
                switch (pos % 5) {
                    case 0:
                        mask = 10;
                        break;
                    case 1:
                        mask = 39;
                        break;
                    case 2:
                        mask = 59;
                        break;
                    case 3:
                        mask = 21;
                        break;
                    default:
                        mask = 11;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            TEXTS[index] = new String(chars).intern();
        }
    }

    public PowerMeterMustBeEnabledRule() {
        // Starts inapplicable until a delivery or a change notification says otherwise.
        super.setApplicable(false);

        SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
        scfReceiver.addSCFDeliveryListener(this);

        ConfigurationChangeReceiver chgReceiver = (ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(
                ConfigurationChangeReceiver.class);
        chgReceiver.addConfigurationChangeListener(this);
    }

    @Override
    public void scfDeliveryStarted() {
        // The rule is off for the whole delivery and stays off if the delivery fails.
        setApplicable(false);
    }

    @Override
    public void nonRAMLFileDelivered(File file, String absolutePath) {
        setApplicable(false);
    }

    @Override
    public void scfDeliveryFailed(String error) {
        setApplicable(false);
    }

    @Override
    public void scfDelivered(RamlDelivery rd, String absolutePath) {
        setApplicable(checkSCFEntry());
    }

    @Override
    public boolean acceptsSCF(String absolutePath) {
        // Accepts either the exact configured path or any path containing the SCF path token.
        return TEXTS[2].equals(absolutePath)
                || (absolutePath.indexOf(SCFConstants.SCF_PATH_TOKEN) > -1);
    }

    private boolean checkSCFEntry() {
        SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
        // With no SCF entry the result is false; otherwise the entity objects are loaded and
        // scanned for the enabling value.
        return Optional.ofNullable(scfReceiver.getSCFEntry()).map(this::loadParameters)
                .map(this::matchesPowerMeter).orElse(false);
    }

    /**
     * Checks whether any of the given objects has the parameter set to the
     * matching value.
     */
    public boolean matchesPowerMeter(List<RamlDocument> characteristics) {

        // Objects lacking the parameter are skipped, and an empty list gives false.
        return characteristics.stream()
                .map(p -> p.getProperty(getParameterName()))
                .filter(p -> p != null)
                .map(p -> p.getValue())
                .anyMatch(p -> TEXTS[3].equals(p));
    }

    private List<RamlDocument> loadParameters(RamlContext ramlContext) {
        // Finds objects by the name from getEntityName, which subclasses can override together
        // with getParameterName.
        return ramlContext.getRoot().findObjects(getEntityName());

    }

    protected String getEntityName() {
        return TEXTS[0];
    }

    protected String getParameterName() {
        return TEXTS[1];
    }

    @Override
    public void configurationChangeNotificationReceived(ScfMoProcessor proc) {
        RamlDocument model = proc.getMo();
        // Validate MO
        if (getEntityName().equals(model.getObjectClass().getName())) {
            Property property = model.getProperty(getParameterName());
            // A missing or empty value leaves applicability as it is.
            if ((property != null) && (!ComponentUtil.isEmpty(property.getValue()))) {
                // Boolean.valueOf is true only for "true" in any letter case, so "TRUE" enables
                // the rule while "1" or "yes" disables it.
                setApplicable(Boolean.valueOf(property.getValue()).booleanValue());
            }
        }
    }
}
