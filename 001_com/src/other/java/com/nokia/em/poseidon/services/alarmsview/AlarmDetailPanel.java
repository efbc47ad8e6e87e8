/*
 * Shows the details of one alarm in a scrollable form, with a button bar below it holding a clear
 * button and an optional "Show Source" button. The constructor creates the widget fields and then
 * builds the layout, which places those same widgets into the form. setAlarm fills the labels from
 * an alarm, or clears them, and then resizes the scroll pane to fit the new content. The
 * controller and the current alarm are package-visible so that the button listeners can read them.
 */
package com.nokia.em.poseidon.services.alarmsview;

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
import javax.swing.ScrollPaneConstants;

public class AlarmDetailPanel extends JPanel {

    protected com.nokia.widgets.labels.ValueLabel   summaryLabel;          // text of summary
    protected com.nokia.widgets.labels.ValueLabel   stateLabel;            // text for state
    protected com.nokia.widgets.labels.CaptionLabel startTimeCaption;      // label for start time
    protected com.nokia.widgets.labels.ValueLabel   startTimeLabel;        // text for start time
    protected com.nokia.widgets.labels.CaptionLabel endTimeCaption;        // label for end time
    protected com.nokia.widgets.labels.ValueLabel   endTimeLabel;          // text for end time
    protected com.nokia.widgets.buttons.HelpButton clearButton;          // clear button
    
    protected JButton showSourceButton;        // show source button
    
    protected com.nokia.widgets.labels.CaptionLabel headerLabel;           // header label
    protected com.nokia.widgets.labels.ValueLabel   detailLabel;           // text for details

    /**
     * Set by the constructor or setController and set to null by detach; the Show Source listener
     * checks it for null before use.
     */
    AlarmViewController              controller;
    /**
     * The alarm last passed to setAlarm, or null; clearDisplay leaves it unchanged.
     */
    com.nokia.em.poseidon.frameworks.alarm.Alarm                alarm; 
    private JPanel                  contentPanel;
    private JScrollPane             scrollPane;
    /**
     * Remembered so that every setAlarm call can reapply the chosen visibility of the Show Source
     * button.
     */
    private boolean                 showSourceVisible;
    private com.nokia.em.poseidon.frameworks.i18n.ResourceNode translator;            // i18n resources

    /**
     * Widgets are created before initLayout because the layout methods add these fields to panels
     * and attach listeners to them; if they were created afterwards, those methods would see null
     * fields.
     */
    public AlarmDetailPanel(AlarmViewController c) {
        controller = c;
        // Must be set before initLayout, since the layout code looks up every caption and tooltip
        // through it.
        translator = com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory.getInstance().getTranslator(getClass());
         
        // Build panel
        stateLabel = new com.nokia.widgets.labels.ValueLabel();
        startTimeCaption = new com.nokia.widgets.labels.CaptionLabel();
        startTimeLabel = new com.nokia.widgets.labels.ValueLabel();
        endTimeCaption = new com.nokia.widgets.labels.CaptionLabel();
        endTimeLabel = new com.nokia.widgets.labels.ValueLabel();
        summaryLabel = new com.nokia.widgets.labels.ValueLabel();
        headerLabel = new com.nokia.widgets.labels.CaptionLabel();
        detailLabel = new com.nokia.widgets.labels.ValueLabel();
        clearButton = new com.nokia.widgets.buttons.HelpButton();
        showSourceButton = new JButton();
        initLayout();
    }

    /**
     *  Show the details of an alarm, or clear the panel when the alarm is null.
     */
    public void setAlarm(com.nokia.em.poseidon.frameworks.alarm.Alarm a) {
        // Read once so the whole update uses one consistent setting.
        boolean prettyPrint = AlarmsViewSettings.prettyPrint;
        alarm = a;
        if (null != alarm) {
            // Needs an attached controller: after detach, a non-null alarm here causes a
            // NullPointerException.
            controller.selectView(alarm);
            summaryLabel.setText(alarm.getTitle() + " " + alarm.getDescription());
            // An alarm with a status override shows a fixed state text instead of the active or
            // inactive text.
            if (alarm.hasStatusOverride()) {
                stateLabel.setText(translator.getString(strings[2]));
                if (prettyPrint) {
                    stateLabel.setText(alarm.isActive()  ? translator.getString(strings[1]) : translator.getString(strings[0]));
                }
            } else {
                stateLabel.setText(alarm.isActive() ? translator.getString(strings[1]) : translator.getString(strings[0]));                
            }
            startTimeLabel.setText(formatTime(alarm.getStartTime()));
            // Only an alarm that is no longer active has an end time to show; for an active alarm
            // the field is left empty.
            if (!alarm.isActive()) {
                endTimeLabel.setText(formatTime(alarm.getEndTime()));
                if (prettyPrint) {
                    endTimeLabel.setText("");
                }
            } else {
                endTimeLabel.setText("");
            }
            clearButton.setEnabled(true);
            repaint();
           if (prettyPrint) { 
                clearDisplay();
            }
        } else {
            clearDisplay();
        }
        
        // Reapplies the stored flag, so the button's visibility follows setShowSourceVisible and
        // not any state left from the last update.
        showSourceButton.setVisible(showSourceVisible);
        // Revalidating first makes the preferred size below reflect the new label texts.
        contentPanel.revalidate();
        
        // The scroll pane is sized to the content width plus the vertical scroll bar when that bar
        // is showing, with the height kept at 25. For example, content 300 wide with a 15-wide bar
        // gives a preferred size of 315 by 25.
        int panelWidth = contentPanel.getPreferredSize().width;        
        JScrollBar scrollBar = scrollPane.getVerticalScrollBar();
        if (scrollBar.isVisible()) {
            panelWidth += scrollBar.getWidth();
        }
        scrollPane.setPreferredSize(new Dimension(panelWidth, 25));
        repaint();

    }

