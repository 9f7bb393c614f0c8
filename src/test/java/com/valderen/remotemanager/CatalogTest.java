/*
 * Reads the sample catalogue from AppStart.CATALOGUE on disk with the parsers the app uses.
 * RemoteCatalog reads an XmlNode tree of the index, and RemoteLayout reads a package's config.xml.
 * Two RemotePackage readers are compared: one holds the zip in memory, the other reads it from a
 * DirectoryFileStorage by key. Inline XML strings pin down attribute inheritance from a group,
 * which layout elements and key types are kept, and the defaults of an empty layout. file is
 * package-visible so SyncTest can compare stored bytes with the originals.
 */
package com.valderen.remotemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.valderen.android.storage.DirectoryFileStorage;
import com.valderen.remotemanager.config.RemoteCatalog;
import com.valderen.remotemanager.config.RemoteEntry;
import com.valderen.remotemanager.config.RemoteLayout;
import com.valderen.remotemanager.packages.InMemoryZipRemotePackage;
import com.valderen.remotemanager.packages.RemotePackage;
import com.valderen.remotemanager.packages.StreamingZipRemotePackage;
import com.valderen.remotemanager.ui.RemoteInteractiveView;
import com.valderen.util.XmlNode;
import com.zalnotor.projector_optoma_remotes.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The sample catalogue (stubs/catalogue) read as the app reads it: its index, a remote's package and layout. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A file of the sample catalogue, by its path under stubs/catalogue. */
    static byte[] file(String path) throws IOException {
        // Paths are relative to the catalogue directory; a missing file makes readAllBytes throw
        // IOException, which fails the test.
        return Files.readAllBytes(new File(AppStart.CATALOGUE, path).toPath());
    }

    private static RemoteCatalog index(byte[] xml) {
        return new RemoteCatalog(XmlNode.parse(new ByteArrayInputStream(xml)));
    }

    @Test
    public void indexListsRemotesAssetsValuesAndTvSets() throws Exception {
        RemoteCatalog index = index(file("remotes-catalogue/" + AppStart.CATALOGUE_INDEX));

        RemoteEntry optoma = index.getRemoteEntry("optoma_1");
        // zipPath is the group's path followed by the entry name and ".zip". The {s2} prefix of
        // the sample index's path stays part of the key.
        assertEquals("{s2}remotes/optoma_1.zip", optoma.zipPath);
        assertEquals("Optoma", optoma.manufacturer);
        assertEquals("TW", optoma.country);
        assertEquals(new HashSet<>(Arrays.asList("projector")), optoma.categories);
        // An unknown remote name gives null instead of an exception.
        assertNull(index.getRemoteZipPath("nope"));

        assertEquals("{s2}assets/tv.png", index.getAssetPath("tv.png"));
        // A locale absent from the index yields an empty list, and getLocaleSet holds only the
        // locales the index lists.
        assertEquals(Arrays.asList("values/strings.xml"), index.listLocaleFiles("en"));
        assertEquals(Arrays.asList(), index.listLocaleFiles("fr"));
        assertEquals(new HashSet<>(Arrays.asList("en")), index.getLocaleSet());
        // TV files come back in index order.
        assertEquals(Arrays.asList("tvs/samsung.xml", "tvs/lg.xml"), index.getTvFiles());

        // an entry's own attributes override its group's, and its categories are a comma list
        RemoteEntry lg = index(("<catalogue><remotes path=\"remotes/\" manufacture=\"Optoma\" country=\"IL\">"
                + "<r name=\"lg_1\" manufacture=\"LG\" category=\"tv, projector\"/></remotes></catalogue>").getBytes())
                .getRemoteEntry("lg_1");
        // "remotes/" + "lg_1" + ".zip". The entry's manufacture attribute overrides the group's
        // "Optoma", country is inherited from the group, and "tv, projector" splits on the comma
        // with the space trimmed.
        assertEquals("remotes/lg_1.zip", lg.zipPath);
        assertEquals("LG", lg.manufacturer);
        assertEquals("IL", lg.country);
        assertEquals(new HashSet<>(Arrays.asList("tv", "projector")), lg.categories);
    }

    @Test
    public void remoteLayoutHasRectButtonsAndHexKeysOnly() {
        RemoteLayout layout = new RemoteLayout(new ByteArrayInputStream(("<root><layout image=\"bg.jpg\">"
                + "<rect name=\"power\" x=\"10\" y=\"20\" width=\"30\" height=\"40\"/><circle name=\"ignored\"/></layout>"
                + "<keys><key name=\"power\">0000 006D 0001 0000 0010 0020</key>"
                + "<key name=\"mode\" type=\"hex\">0000 0001</key><key name=\"learned\" type=\"raw\">1 2</key></keys></root>").getBytes()));

        assertEquals("bg.jpg", layout.getBackgroundImage());
        List<RemoteInteractiveView.Button> buttons = layout.getButtons();
        // Only the rect becomes a button; the circle element is dropped.
        assertEquals(1, buttons.size());
        assertEquals("power", buttons.get(0).id);
        assertEquals("0000 006D 0001 0000 0010 0020", layout.lookupKey("power"));
        assertEquals("0000 0001", layout.lookupKey("mode"));
        // Keys of type "raw" are not returned, while untyped and "hex" keys return their text as
        // written.
        assertNull(layout.lookupKey("learned"));

        RemoteLayout bare = new RemoteLayout(new ByteArrayInputStream("<root><keys/></root>".getBytes()));
        // Without a layout element the background defaults to "background.jpg" and there are no
        // buttons.
        assertEquals("background.jpg", bare.getBackgroundImage());
        assertEquals(0, bare.getButtons().size());
    }

    @Test
    public void zipPackageReadsTheSameInMemoryAndStreaming() throws Exception {
        byte[] zip = file("remotes-assets/remotes/optoma_1.zip");
        DirectoryFileStorage store = new DirectoryFileStorage(tmp.getRoot());
        // Saved under the same key that the streaming reader opens below.
        store.save("{s2}remotes/optoma_1.zip", new ByteArrayInputStream(zip));

        RemotePackage inMemory = new InMemoryZipRemotePackage(new ByteArrayInputStream(zip));
        RemotePackage streaming = new StreamingZipRemotePackage(store, "{s2}remotes/optoma_1.zip");
        for (RemotePackage pkg : new RemotePackage[]{inMemory, streaming}) {
            RemoteLayout layout = new RemoteLayout(new ByteArrayInputStream(pkg.getBytes("config.xml")));
            // Both readers must give the same config.xml, with 11 buttons, a background image that
            // exists in the zip, and null for an absent entry.
            assertEquals(11, layout.getButtons().size());
            assertNotNull(pkg.getBytes(layout.getBackgroundImage()));
            assertNull(pkg.getBytes("other.png"));
        }
        // The two readers return identical bytes for the same entry.
        assertArrayEquals(inMemory.getBytes("background.png"), streaming.getBytes("background.png"));
        // A key not present in the store gives a null stream instead of an exception.
        assertNull(new StreamingZipRemotePackage(store, "{s2}remotes/none.zip").openStream("config.xml"));
    }
}
