package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.jalsalor.widgets.text.DecimalDocument;
import com.jalsalor.widgets.text.PTextField;

import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerAdapter;
import com.nokia.em.poseidon.frameworks.mvc.MvcModel;
import com.nokia.em.bts.common.util.BuildFlags;
import com.nokia.em.bts.common.util.ui.HelpAwareDialog;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.core.SessionManager;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.BasePanel;
import com.jalsalor.widgets.labels.TextLabel;
import com.jalsalor.widgets.balloon.BalloonMessage;
import com.jalsalor.widgets.layout.PaddingLayout2;
import com.jalsalor.widgets.layout.SpacingGridLayout;
import com.jalsalor.widgets.progress.ProgressViewBuilder;
import com.jalsalor.widgets.progress.models.ProgressModel;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * com.nokia.em.bts.common.antenna.AntennaConfigPanel
 *
 * Non-modal dialog presented to the user for configuring antenna values.
 */
public class AntennaConfigPanel
    extends HelpAwareDialog
{
    private static final long serialVersionUID = 1L;

    private final JButton confirmButton = new JButton();

    private PTextField[] valueFields;
    private TextLabel[] valueLabels;
    private String[][] antennaData;
    private ProgressModel[] progressModels;
    private final MessageBundle messages;
    private final AntennaSession session;
    private TextLabel[] statusLabels;
    private Timer progressTimer;
    private int currentIndex = 0;
    private final FieldGroupRegistry fieldGroups = new FieldGroupRegistry();
    private final FocusListener focusHandler =
        new FocusAdapter()
        {
            @Override
            public void focusLost(FocusEvent event)
            {
                Object target = event.getSource();
                
                if (target instanceof PTextField)
                {
                    PTextField fieldChanged = (PTextField) target;
                    String groupKey = fieldGroups.findKeyOf(fieldChanged);
                    List affectedFields = fieldGroups.getFields(groupKey);
                    if(affectedFields != null)
                    {
                        for (int i = 0; i < affectedFields.size(); i++)
                        {
                            PTextField updatedField =
                                (PTextField) affectedFields.get(i);
                            if (!updatedField.equals(fieldChanged))
                                updatedField.setText(fieldChanged.getText());
                        }
                    }
                }
            }
        };
    
    private BasePanel gridPanel;
    private int labelWidth;
    private TextLabel  headerLabel;
    private TextLabel secondHeaderLabel;
    private TextLabel firstFieldLabel;
    private TextLabel thirdHeaderLabel;
    private TextLabel fourthHeaderLabel;
    private final TextLabel spacerLabel = new TextLabel();
    private BalloonMessage messageBalloon;

    private static Logger logger = Logger.getLogger(AntennaConfigPanel.class);

    /**
     * Set up the dialog with appropriate data.
     *
     * @param session the antenna session.
     * @param parentFrame not used.
     */
    public AntennaConfigPanel(final MvcModel session, JFrame parentFrame)
    {
        // The main title is set in the buildUi method.
        super(session, STRINGS[0]);
        
        this.messages = MessageBundleFactory.getInstance().getBundle(getClass());
        this.session = (AntennaSession) session;
        try
        {
            buildUi();
        }
        catch (Exception e)
        {
            logger.error(STRINGS[1], e);
        }    
    }
    
    /**
     * Indicates if the timer responsible for updating the progress bars
     * is currently running.
     * @return true if the timer is running,
     *         false otherwise.
     */
    public boolean isTimerRunning()
    {
        return (null != progressTimer) && progressTimer.isRunning();
    }

    /**
     * Populate the dialog display with data from the session.
     */
    protected final void populateForm()
    {
               
		if(isTimerRunning()) return;

        antennaData = session.getAntennaValues();

        valueFields = new PTextField[antennaData.length];
        valueLabels = new TextLabel[antennaData.length];
        progressModels = new ProgressModel[antennaData.length];
        statusLabels = new TextLabel[antennaData.length];

        gridPanel.removeAll();

        //-------------------------------------------------------------------
        // Add headers and labels
        //-------------------------------------------------------------------
        headerLabel = new TextLabel(messages.getString(STRINGS[26]));
        secondHeaderLabel = new TextLabel(messages.getString(STRINGS[28]));
        firstFieldLabel = new TextLabel(
                messages.getString(STRINGS[25]));
        thirdHeaderLabel = new TextLabel(messages.getString(STRINGS[27]));
        fourthHeaderLabel = new TextLabel(messages.getString(STRINGS[24]));
        firstFieldLabel.setDisplayedMnemonic(messages.getMnemonic(STRINGS[23]));

        headerLabel.setLabelType(WidgetConstants.HEADER_LABEL);
        secondHeaderLabel.setLabelType(WidgetConstants.HEADER_LABEL);
        firstFieldLabel.setLabelType(WidgetConstants.HEADER_LABEL);
        thirdHeaderLabel.setLabelType(WidgetConstants.HEADER_LABEL);
        fourthHeaderLabel.setLabelType(WidgetConstants.HEADER_LABEL);
        
        gridPanel.add(headerLabel);
        gridPanel.add(secondHeaderLabel);
        gridPanel.add(firstFieldLabel);
        gridPanel.add(spacerLabel);
        gridPanel.add(thirdHeaderLabel);
        gridPanel.add(fourthHeaderLabel);

        //-------------------------------------------------------------------
        // Flag used to check group (i.e. same first column value) membership.
        //-------------------------------------------------------------------
        String lastGroup = "";

        //---------------------------------------------------------------------
        // For each attribute value, add label to the row header panel,
        // the current value,
        // a text field (editable for the first row of a group)
        // the reading range
        // the status label
        // the progress bar.
        //---------------------------------------------------------------------
        try
        {
            for (int i = 0; i < antennaData.length; i++)
            {
                // Check group membership.
                if (lastGroup.equals(antennaData[i][0]))
                    {
                    gridPanel.add(new TextLabel()); // Add empty label
                    }
                else
                    {
                    BasePanel p = new BasePanel(new GridLayout(1, 2));
                    p.setPreferredSize(headerLabel.getPreferredSize());
                    TextLabel groupLabel = TextLabel.create(antennaData[i][0]);
                    p.add(new TextLabel()); // add blank space
                    p.add(groupLabel); // adds the group label
                    gridPanel.add(p);
                    }
                //-----------------------------------------------------------
                // Label displaying current value.
                //-----------------------------------------------------------
                valueLabels[i] = TextLabel.create(antennaData[i][3]);
                gridPanel.add(valueLabels[i]);

                double min = Double.parseDouble(antennaData[i][2]);
                double max = Double.parseDouble(antennaData[i][1]);
                //-----------------------------------------------------------
                // Add configurable field; only the first row of a group
                // is editable and listens for focus changes.
                //-----------------------------------------------------------
                try
                {
                valueFields[i] = new PTextField();
                valueFields[i].setDocument(new DecimalDocument(1, min, max));
                valueFields[i].setText(antennaData[i][3]);
                valueFields[i].setMandatoryEntry(true);
                if (lastGroup.equals(antennaData[i][0]))
                {
                    valueFields[i].setEnabled(false);
                }
                else
                {
                    valueFields[i].addFocusListener(focusHandler);
                }
                }catch ( Exception e)
                {
                	throw e;
                }

                fieldGroups.addField(antennaData[i][0], valueFields[i]);
                lastGroup = antennaData[i][0]; // Update group name.
                gridPanel.add(valueFields[i]);
                //-----------------------------------------------------------
                // Add reading range label.
                //---------------------------------------------------------------------
                gridPanel.add(
                    TextLabel.create(
                        "" + antennaData[i][2] + STRINGS[22]
                            + antennaData[i][1] + ""));
                //-----------------------------------------------------------
                // Status label.
                //-----------------------------------------------------------
                statusLabels[i] = TextLabel.create(antennaData[i][4]);
                statusLabels[i].setPreferredSize(
                    new Dimension(
                        labelWidth,
                        statusLabels[i].getPreferredSize().height));
                gridPanel.add(statusLabels[i]);
                //-----------------------------------------------------------
                // Add progress bar.
                //-----------------------------------------------------------
                progressModels[i] = new ProgressModel();
                progressModels[i].setDefaults();
                progressModels[i].clear();
                progressModels[i].setTextShown(false);
                progressModels[i].setPercentShown(false);
                progressModels[i].setBorderShown(false);
                progressModels[i].setState(2);
                JComponent progressBar = ProgressViewBuilder.create(progressModels[i]).getComponent();
                progressBar.setEnabled(false);
                gridPanel.add(progressBar);

                // Link the mnemonic label to the first field and
                // attach the progress listener to the input field.
                firstFieldLabel.setLabelFor(valueFields[0]);
                ProgressModel progressModel = progressModels[i];
                valueFields[i].addValueListener(new ProgressValueListener(this, progressModel));
                
            }
        }
        catch (Exception e)
        {
            logger.error(STRINGS[21], e);
        }
                
        pack();
        
        Dimension size = new Dimension();
        size.setSize(this.getSize().width*1.0, this.getSize().height*1.2);
        this.setSize(size);

        this.setLocation(BuildFlags.getCenteredLocation(this));
    }

    /**
     * Executed everytime a step (processing individual antenna line item)
     * is completed.
     *
     * @param index the index of the step completed.
     */
    protected void onStepComplete(int index)
    {
        // Update display for the step.
        valueLabels[index].setText(
            String.valueOf(
                session
                    .getValueConverter().toDisplayValue(
                    session.getAntenna(index).getValue())));
        progressModels[index].setValue(progressModels[index].getMinimum());
        statusLabels[index].setText(antennaData[index][4]);
        // If this was not the last step, go to the next step
        // and execute.
        if (index < (antennaData.length - 1))
            {
            currentIndex = currentIndex + 1;
            statusLabels[currentIndex].setText(messages.getString(STRINGS[8]));
            progressTimer.stop();
            session.startStep(currentIndex);
            }
        else
            // Last step -> Enable the close button.
            {
            confirmButton.setEnabled(true);
            }
    }

    /**
     * Executed everytime a step (processing individual antenna line item)
     * fails.
     *
     * @param index the index of the step completed.
     */
    protected final void onStepFailed(int index)
    {
        progressModels[index].setValue(
            progressModels[index].getMaximum());
        valueLabels[index].setText(
            String.valueOf(
                session
                    .getValueConverter().toDisplayValue(
                    session.getAntenna(index).getValue())));
        statusLabels[index].setText(antennaData[index][4]);
        // If this was not the last step, go to the next step
        // and execute.
        if (index < (antennaData.length - 1))
            {
            currentIndex = currentIndex + 1;
            statusLabels[currentIndex].setText(messages.getString(STRINGS[16]));
            progressTimer.stop();
            session.startStep(currentIndex);
            }
        else
            // Last step -> Enable the close button.
            {
            confirmButton.setEnabled(true);
            }
    }

    /**
     * Start the progress timer for the step at the given index.
     *
     * @param index the index to start processing for.
     */
    protected final void startProgressTimer(int index)
    {
        progressModels[index].setState(0);
        progressTimer = new Timer(1000, new ProgressTimerListener(this, index));
        progressTimer.start();
    }

    protected final String[][] getAntennaData()
    {
        return antennaData;
    }

    protected final void resetProgress()
    {
        for (int i = 0; i < progressModels.length; i++)
            {
            progressModels[i].setState(1);
            if ((null != progressTimer) && progressTimer.isRunning())
                progressTimer.stop();
            }
    }

    protected final void disableConfirm()
    {
        confirmButton.setEnabled(false);
        if ((null != progressTimer) && progressTimer.isRunning())
            progressTimer.stop();
    }

    protected final void enableConfirm()
    {
        confirmButton.setEnabled(true);
    }

    //=======================================================================
    // CLOSE PROCESSING: IF CHANGES ARE STILL BEING APPLIED,
    // QUERY USER TO CONFIRM THAT THE DIALOG SHOULD BE CLOSED.
    //=======================================================================
    @Override
    protected void finishClose()
    {
        // Check if timer is running
        // I.e. if changes are in the process of being applied to unit.
        if (isTimerRunning())
            {
            String decision =
                Dialogs.showOptionDialog(
                    this,
                    messages.getString(
                        STRINGS[12]),
                    messages.getString(
                        STRINGS[9]),
                    messages.getString(
                        STRINGS[11]),
                    new String[] {
                        STRINGS[13],
                        STRINGS[14],
                		}, 0, null);
            if (!STRINGS[10].equals(decision))
                {
                return;
                }
            }
        setVisible(false);
    }

    //=======================================================================
    // LOCAL (NON-PUBLIC) METHODS
    //=======================================================================
    
    //=======================================================================
    private void buildUi()
        throws Exception
    {
        BasePanel contentPanel = getContentPanel();
        contentPanel.putClientProperty(STRINGS[2], WidgetConstants.CONTENT_PANEL);

        contentPanel.setLayout(new PaddingLayout2(0, 12, 12, 12));

        
        SpacingGridLayout gl = new SpacingGridLayout(6, 12, 12, 12, 12);
        gl.setHorizontalAlignment(3);
        gl.setVerticalAlignment(3);
        gridPanel = new BasePanel(gl);
        gridPanel.setBackground(contentPanel.getBackground());
        
        labelWidth = computeLabelWidth();

        //-------------------------------------------------------------------
        // Add button.
        //-------------------------------------------------------------------
        confirmButton.setName(STRINGS[4]);
        getRootPane().setDefaultButton(confirmButton);
        setButtons(new JButton[] {
                confirmButton,
            });

        contentPanel.add(gridPanel);

        //-----------------------------------------------------------
        // Add listener to button
        //-----------------------------------------------------------
        confirmButton.addActionListener(new ConfirmActionListener(this));

        session.init();

        Localizer localizer =
            LocalizerFactory.getLocalizer(STRINGS[5]);
        localizer.setResourceBundle(messages);
        localizer.apply(new SwingLocalizerAdapter(this));

        setTitle(messages.getString(
                STRINGS[3]));

        pack();
        setModal(false);
    }

    //=======================================================================
    /**
     * Check validity of the input
     */
    final void validateEntries()
    {
        
    	if (SessionManager.getCurrent().isRestricted())
        {
            Dialogs.showError(
                this,
                messages
                    .getString(STRINGS[18]));
            return;
        }

        // Check if unit is configurable.
        if (SessionManager.isReadOnly())
            {
            Dialogs.showWarning(
                this, messages.getString(STRINGS[17]));
            return;
            }
        // Find failing line item.
        int offendingGroup = findInvalidRow();
        if (offendingGroup == -1)
            {
            confirmButton.setEnabled(false);
            for (int i = 0; i < progressModels.length; i++)
                {
                progressModels[i].setValue(
                    progressModels[i].getMinimum());
                }

                String lastGroup = "";
                String value = "";
                for (int k = 0; k < antennaData.length; k++)
                    {
                    if (lastGroup.equals(antennaData[k][0]))
                        {
                        // Rows of the same group take the value of the
                        // group's first row.
                        antennaData[k][3] = value;
                        }
                    else
                        {
                        value = valueFields[k].getText();
                        antennaData[k][3] = value;
                        }
                    lastGroup = antennaData[k][0]; // Update group name.
                }
            
            currentIndex = 0;
            statusLabels[currentIndex].setText(messages.getString(STRINGS[20]));
            session.startStep(currentIndex);
            return;
            }

        // Alert the user about the range value.
        Object[] substValues =
            new Object[] {
                antennaData[offendingGroup][0],
                antennaData[offendingGroup][2],
                antennaData[offendingGroup][1] };
        String balloonMessage =
            MessageFormat.format(
                messages.getString(STRINGS[19]),
                substValues);
        showBalloon(offendingGroup, balloonMessage);
    }

    //=======================================================================
    private void showBalloon(int index, String balloonMessage)
    {
        // Remove if previous instance exists.
        if (null != messageBalloon)
            messageBalloon.close();

        // Create
        String title = localize(STRINGS[15]);
        messageBalloon =
            new BalloonMessage(
                valueFields[index],
                this,
                balloonMessage,
                title,
                0);
        // Show
        messageBalloon.display();
    }

    /**
     * Find the first row that has an invalid value.
     *
     * @return the index of the line item with an invalid value,
     *           -1 otherwise.
     */
    private int findInvalidRow()
    {
        int i = 0;
        boolean isValid = true;
        
        for (i = 0; isValid && i < antennaData.length; i++)
        {
            try{
            // The lower bound is compared as double,
            // the upper bound as float.
            final double minVal = Double.parseDouble(antennaData[i][2]);
            
            final double value = Double.parseDouble(valueFields[i].getText());
            
            final float maxVal = Float.parseFloat(antennaData[i][1]);
            
            final float value1 = Float.parseFloat(valueFields[i].getText());
            
            isValid = !((minVal > value) || (value1 > maxVal));
             
            }catch(Exception ex)
            {
            	isValid = false;
            }
        }
        i--;
        if (isValid)
            {
            i = -1;
            }
        return i;
    }

    //=======================================================================
    /**
     * Callback for progress timer.  Updates the progress bar
     * for a given index.
     *
     * @param index for which the progress should be updated.
     */
    void advanceProgress(int index)
    {
        if (progressModels[index].getValue() >= progressModels[index].getMaximum())
            {
            progressTimer.stop();
            }
        else
            {
            progressModels[index].setValue(
                progressModels[index]
                    .getValue() + 1);
            }
    }

    //=======================================================================
    private int computeLabelWidth()
    {
        String[] strings = new String[26];
        for (int i = 0; i < strings.length; i++)
            {
            strings[i] = messages.getString(
                    STRINGS[7] + i + STRINGS[6]);
            }
        return BuildFlags.getMaxTextWidth(getFont(), strings);
    }

    //=======================================================================
    /**
     * Performs group (value dependency) registration.
     */
    private static class FieldGroupRegistry
    {
        private final Map fieldsByKey = new HashMap();

        public FieldGroupRegistry()
        {
        }

        /**
         * Find the key that some field is associated with.
         *
         * @param field the field to check.
         * If it is contained in more than one group,
         * then the first group is chosen.
         * @return the key of the group the field is
         * a member of.
         */
        public String findKeyOf(PTextField field)
        {
            Iterator keys = fieldsByKey.keySet().iterator();
            String result = "";
            
            while(keys.hasNext())
            {
                String currentGroup = keys.next().toString();
                if(getFields(currentGroup).contains(field))
                {
                    result = currentGroup;
                    break;
                }
            }
            
            return result;
        }

        /**
         * Add a field to a key group.  Creates the group
         * if it does not already exist.
         *
         * @param key For the group
         * @param field Field in the group.
         */
        public void addField(String key, PTextField field)
        {
            if (fieldsByKey.containsKey(key))
            {
                List list = (List) fieldsByKey.get(key);
                if (!list.contains(field))
                {
                    list.add(field);
                }
            }
            else
            {
                List list = new ArrayList();
                list.add(field);
                fieldsByKey.put(key, list);
            }
        }

        /**
         * Retrieves the fields for the specified group.
         *
         * @param currentGroup The key name.
         * @return List field group.
         */
        public List getFields(String currentGroup)
        {
            Object result = null;

            if (null == currentGroup)
                return null;

            result = fieldsByKey.get(currentGroup);

            if (null != result)
                {
                return (List) result;
                }
            return null;
        }
    } // End class FieldGroupRegistry.
    //=======================================================================

    //Literal
    private static final String[] STRINGS = decode(new String[] {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "",
    });

    /**
     * Restores the stored texts; each character is XOR-ed
     * with a value that repeats every five characters.
     *
     * @param encoded the stored texts, restored in place.
     * @return the restored texts.
     */
    private static String[] decode(String[] encoded)
    {
        for (int n = 0; n < encoded.length; n++)
            {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++)
                {
                int mask;
                switch (i % 5)
                    {
                    case 0:
                        mask = 95;
                        break;
                    case 1:
                        mask = 68;
                        break;
                    case 2:
                        mask = 41;
                        break;
                    case 3:
                        mask = 20;
                        break;
                    default:
                        mask = 10;
                        break;
                    }
                chars[i] = (char) (chars[i] ^ mask);
                }
            encoded[n] = new String(chars).intern();
            }
        return encoded;
    }
}
