/*
 * Turns a parsed JSON request into a type 3 packet with an empty Type3Message body.
 */
package cn.jpush.net.protocol.packet;

import cn.jpush.proto.message.Type3Message;

public class Type3Request extends JsonRequest {

    @Override
    Packet createPacket(long send, String text)
    {
        return new Packet(3, 0, send, text, Type3Message.getDefaultInstance());
    }
}
