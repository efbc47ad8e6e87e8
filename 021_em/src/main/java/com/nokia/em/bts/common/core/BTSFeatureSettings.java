/*
 * Subclass of PSettings that adds nothing but a constructor forwarding the file name.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.poseidon.util.PSettings;

public class BTSFeatureSettings extends PSettings {

    public BTSFeatureSettings(final String fileName) {
        super(fileName);
    }
}
