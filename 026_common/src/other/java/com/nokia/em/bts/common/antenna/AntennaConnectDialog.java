package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.dialog.DialogUtils;
import com.nokia.em.bts.common.util.DialogUtil;
import com.nokia.em.bts.common.util.ui.DialogView;
import com.nokia.em.bts.coreasset.ascu.Antenna;
import com.nokia.em.poseidon.frameworks.i18n.I18nProvider;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.jalsalor.widgets.WidgetPanel;
import com.jalsalor.widgets.WidgetStyle;
import com.jalsalor.widgets.labels.WidgetLabel;
import com.jalsalor.widgets.progress.models.ProgressModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * A dialog that lists the antennas of the host, lets the user select them and connects the selected antennas one
 * after another, showing the status and progress of each.
 */
public class AntennaConnectDialog extends DialogView
{

    /** The string table of the dialog; each entry is decoded by {@link #decode(String)}. */
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /** Client property key set on the antenna panel. */
    private static final String LABEL_FONT_STYLE = STRINGS[13];

    /** Name of the localizer applied to the dialog. */
    private static final String LAYOUT_RESOURCE = STRINGS[11];

    /** The name of the select all check box. */
    private static final String PANEL_SELECT_ALL = STRINGS[1];

    /** Message bundle key for the Select All check box text. */
    private static final String STATUS_SELECT_ALL = STRINGS[4];

    /** Name of the Connect button. */
    private static final String BUTTON_CONNECT_NAME = STRINGS[0];

    /** Message bundle key shown when the core connection is busy. */
    private static final String CONNECT_IN_PROCESS_INFO = STRINGS[35];

    /** Message bundle key shown when another core operation is running. */
    private static final String LABEL_IN_PROCESS_INFO = STRINGS[36];

    /** Prefix of the message keys measured for the status column width. */
    private static final String HEADING_EXTEND_BEFORE = STRINGS[37];

    /** Suffix of the message keys measured for the status column width. */
    private static final String HEADING_EXTEND_AFTER = STRINGS[38];

    /** Message bundle key for the status of an antenna being connected. */
    private static final String STATUS_PROGRESS = STRINGS[39];

    /**
     * Advances the progress bar of one antenna on each timer tick.
     */
    private class ProgressTimerListener implements ActionListener
    {

        /** Index of the antenna in the dialog widget arrays. */
        private final int index;

        /**
         * Constructor.
         * 
         * @param newIndex
         *            the index into the dialog widget arrays
         */
        ProgressTimerListener(final int newIndex)
        {
            index = newIndex;
        }

        @Override
        public void actionPerformed(final ActionEvent actionEvent)
        {
            advanceProgress(index);
        }

    }

    /**
     * Updates the Select All check box and the Connect button when an antenna check box is clicked.
     */
    private class CheckBoxActionListener implements ActionListener
    {
        /** Constructor. */
        CheckBoxActionListener()
        {

        }

        @Override
        public void actionPerformed(final ActionEvent actionEvent)
        {
            updateSelectAllState();
        }
    }

    /**
     * Reset the connect bar when the corresponding connect checkbox is changed.
     */
    private class ProgressResetItemListener implements ItemListener
    {

        /** The model of the progress bar for an antenna. */
        private final ProgressModel progressModel;

        /**
         * Constructor.
         * @param model
         *            a Progress Model instance
         */
        ProgressResetItemListener(final ProgressModel model)
        {
            progressModel = model;
        }

        @Override
        public void itemStateChanged(final ItemEvent itemEvent)
        {
            progressModel.setValue(0);
            progressModel.setState(2);

        }

    }

    /**
     * Starts connecting when the Connect button is pressed.
     */
    private class ConnectButtonListener implements ActionListener
    {

        /** Constructor. */
        ConnectButtonListener()
        {
        }

        @Override
        public void actionPerformed(final ActionEvent actionEvent)
        {
            startConnect();
        }

    }

    /**
     * Selects or deselects all antennas when the Select All check box is clicked.
     */
    private class SelectAllListener implements ActionListener
    {

        /** Constructor. */
        SelectAllListener()
        {
        }

