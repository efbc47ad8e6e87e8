/*
 * Gives a Swing action its display name and mnemonic from an i18n key. The constructor reads
 * "<key>_Text" and "<key>_DisplayedMnemonic" from the resource bundle of the concrete subclass. A
 * null or empty key leaves both values unset.
 */
package com.nokia.em.bts.common.rf.view.action;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.Optional;

import javax.swing.AbstractAction;

/**
 * Action which can be easily localizable by i18n keys.
 */
public abstract class AbstractLocalizableAction extends AbstractAction {

    public AbstractLocalizableAction(String actionKey) {
        localize(actionKey);
    }

    private void localize(String actionKey) {
        boolean keyArgumentIsNotNullOrEmpty = Optional.ofNullable(actionKey).map(key -> !key.isEmpty()).orElse(false);
        if (keyArgumentIsNotNullOrEmpty) {
            // getClass() is the runtime subclass, so the bundle searched belongs to the subclass
            // rather than to this base class; e.g. key "Run" in a subclass reads "Run_Text" from
            // that subclass's bundle.
            ResourceBundle localization = I18n.getI18n().getBundle(getClass());
            String name = localization.getString(actionKey + "_Text");
            int mnemonic = localization.getMnemonic(actionKey + "_DisplayedMnemonic");
            putValue(NAME, name);
            putValue(MNEMONIC_KEY, mnemonic);
        }
    }
}
