/*
 * Opens a TCP link to an NTRIP caster and sends one HTTP/1.0 GET with Basic credentials taken from
 * NtripParam. It accepts the link only when the status line is an ICY or HTTP 200 line.
 * beforeConnect must run first, because it stores the "host:port" address that process splits. On
 * success, process publishes the socket, calls onConnect and starts a daemon reader thread that
 * pushes every chunk it reads to onReceive. send writes ByteWrapper bytes on the same socket, and
 * the shared socket field decides which reader may report the disconnect.
 */
package com.tj.cn.baseframework.bus.sensor.expand.cros;

import android.util.Base64;
import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.datasource.TransChannel;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * NTRIP 1.0 客户端通道：连接 "caster:端口"，请求 GET /挂载点（Basic 认证），
 * 应答 "ICY 200 OK" 或 "HTTP/1.x 200" 才算连上，之后的字节流（RTCM）交给 onReceive；
 * 其它应答（SOURCETABLE、401 ...）不连接。send 把 ByteWrapper（板卡的 GGA）发给 caster。
 */
public class NtripChannel extends TransChannel {
    private static final String TAG = "NtripChannel";
    /**
     * Serves as both the connect timeout and the read timeout, so any handshake or reader read
     * that waits 10 s throws and ends that step.
     */
    private static final int TIMEOUT = 10000;
    private static final String AGENT = "NTRIP SsmNtripClient/1.0";

    private volatile NtripParam ntrip = new NtripParam();
    private String address;
    /**
     * Null until a handshake succeeds and again after afterDisConnect; each reader thread compares
     * it with its own socket to know whether it still owns the link.
     */
    private volatile Socket socket;

    public void setNtrip(NtripParam ntrip) {
        this.ntrip = ntrip;
    }

    @Override
    public void beforeConnect(ConnectionParam params) {
        address = params.getAddress();
    }

    @Override
    public void process() {
        Socket s = new Socket();
        try {
            // Splits at the last colon, so "host:2101" gives host "host" and port 2101; with no
            // colon the substring call throws and the catch below logs it and closes.
            int i = address.lastIndexOf(':');
            s.connect(new InetSocketAddress(address.substring(0, i), Integer.parseInt(address.substring(i + 1))), TIMEOUT);
            s.setSoTimeout(TIMEOUT);
            NtripParam p = ntrip;
            // NO_WRAP keeps the encoded credentials on one line; a line break inside them would
            // end the Authorization header early.
            String auth = Base64.encodeToString((p.getUserId() + ":" + p.getPwd()).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            OutputStream out = s.getOutputStream();
            out.write(("GET /" + p.getMountpoint() + " HTTP/1.0\r\nUser-Agent: " + AGENT
                    + "\r\nAuthorization: Basic " + auth + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            final InputStream in = new BufferedInputStream(s.getInputStream());
            String status = readLine(in);
            if (status.startsWith("ICY 200")) {
                // 有的 caster 在 ICY 行后再给一个空行（只看已到的字节：VRS 在收到 GGA 前不发数据）
                if (in.available() >= 2) {
                    in.mark(2);
                    // If the first byte is not CR the second is never read; in every non-CRLF case
                    // reset rewinds to the mark, so no stream bytes are lost.
                    if (in.read() != '\r' || in.read() != '\n') {
                        in.reset();
                    }
                }
            } else if (status.matches("HTTP/1\\.[01] 200.*")) {
                // Stops at the blank line ending the headers, or at end of stream, where readLine
                // also returns an empty string.
                while (!readLine(in).isEmpty()) {
                    // 跳过响应头
                }
            } else {
                Log.w(TAG, address + " 拒绝: " + status);
                s.close();
                return;
            }
            socket = s;
            onConnect();
            final Socket current = s;
            Thread reader = new Thread(() -> read(current, in), "ntrip-" + address);
            reader.setDaemon(true);
            reader.start();
        } catch (IOException | RuntimeException ex) {
            Log.w(TAG, "连接失败 " + address + ": " + ex.getMessage());
            close(s);
        }
    }

    private void read(Socket s, InputStream in) {
        byte[] buf = new byte[2048];
        try {
            // Ends on end of stream, on any IOException including a read timeout, or once this
            // socket is no longer the current one.
            for (int n = in.read(buf); n >= 0 && socket == s; n = in.read(buf)) {
                ByteWrapper w = new ByteWrapper();
                // Copies only the n bytes read, because buf is reused by the next read.
                w.setBytes(Arrays.copyOf(buf, n));
                onReceive(w);
            }
        } catch (IOException ex) {
            Log.i(TAG, address + " 读结束: " + ex.getMessage());
        }
        // Only the owning reader disconnects; once afterDisConnect has cleared the field, this
        // check fails and nothing is reported twice.
        if (socket == s) {
            afterDisConnect();
            onDisconnect();
        }
    }

    @Override
    public void send(Wrapper wrapper) {
        Socket s = socket;
        if (s == null || !(wrapper instanceof ByteWrapper)) {
            return;
        }
        try {
            OutputStream out = s.getOutputStream();
            out.write(((ByteWrapper) wrapper).getBytes());
            out.flush();
        } catch (IOException ex) {
            Log.w(TAG, address + " 上传失败: " + ex.getMessage());
        }
    }

    @Override
    public void afterDisConnect() {
        Socket s = socket;
        // Clears the field before closing, so the reader woken by the close sees a mismatch and
        // skips a second onDisconnect.
        socket = null;
        close(s);
    }

    private static void close(Socket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Drops CR and stops at LF or end of stream, so "ICY 200 OK\r\n" yields "ICY 200 OK" and
        // an immediate close yields "".
        for (int ch = in.read(); ch >= 0 && ch != '\n'; ch = in.read()) {
            if (ch != '\r') {
                b.write(ch);
            }
        }
        return b.toString("US-ASCII");
    }
}
