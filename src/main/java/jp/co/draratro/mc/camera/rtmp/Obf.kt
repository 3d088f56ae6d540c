/*
 * Rebuilds a string from a scrambled input by taking its bytes in a fixed order and then XOR-ing
 * each character with a repeating four-character key. The position map decides which input byte
 * goes to each of the 45 output positions.
 */
package jp.co.draratro.mc.camera.rtmp

import java.util.TreeMap

class Obf {

    // Output position -> source byte index
    private val permutation = mapOf(
        0 to 13,
        1 to 24,
        2 to 35,
        3 to 17,
        4 to 12,
        5 to 34,
        6 to 36,
        7 to 25,
        8 to 18,
        9 to 27,
        10 to 33,
        11 to 16,
        12 to 37,
        13 to 4,
        14 to 6,
        15 to 28,
        16 to 5,
        17 to 39,
        18 to 26,
        19 to 19,
        20 to 3,
        21 to 32,
        22 to 15,
        23 to 7,
        24 to 23,
        25 to 44,
        26 to 38,
        27 to 29,
        28 to 11,
        29 to 20,
        30 to 8,
        31 to 42,
        32 to 40,
        33 to 1,
        34 to 31,
        35 to 2,
        36 to 10,
        37 to 43,
        38 to 41,
        39 to 9,
        40 to 21,
        41 to 30,
        42 to 22,
        43 to 14,
        44 to 0
    )

    // Reorders the bytes of r by the permutation, then XORs the result with a 4-char key starting with v.
    fun d(r: String, v: Char): String {
        // Keyed by output position so that sorting by key later gives positions 0 through 44 in
        // order.
        val bytesByPosition : MutableMap<Int, Byte> = HashMap()
        val sourceBytes = r.toByteArray()
        // The input must encode to at least 45 bytes, or indexing throws; any bytes after index 44
        // are ignored.
        for (e in permutation) {bytesByPosition.put(e.key, sourceBytes[e.value])}
        val reorderedBytes: ByteArray = TreeMap(bytesByPosition).values.toByteArray()
        val reordered = String(reorderedBytes)
        val key = charArrayOf(v, 71.toChar(), 66.toChar(), 82.toChar())
        var j = 0
        val sb = java.lang.StringBuilder()
        while(j < reordered.length) {
            // The key repeats every four characters, so character 5 uses key[1].
            sb.append((reordered[j].code xor key[j % key.size].code).toChar())
            j++
        }
        return sb.toString()
    }

}
