/*
 * Modal child of the generator dialog that shows generated XML in a read-only text pane. Each call
 * to generatorXML replaces the whole text.
 */
package com.nokia.em.bts.common.action.impl.developer.relatedConditionGenerator;

import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JTextPane;

public class GenatorXMLDialog extends JDialog
{
    private JTextPane textPane;
    
    public GenatorXMLDialog(final RelatedConditionGeneratorDialog myView)
    {
        super(myView, "Related condition generator");
        buildUI();
        pack();
        setModal(true);
        setLocationRelativeTo(myView);
    }

    private void buildUI()
    {
        textPane = new JTextPane();
        textPane.setEditable(false);
        // A fixed preferred size makes pack fit the dialog around a 500 by 250 pane.
        textPane.setPreferredSize(new Dimension(500, 250));
        add(textPane);
    }
 
    public void generatorXML(final String XML)
    {
        textPane.setText(XML);
    }
}
