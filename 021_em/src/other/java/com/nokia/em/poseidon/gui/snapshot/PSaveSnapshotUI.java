/*
 * Customizes a file chooser's look so that it serves as the save-snapshot dialog. It adds a
 * stacked control area with three detail-level radio buttons, a notes area capped at 500
 * characters with a live remaining count, and a help button. Radio clicks and notes focus loss
 * push the chosen level and the notes text to the controller reached through the chooser cast to
 * PSaveSnapshotView2. A "disabledlevels" property change on the chooser enables or disables the
 * buttons and clicks the richest enabled one. That handler uses the buttons, so it needs
 * addControlButtons to have built the custom panel first.
 */
package com.nokia.em.poseidon.gui.snapshot;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.jalsalor.laf.NetFileChooserUI;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.buttons.PHelpButton;
import com.jalsalor.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 *  PSaveSnapshotUI represents the save snapshot dialog.
 *  <p>
 *  @see PSaveSnapshotView2
 */
public class PSaveSnapshotUI extends NetFileChooserUI implements ActionListener {

    /**
     * Upper bound on the notes document length, enforced by CustomDocument.insertString by cutting
     * off input that would go past it.
     */
    protected final int MAX_CHARACTERS = 500;
    
    /**
     * Suffix appended to the remaining-character count, so 120 characters left shows as "120/500".
     */
    protected final String STR_MAX_CHARACTERS = "/500";

	/**
	 * Created in createCustomPanel on a CustomDocument; its text reaches the controller only when
	 * it loses focus.
	 */
	protected JTextArea myNotesArea;
    
    /**
     * The three level buttons share one ButtonGroup, so at most one is selected; actionPerformed
     * maps each to a SNAPSHOT_LEVEL.
     */
    protected JRadioButton myAllButton;
    
    protected JRadioButton myMostImportantButton;
    
    protected JRadioButton myCurrentButton;
    
	/**
	 * Looked up by getClass(), so a subclass resolves its own bundle; it is ready before the
	 * constructor body reads it.
	 */
	protected ResourceBundle myResourceBundle =
		I18n.getI18n().getBundle(getClass());
    
    /**
     * Shows characters still free, rewritten by CustomDocument after every insert and remove.
     */
    protected PLabel myCharactersCountLabel;
    
    /**
     * Inserted into the "Current" button label by createCustomPanel.
     */
    protected String myApplicationName;
    
    /**
     *  Constructs PSaveSnapshotUI.
	 *
	 *  @param chooser Parent component
     */
    public PSaveSnapshotUI(JFileChooser chooser) {
        
        super(chooser);
        
        // Falls back to the bundle's default name when the runtime property is missing or empty,
        // so the "Current" label never gets a null argument.
        myApplicationName = (String) PoseidonRuntime.getRuntime().
            getRuntimeProperty("shortPublicName");
        
        if (myApplicationName == null ||
            myApplicationName.length() == 0) {
            
            myApplicationName = myResourceBundle.getString(
                "PSaveSnapshotView_Default_AppName");
        }
    }

    /**
     *  Creates PSaveSnapshotUI component.
     *
     *  @param c Parent component
     *  @return The created component
     */
    public static ComponentUI createUI(JComponent c) {
        
        // Swing factory hook; a component that is not a JFileChooser fails here with
        // ClassCastException.
        return new PSaveSnapshotUI((JFileChooser) c);
    }

    /**
     *  Gets the accessory panel with an added vertical strut.
     *
     *  @return The accessory panel
     */
    public JPanel getAccessoryPanel() {
        
        JPanel fake = super.getAccessoryPanel();
        // A strut is zero wide and 155 pixels tall, so in the EAST slot it keeps the accessory
        // panel at least that tall even when empty.
        fake.add(Box.createVerticalStrut(155), BorderLayout.EAST);
        
        return fake;
    }
    
