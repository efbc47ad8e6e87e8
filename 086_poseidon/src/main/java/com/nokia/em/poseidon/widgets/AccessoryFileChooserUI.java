package com.nokia.em.poseidon.widgets;

import com.jalsalor.laf.NetFileChooserUI;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.ComponentUI;

/**
 * UI to paint an accessory panel in a poseidon file chooser
 */
public class AccessoryFileChooserUI extends NetFileChooserUI
{
    /*
     * Constraints for the panels in the UI
     */
    private static final String[] layoutConstraints;
    static
    {
        String[] constraints = new String[2];
        constraints[0] = decode("");
        constraints[1] = decode("");
        layoutConstraints = constraints;
    }
    
    /**
     * Create a new instance
     * @param fileChooser the file chooser on which to place the accessory panel
     */
    public AccessoryFileChooserUI(JFileChooser fileChooser)
    {
        super(fileChooser);
    }        

    /**
     * Called by swing to create instances of the class
     * @param component the component which is to have a new UI instance created for it
     * @return a new UI instance
     */
    public static ComponentUI createUI(JComponent component)
    {
        return new AccessoryFileChooserUI((JFileChooser)component);
    }
    
    /*
     * (non-Javadoc)
     * @see com.nokia.em.poseidon.widgets.nlaf.NetFileChooserUI#createList(javax.swing.JFileChooser)
     */
    @Override
    protected JPanel createList(JFileChooser fc)
    {
        return wrapWithLabel(super.createList(fc));
    }
    
    /*
     * (non-Javadoc)
     * @see com.nokia.em.poseidon.widgets.nlaf.NetFileChooserUI#createDetailsView(javax.swing.JFileChooser)
     */
    @Override
    protected JPanel createDetailsView(JFileChooser fc)
    {
        return wrapWithLabel(super.createDetailsView(fc));
    }

    /*
     * Wraps the given panel together with an empty spacer label
     */
    private JPanel wrapWithLabel(JPanel comp)
    {
        JPanel p = new JPanel(new BorderLayout());
        JLabel spacer = new JLabel(" ");
        spacer.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 0));
        p.add(spacer, layoutConstraints[0]);
        p.add(comp, layoutConstraints[1]);
        return p;
    }

    /*
     * Decodes an encoded string constant by XOR-ing each character with a repeating key
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 21;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
