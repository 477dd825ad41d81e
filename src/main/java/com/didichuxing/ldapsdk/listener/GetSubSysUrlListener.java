package com.didichuxing.ldapsdk.listener;

/**
 * 子系统url回调
 */
public interface GetSubSysUrlListener {
    
    /**
     * 返回子系统url，失败时为空字符串
     * @param url           URL
     */
    public void getSubSysUrl(String url);
}
