package com.nokia.em.elm.model.licence.fxfa;

import com.nokia.em.elm.comm.q1.licence.DeleteLicenceQ1Cmd;

import java.util.ArrayList;
import java.util.List;

/**
 * implements an operation that deletes a single licence.
 * model operation map:
 *  | group operation for deletion from UI
 *  |
 *  +-> single operation, deletes the licence
 *  +-> group operation for refreshing all licence entries from a single unit
 */
public class LMDeleteOperation extends LMGroupOperation
{
  private String sdn;
  private String serial;

  public LMDeleteOperation( LMModelGroupFxFA parentGroup, String sdn, String licenceSerial )
  {
    super( parentGroup );

    this.sdn = sdn;
    this.serial = licenceSerial;

    List<LMOperation> childOps = new ArrayList<LMOperation>();
    // The delete runs first and the refresh second, so the unit's licence list is re-read only
    // after the removal.
    childOps.add( new DeleteOperation( this, sdn, licenceSerial ) );

    List<String> sdns = new ArrayList<String>( 1 );
    sdns.add( this.sdn );
    childOps.add( (LMOperation)getModelGroup().createRefreshOperation( sdns ) );

    setChildOperations( childOps );
    // If the delete fails, the refresh is not run.
    this.setCancelOnError( true );

    // progress is reported as percentage of fully completed child operations
    getProgress().setPredictable( true );
  }

  public String getSDN(){  return this.sdn;  }
  public String getSerial(){  return this.serial;  }

  public class DeleteOperation extends LMSingleOperation
  {
    private DeleteOperation( LMDeleteOperation parent, String sdn, String licenceSerial )
    {
      super( parent, new DeleteLicenceQ1Cmd( sdn, licenceSerial ) );
    }
  }

}
