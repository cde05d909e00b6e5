package com.dorlara.beautycameraeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Job 6: home's Download button fetches a font pack from the url setting and lists its fonts. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFontsTest {
    private MainActivity home;
    private RecyclerView fonts;
    private final AtomicInteger refreshes = new AtomicInteger();
    private HttpServer server;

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
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (String name : new String[]{"DejaVuSans.ttf", "DejaVuSerif.ttf"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(Files.readAllBytes(new File("src/main/assets/fonts/" + name).toPath()));
            }
        }
        Uri url = Uri.parse(home.getString(R.string.font_pack_url));
        server = HttpServer.create(new InetSocketAddress("localhost", url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            exchange.sendResponseHeaders(200, zip.size());
            exchange.getResponseBody().write(zip.toByteArray());
            exchange.close();
        });
        server.start();

        home.findViewById(R.id.btnDownload).performClick();
        awaitRefresh();

        String root = MyConst.getSDCardDownloadPath();
        File pack = new File(root + MainActivity.FONT_CAT_ID + "/" + MainActivity.FONT_PACK_NAME);
        assertTrue(new File(pack, "DejaVuSans.ttf").isFile());
        assertTrue(new File(pack, "DejaVuSerif.ttf").isFile());
        assertFalse(new File(root + "FrameZonetemp/LightLeaks.zip").exists());
        assertEquals(10, fonts.getAdapter().getItemCount());
    }

    @Test
    public void anUnreachableUrlCompletesWithNothingAdded() throws Exception {
        home.findViewById(R.id.btnDownload).performClick();
        awaitRefresh();
        assertEquals(8, fonts.getAdapter().getItemCount());
    }

    @Test
    public void withoutANetworkOnlyAToastShows() {
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home.findViewById(R.id.btnDownload).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** Runs the main looper until home's list is refreshed on completion. */
    private void awaitRefresh() throws InterruptedException {
        for (int i = 0; i < 1000 && refreshes.get() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, refreshes.get());
    }
}
