package com.selbevia.origo.api.logger

class onStartUpComplete(private val label: String) {

    override fun toString(): String {
        return label
    }
}
