/*
 * Maps RF sharing settings between a commissioning SCF, held as an MRBTS bean tree of BTSSC, SMOD
 * and RMOD beans, and the concurrent mode settings page model. read takes the BTSSC sharing flag,
 * finds the shared GERAN and EUTRA/UTRAN SMODs relative to SMOD id 1, and builds or reuses the
 * ESMX and FSMX hardware models. It also saves the shared link list and each two-connection RMOD's
 * SCF connection list in the model. write works the other way: it sets the BTSSC flag, reuses or
 * creates shared SMOD beans, rebuilds shared RMOD connections, then writes SMOD parameters, link
 * lists and sync master. The ESMX-after-FSMX flag that read sets on the instance decides which new
 * SMOD ids write assigns, so read should run first on the same instance.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.BTSLink;
import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelSCFProcessor;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.BTSSCBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ConnectionListBean;
import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RMODBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SMODBean;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds per-instance state in isESMXIDBiggerThanFSMX, and exposes protected hooks (sync master,
 * ids, link list writing) that a subclass can override to change behaviour.
 */
public class ConcurrentModeSettingsSCFProcessor implements PageModelSCFProcessor {

    /**
     * Set true only when read finds both shared SMODs and the GERAN one has the higher id, and
     * never reset to false afterwards. Example: GERAN SMOD id 3 and EUTRA SMOD id 2 set it to
     * true, so a later write gives id 3 to a new ESMX bean and id 2 to a new FSMX bean.
     */
    private boolean isESMXIDBiggerThanFSMX = false;

    /**
     * read values from BTSSC and the shared SMODs to the concurrent mode settings model.
     */
    @Override
    public void read(SCF scf, PageModel pageModel) {

        // Both casts throw ClassCastException if the SCF is not an MRBTSBean or the page model is
        // of another type.
        MRBTSBean mrBTSBean   = (MRBTSBean) scf;
        BTSSCBean btsscBean = mrBTSBean.getBTSSCBean();
        ConcurrentModeSettingsModel concurrentModel = (ConcurrentModeSettingsModel)pageModel;

        // Without a BTSSC bean the model's sharing flags keep whatever values they already had.
        if (btsscBean != null) {
            // read BTS SC
            concurrentModel.setRFSharingEnabled(btsscBean.isRFSharingEnabled());
            // The raw SCF value is kept apart from the boolean so write can tell an explicit
            // "false" from an absent value.
            concurrentModel.setRFSharingEnabledinSCF(btsscBean.getRFSharingEnabled());
        }

        // Shared SMODs are only looked up when sharing is on; otherwise no ESMX/FSMX model, link
        // list or RMOD connection map is built.
        if (concurrentModel.isRFSharingEnabled()) {
            readSharedSMODMOBean(mrBTSBean, concurrentModel);
        }

        setSynMasterValue(concurrentModel);

        // Store the MRBTS bean in the page model
        concurrentModel.setMRBean(mrBTSBean);
    }

    protected void setSynMasterValue(ConcurrentModeSettingsModel concurrentModel) {
        //Do Nothing
    }

    /**
     * The shared list holds zero, one or two beans (ESMX first, then FSMX); after the master sync
     * value is saved, at most one of the two readers acts, chosen by the list size, and with no
     * shared SMOD nothing more happens.
     */
    protected void readSharedSMODMOBean(MRBTSBean mrBTSBean, ConcurrentModeSettingsModel concurrentModel) {
        List<SMODBean> sharedSMODBeans = getSharedMOBeans(mrBTSBean);
        storeMasterModelFromSCF(mrBTSBean, concurrentModel);
        readSingleSharedSMODBean(mrBTSBean, concurrentModel, sharedSMODBeans);
        readTwoSharedSMODBeans(mrBTSBean, concurrentModel, sharedSMODBeans);
    }

