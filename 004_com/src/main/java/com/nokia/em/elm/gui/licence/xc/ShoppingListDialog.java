/*
 * Modal dialog that shows the text passed in within a scrollable area using a Courier font, with a
 * single Close button that disposes the dialog. The constructor stores the text before buildUI
 * reads it. It then gives default bounds of 400 by 400 at 200,200, and restoreSettings runs after
 * those bounds are set.
 */
package com.nokia.em.elm.gui.licence.xc;

import com.nokia.em.poseidon.frameworks.hmvc.Controller;
import com.nokia.em.poseidon.frameworks.hmvc.View;
import com.nokia.em.poseidon.gui.views.PDialog;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ShoppingListDialog extends PDialog {
  private JButton myCloseButton;
  private String text;

  public ShoppingListDialog(Controller theController, JFrame theParent, String text) {
    super(theController, theParent, null);
    // This must be set before buildUI runs, because buildUI copies it into the text area.
    this.text = text;
    setModal(true);
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    setTitle("License Shopping List");
    buildUI();
    setBounds(200, 200, 400, 400);
    restoreSettings();
  }

  private void buildUI() {
    myUpperPanel.setLayout(new BorderLayout());

    JTextArea textArea = new JTextArea(text);
    // The font changes to Courier but keeps the default font's point size.
    textArea.setFont(new Font("Courier", Font.PLAIN, textArea.getFont().getSize()));
    textArea.setMargin(new Insets(2, 2, 2, 2));
    JScrollPane scrollPane = new JScrollPane(textArea);
    scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
    myUpperPanel.add(scrollPane, BorderLayout.CENTER);

    myCloseButton = new JButton("Close");
    myCloseButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        ShoppingListDialog.this.dispose();
      }
    });
    List<JButton> buttons = new ArrayList<JButton>();
    buttons.add(myCloseButton);
    addButtons(buttons, 0, false);
  }

  /**
   * Help requests do nothing in this dialog.
   */
  protected void helpRequest() {
  }

  /**
   * Views added through this method are ignored.
   */
  public void add(View view, Object constraint) {
  }
}
