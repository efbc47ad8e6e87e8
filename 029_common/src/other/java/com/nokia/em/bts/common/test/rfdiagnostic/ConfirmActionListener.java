/*
 * Handles a button action for a DiagnosticController. It fetches a translated operation id and
 * asks CoreAssetRegistry whether that operation may run for the controller. If it may, it either
 * shows a translated message when the registry reports a secured state, or tells the controller's
 * sender to send the delta.
 */
package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.dialog.DialogUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmActionListener implements ActionListener
{
    private final DiagnosticController controller;
    private static final String[] TEXTS;

    // Decodes the XOR-encoded text table
    static {
        String[] encoded = { "", "" };
        String[] texts = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            texts[index] = decode(encoded[index]);
        }
        TEXTS = texts;
    }

    /**
     * Each character is XORed with one of five keys chosen by its position modulo 5, so the sixth
     * character reuses the first key. The result is interned, so equal texts share one instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 63;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    ConfirmActionListener(DiagnosticController controller) {
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String operationId = controller.translator.getText(TEXTS[0]);
        
        // When the operation is refused nothing happens; sendDelta runs only when the operation is
        // allowed and the registry is not secured.
        if (CoreAssetRegistry.executeOperationFor(controller, operationId)) {
            if (CoreAssetRegistry.isSecured()) {
                DialogUtil.showMessage(controller,
                        controller.translator.getText(TEXTS[1]));
                return;
            }
            
            controller.context.sendDelta();
        }
    }
}
