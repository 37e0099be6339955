/*
 * Stand-in for the HTTP inspector's export formats: plain text, or an HTTP archive.
 */
package com.chuckerteam.chucker.internal.support

enum class ExportFormat { LOG, HAR }
