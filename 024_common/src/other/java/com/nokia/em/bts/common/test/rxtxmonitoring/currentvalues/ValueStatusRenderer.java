/*
 * Cell renderer that shows an icon and text for each value and records, per row, the parts of a
 * split String value in two maps handed to TableTooltipSupport. Each render first clears the row's
 * entries. A value that splits into two parts with a non-empty second part gets the info icon and
 * has both parts stored; other split values keep the empty icon and store only the first part.
 * Non-String values render with the empty icon and no text. The maps are keyed by row only, so the
 * last column rendered for a row decides its entries.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.currentvalues;

import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtils;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.SfpDataEntry.EntryIconType;
import com.nokia.em.poseidon.gui.common.edittable.IconText;
import com.nokia.em.poseidon.gui.common.edittable.renderers.IconTextCellRenderer;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JTable;

@SuppressWarnings("serial")
class ValueStatusRenderer extends IconTextCellRenderer {

    private Map<Integer, String> secondLines = new HashMap<Integer, String>();
    private Map<Integer, String> firstLines = new HashMap<Integer, String>();

    ValueStatusRenderer(JTable table) {
        super( null, label, 2 );
        // Tooltip support is installed once per table with this renderer's two maps, which later
        // renders fill.
        new TableTooltipSupport().install(table, secondLines, firstLines, text, alignment);
    }


    @Override
    public Component getTableCellRendererComponent( final JTable table, final Object value,
                                                    final boolean isSelected, final boolean hasFocus, final int row, final int column ) {
        final Icon icon = RxTxMonitoringUtils.getIcon( EntryIconType.EMPTY );
        final IconText iconText = new IconText( icon );

        // remove previous data
        secondLines.remove( row );
        firstLines.remove( row );

        // The instanceof test already rejects null values.
        if ( value != null && value instanceof String &&
                value.toString().contains( "" ) ) {
            final String[] splitted = ( (String) value ).split( "" );

            if ( splitted.length == 2 && splitted[1].length() != 0 ) {
                // store text to show
                secondLines.put( row, splitted[1] );

                // for text line
                firstLines.put( row, splitted[0] );

                // mark as info
                iconText.setIcon( RxTxMonitoringUtils.getIcon( EntryIconType.INFO ) );
                iconText.setText( splitted[0] );

                if ( CurrentValuesFlags.counter != 0 ) {
                    final String only1stPart
                            = splitted[0].substring( 0, splitted[0].length() );
                    iconText.setText( only1stPart );
                    firstLines.put( row, only1stPart );
                }
            }
            else {
                // This path keeps the empty icon but still records the first part for the row.
                final String only1stPart = splitted[0].substring( 0, splitted[0].length() );
                iconText.setText( only1stPart );
                firstLines.put( row, only1stPart );
            }
        }

        // The superclass renders the built IconText in place of the raw value.
        return super.getTableCellRendererComponent( table,
                iconText, isSelected, hasFocus, row, column );
    }

    /**
     * Passed to the superclass constructor; built in the static initializer.
     */
    private static final String label;
    static {
        // XOR-decodes the renderer label
        final int[] key = { 73, 126, 60, 18, 15 };
        final char[] chars = "".toCharArray();
        for ( int i = 0; i < chars.length; i++ ) {
            chars[i] = (char) ( chars[i] ^ key[i % 5] );
        }
        label = new String( chars ).intern();
    }
}
