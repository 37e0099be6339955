package app.net.headers

import com.bumptech.glide.load.Encoder

/** An encoder registered for a data type (Glide keeps its own entry class private). */
class TypeEntry(val type: Class<*>, val value: Encoder<*>)
