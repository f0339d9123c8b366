/*
 * Collects unrelated helpers behind one class that implements several callback interfaces, most of
 * them without keeping any state of their own. The instance methods set card shadow padding, start
 * a tracked session, check app options, wrap component factories with tracing, resolve cipher
 * suites through the shared CipherSuite.cache, and fetch installation ids. The companion posts
 * form data over HTTPS, checks the server chain against a SHA-256 public-key pin, parses status
 * lines, and builds the integer trie behind Options, with buildOptions preparing a sorted list and
 * writeTrie encoding it. The remaining helpers bind SQLite arguments, build request bodies and
 * multipart parts, and create default settings.
 */
package app.network

import android.app.Activity
import android.app.FragmentManager
import android.content.Context
import android.graphics.Bitmap
import android.net.http.X509TrustManagerExtensions
import android.os.Build
import android.util.Base64
import androidx.cardview.widget.CardView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCallbacks
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ReportFragment
import api.RemoteCall
import app.AppInstance
import app.AppOptions
import bitmap.BitmapPool
import card.RoundRectDrawable
import card.RoundRectDrawableWithShadow
import client.ApiClient
import com.bumptech.glide.Helpers
import com.google.android.gms.internal.measurement.Endpoints
import com.google.android.gms.internal.measurement.FlagHolder
import com.google.android.gms.internal.measurement.FlagSourceImpl
import com.google.firebase.components.ComponentRegistrar
import com.velrotro.android.MyApplication
import com.sun.jna.Logs
import common.CardViewDelegate
import app.preferences.Preconditions
import components.Component
import components.ComponentRegistrarProcessor
import core.EventDispatcher
import core.TrackerConfig
import events.EventHandler
import features.FeatureFlagData
import hooks.ConnectionHooks
import http.ByteArrayBody
import http.CipherSuite
import http.HeadersBuilder
import http.MediaType
import http.MultipartPart
import http.Protocol
import http.RequestBody
import installations.InstallationTokenResult
import installations.Installations
import installations.InstallationsApi
import io.Buffer
import io.ByteString
import io.Options
import location.LocationClient
import lookup.ValueResolver
import media.MediaTypes
import metrics.HttpMetric
import model.SessionEvent
import org.json.JSONObject
import pairs.NameValue
import perf.Performance
import profile.Profiles
import provider.ProviderHolder
import request.LastLocationRequest
import session.SessionData
import sessions.InstallationIds
import settings.Settings
import settings.SettingsJsonTransform
import sqlite.SupportSQLiteProgram
import status.StatusLine
import support.Listener
import support.Supplier
import tasks.TaskCompletionSource
import text.Quoting
import timing.Timer
import tracker.Tracker
import transport.TransportManager
import util.Util
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.EOFException
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.ProtocolException
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.Charset
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.util.Arrays
import java.util.Collections
import java.util.UUID
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLException
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager

