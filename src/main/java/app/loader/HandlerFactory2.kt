package app.loader

import android.os.Handler

object HandlerFactory2 : () -> Handler {
    override fun invoke(): Handler = Handler()
}
