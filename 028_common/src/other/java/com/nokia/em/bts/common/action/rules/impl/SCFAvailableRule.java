/*
 * Tracks whether a site configuration file has been delivered. The action starts disabled, is
 * enabled by each successful delivery of an accepted file, and is disabled again by a failed
 * delivery, an interrupted connection or a reset. At construction it registers with the SCF
 * receiver and as an extra connection listener. Delivery start, non-RAML files and resumed or
 * aborted connections leave the state unchanged.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener2;
import com.nokia.em.bts.common.core.ConnectionListenerRegistry;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfConstants;
import com.nokia.em.bts.common.scf.ScfListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

import java.io.File;

public class SCFAvailableRule extends ActionRule
        implements ScfListener, ConnectionListener2 {

    /**
     * Resolved once when the class loads, by the five-key XOR scheme in decode.
     */
    private static final String scfName = decode("");

    // XOR-decodes an obfuscated string literal.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int position = 0;
        do {
            int key;
            switch (position % 5) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        } while (position < chars.length);
        return new String(chars).intern();
    }

    public SCFAvailableRule() {
        setEnabled(false);
        ((SCFReceiver)PoseidonRuntime.getInstance().getService(SCFReceiver.class)).addSCFDeliveryListener(this);
        ConnectionListenerRegistry.addExtraListener(this);
    }

    @Override
    public boolean acceptsSCF(String zipFileName) {
        // Accepts the file named scfName or any name containing the SCF separator; zipFileName
        // must not be null when it differs from scfName.
        return scfName.equals(zipFileName) || zipFileName.indexOf(ScfConstants.separator) > -1;
    }

    @Override
    public void nonRAMLFileDelivered(File file, String zipFileName) {
    }

    @Override
    public void scfDelivered(RamlDocument document, String zipFileName) {
        // The delivered document is not inspected; any completed delivery of an accepted file
        // enables the action.
        setEnabled(true);
    }

    @Override
    public void scfDeliveryFailed(String reason) {
        setEnabled(false);
    }

    @Override
    public void scfDeliveryStarted() {
    }

    @Override
    public boolean connectionInterrupted(ConnectionEvent event) throws Exception {
        // connectionResumed does not re-enable, so after an interruption the action waits for a
        // new delivery.
        setEnabled(false);
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
    }

    @Override
    public void connectionAborted() throws Exception {
    }

    @Override
    public void onReset() {
        setEnabled(false);
    }
}
