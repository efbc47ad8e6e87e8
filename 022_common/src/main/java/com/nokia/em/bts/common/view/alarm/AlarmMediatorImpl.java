package com.nokia.em.bts.common.view.alarm;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.module.AlarmUtils;
import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.common.core.ActivationListener;
import com.nokia.em.bts.common.core.ActivationManager;
import com.nokia.em.bts.common.core.BTSApplication;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AlarmModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HWChangeListener;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.bts.common.view.GUIEventMediator;
import com.nokia.em.bts.common.view.GUIMessage;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.bts.rp.master.alarm.AlarmAdditionalInformation;
import com.nokia.em.bts.rp.master.alarm.AlarmCellularInformation;
import com.nokia.em.bts.rp.master.alarm.AlarmManager;
import com.nokia.em.bts.rp.master.alarm.AlarmNotifListener;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmUtils;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.services.alarms.PAlarmChangeListener;
import com.nokia.em.poseidon.services.alarms.PAlarmService;
import com.nokia.em.poseidon.services.alarmsview.PAlarmDetailsView;
import com.nokia.em.poseidon.services.alarmsview.PAlarmGuiListener;
import com.nokia.em.poseidon.services.alarmsview.PAlarmView;
import com.nokia.em.poseidon.services.alarmsview.PAlarmViewService;
import com.nokia.em.poseidon.services.alarmsview.PFilteringCriteria;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateHolder;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.operations.exception.SitemgrExceptionHandler;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.bts.common.view.event.EventExtraInfo;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.jalsalor.laf.NetLookAndFeel;
import com.nokia.widgets.text.TimeZoneFormatter;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * AlarmMediatorImpl implements the AlarmMediator interface. It registers itself
 * to the platform, to the PoseidonRuntime's PAlarmService and PAlarmViewService
 * reference in order to enable advanced alarm handling with the EM Desktop.
 * EMDT application is able to cancel and raise the alarms which are handled by
 * itself. Receiving and reading of the alarms is done though AlarmManager.
 */
