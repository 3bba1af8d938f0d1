package com.sellalia.stubs;

import com.sellalia.common.net.Crypto;
import com.sellalia.common.net.FrameChecker;
import com.sellalia.common.net.PacketHeader;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN for the broker's servers, which can't be had here: the base of every stand-in server.
 * Listens on one loopback port, reads the app's 16-byte frames (PacketHeader, FrameChecker) from
 * each connection and passes each whole request to handle(). Replies use one constant session
 * id, zip 0, and crypt 1 only where the server says so (the trade servers); large replies are
 * split into packages of at most MAX_BODY bytes. Frames with pageId 1 (heartbeats) get no reply.
 */
abstract class FrameServer implements Closeable {
    /** The one session id every stand-in hands out (the clients adopt the first reply's). */
    static final int SESSION_ID = 0x2B67;
    /** Largest reply body per package (the clients read at most 8100-9100 bytes). */
    static final int MAX_BODY = 7900;

    final String name;
    private ServerSocket server;
    private volatile boolean closed;
    final List<Session> sessions = new CopyOnWriteArrayList<Session>();

    FrameServer(String name) {
        this.name = name;
    }

    static void log(String who, String text) {
        System.out.println("[stand-in " + who + "] " + text);
    }

    void log(String text) {
        log(name, text);
    }

    /** Binds 127.0.0.1:port (0 = any free port) and starts accepting. */
    void start(int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread t = new Thread(this::acceptLoop, "stand-in " + name);
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return server.getLocalPort();
    }

    private void acceptLoop() {
        while (!closed) {
            try {
                Socket s = server.accept();
                s.setTcpNoDelay(true);
                Session session = new Session(this, s);
                sessions.add(session);
                Thread t = new Thread(session::readLoop, "stand-in " + name + " session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!closed) {
                    log("accept failed: " + e);
                }
            }
        }
    }

    @Override
    public void close() {
        closed = true;
        try {
            if (server != null) {
                server.close();
            }
        } catch (IOException ignored) {
        }
        for (Session s : sessions) {
            s.close();
        }
    }

    /**
     * The key that decrypts a request with crypt = 1; the trade servers override it (146/0 comes
     * under the default key, later requests under the session key).
     */
    byte[] requestKey(Session s, PacketHeader h) {
        return Crypto.key;
    }

    /** Whether replies are encrypted with the session key (trade servers). */
    boolean encryptReplies() {
        return false;
    }

    /** Handles one request; body is plain (decrypted). */
    abstract void handle(Session s, PacketHeader h, byte[] body) throws Exception;

    /** Called when a request handler throws; trade servers answer with an error text. */
    void failed(Session s, PacketHeader h, Exception e) {
        log("request " + h.mainType + "/" + h.childType + " failed: " + e);
    }

    /** One client connection and its state. */
    static final class Session {
        final FrameServer server;
        final Socket socket;
        /** The session key of the trade servers (16 bytes plus the trailing zero). */
        byte[] key = new byte[17];
        /** Per-connection state of the server (passport, logged-in account, subscriptions). */
        final Map<String, Object> state = new HashMap<String, Object>();

        Session(FrameServer server, Socket socket) {
            this.server = server;
            this.socket = socket;
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            server.sessions.remove(this);
        }

        void readLoop() {
            byte[] data = new byte[16 + 0xffff];
            int length = 0;
            try {
                InputStream in = socket.getInputStream();
                while (true) {
                    int n = in.read(data, length, data.length - length);
                    if (n < 0) {
                        break;
                    }
                    length += n;
                    while (length >= PacketHeader.LENGTH) {
                        PacketHeader h = new PacketHeader();
                        int total = FrameChecker.checkFrame(data, length, h);
                        if (total == 0) {
                            break;
                        }
                        if (total < 0) {
                            server.log("bad frame (" + total + "), closing");
                            close();
                            return;
                        }
                        byte[] body = new byte[h.bodyLength];
                        System.arraycopy(data, PacketHeader.LENGTH, body, 0, h.bodyLength);
                        System.arraycopy(data, total, data, 0, length - total);
                        length -= total;
                        dispatch(h, body);
                    }
                }
            } catch (IOException e) {
                // connection gone
            }
            close();
        }

        private void dispatch(PacketHeader h, byte[] body) {
            if (h.pageId == 1) {
                return; // heartbeat: answered not at all
            }
            try {
                if (h.crypt == 1 && body.length > 0) {
                    Crypto.crypt(body, 0, body.length, body, 0, body.length, server.requestKey(this, h));
                }
                server.handle(this, h, body);
            } catch (Exception e) {
                server.failed(this, h, e);
            } catch (LinkageError e) {
                // e.g. app code logging through android.util.Log outside the app (no Robolectric)
                server.failed(this, h, new RuntimeException(e));
            }
        }

        /** Sends the packages of one reply (requestId 0 marks a push). */
        synchronized void send(int main, int child, int requestId, int unused, int errorFlag, List<byte[]> bodies)
                throws IOException {
            OutputStream out = socket.getOutputStream();
            boolean crypt = server.encryptReplies();
            for (int i = 0; i < bodies.size(); i++) {
                byte[] body = bodies.get(i).clone();
                if (crypt && body.length > 0) {
                    Crypto.crypt(body, 0, body.length, body, 0, body.length, key);
                }
                PacketHeader h = new PacketHeader();
                h.mainType = main;
                h.childType = child;
                h.unused = unused;
                h.crypt = crypt ? 1 : 0;
                h.errorFlag = errorFlag;
                h.version = crypt ? 1 : 0;
                h.packageNum = bodies.size();
                h.packageNo = i;
                h.bodyLength = body.length;
                h.sessionId = SESSION_ID;
                h.errorCode = requestId;
                byte[] frame = new byte[PacketHeader.LENGTH + body.length];
                h.write(frame, 0);
                System.arraycopy(body, 0, frame, PacketHeader.LENGTH, body.length);
                out.write(frame);
            }
            out.flush();
        }

        /** A reply table to request h (split into packages when large). */
        void reply(PacketHeader h, Table t) throws IOException {
            send(h.mainType, h.childType, h.errorCode, 0, 0, t.packages(MAX_BODY));
        }

        /** A reply made of one body. */
        void reply(PacketHeader h, byte[] body) throws IOException {
            List<byte[]> one = new ArrayList<byte[]>();
            one.add(body);
            send(h.mainType, h.childType, h.errorCode, 0, 0, one);
        }

        /** A reply made of several packages. */
        void reply(PacketHeader h, List<byte[]> bodies) throws IOException {
            send(h.mainType, h.childType, h.errorCode, 0, 0, bodies);
        }

        /** A trade error reply: errorFlag 1, the body is the text (what 102 at the app). */
        void error(PacketHeader h, String text) throws IOException {
            List<byte[]> one = new ArrayList<byte[]>();
            one.add(text.getBytes(StandardCharsets.UTF_8));
            send(h.mainType, h.childType, h.errorCode, 0, 1, one);
        }
    }
}
