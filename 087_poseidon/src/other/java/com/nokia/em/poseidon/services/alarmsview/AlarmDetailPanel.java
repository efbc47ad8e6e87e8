/*
 * Swing panel that shows one alarm's status, start and end times, and name with description in a
 * scrollable grid of captions and values, above a button bar with a toggle action button and a
 * show-source button. The constructor creates every label and button, then buildLayout puts the
 * grid in a scroll pane and adds the bar from createButtonPanel. setAlarm fills the labels, tells
 * the controller, enables the action button and sizes the scroll pane to the grid's width.
 * clearDisplay empties the same labels and disables both buttons. The show-source visibility is
 * kept in a field so that each setAlarm call can apply it again.
 */
package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.frameworks.alarm.Alarm;
import com.nokia.em.poseidon.frameworks.alarm.AlarmFormat;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;
import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.nokia.widgets.WidgetBorders;
import com.nokia.widgets.WidgetConstants;
import com.nokia.widgets.buttons.ToggleButton;
import com.nokia.widgets.labels.TextLabel;
import com.nokia.widgets.labels.ValueLabel;
import com.nokia.widgets.layout.ButtonBarLayout;
import com.nokia.widgets.layout.FormConstraints;
import com.nokia.widgets.text.CalendarText;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/**
 * Presents alarm details in a multi line format.
 *
 */ 

public class AlarmDetailPanel extends JPanel
{
    /**
     * Localized lookup for this class, fetched once in the constructor; every caption, status text
     * and tooltip is read from it using keys from the strings table.
     */
    private LocalizedNode resources;
    protected ValueLabel timeLabel;
    protected ValueLabel statusLabel;
    protected TextLabel statusCaption;
    protected ValueLabel startTimeLabel;
    protected TextLabel sourceCaption;
    protected ValueLabel endTimeLabel;
    protected ToggleButton actionButton;
    protected JButton showSourceButton;
    private JPanel gridPanel;
    private JScrollPane scrollPane;
    protected TextLabel headerLabel;
    protected ValueLabel detailLabel;
    
    /**
     * Receives alarmSelected for each non-null alarm given to setAlarm, so it must be non-null
     * whenever setAlarm gets an alarm; detach sets it to null and setController replaces it.
     */
    AbstractLogicalNode controller;
    Alarm alarm;
    /**
     * Last visibility given to setShowSourceVisible; setAlarm applies it to the button again at
     * the end of every call, on both the null and non-null paths.
     */
    private boolean showSourceVisible;
        
    public AlarmDetailPanel(AbstractLogicalNode controller)
    {
        this.controller = controller;
        resources = I18nManager.getInstance().getResources(getClass());
        
        statusLabel = new ValueLabel();
        statusCaption = new TextLabel();
        startTimeLabel = new ValueLabel();
        sourceCaption = new TextLabel();
        endTimeLabel = new ValueLabel();
        timeLabel = new ValueLabel();
        headerLabel = new TextLabel();
        detailLabel = new ValueLabel();
        actionButton = new ToggleButton();
        showSourceButton = new JButton();
        
        // The labels and buttons must exist before buildLayout runs, because createDetailsPanel
        // and createButtonPanel add and configure these fields rather than creating their own.
        buildLayout();
    }
    
    /**
     * Sets the alarm for this object to fetch data from
     * @param alarm The updated alarm
     */
    
    public void setAlarm(Alarm alarm) 
    {
        this.alarm = alarm;
        if (alarm != null)
        {
            // The controller is notified before any label changes, for active and ended alarms
            // alike.
            controller.alarmSelected(alarm);
            
            // timeLabel sits under the details sub-header and holds the name and description
            // joined by one space, not a time.
            timeLabel.setText(alarm.getName() 
                    + " " + alarm.getDescription());
            
            // An error alarm first gets the strings[9] text, which is replaced by the active
            // (strings[10]) or inactive (strings[8]) text only when AlarmsView.layoutFlag is set;
            // a non-error alarm always gets the active or inactive text.
            if (alarm.isError())
            {
                statusLabel.setText(resources.getString(strings[9]));
                if (AlarmsView.layoutFlag == true)
                {
                    statusLabel.setText(
                            alarm.isActive() ?
                                    resources.getString(strings[10]) :
                                        resources.getString(strings[8]));
                }
            }
            else
            {
                statusLabel.setText(
                    alarm.isActive() ?
                        resources.getString(strings[10]) :
                            resources.getString(strings[8]));                
            }
            
            // Each time reads as the AlarmFormat text, one space, then the CalendarText text of
            // the same Calendar.
            startTimeLabel.setText(formatTime(alarm.getStartTime()));
            // An active alarm has no end time, so the label is blanked; an ended alarm shows its
            // end time unless layoutFlag is set, in which case the label is blanked as well.
            if (!alarm.isActive())
            {
                endTimeLabel.setText(formatTime(alarm.getEndTime()));
                if (AlarmsView.layoutFlag == true)
                {
                    endTimeLabel.setText("");
                }
                
            }
            else
            {
                endTimeLabel.setText("");
            }
            
            actionButton.setEnabled(true);
            repaint();
            
            // With layoutFlag set, clearDisplay runs straight after the labels are filled, so they
            // end up empty and both buttons disabled.
            if (AlarmsView.layoutFlag == true)
            {
                clearDisplay();
            }
        }
        else
        {
            clearDisplay();
        }
        showSourceButton.setVisible(showSourceVisible);
        
        // The grid is invalidated before its preferred width is read so the new label texts count;
        // a visible vertical bar adds its width, so a 300-pixel grid with a 15-pixel bar gives a
        // 315-pixel scroll pane.
        gridPanel.revalidate();
        int prefW = gridPanel.getPreferredSize().width;
        JScrollBar bar = scrollPane.getVerticalScrollBar();
        if (bar.isVisible())
        {
            prefW += bar.getWidth();
        }
        
        // width follows the details grid, height is kept small
        scrollPane.setPreferredSize(
                new Dimension(prefW, 25));
        repaint();
    }
    
