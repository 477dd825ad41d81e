/*
 * Turns a parsed JSON request into a type 23 packet with an empty Type23Message body.
 */
package cn.jpush.net.protocol.packet;

import cn.jpush.proto.message.Type23Message;

public class Type23Request extends JsonRequest {

    @Override
    Packet createPacket(long send, String text)
    {
        return new Packet(23, 0, send, text, Type23Message.getDefaultInstance());
    }
}
