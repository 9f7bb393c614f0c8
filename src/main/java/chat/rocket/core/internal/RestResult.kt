/*
 * Unwraps REST answers whose payload sits under a key that varies from call to call. When
 * JsonAdapterFactory is added to Moshi, it answers for any RestResult<T> type by wrapping Moshi's
 * own adapter for T in Adapter. resultOf in CoreRest asks for RestResult<type> and then calls
 * result(). Reading keeps the first object or array found under a key other than the status keys,
 * and skips everything else.
 */
package chat.rocket.core.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * The payload of a REST answer such as {"user":{..},"success":true} or {"channels":[..],"count":1,..}: the first
 * object- or array-valued key other than the status keys, read as T.
 */
class RestResult<T>(private val result: T) {
    fun result(): T = result

    class JsonAdapterFactory : JsonAdapter.Factory {
        override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
            // Returning null is how a Moshi factory declines a type, so annotated types and other
            // classes go on to Moshi's other factories.
            if (annotations.isNotEmpty() || Types.getRawType(type) != RestResult::class.java) return null
            // A raw RestResult with no type argument reads its payload as Any, which gives maps
            // and lists.
            val inner = (type as? ParameterizedType)?.actualTypeArguments?.get(0) ?: Any::class.java
            return Adapter<Any>(moshi.adapter(inner))
        }
    }

    private class Adapter<T>(private val inner: JsonAdapter<T>) : JsonAdapter<RestResult<T>>() {
        override fun fromJson(reader: JsonReader): RestResult<T>? {
            var result: T? = null
            var found = false
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                val token = reader.peek()
                val isValue = token == JsonReader.Token.BEGIN_OBJECT || token == JsonReader.Token.BEGIN_ARRAY
                // Example: in {"success":true,"count":1,"channels":[..]}, success holds a boolean
                // and count is a status key, so channels is read. A second object-valued key after
                // the first is skipped, and so is a scalar under any key.
                if (!found && isValue && name !in STATUS_KEYS) {
                    result = inner.fromJson(reader)
                    found = true
                } else {
                    reader.skipValue()
                }
            }
            reader.endObject()
            // An answer with no qualifying key throws here, and handleRestCall passes the
            // exception on to its caller.
            return RestResult(result ?: throw NullPointerException("No result in the answer"))
        }

        override fun toJson(writer: JsonWriter, value: RestResult<T>?) {
            // Writing always uses the key result, which fromJson reads back when the payload is an
            // object or an array.
            writer.beginObject().name("result")
            inner.toJson(writer, value?.result())
            writer.endObject()
        }
    }

    private companion object {
        val STATUS_KEYS = setOf("status", "success", "total", "offset", "count")
    }
}
