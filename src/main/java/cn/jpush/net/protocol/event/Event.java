package cn.jpush.net.protocol.event;

import cn.jpush.net.protocol.packet.Packet;

// A packet on its way to or from the server, with the id of the request it belongs to.
public abstract class Event {

    private final long requestId;
    private final Packet packet;

    protected Event(long requestId, Packet packet)
    {
        this.requestId = requestId;
        this.packet = packet;
    }

    public long getRequestId()
    {
        return requestId;
    }

    public Packet getPacket()
    {
        return packet;
    }
}
