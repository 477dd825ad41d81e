/*
 * Turns a JSON string plus a numeric type code into a typed request object, then into a
 * RequestEvent. The parse method picks a subclass for the type code and fills it through a shared
 * Gson that reads only @Expose fields. Each subclass supplies createPacket. toEvent pairs the
 * request id with that packet. Any unlisted type code prints a message with the code and yields
 * null instead of an object.
 */
package cn.jpush.net.protocol.packet;

import cn.jpush.net.protocol.event.RequestEvent;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

public abstract class JsonRequest {

    /**
     * Set once in the static block; printed in front of any type code that parse does not
     * recognize.
     */
    private static final String TEXT;
    protected static Gson gson;
    /**
     * Copied into the RequestEvent by toEvent; stays 0 when the JSON has no matching key.
     */
    @Expose
    protected long mRequestId;
    /**
     * Passed as the first argument to createPacket when the event is built.
     */
    @Expose
    protected long mSend;

    public JsonRequest()
    {
        mRequestId = 0L;
        mSend = 0L;
    }

    /**
     * Package-private, so only subclasses in this package can supply it; it builds the outgoing
     * Packet from the send value and the caller's text.
     */
    abstract Packet createPacket(long send, String text);

    /**
     * Codes 1–12 (except none), 18, 19, 23 and 31–36 map to their matching class, for example 9 to
     * Type9Request; codes such as 13–17 fall to default, so callers must handle a null result.
     */
    public static JsonRequest parse(String json, int type)
    {
        Class<? extends JsonRequest> requestClass = null;
        switch(type)
        {
        case 1:
            requestClass = Type1Request.class;
            break;

        case 3:
            requestClass = Type3Request.class;
            break;

        case 2:
            requestClass = Type2Request.class;
            break;

        case 4:
            requestClass = Type4Request.class;
            break;

        case 9:
            requestClass = Type9Request.class;
            break;

        case 10:
            requestClass = Type10Request.class;
            break;

        case 36:
            requestClass = Type36Request.class;
            break;

        case 35:
            requestClass = Type35Request.class;
            break;

        case 33:
            requestClass = Type33Request.class;
            break;

        case 11:
            requestClass = Type11Request.class;
            break;

        case 5:
            requestClass = Type5Request.class;
            break;

        case 34:
            requestClass = Type34Request.class;
            break;

        case 18:
            requestClass = Type18Request.class;
            break;

        case 23:
            requestClass = Type23Request.class;
            break;

        case 19:
            requestClass = Type19Request.class;
            break;

        case 8:
            requestClass = Type8Request.class;
            break;

        case 31:
            requestClass = Type31Request.class;
            break;

        case 6:
            requestClass = Type6Request.class;
            break;

        case 32:
            requestClass = Type32Request.class;
            break;

        case 7:
            requestClass = Type7Request.class;
            break;

        case 12:
            requestClass = Type12Request.class;
            break;

        default:
            System.out.println(TEXT + type);
            return null;
        }
        // Gson creates the chosen subclass and sets only its @Expose fields, leaving the rest at
        // constructor values.
        return gson.fromJson(json, requestClass);
    }

    /**
     * createPacket runs on every call, so each event gets a freshly built packet.
     */
    public final RequestEvent toEvent(String text)
    {
        return new RequestEvent(mRequestId, createPacket(mSend, text));
    }

    // Reverses the XOR obfuscation of the string constant.
    private static String decode(String encoded)
    {
        // XORs each char with one of five keys chosen by index mod 5, e.g. index 7 gives 7 % 5 = 2
        // and key 113; running the same keys again restores the input. The result is interned.
        char[] chars = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 103;
                break;

            case 1:
                key = 46;
                break;

            case 2:
                key = 113;
                break;

            case 3:
                key = 63;
                break;

            default:
                key = 119;
                break;
            }
            chars[i] = (char)(key ^ chars[i]);
        }
        return (new String(chars)).intern();
    }

    static
    {
        // Runs once at class load, so TEXT and gson are both ready before parse can be called.
        TEXT = decode("");
        gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }
}
