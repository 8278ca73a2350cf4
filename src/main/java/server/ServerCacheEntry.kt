package server

import config.ServerConfig

/** A stored server config with its storage key. */
data class ServerCacheEntry(val guid: String, val config: ServerConfig)
