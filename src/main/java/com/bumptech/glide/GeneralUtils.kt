/*
 * Shared helpers for several unrelated jobs. One group reads length-prefixed fields out of a
 * Parcel: readObjectHeader returns the end offset, each field reader takes its header int and
 * stays aligned through readHeaderSize, and checkParcelEnd confirms the final position. Another
 * group combines, creates and blocks on G3/t_2 tasks, and another builds JSON error exceptions
 * with abbreviated input. The rest convert session and notification Bundles into c1.h_2 data, emit
 * constraint-solver rows for widget chains, and handle bitmaps and drawables. The mutable
 * top-level fields are caches (trace reflection, perf logcat flag, theme wrapping) that every
 * caller in the process shares.
 */
package com.bumptech.glide

import G3.t_2
import J1.x_2
import S5.f0_2
import Y7.u_2
import Z1.s_2
import Z1.y_2
import a0.e0_2
import android.app.AppOpsManager
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Gainmap
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.os.Trace
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.gms.internal.measurement.ServiceUtils
import com.google.android.gms.internal.measurement.n_2
import com.google.android.gms.internal.measurement.r2_2
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout
import d1.I_2
import java.io.Closeable
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.Arrays
import java.util.LinkedHashMap
import java.util.Objects
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.zip.ZipException
import kotlin.coroutines.coroutineContext
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.sign
import kotlinx.coroutines.suspendCancellableCoroutine
import m8.v
import q8.H_2
import app.tasks2.O3_2
import app.tasks2.U2_2

/**
 * Trace tag value read by reflection in isTraceEnabled, and passed back to isTagEnabled on every
 * later reflective check.
 */
var traceTagApp: Long = 0L

/**
 * Reflective isTagEnabled method, cached on first successful lookup. Once it is set,
 * isTraceEnabled stops trying Trace.isEnabled and always takes the reflective path.
 */
var isTagEnabledMethod: Method? = null

/**
 * Reads one Parcelable field. After the creator runs, the position is forced to the field start
 * plus the declared size, so the next header lines up even if the creator read fewer bytes. A size
 * of 0 returns null without consuming any payload.
 */
fun readParcelable(parcel: Parcel, header: Int, creator: Parcelable.Creator<*>): Parcelable? {
    val size = readHeaderSize(header, parcel)
    val position = parcel.dataPosition()
    if (size == 0) {
        return null
    }
    val result = creator.createFromParcel(parcel) as Parcelable
    parcel.setDataPosition(position + size)
    return result
}

/**
 * Flattens the multimap from j() into one string per key by joining the values with commas, so
 * values ["a", "b"] become "a,b". Any exception is logged through u3.d_2.w and yields an empty map
 * rather than propagating.
 */
fun q8.r_2.toHeaderMap(): Map<Any?, String> {
    var map: Map<Any?, String>
    try {
        val multimap = j()
        // The map is presized with e_2.U applied to the multimap size.
        val result = LinkedHashMap<Any?, String>(e_2.U(multimap.size))
        for (entry in multimap.entries) {
            result[entry.key] = (entry.value as Iterable<*>).joinToString(",")
        }
        map = result
    } catch (e: Exception) {
        u3.d_2.w(e, null, "Extension", "toMap conversion", 1)
        map = emptyMap()
    }
    return map
}

/**
 * Same layout as readParcelable: a zero size means null, and otherwise the position jumps to start
 * plus size after readString.
 */
fun readString(header: Int, parcel: Parcel): String? {
    val size = readHeaderSize(header, parcel)
    val position = parcel.dataPosition()
    if (size == 0) {
        return null
    }
    val readString = parcel.readString()
    parcel.setDataPosition(position + size)
    return readString
}

/**
 * Returns true only if AppOpsManager.checkPackage accepts the uid/package pair. A
 * SecurityException from it is mapped to false. A missing appops service throws NPE instead of
 * returning.
 */
fun checkAppOpPackage(uid: Int, context: Context, packageName: String?): Boolean {
    val packageManagerWrapper = c3.b_2.a(context)
    return try {
        (packageManagerWrapper.a.getSystemService("appops") as AppOpsManager?
                ?: throw NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null"))
            .checkPackage(uid, packageName)
        true
    } catch (e: SecurityException) {
        false
    }
}

/**
 * Example: header 0x00080003 has upper half 0x0008, so the size is 8 and nothing more is read.
 * When the upper half is 0xFFFF, the real size is the next int in the parcel, and that read
 * advances the position.
 */
fun readHeaderSize(header: Int, parcel: Parcel): Int {
    // The upper 16 bits hold the size unless they are all set
    if ((header and 0xffff.inv()) != -65536) {
        // shr keeps the sign bit, but toChar().code keeps only the low 16 bits, so the result is
        // always in the range 0..65535.
        return (header shr 16).toChar().code
    } else {
        return parcel.readInt()
    }
}

/**
 * Null for size 0. Otherwise the array is created and the position is snapped to the declared
 * field end.
 */
fun readStringArray(header: Int, parcel: Parcel): Array<String>? {
    val size = readHeaderSize(header, parcel)
    val position = parcel.dataPosition()
    if (size == 0) {
        return null
    }
    val result = parcel.createStringArray()
    parcel.setDataPosition(position + size)
    return result
}

/**
 * Must be called before any field reader. It returns the absolute end position that checkParcelEnd
 * later compares against. The size is read first, because reading it may consume an extra int
 * before the payload start is recorded.
 */
fun readObjectHeader(parcel: Parcel): Int {
    val headerSize = parcel.readInt()
    val size = readHeaderSize(headerSize, parcel)
    val start = parcel.dataPosition()
    // Only the low 16 bits of the header identify the object. They must equal 20293, and the upper
    // bits are used only for the size.
    if (headerSize.toChar().code != 20293) {
        throw X2.b_2(
            "Expected object header. Got 0x${
                Integer.toHexString(headerSize)
            }",
            parcel
        )
    }
    val end = size + start
    // end < start catches int overflow of size + start, and the second test rejects sizes that run
    // past the parcel's data.
    if (end < start || end > parcel.dataSize()) {
        throw X2.b_2("Size read is invalid start=$start end=$end", parcel)
    }
    return end
}

/**
 * Null on size 0. The typed array is built by the creator and the position is then realigned to
 * the field end.
 */
fun <T> readTypedArray(parcel: Parcel, header: Int, creator: Parcelable.Creator<T>): Array<T>? {
    val size = readHeaderSize(header, parcel)
    val position = parcel.dataPosition()
    if (size == 0) {
        return null
    }
    val list = parcel.createTypedArray(creator)
    parcel.setDataPosition(position + size)
    return list
}

/**
 * A null or empty list yields an already completed task with a null result. Any null element
 * throws before any listener is attached, so a bad list leaves the other tasks untouched.
 */
fun List<G3.i_2<*>?>?.whenAllTasks(): t_2<Any?> {
    if (this.isNullOrEmpty()) {
        return completedTask<Any?>(null)
    }
    this.forEach { task ->
        if (task == null) {
            throw NullPointerException("null tasks are not accepted")
        }
    }
    val combinedTask = t_2<Any?>()
    // One shared G3.m_2, built from the task count and the combined task, is registered on every
    // input. combinedTask is handed to it and is never completed here.
    val countDownOnCompleteListener = G3.m_2(this.size, combinedTask)
    this.forEach { task ->
        val executor = G3.k_2.b
        // Each task gets the same listener through the three registration calls c, b and a, all on
        // executor G3.k_2.b.
        task!!.c(executor, countDownOnCompleteListener)
        task.b(executor, countDownOnCompleteListener)
        task.a(executor, countDownOnCompleteListener)
    }
    return combinedTask
}

/**
 * List form of readTypedArray: same null-on-zero and realignment rules.
 */
fun <T> readTypedArrayList(parcel: Parcel, header: Int, creator: Parcelable.Creator<T>): ArrayList<T>? {
    val size = readHeaderSize(header, parcel)
    val position = parcel.dataPosition()
    if (size == 0) {
        return null
    }
    val list = parcel.createTypedArrayList(creator)
    parcel.setDataPosition(position + size)
    return list
}

/**
 * An empty array completes immediately with an empty list. Otherwise the combined task from
 * whenAllTasks is continued through d with G3.l_2(tasks) on executor G3.k_2.a.
 */
fun Array<out G3.i_2<*>>.whenAllTasksArray(): t_2<*> {
    if (this.isEmpty()) {
        return completedTask<Any?>(emptyList<Any?>())
    }
    val tasks = this.asList()
    val executor = G3.k_2.a
    return if (tasks.isNotEmpty()) {
        tasks.whenAllTasks().d(executor, G3.l_2(tasks))
    } else {
        completedTask<Any?>(emptyList<Any?>())
    }
}

/**
 * Copies the notification keys between the two stores held by O3_2. When p is 3, s is read as a
 * Bundle and r is written as a c1.g_2 builder with keys prefixed by q. For any other p, the
 * direction is reversed: from c1.h_2 data into a Bundle.
 */
fun O3_2.writeNotificationFields() {
    s("notification_channel_name")
    s("notification_title")
    s("notification_subtext")
    h("notification_color")
    // The timeout key is passed TimeUnit.MINUTES.toMillis(10), which is 600000 milliseconds.
    r("notification_timeout", TimeUnit.MINUTES.toMillis(10))

    val notificationIntentReconstructFromDataDataKey = "notification_intent_reconstruct_from_data"
    // The boolean key is handled inline here rather than through s/h/r. When it is read back from
    // data, a missing or non-Boolean value becomes false.
    if (this.p == 3) {
        notificationIntentReconstructFromDataDataKey.let {
            (this.r as c1.g_2).a.put(
                (this.q as String) + it,
                (this.s as Bundle).getBoolean(it)
            )
        }
    } else {
        notificationIntentReconstructFromDataDataKey.let {
            (this.r as Bundle).putBoolean(
                it,
                (this.s as c1.h_2).a.get((this.q as String) + it) as? Boolean ?: false
            )
        }
    }

    s("notification_intent_component_class_name")
    s("notification_intent_component_package_name")
    s("notification_intent_package")
    s("notification_intent_action")
    s("notification_intent_data")
    h("notification_intent_flags")
    s("notification_intent_extra_error_dialog_document_id")
}

/**
 * Writes the element through S5.m_2.e. IOException from the writer propagates to the caller.
 */
@Throws(IOException::class)
fun writeJsonElement(element: P5.p_2, writer: X5.b_2) {
    S5.m_2.e(element, writer)
}

/**
 * Decodes the stream, with a special path only on API 34 when s_2.a(options) holds. There, if
 * pool.E() says to (an IOException counts as no), the stream is decoded as ARGB_8888 and returned
 * as a HARDWARE copy made by copyWithGainmap.
 */
