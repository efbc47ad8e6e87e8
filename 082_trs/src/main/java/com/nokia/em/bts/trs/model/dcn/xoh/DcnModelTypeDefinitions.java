package com.nokia.em.bts.trs.model.dcn.xoh;

import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;

/**
 * Utility class to aggregate all the constant values related to DCN GUI.
 *
 */
public interface DcnModelTypeDefinitions
{
    /** default Ethernet name prefix */
    String ETHERNET_DCN_IFACE_NAME_PREFIX = "eth";

    /** default MTU size */
    int MTU_SIZE_DEFAULT_VALUE = 1500;

    /** default CAC committed bit rate */
    int CAC_COMMITTED_BITRATE_DEFAULT_VALUE = -1;

    /** default DCN committed bit rate */
    int DCN_COMMITTED_BITRATE_DEFAULT_VALUE = -1;

    /** default signalling committed bit rate */
    int SIGNALLING_COMMITTED_BITRATE_DEFAULT_VALUE = -1;

    /** default value for shaped bandwidth in case it's not configured */
    int SHAPED_BANDWIDTH_DEFAULT_VALUE = 100000000;

    /** default value for shaped bandwidth in FTxb in case it's not configured */
    int SHAPED_BANDWIDTH_DEFAULT_VALUE_FTxB = 1000000000;

    /** default value for shaper information rate in case it's not configured */
    int SHAPER_INFORMATION_RATE_DEFAULT_VALUE = 1000000000;

    /** default value for shaper information rate in FTxA case it's not configured */
    int SHAPER_INFORMATION_RATE_DEFAULT_VALUE_FTxA = 100000000;

    /** The guaranteed rate (CIR) has reached the chassis limit/unknown */
    int COMMITTED_INFORMATION_RATE_UNKNOWN_VALUE = Integer.MAX_VALUE;

    /** default value for shapper burst size in case it's not configured */
    int SHAPER_BURST_SIZE_DEFAULT_VALUE = 1522;

    /** default value for the minimum UDP port */
    int MIN_UDP_PORT_DEFAULT_VALUE = 49152;

    /** default value for the minimum SCTP port */
    int MIN_SCTP_PORT_DEFAULT_VALUE = 49152;

    /** default value for bfd to dscp mapping  */
    int BFD_TO_DSCP_DEFAULT_VALUE = 34;

    /** default value for VLAN ID */
    int VLAN_ID_DEFAULT_VALUE = 0;

    /** no VLAN ID configured */
    int VLAN_ID_NOT_CONFIGURED = Integer.MAX_VALUE;

    /** no VLAN priority configured */
    int VLAN_PRIORITY_NOT_CONFIGURED = Integer.MAX_VALUE;

    /** For the ToP, duration of each transmission */
    int TRANSMISSION_DURATION = 5 * 60;

    /** DCSP value used to map to the TOP Sync queue */
    int TOP_DSCP = 46;

    /** For the ToP, transmission LogMeanSyncInterval. */
    TimingOverPacket.LogMeanSyncValue LOG_MEAN_SYNC_VALUE = TimingOverPacket.LogMeanSyncValue.RATE_16_PER_SECOND;

    /** Default bandwidth for the DCN Ethernet interface. */
    int ETHERNET_DCN_IFACE_DEFAULT_SHAPED_BANDWIDTH = 100000000;

    /** Minimum bandwidth for the DCN Ethernet interface. */
    int ETHERNET_DCN_IFACE_MIN_SHAPED_BANDWIDTH = 500000;

    /** Maximum bandwidth for the DCN Ethernet interface. */
    int ETHERNET_DCN_IFACE_MAX_SHAPED_BANDWIDTH = 100000000;

    /** Default on board reference unit used for ToP sync.*/
    int TOP_SYNC_UNIT_ID = 1;

    /** Default interface of the on board reference unit used for ToP sync. */
    int TOP_SYNC_INTERFACE_ID = 33;

    /** default minimum TX interval */
    int BFD_DESIRED_MIN_TX_INTERVAL = 500;

    /** default minimum RX interval */
    int BFD_REQUIRED_MIN_RX_INTERVAL = 500;

    /** default BFD detection multiplier */
    int BFD_DETECTION_MULTIPLIER = 5;

    /** default EF queue weight */
    int DEFAULT_EF_QUEUE_WEIGHT = 0;

    /** default AF4 queue weight */
    int DEFAULT_AF4_QUEUE_WEIGHT = 10000;

    /** default AF3 queue weight */
    int DEFAULT_AF3_QUEUE_WEIGHT = 1000;

    /** default AF2 queue weight */
    int DEFAULT_AF2_QUEUE_WEIGHT = 100;

    /** default AF1 queue weight */
    int DEFAULT_AF1_QUEUE_WEIGHT = 10;

    /** default BE queue weight */
    int DEFAULT_BE_QUEUE_WEIGHT = 1;

    /** DSCP 18 (010010) */
    int DSCP_18 = 18;

    /** DSCP 26 (011010) */
    int DSCP_26 = 26;

    /** DSCP 34 (100010) */
    int DSCP_34 = 34;

    /** DSCP 36 (100100) */
    int DSCP_36 = 36;

    /** Maximum number of inbound streams default value. */
    short MAX_INBOUND_STREAMS_DEFAULT_VALUE = 8;

    /** Maximum amount of SCTP path retransmissions before marking the path as inactive default value. */
    short PATH_MAX_RETRANS_DEFAULT_VALUE = 5;

    /** SCTP Heartbeat HB_ACK interval in seconds default value. */
    short SCTP_HEARTBEAT_INTERVAL_DEFAULT_VALUE = 30;

    /** GTP-U tunnel supervised with echo packets default value. */
    short GTPU_PATH_SUPERVISION_INTERVAL_DEFAULT_VALUE = 60;

    /** Amount of retransmissions for GTP-C message default value. */
    short N3REQUEST_DEFAULT_VALUE = 5;

    /** Delay between 2 consecutive retransmissions in seconds default value. */
    short T3RESPONSE_DEFAULT_VALUE = 2;

    /** Default value for BFD Source Port Number used when the BFD mode is Multi-hop. */
    int DEFAULT_BFD_SOURCE_PORT_FOR_MULTIHOP = 4784;

    /** Default value for BFD Source Port Number used when the BFD mode is Single-hop. */
    int DEFAULT_BFD_SOURCE_PORT_FOR_SINGLEHOP = 3784;

    /** Constant used to reset the 'DSP Switched Vlan' to 'Null'. */
    int DEFAULT_VLAN_ID = ( -1 );

    /** Constant used to set the WFQ Queue Weight. */
    int DEFAULT_WFQ_QUEUE_WEIGHT = 1000;

    /** Default value. */
    int DEFAULT_COMMITTED_INFORMATION_RATE = -1;
}
