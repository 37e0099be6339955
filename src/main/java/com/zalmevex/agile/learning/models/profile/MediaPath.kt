/*
 * Wraps a FileMedia as self, one level of the link nesting.
 */
package com.zalmevex.agile.learning.models.profile

data class MediaPath(val self: FileMedia)
