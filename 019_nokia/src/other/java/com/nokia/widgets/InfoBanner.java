package com.nokia.widgets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.nokia.widgets.icons.CloseIcon;
import com.nokia.widgets.infotip.InfoTip;
import com.nokia.widgets.labels.HighlightLabel;
import com.nokia.widgets.layout.SpacingLayout;
import com.nokia.widgets.slidingpanel.SlidingPanel;
import com.nokia.widgets.util.ResourceUtil;

/***
 * Displays a banner to give the user some info. A
 * InfoBanner has a title label and a message component which gives additional
 * information. The InfoBanner shows an icon in front of the title.
 * An infotip can be set via
 * method {@link #setInfotipText(String)} or {@link #setInfotip(InfoTip)}.
 * It is possible to display a small close button in the top right part
 * of the InfoBanner. Use the method {@link #setCloseVisible(boolean, ActionListener)}.
 * Showing and hiding is done with the methods
 * in {@link SlidingPanel}.
 */
public class InfoBanner extends SlidingPanel
{
   /**
    * Type for an information icon.
    */
   public final static int TYPE_INFO     = 0;

   /**
    * Type for a question icon.
    */
   public final static int TYPE_QUESTION = 1;

   /**
    * Type for a warning icon.
    */
   public final static int TYPE_WARNING  = 2;

   protected String     title;
   protected JComponent messageComponent;
   protected Icon       icon;
   protected InfoTip    infotip;

   private boolean      closeVisible;
   private ActionListener   closeListener;

   private static final String[] strings;

   // Decodes the string table
   static
   {
      String[] decoded = new String[6];
      int state = -1, index = 0;
      for(;;)
      {
         char[] chars = "".toCharArray();
         int pos = 0, length = chars.length;
         do
         {
            switch(pos % 5)
            {
               case 0: chars[pos] ^= 21; break;
               case 1: chars[pos] ^= 126; break;
               case 2: chars[pos] ^= 61; break;
               case 3: chars[pos] ^= 113; break;
               default: chars[pos] ^= 56;
            }
            pos++;
         }
         while(pos < length);
         String value = new String(chars).intern();
         switch(state)
         {
            case 0: decoded[index] = value; index = 2; state = 1; continue;
            case 1: decoded[index] = value; index = 3; state = 2; continue;
            case 2: decoded[index] = value; index = 4; state = 3; continue;
            case 3: decoded[index] = value; index = 5; state = 4; continue;
            case 4: decoded[index] = value; break;
            default: decoded[index] = value; index = 1; state = 0; continue;
         }
         break;
      }
      strings = decoded;
   }

   /**
    * Creates an info banner with a message text and a icon. Icon is selected
    * from one of the {@link #TYPE_INFO}, {@link #TYPE_QUESTION} and
    * {@link #TYPE_WARNING}.
    *
    * @param title The title of the info banner.
    * @param messageText The message text displayed below the title.
    * @param type The type of the icon displayed in front of the title.
    */
   public InfoBanner(String title, String messageText, int type)
   {
      init(title, HighlightLabel.createTextLabel(messageText), getTypeIcon(type));
   }

   /**
    * Creates an info banner with a message text and a icon.
    *
    * @param title The title of the info banner.
    * @param messageText The message text displayed below the title.
    * @param icon The icon displayed in front of the title.
    */
   public InfoBanner(String title, String messageText, Icon icon)
   {
      init(title, HighlightLabel.createTextLabel(messageText), icon);
   }

   /**
    * Creates an info banner with a message component and a icon. Icon is selected
    * from one of the {@link #TYPE_INFO}, {@link #TYPE_QUESTION} and
    * {@link #TYPE_WARNING}.
    *
    * @param title The title of the info banner.
    * @param messageComponent The message component displayed below the title.
    * @param type The icon displayed in front of the title
    */
   public InfoBanner(String title, JComponent messageComponent, int type)
   {
      init(title, messageComponent, getTypeIcon(type));
   }

   /**
    * Creates an info banner with a message component and a icon.
    *
    * @param title The title of the info banner.
    * @param messageComponent The message component displayed below the title.
    * @param icon The icon displayed in front of the title.
    */
   public InfoBanner(String title, JComponent messageComponent, Icon icon)
   {
      init(title, messageComponent, icon);
   }

   /**
    * Set the tip message for the info banner. If no infotip has been
    * created yet, it will be created.
    *
    * @param tipMessage The tip message for the info banner infotip.
    */
   public void setInfotipText(String tipMessage)
   {
      if(infotip == null)
      {
         infotip = new InfoTip(this, "");
      }
      infotip.setTipContent(tipMessage);
   }
   
   /**
    * Set the InfoTip for the InfoBanner.
    * @param infotip InfoTip for the InfoBanner
    */
   public void setInfotip(InfoTip infotip)
   {
      if (this.infotip != null)
      {
         // Dispose the previous infotip
         this.infotip.dispose();
      }
      // Set new infotip
      this.infotip = infotip;
   }

