/*
 * Turns a parsed JSON request into a type 1 packet with an empty Type1Message body.
 */
package cn.jpush.net.protocol.packet;

import cn.jpush.proto.message.Type1Message;

public class Type1Request extends JsonRequest {

    @Override
    Packet createPacket(long send, String text)
    {
        return new Packet(1, 0, send, text, Type1Message.getDefaultInstance());
    }
}
