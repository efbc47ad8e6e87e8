/*
 * Builds a white header strip with a heading label, an icon label and a small close button, laid
 * out in one GridBagLayout row. paintComponent draws a light gradient over the top 24 pixels and
 * fills a curved shape below it, sized from the title width, with a color looked up in UIManager.
 * Closing is left to callers, who get the button from getCloseButton and attach their own
 * listeners.
 */
package com.nokia.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.geom.GeneralPath;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.UIManager;

import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.icons.CloseIcon;
import com.nokia.widgets.labels.HighlightLabel;
import com.nokia.widgets.layout.GridBagBuilder;
import com.nokia.widgets.util.ResourceUtil;

public class HeaderPanel extends BaseWidget
{
   private JLabel titleLabel;
   private JLabel messageLabel;
   private JButton closeButton;

   private static final String[] strings;

   // Decodes the string table
   static
   {
      String[] decoded = new String[3];
      int state = -1, index = 0;
      for(;;)
      {
         char[] chars = "".toCharArray();
         int pos = 0, length = chars.length;
         do
         {
            switch(pos % 5)
            {
               case 0: chars[pos] ^= 59; break;
               case 1: chars[pos] ^= 99; break;
               case 2: chars[pos] ^= 8; break;
               case 3: chars[pos] ^= 98; break;
               default: chars[pos] ^= 5;
            }
            pos++;
         }
         while(pos < length);
         String value = new String(chars).intern();
         switch(state)
         {
            case 0: decoded[index] = value; index = 2; state = 1; continue;
            case 1: decoded[index] = value; break;
            default: decoded[index] = value; index = 1; state = 0; continue;
         }
         break;
      }
      strings = decoded;
   }

   public HeaderPanel(String title)
   {
      setLayout(new GridBagLayout());
      setBackground(Color.WHITE);
      setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 6));

      titleLabel = HighlightLabel.createHeadingLabel(title);
      titleLabel.setBorder(
         BorderFactory.createEmptyBorder(22, 0, 4, 12));

      messageLabel = new JLabel(ResourceUtil.getIcon(strings[2]));
      messageLabel.setBorder(
         BorderFactory.createEmptyBorder(6, 64, 2, 12));

      CloseIcon closeIcon = new CloseIcon();
      closeIcon.setStyle(2);
      // The close button does not take focus when clicked and has a fixed 22 by 22 preferred size.
      // No listener is attached here.
      closeButton = new JButton(closeIcon);
      closeButton.setFocusable(false);
      closeButton.putClientProperty(strings[1], true);
      closeButton.setPreferredSize(new Dimension(22, 22));

      // Set grid bag constraints
      GridBagBuilder b = new GridBagBuilder();
      b.weightx = 1;
      b.weighty = 0;
      b.setAnchor(GridBagConstraints.EAST);
      b.reset();
      b.weighty = 1;
      b.setAnchor(GridBagConstraints.WEST);

      // Add components to heading panel
      add(titleLabel, b);
      // Each next call moves to the following cell, so the title, icon label and close button sit
      // left to right. The close button gets weightx 0 so it takes no share of extra width.
      b.next();
      b.setAnchor(GridBagConstraints.EAST);
      add(messageLabel, b);
      b.next();
      b.anchor = GridBagConstraints.NORTH;
      b.weightx = 0;
      add(closeButton, b);
   }

   public JButton getCloseButton()
   {
      return closeButton;
   }

   protected void paintComponent(Graphics g)
   {
      // The superclass paints first so the white background lies under the gradient. Antialiasing
      // is switched on only for the shape and restored afterwards, so later painting on the same
      // Graphics is unchanged.
      super.paintComponent(g);
      GradientUtil.paintInvertedGradient(
         this, g, new Color[]{
            new Color(230,230,230),
            new Color(255,255,255)},
         0, 0,
         this.getWidth(), 24);
      Object aa = GraphicsUtil.enableAntialiasing(g);

      // The shape width is the larger of the title width and half the panel width minus 10. At 400
      // wide with a 150 wide title it is max(150, 190) = 190.
      GeneralPath slider = GraphicsUtil.createSliderPath(
         g, this,
         Math.max(titleLabel.getWidth(), (this.getWidth()/2)-10),
         this.getHeight()-24);

      g.setColor(UIManager.getColor(strings[0]));
      ((Graphics2D)g).fill(slider);

      GraphicsUtil.restoreAntialiasing(g, aa);
   }
}
