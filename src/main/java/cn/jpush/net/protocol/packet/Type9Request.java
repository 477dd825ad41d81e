/*
 * Turns a parsed JSON request into a type 9 packet with an empty Type9Message body.
 */
package cn.jpush.net.protocol.packet;

import cn.jpush.proto.message.Type9Message;

public class Type9Request extends JsonRequest {

    @Override
    Packet createPacket(long send, String text)
    {
        return new Packet(9, 0, send, text, Type9Message.getDefaultInstance());
    }
}
