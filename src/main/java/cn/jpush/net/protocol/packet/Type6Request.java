/*
 * Turns a parsed JSON request into a type 6 packet with an empty Type6Message body.
 */
package cn.jpush.net.protocol.packet;

import cn.jpush.proto.message.Type6Message;

public class Type6Request extends JsonRequest {

    @Override
    Packet createPacket(long send, String text)
    {
        return new Packet(6, 0, send, text, Type6Message.getDefaultInstance());
    }
}