    /**
     * Clears the display
     *
     */ 
    
    public void clearDisplay()
    {
        statusLabel.setText("");
        timeLabel.setText("");
        startTimeLabel.setText("");
        endTimeLabel.setText("");
        // Going through setShowSourceEnabled also switches the button's tooltip to the disabled
        // text.
        setShowSourceEnabled(false);
        actionButton.setEnabled(false);
        repaint();
    }
    
    public void detach() 
    {
        controller = null;
    }
    
    /**
     * Sets whether the "Show Source" button is visible.
     * @param visible true to make it visible; false if not.
     */
    public void setShowSourceVisible(boolean visible)
    {
        // Stored as well as applied because setAlarm resets the button's visibility from this
        // field on every call.
        showSourceVisible = visible;
        showSourceButton.setVisible(visible);
    }
    
    /**
     * Sets whether the "Show Source" button is enabled.
     * @param enable true to make it enabled; false if not.
     */
    public void setShowSourceEnabled(boolean enable)
    {
        showSourceButton.setEnabled(enable);
        // The tooltip key follows the state: strings[11] when enabled, strings[12] when disabled,
        // both looked up in resources.
        String toolTip = enable ? strings[11] : strings[12];
        showSourceButton.setToolTipText(resources.getString(toolTip));
    }    
    
    protected void buildLayout() 
    {
        setLayout(new BorderLayout());
                
        /* 
         * Create the grid panel and its components...
         */ 
        
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        // addSpacer must run after the details panel is filled so the spacer lands below the last
        // row and takes the spare height, which keeps the rows at the top.
        gridPanel = createDetailsPanel();
        addSpacer(gridPanel);
        scrollPane = new JScrollPane(gridPanel);
        scrollPane.setViewportBorder(
                BorderFactory.createEmptyBorder());
        // Starting size of 150 by 25; setAlarm later replaces the width with the grid's width but
        // keeps the 25-pixel height.
        scrollPane.setPreferredSize(
                new Dimension(150, 25));
        
        scrollPane.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        // The scroll pane and the button bar take their places in the inner BorderLayout from the
        // constraint strings strings[7] and strings[6].
        panel.add(scrollPane, strings[7]);
        
        /* 
         * Create the button panel and its components...
         */ 
        
        panel.add(createButtonPanel(), strings[6]);
        
        add(panel);
    }
    
    protected void setController(AbstractLogicalNode controller)
    {
        this.controller = controller;
    }
    
    protected JPanel createButtonPanel()
    {
        JPanel panel = new JPanel(
                new ButtonBarLayout());

        actionButton.addActionListener(new AlarmDetailPanel$ActionButtonListener(this));
   
        // The client property is set before updateUI so that the look and feel sees it when it
        // rebuilds the button's UI.
        actionButton.putClientProperty(strings[16], Boolean.FALSE);
        actionButton.updateUI();
        actionButton.setToolTipText(
                resources.getString(strings[17]));

        // disabled until an alarm is selected
        actionButton.setEnabled(false);

        panel.add(actionButton);

        showSourceButton.setName(strings[13]);
        showSourceButton.setText(resources.getString(strings[18]));
        showSourceButton.addActionListener(new AlarmDetailPanel$ShowSourceListener(this));
        // Both calls also set the tooltip and the showSourceVisible field, so the button starts
        // hidden and disabled until setShowSourceVisible and setShowSourceEnabled say otherwise.
        setShowSourceEnabled(false);
        setShowSourceVisible(false);
        
        panel.add(showSourceButton, 
                strings[15]);
        panel.putClientProperty(strings[14], WidgetConstants.PANEL_ALIGNMENT);
        panel.setBorder(WidgetBorders.createPanelBorder());
        
        return panel;
    }
    
    protected JPanel createDetailsPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        // One FormConstraints is reused for every cell; nextRow and nextColumn move it, and
        // weightx, fill and insets carry over between cells, so each cell sets them again.
        FormConstraints c = new FormConstraints();
        panel.putClientProperty(strings[3], false);
        
