/*
 * Modal dialog with a settings tab and a status tab, both fed from the VswrState and
 * ConnectionHandler of one ResultState. On setup it subscribes to every AntennaParams of the
 * cabinet model and to ConnectionMonitor; matching property changes are passed on to both panels,
 * and a lost connection shuts the handler down and closes the dialog. Closing goes through
 * onClose, which either releases everything or asks the settings panel to confirm the pending
 * start, stop, resume or abort, or reports a finished result. Many methods read
 * SettingsPanel.flowFlag: when it is false each first matching case returns, when true later cases
 * also run.
 */
package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionMonitor;
import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.util.StringUtil;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.poseidon.gui.common.Toolbar;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

public class VswrDialog extends BaseDialog
    implements PropertyChangeListener
{

    protected final Translator i18n;
    protected JTabbedPane tabbedPane;
    protected SettingsPanel settingsPanel;
    StatusPanel statusPanel;
    /**
     * vswrState, connectionHandler and resultState are all taken from the ResultState passed to
     * setup and are cleared together by releaseResources.
     */
    protected VswrState vswrState;
    private ConnectionHandler connectionHandler;
    protected ResultState resultState;
    private static final String titleKey;
    private static final int paddingTop = 12;
    public final int dialogWidth = 600;

    private static final String[] strings;

    static 
    {
        // encoded in order: titleKey, strings[0..12]
        String encoded[] = {
            "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String as[] = new String[encoded.length];
        for(int n = 0; n < encoded.length; n++)
        {
            char ac[] = encoded[n].toCharArray();
            int j = 0;
            do
            {
                int key;
                switch(j % 5)
                {
                case 0: // '\0'
                    key = 112;
                    break;

                case 1: // '\001'
                    key = 24;
                    break;

                case 2: // '\002'
                    key = 121;
                    break;

                case 3: // '\003'
                    key = 1;
                    break;

                default:
                    key = 87;
                    break;
                }
                ac[j] = (char)(ac[j] ^ key);
                j++;
            } while(j < ac.length);
            as[n] = (new String(ac)).intern();
        }
        titleKey = as[0];
        strings = new String[13];
        // strings receives entries 1 to 13 of the decoded table, so strings[k] holds table entry
        // k+1 and entry 0 goes to titleKey.
        System.arraycopy(as, 1, strings, 0, 13);
    }

    /**
     * The base title given here is replaced by the translated title that setup sets.
     */
    public VswrDialog(MvcController iview, ResultState resultstate)
    {
        super(iview, strings[0]);
        i18n = TranslatorFactory.getInstance().getTranslator(getClass());
        setup(resultstate);
    }

    /**
     * Panels must exist before the tabbed pane adds them, and pack must run before centering and
     * fixing the minimum size, since both use the packed size.
     */
    protected void setup(ResultState resultstate)
    {
        boolean flag = SettingsPanel.flowFlag;
        resultState = resultstate;
        vswrState = resultstate.getVswrState();
        connectionHandler = resultstate.getConnectionHandler();
        createPanels();
        tabbedPane = new JTabbedPane();
        tabbedPane.add(settingsPanel, i18n.translate(strings[0x0c]));
        tabbedPane.add(statusPanel, i18n.translate(strings[10]));
        tabbedPane.putClientProperty(strings[9], new int[] {
            1
        });
        // The listener refreshes a panel each time the user switches tabs.
        tabbedPane.addChangeListener(new TabChangeListener(this));
        getContentPanel().setLayout(new BorderLayout(0, 0));
        // The top border of 12 equals paddingTop.
        getContentPanel().setBorder(new EmptyBorder(12, 0, 0, 0));
        getContentPanel().add(tabbedPane, strings[8]);
        setTitle(i18n.translate(strings[0x0b]));
        registerDialog(this);
        setResizable(true);
        setModal(true);
        pack();
        setLocation(StringUtil.getCenteredLocation(this));
        setMinimumSize(getPreferredSize());
        layoutButtons();
        setDefaultButton(okButton);
        // Listeners are attached last, once all panels exist, because events are forwarded
        // straight to settingsPanel and statusPanel.
        refreshCabinets();
        ConnectionMonitor.addListener(this);
        if(flag)
            ScfUpdateState.counter++;
    }

    /**
     * Looks up the cabinet model through the hardware model service; if it is null nothing is
     * registered. For each AntennaParams the dialog becomes a listener, and it also subscribes to
     * one property when the antenna itself or any of its units is faulty. With flowFlag true the
     * loop stops after the first AntennaParams.
     */
    protected void refreshCabinets()
    {
        boolean flag = SettingsPanel.flowFlag;
        CabinetModel cabinetmodel = ((BTSHwModelService)PoseidonRuntime.getInstance().getService(com.nokia.em.bts.common.hwmodel.BTSHwModelService.class)).getCabinetModel(com.nokia.em.bts.common.hwmodel.CabinetModel.class);
        if(cabinetmodel != null)
        {
            Iterator iterator = cabinetmodel.getAntennaParams().iterator();
            AntennaParams antennaparams;
            do
            {
                if(!iterator.hasNext())
                    return;
                antennaparams = (AntennaParams)iterator.next();
                antennaparams.registerListener(this);
                if(antennaparams.hasFault() || hasFaultyUnit(antennaparams))
                    antennaparams.subscribe(this, new String[] {
                        strings[1]
                    });
            } while(!flag);
        }
    }

    /**
     * Returns true at the first faulty unit and false if none is; with flowFlag true only the
     * first unit is checked.
     */
    private boolean hasFaultyUnit(AntennaParams antennaparams)
    {
        boolean flag = SettingsPanel.flowFlag;
        for(HardwareUnit hardwareunit : antennaparams.getUnits())
        {
            if(hardwareunit.isFaulty())
                return true;
            if(flag)
                break;
        }
        return false;
    }

    private void createPanels()
    {
        settingsPanel = new SettingsPanel(vswrState, this);
        statusPanel = new StatusPanel(connectionHandler, this);
    }

    /**
     * Decides what closing means from the measurement state, in this order: reset and close;
     * confirm start when startable and not measuring; confirm stop when stoppable and measuring;
     * confirm resume when resumable and paused; confirm abort while measuring; show the result
     * message when completed; otherwise close. For example, a measuring state that can stop calls
     * confirmStop and leaves the dialog open.
     */
    @Override
    protected void onClose()
    {
        boolean flag = SettingsPanel.flowFlag;
        if(needsReset())
        {
            releaseResources();
            super.onClose();
            if(!flag)
                return;
        }
        if(vswrState.canStart() && !vswrState.isMeasuring())
        {
            settingsPanel.confirmStart();
            if(!flag)
                return;
        }
        if(vswrState.canStop() && vswrState.isMeasuring())
        {
            settingsPanel.confirmStop();
            if(!flag)
                return;
        }
        if(vswrState.canResume() && vswrState.isPaused())
        {
            settingsPanel.confirmResume();
            if(!flag)
                return;
        }
        if(vswrState.isMeasuring())
        {
            settingsPanel.confirmAbort();
            if(!flag)
                return;
        }
        if(resultState.isCompleted())
        {
            updateMessage();
            if(!flag)
                return;
        }
        super.onClose();
    }

    /**
     * Closes through BaseDialog directly, skipping every state check in onClose.
     */
    protected void updateBase()
    {
        super.onClose();
    }

    /**
     * Shows the translated success, failure or cancelled message; if none applies the empty string
     * is shown. With flowFlag true a later match overwrites the text and the message may be shown
     * more than once.
     */
    private void updateMessage()
    {
        boolean flag = SettingsPanel.flowFlag;
        String s = "";
        if(resultState.isSuccess())
        {
            s = i18n.translate(strings[2+0]);
            if(!flag)
            {
                showMessage(s);
                return;
            }
        }
        if(resultState.isFailure())
        {
            s = i18n.translate(strings[4]);
            if(!flag)
            {
                showMessage(s);
                return;
            }
        }
        if(resultState.isCancelled())
            s = i18n.translate(strings[3+0]);
        showMessage(s);
    }

    /**
     * True only for a result not yet completed whose measurement is idle, stopped or finished,
     * i.e. nothing is running that needs confirming.
     */
    private boolean needsReset()
    {
        return !resultState.isCompleted() && (vswrState.isIdle() || vswrState.isStopped() || vswrState.isFinished());
    }

    /**
     * The session is closed before vswrState is cleared because the session is reached through it,
     * and the handler is released before its reference is dropped. With flowFlag true only the
     * first AntennaParams is unsubscribed.
     */
    private void releaseResources()
    {
        boolean flag = SettingsPanel.flowFlag;
        vswrState.getSession().close();
        vswrState = null;
        CabinetModel cabinetmodel = ((BTSHwModelService)PoseidonRuntime.getInstance().getService(com.nokia.em.bts.common.hwmodel.BTSHwModelService.class)).getCabinetModel(com.nokia.em.bts.common.hwmodel.CabinetModel.class);
        if(cabinetmodel != null)
        {
            Iterator iterator = cabinetmodel.getAntennaParams().iterator();
            AntennaParams antennaparams;
            do
            {
                if(!iterator.hasNext())
                    break;
                antennaparams = (AntennaParams)iterator.next();
                antennaparams.unsubscribe(this, new String[] {
                    strings[7]
                });
            } while(!flag);
        }
        settingsPanel = null;
        connectionHandler.release();
        connectionHandler = null;
        statusPanel = null;
        resultState = null;
    }

    /**
     * The status panel may return no dialog; otherwise its first content component is read as a
     * JOptionPane, and the dialog closes only when the chosen value is a button with the expected
     * name.
     */
    private void showMessage(String s)
    {
        JDialog jdialog = statusPanel.showMessage(s);
        if(jdialog != null)
        {
            JOptionPane joptionpane = (JOptionPane)jdialog.getContentPane().getComponent(0);
            if(joptionpane.getValue() instanceof JButton)
            {
                JButton jbutton = (JButton)joptionpane.getValue();
                if(jbutton != null && strings[6].equals(jbutton.getName()))
                {
                    super.onClose();
                }
            }
        }
    }

    public JButton getOkButton()
    {
        return okButton;
    }

    public JButton getCancelButton()
    {
        return cancelButton;
    }

    public Toolbar getToolbar()
    {
        return toolbar;
    }

    /**
     * Both panels are told first, then the handler is deactivated and shut down and the dialog
     * stops listening before it closes; returning true reports the event as handled.
     */
    @Override
    public boolean connectionInterrupted(ConnectionEvent connectionevent)
        throws Exception
    {
        settingsPanel.onConnectionLost();
        statusPanel.onConnectionLost();
        connectionHandler.setActive(false);
        connectionHandler.shutdown();
        ConnectionMonitor.removePendingListener(this);
        super.onClose();
        return true;
    }

    /**
     * Only one property name is acted on; its source is an AntennaParams and its new value a
     * Boolean, which goes to the settings panel alone.
     */
    @Override
    public void propertyChange(PropertyChangeEvent propertychangeevent)
    {
        if(strings[5].equals(propertychangeevent.getPropertyName()))
        {
            settingsPanel.updateCabinet((AntennaParams)propertychangeevent.getSource(), ((Boolean)propertychangeevent.getNewValue()).booleanValue());
            statusPanel.updateCabinet((AntennaParams)propertychangeevent.getSource());
        }
    }


}
