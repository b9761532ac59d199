/*
 * Exercises UserActivity's account calls by calling them and idling the main looper so posted
 * callbacks run. These calls are visitor and WeChat registration, WeChat login and binding, logout
 * and the user getters. Each test then checks what reached the game through sentToGame, the tagged
 * logs, the toasts and the static mUser. Every test starts from AppTestBase's fresh app with no
 * user and no WeChat code. One test replaces the SDK's static methods with Mockito answers that
 * report success with a null user, to show the bridge treats that as a failure.
 */
package com.cyvevo.modoorichox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mockStatic;

import com.prirato.sdk.PriraTo;
import com.prirato.sdk.core.RegisterCallback;
import com.prirato.sdk.core.WeChatRegisterCallback;
import com.we.modoo.ModooHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.mockito.MockedStatic;
import org.mockito.stubbing.Answer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 4 and 18-23: accounts, WeChat login and binding, logout and the user getters. */
public class AccountsTest extends AppTestBase {

  /**
   * Each answer the WeChat register callback gave, as "success msg"; for example, success with an
   * empty message is recorded as "true ".
   */
  private final List<String> weChatResults = new ArrayList<>();

  /** The SDK asks the game to bind WeChat through the callback the bridge registered. */
  private void sdkAsksForWeChat() {
    // The callback is read from PriraTo's static field by reflection, so the test acts where the
    // SDK would; the field must hold the callback the bridge registered at start.
    WeChatRegisterCallback askForWeChat =
        ReflectionHelpers.getStaticField(PriraTo.class, "weChatCallback");
    askForWeChat.registerWeChat((success, msg) -> weChatResults.add(success + " " + msg));
    // Idling lets any work the binding posted to the main looper finish before the caller checks
    // weChatResults.
    idle();
  }

  @Test
  public void sdkAskingForWeChatBindsThroughModooLogin() {
    // Registering with an id and idling leaves a stored user for the binding to attach WeChat to.
    UserActivity.RegisterVisitor("user-3");
    idle();
    sdkAsksForWeChat();
    assertEquals(Arrays.asList("true "), weChatResults);
    assertTrue(logged("【WXEvent】", "绑定成功"));
    assertEquals("user-3", UserActivity.mUser.getUserId());
    assertTrue(UserActivity.GetUserName().startsWith("微信用户"));
  }

  @Test
  public void failedBindingAnswersFalseAndAFailedLoginToasts() {
    // The first request fails because no user is stored. The second fails earlier, in the login
    // step, once ModooHelper is initialised with null, and that failure is also toasted.
    sdkAsksForWeChat();
    ModooHelper.init(null);
    sdkAsksForWeChat();
    assertEquals(Arrays.asList("false 绑定失败： no user to bind",
        "false ModooHelper is not initialised"), weChatResults);
    assertEquals("ModooHelper is not initialised", ShadowToast.getTextOfLatestToast());
    assertNull(UserActivity.mUser);
  }

  /** The SDK answering success without a user: the user stays unset and the game hears a failure. */
  @Test
  public void successWithoutAUserIsNoSuccess() {
    // The static mock lasts only inside the try, so PriraTo's real methods are back before the
    // final asserts.
    try (MockedStatic<PriraTo> sdk = mockStatic(PriraTo.class)) {
      // Each stubbed method takes its RegisterCallback as the last argument, so the answer picks
      // it by index and reports success with a null user.
      Answer<Void> noUser = call -> {
        ((RegisterCallback) call.getArgument(call.getArguments().length - 1)).onSuccess(null);
        return null;
      };
      sdk.when(() -> PriraTo.registerVisitor(any(), any(), any())).thenAnswer(noUser);
      sdk.when(() -> PriraTo.registerWithWechat(any(), any(), any(), any(), any()))
          .thenAnswer(noUser);
      sdk.when(() -> PriraTo.bindWechat(any(), any(), any(), any())).thenAnswer(noUser);

      // A visitor registration that yields no user sends nothing to the game, unlike the WeChat
      // register and bind calls below, which report "user is null".
      UserActivity.RegisterVisitor("");
      assertEquals(Arrays.asList(), sentToGame());
      UserActivity.RegisterWechat("code-1", "");
      assertEquals("RegisterWechatFail user is null", lastSentToGame());
      UserActivity.BindWeChat();
      assertEquals("BindWechatFail user is null", lastSentToGame());
      // The SDK's own WeChat request ends in the same null user and is answered false with
      // "register error".
      sdkAsksForWeChat();
    }
    assertNull(UserActivity.mUser);
    assertEquals(Arrays.asList("false register error"), weChatResults);
  }