    private void readSingleSharedSMODBean(MRBTSBean mrBTSBean, ConcurrentModeSettingsModel concurrentModel, List<SMODBean> sharedSMODBeans) {
        // One shared SMOD: only one hardware model fits, so the model of the other kind is
        // deleted.
        if (sharedSMODBeans.size() == 1) {
            SMODBean sharedSMODBean = sharedSMODBeans.get(0);
            String technology = sharedSMODBean.getTechnology();
            concurrentModel.setSharedLinkListFromSCF(sharedSMODBean.getLinkList());
            if ("GERAN".equals(technology)) {
                createRFSharingModelForGERAN(concurrentModel, technology);
                BBModel fsmxBBModel = concurrentModel.getRFSharingFSMXHWModel();
                // A leftover FSMX model from an earlier state is removed so only the GERAN module
                // stays shared.
                if (fsmxBBModel != null) {
                    concurrentModel.deleteRFSharingSystemModel(fsmxBBModel);
                }
                setProductCodeAndSerialNumberForESM(concurrentModel, sharedSMODBean);
                sharedSMODBean.setObjectModel(concurrentModel.getESMXSystemModule());
                concurrentModel.setSyncMasterForESMXInSCF(sharedSMODBean.getSynMasterStringValue());
            } else if ("EUTRA".equals(technology)
                    || "UTRAN".equals(technology)) {
                // Any technology other than GERAN, EUTRA or UTRAN builds no module model but still
                // sets the technology and links below.
                initSharingModel(concurrentModel, sharedSMODBean);
            }
            concurrentModel.setRFSharingTechnology(technology);
            // readLinkList also stores the RMOD connection map in the model as a side effect,
            // which write later uses to keep link ids.
            concurrentModel.setModuleLinks(new HashSet<BTSLink>(readLinkList(mrBTSBean, sharedSMODBeans, concurrentModel)));
        }
    }

    private void readTwoSharedSMODBeans(MRBTSBean mrBTSBean, ConcurrentModeSettingsModel concurrentModel, List<SMODBean> sharedSMODBeans) {
        if (sharedSMODBeans.size() == 2) {
            // Ids start at 0 so the order check below only fires when both a GERAN and an
            // EUTRA/UTRAN bean were found.
            int ESMXMOId   = 0;
            int FSMXMOId = 0;
            String not2GTechnology = null;

            for (SMODBean sharedSMODBean : sharedSMODBeans) {
                String technology = sharedSMODBean.getTechnology();
                if ("GERAN".equals(technology)) {
                    concurrentModel.setSharedLinkListFromSCF(sharedSMODBean.getLinkList());
                    // Throws NumberFormatException for a non-numeric SMOD id.
                    ESMXMOId = Integer.parseInt(sharedSMODBean.getId());
                    createRFSharingModelForGERAN(concurrentModel, technology);
                    setProductCodeAndSerialNumberForESM(concurrentModel, sharedSMODBean);
                    sharedSMODBean.setObjectModel(concurrentModel.getESMXSystemModule());
                    concurrentModel.setSyncMasterForESMXInSCF(sharedSMODBean.getSynMasterStringValue());
                } else if ("EUTRA".equals(technology)
                           || "UTRAN".equals(technology)) {
                    not2GTechnology = technology;
                    FSMXMOId = Integer.parseInt(sharedSMODBean.getId());
                    createRFSharingModelForEUTRAorUTRAN(concurrentModel, technology);
                    setProductCodeAndSerialNumberForFSM(concurrentModel, sharedSMODBean);
                    sharedSMODBean.setObjectModel(concurrentModel.getFSMXSystemModule());
                    concurrentModel.setSyncMasterForFSMXInSCF(sharedSMODBean.getSynMasterStringValue());
                }
            }

            // Example: an LTE-based product whose FSMX bean is EUTRA gives "EUTRA,GERAN"; a UTRAN
            // partner or a product that is not LTE based gives "GERAN".
            if (ProductInfo.isLTEBased() && "EUTRA".equals(not2GTechnology)) {
                concurrentModel.setRFSharingTechnology("EUTRA,GERAN");
            } else {
                concurrentModel.setRFSharingTechnology("GERAN");
            }
            if (ESMXMOId > 0 && FSMXMOId > 0 && ESMXMOId > FSMXMOId) {
                isESMXIDBiggerThanFSMX = true;
            }

            // The concurrent RF sharing box is ticked only when both module models exist and the
            // checkbox is enabled; otherwise its current value is left as is.
            if (concurrentModel.getESMXSystemModule() != null
                && concurrentModel.getFSMXSystemModule() != null
                && concurrentModel.isConcurrentWithRFSahringCheckBoxEnabled()) {
                concurrentModel.setConcurrentRFSharingChecked(true);
            }
            concurrentModel.setModuleLinks(new HashSet<BTSLink>(readLinkList(mrBTSBean, sharedSMODBeans, concurrentModel)));
        }
    }

    /**
     * Mirror of the single GERAN case: the FSMX model is built or reused and any ESMX model is
     * removed.
     */
    protected void initSharingModel(ConcurrentModeSettingsModel concurrentModel, SMODBean sharedSMODBean) {
        createRFSharingModelForEUTRAorUTRAN(concurrentModel, sharedSMODBean.getTechnology());
        BBModel esmxBBModel = concurrentModel.getRFSharingESMXHWModel();
        if (esmxBBModel != null) {
            concurrentModel.deleteRFSharingSystemModel(esmxBBModel);
        }
        setProductCodeAndSerialNumberForFSM(concurrentModel, sharedSMODBean);
        sharedSMODBean.setObjectModel(concurrentModel.getFSMXSystemModule());
        concurrentModel.setSyncMasterForFSMXInSCF(sharedSMODBean.getSynMasterStringValue());
    }