    /**
     *  Adds control buttons to the parent component.
     */
    protected void addControlButtons() {
        
        // Stacks three rows top to bottom: the inherited bottom panel, the snapshot options panel,
        // then the button row with help; the stack is placed south of the chooser.
        myControlButtonPanel = new JPanel();
        myControlButtonPanel.setLayout(new BoxLayout(myControlButtonPanel,
            BoxLayout.Y_AXIS));
        myControlButtonPanel.add(getBottomPanel());
        JPanel newButtonPanel = createCustomPanel();
        myControlButtonPanel.add(newButtonPanel);
        
        PHelpButton helpButton = new PHelpButton();
    	
    	helpButton.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed (ActionEvent e) {
    		
    			// Opens the snapshot-saving help topic with the chooser's window as owner.
    			PoseidonRuntime.getRuntime().getService(PHelp.class).showHelp(
    			SwingUtilities.getWindowAncestor(getFileChooser()), "Poseidon_Savingsnapshotfile");
    		}
    	});
        
        JPanel buttonPanel = getButtonPanel();
        // Added after the inherited buttons, so help sits at the end of the row.
        buttonPanel.add(helpButton);
        
        myControlButtonPanel.add(buttonPanel);
        getFileChooser().add(myControlButtonPanel, BorderLayout.SOUTH);
    }
    
    /**
     *  Creates the custom panel that this view requires.
     *
     *  @return The created panel
     */
    protected JPanel createCustomPanel() {
        
        // Grid cells used: detail label at (0,1); the three radio buttons at (1,1) to (1,3); the
        // "characters left" label at (1,4) and the count at (2,4); the notes label at (0,5) and
        // the notes scroll pane at (1,5) spanning two columns. Row 0 stays empty.
        JPanel newButtonPanel = new JPanel();
        newButtonPanel.setLayout(new GridBagLayout());
        
        PLabel detailLevelLabel = new PLabel();
        detailLevelLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        detailLevelLabel.setName("PSaveSnapshotView_DetailLevel");
        
		// No button is selected here; the first selection comes from the "disabledlevels" handling
		// in propertyChange.
		ButtonGroup buttonGroup = new ButtonGroup();
        
        Object [] args = new Object[] {myApplicationName};
        // The localized pattern is formatted with the application name as argument 0.
        String currentString = MessageFormat.format(
            myResourceBundle.getString("PSaveSnapshotView_Current"),
            args);
            
        myCurrentButton = new JRadioButton(currentString);
        myCurrentButton.setName("PSaveSnapshotUI.CurrentDataRadioButton");
        myCurrentButton.addActionListener(this);
        buttonGroup.add(myCurrentButton);
        
        String mostImportantString = myResourceBundle.getString(
            "PSaveSnapshotView_MostImportant");
        
        myMostImportantButton = new JRadioButton(mostImportantString);
        myMostImportantButton.setName(
            "PSaveSnapshotUI.MostImportantDataRadioButton");
        myMostImportantButton.addActionListener(this);
        buttonGroup.add(myMostImportantButton);
        
        String allString = myResourceBundle.getString(
            "PSaveSnapshotView_All");
        
        myAllButton = new JRadioButton(allString);
        myAllButton.setName("PSaveSnapshotUI.AllDataRadioButton");
        myAllButton.addActionListener(this);
        buttonGroup.add(myAllButton);
        
        PLabel charactersLeftLabel = new PLabel();
        charactersLeftLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        charactersLeftLabel.setName("PSaveSnapshotView_CharactersLeft");
        
        // Must exist before the notes area gets text below, because CustomDocument writes to it on
        // every insert.
        myCharactersCountLabel = new PLabel();
        
        PLabel notesAreaLabel = new PLabel();
        notesAreaLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        notesAreaLabel.setName("PSaveSnapshotView_Notes");
        // The document is installed before setText, so the guide text also counts against the
        // limit, and the count starts at 500 minus its length.
        myNotesArea = new JTextArea(new CustomDocument());
        myNotesArea.setText(myResourceBundle.getString(
            "PSaveSnapshotView_NotesGuideText"));
        myNotesArea.setLineWrap(true);
        myNotesArea.setWrapStyleWord(true);
        myNotesArea.setRows(7);
        myNotesArea.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
        // Clears the guide text on first focus and sends the notes to the controller on each focus
        // loss.
        myNotesArea.addFocusListener(new CustomFocusListener());
        
        JScrollPane scrollPane = new JScrollPane(myNotesArea);
        // Lines wrap by word, so horizontal scrolling is never needed.
        scrollPane.setHorizontalScrollBarPolicy(
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        
        notesAreaLabel.setLabelFor(myNotesArea);
        
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        c.fill = GridBagConstraints.NONE;
        c.gridwidth = 1;
        
        c.gridy++;
        
        Insets defaultInsets = new Insets(0, 12, 0, 0);
        c.insets = defaultInsets;
        
        newButtonPanel.add(detailLevelLabel, c);
        
        c.gridx++;
        
        c.insets = new Insets(0, 15, 0, 0);
        
        newButtonPanel.add(myCurrentButton, c);
        
        c.gridy++;
        
        c.insets = new Insets(0, 15, 0, 0);
        
        newButtonPanel.add(myMostImportantButton, c);
        
        c.gridy++;
        
        newButtonPanel.add(myAllButton, c);
        
        c.gridy++;
        
        c.insets = new Insets(2, 0, 6, 12);
        
        // Extra width goes to column 1, and FIRST_LINE_END pushes the "characters left" label
        // against the count next to it.
        c.weightx = 1.0;
        
        c.anchor = GridBagConstraints.FIRST_LINE_END;
        
        newButtonPanel.add(charactersLeftLabel, c);
        
        c.weightx = 0.0;
        
        c.gridx++;
        
        newButtonPanel.add(myCharactersCountLabel, c);
        
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        
        // Steps back from column 2 to column 0 to start the notes row.
        c.gridx -= 2;
        
        c.gridy++;
        
        c.insets = defaultInsets;
        
        newButtonPanel.add(notesAreaLabel, c);
        
        c.gridx++;
        
        c.insets = new Insets(0, 18, 12, 12);
        
        c.gridwidth = 2;
        
        c.weighty = 1.0;
        
        c.fill = GridBagConstraints.BOTH;
        
        // weighty and BOTH fill let the notes scroll pane take any spare height and width.
        newButtonPanel.add(scrollPane, c);
        
        
        // Runs the "swing" localizer over the whole panel tree with this bundle; the three labels
        // above are given only names matching bundle keys, so their text depends on this pass.
        Localizer l = LocalizerRegistry.lookup("swing");
        l.setResourceBundle(myResourceBundle);
        l.localizeObjectHierarchy(new SwingHierarchyIterator(newButtonPanel));
        
        
        return newButtonPanel;
    }
    
    /**
     *  Installs the listeners.
	 *
	 *  @param chooser Parent component
     */
    protected void installListeners(JFileChooser chooser) {
        
        // Registers this UI for chooser property changes, which is how "disabledlevels" reaches
        // propertyChange.
        super.installListeners(chooser);
        chooser.addPropertyChangeListener(this);
    }
    
    /**
     *  Uninstalls the listeners.
     *
     *  @param chooser Parent component
     */
    protected void uninstallListeners(JFileChooser chooser) {
        
        super.uninstallListeners(chooser);
        // Mirrors installListeners so the chooser stops notifying this UI once it is uninstalled.
        chooser.removePropertyChangeListener(this);
    }
    
    /**
     *  Called when properties change in the model.
     *
     *  @param e Event that caused the property change
     */
    public void propertyChange(PropertyChangeEvent e) {
        
        // The superclass handles the standard chooser properties first; only "disabledlevels" is
        // handled here.
        super.propertyChange(e);
        
		if ("disabledlevels".equals(
			e.getPropertyName())) {
            
            @SuppressWarnings("unchecked")
        	List<PSnapshotConst.SNAPSHOT_LEVEL> disableds = 
                (List<PSnapshotConst.SNAPSHOT_LEVEL>) e.getNewValue();
            
            // A null value means no level is disabled, so all three buttons become enabled.
            if (disableds == null) {
                
                disableds = Collections.emptyList();
            }
            
            // The "Current" button stands for AVAILABLE_DATA.
            myCurrentButton.setEnabled(
                !disableds.contains(
                    PSnapshotConst.SNAPSHOT_LEVEL.AVAILABLE_DATA));
            
            myMostImportantButton.setEnabled(
                !disableds.contains(
                    PSnapshotConst.SNAPSHOT_LEVEL.MOST_IMPORTANT_DATA));
            
            myAllButton.setEnabled(
                !disableds.contains(
                    PSnapshotConst.SNAPSHOT_LEVEL.ALL_DATA));
            
            // Picks a default in the order All, Most Important, Current. doClick fires
            // actionPerformed, so the controller's level follows. For example, disabling
            // [ALL_DATA] clicks Most Important and sets MOST_IMPORTANT_DATA.
            if (myAllButton.isEnabled()) {
                    
                // Selects by default 'All'.
                    
                myAllButton.doClick();
            }
            else if (myMostImportantButton.isEnabled()) {
                    
                // Selects by default 'MostImportant'.
                    
                myMostImportantButton.doClick();
            }
            else if (myCurrentButton.isEnabled()) {
                 
                // Selects by default 'Current'.
                     
                myCurrentButton.doClick();
            }
            else {
                
                // Thrown while the property change is being delivered, so it propagates to whoever
                // set "disabledlevels" on the chooser.
                throw new IllegalArgumentException(
                    "All levels cannot be disabled.");
            }
        }
    }
    
    /**
     *  Called when user clicks on detail level button.
     *
     *  @param e Action event
     */
    public void actionPerformed(ActionEvent e) {
        
        // Each branch casts the chooser to PSaveSnapshotView2 and its controller to
        // PSaveSnapshotController2; any other chooser or controller type fails with
        // ClassCastException. Events from other sources are ignored.
        if (e.getSource().equals(myAllButton)) {
            
            ((PSaveSnapshotController2)
                ((PSaveSnapshotView2)
                    getFileChooser()).getController()).setLevel(
                    PSnapshotConst.SNAPSHOT_LEVEL.ALL_DATA);
        }
        else if (e.getSource().equals(myMostImportantButton)) {
            
            ((PSaveSnapshotController2)
                ((PSaveSnapshotView2)
                    getFileChooser()).getController()).setLevel(
                    PSnapshotConst.SNAPSHOT_LEVEL.MOST_IMPORTANT_DATA);
        }
        else if (e.getSource().equals(myCurrentButton)) {
            
            ((PSaveSnapshotController2)
                ((PSaveSnapshotView2)
                    getFileChooser()).getController()).setLevel(
                    PSnapshotConst.SNAPSHOT_LEVEL.AVAILABLE_DATA);
        }
    }
    
    /**
     *  Notes area focus listener inner class.
     */
    protected class CustomFocusListener implements FocusListener {
        
        /**
         *  Variable used for notes area clean mechanism.
         */
        private boolean myFirstTime = true;
        
        /**
         *  Called when notes area gains user focus.
         *
         *  @param e FocusEvent
         */
        public void focusGained(FocusEvent e) {
            
            // Only the first focus clears the area, so text typed later survives leaving and
            // re-entering. If the area is never focused, the guide text stays and the controller
            // never receives notes.
            if (myFirstTime) {
                
                myNotesArea.setText("");
                myFirstTime = false;
            }
        }

        /**
         *  Called when notes area lose user focus.
         *
         *  @param e FocusEvent
         */
        public void focusLost(FocusEvent e) {
        
            ((PSaveSnapshotController2) ((PSaveSnapshotView2)
                getFileChooser()).
                    getController()).setNotes(myNotesArea.getText());
        }
    }
    
    /**
     *  Notes area document for character counting.
     */
    protected class CustomDocument extends PlainDocument {
    
        /**
         *  Inserts a string of content.
         *
         *  @param offs The starting offset >= 0
         *  @param str The string to insert
         *  @param a The attributes for the inserted content
         *  @exception BadLocationException  the given insert position is not a valid
         *               position within the document
         */
         public void insertString(int offs, String str, AttributeSet a) 
            throws BadLocationException {
                
            // Input is truncated from its end, so the start of a paste is kept. Trace: with 490
            // characters present, a 20-character paste exceeds 500, so substring(0, 10) is
            // inserted and the label reads "0/500". At exactly 500, substring(0, 0) inserts
            // nothing.
            String limit = str;
            int length = getLength();
            
            if ((length + str.length()) > MAX_CHARACTERS) {
                
                limit = str.substring(0, MAX_CHARACTERS - length);
            }
            
            super.insertString(offs, limit, a);
            
            // Computed after the insertion, so it reflects the truncated length rather than the
            // requested one.
            myCharactersCountLabel.setText((MAX_CHARACTERS - getLength()) +
                STR_MAX_CHARACTERS);
        }
        
        /**
         *  Removes some content from the document.
		 *
		 *  @param offs The starting offset
                 *  @param len The number of characters to remove
         *  @exception BadLocationException  the given remove range is not a valid
         *               range within the document
         */
        public void remove(int offs, int len) throws BadLocationException {
            
            super.remove(offs, len);
            
            // Deletions free capacity again; removing 30 characters from a full document shows
            // "30/500".
            myCharactersCountLabel.setText((MAX_CHARACTERS - getLength()) +
                STR_MAX_CHARACTERS);
        }
    }
}
