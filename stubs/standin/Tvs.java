// The stand-in TVs started by hand, for runs of the app: the kinds named on 127.0.0.1, on the ports the app calls,
// found as the app finds them (FakeSsdp for roku, lg, samsung, vizio, panasonic and firetv; mDNS for androidtv and
// appletv; the box's announcement for tvbox; the HOT server setting; the IP typed for sky). samsung, vizio and
// panasonic answer the same search target from the same address, where the app keeps one device: name one of them.
// It prints what their screens show (PINs, codes, a phone that asks to connect) and what they get, and takes the
// viewer's answers, one a line: approve or deny (Samsung), announce (the TV box), pair NAME (on the Apple TV, the
// app's remote called NAME), quit.
// java -cp <the app's class path> standin.Tvs KIND... (roku lg samsung vizio panasonic androidtv tvbox firetv appletv
//     hot sky)
package standin;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.security.Security;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

public final class Tvs {
    private static final String MEDIA_RENDERER = "urn:schemas-upnp-org:device:MediaRenderer:1";
    private static final Map<String, Callable<Object>> screens = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        Security.addProvider(new BouncyCastleProvider()); // the self-signed certificates of the TLS TVs
        List<String> kinds = Arrays.asList(args);
        if (kinds.isEmpty()) {
            System.out.println("standin.Tvs KIND... (roku lg samsung|vizio|panasonic androidtv tvbox firetv appletv hot sky)");
            return;
        }
        FakeSsdp ssdp = new FakeSsdp();
        FakeSamsungTv samsung = null;
        FakeTvBoxServer box = null;
        FakeAppleTv apple = null;
        if (kinds.contains("roku")) {
            FakeRoku roku = new FakeRoku("Living room Roku");
            ssdp.advertise("roku:ecp", roku.location());
            screens.put("Roku keys", roku::keys);
            screens.put("Roku text", roku::text);
        }
        if (kinds.contains("lg")) {
            FakeWebOsTv lg = new FakeWebOsTv("Living room LG", 3000);
            ssdp.advertise("urn:lge-com:service:webos-second-screen:1", lg.location());
            System.out.println("LG webOS TV: the PIN it shows when a phone registers is " + lg.pin());
            screens.put("LG buttons", lg::buttons);
            screens.put("LG requests", lg::requests);
            screens.put("LG text", lg::text);
        }
        if (kinds.contains("samsung")) {
            FakeSamsungTv tv = new FakeSamsungTv("Living room Samsung", true);
            ssdp.advertise(MEDIA_RENDERER, tv.location());
            screens.put("Samsung TV", () -> tv.asking() ? "a phone asks to connect: type approve or deny" : null);
            screens.put("Samsung keys", tv::keys);
            samsung = tv;
        }
        if (kinds.contains("vizio")) {
            FakeVizioTv tv = new FakeVizioTv("Living room Vizio");
            ssdp.advertise(MEDIA_RENDERER, tv.location());
            screens.put("Vizio PIN", tv::pin);
            screens.put("Vizio keys", tv::keys);
        }
        if (kinds.contains("panasonic")) {
            FakeVieraTv tv = new FakeVieraTv("Living room Viera");
            ssdp.advertise(MEDIA_RENDERER, tv.location());
            screens.put("Viera keys", tv::keys);
            screens.put("Viera apps", tv::launches);
        }
        if (kinds.contains("androidtv")) {
            FakeAndroidTv tv = new FakeAndroidTv("Bedroom Android TV");
            JmDNS mdns = JmDNS.create(InetAddress.getByName("127.0.0.1"), "fake-android-tv");
            mdns.registerService(ServiceInfo.create("_androidtvremote._tcp.local.", "Bedroom Android TV", tv.getPort(), ""));
            screens.put("Android TV code", tv::getCode);
            screens.put("Android TV commands", tv::commands);
        }
        if (kinds.contains("tvbox")) {
            box = new FakeTvBoxServer();
            box.startAndWait();
            System.out.println("TV box server: type announce when the app searches");
            screens.put("TV box got", box::received);
        }
        if (kinds.contains("firetv")) {
            FakeFireTv tv = new FakeFireTv("Living room Fire TV", 5555);
            ssdp.advertise("urn:dial-multiscreen-org:service:dial:1", tv.location());
            screens.put("Fire TV let in", tv::logins);
            screens.put("Fire TV keys", tv::keys);
        }
        if (kinds.contains("appletv")) {
            apple = new FakeAppleTv("3B6D1C2E9F0A4158", "Living room Apple TV");
            System.out.println("Apple TV: type pair NAME to choose the app's remote NAME (as the app's dialog names it)");
            screens.put("Apple TV logins", apple::logins);
            screens.put("Apple TV commands", apple::commands);
        }
        if (kinds.contains("hot")) {
            FakeHotBox hot = new FakeHotBox("HOT box", 8443);
            System.out.println("HOT server at " + hot.uri());
            screens.put("HOT keys", hot::keys);
        }
        if (kinds.contains("sky")) {
            FakeSkyBox sky = new FakeSkyBox(49160);
            System.out.println("Sky box at 127.0.0.1:" + sky.port() + ": type 127.0.0.1 in the app's IP dialog");
            screens.put("Sky keys", sky::keys);
        }
        Thread watch = new Thread(Tvs::watch, "screens");
        watch.setDaemon(true);
        watch.start();
        System.out.println("Started: " + kinds);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            line = line.trim();
            if (line.equals("approve") && samsung != null) samsung.approve();
            else if (line.equals("deny") && samsung != null) samsung.deny();
            else if (line.equals("announce") && box != null) box.announce("Nvidia");
            else if (line.startsWith("pair ") && apple != null) pair(apple, line.substring(5).trim());
            else if (!line.isEmpty()) System.out.println("? " + line);
        }
        System.exit(0);
    }

    private static void pair(FakeAppleTv apple, String remote) {
        new Thread(() -> {
            try {
                apple.pair(remote, "0000");
                System.out.println("Apple TV: paired with " + remote);
            } catch (Exception e) {
                System.out.println("Apple TV: no pairing with " + remote + ": " + e);
            }
        }, "pair").start();
    }

    /** Prints each screen when what it shows changes. */
    private static void watch() {
        Map<String, String> shown = new LinkedHashMap<>();
        while (true) {
            for (Map.Entry<String, Callable<Object>> screen : screens.entrySet()) {
                try {
                    Object now = screen.getValue().call();
                    String text = now == null ? null : now.toString();
                    if (text != null && !text.isEmpty() && !text.equals("[]") && !text.equals(shown.get(screen.getKey()))) {
                        System.out.println(screen.getKey() + ": " + text);
                    }
                    shown.put(screen.getKey(), text);
                } catch (Exception e) {
                    System.out.println(screen.getKey() + ": " + e);
                }
            }
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
