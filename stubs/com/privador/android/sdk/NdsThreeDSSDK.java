/*
 * Stand-in for the 3DS SDK engine (outside code): a plain ThreeDS2Service on the EMVCo API stand-in.
 * It checks its input, answers the EMVCo security warnings it can see, builds the authentication
 * parameters (device data from Attributes, an EC P-256 ephemeral key) and runs a challenge by posting
 * the CReq to the ACS named in acsSignedContent, with no challenge screens of its own.
 */
package com.privador.android.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.jwk.Curve;
import com.nimbusds.jose.jwk.JWK;
import com.nimbusds.jose.jwk.gen.ECKeyGenerator;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import org.emvco.threeds.core.AuthenticationRequestParameters;
import org.emvco.threeds.core.ChallengeParameters;
import org.emvco.threeds.core.ChallengeStatusReceiver;
import org.emvco.threeds.core.CompletionEvent;
import org.emvco.threeds.core.ConfigParameters;
import org.emvco.threeds.core.DirectoryServer;
import org.emvco.threeds.core.ErrorMessage;
import org.emvco.threeds.core.ProtocolErrorEvent;
import org.emvco.threeds.core.RuntimeErrorEvent;
import org.emvco.threeds.core.ThreeDS2Service;
import org.emvco.threeds.core.Transaction;
import org.emvco.threeds.core.Warning;
import org.emvco.threeds.core.exceptions.InvalidInputException;
import org.emvco.threeds.core.exceptions.SDKAlreadyInitializedException;
import org.emvco.threeds.core.exceptions.SDKNotInitializedException;
import org.emvco.threeds.core.exceptions.SDKRuntimeException;
import org.emvco.threeds.core.ui.UiCustomization;
import org.json.JSONException;
import org.json.JSONObject;

public class NdsThreeDSSDK {
    static final String SDK_VERSION = "2.2.0-standin";
    static final String SDK_REFERENCE_NUMBER = "3DS_LOA_SDK_STANDIN_020200_00001";
    static final List<String> MESSAGE_VERSIONS = Arrays.asList("2.1.0", "2.2.0");
    private static final String PREFERENCES = "com.privador.android.sdk";
    private static final String SDK_APP_ID = "sdkAppID";

    private final Context context;
    private final ConfigParameters configParameters;
    private final String locale;
    private final UiCustomization uiCustomization;
    private final Service threeDSService = new Service();

    public NdsThreeDSSDK(Context context, ConfigParameters configParameters, String locale,
                         UiCustomization uiCustomization) {
        this.context = context;
        this.configParameters = configParameters;
        this.locale = locale;
        this.uiCustomization = uiCustomization;
    }

    public boolean isServiceInitialized() {
        return threeDSService.initialized;
    }

    public ThreeDS2Service getThreeDSService() {
        return threeDSService;
    }

    public void initialize(PrivaDorServiceInitializationCallback callback) {
        try {
            threeDSService.initialize(context, configParameters, locale, uiCustomization);
        } catch (RuntimeException e) {
            callback.onError(e);
            return;
        }
        callback.onSuccess();
    }

    static final class Service implements ThreeDS2Service {
        private volatile boolean initialized;
        private Context context;
        private ConfigParameters configParameters;

        @Override
        public synchronized void initialize(Context context, ConfigParameters configParameters, String locale,
                                            UiCustomization uiCustomization) {
            if (initialized) {
                throw new SDKAlreadyInitializedException("The 3DS SDK is already initialized", null);
            }
            if (context == null || configParameters == null) {
                throw new InvalidInputException("context and configParameters are required", null);
            }
            for (DirectoryServer server : configParameters.getDirectoryServers()) {
                try {
                    JWK.parse(server.getPublicKey());
                } catch (ParseException e) {
                    throw new InvalidInputException("Invalid public key of directory server " + server.getDsId(), e);
                }
            }
            this.context = context.getApplicationContext();
            this.configParameters = configParameters;
            initialized = true;
        }

        @Override
        public Transaction createTransaction(String directoryServerID, String messageVersion) {
            checkInitialized();
            boolean known = false;
            for (DirectoryServer server : configParameters.getDirectoryServers()) {
                known |= server.getDsId() != null && server.getDsId().equals(directoryServerID);
            }
            if (!known) {
                throw new InvalidInputException("Unknown directory server: " + directoryServerID, null);
            }
            if (!MESSAGE_VERSIONS.contains(messageVersion)) {
                throw new InvalidInputException("Unsupported message version: " + messageVersion, null);
            }
            return new Txn(context, messageVersion);
        }

        @Override
        public synchronized void cleanup(Context context) {
            checkInitialized();
            initialized = false;
            this.configParameters = null;
        }

        @Override
        public String getSDKVersion() {
            checkInitialized();
            return SDK_VERSION;
        }

