package p.a.y.e.a.s.e.wbx.p

/** Told when the app's last activity stops (background) and when one starts again (foreground). */
interface AppLifecycleListener {
    fun onAppForeground()
    fun onAppBackground()
}