fun decodeBitmap(
    stream: InputStream,
    options: BitmapFactory.Options,
    pool: y_2
): Bitmap? {
    if (Build.VERSION.SDK_INT == 34 && s_2.a(options)) {
        val decodeInSoftware = try {
            (pool as d.e_2).E()
        } catch (e: IOException) {
            false
        }
        if (decodeInSoftware) {
            // Receives whether the caller asked for HARDWARE, before that config is overwritten.
            // The finally block restores HARDWARE either way.
            c3.a_2.d("", options.inPreferredConfig == Bitmap.Config.HARDWARE)
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            var softwareBitmap: Bitmap? = null
            try {
                softwareBitmap = BitmapFactory.decodeStream(stream, null, options)
                // The copy is computed before finally runs, so recycling the software bitmap
                // afterwards leaves the returned copy intact. A null decode returns null.
                return softwareBitmap?.let { copyWithGainmap(it) }
            } finally {
                softwareBitmap?.recycle()
                options.inPreferredConfig = Bitmap.Config.HARDWARE
            }
        }
    }
    // Reached on every other SDK level, when s_2.a is false, or when pool.E() returns false. The
    // options are decoded as given.
    return BitmapFactory.decodeStream(stream, null, options)
}

/**
 * Three-state encoding: null→-1, true→1, false→0. byteToBoolean is its inverse.
 */
fun Boolean?.booleanToByte(): Byte {
    return when (this) {
        null -> -1
        true -> 1
        false -> 0
    }.toByte()
}

/**
 * Returns null when there is no body source. The whole body is buffered by requesting
 * Long.MAX_VALUE bytes. If Content-Encoding is gzip, the result is taken after gunzipping.
 */
fun H_2.getDecodedContentLength(): Long? {
    val source = this.v?.c() ?: return null

    fun decodedContentLength(): Long {
        source.u(Long.MAX_VALUE)
        var buffer = source.m()

        // The header check goes through V7.s_2.O against "gzip". Only then is the buffer replaced
        // by the decompressed contents.
        if (V7.s_2.O("gzip", H_2.a(this, "Content-Encoding"))) {
            // The gzip wrapper reads from buffer.clone(). buffer is then reassigned to a fresh
            // F8.d_2 that receives the decompressed bytes, and use closes the wrapper.
            F8.i_2(buffer.clone()).use { gzip ->
                buffer = F8.d_2()
                buffer.Z(gzip)
            }
        }

        return buffer.q
    }

    // Any failure, such as a read error or a corrupt gzip stream, is logged and turns into null,
    // so callers must treat null as both "no body" and "could not measure".
    return try {
        decodedContentLength()
    } catch (e: Exception) {
        u3.d_2.w(e, null, "Extension", "decodedContentLength", 1)
        null
    }
}

/**
 * Expects a finished task. If h() holds, the result f() is returned. If the t_2 flag d is set, a
 * CancellationException is thrown. Otherwise e() is wrapped in ExecutionException.
 */
@Throws(ExecutionException::class)
fun G3.i_2<*>.getTaskResult(): Any? =
    when {
        h() -> f()
        (this as t_2<*>).d -> throw CancellationException("Task is already canceled")
        else -> throw ExecutionException(e())
    }

/**
 * Resumes the continuation with the failure wrapped by I_2.g, then rethrows the same exception, so
 * the caller sees it as well.
 */
fun G7.d_2<Any?>.resumeWithException(ex: Throwable): Nothing {
    i(I_2.g(ex))
    throw ex
}

/**
 * Builds a quoted-literal form of the bytes: named escapes for control and quote characters,
 * printable ASCII 32..126 as is, and every other byte as a three-digit octal escape.
 */
fun escapeBytes(bytes: r2_2): String {
    val builder = StringBuilder(bytes.k())
    for (i in 0 until bytes.k()) {
        // toInt sign-extends, so a byte 0xFF arrives here as -1.
        when (val c = bytes.i(i).toInt()) {
            7 -> builder.append("\\a") // Alarm
            8 -> builder.append("\\b") // Backspace
            12 -> builder.append("\\f") // Page break
            10 -> builder.append("\\n") // New line
            13 -> builder.append("\\r") // Carriage return
            9 -> builder.append("\\t") // Horizontal tab
            11 -> builder.append("\\v") // Vertical tab
            39 -> builder.append("\\\'") // Single-quoted string
            34 -> builder.append("\\\"") // Double-quoted string
            92 -> builder.append("\\\\") // Backslash
            else ->
                if (c in 32..126) {
                    builder.append(c.toChar())
                } else {
                    builder.append('\\')
                    // The masks (3, then 7, then 7) keep only the low 8 bits. -1 therefore becomes
                    // \377, and -56 (unsigned 200) becomes \310. 0 becomes \000.
                    builder.append((48 + (c ushr 6 and 3)).toChar())
                    builder.append((48 + (c ushr 3 and 7)).toChar())
                    builder.append((48 + (c and 7)).toChar())
                }
        }
    }
    return builder.toString()
}

/**
 * Pack counterpart of writeNotificationFields with the same p==3 direction rule. It walks every
 * name in "pack_names", then every slice id for that pack, and composes per-pack keys with
 * u3.d_2.b and per-slice keys with u3.d_2.d.
 */
fun O3_2.writePackFields() {

    h("session_id")
    h("app_version_code")
    // The "pack_names" list and each "slice_ids" list come from c(...), and their contents decide
    // which keys are copied. A missing list fails the cast to ArrayList.
    for (packName: String in c("pack_names") as ArrayList<String>) {
        val packVersion = u3.d_2.b("pack_version", packName)
        val sliceIntents = p
        r(packVersion, 0L)
        s(u3.d_2.b("pack_version_tag", packName))
        h(u3.d_2.b("status", packName))
        val packSize = u3.d_2.b("total_bytes_to_download", packName)
        r(packSize, 0L)
        for (i in c(u3.d_2.b("slice_ids", packName)) as ArrayList<String>) {
            val chunkIntents = u3.d_2.d("chunk_intents", packName, i)
            // Chunk intents are not copied as is. When p is 3, each Intent is reduced to its data
            // URI string, and a null intent or missing data becomes "". That array is stored under
            // prefix + key + ":intent_data".
            if (sliceIntents == 3) {
                val chunkIntentsList: ArrayList<Intent?>? =
                    (s as Bundle).getParcelableArrayList(chunkIntents)
                if (chunkIntentsList != null) {
                    val uris = chunkIntentsList
                        .map { it?.data?.toString() ?: "" }
                        .toTypedArray()
                    (r as c1.g_2).a.put(
                        com.google.android.gms.internal.clearcut.FieldUtils.concat(
                            q as String, chunkIntents, ":intent_data"
                        ),
                        uris
                    )
                }
            } else {
                ((s as c1.h_2).a.get(
                    Q1.c_2.r(StringBuilder(), q as String, chunkIntents, ":intent_data")
                ) as? Array<String>)?.let {
                    it
                        .map { str: String ->
                            if (str.isEmpty()) null else Intent().setData(Uri.parse(str))
                        }
                        .let { intentList: List<Intent?> ->
                            (r as Bundle).putParcelableArrayList(chunkIntents, ArrayList(intentList))
                        }
                }
            }
            s(u3.d_2.d("uncompressed_hash_sha256", packName, i))
            val uncompressedSize = u3.d_2.d("uncompressed_size", packName, i)
            r(uncompressedSize, 0L)
            h(u3.d_2.d("patch_format", packName, i))
            h(u3.d_2.d("compression_format", packName, i))
        }
    }
}

/**
 * Throws unless the argument list has exactly targetArgCount entries. For example, a size of 3
 * with target 2 gives "<op> operation requires 2 parameters found 3".
 */
fun checkExactArgCount(
    targetArgCount: Int,
    operationName: String?,
    argsJasonStr: List<*>,
) {
    if (argsJasonStr.size != targetArgCount) {
        throw IllegalArgumentException(
            "$operationName operation requires $targetArgCount parameters "
                    + "found ${argsJasonStr.size}"
        )
    }
}

/**
 * Pass the end offset returned by readObjectHeader. Any difference from the current position,
 * short or long, throws X2.b_2.
 */
fun checkParcelEnd(parcelableSize: Int, parcel: Parcel) {
    if (parcel.dataPosition() != parcelableSize) {
        throw X2.b_2(
            "Overread allowed size end=$parcelableSize",
            parcel
        )
    }
}

/**
 * Reads the field size through readHeaderSize, which may consume an extra int, and requires it to
 * equal expectedSize. The message shows the actual size in decimal and hex.
 */
fun enforceFixedSize(parcel: Parcel, header: Int, expectedSize: Int) {
    val size = readHeaderSize(header, parcel)
    if (size != expectedSize) {
        val hexSize = Integer.toHexString(size)
        throw X2.b_2(
            "Expected size $expectedSize got $size (0x$hexSize)",
            parcel
        )
    }
}

/**
 * Scans backwards for the zip End Of Central Directory signature and returns the two 32-bit values
 * that follow the four skipped 2-byte fields. In the zip layout these are the central directory
 * size and offset.
 */
fun RandomAccessFile.readZipEndOfCentralDirectory(): androidx.emoji2.text.y_2 {
    val fileSize = length()
    // 22 bytes is the smallest record the scan can read, so shorter files are rejected before any
    // seek.
    if (fileSize < 22) {
        throw ZipException("File too short to be a zip file: " + this.length())
    }

    // Lower bound of the scan: never further back than 65558 bytes from the end, clamped to 0. For
    // a 100-byte file, pos runs from 78 down to 0.
    val buf = (fileSize - 65558).let { if (it < 0) 0L else it }
    // RandomAccessFile.readInt is big-endian while zip fields are little-endian, so the signature
    // constant is byte-reversed once here instead of reversing each read.
    var expectedFooter = Integer.reverseBytes(0x06054b50)

    // Search backwards from the end, looking for the record.
    var pos = fileSize - 22
    while (pos >= buf) {
        seek(pos)
        val sig = readInt()
        if (sig == expectedFooter) {
            skipBytes(2)
            skipBytes(2)
            skipBytes(2)
            skipBytes(2)
            val result = androidx.emoji2.text.y_2()
            // Each value is byte-reversed and masked to unsigned, so values above Int.MAX_VALUE
            // come out positive. b is filled before a, matching their order in the file.
            result.b = Integer.reverseBytes(this.readInt()).toLong() and 0xffffffffL
            result.a = Integer.reverseBytes(this.readInt()).toLong() and 0xffffffffL
            return result
        }
        pos -= 1
    }
    throw ZipException("End Of Central Directory signature not found")
}

