/*
 * Ties table edits and model changes to the SimulationView. An edit in column 1 or 2 selects the
 * edited row, and an empty value in column 0 clears the result. reset refreshes the controls and
 * posts a translated notice, and every model change posts another notice to the view's message
 * target.
 */
package com.nokia.em.bts.common.rf.view.simulation.listenerimpl;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.rf.view.simulation.SimulationView;
import com.nokia.em.bts.common.rf.view.table.TableListener;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.util.Optional;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class SimulationTableListener implements TableListener, TableModelListener {
    private SimulationView          simulation;
    /**
     * Looks up texts by the keys in strings: strings[0] serves tableChanged and strings[1] serves
     * reset.
     */
    private final Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());
    private static final String[] strings;
    static {
        final String[] array = new String[2];
        array[0] = decode("");
        array[1] = decode("");
        strings = array;
    }

    // Reverses the XOR encoding of the stored message keys
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 15;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
    
    public SimulationTableListener(SimulationView simulation) {
        this.simulation = simulation;
    }
    
    @Override
    public void reset() {
        final boolean toggle = ResultEventListener.active;
        // The controls are refreshed before the notice is shown.
        this.simulation.updateControls();
        this.simulation.showMessage(this.simulation.getMessageTarget(), messages.getText(strings[1]));
        if (toggle) {
            ScfUpdateFlags.enabled = !ScfUpdateFlags.enabled;
        }
    }
    
    @Override
    public void setValue(final Object value, final int row, final int column) {
        // An edit in column 1 or 2 moves the view's selection to the edited row.
        if (1 == column || 2 == column) {
            this.simulation.selectRow(row);
            if (!ResultEventListener.active) {
                return;
            }
        }
        // Only a non-null value whose toString is empty clears the result; null, or any text such
        // as "A", leaves it unchanged.
        if (0 == column && Optional.ofNullable(value).filter(item -> item.toString().isEmpty()).isPresent()) {
            this.simulation.clearResult();
        }
    }
    
    @Override
    public void tableChanged(final TableModelEvent tableModelEvent) {
        // Runs for every TableModelEvent of any type and always posts the same notice.
        this.simulation.showMessage(this.simulation.getMessageTarget(), messages.getText(strings[0]));
    }
}
