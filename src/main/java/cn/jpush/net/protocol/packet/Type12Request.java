/*
 * Turns a parsed JSON request into a type 12 packet with an empty Type12Message body.
 */
package cn.jpush.net.protocol.packet;

import cn.jpush.proto.message.Type12Message;

public class Type12Request extends JsonRequest {

    @Override
    Packet createPacket(long send, String text)
    {
        return new Packet(12, 0, send, text, Type12Message.getDefaultInstance());
    }
}
