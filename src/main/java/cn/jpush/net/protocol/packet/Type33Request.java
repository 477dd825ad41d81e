/*
 * Turns a parsed JSON request into a type 33 packet with an empty Type33Message body.
 */
package cn.jpush.net.protocol.packet;

import cn.jpush.proto.message.Type33Message;

public class Type33Request extends JsonRequest {

    @Override
    Packet createPacket(long send, String text)
    {
        return new Packet(33, 0, send, text, Type33Message.getDefaultInstance());
    }
}
