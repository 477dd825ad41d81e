/*
 * Turns a parsed JSON request into a type 34 packet with an empty Type34Message body.
 */
package cn.jpush.net.protocol.packet;

import cn.jpush.proto.message.Type34Message;

public class Type34Request extends JsonRequest {

    @Override
    Packet createPacket(long send, String text)
    {
        return new Packet(34, 0, send, text, Type34Message.getDefaultInstance());
    }
}
