/*
 * String constants for antenna tilt XML: field names, the tilting state and connection values, and
 * a boxed Float 255 marking tilt info sent but not set by upload, which needs equals or unboxing
 * rather than == for comparison.
 */
package com.nokia.em.bts.common.component.xml;

/**
 * Contains all Tilt XML tags
 */
public class TiltTags
{

  /*
   * Hidden constructor
   */
  private TiltTags() { }

  public final static String S_MOUNT_ANGLE       = "MechanicalTiltAngle";
  public final static String S_MIN_ANGLE         = "MinimumTiltAngle";
  public final static String S_MAX_ANGLE         = "MaximumTiltAngle";
  public final static String S_ANGLE             = "TiltAngle";
  public final static String S_STATE             = "AntennaTiltingState";
  public final static String S_ERR_CODES         = "AntennaTiltErrorCode";
  public final static String S_SW_VER            = "SWVersion";
  public final static String S_LOG_ID            = "_logicalId";
  public final static String S_BTS_CONN          = "AldConnection";
  public final static String S_SCAN_IF           = "ScannedAntennaInterface";
  public final static String S_RESOURCE_NAME_EXTENSION = "Resource.Name.Extension";

  /**
   * Text values for the S_STATE field.
   */
  public final static String S_STATE_IDLE        = "Idle";
  public final static String S_STATE_CONF        = "Configuring";
  public final static String S_STATE_CALI        = "Calibrating";
  public final static String S_STATE_TILT        = "Tilting";

  /**
   * Text values for S_BTS_CONN; the constant suffixes THIS, OTHER and BOTH map to the texts
   * Internal, External and Shared.
   */
  public final static String S_BTS_CONN_UNDEF    = "Undefined";
  public final static String S_BTS_CONN_THIS     = "Internal";
  public final static String S_BTS_CONN_OTHER    = "External";
  public final static String S_BTS_CONN_BOTH     = "Shared";

  /*
   * Tilt info sent but not set by upload service
   */
  public static final Float F_NOT_SET_BY_UPLOAD = 255f;

}
