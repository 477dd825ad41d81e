/*
 * Turns a parsed JSON request into a type 35 packet with an empty Type35Message body.
 */
package cn.jpush.net.protocol.packet;

import cn.jpush.proto.message.Type35Message;

public class Type35Request extends JsonRequest {

    @Override
    Packet createPacket(long send, String text)
    {
        return new Packet(35, 0, send, text, Type35Message.getDefaultInstance());
    }
}
