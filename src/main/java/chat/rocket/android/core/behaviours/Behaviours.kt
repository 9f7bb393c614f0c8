package chat.rocket.android.core.behaviours

interface InternetView {
    fun showNoInternetConnection()
}

interface LoadingView {
    fun showLoading()
    fun hideLoading()
}

interface MessageView {
    fun showMessage(message: String)
    fun showGenericErrorMessage()
}
