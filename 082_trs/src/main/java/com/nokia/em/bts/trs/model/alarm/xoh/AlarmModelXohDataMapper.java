/*
 * Turns incoming alarm notifications into alarm entries in the alarm model group, and keeps the
 * group's active and inactive alarm collections current. map accepts an XOH SOAP alarm
 * notification, whose DOM fields are parsed, or one broadcast PAlarmEntry, or a list of them. Each
 * path builds a fresh AlarmEntryImpl whose id is "AlarmEntry-" plus the notification id. It then
 * either adds that entry or merges it into the entry already stored under the same id, and fires a
 * create or modify event. Source texts come from getAlarmSourceText, which picks a localized
 * resource key by the local MOID type and fills it with the dash-separated id fields through
 * MessageFormat. setModelGroup must have received an AlarmModelGroupImpl before map is called,
 * since every processing path reads and writes that group.
 */
package com.nokia.em.bts.trs.model.alarm.xoh;

import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.ModelDataValidator;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.alarm.AlarmEntry;
import com.nokia.em.bts.trs.model.alarm.AlarmEntryImpl;
import com.nokia.em.bts.trs.model.alarm.AlarmModelGroupImpl;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.util.DomParserHelper;
import com.nokia.em.bts.trs.xoh.SoapNotification;
import com.nokia.em.bts.trs.xoh.XohNotification;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

/**
 * Xoh data mapping for alarm model
 * 
 */
public class AlarmModelXohDataMapper implements ModelDataMapper {

    /**
     * Key of the Integer notification id in a broadcast PAlarmEntry; a null or -1 value makes
     * createAlarmObject reject the alarm.
     */
    public static final String KEY_NOTIFICATION_ID = "NotificationId";

    /**
     * Key of the Integer event type code, converted by getAlarmType(int); when it is absent the
     * alarm type is left unset.
     */
    public static final String KEY_EVENT_TYPE = "EventType";

    /**
     * Key of a semicolon-separated String whose alarmAdditionalInfo entries are copied into the
     * alarm's values by createAlarmObject.
     */
    public static final String KEY_ARGUMENT_INFO = "ArgumentInfo";

    /**
     * Resource bundle keys for the localized source texts; keys that get parameters are formatted
     * by MessageFormat, usually with the dash-separated fields of the id.
     */
    private static final String ALARM_SOURCE_PWNE = "AlarmModel.Source.PwNe_Text";

    private static final String ALARM_SOURCE_PW = "AlarmModel.Source.Pw_Text";

    private static final String ALARM_SOURCE_PWTUNNEL = "AlarmModel.Source.PwTunnel_Text";

    private static final String ALARM_SOURCE_CESPWTUNNEL = "AlarmModel.Source.CESPwTunnel_Text";

    private static final String ALARM_SOURCE_IFACE_VC12 = "AlarmModel.Source.Iface.Vc12_Text";

    private static final String ALARM_SOURCE_IMAG = "AlarmModel.Source.ImaGroup_Text";

    private static final String ALARM_SOURCE_VPI_IF = "AlarmModel.Source.Vpi.Iface_Text";

    private static final String ALARM_SOURCE_VPI_VC12 = "AlarmModel.Source.Vpi.Vc12_Text";

    private static final String ALARM_SOURCE_VPI_IMAG = "AlarmModel.Source.Vpi.ImaGroup_Text";

    private static final String ALARM_SOURCE_VPI_PWTUNNEL = "AlarmModel.Source.Vpi.PwTunnel_Text";

    private static final String ALARM_SOURCE_VCI_IF = "AlarmModel.Source.Vci.Iface_Text";

    private static final String ALARM_SOURCE_VCI_IMAG = "AlarmModel.Source.Vci.ImaGroup_Text";

    private static final String ALARM_SOURCE_VCI_PWTUNNEL = "AlarmModel.Source.Vci.PwTunnel_Text";

    private static final String ALARM_SOURCE_NE = "AlarmModel.Source.Ne_Text";

    private static final String ALARM_SOURCE_UNIT = "AlarmModel.Source.Unit_Text";

    private static final String ALARM_SOURCE_IFACE = "AlarmModel.Source.Iface_Text";

    private static final String ALARM_SOURCE_IEIF = "AlarmModel.Source.IEIface_Text";

    private static final String ALARM_SOURCE_IVIF = "AlarmModel.Source.IVIface_Text";

    private static final String ALARM_SOURCE_EIFACE = "AlarmModel.Source.EIface_Text";

    /**
     * Prefix of every alarm object id; both input paths append the notification id to it, so a
     * raise and its later clear resolve to the same model object.
     */
    private static final String ALARM_OBJECT_ID = "AlarmEntry-";

