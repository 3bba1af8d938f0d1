/*
 * Runs one daemon thread that reads frames from whatever socket its subclass's channel field
 * holds. With no socket, run sleeps POLL_MS at a time and gives up after IDLE_EXIT_MS. With one,
 * it reads into a single frame-sized buffer, and drain passes the buffered bytes to handle until
 * more are needed, calling deliver after each result and shifting the unused tail down. Writers
 * share the socket's output stream under its lock. close() ends the loop, while dropSocket only
 * drops the current socket.
 */
package com.sellalia.common.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The one reader thread behind SocketWorker (TradeConnection), SocketChannel (TradeClient),
 * Connection (PacketProcessor) and SocketChannelThread (ConnectManager). Each of those only names
 * the socket field its owner assigns and says how a finished reply is passed on. This class reads
 * from that socket, hands the bytes to the owner's frame parser (which may find several frames
 * in one read, or need more bytes), and calls deliver() after every frame.
 *
 * The connect threads set the socket field after start(), and may replace it after the old
 * socket is dropped. Without a socket the thread polls; after IDLE_EXIT_MS without one, or after
 * close(), it ends.
 */
abstract class FrameReader extends Thread {
    static final int IDLE_EXIT_MS = 30000;
    static final int POLL_MS = 20;
    /** A frame is at most 16 + 65535 bytes. */
    static final int BUFFER_SIZE = 16 + 0xffff;

    /** Set by the owners when they start the thread, cleared when it ends. */
    public volatile boolean running;
    /**
     * Set by close() and by Connection's onLost; once it is true the loop ends and this thread
     * does not read again.
     */
    volatile boolean closed;
    private final byte[] data = new byte[BUFFER_SIZE];
    private int length;
    /**
     * The socket whose bytes are in data. A different socket resets length, so leftover bytes from
     * an old connection are never parsed together with the new one.
     */
    private Socket reading;

    FrameReader(String name) {
        super(name);
        setDaemon(true);
    }

    /** Set by ConnectManagerThread, TradeConnectionThread and Connection itself; SocketChannel keeps its own field. */
    volatile Socket channel;

    /** The socket being read. */
    Socket socket() {
        return channel;
    }

    /** Clears the socket field. */
    void clearSocket() {
        channel = null;
    }

    /** Parses frames at data[0..len): bytes consumed, 0 = need more, negative = bad data. */
    protected abstract int handle(byte[] data, int len);

    /** Passes a finished reply on, if the last handle() produced one. */
    protected abstract void deliver();

    /** Called when the peer closes the socket or a read fails, not after close(). */
    protected void onLost() {
    }

    public boolean isConnected() {
        Socket s = socket();
        return s != null && s.isConnected() && !s.isClosed();
    }

    /** Writes a whole frame; returns len, or -1 without a socket or on a write error. */
    public int write(byte[] b, int off, int len) {
        Socket s = socket();
        if (s == null) {
            return -1;
        }
        try {
            OutputStream out = s.getOutputStream();
            // Locking the stream keeps frames written from different threads, such as a request
            // and a heartbeat, from interleaving.
            synchronized (out) {
                out.write(b, off, len);
                out.flush();
            }
            return len;
        } catch (IOException e) {
            return -1;
        }
    }

    /** Closes the current socket; the thread stays and waits for the next one. */
    void dropSocket() {
        Socket s = socket();
        // The field is cleared before closing, so the loop's read failure on this socket is not
        // counted as a lost connection and onLost is not called.
        clearSocket();
        closeQuietly(s);
    }

    /** Closes the socket and ends the thread. */
    public void close() {
        closed = true;
        running = false;
        dropSocket();
    }

    static void closeQuietly(Socket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void run() {
        try {
            loop();
        } finally {
            running = false;
        }
    }

    private void loop() {
        long idleSince = System.currentTimeMillis();
        while (!closed) {
            Socket s = socket();
            if (s == null) {
                // idleSince restarts after each lost socket, so the thread waits up to 30 s for a
                // new socket before ending.
                if (System.currentTimeMillis() - idleSince > IDLE_EXIT_MS) {
                    return;
                }
                try {
                    Thread.sleep(POLL_MS);
                } catch (InterruptedException e) {
                    return;
                }
                continue;
            }
            if (s != reading) {
                reading = s;
                length = 0;
            }
            // A full buffer that handle could not consume is discarded, so the read always has
            // room.
            if (length == data.length) {
                length = 0;
            }
            int n;
            try {
                InputStream in = s.getInputStream();
                n = in.read(data, length, data.length - length);
            } catch (IOException e) {
                n = -1;
            }
            if (n < 0) {
                closeQuietly(s);
                // Comparing against socket() skips the case where a connect thread has already set
                // a new socket, so that new socket is not cleared.
                boolean lost = !closed && socket() == s;
                if (lost) {
                    clearSocket();
                    onLost();
                }
                reading = null;
                idleSince = System.currentTimeMillis();
                continue;
            }
            length += n;
            drain();
        }
    }

    /** Parses every complete frame gathered so far. */
    private void drain() {
        while (length >= PacketHeader.LENGTH) {
            int ret;
            try {
                ret = handle(data, length);
            } catch (RuntimeException e) {
                // A parser exception is treated like bad data: ret becomes -100, and the buffer is
                // emptied below.
                ret = -100;
            }
            if (ret == 0) {
                return;
            }
            // deliver runs after every non-zero result, including errors, so a reply that was
            // parsed before the error is still passed on.
            deliver();
            if (ret < 0) {
                length = 0;
                return;
            }
            if (ret > length) {
                ret = length;
            }
            // Example: length 150 and ret 116 move the 34 remaining bytes to data[0], and handle
            // is called again because 34 is at least 16.
            System.arraycopy(data, ret, data, 0, length - ret);
            length -= ret;
        }
    }
}
