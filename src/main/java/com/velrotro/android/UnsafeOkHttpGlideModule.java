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

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class UnsafeOkHttpGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        OkHttpClient okHttpClient;
        try {
            final TrustManager[] trustAllCerts = new TrustManager[] { new TrustAllCertificates() };

            // Install the all-trusting trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new java.security.SecureRandom());

            // Create an ssl socket factory with our all-trusting manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            okHttpClient = new OkHttpClient.Builder()
                    .sslSocketFactory(sslSocketFactory, (X509TrustManager)trustAllCerts[0])
                    .hostnameVerifier(new TrustAllHostnames())
                    .build();
        }catch (Exception e){
            throw new RuntimeException(e);
        }

        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
    }
}
