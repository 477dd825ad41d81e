/*
 * Turns a parsed JSON request into a type 8 packet with an empty Type8Message body.
 */
package cn.jpush.net.protocol.packet;

import cn.jpush.proto.message.Type8Message;

public class Type8Request extends JsonRequest {

    @Override
    Packet createPacket(long send, String text)
    {
        return new Packet(8, 0, send, text, Type8Message.getDefaultInstance());
    }
}