        @Override
        public List<Warning> getWarnings() {
            checkInitialized();
            List<Warning> warnings = new ArrayList<>();
            if (new File("/system/bin/su").exists() || new File("/system/xbin/su").exists()) {
                warnings.add(new Warning("SW01", "The device is jailbroken.", Warning.Severity.HIGH));
            }
            if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("robolectric")
                    || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE)) {
                warnings.add(new Warning("SW03", "An emulator is being used to run the App.", Warning.Severity.HIGH));
            }
            if (Debug.isDebuggerConnected()) {
                warnings.add(new Warning("SW04", "A debugger is attached to the App.", Warning.Severity.MEDIUM));
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                warnings.add(new Warning("SW05", "The OS or the OS version is not supported.", Warning.Severity.HIGH));
            }
            return warnings;
        }

        private void checkInitialized() {
            if (!initialized) {
                throw new SDKNotInitializedException("The 3DS SDK is not initialized", null);
            }
        }
    }

    static final class Txn implements Transaction {
        private final Context context;
        private final String messageVersion;
        private final String sdkTransactionID = UUID.randomUUID().toString();
        private final String sdkEphemeralPublicKey;
        private ProgressDialog progressDialog;

        Txn(Context context, String messageVersion) {
            this.context = context;
            this.messageVersion = messageVersion;
            try {
                sdkEphemeralPublicKey = new ECKeyGenerator(Curve.P_256).generate().toPublicJWK().toJSONString();
            } catch (JOSEException e) {
                throw new SDKRuntimeException("Could not create the ephemeral key", "KEY", e);
            }
        }

        @Override
        public AuthenticationRequestParameters getAuthenticationRequestParameters() {
            // Device data is passed on as Attribute.collect(context).toString() with no encryption
            // step here, whereas the EMVCo SDK gives device data encrypted with the directory
            // server's public key.
            return new AuthenticationRequestParameters(sdkTransactionID, Attribute.collect(context).toString(),
                    sdkEphemeralPublicKey, sdkAppID(context), SDK_REFERENCE_NUMBER, messageVersion);
        }

        private static synchronized String sdkAppID(Context context) {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            String id = preferences.getString(SDK_APP_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                preferences.edit().putString(SDK_APP_ID, id).apply();
            }
            return id;
        }

        @Override
        public ProgressDialog getProgressView(Activity currentActivity) {
            if (currentActivity == null) {
                throw new InvalidInputException("An activity is required", null);
            }
            progressDialog = new ProgressDialog(currentActivity);
            progressDialog.setMessage("Processing");
            progressDialog.setCancelable(false);
            return progressDialog;
        }

        /**
         * Posts the CReq to the acsURL of acsSignedContent's payload and reports, on the main looper
         * and once: completed with the CRes transStatus, protocolError for an Erro message,
         * runtimeError for an I/O failure, cancelled when the activity went away meanwhile, and
         * timedout when no answer came within timeOut minutes.
         */
        @Override
        public void doChallenge(final Activity currentActivity, ChallengeParameters challengeParameters,
                                final ChallengeStatusReceiver receiver, int timeOut) {
            // Only a negative timeOut is refused here, and 0 is accepted and times out at once;
            // the EMVCo API refuses any timeout under five minutes with InvalidInputException.
            if (currentActivity == null || challengeParameters == null || receiver == null || timeOut < 0) {
                throw new InvalidInputException("activity, challenge parameters and receiver are required", null);
            }
            final URL acsUrl;
            final JSONObject cReq = new JSONObject();
            try {
                String[] parts = challengeParameters.getAcsSignedContent().split("\\.");
                String payload = new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP),
                        StandardCharsets.UTF_8);
                acsUrl = new URL(new JSONObject(payload).getString("acsURL"));
                cReq.put("messageType", "CReq")
                        .put("messageVersion", messageVersion)
                        .put("threeDSServerTransID", challengeParameters.get3DSServerTransactionID())
                        .put("acsTransID", challengeParameters.getAcsTransactionID())
                        .put("sdkTransID", sdkTransactionID);
            } catch (RuntimeException | IOException | JSONException e) {
                throw new InvalidInputException("acsSignedContent does not name an acsURL", e);
            }
            final Handler main = new Handler(Looper.getMainLooper());
            final AtomicBoolean reported = new AtomicBoolean(false);
            main.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (reported.compareAndSet(false, true)) {
                        receiver.timedout();
                    }
                }
            }, TimeUnit.MINUTES.toMillis(timeOut));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Runnable report = exchange(currentActivity, acsUrl, cReq, receiver);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (reported.compareAndSet(false, true)) {
                                report.run();
                            }
                        }
                    });
                }
            }).start();
        }

        private Runnable exchange(final Activity activity, URL acsUrl, JSONObject cReq,
                                  final ChallengeStatusReceiver receiver) {
            try {
                final JSONObject answer = new JSONObject(post(acsUrl, cReq.toString()));
                if ("Erro".equals(answer.optString("messageType"))) {
                    final ErrorMessage message = new ErrorMessage(answer.optString("acsTransID", null),
                            answer.optString("errorCode"), answer.optString("errorDescription"),
                            answer.optString("errorDetail"));
                    return new Runnable() {
                        @Override
                        public void run() {
                            receiver.protocolError(new ProtocolErrorEvent(sdkTransactionID, message));
                        }
                    };
                }
                final String transStatus = answer.getString("transStatus");
                return new Runnable() {
                    @Override
                    public void run() {
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            receiver.cancelled();
                        } else {
                            receiver.completed(new CompletionEvent(sdkTransactionID, transStatus));
                        }
                    }
                };
            } catch (final IOException | JSONException e) {
                return new Runnable() {
                    @Override
                    public void run() {
                        receiver.runtimeError(new RuntimeErrorEvent(e.getClass().getSimpleName(), String.valueOf(e.getMessage())));
                    }
                };
            }
        }

        private static String post(URL url, String body) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
                if (in == null) {
                    throw new IOException("ACS answered HTTP " + connection.getResponseCode() + " with no body");
                }
                try (Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                    return scanner.hasNext() ? scanner.next() : "";
                }
            } finally {
                connection.disconnect();
            }
        }

        @Override
        public void close() {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }
}
