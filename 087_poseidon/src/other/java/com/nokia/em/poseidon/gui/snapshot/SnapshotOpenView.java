/*
 * Progress view used when a snapshot is opened. The constructor reads the current snapshot info
 * from the inherited snapshot service. When that info exists, it stamps the info with an opening
 * version joined from two runtime attributes around a separator. It then installs a
 * SnapshotProgressView on the application frame. Without info, it sets the view status to
 * NO_INFORMATION and finishes at once; otherwise it marks itself active so the open can proceed.
 */
package com.nokia.em.poseidon.gui.snapshot;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.snapshot.desc.SnapshotInfo;
import com.nokia.em.poseidon.services.ui.UserInterface;

import javax.swing.JFrame;

public class SnapshotOpenView extends SnapshotView
{
    // Strings are stored XOR-encoded and decoded when the class is loaded.
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode("")
    };

    public SnapshotOpenView()
    {
        logger.debug(STRINGS[3]);

        SnapshotInfo si = snapshotService.getSnapshotInfo();

        if (si != null) {
            // Both attributes are cast to String, so a non-String value throws ClassCastException;
            // a missing one is concatenated as the text "null".
            si.setOpeningVersion((String) PoseidonRuntime.getInstance().getAttribute(STRINGS[2])
                    + STRINGS[0]
                    + (String) PoseidonRuntime.getInstance().getAttribute(STRINGS[1])
                    + "");
        }

        JFrame frame = PoseidonRuntime.getInstance().getService(UserInterface.class).getFrame();
        // The view is created even when si is null, because the no-information branch below needs
        // it to report its status.
        setView(new SnapshotProgressView(this, frame, si));

        if (si == null) {
            ((SnapshotProgressView) this.getView()).setStatus(SnapshotView.Status.NO_INFORMATION);
            this.finish();
        } else {
            this.setActive( true );
        }
    }

    /**
     * XORs each character with one of five keys chosen by its index modulo 5 and interns the
     * result.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