/**
 * Inverse of booleanToByte: 0→false, 1→true, and any other byte, including -1, →null.
 */
fun Byte.byteToBoolean(): Boolean? {
    return when (this) {
        0.toByte() -> false
        1.toByte() -> true
        else -> null
    }
}

/**
 * Returns a new task already failed with ex through q.
 */
fun <T> failedTask(ex: Exception?): t_2<T?> {
    return t_2<T?>().also {
        it.q(ex)
    }
}

fun checkMinArgCount(
    targetArgCount: Int,
    operationName: String?,
    argsJasonStr: List<*>,
) {
    if (argsJasonStr.size < targetArgCount) {
        throw IllegalArgumentException(
            "$operationName operation requires at least $targetArgCount parameters "
                    + "found ${argsJasonStr.size}"
        )
    }
}

/**
 * Returns a new task already completed with taskResult through o.
 */
fun <T> completedTask(taskResult: T): t_2<T?> {
    return t_2<T?>().apply { o(taskResult) }
}

/**
 * Like enforceFixedSize, but for a size the caller has already read, so no header is consumed.
 */
fun enforceSize(parcel: Parcel, actualSize: Int, expectedSize: Int) {
    if (actualSize != expectedSize) {
        val hexSize = Integer.toHexString(actualSize)
        throw X2.b_2(
            "Expected size $expectedSize got $actualSize (0x$hexSize)",
            parcel
        )
    }
}

fun ViewGroup.createViewGroupHelper(): e0_2 {
    return e0_2(this, 0)
}

/**
 * Only when the index is out of range is the message built. A negative size raises
 * IllegalArgumentException only in the index >= 0 branch.
 */
fun checkIndex(index: Int, size: Int) {
    if (index < 0 || index >= size) {
        throw IndexOutOfBoundsException(
            if (index >= 0) {
                if (size < 0) {
                    throw IllegalArgumentException("negative size: $size")
                }
                e_2.v0("%s (%s) must be less than size (%s)", "index", index, size)
            } else {
                e_2.v0("%s (%s) must not be negative", "index", index)
            }
        )
    }
}


/**
 * Tries to load through a theme-wrapped context while wrapThemeEnabled holds, then falls back to
 * R.j_2.a with the given theme, or the context's own theme when that is null. The receiver and the
 * context parameter play different roles in the IllegalStateException case.
 */
fun Context.loadDrawableCompat(
    context: Context, resId: Int, theme: Resources.Theme?
): Drawable? {
    try {
        if (wrapThemeEnabled) {
            return getDrawableWithTheme(context, resId, theme)
        }
    } catch (e: NoClassDefFoundError) {
        // Stop trying to wrap the theme from now on.
        wrapThemeEnabled = false
    } catch (e: IllegalStateException) {
        // If the receiver and the target context share a package, the failure is rethrown instead
        // of being retried.
        if (this.packageName == context.packageName) {
            throw e
        }
        // The context belongs to another package, so load the drawable through P.a_2 instead.
        return P.a_2.b(context, resId)
    } catch (e: Resources.NotFoundException) {
        // Fall through and load the drawable without the wrapped theme.
    }
    val loadTheme = theme ?: context.theme
    return R.j_2.a(context.resources, resId, loadTheme)
}

/**
 * Upper-bound counterpart of checkMinArgCount. Lists at or below the target pass.
 */
fun checkMaxArgCount(
    targetArgCount: Int,
    operationName: String?,
    argsJasonStr: ArrayList<*>,
) {
    if (argsJasonStr.size > targetArgCount) {
        throw IllegalArgumentException(
            "$operationName operation requires at most $targetArgCount parameters "
                    + "found ${argsJasonStr.size}"
        )
    }
}

/**
 * Prefers the application context so the same private preferences file is returned whatever
 * context is passed. A null application context falls back to the given one.
 */
fun getFcmPreferences(context: Context): SharedPreferences {
    var directBootContext = context.applicationContext ?: context
    return directBootContext.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
}

/**
 * True for a non-null value whose b() is not NaN, is >= 0 and has no fractional part. For example
 * 3.0 → true, 3.5 → false, -2.0 → false. +Infinity also passes, because floor leaves it unchanged.
 */
fun n_2?.isWholeNumber(): Boolean {
    if (this == null) {
        return false
    }
    val doubleValue = this.b()
    if (!doubleValue.isNaN() && doubleValue >= 0 && doubleValue.equals(floor(doubleValue))) {
        return true
    }
    return false
}

/**
 * Computes the rank of a sequence of element widths among all sequences with the same total width
 * and element count. Each width is at most maxWidth, and if noNarrow is set, sequences without a
 * width-1 element are excluded. Example: [1,2] → 0 and [2,1] → 1 (maxWidth 8, noNarrow false).
 */
fun combinationValue(widths: IntArray, maxWidth: Int, noNarrow: Boolean): Int {
    var n = 0
    for (width in widths) {
        n += width
    }
    val elements = widths.size
    var bar = 0
    var value = 0
    var narrowMask = 0
    // Each pass fixes one element. Every smaller width it could have taken adds the number of
    // completions of the remaining elements. The last element is implied by the total, so the loop
    // stops at elements - 1.
    while (true) {
        val lastBar = elements - 1
        if (bar >= lastBar) {
            return value
        }
        val barBit = 1 shl bar
        // The bit for this element stays set while it is at width 1. narrowMask == 0 therefore
        // means no element so far, this one included, is width 1.
        narrowMask = narrowMask or barBit
        var elementWidth = 1
        while (elementWidth < widths[bar]) {
            val remainingWidth = n - elementWidth
            val remainingElements = elements - bar
            val choose = remainingElements - 2
            // Counts the ways to split remainingWidth across the remaining elements, each at least
            // 1. For [2,1]: remainingWidth 2, choose 0 → binomial(1,0) = 1.
            var subValue = binomial(remainingWidth - 1, choose)
            // When no narrow element has been used yet, the splits in which every remaining
            // element is wider than 1 are removed.
            if (noNarrow && narrowMask == 0) {
                val others = remainingElements - 1
                if (remainingWidth - others >= others) {
                    subValue -= binomial(remainingWidth - remainingElements, choose)
                }
            }
            // Removes the splits in which some remaining element would exceed maxWidth. With only
            // one element left, that is a single split, dropped when remainingWidth > maxWidth.
            if (remainingElements - 1 > 1) {
                var lessValue = 0
                var maxElementWidth = remainingWidth - choose
                while (maxElementWidth > maxWidth) {
                    lessValue += binomial(remainingWidth - maxElementWidth - 1, remainingElements - 3)
                    maxElementWidth--
                }
                subValue -= (lastBar - bar) * lessValue
            } else if (remainingWidth > maxWidth) {
                subValue--
            }
            value += subValue
            elementWidth++
            narrowMask = narrowMask and barBit.inv()
        }
        // n becomes the width still to be shared by the following elements, because elementWidth
        // now equals widths[bar].
        n -= elementWidth
        bar++
    }
}

/**
 * Maps a decimal id string to its w_2 constant through the A0 table. Null, empty or unknown ids
 * throw IllegalArgumentException. A non-numeric string throws NumberFormatException from toInt
 * first.
 */
fun parseCommandId(commandId: String?): com.google.android.gms.internal.measurement.w_2 {
    val commandEnum: com.google.android.gms.internal.measurement.w_2? = when {
        commandId == null || commandId.isEmpty() -> {
            null
        }
        else -> {
            val id = commandId.toInt()
            com.google.android.gms.internal.measurement.w_2.A0.get(id)
                    as com.google.android.gms.internal.measurement.w_2?
        }
    }
    if (commandEnum == null) {
        throw IllegalArgumentException("Unsupported commandId $commandId")
    }

    return commandEnum
}

/**
 * Reports through v.m, passing offset.a - 1 as the position, so the error sits one step before the
 * current index.
 */
fun throwTrailingComma(offset: v, entity: String): Nothing =
    offset.m("Trailing comma before the end of JSON $entity", offset.a - 1,
    "Trailing commas are non-complaint JSON and not allowed by default. Use" +
            " 'allowTrailingCommas = true' in 'Json {}' builder to support them.")

/**
 * Checks fromIndex, then toIndex, each within 0..listSize, then their order. For example, from 2,
 * to 1, size 5 fails only the last check.
 */
fun checkFromToIndex(fromIndex: Int, toIndex: Int, listSize: Int) {
    if (fromIndex < 0 || fromIndex > listSize) {
        throw IndexOutOfBoundsException(outOfBoundsMessage(fromIndex, listSize, "start index"))
    }else if (toIndex < 0 || toIndex > listSize) {
        throw IndexOutOfBoundsException(outOfBoundsMessage(toIndex, listSize, "end index"))
    } else if (toIndex < fromIndex) {
        throw IndexOutOfBoundsException(e_2.v0("end index (%s) must not be less than start index (%s)", toIndex, fromIndex))
    }
}

fun throwTrailingCommaInObject(offset: v): Nothing = throwTrailingComma(offset, "object")

/**
 * Only for indices already known to be out of range. A non-negative index is assumed to be greater
 * than size.
 */
fun outOfBoundsMessage(index: Int, size: Int, desc: String?): String {
    if (index < 0) {
        return e_2.v0("%s (%s) must not be negative", desc, index)
    } else if (size < 0) {
        throw IllegalArgumentException("negative size: $size")
    } else {
        // index > size
        return e_2.v0("%s (%s) must not be greater than size (%s)", desc, index, size)
    }
}


/**
 * Read by loadDrawableCompat from any thread, hence volatile. Cleared permanently after a
 * NoClassDefFoundError.
 */
@Volatile
var wrapThemeEnabled = true

/**
 * Cache for isPerfLogcatEnabled. null means not yet read successfully.
 */
var perfLogcatEnabled: Boolean? = null

/**
 * Reads the boolean meta-data flag once and caches it. Failures are not cached, so a missing
 * package or absent meta-data (NPE on null metaData) returns false and is retried on the next
 * call.
 */
fun isPerfLogcatEnabled(ctx: Context): Boolean {
    perfLogcatEnabled?.let {
        return it
    }
    try {
        val pm: PackageManager = ctx.packageManager
        val info = pm.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA)
        val enabled: Boolean = info.metaData.getBoolean(
            "firebase_performance_logcat_enabled", false)
        perfLogcatEnabled = enabled
        return enabled
    } catch (e: PackageManager.NameNotFoundException) {
        w5.a_2.d().a()
        return false
    } catch (e: NullPointerException) {
        w5.a_2.d().a()
        return false
    }
}

/**
 * Values of different runtime classes are never equal. r_2 and l_2 instances of the same class
 * always compare equal. g_2 compares b() with NaN never equal, q_2 compares h(), e_2 compares c(),
 * and anything else falls back to identity.
 */
