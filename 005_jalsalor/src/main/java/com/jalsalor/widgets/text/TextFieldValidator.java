package com.jalsalor.widgets.text;

import javax.swing.ToolTipManager;
import javax.swing.text.JTextComponent;

public class TextFieldValidator {
    
    // stored strings are XOR-encoded with a five-value key
    private static final String[] STRINGS = { decode(""), decode("") };
    
    private JTextComponent component;
    private InfoTipMouseHandler tip;
    
    public TextFieldValidator(JTextComponent component) {
        super();
        this.component = component;
    }
    
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for ( int index = 0; index < chars.length; ++index ) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 99;
                    break;
                default:
                    key = 21;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Run the registered validators for the decorated
     * text component
     */
    public void validate() {
        DocumentChangeListener[] listeners =
            component.getListeners(DocumentChangeListener.class);
        
        // clear the error state when all listeners accept the document
        try {
            DocumentChangeEvent event =
                new DocumentChangeEvent(this, component.getDocument());
            for ( int index = listeners.length - 1; index >= 0; --index ) {
                listeners[index].documentChanged(event);            
            }
            component.putClientProperty(STRINGS[0],
                                        Boolean.FALSE);
        } catch (ValidationException ex) {
            
            // mark the component as failing validation
            component.putClientProperty(STRINGS[0],
                                        Boolean.TRUE);
            // set a tool-tip explaining the error if it was specified
            if ( ex.getMessage() != null ) {
                if ( tip == null ) {
                    ToolTipManager.sharedInstance().
                        registerComponent(component);
                    tip = new InfoTipMouseHandler(component, ex.getMessage());
                    // add the tooltip support
                    component.addMouseListener(tip);
                    component.addMouseMotionListener(tip);
                } else {
                    tip.setTipText(ex.getMessage());
                }
            }
        }
        
        // the second flag is set only when the contents are valid
        // and the field is mandatory
        
        Validatable check = (Validatable) component;
        
        component.putClientProperty(STRINGS[1],
                                    check.isInputValid() && check.isMandatory());
        
    }
}
