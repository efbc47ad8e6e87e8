/*
 * Save button action: it puts a file filter on the owner's filter holder, shows the owner's file
 * chooser and, once a file is chosen, exports the owner's table model to that path. The export
 * runs through a TableExporter started with runAsync, with the application frame as parent. The
 * filter is built from translated fileLabels entries 0 and 2, and entry 1 goes to the exporter.
 */
package com.nokia.em.bts.common.synchronisation;

import com.nokia.em.bts.common.save.TableExporter;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.file.ExtensionFileFilter;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

/**
 * Action class for the Save button.
 */
class SaveAction
        extends AbstractAction {
    final SynchronisationView owner;
    /*
     * Action class for the Save button constructor.
     */
    SaveAction(SynchronisationView newOwner) {
        super();
        owner = newOwner;
    }
    /**
     * Called upon triggering the action event.
     * @param event  not used
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // The filter is set before showDialog so that the chooser opens with it in place.
        owner.getFilterHolder().setFilter(
                new ExtensionFileFilter(owner.translate(fileLabels[0]),
                        owner.translate(fileLabels[2])));
        owner.fileChooser.showDialog(true);
        File file = owner.fileChooser.getSelectedFile();
        // A null selection means no file was chosen, and nothing is exported.
        if (file != null) {
            new TableExporter(owner.getOwner(),
                    ((UserInterface) PoseidonRuntime.getInstance()
                            .getService(UserInterface.class)).getFrame(),
                    owner.table.getModel(), owner.translate(fileLabels[1]),
                    file.getAbsolutePath()).runAsync();
        }
    }
    /**
     * Each entry is restored by decode when the class loads.
     */
    private static final String[] fileLabels = {
            decode(""),
            decode(""),
            decode("")};
    /*
     * Restores a string stored masked with a repeating five-value XOR key.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // The key repeats every five characters, so index 7 gives 7 % 5 = 2 and uses mask 51.
            switch (index % 5) {
            case 0:
                mask = 112;
                break;
            case 1:
                mask = 92;
                break;
            case 2:
                mask = 51;
                break;
            case 3:
                mask = 113;
                break;
            default:
                mask = 51;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // intern makes equal restored labels share one String instance.
        return new String(chars).intern();
    }
}