    private static final String ALARM_SOURCE_PPP_IFACE = "AlarmModel.Source.PPP_Iface_Text";

    private static final String ALARM_SOURCE_TOP = "AlarmModel.Source.ToP_Text";

    private static final String ALARM_SOURCE_IKESA = "AlarmModel.Source.Ikesa_Text";

    /**
     * Event type words found in XOH notifications; getAlarmType(String) maps them to codes 1 to 5
     * in the order they are declared here.
     */
    private static final String XOH_ALARM_COMMUNICATION = "communication";

    private static final String XOH_ALARM_ENVIROMENTAL = "environmental";

    private static final String XOH_ALARM_EQUIPMENT = "equipment";

    private static final String XOH_ALARM_PROCESSINGERROR = "processing error";

    private static final String XOH_ALARM_QOS = "quality of service";

    private AlarmModelXohDataValidator myValidator = new AlarmModelXohDataValidator();

    /**
     * Target group; it stays null until setModelGroup receives an AlarmModelGroupImpl, and every
     * processing method dereferences it.
     */
    private AlarmModelGroupImpl myModelGroup;

    /**
     * Bundle looked up for this class; it holds the AlarmModel.Source texts that
     * localizeAlarmSource formats.
     */
    private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(this.getClass());

    @Override
    public void setModelGroup(ModelGroupImpl modelGroup) {
        // Any other group type is ignored, and the previously set group stays in place.
        if (modelGroup instanceof AlarmModelGroupImpl) {
            this.myModelGroup = (AlarmModelGroupImpl) modelGroup;
        }
    }

    @Override
    public ModelDataValidator getDataValidator() {
        return this.myValidator;
    }

    @Override
    public Collection<? extends ModelObjectImpl> map(Object xohData) {
        if (null != xohData) {
            if (xohData instanceof XohNotification) {
                processXohNotificationEvent((XohNotification) xohData);
            }
            else if (xohData instanceof PAlarmEntry) {
                processBroadcastAlarmNotification((PAlarmEntry) xohData);
            }
            else if (xohData instanceof List<?>) {
                // Only the first element is inspected; if it is a PAlarmEntry, the whole list is
                // processed as broadcast alarms.
                if (0 < ((List<?>) xohData).size()) {
                    if (((List<?>) xohData).get(0) instanceof PAlarmEntry) {
                        processBroadcastAlarmNotificationList((List<PAlarmEntry>) xohData);
                    }
                }
            }
        }

        return new ArrayList<ModelObjectImpl>(0);
    }

