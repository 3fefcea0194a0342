/*
 * Stand-in for the wallpaper image host: /img/<path> sends the data file img/<path>; a path with a
 * size segment, /img/.../bdm/<W>_<H>_<quality>/<name>, sends the picture <name> of that folder
 * scaled to W x H as JPEG, as the host serves thumbnails and screen-sized pictures.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class WallpaperImageHandler implements HttpHandler {
    private static final Pattern SIZED = Pattern.compile("(.*/)bdm/(\\d+)_(\\d+)(?:_\\d+)?/([^/]+)");

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Matcher m = SIZED.matcher(path);
        if (!m.matches()) {
            StandInServer.sendFile(ex, StandInServer.dataFile(path));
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