    /**
     * For each RMOD with a model and exactly two connections, the connection to a shared SMOD
     * gives the technology and the other one gives the link id. Example: connections to SMOD 1 on
     * link 2 and SMOD 2 on link 5, with SMOD 2 shared, yield link "2" with SMOD 2's technology. If
     * both or neither connection hits a shared SMOD, no link is added, though the connection list
     * is still stored.
     */
    protected Collection<? extends BTSLink> readLinkList(MRBTSBean mrBTSBean, List<SMODBean> sharedSMODBeans, ConcurrentModeSettingsModel concurrentModel) {
        List<RMODBean> rmodBeans = mrBTSBean.getRadioObjects();
        Map<String, SMODBean> sharedSMODBeanMap = convertToIdIndexedSMODBeanMap(sharedSMODBeans);
        List<BTSLink> btsLinks = new ArrayList<BTSLink>();
        Map<RFModel, List<ConnectionListBean>> rmodConnectionListFromSCF = new HashMap<RFModel, List<ConnectionListBean>>();
        for (RMODBean rmodBean : rmodBeans) {
            List<ConnectionListBean> connectionListBeans = rmodBean.getConnectionList();
            // read RMOD's link list from SCF only if two links exist
            if (rmodBean.getObjectModel() != null && connectionListBeans.size() == 2) {
                RFModel rfModel = (RFModel)rmodBean.getObjectModel();
                rmodConnectionListFromSCF.put(rfModel, connectionListBeans);
                SMODBean sharedSMODBean = null;
                ConnectionListBean ownedConnectionListBean = null;
                for (ConnectionListBean connectionListBean : connectionListBeans) {
                    // Keys come from getId(), so the numeric SMOD id must match its string form
                    // exactly, e.g. 2 and "2".
                    if (sharedSMODBeanMap.get(String.valueOf(connectionListBean.getSModId())) == null) {
                        ownedConnectionListBean = connectionListBean;
                    } else {
                        sharedSMODBean = sharedSMODBeanMap.get(String.valueOf(connectionListBean.getSModId()));
                    }
                }
                if (sharedSMODBean != null && ownedConnectionListBean != null) {
                    BTSLink btsLink = new BTSLink(String.valueOf(ownedConnectionListBean.getLinkID()), true);
                    btsLink.setTechnology(sharedSMODBean.getTechnology());
                    btsLinks.add(btsLink);
                }
            }
        }
        // Replaces the whole map, even with an empty one, so stale entries from an earlier read do
        // not survive.
        concurrentModel.setRMODConnectionListFromSCF(rmodConnectionListFromSCF);
        return btsLinks;
    }

    /**
     * Beans sharing an id collapse to the last one in the list.
     */
    protected Map<String, SMODBean> convertToIdIndexedSMODBeanMap(List<SMODBean> sharedSMODBeans) {
        Map<String, SMODBean> resultMap = new HashMap<String, SMODBean>();
        for (SMODBean sharedMOBean : sharedSMODBeans) {
            resultMap.put(sharedMOBean.getId(), sharedMOBean);
        }
        return resultMap;
    }

    public boolean isESMXBehindFSMX() {
        return isESMXIDBiggerThanFSMX;
    }

    /**
     * SMOD id 1 is taken as the master; without it no master sync value is stored.
     */
    protected void storeMasterModelFromSCF(MRBTSBean mrBTSBean, ConcurrentModeSettingsModel concurrentModel) {
        SMODBean masterSMODBean = getMasterMOBean(mrBTSBean);
        if (masterSMODBean != null) {
            concurrentModel.setSyncMasterForMasterInSCF(masterSMODBean.getSynMasterStringValue());
        }
    }

    /**
     * Without an FSMX model a default unit for the technology is created. An existing model whose
     * non-null unit name differs from the unit expected for the technology is replaced, and any
     * other existing model is reused as the FSMX module.
     */
    private void createRFSharingModelForEUTRAorUTRAN(ConcurrentModeSettingsModel concurrentModel, String technology) {
        BBModel fsmxBBModel = concurrentModel.getRFSharingFSMXHWModel();
        if (fsmxBBModel == null) {
            concurrentModel.createRFSharingModel(concurrentModel.getDefaultRFSharingUnit(technology));
        } else {
            if (fsmxBBModel.getUnitName() != null && !fsmxBBModel.getUnitName().equals(concurrentModel.getConcurrentHWUnitNameByTechnology(technology))) {
                concurrentModel.deleteRFSharingSystemModel(fsmxBBModel);
                concurrentModel.createRFSharingModel(concurrentModel.getDefaultRFSharingUnit(technology));
            } else {
                concurrentModel.setFSMXSystemModule(fsmxBBModel);
            }
        }
    }

