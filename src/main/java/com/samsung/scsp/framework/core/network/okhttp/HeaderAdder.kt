package com.samsung.scsp.framework.core.network.okhttp

import headers.HeaderListBuilder
import java.util.function.BiConsumer
import text.Formats

class HeaderAdder(val builder: HeaderListBuilder) : BiConsumer<String, String> {
    // Only the header name is validated: it must be non-empty printable ASCII without spaces.
    override fun accept(name: String, value: String) {
        require(name.isNotEmpty()) { "name is empty" }
        for (index in name.indices) {
            val c = name[index]
            // '!'..'~' is 0x21 to 0x7E, so spaces, control and non-ASCII chars are rejected,
            // reporting the code and index.
            require(c in '!'..'~') {
                Formats.format("Unexpected char %#04x at %d in header name: %s", c.code, index, name)
            }
        }
        builder.add(name, value)
    }
}