    /**
     * Builds a readable, localized source for a local MOID: its type part chooses the resource
     * key, and its id part, split on dashes, fills the placeholders. For example, type PPTT with
     * id 1-2 formats the interface text with {0}=1 and {1}=2. A null input is logged and gives the
     * network element text; an unlisted type returns the input unchanged.
     */
    public String getAlarmSourceText(String lmoid) {
        String alarmSource = "";
        if (lmoid == null) {
            Logger.getLogger(getClass())
                    .error("Could not create alarm source text: localMoid is null");
            return getLocalizedNeAlarmSource();
        }

        String type = RamlUtilities.getTypeFromLocalMoid(lmoid);
        String moid = RamlUtilities.getIdFromLocalMOID(lmoid);

        // Several types carry no id of their own and all give the plain network element text.
        if (type.equals("FTM")) {
            alarmSource = getLocalizedNeAlarmSource();
        }
        else if (type.equals("STPG") || type.equals("SYNC")) {
            alarmSource = getLocalizedNeAlarmSource();
        }
        else if (type.equals("PPTT")) {
            alarmSource = getLocalizedPhysicalInterfaceSource(moid);
        }
        else if (type.equals("ETHLK")) {
            alarmSource = getLocalizedEthernetInterfaceSource(moid);
        }
        else if (type.equals("IEIF")) {
            alarmSource = getLocalizedEthernetDcnInterfaceSource();
        }
        else if (type.equals("IVIF")) {
            alarmSource = getLocalizedVlanInterfaceSource();
        }
        else if (type.equals("A2ST")) {
            alarmSource = getLocalizedVciAlarmSource(moid);
        }
        else if (type.equals("PWMP")) {
            alarmSource = getLocalizedPwAlarmSource(moid);
        }
        else if (type.equals("SPTT") || type.equals("SMTT") || type.equals("SVTT")
                || type.equals("IMAL")) {
            alarmSource = getLocalizedPhysicalInterfaceSource(moid);
        }
        else if (type.equals("IMAG")) {
            alarmSource = getLocalizedImagAlarmSource(moid);
        }
        else if (type.equals("STPU")) {
            // For STPU the id extraction is applied a second time, to the already extracted id,
            // before formatting; TCTT below does the same.
            moid = RamlUtilities.getIdFromLocalMOID(moid);
            alarmSource = getLocalizedPhysicalInterfaceSource(moid);
        }
        else if (type.equals("CERTH") || type.equals("QOS") || type.equals("EQHO")) {
            alarmSource = getLocalizedNeAlarmSource();
        }
        else if (type.equals("PWNE")) {
            alarmSource = getLocalizedPwNeAlarmSource();

        }
        else if (type.equals("PWTIP")) {
            alarmSource = getLocalizedPwTunnelAlarmSource(moid);
        }
        else if (type.equals("P3LP")) {
            // P3LP and IKESA pass the whole id as a single parameter, so {0} receives it with its
            // dashes intact, unlike the helpers that split it.
            alarmSource = localizeAlarmSource(ALARM_SOURCE_PPP_IFACE, moid);
        }
        else if (type.equals("TOPIK")) {
            alarmSource = localizeAlarmSource(ALARM_SOURCE_TOP);
        }
        else if (type.equals("TCTT")) {
            moid = RamlUtilities.getIdFromLocalMOID(moid);
            alarmSource = getLocalizedAtmAlarmSource(moid);
        }
        else if (type.equals("VPTT")) {
            alarmSource = getLocalizedVpiAlarmSource(moid);
        }
        else if (type.equals("FUUT") || type.equals("IFPG")) {
            alarmSource = getLocalizedPhysicalInterfaceSource(moid);
        }
        else if (type.equals("UNIT")) {
            alarmSource = getLocalizedUnitAlarmSource(moid);
        }
        else if (type.equals("IKESA")) {
            alarmSource = localizeAlarmSource(ALARM_SOURCE_IKESA, moid);
        }
        else if (type.equals("CESPW")) {
            alarmSource = getLocalizedPwAlarmSource(moid);
        }
        else if (type.equals("CESPWT")) {
            alarmSource = getLocalizedCesPwTunnelAlarmSource(moid);
        }
        else {
            // unknown type: fall back to the raw local MOID
            alarmSource = lmoid;
        }

        return alarmSource;
    }

    /**
     * Each broadcast entry is handled on its own, in list order; an entry that createAlarmObject
     * rejects does not stop the rest.
     */
    private void processBroadcastAlarmNotificationList(List<PAlarmEntry> alarmNotifications) {
        Iterator<PAlarmEntry> iterator = alarmNotifications.iterator();
        while (iterator.hasNext()) {
            PAlarmEntry notification = iterator.next();
            processBroadcastAlarmNotification(notification);
        }
    }

    /**
     * Merges one broadcast alarm. A stored entry with the same id that is still active is updated.
     * A cleared alarm with no active counterpart is only logged. Any other active alarm is added,
     * including when a stored entry exists but is no longer active.
     */
    private void processBroadcastAlarmNotification(PAlarmEntry alarm) {
        AlarmEntryImpl fetchedAlarm = createAlarmObject(alarm);

        if (fetchedAlarm != null) {
            AlarmEntryImpl existingAlarm =
                    (AlarmEntryImpl) myModelGroup.getModelRootImpl().getObject(
                            fetchedAlarm.getObjectId());

            if (null != existingAlarm && existingAlarm.isActive()) {
                // update the existing active alarm
                modifyAlarmModelObject(existingAlarm, fetchedAlarm, true);
            }
            else if (!fetchedAlarm.isActive()) {
                // a cleared alarm without an active counterpart is rejected
                Logger.getLogger(getClass()).error(
                        "Rejected broadcast alarm event in TRS EM: " + fetchedAlarm.toString());
            }
            else {
                addAlarmModelObject(fetchedAlarm, true);
            }
        }
    }

    /**
     * Ensures the source object id starts with DN: exactly once; for example "FTM-1" becomes
     * "DN:FTM-1", while "DN:FTM-1" is returned as it is.
     */
    private String makeObjectIdStartWithStringDN(String sourceObjectId) {
        String prefix = "DN:";

        if (sourceObjectId.startsWith(prefix)) {
            return sourceObjectId;
        }
        return prefix.concat(sourceObjectId);
    }

