/*
 * Gson factory that wraps Gson's normal adapter in NullableTypeAdapter, but only for classes
 * declared in Kotlin.
 */
package com.zalmevex.agile.sdk.login

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import login.NullableTypeAdapter

class NullableTypAdapterFactory : TypeAdapterFactory {
    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // getDelegateAdapter skips this factory, so the wrapper gets the adapter Gson would
        // otherwise pick, and create does not recurse into itself.
        val delegate = gson.getDelegateAdapter(this, type)

        // Kotlin classes carry kotlin.Metadata; returning null for any other type lets Gson fall
        // through to its other factories.
        return if (type.rawType.declaredAnnotations.any {
                it.annotationClass.qualifiedName == "kotlin.Metadata"
            }) NullableTypeAdapter<T>(type, delegate) else null
    }
}
