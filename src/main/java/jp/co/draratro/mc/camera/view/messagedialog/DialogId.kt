/*
 * Dialog ids; the camera screen shows an id's name as the dialog message.
 */
package jp.co.draratro.mc.camera.view.messagedialog

enum class DialogId {
    DLG_INVALID
}