    /**
     * Builds a detached AlarmEntryImpl from a broadcast alarm. If the notification id is missing
     * or -1, or the source is null, it logs and returns null instead. Only the caller places the
     * result in the model.
     */
    private AlarmEntryImpl createAlarmObject(PAlarmEntry alarm) {

        Integer notificationId = (Integer) alarm.get(KEY_NOTIFICATION_ID);

        if (null != notificationId && -1 != notificationId.intValue()
                && null != alarm.getSource()) {

            AlarmEntryImpl fetchedAlarm =
                    new AlarmEntryImpl(ALARM_OBJECT_ID + notificationId.intValue(), myModelGroup);

            // The display text and the source object id both come from the same source string: one
            // is localized, the other normalized to the DN: form.
            fetchedAlarm.setSourceImpl(getAlarmSourceText(alarm.getSource()));
            fetchedAlarm.setSourceObjectIdImpl(
                    makeObjectIdStartWithStringDN(new String(alarm.getSource())));
            fetchedAlarm.setCodeImpl(alarm.getAlarmCode());
            fetchedAlarm.setSeverityImpl(getAlarmSeverity(alarm.getSeverity()));

            Integer eventType = (Integer) alarm.get(KEY_EVENT_TYPE);
            if (null != eventType) {
                fetchedAlarm.setTypeImpl(getAlarmType(eventType.intValue()));
            }

            fetchedAlarm.setTextImpl(alarm.getDescription());

            // timing source 1 means PC time
            if (alarm.isActive()) {
                // The time goes into the raise time for an active alarm and into the clear time
                // for a cleared one; with timing source 1, the local current time replaces the
                // reported time.
                if (alarm.getTimingSource() == 1) {
                    // do not use the raised time from IDM!
                    fetchedAlarm.setTimeImpl(GregorianCalendar.getInstance());
                }
                else {
                    // otherwise use provided native time
                    // timestamp
                    fetchedAlarm.setTimeImpl(alarm.getTime());
                }
            }
            else {
                if (alarm.getTimingSource() == 1) {
                    // do not use the cleared time from IDM!
                    fetchedAlarm.setClearTimeImpl(GregorianCalendar.getInstance());
                }
                else {
                    // otherwise use provided native time
                    // timestamp
                    fetchedAlarm.setClearTimeImpl(alarm.getTime());
                }
            }

            // Records where the timestamp came from, using the same code that was tested above.
            setTimeSource(fetchedAlarm, alarm.getTimingSource());

            String argumentInfo = (String) alarm.get(KEY_ARGUMENT_INFO);
            // A missing argument info gives an empty array, so the loop below does nothing.
            String[] tmp = argumentInfo == null ? new String[0] : argumentInfo.split(";");
            for (String arg : tmp) {
                // When an alarmAdditionalInfo name appears anywhere in the split array, its value
                // is read from a fixed index, 2, 5 or 8, so the string is read as groups of three
                // fields with the value third.
                if (arg.equals("alarmAdditionalInfo1")) {
                    fetchedAlarm.setValue("alarmAdditionalInfo1", tmp[2]);
                }
                else if (arg.equals("alarmAdditionalInfo2")) {
                    fetchedAlarm.setValue("alarmAdditionalInfo2", tmp[5]);
                }
                else if (arg.equals("alarmAdditionalInfo3")) {
                    fetchedAlarm.setValue("alarmAdditionalInfo3", tmp[8]);
                }
            }
            return fetchedAlarm;
        }
        else {
            Logger.getLogger(getClass()).error(
                    "Broadcast alarm rejected in FlexiTrsEm; Notification id: " + notificationId);
            return null;
        }
    }

    /**
     * Maps the timing source code: 0 to NTP, 1 to PC and any other value to unknown.
     */
    private void setTimeSource(AlarmEntryImpl fetchedAlarm, int timingSourceCode) {
        switch (timingSourceCode) {
        case 0:
            fetchedAlarm.setTimeSourceImpl(AlarmEntry.TimeSource.TIMESOURCE_NTP);
            break;
        case 1:
            fetchedAlarm.setTimeSourceImpl(AlarmEntry.TimeSource.TIMESOURCE_PC);
            break;
        default:
            fetchedAlarm.setTimeSourceImpl(AlarmEntry.TimeSource.TIMESOURCE_UNKNOWN);
            break;
        }
    }

