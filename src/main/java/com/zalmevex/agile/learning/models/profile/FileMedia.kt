/*
 * Holds a single href string, reached from MediaPath through its self field.
 */
package com.zalmevex.agile.learning.models.profile

data class FileMedia(val href: String)
