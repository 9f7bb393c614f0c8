@file:JvmName("PackageAliases")

package com.welvazo.generalremotelib.tools.aliases

// alias_package to base package.
val aliases: Map<String, String> =
        mapOf(
                //universal ac remote
                Pair("com.zalnotor.universal_ac_remote_universal", "com.zalnotor.universal_ac_remote"),
                //universal tv remote
                Pair("com.zalnotor.universal_tv_remote_countries", "com.zalnotor.universal_tv_remote"),
                //universal remote
                Pair("com.zalnotor.universal_remote_countries", "com.zalnotor.universal_remote"),
                //dish remote
                Pair("com.osfunapps.remoteforzenga", "com.osfunapps.DishTVRemote")
        )
