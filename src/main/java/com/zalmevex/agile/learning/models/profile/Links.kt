/*
 * Holds a MediaPath under the property _links, matching the nested link shape.
 */
package com.zalmevex.agile.learning.models.profile

data class Links(var _links: MediaPath)
