package jp.co.draratro.mc.camera.rtmp

import org.junit.Assert.assertEquals
import org.junit.Test

class ObfTest {
    @Test
    fun reordersByThePermutationThenCyclesTheKey() {
        // 45 bytes: '0'..'9' at 0-9, 'a'..'z' at 10-35, 'A'..'I' at 36-44
        val input = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHI"
        val out = Obf().d(input, ' ')
        assertEquals(45, out.length)
        // positions 0-4 take bytes 13 'd', 24 'o', 35 'z', 17 'h', 12 'c'; key ' ', 'G', 'B', 'R', ' '
        assertEquals("D(8:C", out.substring(0, 5))
        // position 44 takes byte 0 '0' (0x30) under key[0] ' ' (0x20)
        assertEquals(0x10, out[44].code)
    }
}
