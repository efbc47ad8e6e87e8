package com.nokia.widgets.about;

import com.nokia.widgets.util.WidgetResources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A dialog that shows a text (a readme, a licence) given by the subclass, with a close button.
 */
public abstract class TextViewerDialog extends JDialog {

    public TextViewerDialog(JDialog parent, String title) {
        super(parent, title, true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /** The component that shows the text. */
    protected abstract Component initContents();

    /** Lays the dialog out around the text; the subclass constructors call it. */
    protected void buildUI() {
        JPanel content = new JPanel(new BorderLayout(6, 6));
        content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        JScrollPane scroll = new JScrollPane(initContents());
        scroll.setPreferredSize(new Dimension(560, 400));
        content.add(scroll, BorderLayout.CENTER);
        JButton close = new JButton(WidgetResources.getString("CloseAction_Text"));
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        buttons.add(close);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        pack();
        setLocationRelativeTo(getOwner());
    }
}
