/*
 * Keeps an action enabled only while the delivered site configuration says a power meter is on. At
 * construction it starts disabled and registers with the SCF receiver and the configuration change
 * receiver; it drops back to disabled when a delivery starts, fails or brings a non-RAML file. A
 * finished delivery enables it if any RAML object of the class named by getTypeKey has the
 * parameter named by getValueKey with the value STRINGS[0]. A later configuration change on a root
 * object of that class sets the state straight from that parameter's text.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.MoDeliveryHandler;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfConstants;
import com.nokia.em.bts.common.scf.ScfListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.sitemgr.frameworks.raml.ScfEntry;

import java.io.File;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

public class PowerMeterMustBeEnabledRule extends ActionRule
        implements ScfListener, ConfigurationChangeListener {

    /**
     * Filled once by the static block: index 0 is the parameter value that counts as a match, 1 an
     * accepted SCF file name, 2 the object class name and 3 the parameter name.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        STRINGS = decoded;
    }

    // XOR-decodes an obfuscated string literal.
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys chosen by its index modulo 5, so indexes
        // 0, 5 and 10 share a key, and the result is interned.
        char[] chars = encoded.toCharArray();
        int position = 0;
        do {
            int key;
            switch (position % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        } while (position < chars.length);
        return new String(chars).intern();
    }

    public PowerMeterMustBeEnabledRule() {
        // The rule stays disabled until a delivery completes or a configuration change gives a
        // textual value.
        super.setEnabled(false);
        ((SCFReceiver)PoseidonRuntime.getInstance().getService(SCFReceiver.class)).addSCFDeliveryListener(this);
        ((ConfigurationChangeReceiver)PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class)).addConfigurationChangeListener(this);
    }

    @Override
    public void scfDeliveryStarted() {
        setEnabled(false);
    }

    @Override
    public void nonRAMLFileDelivered(File file, String zipFileName) {
        setEnabled(false);
    }

    @Override
    public void scfDeliveryFailed(String reason) {
        setEnabled(false);
    }

    @Override
    public void scfDelivered(RamlDocument document, String zipFileName) {
        // The current SCF entry is read back from the receiver; the document passed in is not
        // used.
        setEnabled(checkScfEntry());
    }

    @Override
    public boolean acceptsSCF(String zipFileName) {
        // A file is accepted when its name equals STRINGS[1] or contains the SCF separator
        // anywhere; zipFileName must be non-null, as indexOf is called on it whenever the equality
        // test fails.
        return STRINGS[1].equals(zipFileName) || zipFileName.indexOf(ScfConstants.separator) > -1;
    }

    private boolean checkScfEntry() {
        boolean result = false;
        // A missing SCF entry gives an empty Optional, which falls through both maps to false; a
        // present entry is mapped to its objects of the type-key class and then to the power meter
        // check.
        Optional opt = Optional.ofNullable(((SCFReceiver)PoseidonRuntime.getInstance().getService(SCFReceiver.class)).getSCFEntry());
        Function<ScfEntry, List<RamlObject>> getRamlEntries = this::getRamlEntries;
        Function<List<RamlObject>, Boolean> containsPowerMeter = this::containsPowerMeter;
        opt = opt.map(getRamlEntries);
        opt = opt.map(containsPowerMeter);
        result = (boolean) opt.orElse(false);
        return result;
    }

    public boolean containsPowerMeter(List<RamlObject> objs) {
        // Objects without the value-key parameter are skipped; the result is true as soon as one
        // parameter value equals STRINGS[0], and false for an empty list.
        return objs.stream()
                .map(ramlObject -> ramlObject.getParameter(getValueKey()))
                .filter(obj -> obj != null)
                .map(RamlParameter::getValue)
                .anyMatch(value -> STRINGS[0].equals(value));
    }

    private List<RamlObject> getRamlEntries(ScfEntry scf) {
        return scf.getRamlDocument().getObjectsOfClass(getTypeKey());
    }

    /**
     * Subclasses can override this and getValueKey to point both the delivery check and the change
     * handler at another class and parameter.
     */
    protected String getTypeKey() {
        return STRINGS[2];
    }

    protected String getValueKey() {
        return STRINGS[3];
    }

    @Override
    public void configurationChangeNotificationReceived(MoDeliveryHandler mo) {
        RamlObject rootObj = mo.getRootMo();
        // Root objects of any other class leave the enabled state unchanged.
        if (getTypeKey().equals(rootObj.getObjectClass().getName())) {
            RamlParameter entry = rootObj.getParameter(getValueKey());
            // Numeric values are ignored; textual ones go to Boolean.valueOf, which gives true
            // only for "true" in any letter case and false for any other text.
            if (entry != null && !ComponentUtils.isNumeric(entry.getValue())) {
                setEnabled(Boolean.valueOf(entry.getValue()));
            }
        }
    }

}
