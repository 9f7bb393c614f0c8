package chat.rocket.common.internal

/** The body of a failed REST call: {"success":false,"error":..,"errorType":..}. */
data class ErrorMessage(val error: String, val errorType: String?)
