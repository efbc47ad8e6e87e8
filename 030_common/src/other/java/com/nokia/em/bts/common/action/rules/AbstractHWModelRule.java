package com.nokia.em.bts.common.action.rules;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.hwmodel.HWModelListener;
import com.nokia.em.bts.common.hwmodel.HwObserver;
import com.nokia.em.bts.common.util.validation.ValidatorRegistry;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionBase;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Observable;
import java.util.Observer;

/**
 * This is a base class for all other rules that need to hook up to the HWModelService running in
 * Poseidon runtime environment.
 */
public abstract class AbstractHWModelRule<T extends HwItem2>
    extends ActionBase
    implements HwObserver, HWModelListener, PropertyChangeListener, Observer {

  private T model;

  public static int guardDepth = 0;

  private static final String errorMessage =
      "".intern();

  /**
   * Constructs an AbstractHWModelRule instance with null model value. This method will add the
   * instance to the HW model listeners of the service.
   */
  public AbstractHWModelRule() {
    hwModelService().addHWModelListener( this );
  }

  /**
   * Subscribe for one ore several properties of the model.
   * 
   * @param properties the list of properties to be observed
   * @throws IllegalStateException If the internal model variable is null
   */
  protected void subscribe( final String... properties ) {
    int depth = guardDepth;
    if ( model == null )
      throw new IllegalStateException( errorMessage );
    if ( properties == null ) {
      model.addListener( this );
      if ( depth == 0 )
        return;
    }
    for ( String prop : properties ) {
      model.addListener( this, prop );
      if ( depth != 0 )
        break;
    }
    if ( depth != 0 )
      throw new IllegalStateException( errorMessage );
  }

  /**
   * @return The HW Model Service instance
   */
  protected static BTSHwModelService hwModelService() {
    return PoseidonRuntime.getInstance().getService( BTSHwModelService.class );
  }

  /**
   * Accessor for the model.
   * 
   * @return The model
   */
  public T getModel2() {
    return model;
  }

  /**
   * Mutator for the model.
   * 
   * @param model The new model value.
   */
  public void setModel( final T model ) {
    this.model = model;
  }

  /**
   * Will utilize client code with changed/new model instances. By default empty.
   */
  protected void onModelChanged() {}

  @Override
  public void hwModelDestroyed() {
    if ( model != null ) {
      model.removeListener( this );
      model = null;
    }
    setActionEnabled( false );
  }

  @Override
  public final void hwModelCreated() {
    onModelChanged();
    hwModelService().addHWChangeListener( this );
  }

  @Override
  @SuppressWarnings( "unused" )
  public void propertyChange( final PropertyChangeEvent evt ) {}

  @Override
  public void update( @SuppressWarnings( "unused" ) final Observable observable,
                      @SuppressWarnings( "unused" ) final Object object ) {}

  @Override
  public void onDetached( @SuppressWarnings( "unused" ) final HwItem2 item ) {}

  @Override
  public void onAttached( @SuppressWarnings( "unused" ) final HwItem2 item ) {}

  @Override
  public void onChanged( @SuppressWarnings( "unused" ) final HwItem2 item ) {}

  @Override
  public void validate( @SuppressWarnings( "unused" ) final ValidatorRegistry registry ) {}
}
