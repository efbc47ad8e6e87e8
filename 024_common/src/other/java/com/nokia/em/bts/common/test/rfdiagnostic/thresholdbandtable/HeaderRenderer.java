/*
 * Renders a ThresholdBandTable column header as a centered icon taken from the owning table's
 * localizer, with a border looked up in the UIManager defaults. ThresholdBandTable installs it on
 * column 4. The renderer keeps no per-cell state, so one component is reused for every header
 * paint.
 */
package com.nokia.em.bts.common.test.rfdiagnostic.thresholdbandtable;

import com.jalsalor.widgets.table.HeaderCellRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

class HeaderRenderer
    extends HeaderCellRenderer
{
    /**
     * Read only for its localizer. That field is set by an initializer, so it already exists when
     * the table's constructor calls initRenderers().
     */
    final ThresholdBandTable owner;

    HeaderRenderer(ThresholdBandTable t)
    {
        super();
        owner = t;
    }

    /**
     * Ignores value, selection, focus, row and column, so every call applies the same icon, border
     * and alignment and returns this component.
     */
    @Override
    public Component getTableCellRendererComponent(JTable t, Object value, boolean selected,
                                                   boolean hasFocus, int row, int col)
    {
        setIcon(owner.localizer.getIcon(messages[1]));
        setBorder(UIManager.getBorder(messages[0]));
        setHorizontalAlignment(SwingConstants.CENTER);
        return this;
    }

    /**
     * Two entries: slot 1 is the icon key and slot 0 the border key.
     */
    private static final String[] messages;

    static {
        // The default branch runs first and fills slot 0. Case 0 then fills slot 1 and publishes
        // the array.
        String[] _decoded = new String[2];
        String[] _result = _decoded;
        int _index = 0;
        String _segment = "";
        int _next = -1;
        decode:
        for(;;)
        {
            int _current = _next;
            char[] chars = _segment.toCharArray();
            int _limit = chars.length;
            boolean _nextRound = _limit > 1;
            int i = 0;
            for(;;)
            {
                if(!_nextRound)
                {
                    char[] cs = chars;
                    int j = i;
                    for(;;)
                    {
                        char c = cs[j];
                        cs[j] = (char)(c ^ ((i % 5 == 0) ? 108 : ((i % 5 == 1) ? 74 : ((i % 5 == 2) ? 16 : ((i % 5 == 3) ? 98 : 28)))));
                        ++i;
                        if(_limit == 0)
                        {
                            _nextRound = true;
                            cs = chars;
                            j = _limit;
                            continue;
                        }
                        break;
                    }
                }
                if(_limit <= i)
                {
                    break;
                }
                _nextRound = false;
            }
            String _str = new String(chars).intern();
            i = _limit;
            switch(_current)
            {
            case 0:
            {
                _result[_index] = _str;
                messages = _decoded;
                break decode;
            }
            default:
            {
                _result[_index] = _str;
                _result = _decoded;
                _index = 1;
                _segment = "";
                _next = 0;
                break;
            }
            }
        }
    }
}
