/*
 * Extends the GPS rule so the action also depends on a GPS block setting. That setting comes from
 * delivered site configuration files and from single configuration changes. The constructor
 * registers with both the SCFReceiver and ConfigurationChangeReceiver services. An accepted
 * delivery stores the file in `deliveredFile` and re-evaluates. The overridden isGpsAvailable then
 * scans that file, and it is also the test the inherited model-change, validation and
 * property-change paths use. configurationChanged bypasses that test and sets the enabled state
 * directly from the changed attribute, until the next re-evaluation overrides it.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.GpsModel;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.MoDeliveryHandler;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfListener;
import com.nokia.em.bts.common.scf.SCFConstants;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.raml.RamlElement2;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;

import java.io.File;
import java.util.List;

public class GpsCtrlBlockForCoLocatedBtsRule extends GPSAvailableRule implements ScfListener, ConfigurationChangeListener {

    /**
     * The bundle is looked up for the runtime class, so a subclass reads its own bundle.
     */
    private final MessageBundle logger = MessageBundleFactory.getInstance().getBundle(this.getClass());

    /**
     * Null until the first accepted delivery; while null, isGpsBlocked reports not blocked.
     */
    private RamlFile deliveredFile;
    
    public GpsCtrlBlockForCoLocatedBtsRule() {
        ((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class)).addSCFDeliveryListener(this);
        ((ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class))
                .addConfigurationChangeListener(this);
    }

    @Override
    protected boolean isGpsAvailable() {
        if (!super.isGpsAvailable()) {
            // When the parent finds no usable GPS, the action is enabled anyway. With a usable
            // GPS, the result depends only on the block setting: blocked gives disabled, not
            // blocked gives enabled.
            return true;
        }
        return !isGpsBlocked();
    }

    public boolean isGpsBlocked() {
        boolean rule = NoSWUpdateOngoingRule.stopAfterFirstMatch;
        if (deliveredFile != null) {
            // Raw casts are used because the element list types are not generic. A mismatched
            // element would throw ClassCastException during iteration.
            for (RamlElement2 preset : (List<RamlElement2>) (List) deliveredFile.getElements()) {
                for (RamlNode node : (List<RamlNode>) (List) preset.getNodes(getGpsKey())) {
                    RamlAttribute attr = node.getAttribute(names[0]);
                    if (attr != null) {
                        // The first node carrying the attribute decides: the file counts as
                        // blocked when the value equals the second name, ignoring case.
                        return names[1].equalsIgnoreCase(attr.getValue());
                        
                    } 
                    if (rule) { break; }
                } 
                if (rule) { break; }
            } 
        }
        
        // Reached when there is no file, or when no node holds the attribute.
        return false;
    }

    protected String getGpsKey() {
        // The bundle key resolves to the node class name used both in the file scan and in
        // configurationChanged.
        return logger.getString(names[4]);
    }

    @Override
    public void scfDeliveryStarted() {
    }

    @Override
    public void scfDelivered(RamlFile _dn, String _mom) {

        CabinetModel oldModel = hwModelService().getCabinetModel(CabinetModel.class);

        if (oldModel != null) {
            GpsModel gps = oldModel.getGps();
            // When the cabinet has a co-located GPS in TD-LTE mode, the delivery is ignored
            // entirely, keeping the previous file and enabled state.
            if (gps != null && gps.isCoLocated() && FactoryMode.isTDLTE()) {
                return;
            }
        }
        
        // Replaces any earlier file; every later isGpsAvailable call reads this one.
        deliveredFile = _dn;

        setEnabled(isGpsAvailable());
    }

    @Override
    public void scfDeliveryFailed(String _dn) {
    }

    @Override
    public void nonRAMLFileDelivered(File _f, String _dn) {
    }

    @Override
    public boolean acceptsSCF(String _dn) {
        // Accepts only names containing SCF_ID_TOKEN; a null name throws NullPointerException.
        return (-1 < _dn.indexOf(SCFConstants.SCF_ID_TOKEN));
    }

    @Override
    public void configurationChanged(MoDeliveryHandler handler) {
        RamlNode node = handler.getNode();

        // Only nodes whose class name equals the GPS key are considered; getNode returning null
        // would throw here.
        if (getGpsKey().equals(node.getClassName())) {
            RamlAttribute attr = node.getAttribute(names[3]);

            if (attr != null) {
                // Disabled when the value equals the third name, ignoring case. A missing
                // attribute leaves the state untouched.
                boolean aVal = !names[2].equalsIgnoreCase(attr.getValue());
                setEnabled(aVal);
            }
        }
    }

    /** Reverses the XOR masking applied to the string constants of this class. */
    private static String decode(String masked) {
        // Same five-key XOR loop with this class's own keys; the result is interned.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 126;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * By index: 0 is the attribute read in the file scan, 1 the value meaning blocked, 2 the value
     * compared in configurationChanged, 3 the attribute read there, and 4 the bundle key for the
     * GPS node class.
     */
    private static final String[] names = { decode(""),
                                            decode(""),
                                            decode(""),
                                            decode(""),
                                            decode("")
    };

}
