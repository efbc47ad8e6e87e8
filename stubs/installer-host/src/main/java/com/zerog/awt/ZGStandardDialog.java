/* Stand-in for the installer program's standard message dialog (com.zerog.awt); not the real class. */
package com.zerog.awt;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** A modal message dialog with a bold header, a message, an optional image and one button. */
public class ZGStandardDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final JLabel imageLabel = new JLabel();
    private final JButton defaultButton = new JButton("OK");

    public ZGStandardDialog(Frame owner, String title, String header, String message) {
        super(owner, title, true);
        JLabel headerLabel = new JLabel("<html><b>" + header + "</b></html>");
        JLabel messageLabel = new JLabel(message);
        JPanel text = new JPanel(new BorderLayout(0, 8));
        text.add(headerLabel, BorderLayout.NORTH);
        text.add(messageLabel, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(defaultButton);
        defaultButton.addActionListener(e -> setVisible(false));
        JPanel content = new JPanel(new BorderLayout(12, 12));
        content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        content.add(imageLabel, BorderLayout.WEST);
        content.add(text, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        pack();
        setLocationRelativeTo(owner);
    }

    public void setDefaultButtonLabel(String label) {
        defaultButton.setText(label);
        pack();
    }

    public void setImage(Image image) {
        imageLabel.setIcon(new ImageIcon(image));
        pack();
    }
}