    /**
     * Unlike the FSMX case, an existing ESMX model is reused without checking its unit name.
     */
    private void createRFSharingModelForGERAN(ConcurrentModeSettingsModel concurrentModel, String technology) {
        BBModel esmxBBModel = concurrentModel.getRFSharingESMXHWModel();
        if (esmxBBModel == null) {
            concurrentModel.createRFSharingModel(concurrentModel.getDefaultRFSharingUnit(technology));
        } else {
            concurrentModel.setESMXSystemModule(esmxBBModel);
        }
    }

    /**
     * Null values in the bean leave the model's current product code and serial number in place.
     */
    private void setProductCodeAndSerialNumberForESM(ConcurrentModeSettingsModel concurrentModel, SMODBean sharedSMODBean) {
        if (sharedSMODBean.getProductCode() != null) {
            concurrentModel.setProductCodeForESM(sharedSMODBean.getProductCode());
        }
        if (sharedSMODBean.getSerialNumber() != null) {
            concurrentModel.setSerialNumberForESM(sharedSMODBean.getSerialNumber());
        }
    }

    private void setProductCodeAndSerialNumberForFSM(ConcurrentModeSettingsModel concurrentModel, SMODBean sharedSMODBean) {
        if (sharedSMODBean.getProductCode() != null) {
            concurrentModel.setProductCodeForFSM(sharedSMODBean.getProductCode());
        }
        if (sharedSMODBean.getSerialNumber() != null) {
            concurrentModel.setSerialNumberForFSM(sharedSMODBean.getSerialNumber());
        }
    }

    /**
     * write values from the concurrent mode settings model to BTSSC, RMOD and SMOD beans.
     */
    @Override
    public void write(SCF scf, PageModel pageModel) {
        MRBTSBean mrBTSBean   = (MRBTSBean) scf;
        BTSSCBean btsscBean = mrBTSBean.getBTSSCBean();
        ConcurrentModeSettingsModel concurrentModel = (ConcurrentModeSettingsModel)pageModel;

        // A page that should not be enabled forces sharing off before anything is written, so
        // every later step sees sharing as disabled.
        if (!concurrentModel.shouldEnabled()) {
            concurrentModel.setRFSharingEnabled(false);
        }

        // The BTSSC flag is written when the SCF held an explicit "false" or sharing is now on;
        // with an absent SCF value and sharing off, the BTSSC bean is left untouched.
        if ((concurrentModel.getRFSharingEnabledinSCF() != null
                 && String.valueOf(Boolean.FALSE).equals(concurrentModel.getRFSharingEnabledinSCF()))
                || (concurrentModel.isRFSharingEnabled())) {
            btsscBean.setRFSharingEnabled(concurrentModel.isRFSharingEnabled());
        }
        // Stays empty while sharing is off; the later steps still run, so SMOD sync master values
        // are always written.
        List<SMODBean> sharedSMODBeans = new ArrayList<SMODBean>();
        if (concurrentModel.isRFSharingEnabled()) {
            createRFSharingSMODBeans(mrBTSBean, concurrentModel, sharedSMODBeans);
        }
        // RMOD connections need the system module ids of the shared beans created just above, so
        // this order matters.
        writeRMODConnections(mrBTSBean, sharedSMODBeans, concurrentModel);
        writeSMODParameters(mrBTSBean, sharedSMODBeans, concurrentModel);
    }

    /**
     * With two beans, index 0 is ESMX and index 1 is FSMX, matching the order
     * createRFSharingSMODBeansFor2GandLTE adds them.
     */
    protected void writeSMODParameters(MRBTSBean mrBTSBean, List<SMODBean> sharingSMODBeans, ConcurrentModeSettingsModel concurrentModel) {
        if (!sharingSMODBeans.isEmpty() && concurrentModel.isRFSharingEnabled()) {
            if (sharingSMODBeans.size() == 2) {
                writeSharingSMODParametersForESM(sharingSMODBeans.get(0), concurrentModel);
                writeSharingSMODParametersForFSM(sharingSMODBeans.get(1), concurrentModel);
            } else if ("GERAN".equals(concurrentModel.getRFSharingTechnology())) {
                writeSharingSMODParametersForESM(sharingSMODBeans.get(0), concurrentModel);
            } else {
                writeSharingSMODParametersForFSM(sharingSMODBeans.get(0), concurrentModel);
            }
        }
        if (concurrentModel.isRFSharingEnabled()) {
            writeLinkListToBBMod(mrBTSBean, concurrentModel);
        }
        // Every system SMOD of the MRBTS gets its link list and sync master checked, not only the
        // shared ones.
        for (SMODBean systemBean : mrBTSBean.getSystemObjects()) {
            writeSMODLinkListAndSyncMaster(sharingSMODBeans, systemBean, concurrentModel);
        }
    }

