package com.nokia.em.bts.common.view.alarm;

public class TRSAlarmSourceConstants 
{
    /** The locale name for alarm source "Pseudowire Neighbour" */
    protected static String  ALARM_SOURCE_PWNE = "AlarmModel.Source.PwNe_Text";

    /** The locale name for alarm source "Pseudowire" */
    protected static String  ALARM_SOURCE_PW = "AlarmModel.Source.Pw_Text";

    /** The locale name for alarm source "Pseudowire Tunnel" */
    protected static String  ALARM_SOURCE_PWTUNNEL = "AlarmModel.Source.PwTunnel_Text";
    
    /** The locale name for alarm source "CES Pseudowire Tunnel" */
    protected static String  ALARM_SOURCE_CESPWTUNNEL = "AlarmModel.Source.CESPwTunnel_Text";
    
    /** The locale name for alarm source "SDH/SONET" */
    protected static String  ALARM_SOURCE_IFACE_VC12 = "AlarmModel.Source.Iface.Vc12_Text";

    /** The locale name for alarm source "IMA group" */
    protected static String ALARM_SOURCE_IMAG = "AlarmModel.Source.ImaGroup_Text";

    /** The locale name for alarm source "OAM VPI/VCI" */
    protected static String ALARM_SOURCE_VPI_IF = "AlarmModel.Source.Vpi.Iface_Text";

    /** The locale name for alarm source "OAM VPI/VCI" */
    protected static String ALARM_SOURCE_VPI_VC12 = "AlarmModel.Source.Vpi.Vc12_Text";

    /** The locale name for alarm source "OAM VPI/VCI" */
    protected static String ALARM_SOURCE_VPI_IMAG = "AlarmModel.Source.Vpi.ImaGroup_Text";

    /** The locale name for alarm source "OAM VPI/VCI" */
    protected static String ALARM_SOURCE_VPI_PWTUNNEL = "AlarmModel.Source.Vpi.PwTunnel_Text";

    /** The locale name for alarm source "OAM VPI/VCI" */
    protected static String ALARM_SOURCE_VCI_IF = "AlarmModel.Source.Vci.Iface_Text";

    /** The locale name for alarm source "OAM VPI/VCI" */
    protected static String ALARM_SOURCE_VCI_IMAG = "AlarmModel.Source.Vci.ImaGroup_Text";

    /** The locale name for alarm source "OAM VPI/VCI" */
    protected static String ALARM_SOURCE_VCI_PWTUNNEL = "AlarmModel.Source.Vci.PwTunnel_Text";

    /** The locale name for alarm source "BFD" */
    protected static String ALARM_SOURCE_BFD = "AlarmModel.Source.Bfd_Text";

    /** The locale name for alarm source "BFD Group" */
    protected static String ALARM_SOURCE_BFD_GROUP = "AlarmModel.Source.BfdGroup_Text";

    /** The locale name for alarm source "Ne" */
    protected static String ALARM_SOURCE_NE = "AlarmModel.Source.Ne_Text";

    /** The locale name for alarm source "Unit" */
    protected static String ALARM_SOURCE_UNIT = "AlarmModel.Source.Unit_Text";

    /** The locale name for alarm source "Interface" */
    protected static String ALARM_SOURCE_IFACE = "AlarmModel.Source.Iface_Text";

    /** The locale name for alarm source "Twamp" */
    protected static String ALARM_SOURCE_TWAMP = "AlarmModel.Source.Twamp_Text";

    /** The locale name for alarm source "Inet Inside Iface" */
    protected static String ALARM_SOURCE_IEIF = "AlarmModel.Source.IEIface_Text";

    /** The locale name for alarm source "Inet Outside Iface" */
    protected static String ALARM_SOURCE_IVIF = "AlarmModel.Source.IVIface_Text";

    /** The locale name for alarm source "Extended Iface" */
    protected static String ALARM_SOURCE_EIFACE = "AlarmModel.Source.EIface_Text";

    /** The locale name for alarm source "PPP Iface" */
    protected static String ALARM_SOURCE_PPP_IFACE = "AlarmModel.Source.PPP_Iface_Text";

    /** The locale name for alarm source "Static Link P3SL" */
    protected static String ALARM_SOURCE_P3SL = "AlarmModel.Source.P3SL_Text";

    /** The locale name for alarm source "MultiLink P3ML" */
    protected static String ALARM_SOURCE_P3ML = "AlarmModel.Source.P3ML_Text";

    /** The locale name for alarm source "ToP" */
    protected static String ALARM_SOURCE_TOP = "AlarmModel.Source.ToP_Text";

    /** The locale name for alarm source "OSPF" */
    protected static String ALARM_SOURCE_OSPF = "AlarmModel.Source.OSPF_Text";

    /** The locale name for alarm source "IKE" */
    protected static String ALARM_SOURCE_IKESA = "AlarmModel.Source.Ikesa_Text";

    /** The locale name for alarm source "OAM Domain" */
    protected static String ALARM_SOURCE_OAMDOMAIN = "AlarmModel.Source.OamDomain_Text";

    /** The locale name for alarm source "OAM Association" */
    protected static String ALARM_SOURCE_OAMASSOCIATION = "AlarmModel.Source.OamAssociation_Text";

