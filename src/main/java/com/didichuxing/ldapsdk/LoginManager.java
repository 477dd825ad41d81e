/*
 * Static entry point for the login SDK. init stores the application context and sets up xUtils,
 * and every later method reads the ticket from default SharedPreferences through that context, so
 * init must run first. login opens SDKLoginActivity, which hands its web view the
 * LoginStateDataListener held here. logout, verifyTicket and getSubSysUrl each POST the stored
 * ticket, the project key from CommonUtils and platform "android" to an endpoint from
 * UrlContainer, then answer on the xUtils callback. verifyTicket and getSubSysUrl turn any failure
 * into false or an empty string.
 */
package com.didichuxing.ldapsdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.didichuxing.ldapsdk.api.Container;
import com.didichuxing.ldapsdk.api.UrlContainer;
import com.didichuxing.ldapsdk.listener.CheckTicketStateListener;
import com.didichuxing.ldapsdk.listener.GetSubSysUrlListener;
import com.didichuxing.ldapsdk.listener.LoginStateDataListener;
import com.didichuxing.ldapsdk.ui.SDKLoginActivity;
import com.didichuxing.ldapsdk.utils.CommonUtils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 状态管理器
 */
public class LoginManager {
    
    /**
     * Application context from init; all ticket reads and project key lookups below depend on it
     * being set.
     */
    static Context sContext;
    
    public static void init(Application context) {
        sContext = context;
        // x.http(), used by every request method here, needs this initialisation first.
        x.Ext.init(context);    // xutils初始化
    }
    
    /**
     * 登录，拉起SDKLoginActivity
     */
    public static void login(Context context) {
        Intent intent = new Intent(context, SDKLoginActivity.class);
        // Needed because the context may be a non-Activity one, such as the Application, and
        // starting an activity from such a context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 登录，使用调用方指定的Intent flag拉起SDKLoginActivity
     */
    public static void login(Context context, int intentFlag) {
        Intent intent = new Intent(context, SDKLoginActivity.class);
        // Only the caller's flags are set, so a caller passing a non-Activity context must include
        // FLAG_ACTIVITY_NEW_TASK itself.
        intent.addFlags(intentFlag);
        context.startActivity(intent);
    }

    /**
     * 注销
     */
    public static void logout() {
        // Empty string when no ticket is stored; the logout request is still sent.
        String ticket = PreferenceManager.getDefaultSharedPreferences(sContext).getString(Container.SP_KEY_TICKET, "");
        RequestParams params = new RequestParams(UrlContainer.getLogoutUrl());
        params.addBodyParameter("ticket", ticket);
        params.addBodyParameter("client", CommonUtils.getProjectKey(sContext));
        params.addBodyParameter("platform", "android");
        x.http().post(params, new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String s) {
                // The ticket is cleared only on server success; after an error or cancel it stays
                // stored, so verifyTicket would still send it. commit writes synchronously.
                PreferenceManager.getDefaultSharedPreferences(sContext).edit().putString(Container.SP_KEY_TICKET, "").commit();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    
    /**
     * One shared listener; a later setter call replaces the earlier one. SDKLoginActivity reads it
     * in onStart, so it should be set before login is called.
     */
    static LoginStateDataListener mListener;
    
    /**
     * 用于设置登录状态监听器
     */
    public static void setLoginStateDataListener(LoginStateDataListener loginStateDataListener) {
        mListener = loginStateDataListener;
    }
    
    /**
     * 用于回调给外部调用处
     */
    public static LoginStateDataListener getLoginStateDataLister() {
        return mListener;
    }

    /**
     * 校验ticket
     */
    public static void verifyTicket(final CheckTicketStateListener callback) {
        // With no callback there is nothing to report to, so no request is made.
        if (callback == null){
            return;
        }
        final String ticket = PreferenceManager.getDefaultSharedPreferences(sContext).getString(Container.SP_KEY_TICKET, "");
        // No stored ticket answers false at once, synchronously, with no network call.
        if (TextUtils.isEmpty(ticket)){
            callback.getTicketState(false);
            return;
        }
        RequestParams params = new RequestParams(UrlContainer.getVerifyTicketUrl());
        params.addBodyParameter("ticket", ticket);
        params.addBodyParameter("client", CommonUtils.getProjectKey(sContext));
        params.addBodyParameter("platform", "android");
        x.http().post(params, new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                                /*
                                * 返回 OK 表示验证成功，表示已登录
                                * 否则认为没有登录
                                * */
                    String errMsg = object.getString("errmsg");
                    // Exact match on lowercase "ok", so "OK" counts as not logged in. A reply with
                    // no "errmsg" throws and ends in the catch, also false.
                    if (errMsg.equals("ok")){
                        callback.getTicketState(true);
                    }else{
                                /*返回其他错误值时，表示未登录或者登录状态过期*/
                        callback.getTicketState(false);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    callback.getTicketState(false);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network and server errors give the same false as an invalid ticket.
                callback.getTicketState(false);
            }

            // A cancelled request leaves the callback uncalled.
            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 生成携带ticket的子系统跳转url
     */
    public static void getSubSysUrl(String jumpTo, String appid, final GetSubSysUrlListener subSysUrlListener){
        // Nothing to report to, so no request.
        if (subSysUrlListener == null){
            return;
        }
        // Unlike verifyTicket, an empty ticket is still sent, and the server's reply decides the
        // result.
        String ticket = PreferenceManager.getDefaultSharedPreferences(sContext).getString(Container.SP_KEY_TICKET, "");
        RequestParams params = new RequestParams(UrlContainer.getSubSysUrl());
        params.addBodyParameter("jumpto", jumpTo);
        params.addBodyParameter("app_id", appid);
        params.addBodyParameter("ticket", ticket);
        params.addBodyParameter("client", CommonUtils.getProjectKey(sContext));
        params.addBodyParameter("platform", "android");
        x.http().post(params, new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsOb = new JSONObject(s);
                    String errMsg = jsOb.getString("errmsg");
                    // Only on "ok" is data.url read; if either is missing the throw lands in the
                    // catch and the listener gets "".
                    if (errMsg.equals("ok")){
                        JSONObject dataOb = jsOb.getJSONObject("data");
                        String url = dataOb.getString("url");
                        Log.d(Container.TAG, "url=" + url);
                        subSysUrlListener.getSubSysUrl(url);
                    }else{
                        // The empty string is the one failure signal for every error path.
                        subSysUrlListener.getSubSysUrl("");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    subSysUrlListener.getSubSysUrl("");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                subSysUrlListener.getSubSysUrl("");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }



}
