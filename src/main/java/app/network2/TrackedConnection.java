/*
 * Wraps an HttpURLConnection so that each request step also fills an HttpMetrics record timed by a
 * NetworkTransaction. Request-side calls fix the start time first, and response-side calls add the
 * response code, content type and response time. Returned streams are wrapped in
 * TrackedInputStream or TrackedOutputStream, which share the same metrics and transaction. When a
 * delegated call inside a guarded block throws IOException, the elapsed time is stored,
 * MetricsFinisher.markFailed is applied and the same exception is rethrown to the caller.
 */
package app.network2;

import timing.NetworkTransaction;

import com.google.protobuf.r_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import logging.AgentLog;

import metrics.HttpMetrics;

import proto.RequestMetric;

public final class TrackedConnection {
    public final HttpURLConnection connection;
    public final HttpMetrics metrics;
    public final NetworkTransaction transaction;
    public static final AgentLog log = AgentLog.getInstance();
    /**
     * -1 means not started; the first call to recordRequestMethod or connect resets the
     * transaction and copies its start time here, and later calls leave it unchanged.
     */
    public long startTime = -1;
    /**
     * -1 until the first getResponseCode or getResponseMessage call stores the elapsed time since
     * the transaction start; later calls keep that first value.
     */
    public long responseTime = -1;

    public TrackedConnection(HttpURLConnection httpURLConnection, NetworkTransaction networkTransaction, HttpMetrics httpMetrics) {
        this.connection = httpURLConnection;
        this.metrics = httpMetrics;
        this.transaction = networkTransaction;
        httpMetrics.setUrl(httpURLConnection.getURL().toString());
    }

    public void recordRequestMethod() {
        if (this.startTime == -1) {
            this.transaction.reset();
            this.startTime = this.transaction.startTime;
            this.metrics.setRequestStartTime(this.startTime);
        }
        // When the connection reports no method, doOutput decides: true records POST and false
        // records GET.
        String requestMethod = this.connection.getRequestMethod();
        if (requestMethod != null) {
            this.metrics.setHttpMethod(requestMethod);
        } else if (this.connection.getDoOutput()) {
            this.metrics.setHttpMethod("POST");
        } else {
            this.metrics.setHttpMethod("GET");
        }
    }

    public void connect() throws IOException {
        if (this.startTime == -1) {
            this.transaction.reset();
            this.startTime = this.transaction.startTime;
            this.metrics.setRequestStartTime(this.startTime);
        }
        try {
            // Only a failure of connect itself is recorded; the start time is already set, so the
            // stored elapsed time covers the attempt.
            this.connection.connect();
        } catch (IOException e) {
            this.metrics.setTimeToResponseCompleted(this.transaction.elapsed());
            MetricsFinisher.markFailed(this.metrics);
            throw e;
        }
    }

    public boolean equals(Object obj) {
        return this.connection.equals(obj);
    }

    public Object getContent() throws IOException {
        recordRequestMethod();
        // Read before the content; this lookup sits outside the try, so its IOException reaches
        // the caller without markFailed.
        this.metrics.setResponseCode(this.connection.getResponseCode());
        try {
            Object content = this.connection.getContent();
            if (content instanceof InputStream) {
                InputStream inputStream = (InputStream) content;
                this.metrics.setContentType(this.connection.getContentType());
                // Stream content goes back wrapped with the same metrics and transaction, and the
                // metrics are not built at this point.
                content = new TrackedInputStream(inputStream, this.metrics, this.transaction);
            } else {
                this.metrics.setContentType(this.connection.getContentType());
                // Non-stream content is already complete, so payload size, total time and build()
                // are recorded at once.
                this.metrics.setResponsePayloadSize(this.connection.getContentLength());
                this.metrics.setTimeToResponseCompleted(this.transaction.elapsed());
                this.metrics.build();
            }
            return content;
        } catch (IOException e) {
            this.metrics.setTimeToResponseCompleted(this.transaction.elapsed());
            MetricsFinisher.markFailed(this.metrics);
            throw e;
        }
    }

