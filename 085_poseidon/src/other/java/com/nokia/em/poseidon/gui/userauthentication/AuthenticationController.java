/*
 * Controls a login dialog together with an AuthenticationService: the constructor registers with
 * the service, attaching a view and calling login or close send further events, and incoming
 * events go through processEvent to AuthenticationEventTask on the Swing event thread. A
 * one-second Swing timer counts ticks while a request is being sent, shows each tick as progress
 * on the view, and closes the dialog once the tick limit is reached with timeout enabled and the
 * view able to submit. reset clears the stored send start time, progress, timer and balloon, and
 * view calls are made only after hasView confirms an AuthenticationView.
 */
package com.nokia.em.poseidon.gui.userauthentication;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.gui.common.BalloonManager;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.userauthentication.AuthenticationListener;
import com.nokia.em.poseidon.services.userauthentication.AuthenticationService;
import com.nokia.em.poseidon.services.userauthentication.event.ControllerCreatedEvent;
import com.nokia.em.poseidon.services.userauthentication.event.LoginEvent;
import com.nokia.em.poseidon.services.userauthentication.event.SubmitEvent;
import com.nokia.em.poseidon.services.userauthentication.event.ViewAttachedEvent;
import com.nokia.em.poseidon.util.PreferenceStore;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Logger;

public class AuthenticationController extends Controller
    implements AuthenticationListener, ActionListener {

  private PHelp helpService;
  private AuthenticationService authService;
  private AuthenticationRequestFactory requestFactory;
  /**
   * Tick limit for the automatic close; at one tick per TIMER_DELAY milliseconds, 300 ticks is
   * about five minutes.
   */
  private int maxTicks = 300;
  private boolean timeoutEnabled = true;
  protected static final int TIMER_DELAY = 1000;
  protected Timer timer;
  /**
   * Written here and by AuthenticationEventTask, which resets it or recomputes it from the stored
   * start time; the Swing timer and invokeLater both run that code on the event thread.
   */
  protected int tickCount;
  protected Logger log;
  /**
   * Looked up once per controller and may be null, which reset checks and getBalloonManager passes
   * on to callers.
   */
  private BalloonManager balloonManager = PoseidonRuntime.getInstance().getObject(BalloonManager.class);
  
  private static final String[] strings;

  static {
    // Decoded once at class load; index 0 is used as the preference key for the send start time
    // and index 1 as a debug log prefix.
    String[] decoded = new String[2];
    decoded[0] = decode("");
    decoded[1] = decode("");
    strings = decoded;
  }

  // Reverses the XOR encoding of the string constants.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int index = 0;
    do {
      int key;
      switch (index % 5) {
        case 0:
          key = 105;
          break;
        case 1:
          key = 45;
          break;
        case 2:
          key = 97;
          break;
        case 3:
          key = 59;
          break;
        default:
          key = 30;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  public AuthenticationController() {
    requestFactory = new AuthenticationRequestFactory();
    authService = PoseidonRuntime.getInstance().getService(AuthenticationService.class);
    authService.processEvent(new ControllerCreatedEvent(this, this));
    // The timer is created stopped; AuthenticationEventTask restarts it when sending begins.
    timer = new Timer(TIMER_DELAY, this);
    log = Logger.getLogger(getClass());
  }

  @Override
  public void setView(View view) {
    // The view is attached before the service is told, so the event goes out with the view already
    // set.
    super.setView(view);
    authService.processEvent(new ViewAttachedEvent(this));
  }

  public void setTimeoutEnabled(boolean enabled) {
    timeoutEnabled = enabled;
  }

  public void setMaxTicks(int ticks) {
    maxTicks = ticks;
  }

  public void setRequestFactory(AuthenticationRequestFactory factory) {
    requestFactory = factory;
  }

  public void setMessageFactory(MessageFactory messageFactory) {
    // Ignored when no AuthenticationView is attached, so it has an effect only after setView.
    if (hasView()) {
      ((AuthenticationView) getView()).setMessageFactory(messageFactory);
    }
  }
  
  @Override
  public void close() {
   // Closing does nothing until the view reports it is ready; otherwise the timer keeps running
   // and no SubmitEvent is sent.
   if (hasView() && ((AuthenticationView) getView()).isReady()) {
    timer.stop();
    authService.processEvent(new SubmitEvent(this, this));
    super.close();
   }
  }
  
  public void login(String userName, char[] password) {
    // The password array is handed to the event as is, not copied here.
    authService.processEvent(new LoginEvent(this, userName, password));
  }
  
  public AuthenticationRequest createRequest(String userName, char[] password, char[] newPassword) {
    // Delegates to the replaceable factory, so setRequestFactory changes what requests are built.
    return requestFactory.createChallenge(userName, password, newPassword);
  }
  
  /**
   * Shows the help for the given topic.
   */
  public void showHelp(Window window, String topic) {
    // The help service is looked up lazily; if it is still missing, the request is dropped and the
    // lookup is tried again on the next call.
    if (helpService == null) {
      helpService = PoseidonRuntime.getInstance().getService(PHelp.class);
    }
    if (helpService != null) {
	helpService.showHelp(window, topic);
	}
    }

  protected boolean hasView() {
    // False for a null view or any view that does not implement AuthenticationView.
    if (getView() instanceof AuthenticationView) {
      return true;
    }
    return false;
  }

  final void reset() {
    PreferenceStore preferences = PreferenceStore.getInstance();
    String key = strings[0];
    // -1 marks that no send start time is stored; AuthenticationEventTask skips restoring elapsed
    // progress when it reads -1.
    preferences.putLong(key, -1L);
    if (hasView()) {
      ((AuthenticationView) getView()).showProgress(0);
    }
    tickCount = 0;
    timer.stop();
    if (balloonManager != null) {
      balloonManager.setBalloon(null);
    }
  }

  // Clamps the value to the int range.
  int toClampedInt(long value) {
    // For example, 3,000,000,000 becomes 2147483647 instead of wrapping to a negative number.
    return (int) Math.max(Math.min(2147483647L, value), -2147483648L);
  }

  @Override
  public void processEvent(EventObject event) {
    log.debug(strings[1] + event);
    // May be called from any thread; handling is queued so the timer, counter and view are touched
    // only on the Swing event thread.
    SwingUtilities.invokeLater(new AuthenticationEventTask(this, event));
  }

  // Called on every timer tick; closes once the tick limit is reached.
  @Override
  public void actionPerformed(ActionEvent event) {
    if (hasView()) {
      ((AuthenticationView) getView()).showProgress(++tickCount);
    }
    // The test is for equality, so the close fires only at exactly maxTicks; if canSubmit is false
    // on that tick, or tickCount was restored beyond the limit, the count grows past it and no
    // automatic close follows.
    if (tickCount == maxTicks && timeoutEnabled &&  hasView() && ((AuthenticationView) getView()).canSubmit()) {
      timer.stop();
      close();
    }
  }
  
  public BalloonManager getBalloonManager() {
    return balloonManager;
  }
}
