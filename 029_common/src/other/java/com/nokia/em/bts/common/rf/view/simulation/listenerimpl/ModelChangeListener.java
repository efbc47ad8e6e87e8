/*
 * Reacts to edits and refreshes of the profiler table by updating the simulation view's summary,
 * selection and status text. onModelRefresh and tableChanged both pass the view's current state
 * and a translated message to updateStatus. onCellChanged updates the summary for edits in columns
 * 1 and 2 and resets the selection when column 0 is emptied. It also reads
 * SimulationEventListener.guard and can flip the shared ScfUpdateState.toggled flag.
 */
package com.nokia.em.bts.common.rf.view.simulation.listenerimpl;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.view.simulation.SimulationView;
import com.nokia.em.bts.common.rf.view.table.TableInputListener;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.util.Optional;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Model change event listener for each row of profiler table.
 * 
 */
public class ModelChangeListener implements TableInputListener, TableModelListener {

    private SimulationView simulation;
    
    private final Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());

    /**
     * Translation keys: index 0 for table changes and index 1 for model refreshes.
     */
    private static final String[] TEXTS = { decode(""), decode("") };

    // XOR-decodes an embedded string
    private static String decode(final String source) {
        char[] chars = source.toCharArray();
        int pos = 0;
        do {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        } while (pos < chars.length);
        return new String(chars).intern();
    }

    public ModelChangeListener(final SimulationView simulation) {
        this.simulation = simulation;
    }

    @Override
    public void onModelRefresh() {
    	// guard is read before refresh runs, so the flip below depends on its value on entry; a
    	// non-zero value inverts ScfUpdateState.toggled once per call.
    	int counter = SimulationEventListener.guard;
        simulation.refresh();
        simulation.updateStatus(simulation.getState(), messages.getString(TEXTS[1]));
        if(counter!=0){ScfUpdateState.toggled = !ScfUpdateState.toggled;}
    }

    @Override
    public void onCellChanged(final Object value, final int row, final int col) {
        if (col == 1 || col == 2) {
            simulation.updateSummary(row);
            // With guard at 0, an edit in column 1 or 2 ends the method right after the summary
            // update.
            if(SimulationEventListener.guard==0) {
            	return;
            }
        }
        // if matrix is empty after edit user action
        if (col == 0 && Optional.ofNullable(value).filter(e -> e.toString().isEmpty()).isPresent()) {
            simulation.resetSelection();
        }
    }

    @Override
    public void tableChanged(final TableModelEvent e) {
        simulation.updateStatus(simulation.getState(), messages.getString(TEXTS[0]));
    }

}