    /**
     * Process any notification event coming from an XOH server
     * 
     * @param notification
     */
    private void processXohNotificationEvent(XohNotification notification) {
        // Only SOAP notifications of type ALARM whose node is named alarmNotif are handled; every
        // other notification is ignored without logging.
        if (notification instanceof SoapNotification) {
            SoapNotification n = (SoapNotification) notification;
            if (n.getType() == SoapNotification.Type.ALARM) {
                Node alarmNode = n.getNode();
                if ("alarmNotif".equals(alarmNode.getNodeName())) {

                    // collect all required parameters to parameter objects
                    // here... these can then be use to extract values with...
                    DomParserHelper.StringTarget notificationId =
                            new DomParserHelper.StringTarget("faultId");
                    DomParserHelper.StringTarget objectId =
                            new DomParserHelper.StringTarget("faultSource");
                    DomParserHelper.StringTarget severity =
                            new DomParserHelper.StringTarget("faultSeverity");
                    DomParserHelper.StringTarget state =
                            new DomParserHelper.StringTarget("faultState");
                    DomParserHelper.StringTarget text = new DomParserHelper.StringTarget("faultText");
                    DomParserHelper.StringTarget id =
                            new DomParserHelper.StringTarget("notificationId");
                    DomParserHelper.StringTarget code =
                            new DomParserHelper.StringTarget("alarmNumber");
                    DomParserHelper.StringTarget type = new DomParserHelper.StringTarget("eventType");
                    DomParserHelper.StringTarget time = new DomParserHelper.StringTarget("eventTime");
                    // parseTarget fills each target with the value of its named field in the alarm
                    // node; the values are read back below through getValue.
                    DomParserHelper.parseTarget(alarmNode, notificationId, objectId, severity,
                            state, text, id, code, type, time);

                    // now fill up a new alarm entry with the events fetched
                    // from DOM
                    AlarmEntryImpl alarmEntry =
                            new AlarmEntryImpl(ALARM_OBJECT_ID + id.getValue(), myModelGroup);
                    // The display source uses the raw faultSource value. The source object id is
                    // first converted from a distinguished name to a local MOID, then passed
                    // through the SDH interface renaming.
                    alarmEntry.setSourceImpl(getAlarmSourceText(objectId.getValue()));
                    alarmEntry.setSourceObjectIdImpl(getNewSdhIfMOID(
                            RamlUtilities.convertDistNameToLMOID(objectId.getValue())));
                    // The alarm number is parsed into a Long code, while severity and eventType go
                    // through the string overloads, which give 0 for unknown words.
                    alarmEntry.setCodeImpl(new Long(code.getValue()));
                    alarmEntry.setSeverityImpl(getAlarmSeverity(severity.getValue()));
                    alarmEntry.setTypeImpl(getAlarmType(type.getValue()));
                    alarmEntry.setTextImpl(text.getValue());
                    // eventTime is split into GMT calendar fields by getAlarmTime.
                    alarmEntry.setTimeImpl(getAlarmTime(time.getValue()));

                    // check if we should just update an existing object, or if
                    // we should actually
                    // add a new alarm entry to the model...
                    ModelObjectImpl existingObject =
                            myModelGroup.getModelRootImpl().getObject(alarmEntry.getObjectId());

                    // A stored entry is changed only when the state is cleared: its clear time is
                    // set from eventTime and the data is merged in. Any other state for a known
                    // id, such as a repeated raise, is dropped, and an unknown id is always added.
                    if (null != existingObject) {
                        if (state.getValue().equals("cleared")) {
                            alarmEntry.setClearTimeImpl(getAlarmTime(time.getValue()));
                            modifyAlarmModelObject((AlarmEntryImpl) existingObject, alarmEntry,
                                    true);
                        }
                    }
                    else {
                        addAlarmModelObject(alarmEntry, true);
                    }
                }
            }
        }
    }

    /**
     * Changes an older SDH interface MOID to the newer one.
     * 
     * @param oldMoid
     * @return the new corrected MOID
     */
    private String getNewSdhIfMOID(String oldMoid) {
        // The three older SDH interface ids SPTT-1-1, SMTT-1-1 and SVTT-1-1 all become
        // DN:SDHIF-1-1; every other id passes through unchanged.
        if (oldMoid.equals("DN:SPTT-1-1") || oldMoid.equals("DN:SMTT-1-1")
                || oldMoid.equals("DN:SVTT-1-1")) {
            return "DN:SDHIF-1-1";
        }
        else {
            return oldMoid;
        }
    }

    /**
     * Adds a new entry to the model root and to the active or inactive collection, chosen by
     * isActive. The event is fired last, so listeners already find the object in both places.
     */
    private void addAlarmModelObject(AlarmEntryImpl alarmEntry, boolean sendEvent) {
        // make sure copy flag is cleared in fetched object
        alarmEntry.clearCopyFlag();

        // add alarm entry to the group model root
        this.myModelGroup.getModelRootImpl().addObject(alarmEntry);

        // add object as either active or obsolete alarm to proper ModelGroup
        // collection
        if (alarmEntry.isActive()) {
            myModelGroup.addActiveAlarm(alarmEntry);
        }
        else {
            myModelGroup.addInactiveAlarm(alarmEntry);
        }

        if (sendEvent) {
            // finally send event so that the GUI knows something happened
            this.myModelGroup.fireModelChanged(new ModelChangeEvent(this.myModelGroup, alarmEntry,
                    ModelChangeEvent.TYPE_CREATE));
        }
    }

