package cn.jpush.net.protocol.event;

import cn.jpush.net.protocol.packet.Packet;

public class ResponseEvent extends Event {

    public ResponseEvent(long requestId, Packet packet)
    {
        super(requestId, packet);
    }

    // The response's header: the event itself carries the request id.
    public Event getHeader()
    {
        return this;
    }
}
