/*
 * Turns a parsed JSON request into a type 5 packet with an empty Type5Message body.
 */
package cn.jpush.net.protocol.packet;

import cn.jpush.proto.message.Type5Message;

public class Type5Request extends JsonRequest {

    @Override
    Packet createPacket(long send, String text)
    {
        return new Packet(5, 0, send, text, Type5Message.getDefaultInstance());
    }
}