open class RequestSender() : EventHandler, ValueResolver, SettingsJsonTransform, ComponentRegistrarProcessor,
    BitmapPool, RemoteCall, Listener, Supplier {

    /**
     * Stores maxElevation as the background's padding, together with the card's compat-padding and
     * corner-overlap flags, and then recomputes how much room the card view reserves for its
     * shadow.
     */
    fun setMaxElevation(
        delegate: CardViewDelegate, maxElevation: Float
    ) {
        val background = getCardBackground(delegate)
        val useCompatPadding: Boolean = (delegate.cardView as CardView).useCompatPadding
        val preventCornerOverlap: Boolean = (delegate.cardView as CardView).preventCornerOverlap
        // Comparing before assigning skips the bounds update and the redraw when none of the three
        // values changed.
        if (maxElevation != background.padding || background.insetForPadding != useCompatPadding || background.insetForRadius != preventCornerOverlap) {
            background.padding = maxElevation
            background.insetForPadding = useCompatPadding
            background.insetForRadius = preventCornerOverlap
            // Bounds are updated before invalidateSelf, so the redraw uses the new padding and
            // flags.
            background.updateBounds(null)
            background.invalidateSelf()
        }
        // Without compat padding no room is reserved for the shadow, so all four sides get zero.
        if (!(delegate.cardView as CardView).useCompatPadding) {
            delegate.setShadowPadding(
                0,
                0,
                0,
                0
            )
        } else {
            val drawable = delegate.cardBackground
            // The elevation is read back from the drawable's padding, which may have just been set
            // to maxElevation above.
            val elevation: Float = (drawable as RoundRectDrawable).padding
            val radius: Float = (drawable as RoundRectDrawable).radius
            // Math.ceil rounds a fractional padding up to whole pixels: a computed 3.2 becomes 4,
            // not 3.
            val horizontalPadding: Int = Math.ceil(
                RoundRectDrawableWithShadow.calculateHorizontalPadding(
                    elevation,
                    radius,
                    (delegate.cardView as CardView).preventCornerOverlap
                ).toDouble()
            ).toInt()
            val verticalPadding: Int = Math.ceil(
                RoundRectDrawableWithShadow.calculateVerticalPadding(
                    elevation,
                    radius,
                    (delegate.cardView as CardView).preventCornerOverlap
                ).toDouble()
            ).toInt()
            // The horizontal value goes to the left and right sides, and the vertical value to the
            // top and bottom.
            delegate.setShadowPadding(
                horizontalPadding,
                verticalPadding,
                horizontalPadding,
                verticalPadding
            )
        }
    }

    /**
     * Starts a tracked session: a random UUID becomes the session id, a SessionEvent is built from
     * the current profiles, then the user id and attributes are added before the event is
     * dispatched.
     */
    constructor(context: Context, dispatcher: EventDispatcher, config: TrackerConfig) : this() {
        val value: String = UUID.randomUUID().toString()
        val networkProfile = Profiles.networkProfile(context)
        val appProfile = Tracker.appProfile
        val deviceProfile = Tracker.deviceProfile
        val userProfile = Tracker.userProfile
        val userId: String? = Tracker.userId()
        // Each attribute key and value is cast to String while being copied onto the event, so a
        // non-string entry throws ClassCastException.
        val map = Tracker.attributes.snapshot()
        val appKey: String = config.appKey
        val event = SessionEvent(
            1,
            0L,
            appKey,
            value,
            0L,
            appProfile,
            deviceProfile,
            networkProfile,
            userProfile
        )
        // The user id is attached only when one is known; otherwise the event goes out without it.
        if (userId != null) {
            event.setUserId(userId)
        }
        for (entry in map.entries) {
            event.putAttribute(entry.key as String, entry.value as String)
        }
        // The event is dispatched before Tracker.sessionId is assigned, so a handler that runs
        // synchronously inside dispatch still sees the previous session id.
        dispatcher.dispatch(event)
        Tracker.sessionId = value
        Logs.log(value + "Session started with: `id` ")
    }

    /**
     * Checks an app instance: it must not be deleted, must have a context, options and a
     * ProviderHolder provider, and its options must carry a project id. Nothing from the app is
     * kept on this object.
     */
    constructor(app: AppInstance) : this() {
        app.checkNotDeleted()
        app.checkNotDeleted()
        val provider = (app.get(ProviderHolder::class.java) as ProviderHolder).provider
        Preconditions.checkNotNull(app.applicationContext)
        val options: AppOptions = app.options
        Preconditions.checkNotNull(options)
        Preconditions.checkNotNull(provider)
        // A missing project id is reported as IllegalArgumentException, separately from the null
        // checks above.
        if (options.projectId == null) {
            throw IllegalArgumentException("FirebaseOptions#getProjectId cannot be null.")
        }
    }

    fun initStatic() {
    }

    /**
     * Reads the boolean enabled flag and returns it boxed. The cast on the first line only asserts
     * the supplier's type, and throws ClassCastException if it holds anything else.
     */
    override fun get(): Any {
        FlagHolder.instance.supplier.value as FlagSourceImpl
        val booleanValue = FlagSourceImpl.enabled.get() as Boolean
        return java.lang.Boolean(booleanValue)
    }

    /**
     * Asks the location client for the last location, with the arguments passed as they stand; the
     * result arrives through the TaskCompletionSource that comes in as result.
     */
    override fun accept(client: ApiClient, result: Any?) {
        val source = result as TaskCompletionSource
        (client as LocationClient).getLastLocation(LastLocationRequest(Long.MAX_VALUE, 0, false, null), source)
    }

    override fun clearMemory() {
    }

    /**
     * Returns the registrar's components in their original order. Each named component is rebuilt
     * with a tracing factory and keeps all its other fields; unnamed components pass through
     * unchanged.
     */
    override fun processRegistrar(registrar: ComponentRegistrar): List<Any?> {
        val components = ArrayList<Any?>()
        for (item in registrar.components) {
            var component = item as Component
            val name = component.name
            if (name != null) {
                // Wraps the factory so that creating the component is traced under its name.
                val factory = tracing.TracingFactory(1, component, name)
                val type = component.type
                val publishedEvents = component.publishedEvents
                val providedInterfaces = component.providedInterfaces
                val dependencies = component.dependencies
                val instantiation = component.instantiation
                // The Component constructor takes its arguments in a different order than they
                // were read, and the factory is the only value replaced.
                component = Component(name, providedInterfaces, dependencies, instantiation, type, factory, publishedEvents)
            }
            components.add(component)
        }
        return components
    }

    /**
     * Resolves nothing: every key returns null, whatever fallback is passed.
     */
    override fun resolve(key: String?, fallback: String?): String? {
        return null
    }

    /**
     * Always allocates a fresh bitmap, because put recycles bitmaps instead of storing them, so
     * there is never one to reuse.
     */
    override fun getDirty(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    /**
     * The JSON is not read; the result is the same default Settings that createBackoffPolicy
     * builds.
     */
    override fun buildFromJson(timeProvider: RequestSender, json: JSONObject): Settings {
        return createBackoffPolicy(timeProvider)
    }

    override fun trimMemory(level: Int) {
    }

    override fun get(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    /**
     * Recycling right away frees the pixels, so the bitmap must not be used after it is handed
     * here.
     */
    override fun put(bitmap: Bitmap) {
        bitmap.recycle()
    }

    override fun handle(code: Int, payload: Any?) {
    }

    /**
     * Awaits the auth token and then the installation id, one after the other. A failure in either
     * step, including a failed cast, leaves that field as an empty string instead of throwing.
     */
    suspend fun fetchInstallationIds(installations: InstallationsApi): InstallationIds {
        var id = ""
        val authToken: String = try {
            val token = (installations as Installations).getToken()
            (Helpers.await(token) as InstallationTokenResult).token
        } catch (e: Exception) {
            ""
        }
        try {
            val task = (installations as Installations).getId()
            val result = Helpers.await(task) as String?
            if (result != null) {
                id = result
            }
        } catch (e: Exception) {
            // The id stays empty.
        }
        // If the token fetch fails but the id arrives, the result is InstallationIds(id, "").
        return InstallationIds(id, authToken)
    }

    /**
     * Looks in the shared cache under the exact name, then under the name with TLS_ and SSL_
     * swapped, and otherwise creates a new suite. Whatever is found is then cached under the
     * requested name. For example, if only SSL_X is cached, a request for TLS_X returns that same
     * suite and stores it under TLS_X as well.
     */
    @Synchronized
    fun forJavaName(javaName: String): CipherSuite {
        val cache = CipherSuite.cache
        var result: CipherSuite? = cache[javaName] as CipherSuite?
        if (result == null) {
            // Looks the suite up under the other of its TLS_/SSL_ prefixes.
            val alternateName: String = if (javaName.startsWith("TLS_")) {
                "SSL_" + javaName.substring(4)
            } else if (javaName.startsWith("SSL_")) {
                "TLS_" + javaName.substring(4)
            } else {
                // A name with neither prefix maps to itself, so the second lookup just repeats the
                // first.
                javaName
            }
            result = cache[alternateName] as CipherSuite?
            if (result == null) {
                result = CipherSuite(javaName)
            }
            // Caching under the requested name means the next call with this name succeeds on the
            // first lookup.
            cache.put(javaName, result)
        }
        return result
    }

    /**
     * Four shared instances are created when the companion is initialised; instance starts as
     * null.
     */
    companion object {

        @JvmField
        var instance: RequestSender? = null

        @JvmField
        val first = RequestSender()

        @JvmField
        val second = RequestSender()

        @JvmField
        val third = RequestSender()

        @JvmField
        val fourth = RequestSender()

        /**
         * On API 29 and above, lifecycle callbacks are registered on the activity. On every
         * version a ReportFragment is added once, found again by its tag.
         */
        @JvmStatic
        fun attachLifecycleReporter(activity: Activity) {
            if (Build.VERSION.SDK_INT >= 29) {
                activity.registerActivityLifecycleCallbacks(LifecycleCallbacks())
            }

            val fragmentManager: FragmentManager = activity.fragmentManager
            // The tag lookup keeps repeated calls from adding a second report fragment.
            if (fragmentManager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
                fragmentManager.beginTransaction()
                    .add(ReportFragment(0), "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag").commit()
                // Executing the pending transaction right away commits the fragment now, so a call
                // immediately after this one finds it by tag.
                fragmentManager.executePendingTransactions()
            }
        }

        @JvmStatic
        fun isNotHopByHopHeader(name: String): Boolean {
            // Returns false for the eight hop-by-hop header names, ignoring case: "keep-alive"
            // gives false, while "Content-Type" gives true.
            return !"Connection".equals(name, ignoreCase = true) && !"Keep-Alive".equals(name, ignoreCase = true) &&
                    !"Proxy-Authenticate".equals(name, ignoreCase = true) &&
                    !"Proxy-Authorization".equals(name, ignoreCase = true) && !"TE".equals(name, ignoreCase = true) &&
                    !"Trailers".equals(name, ignoreCase = true) &&
                    !"Transfer-Encoding".equals(name, ignoreCase = true) &&
                    !"Upgrade".equals(name, ignoreCase = true)
        }

        /**
         * Sorts the options, drops those that can never match, and encodes the rest with writeTrie
         * into an int array. The returned Options pairs that trie with the options in the caller's
         * order.
         */
        @JvmStatic
        fun buildOptions(vararg byteStrings: ByteString): Options {
            if (byteStrings.isEmpty()) {
                // An empty input gives a trie of a select node with zero choices and -1 for the
                // prefix match, so nothing can match.
                return Options(arrayOf<ByteString>(), intArrayOf(0, -1))
            }
            val list = byteStrings.toMutableList() as ArrayList<ByteString>
            list.sort()
            val indexes = ArrayList<Int>(list.size)
            for (i in 0 until list.size) {
                indexes.add(-1)
            }
            // Remember the caller's position of every option in sorted order.
            byteStrings.forEachIndexed { callerIndex, byteString ->
                val sortedIndex = list.binarySearch(byteString)
                indexes[sortedIndex] = callerIndex
            }
            // After sorting, an empty string would be first, so checking only list[0] covers all
            // options.
            require(list[0].size() > 0) { "the empty byte string is not a supported option" }

            // Drop options that can never match because an earlier-listed option is their prefix.
            var a = 0
            while (a < list.size) {
                val prefix = list[a]
                var b = a + 1
                while (b < list.size) {
                    val byteString = list[b]
                    // In sorted order, every entry that starts with prefix sits right after it, so
                    // the scan stops at the first entry that doesn't.
                    if (!byteString.rangeEquals(prefix, prefix.size())) {
                        break
                    }
                    // An entry that starts with prefix and has the same length equals it, so it is
                    // a duplicate.
                    require(byteString.size() != prefix.size()) { "duplicate option: $byteString" }
                    // With caller order ["a","ab"], sorted indexes are [0,1]; since 1 > 0, "ab" is
                    // removed. With caller order ["ab","a"], indexes are [1,0], so "ab" is kept.
                    if (indexes[b] > indexes[a]) {
                        list.removeAt(b)
                        indexes.removeAt(b)
                    } else {
                        b++
                    }
                }
                a++
            }

            // writeTrie writes 4-byte ints, so the int count is the byte size divided by 4, and
            // they are read back in order.
            val trieBytes = Buffer()
            writeTrie(0L, trieBytes, 0, list, 0, list.size, indexes)
            val trie = IntArray((trieBytes.size / 4).toInt())
            var i = 0
            while (i < trie.size) {
                trie[i] = trieBytes.readInt()
                i++
            }
            // The copy keeps the caller's order, which is what the indexes stored in the trie
            // refer to.
            return Options(byteStrings.copyOf() as Array<ByteString>, trie)
        }

        @JvmStatic
        @Throws(ProtocolException::class)
        fun parseStatusLine(statusLine: String): StatusLine {
            val code: Int
            val protocol: Protocol
            if (statusLine.startsWith("HTTP/1.")) {
                // The version digit must be followed by a space at index 8.
                if (statusLine.length < 9 || statusLine[8] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                // versionを取得
                when (statusLine[7] - '0') {
                    0 -> protocol = Protocol.HTTP_1_0
                    1 -> protocol = Protocol.HTTP_1_1
                    else -> throw ProtocolException("Unexpected status line: $statusLine")
                }
                // 9 is the length of "HTTP/1.x ".
                code = 9
            } else if (statusLine.startsWith("ICY ")) {
                protocol = Protocol.HTTP_1_0
                // 4 is the length of "ICY ", and 12 below is the length of "SOURCETABLE ".
                code = 4
            } else if (statusLine.startsWith("SOURCETABLE ")) {
                protocol = Protocol.HTTP_1_1
                code = 12
            } else {
                throw ProtocolException("Unexpected status line: $statusLine")
            }
            // At least three characters must remain for the status code.
            if (statusLine.length < code + 3) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }
            // [code]を取得
            val codeString = statusLine.substring(code, code + 3)
            val codeNum = codeString.toIntOrNull() ?: throw ProtocolException("Unexpected status line: $statusLine")
            // messageを取得
            var message: String = ""
            // "HTTP/1.1 200" with nothing after it gives an empty message; any character after the
            // code must be a space.
            if (statusLine.length > code + 3) {
                if (statusLine[code + 3] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                message = statusLine.substring(code + 4)
            }
            return StatusLine(protocol, codeNum, message)
        }

        @JvmStatic
        fun postJsonRequest(data: ArrayList<*>, myMBAN: MyApplication?, with: String?): String {
            try {
                var postData = "resp=json"
                for (line in data) {
                    // Names and values are encoded as UTF-8: name "a b" with value "x&y" appends
                    // "&a+b=x%26y".
                    postData = postData + "&" + URLEncoder.encode((line as NameValue).name.toString(), "UTF-8") + "=" + URLEncoder.encode((line as NameValue).value.toString(), "UTF-8")
                }
                val monitor = Tracker.monitor(null, Endpoints.serviceUrl(), null)
                Performance.getInstance()
                val metric = HttpMetric(Endpoints.serviceUrl(), TransportManager.instance, Timer())
                val metricBuilder = metric.metricBuilder
                val msisdn = myMBAN?.userSession?.msisdn
                // The msisdn and service attributes are added only when present.
                if (msisdn != null) {
                    metric.putAttribute("msisdn", msisdn)
                }
                if (with != null) {
                    metric.putAttribute("service", with)
                }
                val timer = metric.timer
                // The timer is reset before its start time is recorded, so the metric measures
                // from this point.
                timer.reset()
                metricBuilder.setRequestStartTimeMicros(timer.startTimeMicros)
                // openPinnedConnection has already connected and checked the pin when it returns,
                // so the body below is written only after that check.
                val con = openPinnedConnection(Endpoints.serviceUrl())

                val wr = DataOutputStream(con.outputStream)
                wr.writeBytes(postData)
                wr.flush()
                wr.close()

                // For an error status, reading inputStream on HttpURLConnection throws
                // IOException, and the catch then returns "".
                metricBuilder.setHttpResponseCode(con.responseCode)
                val `in` = BufferedReader(InputStreamReader(con.inputStream))
                val response = StringBuilder()

                // readLine removes line endings, so a response of several lines is joined with no
                // separators.
                while (true) {
                    val inputLine = `in`.readLine() ?: break
                    response.append(inputLine)
                }
                `in`.close()
                // The monitor records the connection only if Tracker.monitor returned one.
                if (monitor != null) {
                    monitor.record(con)
                }
                con.disconnect()
                metric.stop()
                return response.toString()
            } catch (e: Exception) {
                e.printStackTrace()
                e.toString()
                return ""
            }
        }

        @JvmStatic
        fun postFormRequest(data: ArrayList<*>): String {
            try {
                var postData = "resp=json"
                for (line in data) {
                    postData = postData + "&" + URLEncoder.encode((line as NameValue).name.toString(), "UTF-8") + "=" + URLEncoder.encode((line as NameValue).value.toString(), "UTF-8")
                }
                val connection = URL("https://backend.example:8080/bank/ProcessRequestMasterPassServlet").openConnection()
                ConnectionHooks.register(connection)
                val con = connection as HttpURLConnection
                con.requestMethod = "POST"
                con.setRequestProperty("User-Agent", "MOBILE")
                con.setRequestProperty("Accept-Language", "en-US,en;q=0.5")
                con.doOutput = true

                val wr = DataOutputStream(con.outputStream)
                wr.writeBytes(postData)
                wr.flush()
                wr.close()

                // Reading the status code makes the connection send the request and read the
                // response headers before the body is read.
                con.responseCode
                val `in` = BufferedReader(InputStreamReader(con.inputStream))
                val response = StringBuffer()

                while (true) {
                    val inputLine = `in`.readLine() ?: break
                    response.append(inputLine)
                }
                `in`.close()

                return response.toString()
            } catch (e: Exception) {
                e.printStackTrace()
                return ""
            }
        }

        @Throws(IOException::class, KeyStoreException::class, NoSuchAlgorithmException::class)
        @JvmStatic
        fun openPinnedConnection(url: String): HttpsURLConnection {
            val factory: TrustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            var trustManager: X509TrustManager? = null
            // Initialising with a null KeyStore uses the platform's default trust anchors.
            factory.init(null as KeyStore?)
            for (manager in factory.trustManagers) {
                if (manager is X509TrustManager) {
                    trustManager = manager
                    break
                }
            }
            val extensions = X509TrustManagerExtensions(trustManager)
            val connection = URL(url).openConnection()
            ConnectionHooks.register(connection)
            val httpsConnection = connection as HttpsURLConnection
            httpsConnection.requestMethod = "POST"
            httpsConnection.setRequestProperty("User-Agent", "MOBILE")
            httpsConnection.setRequestProperty("Accept-Language", "en-US,en;q=0.5")
            httpsConnection.doOutput = true
            // serverCertificates can only be read on a connected HTTPS connection, so connect
            // comes first.
            httpsConnection.connect()
            val pins: Set<String> = Collections.singleton("ozlAT7mf8UpniBF170vUNRZe11a0V2g1BrgLFA/4R2M=")
            var chainDescription = ""
            try {
                val digest: MessageDigest = MessageDigest.getInstance("SHA-256")
                val serverCertificates = httpsConnection.serverCertificates
                // checkServerTrusted takes an X509Certificate array, so the Certificate array is
                // copied into one of that type.
                val certificates = Arrays.copyOf(
                    serverCertificates, serverCertificates.size,
                    Array<X509Certificate>::class.java
                )
                val host = httpsConnection.url.host
                val trustedChain: List<X509Certificate> = try {
                    // The chain that comes back is the one the platform validated, and that is the
                    // chain checked against the pin.
                    extensions.checkServerTrusted(certificates, "RSA", host)
                } catch (e: CertificateException) {
                    throw SSLException(e)
                }
                // Accept the connection once a public key of the verified chain matches a pin.
                for (certificate in trustedChain) {
                    val encoded = certificate.publicKey.encoded
                    digest.update(encoded, 0, encoded.size)
                    // The flag 2 is Base64.NO_WRAP, so the pin has no line breaks. digest() also
                    // resets the digest, so each certificate is hashed on its own.
                    val pin = Base64.encodeToString(digest.digest(), 2)
                    // Because a match returns at once, this text only reaches the exception when
                    // no certificate matched, and it then lists the whole chain.
                    chainDescription = chainDescription + " sha256/" + pin + " : " + certificate.subjectDN.toString() + "\n"
                    if (pins.contains(pin)) {
                        return httpsConnection
                    }
                }
            } catch (e: NoSuchAlgorithmException) {
                throw SSLException(e)
            }
            throw SSLPeerUnverifiedException("Certificate pinning failure\n  Peer certificate chain:\n$chainDescription")
        }

        @JvmStatic
        fun cacheCipherSuite(owner: RequestSender, javaName: String): CipherSuite {
            val suite = CipherSuite(javaName)
            CipherSuite.cache.put(javaName, suite)
            return suite
        }

        @JvmStatic
        fun toProtocolNames(protocols: List<Protocol>): ArrayList<String> {
            val filtered = protocols.filter { it != Protocol.HTTP_1_0 }
            return filtered.mapTo(ArrayList(filtered.size)) { it.protocol }
        }

        @JvmStatic
        fun bindArguments(statement: SupportSQLiteProgram, args: Array<out Any?>?) {
            if (args == null)
                return
            var index = 0
            while (index < args.size) {
                val arg = args[index]
                index++
                when (arg) {
                    null -> statement.bindNull(index)
                    is ByteArray -> statement.bindBlob(index, arg)
                    is Float -> statement.bindDouble(index, arg.toDouble())
                    is Double -> statement.bindDouble(index, arg)
                    is Long -> statement.bindLong(index, arg)
                    is Int -> statement.bindLong(index, arg.toLong())
                    is Short -> statement.bindLong(index, arg.toLong())
                    is Byte -> statement.bindLong(index, arg.toLong())
                    is String -> statement.bindString(index, arg)
                    is Boolean -> {
                        // true is stored as 1 and false as 0.
                        val bindValue = if (arg) 1L else 0L
                        statement.bindLong(index, bindValue)
                    }
                    else -> {
                        throw IllegalArgumentException(
                            "Cannot bind $arg at index $index Supported " +
                                    "types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String"
                        )
                    }
                }
            }
        }

        @JvmStatic
        fun sizeToBits(size: Int): Int {
            return when {
                size < 8191 -> 13
                size < 32767 -> 15
                size < 65535 -> 16
                size < 262143 -> 18
                else -> throw IllegalArgumentException("Can't represent a size of $size in Constraints")
            }
        }

        @JvmStatic
        fun writeTrie(
            prefixIndex: Long, sink: Buffer, byteIndex: Int, byteStrings: ArrayList<ByteString>, fromIndex: Int,
            toIndex: Int, indexes: ArrayList<Int>
        ) {
            require(fromIndex < toIndex)

            for (i in fromIndex until toIndex) {
                require(byteStrings[i].size() >= byteIndex)
            }

            var first: ByteString = byteStrings[fromIndex]
            val last: ByteString = byteStrings[toIndex - 1]
            var prefixIndex2: Int = -1
            var fromIndex2: Int = fromIndex

            // A string that ends at this byte matches the whole range so far.
            if (byteIndex == first.size()) {
                prefixIndex2 = indexes[fromIndex2]
                fromIndex2++
                first = byteStrings[fromIndex2]
            }

            // Since the range is sorted, a different byte in first and last means at least two
            // different bytes at this position.
            if (first.getByte(byteIndex) != last.getByte(byteIndex)) {
                // The strings branch at this byte: write a select node.
                var choiceCount: Int = 1
                // Sorted order means each change between neighbours starts a new choice: bytes a,
                // a, b, c give 3.
                for (i in fromIndex2 + 1 until toIndex) {
                    if (byteStrings[i - 1].getByte(byteIndex) != byteStrings[i].getByte(byteIndex)) {
                        choiceCount++
                    }
                }

                // Compute the offset that the child nodes will be encoded at.
                val infixStart: Long = sink.size / 4 + prefixIndex + 2 + choiceCount * 2
                sink.writeInt(choiceCount)
                sink.writeInt(prefixIndex2)
                for (i in fromIndex2 until toIndex) {
                    val rangeByte = byteStrings[i].getByte(byteIndex)
                    if (i == fromIndex2 || rangeByte != byteStrings[i - 1].getByte(byteIndex)) {
                        sink.writeInt(rangeByte.toInt() and 0xff)
                    }
                }

                val childBuffer = Buffer()
                var rangeStart: Int = fromIndex2
                while (rangeStart < toIndex) {
                    val rangeByte = byteStrings[rangeStart].getByte(byteIndex)
                    var rangeEnd: Int = toIndex
                    for (i in rangeStart + 1 until toIndex) {
                        if (rangeByte != byteStrings[i].getByte(byteIndex)) {
                            rangeEnd = i
                            break
                        }
                    }

                    // No child node is needed when exactly one string follows this byte and it
                    // ends right after it.
                    if (rangeStart + 1 == rangeEnd && byteIndex + 1 == byteStrings[rangeStart].size()) {
                        // A single string ends with this byte: store its index directly.
                        sink.writeInt(indexes[rangeStart])
                    } else {
                        // Write a nested trie.
                        sink.writeInt((childBuffer.size / 4 + infixStart).toInt() * -1)
                        writeTrie(infixStart, childBuffer, byteIndex + 1, byteStrings, rangeStart, rangeEnd, indexes)
                    }
                    rangeStart = rangeEnd
                }
                // Children are appended right after the node, which is where the offsets written
                // above point.
                sink.writeAll(childBuffer)
            } else {
                // Search for the maximum number of common bytes in the prefix.
                val minLength: Int = Math.min(first.size(), last.size())
                var scanByteCount = 0
                var i = byteIndex
                while (i < minLength && first.getByte(i) == last.getByte(i)) {
                    scanByteCount++
                    i++
                }

                // Compute the offset that the child nodes will be encoded at.
                val infixStart: Long = sink.size / 4 + prefixIndex + 2 + scanByteCount + 1L

                // The negated count sets a scan node apart from a select node, whose count is
                // positive.
                sink.writeInt(-scanByteCount)
                sink.writeInt(prefixIndex2)
                val prefixEnd = scanByteCount + byteIndex
                for (j in byteIndex until prefixEnd) {
                    sink.writeInt(first.getByte(j).toInt() and 0xff)
                }

                // When one string is left, it has to end exactly at prefixEnd, which the check
                // enforces.
                if (fromIndex2 + 1 == toIndex) {
                    check(prefixEnd == byteStrings[fromIndex2].size())
                    sink.writeInt(indexes[fromIndex2])
                } else {
                    // Write a nested trie.
                    val childBuffer = Buffer()
                    // childBuffer is still empty here, so the child's offset is just infixStart.
                    sink.writeInt((childBuffer.size / 4 + infixStart).toInt() * -1)
                    writeTrie(infixStart, childBuffer, prefixEnd, byteStrings, fromIndex2, toIndex, indexes)
                    sink.writeAll(childBuffer)
                }
            }
        }

        @JvmStatic
        fun checkStartEndIndices(startIndex: Int, endIndex: Int, size: Int) {
            // Bounds are checked before order: (2, 5, 4) throws IndexOutOfBoundsException, and (3,
            // 2, 4) throws IllegalArgumentException.
            if (startIndex < 0 || endIndex > size) throw IndexOutOfBoundsException("startIndex: $startIndex, endIndex: $endIndex, size: $size")
            if (startIndex > endIndex) throw IllegalArgumentException("startIndex: $startIndex > endIndex: $endIndex")
        }

        @JvmStatic
        fun checkFromToIndices(fromIndex: Int, toIndex: Int, size: Int) {
            // Same checks as checkStartEndIndices; only the names in the messages differ.
            if (fromIndex < 0 || toIndex > size) throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
            if (fromIndex > toIndex) throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
        }

        @JvmStatic
        @Throws(EOFException::class)
        fun encodeProtocols(protocols: List<Protocol>): ByteArray {
            val result = Buffer()
            for (protocol in toProtocolNames(protocols)) {
                result.writeByte(protocol.length)
                result.writeUtf8(protocol)
            }
            return result.readByteArray(result.size)
        }

        @JvmStatic
        fun createRequestBody(s: String, contentType: MediaType?): ByteArrayBody {
            var mediaType: MediaType? = contentType
            var charset: Charset = Charsets.UTF_8
            if (mediaType != null) {
                val params = mediaType.parameterNamesAndValues
                var charsetName: String? = null
                // The parameters alternate between name and value, so the value sits right after
                // its name.
                for (i in params.indices step 2) {
                    if (params[i].equals("charset", ignoreCase = true)) {
                        charsetName = params[i + 1]
                        break
                    }
                }
                var resolved: Charset? = null
                if (charsetName != null) {
                    try {
                        // Charset.forName reports illegal and unsupported names with subclasses of
                        // IllegalArgumentException, so both fall back to UTF-8.
                        resolved = Charset.forName(charsetName)
                    } catch (_: IllegalArgumentException) {
                        // No such charset on this platform.
                    }
                }
                if (resolved == null) {
                    mediaType = MediaTypes.parse("$mediaType; charset=utf-8")
                } else {
                    charset = resolved
                }
            }
            val bytes = s.toByteArray(charset)
            val length = bytes.size
            // An offset of 0 and a count equal to the array length always pass this check.
            Util.checkOffsetAndCount(bytes.size.toLong(), 0L, length.toLong())
            return ByteArrayBody(length, mediaType, bytes)
        }

        @JvmStatic
        fun createFormDataPart(name: String, filename: String?, body: RequestBody): MultipartPart {
            val disposition = StringBuilder("form-data; name=")
            Quoting.appendQuotedString(disposition, name)
            if (filename != null) {
                disposition.append("; filename=")
                Quoting.appendQuotedString(disposition, filename)
            }
            val value = disposition.toString()
            val builder = HeadersBuilder()
            Helpers.checkName("Content-Disposition")
            Helpers.addLenient(builder, "Content-Disposition", value)
            val headers = builder.build()
            require(headers.get("Content-Type") == null) { "Unexpected header: Content-Type" }
            require(headers.get("Content-Length") == null) { "Unexpected header: Content-Length" }
            return MultipartPart(headers, body)
        }

        @JvmStatic
        fun createBackoffPolicy(timeProvider: RequestSender): Settings {
            val sessionData = SessionData(8, 4, 1)
            val featureFlags = FeatureFlagData(true, false, false)
            // Default settings expire after one hour.
            val expiresAt = System.currentTimeMillis() + 3600000
            return Settings(
                expiresAt,
                sessionData,
                featureFlags,
                10.0,
                1.2,
                60
            )
        }

        @JvmStatic
        fun matchesValue(current: String, expected: String?): Boolean {
            if (current == expected) return true
            if (current.isEmpty()) return false
            // The value may be wrapped in one pair of parentheses that spans the whole string.
            var depth = 0
            current.forEachIndexed { index, c ->
                if (index == 0 && c != '(') {
                    return false
                }
                if (c == '(') {
                    depth++
                } else if (c == ')') {
                    depth--
                    if (depth == 0 && index != current.length - 1) {
                        return false
                    }
                }
            }
            // A depth other than zero at the end, as in "((x)", means the parentheses don't
            // balance, so there is no match.
            if (depth == 0) {
                return current.substring(1, current.length - 1).trim() == expected
            }
            return false
        }

        @JvmStatic
        fun dispatchLifecycleEvent(activity: Activity, event: Lifecycle.Event) {
            if (activity is LifecycleOwner) {
                val lifecycle = activity.lifecycle
                if (lifecycle is LifecycleRegistry) {
                    lifecycle.handleLifecycleEvent(event)
                }
            }
        }

        @JvmStatic
        fun getCardBackground(delegate: CardViewDelegate): RoundRectDrawable {
            return delegate.cardBackground as RoundRectDrawable
        }
    }
}
