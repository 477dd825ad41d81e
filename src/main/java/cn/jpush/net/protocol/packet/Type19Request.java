/*
 * Turns a parsed JSON request into a type 19 packet with an empty Type19Message body.
 */
package cn.jpush.net.protocol.packet;

import cn.jpush.proto.message.Type19Message;

public class Type19Request extends JsonRequest {

    @Override
    Packet createPacket(long send, String text)
    {
        return new Packet(19, 0, send, text, Type19Message.getDefaultInstance());
    }
}
