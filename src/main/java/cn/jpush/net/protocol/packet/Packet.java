/*
 * Holds one protocol message: a header of type, version, timestamp and text, plus an optional
 * result and a body object whose class depends on the type. One constructor builds a packet
 * directly for sending; the other parses protobuf bytes and picks the body slot that matches the
 * type. toProto reverses this, casting the body to the class that the type code selects and
 * placing it in the matching Body slot. Both switches rest on the type field, so the body's class
 * must agree with the type or toProto throws ClassCastException. toString renders the fields for
 * logging using a table of decoded strings.
 */
package cn.jpush.net.protocol.packet;

import cn.jpush.net.protocol.log.ProtocolLog;
import cn.jpush.proto.message.Body;
import cn.jpush.proto.message.Head;
import cn.jpush.proto.message.ProtoPacket;
import cn.jpush.proto.message.Result;
import cn.jpush.proto.message.Type10Message;
import cn.jpush.proto.message.Type11Message;
import cn.jpush.proto.message.Type12Message;
import cn.jpush.proto.message.Type13Message;
import cn.jpush.proto.message.Type14Message;
import cn.jpush.proto.message.Type15Message;
import cn.jpush.proto.message.Type16Message;
import cn.jpush.proto.message.Type18Message;
import cn.jpush.proto.message.Type19Message;
import cn.jpush.proto.message.Type1Message;
import cn.jpush.proto.message.Type23Message;
import cn.jpush.proto.message.Type2Message;
import cn.jpush.proto.message.Type31Message;
import cn.jpush.proto.message.Type32Message;
import cn.jpush.proto.message.Type33Message;
import cn.jpush.proto.message.Type34Message;
import cn.jpush.proto.message.Type35Message;
import cn.jpush.proto.message.Type36Message;
import cn.jpush.proto.message.Type3Message;
import cn.jpush.proto.message.Type4Message;
import cn.jpush.proto.message.Type5Message;
import cn.jpush.proto.message.Type6Message;
import cn.jpush.proto.message.Type7Message;
import cn.jpush.proto.message.Type8Message;
import cn.jpush.proto.message.Type9Message;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

public final class Packet {

    private static final String[] STRINGS;
    /**
     * Chooses the body slot in both the parsing constructor and toProto; ResponseHandler also
     * reads it through getType.
     */
    int type;
    int version;
    long timestamp;
    /**
     * Only the byte-parsing constructor sets it; a packet built by the field constructor keeps
     * null, so toProto leaves the result out.
     */
    Result result;
    String text;
    /**
     * A value of -1 means no sub-index; toString shows the sub-index and label only when this is 0
     * or more.
     */
    int subIndex = -1;
    String label;
    /**
     * Package-private and replaced in place by ResponseHandler; it must hold the message class
     * matching type, e.g. Type9Message for type 9.
     */
    Object body;

    /**
     * The second int parameter is never read, and version is always fixed to 1 here, whatever the
     * caller passes.
     */
    public Packet(int type, int ignored, long timestamp, String text, Object body)
    {
        this.type = type;
        version = 1;
        this.timestamp = timestamp;
        this.text = text;
        this.body = body;
    }

    public Packet(byte[] data)
        throws InvalidProtocolBufferException
    {
        // Malformed bytes make parseFrom throw InvalidProtocolBufferException, which leaves this
        // constructor to the caller.
        ProtoPacket proto = ProtoPacket.parseFrom(data);
        Head head = proto.getHead();
        Body protoBody = proto.getBody();
        type = head.getType();
        version = head.getVersion();
        timestamp = head.getTimestamp();
        // The header text bytes are decoded as UTF-8.
        if(head.getText() != null)
            text = head.getText().toStringUtf8();
        // Read for every type, before the body switch, so even a packet with an unknown type keeps
        // its result.
        result = protoBody.getResult();
        // Handles 1–16, 18, 19, 23 and 31–36; for 17, 20–22, 24–30 or any other code a message
        // with the type is printed and body stays null.
        switch(type)
        {
        case 1:
            body = protoBody.getType1Message();
            break;

        case 2:
            body = protoBody.getType2Message();
            break;

        case 3:
            body = protoBody.getType3Message();
            break;

        case 4:
            body = protoBody.getType4Message();
            break;

        case 5:
            body = protoBody.getType5Message();
            break;

        case 6:
            body = protoBody.getType6Message();
            break;

        case 7:
            body = protoBody.getType7Message();
            break;

        case 8:
            body = protoBody.getType8Message();
            break;

        case 9:
            body = protoBody.getType9Message();
            break;

        case 10:
            body = protoBody.getType10Message();
            break;

        case 11:
            body = protoBody.getType11Message();
            break;

        case 12:
            body = protoBody.getType12Message();
            break;

        case 13:
            body = protoBody.getType13Message();
            break;

        case 14:
            body = protoBody.getType14Message();
            break;

        case 15:
            body = protoBody.getType15Message();
            break;

        case 16:
            body = protoBody.getType16Message();
            break;

        case 18:
            body = protoBody.getType18Message();
            break;

        case 19:
            body = protoBody.getType19Message();
            break;

        case 23:
            body = protoBody.getType23Message();
            break;

        case 31:
            body = protoBody.getType31Message();
            break;

        case 32:
            body = protoBody.getType32Message();
            break;

        case 33:
            body = protoBody.getType33Message();
            break;

        case 34:
            body = protoBody.getType34Message();
            break;

        case 35:
            body = protoBody.getType35Message();
            break;

        case 36:
            body = protoBody.getType36Message();
            break;

        case 17:
        case 20:
        case 21:
        case 22:
        case 24:
        case 25:
        case 26:
        case 27:
        case 28:
        case 29:
        case 30:
        default:
            // Two table entries form the prefix, followed by the unknown type code.
            System.out.println(STRINGS[9] + STRINGS[8] + type);
            body = null;
            break;
        }
    }

