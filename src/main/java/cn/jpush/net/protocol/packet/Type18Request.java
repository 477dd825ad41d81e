/*
 * Turns a parsed JSON request into a type 18 packet with an empty Type18Message body.
 */
package cn.jpush.net.protocol.packet;

import cn.jpush.proto.message.Type18Message;

public class Type18Request extends JsonRequest {

    @Override
    Packet createPacket(long send, String text)
    {
        return new Packet(18, 0, send, text, Type18Message.getDefaultInstance());
    }
}
