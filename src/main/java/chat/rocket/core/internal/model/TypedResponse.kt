/*
 * Generic holder that wraps one result of type T, compared by value.
 */
package chat.rocket.core.internal.model

data class TypedResponse<T>(val result: T)
