/*
 * Top-level string constants, exposed to Java as static fields of PlayerInterfaceKt through the
 * JvmName annotation. They are const, so each value is inlined into its callers at compile time,
 * and a changed value reaches a caller only when that caller is recompiled.
 */
@file:JvmName("PlayerInterfaceKt")

package com.zalmevex.agile.learning.exoplayer

const val ARG_ACTION = "action"
const val ARG_URL = "url"
const val ARG_DATA = "data"
const val ARG_SEEK = "seek"
const val AUTHORIZATION = "Authorization"
const val MEDIA_COMPLETED = "media_completed"
const val UPDATE_PROGRESS = "update_progress"
const val SETUP_TOOLBAR = "setup_toolbar"
const val COURSE_ID = "COURSE_ID"
const val MODULE_ID = "MODULE_ID"
const val ACTIVITY_ID = "ACTIVITY_ID"
const val MODULE_NAME = "MODULE_NAME"
const val ACTIVITY_NAME = "ACTIVITY_NAME"
const val ACTIVITY_PROGRESS_STATUS = "ACTIVITY_PROGRESS_STATUS"
const val NAVIGATE_TO_PLAYER = "navigate_to_player"
const val MEDIA_LOADED = "MEDIA_LOADED"
const val SHOW_TOOLBAR = "show_toolbar"
const val ARG_SCREEN_TITLE = "ARG_SCREEN_TITLE"
const val IS_FORWARD_SEEK_DISABLED = "is_forward_seek_disabled"
const val NOT_MANDATE_WITH_TIME_PLAYER = "not_mandate_with_time"
