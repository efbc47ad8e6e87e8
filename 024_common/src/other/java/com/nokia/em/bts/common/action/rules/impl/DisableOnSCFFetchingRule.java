/*
 * Keeps an action disabled while an SCF delivery is in progress, unless the BTS operational state
 * equals 37. Two flags, operationalStateActive and scfDelivering, are updated from operational
 * state changes, SCF delivery callbacks and connection resumption. Each update recomputes the
 * enabled flag through updateEnabled. The constructor starts disabled and subscribes to the SCF
 * receiver and to connection events. acceptsSCF answers whether a name equals a decoded name or
 * contains SCFConstants.NAME_FRAGMENT.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;
import com.nokia.em.bts.common.core.ComponentBinder;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.scf.SCFConstants;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfDeliveryListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RamlParser;

import java.io.File;

/**
 * Disables the action during SCF fetching.
 */
public class DisableOnSCFFetchingRule extends AbstractBTSOperationalStateRule implements ConnectionListener, ScfDeliveryListener
{
    /**
     * Exact SCF name accepted by acceptsSCF; set once by the static initializer.
     */
    private static final String expectedScfName;

    // Decodes the SCF name at class load.
    static
    {
        // Transforms one string in place by XORing each character with a key chosen by its
        // position modulo 5, then interns it into expectedScfName.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        int limit = length;
        char[] buffer = chars;
        int state;
        if (length <= 1)
        {
            state = 0;
        }
        else
        {
            state = 1;
        }
        while (true)
        {
            if (state == 0)
            {
                char[] work = buffer;
                int at = pos;
                while (true)
                {
                    char ch = work[at];
                    int key;
                    switch (pos % 5)
                    {
                        case 0:
                            key = 17;
                            break;
                        case 1:
                            key = 28;
                            break;
                        case 2:
                            key = 3;
                            break;
                        case 3:
                            key = 28;
                            break;
                        default:
                            key = 21;
                            break;
                    }
                    work[at] = (char) (ch ^ key);
                    pos++;
                    if ((limit = limit) != 0)
                    {
                        break;
                    }
                    work = buffer;
                    at = limit;
                }
                state = 1;
                continue;
            }
            if ((limit = limit) <= pos)
            {
                String decoded = new String(buffer).intern();
                int at = limit;
                expectedScfName = decoded;
                break;
            }
            state = 0;
        }
    }
    
    /**
     * True while the most recent operational state passed to applyValue was 37.
     */
    private boolean operationalStateActive;
    /**
     * True from scfDeliveryStarted until the delivery completes or fails, or the connection
     * resumes.
     */
    private boolean scfDelivering;

    /**
     * Constructor.
     */
    public DisableOnSCFFetchingRule()
    {
        // Starts disabled; the first operational state or delivery callback recomputes the value
        // through updateEnabled.
        setEnabled(false);
            
        ((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class)).addSCFDeliveryListener(this);
        
        ComponentBinder.addConnectionListener(this);
    }
    
    /** {@inheritDoc} */
    @Override
    protected void applyValue(int operationalState)
    {
        // Example: state 37 yields true, so the action stays enabled even during a delivery; any
        // other value, such as 38, yields false.
        operationalStateActive = (operationalState == 37);
        updateEnabled();
    }
    
    private void updateEnabled()
    {
        // Disabled only while a delivery runs in a state other than 37. Every other combination of
        // the two flags gives enabled.
        setEnabled(operationalStateActive || !scfDelivering);
    }

    /** {@inheritDoc} */
    @Override
    public void scfDeliveryStarted()
    {
        scfDelivering = true;
        updateEnabled();
    }

    /** {@inheritDoc} */
    @Override
    public void scfDelivered(RamlParser ramlParser, String scfName)
    {
        // A finished delivery clears the flag whatever scfName was delivered.
        scfDelivering = false;
        updateEnabled();
    }

    /** {@inheritDoc} */
    @Override
    public void nonRAMLFileDelivered(File scf, String fileName)
    {
    }

    /** {@inheritDoc} */
    @Override
    public void scfDeliveryFailed(String scfName)
    {
        // A failed delivery also clears the flag, so a failure cannot leave the action disabled.
        scfDelivering = false;
        updateEnabled();
    }

    /** {@inheritDoc} */
    @Override
    public boolean acceptsSCF(String scfName)
    {
        // The exact-name comparison runs first. If it fails, indexOf is called on scfName, so a
        // null name throws NullPointerException there.
        return expectedScfName.equals(scfName) ||
            scfName.indexOf(SCFConstants.NAME_FRAGMENT) > -1;
    }

    /**
     * {@inheritDoc}
     * 
     * @return Always returns true.
     */
    @Override
    public boolean connectionInterrupted(ConnectionEvent event) throws Exception
    {
        // Returns true without touching either flag.
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public void connectionResumed() throws Exception
    {
        // Clearing the flag on reconnect means a delivery that never reported its end cannot keep
        // the action disabled.
        scfDelivering = false;
        updateEnabled();
    }

    /** {@inheritDoc} */
    @Override
    public void connectionAborted() throws Exception
    {
    }

}
