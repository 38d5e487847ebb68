/*
 * Checks ApiRetryInterceptor against a local HTTP server that answers every request with a 500 and
 * counts the hits. A failing GET reaches the server four times, a failing POST only once, and in
 * both cases the caller still gets the 500.
 */
package com.landarix.photo.poses;

import static org.junit.Assert.assertEquals;

import com.landarix.photo.poses.retrofit.ApiRetryInterceptor;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;

public class ApiRetryInterceptorTest {

    @Test
    public void aFailedGetIsTriedAgainAndAFailedPostIsSentOnce() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        // Port 0 lets the system pick any free port.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            calls.incrementAndGet();
            exchange.sendResponseHeaders(500, 5);
            exchange.getResponseBody().write("error".getBytes());
            exchange.close();
        });
        failing.start();
        try {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ApiRetryInterceptor()).build();
            String url = "http://127.0.0.1:" + failing.getAddress().getPort() + "/manage_activity.php";
            try (Response get = client.newCall(new Request.Builder().url(url).build()).execute()) {
                assertEquals(500, get.code());
            }
            // Four hits means the first try plus three repeats.
            assertEquals(4, calls.get());

            // The counter is reset so the POST count is measured on its own.
            calls.set(0);
            Request post = new Request.Builder().url(url).post(new FormBody.Builder().add("key", "addmining").build()).build();
            try (Response answer = client.newCall(post).execute()) {
                assertEquals(500, answer.code());
            }
            assertEquals(1, calls.get());
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            failing.stop(0);
        }
    }
}
