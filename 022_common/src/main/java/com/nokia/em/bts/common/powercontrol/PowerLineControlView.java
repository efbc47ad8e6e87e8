/*
 * Shows a modal dialog for switching power lines on or off, with one panel for each available
 * system module from the model and one column for each of its interfaces, each column holding a
 * name label, a state icon and a switch button. Each time the dialog is shown, and each time the
 * model itself is passed to modelChanged, the panels are rebuilt from the model, laid out, and
 * then refreshed from the current line states. Smaller updates arrive as a map from module to
 * interface name and only refresh that interface's button and icon. Button state is shared between
 * the two nested maps, isPowerControlOngoing and the close button: a disabled button whose text
 * does not contain On/Off counts as a switch in progress, and the close button stays disabled
 * while one exists. TurnPowerAction sends a switch request through the controller, and the
 * controller calls switchConfirmMessage and switchFailedMessage back.
 */
package com.nokia.em.bts.common.powercontrol;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerLineState;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.labels.PLabel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

public class PowerLineControlView extends ManagerDialogView implements ModelListener
{
    private static final long serialVersionUID=1L;
    private ResourceBundle myRB;
    private PowerLineControlModel myModel;
    private static final String POWERLINE_CONTROL_HELPID="BTS_PowerControl";
    /**
     * Icon labels keyed first by system module name and then by interface name; cleared and
     * refilled by initComponent, and read by updateInterfaceState.
     */
    private Map<String,Map<String,PLabel>> mySystemModulePowerLineIconLabel=new HashMap<String,Map<String,PLabel>>();
    /**
     * Switch buttons with the same two-level keys as the icon labels; isPowerControlOngoing scans
     * every button in here.
     */
    private Map<String,Map<String,JButton>> mySystemModulePowerLineButton=new HashMap<String,Map<String,JButton>>();
    /**
     * One panel per available module, rebuilt by initComponent and added to the upper panel in
     * list order by layoutUpperPanel.
     */
    private List<JPanel> systemModulePanels=new ArrayList<JPanel>();
    private JPanel myWarningPanel=new JPanel();
    private static final int DEFAULT_BUTTON_WIDTH=68;
    private static final int DEFAULT_BUTTON_HEIGHT=24;
    /**
     * Number of grid rows a switch button spans; a button placed at row 3 covers rows 3 and 4.
     */
    private static final int TURNBUTTON_CELL_SIZE=2;
    /**
     * The disable and enable helpers swap these two substrings inside the button text, so the text
     * only changes colour when it contains one of them.
     */
    private static final String BUTTON_TEXT_DISABLE_STYLE="text-align:center;color:#A2A2A2";
    private static final String BUTTON_TEXT_ROVER_STYLE="text-align:center;color:#FFFFFF";
    /**
     * Marker text checked before BUTTON_TEXT_OFF, because "Off" is also a substring of "On/Off".
     */
    private static final String BUTTON_TEXT_OFFON="On/Off";
    private static final String BUTTON_TEXT_OFF="Off";
    
    private Logger myLogger;
    
    /**
     * True until the first layout; the dialog is centred only once, so later rebuilds keep the
     * position the user chose.
     */
    private boolean isDialogMandatoryOnCenter=true;
    public static final String SWITCH_POWER_ON_BUTTON="SwitchPowerOnConfirmButton";
    public static final String SWITCH_POWER_OFF_BUTTON="SwitchPowerOffConfirmButton";
    
    /**
     * The title comes from the class's resource bundle, and the close button receives the default
     * focus.
     */
    public PowerLineControlView(Controller dlgController,PowerLineControlModel model){
        super(dlgController,POWERLINE_CONTROL_HELPID);
        
        myLogger=Logger.getLogger(getClass());
        
        myRB=I18n.getI18n().getBundle(getClass());
        
        myModel=model;

        setTitle(myRB.getString("PowerLineControlDialog_Title_Text"));
        setDefaultFocus(closeButton);
        setResizable(false);
        setModal(true); 

    }
    
