/*
 * Prints the event list. The action creates a PrintEventsTask, and its execute picks an events
 * source and calls print with a new EventsStore. While a snapshot is being opened, a
 * SnapshotEventsService reads a file under the snapshot location. Otherwise the EventsService
 * registered in PoseidonRuntime is used. The file path is built from two strings that are decoded
 * once, when the task class loads.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.view.event.SnapshotEventsService;
import com.nokia.em.bts.common.view.event.EventsStore;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.event.EventsService;

import java.io.File;
import java.util.function.Supplier;

public class PrintEventsAction extends BTSAction
{

    @Override
    protected ActionTask createTask()
    {
        return new PrintEventsTask();
    }

    private static class PrintEventsTask implements ActionTask
    {
        private Supplier<File> snapshotFileSupplier;
        /**
         * Holds the two decoded path pieces. execute appends index 1, then File.separator, then
         * index 0 to the snapshot location path.
         */
        private static final String[] PATH_PARTS;

        // Decodes the string constants at class load
        static {
            // Each pass of the outer loop decodes one literal. The first pass, with nextState -1,
            // fills slot 0 and loads the next literal. The second pass, with state 0, fills slot 1
            // and publishes the array to PATH_PARTS.
            String[] decoded = new String[2];
            String[] target = decoded;
            int index = 0;
            String encoded = "";
            int nextState = -1;
            outer: while (true) {
                int state = nextState;
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int pos = 0;
                int limit = length;
                char[] buffer = chars;
                int phase;
                // A literal of at most one character starts with the transform. Longer ones start
                // with the end check and then alternate transform and check, so each character is
                // changed exactly once.
                if (length <= 1) {
                    phase = 0;
                } else {
                    phase = 1;
                }
                while (true) {
                    if (phase == 0) {
                        char[] work = buffer;
                        int at = pos;
                        while (true) {
                            char ch = work[at];
                            int key;
                            // The key cycles through five values by position. For example,
                            // position 7 gives 7 % 5 = 2 and XORs with 73.
                            switch (pos % 5) {
                                case 0:
                                    key = 89;
                                    break;
                                case 1:
                                    key = 1;
                                    break;
                                case 2:
                                    key = 73;
                                    break;
                                case 3:
                                    key = 113;
                                    break;
                                default:
                                    key = 93;
                                    break;
                            }
                            work[at] = (char) (ch ^ key);
                            pos++;
                            // Leaves after one character whenever limit is non-zero, which hands
                            // control back to the end check.
                            if ((limit = limit) != 0) {
                                break;
                            }
                            work = buffer;
                            at = limit;
                        }
                        phase = 1;
                        continue;
                    }
                    if ((limit = limit) <= pos) {
                        String value = new String(buffer).intern();
                        int at = limit;
                        switch (state) {
                            case 0:
                                target[index] = value;
                                PATH_PARTS = decoded;
                                break outer;
                            default:
                                target[index] = value;
                                target = decoded;
                                index = 1;
                                encoded = "";
                                nextState = 0;
                                continue outer;
                        }
                    }
                    phase = 0;
                }
            }
        }

        @Override
        public void execute()
        {
            // The lambda reads the snapshot location each time it is called, not when it is built.
            snapshotFileSupplier = () -> new File(CoreContext.getSnapshotManager().getSnapshotOpenLocation().getPath() + PATH_PARTS[1] + File.separator + PATH_PARTS[0]);
            // isSnapshotOpening selects the source: true gives the snapshot file reader, false
            // gives the live service from PoseidonRuntime.
            EventsService eventsService = CoreContext.getSnapshotManager().isSnapshotOpening()
                   ? new SnapshotEventsService(snapshotFileSupplier)
                   : (EventsService) PoseidonRuntime.getInstance().getService(EventsService.class);

           eventsService.print(new EventsStore());
        }
    }

    public PrintEventsAction()
    {
        super(PrintEventsAction.class);
    }

}