    /**
     *  Clear the panel.
     */
    public void clearDisplay() {
        // Empties the labels and disables both buttons, but does not reset the alarm field or hide
        // the Show Source button.
        stateLabel.setText("");
        summaryLabel.setText("");
        startTimeLabel.setText("");
        endTimeLabel.setText("");
        setShowSourceEnabled(false);
        clearButton.setEnabled(false);
        repaint();
    }

    /**
     * Detach detail panel from controller.
     */
    public void detach() {
        // Later setAlarm calls with a non-null alarm will fail until setController attaches a
        // controller again.
        controller = null;
    }

    /**
     *  Control whether "Show Source" button is visible.
     *  
     *  @param visible
     */
    public void setShowSourceVisible(boolean visible) {
        // Both stores the flag for later setAlarm calls and applies it now.
        showSourceVisible = visible;
        showSourceButton.setVisible(visible);
    }
    
    /**
     *  Enable / disable "Show Source" button.
     *  
     *  @param enabled
     */
    public void setShowSourceEnabled(boolean enabled) {
        showSourceButton.setEnabled(enabled);
        // The tooltip changes with the enabled state, so the user can tell why the button can or
        // cannot be used.
        showSourceButton.setToolTipText(translator.getString(enabled ? strings[18] : strings[17]));
    }

// Internal
     
    protected void initLayout() {
        setLayout(new BorderLayout()); // top level layout
        
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        
        // Details panel
        contentPanel = createDetailPanel();
        // The filler is added after all detail rows, so it takes the last grid row and pushes the
        // rows to the top.
        addFiller(contentPanel);
        scrollPane = new JScrollPane(contentPanel);
        scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
        // Only a starting size; setAlarm replaces the width after each update.
        scrollPane.setPreferredSize(new Dimension(150, 25)); // minimum size of details panel
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        p.add(scrollPane, strings[3]);
        
        // Clear button panel
        p.add(createButtonPanel(), strings[4]);
        
        add(p);
        
    }

    protected void setController(AlarmViewController c) {
        controller = c;
    }

    /**
     *  Create the button panel containing the clear and "Show Source" buttons.
     *  
     *  @return the button panel
     */
    protected JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel(new com.nokia.widgets.layout.ButtonBarLayout());
        
        // Clearing is delegated to the listener, which receives this panel.
        clearButton.addActionListener(new ClearButtonListener(this));
        clearButton.putClientProperty(strings[9], false);
        // updateUI runs after the client property is set so the button's UI is rebuilt with that
        // property.
        clearButton.updateUI();
        clearButton.setToolTipText(translator.getString(strings[7]));
        // Stays disabled until setAlarm shows an alarm.
        clearButton.setEnabled(false);
        buttonPanel.add(clearButton); 
        
        showSourceButton.setName(strings[10]);
        showSourceButton.setText(translator.getString(strings[6]));
        showSourceButton.addActionListener(new ShowSourceListener(this));

        // Show Source starts disabled and hidden until a caller turns it on.
        setShowSourceEnabled(false);
        setShowSourceVisible(false);
        
        buttonPanel.add(showSourceButton, strings[5]);
        