    protected void writeSharingSMODParametersForESM(SMODBean sMODBean, ConcurrentModeSettingsModel concurrentModel) {
        sMODBean.setObjectModel(concurrentModel.getESMXSystemModule());
        sMODBean.setProductCode(concurrentModel.getProductCodeForESM());
        sMODBean.setSerialNumber(concurrentModel.getSerialNumberForESM());
    }

    protected void writeSharingSMODParametersForFSM(SMODBean sMODBean, ConcurrentModeSettingsModel concurrentModel) {
        sMODBean.setObjectModel(concurrentModel.getFSMXSystemModule());
        sMODBean.setProductCode(concurrentModel.getProductCodeForFSM());
        sMODBean.setSerialNumber(concurrentModel.getSerialNumberForFSM());
    }

    /**
     * With two shared beans the second one (FSMX) gets only its sync master; every other SMOD also
     * gets its link list when sharing is on and it has a BB model.
     */
    protected void writeSMODLinkListAndSyncMaster(List<SMODBean> sharingSMODBeans, SMODBean systemBean, ConcurrentModeSettingsModel concurrentModel) {
        if (sharingSMODBeans.size() == 2 && systemBean.equals(sharingSMODBeans.get(1))) {
            writeSyncMaster(systemBean, concurrentModel);
        } else {
            // Throws ClassCastException if the SMOD's object model is not a BBModel.
            BBModel bbModel = (BBModel) systemBean.getObjectModel();
            if (concurrentModel.isRFSharingEnabled() && bbModel != null) {
                writeLinkList(systemBean, bbModel, concurrentModel);
            }
            writeSyncMaster(systemBean, concurrentModel);
        }
    }

    /**
     * A rewrite is needed when read found no shared links or the radio connections have changed;
     * otherwise link ids from the SCF are kept.
     */
    protected boolean shouldReWriteRFSharing(ConcurrentModeSettingsModel concurrentModel) {
        return concurrentModel.getModuleLinks().size() == 0 || concurrentModel.isRadioModuleConnectionsChanged();
    }

    protected void writeLinkListToBBMod(MRBTSBean mrBTSBean, ConcurrentModeSettingsModel concurrentModel) {
        // Nothing to do here
    }

    /**
     * No shared SMOD is built when neither hardware model exists, and the sharing list then stays
     * empty.
     */
    protected void createRFSharingSMODBeans(MRBTSBean mrBTSBean, ConcurrentModeSettingsModel concurrentModel, List<SMODBean> sharingSMODBeans) {
        BBModel esmxModel = concurrentModel.getRFSharingESMXHWModel();
        BBModel fsmxModel = concurrentModel.getRFSharingFSMXHWModel();

        if (esmxModel == null && fsmxModel == null) {
            return;
        }
        // Both modules are written when the concurrent box is enabled and ticked, or when the
        // model reports sharing with LTE and 2G; otherwise one module is chosen by technology.
        if ((concurrentModel.isConcurrentWithRFSahringCheckBoxEnabled() && concurrentModel.isConcurrentRFSharingChecked())
               || concurrentModel.isSharedWithLTEAnd2G()) {
            createRFSharingSMODBeansFor2GandLTE(mrBTSBean, concurrentModel, sharingSMODBeans, esmxModel, fsmxModel);
        } else if ("GERAN".equals(concurrentModel.getRFSharingTechnology())) {
            createRFSharingSMODBeansFor2G(mrBTSBean, concurrentModel, sharingSMODBeans, esmxModel);
        } else {
            createRFSharingSMODBeansForLTE(mrBTSBean, concurrentModel, sharingSMODBeans, fsmxModel);
        }
    }

