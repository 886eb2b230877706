// Stand-in for expo-modules-core's FollyDynamicExtensionConverter, which no registry serves in a
// form that builds here: it keeps each value under a new unique key.
package expo.modules.kotlin.types.folly

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object FollyDynamicExtensionConverter {
  @JvmField val values = ConcurrentHashMap<String, Any>()

  fun put(value: Any): String {
    val key = UUID.randomUUID().toString()
    values[key] = value
    return key
  }
}
