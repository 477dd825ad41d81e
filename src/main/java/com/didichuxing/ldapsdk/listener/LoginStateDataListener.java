/*
 * Host-app callback handed to the login web view, receiving login data as a string map.
 */
package com.didichuxing.ldapsdk.listener;

import java.util.HashMap;

/**
 * 登录状态数据监听器
 */
public interface LoginStateDataListener{
    
    void onLoginSuccess(HashMap<String, String> loginStateData);
}
