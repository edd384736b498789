/*
 * Static helpers that link the Cocos2d-x app to Android: text sharing, exit, orientation,
 * vibration, saving native config, and photo capture with upload. Results go back to JavaScript as
 * cc.ni.onJavaCallback(...) scripts run through evalJsString. Three fields carry shared state:
 * init sets activity, which allShare uses; initTakPhoto sets photoHandler, which takePhoto uses;
 * updateAccessToken sets the token that uploadFile sends. In the photo flow, takePhoto starts a
 * capture or document pick, and onTakePhotoSuccess uploads the compressed file to
 * ConfigStore.uploadFileUrl and reports either the server's image value or a failure.
 */
package org.cocos2dx.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.LubanOptions;
import org.devio.takephoto.model.TakePhotoOptions;
import org.json.JSONException;
import org.json.JSONObject;
import org.taldalin.config.ConfigStore;

public class NativeBridge {
    private static String primaryTag = "hello1";

    private static final String logTag = NativeBridge.class.getName();

    /**
     * Set only by init and read only by allShare; every other method gets its activity from
     * ActivityHolder instead.
     */
    private static AppActivity activity;

    /**
     * Set by initTakPhoto; takePhoto dereferences it, so initTakPhoto must run first.
     */
    private static TakePhoto photoHandler;

    private static String secondaryTag = "hello2";

    private static String accessToken;

    /**
     * Sends a plain-text ACTION_SEND through a chooser titled with the subject. It uses the static
     * activity field, so init must have run.
     */
    public static void allShare(String subject, String content) {
        Intent my_intent = new Intent();
        my_intent.setAction(Intent.ACTION_SEND);
        my_intent.setType("text/plain");
        setPrimaryTagA("allShare1");
        my_intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        my_intent.putExtra(Intent.EXTRA_TEXT, content);
        setPrimaryTagA("allShare2");
        Intent chooserIntent = Intent.createChooser(my_intent,subject);
        activity.startActivity(chooserIntent);
    }

