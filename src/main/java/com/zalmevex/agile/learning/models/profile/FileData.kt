/*
 * Pairs a file's name with a summary; both fields can be reassigned.
 */
package com.zalmevex.agile.learning.models.profile

data class FileData(var name: String, var summary: String)