    /**
     * Hides the dialog and clears the controller before the base class handles the lost
     * connection; always returns true.
     */
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception
    {
        closePowerControlDialog();
        super.connectionInterrupted(progressNotifier);
        return true;
    }
    @Override
    public PowerLineControlController getController()
    {
        return (PowerLineControlController)myController;
    }
    /**
     * Clears the controller first and then hides the dialog; setVisible(false) does not rebuild
     * any components.
     */
    public void closePowerControlDialog()
    {
        getController().clear();
        setVisible(false);
    }
    @Override
    public void setVisible(boolean visible)
    {
        // Every showing rebuilds the panels. initComponent must run before layoutUpperPanel, which
        // adds the panels it builds, and the button states must be refreshed before
        // updateCloseButton reads them.
        if(visible)
        {
            initComponent();
            layoutUpperPanel();
            
            updateInterfaceState();
            updateCloseButton();
            closeButton.requestFocus();
        }      
        super.setVisible(visible);
    }

    @Override
    public void modelChanged()
    {
        //no-op        
    }

    @Override
    public void modelChanged(final Object source)
    {
        // A Map source carries single changed interfaces, keyed by module and with the interface
        // name as the value. A model source asks for a full rebuild. Any other source is ignored.
        if(source!=null&&source instanceof Map)
        {
            final Map<PowerLineFPFModule,String> changedInterfaces=(Map<PowerLineFPFModule,String>)source;
            // The Swing components are changed only on the event dispatch thread, so the refresh
            // is queued with invokeLater.
            SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run()
                {
                    for(PowerLineFPFModule systemModule : changedInterfaces.keySet())
                    {
                        updateInterfaceState(systemModule, changedInterfaces.get(systemModule));
                    }
                    updateCloseButton();
                }
                
            });
            
        }else if(source instanceof PowerLineControlModel)
        {
            SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run()
                {
                    // Same rebuild order as in setVisible(true), followed by validate so the
                    // container lays out the newly added panels.
                    initComponent();
                    layoutUpperPanel();
                    updateInterfaceState();
                    updateCloseButton();
                    validate();
                }
            });
        }
    }

    protected void closeButton_actionPerformed()
    {
        // While a switch is running, the user is asked through myCloseMessage, and nothing more
        // happens here if that call returns false. The dialog is closed here only when no switch
        // is running.
        if(isPowerControlOngoing())
        {
            if(!myCloseMessage.stopAndDisconnectRequested(this, getTitle(), myRB.getString("PowerControl.SendOperation")))
                return;
        }else
        {
            super.closeButton_actionPerformed();
            closePowerControlDialog();
        }
    }
    
    private void initComponent()
    {
        // All three collections and the warning panel are emptied first, so modules from an
        // earlier showing leave no stale panels or map entries behind.
        systemModulePanels.clear();
        mySystemModulePowerLineIconLabel.clear();
        mySystemModulePowerLineButton.clear();
        myWarningPanel.removeAll();
        
        // Only modules that report isAvailable get a panel and map entries; updateInterfaceState()
        // applies the same filter.
        myModel.getPowerLineFPFModules().stream().filter(powerLineSystemModule->powerLineSystemModule.isAvailable()).forEach(powerLineSystemModule->systemModulePanels.add(createSystemModulePanel(powerLineSystemModule)));
        
        PLabel warningLabel=new PLabel(myRB.getString("PowerLineControlDialog_WarningMessage_Text"), CommonIcons.getWarningIcon(),SwingConstants.LEFT);
        warningLabel.setIconTextGap(12);
        warningLabel.setVerticalTextPosition(SwingConstants.TOP);
        myWarningPanel.add(warningLabel);
    }
    @SuppressWarnings("deprecation")
    private JPanel createSystemModulePanel(PowerLineFPFModule powerLineSystemModule)
    {
        JPanel systemModulePanel=new JPanel();
        // Grid layout: row 0 is the module title spanning two columns, then for each interface
        // (column c) row 1 holds the name, row 2 the icon and rows 3 and 4 the button.
        systemModulePanel.setLayout(new MigLayout("insets 6"));
        
        String systemModuleName=powerLineSystemModule.getSystemModuleName();
        PLabel systemNameLabel=new PLabel(systemModuleName+" "+powerLineSystemModule.getPDUType());
        systemNameLabel.setLabelType(ClientProperties.LABEL_TITLE);
        systemModulePanel.add(systemNameLabel, "cell 0 0 2 1");
        
        int cloumnIndex=0;
        
        List<String> powerLineInterfacesOrdered=powerLineSystemModule.getPowerLineInterfaces();

        Map<String,PLabel> powerLineIconLabel=new HashMap<String,PLabel>();
        Map<String,JButton> powerLineButton=new HashMap<String,JButton>();
        
        // Columns follow the order of the list returned by getPowerLineInterfaces, so the first
        // interface is column 0, the second column 1, and so on.
        for(String interfaceName : powerLineInterfacesOrdered)
        {
            PowerLineState interfaceState=powerLineSystemModule.getPowerLineInterfaceState(interfaceName);
            int rowIndex=1;
            
            PLabel interfaceNameLabel=new PLabel(interfaceName);
            interfaceNameLabel.setLabelType(ClientProperties.LABEL_VALUE_TEXT);
            systemModulePanel.add(interfaceNameLabel, getMiglayoutLocation(cloumnIndex, rowIndex));
            rowIndex++;

            Icon interfaceIcon=createSystemMouleStateIcon(interfaceState);
            PLabel interfaceIconLabel=new PLabel();
            interfaceIconLabel.setIcon(interfaceIcon);
            systemModulePanel.add(interfaceIconLabel, getMiglayoutLocation(cloumnIndex, rowIndex));
            powerLineIconLabel.put(interfaceName, interfaceIconLabel);
            rowIndex++;
            
            PButton turnButton=new PButton(createSystemModuleTurnButtonText(interfaceState));
            // Each button gets its own action bound to this module and interface, so a click needs
            // no lookup in the maps.
            turnButton.addActionListener(new TurnPowerAction(powerLineSystemModule, interfaceName));
            // The component name is built from the module and interface, for example a module "M1"
            // with interface "L2" gives "M1_L2_Button".
            turnButton.setName(systemModuleName+"_"+interfaceName+"_Button");
            addFocusAndMouseListener(turnButton);

            turnButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH,DEFAULT_BUTTON_HEIGHT));
            
            systemModulePanel.add(turnButton,getMiglayoutLocation(cloumnIndex, rowIndex,1,TURNBUTTON_CELL_SIZE));
            powerLineButton.put(interfaceName, turnButton);
            
            cloumnIndex++;
        }
        
        mySystemModulePowerLineIconLabel.put(systemModuleName, powerLineIconLabel);
        mySystemModulePowerLineButton.put(systemModuleName, powerLineButton);
        
        return systemModulePanel;
    }
    
    /**
     * Builds a MigLayout constraint for a single cell; column 1, row 2 gives "cell 1 2, align
     * center, gapleft 12".
     */
    private String getMiglayoutLocation(int columnIndex,int rowIndex)
    {
        StringBuffer stringBuffer=new StringBuffer();
        stringBuffer.append("cell ");
        stringBuffer.append(columnIndex);
        stringBuffer.append(" ");
        stringBuffer.append(rowIndex);
        stringBuffer.append(", align center");
        stringBuffer.append(", gapleft 12");
        return stringBuffer.toString();
    }
    
    /**
     * Same constraint with a span added; column 0, row 3, span 1 by 2 gives "cell 0 3 1 2, align
     * center, gapleft 12".
     */
    private String getMiglayoutLocation(int columnIndex,int rowIndex,int cellX, int cellY)
    {
        StringBuffer stringBuffer=new StringBuffer();
        stringBuffer.append("cell ");
        stringBuffer.append(columnIndex);
        stringBuffer.append(" ");
        stringBuffer.append(rowIndex);
        stringBuffer.append(" ");
        stringBuffer.append(cellX);
        stringBuffer.append(" ");
        stringBuffer.append(cellY);
        stringBuffer.append(", align center");
        stringBuffer.append(", gapleft 12");
        return stringBuffer.toString();
    }
    /**
     * PowerOn and PowerOff each get their own bundle icon; any other state, NotReceived included,
     * gets the skipped-progress icon.
     */
    private Icon createSystemMouleStateIcon(PowerLineState state)
    {
        Icon systemState;
        if(PowerLineState.PowerOn==state)
        {
            systemState=myRB.getImageIcon("PowerControl_On_Icon");
        }else if(PowerLineState.PowerOff==state)
        {
            systemState=myRB.getImageIcon("PowerControl_Off_Icon");
        }else
        {
            systemState=CommonIcons.getProgressSkippedIcon();
        }
        
        return systemState;
    }
    
    /**
     * The button offers the opposite of the current state: a line that is on shows the turn-off
     * text, and one that is off shows the turn-on text. Any other state shows the combined on/off
     * text.
     */
    private String createSystemModuleTurnButtonText( PowerLineState state )
    {
        String turnButtonText="";
        switch( state )
        {
        case PowerOn:
            turnButtonText=myRB.getString("PowerLineTurnOffButton_Text");
            break;
        case PowerOff:
            turnButtonText=myRB.getString("PowerLineTurnOnButton_Text");
            break;
        default:
            turnButtonText=myRB.getString("PowerLineTurnOnOffButton_Text");
            break;
        }
        return turnButtonText;
    }

    /**
     * Replaces everything in the upper panel, with each module panel on its own row and the
     * warning panel last, then sizes the dialog to its preferred size before the one-time
     * centring.
     */
    private void layoutUpperPanel()
    {
        JPanel uppperPanel=getUpperPanel();
        uppperPanel.removeAll();
        uppperPanel.setLayout(new MigLayout());
        for(JPanel systemModulePanel:systemModulePanels)
        {
            uppperPanel.add(systemModulePanel,"wrap");
        }
        uppperPanel.add(myWarningPanel,"wrap 12");
        setSize(getPreferredSize());
        if(isDialogMandatoryOnCenter)
        {
            setLocation(Tools.getCenterLocation(this));
            isDialogMandatoryOnCenter=false;
        }
        localise(this);
    }


    /**
     * Turns the grey style back into the rollover style within the text and removes the
     * explanation tooltip.
     */
    private void enableButton(JButton button)
    {
        button.setText(button.getText().replace(BUTTON_TEXT_DISABLE_STYLE, BUTTON_TEXT_ROVER_STYLE));
        button.setToolTipText(null);
        button.setEnabled(true);
    }
    /**
     * Grey text and a tooltip mark the button as unusable. TurnPowerAction also uses this to mark
     * a switch as in progress.
     */
    private void disableButton(JButton button)
    {
        button.setText(button.getText().replace(BUTTON_TEXT_ROVER_STYLE, BUTTON_TEXT_DISABLE_STYLE));
        button.setToolTipText(myRB.getString("PowerLineTurnOnOffButton_ToolTip"));
        button.setEnabled(false);
    }
    
    /**
     * Returns without changes when the interface has no button or icon, for example an interface
     * that was not in the list when the panels were built.
     */
    private void updateInterfaceState(PowerLineFPFModule systemModel,String interfaceName)
    {
        Map<String, JButton> buttons = mySystemModulePowerLineButton.get(systemModel.getSystemModuleName());
        Map<String, PLabel> icons = mySystemModulePowerLineIconLabel.get(systemModel.getSystemModuleName());
        JButton turnButton=buttons.get(interfaceName);
        PLabel iconLabel=icons.get(interfaceName);
        if(null==turnButton||null==iconLabel)
        {
            return;
        }
        
        turnButton.setText(createSystemModuleTurnButtonText(systemModel.getPowerLineInterfaceState(interfaceName)));
        iconLabel.setIcon(createSystemMouleStateIcon(systemModel.getPowerLineInterfaceState(interfaceName)));
        // A button can be clicked only when its module is available and a state has been received
        // for the line; otherwise both the button and the icon are greyed.
        if(systemModel.isAvailable()&&PowerLineState.NotReceived!=systemModel.getPowerLineInterfaceState(interfaceName))
        {
            enableButton(turnButton);
            iconLabel.setEnabled(true);
        }else
        {
            disableButton(turnButton);
            iconLabel.setEnabled(false);
        }
    }
    
    /**
     * Blocks closing while a switch is running. When nothing is running, myCloseMessage is told
     * the operation has finished, so later closes need no confirmation.
     */
    protected void updateCloseButton()
    {
        boolean isPowerControlOngoing=isPowerControlOngoing();
        closeButton.setEnabled(!isPowerControlOngoing);
        if(!isPowerControlOngoing)
        {
            myCloseMessage.operationFinished(this);
        }
    }
    private void updateInterfaceState()
    {
        List<PowerLineFPFModule> powerLineSystemModules=myModel.getPowerLineFPFModules();
        for(PowerLineFPFModule powerLineSystemModule : powerLineSystemModules)
        {
            if(powerLineSystemModule.isAvailable())
                for(String interfaceName : powerLineSystemModule.getPowerLineInterfaces())
                {
                    updateInterfaceState(powerLineSystemModule,interfaceName);
                }
        }
    }
    private boolean isPowerControlOngoing()
    {
        // A disabled button counts as ongoing only if its text does not contain On/Off, because
        // lines with no received state are also disabled but show the On/Off text. For example,
        // one disabled "Off" button makes this true, while disabled On/Off buttons alone leave it
        // false.
        return mySystemModulePowerLineButton.values().stream().flatMap(buttons->buttons.values().stream()).anyMatch(button->!button.isEnabled()&&!button.getText().contains(BUTTON_TEXT_OFFON));
    }
    private void addFocusAndMouseListener(PButton turnButton)
    {
        // Focus and hover events both re-pick the text. The focus or plain variant is chosen by
        // isFocusOwner, so hovering over a button without focus restores the plain text.
        turnButton.addFocusListener(new FocusListener(){
            @Override
            public void focusLost(FocusEvent e)
            {
                if(e.getSource() instanceof PButton)
                   updateSystemModuleTurnButtonText((PButton)e.getSource());
                
            }

            @Override
            public void focusGained(FocusEvent e)
            {
                if(e.getSource() instanceof PButton)
                   updateSystemModuleTurnButtonText((PButton)e.getSource());
                
            }
           
        });
        
        turnButton.addMouseListener(new MouseAdapter(){
            public void mouseEntered(MouseEvent e){
                if(e.getSource() instanceof PButton)
                    updateSystemModuleTurnButtonText((PButton)e.getSource());
             }
            
            public void mouseExited(MouseEvent e){
                if(e.getSource() instanceof PButton)
                    updateSystemModuleTurnButtonText((PButton)e.getSource());
             }
        });
    }
    

    private void updateSystemModuleTurnButtonText(PButton button)
    {
        // Disabled buttons are left unchanged so that their greyed text and marker are kept.
        if(!button.isEnabled())
            return;
        
        String originalText=button.getText();
        
        if(button.isFocusOwner())
        {
            // The On/Off check has to come first, since the text "On/Off" would also match the
            // "Off" check. Text with neither marker is taken to be a turn-on button.
            if(-1!=originalText.indexOf(BUTTON_TEXT_OFFON))
            {
                button.setText(myRB.getString("PowerLineTurnOnOffButton_Focus_Text"));
            }else if(-1!=originalText.indexOf(BUTTON_TEXT_OFF))
            {
                button.setText(myRB.getString("PowerLineTurnOffButton_Focus_Text"));
            }else
            {
                button.setText(myRB.getString("PowerLineTurnOnButton_Focus_Text"));
            }
        }else
        {
            if(-1!=originalText.indexOf(BUTTON_TEXT_OFFON))
            {
                button.setText(myRB.getString("PowerLineTurnOnOffButton_Text"));
            }else if(-1!=originalText.indexOf(BUTTON_TEXT_OFF))
            {
                button.setText(myRB.getString("PowerLineTurnOffButton_Text"));
            }else
            {
                button.setText(myRB.getString("PowerLineTurnOnButton_Text"));
            }
        }
    }

    /**
     * Click handler for one switch button, bound to its module and interface when the panel is
     * built.
     */
    class TurnPowerAction extends AbstractAction
    {
        private PowerLineFPFModule mySystemModule;
        private String myInterfaceName;
        public TurnPowerAction(PowerLineFPFModule systemModule,String interfaceName)
        {
            mySystemModule=systemModule;
            myInterfaceName=interfaceName;
        }
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // The executable check and the read-only check both stop the switch before any button
            // state changes.
            if(!ManagerBundle.isExecutable(PowerLineControlView.this, myRB.getString("PowerLineControlDialog_Title_Text")))
                return;
            if(ManagerBundle.getReadOnlyAccess())
            {
                StaticDialogs.showReadOnlyModeError(PowerLineControlView.this, myRB.getString("PowerLineControlDialog_Title_Text"));
                return;
            }
            
            JButton turnButton=(JButton)e.getSource();
            // The button is disabled before the request so that isPowerControlOngoing sees the
            // switch as running. If turnPower returns false, the button is enabled again, so the
            // switch is no longer counted as ongoing.
            disableButton(turnButton);
            if(!getController().turnPower(mySystemModule,myInterfaceName)){
                enableButton(turnButton);
            }
            
            turnButton.requestFocus();
            // Recomputed from all buttons rather than just this one, so the close button stays
            // disabled while any other line is still switching.
            closeButton.setEnabled(!isPowerControlOngoing());
        }
    }

    /**
     * Opens a confirmation dialog for switching the given power line and returns what was pressed
     * @param systemModule module whose current line state decides the switch direction
     * @param sysModule module named in the dialog texts
     * @param interfaceName power line interface
     * @return the name of the button pressed
     */
    String switchConfirmMessage(PowerLineFPFModule systemModule,PowerLineFPFModule sysModule,String interfaceName)
    {

        // A line that is off leads to the switch-on button and texts, and a line that is on leads
        // to the switch-off ones. For other states the switch button name and both texts stay
        // empty.
        PowerLineState currentState = systemModule.getPowerLineInterfaceState(interfaceName);
        String title = myRB.getString( "PowerControl.Message_Title" );
        String btnTextcancel = "CancelButton";
        String btnTextSwitch = "";
        String headline = "";
        String text = "";

        if ( currentState == PowerLineState.PowerOff )
        {
            btnTextSwitch = SWITCH_POWER_ON_BUTTON;
            headline = myRB.getString( "PowerControl.SwitchOnConfirmation_Headline" );
            text = myRB.getString( "PowerControl.SwitchOnConfirmation_Text" );

        }
        else if ( currentState == PowerLineState.PowerOn )
        {
            btnTextSwitch = SWITCH_POWER_OFF_BUTTON;
            headline = myRB.getString( "PowerControl.SwitchOffConfirmation_Headline" );
            text = myRB.getString( "PowerControl.SwitchOffConfirmation_Text" );
        }
        // Both texts are formatted with the module name and the interface name from sysModule,
        // which may be a different object from the one whose state was read.
        text = TextUtils.format(text,sysModule.getSystemModuleName(),interfaceName);
        headline = TextUtils.format(headline,sysModule.getSystemModuleName(),interfaceName);
        // The switch button is listed first, and index 0 is passed to the dialog together with the
        // list.
        String[] arrButtonNames = { btnTextSwitch, btnTextcancel };

        String answer = StaticDialogs.getWarningDialog(this, title, headline, text, arrButtonNames, 0,sysModule);
        return answer;
    }
    /**
     * Reports a failed power switch: adds an event and shows a warning dialog,
     * or a not-responding error when the BTS did not answer.
     * @param sytemModule
     * @param lineId
     * @param failedReason
     */
    void switchFailedMessage(PowerLineFPFModule sytemModule,String lineId,int failedReason)
    {
        // Headline, message and event texts are chosen by the line's current state, as in
        // switchConfirmMessage; for a state that is neither on nor off, all three stay empty.
        myLogger.debug("Power control turn power failed, sytemModule "+sytemModule+", lineId "+lineId+",failedReason "+failedReason);
        PowerLineState currentState = sytemModule.getPowerLineInterfaceState(lineId);
        String title = myRB.getString( "PowerControl.Message_Title" );
        String headline = "";
        String msgText = "";
        String eventText = "";

        if ( currentState == PowerLineState.PowerOff )
        {
            headline = myRB.getString( "PowerControl.SwitchOnFailed_Headline" );
            msgText = myRB.getString( "PowerControl.SwitchOnFailed_Text" );
            eventText = myRB.getString( "PowerControl.SwitchOnFailed_Event" );

        }
        else if ( currentState == PowerLineState.PowerOn )
        {
            headline = myRB.getString( "PowerControl.SwitchOffFailed_Headline" );
            msgText = myRB.getString( "PowerControl.SwitchOffFailed_Text" );
            eventText = myRB.getString( "PowerControl.SwitchOffFailed_Event" );
        }


        
        // Reason codes 113 and 114 each put a bundle reason text and a line break into the
        // message, and any other code besides 68 formats it with two empty strings. Code 68 shows
        // the not-responding error and returns, so no event is added for it.
        if ( failedReason == 113 )
        {
            msgText=TextUtils.format(msgText, myRB.getString( "PowerControl.FailedReason_PDUNotAvailable" ), "\n");
        }
        else if ( failedReason == 114 )
        {
            msgText=TextUtils.format(msgText, myRB.getString( "PowerControl.FailedReason_RFPowerControlNotSupportedByPDU" ), "\n");
        }
        else if ( failedReason == 68 ){
            StaticDialogs.showBTSNotRespondError(this, title);
            return;
        }
        else
        {
            msgText=TextUtils.format(msgText, "", "");
        }

        // The event text names the module and line and is stored through StaticInfo before the
        // warning dialog opens.
        eventText = TextUtils.format(eventText,sytemModule.getSystemModuleName(),lineId);
        StaticInfo.addEvent( eventText,  null,  false);

        
        // The dialog offers only a close button, and its answer is not used.
        String[] arrButtonNames = {"CloseButton"};

        StaticDialogs.getWarningDialog(this, title, headline, msgText, arrButtonNames, 0,sytemModule);
    }
}