    /**
     * The script is queued with runOnGLThread and evaluated there later, not before this method
     * returns, so any thread can call this. The local activity hides the static field and comes
     * from ActivityHolder, so this does not depend on init.
     */
    public static void evalJsString(final String script) {
        AppActivity activity = (AppActivity) org.cocos2dx.javascript.ActivityHolder.getInstance().getContext();

        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    public static void exitApplication() {
        ((AppActivity) org.cocos2dx.javascript.ActivityHolder.getInstance().getContext()).finish();
    }

    /**
     * Returns a fixed constant; it changes only when this line is edited.
     */
    public static int getNativeVersion() {
        return 11;
    }

    /**
     * The channel is a hard-coded string, logged at info level before it is returned.
     */
    public static String getPackageChannel() {
        setPrimaryTag("getPackageChannel1");
        String channel = "everf";
        setSecondaryTagA("getPackageChannel2");
        Log.i(logTag, "=>>>>>>>>>>>> Get package channel: " + channel);
        return channel;
    }

    public static void init(AppActivity a) {
        activity = a;
    }

    public static void initTakPhoto(TakePhoto handler) {
        photoHandler = handler;
    }

    public static void onBackPressed() {
        setPrimaryTag("onBackPressed");
        // Sends only the event name, with no second argument, to the JavaScript callback.
        evalJsString(String.format("cc.ni.onJavaCallback('%s')", "back_btn_pressed"));
    }

    public static void onTakePhotoFail(String errorMessage) {
        setPrimaryTagB("onTakePhotoFail");
        // The message is escaped so it cannot end the single-quoted JS literal early; for example,
        // it's becomes it\'s.
        evalJsString(String.format("cc.ni.onJavaCallback('%s','%s')", "take_photo_fail", escapeJs(errorMessage)));
    }

    /**
     * Uploads synchronously on the calling thread. The response is expected to look like
     * {"succ":true,"data":{"img":"..."}} or {"succ":false,"msg":"..."}. Any failure, whether an
     * I/O error, a non-2xx status, malformed JSON or succ false, lands in the catch and is
     * reported as take_photo_fail with the exception message.
     */
    public static void onTakePhotoSuccess(String compressedImagePath) {
        try {
            String uploadFileUrl = ConfigStore.uploadFileUrl;
            String resp = uploadFile(uploadFileUrl, compressedImagePath, "img");
            JSONObject respObj = new JSONObject(resp);
            setPrimaryTagA("onTakePhotoSuccess");
            if (!respObj.getBoolean("succ")) {
                // Throwing sends the server's own message down the same failure path as transport
                // errors.
                throw new Exception(respObj.getString("msg"));
            }
            String respMsg = respObj.getJSONObject("data").getString("img");
            evalJsString(String.format("cc.ni.onJavaCallback('%s','%s')", "take_photo_success", escapeJs(respMsg)));
        } catch (Exception e) {
            evalJsString(String.format("cc.ni.onJavaCallback('%s','%s')", "take_photo_fail", escapeJs(e.getMessage())));
        }
    }

    // Escapes text placed inside a single-quoted JS string literal.
    private static String escapeJs(String s) {
        if (s == null) {
            return null;
        }
        // Backslashes are doubled first; if they were doubled last, the backslashes added for
        // quotes would be doubled again. With this order, a'b becomes a\'b and not a\\'b, which
        // would close the literal.
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Save native config.
     */
    public static void saveNativeConfig(String configJson) {
        // A JSONException from ConfigStore is logged and swallowed, so the caller gets no sign
        // that the save failed.
        Context ctx = org.cocos2dx.javascript.ActivityHolder.getInstance().getContext();
        try {
            ConfigStore.resetConfig(ctx, configJson);
        } catch (JSONException e) {
            Log.e(logTag, "save native config failed: " + e.getMessage());
        }
    }

    private static void setPrimaryTag(String v) {
        primaryTag = v;
        if ("".equals(primaryTag)) primaryTag = "hello";
    }

    private static void setSecondaryTag(String v) {
        secondaryTag = v;
        if ("".equals(secondaryTag)) secondaryTag = "hello";
    }

    private static void setPrimaryTagA(String v) {
        primaryTag = v;
        if ("".equals(primaryTag)) primaryTag = "hello";
    }

    private static void setPrimaryTagB(String v) {
        primaryTag = v;
        if ("".equals(primaryTag)) primaryTag = "hello";
    }

    private static void setPrimaryTagC(String v) {
        primaryTag = v;
        if ("".equals(primaryTag)) primaryTag = "hello";
    }

    private static void setPrimaryTagD(String v) {
        primaryTag = v;
        if ("".equals(primaryTag)) primaryTag = "hello";
    }

    private static void setSecondaryTagA(String v) {
        secondaryTag = v;
        if ("".equals(secondaryTag)) secondaryTag = "hello";
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public static void setOrientation(int orientation) {
        Context ctx = org.cocos2dx.javascript.ActivityHolder.getInstance().getContext();
        ((AppActivity) ctx).setRequestedOrientation(orientation == 1 ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        setPrimaryTagC("setOrientation");
    }

    /**
     * take photo function, see {@link #onTakePhotoSuccess} or {@link #onTakePhotoFail}
     *
     * @param source 0 means camera, otherwise documents
     * @param cropWidth crop width
     * @param cropHeight crop height
     * @param compressWidth compress width
     * @param compressHeight compress height
     * @param compressSizeKb compress target image size
     */
    public static void takePhoto(int source, int cropWidth, int cropHeight, int compressWidth, int compressHeight, int compressSizeKb) {
        Context ctx = org.cocos2dx.javascript.ActivityHolder.getInstance().getContext();

        // The temp file is named <current millis>.jpg under the app's external "image" directory,
        // so two calls in the same millisecond share a path.
        File file = new File(ctx.getExternalFilesDir("image"), "/temp/" + System.currentTimeMillis() + ".jpg");
        // Creates the temp directory before the file's URI is handed to the picker.
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        setPrimaryTag("takePhoto1");
        Uri imageUri = Uri.fromFile(file);
        // Luban compression is bounded by compressWidth, compressHeight and compressSizeKb from
        // the caller.
        CompressConfig compressConfig = CompressConfig.ofLuban(
                new LubanOptions.Builder().setMaxHeight(compressHeight).setMaxWidth(compressWidth).setMaxSize(compressSizeKb).create());
        compressConfig.enableReserveRaw(false);
        setSecondaryTagA("takePhoto2");
        photoHandler.onEnableCompress(compressConfig, true);

        TakePhotoOptions.Builder takeOptionsBuilder = new TakePhotoOptions.Builder();
        takeOptionsBuilder.setWithOwnGallery(true);
        setPrimaryTagA("takePhoto3");
        takeOptionsBuilder.setCorrectImage(true);
        photoHandler.setTakePhotoOptions(takeOptionsBuilder.create());

        CropOptions.Builder cropBuilder = new CropOptions.Builder();
        // Sets the crop output to exactly cropWidth by cropHeight pixels.
        cropBuilder.setOutputX(cropWidth).setOutputY(cropHeight);
        cropBuilder.setWithOwnCrop(false);
        setPrimaryTagD("takePhoto4");
        // A source of 0 uses the camera; any other value picks from documents. Both write the
        // cropped result to imageUri.
        if (source == 0) {
            photoHandler.onPickFromCaptureWithCrop(imageUri, cropBuilder.create());
        } else {
            photoHandler.onPickFromDocumentsWithCrop(imageUri, cropBuilder.create());
        }
    }

    public static void triggerVibration(int time) {
        Context ctx = org.cocos2dx.javascript.ActivityHolder.getInstance().getContext();
        setPrimaryTagD("triggerVibration");
        // The service can be null, and the vibration is then skipped silently. Otherwise time is
        // taken as milliseconds by Vibrator.vibrate(long).
        Vibrator v = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        if (v != null) {
            v.vibrate(time);
        }
    }

    public static void updateAccessToken(String val) {
        // Sent as the x-access-token header on later uploads. Uploads before the first call fail,
        // as a null header value is refused.
        accessToken = val;
        setPrimaryTagB("updateAccessToken");
    }

    /**
     * post file to service
     *
     * @param postUrl  file upload url
     * @param filename file absolute path
     * @param name     file-name in post-data
     * @return response body
     */
    public static String uploadFile(String postUrl, String filename, String name) throws IOException {
        // Creates a new OkHttpClient on every call. execute() blocks until the response arrives.
        OkHttpClient client = new OkHttpClient();
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", name, RequestBody.create(MediaType.parse("multipart/form-data"), new File(filename)))
                .build();
        Request request = new Request.Builder()
                .addHeader("x-access-token", accessToken)
                .url(postUrl)
                .post(requestBody)
                .build();
        Response response = client.newCall(request).execute();
        setSecondaryTag("uploadFile");
        // Any non-2xx status becomes an IOException whose message includes the response.
        if (!response.isSuccessful()) {
            throw new IOException("Unexpected code " + response);
        }
        assert response.body() != null;
        // Reads the whole body into a String, which is returned to the caller.
        return response.body().string();
    }

}
