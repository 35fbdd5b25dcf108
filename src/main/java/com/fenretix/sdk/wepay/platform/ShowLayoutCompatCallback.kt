package com.fenretix.sdk.wepay.platform

// No-op callback for showLayoutByPayAuthTypeCompat
val ShowLayoutCompatCallback = {
}
