package ads.core

/** The remote config value of this key as a boolean: "true" or "false", null for anything else. */
val String.remoteBoolean: Boolean?
    get() = when (Analytics.getConfigValue(this)) {
        "true" -> true
        "false" -> false
        else -> null
    }
