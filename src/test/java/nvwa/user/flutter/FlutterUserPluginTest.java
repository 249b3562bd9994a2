/*
 * Robolectric tests that attach FlutterUserPlugin to a test messenger and point it, through the
 * "init" call, at an AccountServer started on a free local port for each test. The helper call()
 * plays the Dart side of the nvwa_user channel and waits on the main looper for the reply. code()
 * and data() then read the reply map, whose shape is {errorCode, data: {...}}. The singletons, the
 * base URL, the app context and LoginNetManager's static lastRequestTime are reset both before and
 * after each test, because they outlive a single test otherwise. The tests cover phone, visitor
 * and WeChat login, binding and rebinding, profile updates, restart from the cache, and logout and
 * deletion.
 */
package nvwa.user.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import accountserver.AccountServer;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import app.user.AppContextHolder;
import app.user.session.UserSessionManager;

import com.obronix.common.network.api.NvwaURLBuilder;
import com.obronix.common.user.manager.LoginNetManager;
import com.quavatro.ingkee.atom.AtomManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import nvwa.user.core.manager.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlutterUserPluginTest {

  public final BinaryMessenger messenger = new BinaryMessenger();
  public Application app;
  public AccountServer server;

  @Before
  public void setUp() throws Exception {
    // Cleared before the plugin is attached so it builds fresh managers instead of reusing ones
    // left over from an earlier test in the same process.
    UserManager.instance = null;
    UserSessionManager.instance = null;
    LoginNetManager.lastRequestTime = -1;
    app = RuntimeEnvironment.getApplication();
    new FlutterUserPlugin().onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(app, messenger));
    server = AccountServer.start();
    // Every later request goes to this server, so init has to succeed before any test body runs.
    assertEquals(0, code(call("init", "base_url", server.baseUrl)));
  }

  @After
  public void tearDown() {
    server.stop();
    AppContextHolder.context = null;
    NvwaURLBuilder.baseUrl = null;
    UserManager.instance = null;
    UserSessionManager.instance = null;
    LoginNetManager.lastRequestTime = -1;
  }

  /** The Dart side calls a method; the reply, or "notImplemented". */
  public Object call(String method, Object... keyValues) throws InterruptedException {
    // Arguments are given as alternating key and value, so ("area_code", "86", "phone_num",
    // "138…") becomes {area_code=86, phone_num=138…}. With no pairs, an empty map is sent, not
    // null.
    Map<String, Object> arguments = new HashMap<>();
    for (int i = 0; i < keyValues.length; i += 2) {
      arguments.put((String) keyValues[i], keyValues[i + 1]);
    }
    // A one-element array, so the anonymous callback can store the reply in a variable the method
    // can still read.
    Object[] reply = new Object[1];
    messenger.call("com.wellara.nvwa/nvwa_user", method, arguments, new MethodChannel.Result() {
      @Override
      public void success(Object result) {
        reply[0] = result;
      }

      @Override
      public void error(String errorCode, String errorMessage, Object errorDetails) {
        reply[0] = "error " + errorMessage;
      }

      @Override
      public void notImplemented() {
        reply[0] = "notImplemented";
      }
    });
    // The loop runs up to 1000 rounds of about 10 ms each. A success(null) cannot be told apart
    // from no reply, so it waits the full time and returns null.
    for (int i = 0; i < 1000 && reply[0] == null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    return reply[0];
  }

  public static int code(Object reply) {
    // The unboxing cast works only when the reply is a map holding an Integer errorCode. The
    // string replies for errors and notImplemented don't fit.
    return (Integer) ((Map) reply).get("errorCode");
  }

  public static Object data(Object reply, String key) {
    return ((Map) ((Map) reply).get("data")).get(key);
  }

  public Map login(String phone) throws InterruptedException {
    // AccountServer's sendCode stores the phone's last four digits as the code, so 13800001234
    // logs in with "1234".
    assertEquals(0, code(call("getMobilePhoneLoginCode", "area_code", "86", "phone_num", phone)));
    return (Map) call("loginWithMobilePhone", "phone_num", phone, "code", phone.substring(phone.length() - 4));
  }

  @Test
  public void phoneLoginChecksTheCodeOfItsRequestAndKeepsTheSession() throws Exception {
    assertEquals(0, code(call("getMobilePhoneLoginCode", "area_code", "86", "phone_num", "13800001234")));
    // A wrong code is rejected by the server, and the failed attempt leaves the plugin logged out.
    assertEquals(AccountServer.ERR_CODE, code(call("loginWithMobilePhone", "phone_num", "13800001234", "code", "0000")));
    assertEquals(false, data(call("isLoggedIn"), "is_logged_in"));

    Map user = login("13800001234");
    assertEquals(0, code(user));
    // The uid inside a login reply comes back as a Double, while getUid answers a Long. The value
    // is converted here so the two can be compared.
    long uid = ((Double) data(user, "uid")).longValue();
    assertEquals(uid, data(call("getUid"), "uid"));
    assertEquals(data(user, "sid"), data(call("getSession"), "session"));
    assertEquals(true, data(call("isLoggedIn"), "is_logged_in"));
    assertEquals(user.get("data"), ((Map) call("getUserModel")).get("data"));
    assertEquals(true, data(call("checkSession"), "valid"));

    // the same phone is the same account; a visitor is another one
    assertEquals(uid, ((Double) data(login("13800001234"), "uid")).longValue());
    // A visitor login creates a separate account, and getUid then follows the newest login. The
    // Long from getUid is widened to double to match the Double in the visitor reply.
    Object visitor = data(call("visitorLogin"), "uid");
    assertEquals(visitor, (double) (Long) data(call("getUid"), "uid"));
  }

  @Test
  public void bindAndRebindUpdateTheCachedBindInfo() throws Exception {
    // Binding needs a session. Here it comes from a visitor account, which has no phone bound yet.
    call("visitorLogin", "type", 1);
    assertEquals(false, data(call("isPhoneBind"), "is_phone_bind"));
    assertEquals(0, code(call("getPhoneBindCode", "area_code", "86", "phone_num", "13900005678")));
    assertEquals(0, code(call("phoneBind", "area_code", "86", "phone_num", "13900005678", "code", "5678")));
    assertEquals(true, data(call("isPhoneBind"), "is_phone_bind"));
    assertEquals("13900005678", data(call("getBindPhone"), "bind_phone"));

    assertEquals(0, code(call("getRebindCodeWithOriginalPhone", "area_code", "86", "original_phone", "13900005678")));
    // The old phone has to be checked first. The seq_id from that check is what the server
    // requires before it will send a code to the new phone.
    Object old = call("rebindCheckWithOriginalPhone", "area_code", "86", "original_phone", "13900005678", "code", "5678");
    assertEquals(String.class, data(old, "seq_id").getClass());
    assertEquals(0, code(call("getRebindCodeWithNewPhone", "area_code", "86", "new_phone", "13700004321")));
    // The wrong code "0000" gives ERR_CODE, and the binding is left as it was.
    assertEquals(AccountServer.ERR_CODE,
        code(call("rebindCheckWithNewPhone", "area_code", "86", "new_phone", "13700004321", "code", "0000")));
    // A fresh code for the new phone is requested before the right one, "4321", is tried.
    assertEquals(0, code(call("getRebindCodeWithNewPhone", "area_code", "86", "new_phone", "13700004321")));
    assertEquals(0, code(call("rebindCheckWithNewPhone", "area_code", "86", "new_phone", "13700004321", "code", "4321")));
    assertEquals("13700004321", data(call("getBindPhone"), "bind_phone"));
    // the user map that getUserModel reads from the cache holds the new binding too
    assertEquals("[{plat=phone, unionid=13700004321}]", data(call("getUserModel"), "bindInfo").toString());

    assertEquals(0, code(call("wechatBind", "code", "wx-1")));
    assertEquals(true, data(call("isWechatBind"), "is_wechat_bind"));
    Object uid = data(call("getUid"), "uid");
    // Put back to the value setUp gives before this second login request, so the WeChat login
    // starts from the same state as a fresh one.
    LoginNetManager.lastRequestTime = -1;
    // Logging in with the code that was bound finds the same account instead of creating a new
    // one.
    assertEquals((double) (Long) uid, data(call("loginWithWechat", "code", "wx-1"), "uid"));
  }

  @Test
  public void appChecksAndWechatAuthFollowTheInstalledApps() throws Exception {
    assertEquals(false, data(call("isWechatAppInstalled"), "is_installed"));
    assertEquals(false, data(call("isQQAppInstalled"), "is_installed"));
    // Without WeChat installed, the auth request fails at once with -1 and starts no activity.
    assertEquals(-1, code(call("requestWechatAuth")));
    assertNull(shadowOf(app).getNextStartedActivity());

    for (String name : new String[]{UserManager.WECHAT_PACKAGE, UserManager.QQ_PACKAGE}) {
      PackageInfo info = new PackageInfo();
      info.packageName = name;
      // Registering a package under each name with the shadow PackageManager is what makes the
      // install checks below answer true.
      shadowOf(app.getPackageManager()).installPackage(info);
    }
    assertEquals(true, data(call("isWechatAppInstalled"), "is_installed"));
    assertEquals(true, data(call("isQQAppInstalled"), "is_installed"));
    // with the app, the auth code comes back later through loginWithWechat: no reply now
    messenger.call("com.wellara.nvwa/nvwa_user", "requestWechatAuth", null, null);
    // The auth request is checked through the intent it started, and that intent must target the
    // WeChat package.
    Intent auth = shadowOf(app).getNextStartedActivity();
    assertEquals(UserManager.WECHAT_PACKAGE, auth.getPackage());
  }

  @Test
  public void profileCallsReachTheServerAndTheCache() throws Exception {
    login("13800001234");
    Map<String, Object> profile = new HashMap<>();
    profile.put("city", "BJ");
    profile.put("gender", 1);
    assertEquals(0, code(call("updatePartialUserProfile", "profile", profile)));
    assertEquals(0, code(call("updateUserProfile", "profile", Collections.singletonMap("nick", "Lan"))));
    // Each of these three calls is missing its map argument, so each fails locally with -1.
    assertEquals(-1, code(call("updatePartialUserProfile")));
    assertEquals(-1, code(call("updateUserProfile")));
    assertEquals(-1, code(call("saveUserModel")));
    Object cached = data(call("getUserModel"), "profile");
    Map fetched = (Map) data(call("fetchUserModel"), "profile");
    assertEquals("Lan", fetched.get("nick"));
    // Numbers pass through JSON, so the gender sent as 1 comes back as 1.0.
    assertEquals(1.0, fetched.get("gender"));
    // the cache took the posted keys as they came: a key the typed profile lacks stays, no age comes
    assertEquals(fetched, cached);

    // The copy is taken from the cached user map. The profile map is put in before "nick" is
    // changed, but the map holds a reference, so "Lan Yu" is still part of what gets saved.
    Map<String, Object> user = new HashMap<>((Map<String, Object>) ((Map) call("getUserModel")).get("data"));
    user.put("profile", profile);
    profile.put("nick", "Lan Yu");
    assertEquals(0, code(call("saveUserModel", "user", user)));
    // The save has to reach both the cache, which getUserModel reads, and the server, which
    // fetchUserModel reads.
    assertEquals("Lan Yu", ((Map) data(call("getUserModel"), "profile")).get("nick"));
    assertEquals("Lan Yu", ((Map) data(call("fetchUserModel"), "profile")).get("nick"));
  }

  @Test
  public void initAfterARestartGivesTheCachedLoginToTheAtom() throws Exception {
    Object uid = data(login("13800001234"), "uid");
    // a new process: the login is only in the cache file
    UserSessionManager.instance = null;
    // Clearing the session manager and the atom's uid and sid imitates a new process. Only the
    // cache file still holds the login.
    AtomManager.getInstance().getAtomBuilder().setUidSid(null, null).build();
    assertEquals(0, code(call("init", "base_url", server.baseUrl)));
    // The fetch answers with the same uid, which shows that init restored the login from the
    // cache.
    assertEquals(uid, data(call("fetchUserModel"), "uid"));
  }

  @Test
  public void logoutDeleteAccountAndUnknownCalls() throws Exception {
    // loginWithQQ is answered the same way as a method the plugin doesn't know.
    assertEquals("notImplemented", call("loginWithQQ"));
    assertEquals("notImplemented", call("noSuchMethod"));

    Object uid = data(login("13800001234"), "uid");
    assertEquals(0, code(call("logout")));
    assertEquals(false, data(call("isLoggedIn"), "is_logged_in"));
    // After logout, getUid answers 0, and without a session the server rejects deleteAccount with
    // ERR_SESSION.
    assertEquals(0L, data(call("getUid"), "uid"));
    assertEquals(false, data(call("checkSession"), "valid"));
    assertEquals(AccountServer.ERR_SESSION, code(call("deleteAccount")));

    // The account survived the logout, so the same phone logs back into the same uid.
    assertEquals(uid, data(login("13800001234"), "uid"));
    assertEquals(0, code(call("deleteAccount")));
    assertEquals(false, data(call("isLoggedIn"), "is_logged_in"));
    assertEquals(AccountServer.ERR_SESSION, code(call("deleteAccount")));
    // the account is gone: the phone signs up anew
    assertEquals(false, uid.equals(data(login("13800001234"), "uid")));
  }
}
