package com.valderen.remotemanager;

import com.valderen.android.request.Loader;
import com.valderen.task.Task2;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/** A small remote catalogue held in memory, served by key through a Loader. */
public class Catalog implements Loader<InputStream> {
    public static final String INDEX = "catalog.xml";
    public static final String VOL_UP = "0000 006D 0002 0000 0010 0020 0010 0040";

    public final Map<String, byte[]> files = new HashMap<>();
    public final AtomicInteger loads = new AtomicInteger();

    public Catalog() {
        put(INDEX, "<catalog>"
                + "<values path=\"values\"><v name=\"strings\" locale=\"en\"/></values>"
                + "<tvs path=\"tvs/\"><t name=\"samsung\"/></tvs>"
                + "<assets path=\"assets/\" storage=\"s2\"><a name=\"tv.png\"/></assets>"
                + "<remotes path=\"remotes/\" storage=\"s2\" manufacture=\"Optoma\" country=\"IL\" category=\"projector\">"
                + "<r name=\"optoma_1\"/><r name=\"lg_1\" manufacture=\"LG\" category=\"tv, projector\"/></remotes>"
                + "</catalog>");
        put("values/strings.xml", "<resources><string name=\"optoma_1\">Optoma UHD</string></resources>");
        put("tvs/samsung.xml", "<tvs><keys name=\"Samsung\"><key name=\"+vol\">" + VOL_UP + "</key></keys></tvs>");
        files.put("{s2}assets/tv.png", png(4, 4));
        files.put("{s2}assets/remotes_thumbnails/optoma_1.png", png(2, 3));
        files.put("{s2}assets/remotes_thumbnails/lg_1.png", png(2, 3));
        files.put("{s2}remotes/optoma_1.zip", zip(config("background.png"), "background.png", png(100, 200)));
        files.put("{s2}remotes/lg_1.zip", zip(config("missing.png"), "background.png", png(100, 200)));
    }

    public static String config(String image) {
        return "<root><layout image=\"" + image + "\">"
                + "<rect name=\"power\" x=\"10\" y=\"20\" width=\"30\" height=\"40\"/>"
                + "<rect name=\"+vol\" x=\"50\" y=\"20\" width=\"30\" height=\"40\"/>"
                + "<circle name=\"ignored\"/></layout>"
                + "<keys><key name=\"power\">0000 006D 0001 0000 0010 0020</key>"
                + "<key name=\"mode\" type=\"hex\">0000 0001</key><key name=\"learned\" type=\"raw\">1 2</key></keys></root>";
    }

    private void put(String key, String text) {
        files.put(key, text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public Task2<InputStream> load(String key) {
        loads.incrementAndGet();
        byte[] data = files.get(key);
        if (data == null)
            return Task2.failed(new IOException("no " + key));
        Task2.Completer<InputStream> completer = Task2.create();
        completer.complete(new ByteArrayInputStream(data));
        return completer.task;
    }

    public static byte[] zip(String config, String imageName, byte[] image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            if (config != null) {
                zip.putNextEntry(new ZipEntry("config.xml"));
                zip.write(config.getBytes(StandardCharsets.UTF_8));
            }
            zip.putNextEntry(new ZipEntry(imageName));
            zip.write(image);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    public static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
