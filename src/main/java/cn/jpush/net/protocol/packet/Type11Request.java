/*
 * Turns a parsed JSON request into a type 11 packet with an empty Type11Message body.
 */
package cn.jpush.net.protocol.packet;

import cn.jpush.proto.message.Type11Message;

public class Type11Request extends JsonRequest {

    @Override
    Packet createPacket(long send, String text)
    {
        return new Packet(11, 0, send, text, Type11Message.getDefaultInstance());
    }
}