fun n_2.valuesEqual(other: n_2): Boolean {
    if (this::class != other::class) return false

    when {
        this is com.google.android.gms.internal.measurement.r_2 ||
                this is com.google.android.gms.internal.measurement.l_2 -> return true
        this is com.google.android.gms.internal.measurement.g_2 -> {
            val num1 = this.b()
            val num2 = other.b()
            if (num1.isNaN() || num2.isNaN()) {
                return false
            }
            return this.b().equals(other.b())
        }

        this is com.google.android.gms.internal.measurement.q_2 -> return this.h() == other.h()
        this is com.google.android.gms.internal.measurement.e_2 -> return this.c() == other.c()
    }

    return this === other
}

var cachedStrings: Array<String>? = null

/**
 * Uses Trace.isEnabled while no reflective method is cached. If that API is missing, it falls back
 * to reflection on Trace.isTagEnabled with the TRACE_TAG_APP field, caching both for later calls.
 */
fun isTraceEnabled(): Boolean {
    try {
        // With the method already cached, this expression does not return, so control drops
        // straight to the reflective call.
        isTagEnabledMethod
            ?: return Trace.isEnabled()
    } catch (e: NoSuchMethodError) {
        // Fall back to the reflective check below.
    } catch (e: NoClassDefFoundError) {
        // Fall back to the reflective check below.
    }
    var isTagEnabled = false
    try {
        if (isTagEnabledMethod == null) {
            traceTagApp = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
            isTagEnabledMethod =
                Trace::class.java.getMethod("isTagEnabled", Long::class.javaPrimitiveType)
        }
        isTagEnabled = isTagEnabledMethod?.invoke(null, traceTagApp) as Boolean
    } catch (e: Exception) {
        // Only InvocationTargetException escapes, as its RuntimeException cause or wrapped in one.
        // Lookup and access failures leave the result false.
        when (e) {
            is InvocationTargetException -> {
                val cause: Throwable? = e.cause
                if (cause is RuntimeException) {
                    throw cause
                }
                throw RuntimeException(cause)
            }
        }
    }
    return isTagEnabled
}

/**
 * Truncates toward zero and wraps modulo 2^32 into a signed Int. NaN, infinities and zero give 0.
 * Example: 4294967297.0 → 1, 2147483648.0 → Int.MIN_VALUE, -1.5 → -1.
 */
fun Double.doubleToIntWrap(): Int {
    val d = this
    if (d.isNaN() || d.isInfinite() || d == 0.0) {
        return 0
    }

    // The remainder keeps the sign of d, so the value lies strictly between -2^32 and 2^32.
    // toLong().toInt() then keeps the low 32 bits.
    val result = sign(d) * floor(abs(d)) % 4294967296.0

    return result.toLong().toInt()
}

/**
 * With a theme, the context is wrapped in g.d_2 and given the theme's resource configuration
 * before l1.f_2.s loads the drawable. Without a theme, the original context is used.
 */
fun getDrawableWithTheme(
    context: Context,
    resId: Int,
    theme: Resources.Theme?
): Drawable? {
    var ctx = context
    theme?.let {
        val c = g.d_2(context, theme)
        c.a(theme.resources.configuration)
        ctx = c
    }
    return l1.f_2.s(ctx, resId)
}


/**
 * Truncation toward zero that keeps infinities and signed zero as is, and maps NaN to 0.0. For
 * example -2.7 → -2.0.
 */
fun Double.truncateDouble(): Double {

    if (this.isNaN()) {
        return 0.0
    } else if (this.isInfinite() || this == 0.0) {
        return this
    } else {
        return sign(this) * floor(abs(this))
    }
}


/**
 * Returns null unless API 31+ reports a real, non-zero weight adjustment and a typeface is given.
 * Otherwise it creates a typeface with weight + adjustment (400 + 300 = 700), limited through
 * l1.f_2.p with 1 and 1000, and the same italic flag.
 */
fun Configuration.applyFontWeightAdjustment(
    typeface: Typeface?
): Typeface? {
    if (Build.VERSION.SDK_INT >= 31 && fontWeightAdjustment != Int.MAX_VALUE &&
        fontWeightAdjustment != 0 && typeface != null
    ) {
        val weight = typeface.weight
        return Typeface.create(
            typeface,
            l1.f_2.p(fontWeightAdjustment + weight, 1, 1000),
            typeface.isItalic
        )
    }
    return null
}


/**
 * Converts a value tree into plain Java objects. The n_2.i constant maps to null and n_2.h to "".
 * k_2 becomes a HashMap and d_2 an ArrayList that omits elements converting to null. Anything else
 * becomes its b() double, or h() when b() is NaN.
 */
fun n_2?.toJavaObject(): Any? {
    return when {
        n_2.i == this -> null
        n_2.h == this -> ""
        this is com.google.android.gms.internal.measurement.k_2 -> this.toJavaMap()
        this is com.google.android.gms.internal.measurement.d_2 -> {
            val list: ArrayList<Any?> = arrayListOf()
            val iterator = com.google.android.gms.internal.measurement.p_2(this)
            while (iterator.hasNext()) {
                val element = (iterator.next() as n_2).toJavaObject()
                if (element != null) {
                    list.add(element)
                }
            }
            list
        }

        else -> {
            val doubleValue = this!!.b()
            if (!doubleValue.isNaN()) {
                doubleValue
            } else {
                this.h()
            }
        }
    }
}

/**
 * The receiver must be equal in length to encoded or longer by one. Characters alternate starting
 * with the receiver: "abc".interleave("12") → "a1b2c". Any other length difference throws.
 */
fun String.interleave(encoded: String): String {
    val lenDiff = this.length - encoded.length
    if (lenDiff !in 0..1) {
        throw IllegalArgumentException("Invalid input received")
    }
    val result = StringBuilder(this.length + encoded.length)
    for (i in this.indices) {
        result.append(this[i])
        if (encoded.length > i) {
            result.append(encoded[i])
        }
    }
    return result.toString()
}


/**
 * Iterates over a snapshot of the keys in p and drops entries whose value converts to null, so the
 * HashMap never holds null values.
 */
fun com.google.android.gms.internal.measurement.k_2.toJavaMap(): HashMap<String, Any> {
    val map = hashMapOf<String, Any>()
    for (entry in ArrayList(this.p.keys)) {
        val v = this.d(entry as String).toJavaObject()
        if (v != null) {
            map[entry] = v
        }
    }
    return map
}


/**
 * The first ClipData item carries the EXTRA_TEXT and EXTRA_HTML_TEXT extras plus the first URI,
 * and each later URI gets a plain item. An empty list throws on uris[0]. Read permission is
 * granted on every URI in the clip.
 */
fun Intent.setClipDataFromUris(uris: ArrayList<Uri>) {

    val text: kotlin.CharSequence? = this.getCharSequenceExtra(Intent.EXTRA_TEXT)
    val htmlText = this.getStringExtra(Intent.EXTRA_HTML_TEXT)
    val clipData = ClipData(
        null,
        arrayOf(this.type),
        ClipData.Item(text, htmlText, null, uris[0])
    )

    for (index in 1 until uris.size) {
        clipData.addItem(ClipData.Item(uris[index]))
    }

    this.clipData = clipData
    this.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
}


/**
 * Raises "runtime.counter" by one, wrapping through doubleToIntWrap. It throws once the new value
 * passes 1000000, so the 1000000th increment still succeeds. A rejected value is not stored.
 */
fun incrementCounter(executionContext: g.f_2) {
    val counter: Int = executionContext.J("runtime.counter").b().plus(1).doubleToIntWrap()
    if (counter > 1000000) {
        throw IllegalStateException("Instructions allowed exceeded")
    }
    executionContext.H(
        "runtime.counter",
        com.google.android.gms.internal.measurement.g_2(counter.toDouble())
    )
}

/**
 * Builds the exception for map keys whose descriptor kind is neither primitive nor enum, naming
 * b() and c() of the descriptor.
 */
fun invalidMapKeyException(valueDescriptor: i8.f_2): m8.l_2 {
    return m8.l_2(
        "Value of type '${valueDescriptor.b()}' can't be used in JSON as a key in the map. " +
                "It should have either primitive or enum kind, but its kind is '${valueDescriptor.c()}'.\n" +
                "Use 'allowStructuredMapKeys = true' in 'Json {}' builder to convert such maps to [key1, value1, key2, value2,...] arrays."
    )
}

/**
 * The output in the message goes through abbreviate with no index, so long output keeps only its
 * last 60 characters.
 */
fun Number.nonFiniteValueException(output: String) =
    m8.l_2("Unexpected special floating-point value $this. By default, non-finite floating point values are prohibited because they do not conform JSON specification. It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'\n" +
            "Current output: ${abbreviate(output = output)}")

/**
 * Reads one element. If the first k0() call hits end of input, the document is empty and P5.q_2.p
 * is returned. An EOF after that point, and every syntax, I/O or number failure, is wrapped in
 * K4.m_2.
 */
fun parseJsonElement(reader: X5.a_2): P5.p_2 {
    var isEmpty = true
    try {
        reader.k0()
        isEmpty = false
        return f0_2.z.b(reader) as P5.p_2
    } catch (e: EOFException) {
        // An empty document is read as a null element
        if (!isEmpty) {
            throw K4.m_2(e)
        }
        return P5.q_2.p
    } catch (e: X5.c_2) {
        throw K4.m_2(e)
    } catch (e: IOException) {
        throw K4.m_2(e)
    } catch (e: NumberFormatException) {
        throw K4.m_2(e)
    }
}

/**
 * A negative offset omits the position prefix and returns the message unchanged.
 */
fun unexpectedJsonTokenException(offset:Int, message: String): m8.i_2 =
    m8.i_2(if (offset >= 0) "Unexpected JSON token at offset $offset: $message" else message)

/**
 * Passes kind 0, scale 1.0f, parser J1.f_2.p and flag false to J1.s_2.a. The sibling parse
 * functions differ only in these arguments.
 */
@Throws(androidx.datastore.preferences.protobuf.o_2::class)
fun parseKind0Keyframes(reader: K1.b_2, composition: z1.h_2): F1.a_2 {
    return F1.a_2(0, J1.s_2.a(reader, composition, 1.0f, J1.f_2.p, false))
}


/**
 * Inputs under 200 characters are returned unchanged. Without an index, the result is "....." plus
 * the last 60 characters. With an index, 30 characters on each side are kept, and "....." marks
 * each side that was cut.
 */