    /**
     * New ids default to 2 for ESMX and 3 for FSMX, and swap to 3 and 2 when read found ESMX
     * behind FSMX. Existing beans are reused with their ids, so the ids only apply to new beans.
     */
    private void createRFSharingSMODBeansFor2GandLTE(MRBTSBean mrBTSBean, ConcurrentModeSettingsModel concurrentModel, List<SMODBean> sharingSMODBeans, BBModel esmxModel, BBModel fsmxModel) {
        SMODBean esmxBean = getSharedESMXMOBean(mrBTSBean);
        int exmxSMODId =  isESMXBehindFSMX() ? getFSMXMOIdWhenConcurrentRFSharing(concurrentModel) : getESMXMOId(concurrentModel);
        esmxBean = createSMODBean(mrBTSBean, concurrentModel, esmxBean, exmxSMODId, esmxModel);
        esmxBean.setTechnology("GERAN");
        sharingSMODBeans.add(esmxBean);

        SMODBean fsmxBean = getSharedFSMXMOBean(mrBTSBean);
        int fsmxSMODId = isESMXBehindFSMX() ? getFSMXMOId(concurrentModel) : getFSMXMOIdWhenConcurrentRFSharing(concurrentModel);
        fsmxBean = createSMODBean(mrBTSBean, concurrentModel, fsmxBean, fsmxSMODId, fsmxModel);
        fsmxBean.setTechnology(concurrentModel.getFSMXTechnology());
        sharingSMODBeans.add(fsmxBean);
    }

    private void createRFSharingSMODBeansFor2G(MRBTSBean mrBTSBean, ConcurrentModeSettingsModel concurrentModel, List<SMODBean> sharingSMODBeans, BBModel esmxModel) {
        SMODBean esmxBean = getSharedESMXMOBean(mrBTSBean);
        int exmxSMODId =  getESMXMOId(concurrentModel);
        esmxBean = createSMODBean(mrBTSBean, concurrentModel, esmxBean, exmxSMODId, esmxModel);
        esmxBean.setTechnology("GERAN");
        sharingSMODBeans.add(esmxBean);
    }

    private void createRFSharingSMODBeansForLTE(MRBTSBean mrBTSBean, ConcurrentModeSettingsModel concurrentModel, List<SMODBean> sharingSMODBeans, BBModel fsmxModel) {
        SMODBean fsmxBean = getSharedFSMXMOBean(mrBTSBean);
        int fsmxSMODId = getFSMXMOId(concurrentModel);
        fsmxBean = createSMODBean(mrBTSBean, concurrentModel, fsmxBean, fsmxSMODId, fsmxModel);
        fsmxBean.setTechnology(concurrentModel.getFSMXTechnology());
        sharingSMODBeans.add(fsmxBean);
    }

    /**
     * Reuses the given bean, or creates a child "SMOD" bean whose name and system module id are
     * both the new id. The product code is copied from the BB model unless it is null or
     * "Coreasset_Unknown", and the location comes from the matching cabinet module.
     */
    private SMODBean createSMODBean(MRBTSBean mrBTSBean, ConcurrentModeSettingsModel concurrentModel, SMODBean smodBean, int newSmodBeanId, BBModel bbModel) {
        SMODBean result = smodBean;
        if (result == null) {
            result = (SMODBean) mrBTSBean.createChildManagedObjectBean("SMOD", String.valueOf(newSmodBeanId));
            result.setSystemModuleId(newSmodBeanId);
        }
        if (bbModel != null && bbModel.getProductCode() != null && !"Coreasset_Unknown".equals(bbModel.getProductCode())) {
            result.setProductCode(bbModel.getProductCode());
        }

        List<BBModel> systemModules = concurrentModel.getCabinet().getBBModels();
        setModuleLocationForSMODBean(result, bbModel, systemModules);
        return result;
    }

    /**
     * Takes the location of the first cabinet module equal to the BB model with a non-null
     * location; with no match the bean's location stays unchanged.
     */
    private void setModuleLocationForSMODBean(SMODBean smodBean, BBModel bbModel, List<BBModel> systemModules) {
        for (BBModel module : systemModules) {
            String moduleLocation = module.getLocation();
            if (module.equals(bbModel) && moduleLocation != null) {
                smodBean.setModuleLocation(moduleLocation);
                break;
            }
        }
    }

