/*
 * Gives Glide an OkHttp-backed loader so that GlideUrl images are fetched as InputStreams through
 * an OkHttpClient built here. registerComponents builds a TrustManagerFactory from the platform
 * default trust store and wraps its trust managers in an SSLContext. It then hands that socket
 * factory and the default hostname verifier to the client. applyOptions leaves the builder
 * unchanged.
 */
package com.velrotro.android;

import android.content.Context;

import d.d.a.Glide;
import d.d.a.GlideBuilder;
import d.d.a.m.a.OkHttpUrlLoader;
import d.d.a.n.j.GlideUrl;
import d.d.a.p.GlideModule;
import d.l.a.TrustAllCertificates;
import d.l.a.TrustAllHostnames;

import j.OkHttpClient;

import java.io.InputStream;

import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class UnsafeOkHttpGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        OkHttpClient okHttpClient;
        try {
            final TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory fall back to the system's default trusted
            // certificates.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            // Install the platform default trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new java.security.SecureRandom());

            // Create an ssl socket factory with the platform default trust manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            okHttpClient = new OkHttpClient.Builder()
                    .sslSocketFactory(sslSocketFactory, (X509TrustManager)trustManagers[0])
                    .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                    .build();
        }catch (Exception e){
            // Any setup failure is rethrown unchecked, so component registration fails outright
            // instead of continuing without the OkHttp loader.
            throw new RuntimeException(e);
        }

        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
    }
}
