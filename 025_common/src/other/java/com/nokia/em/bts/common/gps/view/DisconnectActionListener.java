/*
 * Handles a disconnect action: when the panel is neither connecting nor disconnecting, it sets the
 * feature flag named by ACTION_NAME, asks the panel to disconnect, and sets pendingReconnect.
 */
package com.nokia.em.bts.common.gps.view;

import com.nokia.em.bts.common.factory.FeatureFlags;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisconnectActionListener
implements ActionListener {
    /**
     * The panel whose connection state is read and changed.
     */
    private final GpsViewPanel DISCONNECTEND;
    private static final String ACTION_NAME;

    DisconnectActionListener(GpsViewPanel panel) {
        this.DISCONNECTEND = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        if (!this.DISCONNECTEND.isConnecting() && !this.DISCONNECTEND.isDisconnecting()) {
            FeatureFlags.set(ACTION_NAME, null, false);
            this.DISCONNECTEND.requestConnection(false);
            // pendingReconnect is set only after requestConnection(false) returns, and only when
            // the guard above let the request through.
            this.DISCONNECTEND.pendingReconnect = true;
        }
    }

    static {
        // Decodes the obfuscated string constant.
        char[] chars = "".toCharArray();
        int position = 0;
        do {
            int key;
            // The key cycles with period five over the character position; for example, position 8
            // gives 8 % 5 = 3 and key 100.
            switch (position % 5) {
                case 0: {
                    key = 14;
                    break;
                }
                case 1: {
                    key = 4;
                    break;
                }
                case 2: {
                    key = 14;
                    break;
                }
                case 3: {
                    key = 100;
                    break;
                }
                default: {
                    key = 126;
                    break;
                }
            }
            chars[position] = (char)(chars[position] ^ key);
            ++position;
        } while (position < chars.length);
        ACTION_NAME = new String(chars).intern();
    }
}
