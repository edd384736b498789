/*
 * Drives the camera flow end to end. A local HTTP server plays the upload endpoint and echoes back
 * the access token and whether the photo arrived. The test plays the camera by writing bytes to
 * the output file and delivering the activity result, then polls the script log for the
 * take_photo_success or take_photo_fail callback.
 */
package org.cocos2dx.bridge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppActivityTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TakePhotoTest {
    private static final String PHOTO = "PHOTO-BYTES";

    private AppActivity activity;
    private HttpServer server;
    private String base;

    @Before
    public void startAppAndServer() throws Exception {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Port 0 lets the system pick a free port, which base then records.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // ISO-8859-1 maps each byte to one char, so the multipart body can be searched as
            // text.
            String got = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            String path = exchange.getRequestURI().getPath();
            boolean hasPart = got.contains("name=\"file\"; filename=\"img\"") && got.contains(PHOTO);
            // For a good upload with token "tok", img is "tok/PHOTO-BYTES"; without the file part
            // it is "tok/none".
            String img = exchange.getRequestHeaders().getFirst("x-access-token") + "/" + (hasPart ? PHOTO : "none");
            // /refuse answers 200 with succ false and a message. /missing sends the same success
            // body, but with status 404.
            String answer = path.equals("/refuse")
                    ? "{\"succ\": false, \"msg\": \"it's too big\"}"
                    : "{\"succ\": true, \"msg\": \"\", \"data\": {\"img\": \"" + img + "\"}}";
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Script takes a camera photo, the test plays the camera, and the upload goes to path. */
    private void takeCameraPhoto(String path, int resultCode) throws Exception {
        NativeBridge.saveNativeConfig("{\"uploadFileUrl\": \"" + base + path + "\"}");
        NativeBridge.takePhoto(0, 100, 100, 200, 200, 50);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The photo helper names the output file in the camera intent, and the test writes the
        // photo there as a camera would.
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
        Files.write(new File(output.getPath()).toPath(), PHOTO.getBytes(StandardCharsets.UTF_8));
        // This delivers the result to the activity's onActivityResult, which passes it to the
        // photo helper and on to takeSuccess or takeFail.
        shadowOf(activity).receiveResult(started.intent, resultCode, null);
    }

    private static void assertScriptHears(String script) throws InterruptedException {
        // The success upload runs on its own thread, so this polls for up to 500 × 20 ms, or 10 s.
        for (int i = 0; i < 500 && !AppActivityTest.scriptLog().contains(script); i++) Thread.sleep(20);
        assertTrue(AppActivityTest.scriptLog(), AppActivityTest.scriptLog().contains(script));
    }

    @Test
    public void photoIsUploadedWithTokenAndImageReachesScript() throws Exception {
        NativeBridge.updateAccessToken("tok");
        takeCameraPhoto("/upload", Activity.RESULT_OK);
        assertScriptHears("cc.ni.onJavaCallback('take_photo_success','tok/" + PHOTO + "')");
    }

    @Test
    public void failuresReachScriptAsTakePhotoFail() throws Exception {
        // A null token makes the upload fail before any answer arrives; the exception's message
        // reaches script.
        NativeBridge.updateAccessToken(null);
        takeCameraPhoto("/upload", Activity.RESULT_OK);
        assertScriptHears("cc.ni.onJavaCallback('take_photo_fail','value for name x-access-token == null')");
        NativeBridge.updateAccessToken("tok");
        takeCameraPhoto("/refuse", Activity.RESULT_OK);
        // The apostrophe in the server message is escaped as \' inside the script string.
        assertScriptHears("cc.ni.onJavaCallback('take_photo_fail','it\\'s too big')");
        takeCameraPhoto("/missing", Activity.RESULT_OK);
        // A 404 fails on the status code even though the body says succ true.
        assertScriptHears("cc.ni.onJavaCallback('take_photo_fail','Unexpected code Response{protocol=http/1.1, code=404");
        takeCameraPhoto("/upload", Activity.RESULT_CANCELED);
        // A cancelled camera result fails with "take photo cancelled".
        assertScriptHears("cc.ni.onJavaCallback('take_photo_fail','take photo cancelled')");
    }
}
