/*
 * Callback for the user's answer on the terms of service: one method for consent, one for refusal.
 */
package chat.rocket.android.authentication.termsofservice

interface TermsOfServiceCallback {
    fun termsOfServiceConsented()
    fun termsOfServiceNonConsented()
}
