/*
 * Static bridge between the PriraTo account SDK, the ModooHelper login helper and the caller
 * reached through PriraToCallBack.callUnity: each public method starts one asynchronous operation
 * and reports its outcome back as a named event string. Shared static state ties the calls
 * together. LoginWeChat stores the code it receives in mWXCode, which BindWeChat later passes to
 * PriraTo.bindWechat. Every successful register or bind callback replaces mUser, which the getters
 * read. LoginWeChat must therefore have delivered a code before BindWeChat has one to send, and
 * the user getters return empty strings until a register or bind has succeeded.
 */
package com.cyvevo.modoorichox;

import android.app.Activity;
import android.util.Log;

import com.prirato.sdk.PriraTo;
import com.prirato.sdk.core.RegisterCallback;
import com.prirato.sdk.core.UserBean;
import com.we.modoo.ModooHelper;
import com.we.modoo.callback.LoginCallback;
import com.we.modoo.core.LoginType;

public class UserActivity {
    private static final String LOGIN_WECHAT_TAG = "【LoginWechat】";
    private static final String BIND_WECHAT_TAG = "【BindWechat】";
    private static final String REG_VISITOR_TAG = "【RegisterVisitor】";
    private static final String REG_WECHAT_TAG = "【RegisterWechat】";
    /**
     * Last user returned by a successful register or bind callback; null until then, and read by
     * the three user getters.
     */
    public static UserBean mUser;
    private static Activity _unityActivity;
    /**
     * Code delivered by the loginSuccess callback of LoginWeChat; BindWeChat sends it and
     * GetWXCode exposes it, so it stays null until a login succeeds.
     */
    public static String mWXCode;

    /**
     * Registers a visitor account bound to userIdToBind; a non-null user is stored in mUser and
     * emits RegisterVisitorSuccess, while a null user or onFailed is only logged, so the caller
     * receives no event in those cases.
     */
    public static void RegisterVisitor(String userIdToBind)
    {
        PriraTo.registerVisitor(PriraToActivity.getActivity(), userIdToBind, new RegisterCallback() {
            @Override
            public void onSuccess(UserBean user) {
                if (user != null) {
                    //登录成功以后，获取到回调后的User数据类
                    mUser = user;
                    Log.d(REG_VISITOR_TAG, "登陆成功：" + user.getUserName());
                    Log.d(REG_VISITOR_TAG, "UserID：" + user.getUserId());
                    PriraToCallBack.callUnity("RegisterVisitorSuccess", "");
                } else {
                    Log.d(REG_VISITOR_TAG, "登陆失败");
                }
            }

            @Override
            public void onFailed(String msg) {
                Log.d(REG_VISITOR_TAG, "登陆失败： " + msg);
            }
        });

    }

    /**
     * Uses the code passed in by the caller, not mWXCode, together with Constants.WX_APP_ID; both
     * a null user and onFailed emit RegisterWechatFail, carrying either the fixed text "user is
     * null" or the SDK message.
     */
    public static void RegisterWechat(String code, String userIdToBind) {
        PriraTo.registerWithWechat(PriraToActivity.getActivity(), Constants.WX_APP_ID, code, userIdToBind, new RegisterCallback() {
            @Override
            public void onSuccess(UserBean user) {
                if (user != null) {
                    //登录成功以后，获取到回调后的User数据类
                    mUser = user;
                    Log.d(REG_WECHAT_TAG, "登陆成功：" + user.getUserName());
                    Log.d(REG_WECHAT_TAG, "UserID：" + user.getUserId());
                    PriraToCallBack.callUnity("RegisterWechatSuccess", "");

                } else {
                    Log.d(REG_WECHAT_TAG, "登陆失败");
                    PriraToCallBack.callUnity("RegisterWechatFail", "user is null");
                }
            }

            @Override
            public void onFailed(String msg) {
                Log.d(REG_WECHAT_TAG, "登陆失败： " + msg);
                PriraToCallBack.callUnity("RegisterWechatFail", msg);
            }
        });

    }
    /**
     * Requests a login code; success stores the code in mWXCode and also sends it with
     * LoginWechatSuccess, while cancel and failure both map to the same LoginWechatFail event.
     */
    public static void LoginWeChat()
    {
        //注册回调（主要是获取code）

        ModooHelper.setLoginCallback(new LoginCallback() {

            @Override
            public void loginSuccess(String code) {
                mWXCode = code;
                // Logs only that a code arrived, not its value; the code itself reaches the caller
                // through the next line.
                Log.d(LOGIN_WECHAT_TAG, "the code is received");
                PriraToCallBack.callUnity("LoginWechatSuccess", mWXCode);
            }

            @Override
            public void loginCancel(String msg) {
                Log.d(LOGIN_WECHAT_TAG, "登陆取消：" + msg);
                PriraToCallBack.callUnity("LoginWechatFail", msg);
            }

            @Override
            public void loginFailed(String msg) {
                Log.d(LOGIN_WECHAT_TAG, "登陆失败：" + msg);
                PriraToCallBack.callUnity("LoginWechatFail", msg);
            }

        });

        // Called only after the callback above is registered, because the result of the login is
        // delivered solely through that callback; each call also replaces any earlier callback.
        ModooHelper.login(LoginType.Wechat);

    }
    /**
     * Binds with whatever mWXCode holds from the last LoginWeChat success, and the log reports
     * only whether it is set; a non-null user replaces mUser and emits BindWechatSuccess, anything
     * else BindWechatFail.
     */
    public static void BindWeChat() {
        Log.d(LOGIN_WECHAT_TAG, "the code is " + (mWXCode != null ? "set" : "null"));
        PriraTo.bindWechat(PriraToActivity.getActivity(), Constants.WX_APP_ID, mWXCode, new RegisterCallback() {
            @Override
            public void onSuccess(UserBean user) {
                if (user != null) {
                    //登录成功以后，获取到回调后的User数据类
                    mUser = user;
                    Log.d(BIND_WECHAT_TAG, "绑定成功：" + user.getUserName());
                    PriraToCallBack.callUnity("BindWechatSuccess", "");

                } else {
                    Log.d(BIND_WECHAT_TAG, "绑定失败");
                    PriraToCallBack.callUnity("BindWechatFail", "user is null");
                }
            }

            @Override
            public void onFailed(String msg) {
                Log.d(BIND_WECHAT_TAG, "绑定失败： " + msg);
                PriraToCallBack.callUnity("BindWechatFail", msg);
            }
        });

    }

    public static void Logout() {
        // The user passed to onSuccess is ignored here, and mUser is not touched by either
        // outcome.
        PriraTo.unregister(PriraToActivity.getActivity(), new RegisterCallback() {
            @Override
            public void onSuccess(UserBean user) {
                Log.d("【UnRegister】", "注销成功");
                PriraToCallBack.callUnity("LogoutSuccess", "");
            }

            @Override
            public void onFailed(String msg) {
                Log.d("【UnRegister】", "注销失败:" + msg);
                PriraToCallBack.callUnity("LogoutFail", msg);
            }
        });
    }

    public static String GetUserAvatar() {
        // Returns the empty string rather than null when no user is stored; the name and ID
        // getters below follow the same rule.
        if (mUser != null) {
            return mUser.getAvatar();
        }
        return "";
    }

    public static String GetUserName() {
        if (mUser != null) {
            return mUser.getUserName();

        }
        return "";
    }

    public static String GetUserID() {
        if (mUser != null) {
            return mUser.getUserId();

        }
        return "";
    }

    public static String GetWXCode() {
        // Unlike the user getters, this returns null while no login code has arrived.
        return mWXCode;
    }
}
