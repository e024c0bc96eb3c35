/*
 * Stand-in for the ad server of the ad SDK (com.pom.beasley), which is outside code.
 * One port speaks two protocols, told apart by the first byte of a connection:
 * - the SDK's JSON protocol (first byte 0): a 4-byte big-endian length (header included), then
 *   UTF-8 JSON, both ways. Requests: {"reqt":1,"page":P} asks for page P (from 1) of the ads,
 *   10 a page; {"reqt":2,"ad_id":N,"page":M} asks for the related ads of ad N (the ads its
 *   "cadids" names, all in page 1). Answers: {"res_code":0,"bUrl":...,"sTime":...,"page":...,
 *   "ads":[...]}; any other request gets {"res_code":1,"sTime":...}.
 * - HTTP GET/HEAD of the ad files, http://HOST:PORT/files/NAME, with "Range: bytes=a-b" (206).
 * Data: stubs/server/data/ads.json (a JSON array, one ad object a line, sent as it stands) and
 * stubs/server/data/files/. Run from the repo root: java stubs/server/adserver/AdServer.java [port]
 */
package adserver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AdServer {
    private static final int PAGE_SIZE = 10;
    private static final Path DATA = Paths.get("stubs", "server", "data");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final List<String> ads = new ArrayList<>();
    private final ServerSocket serverSocket;
    private final Thread acceptThread = new Thread(this::acceptLoop, "ad-server");

    private AdServer(int port) throws IOException {
        for (String line : Files.readAllLines(DATA.resolve("ads.json"), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.startsWith("{")) {
                ads.add(line.endsWith(",") ? line.substring(0, line.length() - 1) : line);
            }
        }
        serverSocket = new ServerSocket(port);
    }

    /** Starts serving on port (0: any free port) in a background thread. */
    public static AdServer start(int port) throws IOException {
        AdServer server = new AdServer(port);
        server.acceptThread.setDaemon(true);
        server.acceptThread.start();
        return server;
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** Returns once the accept thread has left accept(), so no connection is taken after it. */
    public void stop() throws IOException, InterruptedException {
        serverSocket.close();
        acceptThread.join();
    }

    public static void main(String[] args) throws Exception {
        AdServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18765);
        System.out.println("Ad server stand-in on port " + server.port() + ", " + server.ads.size() + " ads");
        server.acceptThread.join();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                new Thread(() -> handle(socket), "ad-server-connection").start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void handle(Socket socket) {
        try (socket) {
            socket.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = new BufferedOutputStream(socket.getOutputStream());
            int first = in.read();
            if (first == 0) {
                DataInputStream data = new DataInputStream(in);
                byte[] rest = new byte[3];
                data.readFully(rest);
                byte[] request = new byte[(((rest[0] & 0xff) << 16) | ((rest[1] & 0xff) << 8) | (rest[2] & 0xff)) - 4];
                data.readFully(request);
                byte[] answer = answer(new String(request, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                DataOutputStream dataOut = new DataOutputStream(out);
                dataOut.writeInt(answer.length + 4);
                dataOut.write(answer);
            } else if (first > 0) {
                serveFile((char) first + readLine(in), in, out);
            }
            out.flush();
        } catch (IOException | RuntimeException e) {
            System.err.println("ad server: " + e);
        }
    }

    private String answer(String request) {
        long sTime = System.currentTimeMillis();
        Integer reqt = intField(request, "reqt");
        Integer page = intField(request, "page");
        Integer adId = intField(request, "ad_id");
        List<String> list = new ArrayList<>();
        if (reqt != null && reqt == 1 && page != null && page > 0) {
            list = ads.subList(Math.min((page - 1) * PAGE_SIZE, ads.size()), Math.min(page * PAGE_SIZE, ads.size()));
        } else if (reqt != null && reqt == 2 && adId != null) {
            page = 1;
            for (String ad : ads) {
                if (adId.equals(intField(ad, "ad_id"))) {
                    Matcher cadids = Pattern.compile("\"cadids\"\\s*:\\s*\"([^\"]*)\"").matcher(ad);
                    List<String> ids = Arrays.asList((cadids.find() ? cadids.group(1) : "").split(","));
                    for (String related : ads) {
                        if (ids.contains(String.valueOf(intField(related, "ad_id")))) {
                            list.add(related);
                        }
                    }
                }
            }
        } else {
            return "{\"res_code\":1,\"sTime\":" + sTime + "}";
        }
        return "{\"res_code\":0,\"bUrl\":\"http://localhost:" + port() + "/files/\",\"sTime\":" + sTime
                + ",\"page\":" + page + ",\"ads\":[" + String.join(",", list) + "]}";
    }

    private static Integer intField(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*(-?\\d+)").matcher(json);
        return m.find() ? Integer.valueOf(m.group(1)) : null;
    }

    private static void serveFile(String requestLine, InputStream in, OutputStream out) throws IOException {
        String range = null;
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            if (line.toLowerCase().startsWith("range:")) {
                range = line.substring(6).trim();
            }
        }
        String[] parts = requestLine.split(" ");
        String name = parts.length > 1 && parts[1].startsWith("/files/") ? parts[1].substring(7) : "";
        Path file = DATA.resolve("files").resolve(name);
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !Files.isRegularFile(file)) {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        int start = 0;
        int end = bytes.length - 1;
        String status = "200 OK";
        String contentRange = "";
        Matcher m = range == null ? null : RANGE.matcher(range);
        if (m != null && m.matches()) {
            start = Integer.parseInt(m.group(1));
            if (!m.group(2).isEmpty()) {
                end = Math.min(end, Integer.parseInt(m.group(2)));
            }
            if (start > end) {
                out.write(("HTTP/1.1 416 Range Not Satisfiable\r\nContent-Range: bytes */" + bytes.length
                        + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                return;
            }
            status = "206 Partial Content";
            contentRange = "Content-Range: bytes " + start + "-" + end + "/" + bytes.length + "\r\n";
        }
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + (name.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive")
                + "\r\nContent-Length: " + (end - start + 1) + "\r\n" + contentRange + "Accept-Ranges: bytes\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.US_ASCII));
        if (!parts[0].equals("HEAD")) {
            out.write(bytes, start, end - start + 1);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }
}
