@file:JvmName("ChildItemKt")

package com.quameza.greenbooster.entity.scan

/**
 * Builds a new list on each call, so every caller gets fresh items, all checked, with size 0 and
 * new random ids; changes to one caller's items never reach another.
 */
fun getSupportedMessengers(): List<ChildItem.Messenger> =
    listOf(
        ChildItem.Messenger(
            packageName = "org.telegram.messenger",
            cacheLocations = listOf(
                "/Telegram",
                "/Android/data/org.telegram.messenger/cache"
            )
        ),
        ChildItem.Messenger(
            packageName = "org.thunderdog.challegram",
            cacheLocations = listOf(
                "/Android/data/org.thunderdog.challegram/cache",
                "/Android/data/org.thunderdog.challegram/files",
            )
        ),
        ChildItem.Messenger(
            packageName = "com.whatsapp",
            cacheLocations = listOf(
                "/Android/media/com.whatsapp/WhatsApp/Media",
                "/Android/data/com.whatsapp/cache",
            )
        ),
        ChildItem.Messenger(
            packageName = "com.viber.voip",
            cacheLocations = listOf(
                "/viber/media",
                "/Android/data/com.viber.voip/cache",
            )
        ),
        ChildItem.Messenger(
            packageName = "com.tencent.mm",
            cacheLocations = listOf(
                "/tencent/MicroMsg/WeChat",
                "/Android/data/com.tencent.mm/cache",
            )
        ),
    )
