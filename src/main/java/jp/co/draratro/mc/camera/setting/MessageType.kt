/*
 * Message kinds whose names are used as preference keys for the never-show flags.
 */
package jp.co.draratro.mc.camera.setting

enum class MessageType {
    PRO_PHOTO_MODE_FIRST_IN_DIALOG,
    PRO_VIDEO_MODE_FIRST_IN_DIALOG
}
