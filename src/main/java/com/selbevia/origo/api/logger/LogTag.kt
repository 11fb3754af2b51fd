package com.selbevia.origo.api.logger

/**
 * Marks log statements with a label; the library logger uses the label as the tag of the line.
 */
class LogTag(private val label: String) : LogMarker {

    /**
     * The label is the line's tag as it stands; nothing is added around it.
     */
    override fun toString(): String {
        return label
    }
}
