/*
 * SMTP stand-in: a small mail server on this machine (127.0.0.1) for the e-mail alert settings'
 * server check, which the camera runs against the SMTP server that the user enters. It speaks
 * plain SMTP (EHLO/HELO, AUTH PLAIN and LOGIN, MAIL, RCPT, DATA, RSET, NOOP, QUIT), accepts only
 * the accounts it is given, and keeps the mails it receives in memory.
 * Start: java stubs/java/stub/smtp/SmtpStandIn.java [port] [user] [password]
 * (defaults 2525, alerts@example.com, secret; port 0 takes any free port), or in a test
 * new SmtpStandIn(0).addAccount(user, password).start().
 */
package stub.smtp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SmtpStandIn {

    /** One delivered mail. */
    public static final class Mail {
        public final String user;
        public final String from;
        public final List<String> to;
        public final String data;

        Mail(String user, String from, List<String> to, String data) {
            this.user = user;
            this.from = from;
            this.to = to;
            this.data = data;
        }
    }

    private final ServerSocket server;
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final List<Mail> mails = new CopyOnWriteArrayList<>();

    public SmtpStandIn(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public SmtpStandIn addAccount(String user, String password) {
        accounts.put(user, password);
        return this;
    }

    public int port() {
        return server.getLocalPort();
    }

    public List<Mail> mails() {
        return mails;
    }

    public SmtpStandIn start() {
        Thread acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread session = new Thread(() -> serve(socket), "smtp-session");
                    session.setDaemon(true);
                    session.start();
                } catch (IOException closed) {
                    return;
                }
            }
        }, "smtp-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public void stop() throws IOException {
        server.close();
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = s.getOutputStream();
            reply(out, "220 localhost SMTP stand-in ready");
            String user = null;
            String from = null;
            List<String> to = new ArrayList<>();
            String line;
            while ((line = in.readLine()) != null) {
                String upper = line.toUpperCase();
                if (upper.startsWith("EHLO")) {
                    reply(out, "250-localhost\r\n250-AUTH PLAIN LOGIN\r\n250 8BITMIME");
                } else if (upper.startsWith("HELO")) {
                    reply(out, "250 localhost");
                } else if (upper.startsWith("AUTH PLAIN")) {
                    String creds = line.length() > 11 ? line.substring(11).trim() : ask(in, out, "334 ");
                    // PLAIN: authzid NUL authcid NUL password
                    String[] parts = decode(creds).split("\u0000", -1);
                    user = parts.length == 3 && checks(parts[1], parts[2]) ? parts[1] : null;
                    reply(out, user != null ? "235 2.7.0 Authentication successful" : "535 5.7.8 Authentication credentials invalid");
                } else if (upper.startsWith("AUTH LOGIN")) {
                    String name = decode(ask(in, out, "334 VXNlcm5hbWU6"));
                    String password = decode(ask(in, out, "334 UGFzc3dvcmQ6"));
                    user = checks(name, password) ? name : null;
                    reply(out, user != null ? "235 2.7.0 Authentication successful" : "535 5.7.8 Authentication credentials invalid");
                } else if (upper.startsWith("MAIL FROM:")) {
                    if (user == null) {
                        reply(out, "530 5.7.0 Authentication required");
                    } else {
                        from = address(line.substring(10));
                        to.clear();
                        reply(out, "250 OK");
                    }
                } else if (upper.startsWith("RCPT TO:")) {
                    String rcpt = address(line.substring(8));
                    if (from == null) {
                        reply(out, "503 5.5.1 MAIL first");
                    } else if (!rcpt.matches("[^@\\s]+@[^@\\s]+")) {
                        reply(out, "550 5.1.1 Bad recipient address");
                    } else {
                        to.add(rcpt);
                        reply(out, "250 OK");
                    }
                } else if (upper.equals("DATA")) {
                    if (to.isEmpty()) {
                        reply(out, "554 5.5.1 No valid recipients");
                        continue;
                    }
                    reply(out, "354 End data with <CR><LF>.<CR><LF>");
                    StringBuilder data = new StringBuilder();
                    while ((line = in.readLine()) != null && !line.equals(".")) {
                        data.append(line.startsWith("..") ? line.substring(1) : line).append("\n");
                    }
                    mails.add(new Mail(user, from, new ArrayList<>(to), data.toString()));
                    System.out.println("SMTP stand-in: mail from " + from + " to " + to);
                    from = null;
                    to.clear();
                    reply(out, "250 OK queued");
                } else if (upper.equals("RSET")) {
                    from = null;
                    to.clear();
                    reply(out, "250 OK");
                } else if (upper.equals("NOOP")) {
                    reply(out, "250 OK");
                } else if (upper.equals("QUIT")) {
                    reply(out, "221 Bye");
                    return;
                } else {
                    reply(out, "502 5.5.2 Command not implemented");
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            // The client went away or sent bad Base64; the session ends.
        }
    }

    private boolean checks(String user, String password) {
        return password != null && password.equals(accounts.get(user));
    }

    private static String ask(BufferedReader in, OutputStream out, String prompt) throws IOException {
        reply(out, prompt);
        String answer = in.readLine();
        return answer == null ? "" : answer.trim();
    }

    private static String decode(String base64) {
        return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    private static String address(String arg) {
        String a = arg.trim();
        int lt = a.indexOf('<');
        int gt = a.indexOf('>');
        return lt >= 0 && gt > lt ? a.substring(lt + 1, gt) : a.split("\\s")[0];
    }

    private static void reply(OutputStream out, String text) throws IOException {
        out.write((text + "\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 2525;
        String user = args.length > 1 ? args[1] : "alerts@example.com";
        String password = args.length > 2 ? args[2] : "secret";
        SmtpStandIn smtp = new SmtpStandIn(port).addAccount(user, password).start();
        System.out.println("SMTP stand-in on 127.0.0.1:" + smtp.port() + " for " + user);
        Thread.currentThread().join();
    }
}