    /**
     * Only radios that share, are not connected to an FSP and exist while sharing is on get a new
     * connection list; all other RMODs keep theirs. The first entry is the radio's own link
     * master; the second points to the first shared SMOD with the same link id and chain position,
     * and is absent when no shared bean exists.
     */
    protected void writeRMODConnections(MRBTSBean mrBTSBean, List<SMODBean> sharedSMODBeans, ConcurrentModeSettingsModel concurrentModel) {
        List<ConnectionListBean> connections = new ArrayList<ConnectionListBean>();
        for (RMODBean rmodBean : mrBTSBean.getRadioObjects()) {
            // The list is cleared on each radio so entries from the previous radio are not carried
            // over.
            connections.clear();
            RFModel rfModel = (RFModel) rmodBean.getObjectModel();
            if (concurrentModel.isRFSharingEnabled() && !rfModel.isConnectedToFSP()
                    && concurrentModel.isRadioSharedWith(rfModel)) {
                ConnectionListBean connection = createConnectionListBean();
                int smodId = rfModel.getLinkMasterNumber();
                int linkId = rfModel.getLinkIdInterface();
                int position = rfModel.getRadioPosition();
                connection.setSModId(smodId);
                connection.setLinkID(linkId);
                connection.setPositionInChain(position);
                connections.add(connection);
                for (SMODBean smodBean : sharedSMODBeans)  {
                    if (concurrentModel.isRFSharingEnabled()
                            && concurrentModel.isRadioSharedWith(rfModel)) {
                        ConnectionListBean moduleConnection = createConnectionListBean();
                        moduleConnection.setLinkID(linkId);
                        moduleConnection.setPositionInChain(position);
                        moduleConnection.setSModId(smodBean.getSystemModuleId());
                        connections.add(moduleConnection);
                        break;
                    }
                }
                // With two entries and no rewrite needed, the link ids are taken back from the
                // connection list saved at read.
                updateLinkIdFromSCF(concurrentModel, connections, rfModel);
                rmodBean.setConnectionList(connections);
            }
        }
    }

    protected void updateLinkIdFromSCF(ConcurrentModeSettingsModel concurrentModel, List<ConnectionListBean> connections,
                                       RFModel rfModel) {
        if (2 == connections.size() && !shouldReWriteRFSharing(concurrentModel)) {
            updateLinkIdFromSCF(connections, getConnectionsFromSCF(concurrentModel, rfModel));
        }
    }

    /**
     * An SCF entry on SMOD 1 sets the link id of the first (own) connection, and any other SMOD
     * sets the second. Example: SCF [(SMOD 1, link 4), (SMOD 2, link 7)] gives links 4 and 7; with
     * more than two entries the last one wins for each slot.
     */
    private void updateLinkIdFromSCF(List<ConnectionListBean> connections, List<ConnectionListBean> connectionsFromSCF) {
        for (ConnectionListBean beanFromSCF : connectionsFromSCF) {
            if (beanFromSCF.getSModId() == 1) {
                connections.get(0).setLinkID(beanFromSCF.getLinkID());
            } else {
                connections.get(1).setLinkID(beanFromSCF.getLinkID());
            }
        }
    }

    /**
     * An empty list is returned when read stored nothing for this radio, so no link id is changed.
     */
    private List<ConnectionListBean> getConnectionsFromSCF(ConcurrentModeSettingsModel concurrentModel, RFModel rfModel) {
        Map<RFModel, List<ConnectionListBean>> rmodConnectionListFromSCF = concurrentModel.getRMODConnectionListFromSCF();
        if (rmodConnectionListFromSCF != null && rmodConnectionListFromSCF.get(rfModel) != null) {
            return rmodConnectionListFromSCF.get(rfModel);
        } else {
            return new ArrayList<ConnectionListBean>();
        }
    }

    protected ConnectionListBean createConnectionListBean() {
        return new ConnectionListBean();
    }

    /**
     * When no rewrite is needed, a module of another technology keeps the shared link list from
     * the SCF. Otherwise links are built from the cabinet radios on this BB number: a master
     * module takes every radio as radio master, and a module of another technology takes only
     * shared radios.
     */
    protected void writeLinkList(SMODBean sysBean, BBModel bbModel, ConcurrentModeSettingsModel concurrentModel) {
        Set<BTSLink> btsLinks = new HashSet<BTSLink>();
        if (!shouldReWriteRFSharing(concurrentModel) && bbModel.isAnotherTechnology()) {
            writeLinkListFromSCF(sysBean, concurrentModel);
            return;
        }
        for (RFModel radio : concurrentModel.getCabinet().getRFModels(bbModel.getNumber())) {
            // The same link object can be added twice when a module is both master and of another
            // technology; the set keeps one copy.
            BTSLink link = new BTSLink(String.valueOf(radio.getLinkIdInterface()), false);
            if (bbModel.isMaster()) {
                link.setRadioMaster(true);
                btsLinks.add(link);
            }
            if (bbModel.isAnotherTechnology()
                    && radio.isShared()) {
                btsLinks.add(link);
            }
        }

        // With no links found, the SMOD keeps its current link list instead of being cleared.
        if (!btsLinks.isEmpty()) {
            List<BTSLink> list = new ArrayList<BTSLink>(btsLinks);
            Collections.sort(list);
            sysBean.setLinkList(list);
        }
    }

