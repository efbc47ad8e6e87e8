/*
 * Builds the hardware-selection view of one cabinet. createHWSelectionComponents walks the cabinet
 * XML's modules and keeps those the HWSelectionModel shows. For each one it creates the module
 * controller by class name, wraps it in an HWSelectionModuleView and stacks it in a lazily created
 * vertical panel. It then links the module to the matching configuration unit and gives it an RF
 * or BB model whose commissioning and relation checks always pass. The cabinet listens to those
 * units, and childAdded turns later unit additions into TRS or FSP submodules or completes an
 * adding view. myHWModules is the shared list that every lookup, selector and refresh method
 * walks.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.EqObject;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleFSP;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.ModuleSystemSubTRS;
import com.nokia.em.bts.common.component.module.TypeVariantNumber;
import com.nokia.em.bts.common.component.xml.DefaultValues;
import com.nokia.em.bts.common.component.xml.XMLCabinet;
import com.nokia.em.bts.common.component.xml.XMLModule;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BBPowerModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.EACUnitModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.bts.common.hwmodel.TRSModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.sitemgr.services.commission.StatusMessage;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class HWSelectionCabinetController extends ModuleCabinet implements PropertyChangeListener
{

	/**
	 * Views in the order they were built; stays null until createHWSelectionComponents first runs,
	 * which is why getCabinetHeight checks for null.
	 */
	protected List<HWSelectionModuleView> myHWModules;
	private HWSelectionModel myHWSelectionModel;
	protected JPanel myModuleContainer;
	public static final int MODULE_GAP = 12;
	/**
	 * Starts at 49 pixels and is replaced by the SIZE_MULTIPLIER-scaled value when the container
	 * is created; getCabinetHeight adds it to the module heights.
	 */
	public int myTopOffset = 49;
	/**
	 * 800 scaled by DefaultValues.SIZE_MULTIPLIER; used as the container's fixed initial height.
	 */
	protected static final int BIG_HEIGHT = (int) (DefaultValues.SIZE_MULTIPLIER * 800.0);
	
	public void setHWSelectionModel(HWSelectionModel model)
	{
		myHWSelectionModel = model; 
	}

	/**
	 * The selection model must be assigned before createHWSelectionComponents runs, because that
	 * method calls isShown on it and would fail on null.
	 */
	public HWSelectionCabinetController(ModuleSite parent, CabinetModel model, XMLCabinet xml, HWSelectionModel selModel)
	{
		super(parent, model, xml);
		putClientProperty("hwselection", Boolean.valueOf(true));
		
		this.setUI(HWSelectionUI.createUI(this));

		myHWSelectionModel = selModel;
		
		// register a listener
		model.getCAModel().addObjectChangeListener(this);
		
		this.addPropertyChangeListener(this);
		
		createHWSelectionComponents();
		setPreferredSize(this.getXML().getSize());
		
		// The left inset of MODULE_GAP pushes the module column in from the cabinet's left edge.
		this.setBorder(BorderFactory.createEmptyBorder(0, MODULE_GAP, 0, 0));
		
		this.revalidate();
		this.repaint();
	}

	protected void createHWSelectionComponents()
	{
		removeAll();
		if(myHWModules == null)
		{
			myHWModules = new ArrayList<HWSelectionModuleView>();
		}
		
		final XMLCabinet xml = getXML();
		final List<ModuleRadio> listOfRadios = new ArrayList<ModuleRadio>();
		// Skips GERANSYSTEM and SIGNAL_PROCESSOR entries and any type the selection model hides.
		// It also drops a SYSTEM entry numbered above 1 while RADIO_COMMISSIONG_TYPE is hidden, so
		// SYSTEM 2 appears only when that type is shown, while SYSTEM 1 always passes this test.
		for (final XMLModule xmlModule : xml.getModules())
		{
			if (!xmlModule.getTypeVariantNumber().getType().equals(HWConstants.GERANSYSTEM) &&
					!xmlModule.getTypeVariantNumber().getType().equals(HWConstants.SIGNAL_PROCESSOR))				
			{
				HWSelectionModel selectionModel = this.getHWSelectionModel();
				if (selectionModel.isShown(xmlModule.getTypeVariantNumber().getType()))
				{
					if (!(xmlModule.getTypeVariantNumber().getType().equals(HWConstants.SYSTEM) && xmlModule.getTypeVariantNumber().getNumber() > 1 
							&& (!selectionModel.isShown(HWConstants.RADIO_COMMISSIONG_TYPE))))
					{
						Module moduleController = null;
						// The controller is built reflectively with a no-argument constructor; any
						// failure is logged, and a result that is not a Module leaves
						// moduleController null, so the entry is skipped.
						final String classname = xmlModule.getOfflineClassName();
						try
						{
							final Object obj = Class.forName(classname).newInstance();
							if (obj instanceof Module)
							{
								moduleController = (Module)obj;
							}
						}
						catch (Exception e)
						{
							Logger.getLogger(this.getClass()).error(e);
						}
						if (moduleController != null)
						{ 
							moduleController.putClientProperty("hwselection.trsenabled", Boolean.TRUE);
							moduleController.setPreferredSize(xmlModule.getSize());
							if(moduleController instanceof ModuleRadio)
							{
								listOfRadios.add((ModuleRadio) moduleController);
							}
							
							final HWSelectionModuleView myHWModuleView = new HWSelectionModuleView(this, moduleController, selectionModel); 
							
							// set up connection to modules existing in cabinet
							final String moduleType = xmlModule.getTypeVariantNumber().getType() + xmlModule.getTypeVariantNumber().getNumber();
							myHWModuleView.getSelector().setModuleType(moduleType);
							myHWModules.add(myHWModuleView);
							
							// The container is created lazily with the first module that gets a
							// view, so a cabinet with none never has it and getPreferredSize leaves
							// it out.
							if(myModuleContainer == null)
							{
								// The offset is rescaled here, so getCabinetHeight uses the
								// unscaled 49 until a first view exists.
								myTopOffset = (int) (DefaultValues.SIZE_MULTIPLIER * 49);
								myModuleContainer = new JPanel(new PVerticalLayout(4, MODULE_GAP, 0, 24));
								myModuleContainer.setOpaque(false);
								myModuleContainer.setLocation(0, myTopOffset);
								myModuleContainer.setSize(252,BIG_HEIGHT);
								add(myModuleContainer);
							}
							myModuleContainer.add(myHWModuleView);
							
							// The unit is matched by number and type containment, and the cabinet
							// then receives that unit's change events.
							final Unit offlineUnit = findOfflineUnit(xmlModule);
							if(offlineUnit != null)
								offlineUnit.addObjectChangeListener(this);
							
							EACUnitModel unitRef = null;
							// A radio unit with no Antenna.Port attribute gets a default port
							// layout before its RF model is built.
							if(offlineUnit != null && HWConstants.RADIO.contains(offlineUnit.getUnitType()))
							{
								// default antenna port layout for the radio unit
								if (offlineUnit.getCustomAttributeValue("Antenna.Port") == null)
									offlineUnit.setCustomAttribute("Antenna.Port", "ANT1,RX,TX;ANT2,RX");
								
								unitRef = new HWSelectionRFModel(offlineUnit);
								
							}
							else if(offlineUnit != null && (HWConstants.SYSTEM.equals(offlineUnit.getUnitType()) || 
									HWConstants.GERANSYSTEM.equals(offlineUnit.getUnitType())))
							{
								// For System cassette we need to add its contained units
								unitRef = new HWSelectionBBModel(offlineUnit);
								moduleController.setValues(this, xmlModule, unitRef);
								final List<Unit> pmcUnits = (List<Unit>) (List) offlineUnit.getContainedUnits();
								for(final Unit pmc : pmcUnits)
								{
									Logger.getLogger(this.getClass()).debug("Adding contained module " + 
											pmc.getUnitType() + " to HW selection view");
									((BBModel)unitRef).addContainedUnit(pmc);
								}
							}
							// unitRef is still null when no unit matched or the unit is neither
							// radio nor system, and setValues then receives null.
							Logger.getLogger(this.getClass()).debug("Adding existing module " + unitRef + " to HW selection view");
							
							moduleController.setValues(this, xmlModule, unitRef);
							moduleController.objectConstructed();
							// Selections are refreshed only after setValues and objectConstructed,
							// because they read the state those calls set.
							myHWModuleView.updateModuleSelections();
							myHWModuleView.updateFSPSubmoduleSelections();
						}
					}
				}
			}
		}	
	}

	/**
	 * Overridden with an empty body, so the inherited unit creation does nothing here.
	 */
	protected void createUnits()
	{
	}

	@Override 
	public int getParentWidth()
	{
		return getXML().getSize().width;
	}

	/**
	 * Also empty, so the inherited cell creation does nothing here.
	 */
	@Override
	protected void createCells()
	{
	}

	protected HWSelectionModel getHWSelectionModel()
	{
		return myHWSelectionModel;
	}
	
	/**
	 * Adds the heights of visible views, the top offset and one gap between each pair of
	 * neighbours, less one further gap. For example, three visible views of 100 with an offset of
	 * 49 give 300 + 49 - 12 + 24 = 361. With no visible view it gives 49 - 24 = 25, and it returns
	 * 0 only when the list was never created.
	 */
	public int getCabinetHeight()
	{
		int h = 0;
		if(myHWModules == null)
		{
			return h;
		}
		
		int n = 0;
		for(final HWSelectionModuleView module : myHWModules)
		{
			if(module.isVisible())
			{
				h += module.getHeight();
				n++;
			}
		}
		return h + myTopOffset - MODULE_GAP + (n - 1) * MODULE_GAP;
	}
	

	/**
	 * Looks up the new unit by index and its existing view by number and type, then branches on
	 * unit type. A TRS or a plug-in signal processor without a view becomes a submodule, while a
	 * radio or system unit completes its view. Layout and repaint always follow.
	 */
	public void childAdded(final int index, final int type)
	{
		// only newly added children are handled
		if (type != 10)
			return;
		
		final Unit modelUnit = getModelObject().getUnit(index);
		final String unitType = modelUnit.getUnitType();
		
		final HWSelectionModuleView module = findModule(modelUnit);
		// A TRS model is attached to every master FSM view, replacing an existing TRS submodule or
		// creating one. The cast assumes such a view's controller is a ModuleSystem.
		if (module == null && HWConstants.TRS.equals(modelUnit.getUnitType()))
		{
			for (HWSelectionModuleView hwSelectionModuleView : myHWModules)
			{
				if(hwSelectionModuleView.isMasterFSM())
				{
					final ModuleSystem moduleController = (ModuleSystem) hwSelectionModuleView.myController;
					HWSelectionTRSModel hwModel = new HWSelectionTRSModel(modelUnit);
					
					if(moduleController.getSubModule() != null)
					{
						final ModuleSystemSubTRS subTrs = moduleController.getSubModule();
						subTrs.setHwModel(new HWSelectionTRSModel(modelUnit));
						subTrs.setHwModel(hwModel);
					}
					else
					{
						final ModuleSystemSubTRS subTrs = new ModuleSystemSubTRS();
						subTrs.setValues(this, null, hwModel);
						moduleController.setSubModule(subTrs);
					}
					// The cabinet listener is removed while doValidate runs and restored
					// afterwards, so cabinet changes made during validation do not reach this
					// controller.
					modelUnit.getCabinet().removeObjectChangeListener(this);
					myHWSelectionModel.doValidate();
					modelUnit.getCabinet().addObjectChangeListener(this);
				}
			}
		}
		else if(module == null && HWConstants.SIGNAL_PROCESSOR.equals(modelUnit.getUnitType())  
				&& "TRUE".equals(modelUnit.getCustomAttributeValue("Plug.In.Unit")))
		{
			//Here we are handling the plug in unit signal processor
			for(HWSelectionModuleView hwSelectionModuleView : myHWModules)
			{
				
				// Matches the system view whose number equals the signal processor's parent unit
				// number, then replaces or creates the FSP submodule for the processor's own
				// number.
				if(hwSelectionModuleView.myController instanceof ModuleSystem && 
						(modelUnit.getParentUnit().getNumber() == ((hwSelectionModuleView.myController.getNumber()))))
				{
					final ModuleSystem moduleController = (ModuleSystem) hwSelectionModuleView.myController;
					HWSelectionFSPModel hwModel = new HWSelectionFSPModel(modelUnit);
					
					if(moduleController.getFSPSubModule(modelUnit.getNumber()) != null)
					{
						final ModuleFSP subFSP = moduleController.getFSPSubModule(modelUnit.getNumber());
						subFSP.setHwModel(hwModel);
					}
					else
					{
						final ModuleFSP modFSP = new ModuleFSP();
						modFSP.setValues(this, null, hwModel);
						moduleController.setFSPModule(modFSP);
					}
					modelUnit.getCabinet().removeObjectChangeListener(this);
					refresh();
					modelUnit.getCabinet().addObjectChangeListener(this);
				}
			}
			
		}
		else if (HWConstants.RADIO.contains(unitType) ||
				HWConstants.SYSTEM.equals(unitType)||
				HWConstants.GERANSYSTEM.equals(unitType))
		{
			modelUnit.addObjectChangeListener(module.myUnitRemoveHandler);
			module.setAddingView(false);
			final Module moduleController = module.myController;
			if (HWConstants.RADIO.contains(unitType))
			{
				myHWSelectionModel.getHWSelectionItemsForExistingUnit(modelUnit, modelUnit.getCabinet(), false);
				moduleController.setHwModel(new HWSelectionRFModel(modelUnit));	
			}
			else
			{
				moduleController.setHwModel(new HWSelectionBBModel(modelUnit));
				// A system module is switched from its adding size to its normal size.
				moduleController.setPreferredSize(moduleController.getNormalSize());
			}
			
			moduleController.setHollow(false);
			this.refresh();
			
		}
		this.revalidate();
		this.repaint();
	}
	
	@Override 	
	public boolean isEditable()
	{
		return true;
	}

	/**
	 * 
	 * @param type
	 * @param enabled
	 */
	public void setHWSelectoreEnabled(final String type, final boolean enabled)
	{
		for(final HWSelectionModuleView hwModuleView : myHWModules)
		{
			if(hwModuleView.getSelector().getModuleType().equals(type))
			{
				hwModuleView.getSelector().setEnabled(enabled);
			}
		}
	}
	
	/**
	 * Keeps SYSTEM 2 and GERANSYSTEM 3 mutually exclusive: an existing, non-adding view of one
	 * disables every selector of the other. It only ever disables and never re-enables.
	 */
	public void setHWSelectorState()
	{
		for(final HWSelectionModuleView hwModuleView : myHWModules)
		{
			if(!hwModuleView.getSelector().isAdding())
			{
				if(hwModuleView.getSelector().getModuleType().equals(HWConstants.SYSTEM + "2"))
				{
					setHWSelectoreEnabled(HWConstants.GERANSYSTEM + "3", false);
				}
				if(hwModuleView.getSelector().getModuleType().equals(HWConstants.GERANSYSTEM + "3"))
				{
					setHWSelectoreEnabled(HWConstants.SYSTEM + "2", false);
				}
			}
		}
	}

	
	@Override
	public Dimension getMinimumSize()
	{
		// Minimum and maximum both equal the preferred size, so layouts cannot stretch or shrink
		// the cabinet.
		return getPreferredSize();
	}

	@Override
	public Dimension getMaximumSize()
	{
		return getPreferredSize();
	}

	public boolean isOtherBTSVisible() { return false; }


	@Override
	public ImageIcon getStateIcon()
	{
		return null;
	}

	/**
	 * The width is always scaled 300, and the height adds the module container's preferred height
	 * only once the container exists.
	 */
	public Dimension getPreferredSize()
	{
		final Dimension dim = super.getPreferredSize();

		dim.width = ScaleUtils.scale(300);
		if (myModuleContainer != null)
			dim.height += myModuleContainer.getPreferredSize().height;

		return dim;
	}

	/**
	 * Re-reads the selections of every view, then repaints the whole root pane when the cabinet is
	 * attached to one.
	 */
	public void refresh()
	{
		for (HWSelectionModuleView  moduleViews: myHWModules)
		{
			moduleViews.updateModuleSelections();
		}
		
		if (this.getRootPane() != null)
			this.getRootPane().repaint();
	}
	
	/**
	 * Returns the first configuration unit whose number matches and whose type is contained in the
	 * XML type, so this is a substring test rather than equality; null when none match.
	 */
	private Unit findOfflineUnit(final XMLModule module)
	{
		for (final Unit unit: (List<Unit>) (List) this.getModelObject().getUnits())
		{
			if (module.getTypeVariantNumber().getNumber() == unit.getNumber() && module.getTypeVariantNumber().getType().contains(unit.getUnitType()))
			return unit;
		}
		return null;
	}
	
	/**
	 * Applies the same number and type-containment test to the views' XML; a view without a
	 * controller or XML is logged and skipped.
	 */
	private HWSelectionModuleView findModule(final Unit found)
	{
		for (final HWSelectionModuleView modView : this.myHWModules)
		{
			final Module mod = modView.myController;
			if (mod == null || mod.getXML() == null)
			{
				Logger.getLogger(this.getClass()).warn("Module Contoller is null or XML is null. ");
				continue;
			}
			final TypeVariantNumber item = mod.getXML().getTypeVariantNumber();
			if (item.getNumber() == found.getNumber() && item.getType().contains(found.getUnitType()))
			{
				return modView;
			}
		}
		return null;
	}
	
	
	/**
	 * Any open balloon is closed first. A null message only clears the balloon, and an id with no
	 * matching module shows nothing.
	 */
	public void attachMessage(int id, final StatusMessage message) 
	{
		if (myBalloon != null)
			myBalloon.close();

		if (message == null)
		{
			myBalloon = null;
			return;
		}
		
		final EqObject obj = getEqObject(id);
		if (obj != null)
		{
			myBalloon = new Balloon(obj,null,  message.getHeader(), message.getMessage(), message.getType());
			myBalloon.showBalloon();
		}
	}
	
	/**
	 * Returns the first controller whose hardware model id equals id; views without a model are
	 * skipped.
	 */
	private EqObject getEqObject(int id)
	{
		for(HWSelectionModuleView modView : myHWModules)
		{
			if( modView.myController.getHwModel() != null 
					&& modView.myController.getHwModel().getId() == id)
				return modView.myController;
		}
		return null;
	}
	

	
	//FSP PART
	private class HWSelectionFSPModel extends SignalProcessorModel
	{

		/**
		 * The inner models below pass the same -1L second argument and report relations
		 * constructed and commissioned as true.
		 */
		public HWSelectionFSPModel(Unit unit)
		{
			super(unit, -1L);
		}
	
		@Override 
		public boolean areRelationsConstructed()
		{
			return true;
		}

		@Override
		public boolean isCommissioned()
		{
			return true;
		}	
	}
	
	

	//TRS PART
	private class HWSelectionTRSModel extends TRSModel
	{

		public HWSelectionTRSModel(Unit unit)
		{
			super(unit, -1L);
		}
	
		@Override 
		public boolean areRelationsConstructed()
		{
			return true;
		}
		
		@Override
		public boolean isCommissioned()
		{
			return true;
		}	
	}

	
	//BB PART 
	private class HWSelectionBBModel extends BBModel
	{

		public HWSelectionBBModel(Unit unit)
		{
			super(unit, -1L);
		}

		/**
		 * There is never a power module in this view.
		 */
		public BBPowerModel getPowerModule() 
		{
			return null;
		}
		
		@Override 
		public boolean areRelationsConstructed()
		{
			return true;
		}
		
		@Override
		public boolean isCommissioned()
		{
			return true;
		}	
	}
	
	/**
	 * Add model to RF
	 */
	private class HWSelectionRFModel extends RFModel
	{
		public HWSelectionRFModel(Unit unit)
		{
			super(unit, -1L);
		}

		@Override
		public boolean areRelationsConstructed() { return true; }

		/**
		 * Only Unit changes are handled. The antenna list is emptied and its observers dropped
		 * before the inherited handling runs, and other changes are ignored.
		 */
		@Override
		public void objectChanged(BTSConfigObject obj)
		{
			if (obj instanceof Unit)
			{
				clearAntennas();
				super.objectChanged(obj);
			}
		}

		private void clearAntennas()
		{
			for (AntennaModel mod : getAntennas())
			{
				mod.deleteObservers();
			}
			getAntennas().clear();
		}		
		
		
		@Override
		public boolean isCommissioned() { return true; }
		
		/**
		 * Each call returns a new empty list, so these models never report filters or combiners.
		 */
		@Override
		public List<UnitModel> getExternalFilters()
		{
			return new ArrayList<UnitModel>();
		}

		@Override
		public List<UnitModel> getSameBandCombiners()
		{
			return new ArrayList<UnitModel>();
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent arg0) 
	{	
	}

}
