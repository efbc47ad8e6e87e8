package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.utils;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields.BackhaulValidator;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsScenario;

/**
 * This class is responsible for selecting values for backhaul params fields.
 * Selected values are set into BackhaulParams object. The class is also
 * responsible for reporting inconsistent backhaul data.
 * 
 */
public class BackhaulParams {

    /** OMS IP address. */
    private String omsIp = "";
    /** OMS FQDN value. */
    private String omsFqdn = "";
    /** Initial Security Gateway IP address. */
    private String initSegwIp = "";
    /** Initial Security Gateway FQDN value. */
    private String initSegwFqdn = "";
    /** Serving Security Gateway IP address. */
    private String srvSegwIp = "";
    /** Serving Security Gateway FQDN value. */
    private String srvSegwFqdn = "";
    /** CMP Server address. */
    private String cmpServer = "";
    /** CMP Server port. */
    private String cmpPort = "";
    /** CA Subject Name. */
    private String caSubjectName = "";
    /** CMP Directory. */
    private String cmpDirectory = "";
    /** True if there are any backhaul params inconsistencies. */
    private boolean conflicted = false;

    /** Logger. */
    private Logger logger = Logger.getLogger(this.getClass());
    
    private static final String[] messages;

    static {
        String[] strings = new String[2];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int state = -1;
        decode: while (true) {
            int current = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int remaining = length;
            char[] buffer = chars;
            int checkEnd;
            if (length <= 1) {
                checkEnd = 0;
            } else {
                checkEnd = 1;
            }
            while (true) {
                if (checkEnd == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 47;
                                break;
                            case 1:
                                key = 80;
                                break;
                            case 2:
                                key = 41;
                                break;
                            case 3:
                                key = 97;
                                break;
                            default:
                                key = 9;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (remaining != 0) {
                            break;
                        }
                        work = buffer;
                        at = remaining;
                    }
                    checkEnd = 1;
                    continue;
                }
                if (remaining <= pos) {
                    String value = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[index] = value;
                            messages = strings;
                            break decode;
                        default:
                            target[index] = value;
                            target = strings;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue decode;
                    }
                }
                checkEnd = 0;
            }
        }
    }

    /**
     * Constructor.
     * 
     * @param parameters
     *            backhaul parameters entered by user
     */
    public BackhaulParams(ACNonOpBackhaulParamsScenario parameters) {
        boolean fallThrough = FieldChecks.fallThrough;
    
        selectOms(parameters.primaryOmsIp(), parameters.secondaryOmsIp(), parameters.primaryOmsFqdn(),
                parameters.secondaryOmsFqdn());
        selectInitSegw(parameters.primaryInitSegwIp(), parameters.secondaryInitSegwIp(),
                parameters.primaryInitSegwFqdn(), parameters.secondaryInitSegwFqdn());
        selectSrvSegw(parameters.primarySrvSegwIp(), parameters.secondarySrvSegwIp(),
                parameters.primarySrvSegwFqdn(), parameters.secondarySrvSegwFqdn());

        cmpServer = pickValue(parameters.cmpServerIp(), parameters.cmpServerFqdn());

        cmpPort = parameters.cmpPort();
        caSubjectName = parameters.caSubjectName();
        cmpDirectory = parameters.cmpDirectory();
        
        if (fallThrough) {
            ScfUpdateState.counter++;
        }
    }

    /**
     * Selects value for OMS.
     * 
     * @param primaryOmsIp
     *            Primary OMS IP address
     * @param secondaryOmsIp
     *            Secondary OMS IP address
     * @param primaryOmsFqdn
     *            Primary OMS FQDN
     * @param secondaryOmsFqdn
     *            Secondary OMS FQDN
     */
    private void selectOms(String primaryOmsIp, String secondaryOmsIp, String primaryOmsFqdn,
            String secondaryOmsFqdn) {
        boolean fallThrough = FieldChecks.fallThrough;
    
        if (isPrimaryValid(primaryOmsIp, primaryOmsFqdn)) {
            omsIp = primaryOmsIp;
            omsFqdn = primaryOmsFqdn;

            if (!fallThrough) {
                return;
            }
        }

        if (isSecondaryValid(secondaryOmsIp, secondaryOmsFqdn)) {
            omsIp = secondaryOmsIp;
            omsFqdn = secondaryOmsFqdn;

            if (!fallThrough) {
                return;
            }
        }

        omsIp = pickValue(primaryOmsIp, secondaryOmsIp);
        omsFqdn = pickValue(primaryOmsFqdn, secondaryOmsFqdn);
    }

    /**
     * Selects value for Initial Security Gateway.
     * 
     * @param primaryInitSegwIp
     *            Primary Initial Security GW IP address
     * @param secondaryInitSegwIp
     *            Secondary Initial Security GW IP address
     * @param primaryInitSegwFqdn
     *            Primary Initial Security GW FQDN
     * @param secondaryInitSegwFqdn
     *            Secondary Initial Security GW FQDN
     */
    private void selectInitSegw(String primaryInitSegwIp, String secondaryInitSegwIp,
            String primaryInitSegwFqdn, String secondaryInitSegwFqdn) {
        
        boolean fallThrough = FieldChecks.fallThrough;
    
        if (isPrimaryValid(primaryInitSegwIp, primaryInitSegwFqdn)) {
            initSegwIp = primaryInitSegwIp;
            initSegwFqdn = primaryInitSegwFqdn;

            if (!fallThrough) {
                return;
            }
        }

        if (isSecondaryValid(secondaryInitSegwIp, secondaryInitSegwFqdn)) {
            initSegwIp = secondaryInitSegwIp;
            initSegwFqdn = secondaryInitSegwFqdn;

            if (!fallThrough) {
                return;
            }
        }

        initSegwIp = pickValue(primaryInitSegwIp, secondaryInitSegwIp);
        initSegwFqdn = pickValue(primaryInitSegwFqdn, secondaryInitSegwFqdn);
    }

    /**
     * Selects value for Serving Security Gateway.
     * 
     * @param primarySrvSegwIp
     *            Primary Serving Security GW IP address
     * @param secondarySrvSegwIp
     *            Secondary Serving Security GW IP address
     * @param primarySrvSegwFqdn
     *            Primary Serving Security GW FQDN
     * @param secondarySrvSegwFqdn
     *            Secondary Serving Security GW FQDN
     */
    private void selectSrvSegw(String primarySrvSegwIp, String secondarySrvSegwIp,
            String primarySrvSegwFqdn, String secondarySrvSegwFqdn) {
        boolean fallThrough = FieldChecks.fallThrough;
    
        if (isPrimaryValid(primarySrvSegwIp, primarySrvSegwFqdn)) {
            srvSegwIp = primarySrvSegwIp;
            srvSegwFqdn = primarySrvSegwFqdn;

            if (!fallThrough) {
                return;
            }
        }

        if (isSecondaryValid(secondarySrvSegwIp, secondarySrvSegwFqdn)) {
            srvSegwIp = secondarySrvSegwIp;
            srvSegwFqdn = secondarySrvSegwFqdn;
            if (!fallThrough) {
                return;
            }
        }

        srvSegwIp = pickValue(primarySrvSegwIp, secondarySrvSegwIp);
        srvSegwFqdn = pickValue(primarySrvSegwFqdn, secondarySrvSegwFqdn);
    }

    /**
     * Checks if primary values are valid.
     * 
     * @param ip
     *            IP address
     * @param fqdn
     *            FQDN
     * @return true if both values are valid
     */
    private boolean isPrimaryValid(String ip, String fqdn) {
        return FieldChecks.isPairValid(ip, fqdn);
    }

    /**
     * Checks if secondary values are valid.
     * 
     * @param ip
     *            IP address
     * @param fqdn
     *            FQDN
     * @return true if both values are valid
     */
    private boolean isSecondaryValid(String ip, String fqdn) {
        return FieldChecks.isSwappedPairValid(ip, fqdn);
    }

    /**
     * Selects correct value between pair of values.
     * 
     * @param ip
     *            IP address
     * @param fqdn
     *            FQDN
     * @return the IP address if it is valid, otherwise the FQDN if it matches
     *         the pattern. Empty string if none is correct.
     */
    private String pickValue(String ip, String fqdn) {
        boolean isIp = FieldChecks.isIpAddress(ip);
        boolean isFqdn = BackhaulValidator.matchesPattern(fqdn);

        logMismatch(ip, fqdn, isIp, isFqdn);

        return (isIp ? ip : (isFqdn ? fqdn : ""));
    }

    /**
     * Writes debug about inconsistencies.
     * 
     * @param ip
     *            IP address
     * @param fqdn
     *            FQDN
     * @param isIp
     *            true if ip is valid
     * @param isFqdn
     *            true if fqdn is valid
     */
    private void logMismatch(String ip, String fqdn, boolean isIp, boolean isFqdn) {
        if (!isIp && !ip.isEmpty() && !isFqdn && !fqdn.isEmpty()) {
            conflicted = true;

            logger.debug(messages[1] + ip + " " + fqdn);

            if (!FieldChecks.fallThrough) {
                return;
            }
        }

        if ((!isIp && !ip.isEmpty() && fqdn.isEmpty())
                || (!isFqdn && !fqdn.isEmpty() && ip.isEmpty())) {
            conflicted = true;

            logger.debug(messages[0] + ip + " " + fqdn);
        }
    }

    /**
     * @return true if there are backhaul conflicts
     */
    public boolean hasConflicts() {
        return conflicted;
    }

    /**
     * Gets OMS IP address.
     * 
     * @return OMS IP address
     */
    public String getOmsIp() {
        return omsIp;
    }

    /**
     * Gets OMS FQDN.
     * 
     * @return OMS FQDN
     */
    public String getOmsFqdn() {
        return omsFqdn;
    }

    /**
     * Gets Initial Security Gateway IP address.
     * 
     * @return Initial Security Gateway IP address
     */
    public String getInitSegwIp() {
        return initSegwIp;
    }

    /**
     * Gets Initial Security Gateway FQDN.
     * 
     * @return Initial Security Gateway FQDN
     */
    public String getInitSegwFqdn() {
        return initSegwFqdn;
    }

    /**
     * Gets Serving Security Gateway IP address.
     * 
     * @return Serving Security Gateway IP address
     */
    public String getSrvSegwIp() {
        return srvSegwIp;
    }

    /**
     * Gets Serving Security Gateway FQDN.
     * 
     * @return Serving Security Gateway FQDN
     */
    public String getSrvSegwFqdn() {
        return srvSegwFqdn;
    }

    /**
     * Gets CMP Server address.
     * 
     * @return CMP Server address
     */
    public String getCmpServer() {
        return cmpServer;
    }

    /**
     * Gets CMP Server port.
     * 
     * @return CMP Server port
     */
    public String getCmpPort() {
        return FieldChecks.isPort(cmpPort) ? cmpPort : "";
    }

    /**
     * Gets CMP port as entered by user.
     * 
     * @return unchecked CMP port
     */
    public String getCmpPortRaw() {
        return cmpPort;
    }

    /**
     * Gets CA Subject Name.
     * 
     * @return CA Subject Name
     */
    public String getCaSubjectName() {
        return FieldChecks.isCaSubjectName(caSubjectName) ? caSubjectName : "";
    }

    /**
     * Gets CA Subject Name as entered by user.
     * 
     * @return unchecked CA Subject Name
     */
    public String getCaSubjectNameRaw() {
        return caSubjectName;
    }

    /**
     * Gets CMP Directory.
     * 
     * @return CMP Directory
     */
    public String getCmpDirectory() {
        return FieldChecks.isDirectory(cmpDirectory) ? cmpDirectory : "";
    }

    /**
     * Gets CMP Directory as entered by user.
     * 
     * @return unchecked CMP Directory
     */
    public String getCmpDirectoryRaw() {
        return cmpDirectory;
    }
}