    /**
     * Sorts the model's stored list in place before handing it to the bean.
     */
    protected void writeLinkListFromSCF(SMODBean sysBean, ConcurrentModeSettingsModel concurrentModel) {
        List<BTSLink> btsList = concurrentModel.getSharedLinkListFromSCF();
        if (btsList != null) {
            Collections.sort(btsList);
            sysBean.setLinkList(btsList);
        }
    }

    /**
     * Always marks the SMOD as sync master; a subclass can override this.
     */
    protected void writeSyncMaster(SMODBean sysBean, ConcurrentModeSettingsModel concurrentModel) {
        sysBean.setSyncMaster(true);
    }

    /**
     * ESMX is added before FSMX, so in a two-bean list the ESMX bean comes first.
     */
    protected List<SMODBean> getSharedMOBeans(MRBTSBean mrBTSBean) {
        List<SMODBean> sharedMOBeans = new ArrayList<SMODBean>();
        SMODBean esmxBean = getSharedESMXMOBean(mrBTSBean);
        SMODBean fsmxBean = getSharedFSMXMOBean(mrBTSBean);
        if (esmxBean != null) {
            sharedMOBeans.add(esmxBean);
        }
        if (fsmxBean != null) {
            sharedMOBeans.add(fsmxBean);
        }
        return sharedMOBeans;
    }

    /**
     * The technology of SMOD id 1 is recorded, and the first later SMOD whose technology is GERAN
     * and differs from it is returned. Example: SMOD 1 EUTRA and SMOD 2 GERAN return SMOD 2; a
     * GERAN SMOD 1 gives no ESMX bean. SMODs listed before id 1 are compared with an empty
     * technology.
     */
    protected SMODBean getSharedESMXMOBean(MRBTSBean mrBTSBean) {
        int id = 0;
        SMODBean esmxMOBean = null;
        String technology = "";
        for (SMODBean smodBean : mrBTSBean.getSystemObjects()) {
            id = Integer.parseInt(smodBean.getId());
            if (id == 1) {
                technology = smodBean.getTechnology();
            } else if (!technology.equals(smodBean.getTechnology()) && "GERAN".equals(smodBean.getTechnology())) {
                esmxMOBean = smodBean;
                break;
            }
        }
        return esmxMOBean;
    }

    /**
     * A SMOD whose technology differs from SMOD 1's matches when it is EUTRA and
     * ProductInfo.isWN9_1orNewer() is true, or UTRAN and ProductInfo.isFDLTE() is true. One with
     * the same technology matches only when it is EUTRA and isFDLTE() is true. The first match is
     * returned.
     */
    protected SMODBean getSharedFSMXMOBean(MRBTSBean mrBTSBean) {
        int id = 0;
        SMODBean fsmxMOBean = null;
        String technology = "";
        for (SMODBean smodBean : mrBTSBean.getSystemObjects()) {
            id = Integer.parseInt(smodBean.getId());
            if (id == 1) {
                technology = smodBean.getTechnology();
            } else {
                if (!technology.equals(smodBean.getTechnology())) {
                    if ((ProductInfo.isWN9_1orNewer() && "EUTRA".equals(smodBean.getTechnology()))
                            || (ProductInfo.isFDLTE() && "UTRAN".equals(smodBean.getTechnology()))) {
                        fsmxMOBean = smodBean;
                        break;
                    }
                } else {
                    if (ProductInfo.isFDLTE() && "EUTRA".equals(smodBean.getTechnology())) {
                        fsmxMOBean = smodBean;
                        break;
                    }
                }
            }
        }
        return fsmxMOBean;
    }

    /**
     * Returns the first SMOD with id 1, or null; a non-numeric id before it throws
     * NumberFormatException.
     */
    protected SMODBean getMasterMOBean(MRBTSBean mrBTSBean) {
        int id = 0;
        for (SMODBean smodBean : mrBTSBean.getSystemObjects()) {
            id = Integer.parseInt(smodBean.getId());
            if (id == 1) {
                return smodBean;
            }
        }
        return null;
    }

    /**
     * Fixed id used for a new ESMX bean; a subclass can override it.
     */
    protected int getESMXMOId(ConcurrentModeSettingsModel concurrentModel) {
        return 2;
    }

    /**
     * Fixed id used for a new FSMX bean when FSMX is shared alone, or when ESMX sits behind FSMX.
     */
    protected int getFSMXMOId(ConcurrentModeSettingsModel concurrentModel) {
        return 2;
    }

    /**
     * Fixed id used in concurrent sharing: FSMX by default, or ESMX when ESMX sits behind FSMX.
     */
    protected int getFSMXMOIdWhenConcurrentRFSharing(ConcurrentModeSettingsModel concurrentModel) {
        return 3;
    }

}
