/*
 * Turns a parsed JSON request into a type 31 packet with an empty Type31Message body.
 */
package cn.jpush.net.protocol.packet;

import cn.jpush.proto.message.Type31Message;

public class Type31Request extends JsonRequest {

    @Override
    Packet createPacket(long send, String text)
    {
        return new Packet(31, 0, send, text, Type31Message.getDefaultInstance());
    }
}
