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
import com.nokia.widgets.layout.MarginLayout;
import com.nokia.widgets.slidingpanel.SlidingPanel;
import com.nokia.widgets.util.LocalizedText;

/**
 * NotificationPanel provides a sliding panel for displaying notifications.
 *
 * Use method *expand* to open the sliding panel and *collapse* to close it.
**/
public class NotificationPanel extends SlidingPanel
{
    public static final int TYPE_INFO = 0;
    public static final int TYPE_WARNING = 1;
    public static final int TYPE_ERROR = 2;
    protected String title;
    protected JComponent messageComponent;
    protected Icon icon;
    protected InfoTip infotip;
    private boolean closeVisible;
    private ActionListener closeListener;
    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        String[] values = { "", "", "", "", "", "" };
        for (int i = 0; i < values.length; i++) {
            char[] chars = values[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                    case 0:
                        key = 54;
                        break;
                    case 1:
                        key = 127;
                        break;
                    case 2:
                        key = 59;
                        break;
                    case 3:
                        key = 124;
                        break;
                    default:
                        key = 72;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            values[i] = new String(chars).intern();
        }
        strings = values;
    }

    /**
     * Creates a new notification with the specified title, message and type.
     * A ready made icon is given based on the specified type.
     * The message text is wrapped with the *HighlightLabel.createFLabel*
     * method.
     * @param title the title of the notification
     * @param message the message text for the notification
     * @param type the type of message (TYPE_INFO, TYPE_WARNING, TYPE_ERROR)
     *
     */
    public NotificationPanel(String title, String message, int type)
    {
        setContent(title, HighlightLabel.createFLabel(message), iconForType(type));
    }

    /**
     * Creates a new notification with the specified title, message and icon.
     * The message text is wrapped with the *HighlightLabel.createFLabel*
     * method.
     * @param title the title of the notification
     * @param message the message text for the notification
     * @param icon the icon to use with the notification
     *
     */
    public NotificationPanel(String title, String message, Icon icon)
    {
        setContent(title, HighlightLabel.createFLabel(message), icon);
    }

    /**
     * Creates a new notification with the specified title, message component and
     * type. A ready made icon is given based on the specified type.
     * @param title the title of the notification
     * @param messageComponent the message component for the notification
     * @param type the type of message (TYPE_INFO, TYPE_WARNING, TYPE_ERROR)
     *
     */
    public NotificationPanel(String title, JComponent messageComponent, int type)
    {
        setContent(title, messageComponent, iconForType(type));
    }

    /**
     * Creates a new notification with the specified title, message component and
     * icon.
     * @param title the title of the notification
     * @param messageComponent the message component for the notification
     * @param icon the icon to use with the notification
     *
     */
    public NotificationPanel(String title, JComponent messageComponent, Icon icon)
    {
        setContent(title, messageComponent, icon);
    }

    /**
     * Specifies the content of an InfoTip to use with the
     * notification. The InfoTip is created on first use and is associated
     * with the whole NotificationPanel. The provided content is passed to the
     * <code>InfoTip.setTipContent(String)</code> method.
     *
     * @param infotipText the content of the InfoTip
     *
     * @see InfoTip
     */
    public void setInfotipText(String infotipText)
    {
        if (infotip == null) {
            infotip = new InfoTip(this, "");
        }
        infotip.setTipContent(infotipText);
    }

    /**
     * Specifies the InfoTip to use with the
     * NotificationPanel. A previously set InfoTip is disposed.
     *
     * @param infotip the InfoTip to use
     *
     * @see InfoTip
     */
    public void setInfotip(InfoTip infotip)
    {
        if (this.infotip != null) {
            this.infotip.dispose();
        }
        this.infotip = infotip;
    }

    /**
     * Sets a flag that indicates if a Close button is displayed with the
     * notification.
     *
     * @param visible the visibility of the close button.
     * @param listener an additional listener for the close button, may be null
     *
     */
    public void setCloseVisible(boolean visible, ActionListener listener)
    {
        this.closeVisible = visible;
        this.closeListener = listener;
        rebuildLayout();
    }

