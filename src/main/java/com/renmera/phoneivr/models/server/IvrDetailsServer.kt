package com.renmera.phoneivr.models.server

import androidx.annotation.Keep
import app.api.BannerSet
import app.api.LocalizedText

@Keep
data class IvrDetailsServer(
    val about: LocalizedText?,
    val banners: BannerSet?
)
