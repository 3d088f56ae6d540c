/*
 * Holds the enum of camera ids that the settings, the memory slots and the camera operator pass
 * around.
 */
package jp.co.draratro.mc.camera.device

class CameraInfo {
    enum class CameraId {
        FRONT,
        BACK,
        WIDE,
        TELE
    }
}
