/*
 * Turns a parsed JSON request into a type 32 packet with an empty Type32Message body.
 */
package cn.jpush.net.protocol.packet;

import cn.jpush.proto.message.Type32Message;

public class Type32Request extends JsonRequest {

    @Override
    Packet createPacket(long send, String text)
    {
        return new Packet(32, 0, send, text, Type32Message.getDefaultInstance());
    }
}
