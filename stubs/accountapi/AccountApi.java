// Stand-in for the account API's getAccountDetails, which cannot be reached from here: an HTTP server on
// 127.0.0.1 that takes the form field api_key and answers from an accounts file, read anew for each request.
// The file holds one account a line: its api_key, its monitor interval, then each monitor's status (up, down
// or paused); lines starting with # are comments.
package accountapi;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class AccountApi {

  /** Starts the server on a free port and returns the getAccountDetails URL. */
  public static String start(Path accounts) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/v2/getAccountDetails", exchange -> {
      String apiKey = "";
      for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
        if (field.startsWith("api_key=")) {
          apiKey = URLDecoder.decode(field.substring(8), StandardCharsets.UTF_8);
        }
      }
      byte[] reply = answer(apiKey, accounts).getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, reply.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(reply);
      }
    });
    server.start();
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/v2/getAccountDetails";
  }

  static String answer(String apiKey, Path accounts) throws IOException {
    for (String line : Files.readAllLines(accounts)) {
      String[] fields = line.trim().split("\\s+");
      if (apiKey.isEmpty() || line.startsWith("#") || !fields[0].equals(apiKey)) {
        continue;
      }
      int up = 0, down = 0, paused = 0;
      for (int i = 2; i < fields.length; i++) {
        up += fields[i].equals("up") ? 1 : 0;
        down += fields[i].equals("down") ? 1 : 0;
        paused += fields[i].equals("paused") ? 1 : 0;
      }
      return String.format("{\"stat\":\"ok\",\"account\":{\"monitor_interval\":%s,\"up_monitors\":%d,"
          + "\"down_monitors\":%d,\"paused_monitors\":%d}}", fields[1], up, down, paused);
    }
    return "{\"stat\":\"fail\",\"error\":{\"message\":\"api_key not found.\"}}";
  }
}