public class AlarmMediatorImpl implements AlarmMediator, AlarmNotifListener,
		PAlarmGuiListener, GUIEventMediator, PropertyChangeListener,
		ActivationListener, PStateHolder, BTSHwModelListener,PAlarmChangeListener,HWChangeListener {
	
	private static final String UNIT_TYPE_CABLINK = "Cablink";

	private static final String UNIT_TYPE_SFP = "SFP";

    public static final String ALARM_RECEIVED_TIME = "_receivedTime";

    /**
     * For TA fault 4026.
     */
    private static String TOGGLE_FAULT_ID = "4026";

    /**
     * Date format for alarm time stamp.
     */
    private SimpleDateFormat myAlarmTimeFormat = new SimpleDateFormat(
            "yyyyMMddHHmmssZ");

	private GUIEventMediator myGUIEventListener = null;

	private PAlarmService myAlarmService = null;

	private PAlarmViewService myAlarmViewService = null;

	private BTSApplication myBTSApplication = null;

	private AlarmManager myAlarmManager = null;

	private List<PAlarmEntry> myAlarms;

	private int myTransientShowTime = 15;

	private boolean myDefaultHandlingUsed = true;
	
	private String myNeText = null;

	private String myBsText = null;

	private String myCellText = null;

	private String myChannelText = null;
	
	private String myADJText = null;
	
	private String myLNADJText = null;
	
	private String myMMEText = null;
	
	private String myLNMMEText = null;
	
	private String mySCTPText = null;
	
	private String myGTPUText = null;
	
	private String myLNADJGText = null;

	private String mySubUnitText = null;

	private static int BTS_TIMESEPARATOR;

	private static Logger theLogger = Logger.getLogger(AlarmMediatorImpl.class);
	
	private ResourceBundle myRB;

	private ExecutorService myExecutor = Executors.newSingleThreadExecutor();

    private boolean blocked = false;
    
    private String NotComissioned = "Not commissioned";
    
    private String OtherBTS = "Other BTS";
    
    private String ALDConnectionExternal = "External";
    
    private static final Pattern pattern = Pattern.compile("(\\d+)");
    
	/**
	 * Consructor.
	 * 
	 * @param btsApplication
	 *            application
	 */
	public AlarmMediatorImpl(BTSApplication btsApplication) {
		final Calendar now = Calendar.getInstance();
		// Years before (current year - 2) are treated as an unset, non-NTP BTS clock. For example,
		// with a current year of 2024 the separator is 2022, so a 1970 timestamp is rejected. The
		// field is static, so every construction resets it for all instances.
		BTS_TIMESEPARATOR = now.get(Calendar.YEAR) - 2;
		myRB = I18n.getI18n().getBundle(getClass());
		myBTSApplication = btsApplication;
		
		myAlarms = new ArrayList<PAlarmEntry>();
		
		initSourceInformation();
		
		myAlarmService = PoseidonRuntime.getRuntime().getService(PAlarmService.class);
		myAlarmViewService = PoseidonRuntime.getRuntime().getService(PAlarmViewService.class);
        myAlarmService.addAlarmChangeListener(myAlarmViewService);
        myAlarmService.addAlarmChangeListener(this);
		myAlarmViewService.addAlarmListener(this);
		myAlarmViewService.getAlarmView().setMinimumSize(
				new Dimension((int) myAlarmViewService.getAlarmView().getPreferredSize().getWidth(), 77 + 4 * NetLookAndFeel.getFontSizeIncrement()));

        myAlarmViewService.setDetailsView(btsApplication, new BTSAlarmDetailsView());
        myAlarmViewService.setShowSourceVisible(true);
        myAlarmViewService.setShowSourceEnabled(false);
        myAlarmViewService.getDetailsView().setFocusCycleRoot(true);
		
		if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
			myAlarmViewService.setViewIcon(myRB.getImageIcon("Snapshot_Normal_Icon"));
		}

		final PStateManager manager = PoseidonRuntime
				.getRuntime().getService(PStateManager.class);
		manager.addStateHolder(this);
		
		final BTSHwModelService hwModelService = PoseidonRuntime
				.getRuntime().getService(BTSHwModelService.class);
		hwModelService.addHWModelListener(this);
		hwModelService.addHWChangeListener(this);
		
		
		StaticInfo.getBTSApplication().addPropertyChangeListener(this);

		Mode mode = StaticInfo.getBTSApplication().getMode();
		// In INCOMPATIBLE mode, alarms are dropped and the view is disabled from the start.
		if (Mode.INCOMPATIBLE.equals(mode)) {
			myAlarmService.removeAlarms(StaticInfo.getBTSApplication());
			myAlarmViewService.enableAlarmView(false);
		} else {
			myAlarmViewService.enableAlarmView(true);
			myAlarmViewService.setShowSourceEnabled(false);
		}
        ActivationManager.getInstance().addActivationListener(this);

        SemUI semUI = PoseidonRuntime.getRuntime().getService(SemUI.class);
        if (semUI != null) {
        	addNavigationViewChangeListener(semUI);
        }
	}

    protected void initSourceInformation(){
        myNeText = myRB.getString("AlarmMediator.NeTypeBts_Text");
        myBsText = myRB.getString("AlarmMediator.ObjTypeBs_Text");
        myCellText = myRB.getString("AlarmMediator.ObjTypeCell_Text");
        myChannelText = myRB.getString("AlarmMediator.ObjTypeChannel_Text");
        myADJText = myRB.getString("AlarmMediator.ObjTypeADJ_Text");
        myLNADJText = myRB.getString("AlarmMediator.ObjTypeLNADJ_Text");
        myMMEText = myRB.getString("AlarmMediator.ObjTypeMME_Text");
        myLNMMEText = myRB.getString("AlarmMediator.ObjTypeLNMME_Text");
        mySCTPText = myRB.getString("AlarmMediator.ObjTypeSCTP_Text");
        myGTPUText = myRB.getString("AlarmMediator.ObjTypeGTPU_Text");
        myLNADJGText = myRB.getString("AlarmMediator.ObjTypeLNADJG_Text");
        mySubUnitText = myRB.getString("AlarmMediator.SubUnit_Text");
    }
    
    /**
     * This constructor registers no listeners and leaves the application null, so it only provides
     * conversions and the service lookups.
     */
    public AlarmMediatorImpl(){
        final Calendar now = Calendar.getInstance();
        BTS_TIMESEPARATOR = now.get(Calendar.YEAR) - 2;
        myRB = I18n.getI18n().getBundle(getClass());
        myAlarms = new ArrayList<PAlarmEntry>();
        
        initSourceInformation();
        
        myAlarmService = PoseidonRuntime.getRuntime().getService(PAlarmService.class);
        myAlarmViewService = PoseidonRuntime.getRuntime().getService(PAlarmViewService.class);
    }

	private void addNavigationViewChangeListener(SemUI semUI) {
		semUI.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				Object newValue = evt.getNewValue();
				if (newValue == null)
					return;
				// The commissioning navigation view always disables show-source. Other views
				// re-enable it only when a BTS alarm is selected.
				if (newValue.toString().endsWith("ComViewAction")) {
					myAlarmViewService.setShowSourceEnabled(false);
				} else if (hasBTSAlarmSelected()) {
					myAlarmViewService.setShowSourceEnabled(true);
				}
			}
		});
	}

	/**
	 * Converts from CoreAssets severity to the EMDofT RoboView severity.
	 * 
	 * @param severity severity of the coreasset
	 * @return returns the coresponding PlatformRoboAlarmEntry severity defined in the PAlarmUtils
	 */
    protected int convertSeverity(int severity) {
        int retVal = 0;
        // Severities 16, 17 and 18 map to 1, 2 and 3, which buildEventString labels minor, major
        // and critical. Any other value becomes 0, which is shown as a warning.
        switch (severity) {
            case 16:
                retVal = 1;
                break;
            case 17:
                retVal = 2;
                break;
            case 18:
                retVal = 3;
                break;
            default:
                break;
        }
        return retVal;
    }

    /**
     * Converts from CoreAssets primaryFalutReason to the EMDofT RoboView AlarmCode.
     * 
     * @param alarm Alarm details
     * 
     * @return code of the alarm
     */
    protected long getAlarmCode(Alarm alarm) {
        long code = alarm.getAlarmNumber();
        try {
             // The alarm number is read as hex digits and reinterpreted as decimal, so 0x1C9E
             // becomes 1C9E. Only numbers whose hex form has no letters parse. Anything else
             // throws and keeps the raw value, for example 0x1CA0 stays 7328.
             code = Long.parseLong(Long.toHexString(code));
        } catch (NumberFormatException ex) {
            // keep original one
        }
        return code;
    }

    /**
     * Converts from CoreAssets alarm entry to the EMDofT RoboView alarm entry.
     * 
     * @param alarm Alarm details
     * 
     * @return PlatformRoboAlarmEntry which include the alarm details
     */
    protected PAlarmEntry convertToPAlarmEntry(Alarm alarm) {
        final PAlarmEntry a = new PAlarmEntry();
        
        final int timeSource = getTimeSource(alarm);
        a.setTimingSource(timeSource);
        
        a.setSeverity(convertSeverity(alarm.getSeverity()));
        a.setAlarmCode(getAlarmCode(alarm));
        a.setAlarmScope("Base station transmission alarm");
        a.setFaultCode(alarm.getReportedNumber());
        a.setDescription(alarm.getAlarmDetail());
        a.setSource(alarm.getObject());
        a.put("NotificationId", alarm.getNotificationId());
        a.put("FaultId", alarm.getProbableCause());
        final Calendar cal = Calendar.getInstance(getBTSTimeZone());
        cal.setTime(resolveAlarmTime(alarm, getBTSTimeZone()).getTime());

        if (alarm.getAlarmActivity() == 1) {
            a.setClearTime(cal);
            a.setClearTimingSource(timeSource);
            a.setStateActive(false);
        } else {
            a.setTime(cal);
            a.setStateActive(true);
        }

        a.put("ArgumentInfo", alarm.getArgumentInfo());
        a.put("EventType", alarm.getEventType());
        a.put("Shelf", alarm.getShelfOfUnit());
        a.put("Transient", alarm.getAlarmActivity() == 3);
        setAdditionalInfo(a, alarm.getAdditionalInfo());
        return a;
    }

    private int getTimeSource(Alarm alarm) {
        return isAlarmObservedInNTPTime(alarm) ? 0 : 1;
    }

    protected Date getBTSTime() {
        return TimeInfo.getBTSDate();
    }

    protected TimeZone getBTSTimeZone() {
        return TimeInfo.getBTSTimeZone();

    }
	
	protected String[] createSourceInformation(Alarm alarm) {
		StringBuffer source = new StringBuffer(myNeText).append(": ");
		// source is not displayed, only used to get source information
		StringBuffer originSource = new StringBuffer();
		for (final AlarmCellularInformation cellularInfo : alarm
				.getCellularInformation()) {
			appendCellularInformation(source, cellularInfo);
		}
		originSource.append(source.toString());
		originSource.append(alarm.getUnitInformationId()).append(" ");
		
		UnitModel unitModel = getUnitModel(alarm.getUnitInformationId());
		if (unitModel != null && !"".equals(unitModel.getType())) {

			String unitType = unitModel.getType();
			String unitAppendString = "";
			if (HWConstants.SYSTEM_FAN.equals(unitType) || HWConstants.RADIO_FAN.contains(unitType)) {
				String unitName = getUnitName(unitModel);
				source.append(unitName).append(" ");
				unitAppendString = String.valueOf(alarm.getUnitIndex());
				source.append("FAN").append(" " + unitAppendString);
				
			} else if (HWConstants.SYSTEM_FAN_GROUP.equals(unitType)) {
				String unitName = getUnitName(unitModel);
				source.append(unitName).append(" ");
				unitAppendString = String.valueOf(alarm.getUnitIndex());
				source.append(HWConstants.SYSTEM_FAN_GROUP).append(" " + unitAppendString);
				
			} else if (HWConstants.RADIO_FAN_GROUP.equals(unitType)) {
				
				String unitName = getUnitName(unitModel);
				source.append(unitName).append(" ");
				unitAppendString = String.valueOf(alarm.getUnitIndex());
				source.append(HWConstants.RADIO_FAN_GROUP).append(" " + unitAppendString);
				
			}  else if (HWConstants.ANTENNA_UNIT_NAME.equals(unitType)) {
                String unitName = getUnitName(unitModel);
                source.append(unitName).append(" ");
                unitAppendString = String.valueOf(alarm.getUnitIndex());
                source.append(HWConstants.ANTENNA_TYPE).append(" " + unitAppendString);
            } else {
				String unitName = getUnitName(unitModel);
				List<String> radioCore = HWConstants.RADIO_CORE;
				if(radioCore.contains(unitModel.getType())) {
					source.append(unitName);
				} else {
					unitAppendString = getUnitAppendString(unitModel);
					if(unitName.isEmpty()) {
						source.append(unitAppendString);
					} else {
						source.append(unitName).append(" "+unitAppendString);
					}
				}
			} 

		} else {
			String unitType = extractUnitType(alarm.getTypeOfPlugInUnit());
			if (isSFPOrCablink(unitType)) {
				source.append(unitType);
			} else if (!unitType.isEmpty()) {
				source.append(unitType).append(" " + alarm.getUnitIndex());
			} else {
				// With no unit model and no recognised plug-in type, the trailing ": " or " / "
				// separator appended last is trimmed off, so the source ends just after the last
				// cellular entry or the NE text.
				source.delete(source.length() - 2, source.length());
			}
		}
		
		String[] result = new String[] {source.toString(), originSource.toString()};
		return result;
	}
	
	protected UnitModel getUnitModel(int unitId) {
		BTSHwModelService hwModelService = PoseidonRuntime
				.getRuntime().getService(BTSHwModelService.class);
		SiteModel site = hwModelService.getSiteModel(SiteModel.class);
		UnitModel unitModel = null;
		if (site != null && site.getCabinet() != null) {
			unitModel = site.getCabinet().getUnitModel(unitId);
		}
		return unitModel;
	}
	
	/**
	 * Get the alarm by the unit id.
	 * 
	 * @param UnitId
	 *            id of the unit.
	 * @return Return the alarm which linked to this unit id, null if the
	 *         alarm does not exist.
	 */
    @SuppressWarnings("unchecked")
	private PAlarmEntry getAlarmByUnitId(int UnitId) {
        final List<PAlarmEntry> theAlarms = Collections.unmodifiableList(myAlarms);
		synchronized (myAlarms) {
		for (final PAlarmEntry entry : theAlarms) {
			if (((AlarmEntry) entry).getUnitId() == UnitId) {
				return entry;
			}
		}
		}
		return null;
	}
	/**
	 * Appends the resouce to the source.
	 * 
	 * @param source
	 *            source in string
	 * @param cellularInfo
	 *            cellularinfo
	 */
	private void appendCellularInformation(StringBuffer source,
			final AlarmCellularInformation cellularInfo) {
		final int objectType = cellularInfo.getType();
		int lcrId = cellularInfo.getLcrId();
		int index = -1;
		// For cells (type 8) the LCR id is preferred over the index when it is present (not -1).
		if (cellularInfo.getType() == 8
				&& lcrId != -1) {
			index = lcrId;
		} else {
			index = cellularInfo.getIndex();
		}
		switch (objectType) {
		case 7:
			source.append(myBsText);
			break;
		case 8:
			source.append(myCellText);
			break;
		case 9:
			source.append(myChannelText);
			break;
		case 101:
			source.append(myADJText);
			break;
		case 102:
			source.append(myMMEText);
			break;	
		case 111:
			source.append(mySCTPText);
			break;
		case 112:
			source.append(myGTPUText);
			break;		
		case 1011:
			source.append(myLNADJText);
			break;
		case 1012:
			source.append(myLNADJGText);
			break;
		case 1021:
			source.append(myLNMMEText);
			break;						
		default:
			source.append(objectType);
		}
		BTSHwModelService hwModelService = PoseidonRuntime
				.getRuntime().getService(BTSHwModelService.class);
		SiteModel siteModel = hwModelService.getSiteModel(SiteModel.class);
		// A BS index outside the site's id range is omitted from the text, leaving only the
		// separator.
		if (siteModel != null && objectType == 7 && ((index > siteModel.getBtsMaxId()) 
				|| index < siteModel.getBtsMinId())) {
            source.append(" / ");
        } else {
			source.append(" ").append(index).append(" / ");
		}
	}

	private String getUnitIdentification(Alarm alarm) {
		UnitModel unitModel = getUnitModel(alarm.getUnitInformationId());
		String unitIdentification = "";
		if (unitModel != null && unitModel instanceof RFModel) {
			unitIdentification = ((RFModel) unitModel).getIdentifier();
		} else {
			unitIdentification = String.valueOf(alarm.getUnitIndex());
		}
		return unitIdentification;
	}
	
	private String getUnitAppendString(UnitModel unitModel) {
		String resourceUnitString = "";
		if (unitModel != null) {
			if (unitModel instanceof RFModel) {
				return ((RFModel) unitModel).getInstanceName();
			} else if (unitModel instanceof MHAModel) {
				resourceUnitString = getResourceUnitOfMHA(unitModel);

			} else if (unitModel instanceof TiltModel) {
				resourceUnitString = getResourceUnitOfTilt(unitModel);
			} else if (HWConstants.TX.equals(unitModel.getType())
					|| HWConstants.RX.equals(unitModel.getType())) {
				resourceUnitString = unitModel.getType()+" "+unitModel.getNumber();
			} else {
				resourceUnitString = unitModel.getInstanceName();
			}
		}
		return resourceUnitString;
	}

	private String getResourceUnitOfTilt(UnitModel unitModel) {
		TiltModel tiltModel = (TiltModel) unitModel;

		String resourceUnitString = unitModel.getInstanceName();
		if (!unitModel.isCommissioned()) {
			resourceUnitString = resourceUnitString + " " + NotComissioned;
		} else {
			String aLDConnection = tiltModel.getALDConnection();
			if (aLDConnection != null
					&& aLDConnection.equals(ALDConnectionExternal)) {
				resourceUnitString = resourceUnitString + " " + OtherBTS;
			}
		}
		return resourceUnitString;
	}

	private String getResourceUnitOfMHA(UnitModel unitModel) {
		MHAModel mhaModel = (MHAModel) unitModel;

		String unitName = mhaModel.getUnitNameWithoutDefault();
		String mhaType = mhaModel.getMHAType();
		String mhaVariant = mhaModel.getMHAVariant();
		int unitNumber = mhaModel.getNumber();
		String resourceUnitString;
		if (unitName != null) {
			resourceUnitString = unitName + " " + unitNumber;
		} else if (mhaType != null
				&& Tools.isValid(mhaVariant)
				&& !mhaType
						.equals("Other")) {
			resourceUnitString = mhaType
					+ mhaVariant + " " + unitNumber;
		} else {
			resourceUnitString = mhaModel
					.getType() + " " + mhaModel.getNumber();
		}
		resourceUnitString = resourceUnitString
				+ mhaModel.formatLNANumber();
		if (!mhaModel
				.isCommissioned()) {

			resourceUnitString = resourceUnitString
					+ " " + NotComissioned;
		} else {
			String aLDConnection = mhaModel
					.getALDConnection();
			if (aLDConnection != null
					&& aLDConnection
							.equals(ALDConnectionExternal)) {
				resourceUnitString = resourceUnitString
						+ " " + OtherBTS;
			}
		}
		return resourceUnitString;
	}
	
	private String getUnitName(UnitModel unitModel) {
		if (unitModel instanceof TiltModel) {
			final TiltModel ret = (TiltModel) unitModel;

			if (ret.isCommissioned()) {
				final List<RFModel> rfModels = ret.getCommissionedRadios();
				// Radios are sorted so the same first radio is chosen every time.
				if (rfModels.size() > 0) {
					Collections.sort(rfModels);
					return rfModels.get(0).getInstanceName();
				}
			}
			return ret.getDetectedRF().getInstanceName();
		} else if (unitModel instanceof MHAModel) {
			final MHAModel mha = (MHAModel) unitModel;

			if (mha.isCommissioned()) {
				return mha.getCommissionedRF().getInstanceName();
			} else {
				return mha.getDetectedRF().getInstanceName();
			}
		} else {
			int parentId = getParentId(unitModel);
			if (parentId != -1) {
				UnitModel parentModel = getUnitModel(parentId);
				if (parentModel == null) {
					return "";
				}
				List<String> radioCore = HWConstants.RADIO_CORE;
				String unitType = unitModel.getType();
				if(radioCore.contains(unitType)) {
					// This assumes the parent of a radio-core unit is an RFModel. Any other parent
					// type throws ClassCastException.
					return unitModel.getUnitName() + " " + ((RFModel) parentModel).getIdentifier();
				} else if (HWConstants.SYSTEM_CORE.equals(unitType)) {
					return "";
				} else {
					if (parentModel instanceof RFModel || parentModel instanceof BBModel) {
						return parentModel.getInstanceName();
					} else if (HWConstants.TX.equals(unitType) || HWConstants.RX.equals(unitType)) {
						RFModel rfModel = getRFModelByCoreModel(parentModel);
						return rfModel == null ? "" : rfModel.getInstanceName();
					} else if (HWConstants.SIGNAL_PROCESSOR.equals(unitType)) {
						return parentModel.getInstanceName() + " ";
					} else if (HWConstants.SYSTEM_FAN_GROUP.equals(parentModel.getType()) 
							|| HWConstants.RADIO_FAN_GROUP.equals(parentModel.getType())) {
						UnitModel grandfatherModel = getUnitModel(getParentId(parentModel));
						if (grandfatherModel != null) {
							return grandfatherModel.getInstanceName();
						}

					}
					// A temporary Alarm is built only to reuse getUnitIdentification for the
					// parent.
					Alarm alarm = new Alarm();
					alarm.setUnitInformationId(parentModel.getId());
					alarm.setUnitIndex(parentModel.getNumber());
					return parentModel.getUnitName() + " " + getUnitIdentification(alarm);
				}

			} else if (unitModel instanceof SignalProcessorModel) {
				BBModel bbModel = getRelatedBBModel(unitModel);
				if (bbModel != null) {
					return bbModel.getInstanceName();
				}
			}
		}
		return "";
	}

	/**
	 * RadioCoreModel do not include the parent id, but the parent model also
	 *  should check the related units.
	 * @param unitModel
	 * @return
	 */
	protected BBModel getRelatedBBModel(UnitModel unitModel) {
		CabinetModel cabinetModel = PoseidonRuntime
				.getRuntime().getService(BTSHwModelService.class)
				.getCabinetModel(CabinetModel.class);
		if (cabinetModel != null) {
			List<BBModel> bbModels = cabinetModel.getAllBBModels();
			for (BBModel bbModel : bbModels) {
				Unit unit = unitModel.getCoreEditableModel()
						.getRelatedUnit(bbModel.getUnitId());
				if (unit != null) {
					return bbModel;
				}
			}
		}
		return null;
	}
	
	protected RFModel getRFModelByCoreModel(UnitModel unitModel) {
		CabinetModel cabinetModel = PoseidonRuntime
				.getRuntime().getService(BTSHwModelService.class)
				.getCabinetModel(CabinetModel.class);
		if (cabinetModel != null) {
			return cabinetModel.getRFModelByCoreUnit(unitModel.getId());
		}
		return null;
	}

	protected int getParentId(UnitModel unitModel) {
		return unitModel.getCoreEditableModel().getParentUnitId();
	}
	
	private String extractUnitType(String rawUnitTypeInfo) {
		if (rawUnitTypeInfo == null || "Coreasset_Unknown".equals(rawUnitTypeInfo)) {
			return "";
		}
		Matcher matcher = pattern.matcher(rawUnitTypeInfo);
		if (matcher.find()) {
			// Everything after the first run of digits is kept. For example, "12SFP" gives "SFP".
			return rawUnitTypeInfo.substring(matcher.end());
		} else {
			return rawUnitTypeInfo;
		}
	}
	
	private boolean isSFPOrCablink(String unitType) {
		return UNIT_TYPE_SFP.equals(unitType) || UNIT_TYPE_CABLINK.equals(unitType);
	}
	
    /**
     * Search for a counterpart for the parameter PAlarmEntry among the active
     * alarms handled by the EMDofT.
     * 
     * @param alarm
     *            PAlarmEntry to be searched for
     * @return If not found then returns null, if found returns the
     *         PAlarmEntry from the active alarm store
     */
    @SuppressWarnings("unchecked")
	private PAlarmEntry searchActiveCounterpart(PAlarmEntry alarm) {
        final Calendar origTime = alarm.getTime();
        PAlarmEntry entry = null;

        synchronized (myAlarms) {
        final int numAlarms = myAlarms.size();
        for (int i = 0; i < numAlarms; i++) {
            entry = (AlarmEntry) myAlarms.get(i);
            // The candidate's time is copied in so equals() ignores timestamps. On a match the
            // method returns early, so the caller's alarm keeps the matched entry's time, and the
            // original time is restored only when nothing is found.
            alarm.setTime(entry.getTime()); // don't do time compare
            if (entry.isActive() && alarm.equals(entry)) {
                return entry;
            }
        }
        }
        // restore time
        alarm.setTime(origTime);
        return null;
    }

    /**
     * Search for lower or same severity counterpart(s) for the parameter PAlarmEntry among the active
     * alarms handled by the EMDofT.
     * 
     * @param alarm
     *            PAlarmEntry to be searched for
     * @return the matching PAlarmEntries from the active alarm store, an
     *         empty list if none is found
     */
    private List<PAlarmEntry> searchLowerOrSameSeverityActiveCounterparts(PAlarmEntry alarm) {
        final Calendar origTime = alarm.getTime();
        final List<PAlarmEntry> counterparts = new ArrayList<PAlarmEntry>();
        PAlarmEntry entry = null;

        synchronized (myAlarms) {
        final int numAlarms = myAlarms.size();
        for (int i = 0; i < numAlarms; i++) {
            entry = myAlarms.get(i);
            if (!(entry instanceof AlarmEntry) || !(alarm instanceof AlarmEntry)) {
                continue;
            }
            // Times are aligned so the severity comparison ignores timestamps. The original time
            // is restored after the loop, because every entry is visited.
            alarm.setTime(entry.getTime()); // don't do time compare
            if (entry.isActive() && ((AlarmEntry) alarm).isLowerOrSameSeverityToCounterpart((AlarmEntry) entry)) {
                counterparts.add(entry);
           }
        }
        }
        // restore time
        alarm.setTime(origTime);
        return counterparts;
    }

    /**
     * Build EventExtraInfo
     * @param alarm
     * @param isTRSAlarm
     * @return
     */
    private EventExtraInfo buildEventExtraInfo(final PAlarmEntry alarm, final boolean isTRSAlarm) {
        String source = alarm.getSource();
        source = isTRSAlarm && Tools.isValid(source) ? "TRS: NE" : source;
        final EventExtraInfo extraInfo = new EventExtraInfo(myRB.getString("BTSAlarmExtraInfo.AlarmSource_Text"), source);
        String statusText = null;

        if (getTransientAlarm(alarm)) {
            statusText = myRB.getString("BTSAlarmExtraInfo.Transient_Text");
        } else if (!alarm.isActive()) {
            statusText = myRB.getString("BTSAlarmExtraInfo.Cleared_Text");
        } else {
            statusText = myRB.getString("BTSAlarmExtraInfo.NotCleared_Text");
        }
        extraInfo.addInfoRow(myRB.getString("BTSAlarmExtraInfo.AlarmStatus_Text"), statusText);

        Calendar startTime = alarm.getTime();
        final String startTimeTimeZone = TimeZoneFormatter.formatGMTText(startTime);
        extraInfo.addInfoRow(myRB.getString("BTSAlarmExtraInfo.AlarmStartTime_Text"), PAlarmUtils.getTimeStamp(startTime) + startTimeTimeZone);

        Calendar clearTime = alarm.getTime();

        clearTime = alarm.getClearTime(); 
        if (clearTime != null) {
            final String clearTimeTimeZone = TimeZoneFormatter.formatGMTText(clearTime);
            extraInfo.addInfoRow(myRB.getString("BTSAlarmExtraInfo.AlarmClearTime_Text"),
                                 PAlarmUtils.getTimeStamp(clearTime) + clearTimeTimeZone);
        } else // set empty string
        {
            extraInfo.addInfoRow(myRB.getString("BTSAlarmExtraInfo.AlarmClearTime_Text"), "");
        }
        
        String hwPath = (String)alarm.get("_path");
        if (Tools.isValid(hwPath)) {
            extraInfo.addInfoRow(myRB.getString("BTSAlarmExtraInfo.HWPath_Text"), hwPath);
        }
        @SuppressWarnings("unchecked")
		Map<String, String> additionalAttributes = alarm.getAdditionalAttributes(); 
        for (String key : additionalAttributes.keySet()) {
        	extraInfo.addInfoRow(key, additionalAttributes.get(key));
        }
        
        if (StaticInfo.isRdMode() && null != alarm.get("BTSAlarmDetailsView.SubUnitNumber_Text")) {
            String value = (String)alarm.get("BTSAlarmDetailsView.SubUnitNumber_Text");
            // Assumes the stored value is numeric. A non-number throws NumberFormatException, and
            // 0 or negative values display as empty.
            int subUnit = Integer.valueOf(value);
            extraInfo.addInfoRow(myRB.getString("BTSAlarmDetailsView.SubUnitNumber_Text"), 
            		subUnit > 0 ? value : "");
        }

        final String scopeString = isTRSAlarm ? alarm.getAlarmScope() : getScopeValue(alarm);
        extraInfo.addInfoRow(myRB.getString("BTSAlarmExtraInfo.Reported_Text"), alarm.getAlarmCode() + " " + scopeString);
        buildAdditionalInfo(extraInfo, alarm);
        return extraInfo;
    }

    private void buildAdditionalInfo(EventExtraInfo extraInfo, PAlarmEntry palarm) {
        String literalValue = palarm.getAdditionalInformation();
        // A literal additional-info value replaces the per-key rows entirely.
        if (literalValue != null) {
            extraInfo.addInfoRow(myRB.getString("EventExtraInfo.Alarm.Addtional_Information"), literalValue);
            return;
        }
        if (palarm instanceof AlarmEntry) {
            AlarmEntry alarm = (AlarmEntry) palarm;
            for (String uiKey : alarm.getDisplayableAdditionalInfoKeys()) {
                String info = alarm.getAdditionalInfo(uiKey);
                if (AlarmUtils.isShareTagOfAlarmInfoNonDisplay(uiKey, info)) {
                    continue;
                }
                if (info != null) {
                    extraInfo.addInfoRow(myRB.getString(uiKey), info);
                }
            }
        }
        return;
    }
    
    /**
     * 
     * @param alarm
     * @return The string of the Alarm scope.
     */
    public String getScopeValue(PAlarmEntry alarm) {
        try {
            // Codes 7401 to 7426 are external alarm lines. The last two digits form the line
            // number, for example 7409 gives "09".
            if (alarm.getAlarmCode() >= 7401 && alarm.getAlarmCode() <= 7426) { // external
                final String alarmCode = String.valueOf(alarm.getAlarmCode());  
                String lineNumber = alarmCode.substring(alarmCode.length() - 2);
                return myRB.getString("External_Alarm_AL") + " " + lineNumber;
            } else {
                return myRB.getString("Alarm"+alarm.getAlarmCode() + "Description_Text");
            }
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Format Alarm for history alarm
     * @param alarm
     * @return
     */
    private String buildEventString(PAlarmEntry alarm) {
        String severityType;
        switch (alarm.getSeverity()) {
        case 1:
            severityType = TextUtils.format("Alarm_Event_Minor", alarm.getDescription());
            break;
        case 2:
            severityType = TextUtils.format("Alarm_Event_Major", alarm.getDescription());
            break;
        case 3:
            severityType = TextUtils.format("Alarm_Event_Critical", alarm.getDescription());
            break;
        default:
            severityType = TextUtils.format("Alarm_Event_Warning", alarm.getDescription());
            break;
        }
        return severityType;
    }
    
    boolean getTransientAlarm(PAlarmEntry alarm) {
        return Boolean.TRUE.equals(alarm.get("Transient"));
    }

	/**
	 * Updates the alarm manager, requests the currently active alarms so that
	 * the active alarms can be filtered to the EMDofT
	 * 
	 * @param btsConnection
	 *            sets the alarm manager based on the currently active connected
	 *            BTS, not used
	 */
	public void updateAlarmManager(final BTSConnection btsConnection) {
		if (myAlarmManager != null) {
			myAlarmManager.removeAlarmListener(this);
		}
		myAlarmManager = ManagerBundle.getAlarmManager();
		if (myDefaultHandlingUsed) {
			myAlarmManager.addAlarmListener(this);
			myAlarmManager.requestActiveAlarms();
		}
	}

	/**
	 * Enables and disables the alarms in the EMDofT alarm view. If false then
	 * the alarms which are not classified to the sub-applications with
	 * registered GUIListener are not displayed. If true then all the incoming
	 * alarms are displayed.
	 * 
	 * @param isEnabled
	 *            is the forwarding to EMDofT set on
	 */
	public void setAlarmReceivingEnabled(final boolean isEnabled) {
		if (isEnabled) {
			myAlarmManager = ManagerBundle.getAlarmManager();
			myAlarmManager.addAlarmListener(this);
			myDefaultHandlingUsed = true;
		} else {
			if (myAlarmManager != null) {
				myAlarmManager.removeAlarmListener(this);
			}
			myAlarmManager = null;
			removeAll();
			myDefaultHandlingUsed = false;
		}
	}

	/**
	 * Returns the status of the alarm forwarding to the EMDofT alarm view.
	 * 
	 * @return true: if disfiltered alarm view is used, false if filtered alarm
	 *         view is used.
	 */
	public boolean isAlarmReceivingEnabled() {
		return myDefaultHandlingUsed;
	}

	/**
	 * Returns the registered AlarmView.
	 * 
	 * @return returns the AlarmView
	 */
	public PAlarmView getAlarmView() {
        if (myAlarmService != null)
            return myAlarmViewService.getAlarmView();
		return null;
	}
	
	@SuppressWarnings("unchecked")
	private boolean hasBTSAlarmSelected() {
		for (PAlarmEntry alarm : myAlarmService.getAllActiveAlarms()) {
			Object value = alarm.get("Selected");
			if (value == null || !(value instanceof Boolean))
				continue;
			if (alarm.isActive() && AlarmUtils.isBTSAlarm(alarm) && (Boolean) value) {
				return true;
			}
		}
        return false;
    }

	/**
	 * Raise the alarm. Adds the given alarm to the shared alarm store handled
	 * by the EMDofT
	 * 
	 * @param alarm
	 *            PAlarmEntry to be raised
	 */
	public void raiseAlarm(final PAlarmEntry alarm) {
		// An alarm is stored only when it has an application and the mode is not INCOMPATIBLE.
		// Otherwise the reason is just logged.
		if (alarm.getApplication() != null && !isInCompatible()) {
			Logger.getLogger(getClass()).debug(
					"Alarm raised[raiseAlarm( PAlarmEntry alarm )]:" + alarm);
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					myAlarmService.raiseAlarm(alarm);
				}
			});
			// The entry is added to the local list immediately, while the service raise runs later
			// on the Swing thread, so the two can briefly differ.
			synchronized (myAlarms) {
				myAlarms.add(alarm);
			}
			return;
		}
		if (alarm.getApplication() == null) {
			Logger.getLogger(getClass()).debug(
					"Alarm application is null" + alarm);
		}
		if (isInCompatible()) {
			Logger.getLogger(getClass()).debug(
					"Alarm application mode is incompatible" + alarm);
		}
	}

	/**
	 * Cancels single alarm.
	 * 
	 * @param alarm
	 *            PAlarmEntry of the alarm to be cancelled, also cancels if it
	 *            is not in the active alarm list
	 */
	public void cancelAlarm(final PAlarmEntry alarm) {
		cancelAlarm(alarm, true);
	}
	
    /**
     * Cancels single alarm.
     * 
     * @param alarm
     *            PAlarmEntry of the alarm to be cancelled, also cancels if it is not in the active alarm list
     * @param sendEvent
     *            whether to send this into event tab.
     */
    @SuppressWarnings("unchecked")
	public void cancelAlarm(final PAlarmEntry alarm, boolean sendEvent) {
        if (alarm.getApplication() == null) {
            alarm.setApplication(myBTSApplication);
        }
        // The entry is forced active so equals() can match it against an active stored entry,
        // since the stored side must be active to count.
        alarm.setStateActive(true);

        PAlarmEntry storedEntry = searchActiveCounterpart(alarm);
        Logger.getLogger(getClass()).debug(
        	"Alarm cancel[alarm :" + alarm + "\ntarget:" +  storedEntry + "]");
        if (storedEntry != null) {
            if (sendEvent) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        myAlarmService.clearAlarm(alarm);
                        alarm.setIsActive(false);

                        String s = TextUtils.format("AlarmCanceled_Event", buildEventString(alarm));
                        StaticInfo.addEvent(s, buildEventExtraInfo(alarm, false), true);
                    }
                });
            } else {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        myAlarmService.removeAlarm(alarm);
                    }
                });

                // When no event is requested, the alarm is removed rather than cleared, but an
                // event is still logged as raised or transient.
                String s = TextUtils.format(getTransientAlarm(alarm) ? "AlarmTransient_Event" : "AlarmRaised_Event",
                                            buildEventString(alarm));
                StaticInfo.addEvent(s, buildEventExtraInfo(alarm, false), true);
            }
    
            // update stored alarm from incoming alarm
            storedEntry.setClearTime(alarm.getClearTime());
            storedEntry.setClearTimingSource(alarm.getClearTimingSource());
            storedEntry.setIsActive(false);

            if (myGUIEventListener != null) {
                final GUIMessage msg = new GUIMessage(this, null, 1, 10);
                myGUIEventListener.objectChanged(this, msg);
            }
            
        }
    }
	/**
	 * Cancels all EMDofT alarms
	 */
	public void cancelAll() {
        myAlarmService.clearAlarms(myBTSApplication);
		final Calendar calClear = Calendar.getInstance(getBTSTimeZone());
        synchronized (myAlarms) {
        final int numAlarms = myAlarms.size();

        for (int i = 0; i < numAlarms; i++) {
            final AlarmEntry entry = (AlarmEntry) myAlarms.get(i);
            if (entry.isActive()) {
                entry.setClearTime(calClear);
                entry.setClearTimingSource(1);
                entry.setIsActive(false);

                if (myGUIEventListener != null) {
                    final GUIMessage msg = new GUIMessage(this, null, 1, 10);
                    myGUIEventListener.objectChanged(this, msg);
                }
            }
        }
        }
    }

	/**
	 * Cancels alarms in single subapplication of EMDofT. All EMDofT alarms
	 * having the same subappication name are closed
	 * 
	 * @param subApplication
	 *            name of the application/module which alarms shall be clcased
	 */
	public void cancelSubApplicationAlarms(final String subApplication) {
		synchronized (myAlarms) {
		for (int i = 0; i < myAlarms.size(); i++) {
			final AlarmEntry alarm = (AlarmEntry) myAlarms.get(i);
			if (alarm.getSubApplication().equals(subApplication)) {
				alarm.setClearTime(TimeInfo.getBTSCalendar());
                alarm.setClearTimingSource(ManagerBundle.getTimeManager().btsTimeSet() ? 0
                        : 1);
				// cancelAlarm searches the list itself but does not modify it, so the index-based
				// loop stays valid.
				cancelAlarm(alarm);
			}
		}
		}
	}

	/**
	 * Removes all EMDofT alarms from the shared alarm store handled by the
	 * EMDofT
	 */
	public void removeAll() {
        myAlarmService.removeAlarms(myBTSApplication);
		synchronized (myAlarms) {
			myAlarms.clear();
		}
	}

	/**
	 * Removes all the alarms of a single subapplication from the shared alarm
	 * store handled by the EMDofT
	 * 
	 * @param subApplication
	 *            information about the source of the alarms
	 */
	public void removeSubApplicationAlarms(final String subApplication) {
        List<String> removedSources = new ArrayList<String>();

        synchronized (myAlarms) {
        for (final Iterator i = myAlarms.iterator(); i.hasNext();) {
            final AlarmEntry alarm = (AlarmEntry) i.next();
            if (alarm.getSubApplication().equals(subApplication)) {
                final String source = alarm.getSource();
                if (!removedSources.contains(source)) {
					myAlarmService.removeAlarms(myBTSApplication, source);
                    removedSources.add(source);
                }
                
                // Removing through the iterator avoids concurrent modification. Each distinct
                // source is removed from the service only once.
                i.remove();
            }
        }
        }
	}

	/**
	 * Delete all BTS alarms nodes and alarms belonging to children
	 */
	public void removeDefaultAlarms() {
		removeSubApplicationAlarms("GUI Platform");
	}

    /**
     * Removes active AlarmEntries from the GUIs alarm entry list
     */
	private void removeActiveAlarms() {
        synchronized (myAlarms) {
        for (final Iterator i = myAlarms.iterator(); i.hasNext();) {
            final AlarmEntry alarm = (AlarmEntry) i.next();
            if (alarm.isActive()) {
				myAlarmService.removeAlarm(alarm);
            }
            // Every entry is dropped from the local list, but only active ones are removed from
            // the service.
            i.remove(); // clear it
        }
        }
    }

    /**
	 * Sets a custom made details view to the alarm view.
	 * 
	 * @param detailsView
	 *            a custom made details view
	 */
	public void setDetailsView(PAlarmDetailsView detailsView) {
        if (myAlarmService != null)
			myAlarmViewService.setDetailsView(myBTSApplication, detailsView);
	}

	/**
	 * Sets the listener which can handle activite/deactivate events done in the
	 * AlarmView.
	 * 
	 * @param listener
	 *            listener of alarm view events
	 */
	public void addAlarmListener(PAlarmGuiListener listener) {
        if (myAlarmService != null)
			myAlarmViewService.addAlarmListener(listener);
	}

	/**
	 * Removes the listener which handles activite/deactivate events done in the
	 * AlarmView.
	 * 
	 * @param listener
	 *            listener of alarm view events
	 */
	public void removeAlarmListener(PAlarmGuiListener listener) {
        if (myAlarmService != null)
			myAlarmViewService.removeAlarmListener(listener);
	}

	/**
	 * Returns the date format which should be used to show the date in the
	 * EMDofT RoboView Alarm view.
	 * 
	 * @return DateFormat which is used by the RoboView
	 */
	public DateFormat getAlarmDateFormat() {
        if (myAlarmService != null)
			return myAlarmViewService.getAlarmDateFormat();
		return null;
	}

	/**
	 * Sets the DateFormat which should be used in the EMDofT to show the alarm
	 * timestamps.
	 * 
	 * @param f
	 *            DateFormat to be used. Format of the long values in the
	 *            AlarmEntries
	 * @param blnUpdateAlarms
	 *            if alarm should be updated to new format
	 */
	public synchronized void setDateFormat(final DateFormat f,
			boolean blnUpdateAlarms) {

        if (myAlarmService != null)
			myAlarmViewService.setDateFormat(f);

		if (blnUpdateAlarms) {
			if (!CoreAsset.isSnapshotOpening()) {
                removeActiveAlarms();

                // The NullPointerException is caught for the case where alarm receiving was
                // disabled and myAlarmManager is null.
                try {
	                myAlarmManager.requestActiveAlarms();
	            } catch (NullPointerException npe) { 
	                theLogger.error("couldn't request active alarms", npe);
	            }
            }
		} else {
            synchronized (myAlarms) {
            if (!myAlarms.isEmpty()) {
                final int numAlarms = myAlarms.size();
                for (int i = 0; i < numAlarms; i++) {
                    final AlarmEntry entry = (AlarmEntry) myAlarms.get(i);

                    // Only entries whose time zone differs from the BTS zone are rewritten, both
                    // the service instance and the local copy.
                    if (!entry.getTime().getTimeZone().equals(getBTSTimeZone()) && myAlarmService != null) {
                        theLogger.debug("Update alarm timestamp timezone: " + entry);

                        PAlarmEntry btsAlarm = myAlarmService.getAlarmInstance(entry);

                        if (btsAlarm != null) {
                            updateAlarmTimeZone(btsAlarm);
                            updateAlarmTimeZone(entry);
                        }
                    }
                }
            }
            }
		}
	}

    /**
     * Updates timezone information of a PAlarmEntry.
     * 
     * @param alarm
     *            PAlarmEntry which is be updated
     */
    private void updateAlarmTimeZone(PAlarmEntry alarm) {
        Calendar setTime = alarm.getTime();

        if (setTime != null) {
            setTime.setTimeZone(getBTSTimeZone());
            alarm.setTime(setTime);
        }

        Calendar clearTime = alarm.getClearTime();
        if (clearTime != null) {
            clearTime.setTimeZone(getBTSTimeZone());
            alarm.setClearTime(clearTime);
        }
    }

    /**
	 * Set time to show cleared transient alarm.
	 * 
	 * @param time
	 *            time to show cleared transient alarm.
	 */
	public void setTransientVisibilityTime(int time) {
		myTransientShowTime = time;
	}

	/**
	 * Sets the texts used to show the alarm source in a human readable form.
	 * 
	 * @param neText
	 *            NE text used as the prefix of the source
	 * @param bsText
	 *            BS text as in "BS [id]"
	 * @param cellText
	 *            Cell text as in "CELL [id]"
	 * @param channelText
	 *            Channel text as in "Channel [id]", 
	 *            	"RRH [id]"
	 *            or
	 *            	"Transceiver [id]"
	 * @param subUnitText
	 *            Text Translation in meaning of SUBRACK
	 */
	public void setSourceTexts(String neText,String bsText, String cellText, String channelText, String subUnitText) {
		if (neText != null) {
			myNeText = neText;
		}
		if (bsText != null) {
			myBsText = bsText;
		}
		if (cellText != null) {
			myCellText = cellText;
		}
		if (channelText != null) {
			myChannelText = channelText;
		}
		if (subUnitText != null) {
			mySubUnitText = subUnitText;
		}
	}

	/**
	 * Returns time to show cleared transient alarm.
	 * 
	 * @return to show cleared transient alarm.
	 */
	public int getTransientVisibilityTime() {
		return myTransientShowTime;
	}

	/**
	 * Returns the texts used to show the alarm source in a human readable form.
	 * 
	 * @return NE, BS, Cell, Channel and sub unit texts as String[], index 0 =
	 *         netext, 1 = bstext, 2 = celltext, 3 = channeltext, 4 = subUnitText
	 */
	public String[] getSourceTexts() {
		String[] texts = new String[5];
		texts[0] = myNeText;
		texts[1] = myBsText;
		texts[2] = myCellText;
		texts[3] = myChannelText;
		texts[4] = mySubUnitText;
		return texts;
	}

	/**
	 * CoreAssets interface method, enables the CoreAssets inactive handling and
	 * forces the CoreAssets alarms to be informed to the EMDofT Alarm View.
	 * 
	 * @param alarm
	 *            raised alarm received from the connected BTS
	 */
	public void alarmNotifReceived(final Alarm alarm) {
		Runnable alarmTask = new Runnable() {
			@Override
			public void run() {
				try {
					doAlarmNotifReceived(alarm);
				} catch (Throwable e) {
					theLogger.error(SitemgrExceptionHandler.generateThreadDump(), e);
				}
			}
		};
		// Notifications are handled one at a time on a single worker thread, so alarms are
		// processed in arrival order. Any Throwable is logged, so a failing alarm does not stop
		// later ones.
		myExecutor.submit(alarmTask);
	}

	private void doAlarmNotifReceived(final Alarm alarm) {
		if (!CoreAsset.isSnapshotOpening()) {
			// The reception timestamp is attached before dispatch because resolveAlarmTime falls
			// back to it for alarms observed before the BTS clock was set. It is skipped while a
			// snapshot opens, so such alarms then resolve to the current BTS time.
			alarm.addAttachedDetail(ALARM_RECEIVED_TIME,
					Long.toString(new Date().getTime()));
		}

		// A probable cause other than -1 marks a transmission alarm. Those are broadcast without
		// being stored in myAlarms.
		if (alarm.getProbableCause() != -1) {
			handleTRSAlarm(alarm);
		} else {
			handleBTSAlarm(alarm);
		}
	}

	/**
	 * Handle BTS alarm.
	 * 
	 * @param alarm
	 *            AlarmEntry
	 */
    protected void handleBTSAlarm(final Alarm alarm) {
        int activity = alarm.getAlarmActivity();

        String alarmDetailNbr = null;
        try {
             alarmDetailNbr = String.valueOf(alarm.getAlarmDetailNbr());
        } catch (Exception ex) {
            theLogger.error("AlarmMediatorImpl: NullPointerException, alarm detail number missing");
        }

        StringBuilder desc = new StringBuilder();
        desc.append(alarm.getAlarmDetail());
        String typeOfPlugInUnit = alarm.getTypeOfPlugInUnit();
        // Display first 4 char
        if (Tools.isValid(typeOfPlugInUnit)) {
            desc.append(" (");
            // A type shorter than 4 characters is shown whole.
            desc.append(typeOfPlugInUnit.substring(0, Math.min(4, typeOfPlugInUnit.length())));
            desc.append(")");
        }
        final AlarmEntry pae = createAlarmEntry(alarm, activity, alarmDetailNbr, desc.toString());

        final Calendar calAlarm = resolveAlarmTime(alarm, getBTSTimeZone());

        // Activity 1 clears, 2 raises and 3 is transient. This matches the "Transient" flag set in
        // createAlarmEntry.
        if (activity == 1) {// cancel alarm
            pae.setClearTime(calAlarm);
            pae.setClearTimingSource(getTimeSource(alarm));
            cancelAlarm(pae);
        } else { // raise alarm or transient alarm
            pae.setTime(calAlarm);

            if (!isInCompatible()) {
                String s = TextUtils.format(activity == 2 ? "AlarmRaised_Event"
                        : "AlarmTransient_Event", buildEventString(pae));
                StaticInfo.addEvent(s, buildEventExtraInfo(pae, false), true);
            }
            List<PAlarmEntry> existAlarms = searchLowerOrSameSeverityActiveCounterparts(pae);
            // A transient alarm is always raised anew. A non-transient one is raised only when no
            // active counterpart of lower or equal severity exists. Otherwise the existing entries
            // just take the new time and timing source, and also the source when the severities
            // are equal.
            if (pae.isAlarmTransient() || existAlarms.isEmpty()) {
                if (alarmDetailNbr != null && alarmDetailNbr.equals(TOGGLE_FAULT_ID)) {
                    pae.setAlarmToggling(true);
                }
                raiseAlarm(pae);
            } else {
                // Adjust counterpart of lower severity
                for (PAlarmEntry existALarm : existAlarms) {
                    existALarm.setTime(pae.getTime());
                    existALarm.setTimingSource(pae.getTimingSource());
                    theLogger.debug("Adjusted time and source for " + existALarm);
                    if (existALarm.getSeverity() == pae.getSeverity()) {
                        existALarm.setSource(pae.getSource());
                    }
                }
            }
        }
    }

    /**
	 * Returns if the active mode of the applications is Mode.INCOMPATIBLE
	 * 
	 * @return if the current application mode is Mode.INCOMPATIBLE
	 */
	protected boolean isInCompatible() {
		Mode mode = StaticInfo.getBTSApplication().getMode();
		return (mode == Mode.INCOMPATIBLE);
	}

	/**
	 * Handle TRS alarm
	 * 
	 * @param alarm
	 *            AlarmEntry
	 */
	private void handleTRSAlarm(final Alarm alarm) {
		PAlarmEntry alarmEntry = convertToPAlarmEntry(alarm);
        myAlarmService.broadcastAlarm(alarmEntry);
	}

	protected AlarmEntry createAlarmEntry(Alarm alarm, int activity,
			String alarmDetailNbr, String desc) {

		String[] sourceInformation = createSourceInformation(alarm);
		
		final AlarmEntry pae = new AlarmEntry("GUI Platform",
                convertSeverity(alarm.getSeverity()), alarm.getAlarmNumber(), null, null, desc, sourceInformation[0],
                alarmDetailNbr, myBTSApplication, (activity != 1), alarm
                        .getCellularInformation(), alarm.getUnitInformationId(), sourceInformation[1]);

        pae.put("BTSAlarmDetailsView.SubUnitNumber_Text", StaticInfo
                .isRdMode() ? String.valueOf(alarm.getSubUnitNumber()) : null);
        pae.setTimingSource(getTimeSource(alarm));

        pae.put("Shelf", alarm.getShelfOfUnit());
        pae.put("ALARM_TYPE_OF_PLUGIN_UNIT", alarm.getTypeOfPlugInUnit());
        pae.put("ALARM_CELLULAR_INFORMATION", alarm.getCellularInformation());
        pae.put("ALARM_CELL_ID", parseCellId(alarm.getCellularInformation()));
        pae.put("ALARM_OBJECT_ID", alarm.getUnitInformationId());
        pae.put("ALARM_DETAILED_NUMBER", alarm.getAlarmDetailNbr()+"");
        pae.put("_path", alarm.getAlarmAttribute("_path"));
        pae.addPrintableValue(myRB.getString("BTSAlarmExtraInfo.HWPath_Text"), pae.getHWPath());
        StringBuilder additionalAttributeValue = generateAdditionalAttributeValue(alarm);
        pae.addPrintableValue(myRB.getString("BTSAlarmExtraInfo.Path_Text"), additionalAttributeValue.toString());
        setAdditionalInfo(pae, alarm.getAdditionalInfo());
        setAdditionalAttributeInfo(pae, alarm.getAllAdditionalAttributes());
        pae.put("CA_ALARM", alarm);

        final long code = getAlarmCode(alarm);
        pae.setAlarmCode(code);
        pae.setAlarmScope(getScopeValue(pae));
        pae.put("Transient", alarm.getAlarmActivity() == 3);
		return pae;
	}
	
	private StringBuilder generateAdditionalAttributeValue(Alarm alarm) {
		StringBuilder additionalAttributeValue = new StringBuilder();
		Map<String, String> additionalAttrs = alarm.getAllAdditionalAttributes();
		for (String key : additionalAttrs.keySet()) {
			additionalAttributeValue.append(key).append(": ")
					.append(additionalAttrs.get(key))
					.append(System.getProperty("line.separator"));
		}
		return additionalAttributeValue;
	}
	
	protected void setAdditionalInfo(PAlarmEntry pae, AlarmAdditionalInformation infos) {


	    // A known info value wins, and the individual fields are not added.
	    if (!infos.getInfoValue().equalsIgnoreCase("Coreasset_Unknown")) {
		   	pae.setAdditionalInformation(infos.getInfoValue());
            return;
        }
	    if (!"Coreasset_Unknown".equalsIgnoreCase(infos.getSourceIPAddr())) {
		    pae.addAdditionalInfo("Alarm.additionalInfo.SourceIpAddr_Text", infos.getSourceIPAddr());
	    }
	    if (!"Coreasset_Unknown".equalsIgnoreCase(infos.getDestinationIPAddr())) {
		    pae.addAdditionalInfo("Alarm.additionalInfo.DestinationIpAddr_Text", infos.getDestinationIPAddr());
	    }
	    if (!"Coreasset_Unknown".equalsIgnoreCase(infos.getAdditionalDestIPAddr())) {
		    pae.addAdditionalInfo("Alarm.additionalInfo.AdditionalDestinationIpAddr_Text", infos.getAdditionalDestIPAddr());
	    }
	    if (!"Coreasset_Unknown".equalsIgnoreCase(infos.getDestinationPortNum())) {
		    pae.addAdditionalInfo("Alarm.additionalInfo.DestinationPortNum_Text", infos.getDestinationPortNum());
	    }
	    
	    if (!"Coreasset_Unknown".equalsIgnoreCase(infos.getShared())) {
	        doWithShareTagOfAlarmAdditionalInfo(pae, infos);
	    }

	    if (!"Coreasset_Unknown".equalsIgnoreCase(infos.getAdditionalFaultReason())) {
	        pae.addAdditionalInfo("Alarm.additionalInfo.AdditionalFaultReason_Text", infos.getAdditionalFaultReason());
	    }

	    if (!"Coreasset_Unknown".equalsIgnoreCase(infos.getFeatureCode())) {
	        pae.addAdditionalInfo("Alarm.additionalInfo.FeatureCode_Text", infos.getFeatureCode());
	    }

	    if (!"Coreasset_Unknown".equalsIgnoreCase(infos.getSupplyInfo())) {
	        pae.addAdditionalInfo("Alarm.additionalInfo.SupplyInfo_Text", infos.getSupplyInfo());
	    }

	    if (!"Coreasset_Unknown".equalsIgnoreCase(infos.getAdditionalFaultId())) {
	        pae.addAdditionalInfo("Alarm.additionalInfo.AdditionalFaultID_Text", infos.getAdditionalFaultId());
	    }
	}
	
	protected void doWithShareTagOfAlarmAdditionalInfo(PAlarmEntry pae, AlarmAdditionalInformation infos) {
		if ("D".equals(infos.getShared())) {
            pae.addAdditionalInfo("Alarm.additionalInfo.SharedMode_Text", 
            		myRB.getString("Alarm.additionalInfo.Shared_D_value"));
        } else if ("S".equals(infos.getShared())) {
            pae.addAdditionalInfo("Alarm.additionalInfo.SharedMode_Text", 
            		myRB.getString("Alarm.additionalInfo.Shared_S_value"));
        } else if ("M".equals(infos.getShared())) {
            pae.addAdditionalInfo("Alarm.additionalInfo.SharedMode_Text", 
            		myRB.getString("Alarm.additionalInfo.Shared_M_value"));
        } else if ("N".equals(infos.getShared())) {
            pae.addAdditionalInfo("Alarm.additionalInfo.SharedMode_Text", "NON_DISPLAY");
        } else {
        	pae.addAdditionalInfo("Alarm.additionalInfo.Shared_Text", 
            		myRB.getString("Alarm.additionalInfo.Shared_Value"));
        }
	}

    protected void setAdditionalAttributeInfo(PAlarmEntry pae, Map<String, String> attributes) {
        pae.setAdditionalAttributes(attributes);
    }

    private int parseCellId(List<AlarmCellularInformation> cellularInfoList) {
        int cellId = -1;

        // The last cell entry wins. The result is -1 when no cell entry is present.
        for (AlarmCellularInformation cellularInfo : cellularInfoList) {
            if (cellularInfo.getType() == 8) {
                cellId = cellularInfo.getLcrId() != -1 ? cellularInfo.getLcrId() : cellularInfo.getIndex();
            }
        }
        return cellId;
    }

    /**
     * Resolves the correct time to be to an alarm entry: If the BTS clock has
     * not been set yet, the observation time of the alarm is its reception time
     * in EMDT. In all other cases the time is resolved using the time stamp
     * given by the CA.
     * 
     * @param alarm
     *            the received alarm
     * @param btsTimeZone
     *            TimeZone of the BTS
     * @return java.util.Calendar representation of the given observationTime
     */
    protected Calendar resolveAlarmTime(Alarm alarm, TimeZone btsTimeZone) {
        Calendar calAlarm = new GregorianCalendar(btsTimeZone);

        try {
            final Date date = myAlarmTimeFormat.parse(alarm.getObservationTime());
            calAlarm.setTime(date);
            // A parsed year earlier than BTS_TIMESEPARATOR means the BTS clock was not yet set, so
            // the reception time recorded in doAlarmNotifReceived is used instead. If that detail
            // is missing, the parse throws and the catch falls back to the current BTS time.
            if (calAlarm.get(Calendar.YEAR) < BTS_TIMESEPARATOR) {
                // non-ntp alarm time
                calAlarm.setTimeInMillis(Long.parseLong(alarm.getAttachedDetail(ALARM_RECEIVED_TIME)));
            }
        } catch (Exception e) {
            calAlarm.setTime(getBTSTime());
        }
        return calAlarm;
    }

    /**
     * Resolve if alarm time was observed in ntp time: if the alarm is an NTP
     * alarm then true, if not then false
     * 
     * @param alarm
     *            PAlarmEntry to be checked for time
     * @return returns if the alarm is an ntp made alarm
     */
    protected boolean isAlarmObservedInNTPTime(Alarm alarm) {
        final Calendar cal = Calendar.getInstance();

        Date date = null;
        try {
            date = myAlarmTimeFormat.parse(alarm.getObservationTime());
        } catch (ParseException exc) {
            theLogger.error("Failed to parse alarm observation time: " + alarm.getObservationTime());
            return false;
        }

        cal.setTime(date);
        return cal.get(Calendar.YEAR) >= BTS_TIMESEPARATOR;
    }

    /**
	 * EMDofT RoboView interface event, called when an alarm is selected EMDofT
	 * alarm view is clicked.
	 * 
	 * @param alarm
	 *            selected alarm
	 */
	public void alarmSelectedNotify(final PAlarmEntry alarm) {
        if (alarm == null) {
            return;
        }
        if (AlarmUtils.isBTSAlarm(alarm)) { 
            // enable/disable BTS Menu Item when BTS alarm is selected			
			if (alarm.isActive() && (!isCommissioningActive())) {
				// The show-source action is enabled only when not blocked, a GUI listener is set,
				// and the commissioning view is not current.
				if (!blocked && myGUIEventListener != null && !isCommissioningNavigationView()) {
					// enable it
					myAlarmViewService.setShowSourceEnabled(true);
				}
			} else {
				// disable it
				myAlarmViewService.setShowSourceEnabled(false);
				// Inactive or commissioning-time BTS alarms are not forwarded to the GUI listener.
				return;
			}
        }

		if (!blocked && myGUIEventListener != null && !isCommissioningNavigationView()) {
			final GUIMessage msg = new GUIMessage(this, null,
					1, 9,
					alarm);
			myGUIEventListener.objectChanged(this, msg);
		}
	}
	
	@Override
	public void clearAlarmSelection() {
		// Clean Alarm Selection once Navigation Tree don't have any items
		if (!myAlarmService.getAllAlarms().isEmpty()) {
			myAlarmViewService.clearAlarmSelection();
        } else if (myAlarmViewService.getDetailsView() != null) {
			myAlarmViewService.getDetailsView().refreshView(null);
		}
	}

	/**
	 * EMDofT RoboView interface event, called when the selected alarm in the
	 * EMDofTs alarm view is deselected.
	 * 
	 * @param alarm
	 *            previously selected alarm
	 */
	public void alarmDeselectedNotify(final PAlarmEntry alarm) {
		if (alarm == null) {
			return;
		}
		Application app = (Application) alarm.getApplication();
		if (app != null) {
			GUIMessage msg = new GUIMessage(this, null,
					1, 10);
			if (myGUIEventListener != null)
				myGUIEventListener.objectChanged(this, msg);
		}
	}

    /**
     * EMDofT RoboView interface event, called when show alarm history button
     * pressed in the EMDofTs manage alarm area.
     * 
     * @param show
     *            true if a history view should be shown
     */
	public void showAlarmHistory(boolean show) {

	}
	
	public void switchAndHighlightSource(final PAlarmEntry alarm) {
		if (isCommissioningActive()) {
			return;
		}
		alarmSelectedNotify(alarm);
		Application app = (Application) alarm.getApplication();
		// Navigation happens only for this BTS application's alarms, after the selection has been
		// forwarded.
		if (app == null || !((Object)app).equals(myBTSApplication)) {
			return;
		}
			
		SemUI semUI = PoseidonRuntime.getRuntime().getService(SemUI.class);
		semUI.invokeNavigationItem("HWViewAction");
	}

	public void filteringCriteriaChangedNofity(PFilteringCriteria criteria) {

	}

	/**
	 * From GUIEventMediator received message.
	 * 
	 * @param obj
	 *            receiver of message
	 * @param msg
	 *            message
	 */
	public void objectChanged(Object obj, GUIMessage msg) {
		msg.sendObjectChangedMessage(this, obj, myGUIEventListener);
	}

	/**
	 * GUIEventMediator method implementation.
	 * 
	 * @param guiEventListener
	 *            listener
	 */
	public void setGUIListener(GUIEventMediator guiEventListener) {
		myGUIEventListener = guiEventListener;
	}

	/**
	 * GUIEventMediator method implementation, remove the Listener and set null.
	 */
	public void removeGUIListener() {
		myGUIEventListener = null;
	}

    public void propertyChange(PropertyChangeEvent evt) {
        if ("mode".equals(evt.getPropertyName())) {
            // Leaving INCOMPATIBLE only re-enables the view, because removed alarms are not
            // restored here.
            if (Mode.INCOMPATIBLE.equals(evt.getNewValue())) {
                List<Application> applicationList = getAppliactionList();
                for (Application obj : applicationList) {
                    myAlarmService.removeAlarms(obj);
                }
                myAlarmViewService.enableAlarmView(false);
            } else {
                myAlarmViewService.enableAlarmView(true);
            }
        }
    }

    @SuppressWarnings("unchecked")
	protected List<Application> getAppliactionList() {
        List<Application> applicationList = (List<Application>) (List<?>) PoseidonRuntime.getRuntime()
                .getRegistry(ApplicationRegistry.class).getAll();
        return applicationList;
    }

    public void activateNotify() {
            
    }

    public void deactivateNotify() {
            
    }

    public boolean canChangeState(PState state) {
        return true;
    }

    public void changeState(PStateEvent event) {
    
    }

    public void stateChanged(PStateEvent event) {

    }

    public void cancelStateChange(PStateEvent event) {

    }

    public void block(PBlockEvent event) {
        blocked = event.shouldBlock();
        // The block state takes effect only while a BTS alarm is selected.
        if (hasBTSAlarmSelected()) {
			myAlarmViewService.setShowSourceEnabled(!blocked);
        }
    }

    public PAlarmDetailsView getAlarmDetailsView() {
		return myAlarmViewService.getDetailsView();
    }
    private boolean isCommissioningActive() {
		CommissionSessionFactory factory = PoseidonRuntime
				.getRuntime().getService(CommissionSessionFactory.class);
		CommissionSession commissionSession = factory.getCurrentSession();
		return (commissionSession != null && commissionSession.isRunning());	
	}
	private boolean isCommissioningNavigationView() {
		SemUI semUI = PoseidonRuntime.getRuntime().getService(SemUI.class);
		return semUI != null && semUI.getCurrentNavigationItemName().endsWith("ComViewAction");
	}
	@Override
	public void hwModelDestroyed() {
		
	}
	@Override
	public void hwModelCreated() {
		// Time zones are refreshed before sources are rebuilt against the new model, then the view
		// is repainted.
		CoreUtils.updateTimezones(false);

		// TODO use alarm index to get source information,
		// avoid hardcode for each different alarm type.
		synchronized (myAlarms) {
		for(Object alarmEntry : myAlarms)
		{
			if(alarmEntry instanceof AlarmEntry)
			{
				Alarm alarm = (Alarm)((AlarmEntry)alarmEntry).get("CA_ALARM");
				String[] source = createSourceInformation(alarm);
				((AlarmEntry) alarmEntry).setSource(source[0]);
				((AlarmEntry) alarmEntry).setOriginSource(source[1]);
			}
		}
		}
		myAlarmViewService.getAlarmView().repaint();
	}
	@Override
	public void invokeInterrupt() {
		if (myAlarmViewService != null) {
  		    myAlarmViewService.enableAlarmView(false);
  		}
	}
	@Override
	public void invokeResume() {
        if (myAlarmViewService != null) {
			myAlarmViewService.enableAlarmView(true);
			myAlarmViewService.setShowSourceEnabled(false);
		}
	}

	@Override
	public void alarmReceived(PAlarmEntry alarm) {
		// Nothing to do here
	}

	@Override
	public void alarmsReceived(List<PAlarmEntry> alarms) {
		// Nothing to do here
	}
	@Override
	public void alarmCleared(PAlarmEntry alarm) {
		if (alarm.isAlarmTransient()) {
			String s = TextUtils.format("AlarmTransient_Event", buildEventString(alarm));
			EventExtraInfo extroInfo = buildEventExtraInfo(alarm, false);
			StaticInfo.addEvent(s, extroInfo, true);
		}
	}

	@Override
	public void alarmsCleared(List<PAlarmEntry> alarms) {
		// Nothing to do here
	}

	@Override
	public void alarmRemoved(PAlarmEntry alarm) {
		// Nothing to do here
	}

	@Override
	public void alarmsRemoved(List<PAlarmEntry> alarms) {
		// Nothing to do here
	}
	
	@Override
	public void hwStateChanged(ValidationResults result) {
		
	}

	@Override
	public void unitAdded(final ObjectModel unit) {
		BTSHwModelService hwModelService = PoseidonRuntime
				.getRuntime().getService(BTSHwModelService.class);
		SiteModel site = hwModelService.getSiteModel(SiteModel.class);
		CabinetModel cabinetModel = site.getCabinet();
		// Units without a buffered RF entry are ignored. Only the first alarm for the unit id is
		// attached.
		if (cabinetModel.getBufferedRFbyId(unit.getId()) == null) {
			return;
		}
		PAlarmEntry alarmEntry = getAlarmByUnitId(unit.getId());
		if (alarmEntry != null) {
			unit.addAlarm(new AlarmModel(alarmEntry));

			Alarm alarm = (Alarm) alarmEntry
					.get("CA_ALARM");
			String[] source = createSourceInformation(alarm);
			alarmEntry.setSource(source[0]);
			((AlarmEntry) alarmEntry).setOriginSource(source[1]);
		}
		myAlarmViewService.getAlarmView().repaint();
	}

	@Override
	public void unitRemoved(ObjectModel unit) {
		
	}

	@Override
	public void unitLost(ObjectModel unit) {
		
	}

}
