/*
 * Enums naming where media can be stored and the states a storage can be in.
 */
package jp.co.draratro.mc.camera.storage

class Storage {
    enum class StorageType {
        INTERNAL,
        SD_CARD
    }

    enum class StorageState {
        READY,
        FULL,
        UNAVAILABLE
    }
}
