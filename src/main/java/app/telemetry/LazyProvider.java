/*
 * Function0 providers chosen by a type code: 0 creates a new HttpClientConfig on each invoke, and
 * every other code returns Runtime.getRuntime(). DeviceInfo wraps the two shared instances in its
 * lazy holders.
 */
package app.telemetry;

import functions.Function0;

import http.HttpClientConfig;

import lambdas.Lambda;

import state.TelemetryState;

public final class LazyProvider extends Lambda implements Function0 {
    public static final LazyProvider httpClientFactory = new LazyProvider(0);
    public static final LazyProvider runtimeProvider = new LazyProvider(1);
    public final int type;

    public LazyProvider(int type) {
        super(0);
        this.type = type;
    }

    @Override // functions.Function0
    public final Object invoke() {
        switch (this.type) {
            case 0: {
                TelemetryState state = TelemetryState.INSTANCE;
                return new HttpClientConfig();
            }
            default:
                return Runtime.getRuntime();
        }
    }
}
