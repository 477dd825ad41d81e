/*
 * Turns a parsed JSON request into a type 10 packet with an empty Type10Message body.
 */
package cn.jpush.net.protocol.packet;

import cn.jpush.proto.message.Type10Message;

public class Type10Request extends JsonRequest {

    @Override
    Packet createPacket(long send, String text)
    {
        return new Packet(10, 0, send, text, Type10Message.getDefaultInstance());
    }
}
