/*
 * Stand-in for the usage-data service's values: where on the screen a setting was changed.
 */
package jp.co.draratro.mc.camera.idd.value

enum class IddUserControl {
    PREVIEW
}