fun abbreviate(index: Int = -1, output: CharSequence): CharSequence {
    val length = output.length
    val suffix = "....."
    if (length < 200) return output
    // No index given: keep only the tail
    if (index == -1) {
        val cutoff = output.length - 60
        return if (cutoff <= 0) output else "$suffix${output.subSequence(cutoff, output.length)}"
    }
    // Keep the text around the index
    val start = index - 30
    val end = index + 30
    val prefix = if (start <= 0) "" else suffix
    val postfix = if (end >= length) "" else suffix
    return buildString {
        append(prefix)
        append(output.substring(
            if (start < 0) 0 else start,
            if (end > length) length else end
        ))
        append(postfix)
    }
}

fun unexpectedJsonInputException(message: String, input: String, offset: Int): m8.i_2 {
    return unexpectedJsonTokenException(offset, message + "\nJSON input: " + abbreviate(offset, input))
}

/**
 * The scale comes from L1.h_2.c() only when isScaled is true, and 1.0f otherwise.
 */
@Throws(androidx.datastore.preferences.protobuf.o_2::class)
fun parseScalableKeyframes(reader: K1.a_2, composition: z1.h_2, isScaled: Boolean): F1.b_2 {
    return F1.b_2(2, J1.s_2.a(reader, composition, if (isScaled) L1.h_2.c() else 1.0f, J1.j_2.p, false))
}

fun checkProvidesNotNull(value: Any?) {
    if (value == null) {
        throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }
}

@Throws(androidx.datastore.preferences.protobuf.o_2::class)
fun parseKind2Keyframes(reader: K1.b_2, composition: z1.h_2): F1.a_2 {
    return F1.a_2(2, J1.s_2.a(reader, composition, 1.0f, J1.p_2.p, false))
}

/**
 * Accepts both letter cases, so 'b' and 'B' both give 11. Any other character throws.
 */
fun hexDigitValue(char: Char): Int {
    return when (char) {
        in '0'..'9' -> char - '0'       // 10 digits
        in 'a'..'f' -> char - 'a' + 10  // 6 letter
        in 'A'..'F' -> char - 'A' + 10  // 6 letter
        else -> throw IllegalArgumentException("Unexpected hex digit: $char")
    }
}

/**
 * Unlike the other parse functions, this passes L1.h_2.c() as the scale and true as the final
 * flag.
 */
@Throws(androidx.datastore.preferences.protobuf.o_2::class)
fun parseScaledKeyframes(reader: K1.b_2, composition: z1.h_2): F1.a_2 {
    return F1.a_2(3, J1.s_2.a(reader, composition, L1.h_2.c(), x_2.p, true))
}


/**
 * Adds solver rows for each chain of the container in one direction. type 0 uses z0/C0 with anchor
 * offset 0, and any other type uses A0/B0 with offset 2. Begin anchors are at Q[offset] and end
 * anchors at Q[offset + 1].
 */
