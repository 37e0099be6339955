/*
 * Maps JSON through Gson: the "name" key fills name, and the "_links" key fills links, a MediaPath
 * whose self holds the href.
 */
package com.zalmevex.agile.learning.models.profile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FilePath(
        @SerializedName("name")
        @Expose
        var name: String,

        @SerializedName("_links")
        @Expose
        val links: MediaPath
)
