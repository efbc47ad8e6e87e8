/*
 * Edits Boolean cells with a radio button. A checkbox satisfies the DefaultCellEditor constructor,
 * then the editor component and delegate are replaced so that values pass in and out of the radio
 * button.
 */
package com.nokia.em.poseidon.gui.common.edittable.editors;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

public class PDefaultTableCellEditor extends DefaultCellEditor
{  
    public PDefaultTableCellEditor(JRadioButton radio)
    {
        super(new JCheckBox());
        editorComponent = radio;
        delegate = new EditorDelegate()
        {
            public void setValue(Object value)
            {
                boolean selected = false;
                if (value instanceof Boolean)
                {
                    selected = ((Boolean) value).booleanValue();
                }
                else if (value instanceof String)
                {
                    // Only the exact, case-sensitive string "true" selects the button; other
                    // strings and other types leave it unselected.
                    selected = value.equals("true");	
                }
                
                radio.setSelected(selected);
            }
            public Object getCellEditorValue()
            {
                return Boolean.valueOf(radio.isSelected());
            }
        };
        // Clicking the radio button sends its action to the delegate, which ends editing through
        // the inherited DefaultCellEditor handling.
        radio.addActionListener(delegate);
    }
}
