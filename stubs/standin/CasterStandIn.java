/*
 * Stands for: an NTRIP caster, the correction host that CrosServer and SdkCorsServer reach (see the class comment).
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

/**
 * Stand-in for an NTRIP caster (NTRIP 1.0 / HTTP 1.0), the host behind CrosServer ("SSM_CROS") and
 * SdkCorsServer ("SSM_SDKCORS"; its ak/as are the user/password). JDK only.
 * Usage: java stubs/standin/CasterStandIn.java PORT MOUNTPOINT USER PASSWORD FILE [CHUNK_BYTES] [INTERVAL_MS]
 * A request for another mount point (or none) gets the source table, a wrong account gets 401;
 * the right one gets "ICY 200 OK" and then the bytes of FILE, CHUNK_BYTES every INTERVAL_MS,
 * from the start again at its end. NMEA lines the client sends up (GGA for VRS) are printed.
 */
public class CasterStandIn {

    public static void main(String[] args) throws IOException {
        if (args.length < 5) {
            System.err.println("usage: CasterStandIn PORT MOUNTPOINT USER PASSWORD FILE [CHUNK_BYTES] [INTERVAL_MS]");
            System.exit(2);
        }
        final String mount = args[1];
        final String auth = "Basic " + Base64.getEncoder().encodeToString(
                (args[2] + ":" + args[3]).getBytes(StandardCharsets.UTF_8));
        final byte[] data = Files.readAllBytes(Paths.get(args[4]));
        final int chunk = args.length > 5 ? Integer.parseInt(args[5]) : 512;
        final long interval = args.length > 6 ? Long.parseLong(args[6]) : 1000;
        try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]))) {
            System.out.println("caster on port " + server.getLocalPort() + ", mount /" + mount);
            while (true) {
                final Socket s = server.accept();
                new Thread(() -> serve(s, mount, auth, data, chunk, interval)).start();
            }
        }
    }

    static void serve(Socket s, String mount, String auth, byte[] data, int chunk, long interval) {
        try (Socket c = s) {
            InputStream in = c.getInputStream();
            OutputStream out = c.getOutputStream();
            String request = readLine(in);
            String gotAuth = null;
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                if (h.toLowerCase().startsWith("authorization:")) {
                    gotAuth = h.substring(14).trim();
                }
            }
            System.out.println(c.getRemoteSocketAddress() + " " + request);
            String[] parts = request == null ? new String[0] : request.split(" ");
            if (parts.length < 2 || !parts[0].equals("GET") || !parts[1].equals("/" + mount)) {
                String table = "STR;" + mount + ";" + mount + ";RTCM 3.3;;2;GNSS;StandIn;CHN;0;0;1;0;none;N;N;0;\r\n"
                        + "ENDSOURCETABLE\r\n";
                out.write(("SOURCETABLE 200 OK\r\nContent-Type: text/plain\r\nContent-Length: "
                        + table.length() + "\r\n\r\n" + table).getBytes(StandardCharsets.US_ASCII));
                return;
            }
            if (!auth.equals(gotAuth)) {
                out.write("HTTP/1.0 401 Unauthorized\r\nWWW-Authenticate: Basic realm=\"/".concat(mount)
                        .concat("\"\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                return;
            }
            out.write("ICY 200 OK\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            c.setSoTimeout((int) Math.max(1, interval));
            int pos = 0;
            while (true) {
                int n = Math.min(chunk, data.length - pos);
                out.write(data, pos, n);
                out.flush();
                pos = (pos + n) % data.length;
                printUplink(in);
            }
        } catch (IOException e) {
            System.out.println("client gone: " + e.getMessage());
        }
    }

    /** 打印客户端上传的 NMEA（VRS 的 GGA）；等待一个间隔 */
    static void printUplink(InputStream in) throws IOException {
        byte[] buf = new byte[1024];
        try {
            int n = in.read(buf);
            if (n < 0) {
                throw new IOException("closed");
            }
            System.out.print("uplink: " + new String(buf, 0, n, StandardCharsets.US_ASCII));
        } catch (java.net.SocketTimeoutException ignored) {
            // 一个间隔内没有上传
        }
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int ch = in.read(); ch >= 0 && ch != '\n'; ch = in.read()) {
            if (ch != '\r') {
                b.write(ch);
            }
        }
        return b.toString("US-ASCII");
    }
}