    /**
     * Merges fetched data into a stored entry, always copying the clear time first. If the active
     * state differs, the stored entry only moves between collections: on clear it leaves the
     * active collection and joins the inactive one, and on re-raise it is added to the active
     * collection. Other fields are refreshed through setValuesFrom only when the state is
     * unchanged.
     */
    private void modifyAlarmModelObject(AlarmEntryImpl existingAlarm, AlarmEntryImpl fetchedAlarm,
            boolean sendEvent) {

        boolean existingAlarmActive = existingAlarm.isActive();
        boolean fetchedAlarmActive = fetchedAlarm.isActive();

        existingAlarm.setClearTimeImpl(fetchedAlarm.getClearTime());

        if (existingAlarmActive != fetchedAlarmActive) {
            if (!fetchedAlarmActive) {
                // notification was cleared
                myModelGroup.removeActiveAlarm(existingAlarm);
                myModelGroup.addInactiveAlarm(existingAlarm);
            }
            else {
                // notification was re-raised
                myModelGroup.addActiveAlarm(existingAlarm);
            }
        }
        else {
            // refresh alarm with new data
            existingAlarm.setValuesFrom(fetchedAlarm);
        }

        if (sendEvent) {
            // finally send event so that the GUI knows something happened
            this.myModelGroup.fireModelChanged(new ModelChangeEvent(this.myModelGroup,
                    existingAlarm, ModelChangeEvent.TYPE_MODIFY));
        }
    }

    @Override
    public void setDefaultValues(ModelObjectImpl obj) {
    }

    @Override
    public Collection<?> map(ModelObjectImpl obj) {
        return null;
    }

    @Override
    public Collection<?> map(ModelObjectImpl object, ModelObjectImpl parameterObject) {
        return null;
    }

    @Override
    public Object createObjectId(ModelObjectImpl object) {
        return null;
    }

    @Override
    public void createOfflineModel() {
    }

    /**
     * The helpers below choose a resource key and pass the id split on dashes; getParams gives
     * null for an empty id, which localizeAlarmSource treats as no parameters.
     */
    private String getLocalizedNeAlarmSource() {
        return localizeAlarmSource(ALARM_SOURCE_NE);
    }

    private String getLocalizedUnitAlarmSource(String moid) {
        return localizeAlarmSource(ALARM_SOURCE_UNIT, getParams(moid));
    }

    private String getLocalizedPhysicalInterfaceSource(String moid) {
        return localizeAlarmSource(ALARM_SOURCE_IFACE, getParams(moid));
    }

    private String getLocalizedImagAlarmSource(String moid) {
        return localizeAlarmSource(ALARM_SOURCE_IMAG, getParams(moid));
    }

    private String getLocalizedEthernetInterfaceSource(String moid) {
        return localizeAlarmSource(ALARM_SOURCE_EIFACE, getParams(moid));
    }

    private String getLocalizedEthernetDcnInterfaceSource() {
        return localizeAlarmSource(ALARM_SOURCE_IEIF);
    }

    private String getLocalizedVlanInterfaceSource() {
        return localizeAlarmSource(ALARM_SOURCE_IVIF);
    }

    /**
     * Picks the ATM text variant from the id. A K: token selects the VC12 text with expanded
     * parameters, a second field of 76 or more selects the pseudowire tunnel text, 33 or more the
     * IMA group text, and anything else the interface text. The tunnel test must come before the
     * IMA group test, because every value of 76 or more also passes the 33 check.
     */
    private String getLocalizedAtmAlarmSource(String moid) {

        // when dealing with vc12 atm
        if (containsVc12Param(moid)) {
            return localizeAlarmSource(ALARM_SOURCE_IFACE_VC12, splitVc12Param(getParams(moid)));
        }
        // when dealing with pw tunnel
        else if (containsPwTunnelParam(moid)) {
            return localizeAlarmSource(ALARM_SOURCE_PWTUNNEL, getParams(moid));
        }
        // when dealing with imag
        else if (containsImaGroupParam(moid)) {
            return localizeAlarmSource(ALARM_SOURCE_IMAG, getParams(moid));
        }
        // when dealing with anything else than vc12, imag or pw tunnel
        else {
            return localizeAlarmSource(ALARM_SOURCE_IFACE, getParams(moid));
        }
    }