    /** The locale name for alarm source "OAM Endpoint text" */
    protected static String ALARM_SOURCE_OAMENDPOINT = "AlarmModel.Source.OamEndpoint_Text";

    /** The locale name for alarm source "OAM FLM Session text" */
    protected static String ALARM_SOURCE_OAMFLMSESSION = "AlarmModel.Source.OamFlmSession_Text";

    /** The locale name for alarm source "OAM DM Session text" */
    protected static String ALARM_SOURCE_OAMDMSESSION = "AlarmModel.Source.OamDmSession_Text";

    /** The locale name for alarm source "NTP" */
    protected static String ALARM_SOURCE_INTP = "AlarmModel.Source.NTP_Text";

    /** The locale name for alarm source "Sync" */
    protected static String ALARM_SOURCE_SYNC = "AlarmModel.Source.Sync_Text";

    /** The locale name for alarm source "IPsec" */
    protected static String ALARM_SOURCE_IPSEC = "AlarmModel.Source.IPsec_Text";

    /** The locale name for alarm source "IP NO" */
    protected static String ALARM_SOURCE_IPNO = "AlarmModel.Source.IPNO_Text";

    /** The locale name for alarm source "Btooth" */
    protected static String ALARM_SOURCE_BTOOTH = "AlarmModel.Source.Btooth_Text";

    /** The locale name for alarm source "Qos" */
    protected static String ALARM_SOURCE_QOS = "AlarmModel.Source.QOS_Text";

    /** The locale name for alarm source "CERT" */
    protected static String ALARM_SOURCE_CERTH = "AlarmModel.Source.CERTH_Text";

    /** The locale name for alarm source "CESIF" */
    protected static String ALARM_SOURCE_CESIF = "AlarmModel.Source.CESIF_Text";

    /** The locale name for alarm source "RSTP" */
    protected static String ALARM_SOURCE_RSTP = "AlarmModel.Source.RSTP_Text";
    
    /** application address (MO name) */
    protected static String MO_A2ST = "A2ST";
    /** application address (MO name)for Certificate handler */
    protected static String MO_CERTH = "CERTH";
    /** application address (MO name)for CESIF */
    protected static String MO_CESIF = "CESIF";
    /** application address (MO name)for Ethernet link */
    protected static String MO_ETHLK = "ETHLK";
    /** application address (MO name) */
    protected static String MO_FTM = "FTM";
    /** application address (MO name) */
    protected static String MO_IEIF = "IEIF";
    /** application address (MO name) */
    protected static String MO_IMAG = "IMAG";
    /** application address (MO name)for Twamp */
    protected static String MO_TWAMP = "TWAMP";

    /** application address (MO name)for Inet NTP */
    protected static String MO_INTP = "INTP";
    /** application address (MO name)for IP Node Object */
    protected static String MO_IPNO = "IPNO";
    /** application address (MO name)for IPSec connection*/
    protected static String MO_IPSECC = "IPSECC";
    /** application address (MO name) */
    protected static String MO_IVIF = "IVIF";
    /** application address (MO name) */
    protected static String MO_PPTT = "PPTT";
    /** application address (MO name) */
    protected static String MO_RSTP = "RSTP";
    /** application address (MO name) */
    protected static String MO_BTOOTH = "BTOOTH";
    /** application address (MO name) */
    protected static String MO_PWMP = "PWMP";

    /** application address (MO name)for PwNe */
    protected static String MO_PWNE = "PWNE";

    /** application address (MO name)for PwTip */
    protected static String MO_PWTIP = "PWTIP";

    /** application address (MO name)for QOS */
    protected static String MO_QOS = "QOS";
    /** application address (MO name)for Bfd */
    protected static String MO_BFD = "BFD";

    /** application address (MO name)for Bfd Group */
    protected static String MO_BFDGRP = "BFDGRP";
    /** application address (MO name)*/
    protected static String MO_STPG = "STPG";
    /** application address (MO name) */
    protected static String MO_SYNC = "SYNC";
    /** application address (MO name) */
    protected static String MO_TCTT = "TCTT";
    /** application address (MO name) */
    protected static String MO_UNIT = "UNIT";
    /** application address (MO name) */
    protected static String MO_VPTT = "VPTT";
    
    /** Address IDs for OAM**/
    /** application address (MO name) OAM Maintenance Association*/
    protected static String  MO_OAMMA = "OAMMA";

    /** application address (MO name) OAM Maintenance Domain*/
    protected static String  MO_OAMMD = "OAMMD";

    /** application address (MO name) OAM Maintenance Endpoint*/
    protected static String  MO_OAMMEP = "OAMMEP";
    
    /** application address (MO name) OAM FLM session type*/
    protected static String  MO_OAMFLM = "OAMFLM";
    
    /** application address (MO name) OAM DM session type*/
    protected static String  MO_OAMDM = "OAMDM";
    
    /** application address (MO name) for ToP Bridge*/    
    protected static String  MO_TOPB = "TOPB";
    
    /** application address (MO name) for ToP Forwarding*/    
    protected static String  MO_TOPF = "TOPF";
    
    /** application address (MO name) for ToP Port*/    
    protected static String  MO_TOPP = "TOPP";
}