        @Override
        public void actionPerformed(final ActionEvent actionEvent)
        {
            toggleAllSelection();
        }

    }

    /**
     * The number of message keys measured for the status column width.
     */
    private static final int LETTER_COUNT = 26;

    /** A logger. */
    private static Logger log = Logger.getLogger(AntennaConnectDialog.class);

    /**
     * Decodes an entry of the string table.
     *
     * @param encoded
     *            the encoded text
     * @return the decoded, interned text
     */
    private static String decode(final String encoded)
    {
        final char[] chars = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 22;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor.
     *
     * @param connectHost
     *            the host application
     * @param connectPresenter
     *            the dialog data presenter
     * 
     */
    public AntennaConnectDialog(final AntennaConnectHost connectHost, final AntennaConnectController connectPresenter)
    {
        super(connectHost, STRINGS[26]);
        messages = I18nProvider.getInstance().getBundle(getClass());
        this.host = connectHost;
        this.connectController = connectPresenter;
        try
        {
            buildUi();
            buildAntennaRows();
        }
        catch(Exception exception)
        {
            log.error(STRINGS[23], exception);

            String title = messages.getMessage(STRINGS[25]);
            String message = messages.getMessage(STRINGS[24]);
            String details = messages.getMessage(STRINGS[27]);
            DialogUtils.showError(this, title, message, details, null);
            this.host.closeDialog();
        }
    }

    /**
     * Handles the connection callback of an antenna.
     *
     * @param antennaId
     *            the antenna ID to update
     */
    protected final void onAntennaConnected(final String antennaId)
    {
        log.debug(STRINGS[40] + antennaId + STRINGS[41]);
        if(isShowing() || isConnecting())
        {
            advanceToNextAntenna(antennaId);
        }
    }

    /**
     * Handles the error callback of an antenna.
     *
     * @param antennaId
     *            the antenna ID to update
     */
    protected final void onAntennaError(final String antennaId)
    {
        log.debug(STRINGS[18] + antennaId + STRINGS[19]);
        advanceToNextAntenna(antennaId);
    }

    /**
     * Passes the value shown for the antenna to the host.
     *
     * @param antennaId
     *            the antenna ID to update
     */
    protected final void applyValue(final String antennaId)
    {
        int c = AntennaConnectController.controlFlag;
        log.debug(STRINGS[21] + antennaId + STRINGS[20]);
        for(int i = 0; i < antennaNames.length; i++)
        {
            if(antennaNames[i].equalsIgnoreCase(antennaId))
            {
                host.setValue(antennaId, Float.parseFloat(valueLabels[i]
                        .getText()));
                statusLabels[i].setText(messages.getMessage(STRINGS[22]));
            }
            if(c != 0)
            {
                break;
            }
        }
    }

    /**
     * Update the values field for the antenna with the provided ID. While the dialog is showing or connecting, the
     * antenna is treated as finished instead.
     * @param antennaId
     *            the antenna ID to update
     */
    protected final void refreshValue(final String antennaId)
    {
        int c = AntennaConnectController.controlFlag;
        log.debug(STRINGS[17] + antennaId + STRINGS[16]);
        if(isShowing() || isConnecting())
        {
            advanceToNextAntenna(antennaId);
            if(c == 0)
            {
                return;
            }
        }
        for(int i = 0; i < antennaNames.length; i++)
        {
            if(antennaNames[i].equalsIgnoreCase(antennaId))
            {
                valueLabels[i]
                        .setText(Float.toString(connectController.getValue(antennas[i].getName())));
            }
            if(c != 0)
            {
                break;
            }
        }
    }

    /**
     * After failure or cancellation, restore all progress bars.
     */
    protected final void resetProgressBars()
    {
        int c = AntennaConnectController.controlFlag;
        for(int i = 0; i < progressModels.length; i++)
        {
            progressModels[i].setState(1);
            if(null != progressTimer && progressTimer.isRunning())
            {
                progressTimer.stop();
            }
            if(c != 0)
            {
                break;
            }
        }

    }

    /**
     * Stop the progress timer and disable the Connect button.
     */
    protected final void disableConnectButton()
    {
        if(null != progressTimer && progressTimer.isRunning())
        {
            progressTimer.stop();
        }
        connectButton.setEnabled(false);
    }

    /**
     * Enable the Connect button.
     */
    protected final void enableConnectButton()
    {
        connectButton.setEnabled(true);
    }

    /**
     * Prompt the user to abort pending connections.
     */
    @Override
    protected void doClose()
    {
        if(isConnecting())
        {
            if(!(STRINGS[33]).equals(DialogUtils.showOptionDialog(this,
                    messages.getMessage(STRINGS[31]), messages.getMessage(STRINGS[29]),
                    messages.getMessage(STRINGS[32]), new String[] {
                            STRINGS[28], STRINGS[30] }, 0, null)))
            {
                return;
            }
            setVisible(false);
            if(AntennaConnectController.controlFlag == 0)
            {
                return;
            }
        }
        setVisible(false);
    }

    /**
     * Set up the title, the Connect button, the button bar and the Select All check box.
     *
     * @throws Exception
     *             build failure
     */
    private void buildUi() throws Exception
    {
        setTitle(messages.getMessage(STRINGS[2]));
        connectButton.setName(BUTTON_CONNECT_NAME);
        connectButton.setEnabled(false);
        getButtonBar();
        connectButton.addActionListener(new ConnectButtonListener());
        gridLayout.setHorizontalGap(12);
        gridLayout.setVerticalGap(5);
        gridLayout.setFillColumn(2);
        gridLayout.setAlignColumn(3);
        final JButton[] buttons =
        { connectButton };
        setButtons(buttons);

        host.registerDialog();

        setModal(false);
        selectAllCheckBox.addActionListener(new SelectAllListener());

        selectAllCheckBox.setName(PANEL_SELECT_ALL);
    }

    /**
     * Select or deselect all antenna check boxes if the All check box is selected or deselected.
     */
    final void toggleAllSelection()
    {
        int c = AntennaConnectController.controlFlag;

        final int checkBoxCount = antennaCheckBoxes.length;

        if(selectAllCheckBox.isSelected())
        {
            for(int i = 0; i < checkBoxCount; i++)
            {
                antennaCheckBoxes[i].setSelected(true);
                connectButton.setEnabled(true);
                if(c != 0)
                {
                    break;
                }
            }
            if(c == 0)
            {
                return;
            }
        }
        for(int i = 0; i < checkBoxCount; i++)
        {
            antennaCheckBoxes[i].setSelected(false);
            if(c != 0)
            {
                break;
            }
        }
        connectButton.setEnabled(false);
    }

    /**
     * Deselect the SelectAll check box and enable the Connect button only while any antenna is selected.
     */
    final void updateSelectAllState()
    {
        int c = AntennaConnectController.controlFlag;
        boolean isAllSelected = false;
        final int checkBoxCount = antennaCheckBoxes.length;

        selectAllCheckBox.setSelected(false);

        for(int i = 0; i < checkBoxCount; i++)
        {
            if(antennaCheckBoxes[i].isSelected())
            {
                isAllSelected = true;
            }
            if(c != 0)
            {
                break;
            }
        }
        if(isAllSelected)
        {
            connectButton.setEnabled(true);
            if(c == 0)
            {
                return;
            }
        }
        connectButton.setEnabled(false);
    }

    /**
     * Removes all components of the content panel and rebuilds the dialog using the state of the presenter and host.
     */
    private void buildAntennaRows()
    {
        int c = AntennaConnectController.controlFlag;
        try
        {
            final WidgetPanel contentPanel = getContentPanel();
            contentPanel.removeAll();
            antennas = host.getAntennas();
            antennaNames = new String[antennas.length];
            statusLabels = new WidgetLabel[antennas.length];
            antennaCheckBoxes = new JCheckBox[antennas.length];
            progressPanels = new WidgetPanel[antennas.length];
            progressModels = new ProgressModel[antennas.length];
            valueLabels = new WidgetLabel[antennas.length];
            nameLabels = new WidgetLabel[antennas.length];
            int antennaCount = antennas.length;
            String selectAllKey = STATUS_SELECT_ALL;
            selectAllCheckBox.setText(messages.getMessage(selectAllKey));
            int labelWidth = measureLabelWidth();
            antennaPanel = new WidgetPanel(gridLayout);
            nameHeaderLabel = new WidgetLabel(messages.getMessage(STRINGS[14]));
            valueHeaderLabel = new WidgetLabel(messages.getMessage(STRINGS[12]));
            unitHeaderLabel = new WidgetLabel(messages.getMessage(STRINGS[5]));
            rangeHeaderLabel =
                    new WidgetLabel(messages.getMessage(STRINGS[8]));

            statusHeaderLabel =
                    new WidgetLabel(messages.getMessage(STRINGS[3]));

            nameHeaderLabel.setLabelType(WidgetStyle.HEADER);
            valueHeaderLabel.setLabelType(WidgetStyle.HEADER);
            unitHeaderLabel.setLabelType(WidgetStyle.HEADER);
            rangeHeaderLabel.setLabelType(WidgetStyle.HEADER);
            statusHeaderLabel.setLabelType(WidgetStyle.HEADER);

            antennaPanel.add(nameHeaderLabel);
            antennaPanel.add(valueHeaderLabel);
            antennaPanel.add(unitHeaderLabel);
            antennaPanel.add(rangeHeaderLabel);
            antennaPanel.add(statusHeaderLabel);
            // Second row: empty cells around the Select All check box
            antennaPanel.add(new WidgetLabel(""));
            antennaPanel.add(selectAllCheckBox);
            antennaPanel.add(new WidgetLabel(""));
            antennaPanel.add(new WidgetLabel(""));
            antennaPanel.add(new WidgetLabel(""));

            String previousName = "";
            for(int i = 0; i < antennaCount; i++)
            {
                // The unit name is shown only on the first row of each unit
                if(previousName.equals(antennas[i].getUnitName()))
                {
                    nameLabels[i] = new WidgetLabel();
                }
                else
                {
                    nameLabels[i] = WidgetLabel.create(antennas[i].getUnitName());
                }
                previousName = antennas[i].getUnitName();
                antennaNames[i] = antennas[i].getName();
                WidgetPanel panelLayout = new WidgetPanel(new GridLayout(1, 2));
                panelLayout.setPreferredSize(nameHeaderLabel.getPreferredSize());
                panelLayout.add(new WidgetLabel());
                panelLayout.add(nameLabels[i]);

                antennaPanel.add(panelLayout);
                antennaCheckBoxes[i] = new JCheckBox(antennas[i].getName());
                antennaPanel.add(antennaCheckBoxes[i]);
                antennaCheckBoxes[i].addActionListener(new CheckBoxActionListener());

                valueLabels[i] =
                        WidgetLabel.create(Float.toString(connectController.getValue(antennas[i].getName())));
                antennaPanel.add(valueLabels[i]);
                statusLabels[i] = WidgetLabel.create(connectController.getStatus(antennas[i].getName()));
                statusLabels[i].setPreferredSize(new Dimension(labelWidth, statusLabels[i].getPreferredSize().height));
                antennaPanel.add(statusLabels[i]);
                progressPanels[i] = new WidgetPanel();
                progressModels[i] = new ProgressModel();
                progressModels[i].setDefaultRange();
                progressModels[i].resetValue();
                progressModels[i].setIndeterminate(false);
                progressModels[i].setBorderPainted(false);
                progressModels[i].setStringPainted(false);
                progressModels[i].setState(2);
                JComponent newProgressBar =
                        com.jalsalor.widgets.progress.ProgressBarFactory.create(progressModels[i]).getComponent();
                newProgressBar.setEnabled(false);
                progressPanels[i].add(newProgressBar);
                antennaPanel.add(progressPanels[i]);
                final ProgressModel pModel = progressModels[i];
                antennaCheckBoxes[i].addItemListener(new ProgressResetItemListener(pModel));
                if(c != 0)
                {
                    break;
                }
            }
            antennaPanel.setBorder(new EmptyBorder(12, 12, 12, 12));
            connectButton.setEnabled(false);
            selectAllCheckBox.setEnabled(true);
            selectAllCheckBox.setSelected(false);
            contentPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
            contentPanel.add(antennaPanel, STRINGS[10]);
            antennaPanel.putClientProperty(LABEL_FONT_STYLE, WidgetStyle.PLAIN);
            final Localizer resource = LocalizerFactory.getLocalizer(LAYOUT_RESOURCE);
            resource.setResourceBundle(messages);
            resource.localize(new SwingLocalizerBinding(this));
            pack();

            setLocation(DialogUtil.getCenteredLocation(this));
        }
        catch(Exception exception)
        {
            selectAllCheckBox.setEnabled(false);
            log.error(STRINGS[15], exception);

            String title = messages.getMessage(STRINGS[9]);
            String message = messages.getMessage(STRINGS[6]);
            String details = messages.getMessage(STRINGS[7]);
            DialogUtils.showError(this, title, message, details, null);
            host.closeDialog();

        }
    }

    /**
     * Start connecting the first selected antenna and disable the controls.
     */
    final void startConnect()
    {
        int c = AntennaConnectController.controlFlag;
        String message;
        if(com.nokia.em.bts.common.core.CoreRegistry.getConnectionState().isConnecting())
        {
            message = messages.getMessage(CONNECT_IN_PROCESS_INFO);
            DialogUtils.showInfo(this, message);
            return;
        }
        if(com.nokia.em.bts.common.core.CoreRegistry.isBusy())
        {
            message = messages.getMessage(LABEL_IN_PROCESS_INFO);
            DialogUtils.showWarning(this, message);
            return;
        }
        completedCount = 0;
        for(int i = 0; i < progressModels.length; i++)
        {
            progressModels[i].setValue(progressModels[i].getMinimum());
            if(c != 0)
            {
                break;
            }
        }
        for(int i = 0; i < antennaCheckBoxes.length; i++)
        {
            if(antennaCheckBoxes[i].isSelected())
            {
                completedCount = i;
                host.connect(antennaNames[completedCount]);
                startProgressTimer(completedCount);
                statusLabels[completedCount].setText(messages.getMessage(STRINGS[34]));
                connectButton.setEnabled(false);
                selectAllCheckBox.setEnabled(false);
                if(c == 0)
                {
                    break;
                }
            }
            if(c != 0)
            {
                break;
            }
        }
        for(int i = 0; i < antennaCheckBoxes.length; i++)
        {
            antennaCheckBoxes[i].setEnabled(false);
            if(c != 0)
            {
                break;
            }
        }
    }

    /**
     * Start the progress timer for the antenna at the given index.
     *
     * @param timerIndex
     *            the index into arrays held by this dialog
     */
    private void startProgressTimer(final int timerIndex)
    {
        progressModels[timerIndex].setState(0);
        progressTimer = new Timer(1000, new ProgressTimerListener(timerIndex));
        progressTimer.start();
    }

    /**
     * Advance the progress of the antenna at the given index by one tick. At the maximum, stop the timer.
     *
     * @param timerIndex
     *            the index into arrays held by this dialog
     */
    private void advanceProgress(final int timerIndex)
    {
        progressModels[timerIndex].setValue(progressModels[timerIndex].getValue() + 1);
        if(progressModels[timerIndex].getValue() >= progressModels[timerIndex].getMaximum())
        {
            progressTimer.stop();
        }
    }

    /**
     * Determine the width of the widest status message so that the status column fits all of them.
     *
     * @return the widest width
     */
    private int measureLabelWidth()
    {
        int c = AntennaConnectController.controlFlag;
        for(int i = 0; i < 26; i++)
        {
            sampleTexts[i] =
                    messages.getMessage(HEADING_EXTEND_BEFORE + i + HEADING_EXTEND_AFTER);
            if(c != 0)
            {
                break;
            }
        }
        return DialogUtil.getMaxWidth(getFont(), sampleTexts);
    }

    /**
     * Show the result for the antenna and mark its progress as complete, then start connecting the next selected
     * antenna. When none is left, enable the controls again.
     *
     * @param antennaId
     *            the unique ID of the callback source
     */
    private void advanceToNextAntenna(final String antennaId)
    {
        int c = AntennaConnectController.controlFlag;
        completedCount++;
        for(int i = 0; i < antennaNames.length; i++)
        {
            if(antennaNames[i].equalsIgnoreCase(antennaId))
            {
                statusLabels[i].setText(connectController.getStatus(antennaId));
                progressModels[i].setValue(progressModels[i].getMaximum());
                if(null != progressTimer && progressTimer.isRunning())
                {
                    progressTimer.stop();
                }
            }
            if(c != 0)
            {
                break;
            }
        }
        if(completedCount >= antennaCheckBoxes.length)
        {
            connectButton.setEnabled(true);
            selectAllCheckBox.setEnabled(true);
            for(int i = 0; i < antennaCheckBoxes.length; i++)
            {
                antennaCheckBoxes[i].setEnabled(true);
                if(c != 0)
                {
                    break;
                }
            }
            return;
        }
        boolean finished = true;
        for(int i = completedCount; i < antennaCheckBoxes.length; i++)
        {
            if(antennaCheckBoxes[i].isSelected())
            {
                completedCount = i;
                finished = false;
                host.connect(antennaNames[completedCount]);
                statusLabels[completedCount].setText(messages.getMessage(STATUS_PROGRESS));
                startProgressTimer(i);
                if(c == 0)
                {
                    break;
                }
            }
            if(c != 0)
            {
                break;
            }
        }
        if(finished)
        {
            connectButton.setEnabled(true);
            selectAllCheckBox.setEnabled(true);
            for(int i = 0; i < antennaCheckBoxes.length; i++)
            {
                antennaCheckBoxes[i].setEnabled(true);
                if(c != 0)
                {
                    break;
                }
            }
        }
    }

    /**
     * @return whether the progress timer is running
     */
public boolean isConnecting()
{
    return(progressTimer != null && progressTimer.isRunning());
}

    /**
     * The panels holding the progress bar of each antenna.
     */
    private WidgetPanel[] progressPanels;

    /**
     * The progress bar models of each antenna.
     */
    private ProgressModel[] progressModels;

    /**
     * The status label of each antenna.
     */
    private WidgetLabel[] statusLabels;

    /**
     * The message bundle of the dialog.
     */
    private MessageBundle messages;

    private final AntennaConnectHost host;

    /**
     * The Connect button.
     */
    private final JButton connectButton = new JButton();

    /**
     * The SelectAll check box.
     */
    private final JCheckBox selectAllCheckBox = new JCheckBox();

    /**
     * The check box of each antenna.
     */
    private JCheckBox[] antennaCheckBoxes;

    /**
     * The antenna identifiers (names).
     */
    private String[] antennaNames;

    /**
     * The index of the antenna currently being connected.
     */
    private int completedCount = 0;

    /**
     * The value label of each antenna.
     */
    private WidgetLabel[] valueLabels;

    /**
     * The unit name label of each antenna row.
     */
    private WidgetLabel[] nameLabels;

    /**
     * The layout of the antenna panel.
     */
    private com.jalsalor.widgets.layout.TableLayout gridLayout =
            new com.jalsalor.widgets.layout.TableLayout(5);

    /**
     * The timer used to update the progress bars.
     */
    private Timer progressTimer;

    private WidgetPanel antennaPanel;

    /**
     * The antennas provided by the host.
     */
    private Antenna[] antennas;

    /**
     * The header label of the name column.
     */
    private WidgetLabel nameHeaderLabel;

    /** The header label of the value column. */
    private WidgetLabel valueHeaderLabel;

    /** The header label of the unit column. */
    private WidgetLabel unitHeaderLabel;

    /** The header label of the range column. */
    private WidgetLabel rangeHeaderLabel;

    /** The header label of the status column. */
    private WidgetLabel statusHeaderLabel;

    /**
     * The texts measured for the status column width.
     */
    private String[] sampleTexts = new String[LETTER_COUNT];

    /**
     * The controller for the dialog.
     */
    private final AntennaConnectController connectController;
}
