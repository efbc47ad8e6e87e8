/*
 * Moves RET and RAE tilt settings between the SCF bean tree and the RET settings page model. read
 * builds initial settings from the active tilt models of the commissioning cabinet and stores
 * validation faults for problem tilt beans. It then matches each SCF tilt to an initial entry
 * during online commissioning, or builds a new entry from the bean, and snapshots the
 * multi-antenna RETs. write creates a RET or RAE child bean for each settings entry whose detected
 * antenna belongs to a radio master, then reconciles the multi-antenna reset flags against that
 * snapshot. The RET management processor is created only in read, so write needs read to have run
 * first on the same instance.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.AntennaDeviceSettings;
import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.MHASettings;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelSCFProcessor;
import com.nokia.em.bts.common.commissioning.model.RETSettings;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.commissioning.model.TMARETSettingsModel;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorBase;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.AntennaDeviceBean;
import com.nokia.em.bts.common.commissioning.scf.raml.AntennaLineBean;
import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RAEBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RETBean;
import com.nokia.em.bts.common.commissioning.scf.raml.TiltBean;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaBand;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.hwmodel.RAEModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.bts.common.util.ui.ListItemMapper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class RETSettingsSCFprosessor implements PageModelSCFProcessor
{

    /**
     * Cabinet of the editable commissioning site model. It is looked up again at the start of
     * every read and write, so antenna lookups always use the current hardware model.
     */
    protected AbstractCabinetModel myCabinet;

    /**
     * The page model passed to read or write, cast to the RET settings type; every fault and every
     * settings list goes through it.
     */
    protected RETSettingsModel myRETModel;

    /**
     * Settings entries that have already been paired with an SCF tilt during one read. It keeps
     * one entry from being claimed by two beans, and checkNotIncludeInSCF uses it to find entries
     * that no bean claimed. read empties it once readSettings returns.
     */
    protected List<RETSettings> myMatchedRETSettings;

    /**
     * Snapshot of the multi-antenna RET beans taken at the end of readSettings, grouped by scanned
     * antenna, product code and serial number. updateResetSoftwareValueForMultiRets compares
     * against it during write; it stays empty when the SCF had no content.
     */
    Map<String, List<RETBean>> myOriginalMultiRets = new HashMap<String, List<RETBean>>();

    /**
     * Instance ids already taken by RET beans. generateUsedTiltids rebuilds it from the cabinet at
     * the start of each write, and getTiltid adds each id it hands out.
     */
    private final Set<Integer> usedRETids = new HashSet<Integer>();

    /**
     * Same as usedRETids but for RAE beans, so RET and RAE ids are numbered independently and may
     * overlap.
     */
    private final Set<Integer> usedRAEids = new HashSet<Integer>();

    /**
     * Reads and writes the RET management part of each RET bean; it is built from myRETModel, so
     * it must be created after that field is set.
     */
    protected RETManagementSCFProcessor myRETManagementSCFProcessor = null;

    protected Logger myLogger;

    protected static final ResourceBundle RB = I18n.getI18n().getBundle(RETSettingsSCFprosessor.class);

    /**
     * Two-way map between the SCF connection value (the key) and the list item whose value is kept
     * in RETSettings. readUsedIn maps key to value and createTILT maps value back to key, e.g.
     * "Shared" <-> "THIS_AND_OTHER_BTS".
     */
    protected static final ListItemMapper<String, String> USED_IN_ITEMS = new ListItemMapper<String, String>();
    static
    {
        USED_IN_ITEMS.put("Internal",
            new ListItem<String>("THIS_BTS", RB.getString("RETSettings.Internal")));
        USED_IN_ITEMS.put("Shared", new ListItem<String>(
            "THIS_AND_OTHER_BTS", RB.getString("RETSettings.Shared")));
        USED_IN_ITEMS.put("External",
            new ListItem<String>("OTHER_BTS", RB.getString("RETSettings.External")));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void read(SCF bean, PageModel model)
    {
        // Logger, cabinet, model and management processor are all set here, before readSettings,
        // because every later step reads them from fields.
        myLogger = Logger.getLogger(getClass());
        BTSHwModelService myHWService = PoseidonRuntime.getRuntime().getService(
            BTSHwModelService.class);
        AbstractSiteModel site = myHWService.getEditableSiteModel(
            AbstractSiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
        myCabinet = site.getCabinet();
        myMatchedRETSettings = new ArrayList<RETSettings>();
        myRETModel = (RETSettingsModel) model;
        // Must follow the assignment of myRETModel, since the new processor is built from that
        // field.
        myRETManagementSCFProcessor = createRETManagementSCFProcessor();
        // The page offers the three connection choices as its usage list, in the order the map
        // returns them.
        myRETModel.setBTSUsages(new ArrayList<ListItem<String>>(USED_IN_ITEMS.itemsAsMap().values()));
        readSettings(bean);
        // Cleared only after readSettings, because checkNotIncludeInSCF inside it still needs the
        // matches; the next read then starts with an empty list.
        myMatchedRETSettings.clear();
    }

    /**
     * Copies the descriptive antenna data of a tilt bean into the tilt model of the given
     * settings, overwriting what the model held.
     */
    protected void readTiltAdditionalData(TiltBean tilt, RETSettings retSettings)
    {
        TiltModel tiltModel = retSettings.getModel();
        tiltModel.setAntennaModelNumber(tilt.getAntModel());
        tiltModel.setAntennaSerialNumber(tilt.getAntSerial());
        // Bearing limits as a two-element array, minimum at index 0 and maximum at index 1, both
        // inclusive.
        double[] rangeDouble = AntennaDeviceSettings.getAntennaBearingRange();
        if (tilt.getAntBearing() != null)
        {
            double value = tilt.getAntBearing();
            // A bearing outside the range, or a missing one, is ignored and the model keeps its
            // previous bearing rather than taking an invalid value.
            if ((value >= rangeDouble[0]) && (value <= rangeDouble[1]))
            {
                tiltModel.setAntennaBearing(value);
            }

        }
        tiltModel.setInstallationDate(tilt.getInstallDate());
        tiltModel.setInstallerID(tilt.getInstallerID());
        tiltModel.setBTSID(tilt.getBaseStationID());
        tiltModel.setSectorID(tilt.getSectorID());
        readMonopolizedAdditionalData(tilt, tiltModel);
        // Bands are cleared first so that bands from an earlier read never mix with the bean's
        // list; they are then added at indexes 0, 1, 2 in bean order.
        tiltModel.resetAntennaBands();
        if (tilt.getAntBandList() != null)
        {
            int index = 0;
            for (AntennaBand band : tilt.getAntBandList())
            {
                tiltModel.addAntennaBand(index++, band);
            }

        }
    }

    /**
     * Fills antenna type, technology, location and height, which subclasses may read differently.
     */
    protected void readMonopolizedAdditionalData(TiltBean tilt, TiltModel tiltModel)
    {
        if (tilt.getAntType() != null && !tilt.getAntType().isEmpty())
        {
            // The SCF text is turned into an enum constant name by replacing spaces with
            // underscores; valueOf throws IllegalArgumentException if no constant has that name.
            tiltModel.setAntennaType(TiltModel.AntennaType.valueOf(tilt.getAntType().replace(" ", "_")));
        }
        else
        {
            // A null or empty SCF value maps to the NULL_Type constant instead of leaving the
            // previous type.
            tiltModel.setAntennaType(TiltModel.AntennaType.NULL_Type);
        }

        if (tilt.getAntTechnology() != null && !tilt.getAntTechnology().isEmpty())
        {
            // Same conversion as for the type, but '/' is replaced by '_' before valueOf.
            tiltModel.setAntennaTechnology(TiltModel.AntennaTechnology.valueOf(tilt.getAntTechnology().replace(
                "/", "_")));
        }
        else
        {
            tiltModel.setAntennaTechnology(TiltModel.AntennaTechnology.NULL_Technology);
        }

        // Location and height become null when the text is not an integer; see toInteger.
        tiltModel.setAntennaLocation(toInteger(tilt.getAntLocation()));
        tiltModel.setAntennaHeight(toInteger(tilt.getAntHeight()));
    }

    /**
     * The bean keeps the antenna location and height as text; a missing or non-integer text gives
     * null.
     */
    private static Integer toInteger(String value)
    {
        return Tools.isInteger(value) ? Integer.valueOf(value) : null;
    }

    /**
     * Reverse of readTiltAdditionalData: copies the tilt model's descriptive data into the bean
     * being written.
     */
    protected void writeTiltAdditionalData(TiltBean tiltBean, RETSettings tiltSettings)
    {
        TiltModel tiltModel = tiltSettings.getModel();
        tiltBean.setAntModel(tiltModel.getAntennaModelNumber());
        tiltBean.setAntSerial(tiltModel.getAntennaSerialNumber());
        // The bearing is written without the range check that reading applies.
        tiltBean.setAntBearing(tiltModel.getAntennaBearing());
        tiltBean.setInstallDate(tiltModel.getInstallationDate());
        tiltBean.setInstallerID(tiltModel.getInstallerID());
        tiltBean.setBaseStationID(tiltModel.getBTSID());
        tiltBean.setSectorID(tiltModel.getSectorID());
        writeMonopolizedAdditionalData(tiltBean, tiltModel);
        // With no bands in the model the bean's band list is left as it was instead of being set
        // to an empty list.
        if (tiltModel.isAntennaBandsNotEmpty())
        {
            tiltBean.setAntBandList(tiltModel.getAntennaBands(true));
        }

    }

    /**
     * Writes antenna type, technology, location and height from the model to the bean, with no
     * conversion in this class.
     */
    protected void writeMonopolizedAdditionalData(TiltBean tiltBean, TiltModel tiltModel)
    {
        tiltBean.setAntType(tiltModel.getAntennaType());
        tiltBean.setAntTechnology(tiltModel.getAntennaTechnology());
        tiltBean.setAntennaLocation(tiltModel.getAntennaLocation());
        tiltBean.setAntHeight(tiltModel.getAntennaHeight());
    }

    /**
     * Gets commissioned antenna model based on antennaLine bean, if antenna line doesn't exist in phsical
     * antenna, then returns null.
     */
    protected AntennaModel getCommissionedAntennaModel(AntennaLineBean antennaLineBean)
    {
        // The LOCAL_CELL_RESOURCES page model of the same parent holds the antennas defined for
        // cells; the first antenna whose commissioning name equals the line's name wins.
        LCRModel lcrModel = (LCRModel) myRETModel.getParentModel().get("LOCAL_CELL_RESOURCES");
        Set<? extends AntennaModel> antennas = lcrModel.getDefinedAntennas();
        for (AntennaModel antennaModel : antennas)
        {
            if (antennaModel.getCommissioningName().equals(antennaLineBean.getCommissioningName()))
            {
                return antennaModel;
            }
        }
        return null;
    }

    /**
     * Returns a new RET settings model with initial values.
     * 
     * @param unit
     *            tilt model
     * @return RETSettings
     */
    protected RETSettings createRETSettingsWithDefaultValues(TiltModel unit)
    {
        return new RETSettings(unit);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void write(SCF bean, PageModel model)
    {
        if (bean == null)
        {
            return;
        }
        MRBTSBean mrBean = (MRBTSBean) bean;
        // Fields are refreshed here because write may run on a different page model than the last
        // read; the RET management processor is not refreshed and comes from read.
        myLogger = Logger.getLogger(getClass());
        myRETModel = (RETSettingsModel) model;
        BTSHwModelService myHWService = PoseidonRuntime.getRuntime().getService(
            BTSHwModelService.class);
        AbstractSiteModel site = myHWService.getEditableSiteModel(
            AbstractSiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
        myCabinet = site.getCabinet();
        List<AntennaLineBean> antennas = mrBean.getAntennaLines();
        writeSettings(mrBean, antennas);
    }

    /**
     * Creates one RET or RAE child bean per eligible settings entry, links it to antenna lines,
     * and finally adjusts the multi-antenna reset flags.
     */
    protected void writeRETSettings(MRBTSBean btsBean, List<AntennaLineBean> antennas)
    {
        // The id sets must be filled from the cabinet before any bean is created, otherwise
        // getTiltid could hand out an id already held by an existing tilt instance.
        generateUsedTiltids();
        List<RETSettings> allRetSettings = myRETModel.getAllRETSettings();
        for (RETSettings retSettings : allRetSettings)
        {
            AntennaModel detectedFromAntenna = retSettings != null ? retSettings.getDetectedFromAntenna()
                : null;
            // Null entries, entries with no detected antenna, and entries whose detected antenna
            // belongs to a radio slave are not written.
            if (null == detectedFromAntenna || !myRETModel.isRadioMaster(detectedFromAntenna.getOwner()))
            {
                continue;
            }
            boolean antennaTargetFound = false;
            List<String> ants = new ArrayList<String>();
            // Every commissioned antenna that has a matching antenna line in the bean adds that
            // line's id; antennas without a line are dropped.
            for (AntennaModel antenna : retSettings.getCommissionedAntennas())
            {
                AntennaLineBean antL = getAntennaLine(btsBean, antenna);
                if (antL != null)
                {
                    ants.add(antL.getId());
                    antennaTargetFound = true;
                }
            }
            // When no commissioned antenna has a line and the bean has antenna lines, the line of
            // the detected-from antenna is used as the only reference.
            if (!antennaTargetFound && !antennas.isEmpty())
            {
                AntennaLineBean antDetectedFrom = getAntennaLine(btsBean, retSettings.getDetectedFromAntenna());
                // getAntennaLine can return null here, and then no antenna reference is added.
                if (antDetectedFrom != null)
                {
                    ants.add(getAntId(antDetectedFrom));
                }
            }

            // An entry that ends up with no antenna reference produces no bean at all, so its id
            // is not consumed.
            if (!ants.isEmpty())
            {
                // RETs and RAEs use separate id sets: an entry with a positive instance id keeps
                // it, otherwise the lowest free id starting at 1 is taken.
                TiltBean tilt = !retSettings.isRAE() ? createRETBean(btsBean, getRETid(retSettings))
                    : createRAEBean(btsBean, getRAEid(retSettings));
                tilt = createTILT(tilt, retSettings);
                tilt.setAntennas(ants);
                if (!retSettings.isRAE())
                {
                    // RAE beans carry no RET management data, so only RET beans go through the
                    // management processor.
                    writeRETManagementSettings(retSettings, tilt);
                }
                // SRCU UMO should be created after TILT UMO is created
                createSRCUMO(btsBean, tilt, retSettings);
            }
        }
        // Must come after the loop, because it regroups all RET beans that now exist under the
        // bean.
        updateResetSoftwareValueForMultiRets(btsBean);
    }

    /**
     * Id written for the detected-from fallback line; the main loop uses the line's id directly.
     */
    protected String getAntId(AntennaLineBean antenna)
    {
        return antenna.getId();
    }

    /**
     * Does nothing in this class; writeRETSettings calls it after the tilt bean is created and
     * filled.
     */
    protected void createSRCUMO(MRBTSBean btsBean, TiltBean tilt, RETSettings retSettings)
    {

    }

    /**
     * Delegates to the processor created in read, which fills the RET management values of the
     * bean from the settings.
     */
    protected void writeRETManagementSettings(RETSettings retSettings, TiltBean tilt)
    {
        myRETManagementSCFProcessor.writeSettings(tilt, retSettings);
    }

    /**
     * Set reset software value for each RET.
     * 
     * @param mrBTSBean
     */
    protected void updateResetSoftwareValueForMultiRets(MRBTSBean mrBTSBean)
    {
        // Groups the written multi-antenna RETs by scanned antenna, product code and serial number
        // and settles their reset flags group by group.
        Map<String, List<RETBean>> multiRets = getAllMultiAntennaRets(mrBTSBean);
        for (String key : multiRets.keySet())
        {
            List<RETBean> rets = multiRets.get(key);
            List<RETBean> shouldBeSetTrueForResetRets = new ArrayList<RETBean>();
            // A group only counts as updated when the snapshot from read holds the same key; a new
            // key always goes to the else branch.
            if (myOriginalMultiRets.containsKey(key)) // For update case
            {
                List<RETBean> originalRets = myOriginalMultiRets.get(key);
                // For such a key, if some rets have been set the reset software value as true,
                // Then in the update procedure, for each ret, we should not set the value to false,
                // So record these true resetSoftware ret bean, to differentiate it from those false rets
                // that should
                // be set as true instead of false.
                for (RETBean currentRet : rets)
                {
                    for (RETBean originalRet : originalRets)
                    {
                        // A bean keeps reset true only if the bean with the same id in the
                        // snapshot also had it true.
                        if (currentRet.getId().equals(originalRet.getId()))
                        {
                            if (currentRet.getReset() && originalRet.getReset())
                            {
                                shouldBeSetTrueForResetRets.add(currentRet);
                            }
                        }
                    }
                }
            }

            // Example: group with RET 1 and RET 2, snapshot had RET 1 reset true, now both are
            // true; RET 1 is kept and RET 2 is set to false, so only the kept beans stay true.
            if (shouldBeSetTrueForResetRets.size() > 0) // Some multirets has set reset as true
            {
                for (RETBean currentRet : rets)
                {
                    if (!shouldBeSetTrueForResetRets.contains(currentRet))
                    {
                        if (currentRet.getReset())
                        {
                            currentRet.setReset(false);
                        }
                    }
                }
            }
            else
            // All multirets has false reset value for original download
            {
                // With no kept bean, every bean whose isResetEnableForMultiRETs returns true gets
                // reset true, and the others keep their value.
                for (RETBean currentRet : rets)
                {
                    if (currentRet.isResetEnableForMultiRETs())
                    {
                        currentRet.setReset(true);
                    }
                }
            }

        }
    }

    /**
     * by antenna model to find antl bean.
     * 
     * @param btsBean
     * @param antenna
     * @return
     */
    protected AntennaLineBean getAntennaLine(MRBTSBean btsBean, AntennaModel antenna)
    {
        // A line matches when its RF id equals the SCF name of the antenna owner and its antenna
        // id equals the model's antenna id; the first match is returned, otherwise null.
        List<AntennaLineBean> beans = getAntennaBeans(btsBean);
        for (AntennaLineBean antL : beans)
        {
            if (antL.getRFId().equals(antenna.getOwner().getNameForSCF()))
            {
                if (antL.getAntId().equals(antenna.getAntId()))
                {
                    return antL;
                }
            }
        }
        return null;
    }

    /**
     * @param tilt
     * @param retSettings
     */
    protected TiltBean createTILT(TiltBean tilt, RETSettings retSettings)
    {
        // The connection key comes from the used-in value, e.g. "OTHER_BTS" gives "External".
        tilt.setConnection(USED_IN_ITEMS.getKey(retSettings.getUsedIn()));
        if (retSettings.getModel().isActiveUnit() || isRAEBean(tilt)) //ALF has no productcode and sn
        {
            // Product code and serial are written only for active units or RAE beans; the bean
            // fields are left untouched otherwise.
            tilt.setProductCode(retSettings.getProductCode().getValue());
            tilt.setSerialNumber(retSettings.getSerialNumber().getValue());
        }
        // Callers must pass settings with a detected antenna; writeRETSettings already skips those
        // without one.
        tilt.setScannedAntennaInterface(retSettings.getDetectedFromAntenna()
            .getCommissioningName());
        writeTiltAdditionalData(tilt, retSettings);
        // RAE beans get no active flag; for RET beans it mirrors the model's active state.
        if (!isRAEBean(tilt))
        {
            tilt.setActive(retSettings.getModel().isActiveUnit());
        }
        writeUnitDeviceTypeAndAntennaUnitNumber(tilt, retSettings);
        // Returns the same bean that was passed in, now filled.
        return tilt;
    }

    /**
     * Checks whether the bean is an RAE managed object.
     */
    protected boolean isRAEBean(ManagedObjectBean bean)
    {
        // Compares the managed object class name with "RAE"; every other class, including RET,
        // gives false.
        return "RAE".equals(bean.getClassName());
    }

    protected void writeUnitDeviceTypeAndAntennaUnitNumber(TiltBean tilt, RETSettings settings)
    {
        // RAE beans get no device type; getUnitDeviceType treats every RAE as 1 anyway.
        if (!settings.isRAE())
        {
            setUnitDeviceType(tilt, settings.getUnitDeviceType());
        }
        // An empty antenna unit number in the settings is written as 1, so a single-unit device
        // always gets a number.
        tilt.setAntUnitNumber(settings.getAntennaUnitNumber().isEmpty() ? 1 : settings.getAntennaUnitNumber()
            .getValue());
    }

    /**
     * Returns 1 for every RAE bean and for a RET whose device type text is "MultiAntennaDevice";
     * any other text, including null, gives 0. It never returns null.
     */
    public Integer getUnitDeviceType(TiltBean tilt)
    {
        if (isRAEBean(tilt))
        {
            return 1;
        }
        String deviceType = tilt.getUnitDeviceType();
        return "MultiAntennaDevice".equals(deviceType)
            ? 1
            : 0;
    }

    /**
     * Inverse of getUnitDeviceType for RET beans: 1 becomes "MultiAntennaDevice", while 0, null or
     * any other number becomes "SingleAntennaDevice".
     */
    public void setUnitDeviceType(TiltBean tilt, Integer deviceType)
    {
        String type;
        if (deviceType != null && deviceType.intValue() == 1)
        {
            type = "MultiAntennaDevice";
        }
        else
        {
            type = "SingleAntennaDevice";
        }

        tilt.setUnitDeviceType(type);
    }

    /**
     * Finds the initial settings entry that an SCF tilt describes during online commissioning.
     * Each entry returned is first added to myMatchedRETSettings, and every outcome that is not a
     * match stores a validation fault.
     */
    protected RETSettings getRETSettingsFromSiteConf(TiltBean tiltBean, List<TiltBean> retBeans,
        List<RETSettings> retSettings)
    {
        Integer deviceType = getUnitDeviceType(tiltBean);
        Integer antUnitNumber = tiltBean.getAntUnitNumber();
        // With the shown getUnitDeviceType, which never returns null, this branch is taken when
        // the bean has no antenna unit number.
        if (deviceType == null || antUnitNumber == null)
        {
            // for BTS file that has no antennaUnitNumber and unitDeviceType for RET
            showValidationForTiltNotFound(tiltBean);
            return null;
        }

        for (RETSettings settings : retSettings)
        {
            // Candidates of another unit type can never match this bean.
            if (!isSameUnitType(tiltBean, settings))
            {
                continue;
            }
            // match by product code, serial number and one detected antenna is not shared by other tilts.
            String serialNumber = tiltBean.getSerialNumber() == null ? "" : tiltBean.getSerialNumber();
            String productCode = tiltBean.getProductCode() == null ? "" : tiltBean.getProductCode();
            String beanScannedAntenna = tiltBean.getScannedAntennaInterface() == null
                ? ""
                : tiltBean.getScannedAntennaInterface();
            String siteConfScannedAntenna = settings.getDetectedFromAntenna() == null 
                ? "" 
                : settings.getDetectedFromAntenna().getCommissioningName();
            boolean isSameScannedAntenna = myRETModel.getALDSettingsModel().isSameScannedAntenna(
                beanScannedAntenna,
                settings.getDetectedFromAntenna());
            boolean isSameProductCodeAndSerialNumber = settings.getSerialNumber().getValue().equals(
                serialNumber)
                && settings.getProductCode().getValue().equals(productCode);
            // First path: product code, serial number, device type and unit number all agree, and
            // the entry is still free.
            if (isSameProductCodeAndSerialNumber && isSameDeviceTypeAndID(settings, tiltBean)
                && isNotMatchedBefore(settings))
            {
                // Same scanned antenna as well, so this is an exact match.
                if (isSameScannedAntenna)
                {
                    myMatchedRETSettings.add(settings);
                    return settings;
                }

                else if (beanScannedAntenna.isEmpty() || siteConfScannedAntenna.isEmpty())
                // ALF can have no scannedAntenna in SCF and CI
                {
                    continue;
                }
                else if (isBestFuzzyMatchForRETSettings(settings, retSettings, tiltBean, retBeans))
                {
                    myMatchedRETSettings.add(settings);
                    showValidationForDiffScannedAntenna(tiltBean, beanScannedAntenna, siteConfScannedAntenna);
                    return null;
                }
            }
            // Match by scanned antenna, if there is only one tilt on the preferred solution.
            else if (isSameScannedAntenna && isSameDeviceTypeAndID(settings, tiltBean)
                && myRETModel.isOnePhysicalTilt(settings) && isNotMatchedBefore(settings))
            {
                if (isBestFuzzyMatchForRETSettings(settings, retSettings, tiltBean, retBeans))
                {
                    myMatchedRETSettings.add(settings);
                    return settings;
                }
            }
        }
        // Reached when no candidate was accepted or reserved; the fault names the bean class.
        showValidationForTiltNotFound(tiltBean);
        return null;
    }

    /**
     * Comparison with ==; getFuzzyMatchLevel and the matching loop both rely on it to rule out a
     * candidate at once.
     */
    private boolean isSameUnitType(TiltBean tiltBean, RETSettings settings)
    {
        return tiltBean.getTiltType() == settings.getModel().getUnitType();
    }

    /**
     * A missing unit number becomes -1 on either side, so a bean and an entry that both lack one
     * count as equal; e.g. SCF null and an empty site value both give -1.
     */
    protected boolean isSameDeviceTypeAndID(RETSettings settings, TiltBean tiltBean)
    {
        Integer unitDeviceType = getUnitDeviceType(tiltBean);
        int antUnitNumberInSCF = tiltBean.getAntUnitNumber() != null
            ? tiltBean.getAntUnitNumber()
            : -1;
        int antennaUnitNumberInSiteconf = settings.getAntennaUnitNumber() == null
            || settings.getAntennaUnitNumber().isEmpty()
                ? -1
                : settings.getAntennaUnitNumber().getValue();
        boolean isSameRETUnitDeviceTypeAndID = (settings.getUnitDeviceType() == unitDeviceType)
            && antennaUnitNumberInSiteconf == antUnitNumberInSCF;
        return isSameRETUnitDeviceTypeAndID;
    }

    /**
     * True while the entry has not been paired with a bean during this read.
     */
    protected boolean isNotMatchedBefore(RETSettings retSettings)
    {
        if (myMatchedRETSettings.contains(retSettings))
        {
            return false;
        }
        return true;
    }

    /**
     * Accepts the pair only when no bean in retBeans scores higher against this entry and no
     * unmatched entry scores higher against this bean. Ties pass, and the bean itself is in
     * retBeans, so comparing with itself never rejects it.
     */
    protected boolean isBestFuzzyMatchForRETSettings(RETSettings retSetting, List<RETSettings> retSettings,
        AntennaDeviceBean currentDeviceBean, List<TiltBean> retBeans)
    {
        int currentMatchLevel = getFuzzyMatchLevel(retSetting, currentDeviceBean);
        for (TiltBean retBean : retBeans)
        {
            if (currentMatchLevel < getFuzzyMatchLevel(retSetting, retBean))
            {
                return false;
            }
        }

        for (RETSettings setting : retSettings)
        {
            if (!myMatchedRETSettings.contains(setting)
                && currentMatchLevel < getFuzzyMatchLevel(setting, currentDeviceBean))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Calculate fuzzy match level. One level each for: same scanned antenna, same productCode, same
     * serialNumber, same multi-antenna device state, and (for multi-antenna devices) same antenna unit
     * number. If the scanned antenna matches and there is only one physical tilt, two more levels are added.
     * Returns 0 if the unit types differ.
     */
    protected int getFuzzyMatchLevel(RETSettings settings, AntennaDeviceBean antennaDeviceBean)
    {
        // Example: same scanned antenna on a single physical tilt gives 2+1=3, equal product code
        // and serial give 5, both single-antenna give 6; two multi-antenna units with the same
        // unit number reach the highest score, 7.
        int matchLevel = 0;
        // Callers pass tilt beans only; any other AntennaDeviceBean would fail this cast.
        TiltBean tiltBean = (TiltBean) antennaDeviceBean;
        if (!isSameUnitType(tiltBean, settings))
        {
            return matchLevel;
        }
        String serialNumber = tiltBean.getSerialNumber() == null ? "" : tiltBean.getSerialNumber();
        String productCode = tiltBean.getProductCode() == null ? "" : tiltBean.getProductCode();
        boolean isSameScannedAntenna = settings.getDetectedFromAntenna() != null ? myRETModel
            .getALDSettingsModel().isSameScannedAntenna(
                tiltBean.getScannedAntennaInterface(),
                settings.getDetectedFromAntenna()) : false;
        boolean isSameProductCode = settings.getProductCode().getValue().equals(productCode);
        boolean isSameSerialNumber = settings.getSerialNumber().getValue().equals(serialNumber);

        if (isSameScannedAntenna)
        {
            if (myRETModel.isOnePhysicalTilt(settings))
            {
                // Set rather than added, so with a single physical tilt a scanned antenna match is
                // worth 3 levels in total, otherwise 1.
                matchLevel = 2;
            }
            matchLevel++;
        }
        if (isSameProductCode)
        {
            matchLevel++;
        }
        if (isSameSerialNumber)
        {
            matchLevel++;
        }
        // Every RAE bean counts as a multi-antenna device here, because getUnitDeviceType returns
        // 1 for it.
        boolean isAntennaUnitInSCF = (getUnitDeviceType(tiltBean).intValue() == 1) ? true
            : false;
        boolean isAntennaUnitInSiteconf = settings.getModel().isSubUnit();
        if (isAntennaUnitInSCF == isAntennaUnitInSiteconf)
        {
            matchLevel++;
            if (isAntennaUnitInSCF) // If both are multi-antenna device type, then compare it.
            {
                // Unit numbers are only compared when both sides are multi-antenna devices; a
                // missing number on either side becomes -1.
                int antennaUnitNumberInSCF = tiltBean.getAntUnitNumber() != null
                    ? tiltBean.getAntUnitNumber()
                    : -1;
                int antennaUnitNumberInSiteconf = settings.getAntennaUnitNumber() == null
                    || settings.getAntennaUnitNumber().isEmpty()
                        ? -1
                        : settings.getAntennaUnitNumber().getValue();
                if (antennaUnitNumberInSCF == antennaUnitNumberInSiteconf)
                {
                    matchLevel++;
                }
            }
        }

        return matchLevel;
    }

    /**
     * Stores a fault on scannedAntennaInterface naming the antenna from the bean and the one from
     * the site configuration.
     */
    protected void showValidationForDiffScannedAntenna(AntennaDeviceBean antennaDeviceBean,
        String beanScannedAntenna, String siteConfScannedAntenna)
    {
        myRETModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(true,
            antennaDeviceBean.getManagedObject().getDistName(), "scannedAntennaInterface",
            TextUtils.format("Prevalidation.ScannedAntInterface_Text", beanScannedAntenna,
                siteConfScannedAntenna)));

    }

    /**
     * Compares every tilt with every other one; the break reports each tilt at most once, but both
     * members of a duplicate pair get their own fault, so three identical tilts give three faults.
     */
    protected void checkDuplicateTilt(List<TiltBean> tiltBeans)
    {
        for (TiltBean tilt : tiltBeans)
        {
            for (TiltBean comparedTilt : tiltBeans)
            {
                if (isDuplicateTilt(tilt, comparedTilt))
                {
                    addPrevalidationForManyDuplicateRET(tilt);
                    break;
                }
            }
        }
    }

    protected boolean isDuplicateTilt(TiltBean tilt, TiltBean comparedTilt)
    {
        // The equals check keeps a bean from being compared with itself, and the class name check
        // means a RET and an RAE are never duplicates.
        return !tilt.equals(comparedTilt) && (tilt.getClassName().equals(comparedTilt.getClassName()))
            && isSameProCodeSerialNO(tilt, comparedTilt) && isSameScannedAnt(tilt, comparedTilt)
            && isSameUnitDeviceTypeAndSubunitNO(tilt, comparedTilt);
    }

    /**
     * Returns true if both tilts have non-null and equal product code and serial number.
     */
    protected boolean isSameProCodeSerialNO(TiltBean tilt, TiltBean comparedTilt)
    {
        String serNumber = tilt.getSerialNumber();
        String comparedSerNumber = comparedTilt.getSerialNumber();
        String productCode = tilt.getProductCode();
        String comparedProductCode = comparedTilt.getProductCode();
        return serNumber != null && comparedSerNumber != null && productCode != null
            && comparedProductCode != null && productCode.equals(comparedProductCode)
            && serNumber.equals(comparedSerNumber);
    }

    /**
     * Delegates the comparison of the two scanned antenna names to the ALD settings model.
     */
    protected boolean isSameScannedAnt(TiltBean tilt, TiltBean comparedTilt)
    {
        String scannedAntenna = tilt.getScannedAntennaInterface();
        String comparedScannedAntenna = comparedTilt.getScannedAntennaInterface();
        return myRETModel.getALDSettingsModel().isSameScannedAntenna(scannedAntenna, comparedScannedAntenna);
    }

    /**
     * A null unit number on the first tilt makes the two tilts differ. RAE tilts are compared by
     * unit number alone; RET tilts also need equal non-null device type text.
     */
    protected boolean isSameUnitDeviceTypeAndSubunitNO(TiltBean tilt, TiltBean comparedTilt)
    {
        Integer antUnitNumber = tilt.getAntUnitNumber();
        Integer comparedAntUnitNumber = comparedTilt.getAntUnitNumber();
        boolean isSameSubunitNO = antUnitNumber != null && antUnitNumber.equals(comparedAntUnitNumber);
        // Checking only the compared tilt's class is enough because isDuplicateTilt already
        // requires both class names to be equal.
        if ("RAE".equals(comparedTilt.getClassName()))
        {
            return isSameSubunitNO;
        }
        else
        {

            String unitDeviceType = tilt.getUnitDeviceType();
            String comparedUnitDeviceType = comparedTilt.getUnitDeviceType();
            return unitDeviceType != null && unitDeviceType.equals(comparedUnitDeviceType) && isSameSubunitNO;
        }
    }

    protected void addPrevalidationForManyDuplicateRET(TiltBean tilt)
    {
        // The parameter text lists what was compared, e.g.
        // "prodCode+serNum+retDeviceType+retAntUnitNumber" for a RET and
        // "prodCode+serNum+raeUnitNumber" for an RAE.
        String params = "prodCode+serNum+"
            + (isRAEBean(tilt) ? "raeUnitNumber" : "retDeviceType+retAntUnitNumber");
        String text = TextUtils.format(
            isRAEBean(tilt) ? "Prevalidation.RAE.Incorrect_SerialNumber_Text"
                : "Prevalidation.RET.Incorrect_SerialNumber_Text", tilt.getClassName(), tilt.getSerialNumber());
        myRETModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(true, tilt
            .getManagedObject().getDistName(), params, text));
    }

    /**
     * Source of the antenna lines that getAntennaLine searches.
     */
    protected List<AntennaLineBean> getAntennaBeans(MRBTSBean btsBean)
    {
        return btsBean.getAntennaLines();
    }

    protected TiltBean createRETBean(MRBTSBean btsBean, int index)
    {
        // Creates the child bean under the MRBTS bean with the id as text, e.g. class "RET" with
        // id "3".
        return (TiltBean) btsBean.createChildManagedObjectBean("RET", String.valueOf(index));
    }

    protected RAEBean createRAEBean(MRBTSBean btsBean, int index)
    {
        return (RAEBean) btsBean.createChildManagedObjectBean("RAE", String.valueOf(index));
    }

    protected RETManagementSCFProcessor createRETManagementSCFProcessor()
    {
        // Built from the current myRETModel, so it must be called after that field is set.
        return new RETManagementSCFProcessor(myRETModel);
    }

    private int getRETid(RETSettings retSettings)
    {
        return getTiltid(retSettings, usedRETids);
    }

    private int getRAEid(RETSettings retSettings)
    {
        return getTiltid(retSettings, usedRAEids);
    }

    /**
     * An entry with a positive instance id keeps it without touching the set. Otherwise the lowest
     * id from 1 up not in the set is taken and added: with {1, 2, 4} the first call gives 3 and
     * the next gives 5.
     */
    private int getTiltid(RETSettings retSettings, Set<Integer> idSet)
    {
        if (retSettings.getModel().getInstanceId() > 0)
        {
            return retSettings.getModel().getInstanceId();
        }
        Integer id = 1;
        while (idSet.contains(id))
        {
            id++;
        }
        idSet.add(id);
        return id;
    }

    /**
     * Fills both id sets from every tilt model in the cabinet with an instance id of 0 or more,
     * split by whether the model type is RAE.
     */
    private void generateUsedTiltids()
    {
        usedRETids.clear();
        usedRAEids.clear();
        for (TiltModel tiltmodel : myCabinet.getTiltModels())
        {
            int instanceId = tiltmodel.getInstanceId();
            if (instanceId > -1)
            {
                if (HWConstants.RAE.equals(tiltmodel.getType()))
                {
                    usedRAEids.add(instanceId);
                }
                else
                {
                    usedRETids.add(instanceId);
                }
            }
        }
        myLogger.debug("Generate RET and RAE used ANT id in SCF: " + usedRETids.toString());
    }

    /**
     * Method for read RET settings.
     * 
     * @param bean
     */
    protected void readSettings(SCF bean)
    {
        // Initial settings come from the cabinet and are appended to the model's tilt list before
        // any SCF bean is read, so matching can find them.
        List<RETSettings> retSettingsList = createInitialRETSettings(myCabinet);
        myRETModel.getTiltSettingsList().addAll(retSettingsList);
        MRBTSBean mrBean = (MRBTSBean) bean;
        // A null bean, one without a BTS SC bean or an empty one skips all SCF checks and reading.
        if ((mrBean != null && mrBean.getBTSSCBean() != null && !mrBean.isEmpty()))
        {
            if (ProductInfo.isLTE())
            {
                // Inactive RET beans are treated as AISG 1.1 here and flagged as unsupported on
                // LTE only.
                checkAISG11RETNotSupported(mrBean);
            }
            checkRadioSlaveRetAntenna(mrBean);
            List<TiltBean> aisg20Tilts = getAISG20Tilts(mrBean);
            // Duplicates are looked for only among RAE beans and active RET beans that are not
            // TMA-RET.
            checkDuplicateTilt(aisg20Tilts);
            readRETSettings(mrBean, myRETModel.getTiltSettingsList());
            
        }
        if (myRETModel.isOnlineCommissioning())
        {
            // Reports only the initial entries; entries built from SCF beans during this read are
            // not in retSettingsList. It must run before read clears myMatchedRETSettings.
            checkNotIncludeInSCF(retSettingsList, mrBean);
            // Online commissioning will generate default unit number for RAE when unit number is empty
            fillDefaultRAEUnitNumber(retSettingsList);
        }

        myRETModel.checkInitialRETSettings();
        // Record current multi rets befeore updating rets.
        if (mrBean != null && mrBean.getBTSSCBean() != null && !mrBean.isEmpty())
        {
            // Snapshot taken after reading so write can tell which multi-antenna RETs already had
            // reset set.
            myOriginalMultiRets = getAllMultiAntennaRets(mrBean);
        }
    }

    /**
     * Gives every RAE settings entry without a sub-unit id the lowest number not used by RAEs
     * sharing its antenna, product code and serial number.
     */
    private void fillDefaultRAEUnitNumber(List<RETSettings> retSettingsList)
    {
        List<RETSettings> raeSettingsList = getAllRAESettings(retSettingsList);
        Map<String, Set<Integer>> reaUnitNumberMap = generateRAEUnitNumberMap(raeSettingsList);
        for (RETSettings rasSettings : raeSettingsList)
        {
            if (((RAEModel) rasSettings.getModel()).isSubUnitIDEmpty())
            {
                rasSettings.setAntennaUnitNumber(getDefaultRAESubunitNumber(rasSettings, reaUnitNumberMap));
            }
        }
    }

    /**
     * Collects the current sub-unit ids of the RAE entries per key from getRaeSubunitGenerateKey.
     */
    private Map<String, Set<Integer>> generateRAEUnitNumberMap(List<RETSettings> raeSettingsList)
    {
        Map<String, Set<Integer>> reaUnitNumberMap = new HashMap<String, Set<Integer>>();
        for (RETSettings rasSettings : raeSettingsList)
        {
            String key = getRaeSubunitGenerateKey(rasSettings);
            if (!reaUnitNumberMap.containsKey(key))
            {
                reaUnitNumberMap.put(key, new HashSet<Integer>());
            }

            Set<Integer> numberSet = reaUnitNumberMap.get(key);
            numberSet.add(rasSettings.getModel().getSubUnitID());
        }
        return reaUnitNumberMap;
    }

    private List<RETSettings> getAllRAESettings(List<RETSettings> retSettingsList)
    {
        List<RETSettings> raeSettingsList = new ArrayList<RETSettings>();
        for (RETSettings retSettings : retSettingsList)
        {
            if (retSettings.isRAE())
            {
                raeSettingsList.add(retSettings);
            }

        }
        return raeSettingsList;
    }

    /**
     * The key of targetRAE must be present in the map. Returns the lowest number from 1 up not in
     * its set and adds it, so with {1, 3} one call gives 2 and the next gives 4.
     */
    public int getDefaultRAESubunitNumber(RETSettings targetRAE, Map<String, Set<Integer>> reaUnitNumberMap)
    {
        String targetRAEKey = getRaeSubunitGenerateKey(targetRAE);
        Set<Integer> unitNumberSet = reaUnitNumberMap.get(targetRAEKey);
        Integer subunitNumber = 1;
        while (unitNumberSet.contains(subunitNumber))
        {
            subunitNumber++;
        }

        unitNumberSet.add(subunitNumber);
        return subunitNumber;
    }

    /**
     * Key as "<antenna>-<product code>-<serial>", using the antenna's toString; a missing detected
     * antenna leaves the first part empty, giving a key starting with '-'.
     */
    private String getRaeSubunitGenerateKey(RETSettings raeSetting)
    {
        String detectAntenna = raeSetting.getDetectedFromAntenna() == null 
                ? "" 
                : raeSetting.getDetectedFromAntenna().toString();
        String productCode = raeSetting.getProductCode().getValue();
        String serialNumber = raeSetting.getSerialNumber().getValue();

        String key = detectAntenna + '-' + productCode + '-' + serialNumber;
        return key;
    }

    /**
     * get all multi antenna device from SCF file
     * 
     * @param mrBTSBean
     * @return
     */
    private Map<String, List<RETBean>> getAllMultiAntennaRets(MRBTSBean mrBTSBean)
    {
        // Only RET beans whose device type text is "MultiAntennaDevice" are grouped; beans of one
        // physical device share the key "<scanned antenna> <product code> <serial>", with missing
        // parts as empty strings.
        Map<String, List<RETBean>> multiRets = new HashMap<String, List<RETBean>>();

        List<TiltBean> rets = getTiltBeans(mrBTSBean, 1);

        for (int i = 0; i < rets.size(); i++)
        {
            RETBean ret = (RETBean) rets.get(i);
            if (getUnitDeviceType(ret).intValue() == 1)
            {
                String detetedAntenna = ret.getScannedAntennaInterface() == null 
                        ? "" 
                        : ret.getScannedAntennaInterface();
                String productCode = ret.getProductCode() == null ? "" : ret.getProductCode();
                String serialNumber = ret.getSerialNumber() == null ? "" : ret.getSerialNumber();
                String key = detetedAntenna + " " + productCode + " " + serialNumber;
                if (multiRets.containsKey(key))
                {
                    List<RETBean> retBeans = multiRets.get(key);
                    retBeans.add(ret);
                }
                else
                {
                    List<RETBean> retBeans = new ArrayList<RETBean>();
                    retBeans.add(ret);
                    multiRets.put(key, retBeans);
                }
            }
        }
        return multiRets;
    }

    private void checkAISG11RETNotSupported(MRBTSBean mrBean)
    {
        // Every inactive RET bean gets a fault on its active parameter; RAE beans are not checked.
        List<TiltBean> retBeans = getTiltBeans(mrBean, 1);
        for (TiltBean retBean : retBeans)
        {
            if (!retBean.isActive())
            {
                myRETModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(false,
                    retBean.getManagedObject().getDistName(), "active",
                    RB.getString("Prevalidation.RET11_NotSupported_Text")));
            }
        }
    }

    /**
     * Keeps every RAE bean and every active RET bean that is not TMA-RET; inactive RET beans,
     * which count as AISG 1.1, are left out.
     */
    private List<TiltBean> getAISG20Tilts(MRBTSBean mrBean)
    {
        List<TiltBean> tilts = new ArrayList<TiltBean>();
        for (TiltBean tilt : getTiltBeans(mrBean))
        {
            if (isRAEBean(tilt) || (!isTMARET(tilt) && tilt.isActive())) // only ALF(active =
            // true)
            {
                tilts.add(tilt);
            }

        }
        return tilts;
    }

    /**
     * Get RET & RAE beans.
     * 
     * @param mrBean
     * @return Both RET & RAE as list.
     */
    protected List<TiltBean> getTiltBeans(MRBTSBean mrBean)
    {
        return getTiltBeans(mrBean, 3);
    }

    /**
     * Get RET and/or RAE beans based on a mask
     * 
     * @param mrBean
     * @param tiltTypeMask bit mask: 1 for RET, 2 for RAE
     * @return The requested Beans (RET&RAE)
     */
    protected List<TiltBean> getTiltBeans(MRBTSBean mrBean, int tiltTypeMask)
    {
        // Builds a new list on each call, RETs first and then RAEs, so callers may remove entries
        // without changing the bean.
        List<TiltBean> result = new ArrayList<TiltBean>();
        if ((tiltTypeMask & 1) != 0)
        {
            result.addAll(mrBean.getRETs());
        }
        if ((tiltTypeMask & 2) != 0)
        {
            result.addAll(mrBean.getRAEs());
        }

        return result;
    }

    /**
     * Method for read RET settings.
     * 
     * @param mrBean
     * @param initialValues
     */
    protected void readRETSettings(MRBTSBean mrBean, List<RETSettings> initialValues)
    {
        // SRCU checks run first, then each tilt is read in RET-then-RAE order.
        checkSRCUBean(mrBean);
        List<TiltBean> tilts = getTiltBeans(mrBean);
        // ALD 1.1 is not supported
        if (ProductInfo.isLTE())
        {
            removeAISG11RET(getTiltBeans(mrBean, 1));
        }
        for (TiltBean tilt : tilts)
        {
            // Tilts detected from a radio slave's antenna are skipped; tilts whose scanned antenna
            // is unknown to the cabinet are still read.
            if (!isTiltAntennasOwnerRadioMaster(tilt))
            {
                continue;
            }
            // The whole tilt list is passed along so fuzzy matching can compare this bean with all
            // the others.
            readRETSetting(tilt, tilts, initialValues);
        }
    }

    /**
     * Runs both SRCU checks, which do nothing in this class.
     */
    protected void checkSRCUBean(MRBTSBean mrBean)
    {
        checkDuplicateALDinDiffSRCUBean(mrBean);
        checkSRCUParameters(mrBean);
    }

    protected void checkSRCUParameters(MRBTSBean mrBean)
    {
    }

    protected void checkDuplicateALDinDiffSRCUBean(MRBTSBean mrBean)
    {
    }

    /**
     * Method for read RET setting from SCF.
     * 
     * @param tilt
     * @param tiltBeans
     * @param initialValues
     * @return add one by one in order to check duplicate serial number
     */
    protected RETSettings readRETSetting(TiltBean tilt, List<TiltBean> tiltBeans, List<RETSettings> initialValues)
    {
        // Both checks only store faults and never stop the bean from being read.
        checkScannedAntennaInterface(tilt);
        checkExternalAntlId(tilt);
        // An inactive tilt or one on a TMA-RET detection antenna is treated as AISG 1.1 and is
        // never matched against the site configuration.
        boolean aisg1_1 = !tilt.isActive() || isTMARET(tilt);
        // Online commissioning of an AISG 2.0 tilt looks for an initial entry; every other case
        // builds a new entry below.
        RETSettings retSettings = myRETModel.isOnlineCommissioning() && !aisg1_1 ? getRETSettings(initialValues,
            tilt, tiltBeans) : null;
        if (retSettings != null)
        {
            if (tilt.getId() != null && retSettings.getModel() != null)
            {
                // The SCF id becomes the instance id, so write later reuses it instead of taking a
                // new one; a non-numeric id makes parseInt throw.
                retSettings.getModel().setInstanceId(Integer.parseInt(tilt.getId()));
            }
            return createRETSettingsWithSiteConfValues(retSettings, tilt);
        }
        else if (!myRETModel.isOnlineCommissioning() || aisg1_1)
        {
            return createRETSettingsWithoutSiteConfValues(tilt);
        }
        // Online AISG 2.0 tilt with no accepted match: nothing is created, and the matcher has
        // already stored the fault.
        return null;
    }

    /**
     * Reports a scanned antenna name that is set but unknown to the cabinet; a null or empty name
     * gives no fault.
     */
    private void checkScannedAntennaInterface(TiltBean tilt)
    {
        String scannedAntennaInterface = tilt.getScannedAntennaInterface();
        AntennaModel tmpAntenna = myCabinet.getAntennaModel(scannedAntennaInterface);
        if (null != scannedAntennaInterface && !scannedAntennaInterface.isEmpty() && tmpAntenna == null)
        {
            // Names without "RET" get a detected-antenna-not-found fault; names containing "RET"
            // get a port-not-supported fault.
            if (scannedAntennaInterface.indexOf("RET") < 0)
            {
                myRETModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(false, tilt
                    .getManagedObject().getDistName(), "scannedAntennaInterface", TextUtils.format(
                    "Prevalidation.RET.DetectedAntennaNotFound_Text", tilt.getClassName())));
            }
            else
            {
                myRETModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(true, tilt
                    .getManagedObject().getDistName(), "scannedAntennaInterface", TextUtils.format(
                    "Prevalidation.RET.DetectedRETPortNotSupported_Text", scannedAntennaInterface)));
            }
        }

    }

    /**
     * Reports integer antenna ids in the tilt's list that have no antenna line in the SCF and lie
     * inside the allowed range; non-integer ids are ignored.
     */
    private void checkAntIdListExistInSCF(TiltBean tilt)
    {
        List<String> antIds = new ArrayList<String>();
        for (String antId : tilt.getAntIds())
        {
            if (Tools.isInteger(antId))
            {
                if (tilt.getAntennaLine(antId) != null) // Antenna exist in SCF
                {
                    continue;
                }
                if (!isAntIdInRange(tilt, Integer.parseInt(antId.trim())))
                // Ids outside the allowed range are not reported
                {
                    continue;
                }

                antIds.add(antId);
            }
        }

        if (antIds.size() > 0)
        {
            // Ids are sorted as strings, so "10" comes before "9", giving "ANTL-10, ANTL-9".
            Collections.sort(antIds);
            StringBuffer formatAntIds = new StringBuffer();
            for (int i = 0; i < antIds.size(); i++)
            {
                formatAntIds.append("ANTL").append("-").append(antIds.get(i));
                if (i != antIds.size() - 1)
                {
                    formatAntIds.append(", ");
                }
            }
            myRETModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(
                true,
                tilt.getManagedObject().getDistName(),
                "antlIdList",
                TextUtils.format(
                    "Prevalidation.RET.AntIdNotFoundInSCF_Text",
                    formatAntIds.toString())));
        }
    }
    
    
    /**
     * Limits come from the antlIdList metadata of the tilt's class; the minimum is included and
     * the maximum is not, so with 1 and 100 the id 100 is out of range.
     */
    private boolean isAntIdInRange(TiltBean tilt, int id)
    {
        RAMLMetaManagedObject retMetaData = tilt.getMetaData(tilt.getClassName());
        RAMLDecimal decimalMetadata = (RAMLDecimal) retMetaData.getMetaParameter("antlIdList").getValueType();
        Double min = (Double) decimalMetadata.getMinValue();
        Double max = (Double) decimalMetadata.getMaxValue();
        return id < max && id >= min;
    }

    /**
     * Create initial RET settings from SiteInfo, since RET settings are not explicitly configured but
     * RetSettings from SCF file contains reference to those SiteInfo entries.
     * 
     * @param cabinet
     * @return List
     */
    private List<RETSettings> createInitialRETSettings(AbstractCabinetModel cabinet)
    {
        // One default entry per active tilt model that is not part of a TMA-RET, in cabinet order.
        List<RETSettings> results = new ArrayList<RETSettings>();

        for (TiltModel tilt : cabinet.getTiltModels())
        {
            if (!isPartOfTMARET(tilt) && tilt.isActiveUnit())
            {
                results.add(createRETSettingsWithDefaultValues(tilt));
            }
        }
        return results;
    }

    /**
     * Conditions: The tilt is used for TMA-RET.
     * 
     * @param tilt
     * @return true if the ret scanned antenna is used by some mha for ret control
     */
    private boolean isPartOfTMARET(TiltModel tilt)
    {
        // Uses the plain site model rather than the editable commissioning one; with no site model
        // the tilt is never treated as TMA-RET.
        BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(
            BTSHwModelService.class);
        AbstractSiteModel site = hwService.getSiteModel(AbstractSiteModel.class);
        if (site != null)
        {
            AbstractCabinetModel cabinet = site.getCabinet();
            for (MHAModel mhaModel : cabinet.getMHAModels())
            {
                if (mhaModel.isPartOfTMARET())
                {
                    // Only MHAs flagged as part of a TMA-RET count, and their scanned antenna name
                    // must equal the tilt's.
                    if (mhaModel.getScannedAntennaInterface().equals(tilt.getScannedAntennaInterface()))
                    {
                        return true;
                    }
                }

            }
        }
        return false;
    }

    /**
     * Stores a fault with an empty parameter name, naming the bean class.
     */
    protected void showValidationForTiltNotFound(TiltBean tilt)
    {
        myRETModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(false, tilt
            .getManagedObject().getDistName(), "", TextUtils.format(
            "Prevalidation.RET.tiltNotFoundfromConfiguration_Text", tilt.getClassName())));
    }

    /**
     * Fills a matched initial entry from its SCF bean and returns the same entry.
     */
    protected RETSettings createRETSettingsWithSiteConfValues(RETSettings retSettings, TiltBean tilt)
    {
        TiltModel tiltModel = retSettings.getModel();
        tiltModel.setDistName(tilt.getManagedObject().getDistName());
        tiltModel.setActiveUnit(tilt.isActive());// does not override, always exists
        if (!isRAEBean(tilt))
        {
            readUnitManagement((RETBean) tilt, retSettings);
        }
        // Used-in value and commissioned antennas are read only when the entry has a detected
        // antenna.
        if (retSettings.getDetectedFromAntenna() != null)
        {
            readUsedIn(tilt, retSettings);
            setCommissionAntennas(tilt, retSettings);
        }
        readTiltAdditionalData(tilt, retSettings);
        readRETConfigurationData(tilt, retSettings);
        readSRCUId(tilt, retSettings);
        return retSettings;
    }

    private void showValidationForAntennaNotCommissionedToAnyCell(TiltBean tilt)
    {
        myRETModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(false, tilt
            .getManagedObject().getDistName(), "antlIdList", TextUtils.format(
            "Prevalidation.RET.AntennaReserved_Text", tilt.getClassName())));
    }

    private void showValidationForAntennaHasAssignedToOtherTilt(TiltBean tilt)
    {
        myRETModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(false, tilt
            .getManagedObject().getDistName(), "antlIdList", RB.getString(
            "Prevalidation.RET.AntennaCommissionedAnotherRET")));
    }

    /**
     * Adds one antenna to the entry and reserves it under the tilt's type, unless it is skipped by
     * the two TMA-RET rules below.
     */
    private void addCommissionedAntenna(RETSettings retSettings, TiltBean tilt, AntennaModel antennaModel)
    {
        boolean aisg1_1 = !tilt.isActive() || isTMARET(tilt);
        TMARETSettingsModel tmaretModel = (TMARETSettingsModel) myRETModel.getParentModel().get(
            "TMARET_SETTING_MODEL");
        // AISG 1.1 tilts are never given an obsolete antenna.
        if (aisg1_1 && antennaModel != null && tmaretModel.getObsoleteAntennas().contains(antennaModel))
        {
            return;
        }
        // A TMA-RET tilt only takes antennas that an initial TMA-RET MHA is commissioned to.
        if (isTMARET(tilt) && !checkTmaretMHACommissionedToAntenna(antennaModel))
        {
            return;
        }

        retSettings.addCommissionedAntenna(antennaModel);
        myRETModel.reserveAntenna(antennaModel, retSettings.getModel().getType());
        if (retSettings.getCommissionedAntenna(0) != null)
        {
            // For AISG 1.1 the detected antenna is moved to the front: a list [A, D] with D
            // detected becomes [D, A].
            if (aisg1_1 && antennaModel.equals(retSettings.getDetectedFromAntenna())
                && retSettings.getCommissionedAntenna(1) != null)
            {
                AntennaModel ant2 = retSettings.getCommissionedAntenna(0);
                retSettings.removeCommissionedAntennas();
                retSettings.addCommissionedAntenna(antennaModel, 0);
                retSettings.addCommissionedAntenna(ant2, 1);
            }
            retSettings.updateCommissionedTiltNumber();
            // The entry is marked commissioned once it has at least one antenna.
            retSettings.getModel().setCommissionedStatus(true);
        }

    }

    /**
     * Antennas are compared by identity with each initial TMA-RET MHA's commissioned antenna;
     * without a TMA-RET model the answer is false.
     */
    private boolean checkTmaretMHACommissionedToAntenna(AntennaModel antennaModel)
    {
        TMARETSettingsModel tmaretModel = (TMARETSettingsModel) myRETModel.getParentModel().get(
            "TMARET_SETTING_MODEL");
        if (tmaretModel == null)
        {
            return false;
        }
        for (MHASettings mha : tmaretModel.getInitialMTARETMhaSettings())
        {
            AntennaModel antenna = mha.getCommissionedAntenna();
            if (antenna != null)
            {
                if (antenna == antennaModel)
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Builds a new entry and a new tilt model from a bean with no matching initial entry; returns
     * null when the bean is skipped.
     */
    protected RETSettings createRETSettingsWithoutSiteConfValues(TiltBean tilt)
    {
        if (isObsoletedOrNotSupportAisgDetection(tilt))
        {
            return null;
        }
        RETSettings settings = new RETSettings(true);
        // RET beans get a TILT model and RAE beans an RAE model, and the model is added to the
        // cabinet at once.
        TiltModel tiltModel = myRETModel.createEmptyTiltModel(!isRAEBean(tilt) ? HWConstants.TILT
            : HWConstants.RAE);
        tiltModel.setCommissionedStatus(false);
        settings.setModel(tiltModel);
        settings.getModel().setActiveUnit(tilt.isActive());// does not override, always exists
        myRETModel.addTiltToCabinet(tiltModel);
        tiltModel.setDistName(tilt.getManagedObject().getDistName());
        if (!isRAEBean(tilt))
        {
            readUnitManagement((RETBean) tilt, settings);
        }
        AntennaModel detectedAntenna = myCabinet.getAntennaModel(tilt.getScannedAntennaInterface());
        // Used-in value and commissioned antennas are read only when the scanned antenna is known
        // to the cabinet.
        if (detectedAntenna != null)
        {
            settings.setDetectedFromAntenna(detectedAntenna);
            readUsedIn(tilt, settings);
            setCommissionAntennas(tilt, settings);

        }
        if (myRETModel.isOnlineCommissioning())
        {
            // Online commissioning keeps the SCF id as the instance id, so write reuses it.
            settings.getModel().setInstanceId(Integer.parseInt(tilt.getId()));
        }
        settings.setSerialNumber(tilt.getSerialNumber());
        settings.setProductCode(tilt.getProductCode());
        readTiltAdditionalData(tilt, settings);
        readRETConfigurationData(tilt, settings);
        // The entry joins the model's tilt list before its device type and unit number are read.
        myRETModel.getTiltSettingsList().add(settings);
        readUnitDeviceTypeAndAntennaUnitNumber(tilt, settings);
        readSRCUId(tilt, settings);
        return settings;
    }

    /**
     * Hook for subclasses to read the SRCU id of the tilt.
     * 
     * @param tilt
     * @param currentRETSettings
     */
    protected void readSRCUId(TiltBean tilt, RETSettings currentRETSettings)
    {

    }

    /**
     * The device type always comes from the bean; a missing antenna unit number clears the value
     * rather than keeping an old one.
     */
    protected void readUnitDeviceTypeAndAntennaUnitNumber(TiltBean tilt, RETSettings settings)
    {
        settings.setUnitDeviceType(getUnitDeviceType(tilt));
        Integer antUnitNumber = tilt.getAntUnitNumber();
        if (antUnitNumber != null)
        {
            settings.setAntennaUnitNumber(antUnitNumber);
        }
        else
        {
            settings.getAntennaUnitNumber().clearValue();
        }
    }

    /**
     * Does nothing in this class; it is called for every RET bean read.
     */
    protected void readUnitManagement(RETBean tilt, RETSettings retSettings)
    {

    }

    protected void readUsedIn(TiltBean tilt, RETSettings retSettings)
    {
        // Maps the SCF connection text to the stored value, e.g. "Internal" gives "THIS_BTS".
        retSettings.setUsedIn(USED_IN_ITEMS.get(tilt.getConnection()).getValue());
    }

    /**
     * Delegates to the processor created in read.
     */
    protected void readRETConfigurationData(TiltBean tilt, RETSettings settings)
    {
        myRETManagementSCFProcessor.readSettings(settings, tilt);
    }

    /**
     * True when the scanned antenna is unknown, when an inactive tilt sits on an antenna without
     * AISG detection, or when an inactive non-TMA-RET tilt points to an obsolete antenna.
     */
    private boolean isObsoletedOrNotSupportAisgDetection(TiltBean tilt)
    {
        //check if antenna exist.
        AntennaModel tmpAntenna = myCabinet.getAntennaModel(tilt.getScannedAntennaInterface());
        if (tmpAntenna == null)
        {
            // No fault here; checkScannedAntennaInterface has already reported a non-empty unknown
            // name.
            return true;
        }
        //check AISG detection supported.
        if (!tilt.isActive() && !tmpAntenna.supportsAIGDetection())
        {
            myRETModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(false, tilt
                .getManagedObject().getDistName(), "scannedAntennaInterface", TextUtils.format(
                "Prevalidation.ALS.AISGNotSupported_Text", tmpAntenna.toString())));
            return true;
        }

        //check whether RET is on obsolete antenna
        for (AntennaLineBean antennaBean : tilt.getAntennaLines())
        {
            AntennaModel antennaModel = getCommissionedAntennaModel(antennaBean);
            TMARETSettingsModel tmaretModel = (TMARETSettingsModel) myRETModel.getParentModel().get(
                "TMARET_SETTING_MODEL");
            if (!tilt.isActive() && !isTMARET(tilt) && antennaModel != null
                && tmaretModel.getObsoleteAntennas().contains(antennaModel))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Entries used only by other BTSs get no antennas and are marked commissioned. For the others,
     * every antenna line is either added, reported as reserved by another tilt, or reported as not
     * defined for any cell.
     */
    private void setCommissionAntennas(TiltBean tilt, RETSettings settings)
    {
        if (!settings.getUsedIn().equals("OTHER_BTS"))
        // if usedin is external, it does not have commissioned antenna
        {
            checkAntIdListExistInSCF(tilt);
            for (AntennaLineBean antennaBean : tilt.getAntennaLines())
            {
                AntennaModel antennaModel = getCommissionedAntennaModel(antennaBean);
                if (antennaModel != null
                    && !myRETModel.isAntennaReserved(antennaModel, settings.getModel().getType()))
                {
                    addCommissionedAntenna(settings, tilt, antennaModel);
                }
                else if (antennaModel != null
                    && myRETModel.isAntennaReserved(antennaModel, settings.getModel().getType()))
                {
                    showValidationForAntennaHasAssignedToOtherTilt(tilt);
                }
                else
                {
                    showValidationForAntennaNotCommissionedToAnyCell(tilt);
                }
            }
        }
        else
        // if usedin is external, it is marked as commissioned
        {
            settings.getModel().setCommissionedStatus(true);
        }

    }

    /**
     * Either from online sync or from the initial values
     * 
     * @param initialValues
     * @param tilt
     * @param retBeans
     * @return initial values
     */
    protected RETSettings getRETSettings(List<RETSettings> initialValues, TiltBean tilt, List<TiltBean> retBeans)
    {
        return getRETSettingsFromSiteConf(tilt, retBeans, initialValues);
    }

    /**
     * A tilt counts as TMA-RET when its scanned antenna name equals the detection-source antenna
     * of any initial TMA-RET MHA; without a TMA-RET model it never does.
     */
    protected boolean isTMARET(TiltBean tilt)
    {
        TMARETSettingsModel tmaretModel = (TMARETSettingsModel) myRETModel.getParentModel().get(
            "TMARET_SETTING_MODEL");
        if (tmaretModel == null)
        {
            return false;
        }
        for (MHASettings mha : tmaretModel.getInitialMTARETMhaSettings())
        {
            AntennaModel antenna = mha.getDetectionSourceAntenna();
            if (antenna != null
                && antenna.getCommissioningName().equals(tilt.getScannedAntennaInterface()))
            {
                return true;
            }
        }
        return false;
    }

    protected void writeSettings(MRBTSBean btsBean, List<AntennaLineBean> antennas)
    {
        writeRETSettings(btsBean, antennas);
    }

    /**
     * Each active initial entry with a detected antenna owner, software state 39 and no matching
     * SCF bean gets its RET management values cleared. A warning is also stored when the bean has
     * content.
     */
    protected void checkNotIncludeInSCF(List<RETSettings> retSettingsList, MRBTSBean mrBean)
    {
        if (retSettingsList != null && !retSettingsList.isEmpty())
        {
            for (RETSettings retSetting : retSettingsList)
            {
                // Skip settings without a model or without a detected antenna owner
                if (retSetting.getModel() != null
                    && retSetting.getModel().getSWState() == 39
                    && retSetting.getDetectedFromAntenna() != null
                    && retSetting.getDetectedFromAntenna().getOwner() != null
                    && retSetting.getModel().isActiveUnit() && !myMatchedRETSettings.contains(retSetting))
                {
                    if (mrBean != null && !mrBean.isEmpty())
                    {
                        // Example text: "<owner> RET 3" for a RET and "<owner> RAE 2 (Antenna Unit
                        // 1 )" for an RAE.
                        String param = retSetting.getDetectedFromAntenna().getOwner().getInstanceName() + " "
                            + (retSetting.isRAE() ? "RAE" : "RET") + " "
                            + retSetting.getModel().getNumber()
                            + (retSetting.isRAE() ? " (Antenna Unit "
                                + retSetting.getModel().getSubUnitID() + " )" : "");
                        myRETModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(false, "",
                            "", TextUtils.format("Prevalidation.RET.RETNOTIncludeINSCF_Text", param),
                            RAMLValidationResult.State.WARNING));
                    }

                    myRETManagementSCFProcessor.clearExistingValues(retSetting.getModel(), myRETModel.isReconfigurationCommissioning());
                }
            }
        }
    }

    /**
     * Clears the model's RET management values, passing whether this is reconfiguration
     * commissioning.
     */
    protected void clearRETManagermentSettings(TiltModel tiltModel)
    {
        myRETManagementSCFProcessor.clearExistingValues(tiltModel, myRETModel.isReconfigurationCommissioning());
    }

    /**
     * Shows a warning if an active external unit does not have exactly one antenna line matching its
     * scanned antenna interface.
     * 
     * @param ret
     */
    protected void checkExternalAntlId(TiltBean ret)
    {
        // Only active units with connection "External" and a scanned antenna name are checked.
        if (ret.isActive() && "External".equals(ret.getConnection()))
        {
            if (ret.getScannedAntennaInterface() != null && isExternalAntIdInvalid(ret))
            {
                RAMLValidationResult result = new RAMLValidationResult(
                    RAMLValidationResult.State.WARNING,
                    TextUtils.format("Prevalidation.RET.IncorrectExternalAntlId_Text", ret.getClassName()),
                    ret.getManagedObject().getDistName(),
                    "antlIdList",
                    "",
                    ValidatorBase.INCORRECT_PARAMETER);
                myRETModel.storeSCFProcessingFault(result);
            }
        }
    }

    /**
     * Rule: The unit has only one antenna ID.
     * 
     * @param ret
     * @return true or false
     */
    protected boolean isExternalAntIdInvalid(TiltBean ret)
    {
        // A null line list counts as valid; two lines, or one line named differently from the
        // scanned antenna, are invalid.
        return ret.getAntennaLines() != null
            && (ret.getAntennaLines().size() != 1 || !ret.getScannedAntennaInterface().equals(
                ret.getAntennaLines().get(0).getCommissioningName()));
    }

    /**
     * False only when the scanned antenna is known and its owner is not a radio master; an unknown
     * antenna gives true.
     */
    private boolean isTiltAntennasOwnerRadioMaster(TiltBean tiltBean)
    {
        AntennaModel antennaModel = myCabinet.getAntennaModel(tiltBean.getScannedAntennaInterface());
        if (antennaModel != null && !myRETModel.isRadioMaster(antennaModel.getOwner()))
        {
            return false;
        }
        return true;
    }

    /**
     * Warns about each tilt detected from a radio slave's antenna; on LTE the inactive (AISG 1.1)
     * RETs are dropped from the checked list first.
     */
    private void checkRadioSlaveRetAntenna(MRBTSBean mrBean)
    {
        List<TiltBean> retBeans = getTiltBeans(mrBean);
        if (ProductInfo.isLTE())
        {
            removeAISG11RET(retBeans);
        }
        String validationText = null;
        for (TiltBean retBean : retBeans)
        {
            AntennaModel antennaModel = myCabinet.getAntennaModel(retBean.getScannedAntennaInterface());
            if (antennaModel != null && !myRETModel.isRadioMaster(antennaModel.getOwner()))
            {
                validationText = !isRAEBean(retBean) ? RB
                    .getString("Prevalidation.ALS.RETDetectedAntennaFromRadioSlave_Text") : RB
                    .getString("Prevalidation.ALS.RAEDetectedAntennaFromRadioSlave_Text");
                myRETModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(true, retBean
                    .getManagedObject().getDistName(), "scannedAntennaInterface", validationText));
            }
        }
    }

    /**
     * Removes inactive beans in place through the iterator, which avoids a
     * ConcurrentModificationException; the list must support removal.
     */
    protected void removeAISG11RET(List<TiltBean> rets)
    {
        ListIterator<TiltBean> iterator = rets.listIterator();
        TiltBean retBean = null;
        while (iterator.hasNext())
        {
            retBean = iterator.next();
            if (!retBean.isActive())
            {
                iterator.remove();
            }
        }
    }
}
