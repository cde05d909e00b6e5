/*
 * Robolectric tests for the Download button. They run against a local HttpServer bound to
 * localhost on the port of the font_pack_url setting, and the served map gives the response body
 * for each path. Each pack is zipped at run time from the bundled asset fonts. refreshes counts
 * the adapter's onChanged events, which here come from a completed download. await runs the main
 * looper until a condition holds.
 */
package com.dorlara.beautycameraeffect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Home's Download button fetches a font pack from the url setting and lists its fonts. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFontsTest {
    private MainActivity home;
    private RecyclerView fonts;
    /**
     * Counts notifyDataSetChanged calls on the font adapter. No font is picked in these tests, so
     * each count is one completed download.
     */
    private final AtomicInteger refreshes = new AtomicInteger();
    private HttpServer server;
    private final Map<String, byte[]> served = new HashMap<>();

    @Before
    public void openHome() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        fonts = home.findViewById(R.id.recyclerView);
        fonts.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshes.incrementAndGet();
            }
        });
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void aServedPackIsExtractedAndItsTwoFontsJoinTheList() throws Exception {
        serve(packPath(), zipOf("DejaVuSans.ttf", "DejaVuSerif.ttf"));

        home.findViewById(R.id.btnDownload).performClick();
        // One refresh means exactly one download has completed.
        await(() -> refreshes.get() == 1);

        String root = MyConst.getSDCardDownloadPath();
        File pack = new File(root + MainActivity.FONT_CAT_ID + "/" + MainActivity.FONT_PACK_NAME);
        assertTrue(new File(pack, "DejaVuSans.ttf").isFile());
        assertTrue(new File(pack, "DejaVuSerif.ttf").isFile());
        // The FrameZonetemp folder under the download root must be left empty.
        assertEquals(0, new File(root + "FrameZonetemp").list().length);
        // 10 is the 8 rows shown before any download plus the pack's two fonts.
        assertEquals(10, fonts.getAdapter().getItemCount());
    }

    @Test
    public void anUnreachableUrlOrATruncatedPackFailsWithNothingAdded() throws Exception {
        // No server has started yet, so the url cannot be reached. The two toasts are "Downloading
        // fonts..." and then the failure.
        home.findViewById(R.id.btnDownload).performClick();
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Font download failed", ShadowToast.getTextOfLatestToast());

        byte[] zip = zipOf("DejaVuSans.ttf", "DejaVuSerif.ttf");
        // Serves only the first half of the zip's bytes. This second attempt raises the toast
        // count from 2 to 4.
        serve(packPath(), Arrays.copyOf(zip, zip.length / 2));
        home.findViewById(R.id.btnDownload).performClick();
        await(() -> ShadowToast.shownToastCount() == 4);
        assertEquals("Font download failed", ShadowToast.getTextOfLatestToast());
        // Nothing completed, so the list stays at 8 rows.
        assertEquals(0, refreshes.get());
        assertEquals(8, fonts.getAdapter().getItemCount());
        assertEquals(0, new File(MyConst.getSDCardDownloadPath() + "FrameZonetemp").list().length);
    }

    @Test
    public void packsStartedBackToBackEachGetTheirOwnZip() throws Exception {
        // Runs each download at once, so both finish before either is extracted.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A listener whose every callback does nothing and returns null.
        DownloadStickersFromServerAsync.OnTaskStateListner ignoreAll = (DownloadStickersFromServerAsync.OnTaskStateListner)
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{DownloadStickersFromServerAsync.OnTaskStateListner.class}, (proxy, method, args) -> null);
        String[] names = {"DejaVuSans.ttf", "DejaVuSerif.ttf"};
        for (String name : names) {
            String url = serve("/" + name + ".zip", zipOf(name));
            // Both packs share the category id but use the font name as pack name, so each gets
            // its own url and folder.
            new DownloadStickersFromServerAsync(home, url, MainActivity.FONT_CAT_ID, name, ignoreAll).execute();
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (String name : names) {
            // Each folder holds only its own font, which shows the two downloads did not mix their
            // zips.
            assertArrayEquals(new String[]{name}, new File(MyConst.getSDCardDownloadPath() + MainActivity.FONT_CAT_ID + "/" + name).list());
        }
    }

    @Test
    public void withoutANetworkOnlyAToastShows() {
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the click should produce a single toast and no "Downloading
        // fonts..." toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home.findViewById(R.id.btnDownload).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** Runs the main looper until done holds. */
    private void await(BooleanSupplier done) throws InterruptedException {
        // Gives up after 1000 rounds of 10 ms, about 10 s, and then the assert fails.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private String packPath() {
        return Uri.parse(home.getString(R.string.font_pack_url)).getPath();
    }

    /** Serves body at path on the font pack url's port and returns its url. */
    private String serve(String path, byte[] body) throws IOException {
        Uri url = Uri.parse(home.getString(R.string.font_pack_url));
        if (server == null) {
            // Created on the first serve call, on the url's own port so the app's setting reaches
            // it. stopServer shuts it down after each test.
            server = HttpServer.create(new InetSocketAddress("localhost", url.getPort()), 0);
            server.createContext("/", exchange -> {
                byte[] bytes = served.get(exchange.getRequestURI().getPath());
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
            server.start();
        }
        served.put(path, body);
        // The same url with only its path replaced.
        return url.buildUpon().path(path).toString();
    }

    /** A zip of the named asset fonts. */
    private static byte[] zipOf(String... names) throws IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                // Reads relative to the working directory, which must be the module folder.
                out.write(Files.readAllBytes(new File("src/main/assets/fonts/" + name).toPath()));
            }
        }
        return zip.toByteArray();
    }
}
