package ads.core

import com.ixtafen.sdkx.WrapAdListener

/**
 * The innermost listener of AdManager's chain: hands every event to the registered listeners.
 */
class RegistryAdListener(registry: AdListenerRegistry) : WrapAdListener(registry)
