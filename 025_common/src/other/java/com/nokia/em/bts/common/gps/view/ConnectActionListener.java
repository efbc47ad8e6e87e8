/*
 * Handles a connect action for the panel: it acts only when no connect or disconnect is in
 * progress, sets the feature flag named by ACTION_NAME, then asks the panel to connect.
 */
package com.nokia.em.bts.common.gps.view;

import com.nokia.em.bts.common.factory.FeatureFlags;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectActionListener
implements ActionListener {
    private final GpsViewPanel panel;
    private static final String ACTION_NAME;

    ConnectActionListener(GpsViewPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // Clicks while either operation is in progress are dropped rather than queued.
        if (!this.panel.isConnecting() && !this.panel.isDisconnecting()) {
            // The flag is set before the connection is requested.
            FeatureFlags.set(ACTION_NAME, null, false);
            this.panel.requestConnection(true);
        }
    }

    static {
        // Decodes the obfuscated string constant.
        char[] chars = "".toCharArray();
        int position = 0;
        do {
            int key;
            // Each character is XORed with a key that cycles every five positions; for position 7,
            // 7 % 5 = 2 selects 97.
            switch (position % 5) {
                case 0: {
                    key = 100;
                    break;
                }
                case 1: {
                    key = 54;
                    break;
                }
                case 2: {
                    key = 97;
                    break;
                }
                case 3: {
                    key = 76;
                    break;
                }
                default: {
                    key = 14;
                    break;
                }
            }
            chars[position] = (char)(chars[position] ^ key);
            ++position;
        } while (position < chars.length);
        // Interning yields the shared String instance for the result.
        ACTION_NAME = new String(chars).intern();
    }
}
