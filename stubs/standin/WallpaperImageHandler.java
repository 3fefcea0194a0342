/*
 * Stand-in for the wallpaper image host: /img/<path> sends the data file img/<path> at a phone
 * link's pace (about 4 MB/s, so a large picture takes a while to come); a path with a size segment,
 * /img/.../bdm/<W>_<H>_<quality>/<name>, sends the picture <name> of that folder scaled to W x H as
 * JPEG, as the host serves thumbnails and screen-sized pictures.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class WallpaperImageHandler implements HttpHandler {
    private static final int CHUNK = 64 * 1024;
    private static final Pattern SIZED = Pattern.compile("(.*/)bdm/(\\d+)_(\\d+)(?:_\\d+)?/([^/]+)");

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Matcher m = SIZED.matcher(path);
        if (!m.matches()) {
            File file = StandInServer.dataFile(path);
            if (file == null || !file.isFile() || "HEAD".equals(ex.getRequestMethod())) {
                StandInServer.sendFile(ex, file);
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            ex.getResponseHeaders().set("Content-Type", "image/jpeg");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                for (int off = 0; off < body.length; off += CHUNK) {
                    out.write(body, off, Math.min(CHUNK, body.length - off));
                    out.flush();
                    Thread.sleep(CHUNK / 4000);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ex.close();
            return;
        }
        File file = StandInServer.dataFile(m.group(1) + m.group(4));
        BufferedImage source = file == null || !file.isFile() ? null : ImageIO.read(file);
        if (source == null) {
            StandInServer.notFound(ex);
            return;
        }
        int w = Integer.parseInt(m.group(2));
        int h = Integer.parseInt(m.group(3));
        BufferedImage sized = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = sized.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(source, 0, 0, w, h, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(sized, "jpg", out);
        StandInServer.send(ex, 200, out.toByteArray(), "image/jpeg");
    }
}