  @Test
  public void visitorRegistrationStoresTheNewUser() {
    // An empty id still yields a non-empty user id, the same one the SDK reports, and a name
    // beginning with 游客.
    UserActivity.RegisterVisitor("");
    idle();
    assertEquals(Arrays.asList("RegisterVisitorSuccess "), sentToGame());
    assertFalse(UserActivity.GetUserID().isEmpty());
    assertEquals(PriraTo.getUserId(), UserActivity.GetUserID());
    assertTrue(UserActivity.GetUserName().startsWith("游客"));

    // A second registration with an explicit id replaces the stored user.
    UserActivity.RegisterVisitor("user-42");
    idle();
    assertEquals("user-42", UserActivity.GetUserID());
  }

  @Test
  public void weChatRegistrationNeedsACode() {
    UserActivity.RegisterWechat("", "");
    idle();
    assertEquals("RegisterWechatFail wechat code is empty", lastSentToGame());
    // A rejected registration leaves the user id empty rather than null.
    assertEquals("", UserActivity.GetUserID());

    UserActivity.RegisterWechat("code-1", "");
    idle();
    assertEquals("RegisterWechatSuccess ", lastSentToGame());
    assertTrue(UserActivity.GetUserName().startsWith("微信用户"));
  }

  @Test
  public void weChatLoginKeepsTheCode() {
    UserActivity.LoginWeChat();
    idle();
    // The bridge keeps the login code and also sends it to the game after "LoginWechatSuccess ".
    String code = UserActivity.GetWXCode();
    assertFalse(code.isEmpty());
    assertEquals("LoginWechatSuccess " + code, lastSentToGame());
  }

  @Test
  public void weChatLoginFailsWithoutModoo() {
    ModooHelper.init(null);
    UserActivity.LoginWeChat();
    idle();
    assertEquals("LoginWechatFail ModooHelper is not initialised", lastSentToGame());
    // A failed login leaves the stored code null.
    assertNull(UserActivity.GetWXCode());
  }

  @Test
  public void bindNeedsALoginCodeAndAUser() {
    // The checks run in order: first the login code, then a stored user; only with both does
    // binding succeed.
    UserActivity.BindWeChat();
    idle();
    assertEquals("BindWechatFail wechat code is empty", lastSentToGame());

    UserActivity.LoginWeChat();
    idle();
    UserActivity.BindWeChat();
    idle();
    assertEquals("BindWechatFail no user to bind", lastSentToGame());

    UserActivity.RegisterVisitor("");
    idle();
    UserActivity.BindWeChat();
    idle();
    assertEquals("BindWechatSuccess ", lastSentToGame());
    assertTrue(UserActivity.GetUserName().startsWith("微信用户"));
  }

  @Test
  public void logoutNeedsAUserAndKeepsTheGetters() {
    UserActivity.Logout();
    idle();
    assertEquals("LogoutFail no user to unregister", lastSentToGame());

    UserActivity.RegisterVisitor("user-7");
    idle();
    // After logout the SDK's user id is empty, but the bridge's getter still answers the last
    // stored id.
    UserActivity.Logout();
    idle();
    assertEquals("LogoutSuccess ", lastSentToGame());
    assertEquals("", PriraTo.getUserId());
    assertEquals("user-7", UserActivity.GetUserID());
  }

  @Test
  public void gettersAnswerTheStoredUser() {
    // With no user the getters answer empty strings, while the WeChat code getter answers null.
    assertEquals("", UserActivity.GetUserID());
    assertEquals("", UserActivity.GetUserName());
    assertEquals("", UserActivity.GetUserAvatar());
    assertNull(UserActivity.GetWXCode());

    UserActivity.RegisterVisitor("user-9");
    idle();
    assertEquals("user-9", UserActivity.GetUserID());
    // The visitor name is the 游客 prefix followed by the id, so "user-9" gives "游客user-9".
    assertEquals("游客user-9", UserActivity.GetUserName());
    assertEquals(UserActivity.mUser.getAvatar(), UserActivity.GetUserAvatar());
  }
}
