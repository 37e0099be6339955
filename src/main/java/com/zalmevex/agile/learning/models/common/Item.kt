/*
 * Plain value holding a name, an integer icon and a progress string.
 */
package com.zalmevex.agile.learning.models.common

data class Item(
    val name: String,
    val icon: Int,
    val progress: String
)