fun addChainConstraints(
    constraintWidgetContainer: H.e_2,
    layoutSystem: F.d_2,
    horizontalChainsArray: ArrayList<*>?,
    type: Int
) {
    var chainsSize: Int
    var array: Array<H.b_2>
    var offset: Int
    if (type == 0) {
        chainsSize = constraintWidgetContainer.z0
        array = constraintWidgetContainer.C0
        offset = 0
    } else {
        chainsSize = constraintWidgetContainer.A0
        array = constraintWidgetContainer.B0
        offset = 2
    }
    for (i in 0..<chainsSize) {
        val chain = array[i]
        val first = chain.a
        // First use of a chain object: walk its widgets once to fill counters and links. q marks
        // the chain as walked, so later calls skip straight to emitting constraints.
        if (!chain.q) {
            // Walk the chain once to collect its widgets
            val chainOrientation = chain.l
            val anchorOffset = chainOrientation * 2
            var widget: H.d_2 = first
            var previous: H.d_2 = widget
            var done = false
            while (!done) {
                // Counts every widget in the chain, including those with g0 == 8. chain.j counts
                // only the matched ones, and later spread code compares the two.
                chain.i++
                widget.m0[chainOrientation] = null
                widget.l0[chainOrientation] = null
                val anchors = widget.Q
                // Widgets with g0 == 8 take no part in the first/last visible markers or the
                // weight totals. They are still linked through m0.
                if (widget.g0 != 8) {
                    widget.k(chainOrientation)
                    anchors[anchorOffset].e()
                    anchors[anchorOffset + 1].e()
                    anchors[anchorOffset].e()
                    anchors[anchorOffset + 1].e()
                    if (chain.b == null) {
                        chain.b = widget
                    }
                    chain.d = widget
                    val behaviour = widget.p0[chainOrientation]
                    if (behaviour == 3) {
                        val matchConstraint = widget.t[chainOrientation]
                        // Matched widgets add positive weights to k, set n or o depending on
                        // whether their weight is negative, and are collected in h. They are also
                        // linked in order through l0, starting at f and ending at g.
                        if (matchConstraint == 0 || matchConstraint == 3 || matchConstraint == 2) {
                            chain.j++
                            val weight = widget.k0[chainOrientation]
                            if (weight > 0.0f) {
                                chain.k += weight
                            }
                            if (widget.g0 != 8 && behaviour == 3 && (matchConstraint == 0 || matchConstraint == 3)) {
                                if (weight < 0.0f) {
                                    chain.n = true
                                } else {
                                    chain.o = true
                                }
                                if (chain.h == null) {
                                    chain.h = ArrayList()
                                }
                                chain.h.add(widget)
                            }
                            if (chain.f == null) {
                                chain.f = widget
                            }
                            val lastMatched = chain.g
                            if (lastMatched != null) {
                                lastMatched.l0[chainOrientation] = widget
                            }
                            chain.g = widget
                        }
                        if (chainOrientation == 0) {
                            if (widget.r == 0 && widget.u == 0) {
                                widget.v
                            }
                        } else if (widget.s == 0 && widget.x == 0) {
                            widget.y
                        }
                    }
                }
                if (previous !== widget) {
                    previous.m0[chainOrientation] = widget
                }
                // Advance only when the end anchor's target widget points its begin anchor back at
                // this widget. A one-way link ends the chain here.
                val nextAnchor = anchors[anchorOffset + 1].f
                var next: H.d_2?
                if (nextAnchor != null) {
                    next = nextAnchor.d
                    val backAnchor = next.Q[anchorOffset].f
                    if (backAnchor == null || backAnchor.d !== widget) {
                        next = null
                    }
                } else {
                    next = null
                }
                if (next == null) {
                    next = widget
                    done = true
                }
                previous = widget
                widget = next
            }
            val firstVisible = chain.b
            if (firstVisible != null) {
                firstVisible.Q[anchorOffset].e()
            }
            val lastVisible = chain.d
            if (lastVisible != null) {
                lastVisible.Q[anchorOffset + 1].e()
            }
            // c is the last widget reached. e, the head whose style and bias are used below, is
            // the first widget unless this is orientation 0 and m is set.
            chain.c = widget
            if (chainOrientation == 0 && chain.m) {
                chain.e = widget
            } else {
                chain.e = first
            }
            // p is set when the chain mixes negative and non-negative weights, which changes how
            // negative weights are handled below.
            chain.p = chain.o && chain.n
        }
        chain.q = true

        // Only add constraints for chains whose first widget is in the given list, if one is given
        if ((horizontalChainsArray == null) || horizontalChainsArray.contains(first)) {
            val last = chain.c
            val firstVisibleWidget = chain.b
            var lastVisibleWidget = chain.d
            val head = chain.e
            var totalWeights = chain.k
            // p0[type] == 2 on the container enables the extra wrap constraints below.
            val isWrapContent = constraintWidgetContainer.p0[type] == 2
            val isChainSpread: Boolean
            val isChainSpreadInside: Boolean
            val isChainPacked: Boolean
            // Per the variable names, the head's style value 0, 1 or 2 selects spread, spread
            // inside or packed. Other values select none of them.
            if (type == 0) {
                val style = head.i0
                isChainSpread = style == 0
                isChainSpreadInside = style == 1
                isChainPacked = style == 2
            } else {
                val style = head.j0
                isChainSpread = style == 0
                isChainSpreadInside = style == 1
                isChainPacked = style == 2
            }
            var widget: H.d_2 = first
            var done = false
            var containerAnchors: Array<H.c_2>
            while (true) {
                containerAnchors = constraintWidgetContainer.Q
                if (done) {
                    break
                }
                val begin = widget.Q[offset]
                // Packed chains start with strength 1, and widgets after the first (and after the
                // first visible) get 8. Other chains use 4, or 5 for matched widgets.
                var strength = if (isChainPacked) 1 else 4
                var margin = begin.e()
                val behaviours = widget.p0
                val isMatchConstraint = behaviours[type] == 3 && widget.t[type] == 0
                val beginTarget = begin.f
                // The first widget's begin margin is its own. Each later widget also adds the
                // margin of the anchor it points to.
                if (beginTarget != null && widget !== first) {
                    margin += beginTarget.e()
                }
                if (isChainPacked && widget !== first && widget !== firstVisibleWidget) {
                    strength = 8
                }
                // Two rows per connected begin anchor: f() with strength 6 for the first visible
                // widget and 8 otherwise, then e() with the chosen strength.
                if (begin.f != null) {
                    if (widget === firstVisibleWidget) {
                        layoutSystem.f(begin.i, begin.f.i, margin, 6)
                    } else {
                        layoutSystem.f(begin.i, begin.f.i, margin, 8)
                    }
                    if (isMatchConstraint && !isChainPacked) {
                        strength = 5
                    }
                    val appliedStrength =
                        if (widget === firstVisibleWidget && isChainPacked && widget.S[type]) 5 else strength
                    layoutSystem.e(begin.i, begin.f.i, margin, appliedStrength)
                }
                val widgetAnchors = widget.Q
                // For wrap content, every widget begin goes through f() against the container
                // begin, and a matched visible widget also gets a zero-margin f() between its end
                // and begin.
                if (isWrapContent) {
                    if (widget.g0 != 8 && behaviours[type] == 3) {
                        layoutSystem.f(widgetAnchors[offset + 1].i, widgetAnchors[offset].i, 0, 5)
                    }
                    layoutSystem.f(widgetAnchors[offset].i, containerAnchors[offset].i, 0, 8)
                }
                val nextAnchor = widgetAnchors[offset + 1].f
                var next: H.d_2?
                if (nextAnchor != null) {
                    next = nextAnchor.d
                    val backAnchor = next.Q[offset].f
                    if (backAnchor == null || backAnchor.d !== widget) {
                        next = null
                    }
                } else {
                    next = null
                }
                if (next != null) {
                    widget = next
                } else {
                    done = true
                }
            }
            // Ties the last visible widget's end to the chain's final target with a negated
            // margin. The extra e() rows depend on a matched end widget or a packed chain pointing
            // at the container.
            if (lastVisibleWidget != null) {
                val endIndex = offset + 1
                if (last.Q[endIndex].f != null) {
                    val end = lastVisibleWidget.Q[endIndex]
                    if (lastVisibleWidget.p0[type] == 3 && lastVisibleWidget.t[type] == 0 && !isChainPacked &&
                        end.f.d === constraintWidgetContainer
                    ) {
                        layoutSystem.e(end.i, end.f.i, -end.e(), 5)
                    } else if (isChainPacked) {
                        val endTarget = end.f
                        if (endTarget.d === constraintWidgetContainer) {
                            layoutSystem.e(end.i, endTarget.i, -end.e(), 4)
                        }
                    }
                    layoutSystem.g(end.i, last.Q[endIndex].f.i, -end.e(), 6)
                }
            }
            if (isWrapContent) {
                val endIndex = offset + 1
                val containerEnd = containerAnchors[endIndex].i
                val lastEnd = last.Q[endIndex]
                layoutSystem.f(containerEnd, lastEnd.i, lastEnd.e(), 8)
            }
            // Weight distribution needs at least two matched widgets, because each row relates a
            // widget to the previous weighted one.
            val matchWidgets = chain.h
            if (matchWidgets != null) {
                val count = matchWidgets.size
                if (count > 1) {
                    // If every matched widget had a negative weight, the total becomes the matched
                    // count, since each of them is treated as weight 1.
                    if (chain.n && !chain.p) {
                        totalWeights = chain.j.toFloat()
                    }
                    var lastMatch: H.d_2? = null
                    var lastWeight = 0.0f
                    for (j in 0 until count) {
                        val match = matchWidgets[j] as H.d_2
                        var weight = match.k0[type]
                        val matchAnchors = match.Q
                        // In a mixed chain, a negative weight instead fixes that widget's own size
                        // through e() with strength 4, and it takes no part in the ratios.
                        if (weight < 0.0f) {
                            if (chain.p) {
                                layoutSystem.e(matchAnchors[offset + 1].i, matchAnchors[offset].i, 0, 4)
                                continue
                            }
                            weight = 1.0f
                        }
                        if (weight == 0.0f) {
                            layoutSystem.e(matchAnchors[offset + 1].i, matchAnchors[offset].i, 0, 8)
                        } else {
                            if (lastMatch != null) {
                                val lastAnchors = lastMatch.Q
                                val lastBegin = lastAnchors[offset].i
                                val lastEnd = lastAnchors[offset + 1].i
                                val matchBegin = matchAnchors[offset].i
                                val matchEnd = matchAnchors[offset + 1].i
                                // The row states lastSize = ratio × thisSize with ratio =
                                // lastWeight / weight (totalWeights cancels). Weights 1 then 2
                                // give ratio 0.5, so the earlier widget gets half the size.
                                val row = layoutSystem.l()
                                row.b = 0.0f
                                if (totalWeights != 0.0f && lastWeight != weight) {
                                    if (lastWeight == 0.0f) {
                                        row.d.f(lastBegin, 1.0f)
                                        row.d.f(lastEnd, -1.0f)
                                    } else if (weight == 0.0f) {
                                        row.d.f(matchBegin, 1.0f)
                                        row.d.f(matchEnd, -1.0f)
                                    } else {
                                        val ratio = lastWeight / totalWeights / (weight / totalWeights)
                                        row.d.f(lastBegin, 1.0f)
                                        row.d.f(lastEnd, -1.0f)
                                        row.d.f(matchEnd, ratio)
                                        row.d.f(matchBegin, -ratio)
                                    }
                                } else {
                                    // Equal weights, or a zero total, make consecutive weighted
                                    // widgets equal in size.
                                    row.d.f(lastBegin, 1.0f)
                                    row.d.f(lastEnd, -1.0f)
                                    row.d.f(matchEnd, 1.0f)
                                    row.d.f(matchBegin, -1.0f)
                                }
                                layoutSystem.c(row)
                            }
                            lastWeight = weight
                            lastMatch = match
                        }
                    }
                }
            }
            // Packed chains, or chains with a single visible widget, are centered as one block:
            // one b() row from the first begin target to the last end target, using the head's d0
            // or e0 as bias.
            if (firstVisibleWidget != null && (firstVisibleWidget === lastVisibleWidget || isChainPacked)) {
                val begin = first.Q[offset]
                val endIndex = offset + 1
                var end = last.Q[endIndex]
                val beginTarget = begin.f?.i
                val endTarget = end.f?.i
                val firstBegin = firstVisibleWidget.Q[offset]
                if (lastVisibleWidget != null) {
                    end = lastVisibleWidget.Q[endIndex]
                }
                if (beginTarget != null && endTarget != null) {
                    val bias = if (type == 0) head.d0 else head.e0
                    val beginMargin = firstBegin.e()
                    val endMargin = end.e()
                    layoutSystem.b(firstBegin.i, beginTarget, beginMargin, bias, endTarget, end.i, endMargin, 7)
                }
            } else if (isChainSpread && firstVisibleWidget != null) {
                // Fixed equality is used when every widget in the chain is matched (i == j > 0),
                // and it raises the strength of the centering rows from 5 to 8.
                val matchCount = chain.j
                val applyFixedEquality = matchCount > 0 && chain.i == matchCount
                var previousVisible: H.d_2 = firstVisibleWidget
                var next: H.d_2?
                var current: H.d_2? = previousVisible
                while (current != null) {
                    next = current.m0[type]
                    // Widgets with g0 == 8 are skipped through the m0 links, so each visible
                    // widget is centered between its visible neighbours.
                    while (next != null && next.g0 == 8) {
                        next = next.m0[type]
                    }
                    if (next != null || current === lastVisibleWidget) {
                        val currentAnchors = current.Q
                        val begin = currentAnchors[offset]
                        val beginVariable = begin.i
                        var beginTarget = begin.f?.i
                        // Widgets after the first visible one hang from the previous visible
                        // widget's end. The first visible one uses the first widget's begin
                        // target.
                        if (previousVisible !== current) {
                            beginTarget = previousVisible.Q[offset + 1].i
                        } else if (current === firstVisibleWidget) {
                            beginTarget = first.Q[offset].f?.i
                        }
                        val beginMargin = begin.e()
                        val endIndex = offset + 1
                        var endMargin = currentAnchors[endIndex].e()
                        val nextAnchor: H.c_2?
                        val endTarget: F.i_2?
                        if (next != null) {
                            nextAnchor = next.Q[offset]
                            endTarget = nextAnchor.i
                        } else {
                            nextAnchor = last.Q[endIndex].f
                            endTarget = nextAnchor?.i
                        }
                        val endVariable = currentAnchors[endIndex].i
                        if (nextAnchor != null) {
                            endMargin += nextAnchor.e()
                        }
                        // The gap before a widget combines the previous visible widget's end
                        // margin with this widget's begin margin. The first and last visible
                        // widgets use only their own outer margins.
                        var appliedBeginMargin = previousVisible.Q[endIndex].e() + beginMargin
                        if (beginVariable != null && beginTarget != null && endTarget != null && endVariable != null) {
                            if (current === firstVisibleWidget) {
                                appliedBeginMargin = firstVisibleWidget.Q[offset].e()
                            }
                            if (current === lastVisibleWidget) {
                                endMargin = current.Q[endIndex].e()
                            }
                            layoutSystem.b(
                                beginVariable, beginTarget, appliedBeginMargin, 0.5f, endTarget, endVariable,
                                endMargin, if (applyFixedEquality) 8 else 5
                            )
                        }
                    }
                    if (current.g0 != 8) {
                        previousVisible = current
                    }
                    current = next
                }
            } else if (isChainSpreadInside && firstVisibleWidget != null) {
                // Spread inside centers only the inner visible widgets between their neighbours.
                // The first and last visible widgets are pinned to the chain's ends after the
                // loop.
                val matchCount = chain.j
                val applyFixedEquality = matchCount > 0 && chain.i == matchCount
                var previousVisible: H.d_2 = firstVisibleWidget
                var next: H.d_2?
                var current: H.d_2? = previousVisible
                while (current != null) {
                    next = current.m0[type]
                    while (next != null && next.g0 == 8) {
                        next = next.m0[type]
                    }
                    // When next is the last visible widget, it is cleared so the branch below
                    // takes the last visible widget's begin as the target.
                    if (current !== firstVisibleWidget && current !== lastVisibleWidget && next != null) {
                        if (next === lastVisibleWidget) {
                            next = null
                        }
                        val currentAnchors = current.Q
                        val begin = currentAnchors[offset]
                        val beginVariable = begin.i
                        val endIndex = offset + 1
                        val beginTarget = previousVisible.Q[endIndex].i
                        val beginMargin = begin.e()
                        val endMargin = currentAnchors[endIndex].e()
                        val nextBegin: H.c_2?
                        val endTarget: F.i_2?
                        val endVariable: F.i_2?
                        if (next != null) {
                            nextBegin = next.Q[offset]
                            endTarget = nextBegin.i
                            endVariable = nextBegin.f?.i
                        } else {
                            nextBegin = lastVisibleWidget!!.Q[offset]
                            endTarget = nextBegin?.i
                            endVariable = currentAnchors[endIndex].i
                        }
                        val appliedEndMargin = if (nextBegin != null) nextBegin.e() + endMargin else endMargin
                        val appliedBeginMargin = previousVisible.Q[endIndex].e() + beginMargin
                        val strength = if (applyFixedEquality) 8 else 4
                        if (beginVariable != null && beginTarget != null && endTarget != null && endVariable != null) {
                            layoutSystem.b(
                                beginVariable, beginTarget, appliedBeginMargin, 0.5f, endTarget, endVariable,
                                appliedEndMargin, strength
                            )
                        }
                    }
                    if (current.g0 != 8) {
                        previousVisible = current
                    }
                    current = next
                }
                val firstBegin = firstVisibleWidget.Q[offset]
                val firstTarget = first.Q[offset].f
                val endIndex = offset + 1
                val lastEnd = lastVisibleWidget!!.Q[endIndex]
                val lastTarget = last.Q[endIndex].f
                // Pins the first visible widget to the chain's begin target. With a single visible
                // widget, it is centered between both chain targets instead.
                if (firstTarget != null) {
                    if (firstVisibleWidget !== lastVisibleWidget) {
                        layoutSystem.e(firstBegin.i, firstTarget.i, firstBegin.e(), 5)
                    } else if (lastTarget != null) {
                        layoutSystem.b(
                            firstBegin.i, firstTarget.i, firstBegin.e(), 0.5f, lastEnd.i, lastTarget.i,
                            lastEnd.e(), 5
                        )
                    }
                }
                if (lastTarget != null && firstVisibleWidget !== lastVisibleWidget) {
                    layoutSystem.e(lastEnd.i, lastTarget.i, -lastEnd.e(), 5)
                }
            }
            // Spread and spread-inside chains with distinct first and last visible widgets also
            // get a 0.5 centering row across the whole span. The end target comes from the chain's
            // last widget when it differs from the last visible one.
            if ((isChainSpread || isChainSpreadInside) && firstVisibleWidget != null &&
                firstVisibleWidget !== lastVisibleWidget
            ) {
                val firstAnchors = firstVisibleWidget.Q
                val begin = firstAnchors[offset]
                if (lastVisibleWidget == null) {
                    lastVisibleWidget = firstVisibleWidget
                }
                val endIndex = offset + 1
                val lastAnchors = lastVisibleWidget.Q
                var end = lastAnchors[endIndex]
                val beginTarget = begin.f?.i
                var endTarget = end.f?.i
                if (last !== lastVisibleWidget) {
                    endTarget = last.Q[endIndex].f?.i
                }
                if (firstVisibleWidget === lastVisibleWidget) {
                    end = firstAnchors[endIndex]
                }
                if (beginTarget != null && endTarget != null) {
                    val beginMargin = begin.e()
                    val endMargin = lastAnchors[endIndex].e()
                    layoutSystem.b(begin.i, beginTarget, beginMargin, 0.5f, endTarget, end.i, endMargin, 5)
                }
            }
        }
    }
}

