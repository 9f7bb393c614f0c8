package com.valderen.remotemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.valderen.android.storage.DirectoryFileStorage;
import com.valderen.remotemanager.config.RemoteCatalog;
import com.valderen.remotemanager.config.RemoteEntry;
import com.valderen.remotemanager.config.RemoteLayout;
import com.valderen.remotemanager.packages.InMemoryZipRemotePackage;
import com.valderen.remotemanager.packages.RemotePackage;
import com.valderen.remotemanager.packages.RemotePackageEntry;
import com.valderen.remotemanager.packages.StreamingZipRemotePackage;
import com.valderen.remotemanager.ui.RemoteInteractiveView;
import com.valderen.util.XmlNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Catalog catalog = new Catalog();

    @Test
    public void indexListsRemotesAssetsValuesAndTvSets() {
        RemoteCatalog index = new RemoteCatalog(XmlNode.parse(new ByteArrayInputStream(catalog.files.get(Catalog.INDEX))));

        RemoteEntry optoma = index.getRemoteEntry("optoma_1");
        assertEquals("{s2}remotes/optoma_1.zip", optoma.zipPath);
        assertEquals("Optoma", optoma.manufacturer);
        assertEquals(new HashSet<>(Arrays.asList("projector")), optoma.categories);
        RemoteEntry lg = index.getRemoteEntry("lg_1");
        assertEquals("LG", lg.manufacturer);
        assertEquals("IL", lg.country);
        assertEquals(new HashSet<>(Arrays.asList("tv", "projector")), lg.categories);
        assertNull(index.getRemoteZipPath("nope"));

        assertEquals("{s2}assets/tv.png", index.getAssetPath("tv.png"));
        assertEquals(Arrays.asList("values/strings.xml"), index.listLocaleFiles("en"));
        assertEquals(Arrays.asList(), index.listLocaleFiles("fr"));
        assertEquals(new HashSet<>(Arrays.asList("en")), index.getLocaleSet());
        assertEquals(Arrays.asList("tvs/samsung.xml"), index.getTvFiles());
    }

    @Test
    public void remoteLayoutHasRectButtonsAndHexKeysOnly() {
        RemoteLayout layout = new RemoteLayout(new ByteArrayInputStream(Catalog.config("bg.jpg").getBytes()));

        assertEquals("bg.jpg", layout.getBackgroundImage());
        List<RemoteInteractiveView.Button> buttons = layout.getButtons();
        assertEquals(2, buttons.size());
        assertEquals("power", buttons.get(0).id);
        assertEquals("0000 006D 0001 0000 0010 0020", layout.lookupKey("power"));
        assertEquals("0000 0001", layout.lookupKey("mode"));
        assertNull(layout.lookupKey("learned"));

        RemoteLayout bare = new RemoteLayout(new ByteArrayInputStream("<root><keys/></root>".getBytes()));
        assertEquals("background.jpg", bare.getBackgroundImage());
        assertEquals(0, bare.getButtons().size());
    }

    @Test
    public void zipPackageReadsTheSameInMemoryAndStreaming() throws Exception {
        byte[] zip = catalog.files.get("{s2}remotes/optoma_1.zip");
        DirectoryFileStorage store = new DirectoryFileStorage(tmp.getRoot());
        store.save("{s2}remotes/optoma_1.zip", new ByteArrayInputStream(zip));

        RemotePackage inMemory = new InMemoryZipRemotePackage(new ByteArrayInputStream(zip));
        RemotePackage streaming = new StreamingZipRemotePackage(store, "{s2}remotes/optoma_1.zip");
        for (RemotePackage pkg : new RemotePackage[]{inMemory, streaming}) {
            assertArrayEquals(Catalog.config("background.png").getBytes(), pkg.getBytes("config.xml"));
            assertArrayEquals(Catalog.png(100, 200), pkg.getBytes("background.png"));
            assertNull(pkg.getBytes("other.png"));
        }
        assertArrayEquals(inMemory.getBytes("background.png"), streaming.getBytes("background.png"));
        assertNull(new StreamingZipRemotePackage(store, "{s2}remotes/none.zip").openStream("config.xml"));
    }

    @Test
    public void packageWithoutConfigXmlThrowsOnConfig() {
        byte[] zip = Catalog.zip(null, "background.png", Catalog.png(1, 1));
        RemoteCatalog index = new RemoteCatalog(XmlNode.parse(new ByteArrayInputStream(catalog.files.get(Catalog.INDEX))));
        RemotePackageEntry entry = new RemotePackageEntry("optoma_1", "Optoma UHD",
                new InMemoryZipRemotePackage(new ByteArrayInputStream(zip)), index.getRemoteEntry("optoma_1"));
        try {
            entry.getConfig();
            fail("a package without config.xml has no layout");
        } catch (NullPointerException expected) {
        }
    }
}
