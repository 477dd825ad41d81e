/*
 * Acts on one incoming response event. It reads the packet's type and request id. For types 1 and
 * 2 it updates the session's login state. For types 13 and 14 it rebuilds the body and posts the
 * packet to the given Handler as a RequestEvent. For every non-null packet it then saves the raw
 * bytes through ByteStore. A null packet is only logged, and nothing else happens, including no
 * save.
 */
package cn.jpush.net.protocol.packet;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.SessionState;
import cn.jpush.android.helpers.SessionHelper;
import cn.jpush.android.util.ByteStore;
import cn.jpush.android.util.Logger;
import cn.jpush.net.protocol.event.Event;
import cn.jpush.net.protocol.event.RequestEvent;
import cn.jpush.net.protocol.event.ResponseEvent;
import cn.jpush.proto.message.Result;
import cn.jpush.proto.message.Type13Message;
import cn.jpush.proto.message.Type14Item;
import cn.jpush.proto.message.Type14Message;

public final class ResponseHandler {

    private static final String[] STRINGS;

    /**
     * The event must be a ResponseEvent or the cast throws. The data argument is not parsed here;
     * it is only stored after the type switch.
     */
    public static void dispatch(Context context, Handler handler, Event event, byte[] data)
    {
        ResponseEvent response = (ResponseEvent)event;
        Packet packet = response.getPacket();
        if(packet == null)
            Logger.error();
        else
        {
            int type = packet.getType();
            long requestId = response.getHeader().getRequestId();
            Logger.debug(STRINGS[5], STRINGS[7] + type + STRINGS[6] + requestId);
            switch(type)
            {
            case 1:
                Result result = packet.result;
                // A missing result and any non-zero code both count as a failed login, so the
                // session is marked logged out.
                if(result == null || result.getCode() != 0)
                {
                    Logger.debug();
                    SessionState.setLoggedIn(false);
                } else
                {
                    Logger.debug();
                    // The logged-in flag is set before onLoggedIn runs, so that callback already
                    // sees the new state.
                    SessionState.setLoggedIn(true);
                    SessionState.onLoggedIn();
                }
                break;

            case 2:
                // Only code 0 ends the session and runs the logout helper with the context; other
                // codes just log an error.
                if(packet.result.getCode() == 0)
                {
                    Logger.debug();
                    SessionState.setLoggedIn(false);
                    SessionHelper.onLoggedOut(context);
                } else
                {
                    Logger.error();
                }
                break;

            case 13:
                Type13Message received = (Type13Message)packet.body;
                Logger.debug();
                // Copies the four fields into a new message. The copy replaces the body, so the
                // same Packet object goes on to the handler carrying the copy.
                Type13Message copy = Type13Message.newBuilder().setFirst(received.getFirst()).setSecond(received.getSecond()).setThird(received.getThird()).setFourth(received.getFourth()).build();
                packet.body = copy;
                RequestEvent requestEvent = new RequestEvent(requestId, packet);
                // Code 7501 is what lets the handler tell this type 13 event from the 7502 used
                // for type 14; sendToTarget queues it on the handler's thread.
                Message.obtain(handler, 7501, requestEvent).sendToTarget();
                break;

            case 14:
                dispatchListResponse(handler, requestId, packet);
                break;

            default:
                break;
            }
            // Runs after the switch for every non-null packet, including types with no case, and
            // always uses the same two table keys.
            ByteStore.save(context, STRINGS[4], STRINGS[2], data);
        }
    }

    /**
     * Rebuilds the item list one by one, keeping its order. An empty list still yields an empty
     * message that is posted with code 7502.
     */
    private static void dispatchListResponse(Handler handler, long requestId, Packet packet)
    {
        Logger.debug();
        Type14Message received = (Type14Message)packet.body;
        Type14Message.Builder builder = Type14Message.newBuilder();
        for(Type14Item item : received.getItemList())
        {
            Logger.verbose();
            // Each item is rebuilt from its four fields and appended, so the new message holds
            // only those fields.
            builder.addItem(Type14Item.newBuilder().setThird(item.getThird()).setFourth(item.getFourth()).setFirst(item.getFirst()).setSecond(item.getSecond()).build());
        }

        packet.body = builder.build();
        RequestEvent requestEvent = new RequestEvent(requestId, packet);
        Message.obtain(handler, 7502, requestEvent).sendToTarget();
    }

    // Reverses the XOR obfuscation of the string constants.
    private static String decode(String encoded)
    {
        // XORs each char with a key chosen by index mod 5, e.g. index 6 gives 6 % 5 = 1 and key
        // 12. The result is interned.
        char[] chars = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 97;
                break;

            case 1:
                key = 12;
                break;

            case 2:
                key = 49;
                break;

            case 3:
                key = 115;
                break;

            default:
                key = 81;
                break;
            }
            chars[i] = (char)(key ^ chars[i]);
        }
        return (new String(chars)).intern();
    }

    static
    {
        // Nine entries. Indexes 2 and 4 are the storage keys, and 5–7 form the debug line in
        // dispatch.
        STRINGS = new String[] {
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
