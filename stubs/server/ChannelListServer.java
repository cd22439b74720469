/*
 * Stand-in for the channel-list server that the JAD's ChannelListURL1 and ChannelListURL2 name,
 * which can't be had here. It listens on localhost only and answers every path:
 *
 *   java stubs/server/ChannelListServer.java PORT [LATEST_VERSION]
 *
 * A request whose user, pass and id parameters match a line of accounts.txt (username|password|
 * security id) gets user_valid:1, the account's username and password, whether the requested
 * version differs from LATEST_VERSION (1.0.0 by default), then every line of channels.txt. Any
 * other request gets user_valid:0 alone. Both files are read from the folder of this file's
 * start command, stubs/server, or from the folder that the system property channellist.data
 * names.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelListServer
{
    public static void main(String[] args) throws IOException
    {
        int port = Integer.parseInt(args[0]);
        String latestVersion = args.length > 1 ? args[1] : "1.0.0";
        Path data = Paths.get(System.getProperty("channellist.data", "stubs/server"));
        List<String> accounts = Files.readAllLines(data.resolve("accounts.txt"), StandardCharsets.UTF_8);
        List<String> channels = Files.readAllLines(data.resolve("channels.txt"), StandardCharsets.UTF_8);

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            String user = query.getOrDefault("user", "");
            String pass = query.getOrDefault("pass", "");
            StringBuilder body = new StringBuilder();

            if (accounts.contains(user + "|" + pass + "|" + query.getOrDefault("id", "")))
            {
                body.append("user_valid:1\n");
                body.append("username:").append(user).append('\n');
                body.append("password:").append(pass).append('\n');
                body.append("version_update_available:").append(latestVersion.equals(query.get("version")) ? 0 : 1).append('\n');

                for (String channel : channels)
                    if (!channel.isEmpty())
                        body.append(channel).append('\n');
            }
            else
            {
                body.append("user_valid:0\n");
            }

            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                + exchange.getRequestHeaders().getFirst("User-Agent") + " -> " + body.substring(0, body.indexOf("\n")));
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);

            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(bytes);
            }
        });
        server.start();
        System.out.println("Channel-list server on http://localhost:" + port + "/ (latest version " + latestVersion + ")");
    }

    private static Map<String, String> parse(String query) throws IOException
    {
        Map<String, String> values = new HashMap<>();

        if (query != null)
            for (String pair : query.split("&"))
            {
                int equals = pair.indexOf('=');

                if (equals > 0)
                    values.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }

        return values;
    }
}
