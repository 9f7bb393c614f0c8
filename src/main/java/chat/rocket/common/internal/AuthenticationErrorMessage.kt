package chat.rocket.common.internal

/** The body of a 401: {"status":"error","message":..,"error":..}. */
data class AuthenticationErrorMessage(val message: String, val status: String, val error: String?)