   /**
    * Sets whether a close button is shown in the upper right corner of the
    * info banner.
    *
    * @param visible If <code>true</code> a close button is shown.
    * @param closeListener The close listeners {@link java.awt.event.ActionListener}
    *        is registered in the close button.
    */
   public void setCloseVisible(boolean visible, ActionListener closeListener)
   {
      closeVisible = visible;
      this.closeListener = closeListener;
      rebuild();
   }

   /**
    * Returns the title of the info banner.
    *
    * @return The title of the info banner.
    */
   public String getTitle()
   {
      return title;
   }

   /**
    * Sets the title of the info banner.
    *
    * @param title The title of the info banner.
    */
   public void setTitle(String title)
   {
      this.title = title;
      rebuild();
   }

   /**
    * Returns the message text of the info banner.
    *
    * @return The text of the message label, or <code>null</code> if the
    *         message component is not a {@link HighlightLabel}.
    */
   public String getMessageText()
   {
      if(messageComponent instanceof HighlightLabel)
      {
         return ((HighlightLabel)messageComponent).getText();
      }
      return null;
   }

   /**
    * Returns the message component.
    *
    * @return The message component.
    */
   public JComponent getMessageComponent()
   {
      return messageComponent;
   }

   /**
    * Sets the text for the message component.
    *
    * @param messageText The text for the message component.
    */
   public void setMessageText(String messageText)
   {
      this.messageComponent = HighlightLabel.createTextLabel(messageText);
      rebuild();
   }

   /**
    * Sets the message component of the info banner.
    *
    * @param messageComponent The message component.
    */
   public void setMessageComponent(JComponent messageComponent)
   {
      this.messageComponent = messageComponent;
      rebuild();
   }

   /**
    * Returns the icon displayed in front of the message.
    *
    * @return The icon displayed in front of the message.
    */
   public Icon getIcon()
   {
      return icon;
   }

   /**
    * Sets the icon displayed in front of the message.
    *
    * @param icon The icon displayed in front of the message.
    */
   public void setIcon(Icon icon)
   {
      this.icon = icon;
      rebuild();
   }

   /**
    * Shows the info banner by using {@link #slideIn()}.
    */
   public void showBanner()
   {
      slideIn();
   }

   /**
    * Hides the info banner by using {@link #slideOut()}.
    */
   public void hideBanner()
   {
      slideOut();
   }

   /**
    * Returns whether the info banner is currently shown or not.
    *
    * @return <code>true</code> if the info banner is shown.
    */
   public boolean isBannerShown()
   {
      return isSlidIn();
   }

   protected void init(String title, JComponent messageComponent, Icon icon)
   {
      this.title = title;
      this.messageComponent = messageComponent;
      this.icon = icon;

      rebuild();
   }

   protected Icon getTypeIcon(int type)
   {
      Icon typeIcon;
      if(type == TYPE_INFO)
      {
         typeIcon = ResourceUtil.getIcon(strings[0]);
      }
      else if(type == TYPE_WARNING)
      {
         typeIcon = ResourceUtil.getIcon(strings[1]);
      }
      else
      {
         typeIcon = ResourceUtil.getIcon(strings[2]);
      }
      return typeIcon;
   }

   protected void rebuild()
   {
      removeAll();
      setLayout(new BorderLayout());

      JPanel labelPanel = new JPanel(new SpacingLayout(2, 6, 6, 6, 6));
      labelPanel.setBackground(new Color(255, 245, 201));
      labelPanel.add(new HighlightLabel(icon));
      labelPanel.add(HighlightLabel.createTitleLabel(title));
      labelPanel.add(new HighlightLabel());
      labelPanel.add(messageComponent);
      add(labelPanel, strings[5]);

      if(closeVisible)
      {
         JButton closeButton = new JButton(new CloseIcon());
         closeButton.putClientProperty(strings[3], Boolean.TRUE);
         closeButton.setDefaultCapable(false);
         closeButton.setFocusable(false);
         closeButton.setMargin(new Insets(0, 0, 0, 0));
         closeButton.setBorder(
            BorderFactory.createEmptyBorder(1, 0, 0, 1));
         closeButton.setAlignmentY((float) 0);
         closeButton.setFocusPainted(false);
         closeButton.setContentAreaFilled(false);

         // Handle the close button press for the InfoBanner
         closeButton.addActionListener(new CloseAction(this));

         // Add listener to the close button
         if(closeListener != null)
         {
            closeButton.addActionListener(closeListener);
         }

         JPanel buttonPanel = new JPanel();
         buttonPanel.add(closeButton);
         buttonPanel.setBackground(new Color(255, 245, 201));
         add(buttonPanel, strings[4]);
      }

      revalidate();
      repaint();
   }
}
