/*
 * Stand-in for the Aliyun OSS bucket of the theme store (the catalogue, banners, pictures and
 * .screen files), as the OSS SDK reads it with path-style access: GET /<bucket>/<key> returns the
 * data file <dataDir>/<bucket>/<key> with the headers the SDK reads; a missing object answers 404
 * with OSS's NoSuchKey error document.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

final class OssBucketHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        File file = StandInServer.dataFile(path);
        String requestId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        ex.getResponseHeaders().set("x-oss-request-id", requestId);
        if (file == null || !file.isFile()) {
            String key = path.substring(path.indexOf('/', 1) + 1);
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>NoSuchKey</Code>"
                    + "<Message>The specified key does not exist.</Message><RequestId>" + requestId
                    + "</RequestId><HostId>127.0.0.1</HostId><Key>" + key + "</Key></Error>";
            StandInServer.send(ex, 404, xml.getBytes(StandardCharsets.UTF_8), "application/xml");
            return;
        }
        // Always the whole object as application/octet-stream without an ETag; OSS sends the
        // stored Content-Type and an ETag, and answers a Range request with 206.
        StandInServer.send(ex, 200, Files.readAllBytes(file.toPath()), "application/octet-stream");
    }
}
