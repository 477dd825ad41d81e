/*
 * Robolectric tests for packet encoding and response dispatch. Requests parsed from JSON become
 * events whose packets are serialized to protobuf bytes and parsed back. Dispatch tests feed
 * serialized responses to ResponseHandler and idle the main looper. They then read the single file
 * in the byte store and the messages a recording Handler received, checking the session's login
 * state and the events posted for types 13 and 14.
 */
package cn.jpush.net.protocol.packet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.jpush.android.SessionState;
import cn.jpush.android.util.ByteStore;
import cn.jpush.net.protocol.event.RequestEvent;
import cn.jpush.net.protocol.event.ResponseEvent;
import cn.jpush.proto.message.Result;
import cn.jpush.proto.message.Type12Message;
import cn.jpush.proto.message.Type13Message;
import cn.jpush.proto.message.Type14Item;
import cn.jpush.proto.message.Type14Message;
import cn.jpush.proto.message.Type2Message;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PacketTest {

    private Application app;
    private final List<Message> messages = new ArrayList<>();
    private Handler handler;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                // Message.obtain copies the message because the looper recycles the original once
                // handleMessage returns.
                messages.add(Message.obtain(message));
            }
        };
    }

    private static Packet roundTrip(Packet packet) throws Exception {
        // Encodes through toProto and decodes through the byte-array constructor, as on the wire.
        return new Packet(packet.toProto().toByteArray());
    }

    // Dispatches the packet as a response and returns the bytes that were saved.
    private byte[] dispatch(Packet packet, long requestId) throws Exception {
        byte[] data = packet.toProto().toByteArray();
        // The same bytes build the response packet and are passed as the raw data to save.
        ResponseHandler.dispatch(app, handler, new ResponseEvent(requestId, new Packet(data)), data);
        shadowOf(Looper.getMainLooper()).idle();
        File[] saved = ByteStore.dir(app).listFiles();
        // Exactly one file is expected in the store after each dispatch.
        assertEquals(1, saved.length);
        return Files.readAllBytes(saved[0].toPath());
    }

    @Test
    public void jsonRequestTurnsIntoAnEventWhosePacketSurvivesTheWire() throws Exception {
        // The type number 12 selects Type12Request; mRequestId and mSend fill the request id and
        // the send time.
        JsonRequest request = JsonRequest.parse("{\"mRequestId\":42,\"mSend\":1700000000123}", 12);
        assertTrue(request instanceof Type12Request);

        RequestEvent event = request.toEvent("hello");
        assertEquals(42L, event.getRequestId());
        Packet decoded = roundTrip(event.getPacket());
        assertEquals(12, decoded.getType());
        // The version reads back as 1 after the round trip.
        assertEquals(1, decoded.version);
        assertEquals(1700000000123L, decoded.timestamp);
        assertEquals("hello", decoded.text);
        assertEquals(Type12Message.getDefaultInstance(), decoded.body);
    }

    @Test
    public void unknownTypeParsesToNull() {
        // Type 17 selects no request, so parse returns null.
        assertNull(JsonRequest.parse("{\"mRequestId\":1}", 17));
    }

    @Test
    public void resultAndBodiesCrossTheWireAndATypeWithoutABodyCaseHasNone() throws Exception {
        Packet packet = new Packet(14, 0, 5L, "", Type14Message.newBuilder()
                .addItem(Type14Item.newBuilder().setFirst("a").setFourth("d")).build());
        packet.result = Result.newBuilder().setCode(3).build();
        Packet decoded = roundTrip(packet);
        assertEquals(3, decoded.result.getCode());
        assertEquals("d", ((Type14Message) decoded.body).getItem(0).getFourth());
        // An empty text survives as an empty string.
        assertEquals("", decoded.text);

        // A type 17 packet decodes with no body, even though a Type2Message was attached.
        assertNull(roundTrip(new Packet(17, 0, 5L, "x", Type2Message.getDefaultInstance())).body);
    }

    @Test
    public void dispatchLogsTheSessionInAndOut() throws Exception {
        Packet login = new Packet(1, 0, 1L, "in", null);
        login.result = Result.newBuilder().setCode(0).build();
        byte[] saved = dispatch(login, 1);
        // A type 1 response with result code 0 logs the session in, and its bytes are saved
        // unchanged.
        assertTrue(SessionState.isLoggedIn());
        assertArrayEquals(login.toProto().toByteArray(), saved);

        Packet refusedLogout = new Packet(2, 0, 2L, "out", null);
        refusedLogout.result = Result.newBuilder().setCode(9).build();
        dispatch(refusedLogout, 2);
        // A logout with the non-zero code 9 leaves the session logged in.
        assertTrue(SessionState.isLoggedIn());

        Packet logout = new Packet(2, 0, 3L, "out", null);
        logout.result = Result.newBuilder().setCode(0).build();
        assertArrayEquals(logout.toProto().toByteArray(), dispatch(logout, 3));
        // Code 0 on type 2 logs the session out.
        assertFalse(SessionState.isLoggedIn());

        login.result = Result.newBuilder().setCode(7).build();
        SessionState.setLoggedIn(true);
        dispatch(login, 4);
        // A login with code 7 logs out a session that was logged in, and neither type posts a
        // handler message.
        assertFalse(SessionState.isLoggedIn());
        assertTrue(messages.isEmpty());
    }

    @Test
    public void dispatchHandsOnCopiesOfType13And14() throws Exception {
        Type13Message notice = Type13Message.newBuilder().setFirst("1").setSecond("2").setThird("3").setFourth("4").build();
        Packet type13 = new Packet(13, 0, 6L, "n", notice);
        byte[] saved = dispatch(type13, 77);
        // Type 13 responses are saved like the others.
        assertArrayEquals(type13.toProto().toByteArray(), saved);

        Type14Message list = Type14Message.newBuilder()
                .addItem(Type14Item.newBuilder().setFirst("a").setSecond("b").setThird("c").setFourth("d"))
                .addItem(Type14Item.newBuilder().setThird("z")).build();
        dispatch(new Packet(14, 0, 7L, "l", list), 78);

        assertEquals(2, messages.size());
        // Each dispatch posts one message, what 7501 for type 13 and 7502 for type 14, carrying a
        // RequestEvent with the response's request id and an equal body.
        assertEquals(7501, messages.get(0).what);
        RequestEvent first = (RequestEvent) messages.get(0).obj;
        assertEquals(77L, first.getRequestId());
        assertEquals(notice, first.getPacket().body);
        assertEquals(7502, messages.get(1).what);
        RequestEvent second = (RequestEvent) messages.get(1).obj;
        assertEquals(78L, second.getRequestId());
        assertEquals(list, second.getPacket().body);
    }
}
