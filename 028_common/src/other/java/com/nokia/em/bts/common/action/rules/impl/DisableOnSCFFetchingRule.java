package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfConstants;
import com.nokia.em.bts.common.scf.ScfListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

import java.io.File;

/**
 * Set Action accessibility to FALSE when new SCF is being delivered.
 * 
 * 
 */
public class DisableOnSCFFetchingRule extends ActionRule implements ScfListener {

    private static final String targetScfName;

    // decodes the obfuscated string constant
    static {
        char[] chars = "".toCharArray();
        int pos = 0;
        do {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        } while (pos < chars.length);
        targetScfName = new String(chars).intern();
    }

    public DisableOnSCFFetchingRule() {
        super();
        setAvailable(true);
        SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
        scfReceiver.addSCFDeliveryListener(this);
    }

    @Override
    public void onReset() {
        setAvailable(false);
    }

    @Override
    public void scfDeliveryStarted() {
        setAvailable(false);
    }

    @Override
    public void scfDelivered(RamlDocument ran, String ranXl) {
        setAvailable(true);
    }

    @Override
    public void nonRAMLFileDelivered(File masterReport, String masterReportXl) {
        setAvailable(true);
    }

    @Override
    public void scfDeliveryFailed(String ranXl) {
        setAvailable(true);
    }

    /**
     * Method to identify the given SCF file supported by this class.
     * 
     * @param ranXL the file need to be identified
     * @return true if the given file is supported else false
     */
    @Override
    public boolean acceptsSCF(String ranXL) {
        return targetScfName.equals(ranXL) || ranXL.indexOf(ScfConstants.MARKER) > -1;
    }
}
