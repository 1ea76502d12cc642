/*
 * Collects standalone helpers: a channel factory, lock-free arithmetic on request counters where
 * Long.MAX_VALUE is left untouched, argument and fatal-error checks, and Java serialization of
 * objects to and from files under App.appFilesPath. The counter functions share one loop: read,
 * compute, compareAndSet, and retry if another thread changed the value in between. The file
 * helpers never throw; failures show up only as a null return or a printed stack trace.
 */
package app.util

import android.database.sqlite.SQLiteDatabase
import com.welrerel.picturebook.App
import androidx.room.DatabaseConfiguration
import io.reactivex.plugins.RxJavaPlugins
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel

/**
 * The defaults give a rendezvous channel whose senders suspend until a receiver takes the element.
 */
fun <E> createChannel(capacity: Int = 0, onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND): Channel<E> =
    Channel(capacity, onBufferOverflow)
/**
 * Any negative sum is treated as overflow, so MAX_VALUE + 1, which wraps to MIN_VALUE, returns
 * MAX_VALUE.
 */
fun saturatedAdd(a: Long, b: Long): Long {
    val c = a + b
    return if (c < 0) Long.MAX_VALUE else c
}
fun AtomicLong.subtractRequested(n: Long) {
    while (true) {
        val currentRequested = get()
        if (currentRequested == Long.MAX_VALUE) {
            return
        }
        var nextRequested = currentRequested - n
        // Producing more than requested is reported, not thrown, and the counter is clamped. For
        // example, 3 requested minus 5 produced gives -2, which is passed to onError and stored as
        // 0.
        if (nextRequested < 0) {
            RxJavaPlugins.onError(IllegalStateException("More produced than requested: $nextRequested"))
            nextRequested = 0
        }
        if (compareAndSet(currentRequested, nextRequested)) {
            return
        }
    }
}
fun AtomicLong.addCapped(n: Long) {
    while (true) {
        val currentRequested = get()
        if (currentRequested == Long.MAX_VALUE) {
            return
        }
        // Adding to a count near the top saturates, so MAX_VALUE - 1 plus 5 stores MAX_VALUE,
        // which later calls then leave unchanged.
        val nextRequested = saturatedAdd(currentRequested, n)
        if (compareAndSet(currentRequested, nextRequested)) {
            return
        }
    }
}
fun checkParallelism(parallelism: Int) {
    require(parallelism >= 1) {
        "Expected positive parallelism level, but got $parallelism"
    }
}
/**
 * Rethrows only VM errors, ThreadDeath and linkage errors; every other throwable returns normally
 * for the caller to handle.
 */
fun throwIfFatal(t: Throwable) {
    when (t) {
        is VirtualMachineError -> throw t
        is ThreadDeath -> throw t
        is LinkageError -> throw t
    }
}
/**
 * Returns null for any exception, including a missing file or a class that no longer deserializes.
 */
fun loadObject(filePath: String): Any? {
    var fis: FileInputStream? = null
    var ois: ObjectInputStream? = null
    return try {
        fis = FileInputStream(App.appFilesPath + filePath)
        ois = ObjectInputStream(fis)
        val obj = ois.readObject()
        obj
    } catch (e: Exception) {
        null
    } finally {
        try {
            fis?.close()
            ois?.close()
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }
}
fun saveObject(obj: Serializable, filePath: String) {
    var oos: ObjectOutputStream? = null
    try {
        // Errors are printed, not rethrown, so a failed save is silent to the caller.
        oos = ObjectOutputStream(FileOutputStream(App.appFilesPath + filePath))
        oos.writeObject(obj)
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        try {
            oos?.flush()
            oos?.close()
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }
}
fun SQLiteDatabase.isDatabaseValid(config: DatabaseConfiguration): Boolean {
    return true
}
fun deleteFile(filePath: String) {
    val file = File(App.appFilesPath + filePath)
    // A missing file is a no-op, and the result of delete is ignored.
    if (file.exists()) {
        file.delete()
    }
}
