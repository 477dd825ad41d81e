/*
 * Turns a parsed JSON request into a type 2 packet with an empty Type2Message body.
 */
package cn.jpush.net.protocol.packet;

import cn.jpush.proto.message.Type2Message;

public class Type2Request extends JsonRequest {

    @Override
    Packet createPacket(long send, String text)
    {
        return new Packet(2, 0, send, text, Type2Message.getDefaultInstance());
    }
}
