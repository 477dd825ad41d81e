/*
 * Turns a parsed JSON request into a type 7 packet with an empty Type7Message body.
 */
package cn.jpush.net.protocol.packet;

import cn.jpush.proto.message.Type7Message;

public class Type7Request extends JsonRequest {

    @Override
    Packet createPacket(long send, String text)
    {
        return new Packet(7, 0, send, text, Type7Message.getDefaultInstance());
    }
}