    /**
     * Same branch order as getLocalizedAtmAlarmSource, using the VPI text variants.
     */
    private String getLocalizedVpiAlarmSource(String moid) {

        // when dealing with vc12 atm
        if (containsVc12Param(moid)) {
            return localizeAlarmSource(ALARM_SOURCE_VPI_VC12, splitVc12Param(getParams(moid)));
        }
        // when dealing with pw tunnel
        else if (containsPwTunnelParam(moid)) {
            return localizeAlarmSource(ALARM_SOURCE_VPI_PWTUNNEL, getParams(moid));
        }
        // when dealing with imag
        else if (containsImaGroupParam(moid)) {
            return localizeAlarmSource(ALARM_SOURCE_VPI_IMAG, getParams(moid));
        }
        // when dealing with anything else than vc12, imag or pw tunnel
        else {
            return localizeAlarmSource(ALARM_SOURCE_VPI_IF, getParams(moid));
        }
    }

    /**
     * VCI variant: it has no VC12 branch, and its parameters come from convertHexParams rather
     * than a plain split.
     */
    private String getLocalizedVciAlarmSource(String moid) {
        Object[] newParams = convertHexParams(moid);

        // when dealing with pw tunnel
        if (containsPwTunnelParam(moid)) {
            return localizeAlarmSource(ALARM_SOURCE_VCI_PWTUNNEL, newParams);
        }
        // when dealing with imag
        else if (containsImaGroupParam(moid)) {
            return localizeAlarmSource(ALARM_SOURCE_VCI_IMAG, newParams);
        }
        // when dealing with anything else than imag or pw tunnel
        else {
            return localizeAlarmSource(ALARM_SOURCE_VCI_IF, newParams);
        }
    }

    /**
     * Splits the id on dashes; when exactly three fields result, the third is replaced by two
     * decimal values. For example, 1-2-1F020 gives 1, 2, 31 and 32. Any other field count is
     * returned as split.
     */
    private Object[] convertHexParams(String moid) {
        List<String> list = new ArrayList<String>();
        Object[] params = getParams(moid);
        for (Object o : params) {
            list.add(o.toString());
        }
        /*
         * With three params the last one holds two hex values (the first two
         * characters and the next three), which are converted to decimal.
         */
        if (params.length == 3) {
            list.remove(2);
            String hexValue = (String) params[2];
            list.add(Integer.toString(Integer.parseInt(hexValue.substring(0, 2), 16)));
            list.add(Integer.toString(Integer.parseInt(hexValue.substring(2, 5), 16)));
        }

        return list.toArray();
    }

    private String getLocalizedPwNeAlarmSource() {
        return localizeAlarmSource(ALARM_SOURCE_PWNE);
    }

    private String getLocalizedPwTunnelAlarmSource(String moid) {
        return localizeAlarmSource(ALARM_SOURCE_PWTUNNEL, getParams(moid));
    }

    private String getLocalizedCesPwTunnelAlarmSource(String moid) {
        return localizeAlarmSource(ALARM_SOURCE_CESPWTUNNEL, getParams(moid));
    }

    private String getLocalizedPwAlarmSource(String moid) {
        return localizeAlarmSource(ALARM_SOURCE_PW, getParams(moid));
    }

    /**
     * Formats with MessageFormat only when parameters are given; with a null or empty parameter
     * array the raw text is returned and any placeholders stay literal.
     */
    private String localizeAlarmSource(String key, Object... params) {
        String text = myResourceBundle.getString(key);
        if (params != null && params.length > 0) {
            text = MessageFormat.format(text, params);
        }
        return text;
    }

    /**
     * Splits the id on dashes into an Object array for MessageFormat, so field n fills placeholder
     * {n}; for example, 2-1-3 gives {0}=2, {1}=1 and {2}=3. A null or empty id gives null.
     */
    private Object[] getParams(String moid) {
        if (moid == null || moid.length() == 0) {
            return null;
        }

        List<String> list = new ArrayList<String>();
        String[] strings = moid.split("-");

        for (String s : strings) {
            list.add(s);
        }

        return list.toArray();
    }

