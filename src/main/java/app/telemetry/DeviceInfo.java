/*
 * Static helpers the telemetry code uses to judge requests and describe the device. They filter
 * captured headers by configured patterns and decide whether a URL or host is excluded, in a
 * domain or masked. They also read app state, network transport, operator name and cellular
 * generation from Android services. Checks read the shared TelemetryState fields at call time and
 * synchronize on most pattern lists while iterating them. Network helpers fall back to 0 or null
 * when a service or permission is missing.
 */
package app.telemetry;

import lazy.SynchronizedLazy;

import collections.CollectionsUtil;
import collections.EmptyList;
import collections.EmptyMap;

import text.ContentTypeHolder;
import text.StringsUtil;

import media.MediaTypes;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.sun.jna.m_2;

import enums.IntEnums;

import permissions.PermissionCompat;

import state.TelemetryState;

import config.TelemetryConfig;

import network.NetworkSnapshot;

import rules.ExclusionRules;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public abstract class DeviceInfo {
    /**
     * Holders over the shared LazyProvider functions: clientLazy wraps the HttpClientConfig
     * factory and runtimeLazy wraps the Runtime provider that getRuntime reads.
     */
    public static final SynchronizedLazy clientLazy;
    public static final SynchronizedLazy runtimeLazy;

    static {
        LazyProvider lazyProvider = LazyProvider.runtimeProvider;
        runtimeLazy = new SynchronizedLazy(lazyProvider);
        LazyProvider lazyProvider2 = LazyProvider.httpClientFactory;
        clientLazy = new SynchronizedLazy(lazyProvider2);
    }

    /**
     * Keeps only headers whose name matches a captured-header pattern and whose value is non-null,
     * in key-set order; {"X-Id":"7","Auth":"t"} with a single pattern matching X-Id gives
     * {"X-Id":"7"}. Any exception, such as one from a non-String key, yields the empty map.
     */
    public static final Map captureRequestHeaders(Map map) {
        try {
            Set<String> keySet = map.keySet();
            ArrayList arrayList = new ArrayList();
            for (Object key : keySet) {
                if (isMatchingPattern((String) key)) {
                    arrayList.add(key);
                }
            }
            int capacity = com.bumptech.glide.e_2.U(CollectionsUtil.collectionSizeOrDefault(arrayList, 10));
            // The initial capacity of the map never goes below 16.
            LinkedHashMap linkedHashMap = new LinkedHashMap(capacity < 16 ? 16 : capacity);
            for (Object key : arrayList) {
                linkedHashMap.put(key, (String) map.get((String) key));
            }
            LinkedHashMap filtered = new LinkedHashMap();
            // Entries whose looked-up value is null are dropped in this second pass.
            for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
                String value = (String) entry.getValue();
                if (value != null) {
                    filtered.put(entry.getKey(), value);
                }
            }
            return filtered;
        } catch (Exception e) {
            m_2.l("Exception at getCapturedResponseHeaders: " + e.getLocalizedMessage());
            return EmptyMap.INSTANCE;
        }
    }

    /**
     * Same filtering as captureRequestHeaders applied to response headers; a failure also returns
     * the empty map.
     */
    public static final Map captureResponseHeaders(Map map) {
        try {
            Set<String> keySet = map.keySet();
            ArrayList arrayList = new ArrayList();
            for (Object key : keySet) {
                if (isMatchingPattern((String) key)) {
                    arrayList.add(key);
                }
            }
            int capacity = com.bumptech.glide.e_2.U(CollectionsUtil.collectionSizeOrDefault(arrayList, 10));
            LinkedHashMap linkedHashMap = new LinkedHashMap(capacity < 16 ? 16 : capacity);
            for (Object key : arrayList) {
                linkedHashMap.put(key, (String) map.get((String) key));
            }
            LinkedHashMap filtered = new LinkedHashMap();
            for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
                String value = (String) entry.getValue();
                if (value != null) {
                    filtered.put(entry.getKey(), value);
                }
            }
            return filtered;
        } catch (Exception e) {
            m_2.l("Exception at getCapturedResponseHeaders: " + e.getLocalizedMessage());
            return EmptyMap.INSTANCE;
        }
    }

    /**
     * True only when the host appears in the current exclusion rules' host collection; a null host
     * or missing rules give false.
     */
    public static final boolean isAllowedHost(String str) {
        ExclusionRules exclusionRules;
        if (str != null) {
            exclusionRules = TelemetryState.exclusionRules;
        } else {
            exclusionRules = null;
        }
        if (exclusionRules != null) {
            return exclusionRules.hosts.contains(str);
        }
        return false;
    }

    /**
     * True when the string contains the primary or the secondary domain. A missing config or
     * domain is replaced by an empty string, which matches nothing.
     */
    public static final boolean isInDomain(String str) {
        String primary;
        String secondary;
        TelemetryConfig telemetryConfig = TelemetryState.config;
        if (telemetryConfig == null || (primary = telemetryConfig.primaryDomain) == null) {
            primary = "";
        }
        // An empty primary goes straight to the secondary check, so with no primary and secondary
        // "a.b", the string "x.a.b/c" returns true.
        if (primary.isEmpty() || !StringsUtil.contains(str, primary)) {
            TelemetryConfig currentConfig = TelemetryState.config;
            if (currentConfig == null || (secondary = currentConfig.secondaryDomain) == null) {
                secondary = "";
            }
            if (secondary.isEmpty() || !StringsUtil.contains(str, secondary)) {
                return false;
            }
        }
        return true;
    }

    public static final boolean isMatchingPattern(String str) {
        // Holds the lock on the shared captured-header list while scanning; the first matching
        // pattern returns true, and an empty list gives false.
        List<Pattern> patterns = TelemetryState.capturedHeaderPatterns;
        synchronized (patterns) {
            for (Pattern pattern : patterns) {
                if (new ContentTypeHolder(pattern).matches(str)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static final boolean isSessionActive() {
        TelemetryConfig telemetryConfig = TelemetryState.config;
        // Only sessionState 1 counts as active, and a missing config counts as inactive.
        return telemetryConfig != null && telemetryConfig.sessionState == 1;
    }

    /**
     * Builds a text dump of every thread in Thread.getAllStackTraces, adding the given thread when
     * the snapshot lacks it.
     */
    public static final String dumpThreads(Thread thread, Throwable th) {
        Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();
        if (!allStackTraces.containsKey(thread)) {
            allStackTraces.put(thread, thread != null ? thread.getStackTrace() : null);
        }
        // A supplied throwable replaces the thread's own stack trace.
        if (th != null) {
            allStackTraces.put(thread, th.getStackTrace());
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        for (Map.Entry<Thread, StackTraceElement[]> entry : allStackTraces.entrySet()) {
            Thread key = entry.getKey();
            StackTraceElement[] value = entry.getValue();
            // The header line holds the quoted name, #id, an optional daemon marker, then prio=
            // with the priority and state name; each frame is indented four spaces with the file
            // name, the line when positive and a native marker.
            printWriter.print("\"" + key.getName() + "\" #" + key.getId());
            if (key.isDaemon()) {
                printWriter.print(" daemon");
            }
            printWriter.print(" prio=" + key.getPriority() + key.getState().name());
            printWriter.println();
            for (StackTraceElement stackTraceElement : value) {
                printWriter.print("    " + stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName() + " (" + stackTraceElement.getFileName());
                if (stackTraceElement.getLineNumber() > 0) {
                    printWriter.print(":" + stackTraceElement.getLineNumber());
                }
                if (stackTraceElement.isNativeMethod()) {
                    printWriter.print("/Native Method");
                }
                printWriter.println(")");
            }
            printWriter.println();
        }
        printWriter.flush();
        String dump = stringWriter.toString();
        return dump;
    }

    /**
     * Returns 1 when this process has the foreground importance, 2 when it does not or cannot be
     * found (no context, service or process list), and 3 when an exception is thrown.
     */
    public static final int getAppState(Context context) {
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses;
        Object current;
        try {
            ActivityManager activityManager = (ActivityManager) (context != null ? context.getSystemService("activity") : null);
            if (activityManager == null || (runningAppProcesses = activityManager.getRunningAppProcesses()) == null) {
                return 2;
            }
            // Linear search for the entry whose pid equals this process's pid; current stays null
            // if none matches.
            Iterator<ActivityManager.RunningAppProcessInfo> it = runningAppProcesses.iterator();
            while (true) {
                if (!it.hasNext()) {
                    current = null;
                    break;
                }
                current = it.next();
                ActivityManager.RunningAppProcessInfo runningAppProcessInfo = (ActivityManager.RunningAppProcessInfo) current;
                if (runningAppProcessInfo.pid == Process.myPid()) {
                    break;
                }
            }
            ActivityManager.RunningAppProcessInfo ownProcessInfo = (ActivityManager.RunningAppProcessInfo) current;
            if (ownProcessInfo == null) {
                return 2;
            }
            // 100 is the foreground importance level.
            return ownProcessInfo.importance == 100 ? 1 : 2;
        } catch (Exception e) {
            m_2.l("App State not identified! : " + e.getLocalizedMessage());
            return 3;
        }
    }

    /**
     * Operator name and cellular generation need both managers, while transport type needs only
     * connectivity and is 0 when that service is absent.
     */
    public static final NetworkSnapshot getNetworkSnapshot(Context context) {
        Object systemService = context.getSystemService("phone");
        ConnectivityManager connectivityManager = null;
        TelephonyManager telephonyManager = systemService instanceof TelephonyManager ? (TelephonyManager) systemService : null;
        Object connectivityService = context.getSystemService("connectivity");
        if (connectivityService instanceof ConnectivityManager) {
            connectivityManager = (ConnectivityManager) connectivityService;
        }
        return new NetworkSnapshot((connectivityManager == null || telephonyManager == null) ? null : getNetworkOperatorName(context, connectivityManager, telephonyManager), connectivityManager != null ? getTransportType(context, connectivityManager) : 0, (connectivityManager == null || telephonyManager == null) ? 0 : getCellularGeneration(context, connectivityManager, telephonyManager));
    }

    public static final String getNetworkOperatorName(Context context, ConnectivityManager connectivityManager, TelephonyManager telephonyManager) {
        // Returns the operator name only when the transport type is non-zero and IntEnums.ordinal
        // maps it to 2; otherwise it returns null.
        int transportType = getTransportType(context, connectivityManager);
        boolean isCellular = true;
        if (transportType != 0) {
            if (IntEnums.ordinal(transportType) != 2) {
                isCellular = false;
            }
            if (isCellular) {
                return telephonyManager.getNetworkOperatorName();
            }
        }
        return null;
    }

    public static final int getCellularGeneration(Context context, ConnectivityManager connectivityManager, TelephonyManager telephonyManager) {
        // The generation is read only when the transport type is 3 and READ_PHONE_STATE is
        // granted; otherwise the result is 0.
        if (getTransportType(context, connectivityManager) != 3) {
            return 0;
        }
        if (PermissionCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != 0) {
            return 0;
        }
        // Maps the data network type into buckets 1, 2, 3 or 5, while type 0 and any unlisted
        // value give 0.
        switch (telephonyManager.getDataNetworkType()) {
            case 0:
            default:
                return 0;
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return 1;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                return 2;
            case 13:
                return 3;
            case 20:
                return 5;
        }
    }

    public static final Runtime getRuntime() {
        Object value = runtimeLazy.getValue();
        return (Runtime) value;
    }

    public static final int getTransportType(Context context, ConnectivityManager connectivityManager) {
        // Without ACCESS_NETWORK_STATE the result is 0, and a SecurityException while reading
        // capabilities also gives 0.
        if (PermissionCompat.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE") != 0) {
            return 0;
        }
        Network activeNetwork = connectivityManager.getActiveNetwork();
        try {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            // Transports are tested in the order 3, 1, 0, returning 1, 2 or 3; a network with
            // several transports takes the first match, and no match or no capabilities gives 0.
            if (networkCapabilities != null) {
                if (networkCapabilities.hasTransport(3)) {
                    return 1;
                }
                if (networkCapabilities.hasTransport(1)) {
                    return 2;
                }
                if (networkCapabilities.hasTransport(0)) {
                    return 3;
                }
                return 0;
            }
            return 0;
        } catch (SecurityException e) {
            return 0;
        }
    }

    /**
     * True when the URL matches any excluded regex holder, or any excluded pattern either as given
     * or with one trailing slash removed; "a/b/" matches a pattern for "a/b" on the second try.
     */
    public static final boolean isExcluded(String str) {
        boolean matched = false;
        List<Pattern> patterns = TelemetryState.excludedUrlPatterns;
        List<ContentTypeHolder> regexes = TelemetryState.excludedUrlRegexes;
        // Regex holders are scanned first without a lock, and an empty list skips that loop; the
        // pattern list is locked only when no regex matched.
        if (!(regexes instanceof Collection) || !regexes.isEmpty()) {
            Iterator<ContentTypeHolder> it = regexes.iterator();
            while (it.hasNext()) {
                if (it.next().matches(str)) {
                    matched = true;
                    break;
                }
            }
        }
        if (matched) {
            return true;
        }
        synchronized (patterns) {
            ArrayList arrayList = new ArrayList(CollectionsUtil.collectionSizeOrDefault(patterns, 10));
            Iterator patternIterator = patterns.iterator();
            while (patternIterator.hasNext()) {
                arrayList.add(new ContentTypeHolder((Pattern) patternIterator.next()));
            }
            if (!arrayList.isEmpty()) {
                Iterator holderIterator = arrayList.iterator();
                while (holderIterator.hasNext()) {
                    ContentTypeHolder contentTypeHolder = (ContentTypeHolder) holderIterator.next();
                    if (!contentTypeHolder.matches(str)) {
                        // Retry without a trailing slash.
                        String trimmed;
                        if (StringsUtil.endsWith(str, "/")) {
                            trimmed = str.substring(0, str.length() - 1);
                        } else {
                            trimmed = str;
                        }
                        if (!contentTypeHolder.matches(trimmed)) {
                            continue;
                        }
                    }
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Masks query parameters through MediaTypes.maskQueryParameters, using the locked mask-pattern
     * list when it has entries, otherwise the config's maskPatterns, and the empty list as the
     * last fallback.
     */
    public static final String sanitizeUrl(String str) {
        List list;
        List patterns = TelemetryState.urlMaskPatterns;
        synchronized (patterns) {
            if (true ^ patterns.isEmpty()) {
                list = new ArrayList(CollectionsUtil.collectionSizeOrDefault(patterns, 10));
                Iterator it = patterns.iterator();
                while (it.hasNext()) {
                    list.add(new ContentTypeHolder((Pattern) it.next()));
                }
            } else {
                TelemetryConfig telemetryConfig = TelemetryState.config;
                list = telemetryConfig != null ? telemetryConfig.maskPatterns : null;
                if (list == null) {
                    list = EmptyList.INSTANCE;
                }
            }
            List maskPatterns = list;
            ContentTypeHolder contentTypeHolder = QueryPatterns.QUERY_PATTERN;
            TelemetryConfig currentConfig = TelemetryState.config;
            String maskValue = "";
            // A missing config or maskValue makes the replacement the empty string.
            String replacement = (currentConfig == null || (maskValue = currentConfig.maskValue) == null) ? "" : maskValue;
            return MediaTypes.maskQueryParameters(str, replacement, maskPatterns);
        }
    }
}
