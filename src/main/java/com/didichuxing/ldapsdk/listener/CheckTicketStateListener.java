package com.didichuxing.ldapsdk.listener;

/**
 * ticket校验回调
 */
public interface CheckTicketStateListener {
    /**
     * ticket是否合法
     */
    public void getTicketState(boolean ticketState);
}