    public final ProtoPacket toProto()
    {
        // Type, version and timestamp are always written to the header.
        Head.Builder headBuilder = Head.newBuilder().setType(type).setVersion(version).setTimestamp(timestamp);
        // Text is sent only when it is non-null and not blank after trimming, e.g. "  " is
        // skipped, but non-blank text is sent as is, untrimmed.
        if(text != null && !"".equalsIgnoreCase(text.trim()))
            headBuilder.setText(ByteString.copyFromUtf8(text));
        ProtoPacket.Builder packetBuilder = ProtoPacket.newBuilder().setHead(headBuilder.build());
        Body.Builder bodyBuilder = Body.newBuilder();
        // The result is added only if one exists; packets built for sending normally have none.
        if(result != null)
            bodyBuilder.setResult(result);
        // With a null body the Body still gets built, holding only the result if any.
        if(body != null)
            switch(type)
            {
            case 16:
                bodyBuilder.setType16Message((Type16Message)body);
                break;

            case 15:
                bodyBuilder.setType15Message((Type15Message)body);
                break;

            case 9:
                bodyBuilder.setType9Message((Type9Message)body);
                break;

            case 13:
                bodyBuilder.setType13Message((Type13Message)body);
                break;

            case 1:
                bodyBuilder.setType1Message((Type1Message)body);
                break;

            case 3:
                bodyBuilder.setType3Message((Type3Message)body);
                break;

            case 7:
                bodyBuilder.setType7Message((Type7Message)body);
                break;

            case 2:
                bodyBuilder.setType2Message((Type2Message)body);
                break;

            case 4:
                bodyBuilder.setType4Message((Type4Message)body);
                break;

            case 10:
                bodyBuilder.setType10Message((Type10Message)body);
                break;

            case 5:
                bodyBuilder.setType5Message((Type5Message)body);
                break;

            case 8:
                bodyBuilder.setType8Message((Type8Message)body);
                break;

            case 14:
                bodyBuilder.setType14Message((Type14Message)body);
                break;

            case 6:
                bodyBuilder.setType6Message((Type6Message)body);
                break;

            case 23:
                bodyBuilder.setType23Message((Type23Message)body);
                break;

            case 33:
                bodyBuilder.setType33Message((Type33Message)body);
                break;

            case 35:
                bodyBuilder.setType35Message((Type35Message)body);
                break;

            case 31:
                bodyBuilder.setType31Message((Type31Message)body);
                break;

            case 32:
                bodyBuilder.setType32Message((Type32Message)body);
                break;

            case 34:
                bodyBuilder.setType34Message((Type34Message)body);
                break;

            case 36:
                bodyBuilder.setType36Message((Type36Message)body);
                break;

            case 11:
                bodyBuilder.setType11Message((Type11Message)body);
                break;

            case 19:
                bodyBuilder.setType19Message((Type19Message)body);
                break;

            case 18:
                bodyBuilder.setType18Message((Type18Message)body);
                break;

            case 12:
                bodyBuilder.setType12Message((Type12Message)body);
                break;

            default:
                // Logs the type through ProtocolLog, not standard output, and goes on with an
                // empty body slot.
                ProtocolLog.log(STRINGS[0] + type);
                break;
            }
        // A Body is always attached, even when it has no fields set.
        return packetBuilder.setBody(bodyBuilder.build()).build();
    }

    public final int getType()
    {
        return type;
    }

    /**
     * For example, subIndex 2 with a null label gives only the sub-index part, while subIndex -1
     * hides both parts; a null text prints as the word null through string concatenation.
     */
    @Override
    public final String toString()
    {
        String subIndexPart;
        String labelPart;
        String bodyPart;
        if(subIndex >= 0)
            subIndexPart = STRINGS[3] + subIndex;
        else
            subIndexPart = "";
        // Label shows only alongside a valid sub-index, never on its own.
        if(subIndex >= 0 && label != null)
            labelPart = STRINGS[4] + label;
        else
            labelPart = "";
        // Body is added only when present, using the message's own toString.
        if(body == null)
            bodyPart = "";
        else
            bodyPart = STRINGS[1] + body;
        return STRINGS[5] + type + STRINGS[6] + version + STRINGS[7] + timestamp + STRINGS[2] + text + subIndexPart + labelPart
            + bodyPart;
    }

    // Reverses the XOR obfuscation of the string constants.
    private static String decode(String encoded)
    {
        // XORs each char with keys cycling by index mod 5; indexes 3 and 4 both use 55, so only
        // four distinct keys occur. The result is interned.
        char[] chars = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 46;
                break;

            case 1:
                key = 96;
                break;

            case 2:
                key = 42;
                break;

            case 3:
                key = 55;
                break;

            default:
                key = 55;
                break;
            }
            chars[i] = (char)(key ^ chars[i]);
        }
        return (new String(chars)).intern();
    }

    static
    {
        // Ten entries: index 0 is used by toProto's log, 1–7 by toString, and 8–9 by the parsing
        // constructor's unknown-type message.
        STRINGS = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
    }
}
