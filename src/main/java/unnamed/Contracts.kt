/*
 * Declares the interfaces that CalendarEventHelper implements and the empty marker types used in
 * their signatures, plus a container that looks up instances by class.
 */
package unnamed

import android.graphics.Bitmap

// The contracts that CalendarEventHelper fills, and the types that only stand in their signatures.
interface ValueConverter {
  val returnType: ValueType?

  fun convertValue(obj: Any?): Any?
}

interface sv4 {
  fun sizeOf(item: c92): Long

  fun supportsFlag(flag: Int): Boolean
}

interface ParameterResolver {
  fun resolveFrom(key: nl5): Parameter?
}

interface ReferenceCache {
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

interface ImageListener {
  fun onImageReady(
    request: j50?,
    bitmap: Bitmap?,
  )

  fun onClose()
}

interface ValueFactory {
  fun createValue(container: ComponentContainer): Any?
}

interface DefaultFactory {
  fun createDefault(): x16
}

interface uz0 {
  fun canHandle(
    source: yf4,
    options: sm1?,
  ): Boolean
}

enum class ValueType { STRING }

interface x16

interface Arguments

class c92

class nl5

class j50

class yf4

class sm1

class qv0

class sm4

class ae

class TouchState

class Argument

object s51 {
  /**
   * Builds the exception without throwing it, and consumes one element from the iterator to name
   * it in the message.
   */
  fun f(iterator: Iterator<*>) = IllegalArgumentException("Unexpected element: ${iterator.next()}")
}

// The app's component container: it hands out the one instance it holds of a class.
class ComponentContainer(private vararg val instances: Any) {
  /**
   * Returns the first held instance of the class or of a subtype; when there is none,
   * requireNotNull throws IllegalArgumentException naming the class.
   */
  fun <T> get(type: Class<T>): T =
    type.cast(requireNotNull(instances.firstOrNull { type.isInstance(it) }) { "No ${type.name}" })
}

class lw0(@JvmField val a: Int)

class qy(@JvmField val a: Long) : x16
