/*
 * Keeps a table edit committed when focus leaves and shows a balloon tip about the edited row's
 * signal and attenuation. focusGained hides any visible balloon and records the editing row from
 * the JTable that focus came from. focusLost stops any active edit and then commits using that
 * stored row. The commit reads the signal and taps count from the profiler model, may write a
 * calculated attenuation into column 4, and may build a new balloon over column 3. The balloon
 * field holds the tip on screen, and savedBalloon holds a hidden one that restoreBalloon can show
 * again.
 */
package com.nokia.em.bts.common.rf.view.simulation.listenerimpl;

import com.nokia.em.bts.common.rf.data.RfDataCalculator;
import com.nokia.em.bts.common.rf.utils.ParseUtils;
import com.nokia.em.bts.common.rf.view.simulation.table.ProfilerTableModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.balloon.BalloonTip;
import com.nokia.widgets.table.RamlElement;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.Optional;

import javax.swing.JTable;

/**
 * Focus Listener implementation for the tap profiler table.
 * 
 */
public class FocusEditListener implements FocusListener {

    private RamlElement table;

    /**
     * Set by focusGained and read by commitValue and isRowInvalid; it keeps its last value (0 at
     * first) when focus comes from something other than a JTable.
     */
    private int editingRow;

    private BalloonTip balloon;

    /**
     * Filled by hideBalloon, or by commitValue when the table's parent is not showing;
     * restoreBalloon shows it again and clears it.
     */
    private BalloonTip savedBalloon;

    private final Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());

    /**
     * Translation keys: index 0 gives the balloon title and index 1 the message pattern.
     */
    private static final String[] TEXTS = { decode(""), decode("") };

    // XOR-decodes an embedded string
    private static String decode(final String source) {
        char[] chars = source.toCharArray();
        int pos = 0;
        do {
            int key;
            // The XOR key repeats every five characters and is chosen by the position modulo 5;
            // the result is interned.
            switch (pos % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        } while (pos < chars.length);
        return new String(chars).intern();
    }

    public FocusEditListener(final RamlElement table) {
        this.table = table;
    }

    @Override
    public void focusGained(final FocusEvent event) {
        hideBalloon();
        Component oppositeComponent = event.getOppositeComponent();

        // If focus gained from a jTable save row on which editing is happening
        if (Optional.ofNullable(oppositeComponent).isPresent() && oppositeComponent instanceof JTable) {
            // getEditingRow returns -1 when the table is not editing, and that -1 is what gets
            // stored.
            editingRow = ((JTable) oppositeComponent).getEditingRow();
        }
    }

    @Override
    public void focusLost(final FocusEvent event) {

        // Stopping the editor first pushes the typed text into the model, so commitValue reads the
        // new signal rather than the old one.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }

        commitValue();

    }

    private void commitValue() {
        ProfilerTableModel model = (ProfilerTableModel) table.getModel();
        RfDataCalculator calculator = (RfDataCalculator) PoseidonRuntime.getInstance().getService(RfDataCalculator.class);
        String signal = model.getSignal(editingRow);
        Integer tapsCount = model.getTapsCount(editingRow);
        // Nothing is written or shown when the signal or the taps count is missing.
        if (Optional.ofNullable(signal).isPresent() && Optional.ofNullable(tapsCount).isPresent()) {
            int profilerSignal = ParseUtils.parseInt(signal);
            // When checkCell reports column 3 of the row as invalid, the calculated attenuation
            // goes into column 4; the method returns here only while SimulationEventListener.guard
            // is 0.
            if (isRowInvalid()) {
                model.setValueAt(calculator.calculateAttenuation(profilerSignal, tapsCount), editingRow, 4);
                if (SimulationEventListener.guard == 0) {
                    return;
                }
            }
            // A non-empty message pattern clears column 4 and shows a balloon built from the
            // signal and the row's net attenuation.
            String balloonPlainText = messages.getString(TEXTS[1]);
            if (!balloonPlainText.isEmpty()) {
                model.setValueAt(null, editingRow, 4);
                showBalloon(profilerSignal, model.getTapNetAttenuation(editingRow), calculator, balloonPlainText);
            }
            // If the table's parent is not on screen, the current balloon is kept in savedBalloon
            // and hidden.
            if (!table.getParent().isShowing()) {
                savedBalloon = balloon;
                balloon.setVisible(false);
            }

        }
    }

    public void hideBalloon() {
        // Only a visible balloon is moved to savedBalloon; afterwards balloon is null, so
        // refreshBalloon does nothing until a new one is made.
        if (Optional.ofNullable(balloon).isPresent() && balloon.isVisible()) {
            balloon.hideTip();
            savedBalloon = balloon;
            balloon = null;
        }
    }

    private void showBalloon(final int profilerSignal, final Double tapNetAttenuation, final RfDataCalculator calculator,
            final String balloonPlainText) {
        // The pattern receives {0} the signal, {1} the net attenuation, and {2} and {3} the first
        // two margins from calculateMargins.
        int[] attenuationMargin = calculator.calculateMargins(tapNetAttenuation, profilerSignal);
        String title = messages.getString(TEXTS[0]);

        String text = MessageFormat.format(balloonPlainText, profilerSignal, tapNetAttenuation, attenuationMargin[0], attenuationMargin[1]);
        // Anchored at the editing row, column 3, inside the table's parent.
        balloon = new BalloonTip(table, editingRow, 3, table.getParent(), text, title, 2);
        refreshBalloon();
    }

    public void refreshBalloon() {
        if (Optional.ofNullable(balloon).isPresent()) {
            balloon.showTip();
        }
    }

    public void restoreBalloon() {
        // A saved balloon is shown again only when checkCell does not report the row's column 3 as
        // invalid, and it then becomes the current balloon.
        if (Optional.ofNullable(savedBalloon).isPresent() && !isRowInvalid()) {
            savedBalloon.showTip();
            balloon = savedBalloon;
            savedBalloon = null;
        }
    }

    private boolean isRowInvalid() {
        return ((ProfilerTableModel) table.getModel()).checkCell(editingRow, 3);
    }

}
