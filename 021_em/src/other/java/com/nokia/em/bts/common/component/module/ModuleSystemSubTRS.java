/*
 * Displays a TRS sub-unit of a system module as an equipment object backed by a TRSModel, which
 * supplies its name, type, states and commissioning status. Its state icon is chosen in priority
 * order: none when editable, modeless or dead, then any alarm icon, then the commissioning-status
 * icon. Property requests fill labels from the model and build a commissioning panel whose info
 * button loads the missing-parameters table when clicked. Model property changes refresh actions
 * and send a GUI message, or destroy the component when its own model is destroyed.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.ActionID;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.xml.XMLModule;
import com.nokia.em.bts.common.hwmodel.TRSModel;
import com.nokia.em.bts.common.view.GUIMessage;
import com.nokia.em.bts.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.common.view.properties.PropertiesMessage;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.infotip.InfoButton;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PHorizontalLayout;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

public class ModuleSystemSubTRS extends EqObject
{

  private static final long serialVersionUID = 1L;
  private static final String UICLASS_ID = "ModuleSystemSubTRSUI";
  /**
   * Single icon slot; ID 1 is the one doGetIcon maps to the state icon and the one
   * ModuleSystemSubTRSUI positions.
   */
  private int[] myIcons = { 1 };
  
  /**
   * Created lazily on the first properties request and reused afterwards; added to the panel only
   * when the status text is the not-commissioned text.
   */
  private InfoButton myInfoButton;

  public XMLModule getXML()
  {
    return (XMLModule) super.getXML();
  }

  public Unit getModelObject()
  {
    return (Unit) getHwModel().getCAModel();
  }

  @Override
  public final Dimension getNormalSize()
  {
    // Copies the registered size so the SIMO adjustment below changes only this copy, not the
    // value kept by SizeUtils.
    Dimension d = new Dimension(SizeUtils.getNormalSize(this.getClass()));
    // The parent is cast without a check, so a parent that is not a ModuleSystem throws
    // ClassCastException; a null parent skips the SIMO adjustment.
    ModuleSystem parent = (ModuleSystem) getParent();
    // In SIMO configurations the sub TRS takes the height of an FSP slot
    if (parent != null && parent.getHwModel() != null && parent.getHwModel().isSIMO())
    {
      
      // In SIMO the height becomes one FSP slot plus one pixel and the width shrinks by 9 scaled
      // units; for example, an FSP height of 40 gives 41.
      d.height = SizeUtils.getNormalSize(ModuleFSP.class).height+1;
      d.width -= ScaleUtils.scale(9);
    }
    return d;
  }

  public ModuleSystemSubTRS()
  {
    super();
  }

  public TRSModel getHwModel()
  {
    return (TRSModel) myHwModel;
  }

  protected void doUpdateName()
  {
    myName = getHwModel().getName();
  }

  public boolean isCommissioned()
  {
    // Modeless objects always report not commissioned, whatever the model says.
    return isModeless() ? false : getHwModel().isCommissioned();
  }

  public int[] getIconIDs()
  {
    return myIcons;
  }

  protected Icon doGetIcon(final int iconID)
  {
    switch (iconID)
    {
      case 1:
        return getStateIcon();
    }
    return null;
  }

  // inherit javadoc
  public Icon getStateIcon()
  {
    if (isEditable())
    {
      return null;
    }
    else
    {
      return getStateIconImmutable();
    }
  }


  protected Icon getStateIconImmutable()
  {
    // Modeless or dead objects get no icon. An alarm icon comes next and is shown even for lost
    // objects. Lost objects without an alarm get none, and otherwise the commissioning icon is
    // used, which may itself be null.
    if (isModeless() || isDead())
    {
      return null;
    }
    final Icon alarmIcon = getAlarmIcon();
    if (alarmIcon != null)
    {
      return alarmIcon;
    }
    if (isLost())
    {
      return null;
    }
    
    final Icon commissioningStateIcon = getCommissioningStatusIcon();
    if (commissioningStateIcon != null)
    {
      return commissioningStateIcon;
    }
    
    return null;
  }

  /**
   * Returns an icon based on the commissioned status of the TRS unit
   * 
   * @return an icon for indicating a commissioning error, or <code>null</code> otherwise
   */
  protected Icon getCommissioningStatusIcon()
  {
    if (isModeless() || isLost() || isDead())
    {
      return null;
    }

    // The status must not be null, because a switch on a null enum throws NullPointerException.
    TRSModel.CommUnitsWorkflowStatus status = getHwModel().getCommissioningStatus();
    switch (status)
    {
      case NOT_COMMISSIONED:
	return getResourceIcon("FlexiNotCommissionedState");
      case COMMISSIONED:
	return null;
      case UNKNOWN:
	return getResourceIcon("UnknownState");
    }
    return null;
  }

  public String getUIClassID()
  {
    return UICLASS_ID;
  }

  public void guiActionPerformed(final GuiActionEvent event)
  {
    // Only GUI ID 25 opens help; every other ID is ignored.
    switch (event.getGuiID())
    {
      case 25: // help
      {
        showHelp(getResourceString("Module_BTS_EQ_View_Help"));
        break;
      }

    }

  }

  public void doHandleGUIMessage(Object source, GUIMessage message)
  {
    // The highlight is refreshed before any dispatch, and repaint runs for every message type,
    // including unhandled ones.
    updateHighlightedState();
    switch (message.getMessageType())
    {
      case 1:
      case 2:
      case 4:
      case 5:
      case 11:
      case 12:
        setSelected(false);
        break;
      case 9:
        handleAlarmSelected(source, message);
        break;
      case 10:
        handleAlarmDeselected(source, message);
        break;
      default:
        break;
    }
    repaint();
  }

  @Override
  public Icon getStateIcon(final int swState)
  {
    // Maps software state codes to resource icons. The codes listed first and 38 show no icon, and
    // any code not listed falls back to the unknown-state icon.
    switch (swState)
    {
      case 27:
      case 28:
      case 39:
      case 66:
      case 68:
      case 69:
      case 70:
	     return null;
      case 36:
	     return getResourceIcon("InitialisingState");
      case 37:
	     return getResourceIcon("FlexiNotCommissionedState");
      case 38:
	     return null;
      case 55:
	     return getResourceIcon("BlockedState");
      case 62:
	     return getResourceIcon("DeferredBlock_Icon");
      case 67:
	     return getResourceIcon("FlexiConfiguringState");
      case 71:
	     return getResourceIcon("FlexiRejectedState");
    }
    return getResourceIcon("FlexiUnknownState");
  }

  protected void doGetPropertyLabels(final PropertiesLabels labels)
  {
    final TRSModel trsModel = getHwModel();
    labels.addValue(getResourceString("ProductCode_Text"), trsModel.getProductCode());
    labels.addValue(getResourceString("SerialNumber_Text"), trsModel.getSerialNumber());
    // The state row's icon comes from the software state code through getStateIcon(int), not from
    // the alarm and commissioning priority used for the object itself.
    labels.addValue(getResourceString("ModuleState_Text"), getStateIcon(trsModel.getSWState()), trsModel.getSWStateText());
    labels.addValue(getResourceString("HW_Version_Text"), trsModel.getHwVersion());

  }

  protected void doGetPropertyMessage(final PropertiesMessage message)
  {
    // Removing before adding keeps repeated property requests from stacking registrations for
    // commissioningStatus.
    getHwModel().removePropertyChangeListener("commissioningStatus", this);
    getHwModel().addPropertyChangeListener("commissioningStatus", this);
    // The listener is registered even when this early return is taken for a missing model or a
    // lost unit.
    if (model == null || isLost())
    {
      return;
    }
    if (myInfoButton == null)
    {
      createInfoButton();
    }
    PPanel container = new PPanel();
    container.setLayout(new PHorizontalLayout(2, 0, 0, 0));
    
    PLabel commissioningStateLabel = new PLabel();
    commissioningStateLabel.setText(getResourceString("Commissioning_State_Text"));
    commissioningStateLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    container.add(commissioningStateLabel);
    
    // Left inset of the status label depends on the font size increment
    int stateLabelFontSize = NetLookAndFeel.getFontSizeIncrement();
    int left;
    // The inset is 21 for increment 0, 30 for increment 2, and 28 for any other increment.
    if (stateLabelFontSize == 0) 
    {
      left = 21;
    }
    else if (stateLabelFontSize == 2) 
    {
      left = 30;
    }
    else 
    {
      left = 28;
    }
    PLabel commissioningStatus = new PLabel();
    commissioningStatus.setBorder(new EmptyBorder(0, left, 0, 0));
    commissioningStatus.setText(getHwModel().getCommissioningStatusText());
    commissioningStatus.setIcon(getCommissioningStatusIcon());
    container.add(commissioningStatus);
    // The button appears only when the model's status text equals the localized not-commissioned
    // string, so the two texts must match exactly.
    if (getResourceString("TRSModel.CommissioningStatus.NOT_COMMISSIONED").equals(getHwModel().getCommissioningStatusText()))
    {
      container.add(myInfoButton);
    }

    message.setText(null);
    message.addComponent(container, null, null);

  }
    
    protected void createInfoButton()
    {
	myInfoButton = new InfoButton();
    myInfoButton.setToolTipText(getResourceString("PropertiesView.TRSInfoButton_TooltipText"));
    myInfoButton.setFocusable(true);
    myInfoButton.addActionListener(new ActionListener()
        {
        public void actionPerformed(ActionEvent e)
        {
        	TRSModel trsModel = getHwModel();
            if (trsModel != null)
            {
            	// The table is fetched at click time, so it shows the missing parameters as they
            	// are then, not as they were when the panel was built.
            	JComponent missingCommissioningParametersTable = (JComponent)trsModel.getMissingCommissioningParametersContent();
            	myInfoButton.getInfoTip().setTipContent(missingCommissioningParametersTable);
            }
        }
        });
    }

  @Override
  protected String doGetPropertyHeader()
  {
    return format("TRS_Unit_Properties_Title", getObjectName());
  }

  @Override
  protected void setEnabledActions()
  {
    // Only the action owner updates actions, and for it help is always enabled.
    if (!isActionOwner())
    {
      return;
    }
    getAction(ActionID.EQVIEW_HELP).setEnabled(true);
  }

  @Override
  public void propertyChange(final PropertyChangeEvent pe)
  {
    super.propertyChange(pe);
    // Destruction events stop here. The component destroys itself only when the destroyed object
    // is its own model, and for any other object it neither refreshes actions nor sends a message.
    if (pe.getPropertyName().equalsIgnoreCase("objectDestroyed"))
    {
      if (pe.getOldValue() == getHwModel())
      {
        destroy();
      }
      return;
    }
    setEnabledActions();
    sendGUIMessage(this, null, 1, 3);
  }

  @Override
  protected void getActions(final List<Action> list, final int actionLocation)
  {
    if (isModeless())
    {
      return;
    }
    switch (actionLocation)
    {
      // Location 2 adds help; every other location adds nothing, and modeless objects offer no
      // actions at all.
      case 2: // popup menu
        list.add(getAction(ActionID.EQVIEW_HELP, this));
      default:
        break;
    }
  }

  @Override
  public boolean exists()
  {
    // Without a model these getters fall back to false, or to the invalid string and int defaults.
    return hasModel() ? getHwModel().exists() : false;
  }

  @Override
  public String getType()
  {
    return hasModel() ? getHwModel().getType() : getInvalidString();
  }

  @Override
  public String getVariant()
  {
    return hasModel() ? getHwModel().getVariant() : getInvalidString();
  }

  @Override
  public int getNumber()
  {
    return hasModel() ? getHwModel().getNumber() : getInvalidInt();
  }
  
  public String doGetObjectName()
  {
    TRSModel model = getHwModel();
    if (model == null)
    {
      return "";
    }
    final String extraname = model.getUnitExtraName();
    // An extra name other than "Unknown" (in any case) wins. Otherwise type and variant are joined
    // with no separator; for example, type X and variant Y give XY.
    if (!extraname.equalsIgnoreCase("Unknown"))
    {
      return extraname;
    }
    String name = model.getType() + model.getVariant();
    return name;
  }

  @Override
  public Object accept(Visitor v, int tLevel, Object ctx)
  {
    return v.visit(this, tLevel, ctx);
  }

    protected Icon doGetIcon()
    {
	// Icon slot 1 is returned only while it is animated; a static icon gives null.
	final Icon icon = getIcon(1);
	if (isAnimated(icon))
	{
	    return icon;
	}
	return null;
    }
    
    /**
     * finds out if there is also a FHA corresponding to this TRS
     * 
     * @return true if FHA exists, otherwise false
     */
    private boolean isFHAExists()
    {
      // A null cabinet, or a cabinet without a hardware model, throws NullPointerException here.
      return getCabinet().getHwModel().getFreeStandingUnitModel("FHA") != null;
    }

}
