/*
 * Declares what a component must do to show and hide a banner.
 */
package com.quameza.greenbooster.ui

interface BannerHandler {

  fun showBanner()

  fun hideBanner()
}