    /**
     * True when any space-separated token of the id starts with K:, the form that splitVc12Param
     * expands.
     */
    private boolean containsVc12Param(String moid) {
        if (moid == null || moid.length() == 0) {
            return false;
        }

        StringTokenizer st = new StringTokenizer(moid, " ");
        while (st.hasMoreTokens()) {
            String token = st.nextToken();

            if (token.trim().startsWith("K:")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Replaces the K: parameter with three integers: the number after K: up to the comma, the
     * digits after L up to the character before M, and the digits after M. For example, K:5,L1,M3
     * becomes 5, 1 and 3, which is why the array has two more slots. Other parameters are copied
     * unchanged, shifted right after the expansion.
     */
    private Object[] splitVc12Param(Object[] params) {
        Object[] newParams = new Object[params.length + 2];

        for (int index = 0, destIndex = 0; index < params.length; index++, destIndex++) {
            String s = params[index].toString();
            if (s.startsWith("K:")) {
                newParams[destIndex] = Integer.valueOf(s.substring(2, s.indexOf(','))); // crossconnId

                // shelf
                newParams[++destIndex] =
                        Integer.valueOf(s.substring(s.indexOf('L') + 1, s.indexOf('M') - 1));

                // module
                newParams[++destIndex] = Integer.valueOf(s.substring(s.indexOf('M') + 1));
            }
            else {
                newParams[destIndex] = params[index];
            }
        }

        return newParams;
    }

    /**
     * True when the second dash-separated field is 33 or more; for example, 1-40 counts as an IMA
     * group and 1-10 does not.
     */
    private boolean containsImaGroupParam(String moid) {
        if (null != moid && moid.length() != 0) {
            String[] vpiVci = moid.split("-");
            // the second field of the moid decides the source type
            if (Integer.parseInt(vpiVci[1]) >= 33) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the second field is 76 or more; such values also pass the IMA group test, so
     * callers must check this one first.
     */
    private boolean containsPwTunnelParam(String moid) {
        if (null != moid && moid.length() != 0) {
            String[] vpiVci = moid.split("-");
            // the second field of the moid decides the source type
            if (Integer.parseInt(vpiVci[1]) >= 76) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses the alarm time.
     * 
     * @param time String form of the alarm time
     * @return alarm time in Calendar format
     */
    private Calendar getAlarmTime(String time) {
        // Reads fixed character positions as year, month, day, hour, minute and second (0 to 3, 5
        // to 6, 8 to 9, 11 to 12, 14 to 15 and 17 to 18), skipping the separators between them. If
        // any parse fails, the failure is logged at debug level and the GMT calendar keeps the
        // current time.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

        try {
            // Calendar months are zero-based
            calendar.set(Integer.parseInt(time.substring(0, 4)), Integer.parseInt(time.substring(5,
                    7)) - 1, Integer.parseInt(time.substring(8, 10)), Integer.parseInt(time.substring(
                    11, 13)), Integer.parseInt(time.substring(14, 16)), Integer.parseInt(time
                    .substring(17, 19)));
        }
        catch (Exception e) {
            Logger.getLogger(this.getClass()).debug("Alarm time parsing failed", e);
        }

        return calendar;
    }

    /**
     * Maps an XOH event type word to a type code; words that match none give 0.
     */
    private int getAlarmType(String type) {
        int alarmType = 0;

        if (type.equals(AlarmModelXohDataMapper.XOH_ALARM_COMMUNICATION)) {
            alarmType = 1;
        }
        else if (type.equals(AlarmModelXohDataMapper.XOH_ALARM_ENVIROMENTAL)) {
            alarmType = 2;
        }
        else if (type.equals(AlarmModelXohDataMapper.XOH_ALARM_EQUIPMENT)) {
            alarmType = 3;
        }
        else if (type.equals(AlarmModelXohDataMapper.XOH_ALARM_PROCESSINGERROR)) {
            alarmType = 4;
        }
        else if (type.equals(AlarmModelXohDataMapper.XOH_ALARM_QOS)) {
            alarmType = 5;
        }

        return alarmType;
    }

    // maps a broadcast event type code to the alarm model's type code
    private int getAlarmType(int eventType) {
        switch (eventType) {
        // Code 22 gives 1, the value the string overload gives for communication; likewise 23
        // gives 5, 24 gives 4, 25 gives 3, 26 gives 2, and any other code gives 0.
        case 22:
            return 1;
        case 23:
            return 5;
        case 24:
            return 4;
        case 25:
            return 3;
        case 26:
            return 2;
        default:
            return 0;
        }
    }

    // maps a broadcast severity code to the alarm model's severity code
    private int getAlarmSeverity(int severity) {
        // Broadcast severities 0 to 3 become 1 to 4, the same scale the string overload gives for
        // warning through critical; any other value gives 0.
        switch (severity) {
        case 0:
            return 1;
        case 1:
            return 2;
        case 2:
            return 3;
        case 3:
            return 4;
        default:
            return 0;
        }
    }

    /**
     * Matches the XOH severity word exactly, including case; unknown words give 0.
     */
    private int getAlarmSeverity(String severity) {
        if (severity.equals("warning")) {
            return 1;
        }
        if (severity.equals("minor")) {
            return 2;
        }
        if (severity.equals("major")) {
            return 3;
        }
        if (severity.equals("critical")) {
            return 4;
        }
        return 0;
    }
}