    /**
     * Same flow as getContent, except that the requested content classes are passed through to the
     * connection.
     */
    public Object getContentWithTypes(Class[] classes) throws IOException {
        recordRequestMethod();
        this.metrics.setResponseCode(this.connection.getResponseCode());
        try {
            Object content = this.connection.getContent(classes);
            if (content instanceof InputStream) {
                InputStream inputStream = (InputStream) content;
                this.metrics.setContentType(this.connection.getContentType());
                content = new TrackedInputStream(inputStream, this.metrics, this.transaction);
            } else {
                this.metrics.setContentType(this.connection.getContentType());
                this.metrics.setResponsePayloadSize(this.connection.getContentLength());
                this.metrics.setTimeToResponseCompleted(this.transaction.elapsed());
                this.metrics.build();
            }
            return content;
        } catch (IOException e) {
            this.metrics.setTimeToResponseCompleted(this.transaction.elapsed());
            MetricsFinisher.markFailed(this.metrics);
            throw e;
        }
    }

    public InputStream getErrorStream() {
        HttpURLConnection httpURLConnection = this.connection;
        HttpMetrics metrics = this.metrics;
        recordRequestMethod();
        try {
            // This method declares no IOException, so a failed response-code lookup is only logged
            // and the error stream is still fetched.
            metrics.setResponseCode(httpURLConnection.getResponseCode());
        } catch (IOException e) {
            log.logError();
        }
        InputStream errorStream = httpURLConnection.getErrorStream();
        if (errorStream != null) {
            return new TrackedInputStream(errorStream, metrics, this.transaction);
        }
        // Null means the connection has no error stream, and it is returned without a wrapper.
        return errorStream;
    }

    public InputStream getInputStream() throws IOException {
        recordRequestMethod();
        this.metrics.setResponseCode(this.connection.getResponseCode());
        // Response code and content type are stored before the body stream is opened.
        this.metrics.setContentType(this.connection.getContentType());
        try {
            InputStream inputStream = this.connection.getInputStream();
            return inputStream != null ? new TrackedInputStream(inputStream, this.metrics, this.transaction) : inputStream;
        } catch (IOException e) {
            this.metrics.setTimeToResponseCompleted(this.transaction.elapsed());
            MetricsFinisher.markFailed(this.metrics);
            throw e;
        }
    }

    public OutputStream getOutputStream() throws IOException {
        try {
            // Unlike the read-side methods, this does not call recordRequestMethod, so the start
            // time is not set here.
            OutputStream outputStream = this.connection.getOutputStream();
            return outputStream != null ? new TrackedOutputStream(outputStream, this.metrics, this.transaction) : outputStream;
        } catch (IOException e) {
            this.metrics.setTimeToResponseCompleted(this.transaction.elapsed());
            MetricsFinisher.markFailed(this.metrics);
            throw e;
        }
    }

    public int getResponseCode() throws IOException {
        recordRequestMethod();
        // Captured once and shared with getResponseMessage through responseTime: if elapsed()
        // first returns 120, then 120 is stored and later calls keep it.
        if (this.responseTime == -1) {
            this.responseTime = this.transaction.elapsed();
            r_2 builder = this.metrics.builder;
            builder.i();
            RequestMetric.setResponseTime((RequestMetric) builder.q, this.responseTime);
        }
        try {
            int responseCode = this.connection.getResponseCode();
            this.metrics.setResponseCode(responseCode);
            return responseCode;
        } catch (IOException e) {
            this.metrics.setTimeToResponseCompleted(this.transaction.elapsed());
            MetricsFinisher.markFailed(this.metrics);
            throw e;
        }
    }

    public String getResponseMessage() throws IOException {
        HttpURLConnection httpURLConnection = this.connection;
        recordRequestMethod();
        if (this.responseTime == -1) {
            this.responseTime = this.transaction.elapsed();
            r_2 builder = this.metrics.builder;
            builder.i();
            RequestMetric.setResponseTime((RequestMetric) builder.q, this.responseTime);
        }
        try {
            String responseMessage = httpURLConnection.getResponseMessage();
            // The code is stored too, so a caller that only reads the message still fills the
            // response code in the metrics.
            this.metrics.setResponseCode(httpURLConnection.getResponseCode());
            return responseMessage;
        } catch (IOException e) {
            this.metrics.setTimeToResponseCompleted(this.transaction.elapsed());
            MetricsFinisher.markFailed(this.metrics);
            throw e;
        }
    }

    public int hashCode() {
        return this.connection.hashCode();
    }

    public String toString() {
        return this.connection.toString();
    }
}
