/*
 * Turns a parsed JSON request into a type 36 packet with an empty Type36Message body.
 */
package cn.jpush.net.protocol.packet;

import cn.jpush.proto.message.Type36Message;

public class Type36Request extends JsonRequest {

    @Override
    Packet createPacket(long send, String text)
    {
        return new Packet(36, 0, send, text, Type36Message.getDefaultInstance());
    }
}