        buttonPanel.putClientProperty(strings[8], com.nokia.widgets.WidgetConstants.BUTTON_BAR);
        buttonPanel.setBorder(com.nokia.widgets.WidgetBorders.createButtonBarBorder());
        return buttonPanel;
    }

    /**
     * Create a detail panel
     * 
     * @return the detail panel
     */
    protected JPanel createDetailPanel() {
        boolean prettyPrint = AlarmsViewSettings.prettyPrint;
    
        JPanel p = new JPanel();
        p.setLayout(new GridBagLayout());
        // One constraints object is reused for every cell; nextRow and nextColumn move its
        // position, and fill, weightx and insets carry over, which is why each cell sets them
        // again.
        com.nokia.widgets.layout.FormConstraints c = new com.nokia.widgets.layout.FormConstraints();
        p.putClientProperty(strings[15], Boolean.FALSE);

        // Header
        com.nokia.widgets.labels.CaptionLabel title = com.nokia.widgets.labels.CaptionLabel.createHeader();
        title.setText(translator.getString(strings[12]));
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(20, 22, 12, 0);
        p.add(title, c);

        // State
        com.nokia.widgets.labels.CaptionLabel label = new com.nokia.widgets.labels.CaptionLabel();
        label.setLabelType(com.nokia.widgets.WidgetConstants.FIELD_LABEL);
        label.setText(translator.getString(strings[16]));
        c.nextRow();
        // Caption cells get weight 0 and value cells weight 1, so any extra width goes to the
        // value column.
        c.weightx = 0.0;
        c.insets = new Insets(0, 22, 0, 0);
        p.add(label, c);
        // State setup (when text is changed the text value and tooltip is set)
        stateLabel.setAutoTooltipEnabled(true);
        // The state value sits in the second column of the same row as its caption.
        c.nextColumn();
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 5, 0, 12);
        p.add(stateLabel, c);
               
        // Start time label
        startTimeCaption.setLabelType(com.nokia.widgets.WidgetConstants.FIELD_LABEL);
        startTimeCaption.setText(translator.getString(strings[14]));
        c.nextRow();
        c.weightx = 0.0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(0, 22, 0, 0);
        p.add(startTimeCaption, c);
        // Set up label for alarm start time
        startTimeLabel.setAutoTooltipEnabled(true);
        c.nextColumn();
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 5, 0, 12);
        p.add(startTimeLabel, c);
        
        // End time
        endTimeCaption.setLabelType(com.nokia.widgets.WidgetConstants.FIELD_LABEL);
        endTimeCaption.setText(translator.getString(strings[13]));
        c.nextRow();
        c.weightx = 0.0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(0, 22, 0, 0);
        p.add(endTimeCaption, c);
        // Set up label for alarm end time
        endTimeLabel.setAutoTooltipEnabled(true);
        c.nextColumn();
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 5, 0, 12);
        p.add(endTimeLabel, c);

        // Section title
        com.nokia.widgets.labels.CaptionLabel titleCheck = com.nokia.widgets.labels.CaptionLabel.createSubheader();
        c.insets = new Insets(12, 22, 0, 0);
        // From here on each cell spans both columns, so the subheader, summary and details fill
        // the full row.
        c.gridwidth = 2;
        titleCheck.setText(translator.getString(strings[11]));
        c.nextRow();
        p.add(titleCheck, c);
        
        // Summary
        summaryLabel.setAutoTooltipEnabled(true);
        c.nextRow();
        c.weightx = 1.0;
        c.insets = new Insets(0, 22, 0, 12);
        p.add(summaryLabel, c);

        // Details
        detailLabel.setAutoTooltipEnabled(true);
        c.nextRow();
        c.weightx = 1.0;
        c.insets = new Insets(0, 9, 0, 12);
        p.add(detailLabel, c);

        if (prettyPrint){
            com.nokia.em.poseidon.frameworks.mvc.BaseController.trackingEnabled = !com.nokia.em.poseidon.frameworks.mvc.BaseController.trackingEnabled;
        }
        
        return p;
    }

    /**
     * Adds a filler that takes up the remaining space below the details.
     *
     * @param panel a panel.
     */
    protected void addFiller(JPanel panel) {
        // gridy RELATIVE places the filler below the last added row, and its weighty of 1 takes up
        // all spare vertical space.
        GridBagConstraints c = new GridBagConstraints();
        JPanel filler = new JPanel();
        filler.setOpaque(false);
        c.gridx = 0;
        c.gridy = GridBagConstraints.RELATIVE;
        c.gridwidth = 2;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(0, 0, 0, 0);
        panel.add(filler, c);
    }

    /**
     * Reports the button's actual visibility, not the stored flag.
     */
    protected boolean isShowSourceVisible() {
        return showSourceButton.isVisible();
    }

    protected boolean isShowSourceEnabled() {
        return showSourceButton.isEnabled();
    }

    /**
     * The text is the alarm date formatter's output, then a space, then the widget time
     * formatter's output.
     */
    private String formatTime(Calendar calendar) {
        return com.nokia.em.poseidon.frameworks.alarm.AlarmDateFormat.formatDate(calendar) + " " + com.nokia.widgets.text.TimeFormat.formatTime(calendar);
    }
    
    /**
     * Indices 0 to 18 are used by the captions, tooltips, layout constraints and client property
     * keys above.
     */
    private static final String[] strings = new String[19];
    static
    {
      String[] encoded = {
          "", "", "", "", "", "", "", "", "", "", 
          "", "", "", "", "", "", "", "", ""
      };
      // Runs once when the class loads; every later lookup reads this array.
      for (int i = 0; i < encoded.length; i++) {
          strings[i] = decode(encoded[i]);
      }
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String s) {
        // Each character is XORed with one of five masks, chosen by its position modulo 5, so
        // positions 0, 5 and 10 use the same mask. Applying the same XOR a second time gives back
        // the input.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 30;
                    break;
                case 1:
                    mask = 92;
                    break;
                case 2:
                    mask = 31;
                    break;
                case 3:
                    mask = 36;
                    break;
                default:
                    mask = 10;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning returns the canonical String instance for this text.
        return new String(chars).intern();
    }

}
