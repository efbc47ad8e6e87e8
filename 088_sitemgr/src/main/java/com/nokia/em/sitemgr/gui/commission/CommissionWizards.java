/*
 * Builds a commissioning or decommissioning wizard controller on a new commission session. Each
 * factory method gets the CommissionSessionFactory service from the Poseidon runtime and creates a
 * session for the mode. It then sets the session's step-list title and picks the wizard id and
 * description from this class's resource bundle, using the key table. The JVM runs the static
 * initializer that fills that table before either factory method can read it.
 */
package com.nokia.em.sitemgr.gui.commission;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.Commissionable;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.commission.ScfSender;
import com.nokia.em.sitemgr.services.commission.groups.GroupFactory;

import java.util.List;

public final class CommissionWizards {
    /**
     * Encoded wizard ids and message keys.
     */
    private static final String[] keys;

    static {
        // Each entry is decoded once during class initialization, and its position fixes the key
        // index the factory methods read; all twelve indices are used, each exactly once.
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", ""};
        keys = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            keys[index] = decode(encoded[index]);
        }
    }

    /**
     * No instances; the class only offers static factories.
     */
    private CommissionWizards() {
    }

    /**
     * Reverses the XOR encoding of a string constant.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            // Each character is XORed with one of five masks chosen by its position modulo 5, so
            // positions 0, 5 and 10 share the first mask; XORing again with the same masks
            // restores the input.
            switch (pos % 5) {
                case 0:
                    mask = 115;
                    break;
                case 1:
                    mask = 11;
                    break;
                case 2:
                    mask = 86;
                    break;
                case 3:
                    mask = 40;
                    break;
                default:
                    mask = 16;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        // Interning makes equal decoded keys share one String instance.
        return new String(chars).intern();
    }

    /**
     * Indices 6 to 11 supply this method's ids and texts; createWizardForSession uses 0 to 5.
     */
    public static CommissionController createWizard(CommissionMode mode) {
        CommissionSessionFactory csf = PoseidonRuntime.getRuntime().getService(
                CommissionSessionFactory.class);
        CommissionSession context = csf.createCommissionSession(mode);

        ResourceBundle messages = I18n.getI18n().getBundle(
                CommissionWizards.class);
        
        CommissionController wiz;
        // The equals call is made on the constant, so any other mode, null included, falls to the
        // DecommissioningWizard branch without throwing. The title is set on the session before
        // the controller is built, so the controller receives a session whose title is already
        // set.
        if (CommissionMode.COMMISSIONING.equals(mode)) {
            context.setStepListTitle(messages.getString(keys[9]));
            wiz = new CommissionController(keys[11],
                    messages.getString(keys[6]), context);
        } else {
            context.setStepListTitle(messages.getString(keys[8]));
            wiz = new DecommissioningWizard(keys[7],
                    messages.getString(keys[10]), context);
        }
        return wiz;
    }

    /**
     * Follows createWizard's mode selection, but the session is built from the given sender,
     * commissionable list and group factory list.
     */
    public static CommissionController createWizardForSession(CommissionMode mode, ScfSender s,
            List<Commissionable> cpl, List<GroupFactory> gfl) {
        CommissionSessionFactory csf = PoseidonRuntime.getRuntime().getService(
                CommissionSessionFactory.class);
        CommissionSession context = csf.createCommissionSession(mode, s, cpl, gfl);

        ResourceBundle messages = I18n.getI18n().getBundle(
            CommissionWizards.class);
        CommissionController wiz;
        if (CommissionMode.COMMISSIONING.equals(mode)) {
            context.setStepListTitle(messages.getString(keys[5]));
            wiz = new CommissionController(keys[2],
                messages.getString(keys[0]), context);
        } else {
            context.setStepListTitle(messages.getString(keys[4]));
            wiz = new DecommissioningWizard(keys[3],
                    messages.getString(keys[1]), context);
        }
        return wiz;
    }

}
