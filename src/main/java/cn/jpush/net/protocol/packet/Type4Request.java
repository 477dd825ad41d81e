/*
 * Turns a parsed JSON request into a type 4 packet with an empty Type4Message body.
 */
package cn.jpush.net.protocol.packet;

import cn.jpush.proto.message.Type4Message;

public class Type4Request extends JsonRequest {

    @Override
    Packet createPacket(long send, String text)
    {
        return new Packet(4, 0, send, text, Type4Message.getDefaultInstance());
    }
}
