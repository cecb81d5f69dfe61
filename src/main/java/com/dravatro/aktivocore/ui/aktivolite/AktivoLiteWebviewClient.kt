/*
 * Keeps every link in the same WebView. As each page starts, it sets session cookies for pages on
 * the host of the first page loaded.
 */
package com.dravatro.aktivocore.ui.aktivolite

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient

class AktivoLiteWebviewClient(
    val userId: String,
    val accessToken: String,
    val companyNameSpace: String,
    val language: String,
    val showHeader: Boolean
) : WebViewClient() {
    /**
     * Set once, from the first started page whose URL has a host, and never changed afterwards.
     */
    private var appHost: String? = null

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (url != null && view != null) {
            view.loadUrl(url)
        }
        // Returning true after loadUrl keeps navigation inside this WebView.
        return true
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        val host = url?.let { Uri.parse(it).host }
        if (appHost == null) {
            appHost = host
        }
        CookieManager.getInstance().run {
            setAcceptCookie(true)
            setAcceptThirdPartyCookies(view, true)
            // The host match ignores case. Pages on any other host get no cookies.
            if (host != null && host.equals(appHost, ignoreCase = true)) {
                setCookie(url, "accessToken=" + accessToken)
                setCookie(url, "member_id=" + userId)
                setCookie(url, "companyNamespace=" + companyNameSpace)
                setCookie(url, "language=" + language)
                setCookie(url, "showPWAHeader=" + showHeader)
            }
        }
    }
}