    /**
     * Returns the title of the NotificationPanel.
     * @return the title of the NotificationPanel
     */
    public String getTitle()
    {
        return title;
    }

    /**
     * Sets the title of the NotificationPanel.
     * @param title the title of the NotificationPanel
     */
    public void setTitle(String title)
    {
        this.title = title;
        rebuildLayout();
    }

    /**
     * Returns the current message text of the NotificationPanel
     * wrapped within a HighlightLabel. If the NotificationPanel
     * does not contain a message text, null will be returned.
     * @return the message text of the NotificationPanel
     */
    public String getMessageText()
    {
        if (messageComponent instanceof HighlightLabel) {
            HighlightLabel label = (HighlightLabel) messageComponent;
            return label.getText();
        }
        return null;
    }

    /**
     * Returns the current message component of the NotificationPanel.
     * @return the message component of the NotificationPanel
     */
    public JComponent getMessageComponent()
    {
    	return this.messageComponent;
    }
    public void setMessageText(String messageText)
    {
        messageComponent = HighlightLabel.createFLabel(messageText);
        rebuildLayout();
    }

    /**
     * Sets the message component of the NotificationPanel.
     * @param messageComponent the message component of the NotificationPanel
     */
    public void setMessageComponent(JComponent messageComponent)
    {
        this.messageComponent = messageComponent;
        rebuildLayout();
    }

    /**
     * Returns the icon associated with the NotificationPanel.
     * @return the icon associated with the NotificationPanel
     */
    public Icon getIcon()
    {
        return icon;
    }

    /**
     * Sets the icon associated with the NotificationPanel.
     * @param icon the icon of the NotificationPanel
     */
    public void setIcon(Icon icon)
    {
        this.icon = icon;
        rebuildLayout();
    }

    /**
     * Expands the sliding panel.
     */
    public void expand()
    {
        openPanel();
    }

    /**
     * Collapses the sliding panel.
     */
    public void collapse()
    {
        closePanel();
    }

    /**
     * Checks if the notification is expanded.
     * @return true if the notification is expanded
     */
    public boolean isExpanded()
    {
        return isPanelOpen();
    }

    protected void setContent(String title, JComponent component, Icon icon)
    {
        this.title = title;
        this.messageComponent = component;
        this.icon = icon;
        rebuildLayout();
    }

    protected Icon iconForType(int type)
    {
        if (type == TYPE_INFO) {
            return (LocalizedText.getIcon(strings[3]));
        } else {
            return (type == TYPE_ERROR ? LocalizedText.getIcon(strings[4])
                                                        :
                    LocalizedText.getIcon(strings[5]));
        }
    }

    protected void rebuildLayout()
    {
        this.removeAll();
        setLayout(new BorderLayout());

        JPanel panel = new JPanel(new MarginLayout(2, 6, 6, 6, 6));
        panel.setBackground(new Color(255, 245, 201));
        panel.add(new HighlightLabel(icon));
        panel.add(HighlightLabel.createGLabel(title));
        panel.add(new HighlightLabel());
        panel.add(messageComponent);
        this.add(panel, strings[2]);

        if (closeVisible) {
            JButton closeButton = new JButton(new CloseIcon());
            closeButton.putClientProperty(strings[1], Boolean.TRUE);
            closeButton.setDefaultCapable(false);
            closeButton.setFocusable(false);
            closeButton.setMargin(new Insets(0, 0, 0, 0));
            closeButton.setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 1));
            closeButton.setAlignmentY(JButton.TOP_ALIGNMENT);
            closeButton.setFocusPainted(false);
            closeButton.setContentAreaFilled(false);
            closeButton.addActionListener(new CloseActionListener(this));
            if (closeListener != null) {
                closeButton.addActionListener(closeListener);
            }

            JPanel autoCloseButtonPanel = new JPanel();
            autoCloseButtonPanel.add(closeButton);
            autoCloseButtonPanel.setBackground(new Color(255, 245, 201));
            this.add(autoCloseButtonPanel, strings[0]);
        }

        this.revalidate();
        this.repaint();
    }
}
