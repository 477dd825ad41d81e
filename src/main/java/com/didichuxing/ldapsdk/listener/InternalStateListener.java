/*
 * Lets the login web view report load errors and finished login to its activity.
 */
package com.didichuxing.ldapsdk.listener;

/**
 * 内部的状态监听器
 */
public interface InternalStateListener {
    public void onReceivedError(String errMsg);
    public void onFinishLogin();
}
