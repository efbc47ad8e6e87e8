/*
 * Draws one radio unit as a toggle button in the equipment view, with one child AntennaButton per
 * antenna of its RFModel, and fills its properties panel and action menu from that model.
 * setHwModel is the entry point: it moves property-change listeners from the old model and its
 * fans, fan group, core RF part, antennas, combiners, filters and site to the new ones, then
 * rebuilds the antenna buttons. propertyChange reacts to those events by rebuilding buttons,
 * toggling visibility or asking the owning ModuleCabinet to relayout its chain buttons. The
 * antenna-button map is the state shared by painting, antenna highlighting and event handling.
 * Most methods return early when the component is modeless or has no model.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.action.rules.impl.NoSWUpdateOngoingRule;
import com.nokia.em.bts.common.component.ActionID;
import com.nokia.em.bts.common.component.GuiAction;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.eqview.block.ModuleBlockUnblockWithModuleCells;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CoreRFModel;
import com.nokia.em.bts.common.hwmodel.FANGroupModel;
import com.nokia.em.bts.common.hwmodel.FANModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SMModel;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.common.view.properties.PropertiesMessage;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;
import com.jalsalor.laf.NetLookAndFeel;
import com.nokia.laf.util.NetUtils;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JToggleButton;

public class ModuleRadio extends Module implements ModuleTreeObject
{
   private static final long serialVersionUID = 1L;

   /**
    * Area shown and hidden together with this radio by setVisible; it is only stored here and
    * assigned from outside through setArea.
    */
   private EqArea myArea;
   /**
    * Area for ALD content; setVisible gives it the same visibility as the radio.
    */
   private EqArea myALDArea;
   /**
    * Area for other-BTS units; setVisible shows it only when the cabinet has such units for this
    * radio's link master.
    */
   private EqArea myObtsArea;

   /**
    * Child antenna buttons keyed by their antenna model, refilled by recreateAntennaButtons; being
    * a HashMap, iteration order does not follow antenna numbers.
    */
   private final Map<AntennaModel, AntennaButton> myAntennaButtons = new HashMap<AntennaModel, AntennaButton>();

   /**
    * Listeners are removed from the old model's sub-objects before super.setHwModel swaps the
    * model, because afterwards those objects can no longer be reached and would keep notifying
    * this component. Any non-null model must be an RFModel, or the casts throw ClassCastException.
    * Antenna buttons are rebuilt before the new listeners are added, so a null model leaves the
    * radio with no buttons and no listeners.
    */
   @Override
   public void setHwModel(ObjectModel hwModel)
   {
      if (myHwModel != null)
      {
         RFModel rfModel = (RFModel) myHwModel;
         rfModel.removePropertyChangeListener(this, "antennasCreated");
         rfModel.removePropertyChangeListener(this, "existState");
         rfModel.removePropertyChangeListener(this, "Support.Of.Rf.Chaining");
         rfModel.removePropertyChangeListener(this, "unitNumber");

         for (FANModel fanModel : rfModel.getFans())
         {
            fanModel.removePropertyChangeListener("fanState", this);
         }

         FANGroupModel fanGroupModel = rfModel.getFANGroup();
         if (fanGroupModel != null)
         {
            fanGroupModel.removePropertyChangeListener("fangroupState", this);
         }

         CoreRFModel coreRFModel = rfModel.getCoreRFModel();
         if (coreRFModel != null)
         {
            coreRFModel.removePropertyChangeListener("coreRFModelProductCode", this);
            coreRFModel.removePropertyChangeListener("coreRFModelSerialNumber", this);
         }

         for (AntennaModel antenna : rfModel.getAntennas())
         {
            antenna.removePropertyChangeListener("txRxUsageChanged", this);
         }

         for (UnitModel unitModel : rfModel.getSameBandCombiners())
         {
            unitModel.removePropertyChangeListener("containsUnit", this);
         }

         for (UnitModel unitModel : rfModel.getExternalFilters())
         {
            unitModel.removePropertyChangeListener("containsUnit", this);
         }

         SiteModel siteModel = rfModel.getSiteModel();
         if (siteModel != null)
         {
            siteModel.removePropertyChangeListener("operationalState", this);
         }
      }

      super.setHwModel(hwModel);

      recreateAntennaButtons(getHwModel());

      if (myHwModel != null)
      {
         RFModel rfModel = (RFModel) myHwModel;
         rfModel.addPropertyChangeListener(this, "antennasCreated");
         rfModel.addPropertyChangeListener(this, "existState");
         rfModel.addPropertyChangeListener(this, "Support.Of.Rf.Chaining");
         rfModel.addPropertyChangeListener(this, "unitNumber");

         for (FANModel fanModel : rfModel.getFans())
         {
            fanModel.addPropertyChangeListener("fanState", this);
         }

         FANGroupModel fanGroupModel = rfModel.getFANGroup();
         if (fanGroupModel != null)
         {
            fanGroupModel.addPropertyChangeListener("fangroupState", this);
         }

         CoreRFModel coreRFModel = rfModel.getCoreRFModel();
         if (coreRFModel != null)
         {
            coreRFModel.addPropertyChangeListener("coreRFModelProductCode", this);
            coreRFModel.addPropertyChangeListener("coreRFModelSerialNumber", this);
         }

         for (AntennaModel antenna : rfModel.getAntennas())
         {
            antenna.addPropertyChangeListener("txRxUsageChanged", this);
         }

         for (UnitModel unitModel : rfModel.getSameBandCombiners())
         {
            unitModel.addPropertyChangeListener("containsUnit", this);
         }

         for (UnitModel unitModel : rfModel.getExternalFilters())
         {
            unitModel.addPropertyChangeListener("containsUnit", this);
         }

         SiteModel siteModel = rfModel.getSiteModel();
         if (siteModel != null)
         {
            siteModel.addPropertyChangeListener("operationalState", this);
         }
      }
   }

   /**
    * Installs the look-and-feel delegate built by ModuleRadioUI for this component.
    */
   @Override
   public void updateUI()
   {
      setUI(ModuleRadioUI.createUI(this));
   }

   /**
    * Installs an anonymous EqBorder whose shape, shadow, rollover and focus outline depend on
    * whether the model is a lite BTS unit and on the module number.
    */
   @Override
   protected void setBorder()
   {
      setBorder(new EqBorder()
      {
         @Override
         public Insets getBorderInsets(Component c)
         {
            if (getHwModel() == null || !getHwModel().isLiteBTSUnit())
               return SizeUtils.getBorderInsets(ModuleRadio.this);
            return super.getBorderInsets(c);

         }

         // Non-lite: the shape is shrunk by the left-plus-right and top-plus-bottom insets, less
         // one, so with insets 3 and 3 a width of 100 becomes 95, and the flat value 3 is used
         // only when the hardware is selectable. Lite with number above 1: a non-rounded rectangle
         // of the given size. Lite number 1: rounded with flat 7 and flags 5, shrunk only by the
         // right and top insets.
         @Override
         protected Shape getShape(int x, int y, int width, int height)
         {
            Insets insets = getBorderInsets(ModuleRadio.this);
            boolean round = true;
            int flat = -1;
            int flags = -1;
            if (getHwModel() == null || !getHwModel().isLiteBTSUnit()) {
                flat = isHWSelectable() ? 3 : flat;
                width -= insets.left + insets.right - 1;
                height -= insets.top + insets.bottom - 1;
            } else {
                if (getNumber() > 1) {
                    round = false;
                } else {
                    flat = 7;
                    flags = 5;
                    width -= insets.right - 1;
                    height -= insets.top - 1;
                }
            }
            return Tools.getRoundedRect(ModuleRadio.this, x + insets.left, y + insets.top, width, height, round, flat, flags);
         }

         // Skips the drop shadow when there is no model or the unit is lite, so only non-lite
         // radios get one.
         @Override
         protected void paintShadow(Graphics2D g2, Color shadow)
         {
            if (getHwModel() == null || getHwModel().isLiteBTSUnit()) 
             {
                 return;
             }
            NetUtils.paintDropShadow(g2, ModuleRadio.this, 0, 0, getWidth(), getHeight());
         }

         // For lite number 1 the rollover shape is the border shape at the origin, one pixel
         // shorter when Tools.haveTwins reports twins for this component; every other case uses
         // the inherited shape.
         @Override
         protected Shape getRolloverShape()
         {
            if (getHwModel().isLiteBTSUnit() && getNumber() == 1) 
            {
                   int offset = Tools.haveTwins(ModuleRadio.this, 5) ? 1 : 0;
                   return getShape(0, 0, -1, -1 - offset );
            }                 
            
            return super.getRolloverShape();
         }

         // Builds an open outline around the module that leaves out the edge segment covered by
         // the hovered antenna button, so the focus frame does not run over the antenna. With no
         // hovered antenna the inherited focus is painted and the empty path is still passed to
         // drawFocus.
         @Override
         protected void paintFocus(Graphics2D g2)
         {
            AntennaButton rolloverAntenna = getRolloverAntenna();
            int rounding = 6;
            GeneralPath labelPath = new GeneralPath();
            if (rolloverAntenna == null)
            {
               super.paintFocus(g2);
            }
            else if (getHwModel().isLiteBTSUnit())
            {
                // Start antenna sits at the top right: the path starts on the right edge under the
                // antenna, runs down, along the bottom, up the left edge and along the top to the
                // antenna's left side.
                if (rolloverAntenna.isStartAntenna())
                {
                    labelPath.moveTo(getWidth() - 1, rolloverAntenna.getHeight());
                    labelPath.lineTo(getWidth() - 1, getHeight() - 1);
                    labelPath.lineTo(  0.0f, getHeight() - 1); 
                    labelPath.lineTo( 0.0f, 0.0f);
                    labelPath.lineTo(getWidth() - 1 - rolloverAntenna.getWidth(), 0.0f);
                }
                else if (rolloverAntenna.isEndAntenna())
                {
                   // End antenna sits at the bottom right: the path starts at the antenna's left
                   // side on the bottom edge, goes round through a rounded top-right corner and
                   // down the right edge to just above the antenna; the one-pixel offset depends
                   // on Tools.haveTwins.
                   int offset = Tools.haveTwins(rolloverAntenna, 1) ? 1 : 0;
                   labelPath.moveTo(getWidth() - rolloverAntenna.getWidth() - 1, getHeight() - 1); 
                   labelPath.lineTo(      0.0f, getHeight() - 1);
                   labelPath.lineTo(      0.0f, 0.0f);
                   labelPath.lineTo(getWidth() - rounding - 1, 0.0f);
                   labelPath.quadTo(getWidth() - 1, 0.0f, getWidth()-1, rounding);

                   labelPath.lineTo(getWidth() - 1, rolloverAntenna.getBounds().y - offset);
                }
                else // is in the middle
                {
                   // Middle antenna: the path starts on the right edge below the antenna, goes all
                   // the way round and stops on the right edge above it, with the offset from
                   // Tools.haveTwins working the other way round from the end case.
                   int offset = Tools.haveTwins(rolloverAntenna, 1) ? 0 : 1;
                   labelPath.moveTo(getWidth() - 1, rolloverAntenna.getBounds().y + rolloverAntenna.getHeight());
                   labelPath.lineTo(getWidth() - 1, getHeight() - 1);
                   labelPath.lineTo(    0.0f, getHeight() - 1);
                   labelPath.lineTo(    0.0f, 0.0f);
                   labelPath.lineTo(getWidth() - rounding - 1, 0.0f);
                   labelPath.quadTo(getWidth() - 1, 0.0f, getWidth()-1, rounding);

                   labelPath.lineTo(getWidth() - 1, rolloverAntenna.getBounds().y - offset);
                }
            } 
            else
            {

                // Non-lite variant of the same three cases, with every coordinate pulled in by the
                // SizeUtils border insets and corners rounded by 6 pixels.
                Insets insets = SizeUtils.getBorderInsets(ModuleRadio.this);
                if (rolloverAntenna.isStartAntenna())
                {
                   labelPath.moveTo(getWidth() - insets.right - 1, rolloverAntenna.getHeight() + insets.top);
                   labelPath.lineTo(getWidth() - insets.right - 1, getHeight() - insets.bottom - rounding - 1);
                   labelPath.quadTo(getWidth() - insets.right - 1, getHeight() - insets.bottom - 1,
                                    getWidth() - insets.right - rounding - 1, getHeight() - insets.bottom - 1);
                   labelPath.lineTo(insets.left + rounding, getHeight() - insets.bottom - 1);
                   labelPath.quadTo(insets.left, getHeight() - insets.bottom - 1,
                                    insets.left, getHeight() - insets.bottom - rounding - 1);
                   labelPath.lineTo(insets.left, insets.top + rounding);
                   labelPath.quadTo(insets.left, insets.top, insets.left + rounding, insets.top);
                   labelPath.lineTo(getWidth() - insets.right - rolloverAntenna.getWidth() - 1, insets.top);
                }
                else if (rolloverAntenna.isEndAntenna())
                {
                   int offset = Tools.haveTwins(rolloverAntenna, 1) ? 1 : 0;
                   labelPath.moveTo(getWidth() - rolloverAntenna.getWidth() - insets.right - 1, getHeight() - insets.bottom - 1); 
                   labelPath.lineTo(          insets.left + rounding,  getHeight() - insets.bottom - 1);
                   labelPath.quadTo(          insets.left      , getHeight() - insets.bottom - 1,
                                              insets.left      , getHeight() - insets.bottom - rounding - 1);
                   labelPath.lineTo(          insets.left,  insets.top + rounding);
                   labelPath.quadTo(          insets.left, insets.top,
                                              insets.left + rounding, insets.top);
                   labelPath.lineTo(getWidth() - insets.right - rounding - 1, insets.top);
                   labelPath.quadTo(getWidth() - insets.right - 1, insets.top,
                                    getWidth() - insets.right - 1, insets.top + rounding);

                   labelPath.lineTo(getWidth() - insets.right - 1, insets.top + rolloverAntenna.getBounds().y - offset);
                }
                else // is in the middle
                {
                   int offset = Tools.haveTwins(rolloverAntenna, 1) ? 0 : 1;
                   labelPath.moveTo(getWidth() - insets.right - 1, rolloverAntenna.getBounds().y + rolloverAntenna.getHeight());
                   labelPath.lineTo(getWidth() - insets.right - 1, getHeight() - insets.bottom - rounding - 1);
                   labelPath.quadTo(getWidth() - insets.right - 1, getHeight() - insets.bottom - 1,
                                    getWidth() - insets.right - rounding - 1, getHeight() - insets.bottom - 1);
                   labelPath.lineTo(rounding + insets.left, getHeight() - insets.bottom - 1);
                   labelPath.quadTo(    insets.left, getHeight() - insets.bottom - 1,
                                        insets.left, getHeight() - insets.bottom - rounding - 1);
                   labelPath.lineTo(    insets.left,  insets.top + rounding);
                   labelPath.quadTo(    insets.left, insets.top,
                                        rounding + insets.left, insets.top);
                   labelPath.lineTo(getWidth() - insets.right - rounding - 1,
                                    insets.top);
                   labelPath.quadTo(getWidth() - insets.right - 1, insets.top,
                                    getWidth() - insets.right - 1, insets.top + rounding);
                   labelPath.lineTo(getWidth() - insets.right - 1,
                                    rolloverAntenna.getBounds().y - offset);
                }
            }

            NetUtils.drawFocus(g2, labelPath);
         }

         // Returns the first antenna button whose button model is in rollover, or null; with
         // several, which one wins depends on HashMap order.
         private AntennaButton getRolloverAntenna()
         {
            for (AntennaButton antennaButton : getAntennaButtons().values())
            {
               if (antennaButton.getModel().isRollover()) return antennaButton;
            }
            return null;
         }
      });
   }

   /**
    * Narrows the stored model to RFModel; the cast assumes setHwModel was only given RF models.
    */
   @Override
   public RFModel getHwModel()
   {
      return (RFModel) myHwModel;
   }

   /**
    * Returns the live map rather than a copy, so changes made by callers affect painting and event
    * handling.
    */
   public Map<AntennaModel, AntennaButton> getAntennaButtons()
   {
      return myAntennaButtons;
   }

   /**
    * Returns the cells of the cabinet that are linked to this radio and currently active.
    */
   public List<ModuleCell> getActiveCells()
   {
      final List<ModuleCell> activeCells = new ArrayList<ModuleCell>();
      final RFModel model = getHwModel();
      if (model == null || getCabinet() == null) return activeCells;
      final Set<AbstractCellModel> linkedCells = model.getLinkedCells();
      for (ModuleCell cell : getCabinet().getCells())
      {
         if (cell.getHwModel() != null && linkedCells.contains(cell.getHwModel()) && cell.getHwModel().isActiveCell())
         {
            activeCells.add(cell);
         }
      }
      return activeCells;
   }


   /**
    * Starts from the SizeUtils size of this class. Lite units are sized by antennas: with antenna
    * count 2 and an odd biggest antenna number such as 3, the factor is 2 and the height is
    * 16*2*2+2 = 66 minus the font size increment; width is that of SingleBoxModuleRadio. Non-lite
    * radios with more than 6 antennas get two more scaled 16-pixel rows.
    */
   @Override
   public final Dimension getNormalSize()
   {
      Dimension result = new Dimension(SizeUtils.getNormalSize(getClass()));
      if (hasModel())
      {
         RFModel rfModel = getHwModel();
         if (rfModel.isLiteBTSUnit())
         {
            int antennaFactor  = 1;
            if (rfModel.getBiggestAntennaNumber() %2 != 0) antennaFactor = 2;
            result.height = 16 * rfModel.getAntennaCount() * antennaFactor + 2 - NetLookAndFeel.getFontSizeIncrement();
            result.width = SizeUtils.getNormalSize(SingleBoxModuleRadio.class).width;
         }
         else if (rfModel.getMaxAntennaCount() > 6)
         {
            result.height += ScaleUtils.scale(16) * 2;
         }
      }

      return result;
   }

   /**
    * Lite units get zero insets so their content fills the component; others keep the inherited
    * insets.
    */
   @Override
   public Insets getBorderInsets() {
      if (hasModel() && getHwModel().isLiteBTSUnit())
        return new Insets(0, 0, 0, 0);
      else
        return super.getBorderInsets();
   }


   public EqArea getArea()
   {
      return myArea;
   }

   public void setArea(EqArea area)
   {
      myArea = area;
   }

   public void setALDArea(EqArea area)
   {
      myALDArea = area;
   }

   public EqArea getALDArea()
   {
      return myALDArea;
   }

   public void setObtsArea(EqArea area)
   {
      myObtsArea = area;
   }

   public EqArea getOtherBtsArea()
   {
      return myObtsArea;
   }

   /*
    * Sets the module name. When the unit name is unknown, the name is
    * constructed from the type and variant of the model.
    */
   @Override
   protected void setComponentName()
   {
      RFModel rfModel = getHwModel();
      if (rfModel != null)
      {
         String moduleName = rfModel.getUnitName();
         if (moduleName == null || moduleName.isEmpty() || moduleName.equalsIgnoreCase("Coreasset_Unknown"))
         {
            String type = rfModel.getType();
            if (type == null || type.isEmpty())
               return;
            String variant = rfModel.getVariant();
            if (variant == null || variant.equalsIgnoreCase("Coreasset_Unknown"))
               variant = "";
            moduleName = type + variant;
         }   
         String number = rfModel.getIdentifier(".");
         setName(moduleName + number);
      }
   }

   /**
    * Hiding scenario 7 also clears the display status of every antenna, because passing null to
    * showAntenna means all antennas.
    */
   @Override
   public void show(int scenario, boolean show, boolean overwrite)
   {
      super.show(scenario, show, overwrite);
      if (scenario == 7 && !show) showAntenna(null, 7, false, true);
      repaint();
   }

   /**
    * A null array means every antenna of the model. After showing, the RF chain button is expanded
    * when the cabinet is chainable, and the view scrolls to the radio's bounds moved up 100 pixels
    * so the space above it is brought into view too. Hiding, an empty array or no model skip the
    * scroll.
    */
   public void showAntenna(int[] antennas, int scenario, boolean show, boolean overwrite)
   {
      if (antennas == null) antennas = getAntennaIds();
      for (int antenna : antennas)
      {
         showAntenna(antenna, scenario, show, overwrite);
      }

      if (!show || antennas.length <= 0 || !hasModel()) return;

      if (getCabinet().isConfigurationChainable() && getCabinet().getRFChainButton(getHwModel()) != null) getCabinet().getRFChainButton(getHwModel()).setChainExpanded(true);

      Rectangle bounds = getBounds();
      bounds.y -= 100;

      scrollRectToVisible(bounds);
   }

   /**
    * Unknown antenna numbers, rejected scenarios and modeless components are ignored. Showing sets
    * the status mapped by getDisplayStatus, which can be null; hiding always sets NONE.
    */
   public void showAntenna(int antenna, int scenario, boolean show, boolean overwrite)
   {

      if (!isValidAntenna(antenna) || !isValidScenario(scenario) || isModeless()) return;
      RFModel rfModel = getHwModel();
      AntennaModel antennaModel = rfModel.getAntenna(antenna);
      if (antennaModel == null) return;

      if (show)
      {
         antennaModel.setDisplayStatus(getDisplayStatus(scenario));
      }
      else
      {
         antennaModel.setDisplayStatus(AntennaModel.DisplayStatus.NONE);
      }

      repaint();
   }

   /**
    * Maps scenario 1 to HIGHLIGHTED, 2 to ERROR and 4 to EDITED; any other scenario gives null.
    */
   protected AntennaModel.DisplayStatus getDisplayStatus(int scenario) {
      AntennaModel.DisplayStatus displayStatus;
      switch (scenario)
      {
         case 1:
            displayStatus = AntennaModel.DisplayStatus.HIGHLIGHTED;
            break;
         case 2:
            displayStatus = AntennaModel.DisplayStatus.ERROR;
            break;
         case 4:
            displayStatus = AntennaModel.DisplayStatus.EDITED;
            break;
         default:
            displayStatus = null;
      }
      return displayStatus;
   }

   /**
    * The array is sized by getAntennaCount and filled from getAntennas in list order, so the two
    * must agree in size. Without a model it returns an empty array.
    */
   protected int[] getAntennaIds()
   {
      if (!hasModel()) return new int[0];

      RFModel rfModel = getHwModel();
      int[] retVal = new int[rfModel.getAntennaCount()];

      int i = 0;
      for (Object antenna : rfModel.getAntennas())
      {
         retVal[i++] = ((AntennaModel) antenna).getNumber();
      }
      return retVal;
   }

   /**
    * Modeless components accept no antenna; otherwise the number must resolve to an antenna of the
    * model.
    */
   protected boolean isValidAntenna(int antenna)
   {
      if (isModeless()) return false;
      return getHwModel().getAntenna(antenna) != null;
   }

   /**
    * Accepts every scenario here; since it is protected, subclasses can narrow it.
    */
   protected boolean isValidScenario(int scenario)
   {
      return true;
   }

   /**
    * IDs 21 and 22 remove the cabinet's lost external filters or same-band combiners respectively
    * and stop. IDs 64 and 65 lazily create a ModuleBlockUnblockWithModuleCells visitor, with
    * argument 1 or 2, keep it in its field for reuse and start it. Any other ID goes to the
    * superclass.
    */
   @Override
   public void guiActionPerformed(GuiActionEvent e)
   {
      if (isModeless()) return;

      ModuleCabinet cab = getCabinet();
      switch (e.getGuiID())
      {
         case 21:
         {
            if (cab != null)
            {
               cab.remove(cab.getExternalFiltersLost());
            }
            return;
         }
         case 22:
         {
            if (cab != null)
            {
               cab.remove(cab.getSamebandCombinersLost());
            }
            return;
         }
         case 64:
         {
            if (myBlockVisitor == null) myBlockVisitor = new ModuleBlockUnblockWithModuleCells(this, 1);
            myBlockVisitor.start();
            break;
         }
         case 65:
         {
            if (myUnblockVisitor == null) myUnblockVisitor = new ModuleBlockUnblockWithModuleCells(this, 2);
            myUnblockVisitor.start();
            break;
         }
         default:
            super.guiActionPerformed(e);
            break;
      }
   }

   /**
    * Adds the product code row; it is skipped for null labels or a modeless component.
    */
   protected void addProductCode(PropertiesLabels labels)
   {
      if (labels == null || isModeless()) return;

      labels.addValue(getResourceString("ProductCode_Text"), getHwModel().getProductCode());
   }

   /**
    * Units that include a core show the core's product code and serial number instead of their own
    * serial number.
    */
   protected void addSerialNumber(PropertiesLabels labels)
   {
      RFModel rfModel = getHwModel();
      if (labels == null || rfModel == null) return;
      String serialNumber = rfModel.getSerialNumber();

      if (!getHwModel().includesCore())
         labels.addValue(getResourceString("SerialNumber_Text"), serialNumber);
      else{
        addCoreLabels(labels);
      }
   }

   /**
    * Adds nothing when there is no model or no core RF model.
    */
   protected void addCoreLabels(PropertiesLabels labels)
   {
      if (hasModel())
      {
         if (getHwModel().getCoreRFModel() != null)
         {
            labels.addValue(getResourceString("PropertiesCoreProductCode_Text"), getHwModel().getCoreRFModel().getProductCode());
            labels.addValue(getResourceString("PropertiesCoreSerialNumber_Text"), getHwModel().getCoreRFModel().getSerialNumber());
         }
      }
   }

   /**
    * Skipped when the location is null or the "Coreasset_Unknown" marker.
    */
   protected void addLocation(PropertiesLabels labels)
   {
      RFModel rfModel = getHwModel();
      if (labels == null || rfModel == null) return;
      String location = rfModel.getLocation();
      if (location != null && !location.equals("Coreasset_Unknown"))
      {
         labels.addValue(getResourceString("Unit_Location_Text"), location);
      }
   }
   
   /**
    * Empty hook that subclasses can override to add rows at this point of doGetPropertyLabels.
    */
   protected void addCommissioningLinks(PropertiesLabels labels)
   {

   }
   
   /**
    * Adds the linked-to row only for a non-empty UI text.
    */
   protected void addLinkedTo(PropertiesLabels labels)
   {
	   RFModel rf = getHwModel();
	if (labels == null || rf == null) return;
	String linkedTo = rf.getLinkToForUI();
	if(linkedTo != null && !linkedTo.isEmpty()){
        labels.addValue(getResourceString("Unit_Linkedto_Text"), linkedTo);
	}	
   }

   /**
    * Outline painting runs after the normal paint so it lies on top; rollover wins over focus, and
    * nothing is drawn without an EqBorder, while editable or when not connected.
    */
   @Override
   public void paint(Graphics g)
   {
      super.paint(g);
   
      EqBorder border = (EqBorder) getBorder();
      if (border == null || isEditable() || !isConnected()) return;

      if(isRollover()) border.paintRollover((Graphics2D) g);
      else if (isFocusOwner()) border.paintFocus((Graphics2D) g);
   }

   /**
    * The alarm outline is drawn after the children so the antenna buttons do not cover it; it
    * assumes the border is an EqBorder.
    */
   @Override
   protected void paintChildren(Graphics g)
   {
      super.paintChildren(g);

      if (isAlarmed())
      {
         ((EqBorder) getBorder()).paintAlarm((Graphics2D) g);
      }
   }

   /**
    * After the inherited selection, unless modeless, expands the system chain button of the
    * radio's link master if it is not selected, then expands the radio's own RF chain so the
    * alarmed radio becomes visible.
    */
   @Override
   public void setAlarmSelected(int faultSeverity)
   {
      super.setAlarmSelected(faultSeverity);
      if (isModeless()) return;

      SystemChainButton systemChain = myCabinet.getSystemChainButton(getHwModel().getLinkMasterNumber(), getHwModel().getLinkMasterType(), getHwModel().getLinkMasterUnitName());
      if (!systemChain.isSelected()) systemChain.expandChainByChild(null);

      expandRFChain();
   }

   /**
    * Only chainable configurations have RF chain buttons; an unselected one is expanded before
    * scrolling.
    */
   public void expandRFChain()
   {
      if (getCabinet().isConfigurationChainable())
      {
         RFChainButton virtualUnit = myCabinet.getRFChainButton(getHwModel());
         if (virtualUnit != null && !virtualUnit.isSelected())
         {
            virtualUnit.setChainExpanded(true);
         }
         scrollToVisible(12);
      }
   }

   /**
    * The call order sets the order of rows and sections in the properties panel, starting with the
    * inherited rows.
    */
   @Override
   protected void doGetPropertyLabels(PropertiesLabels labels)
   {
      super.doGetPropertyLabels(labels);
      addProductCode(labels);
      addSerialNumber(labels);
      addLocation(labels);
      addCommissioningLinks(labels);
      addLinkedTo(labels);
      addRadioConnections(labels);
      addSupportedTechnology(labels);
      addNumberofAEAttribute(labels);
      addMechanicalAngleAttribute(labels);
      addGPSSupported(labels);
      doGetPropertyLabelsStates(labels);
      doGetPropertyLabelsMaster(labels);
      doGetPropertyLabelsAntennas(labels);
      doGetPropertyLabelsFans(labels);
      doGetPropertyLabelsExternalFilters(labels);
      doGetPropertyLabelsSamebandCombiners(labels);
   }

   /**
    * Shows the supported technology unless it is the unknown marker; the value is used without a
    * null check.
    */
   private void addSupportedTechnology(PropertiesLabels labels)
   {
      RFModel rf = getHwModel();
      if(labels == null || rf == null)
         return;
      String supportedTechnology = rf.getSupportedTechnologyForUI();
      if (!(supportedTechnology.equals("Coreasset_Unknown")))
         labels.addValue(getResourceString("Unit_SupportedTechnology_Text"), supportedTechnology);     
   }

   /**
    * Empty hook for subclasses that report GPS support.
    */
   protected void addGPSSupported(PropertiesLabels labels){

   }
   
   /**
    * Shown only for a positive AE count, which marks AAS radios here.
    */
   private void addNumberofAEAttribute(PropertiesLabels labels){
      RFModel rf = getHwModel();
      if(labels == null || rf == null)
         return;
      if(rf.getNumberofAEForAAS() > 0)
         labels.addValue(getResourceString("AAS.NumberofAELable_Text"), String.valueOf(rf.getNumberofAEForAAS()));     
   }

   /**
    * Needs both a positive AE count and a non-negative angle; an angle of 3.5 is shown as "3.5
    * deg".
    */
   private void addMechanicalAngleAttribute(PropertiesLabels labels){
      RFModel rf = getHwModel();
      if(labels == null || rf == null)
         return;
      if(rf.getNumberofAEForAAS() > 0)
      {
         if( rf.gettiltMechanicalAngle() >= 0.0)     
            labels.addValue(getResourceString("AAS.Mechanical_angle_Text"), String.valueOf(rf.gettiltMechanicalAngle() + " deg"));     
      }
   }
   
   /**
    * The commissioned value comes from getIPAddressUsage and is skipped when null or unknown; the
    * detected value is skipped only when it is the unknown marker.
    */
   private void addRadioConnections(PropertiesLabels labels)
   {
      RFModel rf = getHwModel();
      if(labels == null || rf == null)
         return;
      String commRadioConnections = rf.getIPAddressUsage();
      if (commRadioConnections != null && !("Coreasset_Unknown".equals(commRadioConnections)))
      {
         labels.addValue(getResourceString("Unit_CommissionedRadioConnections_Text"), commRadioConnections);
      }           
      String detectedRadioConnections = rf.getRadioConnections();
      if (!(detectedRadioConnections.equals("Coreasset_Unknown")))
         labels.addValue(getResourceString("Unit_DetectedRadioConnections_Text"), detectedRadioConnections);
   }

   /**
    * Only for multi-radio capable models. The section title is added once when either master
    * exists, and the synchronization master's name fills both the synchronization-master row and
    * the link-master row.
    */
   protected void doGetPropertyLabelsMaster(PropertiesLabels labels)
   {
      RFModel rf = getHwModel();
      if (rf == null || !rf.isMultiRadioSupported()) return;

      BBModel synchronizationMaster = rf.getSynchronizationMaster();
      SMModel radioMaster = rf.getRadioMaster();

      if (radioMaster != null || synchronizationMaster != null)
         labels.addTitle("Master Units", getResourceString("Master_Units_Title_Text"));

      if (radioMaster != null)
      {
         labels.addValue("Master Units"
               , getResourceString("Radio_Master_Text")
               , getRadioMasterNameForUI(radioMaster));
      }
      if (synchronizationMaster != null)
      {
         labels.addValue("Master Units"
               , getResourceString("Synchronization_Master_Text")
               , synchronizationMaster.getInstanceName());
         labels.addValue("Master Units"
               , getResourceString("Unit_LinkMaster_Text")
               , synchronizationMaster.getInstanceName());
      }
   }

   /**
    * Overridable hook for the text naming the radio master; here it is the instance name.
    */
   protected String getRadioMasterNameForUI(SMModel radioMaster)
   {
      return radioMaster.getInstanceName();
   }


   /**
    * Adds an "Antennas" section with one row per antenna, labelled by getPropertyLabelForAntenna.
    */
   protected void doGetPropertyLabelsAntennas(PropertiesLabels labels)
   {
      RFModel rfModel = getHwModel();
      if (rfModel == null) return;
      List<? extends AntennaModel> antennas = rfModel.getAntennas();
      if (antennas != null && !antennas.isEmpty())
      {
         labels.addTitle("Antennas", getResourceString("Antenna_Title_Text"));
         for (AntennaModel antenna : antennas)
         {
            labels.addValue("Antennas", getPropertyLabelForAntenna(antenna), antenna.getPropertyValueForAntenna());
         }
      }
   }

   /**
    * Example: antenna 2 gives the localized antenna text followed by " 2:".
    */
   protected String getPropertyLabelForAntenna(AntennaModel antenna)
   {
      return getResourceString("Radio.Antenna_Text") + " " + antenna.getNumber() + ":";
   }

   /**
    * One row per external filter: instance name with a colon, then its working state text.
    */
   protected void doGetPropertyLabelsExternalFilters(PropertiesLabels labels)
   {
      RFModel rfModel = getHwModel();
      if (rfModel == null) return;
      List<UnitModel> filters = rfModel.getExternalFilters();

      if (filters != null && !filters.isEmpty())
      {
         labels.addTitle("EF", getResourceString("ExternalFilters_Title_Text"));
         for (UnitModel filter : filters)
         {
            labels.addValue("EF", filter.getInstanceName() + ":", filter.getWorkingStateText());
         }
      }
   }

   /**
    * Same layout as the filter section, under the "SBC" key for same-band combiners.
    */
   protected void doGetPropertyLabelsSamebandCombiners(PropertiesLabels labels)
   {
      RFModel rfModel = getHwModel();
      if (rfModel == null) return;
      List<UnitModel> samebandCombiners = rfModel.getSameBandCombiners();

      if (samebandCombiners != null && !samebandCombiners.isEmpty())
      {
         labels.addTitle("SBC", getResourceString("SamebandCombiners_Title_Text"));
         for (UnitModel combiner : samebandCombiners)
         {
            labels.addValue("SBC"
                  , combiner.getInstanceName() + ":"
                  , combiner.getWorkingStateText());
         }
      }
   }

   /**
    * Lost units get only the inherited message. Otherwise an initialising message is set while
    * relations are not constructed, and the model may then set its own blocked message.
    */
   @Override
   protected void doGetPropertyMessage(PropertiesMessage propertiesMessage)
   {
      if (isLost())
      {
         super.doGetPropertyMessage(propertiesMessage);
         return;
      }

      RFModel rf = getHwModel();
      if (rf != null)
      {
         if (!rf.areRelationsConstructed())
         {
            propertiesMessage.setMessage(getResourceString("RadioModuleInitialising_Message"));
         }
      }

     if (null != rf)
     {
        rf.doGetBlockedMessage(propertiesMessage);
     }
   }

   /**
    * Modeless components report null, not an empty list.
    */
   @Override
   protected List<FANModel> getFans()
   {
      if (isModeless()) return null;

      return getHwModel().getFans();
   }

   /**
    * Modeless components report null for the fan group.
    */
   @Override
   protected FANGroupModel getFanGroup()
   {
      if (isModeless()) return null;

      return getHwModel().getFANGroup();
   }

   /**
    * Removal actions are offered only when the site allows module removal and the cabinet has lost
    * combiners or filters. The block and unblock tooltips get an extra HTML line while relations
    * are not constructed or when another master shares the unit; in the shared case a radio
    * blocked by its radio master shows a different main unblock text. Purpose 2 also adds the help
    * action.
    */
   @Override
   public void getActions(List<Action> actions, int purpose)
   {
      if (isModeless()) return;

      super.getActions(actions, purpose);

      ModuleCabinet cab = getCabinet();
      if (cab == null) return;
      ModuleSite site = cab.getSite();
      if (site == null) return;
      SiteModel siteModel = site.getHwModel();
      if (siteModel == null) return;

      if (siteModel.isModuleRemovingAllowed())
      {
         List<UnitModel> lostSbc = cab.getSamebandCombinersLost();
         List<UnitModel> lostExf = cab.getExternalFiltersLost();
         if (lostSbc != null && !lostSbc.isEmpty())
         {
            actions.add(getAction(ActionID.REMOVE_FAILED_UNITS_FA, this));
         }
         if (lostExf != null && !lostExf.isEmpty())
         {
            actions.add(getAction(ActionID.REMOVE_FAILED_UNITS_FE, this));
         }
      }

      if (hasModel() && !getHwModel().areRelationsConstructed())
      {
         String objectName = getObjectName();
         String additionalTooltip = getResourceString("ModuleBlockUnblockUnavailable_ToolTipText");

         GuiAction blockAction = getAction(ActionID.MODULE_BLOCK);
         GuiAction unblockAction = getAction(ActionID.MODULE_UNBLOCK);

         blockAction.setTooltipText("<HTML>" + format(blockAction.getResourceTooltip(), objectName) + "<BR>" + additionalTooltip + "</HTML>");
         unblockAction.setTooltipText("<HTML>" + format(unblockAction.getResourceTooltip(), objectName) + "<BR>" + additionalTooltip + "</HTML>");
      }

      if (getHwModel().isSharedByAnotherMasterModel())
      {
         String objectName = getObjectName();
         String additionalTooltip = getResourceString("ModuleBlockUnavailableByAnotherTechnology_ToolTipText");
         GuiAction blockAction = getAction(ActionID.MODULE_BLOCK);
         blockAction.setTooltipText("<HTML>" + format(blockAction.getResourceTooltip(), objectName) + "<BR>" + additionalTooltip + "</HTML>");

         GuiAction unblockAction = getAction(ActionID.MODULE_UNBLOCK);
         String mainTooltip = format(unblockAction.getResourceTooltip(), objectName);
         if (getHwModel().isBlockedByRadioMaster() && getHwModel().isBlocked())
         {
            mainTooltip = getResourceString("ModuleBlockedByAnotherTechnology_ToolTipText");
         }
         String secondTooltip = getResourceString("ModuleUnblockUnavailableByAnotherTechnology_ToolTipText");
         unblockAction.setTooltipText("<HTML>" + mainTooltip + "<BR>" + secondTooltip + "</HTML>");
      }

      if (purpose == 2)
         actions.add(getAction(ActionID.EQVIEW_HELP, this));
   }

   /**
    * Disables nothing when the component is not the action owner, is modeless, disconnected or
    * dead. Otherwise updateEnabledActions runs first, and both removal actions are then enabled.
    */
   @Override
   protected void setEnabledActions()
   {
      super.setEnabledActions();

      if (!isActionOwner() || isModeless() || isDisconnected() || isDead()) return;

      updateEnabledActions();

      getAction(ActionID.REMOVE_FAILED_UNITS_FA).setEnabled(true);
      getAction(ActionID.REMOVE_FAILED_UNITS_FE).setEnabled(true);
   }
   
   /**
    * With no registered NoSWUpdateOngoingRule, or when the rule allows actions, nothing changes;
    * otherwise only the block action is disabled and gets an extra tooltip line, and unblock is
    * left alone.
    */
   protected void updateEnabledActions()
   {
      NoSWUpdateOngoingRule rule = (NoSWUpdateOngoingRule) RuleRegistry.getInstance().get(NoSWUpdateOngoingRule.class);
      if (rule == null || rule.shouldActionBeEnabled()) return;

      String objectName = getObjectName();
      String additionalTooltip = getResourceString("ModuleBlockUnblockUnavailableSwUpdateOngoing_ToolTipText");
      GuiAction blockAction = getAction(ActionID.MODULE_BLOCK);
      blockAction.setTooltipText("<HTML>" + format(blockAction.getResourceTooltip(), objectName) + "<BR>" + additionalTooltip + "</HTML>");
      blockAction.setEnabled(false);
   }

   /**
    * Combines the model's own MHAs with cabinet MHAs whose commissioned RF is this same model
    * object, skipping ones already listed, so none appears twice.
    */
   protected List<MHAModel> getMHAs() {
     RFModel rfModel = getHwModel();
     List<MHAModel> units = new ArrayList<MHAModel>();
     if(rfModel != null){
       for(MHAModel mhaModel : rfModel.getMHAs()){
         units.add(mhaModel);
       }
     }
     //add MHA only if it will be available in the cabinet after commissioning.
     if(getCabinet().hasModel()){
        for(MHAModel mhaModel : getCabinet().getHwModel().getMHAModels()){
            RFModel parent = mhaModel.getCommissionedRF();
            if (parent == rfModel)
               if (!units.contains(mhaModel))
                  units.add(mhaModel);
        }
     }

     return units;
   }
   
   /**
    * Double dispatch: the visitor calls back the visit overload for this radio type.
    */
   @Override
   public Object accept(Visitor visitor, int type, Object data)
   {
      return visitor.visit(this, type, data);
   }

   /**
    * For type 1 the answer comes from Tools.isAntennasUsedBy; other types return null.
    */
   @Override
   public Object visit(ModuleCell module, int type, Object data)
   {
      if (type == 1 ) return Tools.isAntennasUsedBy(this, module, type);
      return null;
   }

   /**
    * Type 1 answers whether this radio is connected to the given signal processor, false when
    * either model is missing.
    */
   @Override
   public Object visit(ModuleFSP module, int type, Object data)
   {
      if (type == 1)
      {
         SignalProcessorModel fspModel = module.getHwModel();
         RFModel hwModel = getHwModel();
         return hwModel != null && fspModel != null &&
                   hwModel.isConnectedToSpecifyFSP(fspModel);
      }
      return null;
   }

   /**
    * Type 1 answers whether this radio is connected to the given system module, false when either
    * side has no model.
    */
   @Override
   public Object visit(ModuleSystem module, int type, Object data)
   {
      if (type == 1) return hasModel() && module.hasModel() && getHwModel().isConnectedToSpecifyFSM(module.getHwModel());
      return null;
   }


   /**
    * Handled like a single cell through Tools.isAntennasUsedBy.
    */
   @Override
   public Object visit(ModuleCellGroup module, int type, Object data)
   {
      if (type == 1 ) return Tools.isAntennasUsedBy(this, module, type);
      return null;
   }

   /**
    * Type 1 always answers false for MHA modules; other types return null.
    */
   @Override
   public Object visit(ModuleMHA module, int type, Object data)
   {
     if (type == 1)return false;
     return null;
   }

  /**
   * Type 1 always answers false for tilt modules as well.
   */
  @Override
  public Object visit(ModuleTiltImpl module, int type, Object data)
  {
    if (type == 1)return false;
    return null;
  }

  /**
   * Runs the inherited handling first, then dispatches on the property name.
   */
  @Override
   public void propertyChange(PropertyChangeEvent evt)
   {
      super.propertyChange(evt);

      // Chaining support changed: the cabinet recomputes its chainable flag. If chainable, a
      // missing RF chain button is added and expanded, while an existing unselected one hides this
      // radio under it. If not chainable, the radio reappears when its system chain button is
      // selected. The cabinet is then relaid out.
      if ("Support.Of.Rf.Chaining".equals(evt.getPropertyName()))
      {
         if (getCabinet() == null || getCabinet().getHwModel() == null || getHwModel() == null) return;
         CabinetModel cabinetModel = getCabinet().getHwModel();
         cabinetModel.setConfigurationChainable();
         RFModel radio = getHwModel();
         if (cabinetModel.isConfigurationChainable())
         {
            RFChainButton virtualUnit = getCabinet().getRFChainButton(radio);
            if (virtualUnit != null && virtualUnit.getParent() == null)
            {
               getCabinet().add(virtualUnit);
               virtualUnit.setVisible(true);
               virtualUnit.setChainExpanded(true);
            }
            else if (virtualUnit != null && !virtualUnit.isSelected())
            {
               setVisible(false);
            }
         }
         else
         {
            SystemChainButton systemChainButton = getCabinet().getSystemChainButton(radio.getLinkMasterNumber());
            if (systemChainButton != null && systemChainButton.isSelected())
            {
               setVisible(true);
            }
         }
         getCabinet().locateAll();
         getCabinet().repaint();
      }
      else if ("objectDestroyed".equals(evt.getPropertyName()))
      {
         if (getCabinet() == null || getCabinet().getHwModel() == null || getHwModel() == null) return;
         CabinetModel cabinetModel = getCabinet().getHwModel();
         SystemChainButton systemChainButton = getCabinet().getSystemChainButton(getHwModel().getLinkMasterNumber());

         if (!cabinetModel.isConfigurationChainable() && systemChainButton != null && systemChainButton.isSelected())
         {
            for (ModuleTreeObject chainUnit : systemChainButton.getChildModules())
            {
               chainUnit.getComponent().setVisible(true);
            }
         }

         getCabinet().locateAll();
         getCabinet().repaint();

      }
      else if ("antennasCreated".equals(evt.getPropertyName()))
      {
         // Listeners are removed through the old map keys before the rebuild clears the map, since
         // those keys are the only reference to the previous antennas.
         for (AntennaModel antenna : myAntennaButtons.keySet())
         {
            antenna.removePropertyChangeListener("txRxUsageChanged", this);
         }
         recreateAntennaButtons(getHwModel());
         if (getHwModel() != null)
         {
            for (AntennaModel antenna : getHwModel().getAntennas())
            {
               antenna.addPropertyChangeListener("txRxUsageChanged", this);
            }
         }

         if (getCabinet() != null)
         {
             // New buttons change the radio's size, so the cabinet updates its buttons, rescales
             // and relayouts.
             getCabinet().updateNCButtons();
             getCabinet().updateOtherButtons();
            getCabinet().scale();
            getCabinet().locateAll();
            getCabinet().repaint();
         }
      }
      else if ("existState".equals(evt.getPropertyName()))
      {
         // Antenna buttons are shown only while the model reports that the unit exists.
         for (AntennaButton antenna : myAntennaButtons.values())
         {
            antenna.setVisible(getHwModel().exists());
         }
      }
      else if ("unitNumber".equals(evt.getPropertyName()))
      {
         // A renumbered radio may belong to another system, so the virtual units of every baseband
         // module in the cabinet are checked again.
         recreateAntennaButtons(getHwModel());

         if (getCabinet() == null || getCabinet().getHwModel() == null || getHwModel() == null) return;

         for (BBModel bbModel : getCabinet().getHwModel().getBBModels())
         {
            validateVirtualUnit(bbModel.getNumber());
         }
      } else if("containsUnit".equals(evt.getPropertyName())){
         // The new value must be a Unit. When a same-band combiner or external filter is involved,
         // every other radio of the cabinet is sent a GUI message, since these units can concern
         // more than one radio.
         Unit unit = (Unit)evt.getNewValue();
         if(HWConstants.SAME_BAND_COMBINER.equals(unit.getUnitType()) || HWConstants.EXTERNAL_FILTER.equals(unit.getUnitType())){
            for(ModuleRadio radio : getCabinet().getRadios()){
               if(radio != this){
                  sendGUIMessage(radio, null, 1, 3); 
               }
            }
         }  
      }
   }

   /**
    * First removes RF chain buttons of the system that have no children. Then, per radio of the
    * system, creates a missing button when chainable or removes an existing one when not,
    * expanding the system chain button either way, and relayouts the cabinet.
    */
   private void validateVirtualUnit(int systemNumber)
   {
      for (RFChainButton virtualUnit : getCabinet().getRFChainButtonsForSystemModule(systemNumber, HWConstants.SYSTEM))
      {
         if (virtualUnit.getChildModules().size() == 0)
         {
            getCabinet().remove(virtualUnit);
            getCabinet().getRFChainButtons().remove(virtualUnit);
         }
      }

      boolean chained = getCabinet().isConfigurationChainable();
      for (RFModel radio : getCabinet().getHwModel().getRFModels(systemNumber))
      {
         RFChainButton virtualUnit = getCabinet().getRFChainButton(radio);
         if (chained && virtualUnit == null)
         {
            virtualUnit = new RFChainButton(getCabinet(), radio);
            getCabinet().addRadioChainButton(virtualUnit);
            getCabinet().getSystemChainButton(systemNumber).setChainExpanded(true);
         }
         if (!chained && virtualUnit != null)
         {
            getCabinet().remove(virtualUnit);
            getCabinet().getRFChainButtons().remove(virtualUnit);
            getCabinet().getSystemChainButton(systemNumber).setChainExpanded(true);
         }
      }
      getCabinet().locateAll();
   }

   /**
    * removeAll drops every child component, not just antenna buttons, so the map and the children
    * stay in step. A null model leaves both empty.
    */
   private void recreateAntennaButtons(RFModel rf)
   {
      myAntennaButtons.clear();
      removeAll();

      if (rf == null) return;

      myLogger.debug("Radio is " + rf.getInstanceName() + " antennas:" + rf.getAntennas());
      for (AntennaModel antenna : rf.getAntennas())
      {
         AntennaButton component = new AntennaButton(this, antenna);
         myAntennaButtons.put(antenna, component);
         add(component);
      }
   }

   /**
    * The radio itself is the tree button.
    */
   @Override
   public JToggleButton getButton()
   {
      return this;
   }

   /**
    * Radios are leaves in the module tree.
    */
   @Override
   public List<? extends ModuleTreeObject> getChildModules()
   {
      return Collections.<ModuleTreeObject>emptyList();
   }

   @Override
   public int getLeftInset()
   {
      return 20;
   }

   /**
    * The parent is the cabinet's RF chain button for this model, which can be null; modeless
    * components have no parent.
    */
   @Override
   public ModuleTreeObject getParentModule()
   {
      if (isModeless()) return null;
      return myCabinet.getRFChainButton(getHwModel());
   }

   /**
    * Non-radios sort after radios, and radios without a model sort before those with one.
    * Otherwise the comparable numbers are subtracted: 5 against 3 gives 2, so the first sorts
    * later.
    */
   @Override
   public int compareTo(Module o)
   {
      if (!(o instanceof ModuleRadio)) return -1;
      ModuleRadio button = (ModuleRadio) o;

      RFModel rfModel = button.getHwModel();

      if (rfModel == null) return 1;
      else if (getHwModel() == null) return -1;
      else
      {
         return getHwModel().getComparableNumber() - rfModel.getComparableNumber();
      }
   }

   /**
    * Example: top and bottom insets of 2 each give 6 - 2 - 2 = 2.
    */
   @Override
   public int getTopInset()
   {
      Insets insets = getInsets();
      return 6 - insets.top - insets.bottom;
   }

   /**
    * Radio visibility carries over to its ALD area and general area, to the other-BTS area only
    * when such units exist for its link master, and to every cell whose first antenna belongs to
    * this radio.
    */
   @Override
   public void setVisible(boolean aFlag)
   {
      super.setVisible(aFlag);
      if (getALDArea() != null)
         getALDArea().setVisible(aFlag);
      if (getOtherBtsArea() != null && hasModel())
        getOtherBtsArea().setVisible(aFlag &&
           myCabinet.hasOtherBtsUnits(
                 getHwModel().getLinkMasterNumber()));
        
      if (getArea() != null)
         getArea().setVisible(aFlag);
      if (myCabinet == null) return;
      for (ModuleCell cell : myCabinet.getCells())
      {
         if (cell.hasModel() && myCabinet.containsAntenna(getHwModel(), cell.getHwModel().getFirstAntenna()))
            cell.setVisible(aFlag);
      }
   }


   @Override
   public Component getComponent()
   {
      return this;
   }

   /**
    * Two radios are equal when their models have the same unit id; false whenever either side has
    * no model.
    */
   @Override
   public boolean equals(Object obj)
   {
      if (!(obj instanceof ModuleRadio)) return false;
      ModuleRadio button = (ModuleRadio) obj;

      RFModel rfModel = button.getHwModel();
      if (rfModel == null || getHwModel() == null) return false;
      else
      {
         return getHwModel().getUnitId() == rfModel.getUnitId();
      }
   }

   /**
    * Without a model it falls back to the identity hash. Example: link master 1, number 2, chain
    * position 0 gives (31+1)=32, 32*31+2=994, 994*31+0=30814.
    */
   @Override
   public int hashCode()
   {
      final int prime = 31;
      int result = 1;
      if (getHwModel() == null) return super.hashCode();
      result = prime * result + getHwModel().getLinkMasterNumber();
      result = prime * result + getHwModel().getNumber();
      result = prime * result + getHwModel().getPositionInChain();
      return result;
   }

}