        /////////////////////////////////////////////////////////////////////////////////
        //   Header
        /////////////////////////////////////////////////////////////////////////////////
        TextLabel header = TextLabel.createHeaderLabel();
        header.setText(resources.getString(strings[2]));
        c.gridwidth = 1;   
        c.gridheight = 1;     
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        // Only the header gets top and bottom insets, 20 and 12 pixels, which set it apart from
        // the caption rows below.
        c.insets = new Insets(20, 22, 12, 0);
        panel.add(header, c);                
        
        /////////////////////////////////////////////////////////////////////////////////
        //line 1
        /////////////////////////////////////////////////////////////////////////////////
        
// status caption
        TextLabel l = new TextLabel();
        l.setLabelType(WidgetConstants.LABEL_TYPE_CAPTION);
        l.setText(resources.getString(strings[0]));
        c.nextRow();
        c.weightx = 0.0;
        c.insets = new Insets(0, 22, 0, 0); 
        panel.add(l, c);
                        
// status
        statusLabel.setAutoTooltipEnabled(true);
        c.nextColumn();
        // Value cells get weight 1.0 and horizontal fill so that extra width goes to the values,
        // while captions at weight 0 keep their natural size.
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 5, 0, 12);
        panel.add(statusLabel, c);
        
        
        /////////////////////////////////////////////////////////////////////////////////
        //line 2
        /////////////////////////////////////////////////////////////////////////////////

// start time caption
        statusCaption.setLabelType(WidgetConstants.LABEL_TYPE_CAPTION);
        statusCaption.setText(resources.getString(strings[1]));
        c.nextRow();
        c.weightx = 0.0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(0, 22, 0, 0); 
        panel.add(statusCaption, c);

// start time
        startTimeLabel.setAutoTooltipEnabled(true);
        c.nextColumn();
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 5, 0, 12);
        panel.add(startTimeLabel, c);
  
  
        /////////////////////////////////////////////////////////////////////////////////
        //line 3
        /////////////////////////////////////////////////////////////////////////////////
        
// end time caption
        sourceCaption.setLabelType(WidgetConstants.LABEL_TYPE_CAPTION);
        sourceCaption.setText(resources.getString(strings[4]));
        c.nextRow();
        c.weightx = 0.0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(0, 22, 0, 0); 
        panel.add(sourceCaption, c);
        
// end time
        endTimeLabel.setAutoTooltipEnabled(true);
        c.nextColumn();
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 5, 0, 12);
        panel.add(endTimeLabel, c);

  
        /////////////////////////////////////////////////////////////////////////////////
        //details
        /////////////////////////////////////////////////////////////////////////////////
  
// details caption
        TextLabel l2 = TextLabel.createSubHeaderLabel();
        c.insets = new Insets(12, 22, 0, 0); 
        // From here on, gridwidth 2 makes the sub-header, timeLabel and detailLabel each span both
        // columns; fill stays HORIZONTAL from the end-time row.
        c.gridwidth = 2;     
        l2.setText(resources.getString(strings[5]));
        c.nextRow();
        panel.add(l2, c);
        
// details        
        timeLabel.setAutoTooltipEnabled(true);
        c.nextRow();
        c.weightx = 1.0;
        c.insets = new Insets(0, 22, 0, 12);
        panel.add(timeLabel, c);     
        
        /////////////////////////////////////////////////////////////////////////////////
        //details data
        /////////////////////////////////////////////////////////////////////////////////
        detailLabel.setAutoTooltipEnabled(true);
        c.nextRow();
        c.weightx = 1.0;
        c.insets = new Insets(0, 9, 0, 12);
        panel.add(detailLabel, c);

if (AlarmsView.layoutFlag == true)
{
    NamedThread.debugEnabled = !NamedThread.debugEnabled;
}
        
        return panel;
    }
    
    protected void addSpacer(JPanel panel)
    {
        GridBagConstraints gbc = new GridBagConstraints();
        JPanel spacer = new JPanel();
        spacer.setOpaque(false);
        gbc.gridx = 0;
        // RELATIVE gridy puts the spacer below the last component already added, and weighty 1
        // lets it take all the spare height.
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 0, 0, 0);
        panel.add(spacer, gbc);
    }
    
    protected boolean isShowSourceVisible()
    {
        // Reads the button's own state rather than the showSourceVisible field.
        return showSourceButton.isVisible();
    }
    
    protected boolean isShowSourceEnabled()
    {
        return showSourceButton.isEnabled();
    }
    
    /**
     * String.valueOf turns the AlarmFormat result into text and prints a null as "null"; the
     * result is that text, a space, then the CalendarText form.
     */
    private String formatTime(Calendar cal)
    {
        return new StringBuilder(
                String.valueOf(AlarmFormat.format(cal))).append(" ").append(
                        CalendarText.format(cal)).toString();
    }
    
    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String encoded)
    {
        // Each character is XORed with one of five keys chosen by its position modulo 5, so
        // positions 0, 5 and 10 share a key; the result is interned.
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;
        // the first character is decoded before the length is checked
        do
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        while (index < length);
        return new String(chars).intern();
    }
    
    /**
     * Keys read by index across the panel for resource lookups, layout constraints, client
     * properties and the button name; each entry is decoded once, when the class is initialized.
     */
    private static final String[] strings = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };
}