/**
 * Returns this unchanged when context is the G7.j_2.p object. Otherwise it folds this into context
 * through v with l0.o_2(2).
 */
fun G7.i_2.mergeCoroutineContext(context: G7.i_2): G7.i_2 =
    if (context !== G7.j_2.p) context.v(this, l0.o_2(2)) as G7.i_2 else this

/**
 * Mutates the drawable so tinting does not alter a Drawable shared through its constant state. A
 * stateful tint list is resolved to one color for the combined layout and icon states. Otherwise
 * the list, possibly null, is applied directly.
 */
fun applyIconTint(
    textInputLayout: TextInputLayout,
    iconView: CheckableImageButton,
    iconTintList: ColorStateList?,
    mode: PorterDuff.Mode?
) {
    var icon = iconView.drawable
    if (icon != null) {
        icon = icon.mutate()
        if (iconTintList != null && iconTintList.isStateful) {
            val drawableState = textInputLayout.drawableState
            //get the state list from the icon view
            val iconViewDrawableState = iconView.drawableState
            //combine the layout's states with the icon's states
            val iconState = Arrays.copyOf(drawableState, drawableState.size + iconViewDrawableState.size)
            System.arraycopy(iconViewDrawableState, 0, iconState, drawableState.size, iconViewDrawableState.size)
            icon.setTintList(ColorStateList.valueOf(iconTintList.getColorForState(iconState, iconTintList.defaultColor)))
        } else {
            icon.setTintList(iconTintList)
        }
        if(mode != null){
            icon.setTintMode(mode)
        }
    }
    // mutate() may return a new object, and only then is the button's image replaced.
    if (iconView.drawable !== icon) {
        iconView.setImageDrawable(icon)
    }
}

/**
 * The field must be exactly 4 bytes. Any non-zero int reads as true.
 */
fun readBoolean(header: Int, parcel: Parcel): Boolean {
    enforceFixedSize(parcel, header, 4)
    return parcel.readInt() != 0
}

/**
 * Blocks the calling thread until the task finishes, after l1.f_2.j and a refusal to run on a
 * looper thread named GoogleApiHandler. The latch listener is attached through c, b and a before
 * waiting, unless g() already holds.
 */
@Throws(InterruptedException::class, ExecutionException::class)
fun G3.i_2<*>.awaitTask(): Any? {
    l1.f_2.j("Must not be called on the main application thread")
    val looper = Looper.myLooper()
    if (looper != null) {
        if (Objects.equals(looper.thread.name, "GoogleApiHandler")) {
            throw IllegalStateException("Must not be called on GoogleApiHandler thread.")
        }
    }
    l1.f_2.l(this, "Task must not be null")
    if (!g()) {
        val countDownLatch = G3.l_2()
        val executor = G3.k_2.b
        this.c(executor, countDownLatch)
        this.b(executor, countDownLatch)
        this.a(executor, countDownLatch)
        (countDownLatch.q as CountDownLatch).await()
    }
    // getTaskResult turns the finished task into its value or a thrown exception.
    return getTaskResult()
}

/**
 * Stored as a 4-byte int. Only the low 8 bits are kept.
 */
fun readByte(header: Int, parcel: Parcel): Byte {
    enforceFixedSize(parcel, header, 4)
    return parcel.readInt().toByte()
}


/**
 * Same as awaitTask, but gives up with TimeoutException when the latch is not released within
 * duration.
 */
@Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
fun t_2<*>.awaitTaskTimeout(duration: Long, timeUnit: TimeUnit): Any? {
    l1.f_2.j("Must not be called on the main application thread")
    val looper = Looper.myLooper()
    if (looper != null) {
        if (Objects.equals(looper.thread.name, "GoogleApiHandler")) {
            throw IllegalStateException("Must not be called on GoogleApiHandler thread.")
        }
    }
    l1.f_2.l(this, "Task must not be null")
    l1.f_2.l(timeUnit, "TimeUnit must not be null")
    if (!g()) {
        val countDownLatch = G3.l_2()
        val executor = G3.k_2.b
        c(executor, countDownLatch)
        b(executor, countDownLatch)
        a(executor, countDownLatch)
        if (!(countDownLatch.q as CountDownLatch).await(duration, timeUnit)) {
            throw TimeoutException("Timed out waiting for Task")
        }
    }
    return getTaskResult()
}

fun readDouble(header: Int, parcel: Parcel): Double {
    enforceFixedSize(parcel, header, 8)
    return parcel.readDouble()
}

/**
 * Only the producer coroutine itself may call this. It suspends until the continuation registered
 * through q is resumed, and block.a() runs in finally, so it runs on both normal resumption and
 * cancellation.
 */
suspend fun a8.v<*>.awaitCloseSuspend(block: N7.a_2<*>) {
    if (coroutineContext[u_2.q] !== this) {
        throw IllegalStateException("awaitClose() can only be invoked from the producer context")
    }
    try {
        suspendCancellableCoroutine<Unit> { continuation ->
            (this as a8.u_2).q(a8.t_2(0, continuation))
        }
    } finally {
        block.a()
    }
}

/**
 * The field must be exactly 4 bytes.
 */
fun readFloat(header: Int, parcel: Parcel): Float {
    enforceFixedSize(parcel, header, 4)
    return parcel.readFloat()
}

fun checkNotNull(value: Any?, lazyMessage: String?) {
    if (value == null) {
        throw NullPointerException(lazyMessage)
    }
}

/**
 * With no earlier throwable, close failures propagate normally. With one, the close failure is
 * given to e_2.j together with it instead of being thrown. A null closeable is ignored.
 */
fun closeWithSuppression(
    closeable: Closeable?, throwable: Throwable?
) {
    when {
        closeable == null -> return
        throwable == null -> closeable.close()
        else -> try {
            closeable.close()
        } catch (closeException: Throwable) {
            e_2.j(throwable, closeException)
        }
    }
}

/**
 * Rejects blank names and the i8.j_2.a kind. The builder lambda runs on sdBuilder before the
 * descriptor is built, so the element count, sdBuilder.c.size, includes everything the lambda
 * added.
 */
fun buildSerialDescriptor(
    serialName: String,
    kind: i8.i_2,
    vararg typeParameters: i8.f_2,
    builder: N7.c_2<i8.a_2, *>
): i8.g_2 {
    require(!V7.s_2.V(serialName)) { "Blank serial names are prohibited" }
    require(kind != i8.j_2.a) { "For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead" }
    val sdBuilder = i8.a_2(serialName)
    builder.h(sdBuilder)
    return i8.g_2(
        serialName,
        kind,
        sdBuilder.c.size,
        D7.i_2.o1(typeParameters),
        sdBuilder
    )
}

/**
 * Size 0 means null. Any other size must be exactly 4.
 */
fun readFloatObject(header: Int, parcel: Parcel): Float? {
    val size = readHeaderSize(header, parcel)
    if (size == 0) {
        return null
    }
    enforceSize(parcel, size, 4)
    return parcel.readFloat()
}

/**
 * A Y7.r_2 result is replaced by I_2.g of its a field. Any other value passes through.
 */
fun unwrapResult(result: Any?): Any? {
    return if (result is Y7.r_2) I_2.g(result.a) else result
}

/**
 * Computes n choose k with Int arithmetic, swapping k for n-k when that is smaller. Dividing
 * during the loop keeps the intermediate values smaller. Example: binomial(5,2): 5/1 = 5, then
 * 5×4/2 = 10.
 */
fun binomial(n: Int, k: Int): Int {
    var result = 1
    var n = n
    var k = k
    var nClass = n - k
    if (nClass <= k) {
        // Use symmetry for large k
        k = nClass
        nClass = n - k
    }

    var i = 1
    while (n > nClass) {
        result *= n
        // divide in intermediate steps
        if (i <= k) {
            result /= i
            i++
        }
        n--
    }
    // k might not have been divided. Do that here.
    while (i <= k) {
        result /= i
        i++
    }
    return result
}


/**
 * Appends the simple class name, '{' and the identity hash in hex, with no closing brace. Classes
 * with an empty simple name use the text after the last dot of the full name, so "a.b.Outer$1"
 * gives "Outer$1".
 */
fun appendSimpleTypeAndHash(o: Any?, result: StringBuilder) {
    if (o == null) {
        result.append("null")
        return
    }
    var simpleName = o.javaClass.simpleName
    if (simpleName.isEmpty()) {
        simpleName = o.javaClass.name
        val index = simpleName.lastIndexOf('.')
        if (index > 0) {
            simpleName = simpleName.substring(index + 1)
        }
    }
    result.append(simpleName)
    result.append('{')
    result.append(Integer.toHexString(System.identityHashCode(o)))
}

/**
 * Null on size 0. Otherwise the position is realigned to the field end after reading the binder.
 */
fun readIBinder(header: Int, parcel: Parcel): IBinder? {
    val size = readHeaderSize(header, parcel)
    val position = parcel.dataPosition()
    if (size == 0) {
        return null
    }
    val binder = parcel.readStrongBinder()
    parcel.setDataPosition(position + size)
    return binder
}

/**
 * Builds one c1.h_2 from both bundles. A version marker comes first, then the pack fields under
 * "session_bundle:" and the notification fields under "notification_bundle:", and the result is
 * passed to c1.h_2.c before it is returned.
 */
