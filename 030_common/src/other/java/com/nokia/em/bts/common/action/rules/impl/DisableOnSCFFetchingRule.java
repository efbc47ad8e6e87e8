/*
 * Keeps an action disabled while a site configuration file delivery is in progress. The only
 * exception is when the last reported operational state is 37. The constructor starts the action
 * disabled and registers with the SCFReceiver service and as a temporary connection listener.
 * After that, two flags drive every update. `active` comes from applyState. `scfDelivering` is set
 * when a delivery starts and cleared when it finishes, fails or the connection resumes. Each
 * change funnels through updateEnabled, so every path applies the same formula.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionListeners;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfListener;
import com.nokia.em.bts.common.scf.SCFConstants;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;

import java.io.File;

/** 
 * Disable an action while scf fetching is on going.
 * */
public class DisableOnSCFFetchingRule extends AbstractBTSOperationalStateRule implements ConnectionListener, ScfListener {

    public DisableOnSCFFetchingRule() {
        // Starts disabled, so nothing is enabled until the first state or delivery callback runs
        // updateEnabled.
        setEnabled(false);
        ((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class)).addSCFDeliveryListener(this);
        ConnectionListeners.addTemporaryListener(this);
    }

    @Override
    protected void applyState(int state) {
        // Only the exact value 37 sets the flag; any other state clears it.
        active = (state == 37);
        updateEnabled();
    }

    private boolean active;
    private boolean scfDelivering;

    private void updateEnabled() {
        // The action is disabled only while delivering outside state 37. For example: delivering
        // in state 37 gives enabled, delivering in state 12 gives disabled, and no delivery in any
        // state gives enabled.
        setEnabled(active || !scfDelivering);
    }

    @Override
    public void scfDeliveryStarted() {
        scfDelivering = true;
        updateEnabled();
    }

    @Override
    public void scfDelivered(RamlFile file, String dn) {
        scfDelivering = false;
        updateEnabled();
    }

    @Override
    public void nonRAMLFileDelivered(File file, String name) {

    }

    @Override
    public void scfDeliveryFailed(String dn) {
        scfDelivering = false;
        updateEnabled();
    }

    @Override
    public boolean acceptsSCF(String dn) {
        // Matches either the exact configured name or any name containing SCF_ID_TOKEN. A null dn
        // fails the equals test and then throws NullPointerException at indexOf.
        return scfName.equals(dn) || (-1 < dn.indexOf(SCFConstants.SCF_ID_TOKEN));
    }

    @Override
    public boolean connectionInterrupted(ConnectionEvent event) throws Exception {
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
        // A resumed connection clears the flag so an interrupted delivery cannot leave the action
        // disabled for good.
        scfDelivering = false;
        updateEnabled();
    }

    @Override
    public void connectionAborted() throws Exception {

    }

    /** Reverses the XOR masking applied to the string constants of this class. */
    private static String decode(String masked) {
        // Each character is XORed with one of five keys chosen by its index modulo 5. Because XOR
        // is its own inverse, the same loop masks and unmasks. The result is interned.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Computed once at class load; acceptsSCF compares incoming names against it.
     */
    private final static String scfName = decode("");

}
