/*
 * Queues and checks GPS snapshots for a shared SnapshotModel. An export queues a SnapshotRequest
 * whose path is the snapshot open location plus two translated directory names, and validation
 * builds a similar path under the caller's base directory and passes it to the model's snapshot
 * handler. The static exportCount and ScfUpdateState.pending counters are shared across all
 * instances: validation raises exportCount only while pending is nonzero, and export raises
 * pending only once exportCount is nonzero.
 */
package com.nokia.em.bts.common.gps.snapshot;

import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.gps.model.SnapshotModel;
import com.nokia.em.bts.common.gps.model.SnapshotRequest;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.test.DefaultSnapshotSaver;
import com.nokia.em.bts.common.test.ReportWriter;
import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.io.File;

public class SnapshotExporter implements ReportWriter
{
    private SnapshotModel model;
    private Translator messages;
    public static int exportCount;
    /**
     * Built once at class load through decode; export uses entries 0 and 1, validation uses
     * entries 3 and 2, and each entry is a key into the translator.
     */
    private static final String[] messageKeys = {
        decode(""), decode(""), decode(""), decode("")
    };

    // Reverses the XOR encoding of the stored message keys
    private static String decode(String s) {
        // Each character is XORed with a key chosen by its index modulo 5, and the result is
        // interned.
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 113;
                    break;
                default:
                    key = 87;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    public SnapshotExporter(SnapshotModel model)
    {
        DefaultSnapshotSaver.getInstance().addTask(this);
        // The translator is looked up by runtime class, so a subclass reads its own message
        // bundle.
        messages = TranslatorFactory.getInstance().getTranslator(this.getClass());
        this.model = model;
    }

    @Override
    public void exportSnapshot() {
        // exportCount is read once, before the request is queued, and that value decides the
        // pending increment.
        int count = exportCount;
        // The first translated name is appended to the open location with no separator, and only
        // the second is separated.
        String dir = CoreContext.getInstance().getSnapshotOpenLocation().getPath() + messages.getString(messageKeys[0]) + File.separator + messages.getString(messageKeys[1]);

        SnapshotRequest request = new SnapshotRequest(true,model);
        request.setPath(dir);
        model.addRequest(request);
        if(count != 0) {
            ScfUpdateState.pending++;
        }
    }

    @Override
    public boolean validateSnapshot(String s, SnapshotCallback callback, boolean flag) {
        // The counter is read before the handler runs, so the increment is based on the value
        // before validation.
        int count = exportCount;
        String dir = !s.endsWith("") && !s.endsWith("") ? s + File.separator : s;
        dir += messages.getString(messageKeys[3]) + File.separator + messages.getString(messageKeys[2]);
        boolean result = model.getSnapshotHandler().validate(model, dir);

        if(ScfUpdateState.pending != 0) {
            exportCount = count + 1;
        }
        // The handler's result is returned whether or not the counter changed.
        return result;
    }
}
