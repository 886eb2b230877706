package unnamed

import android.graphics.Bitmap

// The contracts that CalendarEventHelper fills, and the types that only stand in their signatures.
interface yd3 {
  val returnType: gr5?

  fun convertValue(obj: Any?): Any?
}

interface sv4 {
  fun sizeOf(item: c92): Long

  fun supportsFlag(flag: Int): Boolean
}

interface nx6 {
  fun resolveFrom(key: nl5): lx6?
}

interface w51 {
  fun peekEntry(): SharedReference?

  fun peekSnapshot(): SharedReference?

  fun peekEntryAt(index: Int): SharedReference?

  fun trimToSize(maxSize: Long)

  fun clear()

  fun onEntryRemoved(
    index: Int,
    entry: SharedReference,
  )

  fun onEntryChanged(
    index: Int,
    entry: SharedReference,
  )
}

interface as1 {
  fun onImageReady(
    request: j50?,
    bitmap: Bitmap?,
  )

  fun onClose()
}

interface v40 {
  fun createValue(container: pq5): Any?
}

interface ep4 {
  fun createDefault(): x16
}

interface uz0 {
  fun canHandle(
    source: yf4,
    options: sm1?,
  ): Boolean
}

enum class gr5 { STRING }

interface x16

interface sx6

class c92

class nl5

class j50

class yf4

class sm1

class qv0

class sm4

class ae

class TouchState

class px6

object s51 {
  fun f(iterator: Iterator<*>) = IllegalArgumentException("Unexpected element: ${iterator.next()}")
}

// The app's component container: it hands out the one instance it holds of a class.
class pq5(private vararg val b: Any) {
  fun <T> a(type: Class<T>): T = type.cast(requireNotNull(b.firstOrNull { type.isInstance(it) }) { "No ${type.name}" })
}

class lw0(@JvmField val a: Int)

class qy(@JvmField val a: Long) : x16