fun convertBundlesToData(sessionBundle: Bundle?, notificationBundle: Bundle?): c1.h_2 {
    val dataBuilder = c1.g_2(0)
    dataBuilder.a.put("BUNDLE_DATA_CONVERTER_VERSION", "1.0")
    O3_2("session_bundle:", sessionBundle, dataBuilder).writePackFields()
    O3_2("notification_bundle:", notificationBundle, dataBuilder).writeNotificationFields()
    val data = c1.h_2(dataBuilder.a)
    c1.h_2.c(data)
    return data
}

fun readInt(header: Int, parcel: Parcel): Int {
    enforceFixedSize(parcel, header, 4)
    return parcel.readInt()
}

/**
 * Returns at once. The task is settled later by the U2_2 job that runs callable on executor.
 */
fun callTask(executor: Executor?, callable: Callable<*>?): t_2<Any?> {
    l1.f_2.l(executor, "Executor must not be null")
    val task = t_2<Any?>()
    executor!!.execute(U2_2(task, 15, callable))
    return task
}

fun readLong(header: Int, parcel: Parcel): Long {
    enforceFixedSize(parcel, header, 8)
    return parcel.readLong()
}


/**
 * Unlike applyIconTint, this does nothing for a non-stateful or null tint list and always replaces
 * the image after mutating.
 */
fun tintIconWithState(textInputLayout: TextInputLayout, iconView: CheckableImageButton, iconTintList: ColorStateList?) {
    val icon = iconView.drawable
    if (iconView.drawable != null && iconTintList != null && iconTintList.isStateful) {
        val drawableState = textInputLayout.drawableState
        //get the state list from the icon view
        val iconViewDrawableState = iconView.drawableState
        //combine the layout's states with the icon's states
        val finalIconState = Arrays.copyOf(drawableState, drawableState.size + iconViewDrawableState.size)
        System.arraycopy(iconViewDrawableState, 0, finalIconState, drawableState.size, iconViewDrawableState.size)

        val tintColor = iconTintList.getColorForState(finalIconState, iconTintList.defaultColor)

        val tmpDrawable = icon.mutate()
        tmpDrawable.setTintList(ColorStateList.valueOf(tintColor))
        iconView.setImageDrawable(tmpDrawable)
    }
}

/**
 * If converting one source unit to the target gives a positive whole count, the duration is
 * multiplied by it. Otherwise it is divided by the count of source units in one target unit. For
 * example, factor 1000: 2.5 → 2500.0, and factor 0 with reverse factor 1000: 2500.0 → 2.5.
 */
fun convertDuration(sourceDuration: Double, sourceUnit: W7.c_2, targetUnit: W7.c_2): Double {
    return targetUnit.p.convert(1, sourceUnit.p)
        .takeIf { it > 0 }
        ?.times(sourceDuration)
        ?: run { sourceDuration.div(sourceUnit.p.convert(1, targetUnit.p)) }
}

/**
 * An ALPHA_8 gain map is redrawn into an ARGB_8888 bitmap through paint filter Z1.w_2.a. A new
 * gain map built from it by K0.b_2.s receives every ratio, gamma, epsilon and display setting of
 * the source. The result is always an immutable HARDWARE copy.
 */
fun copyWithGainmap(bitmap: Bitmap): Bitmap {
    val source = bitmap.gainmap
    if (source != null && source.gainmapContents.config == Bitmap.Config.ALPHA_8) {
        var gainmap: Gainmap = source
        val contents = source.gainmapContents
        if (contents.config == Bitmap.Config.ALPHA_8) {
            c3.a_2.d("", contents.config == Bitmap.Config.ALPHA_8)
            val drawingBitmap = Bitmap.createBitmap(contents.width, contents.height,
                Bitmap.Config.ARGB_8888)
            val canvas = Canvas(drawingBitmap)
            val paint = Paint().apply {
                colorFilter = Z1.w_2.a
            }
            canvas.drawBitmap(contents, 0f, 0f, paint)
            // Detaches the canvas before the drawn bitmap is wrapped in the new gain map.
            canvas.setBitmap(null)
            gainmap = K0.b_2.s(drawingBitmap).apply {
                val ratioMin = source.ratioMin
                setRatioMin(ratioMin[0], ratioMin[1], ratioMin[2])
                val ratioMax = source.ratioMax
                setRatioMax(ratioMax[0], ratioMax[1], ratioMax[2])
                val gamma = source.gamma
                setGamma(gamma[0], gamma[1], gamma[2])
                val epsilonSdr = source.epsilonSdr
                setEpsilonSdr(epsilonSdr[0], epsilonSdr[1], epsilonSdr[2])
                val epsilonHdr = source.epsilonHdr
                setEpsilonHdr(epsilonHdr[0], epsilonHdr[1], epsilonHdr[2])
                displayRatioForFullHdr = source.displayRatioForFullHdr
                minDisplayRatioForHdrTransition = source.minDisplayRatioForHdrTransition
            }
        }
        bitmap.gainmap = gainmap
    }
    return bitmap.copy(Bitmap.Config.HARDWARE, false)
}

/**
 * Returns targetUnit.p.convert of the duration from sourceUnit.p.
 */
fun convertDurationLong(sourceDuration: Long, sourceUnit: W7.c_2, targetUnit: W7.c_2): Long {
    return targetUnit.p.convert(sourceDuration, sourceUnit.p)
}


/**
 * Clamps instead of wrapping: 3000000000L → Int.MAX_VALUE.
 */
fun saturatedLongToInt(value: Long): Int = when {
    value > Integer.MAX_VALUE -> Integer.MAX_VALUE
    value < Integer.MIN_VALUE -> Integer.MIN_VALUE
    else -> value.toInt()
}

/**
 * Index 4 and all unknown values map to CENTER.
 */
fun scaleTypeFromInt(i: Int): ImageView.ScaleType {
    return when(i) {
        0 -> ImageView.ScaleType.FIT_XY
        1 -> ImageView.ScaleType.FIT_START
        2 -> ImageView.ScaleType.FIT_CENTER
        3 -> ImageView.ScaleType.FIT_END
        5 -> ImageView.ScaleType.CENTER_CROP
        6 -> ImageView.ScaleType.CENTER_INSIDE
        else -> ImageView.ScaleType.CENTER
    }
}

/**
 * Keeps the button's interaction flags consistent with its listeners. It is focusable and
 * important for accessibility if either listener exists, but clickable and pressable only with
 * click listeners.
 */
fun updateClickableState(
    button: CheckableImageButton, listener: View.OnLongClickListener?
) {
    val hasOnClickListeners = button.hasOnClickListeners()
    val hasLongClickListener = listener != null
    val hasListeners =
        hasOnClickListeners || hasLongClickListener
    button.isFocusable = hasListeners
    button.isClickable = hasOnClickListeners
    button.setPressable(hasOnClickListeners)
    button.isLongClickable = hasLongClickListener
    button.setImportantForAccessibility(
        if (hasListeners) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO
    )
}

/**
 * Checks only the upper bound. Negative values pass.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun checkToIndex(toIndex: Int, size: Int) {
    if (toIndex > size)
        throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
}

/**
 * Skips a field's payload without reading it, so unknown fields can be ignored while staying
 * aligned.
 */
fun skipField(header: Int, parcel: Parcel) {
    val size = readHeaderSize(header, parcel)
    parcel.setDataPosition(parcel.dataPosition() + size)
}

fun readBundle(header: Int, parcel: Parcel): Bundle? {
    val size = readHeaderSize(header, parcel)
    val position = parcel.dataPosition()
    if (size == 0) {
        return null
    }
    val result = parcel.readBundle()
    parcel.setDataPosition(position + size)
    return result
}

/**
 * Both multiplications run in Long, and toInt keeps the low 32 bits of each product.
 */
fun mixHashCode(entryHashCode: Int) =
    (Integer.rotateLeft((entryHashCode * -862048943L).toInt(), 15) * 461845907L).toInt()

fun readByteArray(header: Int, parcel: Parcel): ByteArray? {
    val size = readHeaderSize(header, parcel)
    val position = parcel.dataPosition()
    if (size == 0) {
        return null
    }
    val byteArray = parcel.createByteArray()
    parcel.setDataPosition(position + size)
    return byteArray
}

/**
 * Creates the continuation through ServiceUtils.h and B and resumes it with Unit through d8.a_2.c.
 * If startup throws, the coroutine is resumed with that failure and the exception is rethrown.
 */
fun launchCoroutine(start: Y7.a_2<*>, coroutine: Y7.a_2<Any?>, block: N7.e_2<*, *, *>) {
    try {
        val continuation = ServiceUtils.B(ServiceUtils.h(start, coroutine, block))
        d8.a_2.c(Unit, continuation)
    } catch (xs: Throwable) {
        coroutine.i(I_2.g(xs))
        throw xs
    }
}

/**
 * After the field header, the payload starts with an element count, followed by that many byte
 * arrays. The position is then realigned to the field end.
 */
fun readByteArrayArray(header: Int, parcel: Parcel): Array<ByteArray?>? {
    val size = readHeaderSize(header, parcel)
    val position = parcel.dataPosition()
    if (size == 0) {
        return null
    }
    val byteArrayArray = arrayOfNulls<ByteArray?>(parcel.readInt())
    for (i in byteArrayArray.indices step 1) {
        byteArrayArray[i] = parcel.createByteArray()
    }
    parcel.setDataPosition(position + size)
    return byteArrayArray
}

/**
 * Reports through v.n. The NPE is reached only if v.n returns normally, and it gives the function
 * its Nothing type.
 */
fun v.throwInvalidFloat(number: Number): Nothing {
    v.n(
        this,
        "Unexpected special floating-point value $number. By default, non-finite floating point values are prohibited because they do not conform JSON specification",
        0,
        "It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'",
        2
    )
    throw NullPointerException()
}

/**
 * Null on size 0. Otherwise the array is created and the position is realigned to the field end.
 */
fun readIntArray(header: Int, parcel: Parcel): IntArray? {
    val size = readHeaderSize(header, parcel)
    val position = parcel.dataPosition()
    if (size == 0) {
        return null
    }
    val result = parcel.createIntArray()
    parcel.setDataPosition(position + size)
    return result
}


// Resolves the given attribute through the activity animation style.
fun resolveAnimationAttr(context: Context, attr: Int): Int {
    // Only one attribute is requested, so index 0 holds its value. -1 is returned when it does not
    // resolve to a resource, and the TypedArray is recycled before returning.
    val animationArray: TypedArray = context.obtainStyledAttributes(
        android.R.style.Animation_Activity, intArrayOf(attr)
    )
    val androidResId: Int = animationArray.getResourceId(0 /* index */, -1 /* defValue */)
    animationArray.recycle()
    return androidResId
}
