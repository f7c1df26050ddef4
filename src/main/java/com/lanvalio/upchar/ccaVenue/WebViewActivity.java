/*
 * Reads the order's fields from the starting intent and the user id from the default shared
 * preferences, then runs three steps in a chain. getRsaKey fetches the key, and postPaymentForm
 * encrypts amount and currency with it and posts the form to the gateway's transaction page. The
 * WebView client then calls getPaymentStatus when a page under the redirect or cancel address
 * finishes. Each step starts only after the previous one succeeds; a failure shows a toast and
 * stops the chain there.
 */
package com.lanvalio.upchar.ccaVenue;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lanvalio.upchar.R;
import com.lanvalio.upchar.Utility.AvenuesParams;
import com.lanvalio.upchar.Utility.Constants;
import com.lanvalio.upchar.api.ApiDoctorList;
import com.lanvalio.upchar.api.UpchaarApi;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;

import javax.crypto.Cipher;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Pays an order online: fetches the order's RSA key, posts the order with its encrypted amount to
 * the payment gateway in a WebView, and once the gateway sends the user back to the redirect or
 * cancel address, asks the app's service for the outcome and shows it on StatusActivity.
 */
public class WebViewActivity extends AppCompatActivity {

    private WebView webView;
    private String accessCode, merchantId, orderId, currency, amount, redirectUrl, cancelUrl, rsaKeyUrl, userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = findViewById(R.id.webview);

        Intent mainIntent = getIntent();
        accessCode = mainIntent.getStringExtra(AvenuesParams.ACCESS_CODE);
        merchantId = mainIntent.getStringExtra(AvenuesParams.MERCHANT_ID);
        orderId = mainIntent.getStringExtra(AvenuesParams.ORDER_ID);
        currency = mainIntent.getStringExtra(AvenuesParams.CURRENCY);
        amount = mainIntent.getStringExtra(AvenuesParams.AMOUNT);
        redirectUrl = mainIntent.getStringExtra(AvenuesParams.REDIRECT_URL);
        cancelUrl = mainIntent.getStringExtra(AvenuesParams.CANCEL_URL);
        rsaKeyUrl = mainIntent.getStringExtra(AvenuesParams.RSA_KEY_URL);
        userId = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("userId", null);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The gateway ends on one of these two addresses, paid or not.
                if (url.startsWith(redirectUrl) || url.startsWith(cancelUrl)) {
                    getPaymentStatus();
                }
            }
        });
        // Only the key request starts here; the form is posted once the key arrives.
        getRsaKey();
    }

    private void getRsaKey() {
        // Retrofit needs a base address ending in "/"; the key call's name is the last part of
        // rsa_key_url.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(rsaKeyUrl.substring(0, rsaKeyUrl.lastIndexOf('/') + 1))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        retrofit.create(UpchaarApi.class).getRsaResponse(orderId, accessCode).enqueue(new Callback<Map>() {
            @Override
            public void onResponse(Call<Map> call, Response<Map> response) {
                // A 2xx answer with no rsa_key entry is handled like an error status.
                if (response.isSuccessful() && response.body().get("rsa_key") != null) {
                    postPaymentForm(response.body().get("rsa_key").toString());
                } else {
                    Toast.makeText(WebViewActivity.this, "Payment key not available", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Map> call, Throwable t) {
                Toast.makeText(WebViewActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void postPaymentForm(String rsaKey) {
        try {
            // Only the amount and currency travel encrypted, as enc_val.
            String encVal = encrypt(AvenuesParams.AMOUNT + Constants.PARAMETER_EQUALS + amount
                    + Constants.PARAMETER_SEP + AvenuesParams.CURRENCY + Constants.PARAMETER_EQUALS + currency, rsaKey);
            // param URL-encodes each value but writes names as they are, so the Base64 text of
            // enc_val arrives whole, with its "+", "/" and line breaks.
            String postData = param(AvenuesParams.ACCESS_CODE, accessCode) + Constants.PARAMETER_SEP
                    + param(AvenuesParams.MERCHANT_ID, merchantId) + Constants.PARAMETER_SEP
                    + param(AvenuesParams.ORDER_ID, orderId) + Constants.PARAMETER_SEP
                    + param(AvenuesParams.REDIRECT_URL, redirectUrl) + Constants.PARAMETER_SEP
                    + param(AvenuesParams.CANCEL_URL, cancelUrl) + Constants.PARAMETER_SEP
                    + param(AvenuesParams.ENC_VAL, encVal);
            // postUrl loads the page with these bytes as the POST body, so the gateway's page, and
            // every page it leads to, shows in this WebView.
            webView.postUrl(Constants.TRANS_URL, postData.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Payment could not be started", Toast.LENGTH_SHORT).show();
        }
    }

    private String param(String name, String value) throws Exception {
        return name + Constants.PARAMETER_EQUALS + URLEncoder.encode(value, "UTF-8");
    }

    private String encrypt(String plainText, String rsaKey) throws Exception {
        // The key text is Base64 of an X.509 public key. With PKCS#1 padding the plain text can be
        // at most the key size in bytes minus 11, for example 245 bytes for a 2048-bit key.
        PublicKey publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(rsaKey, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // Base64.DEFAULT breaks the text into lines of 76 characters and ends it with a newline;
        // param encodes these later.
        return Base64.encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
    }

    private void getPaymentStatus() {
        // The status is requested with the user id alone; orderId is not sent.
        UpchaarApi upchaarApi = ApiDoctorList.getPaymentGatway().create(UpchaarApi.class);
        upchaarApi.getPaymentResponse(userId).enqueue(new Callback<Map>() {
            @Override
            public void onResponse(Call<Map> call, Response<Map> response) {
                if (response.isSuccessful()) {
                    Intent intent = new Intent(WebViewActivity.this, StatusActivity.class);
                    // order_status goes on as text under "transStatus". finish drops this WebView
                    // so back does not return to the gateway.
                    intent.putExtra("transStatus", response.body().get("order_status").toString());
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(WebViewActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Map> call, Throwable t) {
                Toast.makeText(WebViewActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
