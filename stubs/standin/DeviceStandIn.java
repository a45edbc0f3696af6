/*
 * Stands for: a sensor device (Modbus weight, water-pressure, encoder ...) or a GNSS board reached over TCP,
 * as ImpTcpClient dials it. JDK only. Two modes:
 *   reply  <port> <hexfile>               answers each request it receives with the next line of the file
 *                                         (hex bytes, spaces allowed, '#' starts a comment), cycling;
 *   stream <port> <textfile> [intervalMs] sends the next line of the file (e.g. NMEA) with CR LF at each
 *                                         interval (default 1000), cycling.
 * Run: java stubs/standin/DeviceStandIn.java reply 9001 frames.hex   (port 0 picks a free port; the port is printed)
 */
package standin;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class DeviceStandIn implements Closeable {
    private final ServerSocket server;
    private final List<byte[]> frames;
    private final long interval;
    private final List<Socket> clients = new ArrayList<>();

    /**
     * @param interval 0: reply mode; otherwise stream mode with this interval in ms
     */
    public DeviceStandIn(int port, List<byte[]> frames, long interval) throws IOException {
        if (frames.isEmpty()) {
            throw new IllegalArgumentException("no frames");
        }
        this.frames = frames;
        this.interval = interval;
        server = new ServerSocket(port);
        Thread t = new Thread(this::acceptLoop, "standin-accept");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    private void acceptLoop() {
        try {
            while (true) {
                Socket s = server.accept();
                synchronized (clients) {
                    clients.add(s);
                }
                Thread t = new Thread(() -> serve(s), "standin-client");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException ignored) {
            // closed
        }
    }

    private void serve(Socket s) {
        int next = 0;
        try (InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            byte[] buf = new byte[1024];
            while (true) {
                if (interval > 0) {
                    Thread.sleep(interval);
                } else if (in.read(buf) < 0) {
                    break;
                }
                out.write(frames.get(next++ % frames.size()));
                out.flush();
            }
        } catch (IOException | InterruptedException ignored) {
            // client gone or stand-in closed
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
        synchronized (clients) {
            for (Socket s : clients) {
                s.close();
            }
        }
    }

    /**
     * One frame per non-empty line: hex bytes ("01 03 04 00 64 ...").
     */
    public static List<byte[]> hexLines(List<String> lines) {
        List<byte[]> out = new ArrayList<>();
        for (String line : lines) {
            String hex = line.replaceAll("#.*", "").replaceAll("\\s", "");
            if (hex.isEmpty()) {
                continue;
            }
            byte[] b = new byte[hex.length() / 2];
            for (int i = 0; i < b.length; i++) {
                b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            out.add(b);
        }
        return out;
    }

    /**
     * One frame per non-empty line of text, sent with CR LF.
     */
    public static List<byte[]> textLines(List<String> lines) {
        List<byte[]> out = new ArrayList<>();
        for (String line : lines) {
            if (!line.trim().isEmpty()) {
                out.add((line.trim() + "\r\n").getBytes(StandardCharsets.US_ASCII));
            }
        }
        return out;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 3 || !(args[0].equals("reply") || args[0].equals("stream"))) {
            System.err.println("usage: reply <port> <hexfile> | stream <port> <textfile> [intervalMs]");
            System.exit(2);
        }
        List<String> lines = Files.readAllLines(Paths.get(args[2]), StandardCharsets.UTF_8);
        boolean reply = args[0].equals("reply");
        DeviceStandIn standIn = new DeviceStandIn(Integer.parseInt(args[1]),
                reply ? hexLines(lines) : textLines(lines),
                reply ? 0 : (args.length > 3 ? Long.parseLong(args[3]) : 1000));
        System.out.println("DeviceStandIn " + args[0] + " listening on port " + standIn.getPort());
        Thread.currentThread().join();
    }
}
