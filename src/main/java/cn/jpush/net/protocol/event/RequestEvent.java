/*
 * Event for an outgoing request; it passes the id and packet straight to Event.
 */
package cn.jpush.net.protocol.event;

import cn.jpush.net.protocol.packet.Packet;

public class RequestEvent extends Event {

    public RequestEvent(long requestId, Packet packet)
    {
        super(requestId, packet);
    }
}
